/*
 * Shows a full-screen clock-in dialog that lists awards in a four-column grid. Callers set data on
 * a Builder with setClockIn and pass the Builder to the companion show. show builds the dialog,
 * attaches the caller's dismiss listener and keeps the dialog in currentDialog, so only one
 * tracked dialog is on screen at a time. Calling show again dismisses the tracked dialog before
 * building a new one. The dialog closes only when the container or the close button is tapped.
 */
package app.clockin.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import app.game.adapter.ClockInAdapter
import app.ui.binding.DialogClockInBinding

import app.util.dismissQuietly
import cc.zenrirex.network.bean.ClockIn
import cc.zenrirex.redplay.R

class ClockInDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {
        /**
         * Shared by all callers of show. It is null when no tracked dialog is showing, and show
         * checks for that null to decide whether to build.
         */
        private var currentDialog: ClockInDialog? = null

        fun show(
            builder: Builder,
            onDismissListener: DialogInterface.OnDismissListener? = null,
        ) {
            if ((currentDialog == null)) {
                currentDialog = builder.build()
                // The reference is cleared after forwarding if it still points to this dialog, so a
                // later show call builds a fresh dialog.
                currentDialog?.setOnDismissListener {
                    onDismissListener?.onDismiss(it)
                    // Comparing by identity stops a late dismiss from an older dialog from
                    // clearing the reference to a newer one.
                    if (currentDialog === it) currentDialog = null
                }
                currentDialog?.show()
            } else {
                // The shown dialog is dismissed and the reference dropped. The recursive call
                // then takes the first branch and builds a new one.
                currentDialog?.dismissQuietly()
                currentDialog = null
                show(builder, onDismissListener)
            }
        }
    }

    class Builder(private val context: Context) {

        private var clockIn: ClockIn? = null

        fun build(): ClockInDialog {

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = ClockInDialog(context, R.style.Dialog)
            val binding = DialogClockInBinding.inflate(inflater)


            dialog.setContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
            // Outside touches and the back key are both ignored, so the container and close-button
            // listeners below are the only ways out.
            dialog.setCanceledOnTouchOutside(false)
            // 点击返回键的时候不dismiss
            dialog.setCancelable(false)

            binding.container.setOnClickListener {
                dialog.dismiss()
            }
            // An empty listener still makes this view clickable, so taps on it stop here instead
            // of reaching views beneath it.
            binding.layerView.setOnClickListener {

            }

            binding.dialogClose.setOnClickListener {
                dialog.dismiss()
            }

            // Without a ClockIn, the grid gets no adapter or layout manager and stays empty.
            clockIn?.let {
                binding.recycleView.adapter = ClockInAdapter(it)
                binding.recycleView.layoutManager =
                    GridLayoutManager(context, 4).apply {
                        this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {

                                // The first item fills all 4 spans. With 7 or more awards, the
                                // last item takes 2 spans. For example, with 8 items, position 7
                                // is 2 spans wide. Every other item takes 1 span.
                                return if (position == 0) 4 else if (((clockIn?.awards?.size ?: 0) >= 7) && position == (binding.recycleView.adapter!!.itemCount - 1)) {
                                    2
                                } else {
                                    1
                                }
                            }
                        }
                    }
            }

            dialog.setContentView(binding.root)
            val window = dialog.window
            val alp = window?.attributes
            alp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            alp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        fun setClockIn(clockIn: ClockIn?): Builder {
            this.clockIn = clockIn
            return this
        }

    }
}
