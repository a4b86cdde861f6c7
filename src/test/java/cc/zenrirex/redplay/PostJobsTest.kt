/*
 * Checks post jobs end to end: liking, commenting and replying, voting, reporting, shielding,
 * following and deleting. Each test signs in as a seeded user and finds a seeded post through
 * search. It then acts through a PostViewModel, ReportViewModel or a screen built by Robolectric.
 * Results are checked against what a freshly created model loads back from the server, not against
 * the model that did the work. Waits use await with a 50 ms step, or settle where the expected
 * outcome is that nothing happens.
 */
package cc.zenrirex.redplay

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.Comment
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.network.request.FeedbackAddRequest
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.network.request.UploadPostVoteRequest
import cc.zenrirex.redplay.ui.home.ReportViewModel
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel
import cc.zenrirex.redplay.view.ReportDialog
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
import java.time.Duration

/** Post detail, comments, vote and report jobs through PostViewModel, ReportViewModel and the post screens. */
@RunWith(RobolectricTestRunner::class)
class PostJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /**
     * 40 rounds of 50 ms looper time plus 25 ms real sleep, so 2 s on the looper clock and about 1
     * s of wall clock. There is no condition to wait for, because the callers expect nothing to
     * change.
     */
    private fun settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(25) }

    /** The seeded post holding these words, found through the app's search. */
    private fun post(words: String): PostRecommend = HttpClient.getInstance(app).searchPosts(words, 0, 1).blockingFirst().postDTOS!!.first()

    /**
     * A new model per call, so each load starts from empty LiveData and cannot return a value
     * cached by an earlier model.
     */
    private fun model() = PostViewModel().also { it.attach(app) }

    /**
     * Loads the post fresh from the server and waits until recommendLiveData is filled, so callers
     * see what was stored, not what a screen last showed.
     */
    private fun opened(id: String): PostRecommend = model().run { loadPost(id); await(Duration.ofMillis(50)) { recommendLiveData.value != null }; recommendLiveData.value!! }

    /**
     * The comments LiveData holds a pair; only its first part, the comment list, is returned.
     */
    private fun comments(id: String): List<Comment> = model().run { loadComments(id, true); await(Duration.ofMillis(50)) { commentsLiveData.value != null }; commentsLiveData.value!!.first }

    /**
     * Walks the view tree depth first and collects the text of every TextView, including EditTexts
     * and buttons that extend it, whatever their visibility.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * On timeout, the bare AssertionError is replaced by one that lists every text on screen, so a
     * failing run shows what was displayed instead.
     */
    private fun shows(activity: Activity, text: String) {
        try { await(Duration.ofMillis(50)) { texts(activity.window.decorView).any { it.contains(text) } } }
        catch (e: AssertionError) { throw AssertionError("shown: " + texts(activity.window.decorView)) }
    }

    @Test
    fun aLikeIsKeptAndShownWhenThePostIsOpenedAgain() {
        signIn(app, 1001)
        // The post found by search must start unliked by user 1001.
        val before = opened(post("女武神").postId!!)
        assertEquals("艾尔登法环 BOSS 心得", before.postTitle)
        assertFalse(before.isFabulousStat)
        val vm = model()
        vm.userLike(before.postId, 1, before.topicId, false, 1)
        // Only the model's likeState confirms the server call. The check that follows reopens the
        // post to prove the like was stored.
        await(Duration.ofMillis(50)) { vm.likeState.value == true }
        val after = opened(before.postId!!)
        assertTrue(after.isFabulousStat)
        // Liking adds exactly one to the post's like count.
        assertEquals(before.fabulous + 1, after.fabulous)
    }

    @Test
    fun aCommentItsReplyAndItsDeletionAreKept() {
        signIn(app, 1001)
        val id = post("六把武器").postId!!
        val vm = model()
        var commentId: String? = null
        // The callback receives the new comment's id, which the reply and the deletion below
        // depend on.
        vm.publishComment(CommentPublish().apply { postId = id; commentContent = "冥界见" }) { commentId = it }
        await(Duration.ofMillis(50)) { commentId != null }
        var replied = false
        // parentId and targetCommentId both point at the new comment, which makes this a direct
        // reply. It must then appear under that comment's subCommentDeatilDTOS and not as a
        // separate top-level comment.
        vm.publishComment(CommentPublish().apply { postId = id; parentId = commentId; targetCommentId = commentId; commentContent = "再来一局" }) { replied = true }
        await(Duration.ofMillis(50)) { replied }
        // single() also proves the comment was stored exactly once.
        val mine = comments(id).single { it.commentDto!!.commentId == commentId }
        assertEquals("冥界见", mine.commentDto!!.commentContent)
        assertEquals(listOf("再来一局"), mine.commentDto!!.subCommentDeatilDTOS.map { it.subCommentDTO!!.userCommentContent })

        var deleted = false
        // The comment is deleted while it still has its reply. It must then be gone from the fresh
        // comment list.
        vm.deleteComment(commentId!!, id) { deleted = true }
        await(Duration.ofMillis(50)) { deleted }
        assertTrue(comments(id).none { it.commentDto!!.commentId == commentId })
    }

    @Test
    fun onlyTheAuthorOrThePosterMayDeleteAComment() {
        signIn(app, 1001)
        val id = post("女武神").postId!!
        // The test relies on user 1001 being neither the writer of this seeded comment nor the
        // author of the post.
        val other = comments(id).first { it.commentDto!!.commentContent == "学到了" }.commentDto!!.commentId
        var deleted = false
        model().deleteComment(other, id) { deleted = true }
        // A refusal gives no callback to wait on, so the looper runs for a fixed time before
        // checking that the success callback never ran.
        settle()
        assertFalse(deleted)
        assertTrue(comments(id).any { it.commentDto!!.commentId == other })
    }

    @Test
    fun aVoteIsCountedAndShownWhenTheVoteIsOpenedAgain() {
        signIn(app, 1003)
        val id = post("来投一票").postId!!
        val vm = model()
        // User 1003 votes for option id 1.
        vm.uploadPostVote(UploadPostVoteRequest().apply { setPostId(id); optionalId.add(1) })
        await(Duration.ofMillis(50)) { vm.voteDetailLiveData.value != null }
        val again = model().apply { loadVoteDetail(id) }
        await(Duration.ofMillis(50)) { again.voteDetailLiveData.value != null }
        val detail = again.voteDetailLiveData.value!!
        assertEquals("你最喜欢哪一作？", detail.voteTitle)
        assertEquals(listOf("1"), detail.selectedOptionIds)
        // After the vote the first option counts 0 and the second counts 1. So in this seeded vote
        // the selected id "1" matches the second option's position.
        assertEquals(listOf(0L, 1L), detail.options!!.map { it.optionCount })
    }

    @Test
    fun aReportFromItsDialogAShieldAndFeedbackAreAcceptedAndTheShieldedAuthorsPostsAreHidden() {
        signIn(app, 1005)
        val id = post("女武神").postId!!
        // The report dialog needs a live activity to host it, so the post's talk screen is built
        // first.
        val host = Robolectric.buildActivity(TalkActivity::class.java, TalkActivity.createIntent(app, id)).setup().get()
        ReportDialog.show(ReportDialog.Builder(host).setTargetId(id).setReportType("1"))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dialog_report2).performClick()
        dialog.findViewById<EditText>(R.id.edit_view).setText("广告")
        dialog.findViewById<View>(R.id.publish_view).performClick()
        // The dialog closing is taken as the server having accepted the report.
        await(Duration.ofMillis(50)) { !dialog.isShowing }
        val report = ReportViewModel().also { it.attach(app) }
        var shielded = false
        // User 1005 shields user 1003.
        report.shieldUser("1003", "1") { shielded = true }
        await(Duration.ofMillis(50)) { shielded }
        var sent = false
        report.feedbackAdd(FeedbackAddRequest().apply { setTitle("闪退"); setProblemDesc("打开视频时闪退"); setProblemType(1) }, emptyList()) { sent = true }
        await(Duration.ofMillis(50)) { sent }
        // After the shield, search as 1005 finds nothing for a post by user 1003. This shows that
        // search leaves out shielded authors for the signed-in user.
        assertTrue(HttpClient.getInstance(app).searchPosts("六把武器", 0, 1).blockingFirst().postDTOS!!.isEmpty())
    }

    @Test
    fun thePostScreenShowsItsComments() {
        signIn(app, 1003)
        shows(Robolectric.buildActivity(PostTextActivity::class.java, PostTextActivity.createIntent(app, post("初始台地").postId!!)).setup().get(), "这张太好看了！")
    }

    @Test
    fun theVideoScreenShowsItsPost() {
        signIn(app, 1003)
        shows(Robolectric.buildActivity(PostVideoActivity::class.java, PostVideoActivity.createIntent(app, post("防风草").postId!!)).setup().get(), "防风草")
    }

    @Test
    fun aCommentWrittenOnTheTalkScreenIsShownAndKept() {
        signIn(app, 1003)
        val id = post("今天也在拍照").postId!!
        val screen = Robolectric.buildActivity(TalkActivity::class.java, TalkActivity.createIntent(app, id)).setup().get()
        shows(screen, "今天也在拍照")
        settle() // the first comment page, loaded after the post, would replace a comment added before it arrives
        screen.findViewById<View>(R.id.comment_input_view).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<EditText>(R.id.edit_view)
        input.setText("光线真好啊")
        // With the cursor at the end, the delete key removes the last character, so "光线真好啊"
        // becomes "光线真好".
        input.setSelection(input.length())
        // One press of the delete key, down and up, takes one character.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        dialog.findViewById<View>(R.id.confirm_view).performClick()
        // The screen check uses contains, so it would also pass on the untrimmed text. The exact
        // edit is proved by the equality check against the server below.
        shows(screen, "光线真好")
        assertTrue(comments(id).any { it.commentDto!!.commentContent == "光线真好" })
    }

    @Test
    fun collectingAndUnfollowingOnTheTalkScreenAreKept() {
        signIn(app, 1005)
        val id = post("今天也在拍照").postId!!
        // User 1005 already follows this post's author, so tapping followed_view turns following
        // off.
        assertTrue(opened(id).isFollowStat)
        val screen = Robolectric.buildActivity(TalkActivity::class.java, TalkActivity.createIntent(app, id)).setup().get()
        shows(screen, "今天也在拍照")
        // The screen's model takes one collect at a time: wait until its first page of comments has come in.
        val model = ViewModelProvider(screen)[PostViewModel::class.java]
        await(Duration.ofMillis(50)) { !model.requestBusy.get() }
        screen.findViewById<View>(R.id.collection_view).performClick()
        screen.findViewById<View>(R.id.followed_view).performClick()
        // opened() runs inside the condition, so every poll builds a new model and does a full
        // load. The wait ends only when both the collect and the unfollow are stored.
        await(Duration.ofMillis(50)) { opened(id).run { isCollectionStat && !isFollowStat } }
    }

    @Test
    fun onlyItsAuthorMayDeleteAPost() {
        signIn(app, 1001)
        var published = false
        // The post is published as user 1001; the failure callback is left empty.
        PublishViewModel().also { it.attach(app) }.submitPost(PostPublishRequest().apply { setTitle("删帖测试"); setTxtContent("马上就删的帖子") }, { published = true }, { })
        await(Duration.ofMillis(50)) { published }
        val id = post("马上就删的帖子").postId!!
        // Signing in again switches the user within the same process; 1003 is not the post's
        // author.
        signIn(app, 1003)
        var refused = false
        // The second callback is the refusal path, and the test waits for it.
        model().deletePost(id, { }, { refused = true })
        await(Duration.ofMillis(50)) { refused }
        signIn(app, 1001)
        var deleted = false
        // Only the success callback is passed here.
        model().deletePost(id, { deleted = true })
        await(Duration.ofMillis(50)) { deleted }
        val gone = model().apply { loadPost(id) }
        // A deleted post loads as an error instead of a value.
        await(Duration.ofMillis(50)) { gone.errorsLiveData.value != null }
    }
}
