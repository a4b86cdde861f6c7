/*
 * Logs an analytics event when a recommended post is tapped; the tapped item itself is not used.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.bean.PostRecommend
import com.tendcloud.tenddata.TCAgent

class RecommendClickAction(private val activity: PostTextActivity) : (PostRecommend) -> Unit {
    override fun invoke(recommend: PostRecommend) {
        TCAgent.onEvent(activity, "文章-推荐文章")
    }
}
