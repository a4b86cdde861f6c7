/*
 * Sends the comment confirmed in the dialog, and after it is published passes the new id to
 * AddCommentAction.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.request.CommentPublish

class PublishCommentAction(private val activity: PostTextActivity, private val request: CommentPublish) : (CommentPublish?) -> Unit {
    override fun invoke(publish: CommentPublish?) {
        // A null comment sends nothing.
        publish?.let {
            // The inserted list entry is built from the constructor's request, not from the
            // comment that was sent.
            activity.viewModel.publishComment(it, AddCommentAction(activity, request))
        }
    }
}
