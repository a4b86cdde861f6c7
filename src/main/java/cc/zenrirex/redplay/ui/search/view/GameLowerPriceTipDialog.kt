/*
 * Builds and shows a full-screen, non-cancelable dialog where the user types a lower-price tip,
 * and the confirm button hands that text to a listener and closes the dialog. Builder.build
 * inflates the layout, makes three views dismiss the dialog on tap, renders the HTML tip text and
 * attaches PriceTextWatcher, which recolours the confirm button as the field empties or fills. The
 * companion tracks at most one dialog in instance: show dismisses any current one before building
 * a new one, and that dialog's dismiss listener clears instance.
 */
package cc.zenrirex.redplay.ui.search.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.text.HtmlCompat

import app.util.ToastUtil

import cc.zenrirex.redplay.R

class GameLowerPriceTipDialog(context: Context, theme: Int) : Dialog(context, theme) {

    class Builder(private val context: Context) {

        /**
         * Nullable and defaulting to a no-op, so confirming without setConfirmListener only
         * dismisses the dialog.
         */
        private var confirmListener: ((lowerPriceTip: String) -> Unit)? = {}

        fun build() = GameLowerPriceTipDialog(
            context, R.style.Dialog
        ).apply {
            val inflater = this@Builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.layout_dialog_game_lower_price_tip, null)
            setContentView(view, ViewGroup.LayoutParams(-1, -1))
            setCanceledOnTouchOutside(false)
            // Back presses and outside touches are ignored, so the only ways out are the three
            // dismiss views below and a confirmed tip.
            setCancelable(false)

            view.findViewById<View>(R.id.main).setOnClickListener {
                dismiss()
            }

            view.findViewById<View>(R.id.bg_view)
                .setOnClickListener {
                    dismiss()
                }

            view.findViewById<View>(R.id.cancel_view)
                .setOnClickListener {
                    dismiss()
                }

            val tagLowerPriceTip = view.findViewById<TextView>(R.id.tag_lower_price_tip)
            // FROM_HTML_MODE_LEGACY lets the string resource carry inline markup, which is
            // rendered as styled text rather than shown as raw tags.
            tagLowerPriceTip.text = HtmlCompat.fromHtml(
                this@Builder.context.getString(R.string.tag_lower_price_tip),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            val confirmView = view.findViewById<TextView>(R.id.confirm_view)
            val editView = view.findViewById<AppCompatEditText>(R.id.edit_view)
            // The watcher fires only on edits, so the confirm view keeps its background from the
            // layout until the first change.
            editView.addTextChangedListener(
                PriceTextWatcher(editView, confirmView)
            )

            confirmView.setOnClickListener {
                // let is called without a safe call, so tip can be null here; isNullOrEmpty covers
                // both null and empty, and either case shows a toast and keeps the dialog open.
                editView.text?.toString().let { tip ->
                    if (!tip.isNullOrEmpty()) {
                        confirmListener?.invoke(tip)
                        dismiss()
                    } else {
                        ToastUtil.instance.showToastText(this@Builder.context, "先填写一个数字")
                    }
                }
            }

            setContentView(view)

            val dialogWindow = window

            val lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT //宽度
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT //高度
            dialogWindow?.setGravity(Gravity.CENTER)
            dialogWindow?.setWindowAnimations(R.style.Popup_Animation_Alpha)
        }

        /**
         * The confirm click reads this field when it fires, so a listener set after build still
         * takes effect for that dialog.
         */
        fun setConfirmListener(confirmListener: (lowerPriceTip: String) -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        class PriceTextWatcher(private val editText: AppCompatEditText, private val background: TextView) : TextWatcher {

            /**
             * Checks the EditText's current text rather than s. An empty field gets the grey
             * shape, and any text, even a single space, gets the bright red one.
             */
            override fun afterTextChanged(s: Editable?) {
                editText.text?.toString().let {
                    if (it.isNullOrEmpty()) {
                        background.setBackgroundResource(R.drawable.shape_e2e2e2_22)
                    } else {
                        background.setBackgroundResource(R.drawable.shape_bright_red_22)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
    }

    companion object {
        private var instance: GameLowerPriceTipDialog? = null

        /**
         * Only one dialog is tracked at a time. An existing instance is dismissed and forgotten,
         * and the recursive call then builds a new one.
         */
        fun show(builder: Builder, listener: DialogInterface.OnDismissListener? = null) {
            val topInstance = instance
            if (topInstance == null) {
                instance = builder.build()
                // The caller's listener runs on every dismissal, including the one show triggers
                // when it replaces an existing dialog.
                instance?.setOnDismissListener { di ->
                    listener?.onDismiss(di)
                    // The identity check is needed because a dismiss listener can run after show
                    // has already put a newer dialog in instance; clearing instance
                    // unconditionally would forget that newer dialog.
                    if (instance === di) instance = null
                    return@setOnDismissListener
                }
                instance?.show()
            } else {
                topInstance.dismiss()
                instance = null
                // Because instance was just cleared, the recursive call takes the null branch, so
                // the recursion goes only one level deep.
                show(builder, listener)
            }
        }

        fun dismissCurrent() {
            val top = instance
            // A tracked dialog that is not showing is left alone. instance is cleared only by the
            // dismiss listener, not here.
            if (top != null && top.isShowing) {
                top.dismiss()
            }
        }
    }
}
