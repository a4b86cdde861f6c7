/*
 * Passes a comment's new like state to the adapter for the stored position.
 */
package cc.zenrirex.redplay.ui.post

class LikeCommentAction(private val activity: PostVideoActivity,private val position:Int,private val childPosition:Int,private val child:Boolean) {
    fun execute(isLike: Boolean) {
        activity.commentAdapter.toggleLike(isLike,position,childPosition,child)
    }
}
