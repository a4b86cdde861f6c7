/*
 * Shows a list of LabelComment items as cards, each combining a tag (images, name, follow button,
 * game types, participation count, platforms) with one user's comment (avatar, nickname, titles,
 * score, upvote state, time). Data enters through updateComments, and onBindViewHolder fills a
 * whole card from the item at that position. Upvote and follow taps go only to listener.
 * updateUpvoted and updateFollow change the stored item and notify with a string payload. The
 * payload overload of onBindViewHolder then redraws only the upvote or follow views instead of the
 * whole card.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.CommonUtil2
import app.util.DensityUtils
import app.util.ScreenMetrics
import app.util.click
import app.ResourceIds
import app.game.adapter.PlatformImageAdapter2
import app.game.adapter.ScoreImageAdapter
import app.game.adapter.TagGameAdapter

import cc.zenrirex.network.bean.LabelComment
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.personal.adapter.UserNameLevelAdapter
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.tendcloud.tenddata.TCAgent

import java.util.Calendar

import kotlin.math.roundToInt

class GameWallAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Callbacks for taps that the adapter reports but does not act on; commentPosition is the
     * position captured when the card was bound.
     */
    interface OnCommentActionListener {
        fun onCommentUpvote(commentPosition: Int, comment: LabelComment, upvoted: Boolean)
        fun onTagFollow(commentPosition: Int, tagId: String?)
    }

    /**
     * While null, upvote and follow taps do nothing.
     */
    var listener: OnCommentActionListener? = null

    /**
     * Holder whose two bind helpers serve both the full bind and the payload-only partial rebind.
     */
    class GameWallViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A null count is shown as formatCount(0), and a null upvoted flag gets the not-liked
         * icon.
         */
        fun bindUpvote(upvoteNum: Long?, upvoted: Boolean?) {
            itemView.apply {
                findViewById<TextView>(ResourceIds.tvUpvoteCount).text =
                    CommonUtil2.formatCount(upvoteNum ?: 0L)
                findViewById<AppCompatImageView>(ResourceIds.ivUpvote)
                    .setImageResource(if (upvoted == true) R.mipmap.icon_comment_liked else R.mipmap.icon_comment_like)
            }
        }

        /**
         * The follow button is hidden once the tag is followed and shown otherwise.
         */
        fun bindFollow(follow: Boolean) {
            itemView.findViewById<ImageView>(ResourceIds.ivFollow).visibility =
                if (follow) View.GONE else View.VISIBLE
        }
    }

    /**
     * Backing list; it changes only through updateComments, updateUpvoted and updateFollow.
     */
    private val comments = mutableListOf<LabelComment>()
    /**
     * A refresh replaces everything; otherwise the data is appended and only the new range is
     * announced. For example, 10 existing items plus 5 new gives an insertion at index 10 with
     * count 5, so earlier positions captured by click listeners stay valid.
     */
    fun updateComments(data: List<LabelComment>, isRefresh: Boolean) {
        if (isRefresh) {
            comments.clear()
            comments += data
            notifyDataSetChanged()
        } else {
            comments += data
            notifyItemRangeInserted(comments.size - data.size, data.size)
        }

    }

    override fun getItemCount(): Int = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_game_wall, parent, false)

        return GameWallViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is GameWallViewHolder) return
        holder.itemView.apply {

            val tag = comments[position]?.labelDTO

            // Uses backGroundUrl when it is non-null and non-empty, and otherwise falls back to
            // labelUrl.
            val imgPath =
                tag?.backGroundUrl.takeIf { !it.isNullOrEmpty() }
                    ?: tag?.labelUrl
            Glide.with(context)
                .load(imgPath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(ResourceIds.ivTagBackground))

            Glide.with(context)
                .load(tag?.labelUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<AppCompatImageView>(ResourceIds.ivTagIcon))

            findViewById<TextView>(ResourceIds.tvTagName).text = tag?.name

            holder.bindFollow(tag?.followStat == true)

            // Logs an analytics event and opens the tag detail screen. Its callback writes the
            // returned follow state back through updateFollow for this same position, then clears
            // the follow callback.
            setOnClickListener {
                TCAgent.onEvent(context, "安利墙", "", hashMapOf("类型" to "点击详情"))
                TagDetail2Activity.startWithIdCallback(context, comments[position].labelId) {
                    updateFollow(position, it)
                    TagDetail2Activity.setFollowCallback(null)
                }
            }

            // Passes on the tag id, which may be null, for the host to follow or unfollow.
            findViewById<ImageView>(ResourceIds.ivFollow).setOnClickListener {
                listener?.onTagFollow(position, comments[position]?.labelDTO?.id)
            }

            // A fresh layout manager and TagGameAdapter are created on every bind, and the third
            // argument to updateItems is passed as 3.
            findViewById<RecyclerView>(ResourceIds.rvGameTypes).apply {
                layoutManager = TagLayoutManager(context)
                adapter = TagGameAdapter(false).apply {
                    updateItems(tag?.gameTypeList ?: mutableListOf(), tag?.gameConfigList, 3)
                }
            }

            findViewById<TextView>(ResourceIds.tvParticipateCount).text =
                context.getString(
                    R.string.home_game_wall_count,
                    CommonUtil2.formatCount(tag?.participateCount ?: 0L)
                )

            findViewById<TextView>(ResourceIds.tvCommentContent).text =
                comments[position]?.commentContent

            Glide.with(context)
                .load(comments[position]?.userAvatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(ResourceIds.ivAvatar))

            findViewById<TextView>(ResourceIds.tvNickName).text =
                comments[position]?.nickName

            findViewById<ImageView>(ResourceIds.ivAvatar).click {
                PersonalActivity.launch(context, comments[position]?.userId)
            }

            //设置称号列表
            findViewById<RecyclerView>(ResourceIds.rvUserTitles).apply {
                // Scrolling is disabled in both directions, so the title row stays fixed inside
                // the horizontally scrolling card list.
                layoutManager =
                    object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                        override fun canScrollVertically() = false
                        override fun canScrollHorizontally() = false
                    }.apply {
                        setRecycleChildrenOnDetach(true)
                    }
                // The score is doubled before it is handed over: a score of 3 becomes 6, and a
                // null score becomes 0.
                adapter = UserNameLevelAdapter(
                    comments[position]?.achievements,
                    (comments[position]?.score ?: 0) * 2,
                    comments[position]?.userId
                )

            }

            val scoreImgAdapter = ScoreImageAdapter()
            findViewById<RecyclerView>(ResourceIds.rvScore).apply {
                adapter = scoreImgAdapter
            }
            // lv is doubled for the rating: 4.5f becomes 9f, and null becomes 0f.
            scoreImgAdapter.rating = (comments[position].lv ?: 0f) * 2


            holder.bindUpvote(comments[position]?.commendUpvoteCount, comments[position]?.commentUpvoted)

            // Asks for the opposite of the current state; a null flag counts as not upvoted, so
            // the first tap requests true.
            findViewById<AppCompatImageView>(ResourceIds.ivUpvote).setOnClickListener {
                listener?.onCommentUpvote(
                    position,
                    comments[position],
                    !(comments[position].commentUpvoted == true)
                )
            }

            // Removes the current year followed by a hyphen from the formatted time, so only
            // comments from other years keep a year prefix.
            findViewById<TextView>(ResourceIds.tvCommentTime).text =
                CommonUtil2.formatTime(comments[position].commentCreateTime ?: 0L)
                    .replace("${Calendar.getInstance().get(Calendar.YEAR)}-", "")

            findViewById<RecyclerView>(ResourceIds.rvPlatforms).apply {
                adapter = PlatformImageAdapter2().apply {
                    // Platform ids are deduplicated, and a missing config list yields an empty
                    // list.
                    updatePlatforms(comments[position].labelDTO?.gameConfigList?.map { it.gamePlatformId }?.toList()
                        ?.distinct() ?: mutableListOf(), true)
                }
            }

            // The card is 80% of the screen width: 1080 px gives 864 px. The end margin is 15 dp,
            // and only position 0 also gets an equal start margin, leaving space before the first
            // card.
            findViewById<MaterialCardView>(ResourceIds.cardGameWall).apply {
                val params =
                    layoutParams as RecyclerView.LayoutParams
                params.width = (ScreenMetrics.screenWidth * 0.8f).roundToInt()
                params.marginEnd = DensityUtils.intDipToPxRounded(15, context)
                if (position == 0) {
                    params.marginStart = params.marginEnd
                }
                layoutParams = params
            }

        }
    }

    /**
     * Only the first payload is checked. An empty or unrecognised payload falls through to super,
     * which runs the full two-argument bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && payloads[0] == "updateFollowTag") {
            if (holder is GameWallViewHolder) {
                holder.bindFollow(comments[position]?.labelDTO?.followStat == true)
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateCommentUpvoted") {
            if (holder is GameWallViewHolder) {
                holder.bindUpvote(comments[position]?.commendUpvoteCount, comments[position]?.commentUpvoted)
            }
        }
        else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Out-of-range positions are ignored. The count is updated on the client: null becomes 0 and
     * then 1 on upvote, and removing an upvote never drops below 0. The "updateCommentUpvoted"
     * payload then rebinds only the upvote views.
     */
    fun updateUpvoted(commentPosition: Int, upvoted: Boolean) {
        if (commentPosition in 0 until comments.size) {
            comments[commentPosition].commentUpvoted = upvoted
            var count = comments[commentPosition].commendUpvoteCount ?: 0L
            if (upvoted) {
                count++
            } else {
                if (count > 0) {
                    count--
                }
            }
            comments[commentPosition].commendUpvoteCount = count
            notifyItemChanged(commentPosition, "updateCommentUpvoted")
        }
    }

    /**
     * followStat changes only when labelDTO exists, but the "updateFollowTag" notification is sent
     * either way, and the redraw reads followStat again.
     */
    fun updateFollow(tagPosition: Int, follow: Boolean) {
        if (tagPosition in 0 until comments.size) {
            comments[tagPosition].labelDTO?.apply {
                followStat = follow
            }
            notifyItemChanged(tagPosition, "updateFollowTag")
        }
    }

}
