package cc.zenrirex.redplay

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.community.viewmodel.CommunityViewModel
import app.nav.UserPrefs
import app.util.FileManager
import app.turntable.viewmodel.AddressViewModel
import app.profile.viewmodel.MedalViewModel
import cc.zenrirex.network.bean.GameZoneList
import cc.zenrirex.network.request.UserAddressAddRequest
import cc.zenrirex.redplay.ui.community.CommunityPlateGameActivity
import cc.zenrirex.redplay.ui.community.GamePriceActivity
import cc.zenrirex.redplay.ui.community.GameZoneSpecialActivity
import cc.zenrirex.redplay.ui.community.fragment.GameZoneSpecialFragment
import cc.zenrirex.redplay.ui.message.NoticeActivity
import cc.zenrirex.redplay.ui.personal.IntegralDetailActivity
import cc.zenrirex.redplay.ui.personal.LotteryActivity
import cc.zenrirex.redplay.ui.personal.LotteryReceiveActivity
import cc.zenrirex.redplay.ui.personal.model.LotteryViewModel
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.search.ScoreActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.fragment.TagFragment
import cc.zenrirex.redplay.view.TeenageDialog
import cc.zenrirex.redplay.view.UpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/** Jobs that stop when the stand-in server reads or answers a field differently from the app, through their screens. */
@RunWith(RobolectricTestRunner::class)
class ServerFieldsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    private fun tap(view: View) { assertTrue(view.performClick()); settle() }

    /** Scrolls the list to its row [i] and returns the row's view. */
    private fun rowAt(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The rows of a list, scrolled through, each as the texts it shows. */
    private fun rows(list: RecyclerView): List<List<String>> = (0 until list.adapter!!.itemCount).map { texts(rowAt(list, it)) }

    private fun row(list: RecyclerView, text: String): View = rowAt(list, rows(list).indexOfFirst { it.contains(text) })

    private fun plateId(name: String): String {
        val community = CommunityViewModel().apply { attach(app) }
        community.loadPlates(true)
        await { community.platesLiveData.value != null }
        return community.platesLiveData.value!!.items.single { it.name == name }.id
    }

    /** A game screen's intro card: the first row of its first page. */
    private fun intro(game: TagDetail2Activity): View = rowAt(game.supportFragmentManager.fragments.filterIsInstance<TagFragment>().single().requireView().findViewById(R.id.recycle_view), 0)

    private val games = listOf("塞尔达传说：王国之泪", "艾尔登法环", "星露谷物语", "哈迪斯")
    private fun gameId(name: String) = (1007 + games.indexOf(name)).toString()

    @Test
    fun thePriceListFiltersByRegionAndShowsDiscountBadges() {
        val screen = app.shown(GamePriceActivity::class.java).first
        // the server's latest release is the app's own: no update is offered
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialog)
        val prices = screen.findViewById<RecyclerView>(R.id.rv_game_prices)
        fun shown() = rows(prices).flatten()
        // 史低 (the first filter): the games at their lowest price, cheapest first, with the discount and the days left
        assertEquals(listOf("哈迪斯", "星露谷物语", "艾尔登法环"), shown().filter { it in games })
        assertTrue(shown().toString(), shown().containsAll(listOf("-50%", "剩余5天", "-33%", "剩余3天")))
        assertFalse(shown().toString(), shown().contains("-90%"))

        val regions = screen.findViewById<RecyclerView>(R.id.filter_region_recycle)
        tap(row(regions, "港服"))
        assertEquals(listOf("哈迪斯", "星露谷物语", "艾尔登法环", "塞尔达传说：王国之泪"), shown().filter { it in games })
        // the filter sheet's sorts list the games in the order their labels name
        fun sort(label: String) {
            tap(screen.findViewById(R.id.tv_action))
            val sheet = ShadowDialog.getLatestDialog().window!!.decorView
            tap(row(sheet.findViewById(R.id.recycle_view1), label))
            tap(sheet.findViewById(R.id.confirm_view))
        }
        sort("价格从高到低")
        assertEquals(listOf("塞尔达传说：王国之泪", "艾尔登法环", "星露谷物语", "哈迪斯"), shown().filter { it in games })
        sort("价格从低到高")
        assertEquals(listOf("哈迪斯", "星露谷物语", "艾尔登法环", "塞尔达传说：王国之泪"), shown().filter { it in games })
        tap(row(regions, "免费"))
        assertEquals(listOf("哈迪斯"), shown().filter { it in games })
    }

    /** The zone page of a special: the newest tab and the hottest tab list its posts, the hottest tab hottest first. */
    @Test
    fun bothZoneTabsListTheSpecialsPosts() {
        val screen = app.shown(GameZoneSpecialActivity::class.java, "id" to plateId("独立游戏")).first
        val tabs = screen.findViewById<ViewGroup>(R.id.tab_layout)
        tap(tabs.getChildAt(1))
        val titles = listOf("第一年春天的农场", "哈迪斯全武器通关")
        val pages = screen.supportFragmentManager.fragments.filterIsInstance<GameZoneSpecialFragment>()
            .associate { (it.requireArguments().getSerializable("gameZoneList") as GameZoneList).name to rows(it.requireView().findViewById(R.id.recyclerView)).flatten().filter { t -> t in titles } }
        assertEquals(titles.toSet(), pages["最新"]!!.toSet())
        // the farm post has a comment, so it is the hotter one
        assertEquals(titles, pages["最热"])
    }

    @Test
    fun aVideoPostInTheZoneFeedOpensTheVideoScreen() {
        val screen = app.shown(GameZoneSpecialActivity::class.java, "id" to plateId("独立游戏")).first
        val feed = screen.supportFragmentManager.fragments.filterIsInstance<GameZoneSpecialFragment>().first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tap(row(feed, "第一年春天的农场"))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(PostVideoActivity::class.java.name, next.component!!.className)
    }

    /** A player's own rating reopens in the rating screen with its stars. */
    @Test
    fun aRatingReopensWithItsStars() {
        signIn(app, 1003)
        val game = app.shown(TagDetail2Activity::class.java, "id" to gameId("艾尔登法环")).first
        tap(intro(game).findViewById(R.id.tag_info_game_score_self_text))
        val score = opened(game, ScoreActivity::class.java)
        assertTrue(texts(score.window.decorView).toString(), texts(score.window.decorView).containsAll(listOf("力荐", "年度最佳，没有之一")))
    }

    /** A game's intro: its info rows, its prices with the lower-price tip, and its type tag opening the plate game list. */
    @Test
    fun theGameIntroShowsItsInfoRowsPricesAndTip() {
        signIn(app, 1001)
        val game = app.shown(TagDetail2Activity::class.java, "id" to gameId("塞尔达传说：王国之泪")).first
        val intro = intro(game)
        val info = rows(intro.findViewById(R.id.tag_info_platform_info_list))
        assertEquals(listOf(listOf("语言支持", "中文"), listOf("玩家人数", "1-4"), listOf("实体卡带", "有"), listOf("游戏大小", "10GB")), info)
        val prices = rows(intro.findViewById(R.id.tag_info_price_list)).flatten()
        assertTrue(prices.toString(), prices.containsAll(listOf("港区", "美区", "日区")))
        val tip = intro.findViewById<TextView>(R.id.tag_info_price_tip)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("价格区间", tip.text.toString())

        tap(row(intro.findViewById(R.id.tag_info_game_type_list), "动作冒险"))
        assertEquals(CommunityPlateGameActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
    }

    /** The notice centre's two rows: the assistant row counts the official notices (type 5), the push row the pushes (type 4). */
    @Test
    fun theNoticeRowsCountTheirOwnMessages() {
        signIn(app, 1003)
        // the centre fetches its counts when the user comes back to it
        val screen = Robolectric.buildActivity(NoticeActivity::class.java).setup().pause().resume().get()
        settle()
        val list = screen.supportFragmentManager.findFragmentByTag("NoticeFragment")!!.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        assertEquals(listOf("小助手", "官方消息通知", "1"), texts(row(list, "小助手")))
        assertEquals(listOf("推送消息", "活动与推荐"), texts(row(list, "推送消息")))
    }

    /** Joining an open lottery from its screen; the winner of a drawn one receives the prize at an address. */
    @Test
    fun joiningALotteryAndTheWinnerReceivingThePrize() {
        val lotteries = LotteryViewModel().apply { attach(app) }
        lotteries.loadLotteryList()
        await { lotteries.filteredLotteries.value != null }
        val open = lotteries.selfLottery.value!!.id!!
        val drawn = lotteries.filteredLotteries.value!!.first { it.participateStatus == "3" }.id!!

        signIn(app, 1001)
        val join = app.shown(LotteryActivity::class.java, "lotteryId" to open).first
        tap(join.findViewById(R.id.lottery_start))
        assertEquals(View.GONE, join.findViewById<View>(R.id.lottery_start).visibility)
        assertEquals(View.VISIBLE, join.findViewById<View>(R.id.invite_friend_view).visibility)

        signIn(app, 1005)
        AddressViewModel().apply { attach(app) }.run {
            saveAddress(UserAddressAddRequest().apply { userName = "Mia"; phoneNumber = "13800000003"; region = "上海市"; address = "田园路 1 号"; defaultAddress = "0" })
            await { saveRequest.value != null }
        }
        val won = app.shown(LotteryActivity::class.java, "lotteryId" to drawn).first
        tap(won.findViewById(R.id.lottery_win_view))
        val receive = opened(won, LotteryReceiveActivity::class.java)
        tap(receive.findViewById(R.id.lottery_receive_confirm))
        val again = app.shown(LotteryActivity::class.java, "lotteryId" to drawn)
        assertTrue(again.second.toString(), again.second.contains("领取奖品"))
    }

    /** The mine tab shows the worn medal and how many medals were won. */
    @Test
    fun theMineTabShowsTheWornMedal() {
        UserPrefs.setAgreeProtocol(app, true)
        UserPrefs.setShowFirstHomeGuide(app, true)
        signIn(app, 1005)
        val medals = MedalViewModel().apply { attach(app) }
        medals.loadMedals()
        await { medals.medalResult.value != null }
        val won = medals.medalResult.value!!.achievementWallDTOS!!.flatMap { it.achievementDTOList!! }.first { it.status == true }
        var worn: Int? = null
        medals.editMedal(won.id!!, 1) { worn = it }
        await { worn != null }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val notice = ShadowDialog.getLatestDialog()
        if (notice is TeenageDialog && notice.isShowing) tap(notice.window!!.decorView.findViewById(R.id.notice_confirm))
        tap(main.findViewById(R.id.mine_view))
        assertEquals("已获得3枚勋章", main.findViewById<TextView>(R.id.medal_number).text.toString())
        assertEquals(won.achievementIcon, UserPrefs.getUserInfo(app)!!.achievementWallDTO!!.wornIcon)
    }

    /** The points detail: all entries, then what was earned, then what was spent. */
    @Test
    fun theIntegralTabsListAllEarnedAndSpent() {
        signIn(app, 1001)
        drawPrize(app)

        val screen = app.shown(IntegralDetailActivity::class.java).first
        val pager = screen.findViewById<ViewPager2>(R.id.pager_view)
        fun page(n: Int): List<String> {
            pager.currentItem = n
            settle()
            return texts((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(n)!!.itemView).filter { it == "新用户注册" || it == "转盘抽奖" }
        }
        assertEquals(listOf("转盘抽奖", "新用户注册"), page(0))
        assertEquals(listOf("新用户注册"), page(1))
        assertEquals(listOf("转盘抽奖"), page(2))
    }

    /** With a newer release on the server, a screen offers it; confirming downloads its APK and hands it to the installer. */
    @Test
    fun aNewerReleaseIsOfferedAndDownloaded() {
        System.setProperty(StandInServer.RELEASE_PROPERTY, "1.1.0")
        try {
            StandIn.startProcess(app)
        } finally {
            System.clearProperty(StandInServer.RELEASE_PROPERTY)
        }
        // the user lets the app store files and install packages
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val screen = app.shown(GamePriceActivity::class.java).first
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer is UpdateDialog && offer.isShowing)
        assertTrue(texts(offer.window!!.decorView).contains("1.1.0"))
        tap(offer.window!!.decorView.findViewById(R.id.notice_confirm))
        // the release's APK arrives in the app's download folder and goes to the package installer
        await(Duration.ofMillis(100)) { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("application/vnd.android.package-archive", shadowOf(screen).nextStartedActivity.type)
        val apk = File(FileManager.INSTANCE.getApkDir(app)!!).listFiles()!!.single()
        assertTrue(apk.name.endsWith(".apk"))
        assertEquals("cc.zenrirex.redplay 1.1.0", java.util.zip.ZipFile(apk).use { it.getInputStream(it.getEntry("release.txt")).readBytes().decodeToString() })
    }
}
