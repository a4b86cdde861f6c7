/*
 * Sends a follow request for the post's author with the current follow state, or true when that
 * state is still null.
 */
package cc.zenrirex.redplay.ui.post

import android.widget.TextView
import cc.zenrirex.network.bean.PostRecommend

class ToggleLikeAction(private val activity: PostTextActivity, private val post: PostRecommend) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        activity.viewModel.userFollow(activity.viewModel.followState.value ?: true, post.uid)
    }
}
