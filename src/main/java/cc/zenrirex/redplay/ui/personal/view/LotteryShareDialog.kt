/*
 * Builds and shows a full-screen share panel for a lottery win. Builder collects a title and a
 * LotteryDetail, and create() inflates the layout, fills a ShareAdapter with four share targets
 * and copies the share text to the clipboard and to UserPrefs. The companion show() keeps at most
 * one panel open at a time through the shared current field, replacing any panel that is already
 * open. Call setTitle and setDetail before create or show, because create reads both values only
 * once.
 */
package cc.zenrirex.redplay.ui.personal.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import app.nav.UserPrefs
import app.share.ShareHelper
import app.share.ShareState
import app.ui.binding.LotteryShareDialogBinding
import app.util.CommonUtil2

import app.util.dismissQuietly
import cc.zenrirex.network.bean.LotteryDetail
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareAdapter
import cc.zenrirex.redplay.share.ShareType

/**
 * 我的-中奖-分享面板
 */
class LotteryShareDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    /**
     * Tracks the one open panel; only show() and the dismiss listener it installs write this
     * field.
     */
    companion object {
        private var current: LotteryShareDialog? = null

        /**
         * If a panel is already tracked, it is dismissed with dismissQuietly and current is
         * cleared before show recurses once. The recursive call then sees current == null and
         * takes the create branch.
         */
        fun show(
            builder: Builder,
            onDismissListener: DialogInterface.OnDismissListener? = null
        ) {
            if (current == null) {
                current = builder.create()
                current?.setOnDismissListener {
                    onDismissListener?.onDismiss(it)
                    // The identity check stops a late dismiss of a replaced panel from clearing
                    // current once current already points at a newer panel.
                    if (current === it) current = null
                }
                current?.show()
            } else {
                current?.dismissQuietly()
                current = null
                show(builder, onDismissListener)
            }
        }
    }

    /**
     * The fields are read only when create runs, so changing them afterwards does not update a
     * dialog that is already built.
     */
    class Builder(val activity: FragmentActivity) {
        private var title: String? = null
        private var detail: LotteryDetail? = null

        fun create(): LotteryShareDialog {
            val dialog = LotteryShareDialog(this.activity, R.style.Dialog)
            val binding = LotteryShareDialogBinding.inflate(LayoutInflater.from(this.activity))
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
            binding.userClose.setOnClickListener { onCloseClick(dialog, it) }
            binding.contentLayout.setOnClickListener { onCancelClick(dialog, it) }
            binding.bgView.setOnClickListener { onEmptyClick(it) }
            binding.codeView.text = this.title
            val adapter = ShareAdapter(this.activity)
            // The adapter index arrives as it; indexes 0 to 3 follow the same order as ids and
            // names below, and any other index passes a null ShareType. The share text is rebuilt
            // on each tap from the current title and detail.
            adapter.callBack = {
                ShareHelper.INSTANCE.shareContent(
                    this.activity,
                    null,
                    null,
                    this.detail?.buildShareText(this.title),
                    null,
                    null,
                    when (it) {
                        0 -> ShareType.QQ
                        1 -> ShareType.QQZONE
                        2 -> ShareType.WEXIN
                        3 -> ShareType.FRIENDS
                        else -> null
                    }
                )
            }
            val ids = intArrayOf(
                R.mipmap.icon_share_qq,
                R.mipmap.icon_share_qqzone,
                R.mipmap.icon_share_wechat,
                R.mipmap.icon_share_friends
            )
            val names =
                arrayOfNulls<String>(4)
            names[0] = this.activity.resources.getText(R.string.share_qq).toString()
            names[1] = this.activity.resources.getText(R.string.share_qqzone).toString()
            names[2] = this.activity.resources.getText(R.string.share_wechat).toString()
            names[3] = this.activity.resources.getText(R.string.share_friends).toString()
            // i and j advance together, so names[j] is always the label for ids[i]. For example,
            // index 2 pairs icon_share_wechat with share_wechat, and both arrays hold four
            // entries.
            var i = 0
            val len = ids.size
            var j = 0
            while (i < len) {
                val resId = ids[i]
                val state = ShareState()
                state.code = resId
                state.label = names[j]
                adapter.items.add(state)
                ++j
                i++
            }
            binding.shareView.adapter = adapter
            val shareText = this.detail?.buildShareText(this.title)
            // This runs on every create, before the panel is shown, so the text reaches the
            // clipboard and UserPrefs even if no target is picked. A null detail yields a null
            // text, which is passed to both calls.
            CommonUtil2.copyToClipboard(this.activity, shareText)
            UserPrefs.setCopyInfo(this.activity, shareText)
            dialog.setContentView(binding.root)
            dialog.window?.let {
                val params: WindowManager.LayoutParams? = it.attributes
                // -1 is MATCH_PARENT, so the window fills the screen in both directions.
                params?.width = -1
                params?.height = -1
                it.setGravity(Gravity.CENTER)
                it.setWindowAnimations(R.style.Popup_Animation_Alpha)
            }
            return dialog
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setDetail(detail: LotteryDetail?): Builder {
            this.detail = detail
            return this
        }

        companion object {

            private fun onCloseClick(dialog: LotteryShareDialog, view: View) {
                dialog.dismiss()
            }

            /**
             * A tap on contentLayout dismisses the panel in the same way as the close button.
             */
            private fun onCancelClick(dialog: LotteryShareDialog, view: View) {
                dialog.dismiss()
            }

            /**
             * This is a no-op. Because a click listener is set, bgView becomes clickable, so taps
             * on it are handled there and have no effect.
             */
            private fun onEmptyClick(view: View) {

            }
        }
    }
}
