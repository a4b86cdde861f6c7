/*
 * Checks publishing from the screens that build a post's parts through to PublishViewModel and
 * search. result() runs a helper screen such as the vote or attachment screen and reads back the
 * Serializable it returns. That object is put into a PostPublishRequest, and publish() waits for
 * the upload. A separate PostViewModel or search, sometimes as another user, then shows what the
 * server kept.
 */
package cc.zenrirex.redplay

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.request.TalkPublishRequest
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.network.request.PostVoteRequest
import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.network.request.SecretAttachRequest
import cc.zenrirex.network.request.VoteOption
import cc.zenrirex.redplay.ui.login.LoginActivity
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.publish.AttachmentActivity
import cc.zenrirex.redplay.ui.publish.PublishTalkActivity
import cc.zenrirex.redplay.ui.publish.VoteActivity
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel
import cc.zenrirex.redplay.view.PublishAddDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.Serializable
import java.time.Duration

/** Publish jobs: the chooser, the talk, vote and attachment screens and PublishViewModel, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PublishJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /**
     * A null post list is treated as no match.
     */
    private fun found(words: String): List<PostRecommend> = HttpClient.getInstance(app).searchPosts(words, 0, 1).blockingFirst().postDTOS ?: emptyList()

    /** Fills the form's text, taps the views in turn and gives back what the screen returned under key. */
    private fun <T : Activity> result(type: Class<T>, intent: Intent, key: String, vararg taps: Int, text: Pair<Int, String>? = null): Serializable? {
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        // The text is filled in before any tap, so the taps see it.
        text?.let { screen.findViewById<EditText>(it.first).setText(it.second) }
        taps.forEach { screen.findViewById<View>(it).performClick() }
        // RESULT_OK is checked right after the taps, so the screen must set its result while
        // handling them.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        return shadowOf(screen).resultIntent.getSerializableExtra(key)
    }

    private fun publish(request: PostPublishRequest) {
        var done = false
        // Any failure becomes an AssertionError that carries the server's response message.
        PublishViewModel().also { it.attach(app) }.submitPost(request, { done = true }, { throw AssertionError(it.responseMessage) })
        await(Duration.ofMillis(50)) { done }
    }

    @Test
    fun theChooserOpensTheTalkScreenOnlyForASignedInUser() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun tapTalk(): String {
            PublishAddDialog.show(PublishAddDialog.Builder(host))
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.add_talk).performClick()
            // Takes the activity started from the host or, if there is none, from the application.
            // Either context may be used to start it.
            return (shadowOf(host).nextStartedActivity ?: shadowOf(app).nextStartedActivity).component!!.className
        }
        // With nobody signed in, the chooser leads to the login screen.
        assertEquals(LoginActivity::class.java.name, tapTalk())
        signIn(app, 1001)
        assertEquals(PublishTalkActivity::class.java.name, tapTalk())
    }

    @Test
    fun aTalkWrittenOnItsScreenIsQueuedAndWhatItsWorkerSendsIsPublished() {
        signIn(app, 1001)
        val screen = Robolectric.buildActivity(PublishTalkActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.edit_content).setText("今天连过三个 BOSS")
        screen.findViewById<View>(R.id.tvPost).performClick()
        // Tapping send closes the screen at once. The send itself is not awaited here, so the next
        // lines make the same call directly.
        assertTrue(screen.isFinishing)
        // PublishTalkWorker's step for a talk without pictures.
        var done = false
        PublishViewModel().also { it.attach(app) }.submitTalk(TalkPublishRequest().apply { setTxtContent("今天连过三个 BOSS") },
            { done = true }, { throw AssertionError(it.responseMessage) })
        await(Duration.ofMillis(50)) { done }
        assertTrue(found("连过三个").isNotEmpty())
    }

    @Test
    fun aVoteBuiltOnItsScreenIsPublishedWithThePostAndCanBeOpened() {
        signIn(app, 1001)
        val draft = PostVoteRequest().apply {
            setVoteTitle("周末玩什么？")
            setLocalVoteOption(listOf(VoteOption().apply { setText("哈迪斯") }, VoteOption().apply { setText("星露谷") }))
        }
        // The draft goes in and comes back under the same key, "postVoteRequest", after
        // complete_view is tapped.
        val vote = result(VoteActivity::class.java, Intent(app, VoteActivity::class.java).putExtra("postVoteRequest", draft),
            "postVoteRequest", R.id.complete_view) as PostVoteRequest
        publish(PostPublishRequest().apply { setTitle("周末投票"); setTxtContent("周末到底玩什么"); setType("1"); setPostVoteRequest(vote) })

        val vm = PostViewModel().also { it.attach(app) }
        // single() requires the post text to match exactly one post.
        vm.loadVoteDetail(found("周末到底玩什么").single().postId)
        await(Duration.ofMillis(50)) { vm.voteDetailLiveData.value != null }
        assertEquals("周末玩什么？", vm.voteDetailLiveData.value!!.voteTitle)
        assertEquals(listOf("哈迪斯", "星露谷"), vm.voteDetailLiveData.value!!.options!!.map { it.optionTxt })
    }

    @Test
    fun aVideoPublishedWithoutItsSizeShowsOnItsAuthorsPage() {
        signIn(app, 1005)
        // Reuses the video URL of a seeded post for both the video and the picture. No width or
        // height is set.
        val video = found("防风草").single().pubLishFiles!!.first().videoUrl
        publish(PostPublishRequest().apply {
            setTitle("没量尺寸的录像"); setTxtContent("宽高留空"); setType("2")
            pubLishFiles.add(PublishFiles().apply { videoUrl = video; pictureUrl = video })
        })
        // The author's page for user 1005 must list the new title.
        assertTrue(app.shown(PersonalActivity::class.java, "userId" to "1005").second.contains("没量尺寸的录像"))
    }

    @Test
    fun aSecretAttachmentOpensOnlyOnceTheReaderHasCommented() {
        signIn(app, 1001)
        // The reveal condition is set to commenting, and the extraction text is typed before
        // confirming.
        val secret = result(AttachmentActivity::class.java, Intent(app, AttachmentActivity::class.java), AttachmentActivity.SECRET_ATTACH_REQUEST,
            R.id.attachment_condition_comment, R.id.tv_confirm, text = R.id.content_view to "提取码 2046") as SecretAttachRequest
        publish(PostPublishRequest().apply { setTitle("存档分享"); setTxtContent("通关存档在附件里"); setType("1"); setSecretAttachRequest(secret) })

        signIn(app, 1005)
        // User 1005 reads the post written by user 1001.
        val id = found("通关存档在附件里").single().postId!!
        val vm = PostViewModel().also { it.attach(app) }
        vm.loadSecretAttach(id)
        // 20 rounds of 50 ms give 1 s of looper time. There is no condition to wait for, because
        // nothing should arrive before the reader has commented.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(25) }
        assertNull(vm.secretAttachLiveData.value)

        var commented = false
        vm.publishComment(CommentPublish().apply { postId = id; commentContent = "谢谢分享" }) { commented = true }
        await(Duration.ofMillis(50)) { commented }
        // The attachment is loaded again after the comment, on the same model.
        vm.loadSecretAttach(id)
        await(Duration.ofMillis(50)) { vm.secretAttachLiveData.value != null }
        assertEquals("提取码 2046", vm.secretAttachLiveData.value!!.txtContent)
    }
}
