package cc.zenrirex.redplay.ui.post

/**
 * Reloads only the current user; the post data is not reloaded here.
 */
class RefreshAction(private val activity: PostTextActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.loadCurrentUser()
    }
}
