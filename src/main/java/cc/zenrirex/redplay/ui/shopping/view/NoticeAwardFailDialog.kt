/*
 * Builds and shows a full-screen notice dialog that cannot be cancelled, keeping at most one
 * instance in the companion's current field. Builder.build inflates the layout and wires its taps:
 * main and bg_view only dismiss, while notice_award_fail_tip runs the confirm listener first.
 * showDialog replaces any dialog still recorded as current before showing the new one. The dismiss
 * listener hands the event to the caller's listener and then releases current.
 */
package cc.zenrirex.redplay.ui.shopping.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class NoticeAwardFailDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class Builder(private val context: Context) {
        private var confirmListener : (() -> Unit) = {}
        fun setConfirmListener(listener : (() -> Unit)) : Builder {
            confirmListener = listener
            return this
        }

        fun build() : NoticeAwardFailDialog {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = NoticeAwardFailDialog(context, R.style.Dialog)

            val contentView =
                layoutInflater.inflate(R.layout.layout_dialog_notice_award_fail, null)
            dialog.setContentView(contentView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            dialog.setCanceledOnTouchOutside(false)
            // Back press and outside taps are both disabled, so only the three click targets below
            // close the dialog.
            dialog.setCancelable(false)
            contentView.findViewById<View>(R.id.main).setOnClickListener {
                dialog.dismiss()
            }
            contentView.findViewById<View>(R.id.bg_view).setOnClickListener {
                dialog.dismiss()
            }
            contentView.findViewById<View>(R.id.notice_award_fail_tip).setOnClickListener {
                confirmListener()
                dialog.dismiss()
            }

            dialog.setContentView(contentView)
            val window = dialog.window
            val params = window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }
    }

    companion object NoticeAwardFailCompanion {
        private var current : NoticeAwardFailDialog? = null
        /**
         * The identity check keeps a late dismiss from an older dialog from clearing a newer one
         * that now sits in current.
         */
        private fun onDismissed(listener: DialogInterface.OnDismissListener?, dialog: DialogInterface) {
            listener?.onDismiss(dialog)
            if (current === dialog) current = null
        }

        fun showDialog(builder: Builder, listener : DialogInterface.OnDismissListener? = null) {
            if (current == null) {
                val dialog = builder.build()
                current = dialog
                dialog.setOnDismissListener { d -> onDismissed(listener, d) }
                dialog.show();
            } else {
                // current is reset before the recursive call, so that call takes the first branch
                // and the recursion goes only one level deep.
                current?.dismissQuietly()
                current = null
                showDialog(builder, listener)
            }
        }
    }
}
