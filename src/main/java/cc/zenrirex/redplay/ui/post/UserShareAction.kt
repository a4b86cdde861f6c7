package cc.zenrirex.redplay.ui.post

/**
 * Blocks the user whose id the share view passes in.
 */
class UserShareAction(private val activity: PostVideoActivity) {
    fun execute(it:String?) {
        activity.viewModel.blockUser(it)
    }
}
