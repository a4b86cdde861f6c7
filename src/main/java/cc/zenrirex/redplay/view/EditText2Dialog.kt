/*
 * Builds and shows a bottom-anchored text-entry dialog, and keeps at most one open at a time.
 * Builder collects the preset text and a confirm callback. create() then inflates the layout, adds
 * input filters and wires cancel, send and confirm actions. The companion's show() calls create()
 * and show() and tracks the result. When a dialog is already tracked, show() dismisses it and
 * calls itself again.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.text.Selection
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.util.Navigation
import app.util.ToastUtil
import app.util.dismissQuietly
import cc.zenrirex.redplay.R
import java.util.regex.Pattern

class EditText2Dialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {
        /**
         * The single open dialog, cleared when that same dialog is dismissed.
         */
        private var currentDialog: EditText2Dialog? = null
        /**
         * Only one dialog is tracked. If one is already tracked, it is dismissed, the reference is dropped and show
         * runs once more, which builds and shows a new dialog.
         */
        fun show(builder: Builder, listener: DialogInterface.OnDismissListener?) {
            if (currentDialog == null) {
                currentDialog = builder.create()
                // The identity check clears the reference only if this dialog is still the tracked
                // one, so a newer dialog is not lost.
                currentDialog?.setOnDismissListener {
                    listener?.onDismiss(it)
                    if (currentDialog === it) currentDialog = null
                }
                currentDialog?.show()
            } else {
                currentDialog?.dismissQuietly()
                currentDialog = null
                show(builder, listener)
            }
        }
    }

    class Builder(private val context: Context) {

        private var text = ""

        /**
         * Defaults to a no-op, so confirming without a listener does nothing.
         */
        private var confirmListener: ((text: String) -> Unit)? = { }

        // Rejects input that consists only of line breaks or tabs.
        class NewlineFilter() : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Deletions arrive with an empty source and are accepted unchanged.
                if (source.isNullOrEmpty()) {
                    return source
                }
                // matches() needs the whole source to be line breaks or tabs. Typing "\n" is
                // dropped, but a paste of "a\nb" returns null and is kept as it is, breaks
                // included.
                val p = Pattern.compile("[\n\r\t]+")
                val m = p.matcher(source.toString())
                return if (m.matches()) "" else null
            }
        }

        fun setText(text: String): Builder {
            this.text = text
            return this
        }

        fun setConfirmListener(confirmListener: (String) -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        fun create(): EditText2Dialog {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = EditText2Dialog(context, R.style.Dialog)

            val layout = inflater.inflate(R.layout.dialog_edit_text2, null)
            dialog.setContentView(layout, ViewGroup.LayoutParams(-1, -1))
            dialog.setCanceledOnTouchOutside(true)
            layout.findViewById<View>(R.id.send_text_cancel).setOnClickListener {
                Navigation.hideKeyboard(dialog)
                dialog.dismiss()
            }
            val editText = layout.findViewById<EditText>(R.id.edit_view)
            editText.setText(this.text)
            // The filters run in array order, and LengthFilter caps the text at 30 characters.
            editText.filters =
                arrayOf<InputFilter>(
                    NewlineFilter(), InputFilter.LengthFilter(30)
                )
            // Returning false leaves the action unconsumed in every case. Empty text on send is
            // ignored without any message.
            editText.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!editText.text?.toString().isNullOrEmpty()) {
                        Navigation.hideKeyboard(dialog)
                        confirmListener?.invoke(editText.text?.toString() ?: "")
                        dialog.dismiss()
                    }

                }
                return@setOnEditorActionListener false
            }

            // Puts the cursor after the preset text.
            Selection.setSelection(editText.text, editText.text.toString().length)

            // Posted so that focus and keyboard come after the current message. By then show() has
            // already shown the dialog.
            editText.post {
                editText.requestFocus()
                Navigation.showKeyboard(context)
            }


            val confirmView = layout.findViewById<TextView>(R.id.confirm_view)
            confirmView.setOnClickListener {
                // Elvis binds tighter than ==, so null text counts as "". Empty input shows a
                // toast and keeps the dialog open.
                if (editText.text?.toString() ?: "" == "") {
                    ToastUtil.instance.showToastText(context, "请先输入内容")
                    return@setOnClickListener
                }
                Navigation.hideKeyboard(dialog)
                confirmListener?.invoke(editText.text?.toString() ?: "")
                dialog.dismiss()
            }

            dialog.setContentView(layout)
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog is full width and wraps its
            // height.
            dialog.window?.attributes?.width = -1
            dialog.window?.attributes?.height = -2
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            dialog.window?.setDimAmount(0f)

            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setWindowAnimations(R.style.AnimBottom)
            return dialog
        }
    }
}
