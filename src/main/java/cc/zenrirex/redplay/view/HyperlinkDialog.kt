/*
 * Full-screen dialog that asks for a link and its display text and hands both to a callback the
 * caller supplies. Builder.create inflates the layout and wires the buttons. It also adds a
 * watcher that restyles the confirm button as the link field empties or fills, and it sizes the
 * window. The companion's show dismisses any dialog it opened earlier before showing the new one.
 * Confirm passes the link and text on only when the link is non-empty, then dismisses.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import app.util.ToastUtil
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class HyperlinkDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {
        /**
         * The dialog last opened through show; null when none is open.
         */
        private var instance: HyperlinkDialog? = null

        fun show(builder: Builder, onDismissListener: DialogInterface.OnDismissListener? = null) {
            if (null == instance) {
                instance = builder.create()
                instance?.setOnDismissListener {
                    onDismissListener?.onDismiss(it)
                    // The identity check keeps a late dismiss callback from a replaced dialog from
                    // clearing the newer instance.
                    if (instance === it) instance = null
                }
                instance?.show()
            } else {
                instance?.dismissQuietly()
                instance = null
                // With instance now null, the recursive call takes the first branch and creates
                // the new dialog.
                show(builder, onDismissListener)
            }
        }
    }

    class Builder(private val context: Context) {
        /**
         * Receives the link and text on confirm; stays a no-op if setConfirmListener is never
         * called.
         */
        private var confirmListener: (link: String, text: String) -> Unit = { _: String, _: String -> }

        fun create(): HyperlinkDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = HyperlinkDialog(context, R.style.Dialog)
            val view = inflater.inflate(R.layout.layout_dialog_hyperlink, null)
            dialog.setContentView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The main and background views get handlers that do nothing, so tapping them does not
            // close the dialog.
            view.findViewById<View>(R.id.main).setOnClickListener { onMainClick(it) }
            view.findViewById<View>(R.id.bg_view).setOnClickListener { onBackgroundClick(it) }
            view.findViewById<View>(R.id.cancel_view).setOnClickListener { onCancelClick(dialog, it) }
            val linkEt = view.findViewById<EditText>(R.id.dialog_hyperlink_link)
            val textEt = view.findViewById<EditText>(R.id.dialog_hyperlink_text)
            val confirmTv = view.findViewById<TextView>(R.id.confirm_view)
            // Only the link field drives the confirm button's look; the text field may stay empty.
            linkEt.addTextChangedListener(ConfirmTextWatcher(confirmTv))
            confirmTv.setOnClickListener { onConfirmClick(linkEt, this@Builder, textEt, dialog, it) }

            dialog.setContentView(view)

            val dialogWindow = dialog.window
            val layoutParams = dialogWindow?.attributes
            // Stretches the dialog window to the full screen, centered, with an alpha animation.
            layoutParams?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            dialogWindow?.apply {
                setGravity(Gravity.CENTER)
                setWindowAnimations(R.style.Popup_Animation_Alpha)
            }

            return dialog
        }

        fun setConfirmListener(confirmListener: (link: String, text: String) -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        private fun onMainClick(view: View) {}

        private fun onBackgroundClick(view: View) {}

        private fun onCancelClick(dialog: HyperlinkDialog, view: View) {
            dialog.dismiss()
        }

        private fun onConfirmClick(
            linkEt: EditText,
            builder: Builder,
            textEt: EditText,
            dialog: HyperlinkDialog,
            view: View
        ) {
            val link = linkEt.text?.toString() ?: ""
            // An empty link shows a toast and returns, leaving the dialog open for another try.
            if (TextUtils.isEmpty(link)) {
                ToastUtil.instance.showToastText(builder.context, "请输入链接地址")
                return
            }
            val text = textEt.text?.toString() ?: ""
            // The display text may be empty; the callback runs before the dialog is dismissed.
            builder.confirmListener(link, text)
            dialog.dismiss()
        }

        private class ConfirmTextWatcher(private val textView: TextView) : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Purely visual: an empty field shows the plain background and any text shows the
                // enabled one. The confirm click checks the link on its own.
                val bgId = if (s.isNullOrEmpty()) {
                    R.drawable.bg_dialog_hyperlink_confirm
                } else {
                    R.drawable.bg_dialog_hyperlink_confirm_enable
                }
                textView.setBackgroundResource(bgId)
            }
        }
    }

}
