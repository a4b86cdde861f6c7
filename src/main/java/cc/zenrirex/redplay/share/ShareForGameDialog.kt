/*
 * Builds and shows a bottom-anchored dialog for sharing a game tag, after first asking for the
 * storage permission group. requestAndShow runs the permission request and, once it is granted,
 * has the Builder create the dialog, keeping it in the companion's instance until it is dismissed.
 * The Builder should get its Tag through setTag before createDialog or share run, since both read
 * it. In the dialog, the first grid copies a text with an encoded deep link to the clipboard. The
 * second grid maps tapped positions to ShareType values that are handed to ShareHelper.
 */
package cc.zenrirex.redplay.share

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.ToastUtil
import app.util.getViewModelWithActivity
import app.share.ShareHelper
import app.share.ShareState
import app.nav.UserPrefs
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PostViewModel
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

class ShareForGameDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        /**
         * Set when a dialog is shown and cleared by that dialog's dismiss listener.
         */
        var instance: ShareForGameDialog? = null
        fun requestAndShow(
            dialogBuilder: Builder,
            onDismissListener: DialogInterface.OnDismissListener? = null
        ) {
            // The dialog is built only in onGranted, and on denial a toast is shown instead.
            AndPermission.with(dialogBuilder.activity)
                .runtime()
                .permission(
                    Permission.Group.STORAGE
                )
                .onGranted {
                    if (instance == null) {
                        instance = dialogBuilder.createDialog()
                        // The caller's listener runs first, then instance is cleared so that a
                        // later request builds a fresh dialog.
                        instance?.setOnDismissListener { dialog ->
                            onDismissListener?.onDismiss(dialog)
                            instance = null
                        }
                        instance?.show()
                    } else {
                        // A stale instance is dropped and the request runs again
                        instance = null
                        requestAndShow(dialogBuilder, onDismissListener)
                    }
                }
                .onDenied { _ ->
                    ToastUtil.instance.showToastText(
                        dialogBuilder.activity,
                        dialogBuilder.activity.getString(R.string.permission_storage_denied)
                    )
                }
                .start()
        }
    }

    /**
     * Holds the activity and tag for one share, with the activity serving as inflater source,
     * ViewModel owner and clipboard context.
     */
    class Builder constructor(val activity: FragmentActivity) {
        private var tag: Tag? = null
        private var callback: (() -> Unit)? = null
        /**
         * Builds the copy text from a fixed lead-in, the Base64 form of the deep link between
         * arrow marks, the tag's shareLabelUrl and a closing prompt. It then puts the text on the
         * clipboard and also stores it through UserPrefs.setCopyInfo.
         */
        fun share() {
            val stringBuilder = StringBuilder()
            val text = stringBuilder.append("快来康康！\n↑").append(
                Base64.encode("gcapp://game?id=${tag?.id}".replace("\n", "").toByteArray(), 0).decodeToString().replace("\n", "")
            ).append("↑\n")
                .append(tag?.shareLabelUrl)
                .append("，复制本条信息，打开【星游】App查看精彩内容！").toString()
            CommonUtil2.copyToClipboard(activity, text)
            UserPrefs.setCopyInfo(activity, text)
        }

        fun createDialog(): ShareForGameDialog {
            val inflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = ShareForGameDialog(activity, R.style.Dialog)
            val view = inflater.inflate(R.layout.layout_share, null)
            dialog.setContentView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // Tapping the outer main view closes the dialog. The empty listener makes bg_view
            // clickable, so taps on it are consumed there and do not dismiss.
            view.findViewById<View>(R.id.main).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.bg_view).setOnClickListener {

            }

            val viewModel =
                ViewModelProvider(activity).getViewModelWithActivity(PostViewModel::class.java, activity)
            val shareRecycleView1 = view.findViewById<RecyclerView>(R.id.recycle_view1)
            val shareRecycleView2 = view.findViewById<RecyclerView>(R.id.recycle_view2)
            val line2 = view.findViewById<View>(R.id.line2)
            // The second grid and its divider are made visible here, since this dialog fills that
            // grid below.
            shareRecycleView2.visibility = View.VISIBLE
            line2.visibility = View.VISIBLE

            view.findViewById<TextView>(R.id.goto_view).text =
                activity.resources.getText(R.string.more_action)

            view.findViewById<View>(R.id.cancel_view).setOnClickListener {
                dialog.dismiss()
            }

            val shareAdapter = ShareAdapter(activity)
            val shareAdapter1 = ShareAdapter(activity)

            // The first grid gets a single entry, and its label array is read with the same index
            // as the icon array, so both must stay in the same order.
            intArrayOf(
                R.drawable.share_copy_link
            ).forEachIndexed { index, i ->
                val shareState = ShareState()
                shareState.code = i
                shareState.label =
                    arrayOf(activity.resources.getText(R.string.share_copy_link).toString())[index]
                shareAdapter.items.add(shareState)
            }

            // Position 0 is the copy-link tile and runs share(), while any other position does
            // nothing.
            shareAdapter.callBack = {
                when (it) {
                    0 -> {
                        //copy
                        share()
                    }
                    else -> {
                    }
                }
            }

            // Icons and labels are paired by index, so QQ, Qzone, WeChat and friends land at
            // positions 0 to 3, which the callback below relies on.
            intArrayOf(
                R.mipmap.icon_share_qq,
                R.mipmap.icon_share_qqzone,
                R.mipmap.icon_share_wechat,
                R.mipmap.icon_share_friends,
            ).forEachIndexed { index, i ->
                val shareState = ShareState()
                shareState.code = i
                shareState.label = arrayOf(
                    activity.resources.getText(R.string.share_qq).toString(),
                    activity.resources.getText(R.string.share_qqzone).toString(),
                    activity.resources.getText(R.string.share_wechat).toString(),
                    activity.resources.getText(R.string.share_friends).toString(),
                    activity.resources.getText(R.string.share_weibo).toString()
                )[index]
                shareAdapter1.items.add(shareState)
            }

            // Runs the builder's callback first, then shares the tag's shareLabelUrl with a text
            // naming the tag, passing labelUrl or an empty string as the fourth argument. For
            // example, a tap at position 2 selects ShareType.WEXIN.
            shareAdapter1.callBack = {
                callback?.invoke()
                try {
                    val url = tag?.shareLabelUrl
                    val text = "这里有关于[${tag?.name}]的所有作品，快来观看吧~"
                    // Positions outside 0 to 3 yield null, and that null is still passed on to
                    // shareContent.
                    val shareType: ShareType? = when (it) {
                        0 -> {
                            //qq
                            ShareType.QQ
                        }
                        1 -> {
                            //qqzone
                            ShareType.QQZONE
                        }
                        2 -> {
                            //wechat
                            ShareType.WEXIN
                        }
                        3 -> {
                            //fricends
                            ShareType.FRIENDS
                        }
                        4 -> {
                            //weibo
                            null
                        }
                        else -> null
                    }
                    ShareHelper.INSTANCE.shareContent(activity, url, text, "", tag?.labelUrl ?: "", "", shareType)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            shareRecycleView1.adapter = shareAdapter
            shareRecycleView2.adapter = shareAdapter1


            dialog.setContentView(view)
            // The window spans the full width, wraps its height to the content, sits at the bottom
            // of the screen and uses AnimBottom for its animations. Each step is skipped when the
            // dialog has no window.
            val window = dialog.window
            val params = window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)

            return dialog
        }

        /**
         * Returns the builder so calls can be chained. A null tag is accepted, and then the id and
         * URLs read from it are null.
         */
        fun setTag(type: Tag?): Builder {
            this.tag = type
            return this
        }

    }
}
