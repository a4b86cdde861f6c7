/*
 * Shows one lottery's detail screen: it loads the detail through LotteryViewModel, and each
 * LiveData emission fills its own part of the page. A detail emission sets the header and counters
 * and then starts the follow-up loads: lucky boys, the recommended lotteries and, for a joined
 * lottery, its tasks. Join, task confirmation, invite codes and sharing all go through the view
 * model, and their results come back as LiveData events. Two result contracts open other screens
 * and refresh this page when those screens return. Leaving the page always goes through
 * finishWithResult, so the caller receives the latest detail.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import app.util.Navigation
import app.util.click
import app.util.getViewModelWithActivity
import app.util.loadImageUrl
import app.ui.binding.LotteryBinding
import app.achievement.adapter.LotteryAdapter
import app.achievement.adapter.LotteryTaskAdapter
import app.achievement.adapter.TagListAdapter
import app.ui.dialog.LotteryDialog
import app.ui.dialog.RuleDialog
import app.ui.dialog.TipDialog
import app.login.helpers.requireLogin
import app.login.helpers.runIfLoggedIn
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.personal.adapter.LotteryLuckyBoyAdapter
import cc.zenrirex.redplay.ui.personal.adapter.LotteryParticipantsAdapter
import cc.zenrirex.redplay.ui.personal.model.LotteryViewModel
import cc.zenrirex.redplay.ui.personal.result.LotteryActivityResultContract
import cc.zenrirex.redplay.ui.personal.result.LotteryReceiveActivityResultContract
import cc.zenrirex.redplay.ui.personal.view.LotteryParticipantsDialog
import cc.zenrirex.redplay.ui.personal.view.LotteryShareDialog
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * 抽奖页
 */
class LotteryActivity : RxBindingCoreActivity<LotteryBinding>() {

    private lateinit var lotteryViewModel: LotteryViewModel
    private lateinit var lotteryListAdapter: LotteryAdapter
    private lateinit var lotteryPeopleAdapter: TagListAdapter
    private lateinit var recommendLotteryListAdapter: LotteryAdapter
    private lateinit var lotteryLuckyBoyAdapter: LotteryLuckyBoyAdapter
    private lateinit var lotteryTaskAdapter: LotteryTaskAdapter
    /**
     * Created only on the first tap of the participants area and reused afterwards, so pages
     * already loaded stay in the dialog between openings.
     */
    private var participantsAdapter: LotteryParticipantsAdapter? = null
    /**
     * Each contract holds the activity through a WeakReference and is built when the activity is
     * constructed; its launcher is nullable, so a launch is skipped while it is null.
     */
    private val contract = LotteryReceiveActivityResultContract(null, WeakReference(this))
    private val lotteryContract = LotteryActivityResultContract(null, WeakReference(this))
    /**
     * Starts as the intent's "code" extra and is cleared once a help request succeeds, which stops
     * later detail emissions from sending it again.
     */
    private var inviteCode: String? = null

    companion object {

        fun createIntent(context: Context, lotteryId: String, code: String?): Intent {
            val intent = Intent(context, LotteryActivity::class.java)
            intent.putExtra("lotteryId", lotteryId)
            intent.putExtra("code", code)
            return intent
        }

        /**
         * Returns without doing anything when the id is null or empty, so the activity never
         * starts without a lotteryId.
         */
        fun start(context: Context, lotteryId: String?, code: String? = null) {
            if (lotteryId.isNullOrEmpty()) {
                return
            }
            context.startActivity(createIntent(context, lotteryId, code))
        }
    }

    override fun createBinding() = LotteryBinding.inflate(layoutInflater)

    /**
     * Read from the intent on every access rather than cached.
     */
    val lotteryId: String?
        get() = intent.getStringExtra("lotteryId")

    /**
     * Hands back the current detail as the result; if no detail has loaded yet, the extra is null.
     */
    fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("lotteryDetail", lotteryViewModel.lotteryDetail.value as Serializable?)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // The spinner is turned off again by the lotteryDetail or errors observer, whichever
        // arrives first.
        binding.refreshLayout.isRefreshing = true
        lotteryViewModel.loadDetail(lotteryId)
    }

    /**
     * Back navigation returns the result in the same way as the toolbar back button.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * 初始化View
     */
    override fun initViews() {
        // Built before any observer below is registered, because every handler reads this view
        // model.
        lotteryViewModel = ViewModelProvider(this).getViewModelWithActivity(LotteryViewModel::class.java, this)
        binding.apply {
            updateStatusBarHeight(toolBar)
            backView.setOnClickListener { finishWithResult() }
            refreshLayout.setOnRefreshListener { initData() }
            refreshLayout.setColorSchemeResources(R.color.brightRed)
            lotteryInfoTitle.apply {
                this.paint.isUnderlineText = true
                click() {
                    val detail = lotteryViewModel.lotteryDetail.value
                    TipDialog(this@LotteryActivity).setMessage(detail?.detail).show()
                }
            }
            missionRule.click {
                RuleDialog(this@LotteryActivity).show()
            }

            inviteCode = intent.getStringExtra("code")

            peopleLayer.click() {
                if (participantsAdapter == null) {
                    participantsAdapter = LotteryParticipantsAdapter()
                }
                // Only the first page is requested here; when items already exist, the dialog
                // opens on the cached list, and its listener forwards later page requests.
                if (participantsAdapter?.items.isNullOrEmpty()) {
                    lotteryViewModel.loadParticipants(lotteryViewModel.lotteryDetail.value?.id, true)
                }
                lotteryViewModel.lotteryDetail.value?.let { detail ->
                    participantsAdapter?.lotteryId = detail.id
                    LotteryParticipantsDialog(this@LotteryActivity)
                        .setAdapter(participantsAdapter)
                        .setLotteryDetail(detail)
                        .setListener { lotteryViewModel.loadParticipants(lotteryViewModel.lotteryDetail.value?.id, it) }
                        .show()
                }
            }

            // Emissions that arrive before the adapter exists are dropped, because the adapter is
            // only created by the tap above.
            lotteryViewModel.participantsData.observe(this@LotteryActivity) { holder ->
                participantsAdapter?.let { it.updateItems(holder.value ?: arrayListOf(), holder.enabled) }
            }

            lotteryListAdapter = LotteryAdapter(false).apply {
                lotteryPeopleAdapter = TagListAdapter()
                peopleRecyclerView.adapter = lotteryPeopleAdapter
                // Opens another lottery through lotteryContract; when that screen returns, the
                // observer below reloads only the recommended list for this lottery.
                setOnItemClickListener { _, item ->
                    lotteryContract.launcher?.launch(item.id)
                }
            }

            // returning from another lottery only refreshes the recommended list
            lotteryContract.resultLiveData.observe(this@LotteryActivity) {
                lotteryViewModel.loadActiveLotteryList(lotteryViewModel.lotteryDetail.value?.id)
            }

            lotteryLuckyBoyAdapter = LotteryLuckyBoyAdapter()
            luckyBoyRecycleView.adapter = lotteryLuckyBoyAdapter

            lotteryTaskAdapter = LotteryTaskAdapter()
            lotteryTaskRecycleView.adapter = lotteryTaskAdapter

            // Confirms the first unfinished task of the tapped chain. On success, updateTaskTip
            // marks that task complete in the cached list, and re-posting the same list makes the
            // taskDetails observer filter it again and hide chains that have nothing left to do.
            lotteryTaskAdapter.setOnItemClickListener { _, item ->
                val nextTask = item.findFirstIncompleteTask()
                lotteryViewModel.confirmLottery(nextTask?.id) {
                    showMessage(getString(R.string.lottery_success_tip))
                    updateTaskTip(nextTask?.id)
                    lotteryViewModel.taskDetails.postValue(lotteryViewModel.taskDetails.value)
                }
            }

            // Every detail emission also starts the follow-up loads, so pulling to refresh or
            // coming back from another screen reloads lucky boys, recommendations and tasks as
            // well.
            lotteryViewModel.lotteryDetail.observe(this@LotteryActivity) { detail ->
                binding.refreshLayout.isRefreshing = false
                binding.imageView.loadImageUrl(detail.productPicUrl)
                binding.nameView.text = detail.title
                binding.priceView.text = "\uffe5" + (detail.`val` ?: 0L)
                binding.lotteryTime.text = getString(
                    if (detail.participateStatus == "3") R.string.lottery_end_time else R.string.lottery_time,
                    detail.endTime ?: ""
                )
                // Status "3" means the lottery has ended: the end-time text is shown in grey with
                // no background, and the code input is hidden.
                if (detail.participateStatus == "3") {
                    binding.lotteryTime.setTextColor(AppCompatResources.getColorStateList(self, R.color.warmGreyThree))
                    binding.lotteryTime.background = ColorDrawable(Color.TRANSPARENT)
                    binding.codeView.visibility = View.GONE
                } else {
                    binding.lotteryTime.setTextColor(AppCompatResources.getColorStateList(self, R.color.lightOrange))
                    binding.lotteryTime.background =
                        AppCompatResources.getDrawable(self, R.drawable.shape_light_orange20_4)
                    binding.codeView.visibility = View.VISIBLE
                }
                binding.lotteryNumber.text = "*" + (detail.number ?: "0")
                binding.lotteryPeople.text = detail.userCount ?: "0"
                binding.ticketNumber.text = detail.formatSelfLotteryCount()
                binding.lotteryTicketNumberInvite.text = getString(
                    R.string.lottery_ticket_number_invite,
                    detail.invitedNumber ?: "0",
                    detail.inviteConfigNumber ?: "0"
                )
                lotteryPeopleAdapter.replaceItems(detail.participantHeaderImgUrls)

                lotteryViewModel.loadLuckyBoys(detail.id)

                lotteryViewModel.loadActiveLotteryList(detail.id)

                // Tasks are only fetched for status "2", which means the user has joined.
                if (detail.participateStatus == "2") {
                    lotteryViewModel.loadTaskDetails(detail.id)
                }

                // an invite code passed in the intent is submitted once the user is logged in
                if (!inviteCode.isNullOrEmpty()) {
                    // Runs again on every detail emission until helpSuccess clears inviteCode.
                    this@LotteryActivity.runIfLoggedIn(self) {
                        lotteryViewModel.lotteryHelp(inviteCode)
                    }
                }
            }
            lotteryViewModel.errors.observe(this@LotteryActivity) {
                binding.refreshLayout.isRefreshing = false
            }
            // The button state is refreshed when the lucky boys arrive, not when the detail
            // arrives, so the winner branch of updateButtonState runs after this load.
            lotteryViewModel.luckyBoys.observe(this@LotteryActivity) {
                updateButtonState()
                lotteryLuckyBoyAdapter.detail = lotteryViewModel.lotteryDetail.value
                lotteryLuckyBoyAdapter.updateData(it)
                binding.luckyBoyView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
            // The recommended list reuses the adapter built above, so tapping a recommendation
            // opens it through lotteryContract.
            recommendLotteryListAdapter = lotteryListAdapter
            recommendRecycleView.adapter = recommendLotteryListAdapter
            lotteryStart.click() {
                this@LotteryActivity.requireLogin(self) {
                    lotteryViewModel.lotteryDetail.value?.let {
                        // Only an empty status or "1" allows a join. Any other status just repeats
                        // the button's current text as a message, for example the ended or not-won
                        // text set by updateButtonState.
                        if (!it.participateStatus.isNullOrEmpty() && it.participateStatus != "1") {
                            showMessage(lotteryStart.text?.toString())
                        } else {
                            lotteryViewModel.lotteryJoin(lotteryViewModel.lotteryDetail.value?.id)
                        }
                    }
                }
            }

            // Marks the cached detail as joined with one ticket, so the buttons change at once,
            // and then reloads the detail from the server.
            lotteryViewModel.joinResult.observe(this@LotteryActivity) {
                lotteryViewModel.lotteryDetail.value?.participateStatus = "2"
                lotteryViewModel.lotteryDetail.value?.selfLotteryCount = 1L
                showMessage(getString(R.string.lottery_join_success_tip, "100"))
                updateButtonState()
                initData()
            }
            // A code arriving from loadCode opens the share dialog; see handleShare.
            lotteryViewModel.code.observe(this@LotteryActivity) {
                showShareDialog()
            }

            lotteryWinView.setOnClickListener {
                // Nothing is launched before the detail has loaded.
                lotteryViewModel.lotteryDetail.value?.let { contract.launcher?.launch(it) }
            }

            codeInputCommit.setOnClickListener {
                if (codeInput.text.isNullOrEmpty()) {
                    showToast(R.string.lottery_enter_code_tip)
                } else {
                    lotteryViewModel.lotteryHelp(codeInput.text?.toString())
                }
            }

            inviteFriendLayer.setOnClickListener {
                handleShare()
            }

            // The title shows how many lotteries are recommended, and the section is hidden when
            // there are none.
            lotteryViewModel.activeLotteries.observe(this@LotteryActivity) {
                binding.lotteryRecommendTitle.text = it.size.toString()
                recommendLotteryListAdapter.setData(it, true)
                binding.recommendView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }

            lotteryViewModel.totalAmount.observe(this@LotteryActivity) {
                binding.lotteryRecommendTotalPrice.text =
                    getString(R.string.lottery_recommend_total_price, it.toString())
            }

            // The adapter only receives chains that still have an incomplete task. The section's
            // visibility follows the unfiltered list, so it stays visible even when every chain is
            // finished.
            lotteryViewModel.taskDetails.observe(this@LotteryActivity) { taskDetails ->
                val undo = taskDetails.filter {
                    it.findFirstIncompleteTask() != null
                }
                lotteryTaskAdapter.updateItems(undo.toMutableList(), true)
                binding.taskView.visibility = if (taskDetails.isEmpty()) View.GONE else View.VISIBLE

                updateTaskTip(null)
            }

            // A detail returned by the receive screen is posted straight away, and initData then
            // reloads it from the server.
            contract.resultLiveData.observe(this@LotteryActivity) { detail ->
                if (detail != null) {
                    lotteryViewModel.lotteryDetail.postValue(detail)
                    initData()
                }
            }

            // After a successful help request, the input is cleared, the keyboard is hidden and
            // the intent's code is dropped.
            lotteryViewModel.helpSuccess.observe(this@LotteryActivity) {
                if (it) {
                    binding.codeInput.setText("")
                    inviteCode = null
                    Navigation.hideKeyboard(this@LotteryActivity)
                }
            }

            ticketLayer.click() {
                lotteryViewModel.lotteryDetail.value?.let {
                    LotteryDialog(this@LotteryActivity).bindDetail(it).show()
                }
            }
        }
    }

    /**
     * The first tap only requests the code, and the code observer opens the dialog when it
     * arrives. Later taps reuse the cached code and open the dialog directly.
     */
    private fun handleShare() {
        if (lotteryViewModel.code.value.isNullOrEmpty()) {
            val detail = lotteryViewModel.lotteryDetail.value
            lotteryViewModel.loadCode(detail?.id)
        } else {
            showShareDialog()
        }
    }

    private fun showShareDialog() {
        LotteryShareDialog.show(
            LotteryShareDialog.Builder(this).setTitle(lotteryViewModel.code.value)
                .setDetail(lotteryViewModel.lotteryDetail.value)
        )
    }

    /**
     * Sums taskVal over every task in the cached chains, adding complete tasks to current, and
     * scales both sums by 100. The task matching taskId is first marked complete in place.
     * Example: taskVal values 2 (complete) and 3 (incomplete) give current 200 and total 500.
     * Passing null only recomputes.
     */
    private fun updateTaskTip(taskId: String?) {
        var total: Long = 0
        var current: Long = 0
        lotteryViewModel.taskDetails.value?.let { taskDetails ->
            taskDetails.forEach { taskChain ->
                taskChain.tasks?.forEach {

                    // This mutates the cached objects, so the change lasts until taskDetails is
                    // loaded again.
                    if (it.id == taskId) {
                        it.completeStatus = 1
                    }

                    if (it.completeStatus == 1) {
                        current += it.taskVal ?: 0L
                    }
                    total += it.taskVal ?: 0L
                }
            }

        }
        binding.lotteryTaskTip.text =
            getString(R.string.lottery_task_tip, (current * 100).toString(), (total * 100).toString())
    }

    /**
     * 更新按钮状态
     *
     */
    private fun updateButtonState() {
        // Decides which of the start button, the win view and the invite view are visible. "2"
        // shows only the invite view, "3" chooses by winner and receive state, and any other
        // status shows the start button for joining.
        when (lotteryViewModel.lotteryDetail.value?.participateStatus) {
            // 已加入
            "2" -> {
                binding.lotteryStart.visibility = View.GONE
                binding.lotteryWinView.visibility = View.GONE
                binding.inviteFriendView.visibility = View.VISIBLE
            }
            // 结束
            "3" -> {
                binding.inviteFriendView.visibility = View.GONE
                when {
                    // A winner who has already received the prize sees a grey button with the
                    // received text; a winner who has not sees the win view, whose click opens the
                    // receive screen.
                    lotteryViewModel.isCurrentUserWinner -> {
                        if (lotteryViewModel.lotteryDetail.value?.receiveStat == true) {
                            binding.lotteryWinView.visibility = View.GONE
                            binding.lotteryStart.visibility = View.VISIBLE
                            binding.lotteryStart.background =
                                AppCompatResources.getDrawable(this, R.drawable.shape_e2e2e2_30)
                            binding.lotteryStart.text = getString(R.string.lottery_win_receive)
                        } else {
                            binding.lotteryWinView.visibility = View.VISIBLE
                            binding.lotteryStart.visibility = View.GONE
                        }
                    }
                    else -> {
                        binding.lotteryWinView.visibility = View.GONE
                        binding.lotteryStart.visibility = View.VISIBLE
                        binding.lotteryStart.background =
                            AppCompatResources.getDrawable(this, R.drawable.shape_e2e2e2_30)
                        // Users who are not winners get a grey button. A ticket count of 0 shows
                        // the not-entered text, and any other count shows the not-won text.
                        val count = lotteryViewModel.lotteryDetail.value?.selfLotteryCount ?: 0L
                        binding.lotteryStart.text =
                            getString(if (count == 0L) R.string.lottery_none_enter else R.string.lottery_none_win)
                    }
                }
            }
            else -> {// 未加入
                binding.inviteFriendView.visibility = View.GONE
                binding.lotteryStart.visibility = View.VISIBLE
                binding.lotteryWinView.visibility = View.GONE
                binding.lotteryStart.background = AppCompatResources.getDrawable(this, R.drawable.bg_lottery_start)
                binding.lotteryStart.text = getString(R.string.lottery_start)
            }
        }
    }
}
