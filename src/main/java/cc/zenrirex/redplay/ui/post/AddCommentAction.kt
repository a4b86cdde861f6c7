package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.request.CommentPublish

class AddCommentAction(private val activity: PostTextActivity, private val request: CommentPublish) : (String) -> Unit {
    override fun invoke(id: String) {
        // 评论发布成功后插入列表并更新评论数
        activity.commentAdapter.addComment(id, request, 0, false)
        // If the count is still null, null is set rather than 1.
        activity.viewModel.countLiveData.value = activity.viewModel.countLiveData.value?.plus(1)
        activity.viewModel.loadSecretAttach(activity.viewModel.recommendLiveData.value?.postId)
        activity.runScrollToComment()
    }
}
