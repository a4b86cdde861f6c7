/*
 * After a comment is published, inserts it at position 0, adds one to the comment count and
 * scrolls to the comments.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.request.CommentPublish

class CommentSubmitAction(private val activity: PostVideoActivity,private val request:CommentPublish) {
    fun execute(it: String) {
        activity.commentAdapter.addComment(it, request, 0, false)
        activity.viewModel.countLiveData.value = activity.viewModel.countLiveData.value?.plus(1)
        activity.scrollToComments()
    }
}
