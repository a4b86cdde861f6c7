/*
 * After a comment from the adapter's edit callback is published, adds it at the stored position
 * and raises the count by one.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.request.CommentPublish

class RepeatCommentAction(private val activity: PostVideoActivity,private val request:CommentPublish,private val position:Int,private val child:Boolean) {
    fun execute(it: String) {
        activity.commentAdapter.addComment(it, request, position, child)
        activity.viewModel.countLiveData.value = activity.viewModel.countLiveData.value?.plus(1)
    }
}
