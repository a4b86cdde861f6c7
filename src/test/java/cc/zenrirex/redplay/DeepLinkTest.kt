/*
 * Checks that links sent as browsable VIEW intents reach DeepLinkActivity, and that it starts the
 * matching screen carrying the link's id. For an unknown host it starts nothing and shows an
 * update toast. The open helper checks how each link resolves, starts the activity and returns the
 * next activity it started.
 */
package cc.zenrirex.redplay

import android.content.Intent
import android.net.Uri
import cc.zenrirex.redplay.ui.deeplink.DeepLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Links sent by another app, through DeepLinkActivity. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /** Sends the link as a browsable VIEW intent to the activity Android picks for it (DeepLinkActivity for
     * the app's own links, which also takes web links); returns the screen it starts. */
    private fun open(link: String): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Only non-http links are checked against the package manager's resolution; web links skip
        // this check.
        if (!link.startsWith("http")) assertEquals(DeepLinkActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // Setting the class explicitly sends every link, web ones included, straight to
        // DeepLinkActivity.
        intent.setClass(app, DeepLinkActivity::class.java)
        Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup()
        // This is null when nothing was started, which the unknown-link test relies on.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theAppsLinksOpenTheirScreens() {
        fun opens(link: String, screen: String, key: String, item: String) = open(link)!!.run {
            assertEquals(link, "cc.zenrirex.redplay.ui.$screen", component!!.className)
            // For key "data" the id is read from the intent's data string; any other key names a
            // string extra.
            assertEquals(link, item, if (key == "data") dataString else getStringExtra(key))
        }
        opens("gcapp://post?id=2001", "post.PostTextActivity", "data", "2001")
        opens("gcapp://video?id=2002", "post.PostVideoActivity", "postId", "2002")
        opens("gcapp://game?id=301", "search.TagDetail2Activity", "id", "301")
        opens("gcapp://topics?id=11", "search.TopicDetailActivity", "id", "11")
        opens("gcapp://user?id=1002", "personal.PersonalActivity", "userId", "1002")
        // For the lottery link only the id is checked; the code parameter is not asserted.
        opens("gcapp://luckydetail?id=5&code=AB12", "personal.LotteryActivity", "lotteryId", "5")
        opens("https://example.org/news", "web.WebActivity", "url", "https://example.org/news")
    }

    @Test
    fun anUnknownLinkAsksForAnUpdate() {
        assertNull(open("gcapp://somethingnew?id=1"))
        assertEquals("请升级到最新版本试下", ShadowToast.getTextOfLatestToast())
    }
}
