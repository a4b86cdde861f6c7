package cc.zenrirex.redplay

import android.os.Looper
import app.community.search.SearchViewModel
import app.nav.UserPrefs
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.redplay.ui.message.NoticeViewModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Global search with its history (job G1) and the message tab's notices (H1, H2) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchAndNoticeJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        StandIn.server
        UserPrefs.currentUser = null
    }

    private fun await(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("no answer from the server")
    }

    private fun signIn(uid: Int) = UserPrefs.setUserInfo(app, Gson().fromJson("{\"id\":$uid,\"loginToken\":\"seed-token-$uid\"}", UserInfo::class.java))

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
        assertEquals(listOf("截图", "塞尔达"), search.searched("塞尔达"))

        // The next search screen reads the kept words back from the database.
        val next = SearchViewModel().apply { attach(app) }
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
    fun readingTheFansNoticesClearsOnlyTheirUnreadCount() {
        signIn(1001)
        val notice = NoticeViewModel().apply { attach(app) }
        notice.fetchSocialMessageCount()
        await { notice.socialMessageCount.value != null }
        assertTrue(notice.socialMessageCount.value!!.fans > 0)
        val likes = notice.socialMessageCount.value!!.like
        assertTrue(likes > 0)

        notice.markMessagesRead("2")
        await {
            notice.fetchSocialMessageCount()
            notice.socialMessageCount.value!!.fans == 0L
        }
        assertEquals(likes, notice.socialMessageCount.value!!.like)
    }

    @Test
    fun theLikeNoticeNamesWhoLikedAndOpensThePost() {
        signIn(1001)
        val notice = NoticeViewModel().apply { attach(app) }
        notice.loadMessages("1", true)
        await { notice.messageList.value != null }
        val like = notice.messageList.value!!.list!!.first()
        assertEquals("阿飞", like.fromUserInfo.nickName)
        assertEquals("赞了你", like.txtContent)

        var opened: PostRecommend? = null
        notice.loadPostRecommend(like.postId) { opened = it }
        await { opened != null }
        assertEquals("海拉鲁的日落", opened!!.postTitle)
    }
}
