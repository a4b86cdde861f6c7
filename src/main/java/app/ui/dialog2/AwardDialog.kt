/*
 * Shows a full-screen, non-cancelable dialog announcing an award described by an OrderResult.
 * Builder stores the order through setOrderResult. create then inflates the layout, loads the
 * product icon with Glide and fills the name. It picks the tip by productType: type 3 gets a
 * confirm label and hides the second tip, and other types get the award tip, whose click opens
 * AwardActivity. The companion show keeps at most one tracked dialog, replacing any current one
 * before showing the new one.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.util.dismissQuietly
import cc.zenrirex.network.bean.OrderResult
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.shopping.AwardActivity

class AwardDialog(context: Context, theme: Int) : Dialog(context, theme) {
    companion object {
        /**
         * Non-null from show until that dialog is dismissed or replaced.
         */
        private var current: AwardDialog? = null
        fun show(builder: Builder, listener: DialogInterface.OnDismissListener? = null) {
            if (current == null) {
                current = builder.create()
                current?.setOnDismissListener {
                    listener?.onDismiss(it)
                    // The identity check stops a replaced dialog's later dismissal from clearing a
                    // newer tracked one. The caller's listener runs first either way.
                    if (current === it) current = null
                }
                current?.show()
            } else {
                // Dismisses and drops the tracked reference and recurses. Since current is now null, the
                // recursive call always takes the create branch.
                current?.dismissQuietly()
                current = null
                show(builder, listener)
            }
        }
    }
    class Builder(private val context: Context) {
        private var onOrderResult: OrderResult? = null

        /**
         * The main view and the background both just dismiss; cancel and outside touch are
         * disabled below.
         */
        private fun onOkClicked(dialog: AwardDialog, view: View) {
            dialog.dismiss()
        }

        private fun onBackgroundClicked(dialog: AwardDialog, view: View) {
            dialog.dismiss()
        }

        private fun onTipClicked(dialog: AwardDialog, view: View) {
            // A missing order gives a null productType, which is not 3, so AwardActivity still
            // opens with 1.
            if (onOrderResult?.productType != 3) {
                AwardActivity.startIntent(context, 1)
            }
            dialog.dismiss()
        }

        fun create(): AwardDialog {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = AwardDialog(context, R.style.Dialog)
            val layout = inflater.inflate(
                R.layout.layout_dialog_notice_award,
                null
            )
            dialog.setContentView(
                layout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // With both disabled, the dialog closes only through its own click handlers or an
            // external dismiss.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            layout.findViewById<View>(R.id.main).setOnClickListener { onOkClicked(dialog, it) }
            layout.findViewById<View>(R.id.bg_view).setOnClickListener { onBackgroundClicked(dialog, it) }
            // Null if setOrderResult was not called first; Glide then gets a null URL and the name
            // is cleared.
            val order = onOrderResult
            com.bumptech.glide.Glide.with(context)
                .load(order?.productIconUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(layout.findViewById<ImageView>(R.id.image_view))
            layout.findViewById<TextView>(R.id.name_view).text = order?.productName
            val tip = layout.findViewById<TextView>(R.id.notice_award_tip)
            val tip1 = layout.findViewById<TextView>(R.id.notice_award_tip1)
            tip.setOnClickListener { onTipClicked(dialog, it) }
            // Type 3 swaps the tip to the confirm label, and tip1 becomes INVISIBLE, keeping its
            // layout space.
            if (order?.productType == 3) {
                tip.text = context.getString(R.string.user_level_info_confirm)
                tip1.visibility = View.INVISIBLE
            } else {
                tip.text = context.getString(R.string.notice_award_tip)
                tip1.visibility = View.VISIBLE
            }
            dialog.setContentView(layout)

            // Makes the window fill the screen, centred, with the alpha popup animation.
            val window: Window? = dialog.window
            val lp = window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        /**
         * Returns the same builder for chaining. It must be called before create, which reads the
         * stored order.
         */
        fun setOrderResult(orderResult: OrderResult): Builder {
            onOrderResult = orderResult
            return this
        }



    }
}
