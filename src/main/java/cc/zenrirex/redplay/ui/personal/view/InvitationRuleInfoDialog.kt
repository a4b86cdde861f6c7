/*
 * Shows a full-screen rule dialog that the back key and outside touches cannot cancel, and keeps
 * at most one instance tracked in a companion-level slot. Builder.create inflates the layout,
 * wires the main and confirm views to dismiss, and sizes the window to match its parent.
 * Companion.show builds from a Builder, chains the caller's dismiss listener, and replaces any
 * dialog already tracked before showing the new one.
 */
package cc.zenrirex.redplay.ui.personal.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class InvitationRuleInfoDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        /**
         * Shared by all callers in the process, this holds the dialog, and so its Context, until
         * the dismiss listener or a replacement clears it.
         */
        private var currentDialog: InvitationRuleInfoDialog? = null


        fun show(
            builder: Builder,
            listener: DialogInterface.OnDismissListener? = null
        ) {
            if (currentDialog == null) {
                currentDialog = builder.create()
                currentDialog?.setOnDismissListener { di ->
                    listener?.onDismiss(di)
                    // The slot is cleared only when the dismissed dialog is still the tracked one,
                    // so a late dismiss from a replaced dialog cannot wipe out its successor.
                    if (currentDialog === di) currentDialog = null
                }
                currentDialog?.show()
            } else {
                // An existing dialog is dismissed quietly and the slot emptied before show calls
                // itself again. That second call finds the slot null and takes the first branch,
                // so the recursion goes only one level deep.
                currentDialog?.dismissQuietly()
                currentDialog = null
                this@Companion.show(builder, listener)
            }
        }

    }

    class Builder(private val context: Context) {

        var confirmListener: () -> Unit = {}
        var cancelListener: () -> Unit = {}

        fun create(): InvitationRuleInfoDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = InvitationRuleInfoDialog(context, R.style.Dialog)
            val layout = inflater.inflate(R.layout.layout_dialog_invitation_rule_info, null)

            dialog.setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // With touch-outside and cancel both off, the dialog closes only through the click
            // handlers below or an explicit dismiss.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            layout.findViewById<View>(R.id.main).setOnClickListener {
                dialog.dismiss()
            }
            // bg_view gets its own handler that does nothing, so a tap on it runs no dismiss.
            layout.findViewById<View>(R.id.bg_view).setOnClickListener { }
            layout.findViewById<View>(R.id.confirm).setOnClickListener {
                dialog.dismiss()
            }

            dialog.setContentView(layout)
            val dialogWindow = dialog.window
            // The attributes object is changed in place to match the parent in both directions.
            // The window is then centered and given the alpha animation style.
            val lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow?.let {
                it.setGravity(Gravity.CENTER)
                it.setWindowAnimations(R.style.Popup_Animation_Alpha)
            }
            return dialog
        }
    }
}
