/*
 * Opens the current post for editing, choosing the screen by content type: posts flagged as HTML
 * content go to the editor, all others to the publish screen.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.redplay.ui.publish.EditorActivity
import cc.zenrirex.redplay.ui.publish.PublishActivity

class OpenEditorOrPublishAction(private val activity: PostTextActivity) : () -> Unit {
    override fun invoke() {
        // 富文本内容用编辑器打开，其余用发布页打开
        if (activity.viewModel.recommendLiveData.value?.isHtmlContent == true) {
            EditorActivity.startEdit(activity, activity.viewModel.recommendLiveData.value)
        } else {
            // Also taken when the post data is still null, because the flag check then fails.
            PublishActivity.startEdit(activity, activity.viewModel.recommendLiveData.value)
        }
    }
}
