/*
 * Dims the vote submit button to half opacity while no option is selected, and restores full
 * opacity once any option is chosen.
 */
package cc.zenrirex.redplay.ui.post

import kotlin.jvm.internal.Ref
import app.publish.adapter.VoteOptionsAdapter

class UpdateVoteButtonAlphaAction(private val votePostTextAdapter: Ref.ObjectRef<VoteOptionsAdapter>, private val activity: PostTextActivity) : () -> Unit {
    /**
     * Expects the Ref to already hold an adapter when it is called.
     */
    override fun invoke() {
        // 未选择任何选项时按钮半透明
        activity.binding.voteSubmit.alpha = if (votePostTextAdapter.element!!.selectedPositions.isEmpty()) 0.5f else 1.0f
    }
}
