/*
 * Builds and shows a bottom-anchored action sheet offering either a delete action or report and
 * repeat actions, and tracks at most one such sheet at a time. Builder collects the mode and three
 * callbacks. Its create method inflates the layout, wires the clicks and sizes the window to full
 * width at the bottom of the screen. The companion show method builds a dialog from a Builder,
 * attaches the caller's dismiss listener and replaces any sheet it still tracks. The tracked
 * reference is cleared when that sheet is dismissed, so the next show call starts fresh.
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
import android.widget.TextView

import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class BottomDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {

        /**
         * The sheet that show last put on screen; it becomes null once that sheet's dismiss
         * listener has run or show has replaced it.
         */
        private var instance: BottomDialog? = null

        private fun dismissAndClear(
            listener: DialogInterface.OnDismissListener?,
            di: DialogInterface
        ) {

            // The caller's listener runs before the reference is cleared.
            listener?.onDismiss(di)
            // The identity check clears only this very dialog, so a late dismiss callback from a
            // replaced sheet leaves a newer tracked sheet in place.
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
                // If a dialog is already tracked, the reference is dropped and the call recurses
                // once, this time taking the null branch. The earlier dialog is dismissed
                // here.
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
         * Mode switch: 1 gives the delete layout, and any other value, including the default 0,
         * gives report plus repeat.
         */
        private var type = 0

        /**
         * Each callback defaults to a no-op, so a Builder with no listeners set still produces
         * working buttons.
         */
        private var deleteListener: () -> Unit = {}

        fun setDeleteListener(deleteListener: () -> Unit): Builder {
            this.deleteListener = deleteListener
            return this
        }

        private var repeatListener: () -> Unit = {}

        fun setRepeatListener(repeatListener: () -> Unit): Builder {
            this.repeatListener = repeatListener
            return this
        }

        private var reportListener: () -> Unit = {}

        fun setReportListener(reportListener: () -> Unit): Builder {
            this.reportListener = reportListener
            return this
        }

        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        /**
         * 在主线程执行
         */
        fun create(): BottomDialog {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = BottomDialog(context, R.style.Dialog)
            var layoutParams: WindowManager.LayoutParams? = null

            val layout = inflater.inflate(R.layout.layout_dialog_bottom, null)
            dialog.setContentView(layout, ViewGroup.LayoutParams(-1, -1))


            // Tapping the full-screen root outside the sheet closes it.
            layout.findViewById<View>(R.id.main).setOnClickListener {
                dialog.dismiss()
            }
            // Consume clicks on the content so they don't reach the dismissing background
            layout.findViewById<View>(R.id.bg_view).setOnClickListener {

            }


            // With type 1, view1 reads as delete and view2 is hidden along with its divider; for
            // any other value both actions show and view1 reads as report.
            if (type == 1) {
                layout.findViewById<View>(R.id.view2).visibility = View.GONE
                layout.findViewById<View>(R.id.line1).visibility = View.GONE
                layout.findViewById<TextView>(R.id.view1).text = context.getText(R.string.share_delete)
            } else {
                layout.findViewById<View>(R.id.view2).visibility = View.VISIBLE
                layout.findViewById<View>(R.id.line1).visibility = View.VISIBLE
                layout.findViewById<TextView>(R.id.view1).text = context.getText(R.string.share_report)
            }
            layout.findViewById<View>(R.id.cancel_view).setOnClickListener {
                dialog.dismiss()
            }
            // view1 picks deleteListener or reportListener with the same type test that set its
            // label, so the label and the action always match.
            layout.findViewById<View>(R.id.view1).setOnClickListener {
                if (type == 1) {
                    deleteListener()
                } else {
                    reportListener()
                }
                dialog.dismiss()
            }
            layout.findViewById<View>(R.id.view2).setOnClickListener {
                // The callback runs before dismiss, so it fires while the sheet is still showing.
                repeatListener()
                dialog.dismiss()
            }


            dialog.setContentView(layout)
            val window = dialog.window
            layoutParams = window?.attributes
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the
            // screen width and is only as tall as its content.
            layoutParams?.width = -1
            layoutParams?.height = -2
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            return dialog
        }
    }
}
