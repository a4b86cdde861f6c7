/*
 * Passes the submitted keyword, which may be null, to the view model's blockUser.
 */
package cc.zenrirex.redplay.ui.post

class SubmitKeywordAction(private val activity: PostTextActivity) : (String?) -> Unit {
    override fun invoke(keyword: String?) {
        activity.viewModel.blockUser(keyword)
    }
}
