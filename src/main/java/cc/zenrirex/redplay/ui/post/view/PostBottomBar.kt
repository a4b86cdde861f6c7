package cc.zenrirex.redplay.ui.post.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cc.zenrirex.network.bean.PostRecommend

/**
 * Bottom bar of a text post: holds the post and, per section (1 secret, 2 background, 3 reward,
 * 4 link), the count stat2Text gives.
 */
class PostBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var post: PostRecommend? = null
    private val stats = IntArray(5)

    fun setPost(post: PostRecommend) {
        this.post = post
    }

    fun setFabulous(fabulous: Boolean) {
        post?.isFabulousStat = fabulous
    }

    fun setRemainStat(post: PostRecommend) {
        stats[2] = if (post.isRemain) 1 else 0
    }

    fun setDashStat(post: PostRecommend) {
        stats[4] = if (post.isDash) 1 else 0
    }

    fun setOwnStat(update: () -> Unit) = update()

    fun stat2Text(type: Int) = stats.getOrElse(type) { 0 }.toString()
}
