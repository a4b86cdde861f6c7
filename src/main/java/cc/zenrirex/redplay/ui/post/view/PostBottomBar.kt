package cc.zenrirex.redplay.ui.post.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.util.CommonUtil2
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.R

/**
 * Bottom bar of a text post: the comment box, the comment count, collect and like, each showing the
 * post's count (or its label at zero) and state. Holds, per section (1 secret, 2 background, 3 reward,
 * 4 link), the count stat2Text gives.
 */
class PostBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var post: PostRecommend? = null
    private val stats = IntArray(5)

    val addCommentView = TextView(context).apply { setText(R.string.talk_comment_hint) }
    val commentView = TextView(context)
    val collectionView = TextView(context)
    val likeView = TextView(context)

    /** The comment box's action; collect and like get the tapped view. */
    var onComment: (() -> Unit)? = null
    var onCollect: ((TextView) -> Unit)? = null
    var onLike: ((TextView) -> Unit)? = null

    init {
        // side by side, each padded so their words stand apart
        val padding = (8 * resources.displayMetrics.density).toInt()
        for (view in listOf(addCommentView, commentView, collectionView, likeView)) {
            view.setPadding(padding, 0, padding, 0)
            addView(view)
        }
        addCommentView.setOnClickListener { onComment?.invoke() }
        collectionView.setOnClickListener { onCollect?.invoke(collectionView) }
        likeView.setOnClickListener { onLike?.invoke(likeView) }
        show()
    }

    fun setPost(post: PostRecommend) {
        this.post = post
        show()
    }

    fun setFabulous(fabulous: Boolean) {
        post?.isFabulousStat = fabulous
        show()
    }

    fun setCollection(collection: Boolean) {
        post?.isCollectionStat = collection
        show()
    }

    fun setRemainStat(post: PostRecommend) {
        stats[2] = if (post.isRemain) 1 else 0
    }

    fun setDashStat(post: PostRecommend) {
        stats[4] = if (post.isDash) 1 else 0
    }

    /** Runs [update] on the post's own stats, then shows its counts (the comment count follows the screen's). */
    fun setOwnStat(update: () -> Unit) {
        update()
        show()
    }

    fun stat2Text(type: Int) = stats.getOrElse(type) { 0 }.toString()

    private fun show() {
        val post = post
        commentView.text = count(post?.comments ?: 0L, R.string.user_content_comment)
        collectionView.text = count(post?.collections ?: 0L, R.string.user_content_collection)
        likeView.text = count(post?.fabulous ?: 0L, R.string.user_content_like)
        icon(commentView, R.mipmap.icon_comment_black)
        icon(collectionView, if (post?.isCollectionStat == true) R.mipmap.icon_collectioned else R.mipmap.icon_collection_black)
        icon(likeView, if (post?.isFabulousStat == true) R.mipmap.icon_liked else R.mipmap.icon_like_black)
        collectionView.isSelected = post?.isCollectionStat == true
        likeView.isSelected = post?.isFabulousStat == true
    }

    private fun count(count: Long, label: Int): String = if (count > 0L) CommonUtil2.formatCount(count) else context.getString(label)

    private fun icon(view: TextView, icon: Int) =
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, AppCompatResources.getDrawable(context, icon), null, null)
}
