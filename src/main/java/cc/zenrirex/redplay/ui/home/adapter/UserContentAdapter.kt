/*
 * Shows a mixed feed in a RecyclerView: an optional tag header row, then post rows, then
 * recommended-user rows, then one trailing row. The trailing row is a footer, or an empty-state
 * row when all three lists are empty. The adapter keeps tagList, postList and userList.
 * getItemViewType and toDataPosition turn an adapter position into an index in those lists, and
 * every bind and click handler goes through toDataPosition. Like, collect, comment and follow
 * changes change the list entry in place and redraw only that row with a string payload, which the
 * payload-aware onBindViewHolder handles. Removing a post renumbers all rows with
 * "updatePosition", because click handlers keep the position they were bound with.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.community.adapter.TagHistoryAdapter
import app.achievement.adapter.UserTitleAdapter
import app.home.adapter.ImageSizeAdapter
import app.home.adapter.PostRecommendAdapter
import app.ui.holder.FooterContentHolder
import app.ui.holder.EmptyContent2Holder
import app.userlevel.UserLevelManager
import app.userlevel.ViewHelper
import app.util.CommonUtil2
import app.util.ToastUtil
import app.util.click

import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.UserRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareDialog
import cc.zenrirex.redplay.share.ShareForTalkDialog
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.EditorActivity
import cc.zenrirex.redplay.ui.publish.PublishActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity
import cc.zenrirex.redplay.view.CommentDialog
import cc.zenrirex.redplay.view.EmptyControlVideo
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2
import cc.zenrirex.redplay.view.Tag2View

import com.google.android.material.card.MaterialCardView
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar

import kotlin.math.max

/**
 * The activity is held through a WeakReference, so each handler reads it again at click time.
 * playTag goes to every video player's option builder together with the row position.
 * showShareButton decides whether each post row shows its share icon.
 */
class UserContentAdapter(
    private val activityRef: WeakReference<FragmentActivity>,
    private val playTag: String,
    private val autoPlay: Boolean = false,
    private val showShareButton: Boolean = true,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Applied as the bottom padding of the footer row's text view when the footer is bound; it
     * starts at 0.
     */
    private var headerPadding = 0
    /**
     * Posts fill the rows after the optional header. Their indices match adapter positions minus
     * the header offset.
     */
    private val postList = mutableListOf<PostRecommend>()
    /**
     * Users fill the rows after all posts and before the trailing row. Each entry is mutated in
     * place when its follow state changes.
     */
    private val userList = mutableListOf<UserRecommend>()
    /**
     * Any non-empty tagList gives exactly one header row at position 0, whatever its size. The
     * list is handed whole to the header's tag adapter.
     */
    private val tagList = mutableListOf<Tag>()
    /**
     * Shared by all rows for the life of the adapter. Once the mobile-network toast has shown,
     * tapping any other video cover only starts playback.
     */
    private var mobileTipShown = false

    /**
     * Receives like, collect, follow and header clicks. When it is null those taps do nothing,
     * because every call goes through a safe call.
     */
    private var listener: ItemListener? = null
    fun setListener(listener: ItemListener?) {
        this.listener = listener
    }

    /**
     * Each callback gets the adapter position captured at bind time, which is the form that
     * updateLike, updateCollection and updateFollow take back. onHeaderClick has an empty default,
     * so implementers may leave it out.
     */
    interface ItemListener {
        fun onLikeClick(position: Int, recommend: PostRecommend)
        fun onCollectClick(position: Int, recommend: PostRecommend)
        fun onFollowClick(position: Int, recommend: UserRecommend)
        fun onHeaderClick() {}
    }

    /**
     * j1 and position are captured when the row is bound. This is why rows are rebound with
     * "updatePosition" after any removal: otherwise a later tap would act on the wrong entry.
     */
    fun bindShareClick(position: Int, viewHolder: ViewHolder) {
        val j1 = toDataPosition(position)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            if (activityRef.get() == null) {
                return@setOnClickListener
            }
            // Talk posts get ShareForTalkDialog. All other posts go through
            // ShareDialog.requestStoragePermission, which also offers an edit action.
            if (postList[j1].isShuoshuo) {
                val activity = activityRef.get()!!
                ShareForTalkDialog.show(ShareForTalkDialog.Builder(activity)
                    .setRecommend(postList[j1])
                    .setUid(postList[j1].uid)
                    .setDeleteSuccess {
                        // The delete callback removes the captured index. While posts remain, it
                        // animates the removal and renumbers every row. When none remain, it does
                        // a full refresh, because the rows may fall back to the single empty-state
                        // row.
                        postList.removeAt(j1)
                        if (postList.isNotEmpty()) {
                            notifyItemRemoved(position)
                            // A partial rebind is used here. The "updatePosition" payload only
                            // rewires click handlers with the new positions, so no row is redrawn.
                            notifyItemRangeChanged(0, itemCount, "updatePosition")
                        } else {
                            notifyDataSetChanged()
                        }
                    }
                    .setShareClick {

                    })
            } else {
                val activity = activityRef.get()!!
                ShareDialog.requestStoragePermission(ShareDialog.Builder(activity)
                    .setRecommend(postList[j1])
                    .setUid(postList[j1].uid)
                    .setOnDeleteSuccess {
                        postList.removeAt(j1)
                        if (postList.isNotEmpty()) {
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(0, itemCount, "updatePosition")
                        } else {
                            notifyDataSetChanged()
                        }
                    }
                    .setOnShareClick {

                    }
                    .setOnEditClick {
                        val activity = activityRef.get() ?: return@setOnEditClick
                        // The adapter position goes to the editor, so that the result can later be
                        // matched to this row.
                        PublishActivity.startEdit(activity, postList[j1], position)
                    }) {

                }
            }
        }
    }

    /**
     * Only the last row is rebound. That row is the footer when data exists. When all lists are
     * empty it is the empty-state row, and that holder type ignores the padding.
     */
    fun setHeaderPadding(padding: Int) {
        headerPadding = padding
        notifyItemChanged(itemCount - 1)
    }

    /**
     * Flips the collected flag and adjusts the count by one, never below zero. For example,
     * collecting at 4 gives 5, and un-collecting at 0 stays 0. A position whose mapped index falls
     * outside postList is ignored.
     */
    fun updateCollection(position: Int, collect: Boolean) {
        val j1 = toDataPosition(position)
        if (j1 >= 0 && j1 < postList.size) {
            postList[j1].isCollectionStat = collect
            postList[j1].collections =
                if (collect) (postList[j1].collections + 1) else (max(postList[j1].collections - 1, 0L))
            // The payload makes the payload-aware bind refresh only the collection text and icon
            // and rebind the clicks.
            notifyItemChanged(position, "updateCollection")
        }
    }

    /**
     * When the user has no userDataDTO, the follow flag is not stored, but the row is still asked
     * to redraw its follow button.
     */
    fun updateFollow(position: Int, follow: Boolean) {
        val j1 = toDataPosition(position)
        if (j1 >= 0 && j1 < userList.size) {
            userList[j1].userDataDTO?.followed = follow
            notifyItemChanged(position, "updateFollow")
        }
    }

    /**
     * Works like updateCollection but on the like count. For example, liking at 5 gives 6, and
     * unliking at 0 stays 0 through the max with 0L.
     */
    fun updateLike(position: Int, like: Boolean) {
        val j1 = toDataPosition(position)
        if (j1 >= 0 && j1 < postList.size) {
            postList[j1].isFabulousStat = like
            postList[j1].fabulous =
                if (like) (postList[j1].fabulous + 1) else (max(postList[j1].fabulous - 1, 0L))
            notifyItemChanged(position, "updateLike")
        }
    }

    /**
     * With isRefresh set, the posts are replaced and the users are cleared. Otherwise the posts
     * are appended. Either way, tagList is left unchanged.
     */
    fun setData(list: List<PostRecommend>, isRefresh: Boolean) {
        if (isRefresh) {
            // The old row count is read before clearing, so that the change range covers rows that
            // were there before.
            val i2 = itemCount
            postList.clear()
            postList.addAll(list)
            userList.clear()
            // With no header, a full refresh is simplest. With a header, the header row at
            // position 0 is left out of the change range.
            if (tagList.isEmpty()) {
                notifyDataSetChanged()
            } else {
                val p = if (tagList.isNotEmpty()) 1 else 0
                // For example, with 12 old rows and 5 new posts, 12 rows starting at position 1
                // are marked changed.
                notifyItemRangeChanged(p, max(i2, list.size))
            }
        } else {
            // Appended posts go in right after the existing posts: after the one header row when
            // tags exist, before the user rows and the trailing row.
            val i2 =
                postList.size + (if (tagList.isNotEmpty()) 1 else 0)
            postList.addAll(list)
            // For example, with tags and 10 existing posts, 4 new posts are announced as inserted
            // at positions 11 to 14.
            notifyItemRangeInserted(i2, list.size)
        }
    }

    /**
     * Adds one trailing row and one header row when there are tags. For example, tags plus 10
     * posts and 2 users give 1 + 1 + 10 + 2 = 14. With nothing loaded, the count is 1, for the
     * empty-state row.
     */
    override fun getItemCount(): Int {
        return if (tagList.isNotEmpty() || postList.isNotEmpty() || userList.isNotEmpty()) {
            val z = if (tagList.isNotEmpty()) 1 else 0
            1 + z + postList.size + userList.size
        } else {
            1
        }
    }

    /**
     * Types are 0 for a post, 1 for the tag header, 2 for a user, 3 for the empty state and 4 for
     * the footer. The header check runs first, then the empty check, then the footer check, and
     * only then is the header offset removed. For the 14-row example: position 0 is 1, positions 1
     * to 10 are 0, positions 11 and 12 are 2, and position 13 is 4.
     */
    override fun getItemViewType(position: Int): Int {
        var position = position
        if (tagList.isNotEmpty() && position == 0) {
            return 1
        }
        if (tagList.isEmpty() && postList.isEmpty() && userList.isEmpty()) {
            return 3
        }
        if (position == itemCount - 1) return 4
        if (tagList.isNotEmpty()) {
            position -= 1
        }
        val firstUserIndex: Int = postList.size
        if (position in 0..<firstUserIndex) {
            return 0
        }
        val followingStartIndex: Int = userList.size
        position -= postList.size
        if (position in 0..<followingStartIndex) {
            return 2
        }
        // A position past both lists falls back to the post layout.
        return 0
    }

    /**
     * Puts any size into one of three ratio strings for the video card: wider gives "16:9", taller
     * gives "3:4" and equal gives "1:1". For example, "1920" by "1080" gives "16:9". Null, empty
     * or zero sizes give "". Text that is not numeric makes Integer.parseInt throw
     * NumberFormatException.
     */
    fun computeRatio(w: String?, h: String?): String {
        if (w.isNullOrEmpty() || h.isNullOrEmpty()) {
            return ""
        }
        val width = Integer.parseInt(w)
        val height = Integer.parseInt(h)
        if (width == 0 || height == 0) {
            return ""
        }
        return if (width > height) {
            "16:9"
        } else if (width < height) {
            "3:4"
        } else {
            "1:1"
        }
    }

    /**
     * Counts list entries, not rows. Three tags, 10 posts and 2 users give 15, while getItemCount
     * gives 14 for the same data.
     */
    fun getDataCount(): Int {
        return tagList.size + postList.size + userList.size
    }

    // Maps an adapter position to an index in postList or userList; header and footer keep their position
    fun toDataPosition(position: Int): Int {
        // For example, with tags, 10 posts and 2 users: position 0 returns 0, position 5 maps to
        // postList[4], position 12 maps to userList[1], and the footer at 13 returns 13. Callers
        // must know the row type to tell which list the result indexes.
        if (tagList.isNotEmpty() && position == 0) return position
        if (position == itemCount - 1) return position
        val firstUser: Int = postList.size
        val followStart: Int = userList.size
        val p = if (tagList.isNotEmpty()) position - 1 else position
        if (p in 0..<firstUser) {
            return p
        }
        val p2 = p - postList.size
        if (p2 in 0..<followStart) {
            return p2
        }
        // Only positions outside both ranges reach this line, and they are returned unchanged.
        return position
    }

    /**
     * The dialog's count listener writes the new comment total into the captured post. The
     * completion lambda then redraws the row with "updateComments", so the payload bind reads the
     * updated count.
     */
    fun bindCommentClick(position: Int, viewHolder: ViewHolder) {
        val j1 = toDataPosition(position)
        viewHolder.itemView.findViewById<TextView>(R.id.tv_comment).setOnClickListener {
            if (activityRef.get() == null) {
                return@setOnClickListener
            }
            val activity = activityRef.get()!!
            CommentDialog.show(CommentDialog.Builder(activity)
                .setRecommend(postList[j1])
                .setCountListener {
                    postList[j1].comments = it
                }) {
                notifyItemChanged(position, "updateComments")
            }
        }
    }

    /**
     * The avatar and the whole row both open the user's profile. When a follow result comes back,
     * the row is redrawn and the static stop callback is unregistered by passing null.
     */
    fun bindUserClick(position: Int, viewHolder: UserViewHolder) {
        val j1 = toDataPosition(position)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            PersonalActivity.launch(viewHolder.itemView.context,
                userList[j1]?.id?.toString()
            ) { follow ->
                updateFollow(position, follow)
                PersonalActivity.updateStopCallback(null)
            }
        }
        viewHolder.itemView.setOnClickListener {
            PersonalActivity.launch(viewHolder.itemView.context,
                userList[j1].id?.toString()
            ) { follow ->
                updateFollow(position, follow)
                PersonalActivity.updateStopCallback(null)
            }
        }
    }

    /**
     * Full bind. The index is computed once, and the branch is chosen by holder class rather than
     * by view type.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val j1 = toDataPosition(position)
        if (holder is ViewHolder) {
            holder.itemView.findViewById<ImageView>(R.id.iv_share).visibility =
                if (showShareButton) View.VISIBLE else View.GONE
            // The static GSYVideoType show type is set again on every post bind.
            GSYVideoType.setShowType(4)
            Glide.with(holder.itemView.context)
                .load(postList[j1].userAvatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(holder.itemView.findViewById(R.id.iv_avatar))
            holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = postList[j1].nickName
            // The draft check comes first. So a draft video or draft talk is labelled as a draft,
            // and only non-drafts are told apart as talk, video or article.
            val timestamp = when {
                postList[j1].isDraft -> R.string.user_content_time_draft
                postList[j1].shuoshuo == "1" -> R.string.user_content_time_talk
                postList[j1].hasVideo() -> R.string.user_content_time_video
                else -> R.string.user_content_time_article
            }
            // Wherever the current year followed by "-" appears in the formatted time, it is
            // removed, so entries from this year show a shorter time.
            holder.itemView.findViewById<TextView>(R.id.tv_time).text =
                holder.itemView.context.getString(
                    timestamp,
                    CommonUtil2.formatTime(postList[j1].releaseTime)
                        .replace("${Calendar.getInstance().get(Calendar.YEAR)}-", "")
                )
            val title = postList[j1].postTitle
            // The title view is hidden when the title is null or empty. Its text is still set
            // through buildSecretPrefixText, which also receives secretFile.
            holder.itemView.findViewById<TextView>(R.id.tv_title).visibility =
                if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = ViewHelper.INSTANCE.buildSecretPrefixText(holder.itemView.context, postList[j1].postTitle, postList[j1].secretFile)
            var pic: String? = ""
            var coverUrl: String? = ""
            // The first attached file with a non-empty videoUrl makes this a video post. Its URL
            // feeds the player, and the cover comes from resolveCoverUrl for that file.
            val firstVideo = postList[j1].pubLishFiles?.firstOrNull { !it.videoUrl.isNullOrEmpty() }
            if (firstVideo != null) {
                pic = firstVideo.videoUrl!!
                coverUrl = postList[j1].resolveCoverUrl(firstVideo)
            }
            if (firstVideo != null) {
                // 视频帖
                holder.itemView.findViewById<MaterialCardView>(R.id.card_video).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                holder.itemView.findViewById<RecyclerView>(R.id.rv_images).visibility =
                    View.GONE
                // The row position is given to the player as its play position, next to playTag.
                com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder().setUrl(pic).setPlayTag(playTag)
                    .setPlayPosition(position)
                    .setRotateViewAuto(true)
                    .setCacheWithPlay(true)
                    .build(holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player))
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).setAutoFullWithSize(false)
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).setNeedAutoAdaptation(true)
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).setShowFullAnimation(true)
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).setAutoFullWithSize(true)
                // In ConstraintLayout, a dimension ratio prefixed with "h," makes the card's
                // height follow its width.
                val layoutParams = holder.itemView.findViewById<MaterialCardView>(R.id.card_video).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio =
                    "h,${computeRatio(firstVideo.videoWidth, firstVideo.videoHeight)}"
                // Portrait and square videos take two thirds of the width and landscape videos
                // take all of it. Missing or empty sizes count as 0, so a video with no size gets
                // two thirds.
                layoutParams.matchConstraintPercentWidth =
                    if ((firstVideo.videoWidth?.toIntOrNull() ?: 0) <= (firstVideo.videoHeight?.toIntOrNull()
                            ?: 0)
                    ) 2.0f / 3.0f else 1.0f
                holder.itemView.findViewById<MaterialCardView>(R.id.card_video).layoutParams =
                    layoutParams
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                    .setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->

                    }
                // Only state 2 hides the cover and the play icon. Every other state, 6 included,
                // leaves them visible, because the later assignment runs for all states.
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                    .setGSYStateUiListener { stateCur ->
                        if (stateCur == 6) {
                            holder.itemView.findViewById<ImageView>(R.id.iv_video_cover).visibility = View.VISIBLE
                            holder.itemView.findViewById<ImageView>(R.id.iv_video_play).visibility = View.VISIBLE
                        }
                        val v = if (stateCur == 2) View.GONE else View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.iv_video_cover).visibility = v
                        holder.itemView.findViewById<ImageView>(R.id.iv_video_play).visibility = v
                    }
                Glide.with(holder.itemView.context)
                    .load(coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById(R.id.iv_video_cover))
                // Tapping the cover shows the mobile-network tip once per adapter, when a mobile
                // connection is detected, and then starts playback.
                holder.itemView.findViewById<ImageView>(R.id.iv_video_cover).setOnClickListener {
                    if (!mobileTipShown && CommonUtil2.isMobileConnected(holder.itemView.context)) {
                        ToastUtil.instance.showToastText(holder.itemView.context, holder.itemView.context.resources.getString(
                            R.string.mobile_network_tip))
                        mobileTipShown = true
                    }
                    holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).startPlayLogic()
                }
                // Taps on the player act by its current state: 2 pauses, 6 pauses and then
                // restarts from the beginning of the play logic, and any other state resumes.
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).singleClick = {
                    when (holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).currentState) {
                        2 -> {
                            holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).onVideoPause()
                        }
                        6 -> {
                            holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).onVideoPause()
                            holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).startPlayLogic()
                        }
                        else -> {
                            holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).onVideoResume()
                        }
                    }
                }
            } else {
                // 图文，或者纯文本
                holder.itemView.findViewById<TextView>(R.id.tv_content).text = postList[j1].plainContent
                holder.itemView.findViewById<MaterialCardView>(R.id.card_video).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                holder.itemView.findViewById<RecyclerView>(R.id.rv_images).visibility =
                    View.VISIBLE
                // Talk posts build ImageSizeAdapter with false and pass every image to it. Other
                // posts build it with true.
                val isTalk = postList[j1].shuoshuo == "1"
                val sizeAdapter = ImageSizeAdapter(!isTalk)
                holder.itemView.findViewById<RecyclerView>(R.id.rv_images).adapter = sizeAdapter
                // A missing pictureUrl becomes "", and duplicates are then removed. For example,
                // [a, null, a, null] becomes [a, ""]. A null file list becomes an empty list.
                val imagesUrl =  postList[j1]?.pubLishFiles?.map {
                    it.pictureUrl ?: ""
                }?.distinct() ?: ArrayList()
                if (postList[j1].shuoshuo != "1") {
                    // For example, 5 images pass the first 3 along with the total of 5. Exactly 3
                    // or fewer images pass the whole list.
                    sizeAdapter.setUrlsWithCount(if (imagesUrl.size > 3) imagesUrl.subList(0, 3) else imagesUrl, imagesUrl.size)
                } else {
                    sizeAdapter.addUrls(imagesUrl, true)
                }
            }
            val recommend = postList[j1]
            // A tag whose isTopic is 1 opens the topic page. Any other value, null included, opens
            // the tag detail page.
            val tags = recommend?.collectTags(false)
            holder.itemView.findViewById<Tag2View>(R.id.tag_view).setTags(tags)
            holder.itemView.findViewById<Tag2View>(R.id.tag_view).setClick {
                if (it.getIsTopic() != null && it.getIsTopic() == 1) {
                    TopicDetailActivity.start(holder.itemView.context, it.id)
                } else {
                    TagDetail2Activity.startWithTag(holder.itemView.context, it)
                }
            }
            val titleAdapter = UserTitleAdapter()
            titleAdapter.buildPostTitles(postList[j1], true)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_titles).adapter = titleAdapter
            // The same helpers are reused by the payload binds, so a full bind and a partial bind
            // leave identical counts and click wiring.
            holder.updateLikeView(postList[j1])
            holder.updateCollectionView(postList[j1])
            holder.updateCommentView(postList[j1])
            holder.bindClicks(position, postList[j1], listener)
            bindShareClick(position, holder)
            // This must run after rv_images got its adapter above, because bindItemClick forwards
            // image taps only when that adapter is an ImageSizeAdapter.
            bindItemClick(position, holder)
            bindCommentClick(position, holder)
            // A null score counts as 0. When there are no achievements, an empty string is loaded
            // into the achievement icon.
            GlobalScope.launch(Dispatchers.Main) {
                Glide.with(holder.itemView.context)
                    .load(UserLevelManager.instance.getLevelIconRes(holder.itemView.context, postList[j1].score ?: 0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById(R.id.iv_level))
                Glide.with(holder.itemView.context)
                    .load(postList[j1]?.achievements?.takeIf { !it.isNullOrEmpty() }?.get(0)?.achievementIcon ?: "")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById(R.id.iv_achievement))
            }
        } else if (holder is HeaderViewHolder) {
            // A new TagHistoryAdapter is built on every bind and filled with the whole tagList.
            // The "more" text forwards to onHeaderClick.
            val tagAdapter = TagHistoryAdapter(holder.itemView.context)
            holder.itemView.findViewById<RecyclerViewAtViewPager2>(R.id.rv_tags).adapter = tagAdapter
            holder.itemView.findViewById<TextView>(R.id.tv_more).setOnClickListener {
                listener?.onHeaderClick()
            }
            tagAdapter.updateTags(tagList, true)
        } else if (holder is UserViewHolder) {
            val user = userList[j1]
            // Only the first user row shows the recommendation title and description, so that
            // heading appears once, above the user block.
            if (j1 == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_recommend_title).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_recommend_desc).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_recommend_title).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_recommend_desc).visibility = View.GONE
            }
            Glide.with(holder.itemView.context)
                .load(user.avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(holder.itemView.findViewById(R.id.iv_avatar))
            holder.itemView.findViewById<TextView>(R.id.tv_user_nickname).text = userList[j1].nickName
            // The post count and fan count, with their labels, show only when above zero. A null
            // count counts as 0.
            if ((user.postCount ?: 0L) > 0L) {
                holder.itemView.findViewById<TextView>(R.id.tv_post_count).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_post_count_label).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_post_count).text =
                    CommonUtil2.formatCount(user.postCount ?: 0L)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_post_count).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_post_count_label).visibility = View.GONE
            }
            if ((user.userDataDTO?.fansCount ?: 0L) > 0L) {
                holder.itemView.findViewById<TextView>(R.id.tv_fans_label).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_fans_count).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_fans_count).text =
                    CommonUtil2.formatCount(user.userDataDTO?.fansCount ?: 0L)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_fans_label).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_fans_count).visibility = View.GONE
            }
            holder.bindFollowListener(position, user, listener)
            holder.updateFollowState(user)
            val recentAdapter = PostRecommendAdapter(holder.itemView.context)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_recent_posts).adapter = recentAdapter
            // At most the first 3 recent posts are shown. For example, 5 show 3, 2 show both, and
            // null shows an empty list.
            recentAdapter.setRecommends(
                if ((user.recentPosts?.size ?: 0) >= 3) user.recentPosts!!.subList(0, 3)
                else user.recentPosts ?: ArrayList(), true
            )
            // Tapping a recent post opens this user's profile, not the post, with the same follow
            // callback as a tap on the row.
            recentAdapter.setOnActionListener {
                PersonalActivity.launch(holder.itemView.context,
                    user.id?.toString()
                ) { follow ->
                    updateFollow(position, follow)
                    PersonalActivity.updateStopCallback(null)
                }
            }
            bindUserClick(position, holder)
            // A null score counts as 0. No achievements loads "" into the user's achievement icon.
            GlobalScope.launch(Dispatchers.Main) {
                Glide.with(holder.itemView.context)
                    .load(
                        UserLevelManager.instance.getLevelIconRes(
                            holder.itemView.context,
                            userList[j1].score ?: 0
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById(R.id.iv_user_level))
                Glide.with(holder.itemView.context)
                    .load(
                        if (userList[j1].achievements.isNullOrEmpty()) ""
                        else userList[j1].achievements?.get(0)?.achievementIcon
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById(R.id.iv_user_achievement))
            }
        } else if (holder is FooterContentHolder) {
            // Left, top and right padding are kept. Only the bottom padding takes headerPadding.
            holder.binding.textView.setPadding(holder.binding.textView.paddingLeft, holder.binding.textView.paddingTop, holder.binding.textView.paddingRight, headerPadding)
        }
    }

    /**
     * Only the first payload is read. RecyclerView can merge several payloads into this list, and
     * any that follow are ignored. An empty list or an unknown first payload falls through to
     * super, which runs the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val j1 = toDataPosition(position)
        // Starts the row's player directly, without rebinding anything else.
        if (payloads.isNotEmpty() && payloads[0] == "startAfterPrepared") {
            holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).startPlayLogic()
        } else if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
            if (holder is ViewHolder) {
                holder.bindClicks(position, postList[j1], listener)
                bindShareClick(position, holder)
                bindItemClick(position, holder)
                bindCommentClick(position, holder)
            } else if (holder is UserViewHolder) {
                holder.bindFollowListener(position, userList[j1], listener)
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateLike") {
            if (holder is ViewHolder) {
                holder.bindClicks(position, postList[j1], listener)
                holder.updateLikeView(postList[j1])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateCollection") {
            if (holder is ViewHolder) {
                holder.bindClicks(position, postList[j1], listener)
                holder.updateCollectionView(postList[j1])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateComments") {
            if (holder is ViewHolder) {
                holder.bindClicks(position, postList[j1], listener)
                holder.updateCommentView(postList[j1])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateFollow") {
            if (holder is UserViewHolder) {
                holder.updateFollowState(userList[j1])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateClick") {
            if (holder is ViewHolder) {
                holder.updateLikeView(postList[j1])
                holder.updateCommentView(postList[j1])
                holder.updateCollectionView(postList[j1])
                holder.bindClicks(position, postList[j1], listener)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Maps the types from getItemViewType to layouts. Any other type falls back to the post
     * layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_user_content, parent, false)
                viewHolder = ViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_user_content_header, parent, false)
                viewHolder = HeaderViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_user_content_user, parent, false)
                viewHolder = UserViewHolder(view)
            }

            3 -> {
                viewHolder = EmptyContent2Holder.create(parent)
            }
            4 -> {
                viewHolder = FooterContentHolder.create(parent)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_user_content, parent, false)
                viewHolder = ViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * One listener serves both the whole row and each image tap. It routes drafts to an editor,
     * video posts to the video page, talk posts to the talk page and the rest to the text page.
     */
    fun bindItemClick(position: Int, holder: ViewHolder) {
        val j1 = toDataPosition(position)
        val listener = View.OnClickListener {
            // Drafts are checked first. A publishPostBean type of 1 opens EditorActivity, and any
            // other type opens PublishActivity. Both get the activity even when it is null.
            if (postList[j1].isDraft) {
                if (postList[j1].publishPostBean?.type == 1) {
                    EditorActivity.startWithDraft(
                        activityRef.get(),
                        postList[j1].publishPostBean
                    )
                } else {
                    PublishActivity.startWithDraft(
                        activityRef.get(),
                        postList[j1].publishPostBean
                    )
                }
            } else if (postList[j1].hasVideo()) {
                if (activityRef.get() == null) {
                    return@OnClickListener
                }
                PostVideoActivity.startWithPost(
                    activityRef.get()!!,
                    postList[j1]
                ) { recommend, isRemove ->
                    if (isRemove) {
                        // When the detail page reports a removal, the captured index is dropped
                        // and every row is renumbered. A returned replacement overwrites the entry
                        // and redraws with "updateClick". After either, the static listener is
                        // unregistered.
                        postList.removeAt(j1)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(0, itemCount, "updatePosition")
                    } else if (recommend != null) {
                        postList[j1] = recommend
                        notifyItemChanged(position, "updateClick")
                    }
                    PostVideoActivity.registerUpdateListener(null)
                }
            } else {
                if (activityRef.get() == null) {
                    return@OnClickListener
                }
                if (postList[j1].shuoshuo == "1") {
                    TalkActivity.start(
                        activityRef.get()!!,
                        postList[j1]
                    ) { recommend, isRemove ->
                        if (isRemove) {
                            postList.removeAt(j1)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(0, itemCount, "updatePosition")
                        } else if (recommend != null) {
                            postList[j1] = recommend
                            notifyItemChanged(position, "updateClick")
                        }
                        TalkActivity.setResultCallback(null)
                    }
                } else {
                    PostTextActivity.start(
                        activityRef.get()!!,
                        postList[j1]
                    ) { recommend, isRemove ->
                        if (isRemove) {
                            postList.removeAt(j1)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(0, itemCount, "updatePosition")
                        } else if (recommend != null) {
                            postList[j1] = recommend
                            notifyItemChanged(position, "updateClick")
                        }
                        PostTextActivity.setResultCallback(null)
                    }
                }
            }
        }
        holder.itemView.setOnClickListener(listener)
        // The image grid's adapter was set earlier in the same bind. A video row's holder can
        // still carry one from an earlier bind as an image row.
        val adapter = holder.itemView.findViewById<RecyclerView>(R.id.rv_images).adapter
        if (adapter is ImageSizeAdapter) {
            adapter.setOnItemClickListener { view, _ ->
                listener.onClick(view)
            }
        }
    }

    /**
     * Has no members. The header is wired entirely in onBindViewHolder.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * With a null user, no listener is set, so any listener from an earlier bind of this
         * holder stays.
         */
        fun bindFollowListener(
            position: Int,
            recommend: UserRecommend?,
            listener: ItemListener?,
        ) {
            if (recommend == null) return
            itemView.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
                listener?.onFollowClick(position, recommend)
            }
        }

        /**
         * A followed flag that is null counts as not followed. The two branches swap text,
         * background and text colour together.
         */
        fun updateFollowState(recommend: UserRecommend?) {
            if (recommend == null) return
            if (recommend.userDataDTO?.followed == true) {
                itemView.findViewById<TextView>(R.id.tv_follow).text =
                    itemView.context.resources.getString(R.string.followed_item)
                itemView.findViewById<TextView>(R.id.tv_follow).background =
                    AppCompatResources.getDrawable(
                        itemView.context,
                        R.drawable.bg_tag_followed
                    )
                itemView.findViewById<TextView>(R.id.tv_follow)
                    .setTextColor(
                        AppCompatResources.getColorStateList(
                            itemView.context,
                            R.color.brightRed
                        )
                    )
            } else {
                itemView.findViewById<TextView>(R.id.tv_follow).text =
                    itemView.context.resources.getString(R.string.followed_item_add)
                itemView.findViewById<TextView>(R.id.tv_follow).background =
                    AppCompatResources.getDrawable(
                        itemView.context,
                        R.drawable.bg_tag_follow
                    )
                itemView.findViewById<TextView>(R.id.tv_follow)
                    .setTextColor(
                        AppCompatResources.getColorStateList(
                            itemView.context,
                            R.color.white
                        )
                    )
            }
        }
    }

    /**
     * Post-row helpers that are shared by the full bind and the payload binds. Each of them
     * returns early when the post is null.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The avatar opens the post author's profile by uid. Collect and like taps go to the
         * listener with the captured position.
         */
        fun bindClicks(
            position: Int,
            recommend: PostRecommend?,
            listener: ItemListener?,
        ) {
            if (recommend == null) return
            itemView.findViewById<ImageView>(R.id.iv_avatar).click {
                PersonalActivity.launch(itemView.context, recommend.uid)
            }
            itemView.findViewById<TextView>(R.id.tv_collection).setOnClickListener {
                listener?.onCollectClick(position, recommend)
            }
            itemView.findViewById<TextView>(R.id.tv_like).setOnClickListener {
                listener?.onLikeClick(position, recommend)
            }
        }

        /**
         * A count above zero shows as formatted text. Zero or less shows the plain label. The
         * start icon follows isCollectionStat.
         */
        fun updateCollectionView(recommend: PostRecommend?) {
            if (recommend == null) return
            itemView.findViewById<TextView>(R.id.tv_collection).text =
                if (recommend.collections > 0) CommonUtil2.formatCount(recommend.collections) else itemView.context.getString(
                    R.string.user_content_collection
                )
            itemView.findViewById<TextView>(R.id.tv_collection)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (recommend.isCollectionStat) R.mipmap.icon_user_content_collection_selected else R.mipmap.icon_user_content_collection,
                    0, 0, 0
                )
        }

        /**
         * A comment count above zero shows as formatted text. Otherwise the plain comment label
         * shows.
         */
        fun updateCommentView(recommend: PostRecommend?) {
            if (recommend == null) return
            itemView.findViewById<TextView>(R.id.tv_comment).text =
                if (recommend.comments > 0) CommonUtil2.formatCount(recommend.comments) else itemView.context.getString(
                    R.string.user_content_comment
                )
        }

        /**
         * The count text works as for comments. The like icon is chosen by setLikeIcon from
         * isFabulousStat and arrives through the callback, which puts it at the start of the text.
         */
        fun updateLikeView(recommend: PostRecommend?) {
            if (recommend == null) return
            itemView.findViewById<TextView>(R.id.tv_like).text =
                if (recommend.fabulous > 0) CommonUtil2.formatCount(recommend.fabulous) else itemView.context.getString(
                    R.string.user_content_like
                )
            ViewHelper.INSTANCE.setLikeIcon(itemView.context, recommend.isFabulousStat) {
                itemView.findViewById<TextView>(R.id.tv_like)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        it,
                        null,
                        null,
                        null
                    )}
        }
    }
}
