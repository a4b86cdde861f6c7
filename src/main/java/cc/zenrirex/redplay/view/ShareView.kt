/*
 * Horizontal row of share buttons for one post: four of them hand the post's URL, title, text and
 * first media URL to ShareHelper with a ShareType, and the copy-link button puts generated share
 * text on the clipboard. The host sets post before clicks matter and can set userShare to learn
 * which post id is being shared.
 */
package cc.zenrirex.redplay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.util.CommonUtil2
import app.util.ToastUtil
import app.util.click
import app.nav.UserPrefs
import app.ui.binding.ShareViewBinding
import app.share.ShareHelper
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareType

class ShareView : ConstraintLayout {

    /**
     * Invoked with the post id before every platform share, even if the share then fails;
     * copy-link does not call it.
     */
    var userShare: ((String?) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private var binding: ShareViewBinding? = null

    var post: PostRecommend? = null

    private fun share() {
        // A post whose topicVisible is "0" shows a toast and copies nothing; a null post takes the
        // copy branch with null share text.
        if (post?.topicVisible == "0") {
            ToastUtil.instance.showToastRes(context, R.string.topic_visible)
        } else {
            val shareText = post?.buildShareText()
            CommonUtil2.copyToClipboard(context, shareText)
            UserPrefs.setCopyInfo(context, shareText)
        }
    }

    fun initView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        // Passing true for attachToRoot adds the inflated layout directly as children of this
        // view.
        binding = ShareViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.qq?.click {
            shareTo(ShareType.QQ)
        }
        binding?.qzone?.click {
            shareTo(ShareType.QQZONE)
        }
        binding?.wechat?.click {
            shareTo(ShareType.WEXIN)
        }
        binding?.friends?.click {
            shareTo(ShareType.FRIENDS)
        }
        binding?.copyLink?.click {
            share()
        }
    }

    private fun shareTo(shareType: ShareType) {
        try {
            userShare?.invoke(post?.postId)
            // Throws if the view's context is not a FragmentActivity; the catch then swallows it
            // after userShare has already run.
            val activity = context as FragmentActivity
            ShareHelper.INSTANCE.shareContent(
                activity,
                post?.postUrl,
                post?.postTitle,
                post?.plainContent,
                post?.firstMediaUrl,
                null,
                shareType
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
