/*
 * Shows a bottom sheet with report, block-user and not-interested actions for one piece of
 * content. Callers fill a Builder with setReason and setUid and pass it to the companion show.
 * show builds the dialog, keeps it in one static reference and clears that reference on dismissal.
 * Every action closes the dialog, either directly or from a view model callback.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.util.ToastUtil
import app.util.getViewModelWithActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.ReportViewModel
import kotlinx.android.synthetic.main.layout_dialog_none_interest.view.*

class NoneInterestDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {
        private var mDialog: NoneInterestDialog? = null
        fun show(builder: Builder, onDismissListener: DialogInterface.OnDismissListener?) {
            if (mDialog == null) {
                mDialog = builder.create()
                mDialog?.setOnDismissListener { onDialogDismissed(onDismissListener, it) }
                mDialog?.show()
            } else {
                // Forget the current instance and build a fresh one
                mDialog = null
                // With the reference cleared, the recursive call takes the first branch, so
                // recursion stops after one level.
                show(builder, onDismissListener)
            }
        }

        /**
         * Runs the caller's listener first, then clears the shared reference so the next show
         * builds a new dialog.
         */
        private fun onDialogDismissed(onDismissListener: DialogInterface.OnDismissListener?, dialog: DialogInterface) {
            onDismissListener?.onDismiss(dialog)
            mDialog = null
        }
    }

    class Builder(val activity: FragmentActivity) {
        private lateinit var viewModel: ReportViewModel
        private var reason = ""
        private var uid = ""
        fun create(): NoneInterestDialog {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = NoneInterestDialog(activity, R.style.Dialog)
            val layout = inflater.inflate(R.layout.layout_dialog_none_interest, null)
            dialog.setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            viewModel = ViewModelProvider(activity).getViewModelWithActivity(ReportViewModel::class.java, activity)
            layout.main.setOnClickListener {
                dialog.dismiss()
            }
            // The empty listener makes bg_view consume its own taps, so a tap there does not reach
            // the dismiss handling that main has.
            layout.bg_view.setOnClickListener { }
            layout.dialog_close.setOnClickListener {
                dialog.dismiss()
            }
            layout.report.setOnClickListener {
                // The stored reason is passed as the report target id with report type "1", and
                // this dialog closes right after the report dialog opens.
                ReportDialog.show(ReportDialog.Builder(activity)
                    .setTargetId(reason)
                    .setReportType("1"), null)
                dialog.dismiss()
            }
            layout.forbidden.setOnClickListener {
                // Dismissal happens only inside the callback given to shieldUser, so the dialog
                // stays open until the view model invokes it.
                viewModel.shieldUser(uid, "1") {
                    dialog.dismiss()
                }
            }
            layout.none_interest.setOnClickListener {
                ToastUtil.instance.showToastText(activity, "反馈成功")
                dialog.dismiss()
            }
            dialog.setContentView(layout)
            // Full width, content height, bottom gravity and a bottom animation make the window
            // slide up as a sheet.
            val params = dialog.window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setWindowAnimations(R.style.AnimBottom)
            return dialog
        }

        fun setReason(reason: String?): Builder {
            // A null reason is stored as an empty string.
            this.reason = reason ?: ""
            return this
        }

        fun setUid(uid: String): Builder {
            this.uid = uid
            return this
        }
    }
}
