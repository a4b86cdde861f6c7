/*
 * Builds and shows a full-screen update prompt filled from an AppUpdate. The Builder collects a
 * confirm callback and the update data. build() inflates the layout, fills in the version and
 * description text, and wires each clickable view to a private handler. When type equals 1, the
 * cancel button is hidden and taps on the main view leave the dialog open. The companion show()
 * keeps the shown dialog in current, which the dismiss listener clears after the caller's own
 * listener has run.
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
import android.widget.TextView
import cc.zenrirex.network.bean.AppUpdate
import cc.zenrirex.redplay.R

class UpdateDialog(context: Context, theme: Int) : Dialog(context, theme) {

    class Builder(private val context: Context) {

        /**
         * Defaults to a no-op, so build() works even if setConfirmListener is never called.
         */
        private var confirmListener: () -> Unit = {}
        /**
         * Null is allowed: the version and description then show empty text, and the type checks
         * treat it as not 1.
         */
        private var appUpdate: AppUpdate? = null

        fun setConfirmListener(confirmListener: () -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        fun setAppUpdate(appUpdate: AppUpdate?): Builder {
            this.appUpdate = appUpdate
            return this
        }

        @SuppressLint("InflateParams")
        fun build(): UpdateDialog {
            val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = UpdateDialog(context, R.style.Dialog)
            val view = inflate.inflate(R.layout.layout_dialog_update, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))
            view.findViewById<View>(R.id.main)
                .setOnClickListener { onConfirmClick(this, dialog, it) }
            // Type 1 removes the cancel button, leaving confirm as the only way forward.
            if (appUpdate?.type == 1) {
                view.findViewById<View>(R.id.notice_cancel).visibility = View.GONE
            }
            val version = view.findViewById<TextView>(R.id.update_version)
            // A null update or a null version both become an empty string.
            version.text = this.appUpdate?.version ?: ""
            val content = view.findViewById<TextView>(R.id.update_content)
            content.text = this.appUpdate?.desc ?: ""

            view.findViewById<View>(R.id.bg_view).setOnClickListener { onBackgroundClick(it) }

            view.findViewById<View>(R.id.notice_cancel)
                .setOnClickListener { onCancelClick(this, dialog, it) }
            // The confirm button only runs confirmListener; it does not dismiss the dialog itself.
            view.findViewById<View>(R.id.notice_confirm)
                .setOnClickListener { onMainClick(this, it) }
            dialog.setContentView(view)
            // The window is stretched to full screen and centred; each step is skipped if the
            // dialog has no window.
            val lp = dialog.window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        private fun onMainClick(builder: Builder, view: View) {
            builder.confirmListener()
        }

        /**
         * Runs cancelListener, then dismisses, which triggers the dismiss listener installed by
         * show().
         */
        private fun onCancelClick(builder: Builder, dialog: UpdateDialog, view: View) {
            builder.cancelListener()
            dialog.dismiss()
        }

        // Consumes the click without doing anything.
        private fun onBackgroundClick(view: View) {
        }

        // A forced update (type 1) keeps the dialog open.
        private fun onConfirmClick(builder: Builder, dialog: UpdateDialog, view: View) {
            // A null update counts as type 0, so the dialog is dismissed.
            if ((builder.appUpdate?.type ?: 0) == 1) return
            dialog.dismiss()
        }


        private var cancelListener: () -> Unit = {}


    }

    companion object {
        private var current: UpdateDialog? = null

        /**
         * If current is already set, it is cleared and the call repeats, so the second pass always
         * takes the build branch and current ends up holding the new dialog.
         */
        fun show(
            builder: Builder,
            listener: DialogInterface.OnDismissListener?
        ) {
            if (current == null) {
                current = builder.build()
                // The caller's listener runs first, then current is cleared so the next show()
                // builds afresh.
                current?.setOnDismissListener { di ->
                    listener?.onDismiss(di)
                    current = null
                }
                current?.show()
            } else {
                current = null
                show(
                    builder, listener
                )
            }
        }
    }
}
