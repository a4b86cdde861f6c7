/*
 * Robolectric tests that open the app's screens on a signed-in user and check the rows, tabs and
 * dialogs they show. Before each test StandIn.startProcess runs on the shared application, and
 * most tests then call signIn before building an activity. Each tap goes through click, which
 * settles the main looper so the next assertion sees the result. Dialogs are read from the latest
 * dialog Robolectric recorded, and texts come from the unshown texts helper. The layout test runs
 * at a fixed phone size with native graphics, and RevealAsPlainAnimator stands in for the circular
 * reveal so the main screen's tabs can finish opening.
 */
package cc.zenrirex.redplay

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.nav.UserPrefs
import app.turntable.viewmodel.AddressViewModel
import app.turntable.viewmodel.TurntableViewModel
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.UserAddress
import cc.zenrirex.network.request.TalkPublishRequest
import cc.zenrirex.network.request.UserAddressAddRequest
import cc.zenrirex.redplay.ui.login.LoginActivity
import cc.zenrirex.redplay.ui.message.NoticeAssistantActivity
import cc.zenrirex.redplay.ui.personal.FeedBackActivity
import cc.zenrirex.redplay.ui.personal.FollowedActivity
import cc.zenrirex.redplay.ui.personal.IntegralDetailActivity
import cc.zenrirex.redplay.ui.personal.LotteryListActivity
import cc.zenrirex.redplay.ui.personal.LotteryMineActivity
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.personal.SettingActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel
import cc.zenrirex.redplay.ui.search.SearchActivity
import cc.zenrirex.redplay.ui.shopping.AddAddressActivity
import cc.zenrirex.redplay.ui.shopping.AwardActivity
import cc.zenrirex.redplay.ui.shopping.ShoppingActivity
import cc.zenrirex.redplay.ui.shopping.SubmitOderActivity
import cc.zenrirex.redplay.ui.web.WebActivity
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/** Screens that open with their rows and texts: lists, pagers, tab rows and sheets as the user reaches them. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The one application every helper uses for preferences, sign-in, permissions and starting
     * activities.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each test begins right after StandIn.startProcess on this
     * application.
     */
    @Before
    fun startProcess() = StandIn.startProcess(app)

    /**
     * performClick returns true only when a click listener ran, so tapping a view with no listener
     * fails here rather than silently doing nothing.
     */
    private fun click(view: View) {
        assertTrue(view.performClick())
        // Runs the work the tap posted, so the next line sees the screen the tap leads to.
        settle()
    }

    /** The rows a list has laid out (none without a layout manager), with the texts they show. */
    private fun rows(list: RecyclerView): List<String> {
        // An empty or not yet laid out list fails here, instead of yielding an empty text list
        // that a later contains check would misreport.
        assertTrue(list.childCount > 0)
        return texts(list)
    }

    /**
     * Asserting isShowing keeps an earlier, already dismissed dialog from being searched by
     * mistake; the decor view holds the dialog's whole view tree.
     */
    private fun dialogRoot(): View = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }.window!!.decorView

    /**
     * shown returns the activity paired with its texts, and this helper keeps only the activity.
     */
    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any>): T = app.shown(type, *extras).first

    @Test
    fun mineTabSwitchesItsTabsAndListsTheWorks() {
        UserPrefs.setAgreeProtocol(app, true)
        UserPrefs.setShowFirstHomeGuide(app, true)
        signIn(app, 1001)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // The notice dialog that appears on start is confirmed before the bottom tabs are tapped.
        click(dialogRoot().findViewById(R.id.notice_confirm))
        click(main.findViewById(R.id.mine_view))
        val tab = main.findViewById<View>(R.id.personalTab)
        // A tab label may carry more after a space, so only the part before the first space is
        // compared; a label such as "作品 3" becomes "作品".
        assertEquals(listOf("作品", "动态", "草稿", "收藏"), texts(tab.findViewById(R.id.tab_view)).map { it.substringBefore(' ') })
        click(tab.findViewById(R.id.personal_works_works))
        assertTrue(texts(tab).contains("海拉鲁的日落"))
        click(tab.findViewById(R.id.user_talk_view))
        val pager = tab.findViewById<ViewPager2>(R.id.content_view)
        // Tapping user_talk_view moves the pager to its second page, index 1.
        assertEquals(1, pager.currentItem)
        assertTrue(texts(pager).contains("今天也在拍照"))
    }

    @Test
    fun anotherUsersProfileShowsThemAndTheirWorks() {
        signIn(app, 1001)
        // The whole window is searched, so the name and the work title may sit in any view.
        val shown = texts(open(PersonalActivity::class.java, "userId" to "1005").window.decorView)
        assertTrue(shown.containsAll(listOf("Mia", "第一年春天的农场")))
    }

    @Test
    fun followingListShowsTheFollowedUsers() {
        signIn(app, 1001)
        val screen = open(FollowedActivity::class.java, "userId" to "1001")
        assertEquals(listOf("用户", "标签"), texts(screen.findViewById(R.id.tab_view)))
        // The first RecyclerView in the pager's tree is its first page's list, and its texts run
        // in row order: the label, then the two names.
        assertEquals(listOf("互相关注", "阿飞", "魂系老玩家"), rows(screen.findViewById<ViewPager2>(R.id.pager_view).findViewById(R.id.recyclerView)))
    }

    @Test
    fun myAwardsListTheDrawnPrize() {
        signIn(app, 1001)
        // The prize returned here supplies the name, product id and order number that the awards
        // list must show.
        val prize = drawPrize(app)
        // opened as the win's dialog opens it, on its unclaimed page
        val screen = open(AwardActivity::class.java, "index" to 1)
        assertEquals(listOf("已领取", "未领取"), texts(screen.findViewById(R.id.tabLayout)))
        val shown = texts(screen.findViewById(R.id.pager_view))
        // the unclaimed prize's row: its name, its order number, its product id and count
        assertTrue(shown.toString(), shown.containsAll(listOf(prize.productName, "商品编号：${prize.productId}", "数量：1")))
        // The order number shares one text with a leading label, so only the text's ending is
        // matched.
        assertTrue(shown.toString(), shown.any { it.endsWith(prize.orderNumber!!) })
    }

    @Test
    fun theShopsBalanceOpensThePointsHistoryWithTheRecordsOfItsTabs() {
        signIn(app, 1001)
        val shop = open(ShoppingActivity::class.java)
        Thread.sleep(1000) // the balance's tap throttle reads the wall clock
        click(shop.findViewById(R.id.integral_view))
        // The tap starts IntegralDetailActivity from the shop, and opened returns that started
        // screen.
        val screen = opened(shop, IntegralDetailActivity::class.java)
        val tabs = screen.findViewById<ViewGroup>(R.id.tab_layout)
        assertEquals(listOf("全部", "获得", "消耗"), texts(tabs))
        // Child 1 of the tab row is "获得", and the pager must follow it to item 1.
        click(tabs.getChildAt(1))
        val pager = screen.findViewById<ViewPager2>(R.id.pager_view)
        assertEquals(1, pager.currentItem)
        assertTrue(texts(pager).contains("新用户注册"))
    }

    @Test
    fun searchShowsItsTabsAndResults() {
        signIn(app, 1001)
        val screen = open(SearchActivity::class.java)
        val edit = screen.findViewById<EditText>(R.id.edit_text)
        edit.setText("塞尔达")
        // The editor action is the keyboard's search key, and settle lets the results and tabs
        // appear.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals(listOf("标签", "文章", "动态", "话题", "用户"), texts(screen.findViewById(R.id.tabs)))
        assertTrue(rows(screen.findViewById<ViewPager2>(R.id.pager_view).findViewById(R.id.recyclerView)).contains("塞尔达传说：王国之泪"))
    }

    @Test
    fun orderAddressPickerListsTheAddresses() {
        signIn(app, 1001)
        val addresses = AddressViewModel().apply { attach(app) }
        // Saving an address first gives the picker a row, and the await waits until the save has
        // answered.
        addresses.saveAddress(UserAddressAddRequest().apply { userName = "家"; phoneNumber = "13800000000"; region = "上海市"; address = "家 路 1 号"; defaultAddress = "0" })
        await { addresses.saveRequest.value != null }
        val shop = TurntableViewModel().apply { attach(app) }
        shop.loadTurntableConfig(null)
        await { shop.turntableList.value != null }
        // The screen is built with the first turntable item under "turntableBean", as loaded from
        // the view model above.
        val intent = Intent(app, SubmitOderActivity::class.java).putExtra("turntableBean", shop.turntableList.value!!.first())
        val screen = Robolectric.buildActivity(SubmitOderActivity::class.java, intent).setup().get()
        settle()
        click(screen.findViewById(R.id.address_layer))
        val picker = dialogRoot()
        assertTrue(rows(picker.findViewById(R.id.recycle_view)).contains("家 路 1 号"))
        // The picker's bottom button is labelled "确定".
        assertEquals("确定", picker.findViewById<TextView>(R.id.add_view).text.toString())
        // The row's icon opens the editor on its address, which keeps the row's place for the edit to replace.
        click(picker.findViewById<RecyclerView>(R.id.recycle_view).getChildAt(0).findViewById(R.id.defaultIcon))
        // nextStartedActivity removes the recorded intent from the queue, so it can be read only
        // once.
        val editor = shadowOf(screen).nextStartedActivity
        assertEquals(AddAddressActivity::class.java.name, editor.component!!.className)
        // Position 0 ties the edit to the first row, the only one saved in this test.
        assertEquals(0, (editor.getSerializableExtra("userAddress") as UserAddress).position)
    }

    @Test
    fun aPastedAddressFillsItsRegionAndStreet() {
        signIn(app, 1001)
        val screen = open(AddAddressActivity::class.java)
        // In this worked case the pasted line holds a name, a phone number, three region parts and
        // a street, so the import should place the three region parts in region_tv joined by
        // spaces and the street in the detail field.
        screen.findViewById<EditText>(R.id.userMsg_et).setText("张三 13800138000 广东省 深圳市 南山区 科技园1号")
        click(screen.findViewById(R.id.import_tv))
        assertEquals("广东省 深圳市 南山区", screen.findViewById<TextView>(R.id.region_tv).text.toString())
        assertEquals("科技园1号", screen.findViewById<EditText>(R.id.address_save_detail_edit).text.toString())
    }

    @Test
    fun shopSheetListsTheProducts() {
        signIn(app, 1001)
        val screen = open(ShoppingActivity::class.java)
        click(screen.findViewById(R.id.more_view))
        // The sheet's rows include both a physical product and a coupon.
        assertTrue(rows(dialogRoot().findViewById(R.id.recycle_view)).containsAll(listOf("游戏手柄", "10元优惠券")))
    }

    @Test
    fun lotteryListsShowTheLotteries() {
        // User 1003 is signed in here because both lists are read for that user.
        signIn(app, 1003)
        assertTrue(rows(open(LotteryListActivity::class.java).findViewById(R.id.recycle_view)).contains("周边徽章抽奖"))
        assertTrue(rows(open(LotteryMineActivity::class.java).findViewById(R.id.recycle_view)).contains("Switch 游戏卡带抽奖"))
    }

    @Test
    fun assistantNoticesAreListed() {
        signIn(app, 1001)
        assertTrue(rows(open(NoticeAssistantActivity::class.java).findViewById(R.id.recycle_view)).contains("欢迎来到社区，完成任务可领取积分"))
    }

    /** Opens the post whose text holds [text] and taps its share button. */
    private fun openShareSheet(text: String) {
        // Storage permissions are granted before the tap, so the test does not hinge on a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // blockingFirst waits for the search's first answer, and the first post in it is opened by
        // its postId.
        val post = HttpClient.getInstance(app).searchPosts(text, 0, 1).blockingFirst().postDTOS!!.first()
        click(open(TalkActivity::class.java, "postId" to post.postId!!).findViewById(R.id.share_view))
    }

    /** My only talk, deleted from its share sheet on my page's 动态 tab, leaves the tab with no row of it. */
    @Test
    fun myOnlyTalkDeletedFromItsShareSheetLeavesTheTabEmpty() {
        signIn(app, 1005)
        var published = false
        // Only the success callback sets the flag, so a failed publish leaves it false and the
        // await below does not pass.
        PublishViewModel().also { it.attach(app) }.submitTalk(TalkPublishRequest().apply { setTxtContent("唯一的一条动态") }, { published = true }, { })
        await { published }
        val page = open(PersonalActivity::class.java, "userId" to "1005")
        click(page.findViewById(R.id.user_talk_view))
        val pager = page.findViewById<ViewPager2>(R.id.content_view)
        // The talk must be shown before it is deleted, or the final check would prove nothing.
        assertTrue(texts(pager).contains("唯一的一条动态"))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(pager.findViewById(R.id.more_view))
        // Taps the share sheet's first row, then right_view in the dialog that is latest after it.
        click(dialogRoot().findViewById<RecyclerView>(R.id.recycle_view1).getChildAt(0))
        click(dialogRoot().findViewById(R.id.right_view))
        assertFalse(texts(pager).contains("唯一的一条动态"))
    }

    @Test
    fun shareSheetOfOwnTalkShowsDelete() {
        signIn(app, 1001)
        openShareSheet("今天也在拍照")
        // For the signed-in user's own talk, the sheet's only row is "删除".
        assertEquals(listOf("删除"), rows(dialogRoot().findViewById(R.id.recycle_view1)))
    }

    @Test
    fun settingsShowTheirRowLabels() {
        // The second half of the pair is the screen's texts, read without keeping the activity.
        val shown = app.shown(SettingActivity::class.java).second
        assertTrue(shown.toString(), shown.containsAll(listOf("账号与安全", "清除缓存", "帮助中心", "意见反馈", "关于我们", "退出登录")))
    }

    /** Settings → help: the web page opened without a title shows the page's own. */
    @Test
    fun aWebPageShowsItsTitle() {
        val settings = open(SettingActivity::class.java)
        click(settings.findViewById(R.id.setting_help))
        val web = opened(settings, WebActivity::class.java)
        val page = web.findViewById<WebView>(R.id.webView)
        // Calls the chrome client directly, as a loaded page reporting its title would, so no page
        // has to load.
        shadowOf(page).webChromeClient.onReceivedTitle(page, "常见问题")
        assertEquals("常见问题", web.findViewById<TextView>(R.id.titleText).text.toString())
    }

    /** Fails when a visible text covers another, or is cut off other than by a list or pager that scrolls it. */
    private fun assertTextsApart(root: View) {
        // Collects each visible text with its on-screen rectangle for the pairwise overlap check
        // below.
        val shown = ArrayList<Pair<String, Rect>>()
        fun walk(view: View, scrolled: Boolean) {
            // A view that is invisible or gone is skipped together with its whole subtree.
            if (view.visibility != View.VISIBLE) return
            if (view is ViewGroup) {
                // Once inside a list, pager or scroll view, every descendant may be clipped by
                // scrolling, so the flag passes down to all of them.
                val scrolls = scrolled || view is RecyclerView || view is ViewPager2 || view is ScrollView || view is NestedScrollView || view is HorizontalScrollView
                for (i in 0 until view.childCount) walk(view.getChildAt(i), scrolls)
            } else if (view is TextView && view.text.isNotBlank()) {
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                // A 100 by 40 view at window position (20, 60) gives Rect(20, 60, 120, 100).
                val whole = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
                val seen = Rect()
                val visible = view.getGlobalVisibleRect(seen)
                // Outside scrolling parents, a text must be visible and its visible part must
                // equal its whole rectangle, so one clipped pixel fails.
                assertTrue("'${view.text}' at $whole is cut to $seen", scrolled || visible && seen == whole)
                // Only the visible part takes part in the overlap check, so clipped texts inside
                // lists are still compared.
                if (visible) shown.add(view.text.toString() to seen)
            }
        }
        walk(root, false)
        // Each pair is checked once, so n texts make n(n-1)/2 checks; Rect.intersects ignores
        // rectangles that only share an edge.
        for (i in shown.indices) for (j in i + 1 until shown.size) {
            assertFalse("${shown[i]} covers ${shown[j]}", Rect.intersects(shown[i].second, shown[j].second))
        }
    }

    /** Fails unless each of the [choices] shows a word, and a word of its own. */
    private fun assertWorded(root: View, vararg choices: Int) {
        val words = choices.map { root.findViewById<TextView>(it).text.toString() }
        // The distinct non-blank words must number as many as the ids; words "A", "A" and "B" for
        // three ids give 2, and the check fails.
        assertEquals(words.toString(), choices.size, words.filter { it.isNotBlank() }.toSet().size)
    }

    /**
     * At a phone's size, with texts measured as they are drawn, no visible text covers another or leaves the
     * window: the first start's agreement and login, the daily notice, each main tab, the screens this class opens, and
     * the feedback screen and a post's report dialog, whose choices each show a word of their own.
     * (The host's native graphics can't run the main screen's reveal animation, after which the tabs answer: it runs as a
     * plain animator there.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [RevealAsPlainAnimator::class])
    fun textsStandApartInsideTheWindow() {
        // A first start from the splash screen, whose agreement dialog is checked before it is
        // confirmed.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        assertTextsApart(dialogRoot())
        click(dialogRoot().findViewById(R.id.notice_confirm))
        val login = opened(splash, LoginActivity::class.java)
        click(dialogRoot().findViewById(R.id.other_view)) // the one-key page over it
        assertTextsApart(login.window.decorView)

        UserPrefs.setShowFirstHomeGuide(app, true)
        signIn(app, 1001)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertTextsApart(dialogRoot())
        click(dialogRoot().findViewById(R.id.notice_confirm))
        // Each bottom tab is tapped in turn, and the whole window is checked after each tap.
        for (tab in listOf(R.id.home_view, R.id.community_view, R.id.message_view, R.id.mine_view)) {
            click(main.findViewById(tab))
            assertTextsApart(main.window.decorView)
        }

        for (screen in listOf(ShoppingActivity::class.java, IntegralDetailActivity::class.java,
                LotteryListActivity::class.java, LotteryMineActivity::class.java, NoticeAssistantActivity::class.java)) {
            // Each of these screens is opened and checked as it first shows.
            assertTextsApart(open(screen).window.decorView)
        }
        val settings = open(SettingActivity::class.java)
        assertTextsApart(settings.window.decorView)
        click(settings.findViewById(R.id.setting_feedback_view))
        val feedback = opened(settings, FeedBackActivity::class.java)
        assertTextsApart(feedback.window.decorView)
        assertWorded(feedback.window.decorView, R.id.type_1, R.id.type_2, R.id.type_3)
        openShareSheet("水鸟乱舞") // another user's post
        Thread.sleep(1000) // the rows' tap throttle reads the wall clock
        // Asking for the holder at adapter position 0 picks the first row by its place in the
        // data, not by the order of the child views.
        click(dialogRoot().findViewById<RecyclerView>(R.id.recycle_view1).findViewHolderForAdapterPosition(0)!!.itemView) // 举报
        assertTextsApart(dialogRoot())
        assertWorded(dialogRoot(), R.id.dialog_report1_image, R.id.dialog_report2_image, R.id.dialog_report3_image,
                R.id.dialog_report4_image, R.id.dialog_report5_image)
        // These screens are opened as the other tests open them, with the same extras.
        assertTextsApart(open(PersonalActivity::class.java, "userId" to "1005").window.decorView)
        assertTextsApart(open(FollowedActivity::class.java, "userId" to "1001").window.decorView)
        assertTextsApart(open(AwardActivity::class.java, "index" to 1).window.decorView)
        val search = open(SearchActivity::class.java)
        assertTextsApart(search.window.decorView)
        click(search.findViewById(R.id.clean_tv)) // the clear-history question
        assertTextsApart(dialogRoot())
        // Taps left_view in the question dialog, then runs a search so the results page is checked
        // as well.
        click(dialogRoot().findViewById(R.id.left_view))
        // apply returns the EditText, so the search key is sent to the same field that received
        // the word.
        search.findViewById<EditText>(R.id.edit_text).apply { setText("塞尔达") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertTextsApart(search.window.decorView)
    }
}

/** The circular reveal, which needs a render thread that Robolectric's native graphics lacks, as a plain animator of its radius. */
@Implements(ViewAnimationUtils::class)
class RevealAsPlainAnimator {
    /**
     * The method sits in a companion object and is marked JvmStatic, so it is a static method like
     * the ViewAnimationUtils method it replaces.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun createCircularReveal(view: View, centerX: Int, centerY: Int, startRadius: Float, endRadius: Float): Animator =
            ValueAnimator.ofFloat(startRadius, endRadius)
    }
}

