/*
 * Shows a task center screen with the task list and its completion and point totals, the user's
 * score, their own invitation code with copy and share actions, and a field for binding someone
 * else's invitation code. initViews assigns both view models and attaches LiveData observers.
 * initData, which relies on those view models already being assigned, starts the task and
 * invite-text requests, and the observers push each result into the binding and stop the refresh
 * spinner. The score starts from the "integral" extra written by start and is replaced when user
 * info is reloaded on every onResume. The bind controls and a looping shine over the confirm
 * button remain only while the stored user has no inviteUserId.
 */
package cc.zenrirex.redplay.ui.personal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.achievement.adapter.TaskListAdapter
import app.nav.UserPrefs
import app.profile.viewmodel.TaskViewModel
import app.profile.viewmodel.UserProfileViewModel
import app.ui.binding.MissionBinding
import app.util.CommonUtil2
import app.util.Logger
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.TaskDetailDTO
import cc.zenrirex.network.bean.TaskList
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.redplay.MainActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.personal.view.InvitationRuleInfoDialog
import cc.zenrirex.redplay.ui.personal.view.MissionRuleInfoDialog
import cc.zenrirex.redplay.ui.personal.view.ShareInvitationDialog
import cc.zenrirex.redplay.ui.shopping.ShoppingActivity
import com.google.android.material.appbar.AppBarLayout
import com.tendcloud.tenddata.TCAgent

class MissionActivity : RxBindingCoreActivity<MissionBinding>() {
    private lateinit var missionViewModel: TaskViewModel
    private lateinit var personalViewModel: UserProfileViewModel

    private lateinit var missionAdapter: TaskListAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 400 or 410 coming back with RESULT_OK opens the main screen; any other
        // combination, including a cancelled result, leaves this screen unchanged.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK ||
            requestCode == 410 && resultCode == Activity.RESULT_OK
        ) {
            MainActivity.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume lets the score observer pick up changes made while another
        // screen was in front.
        refreshPersonalInfo()
    }

    override fun createBinding(): MissionBinding {
        return MissionBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // The spinner is cleared only by the taskResult or errorResult observers; the invite-text
        // request never stops it.
        binding.refreshLayout.isRefreshing = true
        missionViewModel.loadTasks()
        // No callback is passed, so the text reaches the screen only through the stringResult
        // observer.
        missionViewModel.fetchInviteText(null)
    }

    override fun initViews() {
        // The view models are lateinit, so touching them before this assignment throws.
        missionViewModel = ViewModelProvider(this).getViewModelWithActivity(TaskViewModel::class.java, this)
        personalViewModel = ViewModelProvider(this).getViewModelWithActivity(UserProfileViewModel::class.java, this)
        val toolbar: Toolbar = binding.toolBar
        updateStatusBarHeight(toolbar)
        // 返回
        binding.backView.setOnClickListener(::onBackClicked)
        // 规则
        binding.ruleView.setOnClickListener(::onRuleClicked)
        // 刷新
        binding.refreshLayout.setOnRefreshListener(::onRefreshRequested)
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)
        // Pull-to-refresh stays on only while the app bar is fully expanded (offset 0); an offset
        // such as -120 disables it, so a downward drag first re-expands the bar instead of
        // reloading.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onOffsetChanged(appBarLayout, verticalOffset)
        })
        // 适配器
        missionAdapter = TaskListAdapter(this)
        binding.recycleView.adapter = missionAdapter
        // 加载失败
        missionViewModel.errorResult.observe(this) {
            onErrorReceived(it)
        }
        // 我的积分
        binding.personalScoreTitle2.text = getString(R.string.personal_score_title2, intent.getIntExtra("integral", 0).toString())

        // These zero placeholders are shown until the first task list arrives, and
        // showMissionStats overwrites all three.
        binding.personalMissionTitle1.text = getString(R.string.personal_mission_title1, "0", "0")
        binding.personalMissionTitle2.text = getString(R.string.personal_mission_title2, "0", "0")
        binding.missionTitleList2.text = getString(R.string.mission_title_list2, "0", "0")
        missionViewModel.taskResult.observe(this) {
            showMissionStats(it)
        }

        binding.iconPersonalScore.setOnClickListener(::onShoppingClicked)

        // 我的邀请码
        missionViewModel.stringResult.observe(this) {
            showInvitationCode(it)
        }
        // 跳转到邀请
        missionAdapter.setTaskClickListener {
            // Only a click reporting the value 8 opens the share dialog; every other value is
            // ignored here.
            if (it == 8) {
                shareInvitation()
            }
        }
        // 复制
        binding.copyView.setOnClickListener(::onCopyClicked)

        // 邀请好友
        binding.invitationFriends.setOnClickListener(::onShareClicked)
        // 输入框
        binding.missionInvitationCode.setOnEditorActionListener(::onEditorAction)
        // 绑定
        binding.missionInvitationCodeConfirm.setOnClickListener(::onBindClicked)

        // The underline spans the full current text; null text gives an end of 0 and an empty
        // span.
        binding.missionRule.text = SpannableString(binding.missionRule.text).apply {
            setSpan(UnderlineSpan(), 0, binding.missionRule.text?.length ?: 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        binding.missionRule.setOnClickListener(::onInvitationRuleClicked)
        // This must run before startShakeAnimation, because the animation decides whether to play
        // by checking the confirm button's visibility.
        updateVisibility()

        personalViewModel.getUserInfo().observe(this) {
            showScore(it)
        }

        startShakeAnimation()
    }

    private fun updateVisibility() {
        val userInfo: UserInfo? = UserPrefs.getUserInfo(this)
        // A missing stored user, or a null or empty inviteUserId, counts as not yet bound. The
        // data comes from UserPrefs, not from the live view model.
        if (userInfo?.inviteUserId.isNullOrEmpty()) {
            binding.missionInvitationCodeTip.visibility = View.VISIBLE
            binding.missionInvitationCode.visibility = View.VISIBLE
            binding.missionInvitationCodeConfirm.visibility = View.VISIBLE
        } else {
            binding.missionInvitationCodeTip.visibility = View.GONE
            binding.missionInvitationCode.visibility = View.GONE
            binding.missionInvitationCodeConfirm.visibility = View.GONE
            // flashView is hidden only here; in the visible branch the animation code manages it.
            binding.flashView.visibility = View.GONE
        }
    }

    // 复制
    private fun copyInvitationCode() {
        val result: String? = missionViewModel.stringResult.value
        // When no invite text is cached, it is fetched first, and the method runs again only if
        // the callback reports non-empty text; an empty or failed fetch copies nothing.
        if (result.isNullOrEmpty()) {
            missionViewModel.fetchInviteText {
                if (!it.isNullOrEmpty()) {
                    copyInvitationCode()
                }
            }
        } else {
            CommonUtil2.copyToClipboard(this, result)
            UserPrefs.setCopyInfo(this, result)
        }
    }

    // 绑定
    private fun bindInvitationCode() {
        val code: String? = binding.missionInvitationCode.text?.toString()
        // Only an empty field is rejected locally; whitespace-only input is sent as is.
        if (code.isNullOrEmpty()) {
            showMessage("请填写邀请码")
            return
        }
        missionViewModel.submitInvitationCode(code) {
            if (it) {
                // This rereads stored user info, so the controls hide only if that stored record
                // now has an inviteUserId. A failed submission shows nothing here.
                updateVisibility()
                showMessage("成功")
            }
        }
    }

    // 分享邀请码
    private fun shareInvitation() {
        val result: String? = missionViewModel.stringResult.value
        // Both branches build the same dialog. The fetch path uses the callback's text and the
        // cached path uses stringResult; either way a completed share triggers loadShareInfo.
        if (result.isNullOrEmpty()) {
            missionViewModel.fetchInviteText {
                if (!it.isNullOrEmpty()) {
                    ShareInvitationDialog.show(
                        ShareInvitationDialog.Builder(this)
                            .inviteCode(it)
                            .onShared {
                                missionViewModel.loadShareInfo()
                            }
                    )
                }
            }
        } else {
            ShareInvitationDialog.show(
                ShareInvitationDialog.Builder(this)
                    .inviteCode(result)
                    .onShared {
                        missionViewModel.loadShareInfo()
                    }
            )
        }
    }

    private fun startShakeAnimation() {
        binding.flashView.clearAnimation()
        // Sizes are read later, in playTranslateAnimation, because measured widths stay zero until
        // the views have been laid out.
        binding.missionInvitationCodeConfirm.postDelayed(::playTranslateAnimation, 200)
    }

    private fun playTranslateAnimation() {
        // For example, a 40 px flash view, a 200 px wide button and a 48 px tall button give x
        // from -20 to 200 and y from 12 down to 0.
        val from: Float = -binding.flashView.measuredWidth.toFloat() / 2.0f
        val to: Float = binding.missionInvitationCodeConfirm.measuredWidth.toFloat()

        val translateY = binding.missionInvitationCodeConfirm.measuredHeight.toFloat() / 4.0f
        val translateX1 = TranslateAnimation(from, to, translateY, 0.0f)
        translateX1.duration = 2000L
        translateX1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Each 2000 ms pass is followed by a 2500 ms pause before the same animation restarts.
            // The loop ends at the first pause that finds the confirm button no longer visible,
            // such as after a successful bind.
            override fun onAnimationEnd(animation: Animation?) {
                binding.flashView.visibility = View.GONE
                binding.flashView.postDelayed({
                    if (binding.missionInvitationCodeConfirm.visibility == View.VISIBLE) {
                        binding.flashView.visibility = View.VISIBLE
                        binding.flashView.startAnimation(animation)
                    } else {
                        binding.flashView.clearAnimation()
                    }
                }, 2500L)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // If the button is already hidden, the shine never starts.
        if (binding.missionInvitationCodeConfirm.visibility == View.VISIBLE) {
            binding.flashView.visibility = View.VISIBLE
            binding.flashView.startAnimation(translateX1)
        } else {
            binding.flashView.clearAnimation()
        }
    }

    private fun refreshPersonalInfo() {
        personalViewModel.loadUserInfo(UserPrefs.getUserIdString(this))
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onRuleClicked(v: View) {
        MissionRuleInfoDialog.show(MissionRuleInfoDialog.Builder(this))
    }

    private fun onShareClicked(v: View) {
        shareInvitation()
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        Logger.debugTag("xx", " actionId " + actionId + " " + event?.keyCode + " " + ((event != null) && (event.keyCode == KeyEvent.KEYCODE_ENTER)))
        // Only the Done action binds; returning false leaves the keyboard's default handling for
        // the action in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            bindInvitationCode()
        }
        return false
    }

    private fun onBindClicked(v: View) {
        bindInvitationCode()
    }

    private fun onInvitationRuleClicked(v: View) {
        InvitationRuleInfoDialog.show(InvitationRuleInfoDialog.Builder(this))
    }

    private fun showScore(userInfo: UserInfo?) {
        // A null user or integral shows an empty value rather than 0, unlike the task totals.
        binding.personalScoreTitle2.text = getString(R.string.personal_score_title2, userInfo?.integral?.toString() ?: "")
    }

    private fun onRefreshRequested() {
        // A manual refresh also refetches the invite text, because it reuses initData.
        initData()
    }

    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.refreshLayout.isEnabled = verticalOffset >= 0
    }

    private fun onErrorReceived(errors: Errors?) {
        // Errors are not displayed; previously shown totals and list items stay as they were.
        binding.refreshLayout.isRefreshing = false
    }

    private fun showMissionStats(taskList: TaskList?) {
        binding.refreshLayout.isRefreshing = false
        binding.personalMissionTitle1.text = getString(R.string.personal_mission_title1, taskList?.completeTaskCount?.toString() ?: "0", taskList?.taskCount?.toString() ?: "0")
        binding.personalMissionTitle2.text = getString(R.string.personal_mission_title2, taskList?.completeTaskIntegral?.toString() ?: "0", taskList?.taskIntegral?.toString() ?: "0")
        binding.missionTitleList2.text = getString(R.string.mission_title_list2, taskList?.completeTaskIntegral?.toString() ?: "0", taskList?.taskIntegral?.toString() ?: "0")
        // Null entries are dropped, and a null task list or detail list becomes an empty list, so
        // the adapter always receives a non-null list.
        val assignableDates: List<TaskDetailDTO>? = taskList?.taskDetailDTO?.let {
            it.filterNotNull()?.let { list ->
                list.toMutableList()
            }
        }
        missionAdapter.updateItems(assignableDates ?: ArrayList(), true)
    }

    private fun onShoppingClicked(v: View) {
        TCAgent.onEvent(this, "进入商城", "", HashMap<String, Any>().apply {
            put("入口", "任务中心")
        })
        // The value passed is the total task points of the last loaded list, not the displayed
        // score, and it is "0" before any list has loaded.
        ShoppingActivity.start(this, missionViewModel.taskResult.value?.taskIntegral?.toString() ?: "0")
    }

    private fun showInvitationCode(value: String?) {
        // A null code fills the format with an empty string.
        binding.missionInvitationCodeMine.text = resources.getString(R.string.mission_invitation_code_mine, value ?: "")
    }

    private fun onCopyClicked(v: View) {
        copyInvitationCode()
    }

    companion object {
        fun start(context: Context, integer: Int?) {
            TCAgent.onEvent(context, "任务中心")
            val intent = Intent(context, MissionActivity::class.java)
            // A null integer is stored as is, and the reader in initViews then falls back to 0.
            intent.putExtra("integral", integer)
            context.startActivity(intent)
        }
    }
}
