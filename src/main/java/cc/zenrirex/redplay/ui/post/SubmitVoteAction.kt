/*
 * Sends the user's vote for the current post, or shows a prompt when no option is selected.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.request.UploadPostVoteRequest
import app.publish.adapter.VoteOptionsAdapter
import kotlin.jvm.internal.Ref

/**
 * The adapter is read from the shared Ref on each call, so the action always uses the adapter the
 * Ref holds at that moment.
 */
class SubmitVoteAction(private val votePostTextAdapter: Ref.ObjectRef<VoteOptionsAdapter>, private val activity: PostTextActivity) : () -> Unit {
    override fun invoke() {
        // A null adapter also counts as no selection, so the !! below runs only when an adapter is
        // present.
        if (votePostTextAdapter.element?.selectedPositions.isNullOrEmpty()) {
            activity.showMessage("请选择一项")
        } else {
            UploadPostVoteRequest().apply {
                setPostId(activity.viewModel.recommendLiveData.value?.postId)
                // The selected positions are sent as the option ids.
                optionalId.addAll(votePostTextAdapter.element!!.selectedPositions)
                activity.viewModel.uploadPostVote(this)
            }
        }
    }
}
