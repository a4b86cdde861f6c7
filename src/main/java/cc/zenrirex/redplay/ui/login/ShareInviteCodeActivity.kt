/*
 * Collects an invite code after registration and submits it through LotteryViewModel.lotteryHelp.
 * The code can be typed, sent with the keyboard's done action or the commit view, or filled in on
 * resume from lifecycleObserver.readText. When helpSuccess emits, or the user backs out,
 * exitToMain opens MainActivity unless stayHere was set, then finishes this activity.
 */
package cc.zenrirex.redplay.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.ViewModelProvider

import app.ui.binding.ShareInviteCodeBinding
import app.util.getViewModelWithActivity

import cc.zenrirex.redplay.MainActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.personal.model.LotteryViewModel

/**
 * 分享邀请码
 */
class ShareInviteCodeActivity : RxBindingCoreActivity<ShareInviteCodeBinding>() {

    companion object Launcher {

        fun start(context: Context, stayHere: Boolean) {
            val intent = Intent(context, ShareInviteCodeActivity::class.java)
            intent.putExtra("stayHere", stayHere)
            context.startActivity(intent)
        }
    }

    private lateinit var lotteryViewModel: LotteryViewModel

    override fun createBinding(): ShareInviteCodeBinding {
        return ShareInviteCodeBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        lotteryViewModel = ViewModelProvider(this).getViewModelWithActivity(LotteryViewModel::class.java, this)
        binding.apply {
            updateStatusBarHeight(toolBar)

            backView.setOnClickListener {
                exitToMain()
            }

            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs after submitCode.
            editText.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitCode()
                }
                false
            }

            commitView.setOnClickListener {
                submitCode()
            }
        }

        // Any emission, whatever its value, ends the flow; observing with this activity ties the
        // observer to its lifecycle.
        lotteryViewModel.helpSuccess.observe(this) {
            exitToMain()
        }
    }

    private fun submitCode() {
        val code = binding.editText.text?.toString()
        // Null or empty input only shows a tip and sends no request.
        if (code.isNullOrEmpty()) {
            showToast(R.string.lottery_enter_code_tip)
        } else {
            lotteryViewModel.lotteryHelp(code)
        }
    }

    override fun onBackPressed() {
        exitToMain()
    }

    override fun onResume() {
        super.onResume()
        // The field is filled only while it is empty, so a code the user has typed survives later
        // resumes. Text such as a URI with authority luckydetail and query code=ABC fills in ABC;
        // text with any other authority is ignored.
        if (binding.editText.text.isNullOrEmpty()) {
            lifecycleObserver.readText {
                val uri = Uri.parse(it)
                if (uri.authority == "luckydetail") {
                    val code = uri.getQueryParameter("code")
                    binding.editText.setText(code)
                }
            }
        }
    }

    private fun exitToMain() {
        // When the extra is missing it defaults to false, so MainActivity is opened.
        if (intent.getBooleanExtra("stayHere", false).not()) {
            MainActivity.start(this)
        }
        finish()
    }

    override fun initData() {

    }
}
