/*
 * Opens MedalInfoActivity with an AchievementDTO and two ints taken from a MedalInfoResult, and
 * rebuilds a MedalInfoResult from the result intent. Input and result use the extra keys
 * "achievementDTO", "position" and "index".
 */
package cc.zenrirex.redplay.ui.personal.result

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.achievement.model.MedalInfoResult
import cc.zenrirex.core.core.CoreActivityResultContract
import cc.zenrirex.network.bean.AchievementDTO
import cc.zenrirex.redplay.ui.personal.MedalInfoActivity
import java.lang.ref.WeakReference

class MedalInfoActivityResultContract(
    fragmentRef: WeakReference<Fragment>? = null,
    activityRef: WeakReference<AppCompatActivity>? = null
)
    : CoreActivityResultContract<MedalInfoResult, MedalInfoResult>(fragmentRef, activityRef) {

    override fun createIntent(context: Context, input: MedalInfoResult?): Intent {
        return Intent(context, MedalInfoActivity::class.java).apply {
            // For a null input none of the three extras is added, and the activity starts with an
            // empty intent.
            input?.also {
                putExtra("achievementDTO", it.achievementDTO)
                putExtra("position", it.position)
                putExtra("index", it.index)
            }
        }
    }

    override fun parseOkResult(resultCode: Int, intent: Intent?): MedalInfoResult? {
        // Only the DTO extra decides whether a result exists; "index" and "position" are not
        // checked before reading.
        if (intent != null && intent.hasExtra("achievementDTO") && intent.getSerializableExtra("achievementDTO") != null) {
            val dto = intent.getSerializableExtra("achievementDTO") as AchievementDTO
            // Arguments are passed in the order dto, index, position, and either int missing from
            // the intent becomes 0.
            return MedalInfoResult(
                dto,
                intent.getIntExtra("index", 0),
                intent.getIntExtra("position", 0)
            )
        }
        return null
    }
}
