/*
 * Drives the account screens from end to end on Robolectric: password and code login, one-key
 * sign-up with an invitation code, password reset, phone change and account deletion. Before each
 * test the process is started and two first-run preferences are set to true. Screens are advanced
 * with tap, which waits out the click throttle and then settles. opened is given the current
 * screen and the expected class and yields the screen that follows. Results are read back from
 * view texts, toasts and the stored user info.
 */
package cc.zenrirex.redplay

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.login.helpers.LoginViewModel
import app.nav.UserPrefs
import cc.zenrirex.redplay.ui.login.InviteCodeActivity
import cc.zenrirex.redplay.ui.login.LoginActivity
import cc.zenrirex.redplay.ui.login.ResetPasswordActivity
import cc.zenrirex.redplay.ui.login.SetPasswordActivity
import cc.zenrirex.redplay.ui.personal.AccountSecurityActivity
import cc.zenrirex.redplay.ui.personal.ChangePhoneActivity
import cc.zenrirex.redplay.ui.personal.DeleteAccountActivity
import cc.zenrirex.redplay.ui.personal.DeleteAccountNoticeActivity
import cc.zenrirex.redplay.ui.personal.DeleteAccountSelectActivity
import cc.zenrirex.redplay.ui.personal.DeleteAccountSuccessActivity
import cc.zenrirex.redplay.ui.personal.DeleteAccountVerifyActivity
import cc.zenrirex.redplay.ui.personal.SettingActivity
import cc.zenrirex.redplay.ui.personal.VerifyPhoneActivity
import cn.zenbedex.captchalib.TDBindCaptcha
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The login, reset-password, set-password, change-phone and delete-account screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() {
        StandIn.startProcess(app)
        UserPrefs.setAgreeProtocol(app, true)
        UserPrefs.setShowFirstHomeGuide(app, true)
    }

    /** Taps the view once the tap throttle's second has passed (it counts wall-clock time), then lets the server's answer arrive. */
    private fun tap(screen: Activity, id: Int) {
        Thread.sleep(1000)
        assertTrue(screen.findViewById<View>(id).performClick())
        settle()
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** The login screen, its one-key page closed through "other ways", the agreement ticked. */
    private fun login(): LoginActivity {
        val login = app.shown(LoginActivity::class.java).first
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.other_view).performClick()
        tap(login, R.id.check_view)
        return login
    }

    /** Signs in with a password on the login screen (the seeded 小红's by default). */
    private fun signIn(login: LoginActivity = login(), phone: String = "13800000001", password: String = "redplay1") {
        type(login, R.id.phone_view, phone)
        type(login, R.id.password_view, password)
        tap(login, R.id.login)
        // Sign-in counts as done only once MainActivity follows the login screen.
        opened(login, MainActivity::class.java)
    }

    /** Settings → account security. */
    private fun accountSecurity(): AccountSecurityActivity {
        val settings = app.shown(SettingActivity::class.java).first
        tap(settings, R.id.setting_account_security_view)
        return opened(settings, AccountSecurityActivity::class.java)
    }

    @Test
    fun theCodeGroupAsksForTheCaptchaWhichFailsHere() {
        val login = login()
        assertEquals("密码登录", text(login, R.id.title_view))
        // Password mode hides the code field. Switching to code mode changes the title and hides
        // the password field instead.
        assertEquals(View.GONE, login.findViewById<View>(R.id.code_view).visibility)
        tap(login, R.id.login_use_code)
        assertEquals("验证码登录", text(login, R.id.title_view))
        assertEquals(View.GONE, login.findViewById<View>(R.id.password_view).visibility)
        type(login, R.id.phone_view, "13800000077")
        tap(login, R.id.login_send_code)
        // the library's "SDK unavailable" check answered through the callback (onFailed, with its hidden message):
        // no captcha page, no code sent, no countdown
        val captcha = LoginActivity::class.java.getDeclaredField("captcha").apply { isAccessible = true }.get(login) as TDBindCaptcha
        assertTrue(captcha.callbackSent && !captcha.dialogShown)
        // The LoginViewModel posted no message, and the send button keeps its idle label.
        assertEquals(null, ViewModelProvider(login)[LoginViewModel::class.java].messages.value)
        assertEquals("获取验证码", text(login, R.id.login_send_code))
    }

    @Test
    fun aNewUserSignsInWithOneKeyEntersAnInvitationAndSetsAPassword() {
        val login = app.shown(LoginActivity::class.java).first
        // The one-key button is found by its text among the dialog's touchable views; first throws
        // if it is missing.
        ShadowDialog.getLatestDialog().window!!.decorView.touchables.first { it is Button && it.text == "本机号码一键登录" }.performClick()
        settle()
        val invite = opened(login, InviteCodeActivity::class.java)
        // 小红's code (her id, 1001, in base 36)
        for ((box, c) in listOf(R.id.edit_text1, R.id.edit_text2, R.id.edit_text3, R.id.edit_text4).zip("00RT".toList())) type(invite, box, c.toString())
        // No tap follows the fourth character, so filling the boxes is enough to submit the code.
        // settle lets the answer arrive before the password screen is expected.
        settle()
        val setPassword = opened(invite, SetPasswordActivity::class.java)
        // Here the phone is shown unmasked: a 1 followed by ten digits.
        assertTrue(text(setPassword, R.id.phone_view).matches(Regex("1\\d{10}")))
        type(setPassword, R.id.password_view, "mypass1")
        tap(setPassword, R.id.login)
        opened(setPassword, MainActivity::class.java)
        // The stored user info now records that the account has a password.
        assertTrue(UserPrefs.getUserInfo(app)!!.hasPassword)
    }

    @Test
    fun aPasswordIsResetFromLoginAndFromAccountSecurity() {
        val login = login()
        type(login, R.id.phone_view, "13800000003")
        tap(login, R.id.login_forget_password)
        val reset = opened(login, ResetPasswordActivity::class.java)
        // Forget-password carries the typed phone into the reset screen, where it appears
        // unmasked.
        assertEquals("13800000003", text(reset, R.id.phone_view))
        type(reset, R.id.code_view, "123456")
        type(reset, R.id.password_view, "newpass2")
        tap(reset, R.id.login)
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast())
        assertTrue(reset.isFinishing)
        // Mia now signs in with it, and resets it again from account security
        signIn(login, "13800000003", "newpass2")
        val security = accountSecurity()
        tap(security, R.id.reset_password)
        val again = opened(security, ResetPasswordActivity::class.java)
        // Opened from account security, the phone is masked, keeping only its first three and last
        // four digits.
        assertEquals("138****0003", text(again, R.id.phone_view))
        type(again, R.id.code_view, "12")
        type(again, R.id.password_view, "newpass3")
        tap(again, R.id.login)
        // A two-digit code gets the wrong-code toast, and the same screen then accepts the correct
        // one.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        type(again, R.id.code_view, "123456")
        tap(again, R.id.login)
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPhoneIsChanged() {
        signIn()
        val security = accountSecurity()
        assertEquals("138****0001", text(security, R.id.phone_text))
        tap(security, R.id.change_phone)
        val change = opened(security, ChangePhoneActivity::class.java)
        tap(change, R.id.tvChangePhone)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_view).performClick()
        val verify = opened(change, VerifyPhoneActivity::class.java)
        assertEquals("138****0001", text(verify, R.id.phone_view))
        type(verify, R.id.code_view, "123456")
        tap(verify, R.id.tv_confirm)
        // The verify screen takes two rounds: first a code for the current phone, then the new
        // number with its own code.
        type(verify, R.id.phone_view, "13900000001")
        type(verify, R.id.code_view, "123456")
        tap(verify, R.id.tv_confirm)
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertTrue(verify.isFinishing)
        // The locally stored masked phone follows the new number.
        assertEquals("139****0001", UserPrefs.getMaskedPhone(app))
    }

    @Test
    fun anAccountIsDeleted() {
        signIn()
        val security = accountSecurity()
        tap(security, R.id.delete_account)
        val select = opened(security, DeleteAccountSelectActivity::class.java)
        tap(select, R.id.select_one)
        tap(select, R.id.next)
        var screen: Activity = select
        // Two notice screens come in a fixed order. On each, the 4000 ms sleep plus the 1000 ms
        // sleep inside tap add up to the five seconds the next button needs.
        for (notice in listOf(DeleteAccountActivity::class.java, DeleteAccountNoticeActivity::class.java)) {
            screen = opened(screen, notice)
            Thread.sleep(4000) // each notice is read for five seconds (wall-clock time) before it lets the user on
            tap(screen, R.id.next)
        }
        val verify = opened(screen, DeleteAccountVerifyActivity::class.java)
        assertEquals("138****0001", text(verify, R.id.phoneView))
        type(verify, R.id.codeView, "123456")
        tap(verify, R.id.submitButton)
        opened(verify, DeleteAccountSuccessActivity::class.java)
        // Deletion also clears the locally stored user info.
        assertEquals(null, UserPrefs.getUserInfo(app))
        // her number and password no longer sign in
        val login = login()
        type(login, R.id.phone_view, "13800000001")
        type(login, R.id.password_view, "redplay1")
        tap(login, R.id.login)
        // The old number and password now get the wrong-credentials toast, so the account is gone
        // on the server too.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())
    }
}
