package cc.zenrirex.redplay.ui.post

/**
 * Reports a share of the post whose id the share view passes in; PostViewModel.blockUser sends it
 * to the share endpoint.
 */
class UserShareAction(private val activity: PostVideoActivity) {
    fun execute(it:String?) {
        activity.viewModel.blockUser(it)
    }
}
