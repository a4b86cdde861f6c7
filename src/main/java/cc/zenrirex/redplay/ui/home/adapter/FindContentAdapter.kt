/*
 * Feeds a RecyclerView with a fixed layout: row 0 shows recommended labels, row 1 shows hot
 * topics, rows 2 onward show one card per post, and the last row is a footer. Callers fill the
 * three lists through setLabels, setTopics and setPosts, and each of these notifies only the rows
 * it changes. A full bind builds a post card with either an image grid or a GSY video player,
 * while string payloads redraw only counts or rebuild click handlers. Click handlers capture their
 * list position and post index at bind time, so every post removal is followed by an
 * "updatePosition" rebind of all rows.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.ToastUtil
import app.util.click
import app.userlevel.UserLevelManager
import app.userlevel.ViewHelper
import app.achievement.adapter.UserTitleAdapter
import app.home.adapter.ImageSizeAdapter
import app.home.adapter.holder.RecommendViewHolder
import app.ui.holder.FooterContentHolder
import cc.zenrirex.network.bean.LabelRecommendList
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareDialog
import cc.zenrirex.redplay.share.ShareForTalkDialog
import cc.zenrirex.redplay.ui.home.adapter.vh.HotTopicViewHolder
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.PublishActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity
import cc.zenrirex.redplay.view.CommentDialog
import cc.zenrirex.redplay.view.EmptyControlVideo
import cc.zenrirex.redplay.view.Tag2View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * The activity is held weakly, so every handler that opens a screen or dialog returns early once
 * the activity is gone. playTag is handed to each video player's options together with the row
 * position.
 */
class FindContentAdapter(
    private val context: WeakReference<FragmentActivity>,
    private val playTag: String,
    private val mHasEffectFooter: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives clicks on a card's count views, with the adapter position and the post bound to
     * that card.
     */
    interface OnItemActionListener {
        fun onShare(position: Int, recommend: PostRecommend?)
        fun onComment(position: Int, recommend: PostRecommend?)
    }

    /**
     * Handed to each card in bindCard; it can stay null, in which case those clicks do nothing.
     */
    private var listener: OnItemActionListener? = null
    /**
     * Set the first time the mobile-network toast is shown and never reset, so the toast appears
     * at most once per adapter instance.
     */
    private var mobileTipShown: Boolean = false
    /**
     * Post i is shown at adapter position i + 2, because rows 0 and 1 are the headers.
     */
    private val posts: MutableList<PostRecommend> = mutableListOf()
    /**
     * Handed to the HotTopicViewHolder in row 1.
     */
    private val topics: MutableList<TopicListBean> = mutableListOf()
    /**
     * Handed to the RecommendViewHolder in row 0.
     */
    private val labels: MutableList<LabelRecommendList> = mutableListOf()
    /**
     * Applied as the bottom padding of the footer's text view each time the footer is bound.
     */
    private var footerPadding: Int = 0

    /**
     * 设置底部条目的填充高度。
     */
    fun setFooterPadding(height: Int) {
        // Adapters built without the effect footer ignore the call and keep a padding of 0.
        if (!mHasEffectFooter) return
        this.footerPadding = height
        // 仅刷新最后一个条目的 padding
        notifyItemChanged(itemCount - 1)
    }

    /**
     * 用 post 列表填充 adapter
     */
    fun setPosts(posts: MutableList<PostRecommend>, clear: Boolean) {
        // Replaces every post. The old post rows are removed and the new ones inserted from position
        // 2, the first post row, because the headers do not change.
        if (clear) {
            // The old count is read before clearing, so that the removal notice covers exactly the
            // rows that were on screen.
            val oldCount = this.posts.size
            this.posts.clear()
            this.posts.addAll(posts)
            notifyItemRangeRemoved(2, oldCount)
            notifyItemRangeInserted(2, posts.size)
        } else {
            // oldSize is the row count before appending, which includes the footer; the new posts go
            // in before it.
            val oldSize = itemCount
            this.posts.addAll(posts)
            notifyItemRangeInserted(oldSize - 1, posts.size)
        }
    }

    /**
     * Replaces the labels and redraws only row 0 with the "updateData" payload, so the header
     * receives the new list without a full rebind.
     */
    fun setLabels(labels: MutableList<LabelRecommendList>) {
        this.labels.clear()
        this.labels.addAll(labels)
        notifyItemChanged(0, "updateData")
    }

    /**
     * Replaces the topics and redraws only row 1 through the "updateData" payload.
     */
    fun setTopics(topics: List<TopicListBean>) {
        this.topics.clear()
        this.topics.addAll(topics)
        notifyItemChanged(1, "updateData")
    }

    /**
     * The 3 extra rows are the two headers and the footer, so an empty post list still yields 3
     * rows.
     */
    override fun getItemCount(): Int {
        return posts.size + 3
    }

    /**
     * Types: 1 for the label header, 2 for the topic header, 0 for a post card and 3 for the
     * footer. With 4 posts, positions 2 to 5 are type 0 and position 6 is type 3.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            1
        } else if (position == 1) {
            2
        } else if (position - 2 < posts.size) {
            0
        } else {
            3
        }
    }

    /**
     * Type 0 falls through to else and inflates the post card layout into this file's ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> RecommendViewHolder(parent)
            2 -> HotTopicViewHolder(parent)
            3 -> FooterContentHolder.create(parent)
            else -> ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_user_content_find, parent, false)
            )
        }
    }

    /**
     * Only the first payload is checked. Each known payload redraws part of a row, and anything
     * else, including no payload, falls back to super, which runs the full two-argument bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Worked out for every row; it is only used as a post index when the holder is a post
        // card.
        val dataIndex = toDataIndex(position)
        // Starts playback in a row that is already bound, without rebuilding its player.
        if (payloads.isNotEmpty() && payloads[0] == "startAfterPrepared") {
            holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                .startPlayLogic()
        } else if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
            // Rebinds the click handlers so that they capture the row's new position and post
            // index after a post above it has been removed.
            if (holder is ViewHolder) {
                holder.bindCard(position, posts[dataIndex], listener)
                bindShareClick(position, holder)
                bindItemClick(position, holder)
                bindCommentClick(position, holder)
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateLike") {
            if (holder is ViewHolder) {
                holder.bindCard(position, posts[dataIndex], listener)
                holder.bindLike(posts[dataIndex])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateCollection") {
            if (holder is ViewHolder) {
                holder.bindCard(position, posts[dataIndex], listener)
                holder.bindCollection(posts[dataIndex])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateComments") {
            if (holder is ViewHolder) {
                holder.bindCard(position, posts[dataIndex], listener)
                holder.bindComments(posts[dataIndex])

            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateData") {
            // Header rows receive the current list without their holders being recreated.
            when (holder) {
                is RecommendViewHolder -> holder.submitData(labels)
                is HotTopicViewHolder -> holder.updateTopics(topics)
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateClick") {
            // Sent after returning from a post's detail screen, when the post object has been
            // replaced and all counts may have changed.
            if (holder is ViewHolder) {
                holder.bindLike(posts[dataIndex])
                holder.bindComments(posts[dataIndex])
                holder.bindCollection(posts[dataIndex])
                holder.bindCard(position, posts[dataIndex], listener)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * A full bind of a post card sets the header texts, then either the image grid or the video
     * player, then the tags, counts and click handlers, and finally loads the icons. The headers
     * and the footer are bound from the adapter's own state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dataIndex = toDataIndex(position)
        if (holder is ViewHolder) {
            // This is a global GSY setting, so it affects every player, not only this row.
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL) // 全屏裁减显示
            Glide.with(holder.itemView.context).load(posts[dataIndex].userAvatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop()
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_avatar))
            holder.itemView.findViewById<TextView>(R.id.tv_nickname)
                .text = posts[dataIndex].nickName
            // The time format is chosen by post kind: talk posts (shuoshuo "1") first, then posts
            // with video, then articles. The current year followed by a hyphen is removed from the
            // relative time, so dates in this year show without their year.
            holder.itemView.findViewById<TextView>(R.id.tv_time)
                .text =
                holder.itemView.context.getString(
                    when {
                        posts[dataIndex].shuoshuo == "1" -> R.string.user_content_time_talk
                        posts[dataIndex].hasVideo() -> R.string.user_content_time_video
                        else -> R.string.user_content_time_article
                    }, CommonUtil2.formatRelativeTime(posts[dataIndex].releaseTime)
                        .replace(
                            "${Calendar.getInstance().get(Calendar.YEAR)}-",
                            ""
                        )
                )
            // An empty or null title hides the title view, but its text is still set below.
            if (posts[dataIndex].postTitle.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tv_title).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_title).visibility =
                    View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_title)
                .text = ViewHelper.INSTANCE.buildSecretPrefixText(
                holder.itemView.context,
                posts[dataIndex].postTitle,
                posts[dataIndex].secretFile,
            )
            // Only the first attached file with a non-empty video URL counts. A post without one
            // is drawn as text with images.
            val videoFile = posts[dataIndex].pubLishFiles
                ?.firstOrNull { f -> !f.videoUrl.isNullOrEmpty() }
            // 封面优先使用图片地址，否则取视频首帧
            val imageUrl = if (videoFile != null) videoFile.pictureUrl ?: (videoFile.videoUrl!! + "?vframe/jpg/offset/0") else ""
            val videoUrl = videoFile?.videoUrl ?: ""
            // Cards are reused, so each branch sets the visibility of the video card, the text and
            // the image grid every time.
            if (videoFile == null) {
                holder.itemView.findViewById<TextView>(R.id.tv_content)
                    .text = posts[dataIndex].plainContent
                holder.itemView.findViewById<MaterialCardView>(R.id.card_video).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                holder.itemView.findViewById<RecyclerView>(R.id.rv_images).visibility = View.VISIBLE
                // The image adapter is given true for posts that are not talks.
                val adapter = ImageSizeAdapter(posts[dataIndex].shuoshuo != "1")
                holder.itemView.findViewById<RecyclerView>(R.id.rv_images).adapter = adapter
                val urls: MutableList<String> = posts[dataIndex].pubLishFiles?.map { it.pictureUrl.orEmpty() }?.toMutableList()
                    ?: mutableListOf()
                // Non-talk posts show at most 3 images but pass the full count, so 5 URLs give the
                // first 3 URLs and a count of 5. Talk posts pass every URL.
                if (posts[dataIndex].shuoshuo != "1") {
                    adapter.setUrlsWithCount(
                        if (urls.size > 3) {
                            urls.subList(0, 3)
                        } else {
                            urls
                        }, urls.size
                    )
                } else {
                    adapter.addUrls(urls, true)
                }
            } else {
                holder.itemView.findViewById<MaterialCardView>(R.id.card_video).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                holder.itemView.findViewById<RecyclerView>(R.id.rv_images).visibility = View.GONE
                // The row position and playTag are given to the player together with the URL, and
                // caching while playing is turned on.
                val gsyVideoOption = GSYVideoOptionBuilder()
                gsyVideoOption.setUrl(videoUrl).setPlayTag(playTag)
                    .setPlayPosition(position)
                    .setRotateViewAuto(true)
                    .setCacheWithPlay(true)
                    .build(holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player))
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                    .autoFullWithSize = false
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                    .setNeedAutoAdaptation(true)
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                    .setShowFullAnimation(true) // 动画效果
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                    .autoFullWithSize = true

                // 动态设置视频比例
                val tmpLayoutParams =
                    holder.itemView.findViewById<MaterialCardView>(R.id.card_video).layoutParams as ConstraintLayout.LayoutParams
                // A video wider than it is tall gets "16:9", a taller one gets "3:4" and a square
                // one gets "1:1". Missing or zero sizes give an empty ratio.
                val ratioString = ratioOf(videoFile.videoWidth, videoFile.videoHeight)
                tmpLayoutParams.dimensionRatio = "h,${ratioString}"

                // The elvis operators bind tighter than <=, so missing sizes count as 0. With
                // 720x1280 or with no sizes the card takes two thirds of the width, and with
                // 1920x1080 it takes the full width.
                tmpLayoutParams.matchConstraintPercentWidth = if (videoFile.videoWidth?.toIntOrNull() ?: 0 <= videoFile.videoHeight?.toIntOrNull() ?: 0) {
                    0.666666666666666666666666666666666666666666666666666666666f
                } else {
                    1.0f
                }
                holder.itemView.findViewById<MaterialCardView>(R.id.card_video)
                    .layoutParams = tmpLayoutParams

                // 播放进度
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).setGSYVideoProgressListener { progress: Int, secProgress: Int, currentPosition: Int, duration: Int ->
                    onPlayProgress(progress, secProgress, currentPosition, duration)
                }

                // 根据播放状态切换封面和播放按钮
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).setGSYStateUiListener { state: Int ->
                    updatePlayState(holder, state)
                }

                // load thumb
                Glide.with(holder.itemView.context).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_thumb))
                (holder.itemView.findViewById(R.id.iv_thumb) as ImageView).setOnClickListener {
                    // 移动网络下首次播放时提示
                    if (!mobileTipShown && CommonUtil2.isMobileConnected(holder.itemView.context)) {
                        ToastUtil.instance.showToastText(
                            holder.itemView.context,
                            holder.itemView.context.resources.getString(R.string.mobile_network_tip),
                        )
                        mobileTipShown = true
                    }

                    holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).startPlayLogic()
                }
                // Tapping the player pauses it while playing, and restarts it from the beginning
                // after it has finished. In any other state it resumes.
                holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).singleClick = {
                    when (holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player).currentState) {
                        GSYVideoView.CURRENT_STATE_PLAYING -> holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                            .onVideoPause()

                        GSYVideoView.CURRENT_STATE_AUTO_COMPLETE -> {
                            holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                                .onVideoPause()
                            holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                                .startPlayLogic()
                        }

                        else -> holder.itemView.findViewById<EmptyControlVideo>(R.id.video_player)
                            .onVideoResume()
                    }
                }

                // The user title row is only filled for video posts in this branch.
                val userTitleAdapter = UserTitleAdapter()
                userTitleAdapter.buildPostTitles(posts[dataIndex], true)
                holder.itemView.findViewById<RecyclerView>(R.id.rv_user_titles).adapter =
                    userTitleAdapter
            }


            // build tags
            val tagList = posts[dataIndex].collectTags(false)
            // collectTags(false) supplies the tags. A tag whose getIsTopic() is 1 opens the topic
            // detail screen by id, and any other tag opens the tag detail screen.
            holder.itemView.findViewById<Tag2View>(R.id.tag_view).setTags(tagList)
            holder.itemView.findViewById<Tag2View>(R.id.tag_view)
                .setClick { tag ->
                    if (tag.getIsTopic() != 1) {
                        TagDetail2Activity.startWithTag(
                            holder.itemView.context,
                            tag
                        )
                    } else {
                        TopicDetailActivity.start(holder.itemView.context, tag.id)
                    }
                }
            // Counts are drawn before bindCard so that the card shows the post's current state,
            // and then the three click handlers capture this position.
            holder.bindLike(posts[dataIndex])
            holder.bindCollection(posts[dataIndex])
            holder.bindComments(posts[dataIndex])
            holder.bindCard(position, posts[dataIndex], listener)

            bindShareClick(position, holder)
            bindItemClick(position, holder)
            bindCommentClick(position, holder)

            // 等级图标和成就图标在主线程加载
            GlobalScope.launch(Dispatchers.Main) {
                // Runs on the main thread through GlobalScope, so it is not tied to the holder's
                // lifetime. The level icon comes from the post's score (0 when null), and the
                // achievement icon comes from the first achievement (an empty URL when there are
                // none).
                Glide.with(holder.itemView.context)
                    .load(
                        UserLevelManager.instance.getLevelIconRes(
                            holder.itemView.context,
                            posts[dataIndex].score ?: 0,
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_level))
                Glide.with(holder.itemView.context)
                    .load((posts[dataIndex].achievements.takeIf { !it.isNullOrEmpty() }?.get(0)?.achievementIcon)?.let { it } ?: "")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_achievement))
            }
        } else if (holder is RecommendViewHolder) {
            // The header holders rebuild from the adapter's current lists.
            holder.onBindViewHolder(labels)
        } else if (holder is HotTopicViewHolder) {
            holder.onBindViewHolder(topics)
        } else if (holder is FooterContentHolder) {
            // Only the bottom padding changes. The other three sides keep the values the view
            // already has.
            holder.binding.textView.setPadding(
                holder.binding.textView.paddingLeft,
                holder.binding.textView.paddingTop,
                holder.binding.textView.paddingRight,
                footerPadding,
            )
        }
    }

    /**
     * Replacing the listener only affects cards bound afterwards, because bindCard captures the
     * listener at bind time.
     */
    fun setOnItemActionListener(listener: OnItemActionListener?) {
        this.listener = listener
    }

    // 计算视频宽高比
    private fun ratioOf(width: String?, height: String?): String {
        if (width.isNullOrEmpty() || height.isNullOrEmpty()) {
            return ""
        }
        val tmpWidth = width.toInt()
        val tmpHeight = height.toInt()
        if (tmpWidth == 0 || tmpHeight == 0) {
            return ""
        }
        if (tmpWidth > tmpHeight) {
            return "16:9"
        }
        if (tmpWidth < tmpHeight) {
            return "3:4"
        }
        return "1:1"
    }

    // 列表位置转为 posts 下标；头部两项和底部条目原样返回
    private fun toDataIndex(index: Int): Int {
        val dataIndex = if (index == 0) {
            index
        } else if (index == 1) {
            index
        } else if (index - 2 < posts.size) {
            index - 2
        } else {
            index
        }
        return dataIndex
    }

    /**
     * Opens the post's detail screen. Posts with video use PostVideoActivity, talk posts (shuoshuo
     * "1") use TalkActivity and all others use PostTextActivity. Each result callback then updates
     * the list and unregisters itself.
     */
    private fun bindItemClick(position: Int, holder: ViewHolder) {
        val dataIndex = toDataIndex(position)
        val onItemClick = View.OnClickListener { v: View ->
            if (posts[dataIndex].hasVideo()) {
                if (context.get() == null) {
                    return@OnClickListener
                }
                PostVideoActivity.startWithPost(context.get()!!, posts[dataIndex]) { result: PostRecommend?, deleted: Boolean ->
                    if (deleted) {
                        posts.removeAt(dataIndex)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(0, itemCount, "updatePosition")
                    } else if (result != null) {
                        posts[dataIndex] = result
                        notifyItemChanged(position, "updateClick")
                    }
                    PostVideoActivity.registerUpdateListener(null)
                }
            } else {
                if (context.get() == null) {
                    return@OnClickListener
                }
                if (posts[dataIndex].shuoshuo == "1") {
                    TalkActivity.Launcher.start(context.get()!!, posts[dataIndex]) { result: PostRecommend?, deleted: Boolean ->
                        if (deleted) {
                            posts.removeAt(dataIndex)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(0, itemCount, "updatePosition")
                        } else if (result != null) {
                            posts[dataIndex] = result
                            notifyItemChanged(position, "updateClick")
                        }
                        TalkActivity.Launcher.setResultCallback(null)
                    }
                } else {
                    PostTextActivity.start(context.get()!!, posts[dataIndex]) { result: PostRecommend?, deleted: Boolean ->
                        if (deleted) {
                            posts.removeAt(dataIndex)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(0, itemCount, "updatePosition")
                        } else if (result != null) {
                            posts[dataIndex] = result
                            notifyItemChanged(position, "updateClick")
                        }
                        PostTextActivity.setResultCallback(null)
                    }
                }
            }
        }
        // The same listener is used for the whole card and for taps on any image in the grid.
        holder.itemView.setOnClickListener(onItemClick)
        // 点击图片时同样打开帖子
        (holder.itemView.findViewById<RecyclerView>(R.id.rv_images).adapter as? ImageSizeAdapter)?.setOnItemClickListener { view, _ ->
            onItemClick.onClick(view)
        }
    }

    /**
     * Sets the collection flag and changes the count by one, with 0 as the lowest value:
     * collecting at 3 gives 4, and uncollecting at 0 stays 0. Positions that map outside posts are
     * ignored.
     */
    fun updateCollection(position: Int, collected: Boolean) {
        val dataIndex = toDataIndex(position)
        if (dataIndex < 0 || dataIndex >= posts.size) return
        posts[dataIndex].isCollectionStat = collected
        posts[dataIndex].collections = if (collected) posts[dataIndex].collections + 1L else Math.max(posts[dataIndex].collections - 1L, 0L)
        notifyItemChanged(position, "updateCollection")
    }

    /**
     * Sets the like flag and the fabulous count in the same way as updateCollection, then redraws
     * only the like view through the "updateLike" payload.
     */
    fun updateLike(position: Int, liked: Boolean) {
        val dataIndex = toDataIndex(position)
        if (dataIndex < 0 || dataIndex >= posts.size) return
        posts[dataIndex].isFabulousStat = liked
        posts[dataIndex].fabulous = if (liked) posts[dataIndex].fabulous + 1L else Math.max(posts[dataIndex].fabulous - 1L, 0L)
        notifyItemChanged(position, "updateLike")
    }

    companion object {
        private fun onPlayProgress(
            progress: Int,
            secProgress: Int,
            currentPosition: Int,
            duration: Int,
        ) {
        }

        /**
         * A finished video gets its cover and play button back, and so does every state other than
         * playing.
         */
        private fun updatePlayState(holder: RecyclerView.ViewHolder, state: Int) {
            if (state == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
                holder.itemView.findViewById<ImageView>(R.id.iv_thumb).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            }
            // 播放中隐藏封面和播放按钮，其余状态显示
            val visibility = if (state == GSYVideoView.CURRENT_STATE_PLAYING) View.GONE else View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_thumb).visibility = visibility
            holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = visibility
        }

        /**
         * Static helper given the adapter, so that the post index and position captured at bind
         * time pick the post. Talk posts open the talk share dialog. Other posts go through
         * ShareDialog's storage permission request, whose dialog can also delete or edit the post.
         */
        fun onShareClick(adapter: FindContentAdapter, dataIndex: Int, position: Int, v: View) {
            if (adapter.context.get() == null) {
                return
            }
            if (adapter.posts[dataIndex].isShuoshuo) {
                ShareForTalkDialog.show(
                    ShareForTalkDialog.Builder(adapter.context.get()!!)
                        .setRecommend(adapter.posts[dataIndex])
                        .setUid(adapter.posts[dataIndex].uid)
                        .setDeleteSuccess {
                            // Once the last post is removed, the whole list is refreshed rather
                            // than removing a single row.
                            adapter.posts.removeAt(dataIndex)
                            // When the last post is removed, the whole list is redrawn.
                            if (adapter.posts.isNotEmpty()) {
                                adapter.notifyItemRemoved(position)
                                adapter.notifyItemRangeChanged(
                                    0,
                                    adapter.itemCount,
                                    "updatePosition",
                                )
                            } else {
                                adapter.notifyDataSetChanged()
                            }
                        }.setShareClick {
                        }
                )
            } else {
                ShareDialog.requestStoragePermission(
                    ShareDialog.Builder(adapter.context.get()!!)
                        .setRecommend(adapter.posts[dataIndex])
                        .setUid(adapter.posts[dataIndex].uid).setOnDeleteSuccess {
                            // Removal follows the same path as the talk dialog: rebind all rows
                            // with "updatePosition", or refresh everything when no posts are left.
                            adapter.posts.removeAt(dataIndex)
                            if (adapter.posts.isNotEmpty()) {
                                adapter.notifyItemRemoved(position)
                                adapter.notifyItemRangeChanged(
                                    0,
                                    adapter.itemCount,
                                    "updatePosition",
                                )
                            } else {
                                adapter.notifyDataSetChanged()
                            }
                        }.setOnShareClick {
                        }.setOnEditClick {
                            // 编辑稿件，进入发布界面
                            if (adapter.context.get() != null) {
                                // The row position is handed to the publish screen together with
                                // the post being edited.
                                PublishActivity.startEdit(
                                    adapter.context.get()!!,
                                    adapter.posts[dataIndex],
                                    position,
                                )
                            }
                        }
                ) { dialogInterface: DialogInterface -> onShareDismiss(dialogInterface) }
            }
        }

        private fun onShareDismiss(dialogInterface: DialogInterface) {
        }

        /**
         * The dialog's count listener writes the new comment count straight into the post object.
         * The row is redrawn with "updateComments" only once the dialog closes.
         */
        fun onCommentClick(adapter: FindContentAdapter, dataIndex: Int, position: Int, v: View) {
            if (adapter.context.get() == null) {
                return
            }
            CommentDialog.show(
                CommentDialog.Builder(adapter.context.get()!!)
                    .setRecommend(adapter.posts[dataIndex])
                    .setCountListener { cnt: Long ->
                        adapter.posts[dataIndex].comments = cnt
                    }
            ) { dialogInterface: DialogInterface ->
                // 评论框关闭后刷新评论数
                adapter.notifyItemChanged(position, "updateComments")
            }
        }
    }

    /**
     * The share icon's handler captures the position and the post index at this bind, which is why
     * row removals trigger the "updatePosition" rebind.
     */
    private fun bindShareClick(position: Int, holder: ViewHolder) {
        val dataIndex = toDataIndex(position)
        holder.itemView.findViewById<ImageView>(R.id.iv_share)
            .setOnClickListener(
                { v: View ->
                    onShareClick(
                        this@FindContentAdapter,
                        dataIndex,
                        position,
                        v,
                    )
                },
            )
    }

    /**
     * Clicking the comment count opens the comment dialog for the post index captured at this
     * bind.
     */
    private fun bindCommentClick(position: Int, holder: ViewHolder) {
        val dataIndex = toDataIndex(position)
        holder.itemView.findViewById<TextView>(R.id.tv_comment).setOnClickListener { v: View ->
            onCommentClick(this@FindContentAdapter, dataIndex, position, v)
        }
    }

    /**
     * Post card holder. Its bind methods look up the views on each call, and any of them returns
     * without change when the post is null.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The avatar opens the author's profile. The two count views pass clicks to the listener
         * with the position given here, so the position must be refreshed after rows shift.
         */
        fun bindCard(position: Int, recommend: PostRecommend?, listener: OnItemActionListener?) {
            if (recommend == null) return
            itemView.findViewById<ImageView>(R.id.iv_avatar).click {
                PersonalActivity.launch(itemView.context, recommend.uid)
            }
            itemView.findViewById<TextView>(R.id.tv_collection).setOnClickListener { v: View? -> listener?.onShare(position, recommend) }
            itemView.findViewById<TextView>(R.id.tv_like).setOnClickListener { v: View? -> listener?.onComment(position, recommend) }
        }

        /**
         * A count above 0 is shown formatted, otherwise the plain label string. The icon follows
         * isCollectionStat.
         */
        fun bindCollection(recommend: PostRecommend?) {
            if (recommend == null) return
            itemView.findViewById<TextView>(R.id.tv_collection).text =
                if (recommend.collections > 0) CommonUtil2.formatCount(recommend.collections)
                else itemView.context.getString(R.string.user_content_collection)
            itemView.findViewById<TextView>(R.id.tv_collection).setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (recommend.isCollectionStat) R.mipmap.icon_user_content_collection_selected
                else R.mipmap.icon_user_content_collection,
                0, 0, 0,
            )
        }

        /**
         * Shows the formatted comment count when it is above 0, otherwise the label string.
         */
        fun bindComments(recommend: PostRecommend?) {
            if (recommend == null) return
            itemView.findViewById<TextView>(R.id.tv_comment).text =
                if (recommend.comments > 0) CommonUtil2.formatCount(recommend.comments)
                else itemView.context.getString(R.string.user_content_comment)
        }

        /**
         * The like text follows the same rule as the other counts. ViewHelper supplies the like
         * icon for isFabulousStat through a callback, which sets it as the start drawable.
         */
        fun bindLike(recommend: PostRecommend?) {
            if (recommend == null) return
            itemView.findViewById<TextView>(R.id.tv_like).text =
                if (recommend.fabulous > 0) CommonUtil2.formatCount(recommend.fabulous)
                else itemView.context.getString(R.string.user_content_like)
            ViewHelper.INSTANCE.setLikeIcon(itemView.context, recommend.isFabulousStat) {
                itemView.findViewById<TextView>(R.id.tv_like).setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
            }
        }
    }
}
