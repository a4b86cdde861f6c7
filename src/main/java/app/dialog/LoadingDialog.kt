/*
 * Builds a full-screen loading dialog that the back key and outside taps cannot cancel, and keeps
 * one tracked instance in companion state. Callers create a LoadingDialogBuilder and hand it to
 * manager.showDialog, which builds the dialog, attaches a dismiss hook and shows it. If a dialog
 * is already tracked, it is closed with dismissQuietly before the new one is built.
 * manager.dismissCurrent closes the tracked dialog, and the dismiss hook then clears both
 * currentDialog and currentBuilder.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {
        // 当前显示的加载对话框实例
        private var currentDialog: LoadingDialog? = null
        /**
         * Only setBuilder writes this field. It is set together with currentDialog and cleared
         * together with it.
         */
        private var currentBuilder: LoadingDialogBuilder? = null
        val manager = LoadingDialogManager()

        // 对话框构建器类
        class LoadingDialogBuilder(private val context: Context) {

            // 构建并返回LoadingDialog实例
            fun build(): LoadingDialog {
                // Each call inflates a new view and creates a new dialog, so the builder holds no
                // per-dialog state and can build any number of times.
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialog = LoadingDialog(context, R.style.Dialog)
                val view = inflater.inflate(R.layout.layout_dialog_loading_animator, null)

                // 设置对话框的视图和布局参数
                dialog.setContentView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))

                // 设置对话框不可以通过点击外部关闭和返回键取消
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)

                // 设置点击事件监听器
                val main = view.findViewById<View>(R.id.main)
                // Giving main a click listener makes it consume taps. The handler then ignores
                // them.
                main.setOnClickListener { onViewClick(it) }
                // 重新设置内容视图
                dialog.setContentView(view)
                // 设置对话框的尺寸和位置
                val window = dialog.window
                val layoutParams = window?.attributes
                // With MATCH_PARENT for both width and height, the dialog window is as large as
                // its parent, which matches the full-size content view.
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                window?.setGravity(Gravity.CENTER)
                window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
                return dialog
            }

            companion object {
                // 拦截内容区域的点击，不做处理
                fun onViewClick(view:View) {

                }
            }

        }

        // 加载对话框管理类
        class LoadingDialogManager {
            // 展示LoadingDialog实例
            fun showDialog(builder: LoadingDialogBuilder, listener: DialogInterface.OnDismissListener? = null) {
                // Only one dialog is tracked. If one is already tracked, it is dismissed, the
                // reference is dropped and the call repeats, this time taking the first branch.
                if (currentDialog == null) {
                    setBuilder(builder)
                    currentDialog = builder.build()
                    // The caller's listener runs first. Then both references are cleared if this
                    // dialog is still the tracked one, so the next showDialog builds a fresh dialog.
                    currentDialog?.setOnDismissListener { dialog ->
                        listener?.onDismiss(dialog)
                        // The identity check means a late dismiss from a dialog that showDialog
                        // has already replaced does not clear the references to the newer dialog.
                        if (currentDialog === dialog) {
                            setBuilder(null)
                            currentDialog = null
                        }
                    }
                    currentDialog?.show()
                } else {
                    currentDialog?.dismissQuietly()
                    currentDialog = null
                    setBuilder(null)
                    showDialog(builder, listener)
                }
            }

            // 设置LoadingDialogBuilder实例
            private fun setBuilder(builder: LoadingDialogBuilder?) {
                currentBuilder = builder
            }

            // 关闭当前展示的LoadingDialog实例
            fun dismissCurrent() {
                // Does nothing when no dialog is tracked or the tracked one is not showing.
                // Clearing the references is left to the dismiss hook attached in showDialog.
                if (currentDialog != null && currentDialog!!.isShowing) {
                    currentDialog?.dismiss()
                }
            }
        }
    }
}
