/*
 * Shows a topic page whose tabs and pages are built from a menu loaded for a topic id. initData
 * reads the intent extras. A GameZoneSpecial goes to specialLiveData, whose observer sets the
 * title and posts its specialId to titleLiveData, while an "id" extra goes straight to
 * titleLiveData. The titleLiveData observer calls loadMenu, and the menuLiveData observer rebuilds
 * the tabs and passes the menu to the pager adapter. onResume refreshes the unread-message badge
 * through NoticeViewModel, which initViews must have assigned first.
 */
package cc.zenrirex.redplay.ui.community

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import app.community.adapter.GameZonePagerAdapter
import app.community.viewmodel.GameZoneViewModel
import app.util.click
import app.util.DensityUtils
import app.util.getViewModelWithActivity

import cc.zenrirex.network.bean.GameZoneMenu
import cc.zenrirex.network.bean.GameZoneSpecial
import cc.zenrirex.network.bean.SocialMessageCount
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.message.NoticeActivity
import cc.zenrirex.redplay.ui.message.NoticeViewModel
import cc.zenrirex.redplay.ui.publish.view.PublishProgressView
import cc.zenrirex.redplay.ui.search.SearchActivity
import cc.zenrirex.redplay.view.PublishAddDialog

import com.angcyo.tablayout.DslTabLayout

import com.angcyo.tablayout.delegate2.ViewPager2Delegate

/**
 * 专题聚合页面
 */
class GameZoneSpecialActivity : RxCoreActivity() {

    private lateinit var noticeViewModel : NoticeViewModel

    private lateinit var gameZoneSpecialPageAdapter: GameZonePagerAdapter
    private lateinit var gameZoneSpecialViewModel: GameZoneViewModel

    companion object Launcher {

        /**
         * Only builds the Intent, so the caller must start it. A null or empty title is left out,
         * so initData's title branch runs only when a real title was given.
         */
        fun createIntent(context:Context , id : String ,  title:String?) :Intent{
            val intent = Intent(context,GameZoneSpecialActivity::class.java)
            intent.putExtra("id",id)
            if (!title.isNullOrEmpty()){
                intent.putExtra("title",title)
            }
            return intent
        }

        /**
         * The topic is sent as a Serializable extra, and initData casts it back; in this case the
         * title shown comes from its specialDesc.
         */
        fun launch(context : Context ,  gameZoneSpecial: GameZoneSpecial) {
            val intent = Intent(context, GameZoneSpecialActivity::class.java)
            intent.putExtra("gameZoneSpecial", gameZoneSpecial)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_game_zone_special

    override fun onResume() {
        super.onResume()
        // The publish progress view and the message count are refreshed every time the page comes
        // back to the foreground, not only on first open.
        findViewById<PublishProgressView>(R.id.progress_bar).observeWork(this)
        noticeViewModel.fetchSocialMessageCount()
    }


    private fun onBackClick(view: View) {
        finish()
    }

    override fun initViews() {
        gameZoneSpecialViewModel =
            ViewModelProvider(this).getViewModelWithActivity(GameZoneViewModel::class.java, this)
        noticeViewModel =
            ViewModelProvider(this).getViewModelWithActivity(NoticeViewModel::class.java, this)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        updateStatusBarHeight(toolbar)

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            onBackClick(it)
        }

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            onRefresh()
        }


        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeResources(R.color.brightRed)
        // The pull gesture is switched off, so the refresh listener above is not triggered by the
        // user.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = false

        gameZoneSpecialPageAdapter = GameZonePagerAdapter(supportFragmentManager, lifecycle)
        val pageViewPager = findViewById<ViewPager2>(R.id.pager_view)
        pageViewPager.adapter = gameZoneSpecialPageAdapter
        pageViewPager.registerOnPageChangeCallback(PageChangeListener())

        // Keeps the tab selection and the pager position in step in both directions; the tabs
        // themselves are added in onMenuLoaded.
        ViewPager2Delegate.install(pageViewPager, findViewById<DslTabLayout>(R.id.tab_layout))


        gameZoneSpecialViewModel.specialLiveData.observe(this) {
            onSpecialLoaded(it)
        }
        gameZoneSpecialViewModel.titleLiveData.observe(this) {
            onQueryChanged(it)
        }

        gameZoneSpecialViewModel.menuLiveData.observe(this) {
            onMenuLoaded(it)
        }

        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            onSearchClick(it)
        }


        findViewById<ImageView>(R.id.iv_publish).click {
            // The dialog receives whichever tag the view model currently holds as selected, so a
            // post can start pre-tagged for this topic.
            PublishAddDialog.show(PublishAddDialog.Builder(this@GameZoneSpecialActivity).setTag(gameZoneSpecialViewModel.selectedTag))
        }

        findViewById<ImageView>(R.id.iv_notice).setOnClickListener {
            onNoticeClick(it)
        }

        // 消息订阅;
        noticeViewModel.socialMessageCount.observe(this) {
            onMessageCountLoaded(it)
        }

    }

    private fun onMessageCountLoaded(socialMessageCount: SocialMessageCount) {
        val messageCount = socialMessageCount.totalCount
        // The badge shows only if the notice group is visible and the count is positive; a count
        // of 0 hides it even when the group is visible.
        findViewById<TextView>(R.id.tv_message_count).visibility =
            if (findViewById<Group>(R.id.group_notice).visibility == View.VISIBLE && messageCount > 0) View.VISIBLE else View.GONE
        // The text is capped: 42 shows as "42", while 100 or more shows as "99+". It is set even
        // when the badge is hidden.
        findViewById<TextView>(R.id.tv_message_count).text =
            if (messageCount < 100) messageCount.toString() else "99+"
    }

    private fun onNoticeClick(view: View) {
        NoticeActivity.startIntent(this)
    }

    private fun onSearchClick(view: View) {
        SearchActivity.start(this)
    }

    private fun onMenuLoaded(menu: GameZoneMenu?) {
        // Old tabs are cleared first, so a menu delivered again replaces the tabs instead of
        // adding to them; a null menu leaves no tabs.
        findViewById<DslTabLayout>(R.id.tab_layout).removeAllViews()
        menu?.gameZoneList?.forEach {
            findViewById<DslTabLayout>(R.id.tab_layout).addView(TextView(this).apply {
                text = it.name
                gravity = Gravity.CENTER
                // Each tab gets 15dp of horizontal padding on both sides, converted to whole
                // pixels, and no vertical padding.
                setPadding(
                    DensityUtils.dipToPxRounded(15f, this@GameZoneSpecialActivity), 0,
                    DensityUtils.dipToPxRounded(15f, this@GameZoneSpecialActivity), 0
                )
            })
        }
        // The adapter receives the same menu, including null, so the pages match the tabs that
        // were just built.
        gameZoneSpecialPageAdapter.setMenu(menu)
    }

    private fun onQueryChanged(id: String) {
        gameZoneSpecialViewModel.loadMenu(id)
    }

    private fun onSpecialLoaded(specialData: GameZoneSpecial) {
        findViewById<TextView>(R.id.tv_zone_title).text = specialData.specialDesc
        // Continues the chain: posting the topic's id makes the titleLiveData observer load that
        // topic's menu.
        gameZoneSpecialViewModel.titleLiveData.postValue(specialData.specialId)
    }

    private fun onRefresh() {
        initData()
    }

    override fun initData() {
        if (intent.hasExtra("gameZoneSpecial")) {
            // The cast assumes the extra is a GameZoneSpecial, as launch puts it.
            gameZoneSpecialViewModel.specialLiveData.postValue(
                intent.getSerializableExtra("gameZoneSpecial") as GameZoneSpecial
            )
        }
        if (intent.hasExtra("id")) {
            gameZoneSpecialViewModel.titleLiveData.postValue(intent.getStringExtra("id"))
        }

        if (intent.hasExtra("title")) {
            findViewById<TextView>(R.id.tv_zone_title).text = intent.getStringExtra("title")
        }
    }
}
