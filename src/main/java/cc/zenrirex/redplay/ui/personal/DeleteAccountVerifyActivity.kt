/*
 * Drives the account-deletion verification screen: a captcha must pass before an SMS code is
 * requested, and the typed code then goes with the cancel-account request. A successful captcha
 * posts onCaptchaVerified to the handler, which asks the view model for a code. Each message the
 * view model emits starts a countdown. A single Runnable re-posts itself each second to relabel
 * the send button until the window ends, while onPause and onResume stop and restart it.
 * Submitting fills the code and phone into the request passed by start and, on success, clears
 * local user data and opens the success page.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.ResourceIds
import app.login.helpers.LoginViewModel
import app.network.api.ApiConfig
import app.nav.UserPrefs
import app.util.Logger
import app.util.click
import app.util.getViewModelWithActivity
import app.version.AppInfo
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.network.request.UserCancelAccountRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cn.jpush.android.api.JPushInterface
import cn.zenbedex.android.shell.FMAgent
import cn.zenbedex.captchalib.CaptchaConfig
import cn.zenbedex.captchalib.FMCaptchaCallBack
import cn.zenbedex.captchalib.TDBindCaptcha
import java.util.Calendar

/**
 * 注销账户验证页
 * 输入验证码 → 调用注销接口 → 跳注销成功页
 */
class DeleteAccountVerifyActivity : RxCoreActivity() {

    private lateinit var viewModel: LoginViewModel
    private lateinit var captcha: TDBindCaptcha

    /** 注销请求体（由上一页传入，调用接口时补齐验证码字段） */
    private var request: UserCancelAccountRequest? = null

    /** 验证码倒计时相关 */
    private var codeSentTime: Calendar? = null
    /**
     * Length of the resend window in seconds. It is the base of the button label, which shows
     * countdownSeconds minus the elapsed seconds, and it gates new code requests in
     * onCaptchaVerified.
     */
    private var countdownSeconds = 60
    /**
     * The same instance is posted, re-posted and removed, so removeCallbacks in onPause cancels
     * the whole pending tick chain.
     */
    private lateinit var runnable: Runnable

    override fun initData() {}

    override fun getLayoutId(): Int = R.layout.activity_delete_account_verify

    override fun onPause() {
        super.onPause()
        // 暂停时停止倒计时
        handler?.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        // 恢复时若仍在倒计时则继续
        val elapsed = codeSentTime?.let {
            ((Calendar.getInstance().timeInMillis - it.timeInMillis) / 1000).toInt()
        } ?: -1
        // Elapsed time comes from the wall clock, so time spent paused still counts. For example,
        // after a send, 20 s in the background and a resume, the label shows "40s". Past the
        // window one tick is posted, which restores the send label and clears the send time.
        if (elapsed >= 0) {
            handler?.post(runnable)
        }
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(LoginViewModel::class.java, this)

        val toolbar: Toolbar = findViewById(ResourceIds.toolBar)
        updateStatusBarHeight(toolbar)

        findViewById<ImageView>(ResourceIds.backButton).setOnClickListener { onBackClick(it) }

        // Tapping send only opens the captcha. The SMS request happens later in onCaptchaVerified,
        // and only if the captcha succeeds.
        findViewById<TextView>(ResourceIds.sendCodeButton).click {
            captcha.verify()
        }

        // 取出上一页传入的注销请求
        if (intent.hasExtra("request")) {
            // If the extra is missing, request stays null and the submit handler builds a fresh
            // request on first use.
            request = intent.getSerializableExtra("request") as UserCancelAccountRequest
        }

        // 显示手机号
        findViewById<TextView>(ResourceIds.phoneView).text = UserPrefs.getMaskedPhone(this)

        // 验证码输入变化 → 更新提交按钮
        findViewById<EditText>(ResourceIds.codeView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })

        // 倒计时 Runnable
        runnable = Runnable { tickCountdown() }

        // 观察验证码发送结果，成功后启动倒计时
        viewModel.messages.observe(this) { message ->
            startCountdown(message)
        }

        // 初始化风控 SDK
        FMAgent.initWithCallback(this, if (ApiConfig.isProduction(this)) FMAgent.ENV_PRODUCTION else FMAgent.ENV_SANDBOX) { result -> onFmAgentInit(result) }

        // 初始化验证码
        captcha = TDBindCaptcha.init(
            this, CaptchaConfig.Builder()
                .appName("YOUR_APP_NAME")
                .partnerCode("YOUR_PARTNER_CODE")
                .tapToClose(true)
                .openLog(!AppInfo.INSTANCE.isReleaseHost())
                .timeOut(6000)
                .setLanguage(1)
                .build(),
            object : FMCaptchaCallBack {
                // An empty or null token stops here with a message. Otherwise the SDK event string
                // and the token are handed to onCaptchaVerified through the handler.
                override fun onSuccess(token: String?) {
                    if (token.isNullOrEmpty()) {
                        showMessage("登录验证失败")
                        return
                    }
                    val blackBox = FMAgent.onEvent(this@DeleteAccountVerifyActivity)
                    Logger.debugTag("xx", "callback_blackbox: $blackBox")
                    // 切回主线程处理 UI
                    handler?.post { onCaptchaVerified(blackBox, token) }
                }

                override fun onFailed(code: Int, msg: String?) {}
                override fun onReady() {}
            })

        // 点击提交 → 调用注销接口
        findViewById<TextView>(ResourceIds.submitButton).click {
            val code = findViewById<EditText>(ResourceIds.codeView).text?.toString().orEmpty()
            // Submitting with an empty field does nothing, because the red button background is
            // only a visual cue and does not disable clicks.
            if (code.isEmpty()) return@click

            // 补齐验证码字段，调用注销接口
            val req = request ?: UserCancelAccountRequest().also { request = it }
            req.setVerificationCode(code)
            req.setPhoneNumber(UserPrefs.getRawPhone(this))

            // This runs only on success. It removes the push alias, wipes the local database,
            // clears stored user info and then opens the success page, in that order.
            viewModel.cancelAccount(req) {
                // 注销成功 → 清除极光推送 alias
                JPushInterface.deleteAlias(this, 1)
                // 清除数据库
                AppDatabase.getDatabaseWithContext(this).clearAll()
                // 清除登录信息
                UserPrefs.setUserInfo(this, null)
                // 跳转注销成功页
                DeleteAccountSuccessActivity.launch(this)
            }
        }
    }

    /**
     * 验证码倒计时
     */
    private fun tickCountdown() {
        // Returns -1 when no code has been sent. For example, if a code was sent 23 s ago, the
        // label reads "37s" and another tick is queued in 1 s.
        val elapsed = codeSentTime?.let {
            ((Calendar.getInstance().timeInMillis - it.timeInMillis) / 1000).toInt()
        } ?: -1

        // Reaching 60 s or having no send time restores the send label and clears the time. It
        // returns without re-posting, which ends the tick loop.
        if (elapsed < 0 || elapsed >= countdownSeconds) {
            // 已过期，显示”发送验证码”
            findViewById<TextView>(ResourceIds.sendCodeButton).text =
                getString(R.string.login_send_code)
            codeSentTime = null
            return
        }

        findViewById<TextView>(ResourceIds.sendCodeButton).text = "${countdownSeconds - elapsed}s"
        handler?.postDelayed(runnable, 1000)
    }

    /**
     * 启动验证码倒计时
     */
    private fun startCountdown(message: String) {
        // 记录发送时间，开始倒计时
        codeSentTime = Calendar.getInstance()
        // Posting right away shows "60s" at once instead of after a one-second delay.
        handler?.post(runnable)
    }

    /**
     * 风控 SDK 初始化回调
     */
    private fun onFmAgentInit(result: String) {
        // no-op: initWithCallback 回调
    }

    /**
     * 验证码验证成功 → 请求短信验证码
     */
    private fun onCaptchaVerified(blackBox: String, token: String) {
        val elapsed = codeSentTime?.let {
            ((Calendar.getInstance().timeInMillis - it.timeInMillis) / 1000).toInt()
        } ?: -1
        // For example, a code sent 15 s ago gives remaining 45, so the method returns and no new
        // SMS is requested. With no send time, elapsed is -1 and the request goes ahead.
        val remaining = countdownSeconds - elapsed

        if (elapsed >= 0 && remaining > 0) return

        findViewById<EditText>(ResourceIds.codeView).requestFocus()
        val phone = UserPrefs.getPhoneNumber(this)
        // Passing the captcha token and the SDK event string with the phone number lets the view
        // model request the SMS. Its later message starts the countdown.
        viewModel.requestVerifyToken(phone, blackBox, token)
    }

    /**
     * 检查验证码是否已输入，更新提交按钮背景
     */
    private fun updateSubmitButton() {
        // Called after every edit of the code field, so the background tracks whether any text is
        // present.
        val code = findViewById<EditText>(ResourceIds.codeView).text?.toString().orEmpty()
        findViewById<TextView>(ResourceIds.submitButton)
            .setBackgroundResource(
                if (code.isNotEmpty()) R.drawable.shape_bright_red_22
                else R.drawable.bg_login_btn
            )
    }

    private fun onBackClick(view: View) {
        finish()
    }

    companion object {
        /**
         * 启动页面，传入注销请求体
         */
        fun start(context: Context, request: UserCancelAccountRequest) {
            val intent = Intent(context, DeleteAccountVerifyActivity::class.java)
            // The key must match the "request" key that initViews reads back. The request object
            // travels as a Serializable extra.
            intent.putExtra("request", request)
            context.startActivity(intent)
        }
    }
}
