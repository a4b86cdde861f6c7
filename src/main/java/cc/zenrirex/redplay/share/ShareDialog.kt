/*
 * Builds and shows a bottom-sheet dialog for a post or a user profile, with an action row
 * (recycle_view1) and a share-target row (recycle_view2). Callers set up a ShareDialog.Builder
 * with a mode, uid, recommend and callbacks, then either call create() directly or go through
 * requestStoragePermission, which shows the dialog only after the storage permission group is
 * granted and keeps one shown dialog referenced in currentDialog. create() fills two ShareAdapter
 * lists with ShareState items and maps each tapped position back to an action by index, so item
 * order and the callback's index branches must change together. Many actions run inside
 * requireLogin and use the PostViewModel, ReportViewModel and BlackListViewModel obtained from the
 * activity.
 */
package cc.zenrirex.redplay.share

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.login.helpers.requireLogin
import app.nav.UserPrefs
import app.profile.viewmodel.BlackListViewModel
import androidx.recyclerview.widget.RecyclerView
import app.share.ShareHelper
import app.share.ShareState
import app.util.CommonUtil2
import app.util.ToastUtil
import app.util.dismissQuietly
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.ReportViewModel
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.view.ReportDialog
import cc.zenrirex.redplay.view.TitleDialog
import com.tendcloud.tenddata.TCAgent
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import java.util.HashMap

/**
 * 分享对话框
 */
class ShareDialog(@NonNull context: Context, @StyleRes themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Static state and entry points shared by every ShareDialog opened through the permission
     * flow.
     */
    companion object {

        /**
         * The dialog last shown by onPermissionGranted. It is cleared in onDialogDismiss only when
         * that same instance is dismissed, or in the else branch before the permission is
         * requested again.
         */
        private var currentDialog: ShareDialog? = null
        @SuppressLint("NewApi")
        fun requestStoragePermission(builder: Builder, listener: DialogInterface.OnDismissListener?) {
            // Requests the storage group at runtime from the builder's activity. A grant leads to
            // onPermissionGranted and a denial leads to onPermissionDenied, so this path builds a
            // dialog only after a grant.
            AndPermission.with(builder.context).runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted { onPermissionGranted(builder, listener, it) }
                .onDenied { p -> onPermissionDenied(builder, p) }
                .start()
        }

        private fun onPermissionGranted(builder: Builder, listener: DialogInterface.OnDismissListener?, p:MutableList<String>) {
            // Only one dialog is opened per grant. If a reference is still held, that dialog is
            // dismissed and dropped and the request runs again, which then lands in this branch
            // and builds a new dialog.
            if (currentDialog == null) {
                currentDialog = builder.create()
                currentDialog?.setOnDismissListener { onDialogDismiss(listener, it) }
                currentDialog?.show()
            } else {
                currentDialog?.dismissQuietly()
                currentDialog = null
                Companion.requestStoragePermission(builder, listener)
            }
        }

        /**
         * Shows the storage-denied string as a toast, and no dialog is created on this path.
         */
        private fun onPermissionDenied(builder: Builder, p:MutableList<String>) {
            ToastUtil.instance.showToastText(builder.context, builder.context.getString(R.string.permission_storage_denied))
        }

        /**
         * Passes the dismiss to the caller first, then compares by identity so that dismissing an
         * older dialog does not clear the reference to a newer one shown since.
         */
        private fun onDialogDismiss(listener: DialogInterface.OnDismissListener?, dialogInterface: DialogInterface) {
            listener?.onDismiss(dialogInterface)
            if (currentDialog === dialogInterface) currentDialog = null
        }
    }


    /**
     * Setters chain by returning this. mode, uid, showPost and recommend's status shape the item
     * lists when create() runs. The callback fields and recommend are read again at tap time, so
     * later changes to them still reach a dialog already built.
     */
    class Builder(val context: FragmentActivity) {

        /**
         * A value of 1 selects the profile layout: block, black box and report actions, with the
         * share-target row and its divider hidden. Any other value gives the post layout.
         */
        private var mode = 0

        private var recommend: PostRecommend? = null

        private var onEditClick: (() -> Unit)? = null

        private var onDeleteSuccess: (() -> Unit)? = null

        /**
         * create() compares this with the logged-in user's id to decide whether the own-post
         * actions are shown. In mode 1 it is the target of shield, block and report.
         */
        private var uid: String = ""

        /**
         * When true, a post item is put first in the share-target row, which shifts every platform
         * position by one in adapter2's callback.
         */
        private var showPost: Boolean = false
        /**
         * Receives true when a visibility change leaves the post at status 5, and false when it
         * leaves it at status 1.
         */
        private var onlySeeStatusListener : ((isOnlySelf:Boolean)->Unit)? = null

        fun setMode(mode: Int): Builder {
            this.mode = mode
            return this
        }

        fun setUid(uid: String): Builder {
            this.uid = uid
            return this
        }

        fun setOnDeleteSuccess(deleteSuccess:  () -> Unit): Builder {
            this.onDeleteSuccess = deleteSuccess
            return this
        }

        fun setOnEditClick(editClick:  () -> Unit): Builder {
            this.onEditClick = editClick
            return this
        }

        fun setShowPost(showPost:Boolean): Builder {
            this.showPost = showPost
            return this
        }

        fun setOnlySeeStatusListener(onlySeeStatus: (isOnlySelf: Boolean) -> Unit): Builder {
            this.onlySeeStatusListener = onlySeeStatus
            return this
        }

        fun setRecommend(recommend: PostRecommend?): Builder {
            this.recommend = recommend
            return this
        }

        fun setOnShareClick(shareClick: () -> Unit): Builder {
            this.onShareClick = shareClick
            return this
        }

        fun setOnSharePost(sharePost: () -> Unit): Builder {
            this.onSharePost = sharePost
            return this
        }

        /**
         * Both are read only when a share-target item is tapped. onShareClick fires for any tap
         * that passes the topicVisible check, while onSharePost fires only for position 0 when
         * showPost is set.
         */
        private var onShareClick: (() -> Unit)? = null
        private var onSharePost: (() -> Unit)? = null

        @SuppressLint("NewApi")
        private fun copyLink() {
            // A topicVisible of "0" blocks copying with a toast. adapter2's callback runs the same
            // check before sharing.
            if (recommend?.topicVisible == "0") {
                ToastUtil.instance.showToastRes(context, R.string.topic_visible)
                return
            }
            // The clipboard text and the copy info saved in UserPrefs both come from this one
            // buildShareText result.
            val copyText = recommend?.buildShareText()
            CommonUtil2.copyToClipboard(context, copyText)
            UserPrefs.setCopyInfo(context, copyText)
        }

        /**
         * Builds a new dialog on each call but does not show it, so callers call show()
         * themselves, as onPermissionGranted does.
         */
        @SuppressLint("NewApi")
        fun create(): ShareDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = ShareDialog(context, R.style.Dialog)
            val root = inflater.inflate(R.layout.layout_share, null)
            dialog.setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            // Tapping the full-screen area around the sheet dismisses the dialog, while bg_view
            // takes taps on the sheet itself.
            root.findViewById<View>(R.id.main).setOnClickListener {
                dialog.dismiss()
            }
            root.findViewById<View>(R.id.bg_view).setOnClickListener {
                //拦截点击，避免关闭对话框
            }
            // Obtained through the activity's ViewModelProvider. The callbacks below use them for
            // the visibility, delete, shield, block and share requests.
            val postViewModel = ViewModelProvider(context)
                .getViewModelWithActivity(PostViewModel::class.java, context)
            val reportViewModel =ViewModelProvider(context)
                .getViewModelWithActivity(ReportViewModel::class.java, context)

            val blackListViewModel =ViewModelProvider(context)
                .getViewModelWithActivity(BlackListViewModel::class.java, context)
            val recycleView1 = root.findViewById<RecyclerView>(R.id.recycle_view1)
            val recycleView2 = root.findViewById<RecyclerView>(R.id.recycle_view2)
            val line2 = root.findViewById<View>(R.id.line2)
            // In mode 1 the second row and its divider stay hidden and the heading text changes to
            // more_action.
            if (mode != 1) {
                recycleView2.visibility = View.VISIBLE
                line2.visibility = View.VISIBLE
            } else {
                recycleView2.visibility = View.GONE
                line2.visibility = View.GONE
            }
            if (mode == 1) {
                root.findViewById<TextView>(R.id.goto_view).text=context.resources.getText(R.string.more_action)
                recycleView2.visibility = View.GONE
                line2.visibility = View.GONE
            }

            root.findViewById<View>(R.id.cancel_view).setOnClickListener { dialog.dismiss() }

            // adapter feeds the action row and adapter2 the share targets. Each ShareState's code
            // is set to a drawable or mipmap id and its label to the matching text.
            val adapter = ShareAdapter(context)
            val adapter2 = ShareAdapter(context)
            //分享的图标
            val icons = intArrayOf(
                    R.drawable.share_copy_link,
                    R.drawable.share_none_interest,
                    R.drawable.share_report)
            //分享的标签
            val labels = arrayOf(context.resources.getText(R.string.share_copy_link).toString(), context.resources.getText(R.string.share_none_interest).toString(),
                    context.resources.getText(R.string.share_report).toString())
            //个人详情页图标
            val profileIcons = intArrayOf(R.drawable.share_block,
                    R.drawable.share_black_box, R.drawable.share_report)
                //个人详情页标签
            val profileLabels = arrayOf(context.resources.getText(R.string.share_block).toString(),
                    context.resources.getText(R.string.share_black_box).toString(),
                    context.resources.getText(R.string.share_report).toString())

            //个人页分享图标
            val app_icons = intArrayOf(R.drawable.share_edit,
                R.drawable.share_copy_link,
                if (recommend?.status == 5) R.drawable.share_lock else R.drawable.share_open,
                R.drawable.share_delete)
            //个人页分享标签
            val app_labels = ArrayList<String>()
            // Labels are added in the same order as app_icons, so index i in both describes one
            // item. The third entry shows lock for status 5 and open for any other status.
            app_labels.add(context.resources.getText(R.string.share_edit).toString())
            app_labels.add(context.resources.getText(R.string.share_copy_link).toString())
            app_labels.add(context.resources.getText(if (recommend?.status == 5) R.string.share_lock else R.string.share_open).toString())
            app_labels.add(context.resources.getText(R.string.share_delete).toString())

            // isSelf selects the own-post action list. personCheckPassed (personCheckStatus 1)
            // decides whether edit and visibility are included.
            val isSelf = uid == UserPrefs.getUserIdString(context)
            val personCheckPassed = recommend?.personCheckStatus == 1

            // The list filled here fixes what each position means in the callback. Own posts with
            // personCheckPassed get edit 0, copy 1, visibility 2 and delete 3. Without it, indexes
            // 0 and 2 are skipped, leaving copy 0 and delete 1.
            if (mode == 1) {
                profileIcons.forEachIndexed { index, icon ->
                    val shareState = ShareState()
                    shareState.code = icon
                    shareState.label = profileLabels[index]
                    adapter.items.add(shareState)
                }
            }else if(isSelf) {
                app_icons.forEachIndexed { index, icon ->
                    if(index == 0 || index == 2){
                        //只有身份认证通过，才显示编辑和可见状态
                        if (personCheckPassed) {
                            val shareState = ShareState()
                            shareState.code = icon
                            shareState.label = app_labels[index]
                            adapter.items.add(shareState)
                        }
                    }else{
                        val shareState = ShareState()
                        shareState.code = icon
                        shareState.label = app_labels[index]
                        adapter.items.add(shareState)
                    }
                }
            } else {
                icons.forEachIndexed { index, icon ->
                    val shareState = ShareState()
                    shareState.code = icon
                    shareState.label = labels[index]
                    adapter.items.add(shareState)
                }
            }
            // Dispatches on the tapped position using the same mode, isSelf and personCheckPassed
            // values that built the list, so the two stay in step. For example, with
            // personCheckPassed false, position 1 is delete, not copy.
            adapter.callBack = {
                if (mode != 1) {
                    if (isSelf) {
                        // "编辑和分享" ,复制,可见性,删除
                        if(it == 0 && personCheckPassed){
                            // Edit runs the caller's onEditClick and then dismisses.
                            requireLogin(context) {
                                onEditClick?.let { click -> click.invoke() }
                                dialog.dismiss()
                            }
                        }else if((it == 1 && personCheckPassed) || (it == 0 && !personCheckPassed)){
                            copyLink()
                        }else if(it == 2 && personCheckPassed){
                            // Status 5 is the locked state. Example: status 5 gives toPublic true,
                            // so reportPost gets false. On success item 2 becomes share_open,
                            // status becomes 1 and the listener gets false.
                            requireLogin(context) {
                                //公开更改状态
                                val toPublic = recommend?.status == 5
                                postViewModel.reportPost(recommend?.postId?:"",!toPublic,success = {
                                    if (2 < adapter.items.size) {
                                        // Item 2 is replaced with a new ShareState and only that
                                        // row is redrawn. The size check skips this when the list
                                        // has no third item.
                                        val shareState = ShareState()
                                        shareState.code =
                                            if (toPublic) R.drawable.share_open else R.drawable.share_lock
                                        shareState.label = context.resources.getText(
                                            if (toPublic)
                                                R.string.share_open else R.string.share_lock
                                        ).toString()
                                        adapter.items[2] = shareState
                                        adapter.notifyItemChanged(2)
                                    }
                                    recommend?.status = if (toPublic) 1 else 5
                                    onlySeeStatusListener?.invoke(!toPublic)
                                },error = {
                                    ToastUtil.instance.showToastText(context, it.responseMessage)
                                })
                            }
                        }else if((it == 3 && personCheckPassed) || (it == 1 && !personCheckPassed)){
                            //删除动态
                            requireLogin(context) {
                                // Deletion waits for confirmation in TitleDialog. On success the
                                // caller's onDeleteSuccess runs before the dialog is dismissed,
                                // while an error only dismisses.
                                TitleDialog.show(
                                    TitleDialog.Builder(context)
                                        .setTitle(context.resources.getString(R.string.dialog_delete_title))
                                        .setConfirmListener {
                                            postViewModel.deletePost(
                                                recommend?.postId ?: "",
                                                success = {
                                                    onDeleteSuccess?.let { c -> c.invoke() }
                                                    dialog.dismiss()
                                                },
                                                onError = {
                                                    dialog.dismiss()
                                                })
                                    }, null
                                )
                            }
                        }
                    } else {
                        // For another user's post, position 0 copies, 1 shows a toast and
                        // dismisses, and 2 opens a post report with type "1" and the post id.
                        if (it == 0) {
                            copyLink()
                        } else if (it == 1) {
                            //反馈
                            ToastUtil.instance.showToastText(context,"反馈成功")
                            dialog.dismiss()
                        } else if (it == 2) {
                            //对 帖子进行举报
                            requireLogin(context) {
                                ReportDialog.show(
                                    ReportDialog.Builder(context)
                                        .setReportType("1")
                                        .setTargetId(recommend?.postId?: ""),null)
                                dialog.dismiss()
                            }
                        }
                    }
                } else {
                    // In profile mode, position 0 shields uid with "1", 1 calls toggleBlock with
                    // false for uid, and 2 opens a user report with type "2". The first two
                    // dismiss only from their result callbacks.
                    if (it == 0) {
                        requireLogin(context) {
                            reportViewModel.shieldUser(uid,"1"){
                                dialog.dismiss()
                            }
                        }
                    } else if (it == 1) {
                        requireLogin(context) {
                            blackListViewModel.toggleBlock(false,uid) {
                                ToastUtil.instance.showToastText(context,"拉黑成功")
                                dialog.dismiss()
                            }
                        }
                    } else if (it == 2) {
                        requireLogin(context) {
                            //对 用户进行举报
                            ReportDialog.show(
                                ReportDialog.Builder(context)
                                    .setReportType("2").setTargetId(uid),null)
                            dialog.dismiss()
                        }
                    }
                }
            }

            // These four platform icons are in the same order as the ShareType mapping in
            // adapter2's callback, positions 0 to 3.
            val icon2 = intArrayOf(R.mipmap.icon_share_qq,
                R.mipmap.icon_share_qqzone,
                R.mipmap.icon_share_wechat,
                R.mipmap.icon_share_friends)
            val labels2 =
                arrayOf(context.resources.getText(R.string.share_qq).toString(),
                    context.resources.getText(R.string.share_qqzone).toString(),
                    context.resources.getText(R.string.share_wechat).toString(),
                    context.resources.getText(R.string.share_friends).toString(),
                    context.resources.getText(R.string.share_weibo).toString())

            // Added before the platforms, so the post entry is position 0 whenever showPost is
            // true.
            if(showPost){
                val shareState = ShareState()
                shareState.code = R.mipmap.icon_share_post
                shareState.label = context.resources.getText(R.string.share_post).toString()
                adapter2.items.add(shareState)

            }

            icon2.forEachIndexed { index, i ->
                val shareState = ShareState()
                shareState.code = i
                shareState.label = labels2[index]
                adapter2.items.add(shareState)
            }

            // Each tap first checks topicVisible as copyLink does. Only when it is not "0" does
            // the code log the event, run onShareClick, call blockUser with the post id and go on
            // to share.
            adapter2.callBack = {
                if(recommend?.topicVisible == "0") {
                    ToastUtil.instance.showToastRes(context, R.string.topic_visible)
                }else{

                    // hasVideo() true gives the first type. A false result or a null recommend
                    // falls to the second through the elvis default.
                    var type = ""
                    if(recommend?.hasVideo()?: false){
                        type = "视频"
                    }else{
                        type = "图文"
                    }
                    TCAgent.onEvent(context, "分享", "分享", HashMap<String, Any>().apply { put("type", type) });
                    onShareClick?.invoke()
                    postViewModel.blockUser(recommend?.postId)
                    // With showPost, position 0 runs onSharePost and then still goes on to the
                    // shareContent call below.
                    if(showPost){
                        if(recommend?.topicVisible == "0") {
                            ToastUtil.instance.showToastRes(context, R.string.topic_visible)
                        }else {
                            if (it == 0) {
                                onSharePost?.invoke()
                            }
                        }
                    }

                    try {
                        val shareUrl = recommend?.postUrl
                        val shareTitle = recommend?.postTitle
                        val shareContent = recommend?.plainContent
                        val shareImageUrl = recommend?.firstMediaUrl
                        var newIt = it
                        // When the post item is shown the position is shifted down by one. For example,
                        // tap 1 becomes 0, which is QQ. Without the shift, positions map directly.
                        if (showPost) {
                            newIt -= 1
                        }
                        // After the shift, positions outside 0 to 3 give a null type. With
                        // showPost, tapping the post entry becomes -1 and reaches shareContent
                        // with a null type.
                        val shareType = when (newIt) {
                            0 -> ShareType.QQ
                            1 -> ShareType.QQZONE
                            2 -> ShareType.WEXIN
                            3 -> ShareType.FRIENDS
                            else -> null
                        }
                        // The URL, title, content and image come from recommend and are null when
                        // no recommend was set. An exception thrown here is printed, and the
                        // dialog stays open.
                        ShareHelper.INSTANCE.shareContent(
                            context,
                            shareUrl,
                            shareTitle,
                            shareContent,
                            shareImageUrl,
                            "",
                            shareType
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // The adapters are attached only after both item lists are complete.
            recycleView1.adapter = adapter
            recycleView2.adapter = adapter2
            dialog.setContentView(root)
            // The window is set to full width and content height, placed at the bottom and given
            // the AnimBottom window animation.
            val window = dialog.window
            val params = window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            return dialog

        }

    }


}
