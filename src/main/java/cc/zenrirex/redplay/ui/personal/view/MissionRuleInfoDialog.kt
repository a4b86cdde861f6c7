/*
 * Shows a full-screen, non-cancellable dialog explaining mission rules, inflated from
 * layout_dialog_mission_rule_info. The companion show() keeps at most one such dialog open through
 * the shared current field, dismissing and replacing any open one before creating a new one from
 * the Builder. Only taps on the main view or the confirm button close it.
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

/**
 * 任务规则说明弹层
 */
class MissionRuleInfoDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    companion object {
        private var current: MissionRuleInfoDialog? = null

        /**
         * When a dialog is already tracked, it is dismissed quietly and cleared, and the recursive
         * call then builds the new one. The identity check in the dismiss listener stops an older
         * dialog's dismissal from clearing a newer current.
         */
        fun show(
            builder: Builder,
            onDismissListener: DialogInterface.OnDismissListener? = null
        ) {
            if (current == null) {
                current = builder.create()
                current?.setOnDismissListener {
                    onDismissListener?.onDismiss(it)
                    if (current === it) current = null
                }
                current?.show()
            } else {
                current?.dismissQuietly()
                current = null
                show(builder, onDismissListener)
            }
        }
    }

    class Builder(private val context: Context) {
        private var confirmListener: () -> Unit = {}
        private var cancelListener: () -> Unit = {}

        fun create(): MissionRuleInfoDialog {
            val service = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            val inflater = service as LayoutInflater
            lateinit var dialog: MissionRuleInfoDialog
            dialog = MissionRuleInfoDialog(this.context, R.style.Dialog)
            val view =
                inflater.inflate(R.layout.layout_dialog_mission_rule_info, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))
            // With both flags off, back presses and outside touches do not close the dialog; it is
            // dismissed only through the main and confirm listeners below.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            view.findViewById<View>(R.id.main).setOnClickListener { onMaskClick(dialog, it) }
            // bg_view gets a no-op listener, which makes it clickable, so taps on it are consumed
            // with no effect.
            view.findViewById<View>(R.id.bg_view).setOnClickListener { onBackgroundClick(it) }
            view.findViewById<View>(R.id.confirm).setOnClickListener {
                onConfirmClick(
                    dialog, it
                )
            }
            dialog.setContentView(view)
            dialog.window?.let {
                val params: WindowManager.LayoutParams? = it.attributes
                // -1 is MATCH_PARENT for both dimensions, so the window covers the whole screen.
                params?.width = -1
                params?.height = -1
                it.setGravity(Gravity.CENTER)
                it.setWindowAnimations(R.style.Popup_Animation_Alpha)
            }
            return dialog
        }

        companion object {
            private fun onMaskClick(dialog: MissionRuleInfoDialog, view: View) {
                dialog.dismiss()
            }

            private fun onBackgroundClick(view: View) {

            }

            private fun onConfirmClick(dialog: MissionRuleInfoDialog, view: View) {
                dialog.dismiss()
            }
        }
    }
}
