/*
 * Shows a full-screen notice that the user can only confirm or cancel, with two phrases of its
 * third tip turned into links to web pages. Callers set confirm and cancel callbacks on a Builder
 * and pass it to the companion show. show keeps one tracked instance and quietly dismisses any
 * current one before building the next. Each button runs its callback before dismissing, and the
 * dismiss listener forwards to the caller's listener.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.dismissQuietly
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.web.WebActivity
import kotlinx.android.synthetic.main.layout_dialog_notice.view.*

class NoticeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {
        private var mDialog: NoticeDialog? = null
        fun show(builder: Builder, onDismissListener: DialogInterface.OnDismissListener?) {
            if (mDialog == null) {
                mDialog = builder.create()
                mDialog?.setOnDismissListener { onDialogDismissed(onDismissListener, it) }
                mDialog?.show()
            } else {
                // Forget the current instance and build a fresh one
                mDialog?.dismissQuietly()
                mDialog = null
                show(builder, onDismissListener)
            }
        }

        private fun onDialogDismissed(onDismissListener: DialogInterface.OnDismissListener?, dialog: DialogInterface) {
            onDismissListener?.onDismiss(dialog)
            // The identity check stops a late dismissal of a replaced dialog from clearing the
            // reference to the newer one.
            if (mDialog === dialog) mDialog = null
        }
    }

    class Builder(val context: Context) {
        /**
         * No-op defaults let the buttons invoke their callbacks even when the caller never set
         * them.
         */
        private var confirmListener: () -> Unit = {}
        private var cancelListener: () -> Unit = {}
        fun create(): NoticeDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = NoticeDialog(context, R.style.Dialog)
            val layout = inflater.inflate(R.layout.layout_dialog_notice, null)
            dialog.setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // With both flags off, neither outside taps nor the back key close the dialog, so only
            // the two buttons do.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // Empty listeners consume taps on these views so they do nothing.
            layout.main.setOnClickListener { }
            layout.bg_view.setOnClickListener {  }
            layout.notice_cancel.setOnClickListener {
                cancelListener.invoke()
                dialog.dismiss()
            }
            layout.notice_confirm.setOnClickListener {
                confirmListener.invoke()
                dialog.dismiss()
            }
            layout.notice_tip3.run {
                // LinkMovementMethod routes touches on the text to the ClickableSpans set below.
                movementMethod = LinkMovementMethod.getInstance()
                val spannableString = SpannableString(text)
                val string1 = this@Builder.context.getString(R.string.notice_tip3_red1)
                val string2 = this@Builder.context.getString(R.string.notice_tip3_red2)
                // Both phrases must occur in the view's text, because indexOf returns -1 otherwise
                // and setSpan rejects a negative start. For example, a 4-character string1 found
                // at index 12 gets a span from 12 to 16.
                val span1Index = text.indexOf(string1)
                val span2Index = text.indexOf(string2)
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebActivity.launcher.start(this@Builder.context,
                            "https://legal.example/eula.html", false)
                    }

                    // Draws the linked phrase in the watermelon colour without the usual link
                    // underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = this@Builder.context.resources.getColor(R.color.watermelon)
                        ds.isUnderlineText = false
                    }
                }, span1Index, span1Index + string1.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                // A SpannableString's characters cannot change, so the inclusive and exclusive
                // flags on these two spans behave the same.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebActivity.launcher.start(this@Builder.context,
                            "https://legal.example/privacy_policy.html", false)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = this@Builder.context.resources.getColor(R.color.watermelon)
                        ds.isUnderlineText = false
                    }
                }, span2Index, span2Index + string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Replaces the plain text with the spanned copy.
                setText(spannableString)
            }
            dialog.setContentView(layout)
            val params = dialog.window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The window fills the screen, is centred and fades in and out.
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        fun setConfirmListener(confirmListener: () -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        fun setCancelListener(cancelListener: () -> Unit): Builder {
            this.cancelListener = cancelListener
            return this
        }
    }
}
