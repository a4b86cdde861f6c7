/*
 * Shows a tag's introduction as HTML in a WebView and opens a photo preview when an image in the
 * page is clicked. start passes the tag as the serializable extra "tag" and launches nothing for a
 * null tag. initData reads that extra into the tag field, loads the HTML and sets the title. The
 * image-click callback set up in initViews reads the same field for the preview title.
 */
package cc.zenrirex.redplay.ui.search

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.util.Logger
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.post.PhotoPreviewActivity
import cc.zenrirex.redplay.util.EditorUtil

import java.nio.charset.StandardCharsets

class TagDescribeActivity : RxCoreActivity() {

    private var tag: Tag? = null

    override fun getLayoutId() = R.layout.activity_tag_describe
    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        updateStatusBarHeight(toolbar)
        findViewById<ImageView>(R.id.id_back).setOnClickListener { onBackClick(it) }
        // The callback receives the clicked image URL and the page's image URLs. A linear scan
        // finds its index: for list [a, b, c] and url b, i becomes 1, and with no match i stays 0.
        EditorUtil.setWebViewSetting(this, findViewById(R.id.id_webView)) { url, list ->
            Logger.debugTag("xx", " url  $url ")
            // Index of the clicked image; falls back to the first one
            var i = 0
            var p = 0
            val s = list.size
            while (p < s) {
                Logger.debugTag("xx", " list[p]  ${list[p]} ")
                if (list[p] == url) {
                    i = p
                    break
                }
                p++
            }
            // The preview gets every image and starts at the clicked one; a missing tag gives an
            // empty title.
            PhotoPreviewActivity.launcher.start2(this, list.toTypedArray(), i, tag?.nameOrEmpty ?: "", true)
        }
    }

    override fun initData() {
        if (intent.hasExtra("tag")) {
            tag = intent.getSerializableExtra("tag") as Tag
            try {
                // With a null base URL the page is built only from the tag's introduce text; any
                // exception from building or loading is logged and not rethrown.
                findViewById<WebView>(R.id.id_webView).loadDataWithBaseURL(
                    null,
                    EditorUtil.buildEditorHtml(
                        this,
                        tag?.introduce
                    ),
                    "text/html; charset=utf-8",
                    StandardCharsets.UTF_8.name(),
                    null
                )
            } catch (e: Exception) {
                Logger.printThrowable(e)
            }
            findViewById<TextView>(R.id.id_title).text = tag?.nameOrEmpty
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the base class finishes teardown.
        findViewById<WebView>(R.id.id_webView).destroy()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, tag: Tag?) {
            // A null tag launches nothing, so the activity only starts with a tag extra present.
            if (tag == null) {
                return
            }
            val intent = Intent(context, TagDescribeActivity::class.java)
            intent.putExtra("tag", tag)
            context.startActivity(intent)
        }
    }
}
