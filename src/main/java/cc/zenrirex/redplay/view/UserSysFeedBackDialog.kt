/*
 * Shows a full-screen feedback prompt with three buttons. The first tries to open the app's own
 * store page through CommonUtil2.openMarket, shows a fixed toast when that returns false, and then
 * runs positiveListener. The second runs negativeListener, and the third only dismisses. The
 * companion keeps one dialog in current, so show() replaces any open dialog and the static
 * dismiss() closes whichever one is current.
 */
package cc.zenrirex.redplay.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.CommonUtil2
import app.util.ToastUtil
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class UserSysFeedBackDialog(context: Context, theme: Int) : Dialog(context, theme) {

    class Builder(private val context: Context) {

        /**
         * Both listeners default to no-ops, so build() works with neither set.
         */
        private var positiveListener: () -> Unit = {}
        private var negativeListener: () -> Unit = {}

        @SuppressLint("InflateParams")
        fun build(): UserSysFeedBackDialog {
            val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = UserSysFeedBackDialog(context, R.style.Dialog)
            val view = inflate.inflate(R.layout.layout_dialog_user_sys_feedback, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))

            // The unqualified dismiss() resolves to the companion's dismiss(), which closes
            // whatever dialog is in current, not necessarily the one built here.
            view.findViewById<View>(R.id.main).setOnClickListener { onMainClick(it) }

            view.findViewById<View>(R.id.bg_view).setOnClickListener { onBackgroundClick(it) }

            view.findViewById<View>(R.id.dialog_user_sys_feedback_btn1)
                .setOnClickListener { onPositiveClick(this, dialog, it) }

            view.findViewById<View>(R.id.dialog_user_sys_feedback_btn2)
                .setOnClickListener { onNegativeClick(this, dialog, it) }

            view.findViewById<View>(R.id.dialog_user_sys_feedback_btn3)
                .setOnClickListener { onDismissClick(dialog, it) }

            dialog.setContentView(view)
            val lp = dialog.window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        private fun onMainClick(view: View) {
            dismiss()
        }

        // Consumes the click without doing anything.
        private fun onBackgroundClick(view: View) {
        }

        private fun onPositiveClick(builder: Builder, dialog: UserSysFeedBackDialog, it: View) {
            // openMarket gets this app's own package name; the toast shows only when it returns
            // false, while positiveListener runs either way.
            if (!CommonUtil2.openMarket(builder.context, builder.context.packageName, null)) {
                ToastUtil.instance.showToastText(builder.context, "非常感激您对我们的厚爱！")
            }
            builder.positiveListener()
            dialog.dismiss()
        }

        /**
         * Runs the caller's callback before dismissing, as the positive path does.
         */
        private fun onNegativeClick(builder: Builder, dialog: UserSysFeedBackDialog, it: View) {
            builder.negativeListener()
            dialog.dismiss()
        }

        /**
         * Closes without calling either listener.
         */
        private fun onDismissClick(dialog: UserSysFeedBackDialog, it: View) {
            dialog.dismiss()
        }

        /**
         * Returns the same Builder, so the setters can be chained before show().
         */
        fun setPositiveListener(positiveListener: () -> Unit): Builder {
            this.positiveListener = positiveListener
            return this
        }

        fun setNegativeListener(negativeListener: () -> Unit): Builder {
            this.negativeListener = negativeListener
            return this
        }

    }

    companion object {
        private var current: UserSysFeedBackDialog? = null

        fun show(
            builder: Builder,
            listener: DialogInterface.OnDismissListener?
        ) {
            if (current == null) {
                current = builder.build()
                current?.setOnDismissListener { di ->
                    listener?.onDismiss(di)
                    // The identity check stops a late dismiss of an older dialog from clearing the
                    // reference to a newer one.
                    if (current === di) current = null
                }
                current?.show()
            } else {
                // Clearing current before dismissing the old dialog means that, if its dismiss
                // listener fires, it fails the identity check and leaves the new reference alone.
                val previous = current
                current = null
                previous?.dismissQuietly()
                show(
                    builder, listener
                )
            }
        }

        fun dismiss() {
            // Does nothing when no dialog is current or it is no longer showing; current itself is
            // cleared by the dismiss listener, not here.
            current?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }
}
