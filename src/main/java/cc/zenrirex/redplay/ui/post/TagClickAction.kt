/*
 * Opens topic detail for tags whose isTopic is 1, and tag detail for every other tag, including
 * tags whose flag is null.
 */
package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity

class TagClickAction(private val activity: PostVideoActivity) {
    fun execute(it: Tag) {
        if (it.getIsTopic()!=null&&it.getIsTopic()!!.toInt() == 1) {
            TopicDetailActivity.start(activity.self, it.id)
        }else{
            TagDetail2Activity.startWithTag(activity.self,it)
        }
    }
}
