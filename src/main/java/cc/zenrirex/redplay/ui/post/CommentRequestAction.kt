/*
 * Publishes a confirmed comment through the view model and ignores null input; CommentSubmitAction
 * handles the result.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.request.CommentPublish

class CommentRequestAction(private val activity: PostVideoActivity,private val request:CommentPublish) {
    fun execute(publish: CommentPublish?) {
        if (publish != null) {
            activity.viewModel.publishComment(publish,CommentSubmitAction(activity,request)::execute)
        }
    }
}
