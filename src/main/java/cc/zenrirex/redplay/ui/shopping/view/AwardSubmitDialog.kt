/*
 * Builds and shows a full-screen dialog that cannot be cancelled with back or an outside tap. It
 * shows the turntable's first product icon and name, along with the turntable price. The companion
 * keeps at most one tracked dialog and replaces it on each new `show`. Tapping the main view or
 * the background closes the dialog without confirming. Tapping the submit tip runs the confirm
 * listener first and then closes the dialog. `setTurntableBean` must be called before `create`,
 * which reads the bean only once.
 */
package cc.zenrirex.redplay.ui.shopping.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.util.dismissQuietly
import cc.zenrirex.network.bean.TurntableBean
import cc.zenrirex.redplay.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AwardSubmitDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {

        /**
         * Cleared in the dismiss listener, but only when the dialog being dismissed is still the
         * tracked one.
         */
        private var instance: AwardSubmitDialog? = null

        /**
         * If a dialog is already tracked, it is dismissed and forgotten and the call
         * retries, so the second pass always creates a new one.
         */
        fun show(builder: Builder, listener: DialogInterface.OnDismissListener? = null) {
            if (instance == null) {
                instance = builder.create()
                instance?.setOnDismissListener {
                    listener?.onDismiss(it)
                    // The identity check keeps a dismiss callback from a replaced dialog from
                    // clearing the newer dialog's tracking.
                    if (instance === it) instance = null
                }
                instance?.show()
            } else {
                instance?.dismissQuietly()
                instance = null
                show(builder, listener)
            }
        }
    }

    class Builder(private val context: Context) {

        private var turntableBean: TurntableBean? = null
        /**
         * Defaults to an empty lambda, so a dialog with no listener set just closes on confirm.
         */
        private var confirmListener: (() -> Unit)? = {}

        fun create(): AwardSubmitDialog {

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = AwardSubmitDialog(context, R.style.Dialog)
            val view =
                inflater.inflate(R.layout.layout_dialog_award_submit, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val mainView = view.findViewById<View>(R.id.main)
            mainView.setOnClickListener {
                onMainClick(dialog, it)
            }
            view.findViewById<View>(R.id.bg_view).setOnClickListener {
                onBgClick(dialog, it)
            }
            // With no bean set, the product is null, so the icon URL and name passed below are
            // null as well.
            val productBean = turntableBean?.firstProduct

            Glide.with(context)
                .load(productBean?.iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view.findViewById<ImageView>(R.id.image_view))
            val priceView = view.findViewById<TextView>(R.id.price_view)
            // A missing bean or price is shown as "0".
            priceView.text = (turntableBean?.price ?: 0).toString()
            priceView.typeface = ResourcesCompat.getFont(context, R.font.dincond_bold)
            view.findViewById<TextView>(R.id.name_view).text = productBean?.name
            view.findViewById<View>(R.id.award_submit_tip).setOnClickListener {
                onConfirmClick(dialog, it)
            }

            dialog.setContentView(view)
            val window = dialog.window
            val params = window?.attributes
            // -1 is MATCH_PARENT, so the window covers the whole screen.
            params?.width = -1
            params?.height = -1
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        fun setConfirmListener(confirmListener: () -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        fun setTurntableBean(turntableBean: TurntableBean): Builder {
            this.turntableBean = turntableBean
            return this
        }

        private fun onMainClick(dialog: AwardSubmitDialog, view: View) {
            // Unlike the slot machine dialog, there is no state gate here: any tap on the main
            // view closes it.
            dialog.dismiss()
        }

        private fun onBgClick(dialog: AwardSubmitDialog, view: View) {
            dialog.dismiss()
        }

        private fun onConfirmClick(dialog: AwardSubmitDialog, view: View) {
            // The listener runs before `dismiss`, so the dismiss listener given to `show` sees the
            // confirm's effects.
            confirmListener?.invoke()
            dialog.dismiss()
        }
    }
}
