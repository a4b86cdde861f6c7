/*
 * Opens the tag search screen, passing an optional Int as the "code" extra. It turns the screen's
 * result into a TagSearchActivityResult. A result is built only for RESULT_OK with a "tag" extra;
 * otherwise null is returned.
 */
package app.tagsearch.contract

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.ui.search.TagSearchActivity
import cc.zenrirex.redplay.ui.search.result.TagSearchActivityResult

class TagSearchContract : ActivityResultContract<Int?, TagSearchActivityResult?>() {

    override fun createIntent(context: Context, data : Int?): Intent {
        return Intent(context, TagSearchActivity::class.java)
            .apply {
                data?.let {
                    putExtra("code",it)
                }
            }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TagSearchActivityResult? {
        if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("tag")) {
            val result = TagSearchActivityResult()
            // The block runs only when the extra is non-null. The extra is then read again and
            // cast to Tag.
            intent.getSerializableExtra("tag")?.run {
                result.data = intent.getSerializableExtra("tag") as Tag
            }
            // If the code extra is missing, this gives 0.
            result.code = intent.getIntExtra("code", 0)
            return result
        }
        return null
    }
}
