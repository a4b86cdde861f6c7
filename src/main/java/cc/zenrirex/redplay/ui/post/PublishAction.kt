/*
 * Opens the publish screen in edit mode for the currently loaded post.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.redplay.ui.publish.PublishActivity

class PublishAction(private val activity: PostVideoActivity) {
    fun execute() {
        PublishActivity.startEdit(activity.self,activity.viewModel.recommendLiveData.value)
    }
}
