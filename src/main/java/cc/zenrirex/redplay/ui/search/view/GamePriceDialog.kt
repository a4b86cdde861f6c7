/*
 * Shows a bottom sheet of game prices, building it on the first show and reusing it while the weak
 * reference still holds it. The header shows the tag's historical low price when there is one, and
 * the list gets its data through submitData into the adapter created at build time. StateListener
 * gets true on every show call and false on dismissal. Dismissal also clears the reference, so the
 * next show builds a fresh sheet and adapter.
 */
package cc.zenrirex.redplay.ui.search.view

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintProperties
import androidx.recyclerview.widget.RecyclerView

import app.game.adapter.DialogGamePriceAdapter
import app.util.onScrollToEnd
import app.util.ScreenMetrics

import cc.zenrirex.network.bean.GamePrice
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

class GamePriceDialog {
    /**
     * Held weakly so that this object does not keep the dialog and its context alive; a collected
     * or cleared reference makes show rebuild the sheet.
     */
    private var dialogRef: WeakReference<BottomSheetDialog>? = null
    private var adapter: DialogGamePriceAdapter ?= null

    var listener: StateListener ?= null

    interface StateListener {
        fun onShownChanged(shown: Boolean)
    }

    /**
     * Does nothing until show has built the sheet, because adapter is null before then; isRefresh
     * is passed straight to the adapter.
     */
    fun submitData(data: MutableList<GamePrice>, isRefresh: Boolean) {
        adapter?.updateItems(data, isRefresh)
    }

    fun show(context: Context, tag: Tag?) {
        var dialog = this.dialogRef?.get()
        if (dialog == null) {
            dialog = BottomSheetDialog(context, R.style.MyBottomSheetDialog)
            this.dialogRef = WeakReference(dialog)
            val inflater: LayoutInflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Clearing the reference on dismiss means a later show inflates a new view and
            // adapter, so items submitted to the old adapter are not carried over.
            this.dialogRef?.get()?.setOnDismissListener { clearDialogRef(it) }
            val view = inflater.inflate(R.layout.dialog_game_price, null)
            view.findViewById<View>(R.id.close_view).setOnClickListener{ onCloseClick(it) }
            dialogRef?.get()?.setDismissWithAnimation(true) //关闭时动画

            val tagPriceTitle = view.findViewById<TextView>(R.id.home_game_history_price_title)
            val tagPriceLow = view.findViewById<TextView>(R.id.home_game_history_price)

            // A null tag, or a null or empty lowHistoryPrice, hides both the title view and the
            // price view.
            if (tag?.lowHistoryPrice.isNullOrEmpty()) {

                tagPriceTitle.visibility = View.GONE
                tagPriceLow.visibility = View.GONE

            } else {

                tagPriceTitle.visibility = View.VISIBLE
                tagPriceLow.visibility = View.VISIBLE
                // For example, a lowHistoryPrice of "12.5" is displayed as ￥12.5.
                tagPriceLow.text = "￥${tag?.lowHistoryPrice ?:""}"
            }

            dialogRef?.get()?.setDismissWithAnimation(true) //关闭时动画

            adapter = DialogGamePriceAdapter()
            view.findViewById<RecyclerView>(R.id.recycle_view).also { recycleView ->
                recycleView.adapter = adapter

                recycleView.onScrollToEnd{
                }
            }

            // Max and min use the same value, fixing bg_view's height. For example, a screen height
            // of 2000 gives 1900.
            ConstraintProperties(
                view.findViewById<View>(R.id.bg_view)
            ).constrainMaxHeight((ScreenMetrics.screenHeight * 0.95f).roundToInt())
                .constrainMinHeight((ScreenMetrics.screenHeight * 0.95f).roundToInt())

                .apply()
            dialogRef?.get()?.setContentView(view)
            // The peek height matches the pinned content height, so the sheet opens fully expanded
            // rather than partly.
            dialogRef?.get()?.behavior?.peekHeight = (ScreenMetrics.screenHeight * 0.95f).roundToInt()
        }

        // Fires before the sheet is shown and on every call, even when the existing sheet is
        // already showing.
        listener?.onShownChanged(true)

        dialog?.show()

    }

    private fun clearDialogRef(di: DialogInterface) {
        dialogRef?.clear()
        listener?.onShownChanged(false)
    }

    private fun onCloseClick(view: View) {
        dialogRef?.get()?.dismiss()
    }
}
