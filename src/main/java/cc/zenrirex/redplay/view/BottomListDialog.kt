/*
 * Builds and shows a bottom-anchored sheet that lists strings in a RecyclerView and reports which
 * row was tapped, tracking at most one sheet at a time. Builder gathers the labels and a click
 * callback. Its create method fills a BottomListAdapter and sizes the window to full width at the
 * bottom of the screen. The companion show method builds a dialog, attaches the caller's dismiss
 * listener and replaces any sheet it still tracks, clearing the reference on dismiss.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import app.util.dismissQuietly
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.view.adapter.BottomListAdapter

import app.ResourceIds

class BottomListDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {

        /**
         * The sheet that show last displayed; it becomes null after its dismiss listener runs or
         * when show replaces it.
         */
        private var instance: BottomListDialog? = null

        private fun dismissAndClear(
            listener: DialogInterface.OnDismissListener?,
            di: DialogInterface
        ) {

            listener?.onDismiss(di)
            // The identity check keeps a newer sheet tracked if a replaced sheet's dismiss
            // callback arrives late.
            if (instance === di) instance = null
        }

        fun show(builder: Builder, listener: DialogInterface.OnDismissListener?) {
            if (instance == null) {
                instance = builder.create()
                instance?.setOnDismissListener { di ->
                    dismissAndClear(listener, di)
                }
                instance?.show()
            } else {
                // An already tracked dialog is dismissed and dropped, and the call
                // recurses once into the null branch.
                instance?.dismissQuietly()
                instance = null
                show(builder, listener)
            }
        }
    }

    class Builder(
        private val context: Context
    ) {

        /**
         * Labels accumulate across addData calls and duplicates are kept; with no labels the sheet
         * shows an empty list.
         */
        private val data = mutableListOf<String>()

        fun addData(data: List<String>): Builder {
            this.data.addAll(data)
            return this
        }

        /**
         * The default is a no-op, so taps still close the sheet when no callback is set.
         */
        private var clickListener: (Int) -> Unit = {}

        fun setClickListener(clickListener: (Int) -> Unit): Builder {
            this.clickListener = clickListener
            return this
        }

        /**
         * 在主线程执行
         */
        fun create(): BottomListDialog {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = BottomListDialog(context, R.style.Dialog)
            var layoutParams: WindowManager.LayoutParams? = null

            val layout = inflater.inflate(R.layout.layout_dialog_bottom_list, null)
            dialog.setContentView(layout, ViewGroup.LayoutParams(-1, -1))

            layout.findViewById<View>(R.id.main).setOnClickListener {
                dialog.dismiss()
            }
            // Consume clicks on the content so they don't reach the dismissing background
            layout.findViewById<View>(R.id.bg_view).setOnClickListener {
            }
            val adapter = BottomListAdapter(context)
            adapter.addItems(data)
            layout.findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
            // The value the adapter reports is passed to clickListener before the sheet closes.
            adapter.setOnItemClickListener {
                clickListener(it)
                dialog.dismiss()
            }

            dialog.setContentView(layout)
            val window = dialog.window
            layoutParams = window?.attributes
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet fills the width
            // and grows with the list.
            layoutParams?.width = -1
            layoutParams?.height = -2
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            return dialog
        }
    }
}
