/*
 * Tests profile, social, settings and rewards features, mostly through their ViewModels and a few
 * screens. It covers own works, following, nickname edits, cache clearing, blocking, account
 * deletion, teenage mode, feedback, invitation codes, and the points and experience histories.
 * Each test signs in by user id where needed, calls a ViewModel, waits for its LiveData or
 * callback, and reads the result back from the server or local preferences. The profile helper
 * reloads a user's info through a new view model on every call, so it sees changes made earlier in
 * the same test.
 */
package cc.zenrirex.redplay

import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.login.helpers.LoginViewModel
import app.nav.UserPrefs
import app.profile.viewmodel.BlackListViewModel
import app.profile.viewmodel.IntegralDetailViewModel
import app.profile.viewmodel.TaskViewModel
import app.profile.viewmodel.UserInfoEditViewModel
import app.profile.viewmodel.UserProfileViewModel
import app.profile.viewmodel.UserScoreViewModel
import app.teen.TeenagerViewModel
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.HistoryWordBean
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.network.request.FeedbackAddRequest
import cc.zenrirex.network.request.UserCancelAccountRequest
import cc.zenrirex.network.request.UserEditTeenagers
import cc.zenrirex.network.request.UserInfoEditRequest
import cc.zenrirex.redplay.ui.home.ReportViewModel
import cc.zenrirex.redplay.ui.personal.SettingActivity
import cc.zenrirex.redplay.ui.personal.model.FansViewModel
import cc.zenrirex.redplay.ui.teenage.TeenageOpenActivity
import cc.zenrirex.redplay.ui.teenage.TeenagePasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Personal jobs (I: profile, settings, account; J: missions, points, medals) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PersonalJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    private fun profile(uid: String): UserInfo {
        val vm = UserProfileViewModel().apply { attach(app) }
        vm.loadUserInfo(uid)
        await { vm.userInfo.value != null }
        return vm.userInfo.value!!
    }

    /** The mine tab lists the user's own works. */
    @Test
    fun mineTabListsOwnWorks() {
        signIn(app, 1001)
        val vm = UserProfileViewModel().apply { attach(app) }
        vm.loadPagedPosts(false, 0, true, "1001", false)
        await { vm.postResults.value != null }
        val works = vm.postResults.value!!.items
        assertTrue(works.isNotEmpty())
        // Every returned item must belong to the signed-in uid, so another user's post in the list
        // fails the test.
        assertTrue(works.all { it.uid == "1001" })
    }

    /** Another user's profile; following them puts them on my following list, unfollowing takes them off. */
    @Test
    fun followingAnotherUserShowsInFollowingList() {
        signIn(app, 1001)
        assertEquals("Mia", profile("1005").nickName)
        val fans = FansViewModel().apply { attach(app) }
        var followed: Boolean? = null
        // The position 3 that is passed in comes back unchanged in the callback, along with the
        // new follow state.
        fans.followUser(false, "1005", 3) { pos, now -> assertEquals(3, pos); followed = now }
        await { followed != null }
        assertEquals(true, followed)
        fans.loadFollowing("1001", true)
        await { fans.fansData.value != null }
        assertTrue(fans.fansData.value!!.list!!.any { it.uid == "1005" })

        // With true as the first argument the call unfollows, and the wait needs the state to
        // become false.
        fans.followUser(true, "1005", 3) { _, now -> followed = now }
        await { followed == false }
        // fansData is cleared before reloading so the await sees the new list, not the one from
        // the first load.
        fans.fansData.value = null
        fans.loadFollowing("1001", true)
        await { fans.fansData.value != null }
        assertFalse(fans.fansData.value!!.list.orEmpty().any { it.uid == "1005" })
    }

    /** An edited nickname comes back in the profile. */
    @Test
    fun editedNicknameIsShownInProfile() {
        signIn(app, 1003)
        val edit = UserInfoEditViewModel().apply { attach(app) }
        edit.updateUserInfo(UserInfoEditRequest().apply { nickName = "阿飞二号" })
        await { edit.userInfo.value != null }
        assertEquals("阿飞二号", edit.userInfo.value!!.nickName)
        // Both the edit result and a fresh profile carry the new nickname, so the server stored
        // it.
        assertEquals("阿飞二号", profile("1003").nickName)
    }

    /** Clearing the cache in settings also empties the search history. (Sign-out is not tested: it needs the Facebook SDK.) */
    @Test
    fun clearCacheEmptiesSearchHistory() {
        signIn(app, 1001)
        val words = AppDatabase.getDatabaseWithContext(app).historyWordDao()
        words.insertArray(HistoryWordBean().apply { historyWord = "塞尔达" }).blockingGet()
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.setting_clear_cache_view).performClick()
        // Clearing finishes on its own, so the wait ends only once the history DAO returns no
        // words.
        await { words.getAll().blockingGet().isEmpty() }
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        assertEquals("0.00M", screen.findViewById<TextView>(R.id.cache_size).text.toString())
    }

    /** A blocked user is on the blacklist until unblocked. */
    @Test
    fun blockedUserIsListedUntilUnblocked() {
        signIn(app, 1005)
        val black = BlackListViewModel().apply { attach(app) }
        var blocked: Boolean? = null
        // Passing false blocks and passing true unblocks; the callback receives the resulting
        // blocked state.
        black.toggleBlock(false, "1003") { blocked = it }
        await { blocked != null }
        assertEquals(true, blocked)
        black.loadBlackList(true, 0)
        await { black.blackListResult.value != null }
        assertEquals(listOf("1003"), black.blackListResult.value!!.list!!.map { it.uid })

        black.toggleBlock(true, "1003") { blocked = it }
        await { blocked == false }
        // The list is cleared for the same reason as the following list above.
        black.blackListResult.value = null
        black.loadBlackList(true, 0)
        await { black.blackListResult.value != null }
        assertTrue(black.blackListResult.value!!.list.orEmpty().isEmpty())
    }

    /** A deleted account is gone from the server; a wrong SMS code deletes nothing. */
    @Test
    fun deletedAccountIsGone() {
        val login = LoginViewModel().apply { attach(app) }
        login.loginWithCode("13800000031", "123456", "")
        await { login.userInfo.value != null }
        // Saving the answer makes the newly signed-up account the stored user for the calls that
        // follow.
        UserPrefs.setUserInfo(app, login.userInfo.value)
        val uid = login.userInfo.value!!.id.toString()
        var done = false
        val request = UserCancelAccountRequest().apply { setPhoneNumber("13800000031"); setSystemReason(1); setTxtReason("") }
        login.cancelAccount(request.apply { setVerificationCode("12") }) { done = true }
        // With a wrong code the callback never fires, so the wait ends when isInitialized reads
        // false instead.
        await { !login.isInitialized().get() }
        assertFalse(done)
        // The same request is reused with its code replaced in place; only the correct code
        // completes the deletion.
        login.cancelAccount(request.apply { setVerificationCode("123456") }) { done = true }
        await { done }

        login.loginWithCode("13800000031", "123456", "")
        // Signing in by code with the same number now yields a new id, so the old account no
        // longer exists.
        await { login.userInfo.value!!.id.toString() != uid }
        assertNotEquals(uid, login.userInfo.value!!.id.toString())
    }

    /** Teenage mode turned on with a 4-digit password on the screen; off again only with that password. */
    @Test
    fun teenageModeOnAndOff() {
        signIn(app, 1001)
        val screen = Robolectric.buildActivity(TeenagePasswordActivity::class.java).setup().get()
        // The four boxes get the digits 1 to 4, forming the password 1234 that the later turn-off
        // call uses.
        listOf(R.id.edit_view1, R.id.edit_view2, R.id.edit_view3, R.id.edit_view4).forEachIndexed { i, id ->
            screen.findViewById<AppCompatEditText>(id).setText("${i + 1}")
        }
        screen.findViewById<TextView>(R.id.confirm_button).performClick()
        await { UserPrefs.getOpenTeenage(app) }
        assertEquals(TeenageOpenActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        val config = LoginViewModel().apply { attach(app) }
        // The local flag is reset before fetching the config, so reading true afterwards shows
        // that the server kept teenage mode on.
        UserPrefs.setOpenTeenage(app, false)
        config.fetchAuthUserConfig()
        await { config.authConfig.value != null }
        assertTrue(UserPrefs.getOpenTeenage(app))

        val teen = TeenagerViewModel().apply { attach(app) }
        var off = false
        teen.updateTeenager(UserEditTeenagers().apply { type = 0; passwd = "9999" }) { off = true }
        // With the wrong password 9999, off is still false once the request finishes.
        await { !teen.isInitialized().get() }
        assertFalse(off)
        teen.updateTeenager(UserEditTeenagers().apply { type = 0; passwd = "1234" }) { off = true }
        await { off }
        // authConfig is cleared so the wait sees the answer given after teenage mode was turned
        // off.
        config.authConfig.value = null
        config.fetchAuthUserConfig()
        await { config.authConfig.value != null }
        assertFalse(UserPrefs.getOpenTeenage(app))
    }

    /** Feedback without pictures is sent and thanked for. */
    @Test
    fun feedbackIsSent() {
        signIn(app, 1001)
        val report = ReportViewModel().apply { attach(app) }
        var sent = false
        // No pictures are attached, so only the form fields are sent.
        report.feedbackAdd(FeedbackAddRequest().apply { setProblemDesc("视频卡顿"); setProblemType(1) }, emptyList()) { sent = true }
        await { sent }
        assertEquals("感谢您的反馈，我们已经收到，祝您生活愉快", ShadowToast.getTextOfLatestToast())
    }

    /** Missions are listed; an invitation code binds once, and its owner earns points. */
    @Test
    fun missionsAndInvitationCode() {
        signIn(app, 1003)
        val before = profile("1001").integral!!
        val tasks = TaskViewModel().apply { attach(app) }
        tasks.loadTasks()
        await { tasks.taskResult.value != null }
        assertTrue(tasks.taskResult.value!!.taskDetailDTO!!.isNotEmpty())
        var bound: Boolean? = null
        tasks.submitInvitationCode("00RT") { bound = it }
        await { bound != null }
        assertEquals(true, bound)
        bound = null
        tasks.submitInvitationCode("00RX") { bound = it }
        await { bound != null }
        assertEquals(false, bound)
        // Only the first, successful binding pays out: user 1001's points must end exactly 50
        // above the value read before either submission.
        assertEquals(before + 50, profile("1001").integral!!)
    }

    /** The income tab of the points detail lists the sign-up reward. */
    @Test
    fun integralDetailListsIncome() {
        signIn(app, 1005)
        val vm = IntegralDetailViewModel().apply { attach(app) }
        // Tab 1 is the income tab, which must list the sign-up entry worth 100 points.
        vm.loadIntegralDetail(true, 1)
        await { vm.integralResult.value != null }
        assertTrue(vm.integralResult.value!!.items.any { it.actionDesc == "新用户注册" && it.integral == 100 })
    }

    /** The level page's history lists the experience a comment earned. */
    @Test
    fun scoreHistoryListsCommentExperience() {
        signIn(app, 1001)
        val vm = UserScoreViewModel().apply { attach(app) }
        vm.loadScores(true)
        await { vm.scoreResults.value != null }
        // An entry for publishing a comment, with a score of 1, must be present.
        assertTrue(vm.scoreResults.value!!.items.any { it.scoreDesc == "发表评论" && it.score == 1 })
    }
}
