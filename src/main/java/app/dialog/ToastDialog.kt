/*
 * Shows a transparent, undimmed, full-screen dialog with a title, a description and optional score
 * and points rows. The text comes from strings set on ToastDialogBuilder, and the dialog closes
 * itself after 3000 ms. ToastDialogManager.show forwards to showDialog, which builds the dialog,
 * hooks its dismiss and cancel events and shows it. If a dialog is already tracked in the
 * companion's currentDialog, showDialog replaces it. A tap on the container or back/outside
 * cancellation closes the dialog, and the hooks clear currentDialog only while it still refers to
 * the same instance.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.SignDialogBinding
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class ToastDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * The companion state is shared by every ToastDialog, so the manager tracks one dialog across
     * all callers.
     */
    companion object {

        // 当前显示的Toast对话框
        private var currentDialog: ToastDialog? = null
        val manager = ToastDialogManager()

        // 用于构建ToastDialog的构建者类
        class ToastDialogBuilder(private val context: Context) {
            // 标题文本
            private var message = ""
            // 标题描述
            private var desc = ""
            // 分数
            private var score = ""
            // 积分
            private var integral = ""
            // 分数标题
            private var scoreTitle = ""

            // 构建并返回ToastDialog实例
            fun build(): ToastDialog {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialog = ToastDialog(context, R.style.DialogTransparent)
                val binding = SignDialogBinding.inflate(inflater)

                dialog.setContentView(binding.root, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
                // Outside taps and the back key cancel the dialog. On an Android Dialog, a cancel
                // is followed by a dismiss, so both hooks set in showDialog fire.
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)

                binding.container.setBackgroundColor(Color.TRANSPARENT)
                binding.container.setOnClickListener { onDismissClick(it) }
                binding.bgView.setOnClickListener { onEmptyClick(it) }
                binding.signTitle.setText(message)
                binding.signInfo.setText(desc)

                // Only the title view's visibility depends on the value. missionValue still
                // receives the score text below. For example, if setScore is never called, score
                // stays at its empty default and missionValueTitle is GONE.
                if (score.isEmpty()) {
                    binding.missionValueTitle.visibility = View.GONE
                } else {
                    binding.missionValueTitle.visibility = View.VISIBLE
                }

                // When no scoreTitle is set, the title keeps the text it gets from the layout.
                if (scoreTitle.isNotEmpty()) {
                    binding.missionValueTitle.setText(scoreTitle)
                }

                binding.missionValue.setText(score)

                if (integral.isEmpty()) {
                    binding.missionScoreTitle.visibility = View.GONE
                } else {
                    binding.missionScoreTitle.visibility = View.VISIBLE
                }

                binding.missionScore.setText(integral)
                // Schedules dismissIfShowing for this dialog after 3000 ms. Because of the
                // isShowing check, the timer does nothing if a tap, a back press or a replacement
                // has already closed the dialog.
                binding.root.postDelayed({ dismissIfShowing(dialog) }, 3000)

                dialog.setContentView(binding.root)
                val window = dialog.window
                // A dim amount of 0 leaves the screen behind the window undarkened, and the
                // container's background is transparent as well.
                window?.setDimAmount(0.0f)
                val layoutParams = window?.attributes
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                window?.setGravity(Gravity.CENTER)
                window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
                return dialog
            }

            // 设置标题文本
            fun setMessage(message: String): ToastDialogBuilder {
                // The setters only store values, and build reads them. A change after build
                // therefore reaches only dialogs built later. Each setter returns this so calls
                // can be chained.
                this.message = message
                return this
            }

            // 设置标题描述
            fun setDesc(desc: String): ToastDialogBuilder {
                this.desc = desc
                return this
            }

            // 设置分数
            fun setScore(score: String): ToastDialogBuilder {
                this.score = score
                return this
            }

            // 设置分数标题
            fun setScoreTitle(scoreTitle: String): ToastDialogBuilder {
                this.scoreTitle = scoreTitle
                return this
            }

            // 设置积分
            fun setIntegral(integral: String): ToastDialogBuilder {
                this.integral = integral
                return this
            }

            companion object {
                /**
                 * bgView gets this no-op handler while container closes the dialog, so the two
                 * areas react differently to taps.
                 */
                fun onEmptyClick(
                    view: View
                ) {

                }

                // 关闭当前显示的Toast对话框
                fun onDismissClick(
                    view: View
                ) {
                    // Goes through the manager, so it closes whichever dialog is currently tracked
                    // rather than a dialog passed in.
                    manager.dismissCurrent()
                }

                // 对话框仍在显示时关闭它
                fun dismissIfShowing(
                    dialog: ToastDialog
                ) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }

        }

        class ToastDialogManager {

            // 显示ToastDialog
            fun showDialog(
                builder: ToastDialogBuilder, listener: DialogInterface.OnDismissListener?
            ) {
                if (currentDialog == null) {
                    currentDialog = builder.build()
                    // The dismiss handler forwards to the OnDismissListener; both handlers clear
                    // currentDialog when it still refers to this dialog.
                    currentDialog?.setOnDismissListener { dialog ->
                        handleDismiss(listener, dialog)
                    }
                    // The cancel hook passes null, so the caller's listener does not run here. It
                    // runs once, from the dismiss hook, when the dismiss that follows the cancel
                    // arrives.
                    currentDialog?.setOnCancelListener { dialog ->
                        handleCancel(null, dialog)
                    }
                    currentDialog?.show()
                } else {
                    // Closes and drops the tracked dialog and goes through show, which calls
                    // showDialog again. That call now takes the first branch.
                    currentDialog?.dismissQuietly()
                    currentDialog = null
                    show(builder, listener)
                }
            }

            // 处理对话框关闭
            private fun handleDismiss(
                listener: DialogInterface.OnDismissListener?, dialog: DialogInterface
            ) {
                listener?.onDismiss(dialog)
                // The identity check (===) means only the instance this showDialog built clears
                // the field. A late event from a replaced dialog leaves the newer one tracked.
                if (currentDialog === dialog) {
                    currentDialog = null
                }
            }

            // 处理对话框取消
            private fun handleCancel(
                listener: DialogInterface.OnDismissListener?, dialog: DialogInterface
            ) {
                // The only caller passes a null listener, so in practice this method only clears
                // the field.
                listener?.onDismiss(dialog)
                if (currentDialog === dialog) {
                    currentDialog = null
                }
            }


            // 关闭当前对话框
            fun dismissCurrent() {
                // Does nothing when no dialog is tracked or it is no longer showing. The dismiss
                // hook then clears currentDialog.
                if (currentDialog != null && currentDialog!!.isShowing) {
                    currentDialog?.dismiss()
                }
            }

            // 显示ToastDialog，可选择是否监听关闭事件
            fun show(
                builder: ToastDialogBuilder, listener: DialogInterface.OnDismissListener? = null
            ) {
                showDialog(builder, listener)
            }
        }
    }
}
