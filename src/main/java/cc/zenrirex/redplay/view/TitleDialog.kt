/*
 * Shows a full-screen dialog from layout_dialog_title with a title, a tip, a cancel button and a
 * confirm button, all filled from a Builder. The setters return the Builder so calls can be
 * chained before create reads the fields. create runs only inside show, so values set after show
 * have no effect on that dialog. The companion holds at most one dialog and replaces it when show
 * is called again. Unlike the two teenage dialogs, this one leaves cancelability on.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintProperties
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class TitleDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    class Builder(
        private val context: Context
    ) {
        /**
         * Ratio string handed to ConstraintProperties for bg_view; null or empty leaves the
         * layout's own ratio untouched.
         */
        var dimensionRatio: String? = null
        var cancelListener: () -> Unit = {}
        var confirmListener: () -> Unit = {}
        /**
         * When this is empty, the right button keeps the text from the layout.
         */
        var confirmText: String = ""
        var tipText: String = ""
        var title: String = ""

        fun setDimensionRatio(ratio: String?): Builder = apply { dimensionRatio = ratio }

        fun setCancelListener(callback: () -> Unit): Builder = apply {
            cancelListener = callback
        }

        fun setConfirmText(confirm: String): Builder = apply { confirmText = confirm }

        fun setConfirmListener(callback: () -> Unit): Builder = apply {
            confirmListener = callback
        }

        fun setTipText(tip: String): Builder = apply { tipText = tip }

        fun setTitle(title: String): Builder = apply { this.title = title }

        fun create(): TitleDialog {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                        as LayoutInflater
            // The dialog stays cancelable, so a back press closes it and runs only the
            // OnDismissListener given to show, not cancelListener.
            val dialog = TitleDialog(context, R.style.Dialog)
            val view = layoutInflater.inflate(R.layout.layout_dialog_title, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))
            // Tapping the main view closes the dialog without calling either listener.
            view.findViewById<View>(R.id.main).setOnClickListener { dialog.dismiss() }
            view.findViewById<View>(R.id.bg_view).apply {
                setOnClickListener { }
                if (!dimensionRatio.isNullOrEmpty()) {
                    // apply() writes the ratio into the view's constraint layout params; without
                    // it the ratio is never set on bg_view.
                    ConstraintProperties(this).dimensionRatio(dimensionRatio).apply()
                }
            }
            // Title and tip are always assigned, so leaving the empty default shows blank text.
            view.findViewById<TextView>(R.id.title_view).text = title
            view.findViewById<View>(R.id.left_view).setOnClickListener {
                cancelListener.invoke()
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tip_view).run {
                text = tipText
            }
            view.findViewById<TextView>(R.id.right_view).apply {
                if (confirmText.isNotEmpty()) {
                    text  = confirmText
                }
                setOnClickListener {
                    confirmListener.invoke()
                    dialog.dismiss()
                }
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
        private var instance: TitleDialog? = null

        fun show(
            builder: Builder, listener: DialogInterface.OnDismissListener? = null
        ) {
            if (instance == null) {
                instance = builder.create()
                instance?.setOnDismissListener {
                    listener?.onDismiss(it)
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
