/*
 * Builds and shows a full-screen dialog from layout_dialog_teenage that cannot be cancelled, and
 * keeps at most one of them in a companion field. A caller sets confirmListener on a Builder and
 * passes it to show. show calls create to inflate the view and wire its clicks, then registers a
 * dismiss listener that clears the field. Calling show while a dialog is held replaces it with a
 * fresh one.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.dismissQuietly
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.teenage.TeenageActivity

class TeenageDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    class Builder(
        private val context: Context
    ) {
        /**
         * Runs before the dialog closes when notice_confirm is tapped; the default does nothing.
         * There is no setter, so it is set by assignment.
         */
        var confirmListener: () -> Unit = {}


        fun create(): TeenageDialog {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                        as LayoutInflater
            val dialog = TeenageDialog(context, R.style.Dialog)
            val view = layoutInflater.inflate(R.layout.layout_dialog_teenage, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))
            dialog.setCanceledOnTouchOutside(false)
            // Back presses and outside touches cannot close the dialog, so only the click handlers
            // below dismiss it.
            dialog.setCancelable(false)
            view.findViewById<View>(R.id.main).setOnClickListener { dialog.dismiss() }
            // Swallow clicks on the background
            view.findViewById<View>(R.id.bg_view).setOnClickListener { }



            view.findViewById<View>(R.id.teenage_setting_content).setOnClickListener {
                // Opens TeenageActivity and then closes the dialog; confirmListener is not invoked
                // on this path.
                TeenageActivity.launcher.start(context, false, false)
                dialog.dismiss()
            }

            view.findViewById<View>(R.id.notice_confirm).setOnClickListener {
                confirmListener.invoke()
                dialog.dismiss()
            }

            dialog.setContentView(view)
            dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }
    }

    companion object {

        private var instance: TeenageDialog? = null

        fun show(
            builder: Builder, listener: DialogInterface.OnDismissListener?
        ) {
            if (instance == null) {
                instance = builder.create()
                instance?.setOnDismissListener {
                    listener?.onDismiss(it)
                    // Identity check: if dialog A was replaced by B, a late dismiss of A finds
                    // instance === B and leaves B in place.
                    if (instance === it) instance = null
                }
                instance?.show()
            } else {
                // A held instance is dismissed and dropped and show() runs again; the
                // retry always takes the first branch because instance is now null.
                instance?.dismissQuietly()
                instance = null
                show(builder, listener)
            }
        }
    }
}
