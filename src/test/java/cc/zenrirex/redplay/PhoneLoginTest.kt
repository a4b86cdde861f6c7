/*
 * Checks phone sign-in and session expiry from the view-model side. Before each test StandIn
 * starts the process for the Robolectric application. Each test then drives LoginViewModel or
 * NoticeViewModel, waits through await until their LiveData or UserPrefs change, and asserts on
 * what they hold.
 */
package cc.zenrirex.redplay

import app.login.helpers.LoginViewModel
import app.nav.UserPrefs
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.redplay.ui.message.NoticeViewModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Phone login and the session rule of every request, through HttpClient against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /** Runs the main looper until the answer of the server has arrived. */
    @Test
    fun aSixDigitCodeSignsInAndAnyOtherIsRefused() {
        val login = LoginViewModel()
        login.attach(app)
        // The two-character code must be refused with status 400 and leave userInfo null. The same
        // model is then reused, so the later success is the only thing that fills userInfo.
        login.loginWithCode("13800000009", "12", "")
        await { login.errors.value != null }
        assertEquals(400, login.errors.value!!.status)
        assertNull(login.userInfo.value)

        login.loginWithCode("13800000009", "123456", "")
        await { login.userInfo.value != null }
        assertTrue(login.userInfo.value!!.loginToken.isNotEmpty())
        // A successful sign-in also stores the phone number in UserPrefs.
        assertEquals("13800000009", UserPrefs.getSavePhoneNumber(app))
    }

    @Test
    fun aSessionTheServerNoLongerKnowsSignsTheUserOut() {
        // A signed-in user whose token the server does not recognise. Any request made under it,
        // here the message count, must clear the saved user and start SplashActivity.
        UserPrefs.setUserInfo(app, Gson().fromJson("{\"id\":1001,\"loginToken\":\"expired\"}", UserInfo::class.java))
        val notices = NoticeViewModel()
        notices.attach(app)
        notices.fetchSocialMessageCount()
        await { UserPrefs.getUserInfo(app) == null }
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
