/*
 * Starts VoteActivity with an optional PostVoteRequest under the "postVoteRequest" extra and reads
 * a PostVoteRequest back. Only a RESULT_OK result carrying a non-null extra under that key yields
 * a request; a cancel, a missing intent or a missing extra gives null.
 */
package app.publish.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import cc.zenrirex.network.request.PostVoteRequest
import cc.zenrirex.redplay.ui.publish.VoteActivity

class PostVoteContract: ActivityResultContract<PostVoteRequest?, PostVoteRequest?>() {

    override fun createIntent(context: Context, input: PostVoteRequest?): Intent {
        return Intent(context, VoteActivity::class.java).apply {
            input?.let {
                // The same literal key is read back in parseResult, so both must change together.
                putExtra("postVoteRequest", it)
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PostVoteRequest? {
        if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("postVoteRequest")
            && intent.getSerializableExtra("postVoteRequest") != null) {
            return intent.getSerializableExtra("postVoteRequest") as PostVoteRequest
        }
        return null
    }
}
