/*
 * Shows one user's profile page and changes it depending on whether the displayed user id matches
 * the id stored in UserPrefs, which means the viewer's own profile. initViews gets view models
 * from a ViewModelProvider built on the host activity, sets up the header, toolbar, tab pagers and
 * click handlers, and registers LiveData observers that redraw the views each time data arrives.
 * refreshData, called from onResume and from pull-to-refresh, starts the loads whose results reach
 * those observers; it reads the lateinit view models, so it only works after initViews has
 * assigned them. Results from the edit, medal and header-preview contracts are posted back into
 * viewModel.userInfo. A new background image goes from a picker, to a crop, to an upload, and then
 * to updateBackgroundIcons.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import app.util.CommonUtil2
import app.util.DensityUtils
import app.util.FileManager
import app.util.ScreenMetrics
import app.util.click
import app.util.getViewModelWithActivity
import app.util.loadImage
import app.util.loadImageUrl
import app.nav.UserPrefs
import app.ui.binding.PersonalBinding
import app.ui.base.BaseViewCacheFragment
import app.home.viewmodel.PopupViewModel
import app.achievement.adapter.GameLibraryAdapter
import app.achievement.adapter.PersonalPagerAdapter
import app.achievement.adapter.UserTitleAdapter
import app.profile.viewmodel.UserInfoEditViewModel
import app.profile.viewmodel.UserProfileViewModel

import cc.zenrirex.network.bean.GameLibraryType
import cc.zenrirex.network.bean.Gender
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareDialog
import cc.zenrirex.redplay.ui.personal.FaceBookLoginActivity
import cc.zenrirex.redplay.ui.personal.FansActivity
import cc.zenrirex.redplay.ui.personal.FollowedActivity
import cc.zenrirex.redplay.ui.personal.LotteryListActivity
import cc.zenrirex.redplay.ui.personal.MissionActivity
import cc.zenrirex.redplay.ui.personal.SettingActivity
import cc.zenrirex.redplay.ui.personal.adapter.UserNameLevelAdapter
import cc.zenrirex.redplay.ui.personal.model.GameLibraryViewModel
import cc.zenrirex.redplay.ui.personal.result.HeaderPreviewActivityResultContract
import cc.zenrirex.redplay.ui.personal.result.MedalActivityResultContract
import cc.zenrirex.redplay.ui.personal.result.UserEditActivityResultContract
import cc.zenrirex.redplay.ui.personal.view.SharePersonalCardDialog
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel
import cc.zenrirex.redplay.ui.shopping.ShoppingActivity
import cc.zenrirex.redplay.view.ReportDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.tendcloud.tenddata.TCAgent
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import tyrantgit.explosionfield.ExplosionField

import java.io.File
import java.lang.ref.WeakReference

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Profile screen fragment; the view cache and the createBinding and initViews callbacks come from
 * BaseViewCacheFragment.
 */
class PersonalFragment : BaseViewCacheFragment<PersonalBinding>() {

    /**
     * Main source of the displayed profile: userInfo, userData, the count LiveData and loading and
     * error state.
     */
    private lateinit var viewModel: UserProfileViewModel
    private lateinit var postViewModel: PostViewModel
    /**
     * Public, and its userInfo LiveData carries background image changes that the observer in
     * initViews copies into the displayed and stored profile.
     */
    lateinit var userEditViewModel: UserInfoEditViewModel
    private lateinit var publishViewModel: PublishViewModel
    private lateinit var gameLibraryViewModel: GameLibraryViewModel
    /**
     * Its popupStatus emits a bottom offset in pixels that setFollowedView adds to the add-works
     * prompt's bottom margin.
     */
    private lateinit var mainViewModel: PopupViewModel
    private lateinit var pagerAdapter: PersonalPagerAdapter
    /**
     * Two-page pager adapter; updatePrices writes the wish list into page 0 and the library into
     * page 1.
     */
    private lateinit var libraryContentPageAdapter: GameLibraryAdapter
    /**
     * Builds the medal and title list shown in the header; its itemCount decides whether the medal
     * row is visible.
     */
    private lateinit var model2Adapter: UserTitleAdapter
    /**
     * Stays "0" until initViews replaces it. Every own-profile check compares it with
     * UserPrefs.getUserIdString, so it must be set before any of those checks run.
     */
    private var userId = "0"

    /**
     * Each contract holds only a WeakReference to this fragment. Its launcher is used through a
     * null-safe call, and its results come back through resultLiveData, which initViews observes.
     */
    private var userEditResultContract =
        UserEditActivityResultContract(WeakReference(this))
    private var medalResultContract =
        MedalActivityResultContract(WeakReference(this), null)

    private val headerPreviewResultContract = HeaderPreviewActivityResultContract(WeakReference(this))

    /**
     * Inflates without attaching to the container; attaching is left to the caller.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PersonalBinding {
        return PersonalBinding.inflate(inflater, container, false)
    }

    override fun initData() {

    }

    /**
     * Reads the arguments, then wires every view and observer once. The observers are registered
     * with the fragment as lifecycle owner, so they stop when the fragment is destroyed.
     */
    override fun initViews() {
        // All six view models come from a provider built on the host activity, so screens in the
        // same activity get the same instances.
        viewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(UserProfileViewModel::class.java, requireActivity())
        postViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(PostViewModel::class.java, requireActivity())
        userEditViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(UserInfoEditViewModel::class.java, requireActivity())
        publishViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(PublishViewModel::class.java, requireActivity())
        gameLibraryViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(GameLibraryViewModel::class.java, requireActivity())
        mainViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PopupViewModel::class.java, requireActivity())
        // With no "userId" argument, the stored id is used, so the page opens as the viewer's own
        // profile.
        userId = arguments?.getString("userId") ?: UserPrefs.getUserIdString(requireContext())

        // The back button appears only when the "formActivity" argument is true; it finishes the
        // host activity.
        binding?.backView?.isVisible = arguments?.getBoolean("formActivity") == true
        // Own profile: show the edit, settings, card, background and toolbar-nickname controls,
        // and hide the follow controls. The else branch swaps these.
        if (userId == UserPrefs.getUserIdString(requireContext())) {
            binding?.followedBarView?.isVisible = false
            binding?.topView?.followEditView?.isVisible = false
            binding?.topView?.fbLoginTips?.isVisible = false
            binding?.topView?.editView?.isVisible = true
            binding?.moreView?.isVisible = false
            binding?.settingView?.isVisible = true
            binding?.topView?.cardView?.isVisible = true
            binding?.personalCard?.isVisible = true
            binding?.personalBg?.isVisible = true
            binding?.barNickName?.isVisible = true
            // Tip for changing the background until the user has used it once
            if (!UserPrefs.getShowChangeBgTip(requireContext())) {
                binding?.bgPersonalBgIndex?.isVisible = true
                binding?.changeUserBgTip?.isVisible = true
            } else {
                binding?.bgPersonalBgIndex?.isVisible = false
                binding?.changeUserBgTip?.isVisible = false
            }
        } else {
            binding?.followedBarView?.isVisible = true
            binding?.topView?.followEditView?.isVisible = true
            binding?.topView?.fbLoginTips?.isVisible = false
            binding?.topView?.editView?.isVisible = false
            // The toolbar copy of the follow button starts fully transparent; the offset listener
            // below fades it in as the header's follow button scrolls under the toolbar.
            binding?.followedBarView?.alpha = 0f
            binding?.moreView?.isVisible = true
            binding?.settingView?.isVisible = false
            binding?.topView?.cardView?.isVisible = false
            binding?.bgPersonalBgIndex?.isVisible = false
            binding?.changeUserBgTip?.isVisible = false
            binding?.personalCard?.isVisible = false
            binding?.personalBg?.isVisible = false
            binding?.barNickName?.isVisible = false
            setFollowedView()
        }

        binding?.backView?.setOnClickListener { requireActivity().finish() }


        // Pull-to-refresh reloads everything through refreshData. The spinner is turned off only
        // by the userInfo and errorCode observers, so a load that never answers leaves it
        // spinning.
        binding?.refreshLayout?.setOnRefreshListener {
            initData()
            refreshData()
            viewModel.loading.postValue(true)
        }
        binding?.refreshLayout?.setColorSchemeResources(R.color.brightRed)

        // Draft and collection tabs are shown only on the own profile. The tab layout is linked to
        // the pager only after the adapter is set.
        pagerAdapter = PersonalPagerAdapter(userId, this@PersonalFragment)
        binding?.personalTab?.let {
            it.draftView.isVisible = (userId == UserPrefs.getUserIdString(requireContext()))
            it.collectionView.isVisible = (userId == UserPrefs.getUserIdString(requireContext()))
            it.contentView.currentItem = 0
            it.contentView.adapter = pagerAdapter
            com.angcyo.tablayout.delegate2.ViewPager2Delegate.install(it.contentView, it.tabView)
        }

        model2Adapter = UserTitleAdapter()
        binding?.topView?.let { view ->
            view.medalRecyclerView.adapter = model2Adapter
            // Opens the medal screen only on the own profile; it logs an analytics event first and
            // launches with a null input.
            view.personalMedalTitle.click {
                if (userId == UserPrefs.getUserIdString(requireContext())) {
                    val params = HashMap<String, Any>()
                    params["入口"] = "个人资料"
                    TCAgent.onEvent(requireContext(), "进入勋章", "", params)
                    medalResultContract.launcher?.launch(null)
                }
            }
        }


        // Toolbar height is the action bar size plus the status bar, and the status bar height
        // becomes top padding so the content sits below it. For example, 168 px plus 72 px gives
        // 240 px. actionBarSize is captured later as the threshold for the follow bar.
        var actionBarSize = requireActivity().resources
            .getDimension(R.dimen.actionBarSize)
            .roundToInt()
        val statusBarHeight = ScreenMetrics.getStatusBarHeight(requireContext())
        actionBarSize += statusBarHeight

        val params = binding?.bgToolBar?.layoutParams as ConstraintLayout.LayoutParams
        params.height = actionBarSize
        binding?.bgToolBar?.let {
            it.setPadding(it.paddingLeft, statusBarHeight, it.paddingRight, it.paddingBottom)
        }
        binding?.bgToolBar?.layoutParams = params


        // 监听AppBarLayout的滚动状态
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            // 更新刷新控件是否可用
            binding?.refreshLayout?.isEnabled = verticalOffset >= 0
            // doOnLayout defers the work until the header has been measured. height is the scroll
            // distance over which the toolbar fades in: with a 900 px header and a 240 px toolbar
            // it is 660, so an offset of -330 gives alpha 1 - 330/660 = 0.5. An offset of 0 gives
            // alpha 0. Past 660 the else branch makes the toolbar opaque and paints the tab strip
            // white.
            binding?.topView?.root?.doOnLayout {
                val height = binding!!.topView.root.measuredHeight - binding!!.bgToolBar.measuredHeight
                if (-verticalOffset < height) {
                    binding?.bgToolBar?.alpha =
                        1f - max(height - -verticalOffset, 0).toFloat() / height
                    // One location array is reused for both screen-position reads.
                    val location = intArrayOf(0, 0)
                    if (binding?.barNickName?.isVisible == true) {
                        binding?.topView?.nickName?.getLocationOnScreen(location)
                        // The toolbar nickname fades in while the header nickname's top is above
                        // the screen top. With a 60 px tall name at y = -30, alpha is 30/60 = 0.5.
                        // The value is capped at 1 and is 0 while the name is below the top.
                        if (location[1] <= 0) {
                            binding?.barNickName?.alpha =
                                (-location[1]).coerceAtMost(binding!!.topView.nickName.measuredHeight).toFloat() / binding!!.topView.nickName.measuredHeight
                        } else {
                            binding?.barNickName?.alpha = 0f
                        }
                    }
                    if (binding?.followedBarView?.isVisible == true) {
                        binding?.topView?.followEditView?.getLocationOnScreen(location)
                        // Same fade for the follow bar, measured against the toolbar's bottom
                        // edge. With actionBarSize 240, the button at y = 210 and 60 px tall,
                        // -(210 - 240) = 30, so alpha is 0.5.
                        if (location[1] <= actionBarSize) {
                            binding?.followedBarView?.alpha = (-(location[1] - actionBarSize)).coerceAtMost(binding!!.topView.followEditView.measuredHeight).toFloat() / binding!!.topView.followEditView.measuredHeight
                        } else {
                            binding?.followedBarView?.alpha = 0f
                        }
                    }
                    binding?.personalTab?.bgPersonalTab?.background =
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.bg_personal_tab
                        )
                } else {
                    binding?.bgToolBar?.alpha = 1f

                    binding?.personalTab?.bgPersonalTab?.background =
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.color.white
                        )
                }
                // Icon variants depend on whether toolbar alpha is exactly 0, so they are
                // re-chosen after every offset change.
                updateBackgroundIcons()
            }
        })

        // 分享
        binding?.moreView?.setOnClickListener {
            // Share runs through ShareDialog's storage-permission request, using a builder for
            // this user id in mode 1.
            ShareDialog.requestStoragePermission(
                ShareDialog.Builder(requireActivity() as AppCompatActivity)
                    .setUid(userId)
                    .setMode(1),
                null
            )
        }

        // Follow and fan lists open for the displayed user, not the viewer.
        binding?.topView?.let {
            it.followedViewClick.setOnClickListener {
                FollowedActivity.start(requireContext(), userId)
            }

            it.fansView.setOnClickListener {
                FansActivity.start(requireContext(), userId)
            }
            it.redIdCopy.setOnClickListener {
                copyUserId()
            }
        }

        binding?.settingView?.setOnClickListener {
            SettingActivity.start(requireContext())
        }

        binding?.topView?.editView?.setOnClickListener {
            // Passes whatever userInfo holds at the moment, which is null before the first load;
            // the edited result returns through userEditResultContract.
            userEditResultContract.launcher?.launch(viewModel.userInfo.value)
        }

        // The explosion overlay is attached to the activity window the first time it is needed. It
        // plays only when the user is currently followed, so only on unfollow. After 600 ms the
        // overlay is cleared and the button's scale and alpha go back to 1 so it can be seen
        // again. The follow request is sent in both cases, with the current follow flag.
        var explosionField: ExplosionField? = null
        binding?.topView?.followEditView?.setOnClickListener { followView ->
            if (viewModel.userData.value?.followed == true) {
                if (explosionField == null) {
                    explosionField = ExplosionField.attach2Window(requireActivity())
                }
                explosionField?.explode(followView)
                followView.postDelayed({
                    explosionField?.clear()
                    followView.scaleX = 1f
                    followView.scaleY = 1f
                    followView.alpha = 1f
                }, 600L)
            }
            postViewModel.userFollow(viewModel.userData.value?.followed ?: false, userId)
        }

        // The new follow flag is written into the existing userData object, which does not trigger
        // the userData observer, so setFollowedView is called directly to redraw.
        postViewModel.followState.observe(this, Observer {
            viewModel.userData.value?.followed = it
            setFollowedView()
        })

        // fansCount is formatted as it is, a null followCount becomes 0, and upvote is a string
        // that becomes 0 when it doesn't parse as a number.
        viewModel.userData.observe(this, Observer {
            binding?.topView?.fansViewNumber?.text = CommonUtil2.formatCount(it.fansCount.toLong())
            binding?.topView?.followedViewNumber?.text = CommonUtil2.formatCount(it.followCount ?: 0L)
            binding?.topView?.likedViewNumber?.text = CommonUtil2.formatCount(it.upvote.toLongOrNull() ?: 0L)
            if (userId != UserPrefs.getUserIdString(requireContext())) {
                setFollowedView()
            }
        })

        binding?.topView?.apply {
            fansViewNumber.typeface = ResourcesCompat.getFont(requireContext(), R.font.dincond_bold)
            followedViewNumber.typeface = ResourcesCompat.getFont(requireContext(), R.font.dincond_bold)
            likedViewNumber.typeface = ResourcesCompat.getFont(requireContext(), R.font.dincond_bold)
        }

        viewModel.errorCode.observe(this, Observer {
            binding?.refreshLayout?.isRefreshing = false
        })

        // When the loaded profile is the signed-in user's, only the score, achievement, task,
        // invite, draw-count and background fields are copied into the stored profile, and its
        // other stored fields are kept. A null or missing id never matches, because it becomes an
        // empty string.
        viewModel.userInfo.observe(this, Observer { info ->
            if ((info?.id?.toString() ?: "") == UserPrefs.getUserIdString(requireContext())) {
                val userInfo = UserPrefs.getUserInfo(requireContext())
                userInfo?.score = info!!.score
                userInfo?.achievementWallDTO = info.achievementWallDTO
                userInfo?.achievements = info.achievements
                userInfo?.achievementId = info.achievementId
                userInfo?.taskDTO = info.taskDTO
                userInfo?.inviteUserId = info.inviteUserId
                userInfo?.luckDrawNumber = info.luckDrawNumber
                userInfo?.backgroundImgUrl = info.backgroundImgUrl
                UserPrefs.setUserInfo(requireContext(), userInfo)
            }
            binding?.refreshLayout?.isRefreshing = false
            binding?.topView?.headerView?.loadImageUrl(info?.avatarUrl, circle = true)
            binding?.barNickName?.text = info?.nickName
            binding?.topView?.nickName?.text = info?.nickName
            binding?.topView?.describeView?.text = info?.introduction
            binding?.topView?.userId?.text = "红玩号:${info?.id}"
            binding?.topView?.genderView?.setImageResource(
                if (info?.sex == Gender.Male.value)
                    R.mipmap.icon_male
                else
                    R.mipmap.icon_female
            )
            // The listener is replaced on every emission, so the preview always opens with the
            // newest info.
            binding?.topView?.headerView?.setOnClickListener {
                headerPreviewResultContract.launcher?.launch(info)
            }

            // The medal row and its background are hidden when the adapter builds no titles from
            // this info.
            model2Adapter.buildUserTitles(info, true)
            if (model2Adapter.itemCount == 0) {
                binding?.topView?.medalRecyclerView?.isVisible = false
                binding?.topView?.bgMedalView?.isVisible = false
            } else {
                binding?.topView?.medalRecyclerView?.isVisible = true
                binding?.topView?.bgMedalView?.isVisible = true
            }

            binding?.topView?.defaultMedalView?.loadImageUrl(
                info?.achievementWallDTO?.wornIcon,
                placeholder = R.mipmap.icon_default_medal
            )

            // A new level adapter is created on each emission with twice the score; a missing
            // score gives 0.
            binding?.topView?.userLevelRecyclerView?.adapter = UserNameLevelAdapter(
                null,
                (info?.score ?: 0) * 2,
                info?.id?.toString() ?: ""
            )

            // With zero completed achievements, the divider and the counter are both hidden.
            val completeAchievementCount = info?.achievementWallDTO?.completeAchievementCount ?: 0

            binding?.topView?.lineMedal?.isVisible = completeAchievementCount != 0


            binding?.topView?.medalNumber?.isVisible = completeAchievementCount != 0

            binding?.topView?.medalNumber?.text =
                requireContext().getString(R.string.model_text, completeAchievementCount.toString())

            // cardView is shown only on the own profile, so the mission entry and its badge are
            // set up only there. The badge shows the remaining task count and is hidden at 0.
            val missionShow = binding?.topView?.cardView?.isVisible == true
            if (missionShow) {
                binding?.topView?.personalMissionTitle?.setOnClickListener {
                    MissionActivity.start(requireContext(), info?.integral)
                }
                val missionSize = info?.taskDTO?.remainingTaskCount ?: 0

                if (missionSize == 0) {
                    binding?.topView?.personalMissionNotice?.isVisible = false
                } else {
                    binding?.topView?.personalMissionNotice?.isVisible = true
                    binding?.topView?.personalMissionNotice?.text = missionSize.toString()
                }
            }
            // Redrawn here because both methods read the userInfo that just changed: the
            // background URL and the avatar.
            updateBackgroundIcons()
            setFollowedView()
        })

        // postCount feeds the collection tab title.
        viewModel.postCount.observe(this, Observer {
            updateCollectionCount(it)
        })

        // Draft tab title. When size is 3 and base is 2 characters long, title is base + " 3" and
        // both spans cover indices 2 to 4, the space and the digit. When size is at most 0, the
        // title ends in a bare space and gets no spans.
        viewModel.dbStatus.observe(this, Observer { size ->
            val text = if (size <= 0) "" else size.toString()
            val base = requireContext().getString(R.string.user_draft)
            val title = "$base $text"
            val result = SpannableString(title).apply {
                if (text.isNotEmpty()) {
                    setSpan(
                        AbsoluteSizeSpan(11, true), // 11dp
                        base.length, // 数字开始的位置
                        length, // 数字结束的位置
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.NORMAL), // 使用正常的Typeface
                        base.length, // 数字开始的位置
                        length, // 数字结束的位置
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding?.personalTab?.draftView?.text = result
        })

        // Shared between the runnable and the fansCount observer. The runnable builds a new set
        // only when none is running. The set plays five 20 px upward moves one after another with
        // linear timing; the first four return to 0 and the last stays raised.
        var animatorSet: AnimatorSet? = null
        // Bounces the "add new works" icon every few seconds
        val runnable = object : Runnable {
            override fun run() {
                if (animatorSet == null) {
                    animatorSet = AnimatorSet().apply {
                        playSequentially(
                            ObjectAnimator.ofFloat(binding?.addNewWorks, "translationY", 0f, -20f, 0f).also {
                                it.interpolator = LinearInterpolator()
                            },
                            ObjectAnimator.ofFloat(binding?.addNewWorks, "translationY", 0f, -20f, 0f).also {
                                it.interpolator = LinearInterpolator()
                            },
                            ObjectAnimator.ofFloat(binding?.addNewWorks, "translationY", 0f, -20f, 0f).also {
                                it.interpolator = LinearInterpolator()
                            },
                            ObjectAnimator.ofFloat(binding?.addNewWorks, "translationY", 0f, -20f, 0f).also {
                                it.interpolator = LinearInterpolator()
                            },
                            ObjectAnimator.ofFloat(binding?.addNewWorks, "translationY", 0f, -20f).also {
                                it.interpolator = LinearInterpolator()
                            },
                        )

                        // On end the reference is cleared so the next cycle builds a new set.
                        // cancel also ends an AnimatorSet, so the observer's cancel clears it as
                        // well.
                        doOnEnd {
                            animatorSet?.removeAllListeners()
                            animatorSet = null

                        }
                        start()
                    }
                }
                // Re-posts itself every 6000 ms, so the loop runs until the fansCount observer
                // removes the callbacks.
                handler?.postDelayed(this, 6000)
            }

        }

        // fansCount feeds the works tab title. The animation and the queued runnable are stopped
        // first so that two loops never overlap. Only on the own profile with zero works is the
        // prompt shown, with the first string bold and red, and the loop started.
        viewModel.fansCount.observe(this, Observer {
            // 作品数量更新
            animatorSet?.cancel()
            handler?.removeCallbacks(runnable)
            updateWorksTitle(it)
            if (userId == UserPrefs.getUserIdString(requireContext())) {
                if (it > 0L) {
                    binding?.addNewWorks?.isVisible = false
                    binding?.addNewWorks2?.isVisible = false
                } else {
                    val text = requireContext().resources.getString(R.string.add_new_works1)
                    val text2 =
                        requireContext().resources.getString(R.string.add_new_works2)
                    val text3 =
                        SpannableString(text + text2).apply {
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                text.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                ForegroundColorSpan(requireContext().resources.getColor(R.color.brightRed)),
                                0,
                                text.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    binding?.addNewWorks2?.text = text3
                    binding?.addNewWorks?.isVisible = true
                    binding?.addNewWorks2?.isVisible = true
                    handler?.post(runnable)
                }
            } else {
                binding?.addNewWorks?.isVisible = false
                binding?.addNewWorks2?.isVisible = false
                handler?.removeCallbacks(runnable)
            }
        })

        // followCount feeds the talk tab title.
        viewModel.followCount.observe(this, Observer {
            updateTalkCount(it)
        })

        binding?.topView?.fbLoginTips?.setOnClickListener {
            FaceBookLoginActivity.start(requireContext())
        }

        binding?.topView?.personalLotteryTitle?.setOnClickListener {
            LotteryListActivity.start(requireContext())
        }

        // Only the background URL is taken from the edit result. It is set in place on the
        // displayed info, which does not re-emit, and saved to the stored profile; the header
        // image is then redrawn directly.
        userEditViewModel.userInfo.observe(this, Observer { info ->
            viewModel.userInfo.value?.backgroundImgUrl = info.backgroundImgUrl
            val userInfo = UserPrefs.getUserInfo(requireContext())
            userInfo?.backgroundImgUrl = info.backgroundImgUrl
            UserPrefs.setUserInfo(requireContext(), userInfo)
            updateBackgroundIcons()
        })


        // The first tap marks the background tip as seen. Picking needs both storage and camera
        // permission. When granted, the picker allows one image and answers with request code 200
        // in onActivityResult. A storage denial is reported before a camera denial.
        binding?.personalBg?.click {
            TCAgent.onEvent(requireContext(), "背景图")
            UserPrefs.setShowChangeBgTip(requireContext(), true)
            com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE, com.yanzhenjie.permission.runtime.Permission.Group.CAMERA)
                .onGranted {
                    Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .captureStrategy(CaptureStrategy(true, requireContext().packageName + ".fileprovider"))
                        .capture(false)
                        .countable(false)
                        .maxSelectable(1)
                        .showSingleMediaType(true)
                        .imageEngine(GlideEngine())
                        .forResult(200)
                }
                .onDenied { list ->
                    if (list.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showToast(R.string.permission_storage_denied)
                    } else if (list.contains(Manifest.permission.CAMERA)) {
                        showToast(R.string.permission_camera_denied)
                    }
                }
                .start()
        }
        // The card dialog gets the current values, which may be null before loading.
        binding?.personalCard?.setOnClickListener {
            TCAgent.onEvent(requireContext(), "用户名片")
            SharePersonalCardDialog.show(
                SharePersonalCardDialog.Builder(requireActivity())
                    .setUserInfo(viewModel.userInfo.value)
                    .setUserData(viewModel.userData.value)
            )
        }

        binding?.topView?.personalScoreTitle?.setOnClickListener {
            val params = HashMap<String, Any>()
            params["入口"] = "我的"
            TCAgent.onEvent(requireContext(), "进入商城", "", params)

            // The shop receives the integral as a string, "0" when it is missing.
            ShoppingActivity.start(requireContext(), viewModel.userInfo.value?.integral?.toString() ?: "0")

        }

        // Unlike the medal title, this entry has no own-profile check.
        binding?.topView?.medalView?.setOnClickListener {
            val params = HashMap<String, Any>()
            params["入口"] = "我的"
            TCAgent.onEvent(requireContext(), "进入勋章", "", params)
            medalResultContract.launcher?.launch(null)
        }

        // Preview and edit results are posted into userInfo, which runs the userInfo observer
        // again and redraws the header.
        headerPreviewResultContract.resultLiveData.observe(this, Observer { info ->
            info?.let { viewModel.userInfo.postValue(it) }
        })

        userEditResultContract.resultLiveData.observe(this, Observer { info ->
            info?.let { viewModel.userInfo.postValue(it) }
        })

        // Returning from the medal screen reloads the profile from the server instead of using a
        // returned value.
        medalResultContract.resultLiveData.observe(this, Observer {
            viewModel.loadUserInfo(userId)
        })

        // The offscreen limit equals the page count, so both library pages stay alive and either
        // can receive updatePrices at any time.
        libraryContentPageAdapter = GameLibraryAdapter(userId)
        binding?.topView?.libraryContentView?.offscreenPageLimit = libraryContentPageAdapter.itemCount
        binding?.topView?.libraryContentView?.adapter = libraryContentPageAdapter

        binding?.topView?.let {
            com.angcyo.tablayout.delegate2.ViewPager2Delegate.install(it.libraryContentView, it.libraryTabView)
        }
        binding?.topView?.libraryContentView?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        })

        // A missing list becomes an empty one and a missing count becomes 0 for the adapter, but
        // the title gets the raw count, so null hides its number.
        gameLibraryViewModel.wishData.observe(this, Observer {
            val data = it.value?.gamePriceList ?: mutableListOf()
            libraryContentPageAdapter.updatePrices(0, data, it.enabled, it.value?.count ?: 0L)
            updateWishListTitle(it.value?.count)
        })

        gameLibraryViewModel.libraryData.observe(this, Observer {
            val data = it.value?.gamePriceList ?: mutableListOf()
            libraryContentPageAdapter.updatePrices(1, data, it.enabled, it.value?.count ?: 0L)

            updateGameLibraryTitle(it.value?.count)
        })

    }

    /**
     * Code 101 forwards picked items to ReportDialog. Code 200 crops the picked background image
     * to a 1 : 0.6 ratio with a 1125 x 675 maximum (1125 × 0.6 = 675), written to a fixed file
     * under the storage directory. The crop is started on the activity, so its result is handled
     * in the REQUEST_CROP branch only when it is delivered to this fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == RESULT_OK) {
            val selected = Matisse.obtainItemResult(data)
            ReportDialog.updateData(selected)
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            val result = Matisse.obtainResult(data)
            if (!result.isNullOrEmpty()) {
                val path =
                    FileManager.INSTANCE.getStorageDir(requireContext(), true).absolutePath + File.separator + "crop" + File.separator + "personalBgCrop.jpeg"
                FileManager.INSTANCE.obtainFile(path)
                UCrop.of(result[0], Uri.fromFile(File(path)))
                    .withAspectRatio(1f, 0.6f)
                    .withMaxResultSize(1125, 675)
                    .start(requireActivity())
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            val resultUri = UCrop.getOutput(data)
            updateUserBG(resultUri)
        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            val cropError = UCrop.getError(data)
            (cropError as java.lang.Throwable?)?.printStackTrace()
        }

    }

    /**
     * Null or empty URIs are ignored. An upload token is fetched first, and only after a
     * successful upload is the URL saved with the profile; the userEditViewModel observer then
     * shows it in the header.
     */
    fun updateUserBG(resultUri: Uri?) {
        if (resultUri == null)
            return
        if (resultUri.toString().isEmpty())
            return

        // Fetch an upload token first; on success, upload the cropped file to the returned host
        // with that token. Progress is ignored, and UserBgSaveCallback gets the uri and this
        // fragment to save the result. Both the token failure and the upload failure only show the
        // response message.
        publishViewModel.fetchQiniuToken(
            { qiniuToken ->
                publishViewModel.uploadSingleFile(
                    resultUri,
                    qiniuToken.token,
                    qiniuToken.host,
                    false,
                    UserBgSaveCallback(resultUri, this),
                    { errors -> showMessage(errors.responseMessage) },
                    { _: Double -> },
                    false
                )
            },
            {
                showMessage(it.responseMessage)
            }
        )
    }

    /**
     * Reloads every time the page becomes visible again, for example after returning from the
     * edit, follow or shop screens.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * Does nothing until userInfo has loaded an id.
     */
    fun copyUserId() {
        val id = viewModel.userInfo.value?.id ?: return
        CommonUtil2.copyToClipboard(requireContext(), id.toString())
    }

    /**
     * The title-count helpers below follow the same pattern. A count above 0 is formatted and
     * appended after a space, then made 11dp and normal weight. A null or non-positive count
     * leaves only the base text followed by a space.
     */
    private fun updateCollectionCount(collectionCount: Long?) {
        val text = if ((collectionCount ?: 0L) > 0L) CommonUtil2.formatCount(collectionCount) else ""
        val base = requireContext().getString(R.string.user_collection)
        val title = "$base $text"
        val result = SpannableString(title).apply {
            if (text.isNotEmpty()) {
                // 保持"收藏 "的大小和颜色不变，只将数字缩小
                setSpan(
                    AbsoluteSizeSpan(11, true), // 11dp
                    base.length, // 数字开始的位置
                    length, // 数字结束的位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.NORMAL), // 使用正常的Typeface
                    base.length, // 数字开始的位置
                    length, // 数字结束的位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding?.personalTab?.collectionView?.text = result
    }

    private fun updateTalkCount(talkCount: Long?) {
        val text = if ((talkCount ?: 0L) > 0L) CommonUtil2.formatCount(talkCount) else ""
        val base = requireContext().getString(R.string.user_talk)
        val title = "$base $text"
        val result = SpannableString(title).apply {
            if (text.isNotEmpty()) {
                setSpan(
                    AbsoluteSizeSpan(11, true), // 11dp
                    base.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.NORMAL),
                    base.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding?.personalTab?.userTalkView?.text = result
    }

    /**
     * Same pattern, applied to the works tab.
     */
    private fun updateWorksTitle(worksCount: Long?) {
        val text = if ((worksCount ?: 0L) > 0L) CommonUtil2.formatCount(worksCount) else ""
        val base = requireContext().getString(R.string.user_works_title)
        val title = "$base $text"
        val result = SpannableString(title).apply {
            if (text.isNotEmpty()) {
                setSpan(
                    AbsoluteSizeSpan(11, true), // 11dp
                    base.length, // 数字开始的位置
                    length, // 数字结束的位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.NORMAL), // 使用正常的Typeface
                    base.length, // 数字开始的位置
                    length, // 数字结束的位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding?.personalTab?.worksView?.text = result
    }

    /**
     * Public so the count can also be set from outside; same pattern, applied to the wish-list
     * title in the header.
     */
    fun updateWishListTitle(count: Long?) {
        val text = if ((count ?: 0L) > 0L) CommonUtil2.formatCount(count) else ""
        val base = requireContext().getString(R.string.game_wish_list)
        val title = "$base $text"
        val result = SpannableString(title).apply {
            if (text.isNotEmpty()) {
                setSpan(
                    AbsoluteSizeSpan(11, true), // 11dp
                    base.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.NORMAL),
                    base.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding?.topView?.gameWishList?.text = result
    }

    /**
     * Same pattern, applied to the game library title.
     */
    fun updateGameLibraryTitle(count: Long?) {
        val text = if ((count ?: 0L) > 0L) CommonUtil2.formatCount(count) else ""
        val base = requireContext().getString(R.string.game_library_title)
        val title = "$base $text"
        val result = SpannableString(title).apply {
            if (text.isNotEmpty()) {
                setSpan(
                    AbsoluteSizeSpan(11, true), // 11dp
                    base.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.NORMAL),
                    base.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding?.topView?.gameLibraryTitle?.text = result
    }

    /**
     * Starts user data, profile and library loads. Local status, which feeds the draft count, is
     * loaded only for the own profile.
     */
    private fun refreshData() {
        viewModel.loadUserData(userId)
        viewModel.loadUserInfo(userId)
        loadGameLibraries()
        if (userId == UserPrefs.getUserIdString(requireContext())) {
            viewModel.loadLocalStatus(userId)
        }
    }

    /**
     * Text, background and text colour all follow the current follow flag, and the toolbar follow
     * bar copies them. Its click sends the flag read at click time, not the flag from when this
     * method ran.
     */
    private fun setFollowedView() {
        val isFollowed = viewModel.userData.value?.followed ?: false
        binding?.topView?.followEditView?.text = requireContext().getString(
            if (isFollowed) R.string.user_has_followed else R.string.user_add_follow
        )
        binding?.topView?.followEditView?.background = AppCompatResources.getDrawable(
            requireContext(),
            if (isFollowed) R.drawable.shape_f4f4f4_25 else R.drawable.bg_tag_follow
        )
        binding?.topView?.followEditView?.setTextColor(
            AppCompatResources.getColorStateList(
                requireContext(),
                if (isFollowed) R.color.brownishGrey else R.color.white
            )
        )
        binding?.followedBarView?.text = binding?.topView?.followEditView?.text
        binding?.followedBarView?.background = AppCompatResources.getDrawable(
            requireContext(),
            if (isFollowed) R.drawable.shape_f4f4f4_25 else R.drawable.bg_tag_follow
        )
        binding?.followedBarView?.setTextColor(
            AppCompatResources.getColorStateList(
                requireContext(),
                if (isFollowed) R.color.brownishGrey else R.color.white
            )
        )
        binding?.followedBarView?.click {
            postViewModel.userFollow(
                viewModel.userData.value?.followed ?: false,
                userId
            )
        }
        // Loads the avatar at 30dp square with a circle crop and full disk caching.
        Glide.with(requireContext())
            .asDrawable()
            .load(viewModel.userInfo.value?.avatarUrl)
            .override(DensityUtils.intDipToPxRounded(30, requireContext()), DensityUtils.intDipToPxRounded(30, requireContext()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .circleCrop()
            .into(object : CustomTarget<Drawable>() {

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        // Earlier observers are removed before a new one is added, so repeated calls leave a
        // single observer. The margin is 25dp plus the popup offset: at density 3 with an offset
        // of 150, that is 75 + 150 = 225 px.
        mainViewModel.popupStatus.removeObservers(this)
        mainViewModel.popupStatus.observe(this, Observer { bottom ->
            binding?.addNewWorks?.let {
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = DensityUtils.intDipToPxRounded(25, requireContext()) + bottom
                it.layoutParams = layoutParams
            }
        })
    }

    /**
     * Draws the header background: the default image when there is no URL or it is empty,
     * otherwise the URL with that default as placeholder. Each visible toolbar icon then gets a
     * white variant when the toolbar is fully transparent and there is no image, a black_bg
     * variant when it is transparent over an image, and a black variant whenever the toolbar shows
     * at all.
     */
    fun updateBackgroundIcons() {
        val imageUrl = viewModel.userInfo.value?.backgroundImgUrl
        val noImage = imageUrl == null || imageUrl.isEmpty()

        if (noImage) {
            binding?.topView?.bgView?.loadImage(R.mipmap.bg_personal)
        } else {
            binding?.topView?.bgView?.loadImageUrl(imageUrl, placeholder = R.mipmap.bg_personal)
        }
        if (binding?.backView?.isVisible == true) {
            val isTransparent = binding?.bgToolBar?.alpha == 0f
            binding?.backView?.setImageResource(
                if (isTransparent) {
                    if (noImage) {
                        R.mipmap.icon_back_white
                    } else {
                        R.mipmap.icon_back_black_bg
                    }
                } else {
                    R.mipmap.icon_back_black
                }
            )
        }
        if (binding?.personalCard?.isVisible == true) {
            val isTransparent = binding?.bgToolBar?.alpha == 0f
            binding?.personalCard?.setImageResource(
                if (isTransparent) {
                    if (noImage) {
                        R.mipmap.icon_personal_card_white
                    } else {
                        R.mipmap.icon_personal_card_black_bg
                    }
                } else {
                    R.mipmap.icon_personal_card_black
                }
            )
        }
        if (binding?.personalBg?.isVisible == true) {
            val isTransparent = binding?.bgToolBar?.alpha == 0f
            binding?.personalBg?.setImageResource(
                if (isTransparent) {
                    if (noImage) {
                        R.mipmap.icon_personal_bg_white
                    } else {
                        R.mipmap.icon_personal_bg_black_bg
                    }
                } else {
                    R.mipmap.icon_personal_bg_black
                }
            )
        }
        if (binding?.moreView?.isVisible == true) {
            val isTransparent = binding?.bgToolBar?.alpha == 0f
            binding?.moreView?.setImageResource(
                if (isTransparent) {
                    if (noImage) {
                        R.mipmap.icon_more_white
                    } else {
                        R.mipmap.icon_more_black_bg
                    }
                } else {
                    R.mipmap.icon_more_black
                }
            )
        }
        if (binding?.settingView?.isVisible == true) {
            val isTransparent = binding?.bgToolBar?.alpha == 0f
            binding?.settingView?.setImageResource(
                if (isTransparent) {
                    if (noImage) {
                        R.mipmap.icon_setting_white
                    } else {
                        R.mipmap.icon_setting_black_bg
                    }
                } else {
                    R.mipmap.icon_setting_black
                }
            )
        }
        // Once a background image exists, the change-background tip is saved as seen and hidden,
        // so it doesn't come back.
        if (!noImage) {
            if (binding?.bgPersonalBgIndex?.isVisible == true) {
                UserPrefs.setShowChangeBgTip(requireContext(), true)
                binding?.bgPersonalBgIndex?.isVisible = false
                binding?.changeUserBgTip?.isVisible = false
            }
        }
    }

    /**
     * Requests the wish list and the library for the displayed user with the same arguments; the
     * results come back through the wishData and libraryData observers.
     */
    private fun loadGameLibraries() {
        gameLibraryViewModel.loadLibrary(true, userId, GameLibraryType.WISH, 0, 4)
        gameLibraryViewModel.loadLibrary(true, userId, GameLibraryType.LIBRARY, 0, 4)
    }
}
