/*
 * Shows a full-screen popup whose image is loaded from a UserPopup's iconUrl. build() inflates the
 * view binding, loads the image, and wires the close button and the image to handlers. Both
 * handlers record the popup through UserPrefs.setShowUserPopup and dismiss the dialog. Tapping the
 * image also opens linkUrl. The companion show() holds one dialog in current and quietly dismisses
 * any previous one before building the next.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nav.UserPrefs
import app.ui.binding.UserPopupBinding
import app.util.CommonUtil2
import app.util.dismissQuietly
import app.util.loadImageUrl
import cc.zenrirex.network.bean.UserPopup
import cc.zenrirex.redplay.R

class UserPopupDialog(context: Context, theme: Int) :
    Dialog(context, theme) {

    class Builder(private val context: Context) {
        private var userPopup: UserPopup? = null

        fun setUserPopup(userPopup: UserPopup?): Builder {
            this.userPopup = userPopup
            return this
        }

        /**
         * Invoked with a safe call, so a null value is simply skipped.
         */
        private var closeListener: (() -> Unit)? = {}

        fun build(): UserPopupDialog {
            val dialog = UserPopupDialog(context, R.style.Dialog)
            val view = UserPopupBinding.inflate(LayoutInflater.from(context))
            dialog.setContentView(view.root, ViewGroup.LayoutParams(-1, -1))
            view.container.setOnClickListener { onBlankClick(it) }
            view.userClose.setOnClickListener { onPrimaryClick(dialog, this, it) }
            // A null userPopup passes a null URL to loadImageUrl.
            view.imageView.loadImageUrl(userPopup?.iconUrl)
            view.imageView.setOnClickListener {
                onSecondaryClick(this, dialog, it)
            }
            dialog.setContentView(view.root)
            val lp = dialog.window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        // Consumes the click without doing anything.
        private fun onBlankClick(it: View) {
        }

        /**
         * The order is dismiss, then record the popup in UserPrefs, then run closeListener.
         */
        private fun onPrimaryClick(dialog: UserPopupDialog, builder: Builder, it: View) {
            dialog.dismiss()
            UserPrefs.setShowUserPopup(builder.context, builder.userPopup)
            builder.closeListener?.invoke()
        }

        /**
         * Opens linkUrl first, then records the popup and dismisses; unlike the close path,
         * closeListener is not called here.
         */
        private fun onSecondaryClick(builder: Builder, dialog: UserPopupDialog, it: View) {
            CommonUtil2.openUrl(builder.context, builder.userPopup?.linkUrl)
            UserPrefs.setShowUserPopup(builder.context, builder.userPopup)
            dialog.dismiss()
        }
    }

    companion object {
        private var current: UserPopupDialog? = null

        fun show(
            builder: Builder,
            listener: DialogInterface.OnDismissListener? = null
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
                // The old dialog is closed through the dismissQuietly helper, and current is
                // nulled so the recursive call takes the build branch.
                current?.dismissQuietly()
                current = null
                show(builder, listener)
            }
        }
    }
}
