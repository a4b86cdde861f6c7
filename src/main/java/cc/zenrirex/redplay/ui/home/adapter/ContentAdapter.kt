/*
 * Feeds a staggered grid of post cards from the mutable posts list, or a single full-span
 * empty-hint row when the list is empty and the config asks for one. The two-argument
 * onBindViewHolder picks a cover from the post's files (video, picture or plain text), then sets
 * title, author, time or heat count, badges and review-state controls from the post's type and the
 * ArticleAdapterConfig flags. Taps go to openVideoPost or openTextPost. These either reopen a
 * draft in editor mode, open an ad link, or start a detail screen whose result callback removes or
 * replaces the post and sends the "updatePosition" payload. The three-argument onBindViewHolder
 * handles that payload by rebinding only the listeners, so their captured positions match the
 * shortened list. activityRef and settings are lateinit and must be assigned before the adapter is
 * used; reading either one unassigned throws UninitializedPropertyAccessException.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util.CommonUtil2
import app.nav.UserPrefs
import app.home.adapter.ArticleAdapterConfig
import app.ui.holder.EmptyContentHolder
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.PublishFiles
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.PersonalActivity
import cc.zenrirex.redplay.ui.post.PostTextActivity
import cc.zenrirex.redplay.ui.post.PostVideoActivity
import cc.zenrirex.redplay.ui.post.TalkActivity
import cc.zenrirex.redplay.ui.publish.EditorActivity
import cc.zenrirex.redplay.ui.publish.PublishActivity
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.view.NoneInterestDialog
import cc.zenrirex.redplay.view.Tag2View
import cc.zenrirex.redplay.view.TitleDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.tendcloud.tenddata.TCAgent
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.HashMap

/**
 * Item view type 0 is a post card held by the nested ViewHolder, and type 1 is the empty hint held
 * by EmptyContentHolder.
 */
class ContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Caches the views touched on every bind; the tag view, badges, review overlays and delete
     * controls are looked up by id on each bind instead.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = view.findViewById(R.id.image_view)
        val headerImage: ImageView = view.findViewById(R.id.header_view)
        val videoTag: ImageView = view.findViewById(R.id.video_tag)
        val titleView: TextView = view.findViewById(R.id.title_view)
        val nameView: TextView = view.findViewById(R.id.name_view)
        val fireView: TextView = view.findViewById(R.id.fire_view)
        val timeView: TextView = view.findViewById(R.id.time_view)
        //文本帖子的内容
        val contentView: TextView = view.findViewById(R.id.content_view)

        /**
         * Attaches the delete-confirm dialog only when delete_image is already visible, so it must
         * run after the bind has settled that visibility; a hidden icon keeps whatever listener it
         * had before. Confirming passes the position and post captured at bind time, and a null
         * callback makes confirm do nothing.
         */
        fun bindDeleteAction(callBack: PostActionListener?, position: Int, post: PostRecommend) {
            if (itemView.findViewById<ImageView>(R.id.delete_image).visibility != View.VISIBLE) {
                return
            }
            itemView.findViewById<ImageView>(R.id.delete_image).setOnClickListener {
                TitleDialog.show(
                    TitleDialog.Builder(itemView.context)
                        .setTitle(itemView.context.resources.getString(R.string.dialog_delete_title))
                        .setConfirmListener {
                            callBack?.onPostDelete(position, post)
                        }, null
                )
            }
        }
    }

    /**
     * onPostClick fires only for ad taps (postType 2), and onPostDelete after a confirmed delete
     * dialog; the adapter never removes the post itself on delete, so the implementer must update
     * posts and notify.
     */
    interface PostActionListener {
        fun onPostClick(post: PostRecommend)

        fun onPostDelete(position: Int, post: PostRecommend)
    }

    /**
     * get() returns null once the activity is gone; only the long-press path checks for that
     * before opening a dialog.
     */
    lateinit var activityRef: WeakReference<FragmentActivity>
    /**
     * Read on every bind and tap to choose the layout variant, so changing it needs a rebind to
     * show.
     */
    lateinit var settings: ArticleAdapterConfig
    /**
     * Callers that swap or edit this list must notify the adapter themselves; the detail-screen
     * callbacks below remove and replace entries in place.
     */
    var posts: MutableList<PostRecommend> = mutableListOf()
    /**
     * Shared with bindDeleteAction and showDeleteDialog, which read it when a dialog is confirmed,
     * not when it is built.
     */
    var listener: PostActionListener? = null

    /**
     * Tap handler for picture and text cards. A card whose delete_tag is visible (own post under
     * review or rejected) ignores taps. Otherwise ads open jumpUrl after notifying the listener,
     * posts with shuoshuo "1" open TalkActivity, and all others open PostTextActivity.
     */
    fun openTextPost(position: Int, holder: RecyclerView.ViewHolder) {
        // Only post cards have delete_tag; for an EmptyContentHolder the check is skipped.
        if (holder is ContentAdapter.ViewHolder) {
            if (holder.itemView.findViewById<TextView>(R.id.delete_tag).visibility == View.VISIBLE) {
                return
            }
        }
        // Editor mode reopens the post as a draft: drafts of type 1 go to EditorActivity, and any
        // other type, or a null draft, goes to PublishActivity.
        if (settings.isEditorMode()) {
            if (posts[position].getPublishPostBean() != null &&
                posts[position].getPublishPostBean()!!.type == 1
            ) {
                EditorActivity.startWithDraft(activityRef.get(), posts[position].getPublishPostBean())
            } else {
                PublishActivity.startWithDraft(activityRef.get(), posts[position].getPublishPostBean())

            }
            return
        }
        // The postType check comes before the shuoshuo check, so an ad with shuoshuo "1" still
        // opens its link.
        if (posts[position].postType == 2) {
            listener?.onPostClick(posts[position])
            CommonUtil2.openUrl(holder.itemView.context, posts[position].jumpUrl)
        } else if (posts[position].shuoshuo == "1") {

            // On return, a deleted post is removed and every row is told to rebind its listeners
            // with the "updatePosition" payload. Otherwise the returned post, if any, replaces the
            // old one in place. setResultCallback(null) ends the callback either way.
            TalkActivity.start(holder.itemView.context, posts[position]) { post, isDeleted ->
                if (isDeleted) {
                    posts.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else {
                    post?.let {
                        posts[position] = it
                    }
                }
                TalkActivity.setResultCallback(null)
            }
        } else {
            // Same result handling as the TalkActivity branch. A replaced post is stored without a
            // notify call, so the card only shows the new data on its next bind.
            PostTextActivity.start(holder.itemView.context, posts[position]) { post, isDeleted ->
                if (isDeleted) {
                    posts.removeAt(position)
                    notifyItemRemoved(position)
                    // Rows after the removed one have shifted down by one, but their listeners
                    // still hold the old index. For example, removing position 2 of 5 makes the
                    // old row 3 now row 2; the payload pass rebinds it so taps read the right
                    // post.
                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else {
                    post?.let {
                        posts[position] = it
                    }
                }
                PostTextActivity.setResultCallback(null)
            }
        }
    }

    /**
     * Returns 1 for the empty-hint row; getItemViewType maps that row to type 1 (EmptyContentHolder).
     */
    override fun getItemCount(): Int {
        // settings is read here only when posts is empty, because && short-circuits.
        if (posts.isEmpty() && settings.showEmptyHint()) {
            return 1
        }
        return posts.size


    }

    /**
     * Uses the same condition as getItemCount, so the lone empty-case row is type 1 and every row
     * of a non-empty list is type 0. An empty list with the hint off has no rows at all.
     */
    override fun getItemViewType(position: Int): Int {
        if (posts.isEmpty() && settings.showEmptyHint()) {
            return 1
        }
        return 0
    }

    /**
     * Tap handler for video cards, with the same delete_tag guard and editor-mode draft routing as
     * openTextPost. Ads open jumpUrl before notifying the listener, which is the reverse of the
     * text path's order. Every other type, postType 1 included, opens PostVideoActivity with a
     * callback that removes or replaces the post the same way.
     */
    fun openVideoPost(position: Int, holder: RecyclerView.ViewHolder) {
        if (holder is ContentAdapter.ViewHolder) {
            if (holder.itemView.findViewById<TextView>(R.id.delete_tag).visibility == View.VISIBLE) {
                return
            }
        }
        if (settings.isEditorMode()) {
            if (posts[position].getPublishPostBean() != null &&
                posts[position].getPublishPostBean()!!.type == 1
            ) {

                EditorActivity.startWithDraft(activityRef.get(), posts[position].getPublishPostBean())
            } else {
                PublishActivity.startWithDraft(activityRef.get(), posts[position].getPublishPostBean())
            }
            return
        }
        // postType 1 and 2 log a TCAgent event keyed by postId, with "" when it is null; other
        // types log nothing.
        when (posts[position].postType) {
            1 -> {
                val maps = HashMap<String, Any>()
                maps["works_ID"] = posts[position].postId ?: ""
                TCAgent.onEvent(activityRef.get(), "点击置顶", "点击置顶", maps)
            }
            2 -> {
                val maps = HashMap<String, Any>()
                maps["ad_ID"] = posts[position].postId ?: ""
                TCAgent.onEvent(activityRef.get(), "点击广告", "点击广告", maps)
            }
        }
        if (posts[position].postType == 2) {
            CommonUtil2.openUrl(holder.itemView.context, posts[position].jumpUrl)
            listener?.onPostClick(posts[position])
        } else {
            PostVideoActivity.startWithPost(activityRef.get(), posts[position]) { post, isDeleted ->
                if (isDeleted) {
                    posts.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(0, itemCount, "updatePosition")
                } else {
                    post?.let {
                        posts[position] = it
                    }
                }
                // This callback is cleared through registerUpdateListener(null), not
                // setResultCallback as on the text screens.
                PostVideoActivity.registerUpdateListener(null)
            }
        }

    }

    /**
     * Full bind. Post cards go through cover, title, type, clock-in, review and editor-mode blocks
     * in that order. A later block can override visibility set by an earlier one: review states
     * hide time and heat, and editor mode runs last and wins. An EmptyContentHolder is only made
     * full span.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Scans the files in order and stops at the first one with either a video or a picture
            // URL, so a video in a later file is missed if an earlier file has only a picture.
            // With no files, or none with a URL, the card becomes text-only.
            var video = PublishFiles()
            var hasPicture = false
            var hasVideo = false
            posts[position].pubLishFiles?.let {
                for (file in it) {
                    if (!file.videoUrl.isNullOrEmpty()) {
                        hasVideo = true
                        video = file
                        break
                    }
                    if (!file.pictureUrl.isNullOrEmpty()) {
                        hasPicture = true
                        video = file
                        break
                    }
                }
            }
            // The cover's ConstraintLayout params are edited here and assigned back after the
            // branches, so the new dimensionRatio takes effect.
            val params =
                holder.coverImage.layoutParams as ConstraintLayout.LayoutParams
            if (hasVideo) {
                var ratio = ""
                // coverType "1" together with a picture URL loads that picture sized by the
                // picture dimensions. Otherwise the cover is loaded from videoUrl with the vframe
                // query appended, sized by the video dimensions.
                if (video.coverType == "1" && video.pictureUrl.isNullOrEmpty().not()) {
                    Glide.with(holder.itemView.context).load(video.pictureUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.coverImage)
                    ratio =
                        getAspectRatio(video.pictureWidth, video.pictureHeight)
                } else {
                    Glide.with(holder.itemView.context)
                        .load(video.videoUrl + "?vframe/jpg/offset/0")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.coverImage)
                    ratio =
                        getAspectRatio(video.videoWidth, video.videoHeight)
                }

                // getAspectRatio reduces any size to three shapes; for example, a 1080 by 1920
                // video gives "3:4".
                params.dimensionRatio = ratio

                // position is captured at bind time; after a removal the payload bind replaces
                // this listener.
                holder.itemView.setOnClickListener {
                    openVideoPost(position, holder)

                }
                holder.coverImage.visibility = View.VISIBLE
                holder.videoTag.visibility = View.VISIBLE
                holder.contentView.visibility = View.GONE

            } else if (hasPicture) {
                Glide.with(holder.itemView.context).load(video.pictureUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.coverImage)
                holder.itemView.setOnClickListener {
                    openTextPost(position, holder)
                }
                holder.coverImage.visibility = View.VISIBLE
                holder.videoTag.visibility = View.GONE
                holder.contentView.visibility = View.GONE
                params.dimensionRatio = getAspectRatio(
                    video.pictureWidth,
                    video.pictureHeight
                )
            }else{
                // Text-only card: the plain content takes the cover's place.
                holder.coverImage.visibility = View.GONE
                holder.contentView.visibility = View.VISIBLE
                holder.contentView.text= posts[position].getPlainContent()
                holder.itemView.setOnClickListener {
                    openTextPost(position, holder)
                }
            }
            holder.coverImage.layoutParams = params
            // The avatar is circle-cropped and cached like the cover.
            Glide.with(holder.itemView.context).load(posts[position].userAvatarUrl)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.headerImage)
            holder.nameView.text = posts[position].nickName
            // With no title, the title row shows the plain content. Emptiness is tested on
            // getPostContent(), but the text shown comes from getPlainContent().
            if (posts[position].postTitle.isNullOrEmpty().not()) {
                holder.titleView.text = posts[position].postTitle
                holder.titleView.visibility = View.VISIBLE
            } else {
                if (posts[position].getPostContent().isNullOrEmpty()) {
                    holder.titleView.visibility = View.GONE
                } else {
                    holder.titleView.text = posts[position].getPlainContent()
                    holder.titleView.visibility = View.VISIBLE
                }
            }

            // postType 1 shows top_tag and hides the avatar, name and tags; 2 is an ad that hides
            // all author and time info; any other value is a normal card shaped by the config
            // flags.
            when (posts[position].postType) {
                1 -> {
                    //置顶
                    holder.headerImage.visibility = View.GONE
                    holder.nameView.visibility = View.GONE
                    holder.itemView.findViewById<Tag2View>(R.id.tag_view).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.top_tag).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.ad_tag).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.publish_time_view).visibility = View.GONE
                    // When showAbsoluteTime() is true, the heat count replaces the time and is
                    // hidden when hotDegree is 0 or less. When it is false, formatTime output is
                    // shown with every occurrence of the current year plus "-" removed, so only
                    // posts from other years show their year.
                    if (settings.showAbsoluteTime()) {
                        holder.timeView.visibility = View.GONE

                        if (posts[position].hotDegree <= 0) {
                            holder.fireView.visibility = View.GONE
                        } else {
                            holder.fireView.text =
                                CommonUtil2.formatCount(posts[position].hotDegree)
                            holder.fireView.visibility = View.VISIBLE
                        }
                    } else {
                        holder.fireView.visibility = View.GONE
                        holder.timeView.text = CommonUtil2.formatTime(posts[position].releaseTime).replace(
                            (Calendar.getInstance().get(Calendar.YEAR).toString() + "-"),
                            "",
                            false
                        )
                        holder.timeView.visibility = View.VISIBLE
                    }
                }

                2 -> {
                    holder.headerImage.visibility = View.GONE
                    holder.nameView.visibility = View.GONE
                    holder.itemView.findViewById<Tag2View>(R.id.tag_view).visibility = View.GONE
                    holder.timeView.visibility = View.GONE
                    holder.fireView.visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.publish_time_view).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.top_tag).visibility = View.GONE
                    // adPostType 1 and 2 show ad_tag with different labels; any other value hides
                    // it.
                    when (posts[position].adPostType) {
                        1 -> {
                            holder.itemView.findViewById<TextView>(R.id.ad_tag).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(R.id.ad_tag).setText("活动")
                        }
                        2 -> {
                            holder.itemView.findViewById<TextView>(R.id.ad_tag).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(R.id.ad_tag).setText("广告")
                        }
                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.ad_tag).visibility = View.GONE
                        }
                    }
                }

                else -> {
                    //正常.都显示
                    if (settings.showAbsoluteTime()) {
                        // Same heat-or-time rule as for postType 1.
                        holder.timeView.visibility = View.GONE

                        if (posts[position].hotDegree <= 0) {
                            holder.fireView.visibility = View.GONE
                        } else {
                            holder.fireView.text =
                                CommonUtil2.formatCount(posts[position].hotDegree)
                            holder.fireView.visibility = View.VISIBLE
                        }
                    } else {
                        holder.fireView.visibility = View.GONE
                        holder.timeView.text = CommonUtil2.formatTime(posts[position].releaseTime).replace(
                            (Calendar.getInstance().get(Calendar.YEAR). toString() + "-"),
                            "",
                            false
                        )
                        holder.timeView.visibility = View.VISIBLE
                    }

                    holder.itemView.findViewById<TextView>(R.id.top_tag).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.ad_tag).visibility = View.GONE
                    // publish_time_view shows only with showClockIn(). In that case the branch
                    // below also hides the name and avatar when tags are off.
                    holder.itemView.findViewById<TextView>(R.id.publish_time_view)
                        .setVisibility(if (!settings.showClockIn()) View.GONE else View.VISIBLE)

                    // In tag-list mode the tags from collectTags(false) replace name and avatar. A
                    // tag tap opens its detail page, passing "" for a null id.
                    if (settings.showTagList()) {
                        holder.itemView.findViewById<Tag2View>(R.id.tag_view).visibility = View.VISIBLE
                        holder.nameView.visibility = View.GONE
                        holder.headerImage.visibility = View.GONE
                        holder.itemView.findViewById<Tag2View>(R.id.tag_view).setTags(posts[position].collectTags(false))
                        holder.itemView.findViewById<Tag2View>(R.id.tag_view).setClick {
                            TagDetail2Activity.startWithId(
                                activityRef.get(),
                                it.id ?: ""
                            )
                        }
                    } else {
                        holder.itemView.findViewById<Tag2View>(R.id.tag_view).visibility = View.GONE
                        // The name and avatar show only when clock-in is off.
                        holder.nameView.setVisibility(if (!settings.showClockIn()) View.VISIBLE else View.GONE)
                        holder.headerImage.setVisibility(if (!settings.showClockIn()) View.VISIBLE else View.GONE)
                    }
                }
            }
            // Sets the clock-in text from formatTime without the current year. The review branches
            // below may overwrite it with the edit-time string.
            if (settings.showClockIn()) {
                holder.itemView.findViewById<TextView>(R.id.publish_time_view).setText(
                    String.format(
                        holder.itemView.context.getString(
                            R.string.post_content_publish_time,
                            CommonUtil2.formatTime(posts[position].releaseTime).replace(
                                (Calendar.getInstance()
                                    .get(Calendar.YEAR).toString() + "-"), "", false
                            )
                        )
                    )
                )
            }
            // The review overlay needs all three conditions: the config flag, recommendType 1, and
            // at least one file. A null file list counts as empty.
            if (settings.showCheckStatus() && posts[position].recommendType == 1 && posts[position].pubLishFiles?.isNotEmpty() ?: false) {
                holder.itemView.findViewById<MaterialCardView>(R.id.card_view)
                    .findViewById<ImageView>(R.id.check_icon).visibility = View.VISIBLE
                holder.itemView.findViewById<MaterialCardView>(R.id.card_view)
                    .findViewById<ImageView>(R.id.check_badge).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.check_overlay).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<MaterialCardView>(R.id.card_view)
                    .findViewById<ImageView>(R.id.check_icon).visibility = View.GONE
                holder.itemView.findViewById<MaterialCardView>(R.id.card_view)
                    .findViewById<ImageView>(R.id.check_badge).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.check_overlay).visibility = View.GONE
            }
            // Set only for the viewer's own posts that are under review or rejected. It keeps
            // delete_image and delete_tag visible, and a visible delete_tag makes both tap
            // handlers ignore taps.
            var checking = false
            // Own post with machineCheckStatus above 1 and personCheckStatus 0 gets the checking
            // label. It is tested first, so it wins over the rejected branch.
            if (posts[position].machineCheckStatus > 1 &&
                //自己的
                posts[position].uid == UserPrefs.getUserIdString(holder.itemView.context) &&
                //人工审核中
                posts[position].personCheckStatus == 0

            ) {
                checking = true
                if (settings.showClockIn()) {
                    holder.itemView.findViewById<TextView>(R.id.publish_time_view).setText(
                        String.format(
                            holder.itemView.context.getString(
                                R.string.post_content_edit_time,
                                CommonUtil2.formatRelativeTime(
                                    posts[position].releaseTime,
                                    "yyyy.MM.dd"
                                ).replace(
                                    (Calendar.getInstance()
                                        .get(Calendar.YEAR).toString() + "."), "", false
                                )
                            )
                        )
                    )
                }
                holder.itemView.findViewById<ImageView>(R.id.status_image).setVisibility(View.GONE)
                holder.fireView.setVisibility(View.GONE)
                holder.timeView.setVisibility(View.GONE)
                holder.itemView.findViewById<ImageView>(R.id.delete_image).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(R.id.delete_tag).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(R.id.delete_tag)
                    .setText(holder.itemView.context.resources.getString(R.string.post_content_checking))
            } else if (posts[position].personCheckStatus > 1 && posts[position].uid == UserPrefs.getUserIdString(
                    holder.itemView.context
                )
            ) {
                // Own post with personCheckStatus above 1, reached only when the first branch
                // fails: same layout, but delete_tag reads post_content_check_fail.
                checking = true
                if (settings.showClockIn()) {
                    holder.itemView.findViewById<TextView>(R.id.publish_time_view).setText(
                        String.format(
                            holder.itemView.context.getString(
                                R.string.post_content_edit_time,
                                CommonUtil2.formatRelativeTime(
                                    posts[position].releaseTime,
                                    "yyyy.MM.dd"
                                ).replace(
                                    (Calendar.getInstance()
                                        .get(Calendar.YEAR).toString() + "."), "", false
                                )
                            )
                        )
                    )
                }
                holder.itemView.findViewById<ImageView>(R.id.status_image).visibility = View.GONE
                holder.fireView.visibility = View.GONE
                holder.timeView.visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.delete_image).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.delete_tag).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.delete_tag)
                    .setText(holder.itemView.context.resources.getString(R.string.post_content_check_fail))
            } else if (
                posts[position].uid == UserPrefs.getUserIdString(holder.itemView.context) &&
                posts[position].getStatus() == 5
            ) {
                // Own post with status 5 shows status_image and hides time and heat. checking
                // stays false, so the delete controls are hidden below.
                holder.itemView.findViewById<ImageView>(R.id.status_image).visibility = View.VISIBLE
                holder.fireView.visibility = View.GONE
                holder.timeView.visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.status_image).visibility = View.GONE
            }
            // Clears delete controls left over from a recycled card for every card not under
            // review.
            if (!checking) {
                holder.itemView.findViewById<ImageView>(R.id.delete_image).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.delete_tag).visibility = View.GONE
            }
            // Editor mode runs last, so the delete icon always shows and publish_time_view shows
            // the edit time even with clock-in off. delete_tag keeps whatever the review checks
            // set, so a reviewed draft still ignores taps.
            if (settings.isEditorMode()) {
                holder.itemView.findViewById<ImageView>(R.id.delete_image).visibility = View.VISIBLE
                holder.fireView.visibility = View.GONE
                holder.timeView.visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.publish_time_view)
                    .setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(R.id.publish_time_view).setText(
                    String.format(
                        holder.itemView.context.getString(
                            R.string.post_content_edit_time,
                            CommonUtil2.formatRelativeTime(
                                posts[position].releaseTime,
                                "yyyy.MM.dd"
                            ).replace(
                                (Calendar.getInstance()
                                    .get(Calendar.YEAR).toString() + "."), "", false
                            )
                        )
                    )
                )
            }

            // Must come after every visibility decision, since it attaches only when delete_image
            // is visible.
            holder.bindDeleteAction(listener, position, posts[position])
            holder.headerImage.setOnClickListener {
                PersonalActivity.launch(holder.itemView.context, posts[position].uid)
            }
            // For other users' posts, and only while the activity is alive, opens
            // NoneInterestDialog with postId and uid. It returns true in every case, so the long
            // press is always consumed.
            holder.itemView.setOnLongClickListener {
                if (posts[position].uid != UserPrefs.getUserIdString(holder.itemView.context) &&
                    activityRef.get() != null
                ) {
                    NoneInterestDialog.show(
                        NoneInterestDialog.Builder(activityRef.get()!!).setReason(
                            posts[position].postId
                        ).setUid(posts[position].uid), null
                    )
                }
                true
            }

        } else if (holder is EmptyContentHolder && (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams)) {
            //占满整行
            val layoutParams =
                holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Lets the hint row span every column. Under other layout managers this branch is
            // skipped and the empty holder gets no binding here.
            layoutParams.isFullSpan = true
        }
    }

    /**
     * Only the first payload is checked. When it is "updatePosition", only the listeners are
     * rebound with the row's current position, and text and images stay as they were. Any other
     * payload falls back to super, which runs the full two-argument bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
            //删除了posts[position],但是position可能没有变动，需要更新，因为position对应的holder
            if (holder is ViewHolder) {
                // Picks the tap handler by hasVideo() rather than by the file scan used in the
                // full bind.
                if (posts[position].hasVideo()) {
                    holder.itemView.setOnClickListener {
                        openVideoPost(position, holder)
                    }
                } else {
                    holder.itemView.setOnClickListener {
                        openTextPost(position, holder)
                    }
                }
                // Set on every card here, then replaced by bindDeleteAction when the icon is
                // visible; both open the same confirm dialog.
                holder.itemView.findViewById<ImageView>(R.id.delete_image).setOnClickListener {
                    showDeleteDialog(holder, position)
                }
                holder.headerImage.setOnClickListener {
                    openPersonalPage(holder, position)
                }
                holder.itemView.setOnLongClickListener {
                    showNoneInterestDialog(position, holder)

                }
                // Rebinds with the new position so a confirmed delete reports the post now at this
                // row.
                holder.bindDeleteAction(listener, position, posts[position])
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Same rule as the long-press listener in the full bind: the dialog opens only for other
     * users' posts while the activity exists. It always returns true.
     */
    private fun showNoneInterestDialog(
        position: Int,
        holder: ViewHolder
    ): Boolean {
        if (posts[position].uid != UserPrefs.getUserIdString(holder.itemView.context) &&
            activityRef.get() != null
        ) {
            NoneInterestDialog.show(
                NoneInterestDialog.Builder(activityRef.get()!!).setReason(
                    posts[position].postId
                ).setUid(posts[position].uid), null
            )
        }
        return true
    }

    private fun openPersonalPage(
        holder: ViewHolder,
        position: Int
    ) {
        PersonalActivity.launch(
            holder.itemView.context,
            posts[position].uid
        )
    }

    /**
     * posts[position] is read when confirm is pressed, not when the dialog opens.
     */
    private fun showDeleteDialog(
        holder: ViewHolder,
        position: Int
    ) {
        TitleDialog.show(
            TitleDialog.Builder(holder.itemView.context)
                .setTitle(holder.itemView.context.resources.getString(R.string.dialog_delete_title))
                .setConfirmListener {
                    listener?.onPostDelete(position, posts[position])
                }, null
        )
    }

    companion object {
        /**
         * Takes pixel sizes as strings, e.g. "1920" by "1080" gives "4:3", "720" by "1280" gives
         * "3:4", and equal sizes give "1:1". Null, empty or zero sizes give "".
         */
        fun getAspectRatio(width: String?, height: String?): String {
            //根据width和height返回4:3、3:4或1:1
            if (width.isNullOrEmpty() || height.isNullOrEmpty()) {
                return ""
            }
            // Non-empty values must be integer strings; toInt throws NumberFormatException
            // otherwise.
            val w = width.toInt()
            val h = height.toInt()
            if (w == 0 || h == 0) {
                return ""
            }
            return if (w > h) {
                "4:3"
            } else if (w < h) {
                "3:4"
            } else {
                "1:1"
            }
        }
    }

    /**
     * View type 1 from getItemViewType gets the empty-hint holder; any other type inflates
     * layout_item_content into a ViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 1) {
            return EmptyContentHolder.create(parent)
        }
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_content, parent, false)
        return ViewHolder(view)
    }
}
