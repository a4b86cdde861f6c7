/*
 * Lets a logged-in user give an item, identified by the "id" extra, a score from 1 to 5 with text,
 * either by publishing a new comment or by editing one passed in as "gameComment". The score is
 * set from the extras in initData, changed by clicks in the adapter, shown by updateScoreViews and
 * sent doubled as the label fraction. If either request succeeds, a new GameComment holding the
 * score and text is returned with RESULT_OK and the screen closes. initViews must create
 * scoreAdapter and tagViewModel before initData uses them.
 */
package cc.zenrirex.redplay.ui.search

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.util.getViewModelWithActivity
import app.ui.binding.ScoreBinding
import app.game.adapter.ScoreAdapter
import app.login.helpers.requireLogin
import cc.zenrirex.network.bean.GameComment
import cc.zenrirex.network.request.TagCommentPublishRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.search.model.TagViewModel

class ScoreActivity : RxBindingCoreActivity<ScoreBinding>() {

    companion object {
        /**
         * A null or empty id does nothing after login. The "gameComment" extra is added only when
         * it is not null, and its presence switches the screen to edit mode.
         */
        fun startIntent(context: FragmentActivity, requestCode: Int, id: String?, gameComment: GameComment? = null, score: Int = 0) {
            requireLogin(context) {
                id?.takeIf { it.isNotEmpty() }?.let {
                    val intent = Intent(context, ScoreActivity::class.java)
                    intent.putExtra("id", it)
                    intent.putExtra("score", score)
                    gameComment?.let { gameComment ->
                        intent.putExtra("gameComment", gameComment)
                    }
                    context.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    /**
     * A value of 0 means no score has been chosen, and 1 to 5 index the text arrays at score - 1.
     */
    private var score: Int = 0
    private var gameComment: GameComment? = null
    /**
     * Holds the "id" extra, which is sent as the post id in both the publish and edit requests.
     */
    private var commentId: String = ""

    private val scoreTitles = intArrayOf(
            R.string.score1,
            R.string.score2,
            R.string.score3,
            R.string.score4,
            R.string.score5
    )

    private val scoreContents = intArrayOf(
            R.string.score1_content,
            R.string.score2_content,
            R.string.score3_content,
            R.string.score4_content,
            R.string.score5_content
    )

    private lateinit var tagViewModel: TagViewModel

    private lateinit var scoreAdapter: ScoreAdapter

    override fun createBinding(): ScoreBinding {
        return ScoreBinding.inflate(layoutInflater)
    }

    /**
     * A score of 0 keeps the current texts and only shows the disabled publish background, while a
     * score of 3 shows R.string.score3 and R.string.score3_content.
     */
    private fun updateScoreViews() {
        if (score >= 1) {
            binding.scoreContent.text = resources.getString(scoreTitles[score - 1])
            binding.scoreDescribe.text = resources.getString(scoreContents[score - 1])
        }
        binding.scorePublish.setBackgroundResource(if (score > 0) R.drawable.bg_publish else R.drawable.bg_publish_disable)
    }

    override fun initData() {
        commentId = intent.getStringExtra("id") ?: ""
        val hasExtra = intent.hasExtra("gameComment")
        // An existing comment takes priority over the "score" extra. startIntent always adds
        // "score", so the second branch runs whenever no comment was passed.
        if (hasExtra && intent.getSerializableExtra("gameComment") != null) {
            gameComment = intent.getSerializableExtra("gameComment") as GameComment
            score = gameComment?.labelCommentLv ?: 0
            binding.contentView.setText(gameComment?.commentContent)
            scoreAdapter.setScore(score)
            scoreAdapter.notifyDataSetChanged()
        } else if (intent.hasExtra("score")) {
            // The extra is treated as a zero-based position, so the default 0 from startIntent
            // becomes score 1 and a passed 2 becomes 3.
            score = intent.getIntExtra("score", -1) + 1
            scoreAdapter.setScore(score)
            scoreAdapter.notifyDataSetChanged()
        }
        updateScoreViews()
    }

    override fun initViews() {
        updateStatusBarHeight(binding.toolBar)

        binding.backView.setOnClickListener {
            finish()
        }

        tagViewModel = ViewModelProvider(this).getViewModelWithActivity(TagViewModel::class.java, this)

        // At this point score is still 0, and initData later applies the real value through
        // setScore.
        scoreAdapter = ScoreAdapter(this, true, score)
        binding.scoreView.adapter = scoreAdapter
        scoreAdapter.setOnItemClickListener {
            // The click gives a zero-based position, so position 4 becomes score 5.
            score = it + 1
            updateScoreViews()
        }

        binding.scorePublish.setOnClickListener {
            if (gameComment == null) {
                val tagCommentPublishRequest = TagCommentPublishRequest()
                tagCommentPublishRequest.setCommentContent(binding.contentView.text?.toString() ?: "")
                // The server receives double the score, so 4 stars is sent as "8".
                tagCommentPublishRequest.setLabelFraction((score * 2).toString())
                tagCommentPublishRequest.setPostId(commentId)
                // The callback's commentId is the new comment's id and hides the field of the same
                // name, which held the post id.
                tagViewModel.publishComment(tagCommentPublishRequest, { commentId ->
                    showToast(R.string.comment_publish_success)

                    val intent = Intent()
                    val newGameComment = GameComment()
                    newGameComment.commentId = commentId
                    newGameComment.labelCommentLv = score
                    newGameComment.commentContent = binding.contentView.text?.toString() ?: ""
                    intent.putExtra("gameComment", newGameComment)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                })
            } else {
                // The arguments are passed in this order: text, existing comment id, doubled
                // score, post id, then the success callback.
                tagViewModel.editLabelComment(
                    binding.contentView.text?.toString() ?: "",
                    gameComment?.commentId ?: "",
                    (score * 2).toString(),
                    commentId,
                    {
                        showToast(R.string.comment_publish_success)

                        val intent = Intent()
                        val newGameComment = GameComment()
                        // The existing comment id is kept so the caller can match the edited
                        // comment.
                        newGameComment.commentId = gameComment?.commentId ?: ""
                        newGameComment.labelCommentLv = score
                        newGameComment.commentContent = binding.contentView.text?.toString() ?: ""
                        intent.putExtra("gameComment", newGameComment)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                )
            }
        }
    }
}
