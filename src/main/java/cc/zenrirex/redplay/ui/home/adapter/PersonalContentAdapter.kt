/*
 * Shows a user's posts in a RecyclerView, followed by one extra row: a footer when there are
 * posts, or an empty-state row when there are none. A full bind picks the draft, video or
 * text-and-image layout, sets review banners, tags and counters, and attaches click handlers that
 * capture the row's adapter position. Those handlers open dialogs or detail screens whose
 * callbacks change the shared items list and notify with string payloads. The payload overload of
 * onBindViewHolder matches each string so it can redraw only the counters, rebind the handlers or
 * start playback. Collect, like and delete clicks go to an IClickListener, and setCollected,
 * setLiked and removeItem apply the outcome back to the list.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.ImageSizeAdapter
import app.ui.binding.PersonalContentItemBinding
import app.ui.holder.FooterContentHolder
import app.ui.holder.EmptyContent2Holder
import app.userlevel.ViewHelper
import app.util.CommonUtil2
import app.util.ToastUtil
import app.util.loadImage
import app.util.loadImageUrl
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.PublishFiles
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareDialog
import cc.zenrirex.redplay.share.ShareForTalkDialog
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.EditorActivity
import cc.zenrirex.redplay.ui.publish.PublishActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.ui.search.TopicDetailActivity
import cc.zenrirex.redplay.view.CommentDialog
import cc.zenrirex.redplay.view.TitleDialog
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * The activity is held weakly, so every launch or dialog first reads context.get() and skips or
 * returns early when it is null. showMoreButton only applies to posts that are not blocked by
 * review.
 */
class PersonalContentAdapter(
        private val context: WeakReference<FragmentActivity>,
        val showMoreButton: Boolean = true) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for the post rows; the position of a post row equals its index here because
     * toDataPosition returns the position unchanged, and the extra row sits at index items.size.
     */
    private val items: MutableList<PostRecommend> = mutableListOf()
    /**
     * Only setClickListener can replace this, and each bind passes its current value into the
     * click lambdas, so rows bound earlier keep the old listener until they are bound again.
     */
    var listener: IClickListener? = null
        private set
    var footerPadding: Int = 0
        set(value) {
            field = value
            // The last row is the footer when posts exist; with no posts it is the empty-state
            // row, which onBindViewHolder does not pad.
            notifyItemChanged(itemCount - 1)
        }
    // 移动网络提示只显示一次
    private var mIsMobileTipShow = false

    /**
     * 0 普通item<br>
     * 2 加载更多item<br>
     * 3 空数据item
     */
    override fun getItemViewType(position: Int): Int {
        // With no posts the adapter has exactly one row, and that row is always the empty state
        // whatever position is asked for.
        if (items.isEmpty()) {
            return 3
        }
        // For example, 5 posts give itemCount 6, so position 5 is the footer (2) and positions 0
        // to 4 are posts (0).
        return if (position == itemCount - 1) {
            2
        } else {
            0
        }
    }

    /**
     * Holds one post row's binding; its bind methods redraw one counter each so payload updates
     * avoid a full rebind.
     */
    class ViewHolder(val binding: PersonalContentItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A null post returns at once and leaves the previous click listeners in place. Delete
         * goes through a confirmation dialog and only its confirm button calls onDeleteClick.
         */
        fun bindClicks(pos: Int, recommend: PostRecommend?, listener: IClickListener?) {
            recommend ?: return
            binding.userContentCollection.setOnClickListener {
                listener?.onCollectionClick(pos, recommend)
            }
            binding.userContentLike.setOnClickListener {
                listener?.onLikeClick(pos, recommend)
            }
            binding.postContentDelete.setOnClickListener {
                TitleDialog.show(TitleDialog.Builder(itemView.context).setTitle(itemView.context.resources.getString(R.string.dialog_delete_title)).setConfirmListener {
                    listener?.onDeleteClick(pos, recommend)
                }, null)
            }
        }

        fun bindCollection(recommend: PostRecommend?) {
            recommend ?: return
            // A positive count is shown formatted; zero or less shows the plain label string
            // instead of a number.
            binding.userContentCollection.text = if (recommend.collections > 0) {
                CommonUtil2.formatCount(recommend.collections)
            } else {
                itemView.context.getString(R.string.user_content_collection)
            }
            binding.userContentCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(if (recommend.isCollectionStat) {
                R.mipmap.icon_user_content_collection_selected
            } else {
                R.mipmap.icon_user_content_collection
            }, 0, 0, 0)
        }

        fun bindComments(recommend: PostRecommend?) {
            recommend ?: return
            binding.userContentComment.text = if (recommend.comments > 0) {
                CommonUtil2.formatCount(recommend.comments)
            } else {
                itemView.context.getString(R.string.user_content_comment)
            }
        }

        fun bindLikeCount(r: PostRecommend?) {
            r ?: return
            binding.userContentLike.text = if (r.fabulous > 0) {
                CommonUtil2.formatCount(r.fabulous)
            } else {
                itemView.context.getString(R.string.user_content_like)
            }
            // The like icon comes back through a callback and is put in the start drawable slot,
            // replacing any earlier start drawable.
            ViewHelper.INSTANCE.setLikeIcon(itemView.context, r.isFabulousStat) { drawable ->
                binding.userContentLike.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            }
        }
    }

    interface IClickListener {
        fun onCollectionClick(position: Int, recommend: PostRecommend)

        fun onLikeClick(position: Int, recommend: PostRecommend)

        fun onDeleteClick(position: Int, recommend: PostRecommend)
    }

    /**
     * One row per post plus the footer, or the single empty-state row; for example 3 posts give 4
     * rows and 0 posts give 1.
     */
    override fun getItemCount() = if (items.isNotEmpty()) {
        1 + items.size
    } else {
        1
    }

    /**
     * refresh=true replaces everything. Otherwise the data is appended and inserted from the old
     * size on, which also moves the footer below the new posts.
     */
    fun refreshData(data: MutableList<PostRecommend>, refresh: Boolean) {
        if (refresh) {
            items.clear()
            items.addAll(data)
            // A full replace rebinds every row, including the switch between the empty row and the
            // footer.
            notifyDataSetChanged()
        } else {
            val start = items.size
            items.addAll(data)
            // When the list was empty, row 0 was the empty-state row, so a range insert would keep
            // that row and its type; a full refresh lets every type be read again. Otherwise, with
            // 10 posts and 5 more, rows 10 to 14 are inserted and the footer moves from 10 to 15.
            if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, data.size)
        }
    }

    /**
     * Takes an adapter position, toggles the collected flag and moves the count by one, never
     * below zero: 0 with select false stays 0, and 4 with select true becomes 5. Positions outside
     * the data, such as the footer, are ignored.
     */
    fun setCollected(position: Int, select: Boolean) {
        val pos = toDataPosition(position)
        if (pos >= 0 && pos < items.size) {
            items[pos].isCollectionStat = select
            val num = items[pos].collections
            items[pos].collections = if (select) {
                num + 1
            } else {
                Math.max(num - 1, 0)
            }
            // The payload makes the payload overload redraw only the collection label and icon,
            // not the whole row.
            notifyItemChanged(position, "updateCollection")
        }
    }

    /**
     * Same rules as setCollected for the like flag and count: plus one on select, minus one
     * floored at zero, ignored when out of range.
     */
    fun setLiked(position: Int, select: Boolean) {
        val pos = toDataPosition(position)
        if (pos >= 0 && pos < items.size) {
            items[pos].isFabulousStat = select
            val num = items[pos].fabulous
            items[pos].fabulous = if (select) {
                num + 1
            } else {
                Math.max(num - 1, 0)
            }
            notifyItemChanged(position, "updateLike")
        }
    }

    /**
     * Positions outside the data are ignored. Every row is then sent "updatePosition", because
     * click lambdas hold the position they were bound with, and after a removal the rows below
     * would otherwise act on the wrong index.
     */
    fun removeItem(position: Int) {
        val pos = toDataPosition(position)
        if (pos >= 0 && pos < items.size) {
            items.removeAt(pos)
            notifyItemRemoved(position)
            notifyItemRangeChanged(0, itemCount, "updatePosition")
        }
    }

    /**
     * Counts posts only, without the footer or empty row.
     */
    fun getDataCount(): Int {
        return items.size
    }

    /**
     * Full bind; only the post ViewHolder and the footer do work here, while the empty-state
     * holder is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pos = toDataPosition(position)
        if (holder is ViewHolder) {
            val binding = holder.binding
            //更多按钮
            binding.moreView.loadImage(if (items[pos].isDraft) R.mipmap.icon_post_content_delete else R.mipmap.icon_item_more)
            // Drafts hide the collection, comment and like counters, and the more button shows a
            // delete icon instead.
            if (items[pos].isDraft) {
                binding.userContentCollection.visibility = View.GONE
                binding.userContentComment.visibility = View.GONE
                binding.userContentLike.visibility = View.GONE
            } else {
                binding.userContentCollection.visibility = View.VISIBLE
                binding.userContentComment.visibility = View.VISIBLE
                binding.userContentLike.visibility = View.VISIBLE
            }
            GSYVideoType.setShowType(4)
            // fmt 时间
            val date = CommonUtil2.formatTime(items[pos].releaseTime)
            // Removes the current year followed by a hyphen from the formatted text, so this
            // year's posts show no year and posts from other years keep theirs.
            val time = date.replace(Calendar.getInstance().get(Calendar.YEAR).toString() + "-", "")
            // The first matching rule picks the label: draft, then talk post (shuoshuo "1"), then
            // video, then article.
            val publishText = holder.itemView.context.getString(
                    if (items[pos].isDraft) {
                        R.string.user_content_time_draft
                    } else if (items[pos].shuoshuo == "1") {
                        R.string.user_content_time_talk
                    } else if (items[pos].hasVideo()) {
                        R.string.user_content_time_video
                    } else {
                        R.string.user_content_time_article
                    },
                    time)
            binding.publishTimeView.text = publishText

            val title = items[pos].postTitle
            if (title.isNullOrEmpty()) {
                binding.titleView.visibility = View.GONE
            } else {
                binding.titleView.visibility = View.VISIBLE
            }
            // The text is set even when the title view is hidden, so a later title change only
            // needs the visibility to flip.
            binding.titleView.text = ViewHelper.INSTANCE.buildSecretPrefixText(holder.itemView.context, items[pos].postTitle, items[pos].secretFile)

            var videoPath = ""
            var videoThumb: String? = ""
            // 取第一个带视频地址的文件
            val videoFile: PublishFiles? = items[pos].pubLishFiles?.firstOrNull {
                !it.videoUrl.isNullOrEmpty()
            }
            val imagesSource = items[pos].pubLishFiles
            val imagesList = imagesSource?.map { it.pictureUrl ?: "" }?.toMutableList() ?: mutableListOf()

            val file = videoFile
            if (file != null) {
                videoPath = file.videoUrl ?: ""
                videoThumb = items[pos].resolveCoverUrl(file)
                binding.cardView.visibility = View.VISIBLE
                binding.contentView.visibility = View.GONE
                binding.imageRecyclerView.visibility = View.GONE
                GSYVideoOptionBuilder()
                        .setUrl(videoPath)
                        .setPlayTag("PersonalContentAdapter$position")
                        .setPlayPosition(position)
                        .setRotateViewAuto(true)
                        .setCacheWithPlay(true)
                        .build(binding.player)
                binding.player.setAutoFullWithSize(false)
                binding.player.setNeedAutoAdaptation(true)
                binding.player.setShowFullAnimation(true)
                binding.player.setAutoFullWithSize(true)

                val item = binding.cardView.layoutParams as ConstraintLayout.LayoutParams
                // The height follows from the width through the ratio; for example 1920 by 1080
                // gives "h,16:9", and a missing or zero size gives an empty ratio.
                item.dimensionRatio = "h,${getAspectRatio(file.videoWidth, file.videoHeight)}"

                val videoWidth = file.videoWidth ?: "0"
                val videoHeight = file.videoHeight ?: "0"
                //宽度大于高度时占满宽度,否则占2/3宽度
                val propWidth = if ((videoWidth.toIntOrNull() ?: 0) > (videoHeight.toIntOrNull() ?: 0)) 1F else 0.6666667F
                item.matchConstraintPercentWidth = propWidth
                binding.cardView.layoutParams = item

                //播放状态回调: 6 播放完成, 2 播放中
                binding.player.setGSYStateUiListener { state1 ->
                    if (state1 == 6) {
                        binding.thumbView.visibility = View.VISIBLE
                        binding.tagVideo.visibility = View.VISIBLE
                    }
                    // In state 2 the thumbnail and video tag are hidden; in every other state,
                    // including 6, both are shown.
                    binding.thumbView.visibility = if (state1 == 2) {
                        binding.tagVideo.visibility = View.GONE
                        View.GONE
                    } else {
                        binding.tagVideo.visibility = View.VISIBLE
                        View.VISIBLE
                    }

                }
                binding.thumbView.loadImageUrl(videoThumb)
                binding.thumbView.setOnClickListener {
                    // The mobile tip does not stop playback; only a post with personCheckStatus
                    // above 1 is stopped, and it shows a toast instead.
                    if (!mIsMobileTipShow && CommonUtil2.isMobileConnected(holder.itemView.context)) {
                        ToastUtil.instance.showToastText(holder.itemView.context, holder.itemView.context.resources.getString(R.string.mobile_network_tip))
                        mIsMobileTipShow = true
                    }
                    if (items[pos].personCheckStatus > 1) {
                        ToastUtil.instance.showToastText(context.get(), "该作品审核不通过~")
                        return@setOnClickListener
                    }
                    binding.player.startPlayLogic()
                }
                //暂停播放: 2 播放中, 6 播放完成
                binding.player.singleClick = {
                    when (binding.player.currentState) {
                        2 -> binding.player.onVideoPause()
                        6 -> {
                            binding.player.onVideoPause()
                            binding.player.startPlayLogic()
                        }
                        else -> binding.player.onVideoResume()
                    }
                }
            } else {
                val content = items[pos].plainContent
                binding.contentView.text = content
                binding.cardView.visibility = View.GONE
                binding.contentView.visibility = View.VISIBLE
                // Talk posts get every URL; other posts get at most the first three, plus the
                // total count, so 5 images pass 3 URLs and a count of 5.
                val imageAdapter = ImageSizeAdapter(items[position].shuoshuo != "1")
                // A new image adapter is set on each full bind, and bindContentClick later reads
                // this adapter to forward image taps, so it must run after this line.
                binding.imageRecyclerView.adapter = imageAdapter
                //根据总数进行判断
                imagesList.let {
                    if (items[position].shuoshuo == "1") {
                        imageAdapter.addUrls(it, true)
                    } else {
                        imageAdapter.setUrlsWithCount(if (it.size > 3) it.subList(0, 3) else it, it.size)
                    }
                }
            }

            val tagList = items[pos].collectTags(false)
            binding.tagView.setTags(tagList)
            // A tag with getIsTopic() equal to 1 opens the topic screen by id; any other tag opens
            // the tag detail screen with the whole tag.
            binding.tagView.setClick {
                if (it.getIsTopic() == 1) {
                    TopicDetailActivity.start(holder.itemView.context, it.id)
                } else {
                    TagDetail2Activity.startWithTag(holder.itemView.context, it)
                }
            }

            when {
                // A failed manual review wins over everything else: it shows the error text and
                // the delete button and hides the more button.
                items[pos].personCheckStatus > 1 -> {
                    binding.postError.visibility = View.VISIBLE
                    binding.postError.text = context.get()?.getString(R.string.post_error)
                    binding.postContentDelete.visibility = View.VISIBLE
                    binding.moreView.visibility = View.GONE
                }
                // A machine block only applies when manual review is not 1; the more button then
                // still follows showMoreButton.
                items[pos].machineCheckStatus > 1 && items[pos].personCheckStatus != 1 -> {//机器审核时存在系统屏蔽
                    binding.postError.visibility = View.VISIBLE
                    binding.postError.text = context.get()?.getString(R.string.post_wrong)
                    binding.postContentDelete.visibility = View.GONE
                    binding.moreView.visibility = if (showMoreButton) View.VISIBLE else View.GONE
                }
                else -> {
                    binding.postError.visibility = View.GONE
                    binding.postContentDelete.visibility = View.GONE
                    binding.moreView.visibility = if (showMoreButton) View.VISIBLE else View.GONE
                }
            }

            //点赞数
            holder.bindLikeCount(items[pos])
            // 收藏数
            holder.bindCollection(items[pos])
            // 评论数
            holder.bindComments(items[pos])
            // bindClicks gets the adapter position, while bindMoreClick passes the data index to
            // onDeleteClick; the two are the same number because toDataPosition returns its input.
            holder.bindClicks(position, items[pos], listener)

            //绑定监听事件
            bindMoreClick(position, holder)
            bindContentClick(position, holder)
            bindCommentClick(position, holder)
        } else if (holder is FooterContentHolder) {
            // Applies footerPadding as bottom padding each time the footer is bound, which is what
            // the footerPadding setter triggers.
            holder.binding.textView.updatePadding(bottom = footerPadding)
        }
    }

    /**
     * For a draft, the delete is reported to the listener and the row is removed here at once,
     * with no confirmation dialog. Other posts open the share dialog for talk posts or the share
     * dialog with storage permission for the rest.
     */
    fun bindMoreClick(position: Int, holder: ViewHolder) {
        val pos = toDataPosition(position)
        holder.binding.moreView.setOnClickListener { view ->
            if (items[pos].isDraft) {
                //删除草稿
                listener?.onDeleteClick(pos, items[pos])
                removeItem(position)
            } else if (context.get() != null) {
                if (items[pos].isShuoshuo) {
                    ShareForTalkDialog.show(
                            ShareForTalkDialog.Builder(context.get()!!)
                                    .setRecommend(items[pos])
                                    .setUid(items[pos].uid)
                                    .setDeleteSuccess {
                                        // Removing the last post leaves only the empty-state row,
                                        // whose type differs from the footer, so that case needs a
                                        // full refresh instead of a removal notice.
                                        items.removeAt(pos)
                                        if (items.isNotEmpty()) {
                                            notifyItemRemoved(position)
                                            notifyItemRangeChanged(0, itemCount, "updatePosition")
                                        } else {
                                            notifyDataSetChanged()
                                        }
                                    }.setShareClick {

                                    })
                } else {
                    // The second argument runs when the share dialog is dismissed.
                    ShareDialog.requestStoragePermission(
                            ShareDialog.Builder(context.get()!!)
                                    .setRecommend(items[pos])
                                    .setUid(items[pos].uid)
                                    .setOnDeleteSuccess {
                                        items.removeAt(pos)
                                        if (items.isNotEmpty()) {
                                            notifyItemRemoved(position)
                                            notifyItemRangeChanged(0, itemCount, "updatePosition")
                                        } else {
                                            notifyDataSetChanged()
                                        }
                                    }
                                    .setOnShareClick {

                                    }
                                    .setOnEditClick {
                                        (context.get() ?: return@setOnEditClick)
                                                .also {
                                                    // The adapter position is passed along with the post
                                                    // to the edit screen.
                                                    PublishActivity.startEdit(it, items[pos], position)
                                                }
                                    }
                    ) {
                        onShareDismiss(it)
                    }
                }
            }
        }
    }

    private fun onShareDismiss(it: DialogInterface) {
    }

    /**
     * The count callback only updates the model. The row is redrawn when the dialog is dismissed,
     * through the "updateComments" payload.
     */
    fun bindCommentClick(position: Int, holder: ViewHolder) {
        val pos = toDataPosition(position)
        holder.binding.userContentComment.setOnClickListener { view ->
            if (context.get() == null) return@setOnClickListener
            CommentDialog.show(CommentDialog.Builder(context.get()!!)
                    .setRecommend(items[pos])
                    .setCountListener {
                        items[pos].comments = it
                    }, {
                onCommentDialogDismiss(position, it)
            })
        }
    }

    private fun onCommentDialogDismiss(position: Int, dialog: DialogInterface) {
        notifyItemChanged(position, "updateComments")
    }

    /**
     * One listener serves both the whole card and each image in the grid, so tapping an image
     * opens the same screen as tapping the card.
     */
    fun bindContentClick(position: Int, holder: ViewHolder) {
        val pos = toDataPosition(position)
        val listener = View.OnClickListener { view ->
            if (items[pos].isDraft) {//是草稿
                val postBean = items[position].getPublishPostBean()
                // 类型为1的草稿用编辑器打开
                if (postBean?.type == 1) {
                    EditorActivity.startWithDraft(context.get(), postBean)
                } else {
                    PublishActivity.startWithDraft(context.get(), postBean)
                }
            } else {
                // A post that failed manual review only shows a toast and opens nothing.
                if (items[pos].personCheckStatus > 1) {
                    ToastUtil.instance.showToastText(context.get(), "该作品审核不通过~")
                    return@OnClickListener
                }
                when {
                    items[pos].hasVideo() -> {//视频
                        PostVideoActivity.Launcher.apply {
                            // The callback either removes the deleted post and rebinds positions,
                            // or swaps in the returned post and redraws its counters; a null post
                            // with no delete changes nothing.
                            startWithPost(context.get() ?: return@OnClickListener, items[pos]) { recommend, isDelete ->
                                if (isDelete) {
                                    items.removeAt(pos)
                                    notifyItemRemoved(position)
                                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                                } else {
                                    recommend?.let { item ->
                                        items[pos] = item
                                        notifyItemChanged(position, "updateClick")
                                    }
                                }
                                // null is passed once the result is handled.
                                registerUpdateListener(null)
                            }
                        }
                    }
                    items[pos].shuoshuo == "1" -> {//说说
                        TalkActivity.Launcher.apply {
                            start(context.get() ?: return@OnClickListener, items[pos]) { recommend, isDelete ->
                                if (isDelete) {
                                    items.removeAt(pos)
                                    notifyItemRemoved(position)
                                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                                } else {
                                    recommend?.let { item ->
                                        items[pos] = item
                                        notifyItemChanged(position, "updateClick")
                                    }
                                }
                                setResultCallback(null)
                            }
                        }
                    }
                    else -> {//图文
                        PostTextActivity.apply {
                            start(context.get() ?: return@OnClickListener, items[pos]) { recommend, isDelete ->
                                if (isDelete) {
                                    items.removeAt(pos)
                                    notifyItemRemoved(position)
                                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                                } else {
                                    recommend?.let { item ->
                                        items[pos] = item
                                        notifyItemChanged(position, "updateClick")
                                    }
                                }
                                setResultCallback(null)
                            }
                        }
                    }
                }
            }
        }
        // Video rows have no image adapter set in this bind, so the safe cast is needed there.
        holder.binding.mainView.setOnClickListener(listener)
        (holder.binding.imageRecyclerView.adapter as? ImageSizeAdapter)?.onItemClickListener = { view, _ ->
            listener.onClick(view)
        }
    }

    /**
     * Only the first payload is checked; an empty list or an unknown string falls back to super,
     * which runs the full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val pos = toDataPosition(position)
        if (payloads.isNotEmpty() && payloads[0] == "startAfterPrepared") {
            if (holder is ViewHolder) {
                // Starts the player in place without rebinding the row.
                holder.binding.player.startPlayLogic()
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
            if (holder is ViewHolder) {
                holder.bindClicks(position, items[pos], listener)
                bindMoreClick(position, holder)
                bindContentClick(position, holder)
                bindCommentClick(position, holder)
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateLike") {
            if (holder is ViewHolder) {
                holder.bindClicks(position, items[pos], listener)
                holder.bindLikeCount(items[pos])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateCollection") {
            if (holder is ViewHolder) {
                holder.bindClicks(position, items[pos], listener)
                holder.bindCollection(items[pos])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateComments") {
            if (holder is ViewHolder) {
                holder.bindClicks(position, items[pos], listener)
                holder.bindComments(items[pos])
            }
        } else if (payloads.isNotEmpty() && payloads[0] == "updateClick") {//底部信息更新
            if (holder is ViewHolder) {
                holder.bindLikeCount(items[pos])
                holder.bindComments(items[pos])
                holder.bindCollection(items[pos])
                holder.bindClicks(position, items[pos], listener)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Gives the card ratio as 16:9 for landscape, 3:4 for portrait or 1:1 for square; for example
     * 720 by 1280 gives "3:4". Null, empty or zero sizes give an empty string, and the strings are
     * parsed with toInt, so they must hold whole numbers.
     */
    fun getAspectRatio(w: String?, h: String?): String {
        if (w.isNullOrEmpty() || h.isNullOrEmpty()) return ""
        // 宽
        val vw: Int = w.toInt()
        // 高
        val vh: Int = h.toInt()
        if (vw == 0 || vh == 0) {
            return ""
        }
        return if (vw > vh) {
            //横屏
            "16:9"
        } else if (vw < vh) {
            //竖屏
            "3:4"
        } else {
            //正方形
            "1:1"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view types from getItemViewType map here: 2 is the footer, 3 is the empty state, and
        // anything else is a post row.
        return when (viewType) {
            2 -> {
                FooterContentHolder.create(parent)
            }
            3 -> {
                EmptyContent2Holder.create(parent)
            }
            else -> {
                val binding = PersonalContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolder(binding)
            }
        }
    }

    /**
     * Rows that are already bound keep the previous listener until they are bound again, because
     * bindClicks captures the value at bind time.
     */
    fun setClickListener(listener: IClickListener?) {
        this.listener = listener
    }

    /**
     * Every handler turns an adapter position into a list index here, so adding a header row would
     * only need an offset in this one method.
     */
    fun toDataPosition(position: Int) = position
}
