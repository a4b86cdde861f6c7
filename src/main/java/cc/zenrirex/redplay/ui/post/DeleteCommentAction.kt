/*
 * After a comment is deleted, removes it from the adapter at the stored positions and lowers the
 * count by one.
 */
package cc.zenrirex.redplay.ui.post

class DeleteCommentAction(private val activity: PostVideoActivity,private val position:Int,private val childPosition:Int,private val child:Boolean) {
    fun execute() {
        activity.commentAdapter.removeComment(position, childPosition, child)
        activity.viewModel.countLiveData.value = activity.viewModel.countLiveData.value?.minus(1)
    }
}
