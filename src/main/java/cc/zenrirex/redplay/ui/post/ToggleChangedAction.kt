/*
 * Sets the post status to 5 when the toggle is checked and to 1 otherwise, and shows the status
 * view only when checked.
 */
package cc.zenrirex.redplay.ui.post

import android.view.View

class ToggleChangedAction(private val activity: PostTextActivity) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        activity.viewModel.recommendLiveData.value?.status = if (checked) 5 else 1
        activity.binding.statusView.visibility = if (checked) View.VISIBLE else View.GONE
    }
}
