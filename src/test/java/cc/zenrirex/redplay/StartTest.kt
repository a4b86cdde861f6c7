/*
 * Drives the app's start under Robolectric, from the launcher intent through to MainActivity and
 * LoginActivity. `launch()` builds the activity that the manifest launches. `next()` and
 * `follow()` take the screen that an activity queued and optionally build it. `show()` and
 * `click()` print the visible texts and tap views by id. `StandIn.startProcess(app)` runs before
 * every test, so each test writes its own prefs for agreement, guide and sign-in. The tests cover
 * a cancelled agreement, a password login after three rejected tries, the four tabs of
 * MainActivity, and signed-out tabs that send the user to login.
 */
package cc.zenrirex.redplay

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import app.nav.UserPrefs
import cc.zenrirex.redplay.ui.login.LoginActivity
import cc.zenrirex.redplay.view.NoticeDialog
import cc.zenrirex.redplay.view.TeenageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * The start as Android runs it: the manifest's launcher activity, against the stand-in server.
 * Run alone (`mvn -B -ntp test -Dtest=StartTest`), it prints what the user sees at each step.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The Robolectric application that every prefs call, the launch intent and `signIn` use.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /** Starts what the launcher starts: the MAIN/LAUNCHER intent of the manifest. */
    private fun launch(): Activity {
        // The `!!` fails the test if the manifest declares no launcher activity, and the assertion
        // pins that activity to SplashActivity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        // `setup()` runs create, start, resume and visible, so any dialog the splash opens is
        // already showing when `show()` looks for it.
        return show(Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get())
    }

    /** The next screen the activity started. */
    private fun next(from: Activity, type: Class<*>): Intent {
        // `nextStartedActivity` takes the intent off the shadow's queue, so a second call reads a
        // later start, and it returns null when nothing was started.
        val next: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        println("-> ${type.simpleName}")
        return next
    }

    /** Follows the next screen the activity started. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T =
        show(Robolectric.buildActivity(type, next(from, type)).setup().get())

    /**
     * When the latest dialog is still showing it covers the activity, so its texts are printed
     * instead and the line reads like "SplashActivity + NoticeDialog: …".
     */
    private fun <T : Activity> show(activity: T): T {
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        val root = if (dialog != null && dialog.isShowing) dialog.window!!.decorView else activity.window.decorView
        // `root !== activity.window.decorView` holds only when the dialog branch was taken, which
        // is also the only case where `dialog!!` is reached.
        println("${activity.javaClass.simpleName}${if (root !== activity.window.decorView) " + " + dialog!!.javaClass.simpleName else ""}: ${texts(root)}")
        return activity
    }

    private fun click(root: View, id: Int) {
        // `performClick` returns false when the view has no click listener, so a tap that does
        // nothing fails here. `findViewById` only searches under `root`, so dialog views need the
        // dialog's decor view.
        assertTrue(root.findViewById<View>(id).performClick())
        settle()
    }

    /** A returning user: agreed, guide seen, signed in as the seeded user 1001. */
    private fun signIn() {
        UserPrefs.setAgreeProtocol(app, true)
        UserPrefs.setShowFirstHomeGuide(app, true)
        signIn(app, 1001)
    }

    /** The first start of the day shows the teenage-mode notice; the tabs answer once it is closed. */
    private fun passTheDailyTeenageNotice() {
        val notice = ShadowDialog.getLatestDialog()
        // The `is` check smart-casts `notice` for the window access below. It fails if another
        // dialog opened after the notice.
        assertTrue(notice is TeenageDialog && notice.isShowing)
        click(notice.window!!.decorView, R.id.notice_confirm)
    }

    @Test
    fun firstStartShowsTheAgreementAndCancelClosesTheApp() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is NoticeDialog && dialog.isShowing)
        // Cancel must finish the splash, leave the agreement unset, and queue no next screen.
        click(dialog.window!!.decorView, R.id.notice_cancel)
        assertTrue(splash.isFinishing)
        assertFalse(UserPrefs.getAgreeProtocol(app))
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun agreeingOpensTheLoginScreenWhereASeededUserSignsInWithAPassword() {
        val splash = launch()
        // Confirm stores the agreement and finishes the splash, and the start the splash queued
        // must be LoginActivity.
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.notice_confirm)
        assertTrue(UserPrefs.getAgreeProtocol(app))
        assertTrue(splash.isFinishing)
        val login = follow(splash, LoginActivity::class.java)
        // the one-key page opens over it; "other ways" closes it
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.other_view)
        // `show(login)` prints the login form once the one-key dialog is gone, and its decor view
        // serves every later lookup.
        val root = show(login).window.decorView
        // `check_view` is tapped once. Each round then sets both fields, taps login and expects
        // the toast for its case: empty fields, a three-letter password, then a well-formed pair
        // the server refuses.
        click(root, R.id.check_view)
        for ((phone, password, answer) in listOf(Triple("", "", "手机号格式不正确"), Triple("13800000001", "abc", "密码格式不正确"),
                Triple("13800000001", "wrong12", "手机号或密码错误"))) {
            root.findViewById<EditText>(R.id.phone_view).setText(phone)
            root.findViewById<EditText>(R.id.password_view).setText(password)
            Thread.sleep(1000) // the tap throttle counts wall-clock time
            click(root, R.id.login)
            assertEquals(answer, ShadowToast.getTextOfLatestToast())
        }
        // Only the password changes, so 13800000001 with redplay1 is accepted, and the last
        // assertion shows it belongs to user 1001.
        root.findViewById<EditText>(R.id.password_view).setText("redplay1")
        Thread.sleep(1000)
        click(root, R.id.login)
        // `next()` only checks that MainActivity was queued; it is not built.
        next(login, MainActivity::class.java)
        assertEquals("1001", UserPrefs.getUserIdString(app))
    }

    @Test
    fun signedInStartShowsMainAndItsFourTabs() {
        signIn()
        val main = follow(launch(), MainActivity::class.java)
        // The daily teenage notice covers MainActivity and is closed before the navigation is
        // read.
        passTheDailyTeenageNotice()
        show(main)
        // The list ends on `home_view`, so the loop also checks going back to HomeFragment from
        // PersonalFragment.
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)
        assertEquals(R.id.HomeFragment, nav.currentDestination!!.id)
        for ((tab, destination) in listOf(R.id.community_view to R.id.CommunityFragment, R.id.message_view to R.id.NoticeFragment,
                R.id.mine_view to R.id.PersonalFragment, R.id.home_view to R.id.HomeFragment)) {
            click(main.window.decorView, tab)
            show(main)
            assertEquals(destination, nav.currentDestination!!.id)
        }
    }

    @Test
    fun messagesAndMineSendASignedOutUserToLogin() {
        UserPrefs.setAgreeProtocol(app, true)
        UserPrefs.setShowFirstHomeGuide(app, true)
        // MainActivity is built directly, without the launcher and without `signIn`, so no user is
        // signed in.
        val main = show(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        passTheDailyTeenageNotice()
        for (tab in listOf(R.id.message_view, R.id.mine_view)) {
            click(main.window.decorView, tab)
            // `next()` consumes each queued login start, so the second tab's start is read on its
            // own.
            next(main, LoginActivity::class.java)
        }
        // Neither tap changed the destination, so navigation is still on HomeFragment.
        assertEquals(R.id.HomeFragment, Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination!!.id)
    }
}
