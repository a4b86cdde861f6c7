/*
 * Shows a full-screen, dimmed drop-down list of tags under an anchor view and reports which tag
 * the user tapped. A single instance lives in the companion object. It is built lazily from a
 * weakly held application context that `show` stores, so `show` must run before anything reads
 * `window`. `setData` and `selectTag` pass data and the selection to the tag adapter. Tapping a
 * tag reaches `onItemClick`, and every dismissal clears that callback.
 */
package cc.zenrirex.redplay.ui.community.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView
import app.community.adapter.TagSelectAdapter
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager
import java.lang.ref.WeakReference

class GameZoneIndexPopupWindow(context: Context) : PopupWindow(context) {

    companion object {
        /**
         * Weak reference to an application context; it is only replaced once the referenced
         * context has been collected.
         */
        private var mContext: WeakReference<Context>? = null

        // Shared popup, created on first use from the stored application context
        val window: GameZoneIndexPopupWindow by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Reading `window` before `show` has stored a context throws on the `!!`. Once built,
            // the same instance is reused even if a later `show` stores a different context.
            GameZoneIndexPopupWindow(mContext!!.get()!!)
        }

        fun show(context: Context, anchor: View): GameZoneIndexPopupWindow {
            // The first caller's application context is kept while it is still reachable, so later
            // calls do not rebuild or re-theme the popup.
            if (mContext?.get() == null) {
                mContext = WeakReference(context.applicationContext)
            }
            // Positions the popup directly below the anchor with zero offsets, aligned to its
            // top-start edge.
            PopupWindowCompat.showAsDropDown(window, anchor, 0, 0, Gravity.TOP or Gravity.START)
            return window
        }
    }

    private var adapter: TagSelectAdapter? = null
    var onItemClick: ((Int) -> Unit)? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.layout_popup_game_zone_index, null)
        contentView = rootView
        // The translucent color fills the whole screen because width and height are MATCH_PARENT.
        // Being focusable and outside-touchable lets back presses and outside taps dismiss it.
        setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.black20)))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        rootView.findViewById<RecyclerView>(R.id.recycle_view).apply {
            layoutManager = TagLayoutManager(context)
            val tagAdapter = TagSelectAdapter()
            this@GameZoneIndexPopupWindow.adapter = tagAdapter
            // Forwards only the adapter position of the tapped tag; the second listener argument
            // is ignored.
            tagAdapter.setOnItemClickListener { position, _ ->
                onItemClick?.invoke(position)
            }
            adapter = tagAdapter
        }
        // Both the select image and the main view simply dismiss, which then clears `onItemClick`
        // through the dismiss listener.
        rootView.findViewById<View>(R.id.image_select).setOnClickListener(::onSelectClick)
        rootView.findViewById<View>(R.id.main_view).setOnClickListener(::onMainViewClick)

        this.setOnDismissListener {
            onDismissed()
        }
    }

    fun setData(data: List<Tag>, resetSelection: Boolean) {
        adapter?.updateData(data, resetSelection)
    }

    fun selectTag(position: Int) {
        adapter?.selectedPosition = position
    }

    private fun onSelectClick(view: View) {
        dismiss()
    }

    private fun onMainViewClick(view: View) {
        dismiss()
    }

    private fun onDismissed() {
        // The callback does not survive a dismissal, so a caller must assign `onItemClick` again
        // after each `show`.
        onItemClick = null
    }
}
