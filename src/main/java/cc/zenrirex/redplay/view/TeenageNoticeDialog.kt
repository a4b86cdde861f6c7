/*
 * Shows a full-screen notice dialog from layout_dialog_teenage_notice that can be closed only
 * through notice_cancel or dismissCurrent. The Builder holds the cancel and confirm callbacks. The
 * companion show builds the dialog with create, keeps the single instance in a field and clears
 * that field from the dismiss listener. dismissCurrent lets outside code close whichever dialog is
 * held.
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

class TeenageNoticeDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    class Builder(
        private val context: Context
    ) {
        var confirmListener: () -> Unit = {}
        var cancelListener: () -> Unit = {}

        fun setCancelListener(callback: () -> Unit): Builder = apply {
            cancelListener = callback
        }


        fun create(): TeenageNoticeDialog {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                        as LayoutInflater
            val dialog = TeenageNoticeDialog(context, R.style.Dialog)
            val view = layoutInflater.inflate(R.layout.layout_dialog_teenage_notice, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // The main view and bg_view both get empty listeners, so taps on them do nothing.
            // Since cancelability is off, notice_cancel is the only way to close the dialog from
            // inside it.
            view.findViewById<View>(R.id.main).setOnClickListener { }
            view.findViewById<View>(R.id.bg_view).setOnClickListener { }
            view.findViewById<View>(R.id.notice_cancel).setOnClickListener {
                cancelListener.invoke()
                dialog.dismiss()
            }
            // The dialog stays open after confirming
            view.findViewById<View>(R.id.notice_confirm).setOnClickListener {
                // Passes true as the first flag where TeenageDialog passes false; confirmListener
                // runs after the launch call.
                TeenageActivity.launcher.start(context, true, false)
                confirmListener.invoke()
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
        private var instance: TeenageNoticeDialog? = null

        fun show(
            builder: Builder, listener: DialogInterface.OnDismissListener? = null
        ) {
            if (instance == null) {
                instance = builder.create()
                instance?.setOnDismissListener {
                    listener?.onDismiss(it)
                    // The field is cleared only when the dismissed dialog is the one still held,
                    // so a replaced dialog's late dismiss cannot drop its successor.
                    if (instance === it) instance = null
                }
                instance?.show()
            } else {
                // A held instance is dismissed and dropped and show() runs again; the
                // retry always builds a new dialog because instance is now null.
                instance?.dismissQuietly()
                instance = null
                show(builder, listener)
            }
        }

        /**
         * Closes the held dialog only if it is showing, and the dismiss listener then sets
         * instance to null. If a dialog is held but not showing, nothing changes and the field
         * keeps it.
         */
        fun dismissCurrent() {
            if (instance?.isShowing == true) {
                instance?.dismiss()
            }
        }
    }
}
