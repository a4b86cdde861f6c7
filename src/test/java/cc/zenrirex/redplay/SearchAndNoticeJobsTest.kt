/*
 * Tests that drive SearchViewModel, NoticeViewModel and FansViewModel directly, each attached to
 * the application, and wait on their LiveData until an answer arrives. Several tests switch
 * between signed-in users, so that what one user does becomes a notice for another. The last two
 * tests open the message screens through app.shown and read their views or texts.
 */
package cc.zenrirex.redplay

import android.os.Looper
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import app.community.search.SearchViewModel
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.ui.message.NoticeActivity
import cc.zenrirex.redplay.ui.message.NoticeLikedActivity
import cc.zenrirex.redplay.ui.message.NoticeViewModel
import cc.zenrirex.redplay.ui.personal.model.FansViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Global search with its history and the message tab's notices against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchAndNoticeJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /**
     * historyList is cleared first, so the await waits for this call's answer rather than passing
     * on the previous one.
     */
    private fun SearchViewModel.searched(word: String): List<String> {
        historyList.value = null
        loadHistory(word)
        await { historyList.value != null }
        return historyList.value!!.map { it.historyWord }
    }

    @Test
    fun searchHistoryKeepsEachWordOnceNewestLastForTheNextSearch() {
        val search = SearchViewModel().apply { attach(app) }
        search.searched("塞尔达")
        search.searched("截图")
        // The repeated "塞尔达" moves to the end instead of appearing twice: after "塞尔达", "截图", "塞尔达"
        // the list reads "截图", "塞尔达".
        assertEquals(listOf("截图", "塞尔达"), search.searched("塞尔达"))

        // The next search screen reads the kept words back from the database.
        val next = SearchViewModel().apply { attach(app) }
        // A new view model starts with nothing in memory, so the first two words can only come
        // from storage, and "攻略" joins at the end.
        assertEquals(listOf("截图", "塞尔达", "攻略"), next.searched("攻略"))
    }

    @Test
    fun searchingPostsFindsThemByTheirText() {
        val search = SearchViewModel().apply { attach(app) }
        search.searchPosts("日落", true)
        await { search.postList.value != null }
        assertEquals(listOf("海拉鲁的日落"), search.postList.value!!.map { it.postTitle })
    }

    @Test
    fun readingTheFansNoticesClearsTheirUnreadCount() {
        signIn(app, 1003)
        var followed = false
        // followUser takes the current state: not following yet.
        FansViewModel().apply { attach(app) }.followUser(false, "1005", 0) { _, _ -> followed = true }
        await { followed }

        // Signs in as 1005, the user just followed, to read that user's counts.
        signIn(app, 1005)
        val notice = NoticeViewModel().apply { attach(app) }
        notice.fetchSocialMessageCount()
        await { notice.socialMessageCount.value != null }
        assertEquals(1L, notice.socialMessageCount.value!!.fans)

        notice.markMessagesRead("2")
        // Each check fetches the count again, so the await keeps polling until it drops to 0.
        await {
            notice.fetchSocialMessageCount()
            notice.socialMessageCount.value!!.fans == 0L
        }
    }

    @Test
    fun theLikeNoticeNamesWhoLikedAndOpensThePost() {
        signIn(app, 1001)
        val notice = NoticeViewModel().apply { attach(app) }
        notice.loadMessages("1", true)
        await { notice.messageList.value != null }
        val like = notice.messageList.value!!.list!!.first()
        assertEquals("阿飞", like.fromUserInfo.nickName)
        assertEquals("赞了你", like.txtContent)

        var opened: PostRecommend? = null
        // The like's postId is looked up, and the callback hands over the post.
        notice.loadPostRecommend(like.postId) { opened = it }
        await { opened != null }
        assertEquals("海拉鲁的日落", opened!!.postTitle)
    }

    @Test
    fun theMessageScreenShowsTheNoticeCentreWithItsEntries() {
        signIn(app, 1001)
        val screen = app.shown(NoticeActivity::class.java).first
        val notices = screen.supportFragmentManager.findFragmentByTag("NoticeFragment")!!
        assertTrue(notices.isVisible)
        val list = notices.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        assertTrue(list.adapter!!.itemCount > 0)
        // A child count equal to the item count means every entry was laid out, not just the first
        // ones.
        assertEquals(list.adapter!!.itemCount, list.childCount)
        // The unread likes are counted on the screen's first showing.
        val liked = notices.requireView().findViewById<TextView>(R.id.notice_liked_number)
        assertEquals(View.VISIBLE, liked.visibility)
        assertEquals("1", liked.text.toString())
    }

    @Test
    fun theLikedNoticesScreenListsWhoLikedWhichPost() {
        signIn(app, 1001)
        // The second half of the pair is every text the screen shows.
        val texts = app.shown(NoticeLikedActivity::class.java).second
        assertTrue(texts.toString(), texts.containsAll(listOf("阿飞", "海拉鲁的日落")))
    }
}
