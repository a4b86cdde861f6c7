/*
 * Shows the details of one turntable entry passed in by `start`. It renders the first product's
 * description HTML in a WebView, shows the price, and shows an action button whose label, colour
 * and behaviour depend on the bean's type. Type 1 opens order submission. Type 2 shows a confirm
 * dialog, then a slot-machine dialog, and requests a prize from `TurntableViewModel`. Prize
 * results and generic errors are held back until 2500 ms after `startTime`, so the slot-machine
 * dialog stays up at least that long. Some error statuses close that dialog at once, and one of
 * them also offers an invitation share through `TaskViewModel`.
 */
package cc.zenrirex.redplay.ui.shopping

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import app.util.Logger
import app.util.getViewModelWithActivity
import app.ui.binding.ShoppingDescribeBinding
import app.login.helpers.requireLogin
import app.profile.viewmodel.TaskViewModel
import app.ui.dialog2.AwardDialog
import app.turntable.viewmodel.TurntableViewModel

import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.OrderResult
import cc.zenrirex.network.bean.Product
import cc.zenrirex.network.bean.TurntableBean
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.personal.view.ShareInvitationDialog
import cc.zenrirex.redplay.ui.shopping.view.AwardSlotMachineDialog
import cc.zenrirex.redplay.ui.shopping.view.AwardSubmitDialog
import cc.zenrirex.redplay.ui.shopping.view.NoticeAwardFailDialog
import cc.zenrirex.redplay.util.EditorUtil

import java.nio.charset.StandardCharsets
import java.util.Calendar

import kotlin.math.max

class ShoppingDescribeActivity : RxBindingCoreActivity<ShoppingDescribeBinding>() {

    override fun createBinding(): ShoppingDescribeBinding {
        return ShoppingDescribeBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in `initViews`. Its `prizeResult` and `prizeError` feed `scheduleAwardResult` and
     * `onErrorResult`.
     */
    lateinit var viewModel: TurntableViewModel

    /**
     * Supplies cached invite text for `shareInvitation` and reloads tasks after status 22016.
     */
    lateinit var missionViewModel: TaskViewModel

    private var turntableBean: TurntableBean? = null

    /**
     * The first entry of `productVOList`, or null when that list is missing or empty.
     */
    private var product: Product? = null


    private fun shareInvitation() {
        // Uses the cached text when it is present. Otherwise it fetches the text and shows the
        // dialog only if the fetched text is non-empty, so an empty reply shows nothing.
        val shareText: String? = missionViewModel.stringResult.value
        if (shareText.isNullOrEmpty()) {
            missionViewModel.fetchInviteText { inviteText ->
                if (inviteText.isNullOrEmpty()) {
                    return@fetchInviteText
                }
                ShareInvitationDialog.show(
                    ShareInvitationDialog.Builder(this)
                        .inviteCode(inviteText)
                )
            }
        } else {
            ShareInvitationDialog.show(
                ShareInvitationDialog.Builder(this)
                    .inviteCode(shareText)
            )
        }
    }


    override fun initData() {
        if (intent.hasExtra("turntableBean")) {
            turntableBean = intent.getSerializableExtra("turntableBean") as TurntableBean
            // Any exception while building or loading the HTML is logged and swallowed, so the
            // price and button setup below still run.
            try {
                // Defaults to 0, so a missing list leaves `product` null and the page loads with a
                // null `productDesc`.
                val size = turntableBean?.productVOList?.size?:0
                if (size>0) {
                product = turntableBean?.productVOList?.get(0)
                }
                binding.webView.loadDataWithBaseURL(null, EditorUtil.buildEditorHtml(this, product?.productDesc), "text/html", StandardCharsets.UTF_8.name(), null)
            } catch (e: Exception) {
                Logger.printThrowable(e)
            }
            // A missing price is shown as "0".
            binding.priceView.text = turntableBean?.price?.toString() ?: "0"

            // Only types 1 and 2 show the button; any other type hides it, so `onDescribeClick`
            // cannot be reached from the screen.
            when (turntableBean?.type) {
                1 -> {
                    binding.shoppingView.visibility = View.VISIBLE
                    binding.shoppingView.text = getString(R.string.shopping_describe_integral1)
                    binding.shoppingView.setBackgroundResource(R.drawable.shape_bright_red_40)
                }
                2 -> {
                    binding.shoppingView.visibility = View.VISIBLE
                    binding.shoppingView.text = getString(R.string.shopping_describe_integral2)
                    binding.shoppingView.setBackgroundResource(R.drawable.shape_periwinkle_blue_40)
                }
                else -> {
                    binding.shoppingView.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses and resumes the WebView together with the activity, and below it is destroyed
        // before the activity's own teardown.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        binding.webView.onResume()
        super.onResume()
    }

    override fun initViews() {
        // 抽奖游戏
        val provider = ViewModelProvider(this)
        viewModel = provider.getViewModelWithActivity(TurntableViewModel::class.java, this)
        // 任务页面
        missionViewModel = provider.getViewModelWithActivity(TaskViewModel::class.java, this)

        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener { onBackClick(it) }
        EditorUtil.setWebViewSetting(this, binding.webView)
        binding.shoppingView.setOnClickListener { onDescribeClick(it) }
        binding.priceView.typeface = ResourcesCompat.getFont(this, R.font.dincond_bold)
        // Both observers use this activity as the lifecycle owner, so callbacks arrive only while
        // it is at least started.
        viewModel.prizeResult.observe(this) { scheduleAwardResult(it) }
        viewModel.prizeError.observe(this) { onErrorResult(it) }
    }

    fun onDescribeClick(view: View?) {
        // The action runs only through `requireLogin`'s callback.
        requireLogin(this) {
            if (turntableBean != null) {
                when(turntableBean?.type) {
                    1->{
                        SubmitOderActivity.startIntent(this, turntableBean)
                    }
                    2->{
                        // Confirming shows the slot-machine dialog in state 0 and requests a prize
                        // immediately. The slot dialog's own confirm requests another prize, and
                        // each request resets `startTime`.
                        AwardSubmitDialog.show(
                            AwardSubmitDialog.Builder(this)
                                .setTurntableBean(turntableBean!!)
                                .setConfirmListener {
                                    AwardSlotMachineDialog.show(
                                        AwardSlotMachineDialog.Builder(this)
                                            .setTurntableBean(turntableBean!!)
                                            .setState(0)
                                            .setConfirmListener {
                                                startTime = Calendar.getInstance().timeInMillis
                                                viewModel.fetchPrizeResult(turntableBean!!.turntableId)
                                            }
                                    )
                                    // Set just before each request, so the delay in
                                    // `scheduleAwardResult` counts from the request.
                                    startTime = Calendar.getInstance().timeInMillis
                                    viewModel.fetchPrizeResult(turntableBean!!.turntableId)
                                }
                        )
                    }
                }
            }
        }
    }

    fun onBackClick(view: View?) {
        finish()
    }


    /**
     * Time of the last prize request in milliseconds. Before any request it is 0, which makes the
     * computed spin very large and the delay 0.
     */
    private var startTime = 0L


    private fun showAwardResult(result: OrderResult) {
        // Closes the slot-machine dialog first so it does not sit behind the award dialog.
        AwardSlotMachineDialog.dismissCurrent()
        AwardDialog.show(
            AwardDialog.Builder(this)
                .setOrderResult(result)
        )
    }

    private fun scheduleAwardResult(result: OrderResult) {
        // Example: a result arriving 800 ms after `startTime` gives `idleRemain` 1700, so it is
        // shown at 2500 ms. A result after 3000 ms gives max(0, -500) = 0 and is shown at once.
        val spin = Calendar.getInstance().timeInMillis - startTime
        val idleRemain = max(0L, 2500L - spin)
        // With a null handler nothing is posted and the result is not shown.
        handler?.postDelayed({
            showAwardResult(result)
        }, idleRemain)
    }

    private fun dismissAwardDialog() {
        // Calls `startSpin` on the builder held by `builderRef`. The safe calls skip it when the
        // reference or its target is null.
        AwardSlotMachineDialog.builderRef?.get()?.startSpin()
    }


    fun onErrorResult(error: Errors) {
        when (error.status) {
            // Closes the slot dialog, shows the message and reloads tasks, then shows a dialog
            // whose confirm starts the invitation share.
            22016 -> {
                AwardSlotMachineDialog.dismissCurrent()
                showMessage(error.responseMessage)
                missionViewModel.loadTasks()
                NoticeAwardFailDialog.showDialog(
                    NoticeAwardFailDialog.Builder(this)
                        .setConfirmListener {
                            shareInvitation()
                        }
                )
            }
            // For these three statuses the message appears and the slot dialog closes at once,
            // with no delay.
            22005,
            1001,
            1002 -> {
                showMessage(error.responseMessage)
                AwardSlotMachineDialog.dismissCurrent()
            }
            else -> {
                // Any other status waits for the same 2500 ms minimum as a successful result
                // before calling `dismissAwardDialog`.
                val spin = Calendar.getInstance().timeInMillis - startTime
                val idleRemain = max(0L, 2500L - spin)
                handler?.postDelayed({
                    dismissAwardDialog()
                }, idleRemain)
            }
        }
    }


    companion object {
        fun start(context: Context, bean: TurntableBean?) {
            // A null bean starts nothing, so this path never sends the activity without the
            // "turntableBean" extra.
            if (bean == null) return
            val intent = Intent(context, ShoppingDescribeActivity::class.java)
            intent.putExtra("turntableBean", bean)
            context.startActivity(intent)
        }
    }
}
