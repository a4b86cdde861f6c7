/*
 * Shows a full-width dialog anchored to the bottom of the screen, with two choice rows, view1 and
 * view2, each paired with a checkbox. The user picks between an open and a closed state, and the
 * result is reported through callbacks. WorkPermissionDialogBuilder holds the isOpen flag and the
 * two callbacks, inflates the layout in build and wires every click.
 * WorkPermissionDialogManager.show builds the dialog, hooks its dismiss event and shows it,
 * replacing any dialog still tracked in currentDialog. Picking a row updates isOpen and the
 * checkboxes, runs the matching callback and then dismisses, while main and cancel_view only
 * dismiss.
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
import com.google.android.material.checkbox.MaterialCheckBox

class WorkPermissionDialog(
    context: Context, themeResId: Int
) : Dialog(context, themeResId) {

    companion object {

        // 当前显示的对话框实例，用于单例管理
        private var currentDialog: WorkPermissionDialog? = null
        /**
         * All callers share this one manager, and it works on the companion's single
         * currentDialog.
         */
        val manager = WorkPermissionDialogManager()

        // 权限选择对话框管理类
        class WorkPermissionDialogManager {

            // 显示对话框
            fun show(
                builder: WorkPermissionDialogBuilder,
                listener: DialogInterface.OnDismissListener? = null
            ) {
                // Only one dialog is tracked. If one is already tracked, it is dismissed, the
                // reference is dropped and the call repeats through the first branch.
                if (currentDialog == null) {
                    currentDialog = builder.build()
                    currentDialog?.setOnDismissListener { handleDismiss(listener, it) }
                    currentDialog?.show()
                } else {
                    currentDialog?.dismissQuietly()
                    currentDialog = null
                    show(builder, listener)
                }
            }

            // 处理对话框被关闭
            private fun handleDismiss(
                listener: DialogInterface.OnDismissListener?, dialog: DialogInterface
            ) {
                listener?.onDismiss(dialog)
                // A dismiss from a dialog that show has already replaced leaves the newer tracked
                // dialog in place.
                if (currentDialog === dialog) currentDialog = null
            }
        }

        // 权限选择对话框构建器
        class WorkPermissionDialogBuilder(private val context: Context) {
            // 是否选择打开
            private var isOpen = true
            // 选择打开时的监听器
            private var openListener: (() -> Unit)? = null
            // 选择关闭时的监听器
            private var hideListener: (() -> Unit)? = null
            // view2 的复选框，打开时选中
            private var hideCheckBox: MaterialCheckBox? = null
            // view1 的复选框，关闭时选中
            private var openCheckBox: MaterialCheckBox? = null

            // 设置打开状态
            fun setOpen(isOpen: Boolean): WorkPermissionDialogBuilder {
                // Sets only the starting state. isOpen also changes whenever a row is tapped, and
                // it stays on the builder, so a later build starts from the last pick.
                this.isOpen = isOpen
                return this
            }

            // 设置选择打开时的监听器
            fun setOpenListener(openListener: () -> Unit): WorkPermissionDialogBuilder {
                this.openListener = openListener
                return this
            }

            // 设置选择关闭时的监听器
            fun setHideListener(hideListener: () -> Unit): WorkPermissionDialogBuilder {
                this.hideListener = hideListener
                return this
            }

            // 构建权限选择对话框
            fun build(): WorkPermissionDialog {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialog = WorkPermissionDialog(context, R.style.Dialog)
                val view = inflater.inflate(R.layout.layout_dialog_work_permission_select, null)
                dialog.setContentView(
                    view, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                val main = view.findViewById<View>(R.id.main)
                // main closes the dialog on a tap. bg_view gets a handler that does nothing, so
                // taps on it neither close the dialog nor change the choice.
                main.setOnClickListener { onMainClick(dialog, it) }
                view.findViewById<View>(R.id.bg_view).setOnClickListener { onBgClick(it) }
                view.findViewById<View>(R.id.cancel_view).setOnClickListener {
                    onCancelClick(
                        dialog, it
                    )
                }
                view.findViewById<View>(R.id.view1).setOnClickListener { onHideClick(dialog, it) }
                view.findViewById<View>(R.id.view2).setOnClickListener { onOpenClick(dialog, it) }
                // These fields are replaced on every build, so updateCheckBoxes, and the row
                // clicks that call it, always act on the checkboxes of the most recently built
                // dialog.
                hideCheckBox = view.findViewById(R.id.view2_checkbox)
                openCheckBox = view.findViewById(R.id.view1_checkbox)

                // This call must come after the two lookups. Before them, both fields are null on
                // the first build and the safe calls would change nothing.
                updateCheckBoxes()
                dialog.setContentView(view)
                val window = dialog.window
                val layoutParams = window?.attributes
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                // WRAP_CONTENT height with BOTTOM gravity keeps the window only as tall as its
                // layout and pinned to the bottom edge, and it slides in with the AnimBottom
                // animation.
                layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window?.setGravity(Gravity.BOTTOM)
                window?.setWindowAnimations(R.style.AnimBottom)
                return dialog
            }

            // 处理关闭按钮点击事件
            private fun onHideClick(dialog: WorkPermissionDialog, view: View) {
                isOpen = false
                updateCheckBoxes()
                // The callback runs before dismiss, so it always runs before the manager's dismiss
                // handler and the caller's OnDismissListener.
                hideListener?.invoke()
                dialog.dismiss()
            }

            // 处理打开按钮点击事件
            private fun onOpenClick(dialog: WorkPermissionDialog, view: View) {
                isOpen = true
                updateCheckBoxes()
                openListener?.invoke()
                dialog.dismiss()
            }

            // 按当前状态刷新复选框
            private fun updateCheckBoxes() {
                // hideCheckBox is the view2 checkbox and is checked when isOpen is true.
                // openCheckBox is the view1 checkbox and is checked when isOpen is false. For
                // example, setOpen(false) leaves view1_checkbox checked and view2_checkbox
                // unchecked.
                hideCheckBox?.isChecked = isOpen
                openCheckBox?.isChecked = !isOpen
            }

            companion object {

                // 处理主布局的点击事件
                fun onMainClick(dialog: WorkPermissionDialog, view: View) {
                    dialog.dismiss()
                }

                // 处理背景点击事件，不做任何响应
                fun onBgClick(view: View) {

                }

                // 处理取消按钮的点击事件
                fun onCancelClick(dialog: WorkPermissionDialog, view: View) {
                    dialog.dismiss()
                }
            }
        }
    }

}
