/*
 * Lets a user set a password after a phone login and then sends them to the next screen. The
 * launcher passes an encrypted phone number and a stayHere flag. initViews copies the flag into
 * the shared LoginViewModel's loginFlag, and initData decrypts the number for display. Input is
 * limited to letters and digits, ten at most, and submitting needs at least six before
 * viewModel.setPassword runs. On success, the back view or system back, proceedAndFinish picks the
 * next screen from the stored user info and the flag, then closes this one.
 */
package cc.zenrirex.redplay.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher

import androidx.lifecycle.ViewModelProvider

import app.login.helpers.LoginViewModel
import app.nav.UserPrefs
import app.ui.binding.SetPasswordBinding
import app.util.AesCrypto
import app.util.click
import app.util.getViewModelWithActivity

import cc.zenrirex.redplay.MainActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity

import java.util.regex.Pattern

/**
 * 设置密码页面
 */
class SetPasswordActivity : RxBindingCoreActivity<SetPasswordBinding>() {

    companion object Launcher {

        fun start(context: Context, phoneNumber: String, stayHere: Boolean) {
            val intent = Intent(context, SetPasswordActivity::class.java)
            intent.putExtra("phoneNumber", phoneNumber)
            intent.putExtra("stayHere", stayHere)
            context.startActivity(intent)
        }
    }

    override fun createBinding(): SetPasswordBinding {
        return SetPasswordBinding.inflate(layoutInflater)
    }

    private lateinit var viewModel: LoginViewModel

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(LoginViewModel::class.java, this)
        // postValue delivers on the main thread later, so loginFlag.value shows the stayHere extra
        // only once that posted update has run.
        viewModel.loginFlag.postValue(intent.getBooleanExtra("stayHere", false))
        binding.apply {
            updateStatusBarHeight(toolBar)

            backView.setOnClickListener {
                proceedAndFinish()
            }

            loginView.click {
                if (binding.passwordView.text.isNullOrEmpty()) {
                    showMessage(getString(R.string.login_phone_password_error))
                    return@click
                }

                // Together with the LengthFilter below, an accepted password is 6 to 10
                // characters; "abc12" (5) is rejected here.
                if (binding.passwordView.text.length < 6) {
                    showMessage(getString(R.string.login_phone_password_error1))
                    return@click
                }

                viewModel.setPassword(binding.passwordView.text.toString()) {
                    proceedAndFinish()
                }
            }

            // Returning null keeps the inserted text as typed, and returning "" drops it.
            // matches() needs the whole insertion to match, so pasting "a-b" drops all three
            // characters, not just the dash.
            passwordView.filters = arrayOf(object: InputFilter {
                override fun filter(
                    source: CharSequence?, start: Int, end: Int,
                    dest: Spanned?, dstart: Int, dend: Int
                ): CharSequence? {
                    // 如果是删除操作，直接允许
                    if (source == null || source.isEmpty()) {
                        // An empty source is a deletion; returning it lets the deletion go
                        // through.
                        return source
                    }
                    val pattern = Pattern.compile("[A-Za-z0-9]+")
                    val matcher = pattern.matcher(source.toString())
                    return if (matcher.matches()) {
                        null
                    } else {
                        showMessage(getString(R.string.login_phone_password_error1))
                        ""
                    }
                }
            }, InputFilter.LengthFilter(10))
            passwordView.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // The button background is refreshed after every edit, including deletions.
                override fun afterTextChanged(s: Editable?) {
                    updateLoginButton()
                }
            })
        }
    }

    /**
     * Registered users always go on to ShareInviteCodeActivity with the flag (null counts as
     * false). Other users reach MainActivity only when the flag is not true. With register false
     * and loginFlag true, this screen just finishes and returns to the one below it. This activity
     * is finished in every case.
     */
    private fun proceedAndFinish() {
        if (UserPrefs.getUserInfo(this)?.register == true) {
            ShareInviteCodeActivity.start(this, viewModel.loginFlag.value ?: false)
        } else {
            if (viewModel.loginFlag.value != true) {
                MainActivity.start(this)
            }
        }
        finish()
    }

    override fun onBackPressed() {
        proceedAndFinish()
    }

    override fun initData() {
        binding.apply {
            // The phoneNumber extra set by start is decrypted here, and the result is shown
            // through toString.
            this.phoneView.text = AesCrypto.instance.decryptAes(intent.getStringExtra("phoneNumber") ?: "", "YOUR_AES_KEY").toString()
        }
    }

    /**
     * This checks only that some text is present, not the six-character minimum. One typed
     * character already shows the selected background, but a click is still rejected.
     */
    private fun updateLoginButton() {
        binding.loginView.setBackgroundResource(
            if ((binding.passwordView.text?.toString() ?: "").isNotEmpty()) {
                R.drawable.bg_login_btn_selected
            } else {
                R.drawable.bg_login_btn
            }
        )
    }
}
