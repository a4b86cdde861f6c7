/*
 * Sends a tapped tag to a detail screen: topics open by id, and other tags open with the whole tag
 * object.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity

class OpenTagAction(private val activity: PostTextActivity) : (Tag) -> Unit {
    override fun invoke(tag: Tag) {
        // Any value other than 1 counts as a plain tag.
        if (tag.getIsTopic() == 1) {
            TopicDetailActivity.start(activity, tag.id)
        } else {
            TagDetail2Activity.startWithTag(activity, tag)
        }
    }
}
