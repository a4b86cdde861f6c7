/*
 * Shows a bottom sheet listing TurntableBean items through a ShoppingAdapter, built on the first
 * show call and reused while the dialog is still alive. The dialog is held only through a
 * WeakReference that its dismiss listener clears, so every show after a dismiss inflates a fresh
 * layout and a new adapter, and earlier data is dropped. The listener receives item clicks through
 * the adapter. It also gets onPanelChanged(true) on each show and onPanelChanged(false) from the
 * list's scroll-to-end callback.
 */
package cc.zenrirex.redplay.ui.shopping.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.recyclerview.widget.RecyclerView
import app.turntable.ui.ShoppingAdapter
import app.util.onScrollToEnd
import app.util.ScreenMetrics
import app.util.SpaceItemDecoration
import cc.zenrirex.network.bean.TurntableBean
import cc.zenrirex.redplay.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.DensityUtils
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class MoreShoppingDialog {
    private var tipView: TextView? = null
    private var  dialogRef : WeakReference<BottomSheetDialog>? = null
    private var listener : MoreShoppingListener? = null
    private var adapter : ShoppingAdapter? = null
    interface MoreShoppingListener : ShoppingAdapter.OnShoppingItemClickListener {
        fun onPanelChanged(opened : Boolean)
    }

    fun getListener() : MoreShoppingListener? {
        return listener
    }

    /**
     * A listener set here is read live for onPanelChanged. Item clicks reach only the listener
     * that was set when show built the adapter.
     */
    fun setListener(l : MoreShoppingListener?) {
        this.listener = l
    }

    /**
     * isAppend is passed to ShoppingAdapter.submitData unchanged. Data sent before the first show
     * reaches no adapter. Data sent after a dismiss goes to the old adapter, which the next show
     * replaces.
     */
    fun updateData(data: List<TurntableBean>, isAppend : Boolean) {
        adapter?.submitData(data, isAppend)
    }

    @SuppressLint("RestrictedApi")
    fun show(context: Context, prizeType: Int = 0) {
        var dialog = dialogRef?.get()
        if (dialog == null) {
            dialog = BottomSheetDialog(context, R.style.MyBottomSheetDialog)
            dialogRef = WeakReference(dialog)
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            dialogRef?.get()?.setOnDismissListener { dialog ->
                dialogRef?.clear()
            }
            val contentView =
                layoutInflater.inflate(R.layout.dialog_more_shopping, null)

            val closeView = contentView.findViewById<View>(R.id.close_view)
            closeView.setOnClickListener {
                dialogRef?.get()?.dismiss()
            }

            dialogRef?.get()?.setDismissWithAnimation(true)
            adapter = ShoppingAdapter(prizeType)

            tipView = contentView.findViewById<TextView?>(R.id.shopping_tip)
            tipView?.let {
                it.text = context.resources.getString(
                    if (prizeType == 1)
                        R.string.shopping_check_award_pool_tip
                    else
                        R.string.shopping_tip)
            }
            val recycleView = contentView.findViewById<RecyclerView>(R.id.recycle_view)
            val constraintSet = ConstraintProperties(recycleView)

            // Height and minimum height are both 90% of ScreenMetrics.screenHeight, so the list keeps
            // that size even with few items. For example, a screen height of 2000 gives 1800 px.
            constraintSet.constrainHeight((ScreenMetrics.screenHeight * 0.9f).roundToInt())
                .constrainMinHeight((ScreenMetrics.screenHeight * 0.9f).roundToInt()).apply()
            adapter?.setItemClickListener(listener)
            val dp = DensityUtils.dipToPxRounded(8.0f, context)
            recycleView.addItemDecoration(SpaceItemDecoration(dp, false))
            recycleView.adapter = adapter

            recycleView.onScrollToEnd {
                listener?.onPanelChanged(false)
            }
            dialogRef?.get()?.setContentView(contentView)

            val behavior =  dialogRef?.get()?.getBehavior()

            // The peek height equals the 90% list height, so the collapsed sheet already shows the
            // whole list area.
            behavior?.setPeekHeight((ScreenMetrics.screenHeight * 0.9f).roundToInt())
        }
        listener?.onPanelChanged(true)
        dialog?.show();
    }
}
