/*
 * Shows a bottom-sheet action menu for a post, but only after storage permission is granted. The
 * companion's show runs the permission request. On grant, Builder.create inflates the layout,
 * fills a ShareAdapter with a single action, and wires that action to deletion or reporting. The
 * companion tracks the open dialog in current and clears it on dismiss, so a repeated show
 * replaces the dialog rather than stacking a second one. Builder setters must be called before
 * create, because create reads uid, recommend and deleteSuccess once while wiring the menu.
 */
package cc.zenrirex.redplay.share

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.login.helpers.requireLogin
import app.nav.UserPrefs
import app.share.ShareState
import app.util.ToastUtil
import app.util.dismissQuietly
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.view.ReportDialog
import cc.zenrirex.redplay.view.TitleDialog
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

/**
 *
 * @param context 上下文
 * @param themeResId 弹窗样式资源ID
 */
class ShareForTalkDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * current is shared by every caller of show. It is set to a dialog only in
     * onPermissionGranted, and set back to null either by the replacing branch there or by the
     * dismiss listener.
     */
    companion object {
        /**
         * 记录当前打开的分享窗口类
         */
        private var current: ShareForTalkDialog? = null

        /**
         * 检查存储权限，如未授权则申请授权；检查通过则直接显示窗口
         */
        fun show(builder: Builder, listener: DialogInterface.OnDismissListener? = null) {
            // The denied branch only shows a toast and creates no dialog. A dialog is built only
            // from the granted branch.
            AndPermission.with(builder.context)
                    .runtime()
                    .permission(*arrayOf(Permission.Group.STORAGE))
                    .onGranted { onPermissionGranted(builder, listener, it) }
                    .onDenied { onPermissionDenied(builder, it) }
                    .start()
        }

        private fun onPermissionGranted(builder: Builder, listener: DialogInterface.OnDismissListener?, it: MutableList<String>) {
            // A second call while a dialog is tracked dismisses it, drops the reference
            // and runs the permission request again. That grant then finds current null and
            // creates a new dialog.
            if (current == null) {
                current = builder.create()
                // The caller's dismiss listener is wrapped so that it runs first, and the tracked
                // reference is cleared afterwards.
                current?.setOnDismissListener { onDialogDismiss(listener, it) }
                current?.show()
            } else {
                current?.dismissQuietly()
                current = null
                show(builder, listener)
            }
        }

        private fun onDialogDismiss(listener: DialogInterface.OnDismissListener?, it: DialogInterface) {
            listener?.onDismiss(it)
            // The identity comparison stops a late dismiss of an older dialog from clearing the
            // reference to a newer one.
            if (current === it) current = null
        }

        private fun onPermissionDenied(builder: Builder, it: MutableList<String>) {
            ToastUtil.instance.showToastText(builder.context, builder.context.getString(R.string.permission_storage_denied))
        }
    }

    /**
     * @property context 弹窗所在的Activity
     */
    class Builder(val context: FragmentActivity) {
        private var shareClick: (() -> Unit)? = null

        private var recommend: PostRecommend? = null

        private var uid: String = ""
        private var deleteSuccess: (() -> Unit)? = null

        fun create(): ShareForTalkDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = ShareForTalkDialog(context, R.style.Dialog)
            val view = inflater.inflate(R.layout.layout_share_for_talk, null)
            dialog.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val main = view.findViewById<View>(R.id.main)
            main.setOnClickListener { dialog.dismiss() }
            // An empty listener makes bg_view clickable, so a tap on it is consumed there instead
            // of being handled by a parent's click handler.
            view.findViewById<View>(R.id.bg_view).setOnClickListener { }
            val model = ViewModelProvider(context).getViewModelWithActivity(
                    PostViewModel::class.java, context)
            val recyclerView: RecyclerView = view.findViewById(R.id.recycle_view1)
            view.findViewById<View>(R.id.cancel_view).setOnClickListener { dialog.dismiss() }

            val adapter = ShareAdapter(context)
            // forUser fixes the menu content once per create. When uid equals the logged-in user
            // id from UserPrefs, the only item is delete; otherwise the only item is report.
            val forUser = uid == UserPrefs.getUserIdString(context)
            val states = if (forUser) {
                arrayOf(
                        R.drawable.share_delete to context.resources.getText(R.string.share_delete).toString()
                )
            } else {
                arrayOf(
                        R.drawable.share_report to context.resources.getText(R.string.share_report).toString()
                )
            }
            // Each pair becomes a ShareState, with the drawable resource as code and the text as
            // label. map is used only for its side effect of adding to adapter.items.
            states.map {
                val state = ShareState()
                state.code = it.first
                state.label = it.second
                adapter.items.add(state)
            }
            // Only the value 0 is handled and any other value does nothing. Which branch runs was
            // already decided by forUser when create ran.
            adapter.callBack = {
                when (it) {
                    0 -> {
                        // 自己发布的内容，弹出删除确认框；否则进入举报
                        if (forUser) {
                        // Both branches go through requireLogin, so nothing opens unless its
                        // lambda runs. The delete path also shows a confirmation dialog before
                        // deletePost is called.
                        this.requireLogin(context, {
                                            TitleDialog.show(TitleDialog.Builder(context).
                                        setTitle(context.resources.getString(R.string.dialog_delete_title))
                                        .setConfirmListener {
                                            // On success, deleteSuccess runs and then the menu
                                            // closes. On failure, the menu only closes, so the
                                            // caller gets no callback.
                                            model.deletePost(recommend?.postId ?: "", {
                                                deleteSuccess?.invoke()
                                                dialog.dismiss()
                                            }, {
                                                dialog.dismiss()
                                            })
                                        }, null)
                                })
                        } else {
                            this.requireLogin(context, {
                                // Inside the same login callback, the report dialog is opened
                                // first and this menu is dismissed right after it.
                                ReportDialog.show(ReportDialog.Builder(context).setReportType("1").setTargetId(recommend?.postId ?: ""), null)
                                dialog.dismiss()
                                    })

                        }
                    }
                    else -> {
                    }
                }
            }

            recyclerView.adapter = adapter

            dialog.setContentView(view)

            // window is nullable, so the layout settings below are skipped if it is absent.
            // Otherwise the sheet spans the full width, wraps its content height and sits at the
            // bottom with the AnimBottom animation.
            val window: Window? = dialog.window
            val lp: WindowManager.LayoutParams? = window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置窗口高度为包裹内容
            window?.setGravity(Gravity.BOTTOM)
            //设置窗口显示位置
            window?.setWindowAnimations(R.style.AnimBottom)
            //设置窗口动画

            return dialog
        }

        /**
         * Each setter stores its value and returns this so calls can be chained. The values only
         * take effect if set before create is called.
         */
        fun setShareClick(shareClick: () -> Unit): Builder {
            this.shareClick = shareClick
            return this
        }

        fun setRecommend(recommend: PostRecommend?): Builder {
            this.recommend = recommend
            return this
        }

        fun setUid(uid: String): Builder {
            this.uid = uid
            return this
        }

        fun setDeleteSuccess(deleteSuccess: () -> Unit): Builder {
            this.deleteSuccess = deleteSuccess
            return this
        }
    }
}
