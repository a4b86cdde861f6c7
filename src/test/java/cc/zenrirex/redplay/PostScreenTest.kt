/*
 * Checks the article post screen the way a user reaches it. MainActivity is built, the daily
 * notice is dismissed, and the feed list is scrolled until the works row with the wanted title
 * appears. Tapping that row starts PostTextActivity, which is built from the intent MainActivity
 * started. Each test then taps controls on that screen, its bottom bar or its share sheet. It
 * checks both what the screen shows and what a separate PostViewModel or HttpClient reads back
 * from the server. The step duration paces every await and settle.
 */
package cc.zenrirex.redplay

import android.Manifest
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.nav.UserPrefs
import app.ui.holder.FooterContentHolder
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.redplay.ui.home.adapter.WorksAdapter
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.post.SharePostPreviewActivity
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
import java.time.Duration

/** The article/image post screen as the home feed's today focus opens it: its comments and the jobs of its controls. */
@RunWith(RobolectricTestRunner::class)
class PostScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The polling interval for await and the looper time added in each settle round.
     */
    private val step = Duration.ofMillis(100)

    @Before
    fun startProcess() = StandIn.startProcess(app)

    /** Lets the looper clock run past the tap throttle and the server answer. */
    private fun settle() = repeat(15) { shadowOf(Looper.getMainLooper()).idleFor(step); Thread.sleep(20) }

    /**
     * Depth-first search that skips any view that is not VISIBLE, together with all its children.
     * It tests a view before its children and returns the first match in child order, or null.
     */
    private fun find(root: View, test: (View) -> Boolean): View? =
        if (root.visibility != View.VISIBLE) null else if (test(root)) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /**
     * Waits until some text under root contains the given text. A partial match is enough.
     */
    private fun shows(root: View, text: String) = await(step) { texts(root).any { it.contains(text) } }

    /**
     * Set by open(). tabShown() cannot be used before open() has run.
     */
    private lateinit var main: MainActivity

    /** What the main screen's open tab shows. */
    private fun tabShown(): View = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last().requireView()

    /** Signs in as [uid], opens the home tab (or [tab]) and taps the works row titled [title]; the post screen it starts. */
    private fun open(uid: Int, title: String, tab: Int? = null): PostTextActivity {
        UserPrefs.setAgreeProtocol(app, true)
        UserPrefs.setShowFirstHomeGuide(app, true)
        signIn(app, uid)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.notice_confirm).performClick() // the daily teenage notice
        // With a tab given, its bottom-navigation view is tapped. The looper settles before and
        // after, so the fragment switch and its first page finish first.
        tab?.let { settle(); main.findViewById<View>(it).performClick(); settle() }
        var row: View? = null
        await(step) {
            // the works row showing the title, once its list is scrolled down to it
            row = find(tabShown()) { r -> (r.parent as? RecyclerView)?.adapter is WorksAdapter && find(r) { it is TextView && it.text.toString() == title } != null }
            // While the row is not yet bound, the first visible list that can still scroll down
            // moves by 400 px. Each poll then shows more rows, and if nothing can scroll, await
            // times out.
            if (row == null) find(tabShown()) { it is RecyclerView && it.canScrollVertically(1) }?.scrollBy(0, 400)
            row != null
        }
        row!!.performClick()
        // Robolectric does not launch started activities itself, so the intent MainActivity
        // started is replayed to build the post screen.
        val screen = Robolectric.buildActivity(PostTextActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shows(screen.window.decorView, title)
        // the model takes one request at a time: the first comment page must have come in
        await(step) { !ViewModelProvider(screen)[PostViewModel::class.java].requestBusy.get() }
        // A final settle moves the looper clock past the tap throttle, so the first tap in a test
        // is not ignored.
        settle()
        return screen
    }

    /**
     * A separate model loads the post from the server, so the checks see what was stored rather
     * than what the open screen shows.
     */
    private fun kept(id: String): PostRecommend = PostViewModel().also { it.attach(app) }.run {
        loadPost(id); await(step) { recommendLiveData.value != null }; recommendLiveData.value!!
    }

    /**
     * The first comment page, fetched straight from the server.
     */
    private fun comments(id: String) = HttpClient.getInstance(app).getComments(id, 0).blockingFirst()

    /**
     * Works on the latest dialog, so the comment dialog must have been opened just before this
     * call.
     */
    private fun write(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_view).setText(text)
        dialog.findViewById<View>(R.id.confirm_view).performClick()
    }

    /** The share sheet's first row (its post rows) or second row (share as the post image). */
    private fun shareRow(screen: PostTextActivity, list: Int, position: Int): Dialog {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The earlier dialog is remembered so that the wait ends only on a new dialog holding
        // recycle_view1, the share sheet. A dialog that was already showing would not count.
        val before = ShadowDialog.getLatestDialog()
        screen.binding.shareView.performClick()
        await(step) { ShadowDialog.getLatestDialog().let { it !== before && it.findViewById<View>(R.id.recycle_view1) != null } }
        val sheet = ShadowDialog.getLatestDialog()
        settle()
        Thread.sleep(1000) // the rows' tap throttle reads the wall clock
        // list picks the sheet's row, and position is the adapter position within it. If that item
        // is not laid out, findViewHolderForAdapterPosition returns null and the !! fails.
        sheet.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
        return sheet
    }

    @Test
    fun anArticleFromTheHomeFeedOpensWithItsContentAndComments() {
        val screen = open(1003, "海拉鲁的日落")
        shows(screen.binding.commentList, "这张太好看了！")
        shows(screen.binding.commentList, "谢谢～")
        // The article body is read from the last HTML handed to the web view through its shadow.
        assertTrue(shadowOf(screen.binding.webView).lastLoadDataWithBaseURL.data.contains("在初始台地拍到的日落"))
        // a post without a vote or a secret attachment opens without an error
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun aCommentIsKeptAndShown() {
        val screen = open(1005, "海拉鲁的日落")
        // The seeded post starts with two comments, so after a new one the bar must read 3.
        assertEquals("2", screen.binding.bottomBar.commentView.text.toString())
        screen.binding.bottomBar.addCommentView.performClick()
        write("构图真棒")
        shows(screen.binding.commentList, "构图真棒")
        assertTrue(comments(screen.viewModel.postId).any { it.commentDto!!.commentContent == "构图真棒" })
        // the bottom bar counts it, and the secret attachment reloaded after it answers no error
        await(step) { screen.binding.bottomBar.commentView.text.toString() == "3" }
        // An empty list means that no toast at all appeared.
        assertEquals(listOf<String>(), shadowOf(app).shownToasts.map { (it.view as? TextView)?.text.toString() })
    }

    @Test
    fun aReplyIsKeptAndShown() {
        val screen = open(1005, "海拉鲁的日落")
        val comment = find(screen.binding.commentList) { it is TextView && it.text.toString() == "这张太好看了！" }!!
        var row = comment
        // Climbs from the matching text view to the direct child of the comment list, so _send is
        // taken from that comment's own row.
        while (row.parent !== screen.binding.commentList) row = row.parent as View
        row.findViewById<View>(R.id._send).performClick()
        write("同感")
        shows(screen.binding.commentList, "同感")
        val replies = comments(screen.viewModel.postId).single { it.commentDto!!.commentContent == "这张太好看了！" }.commentDto!!.subCommentDeatilDTOS
        assertTrue(replies.any { it.subCommentDTO!!.userCommentContent == "同感" })
    }

    @Test
    fun aLikeIsKeptAndShown() {
        val screen = open(1001, "艾尔登法环 BOSS 心得")
        screen.binding.bottomBar.likeView.performClick()
        // The like count shown goes from 0 to 1 for this post.
        await(step) { screen.binding.bottomBar.likeView.text == "1" }
        assertTrue(kept(screen.viewModel.postId).isFabulousStat)
    }

    @Test
    fun aCollectIsKeptAndShown() {
        val screen = open(1001, "艾尔登法环 BOSS 心得")
        screen.binding.bottomBar.collectionView.performClick()
        // The collect count shown goes from 1 to 2.
        await(step) { screen.binding.bottomBar.collectionView.text == "2" }
        assertTrue(kept(screen.viewModel.postId).isCollectionStat)
    }

    @Test
    fun followingTheAuthorIsKeptAndShown() {
        val screen = open(1001, "塞尔达投票")
        assertEquals("关注", screen.binding.followedView.text.toString())
        screen.binding.followedView.performClick()
        // The header follow button and the tools-bar follow button must both switch.
        await(step) { screen.binding.followedView.text.toString() == "已关注" && screen.binding.toolsFollowedView.text.toString() == "已关注" }
        assertTrue(kept(screen.viewModel.postId).isFollowStat)
    }

    @Test
    fun aVoteIsKeptAndShown() {
        val screen = open(1001, "塞尔达投票")
        shows(screen.binding.voteRecyclerView, "王国之泪")
        // Ticks the first option before submitting the vote.
        screen.binding.voteRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.check_view).performClick()
        screen.binding.voteSubmit.performClick()
        shows(screen.binding.voteRecyclerView, app.getString(R.string.post_vote_number_info))
        val vote = PostViewModel().also { it.attach(app) }.apply { loadVoteDetail(screen.viewModel.postId) }
        await(step) { vote.voteDetailLiveData.value != null }
        // Ticking position 0 stores the option id "0".
        assertEquals(listOf("0"), vote.voteDetailLiveData.value!!.selectedOptionIds)
    }

    @Test
    fun theShareSheetCopiesTheLinkAndReportsThePost() {
        val screen = open(1001, "艾尔登法环 BOSS 心得")
        // Position 0 of the first row copies the share text into the clipboard. It is compared
        // with buildShareText of the post the screen loaded.
        shareRow(screen, R.id.recycle_view1, 0)
        val post = screen.viewModel.recommendLiveData.value!!
        assertEquals(post.buildShareText(), (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        // Position 2 of the same row opens the report dialog.
        shareRow(screen, R.id.recycle_view1, 2)
        val report = ShadowDialog.getLatestDialog()
        report.findViewById<View>(R.id.dialog_report3_image).performClick() // the reason's word beside its box
        report.findViewById<EditText>(R.id.edit_view).setText("引战")
        report.findViewById<View>(R.id.publish_view).performClick()
        await(step) { !report.isShowing }
        // The server's answer, as text, must carry the reason tapped above, id 3.
        assertTrue(HttpClient.getInstance(app).submitSysFeedback().blockingFirst().toString().contains("sysReportInfoId=3"))
    }

    @Test
    fun theAuthorDeletesTheirPostFromTheShareSheet() {
        val screen = open(1001, "海拉鲁的日落")
        val id = screen.viewModel.postId
        // For the post's author, position 1 is delete. right_view in the dialog that follows
        // confirms it, and the post screen then finishes.
        shareRow(screen, R.id.recycle_view1, 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_view).performClick()
        await(step) { screen.isFinishing }
        val gone = PostViewModel().also { it.attach(app) }.apply { loadPost(id) }
        await(step) { gone.errorsLiveData.value != null }
    }

    /** My post, opened from the community's latest list and deleted there, leaves the footer below the list's rows inert. */
    @Test
    fun aPostDeletedFromTheLatestListLeavesTheFooterInert() {
        // The post is opened from the community tab's list instead of the home feed.
        val screen = open(1001, "海拉鲁的日落", R.id.community_view)
        val list = find(tabShown()) { (it as? RecyclerView)?.adapter is WorksAdapter } as RecyclerView
        // Scrolls far enough that the footer row is laid out before the post is deleted.
        list.scrollBy(0, 1000) // down to the footer
        shareRow(screen, R.id.recycle_view1, 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_view).performClick()
        await(step) { screen.isFinishing }
        settle()
        // The last laid-out child must be the footer. Tapping it after the deletion must not
        // throw.
        val footer = list.getChildAt(list.childCount - 1)
        assertTrue(list.getChildViewHolder(footer) is FooterContentHolder)
        footer.performClick()
    }

    @Test
    fun shareAsImageOpensItsPreview() {
        val screen = open(1003, "海拉鲁的日落")
        shareRow(screen, R.id.recycle_view2, 0)
        var next: android.content.Intent? = null
        // The preview is started from the post screen, so it is read from that activity's shadow.
        await(step) { next = shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(SharePostPreviewActivity::class.java.name, next!!.component!!.className)
        val preview = Robolectric.buildActivity(SharePostPreviewActivity::class.java, next).setup().get()
        settle()
        // The preview is built from the captured intent and must show the save label.
        assertTrue(texts(preview.window.decorView).contains(app.getString(R.string.share_save)))
    }
}
