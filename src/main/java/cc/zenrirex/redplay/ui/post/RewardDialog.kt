package cc.zenrirex.redplay.ui.post

import android.content.Context
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.view.TitleDialog

/**
 * Shows a reward offer for a post: its text and cost. No request is made on confirm.
 */
object RewardDialog {
    fun show(context: Context, type: Int, data: RewardData, post: PostRecommend) {
        TitleDialog.show(TitleDialog.Builder(context).setTitle("犒赏").setTipText(data.title))
    }
}
