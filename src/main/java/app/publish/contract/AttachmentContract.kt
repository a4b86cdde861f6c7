/*
 * Starts AttachmentActivity with an optional SecretAttachRequest and reads one back as the result.
 * createIntent adds the request under AttachmentActivity.SECRET_ATTACH_REQUEST only when it is
 * non-null. parseResult returns that extra only for RESULT_OK with a non-null value, and null
 * otherwise, so a cancelled screen yields null.
 */
package app.publish.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import cc.zenrirex.network.request.SecretAttachRequest
import cc.zenrirex.redplay.ui.publish.AttachmentActivity

class AttachmentContract: ActivityResultContract<SecretAttachRequest?, SecretAttachRequest?>() {

    override fun createIntent(context: Context, input: SecretAttachRequest?): Intent {
        return Intent(context, AttachmentActivity::class.java).apply {
            input?.let {
                putExtra(AttachmentActivity.SECRET_ATTACH_REQUEST, it)
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): SecretAttachRequest? {
        if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra(AttachmentActivity.SECRET_ATTACH_REQUEST)
            && intent.getSerializableExtra(AttachmentActivity.SECRET_ATTACH_REQUEST) != null) {
            // The cast assumes the activity put a SecretAttachRequest under this key; any other
            // serializable type would throw here.
            return intent.getSerializableExtra(AttachmentActivity.SECRET_ATTACH_REQUEST) as SecretAttachRequest
        }
        return null
    }
}
