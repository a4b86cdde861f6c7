/*
 * Builds and shows a full-screen dialog that cannot be cancelled with back or an outside tap,
 * showing a slot machine of the turntable's products. The companion keeps at most one tracked
 * dialog and holds a weak link to the Builder that made it. Through that link, callers can reach
 * the live builder, for example to call `startSpin`. The Builder's `state` drives everything. In
 * state 0 the reels run from creation and no tap closes the dialog. In state 1 a visible trigger
 * starts the reels and calls the confirm listener, and taps on the dialog close it. Setters must
 * run before `create`, which reads the state and product list once.
 */
package cc.zenrirex.redplay.ui.shopping.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.click
import app.util.dismissQuietly
import cc.zenrirex.network.bean.Product
import cc.zenrirex.network.bean.TurntableBean
import cc.zenrirex.redplay.R
import java.lang.ref.WeakReference

class AwardSlotMachineDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {

        /**
         * Cleared in the dismiss listener, but only when the dialog being dismissed is the one
         * still tracked.
         */
        private var instance: AwardSlotMachineDialog? = null
        /**
         * Kept weakly so the companion does not keep the builder alive. It is set and cleared
         * together with `instance`.
         */
        var builderRef: WeakReference<Builder>? = null

        /**
         * If a dialog is already tracked, it is dismissed and forgotten and the call
         * retries, so the second pass always creates a new one.
         */
        fun show(builder: Builder, listener: DialogInterface.OnDismissListener? = null) {
            if (instance == null) {
                builderRef = WeakReference(builder)
                instance = builder.create()
                instance?.setOnDismissListener {
                    listener?.onDismiss(it)
                    // When `show` replaces a dialog, this identity check stops a dismiss callback
                    // from the old dialog clearing the new one's tracking.
                    if (instance === it) {
                        instance = null
                        builderRef?.clear()
                        builderRef = null
                    }
                }
                instance?.show()
            } else {
                instance?.dismissQuietly()
                instance = null
                builderRef?.clear()
                builderRef = null
                show(builder, listener)
            }
        }

        fun dismissCurrent() {
            // Comparing with `true` also covers a null `instance`, in which case nothing happens.
            if (true == instance?.isShowing) {
                instance?.dismiss()
            }
        }
    }

    class Builder(private val context: Context) {

        private var slotMachineRoot: View? = null
        private var confirmListener: (() -> Unit)? = null
        /**
         * State 0 means the reels run on create; state 1 shows the trigger. It is read by `create`
         * and by both tap handlers.
         */
        private var state = 0
        private var slotMachineView: SlotMachineView? = null
        private var turntableBean: TurntableBean? = null
        private var titleView: TextView? = null

        fun create(): AwardSlotMachineDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = AwardSlotMachineDialog(context, R.style.Dialog)
            val view =
                inflater.inflate(R.layout.layout_dialog_award_slot_machine, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            view.findViewById<View>(R.id.main).setOnClickListener {
                onMainClick(dialog, it)
            }
            view.findViewById<View>(R.id.bg_view).setOnClickListener {
                onBgClick(dialog, it)
            }
            titleView = view.findViewById(R.id.award_slot_machine_title)
            slotMachineView = view.findViewById(R.id.slot_machine_view)
            slotMachineView?.setType(1)
            // A null bean gives an empty product list, and null entries in `productVOList` are
            // skipped. The second argument is true for any state other than 1.
            slotMachineView?.setProducts(mutableListOf<Product>().apply {
                turntableBean?.productVOList?.forEach { product ->
                    product?.run {
                        add(this)
                    }
                }
            }, state != 1)
            slotMachineRoot = view.findViewById(R.id.award_slot_machine)
            // The trigger only acts while visible. It starts the reels and calls `updateState(0)`,
            // which hides the trigger and sets the first title, but it leaves the `state` field at
            // 1. As a result, later taps on the background or main view still dismiss the dialog.
            slotMachineRoot?.click {
                if (View.VISIBLE == slotMachineRoot?.visibility) {
                    slotMachineView?.startRunning()
                    updateState(0)
                    confirmListener?.invoke()
                }
            }
            // In state 0 the reels start immediately, with no user action.
            if (state == 0) {
                slotMachineView?.startRunning()
            }
            updateState(state)
            dialog.setContentView(view)
            val window = dialog.window
            val params = window?.attributes
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            params?.width = -1
            params?.height = -1
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        fun startSpin() {
            // Before `create`, the safe calls do nothing and only the field changes, so the dialog
            // opens in state 1. After `create`, this resets the reels on the live views and shows
            // the trigger.
            state = 1
            slotMachineView?.resetReels()
            updateState(state)
        }

        fun setConfirmListener(confirmListener: () -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        fun setTurntableBean(turntableBean: TurntableBean): Builder {
            this.turntableBean = turntableBean
            return this
        }

        fun setState(state: Int): Builder {
            this.state = state
            return this
        }

        // The spin trigger is only shown in state 1
        fun updateState(state: Int) {
            // A state other than 0 or 1 leaves the title unchanged and hides the trigger.
            var visibility = View.INVISIBLE
            when (state) {
                0 -> {
                    titleView?.text = context.resources.getString(R.string.award_slot_machine_title1)
                }
                1 -> {
                    titleView?.text = context.resources.getString(R.string.award_slot_machine_title2)
                    visibility = View.VISIBLE
                }
            }
            slotMachineRoot?.visibility = visibility
        }

        private fun onMainClick(dialog: AwardSlotMachineDialog, view: View) {
            // While the state is 0, taps are ignored, so the user cannot close the dialog until
            // the state becomes 1.
            if (0 != state) {
                dialog.dismiss()
            }
        }

        private fun onBgClick(dialog: AwardSlotMachineDialog, view: View) {
            if (0 != state) {
                dialog.dismiss()
            }
        }
    }
}
