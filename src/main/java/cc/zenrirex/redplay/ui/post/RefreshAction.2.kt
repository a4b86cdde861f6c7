package cc.zenrirex.redplay.ui.post

/**
 * Refresh action from the share dialog: reloads only the current user, not the post.
 */
class RefreshAction(private val activity: PostVideoActivity) {
    fun execute() {
        activity.viewModel.loadCurrentUser()
    }
}
