/*
 * Opens the author's personal page, using the post's uid, when the attached view is clicked.
 */
package cc.zenrirex.redplay.ui.post

import android.view.View
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.ui.personal.PersonalActivity

class AuthorClickListener(private val activity: PostVideoActivity, private val post: PostRecommend) : View.OnClickListener {
    override fun onClick(v: View) {
        PersonalActivity.launch(activity.self, post.uid)
    }
}
