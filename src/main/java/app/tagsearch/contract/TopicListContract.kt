/*
 * Opens the topic list screen with no input and returns the TopicListBean it sends back in the
 * "topicListBean" extra.
 */
package app.tagsearch.contract

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.redplay.ui.search.TopicListActivity

class TopicListContract : ActivityResultContract<Void, TopicListBean?>() {

    override fun createIntent(context: Context, data : Void?): Intent {
        return Intent(context, TopicListActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TopicListBean? {
        // Null is returned unless the result is RESULT_OK and the extra is present and non-null,
        // so the cast below never gets null.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("topicListBean") && intent.getSerializableExtra(
                "topicListBean") != null) {
            return intent.getSerializableExtra("topicListBean") as TopicListBean
        }
        return null
    }
}
