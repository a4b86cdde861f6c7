/*
 * Robolectric tests of the community features: plates and hot tags, a plate's games, following and
 * clocking in on a game label, ratings, tag search, interest tags, topics and the game library.
 * Each test starts the process first and signs in by user id where the server needs a user. It
 * then either drives a freshly attached ViewModel and waits for its LiveData or callback, or opens
 * a screen and checks its texts and views. The tagId and detail helpers look labels up by name and
 * reload a label's detail, so later checks see what earlier calls changed.
 */
package cc.zenrirex.redplay

import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import java.time.Duration
import app.community.search.SearchViewModel
import app.community.search.TagViewModel2
import app.community.search.TopicDetailViewModel
import app.community.viewmodel.CommunityPlateGameViewModel
import app.community.viewmodel.CommunityViewModel
import cc.zenrirex.network.bean.GameLibraryType
import cc.zenrirex.network.request.TagCommentPublishRequest
import cc.zenrirex.redplay.ui.personal.GameLibraryActivity
import cc.zenrirex.redplay.ui.personal.model.GameLibraryViewModel
import cc.zenrirex.redplay.ui.search.TagSearchActivity
import cc.zenrirex.redplay.ui.community.CommunityMoreActivity
import cc.zenrirex.redplay.ui.search.SearchTagActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.post.PhotoPreviewActivity
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import cc.zenrirex.redplay.ui.search.TopicDetailActivity
import cc.zenrirex.redplay.ui.search.TopicListActivity
import cc.zenrirex.network.bean.TopicListBean
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity.RESULT_OK
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Community, plates, tags, rating, topics and game library through their ViewModels against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /** A label's id, found as the tag search finds it. */
    private fun tagId(name: String): String {
        val search = SearchViewModel().apply { attach(app) }
        search.loadLabelPosts(true, name)
        await { search.labelTotal.value != null }
        // single throws unless exactly one result has this exact name, so a partial search that
        // also returns similar names still yields one id.
        return search.labelTotal.value!!.list!!.single { it.name == name }.id
    }

    /**
     * A new TagViewModel is used on every call, so tagLiveData starts empty and the await ends
     * only on this load's answer, never on a value from an earlier load.
     */
    private fun detail(labelId: String) = TagViewModel().run {
        attach(app)
        loadLabelDetail(labelId, true, null)
        await { tagLiveData.value != null }
        tagLiveData.value!!
    }

    @Test
    fun communityTabShowsPlatesWithTheirTagsAndHotTags() {
        val community = CommunityViewModel().apply { attach(app) }
        community.loadPlates(true)
        community.loadTags(true)
        // Plates and tags load in two calls that may answer in either order, so the wait needs
        // both values set.
        await { community.platesLiveData.value != null && community.tagsLiveData.value != null }
        val plates = community.platesLiveData.value!!.items
        // The order of the plates, and of the labels inside the first plate, is checked exactly.
        assertEquals(listOf("主机游戏", "独立游戏", "社区话题"), plates.map { it.name })
        assertEquals(listOf("塞尔达传说：王国之泪", "艾尔登法环"), plates[0].childrenLabel.map { it.labelName })
        assertTrue(community.tagsLiveData.value!!.items.isNotEmpty())
    }

    @Test
    fun plateGameListShowsThePlatesGames() {
        val community = CommunityViewModel().apply { attach(app) }
        community.loadPlates(true)
        await { community.platesLiveData.value != null }
        // The plate's id is taken from the server's answer, not fixed, so the games call uses
        // whatever id the plate has.
        val indie = community.platesLiveData.value!!.items.single { it.name == "独立游戏" }.id

        val games = CommunityPlateGameViewModel().apply { attach(app) }
        games.loadPlateGames(indie, true, 0)
        await { games.gameTypeLiveData.value != null }
        assertEquals(listOf("星露谷物语", "哈迪斯"), games.gameTypeLiveData.value!!.items.map { it.name })
    }

    @Test
    fun followingAndClockingInAGameShowInItsDetail() {
        signIn(app, 1005)
        val hades = tagId("哈迪斯")
        // The label starts out unfollowed for this user, so the true value read later comes from
        // this test's follow.
        assertFalse(detail(hades).followStat)

        val tag = TagViewModel().apply { attach(app) }
        var followed = false
        // followLabel reports only through its callback, and the flag lets the clock-in wait until
        // the follow has been answered.
        tag.followLabel(hades, true) { followed = true }
        await { followed }
        tag.clockIn(hades)
        await { tag.clockInLiveData.value != null }
        // One clock-in gives a count of 1. A fresh detail then shows both the follow and a clock
        // status of 1.
        assertEquals(1, tag.clockInLiveData.value!!.clockCount)

        val shown = detail(hades)
        assertTrue(shown.followStat)
        assertEquals(1, shown.clockStatus)
    }

    @Test
    fun aRatingCountsInTheGamesScoreAndASecondOneIsRefused() {
        signIn(app, 1003)
        val hades = tagId("哈迪斯")
        val tag = TagViewModel().apply { attach(app) }
        // As ScoreActivity sends it: 4 stars as "8", the game's id as postId.
        val rating = TagCommentPublishRequest().apply { setCommentContent("节奏爽快"); setLabelFraction("8"); setPostId(hades) }
        var newId: String? = null
        var refused: String? = null
        tag.publishComment(rating, { newId = it }, { refused = it })
        // One of the two callbacks is expected to fire, so the wait ends on either, and the next
        // assert shows which one fired.
        await { newId != null || refused != null }
        assertEquals(null, refused)

        // The game's intro shows the average score and how many rated it.
        val shown = detail(hades)
        // With a single rating of 8, the average is 8 (within 0.01) and the rater count is 1.
        assertEquals(8f, shown.labelAvgScore!!, 0.01f)
        assertEquals(1L, shown.labelSocreJoinCount)

        // The same request from the same user must now reach the failure callback, carrying the
        // server's refusal text.
        tag.publishComment(rating, { newId = "again" }, { refused = it })
        await { refused != null }
        assertEquals("已经评价过该游戏", refused)
    }

    @Test
    fun tagSearchFindsTheGameByItsName() {
        val search = SearchViewModel().apply { attach(app) }
        search.loadLabelPosts(true, "艾尔登")
        await { search.labelTotal.value != null }
        // Exactly one name comes back for the partial query, so no other label may contain that
        // prefix.
        assertEquals(listOf("艾尔登法环"), search.labelTotal.value!!.list!!.map { it.name })
    }

    @Test
    fun interestTagsChosenAfterLoginAreFollowed() {
        signIn(app, 1003)
        val tags = TagViewModel2().apply { attach(app) }
        tags.loadTags(true)
        await { tags.tagResult.value != null }
        val stardew = tags.tagResult.value!!.items.single { it.name == "星露谷物语" }.id
        assertFalse(detail(stardew).followStat)

        // Besides followResult being true, the fresh detail shows that the follow reached the
        // server.
        tags.updateTags(setOf(stardew))
        await { tags.followResult.value != null }
        assertTrue(tags.followResult.value!!)
        assertTrue(detail(stardew).followStat)
    }

    @Test
    fun topicDetailShowsTheTopicsPosts() {
        val topics = TopicDetailViewModel().apply { attach(app) }
        topics.loadTopicList()
        await { topics.topicListLiveData.value != null }
        val shots = topics.topicListLiveData.value!!.single { it.name == "我的游戏截图" }

        // loadTopicDetail takes no id, so topicId must be set before it is called.
        topics.topicId.value = shots.id
        topics.loadTopicDetail(true)
        await { topics.detailLiveData.value != null }
        // detailLiveData holds a wrapper, and the topic is its inner value.
        val shown = topics.detailLiveData.value!!.value!!
        assertEquals("我的游戏截图", shown.name)
        assertEquals(listOf("海拉鲁的日落"), shown.postDetailDtos!!.map { it.postTitle })
    }

    @Test
    fun aGameAddedToTheWishListStaysThereUntilRemoved() {
        signIn(app, 1005)
        val stardew = tagId("星露谷物语")
        val library = GameLibraryViewModel().apply { attach(app) }
        fun wishes(): List<String> {
            // Clearing wishData first makes the await wait for this load, not return at once on
            // the previous list.
            library.wishData.value = null
            library.loadLibrary(true, "1005", GameLibraryType.WISH, 0)
            await { library.wishData.value != null }
            return library.wishData.value!!.value!!.gamePriceList.map { it.cnName }
        }
        var done = false
        library.addGameLibrary(stardew, GameLibraryType.WISH) { done = true }
        await { done }
        assertEquals(listOf("星露谷物语"), wishes())

        // The shared flag is reset so the second await waits for the remove's own callback.
        done = false
        library.removeGameLibrary(stardew, GameLibraryType.WISH) { done = true }
        await { done }
        assertEquals(emptyList<String>(), wishes())
    }

    @Test
    fun theTopicScreenListsTheTopicsPosts() {
        val topics = TopicDetailViewModel().apply { attach(app) }
        topics.loadTopicList()
        await { topics.topicListLiveData.value != null }
        val id = topics.topicListLiveData.value!!.single { it.name == "我的游戏截图" }.id
        // shown gives back the screen and its texts as a pair; only the texts are used here.
        val texts = app.shown(TopicDetailActivity::class.java, "id" to id).second
        assertTrue(texts.toString(), texts.containsAll(listOf("我的游戏截图", "海拉鲁的日落")))
    }

    @Test
    fun theGameLibraryScreenOpensOnTheWishList() {
        signIn(app, 1001)
        val texts = app.shown(GameLibraryActivity::class.java, "userId" to "1001", "position" to 0).second
        assertTrue(texts.toString(), texts.contains("艾尔登法环"))
    }

    @Test
    fun pickingATopicForAPostReturnsIt() {
        val (screen, texts) = app.shown(TopicListActivity::class.java)
        assertTrue(texts.toString(), texts.containsAll(listOf("我的游戏截图", "新手求助")))
        val list = screen.findViewById<RecyclerView>(R.id.recycle_view)
        list.getChildAt(0).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(RESULT_OK, shadowOf(screen).resultCode)
        // The expected name is whichever of the two topics is shown first, so the check holds for
        // either order of the rows.
        assertEquals(texts.first { it == "我的游戏截图" || it == "新手求助" }, (shadowOf(screen).resultIntent.getSerializableExtra("topicListBean") as TopicListBean).name)
    }

    @Test
    fun theTagPickerShowsTheUsersFollowedTags() {
        signIn(app, 1001)
        val texts = app.shown(TagSearchActivity::class.java).second
        assertTrue(texts.toString(), texts.contains("塞尔达传说：王国之泪"))
    }

    /** A tag followed while the tag picker is open shows in its followed row once the picker is pulled down to refresh. */
    @Test
    fun theTagPickerPulledToRefreshShowsANewlyFollowedTag() {
        signIn(app, 1001)
        val screen = app.shown(TagSearchActivity::class.java).first
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 0 holds the followed tags and must not contain the game yet, so only the refresh can
        // bring it in.
        assertFalse(texts(rows.getChildAt(0)).contains("哈迪斯"))
        var followed = false
        // The follow goes through a separate TagViewModel, not the screen's, so the open screen
        // learns of it only by reloading.
        TagViewModel().apply { attach(app) }.followLabel(tagId("哈迪斯"), true) { followed = true }
        await { followed }
        // the pull: its spinner hands the refresh to the listener that the screen set
        val pull = screen.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Row 0 is looked up again on every check, since the refresh may rebind or replace its
        // view.
        await(Duration.ofMillis(100)) { texts(rows.getChildAt(0)).contains("哈迪斯") }
    }

    @Test
    fun aPlatesMoreListsItsGames() {
        val community = CommunityViewModel().apply { attach(app) }
        community.loadPlates(true)
        await { community.platesLiveData.value != null }
        val indie = community.platesLiveData.value!!.items.single { it.name == "独立游戏" }
        // CommunityMoreActivity takes the whole plate object as its communityPlate extra, so the
        // Intent is built by hand rather than from key-value pairs.
        val texts = shown(CommunityMoreActivity::class.java, Intent(app, CommunityMoreActivity::class.java).putExtra("communityPlate", indie)).second
        assertTrue(texts.toString(), texts.containsAll(listOf("独立游戏", "星露谷物语", "哈迪斯")))
        // A game from another plate must be absent, which shows that the list is filtered by
        // plate.
        assertFalse(texts.toString(), texts.contains("艾尔登法环"))
    }

    @Test
    fun aGamesLatestTabListsItsPosts() {
        val screen = app.shown(TagDetail2Activity::class.java, "id" to tagId("哈迪斯")).first
        // single throws unless exactly one tab carries the latest label. After it is clicked, the
        // post title must appear somewhere in the window.
        val tabs = screen.findViewById<ViewGroup>(R.id.tab_view)
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.single { it.text == "最新" }.performClick()
        await(Duration.ofMillis(100)) { texts(screen.window.decorView).contains("哈迪斯全武器通关") }
    }

    /** A game's page holds its trailer and its picture; the picture, picked in the banner and tapped, opens the photo preview with pictures only. */
    @Test
    fun aGamesPicturePreviewLeavesOutItsTrailer() {
        val screen = app.shown(TagDetail2Activity::class.java, "id" to tagId("哈迪斯")).first
        val banner = screen.findViewById<RecyclerView>(R.id.tag_info_banner)
        assertEquals(2, banner.adapter!!.itemCount)
        banner.scrollToPosition(1)
        // Idling the main looper lays out position 1, so its view holder exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(banner.findViewHolderForAdapterPosition(1)!!.itemView.performClick())
        assertTrue(screen.findViewById<View>(R.id.tag_info_cover_image).performClick())
        val preview = shadowOf(screen).nextStartedActivity
        assertEquals(PhotoPreviewActivity::class.java.name, preview.component!!.className)
        // The data extra holds only the picture: one entry, not an .mp4. The position is 0 even
        // though the picture sat at banner position 1, because the trailer is left out.
        val pictures = preview.getStringArrayExtra("data")!!.toList()
        assertEquals(1, pictures.size)
        assertFalse(pictures.toString(), pictures.single().endsWith(".mp4"))
        assertEquals(0, preview.getIntExtra("position", -1))
    }

    @Test
    fun aTagSearchShowsEachMatchOnce() {
        val screen = app.shown(SearchTagActivity::class.java).first
        // The screen's own SearchViewModel is fetched, so tagLoading is the flag that this
        // screen's searches set.
        val search = ViewModelProvider(screen).get(SearchViewModel::class.java)
        for (typed in listOf("星", "星露")) {
            screen.findViewById<EditText>(R.id.edit_text).setText(typed)
            await { !search.tagLoading.get() && texts(screen.window.decorView).contains("星露谷物语") }
        }
        // The sleep and the idle let any late answer from the first search arrive. A count of 1
        // then shows that the two searches' results were not both shown.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, texts(screen.window.decorView).count { it == "星露谷物语" })
    }
}
