/*
 * Hosts the app's bottom-tab shell: a navigation host with four tabs and a centre add button, plus
 * a chain of startup dialogs that must run in a fixed order. initViews wires the view models, tab
 * clicks and observers, then starts the chain: teenage-mode check, feedback dialog, circular
 * reveal of the add button, first-run guide overlay, recommend-tag screen and finally the user
 * popup. Two flags carry state through that chain. guideDone gates the community, message and mine
 * tabs and the recommend-tag step, and popupAllowed holds back the user popup until the
 * recommend-tag step has passed. The community and add buttons have their screen rectangles
 * measured once laid out and handed to the guide overlay, and onResume refreshes the badge data
 * each time the activity returns.
 */
package cc.zenrirex.redplay

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import app.util.CommonUtil2
import app.util.DensityUtils
import app.util.ViewAnimations
import app.util.findNavController
import app.util.getViewModelWithActivity
import app.ui.binding.MainActivityBinding
import app.home.viewmodel.PopupViewModel
import app.login.helpers.LoginViewModel
import app.login.helpers.requireLogin
import app.login.helpers.runIfLoggedIn
import app.profile.viewmodel.UserProfileViewModel
import app.nav.UserPrefs
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.message.NoticeActivity
import cc.zenrirex.redplay.ui.message.NoticeViewModel
import cc.zenrirex.redplay.ui.personal.FeedBackActivity
import cc.zenrirex.redplay.ui.personal.fragment.PersonalFragment
import cc.zenrirex.redplay.ui.search.result.RecommendTagActivityResultContract
import cc.zenrirex.redplay.view.PublishAddDialog
import cc.zenrirex.redplay.view.TeenageDialog
import cc.zenrirex.redplay.view.TeenageNoticeDialog
import cc.zenrirex.redplay.view.UserPopupDialog
import cc.zenrirex.redplay.view.UserSysFeedBackDialog
import com.tendcloud.tenddata.TCAgent
import com.yalantis.ucrop.UCrop
import java.lang.ref.WeakReference
import java.util.Calendar

class MainActivity : RxBindingCoreActivity<MainActivityBinding>() {

    /**
     * Assigned in initViews; every other method that touches these four view models relies on that
     * having happened first.
     */
    private lateinit var viewModel: LoginViewModel
    private lateinit var noticeViewModel: NoticeViewModel
    private lateinit var personalViewModel: UserProfileViewModel
    private lateinit var mainViewModel: PopupViewModel

    /**
     * Null until initViews looks it up; every navigate call goes through ?. or an early return, so
     * a missing controller turns navigation into a no-op.
     */
    private var navController: NavController? = null
    /**
     * Set true only in showMainGuideView, either at once when the guide was already seen or when
     * its animation ends. Until then the community, message and mine tabs ignore taps and
     * gotoRecommendTagActivity does nothing.
     */
    private var guideDone = false
    /**
     * Set once the recommend-tag step is passed or skipped. showUserPopup needs this and a loaded
     * popup together, so whichever of the two arrives last shows the dialog.
     */
    private var popupAllowed = false
    /**
     * Its resultLiveData is observed in initViews; any result from the recommend-tag screen
     * unlocks the user popup.
     */
    private val recommendTagLauncher = RecommendTagActivityResultContract(activity = WeakReference(this))

    override fun createBinding(): MainActivityBinding {
        return MainActivityBinding.inflate(layoutInflater)
    }

    /**
     * Reads viewModel, which only initViews assigns, so the base class has to call initViews first
     * or the lateinit access throws. The auth config is fetched only when none is stored; its
     * arrival reaches the authConfig observer.
     */
    override fun initData() {
        if (UserPrefs.getAuthUserConfig(this) == null) {
            viewModel.fetchAuthUserConfig()
        }
        if (intent.getBooleanExtra("startIntentForNotice", false)) {
            NoticeActivity.startIntent(this)
        }
        // The URL is passed on even when the extra is absent (null) or is the empty default that
        // start puts; what happens then is up to openUrl.
        val url = intent.getStringExtra("skipUrl")
        CommonUtil2.openUrl(this, url)
        // Position 0 is skipped, so startHome's extra causes no navigate call here; 1 to 3 go
        // through handleNavigate, and 2 and 3 still require login.
        val selectPosition = intent.getIntExtra("selectPosition", 0)
        if (selectPosition != 0) {
            handleNavigate(selectPosition)
        }
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(LoginViewModel::class.java, this)
        noticeViewModel = ViewModelProvider(this).getViewModelWithActivity(NoticeViewModel::class.java, this)
        personalViewModel = ViewModelProvider(this).getViewModelWithActivity(UserProfileViewModel::class.java, this)
        mainViewModel = ViewModelProvider(this).getViewModelWithActivity(PopupViewModel::class.java, this)
        navController = findNavController(R.id.nav_host_fragment)

        // Home is the only tab that works before guideDone is set; it also sends a TCAgent event.
        binding.homeView.setOnClickListener {
            TCAgent.onEvent(this, "首页菜单", "点击首页")
            val view = binding.homeView
            ViewAnimations.bounceView(view)
            handleNavigate(0)
        }
        binding.communityView.setOnClickListener {
            val view = binding.communityView
            ViewAnimations.bounceView(view)
            if (guideDone) {
                handleNavigate(1)
            }
        }
        binding.messageView.setOnClickListener {
            val view = binding.messageView
            ViewAnimations.bounceView(view)
            if (guideDone) {
                handleNavigate(2)
            }
        }
        binding.mineView.setOnClickListener {
            TCAgent.onEvent(this, "我的菜单", "点击我的")
            val view = binding.mineView
            ViewAnimations.bounceView(view)
            if (guideDone) {
                handleNavigate(3)
            }
        }
        binding.addView.setOnClickListener {
            val builder = PublishAddDialog.Builder(this)
            PublishAddDialog.show(builder)
        }

        // Starts the startup chain; every later step up to the popup follows from the callbacks it
        // sets off.
        checkTeenageMode()

        // Each branch compares the new destination with the target of a tab action looked up on
        // it. When the action is missing the branch yields null, which never equals the Int id, so
        // no tab style changes. Matching by id means the highlight also follows navigation not
        // started by a tab tap.
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                destination.getAction(R.id.action_HomeFragment)?.destinationId ->
                    updateTabStyles(0)
                destination.getAction(R.id.action_CommunityFragment)?.destinationId ->
                    updateTabStyles(1)
                destination.getAction(R.id.action_NoticeFragment)?.destinationId ->
                    updateTabStyles(2)
                destination.getAction(R.id.action_PersonalFragment)?.destinationId ->
                    updateTabStyles(3)
            }
        }
        // The badge shows whenever the state reports any message and is hidden otherwise; onResume
        // refreshes the count.
        noticeViewModel.socialMessageCount.observe(this) { state ->
            binding.mainNoticeLikedNumber.setVisibility(if (state.hasAnyMessage()) View.VISIBLE else View.GONE)
        }
        // The mine-tab dot needs a nonzero remaining task count and either no stored show time (0)
        // or daysSince above 0. Tapping the mine tab while the dot shows stores the current time.
        // With 3 tasks left, the dot then stays hidden on later resumes until daysSince passes 0.
        personalViewModel.userInfo.observe(this) { resource ->
            var count = 0
            if (resource?.taskDTO != null) {
                count = resource.taskDTO!!.remainingTaskCount
            }
            if (count != 0) {
                val showMineNoticeTime = UserPrefs.getShowMineNoticeTime(this)
                if (showMineNoticeTime == 0L || CommonUtil2.daysSince(showMineNoticeTime) > 0) {
                    binding.mainMineNotice.setVisibility(View.VISIBLE)
                    return@observe
                }
            }
            binding.mainMineNotice.setVisibility(View.GONE)
        }
        // Each new config retries the recommend-tag step, which acts only once guideDone is set.
        viewModel.authConfig.observe(this) { result ->
            gotoRecommendTagActivity()
        }
        // The first three guide rectangles come from the popup view model; the fourth and fifth
        // are measured below from this activity's own buttons.
        mainViewModel.firstRect.observe(this) { rect ->
            binding.mainGuideView.showRectF1 = rect
        }
        mainViewModel.secondRect.observe(this) { rect ->
            binding.mainGuideView.showRectF2 = rect
        }
        mainViewModel.thirdRect.observe(this) { rect ->
            binding.mainGuideView.showRectF3 = rect
        }
        val communityView = binding.communityView
        // When the community button is already laid out, its rectangle is measured at once and
        // return@run skips the listener; otherwise the listener waits for the first layout.
        kotlin.run {
            if (ViewCompat.isLaidOut(communityView) && !communityView.isLayoutRequested) {
                val location = intArrayOf(0, 0)
                binding.communityView.getLocationInWindow(location)
                // Window coordinates of the button, inset by its padding. A view at (300, 1800)
                // sized 120 by 140 with 10 px padding on all sides gives (310, 1810, 410, 1930).
                binding.mainGuideView.showRectF4 = RectF(
                    (location[0] + binding.communityView.paddingStart).toFloat(),
                    (location[1] + binding.communityView.paddingTop).toFloat(),
                    (location[0] + binding.communityView.measuredWidth - binding.communityView.paddingEnd).toFloat(),
                    (location[1] + binding.communityView.measuredHeight - binding.communityView.paddingBottom).toFloat()
                )
                return@run
            }
            communityView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first, so the rectangle is measured on the first layout only.
                    view.removeOnLayoutChangeListener(this)
                    val location = intArrayOf(0, 0)
                    binding.communityView.getLocationInWindow(location)
                    binding.mainGuideView.showRectF4 = RectF(
                        (location[0] + binding.communityView.paddingStart).toFloat(),
                        (location[1] + binding.communityView.paddingTop).toFloat(),
                        (location[0] + binding.communityView.measuredWidth - binding.communityView.paddingEnd).toFloat(),
                        (location[1] + binding.communityView.measuredHeight - binding.communityView.paddingBottom).toFloat()
                    )
                }
            })
        }
        val addView = binding.addView

        if (ViewCompat.isLaidOut(addView) && !addView.isLayoutRequested) {
            val location = intArrayOf(0, 0)
            binding.addView.getLocationInWindow(location)
            // Insets the add button's window rectangle by 5 dp on every side. At a density where
            // that is 15 px, a 150 px square at (465, 1850) becomes (480, 1865, 600, 1985).
            val dimensionPixelSize = DensityUtils.intDipToPxRounded(5, this)
            binding.mainGuideView.showRectF5 = RectF(
                ((location[0] + dimensionPixelSize).toFloat()),
                ((location[1] + dimensionPixelSize).toFloat()),
                (location[0] + binding.addView.measuredWidth - dimensionPixelSize).toFloat(),
                (location[1] + binding.addView.measuredHeight - dimensionPixelSize).toFloat()
            )
            // Posts the distance from the add button's top edge to the bottom of the root layout;
            // a root 2000 px tall with the button at y 1850 gives 150.
            mainViewModel.popupStatus.postValue(binding.main.measuredHeight - location[1])
        } else {
            addView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first, so the rectangle and distance are posted on the first layout
                    // only, with the same values as the laid-out branch.
                    view.removeOnLayoutChangeListener(this)
                    val location = intArrayOf(0, 0)
                    binding.addView.getLocationInWindow(location)
                    val dimensionPixelSize = DensityUtils.intDipToPxRounded(5, this@MainActivity)
                    binding.mainGuideView.showRectF5 = RectF(
                        ((location[0] + dimensionPixelSize).toFloat()),
                        ((location[1] + dimensionPixelSize).toFloat()),
                        (location[0] + binding.addView.measuredWidth - dimensionPixelSize).toFloat(),
                        (location[1] + binding.addView.measuredHeight - dimensionPixelSize).toFloat()
                    )
                    mainViewModel.popupStatus.postValue(binding.main.measuredHeight - location[1])
                }
            })
        }
        // The popup is loaded straight away, but showUserPopup waits for popupAllowed, so a popup
        // that arrives early is held until the recommend-tag step.
        mainViewModel.loadUserPopup()
        mainViewModel.popup.observe(this) {
            showUserPopup()
        }
        // Any result from the recommend-tag screen, whatever its content, unlocks the popup and
        // tries to show it.
        recommendTagLauncher.resultLiveData.observe(this) {
            popupAllowed = true
            showUserPopup()
        }
    }

    override fun onResume() {
        // Refreshes the message badge and the user info that drives the mine-tab dot each time the
        // activity returns to the front.
        super.onResume()
        noticeViewModel.fetchSocialMessageCount()
        personalViewModel.loadUserInfo(UserPrefs.getUserIdString(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these three request codes with RESULT_OK return to the home tab; any other result
        // falls through to the crop check.
        if ((requestCode == 400 || requestCode == 410 || requestCode == 420) &&
            resultCode == RESULT_OK
        ) {
            val controller = navController ?: return
            controller.navigate(R.id.action_HomeFragment)
        }
        // The mine tab starts its background crop from this activity; the crop's result is handed to it.
        if (requestCode == UCrop.REQUEST_CROP) {
            // Only PersonalFragment instances among the nav host's current child fragments receive
            // the result; with none attached it is dropped.
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments
                ?.filterIsInstance<PersonalFragment>()?.forEach { it.onActivityResult(requestCode, resultCode, data) }
        }
    }

    /**
     * Acts only after the guide is done, and can be reached both from the guide's end and from
     * each authConfig update. Every path except the launch sets popupAllowed and tries the popup;
     * the launch path leaves that to the launcher's result observer.
     */
    private fun gotoRecommendTagActivity() {
        if (guideDone) {
            // If runIfLoggedIn returns false, the popup is unlocked below instead of inside the
            // block.
            val result = this.runIfLoggedIn(this) {
                // Once the recommend-tag flag is stored, the screen is skipped and the popup
                // unlocked.
                if (!UserPrefs.getShowRecommendTagActivity(this)) {
                    val userConfig = UserPrefs.getAuthUserConfig(this)
                    // The screen is launched if either the stored config or the live authConfig
                    // sets isPopupLabel. A null config counts as false, so with both null the
                    // popup is unlocked instead.
                    if (!(if (userConfig != null) userConfig.isPopupLabel else false)) {
                        val config = viewModel.authConfig.value
                        if (!(if (config != null) config.isPopupLabel else false)) {
                            popupAllowed = true
                            showUserPopup()
                            return@runIfLoggedIn
                        }
                    }
                    // A null launcher launches nothing, and popupAllowed then stays false until
                    // another path sets it.
                    recommendTagLauncher.getLauncher()?.launch(null)
                } else {
                    popupAllowed = true
                    showUserPopup()
                }
            }
            if (!result) {
                popupAllowed = true
                showUserPopup()
            }
        }
    }

    private fun handleNavigate(index: Int) {
        // Indices 0 and 1 navigate at once, 2 and 3 go through requireLogin, and any other index
        // does nothing.
        when (index) {
            0 -> navController?.navigate(R.id.action_HomeFragment)
            1 -> navController?.navigate(R.id.action_CommunityFragment)
            2 -> this.requireLogin(this) {
                navController?.navigate(R.id.action_NoticeFragment)
            }
            3 -> this.requireLogin(this) {
                navController?.navigate(R.id.action_PersonalFragment)
            }
        }
    }

    /**
     * Called from the destination listener with the matched tab index. Each tab gets its selected
     * icon and red text only when its index matches, so for 0 to 3 exactly one tab is highlighted.
     */
    private fun updateTabStyles(index: Int) {
        binding.homeView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (index == 0) R.mipmap.icon_tab_home_selected else R.mipmap.icon_tab_home,
            0,
            0
        )
        binding.communityView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (index == 1) R.mipmap.icon_tab_community_selected else R.mipmap.icon_tab_community,
            0,
            0
        )
        binding.messageView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (index == 2) R.mipmap.icon_tab_message_selected else R.mipmap.icon_tab_message,
            0,
            0
        )
        binding.mineView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (index == 3) R.mipmap.icon_tab_mine_selected else R.mipmap.icon_tab_mine,
            0,
            0
        )
        binding.homeView.setTextColor(
            AppCompatResources.getColorStateList(
                this,
                if (index == 0) R.color.brightRed else R.color.pinkishGreyThree
            )
        )
        binding.communityView.setTextColor(
            AppCompatResources.getColorStateList(
                this,
                if (index == 1) R.color.brightRed else R.color.pinkishGreyThree
            )
        )
        binding.messageView.setTextColor(
            AppCompatResources.getColorStateList(
                this,
                if (index == 2) R.color.brightRed else R.color.pinkishGreyThree
            )
        )
        binding.mineView.setTextColor(
            AppCompatResources.getColorStateList(
                this,
                if (index == 3) R.color.brightRed else R.color.pinkishGreyThree
            )
        )
        // TCAgent events are sent for the home and community tabs; the message tab sends none.
        if (index == 0) {
            TCAgent.onEvent(self, "Tabbar-首页")
        }
        if (index == 1) {
            TCAgent.onEvent(self, "Tabbar-社区")
        }
        // Storing the time here is what later hides the mine dot, through the daysSince check in
        // the userInfo observer; it happens only if the dot was visible when the tab was selected.
        if (index == 3 && binding.mainMineNotice.getVisibility() == View.VISIBLE) {
            UserPrefs.setShowMineNoticeTime(this, Calendar.getInstance().timeInMillis)
            TCAgent.onEvent(self, "Tabbar-我的-红点")
        }
    }

    private fun revealAddView() {
        // Below Lollipop there is no circular reveal, and the chain goes straight to the guide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hidden first so the reveal can bring the button in; the reveal is posted 300 ms
            // after layout.
            binding.addView.setVisibility(View.INVISIBLE)
            val addView = binding.addView

            if (ViewCompat.isLaidOut(addView) && !addView.isLayoutRequested) {
                binding.addView.postDelayed(RevealRunnable(this), 300L)
            } else {
                addView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed at once, so only one reveal is posted.
                        view.removeOnLayoutChangeListener(this)
                        binding.addView.postDelayed(RevealRunnable(this@MainActivity), 300L)
                    }
                })
            }
        } else {
            showMainGuideView()
        }
    }

    private fun showMainGuideView() {
        // Both branches end with guideDone set and gotoRecommendTagActivity called. The second
        // waits for animateEnd, so the tabs stay locked while the guide plays, and storing the
        // flag stops the guide from appearing again.
        if (UserPrefs.getShowFirstHomeGuide(this)) {
            binding.mainGuideView.setVisibility(View.GONE)
            guideDone = true
            gotoRecommendTagActivity()
        } else {
            binding.mainGuideView.setVisibility(View.VISIBLE)
            binding.mainGuideView.show()
            binding.mainGuideView.animateEnd = {
                binding.mainGuideView.setVisibility(View.GONE)
                UserPrefs.setShowFirstHomeGuide(this, true)
                guideDone = true
                gotoRecommendTagActivity()
            }
        }
    }

    private fun showUserPopup() {
        // Called by the popup observer and by every unlock point; it shows nothing unless a popup
        // is loaded and popupAllowed is set.
        val popup = mainViewModel.popup.value
        if (popup != null && popupAllowed) {
            val builder = UserPopupDialog.Builder(this)
            builder.setUserPopup(popup)
            UserPopupDialog.show(builder)
        }
    }

    private fun checkTeenageMode() {
        // When blocked, the app stays behind the teenage notice (its cancel closes the app) and the
        // rest of the startup chain never runs: no feedback, reveal, guide or popup.
        if (lifecycleObserver.isBlocked()) {
            TeenageNoticeDialog.show(TeenageNoticeDialog.Builder(this).setCancelListener { finish() })
            return
        }
        // Stored show time in milliseconds; 0 or less means never shown, which keeps showDiffDay
        // true.
        val showTeenageDialog = UserPrefs.getShowTeenageDialog(this)
        var showDiffDay = true
        if (showTeenageDialog > 0) {
            val currentCalendar = Calendar.getInstance()
            val showDialogCalendar = Calendar.getInstance()
            showDialogCalendar.setTimeInMillis(showTeenageDialog)
            // The same calendar year and day of year means the dialog was already shown today. So
            // 09:00 and 22:00 of one day match, while 23:59 and 00:01 of the next day count as
            // different days.
            if (currentCalendar.get(Calendar.YEAR) == showDialogCalendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.DAY_OF_YEAR) == showDialogCalendar.get(Calendar.DAY_OF_YEAR)
            ) {
                showDiffDay = false
            }
        }
        // The dialog appears only when teenage mode is off and it has not been shown today. Its
        // dismissal callback continues the chain and records the time, so both this path and the
        // else path lead to showUserSysFeedBack.
        if (!UserPrefs.getOpenTeenage(this) && showDiffDay) {
            val builder = TeenageDialog.Builder(this)
            TeenageDialog.show(builder) {
                showUserSysFeedBack()
                UserPrefs.setShowTeenageDialog(this, Calendar.getInstance().timeInMillis)
            }
        } else {
            showUserSysFeedBack()
        }
    }

    // Shows the feedback dialog at most once every 14 days, then reveals the add button.
    private fun showUserSysFeedBack() {
        val currentAuthUserConfig = UserPrefs.getAuthUserConfig(this)
        // Without a stored config, or with isPopup false, the dialog is skipped and the chain
        // continues with the reveal.
        if (currentAuthUserConfig != null && currentAuthUserConfig.isPopup) {
            var showDiffDay = false
            val showFeedBackDialogTime = UserPrefs.getShowFeedBackDialogTime(this)
            val currentCalendar = Calendar.getInstance()
            if (showFeedBackDialogTime != 0L) {
                val showDialogCalendar = Calendar.getInstance()
                showDialogCalendar.setTimeInMillis(showFeedBackDialogTime)
                // Within one year the gap is a day-of-year difference. A negative gap means the
                // stored time lies later in this year, which also shows the dialog.
                if (currentCalendar.get(Calendar.YEAR) == showDialogCalendar.get(Calendar.YEAR)) {
                    val daysDiff = currentCalendar.get(Calendar.DAY_OF_YEAR) - showDialogCalendar.get(Calendar.DAY_OF_YEAR)
                    showDiffDay = daysDiff >= 14 || daysDiff < 0
                } else if (currentCalendar.get(Calendar.YEAR) > showDialogCalendar.get(Calendar.YEAR)) {
                    // days left in the stored year plus days passed in the current one
                    val totalDiff = currentCalendar.get(Calendar.DAY_OF_YEAR) +
                        showDialogCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) -
                        showDialogCalendar.get(Calendar.DAY_OF_YEAR)
                    // Across years, a time stored on day 359 of a 365-day year with today being
                    // day 5 gives 5 + 365 - 359 = 11 days, which is too few. Any gap of more than
                    // one year shows the dialog regardless.
                    showDiffDay = currentCalendar.get(Calendar.YEAR) - showDialogCalendar.get(Calendar.YEAR) > 1 ||
                        totalDiff >= 14
                } else {
                    // A stored time in a later year than now shows the dialog.
                    showDiffDay = true
                }
            } else {
                showDiffDay = true
            }

            if (showDiffDay) {
                // The time is stored before the dialog shows, so the 14 days count from this
                // display even if the dialog is dismissed at once.
                UserPrefs.setShowFeedBackDialogTime(this, currentCalendar.timeInMillis)
                val builder = UserSysFeedBackDialog.Builder(this)
                // Both buttons call checkAccount; the negative one also opens the feedback screen
                // for a result with request code 502, which onActivityResult does not act on.
                builder.setNegativeListener {
                    viewModel.checkAccount()
                    val context = this@MainActivity
                    FeedBackActivity.startForResult(context, 502)
                }.setPositiveListener {
                    viewModel.checkAccount()
                }
                // The add button is revealed once the dialog ends, so every branch of this method
                // goes on to revealAddView.
                UserSysFeedBackDialog.show(builder) {
                    revealAddView()
                }
            } else {
                revealAddView()
            }
        } else {
            revealAddView()
        }
    }

    /**
     * start passes the notice flag and skip URL that initData reads; startHome clears the current
     * task and puts selectPosition 0, which initData skips.
     */
    companion object Launcher {
        fun start(context: Context, startNotice: Boolean = false, skipUrl: String = "") {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("startIntentForNotice", startNotice)
            intent.putExtra("skipUrl", skipUrl)
            context.startActivity(intent)
        }

        fun startHome(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("selectPosition", 0)
            // NEW_TASK with CLEAR_TASK finishes every activity in the target task before this one
            // starts, and also lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    // Reveals the add button with a circular animation, then shows the guide.
    class RevealRunnable(private val activity: MainActivity) : Runnable {
        /**
         * Runs 300 ms after layout, so the measured sizes are already set.
         */
        override fun run() {
            activity.binding.addView.setVisibility(View.VISIBLE)
            // The circle grows from the button's centre to half its longer side, so a 120 by 100
            // px button is revealed from (60, 50) out to radius 60 over 600 ms.
            val anim = ViewAnimationUtils.createCircularReveal(
                activity.binding.addView,
                activity.binding.addView.measuredWidth / 2,
                activity.binding.addView.measuredHeight / 2,
                0.0f,
                maxOf(
                    activity.binding.addView.measuredWidth,
                    activity.binding.addView.measuredHeight
                ) / 2.0f
            )
            anim.setDuration(600L)
            anim.setInterpolator(AccelerateDecelerateInterpolator())
            anim.start()
            anim.addListener(RevealAnimatorListener(activity))
        }

        class RevealAnimatorListener(private val activity: MainActivity) : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            /**
             * Only the end continues the chain into the guide; a cancelled reveal still reaches
             * here, because Animator calls onAnimationEnd after onAnimationCancel.
             */
            override fun onAnimationEnd(animator: Animator) {
                activity.showMainGuideView()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        }
    }
}
