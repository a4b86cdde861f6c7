/*
 * Runs the login screen, which offers phone plus SMS code, phone plus password, one-key login
 * through the carrier SDK, or skipping to the main screen. initViews wires it all: an agreement
 * checkbox gates login, form checks feed LoginViewModel, and a passed captcha leads to
 * verifyCaptcha, which requests a code. The code countdown's only state is codeSentTime, and
 * countdownTask reposts itself each second while elapsedSeconds stays inside codeTimeout. One-key
 * login first goes through runOneKeyAuth, which initialises the SDK and caches success.
 * startOneKey then configures and opens the auth page and hands the resulting token to the view
 * model.
 */
package cc.zenrirex.redplay.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import app.version.AppInfo
import app.util.Logger
import app.util.click
import app.util.getViewModelWithActivity
import app.ui.binding.LoginBinding
import app.ui.binding.OneKeyBinding
import app.ui.binding.OneKeyCustomBinding
import app.login.helpers.LoginPrimaryClickListener
import app.login.helpers.LoginSecondaryClickListener
import app.login.helpers.LoginViewModel
import app.nav.UserPrefs
import cc.zenrirex.redplay.MainActivity
import cc.zenrirex.redplay.MainApplication
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.web.WebActivity
import cn.zenbedex.android.shell.FMAgent
import cn.zenbedex.captchalib.CaptchaConfig
import cn.zenbedex.captchalib.FMCaptchaCallBack
import cn.zenbedex.captchalib.TDBindCaptcha
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.DialogConfig
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import org.json.JSONObject
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

/**
 * The user counts as logged in whenever UserPrefs reports a user id other than "0". In that case,
 * both at setup and on the one-key button, the screen forwards to MainActivity and closes.
 */
class LoginActivity : RxBindingCoreActivity<LoginBinding>() {

    /**
     * Starts false on every creation, so the agreement is never remembered; the login click
     * refuses to proceed while it is false.
     */
    private var agreed = false
    override fun createBinding() = LoginBinding.inflate(layoutInflater)

    /**
     * Phone and password are prefilled only when the save-login setting is on; otherwise the
     * fields keep their layout defaults.
     */
    override fun initData() {
        if (UserPrefs.getSaveLoginInfo(this)) {
            binding.phoneView.setText(UserPrefs.getSavePhoneNumber(this))
            binding.passwordView.setText(UserPrefs.getSavePassword(this));
        }
    }
    
    /**
     * After the default back handling, finishToMain makes sure a MainActivity exists before this
     * screen closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishToMain()
    }

    override fun onPause() {
        super.onPause()
        // The countdown lives only in codeSentTime, so stopping the ticks while paused loses
        // nothing. onResume recomputes the elapsed time and restarts the ticks. Past the window one
        // tick is posted, which restores the send label and clears codeSentTime.
        handler?.removeCallbacks(countdownTask)
    }
    
    /**
     * elapsedSeconds returns -1 when no code is pending, so a tick is posted only for a running
     * countdown. updateCountdown then either resumes showing seconds or resets the label.
     */
    override fun onResume() {
        super.onResume()
        val elapsed = elapsedSeconds()
        if (elapsed >= 0) {
            handler?.post(countdownTask)
        }
    }
    
    /**
     * Whole seconds since the last code was sent, truncated toward zero, or -1 when codeSentTime
     * is null. For example, 7,900 ms after sending it returns 7.
     */
    private fun elapsedSeconds(): Int {
        val startAt = codeSentTime ?: return -1
        val now = Calendar.getInstance()
        return ((now.timeInMillis - startAt.timeInMillis) / 1000).toInt()
    }


    // Starts MainActivity when needed, then closes this screen.
    private fun finishToMain() {
        // Starts MainActivity only when hasMainActivity reports none is alive, so no second
        // copy is created.
        if (!MainApplication.hasMainActivity()) {
            MainActivity.start(this)
        }
        finish()
    }

    /**
     * Assigned first thing in initViews; every login request and observer below goes through it.
     */
    private lateinit var viewModel: LoginViewModel

    companion object {
        /**
         * stayHere travels as an intent extra and is pushed into viewModel.loginFlag by initViews.
         * With a null context nothing is started.
         */
        fun start(context: Context?, stayHere: Boolean) {
            val starter = Intent(context, LoginActivity::class.java)
            starter.putExtra("stayHere", stayHere)
            context?.startActivity(starter)
        }
    }

    /**
     * Built in initViews after the send-code click handler is registered; the handler reads it
     * only when tapped.
     */
    private lateinit var captcha: TDBindCaptcha
    /**
     * Length in seconds of the window during which the send button shows a countdown and
     * verifyCaptcha sends no new code.
     */
    private val codeTimeout = 60
    /**
     * Set when viewModel.messages emits, cleared when userInfo emits or the window runs out. Null
     * means no countdown is pending.
     */
    private var codeSentTime: Calendar? = null
    /**
     * Every tick posts this one instance, so a single removeCallbacks in onPause cancels whichever
     * tick is queued.
     */
    private lateinit var countdownTask: Runnable
    /**
     * Keeps a second SDK init from starting while an earlier one still waits for its callback.
     */
    private val authInProgress = AtomicBoolean(false)
    /**
     * Set only when the init callback returns 1022, after which later one-key attempts skip init;
     * any other code resets it so the next attempt retries.
     */
    private var oneKeyAuthed = false
    
    /**
     * With elapsed from 0 to 59, it shows the remaining seconds and schedules the next tick;
     * elapsed 15 shows "45s". At 60 or more, or -1, it restores the label and clears codeSentTime,
     * and because nothing is reposted the chain stops.
     */
    private fun updateCountdown() {
        val elapsed = elapsedSeconds()
        if (elapsed in 0 until codeTimeout) {
            binding.loginSendCode.text = "${codeTimeout - elapsed}s"
            handler?.postDelayed(countdownTask, 1000)
        } else {
            binding.loginSendCode.text = getString(R.string.login_send_code)
            codeSentTime = null
        }
    }
    
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(LoginViewModel::class.java, this)

        val toolBar = binding.toolBar
        updateStatusBarHeight(toolBar)

        // Only flips the flag and its visuals (check icon and login button background); the flag
        // is read when login is tapped.
        binding.checkView.setOnClickListener {
            agreed = !agreed
            binding.checkView.setImageResource(
                if (agreed) R.mipmap.icon_login_checked
                else R.mipmap.icon_login_check
            )
            binding.login.setBackgroundResource(
                if (agreed) R.drawable.bg_login_btn_selected else R.drawable.bg_login_btn
            )
        }
        // Missing extra defaults to false.
        viewModel.loginFlag.postValue(intent.getBooleanExtra("stayHere", false))

        countdownTask = Runnable {
            updateCountdown()
        }

        // Checks run in order: agreement, phone, then the visible mode. Both modes call
        // loginWithCode, passing an empty string for the unused code or password. If neither group
        // is visible, a tap does nothing after the phone check.
        binding.login.click {
            if (!agreed) {
                showMessage(getString(R.string.login_agree_error))
                return@click
            }
            val phone = binding.phoneView.text
            if (phone.isNullOrEmpty()) {
                showMessage(getString(R.string.login_phone_error))
                return@click
            }
            if (binding.codeGroup.visibility == VISIBLE) {
                val code = binding.codeView.text
                if (code.isNullOrEmpty()) {
                    showMessage(getString(R.string.login_phone_code_error))
                    return@click
                }
                viewModel.loginWithCode(phone.toString(), binding.codeView.text.toString(), "")
            } else if (binding.passwordGroup.visibility == VISIBLE) {
                val password = binding.passwordView.text
                if (password.isNullOrEmpty()) {
                    showMessage(getString(R.string.login_phone_password_error))
                    return@click
                }
                // Together with the LengthFilter of 10 below, the accepted password length is 6 to
                // 10; a five-character entry such as "abc12" only shows the error.
                if (password.length >= 6) {
                    viewModel.loginWithCode(
                        phone.toString(),
                        "",
                        binding.passwordView.text.toString()
                    )
                } else {
                    showMessage(getString(R.string.login_phone_password_error1))

                }
            }
        }
        // LinkMovementMethod is needed for the ClickableSpans below to receive taps.
        val span = SpannableString(binding.agreeView.text)
        binding.agreeView.movementMethod = LinkMovementMethod.getInstance()

        val tip3 = getString(R.string.notice_tip3_red3)
        val tip4 = getString(R.string.notice_tip3_red2)
        // Each span covers one phrase, from its found index to index plus phrase length, inside
        // the agreement text.
        val index3 = binding.agreeView.text.indexOf(tip3)
        val index4 = binding.agreeView.text.indexOf(tip4)
        // Opens the user agreement page in WebActivity; the phrase is drawn in the watermelon
        // colour without underline.
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.launcher.start(
                    this@LoginActivity,
                    "https://app.example/eula.html", false
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.watermelon)
                ds.isUnderlineText = false
            }
        }, index3, index3 + tip3.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Same styling as the first span, but opens the privacy policy page.
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.launcher.start(
                    this@LoginActivity,
                    "https://app.example/privacy_policy.html", false
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.watermelon)
                ds.isUnderlineText = false
            }
        }, index4, index4 + tip4.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.agreeView.text = span
        // Any emission is treated as "code sent": it stamps the send time and starts the countdown
        // ticks.
        viewModel.messages.observe(this) {
            codeSentTime = Calendar.getInstance()
            handler?.post(countdownTask)
        }
        // Clearing the time makes the next queued tick see -1 and restore the send label.
        viewModel.userInfo.observe(this) {
            codeSentTime = null
        }

        binding.toolBar.click {
            HostSelectedActivity.Companion().startIfDebug(this)
        }
        // Tapping send only opens the captcha; the code request is made later by verifyCaptcha
        // once the captcha succeeds.
        binding.loginSendCode.click {
            captcha.verify()
        }

        // Logging is on only when AppInfo reports a non-release host; the timeout is 6000.
        captcha = TDBindCaptcha.init(
            this,
            CaptchaConfig.Builder()
                .appName("YOUR_APP_NAME")
                .partnerCode("YOUR_PARTNER_CODE")
                .tapToClose(true)
                .openLog(!AppInfo.INSTANCE.isReleaseHost())
                .timeOut(6000)
                .setLanguage(1)
                .build(),
            object : FMCaptchaCallBack {
                // An empty token only shows a failure message. Otherwise the device black box from
                // FMAgent is paired with the token and verifyCaptcha is posted to handler; if
                // handler is null, no code is requested.
                override fun onSuccess(token: String?) {
                    if (token.isNullOrEmpty()) {
                        showMessage("登录验证失败")
                        return
                    }

                    val blackBox = FMAgent.onEvent(this@LoginActivity)
                    Logger.debugTag("xx", "callback_blackbox: $blackBox")
                    handler?.post { verifyCaptcha(blackBox, token) }
                }

                // The SDK's own message text is what the user sees.
                override fun onFailed(p0: Int, p1: String?) {
                    Logger.debugTag("xx", "TDBindCaptcha onFailed ${p0} ${p1}  ")
                    showMessage(p1)

                }

                override fun onReady() {

                }
            }
        )


        // The first filter rejects an inserted chunk unless it is entirely ASCII letters and
        // digits, dropping the whole chunk, so pasting "ab#1" inserts nothing. Returning null
        // keeps the input unchanged. The second filter caps length at 10.
        binding.passwordView.filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                source ?: return@InputFilter source
                if(source.isEmpty()) return@InputFilter source
                val pattern = "[A-Za-z0-9]+"
                val regex = Pattern.compile(pattern)
                val matcher = regex.matcher(source.toString())
                if (!matcher.matches()) {
                    showMessage(getString(R.string.login_phone_password_error1))
                    return@InputFilter ""
                }else{
                    return@InputFilter null
                }
            },

            InputFilter.LengthFilter(10)

        )

        binding.loginForgetPassword.setOnClickListener {
            // Passes the current phone text, or an empty string, so the reset screen can start
            // with it.
            ResetPasswordActivity.start(this,binding.phoneView.text?.toString()?:"", true)
        }

        // The login click chooses its mode by which group is visible, so these two toggles are all
        // that switch modes.
        binding.loginUseCode.setOnClickListener {
            binding.passwordGroup.visibility = GONE
            binding.codeGroup.visibility = VISIBLE
            binding.titleView.text = resources.getString(R.string.login_title_code)
        }
        binding.usePassword.setOnClickListener {
            binding.passwordGroup.visibility = VISIBLE
            binding.codeGroup.visibility = GONE

            binding.titleView.text = resources.getString(R.string.login_title_password)
        }

        // A logged-in user goes straight to MainActivity with the notice extras. Otherwise one-key
        // login starts with toasts on, so failures are reported to the user.
        binding.loginOneKey.click {
            if (UserPrefs.getUserIdString(this) != "0") {
                MainActivity.start(this,
                    intent.getBooleanExtra("startIntentForNotice", false),
                    intent.getStringExtra("skipUrl")?:"")
                finish()
            }else{
                startOneKey(true)
            }
        }

        // Errors need no handling on this screen
        viewModel.errors.observe(this) {
        }

        binding.skip.setOnClickListener {
            finishToMain()
        }
        // The same check runs once at setup. When not logged in, one-key login is attempted
        // silently, with showToast false.
        if (UserPrefs.getUserIdString(this) != "0") {
            MainActivity.start(this,
                intent.getBooleanExtra("startIntentForNotice", false),
                intent.getStringExtra("skipUrl")?:"")
            finish()
        }else{
            startOneKey(false)
        }
    }

    /**
     * There are three paths: already authed runs onAuthed at once; init still pending drops the
     * call without running onAuthed; otherwise the SDK is initialised and its callback decides.
     * autoShow controls only the failure message.
     */
    private fun runOneKeyAuth(onAuthed: (() -> Unit)?, autoShow: Boolean) {
        if (oneKeyAuthed) {
            onAuthed?.invoke()
        } else if (!authInProgress.get()) {
            authInProgress.set(true)
            OneKeyLoginManager.getInstance().init(this, "YOUR_APP_ID") { code, result ->
                authInProgress.set(false)
                Logger.debugTag("xx", "创蓝注册：code $code result $result ")

                if (code == 1022) {
                    oneKeyAuthed = true
                    onAuthed?.invoke()
                } else {
                    oneKeyAuthed = false
                    if (autoShow) {
                        showMessage("一键登录失败，请重试")
                    }
                }
            }

        }
    }

    /**
     * After auth, it inflates the two custom layouts, installs the auth page theme, then queries
     * phone info. Only code 1022 opens the auth page; 1023 shows the network message when
     * showToast is set.
     */
    private fun startOneKey(showToast: Boolean) {
        runOneKeyAuth({
            val loginLayout = OneKeyBinding.inflate(LayoutInflater.from(this))
            val customLayout = OneKeyCustomBinding.inflate(LayoutInflater.from(this))
            loginLayout.otherView.setOnClickListener(LoginPrimaryClickListener(this))
            customLayout.closeView.setOnClickListener(LoginSecondaryClickListener(this))
            val sdk = OneKeyLoginManager.getInstance()
            // One-key login page configuration
            val config = ShanYanUIConfig.Builder().setLogoImgPath(AppCompatResources.getDrawable(this,
                R.mipmap.ic_launcher_round))
                .setLogoOffsetY(80)
                .setLogoHidden(false)
                .setNumberColor(resources.getColor(R.color.blackSix))
                .setNumFieldOffsetY(165)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(AppCompatResources.getDrawable(this,
                    R.drawable.bg_login_btn_selected))
                .setLogBtnOffsetY(280)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setLogBtnWidth(335)
                .setAppPrivacyColor(resources.getColor(R.color.warmGreyThree),
                    resources.getColor(R.color.watermelon))
                .setAppPrivacyOne(getString(R.string.server_protocol), "https://app.example/eula.html")
                .setAppPrivacyTwo(getString(R.string.privacy_protocol), "https://app.example/privacy_policy.html")
                .setPrivacyState(false)
                .setPrivacyOffsetGravityLeft(false)
                .setRelativeCustomView(loginLayout.root, false, 0, 0, 0, 0, null)
            // The custom close layout becomes a bottom dialog that can be cancelled.
            val uiConfig_DialogTheme = DialogConfig().apply {
                setCustomView(customLayout.root)
                setBottom(true)
                setCancelable(true)
            }
            sdk.setAuthThemeConfig(config.setDialogConfig(uiConfig_DialogTheme)
                .setNavReturnImgHidden(true)
                .setNavText("")
                .build())
            OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                Logger.infoMessage("getPhoneInfo getPhoneInfoStatus code=$code" + "result==" + result)
                when (code) {
                    // 拉起授权页
                    1022 -> {
                        // The first callback reports whether the page opened; the second delivers
                        // the login result. On 1000, the result is parsed as JSON and its token
                        // field, when present, goes to loginWithShanyan.
                        OneKeyLoginManager.getInstance().openLoginAuth(true,
                            { code, result ->
                                Logger.infoMessage("openLoginAuth getOpenLoginAuthStatus code=$code" + "result==" + result)
                                when (code) {
                                    1000 -> {}
                                    1003 -> {
                                        Logger.infoMessage("认证需要关闭Wi-Fi，打开流量")
                                        if (showToast){
                                            showMessage("一键登录需要关闭Wi-Fi，打开流量")
                                        }
                                    }
                                    else -> Logger.infoMessage(result)
                                }
                            },
                            { code, result ->
                                Logger.infoMessage("openLoginAuth getOneKeyLoginStatus code=$code")
                                // 一键登录拿到token ，开发者需要登录
                                when (code) {
                                    1000 -> {
                                        val json = JSONObject(result)
                                        if (json.has("token")) {
                                            viewModel.loginWithShanyan(json.getString("token"))

                                        }
                                    }
                                }
                            })
                    }
                    1023 -> {
                        Logger.infoMessage("认证需要关闭Wi-Fi，打开流量")
                        if (showToast){
                            showMessage("一键登录需要关闭Wi-Fi，打开流量")
                        }

                    }
                    else -> Logger.infoMessage(result)
                }
            }
        }, showToast)
    }

    /**
     * Requests a code only when elapsedSeconds is negative or the 60 s window has run out. If
     * a countdown is running, a passed captcha sends nothing.
     */
    private fun verifyCaptcha(blackBox: String, token: String) {
        val elapsed = elapsedSeconds()
        // With no code sent, elapsed is -1 and a request goes out. Twenty seconds after sending,
        // 60 - 20 = 40 > 0, so nothing is sent.
        if (elapsed < 0 || (codeTimeout - elapsed) <= 0) {
            if (binding.phoneView.text.isNullOrEmpty()) {
                showMessage(getString(R.string.login_phone_error))
                return
            }
            // Focus moves to the code field so the user can type the code as soon as it arrives.
            binding.codeView.requestFocus()
            viewModel.requestVerifyToken(binding.phoneView.text.toString(), blackBox, token)
        }
    }
}
