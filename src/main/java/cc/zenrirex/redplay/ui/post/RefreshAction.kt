package cc.zenrirex.redplay.ui.post

/**
 * Reloads only the current user; the post data is not reloaded here.
 * From PostTextActivity it is invoked as a function; from PostVideoActivity's share dialog through execute().
 */
class RefreshAction private constructor(private val reload: () -> Unit) : () -> Unit {
    constructor(activity: PostTextActivity) : this({ activity.viewModel.loadCurrentUser() })

    constructor(activity: PostVideoActivity) : this({ activity.viewModel.loadCurrentUser() })

    override fun invoke() {
        reload()
    }

    fun execute() {
        reload()
    }
}
