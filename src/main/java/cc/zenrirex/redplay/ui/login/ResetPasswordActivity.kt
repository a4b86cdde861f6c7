/*
 * Lets a user reset a password by entering a phone number, a verification code and a new password,
 * then submits them through LoginViewModel. The send-code button first runs the captcha. Its
 * success callback asks the view model for a code, and a value on viewModel.messages starts a
 * 60-second countdown that countdownRunnable ticks on the activity handler. codeSentTime is the
 * shared state: the runnable, onResume and the captcha callback all derive elapsed seconds from
 * it, and null means no countdown is running. The canChangePassword extra decides whether the
 * phone field is editable and whether the number comes from the field or from the intent.
 */
package cc.zenrirex.redplay.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.Spanned
import android.text.TextWatcher
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import app.login.helpers.LoginViewModel
import app.ui.binding.ResetPasswordBinding
import app.util.AesCrypto
import app.util.Logger
import app.util.click
import app.util.getViewModelWithActivity
import app.version.AppInfo
import cc.zenrirex.network.request.UserResetPasswordRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cn.zenbedex.android.shell.FMAgent
import cn.zenbedex.captchalib.CaptchaConfig
import cn.zenbedex.captchalib.FMCaptchaCallBack
import cn.zenbedex.captchalib.TDBindCaptcha
import java.util.Calendar
import java.util.regex.Pattern

class ResetPasswordActivity : RxBindingCoreActivity<ResetPasswordBinding>() {



    override fun onBackPressed() {
        closePage()
    }

    override fun onPause() {
        super.onPause()
        // Stops the ticking while paused so the label is not updated in the background; onResume
        // restarts it from codeSentTime.
        handler?.removeCallbacks(countdownRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Elapsed whole seconds since the code was sent, or -1 when none was sent. If the page was
        // paused at 20s and resumed at 70s, the runnable still runs once, sees 70 and restores the
        // label.
        val second = codeSentTime?.let {
            ((Calendar.getInstance().timeInMillis - it.timeInMillis) / 1000).toInt()
        } ?: -1
        if (second >= 0)
            handler?.post(countdownRunnable)
    }


    private val countdownSeconds = 60
    /**
     * Set when viewModel.messages emits. It is cleared when the countdown ends and when userInfo
     * emits.
     */
    private var codeSentTime: Calendar? = null
    private lateinit var countdownRunnable: Runnable
    private lateinit var captcha: TDBindCaptcha
    private lateinit var viewModel: LoginViewModel

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(LoginViewModel::class.java, this)
        updateStatusBarHeight(binding.toolBar)
        /**
         * 点击返回，关闭当前页面
         */
        binding.backView.setOnClickListener {
            closePage()
        }

        /**
         * 每秒倒计时一次
         */
        countdownRunnable = Runnable {
            // Example: code sent 12.5s ago gives 12500/1000 = 12, so the label shows "48s" and the
            // runnable reposts itself for one second later. At 60 or more, or with no send time,
            // the label returns to its default text and the send time is cleared.
            val second = codeSentTime?.let {
                ((Calendar.getInstance().timeInMillis - it.timeInMillis) / 1000).toInt()
            } ?: -1
            if (second >= 0 && second < countdownSeconds) {
                binding.loginSendCode.text = "${countdownSeconds - second}s"
                handler?.postDelayed(countdownRunnable, 1000)
            } else {
                binding.loginSendCode.text = getString(R.string.login_send_code)
                codeSentTime = null
            }
        }

        /**
         * 开始倒计时
         */
        viewModel.messages.observe(this) {
            // Any emission, whatever its content, counts as a sent code. Using post rather than
            // postDelayed shows "60s" at once.
            codeSentTime = Calendar.getInstance()
            handler?.post(countdownRunnable)
        }

        viewModel.userInfo.observe(this) {
            // The next pending tick then reads -1 and restores the button label.
            this.codeSentTime = null
        }

        binding.login.click {
            // Checks run in order: phone, code, password, then length. The first failure shows its
            // message and aborts. In locked mode the phone field already holds the masked number
            // from initData, so the first check passes.
            if (binding.phoneView.text.isNullOrEmpty()) {
                showMessage(getString(R.string.login_phone_error))
                return@click
            }
            if (binding.codeView.text.isNullOrEmpty()) {
                showMessage(getString(R.string.login_phone_code_error))
                return@click
            }
            if (binding.passwordView.text.isNullOrEmpty()) {
                showMessage(getString(R.string.login_phone_password_error))
                return@click
            }
            if (binding.passwordView.text.length < 6) {
                showMessage(getString(R.string.login_phone_password_error1))
                return@click
            }
            // Flag 0 is Base64.DEFAULT, which can insert line breaks, so newlines are stripped
            // from both the input and the encoded result.
            val encoded = Base64.encode(binding.passwordView.text.toString()
                .replace("\n", "").toByteArray(), 0)
            val base64s = encoded.decodeToString().replace("\n", "")
            val item = UserResetPasswordRequest()
            item.password = base64s
            // Editable mode encrypts the typed number, turning a null result into "". Locked mode
            // forwards the extra unchanged, which initData treats as already encrypted because it
            // decrypts it for display.
            item.phoneNumber =  if(intent.getBooleanExtra("canChangePassword",true)) { AesCrypto.instance.encryptAes(binding.phoneView.text?.toString() ?: "", "YOUR_AES_KEY")?:""}else{
                intent.getStringExtra("phoneNumber")?:""
            }
            item.verificationCode = binding.codeView.text?.toString() ?: ""
            viewModel.resetPassword(item) {
                showMessage("重置成功")
                closePage()
            }
        }
        binding.loginSendCode.click {
            // A code is never requested directly; it is requested only from the captcha's
            // onSuccess callback.
            captcha.verify()
        }
        // Six-second timeout, tap-to-close, with captcha logging enabled only when AppInfo does
        // not report the release host.
        captcha = TDBindCaptcha.init(
            this, CaptchaConfig.Builder()
                .appName("YOUR_APP_NAME")
                .partnerCode("YOUR_PARTNER_CODE")
                .tapToClose(true)
                .openLog(!AppInfo.INSTANCE.isReleaseHost())
                .timeOut(6 * 1000)
                .setLanguage(1)
                .build(), object : FMCaptchaCallBack {
                override fun onReady() {
                }

                override fun onSuccess(p0: String?) {
                    // An empty result token is treated as a failed verification.
                    if (p0.isNullOrEmpty()) {
                        showMessage("登录验证失败")
                        return
                    }

                    val callBackBlackbox = FMAgent.onEvent(this@ResetPasswordActivity)
                    Logger.debugTag("xx", "callback_blackbox: $callBackBlackbox")
                    // If a countdown is still running, the request is dropped. Example: code sent
                    // 30s ago gives second2 = 60 - 30 = 30 > 0, so it returns.
                    handler?.post {
                        val second = codeSentTime?.let {
                            ((Calendar.getInstance().timeInMillis - it.timeInMillis) / 1000).toInt()
                        } ?: -1
                        val second2 = countdownSeconds - second
                        if (second >= 0 && second2 > 0) {
                            return@post
                        }
                        binding.codeView.requestFocus()
                        // Unlike resetPassword, editable mode sends the raw field text here, not
                        // an encrypted value.
                        val phone = if(intent.getBooleanExtra("canChangePassword",true))  {
                            if (binding.phoneView.text.isNullOrEmpty()) {
                                showMessage(getString(R.string.login_phone_error))
                                return@post
                            }
                            binding.phoneView.text.toString()

                        }else{
                            intent.getStringExtra("phoneNumber")?:""
                        }
                        // The reply arrives through viewModel.messages, which starts the
                        // countdown.
                        viewModel.requestVerifyToken(phone, callBackBlackbox, p0)
                    }
                }

                override fun onFailed(p0: Int, p1: String?) {
                    Logger.debugTag("xx", "TDBindCaptcha onFailed $p0 $p1  ")
                    showMessage(p1)
                }

            })
        // Filters run in order. The first rejects an inserted chunk unless it is entirely letters
        // and digits, and returning "" drops the whole chunk: pasting "ab c" inserts nothing.
        // Returning null accepts the chunk. Empty sources, such as deletions, pass through.
        // LengthFilter then caps the field at 10 characters.
        binding.passwordView.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {

                if (source.isNullOrEmpty()) {
                    return source
                }
                val emoji = Pattern.compile("[A-Za-z0-9]+")
                val matcher = emoji.matcher(source.toString())
                if (!matcher.matches()) {
                    showMessage(getString(R.string.login_phone_password_error1))
                    return ""
                }
                return null
            }

        }, InputFilter.LengthFilter(10))
        // Both watchers refresh the button style after each edit.
        binding.passwordView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateLoginButton()
            }

        })

        binding.codeView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateLoginButton()
            }

        })
        // A local captured by the listener; the password starts hidden.
        var canSee = false
        /**
         * 切换密码是否显示
         */
        binding.showPasswordView.setOnClickListener {
            canSee = !canSee
            // Changing inputType resets the cursor, so the selection is saved here and restored
            // afterwards.
            val start = binding.passwordView.selectionStart
            val end = binding.passwordView.selectionEnd
            binding.passwordView.inputType =
                if (canSee) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.showPasswordView.setImageResource(if (canSee) R.mipmap.icon_show_password else R.mipmap.icon_hide_password)
            Selection.setSelection(binding.passwordView.text, start, end)
        }

    }



    /**
     * 关闭当前页面
     */
    private fun closePage() {
        finish()
    }

    companion object {
        /**
         * In locked mode, initData decrypts phoneNumber before showing it.
         */
        fun start(context: Context, phoneNumber: String, canChangePassword: Boolean) {
            val intent = Intent(context, ResetPasswordActivity::class.java)
            intent.putExtra("phoneNumber", phoneNumber)
            intent.putExtra("canChangePassword", canChangePassword)
            context.startActivity(intent)
        }
    }
    override fun createBinding(): ResetPasswordBinding {
        return ResetPasswordBinding.inflate(layoutInflater)
    }

    /**
     * 刷新登录按钮
     */
    private fun updateLoginButton() {
        // Only the background changes; the button stays clickable, and the click handler does its
        // own validation.
        val pwdNotNull: Boolean =!binding.passwordView.text?.toString().isNullOrEmpty()
        val codeNotNull: Boolean = (binding.codeView.text?.toString() ?: "").isNotEmpty()
        binding.login.setBackgroundResource(if (pwdNotNull && codeNotNull) R.drawable.bg_login_btn_selected else R.drawable.bg_login_btn)
    }
    override fun initData() {
        // Locked mode makes the phone field non-focusable and non-clickable and shows the
        // decrypted number. An 11-character result is masked, keeping the first 3 and last 4
        // characters: "ABCDEFGHIJK" becomes "ABC****HIJK".
        if(!intent.getBooleanExtra("canChangePassword",true)){
            binding.phoneView.apply {
                isFocusableInTouchMode = false
                setOnKeyListener(null)
                isFocusable = false
                isClickable = false
            }
            var phone = AesCrypto.instance.decryptAes(intent.getStringExtra("phoneNumber"),"YOUR_AES_KEY").toString()
            if(phone.length == 11){
                phone = phone.substring(0,3)+"****"+phone.substring(7,11)
            }
            binding.phoneView.setText(phone)
        }else{
            // Editable mode shows the extra as it was passed.
            binding.phoneView.setText(intent.getStringExtra("phoneNumber"))
        }

    }
}
