/*
 * Shows a full-screen information dialog about user levels; its only actions close it. show keeps
 * the single dialog it tracks in current and replaces any one still tracked before creating a new
 * one. create inflates the layout, blocks back and outside cancel, and wires taps on the main view
 * and the confirm button to dismiss.
 */
package cc.zenrirex.redplay.ui.personal.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class UserLevelInfoDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {

        /**
         * Cleared by the dismiss listener only while it still refers to the dismissed dialog.
         */
        private var current: UserLevelInfoDialog? = null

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
                // If one is still tracked, it is dismissed, the reference is dropped and show
                // recurses once into the create branch.
                current?.dismissQuietly()
                current = null
                // After current is cleared, the recursive call always takes the create branch, so
                // it recurses only once.
                show(builder, onDismissListener)
            }
        }
    }

    class Builder(val context: Context) {
        private var confirmListener: () -> Unit = {}
        private var cancelListener: () -> Unit = {}

        fun create(): UserLevelInfoDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = UserLevelInfoDialog(context, R.style.Dialog)
            val view = inflater.inflate(R.layout.layout_dialog_user_level_info, null)

            dialog.setContentView(
                view,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            // Dismissal happens only through the click listeners set below.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            view.findViewById<View>(R.id.main).setOnClickListener { dialog.dismiss() }
            // The empty listener makes bg_view consume taps, so a tap on it does not close the
            // dialog.
            view.findViewById<View>(R.id.bg_view).setOnClickListener { }
            view.findViewById<View>(R.id.user_level_info_confirm).setOnClickListener { dialog.dismiss() }

            dialog.setContentView(view)
            val window = dialog.window
            val lp = window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }
    }
}
