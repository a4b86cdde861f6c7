/*
 * Six tests drive uploads, the teenage time limit and push broadcasts under Robolectric, against
 * the server that StandIn starts before each test. The helpers fake what outside screens return.
 * `picture()` writes a real JPEG, `picked()` wraps items as the picker's result intent, and
 * `cropped()` runs UCropActivity and returns its answer. Results are checked through the server
 * itself: `found()` searches posts, `stored()` fetches a URL and demands non-empty bytes, and
 * `profile()` reloads a user. Every throttled tap goes through `tap()`, which waits a second
 * first, and asynchronous work is awaited before it is asserted.
 */
package cc.zenrirex.redplay

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ToastDialog
import app.login.helpers.LoginViewModel
import app.nav.UserPrefs
import app.profile.viewmodel.UserProfileViewModel
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.PublishPostBean
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.network.request.PostType
import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.network.request.UserEditTeenagers
import cc.zenrirex.redplay.ui.message.NoticeActivity
import cc.zenrirex.redplay.ui.personal.FeedBackActivity
import cc.zenrirex.redplay.ui.personal.HeaderPreviewActivity
import cc.zenrirex.redplay.ui.personal.fragment.PersonalFragment
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.EditorActivity
import cc.zenrirex.redplay.ui.publish.PublishTalkActivity
import cc.zenrirex.redplay.ui.publish.VideoCoverActivity
import cc.zenrirex.redplay.ui.publish.VideoCoverSelectActivity
import cc.zenrirex.redplay.ui.publish.VoteActivity
import cc.zenrirex.redplay.ui.publish.model.PublishWorker
import cc.zenrirex.redplay.view.ReportDialog
import cc.zenrirex.redplay.view.TeenageNoticeDialog
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageReceiver
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.ui.MatisseActivity
import java.io.File
import java.net.URL
import java.time.Duration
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

/** A text vote, uploads to the stand-in, avatar and background, the teenage time limit and push broadcasts. */
@RunWith(RobolectricTestRunner::class)
class UploadAndPushJobsTest {
    /**
     * The Robolectric application that prefs, HttpClient, the database and the broadcasts all use.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /** A tap once the tap throttle has passed: one second of the wall clock, which the app's click helper reads. */
    private fun tap(view: View) {
        Thread.sleep(1000)
        // The assertion fails if the view has no click listener.
        assertTrue(view.performClick())
    }

    /** A picture as the picker hands it back: a JPEG file in the app's cache. */
    private fun picture(name: String): Item {
        // A real 120x80 JPEG at quality 90 gives the uploads non-empty bytes. The Item carries the
        // file URI, the file length and 0.
        val file = File(app.cacheDir, "$name.jpeg")
        file.outputStream().use { Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Item(Uri.fromFile(file), file.length(), 0)
    }

    /** The picker's answer for request 100 or 101 with these pictures. */
    private fun picked(vararg items: Item) = Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_ITEMS, arrayListOf(*items))

    /** True when the URL is a file the stand-in server stores. */
    private fun stored(url: String?) = url != null && url.startsWith(StandIn.server.url() + "file/") && URL(url).readBytes().isNotEmpty()

    /**
     * Blocks on the first answer of the search, called with the words, 0 and 1. A null `postDTOS`
     * counts as no match, so callers can poll `isNotEmpty()`.
     */
    private fun found(words: String): List<PostRecommend> = HttpClient.getInstance(app).searchPosts(words, 0, 1).blockingFirst().postDTOS ?: emptyList()

    /**
     * Waits until the view model's `userInfo` is set, so the final `!!` holds. The test uses it
     * both to hand HeaderPreviewActivity a profile and to reload the profile after the uploads.
     */
    private fun profile(uid: String): UserInfo = UserProfileViewModel().run { attach(app); loadUserInfo(uid); await { userInfo.value != null }; userInfo.value!! }

    @Test
    fun aTextVoteWrittenInTheEditorIsPublishedAndOpensWithItsOptions() {
        signIn(app, 1001)
        // The editor takes its tag from the "tag" extra.
        val editor = Robolectric.buildActivity(EditorActivity::class.java,
            Intent(app, EditorActivity::class.java).putExtra("tag", Tag().apply { id = "1"; name = "塞尔达" })).setup().get()
        val page = editor.binding.webView
        // The editor page has loaded (Robolectric's WebView loads no page).
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        editor.binding.editTitle.setText("周末投票")
        // `inputVote` starts VoteActivity for a result. Its intent is kept so the answer can be
        // routed back with `receiveResult`.
        tap(editor.binding.inputVote)
        val opened = shadowOf(editor).nextStartedActivityForResult
        val vote = Robolectric.buildActivity(VoteActivity::class.java, opened.intent).setup().visible().get()
        val rows = vote.findViewById<RecyclerView>(R.id.item_recycler_view)
        // `getChildAt(2)` must already exist. After the click and settle, rows 0 to 2 get the
        // three option texts, which the last assertion expects in that order.
        rows.getChildAt(2).performClick()
        settle()
        listOf("哈迪斯", "星露谷", "空洞骑士").forEachIndexed { i, text -> rows.getChildAt(i).findViewById<EditText>(R.id.edit_view).setText(text) }
        vote.findViewById<EditText>(R.id.edit_title).setText("周末玩什么？")
        // `complete_view` sets VoteActivity's result, and `receiveResult` hands its code and
        // intent to the editor as the vote screen's answer.
        vote.findViewById<View>(R.id.complete_view).performClick()
        shadowOf(editor).receiveResult(opened.intent, shadowOf(vote).resultCode, shadowOf(vote).resultIntent)

        tap(editor.binding.articlePublish)
        // Publishing reads the WebView's HTML through JavaScript. The callback is answered with a
        // JSON-quoted string, the form in which `evaluateJavascript` returns a string.
        shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue("\"<p>周末到底玩什么</p>\"")
        // Publishing finishes asynchronously, so the search is polled until the body text is
        // found.
        await(Duration.ofMillis(100)) { found("周末到底玩什么").isNotEmpty() }
        val post = PostViewModel().also { it.attach(app) }
        // `single()` also checks that exactly one post holds that text.
        post.loadVoteDetail(found("周末到底玩什么").single().postId)
        await(Duration.ofMillis(50)) { post.voteDetailLiveData.value != null }
        assertEquals("周末玩什么？", post.voteDetailLiveData.value!!.voteTitle)
        assertEquals(listOf("哈迪斯", "星露谷", "空洞骑士"), post.voteDetailLiveData.value!!.options!!.map { it.optionTxt })
    }

    @Test
    fun aTalkWithTwoPicturesAReportWithAPictureAndFeedbackWithPicturesUploadToTheStandIn() {
        signIn(app, 1005)
        val talk = Robolectric.buildActivity(PublishTalkActivity::class.java).setup().get()
        // `callOnActivityResult` delivers the picker's answer with request 100 straight to the
        // activity, without starting the picker. With two items, the post must come back with two
        // files.
        shadowOf(talk).callOnActivityResult(100, Activity.RESULT_OK, picked(picture("a"), picture("b")))
        talk.findViewById<EditText>(R.id.edit_content).setText("两张截图看看")
        tap(talk.findViewById(R.id.tvPost))
        await(Duration.ofMillis(100)) { found("两张截图看看").isNotEmpty() }
        val pictures = found("两张截图看看").single().pubLishFiles!!.map { it.pictureUrl }
        assertEquals(2, pictures.size)
        // Each `pictureUrl` must be a file the server stores, not a local URI.
        assertTrue(pictures.all { stored(it) })

        // The report targets an existing post found by the search. `first()` fails if the server
        // holds none.
        val id = found("女武神").first().postId!!
        val host = Robolectric.buildActivity(TalkActivity::class.java, TalkActivity.createIntent(app, id)).setup().get()
        ReportDialog.show(ReportDialog.Builder(host).setTargetId(id).setReportType("1"))
        val report = ShadowDialog.getLatestDialog()
        // `updateData` attaches picture c to the report before `dialog_report2` and `publish_view`
        // are clicked.
        ReportDialog.updateData(listOf(picture("c")))
        report.findViewById<View>(R.id.dialog_report2).performClick()
        report.findViewById<View>(R.id.publish_view).performClick()
        // The dialog closes once the report is sent, and the success toast must then be the latest
        // one.
        await(Duration.ofMillis(50)) { !report.isShowing }
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())

        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Feedback takes its pictures with request 101.
        shadowOf(feedback).callOnActivityResult(101, Activity.RESULT_OK, picked(picture("d"), picture("e")))
        tap(feedback.findViewById(R.id.type_2))
        feedback.findViewById<EditText>(R.id.feedback_title_edit_view).setText("闪退")
        feedback.findViewById<EditText>(R.id.feedback_content_edit_view).setText("打开视频时闪退")
        tap(feedback.findViewById(R.id.publish_btn))
        await(Duration.ofMillis(50)) { feedback.isFinishing }
        // The feedback is fetched back from the server. Its text must hold exactly two server file
        // URLs, one per picture, and `problemType=2` after the `type_2` tap.
        val sent = HttpClient.getInstance(app).submitSysFeedback().blockingFirst().toString()
        // `Regex.escape` makes the dots and slashes of the URL match literally.
        assertEquals(2, Regex(Regex.escape(StandIn.server.url() + "file/")).findAll(sent).count())
        assertTrue(sent, sent.contains("problemType=2"))
    }

    /** Runs the crop screen that the screen [from] started, taps its OK and gives its answer. */
    private fun cropped(from: Activity): Intent {
        // The start is taken off the queue, so `cropped` must be called right after the start it
        // expects.
        val started = shadowOf(from).nextStartedActivity
        assertEquals(UCropActivity::class.java.name, started.component!!.className)
        val crop = Robolectric.buildActivity(UCropActivity::class.java, started).setup().get()
        // The crop's OK control is found by position, as the second child of the first view under
        // `android.R.id.content`.
        tap((crop.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1))
        await(Duration.ofMillis(50)) { crop.isFinishing }
        // A crop that is cancelled or failed returns something other than `RESULT_OK` and fails
        // here.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        return shadowOf(crop).resultIntent
    }

    @Test
    fun aNewAvatarAndANewBackgroundAreSavedAndShownAfterAReload() {
        signIn(app, 1003)
        UserPrefs.setAgreeProtocol(app, true)
        UserPrefs.setShowFirstHomeGuide(app, true)
        // Stores now as when the teenage dialog was last shown, so MainActivity later in this test
        // is not covered by a dialog when `mine_view` is tapped.
        UserPrefs.setShowTeenageDialog(app, System.currentTimeMillis())
        val preview = Robolectric.buildActivity(HeaderPreviewActivity::class.java,
            Intent(app, HeaderPreviewActivity::class.java).putExtra("userInfo", profile("1003"))).setup().get()
        // The picked face goes to the preview, which must then start UCrop. The crop's answer
        // returns with `UCrop.REQUEST_CROP`.
        shadowOf(preview).callOnActivityResult(100, Activity.RESULT_OK, picked(picture("face")))
        shadowOf(preview).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, cropped(preview))
        await(Duration.ofMillis(50)) { preview.isFinishing }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        tap(main.findViewById(R.id.mine_view))
        settle()
        // The user is signed in, so the mine tab must open PersonalFragment rather than login.
        assertEquals(R.id.PersonalFragment, Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination!!.id)
        // The picker answers the fragment that started it; the crop answers the activity.
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<PersonalFragment>().single().onActivityResult(200, Activity.RESULT_OK, picked(picture("sky")))
        shadowOf(main).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, cropped(main))
        // The background is saved once the user info in prefs holds a server file URL for it.
        await(Duration.ofMillis(50)) { stored(UserPrefs.getUserInfo(app)?.backgroundImgUrl) }

        // A fresh profile from the server must carry both uploaded files, not only the prefs.
        val reloaded = profile("1003")
        assertTrue(stored(reloaded.avatarUrl))
        assertTrue(stored(reloaded.backgroundImgUrl))
    }

    /** A video's cover picked from the gallery goes through the cover screens and the crop, and is uploaded with the video. */
    @Test
    fun aVideoCoverFromTheGalleryIsCroppedAndUploadedWithTheVideo() {
        signIn(app, 1005)
        // Grants the storage and camera permissions before the cover screens run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The "video" is the content URI of a JPEG file, passed as the "uri" extra.
        val video = picture("clip").contentUri
        val select = Robolectric.buildActivity(VideoCoverSelectActivity::class.java,
            Intent(app, VideoCoverSelectActivity::class.java).putExtra("uri", video.toString())).setup().get()
        tap(select.findViewById(R.id.tvFromLocal))
        settle()
        // `tvFromLocal` must start the Matisse picker, which the test answers directly with
        // request 100.
        assertEquals(MatisseActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
        shadowOf(select).callOnActivityResult(100, Activity.RESULT_OK, picked(picture("sunset")))
        // After the pick, the select screen must have started VideoCoverActivity with the picture.
        val coverScreen = shadowOf(select).nextStartedActivity
        val cover = Robolectric.buildActivity(VideoCoverActivity::class.java, coverScreen).setup().get()
        tap(cover.findViewById(R.id.tv_save))
        await(Duration.ofMillis(50)) { cover.isFinishing }
        // The cover's result goes back to the select screen, which must finish and pass the chosen
        // cover on under "url".
        shadowOf(select).receiveResult(coverScreen, shadowOf(cover).resultCode, shadowOf(cover).resultIntent)
        assertTrue(select.isFinishing)
        val chosen = shadowOf(select).resultIntent.getStringExtra("url")!!

        // queued as the publish screen queues a video post with its chosen cover
        val request = PostPublishRequest().apply {
            title = "封面是日落"; txtContent = "一段带封面的视频"; type = PostType.VIDEO.value
            pubLishFiles.add(PublishFiles().apply { videoUrl = video.toString(); pictureUrl = chosen; coverType = "1" })
        }
        // `enqueueWork` receives `draft.time`, so the same millisecond value is used both when the
        // draft is stored and when the work is queued.
        val draft = PublishPostBean().apply { uid = "1005"; value = GsonUtils.instance.toJson(request); time = System.currentTimeMillis() }
        // `blockingGet` waits for the insert to finish, so the draft is in the database before the
        // work is queued.
        AppDatabase.getDatabaseWithContext(app).publishPostDao().insertArray(draft).blockingGet()
        PublishWorker.enqueueWork(app, draft.time)
        await(Duration.ofMillis(100)) { found("封面是日落").isNotEmpty() }
        val files = found("封面是日落").single().pubLishFiles!!.single()
        // Both the cover picture and the video must be files the server stores.
        assertTrue(stored(files.pictureUrl))
        assertTrue(stored(files.videoUrl))
    }

    @Test
    fun aUsedUpTeenageLimitLocksTheAppBehindItsNotice() {
        signIn(app, 1001)
        UserPrefs.setAgreeProtocol(app, true)
        UserPrefs.setShowFirstHomeGuide(app, true)
        val http = HttpClient.getInstance(app)
        // Turns teenage mode on with password 1234 and sets the time to 1 through the server. The
        // auth config is then awaited so the app holds these values before MainActivity starts.
        http.editTeenagers(UserEditTeenagers().apply { type = 1; passwd = "1234" }).blockingFirst()
        http.setTeenagersTime(1).blockingFirst()
        val config = LoginViewModel().apply { attach(app) }
        config.fetchAuthUserConfig()
        await { config.authConfig.value != null }
        Thread.sleep(5)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val notice = ShadowDialog.getLatestDialog()
        // The notice must be TeenageNoticeDialog rather than the daily TeenageDialog, and its
        // cancel must finish MainActivity.
        assertTrue(notice is TeenageNoticeDialog && notice.isShowing)
        notice.findViewById<View>(R.id.notice_cancel).performClick()
        assertTrue(main.isFinishing)
    }

    /** A broadcast as the JPush SDK sends it to the app's receiver. */
    private fun push(event: String, extras: String) = app.sendBroadcast(Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
        .setPackage(app.packageName).addCategory(app.packageName)
        .putExtra(JPushMessageReceiver.EXTRA_EVENT, event).putExtra(JPushInterface.EXTRA_MSG_ID, "1").putExtra(JPushInterface.EXTRA_EXTRA, extras))

    @Test
    fun aMissionMessageShowsItsDialogAndAnOpenedNotificationOpensTheNotices() {
        signIn(app, 1001)
        // An opened notification whose SYSTEM extra has type "1" must start NoticeActivity from
        // the application, so the start is read from the app's shadow.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"SYSTEM\":{\"type\":\"1\"}}")
        settle()
        assertEquals(NoticeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // A TalkActivity is built and left open while the message arrives.
        Robolectric.buildActivity(TalkActivity::class.java, TalkActivity.createIntent(app, found("女武神").first().postId!!)).setup()
        // A received message with alertType "1" and score, integral, desc and content must open a
        // ToastDialog. The dialog opens asynchronously, so it is awaited before its showing state
        // is checked.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"SYSTEM\":{\"alertType\":\"1\",\"score\":\"5\",\"integral\":\"10\",\"desc\":\"每日签到\",\"content\":\"任务完成\"}}")
        await(Duration.ofMillis(50)) { ShadowDialog.getLatestDialog() is ToastDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
