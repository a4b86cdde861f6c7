/*
 * Builds a comment request for the current post and shows the text dialog; confirming the dialog
 * runs PublishCommentAction with this same request.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.redplay.view.EditTextDialog

class ShowCommentDialogAction(private val activity: PostTextActivity) : () -> Unit {
    override fun invoke() {
        // If the post data is missing, the post id and topic id are empty and the post type is 0.
        val request = CommentPublish().apply {
            postId = activity.viewModel.recommendLiveData.value?.postId ?: ""
            postTopicId = activity.viewModel.recommendLiveData.value?.topicId ?: ""
            postType = activity.viewModel.recommendLiveData.value?.contentType ?: 0
        }
        EditTextDialog.show(
            EditTextDialog.Builder(activity)
                .setComment(request)
                .setConfirmListener(PublishCommentAction(activity, request))
        )
    }
}
