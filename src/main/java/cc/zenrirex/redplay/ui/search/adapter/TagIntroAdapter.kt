/*
 * Binds each Tag in tags to one large layout_item_tag_intro card: a media cover and banner strip,
 * names, game types, a five-bar score breakdown with stars, the own-state button, the user's own
 * comment, platform configs, prices, a comment sort toggle and recommended games. The full bind in
 * onBindViewHolder builds fresh child adapters for each section. The payload overload lets
 * setHaveStat and updateSelfComment refresh only the own-state or comment views of item 0. User
 * actions go to the TagActionListener, or open ScoreActivity, TagDescribeActivity, preview
 * activities and dialogs directly. commentAdapter and sortNewest are shared by every bound item
 * and live as long as the adapter.
 */
package cc.zenrirex.redplay.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.game.adapter.BannerAdapter
import app.game.adapter.GamePriceAdapter
import app.game.adapter.GameScoreAdapter
import app.game.adapter.PlatformImageAdapter
import app.game.adapter.PlatformInfoAdapter
import app.game.adapter.ScoreAdapter
import app.game.adapter.TagGameAdapter
import app.clockin.dialog.GameConfigDialog
import app.home.adapter.RecommendAdapter
import cc.zenrirex.network.bean.GameComment
import cc.zenrirex.network.bean.ResourceUrl
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PhotoPreviewActivity
import cc.zenrirex.redplay.ui.search.ScoreActivity
import cc.zenrirex.redplay.ui.search.TagDescribeActivity
import cc.zenrirex.redplay.ui.search.VideoPreviewActivity
import cc.zenrirex.redplay.ui.search.view.GameLowerPriceTipDialog
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.tendcloud.tenddata.TCAgent
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Has a single view type: onCreateViewHolder inflates the same layout into a TagViewHolder for
 * every position, and getItemViewType is not overridden.
 */
class TagIntroAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every position. It is public and mutable, so a caller that changes it
     * directly must send the matching notify call itself. updateTags, setHaveStat and
     * updateSelfComment are the paths here that notify.
     */
    val tags: MutableList<Tag> = mutableListOf()
    /**
     * Receives own-state, price, more-prices and sort actions. While it is null, those taps do
     * nothing.
     */
    var listener: TagActionListener? = null

    /**
     * Created on the first full bind and reused by every later bind, so its starting score comes
     * from whichever tag is bound first. After that, only the scoreboard payload changes its
     * score.
     */
    private var commentAdapter: ScoreAdapter? = null
    /**
     * Picks between the newest and hot labels of the sort button. It is flipped on tap and read on
     * every full bind, so the label survives rebinds. Reloading comments in the new order is left
     * to onSortChanged.
     */
    var sortNewest: Boolean = true

    /**
     * Callbacks for actions the adapter cannot finish on its own. onPriceSubmit gets a callback
     * that must be invoked once the price is accepted. That callback is what stores the new
     * lowPrice, refreshes the tip text and closes the price dialog.
     */
    interface TagActionListener {
        fun onTagClicked(tag: Tag)
        fun onPriceSubmit(tagFid: String, price: String, callback: () -> Unit)
        fun onMoreClicked()
        fun onSortChanged()
    }

    /**
     * With isFirst true, the list is replaced and the whole adapter refreshed; an empty list then
     * clears it. Otherwise the items are appended and only the new range is announced. For
     * example, 3 tags plus a page of 2 notify an insert at position 3 with count 2.
     */
    fun updateTags(list: List<Tag>, isFirst: Boolean = true) {
        if (isFirst) {
            tags.clear()
            tags.addAll(list)
            notifyDataSetChanged()
        } else {
            // The old size is read before addAll because it is the first new position.
            val lastIndex = tags.size
            this.tags.addAll(list)
            notifyItemRangeInserted(lastIndex, list.size)
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    /**
     * Full bind. Every call builds new child adapters for the banner, game types, star rows,
     * platforms, prices and recommendations, so no list content from a recycled holder's earlier
     * tag carries over. Visibility is set in both branches of each check, because a recycled view
     * may still show what an earlier tag left.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagViewHolder) {
            val itemView = holder.itemView
            // datas is filled after the banner adapter is given this same list but before
            // notifyDataSetChanged. Videos come first, then pictures, and entries whose url is
            // null or empty are dropped.
            val datas = arrayListOf<ResourceUrl>()
            val bannerAdapter = BannerAdapter(itemView.context, datas)
            // Tapping a banner item swaps the large cover to that item, passing the tag at the
            // bound position.
            bannerAdapter.setItemClickListener {
                holder.bindBanner(it, datas, tags[position])
            }

            val tempVideo = tags[position].videoUrl
                ?.filter { !it.url.isNullOrEmpty() }
                ?.onEach { it.setType(1) }
            datas.addAll(tempVideo ?: arrayListOf())

            val tempImg = tags[position].pictureUrl
                ?.filter { !it.url.isNullOrEmpty() }
            datas.addAll(tempImg ?: arrayListOf())

            itemView.findViewById<RecyclerViewAtViewPager2>(R.id.tag_info_banner).adapter = bannerAdapter
            bannerAdapter.notifyDataSetChanged()
            // No media hides the strip and the divider, and bindBanner with null hides the cover
            // card. One item is shown by the cover alone, with the strip hidden. Two or more items
            // show the cover, holding the first item, together with the strip.
            if (datas.size <= 0) {
                itemView.findViewById<RecyclerViewAtViewPager2>(R.id.tag_info_banner).visibility = View.GONE
                itemView.findViewById<View>(R.id.tag_info_banner_line).visibility = View.GONE
                holder.bindBanner(null, datas, tags[position])
            } else {
                if (datas.size == 1) {
                    itemView.findViewById<RecyclerViewAtViewPager2>(R.id.tag_info_banner).visibility = View.GONE
                } else {
                    itemView.findViewById<RecyclerViewAtViewPager2>(R.id.tag_info_banner).visibility = View.VISIBLE
                }
                itemView.findViewById<View>(R.id.tag_info_banner_line).visibility = View.VISIBLE
                holder.bindBanner(datas[0], datas, tags[position])
            }
            itemView.findViewById<TextView>(R.id.tag_info_name).text = tags[position].name
            itemView.findViewById<TextView>(R.id.tag_info_en_name).text = tags[position].enName

            // Game types are laid out by a new TagLayoutManager on every bind.
            val tagGameRecyclerView = itemView.findViewById<RecyclerView>(R.id.tag_info_game_type_list)
            tagGameRecyclerView.layoutManager =
                TagLayoutManager(itemView.context)
            // The true flag and the trailing 0 are passed as they stand. The list gets the tag's
            // game types, or an empty list when there are none, plus its configs.
            val tagAdapter = TagGameAdapter(true)
            tagAdapter.updateItems(
                tags[position]?.gameTypeList ?: arrayListOf(),
                tags[position]?.gameConfigList, 0
            )
            tagGameRecyclerView.adapter = tagAdapter

            // Each bar reads labelProportion under the keys "1" to "5", multiplies by 100 and is
            // floored at 3, so a level with no share still shows a sliver. For example, 0.25 gives
            // 25, while 0.01 or a missing key gives 3.
            itemView.findViewById<ContentLoadingProgressBar>(R.id.tag_info_game_score_progress_1).progress =
                (max((tags[position]?.labelProportion?.get("1") ?: 0.03f), 0.03f) * 100f).toInt()
            itemView.findViewById<ContentLoadingProgressBar>(R.id.tag_info_game_score_progress_2).progress =
                (max((tags[position]?.labelProportion?.get("2") ?: 0.03f), 0.03f) * 100f).toInt()
            itemView.findViewById<ContentLoadingProgressBar>(R.id.tag_info_game_score_progress_3).progress =
                (max((tags[position]?.labelProportion?.get("3") ?: 0.03f), 0.03f) * 100f).toInt()
            itemView.findViewById<ContentLoadingProgressBar>(R.id.tag_info_game_score_progress_4).progress =
                (max((tags[position]?.labelProportion?.get("4") ?: 0.03f), 0.03f) * 100f).toInt()
            itemView.findViewById<ContentLoadingProgressBar>(R.id.tag_info_game_score_progress_5).progress =
                (max((tags[position]?.labelProportion?.get("5") ?: 0.03f), 0.03f) * 100f).toInt()

            // The numeric average is shown as text, which stays empty when the tag has none. The
            // stars fall back to 0 and then show all empty.
            itemView.findViewById<TextView>(R.id.tag_info_game_score_avg).text = tags[position]?.labelAvgScore?.toString()
            holder.bindScore(tags[position]?.labelAvgScore ?: 0.0f)

            // bindOwnState treats a null haveStat as not owned.
            holder.bindOwnState(tags[position]?.haveStat)
            // The own-state button only reports the tap. The displayed state changes only when
            // setHaveStat is called.
            itemView.findViewById<View>(R.id.tag_info_game_library_own).setOnClickListener {
                listener?.onTagClicked(tags[position])
            }

            // One star row per bar, rebuilt on each bind; each gets the index matching its bar, 1
            // to 5.
            itemView.findViewById<RecyclerView>(R.id.tag_info_game_score_star_list_1).adapter = GameScoreAdapter(itemView.context,1)
            itemView.findViewById<RecyclerView>(R.id.tag_info_game_score_star_list_2).adapter = GameScoreAdapter(itemView.context,2)
            itemView.findViewById<RecyclerView>(R.id.tag_info_game_score_star_list_3).adapter = GameScoreAdapter(itemView.context,3)
            itemView.findViewById<RecyclerView>(R.id.tag_info_game_score_star_list_4).adapter = GameScoreAdapter(itemView.context,4)
            itemView.findViewById<RecyclerView>(R.id.tag_info_game_score_star_list_5).adapter = GameScoreAdapter(itemView.context,5)

            // Built only once. Its click opens ScoreActivity with request code 300, the tag id,
            // its current comment and the clicked item value. The cast requires the item view's
            // context to be a FragmentActivity, otherwise it throws ClassCastException.
            if(commentAdapter == null) {
                commentAdapter = ScoreAdapter(itemView.context,false,tags[position]?.commentDto?.labelCommentLv?:0).apply {
                    setOnItemClickListener {
                        ScoreActivity.startIntent(itemView.context as FragmentActivity, 300, tags[position].id,tags[position].commentDto,it)
                    }
                }
            }
            itemView.findViewById<RecyclerView>(R.id.tag_info_score_select_list).adapter = commentAdapter

            // Shows or hides the user's own comment and schedules its three-line trim; see
            // bindComment.
            holder.bindComment(tags[position]?.commentDto)
            // The participant count goes through CommonUtil2.formatCount, with 0 when missing,
            // before being placed into the format string.
            itemView.findViewById<TextView>(R.id.tag_info_game_score_person).text = String.format(itemView.context.getString(R.string.tag_info_game_score_person,
                CommonUtil2.formatCount(tags[position]?.labelSocreJoinCount ?: 0L)
            ))
            // Both the comment text and its more link open the same ScoreActivity screen, without
            // a selected item value.
            itemView.findViewById<TextView>(R.id.tag_info_game_score_self_text).setOnClickListener {
                ScoreActivity.startIntent(itemView.context as FragmentActivity, 300, tags[position].id,tags[position].commentDto)
            }
            itemView.findViewById<TextView>(R.id.tag_info_game_score_self_more).setOnClickListener {
                ScoreActivity.startIntent(itemView.context as FragmentActivity, 300, tags[position].id,tags[position].commentDto)
            }

            itemView.findViewById<TextView>(R.id.tag_info_score_avg).text = tags[position]?.labelAvgScore?.toString()
            itemView.findViewById<TextView>(R.id.tag_info_game_intro).text = tags[position].briefIntroduce
            // The full description opens in TagDescribeActivity with the whole Tag.
            itemView.findViewById<TextView>(R.id.tag_info_game_intro_more).setOnClickListener {
                TagDescribeActivity.start(itemView.context,tags[position])
            }

            // The platform section shows only when there is at least one config. The first config
            // is shown on bind. Selecting another platform image replaces both the info list and
            // the config button's target with the config at that index.
            if (tags[position]?.gameConfigList?.isNotEmpty() == true) {
                itemView.findViewById<ConstraintLayout>(R.id.tag_info_platform_layout).visibility = View.VISIBLE
                val infoAdapter = PlatformInfoAdapter()
                val imageAdapter = PlatformImageAdapter()
                // Only non-null platform ids become images; the true flag is passed as it stands.
                imageAdapter.addItems(tags[position]?.gameConfigList?.map { it.gamePlatformId }?.filterNotNull()?.toMutableList() ?: arrayListOf(), true)
                imageAdapter.setOnItemSelected { index ->
                    val config = tags[position]?.gameConfigList?.get(index)?.gameConfig
                    val lang = tags[position]?.gameConfigList?.get(index)?.gameLanguage
                    infoAdapter.setInfo(config, lang)
                    itemView.findViewById<TextView>(R.id.tag_info_platform_config).setOnClickListener {
                        GameConfigDialog.showGameConfig(
                            itemView.context,
                            tags[position]?.gameConfigList?.get(index)?.gameConfig,
                            tags[position]?.gameConfigList?.get(index)?.gameLanguage
                        )
                    }
                }
                itemView.findViewById<RecyclerView>(R.id.tag_info_platform_list).adapter = imageAdapter
                // The starting state uses index 0, the same config the selection callback applies
                // for the first image.
                val config = tags[position]?.gameConfigList?.get(0)?.gameConfig
                val lang = tags[position]?.gameConfigList?.get(0)?.gameLanguage
                infoAdapter.setInfo(config, lang)
                itemView.findViewById<TextView>(R.id.tag_info_platform_config).setOnClickListener {
                    GameConfigDialog.showGameConfig(
                        itemView.context,
                        tags[position]?.gameConfigList?.get(0)?.gameConfig,
                        tags[position]?.gameConfigList?.get(0)?.gameLanguage
                    )
                }
                itemView.findViewById<RecyclerView>(R.id.tag_info_platform_info_list).adapter = infoAdapter
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.tag_info_platform_layout).visibility = View.GONE
            }

            // Both average score texts get the dincond_bold font on every bind.
            itemView.findViewById<TextView>(R.id.tag_info_score_avg).typeface = ResourcesCompat.getFont(itemView.context, R.font.dincond_bold)
            itemView.findViewById<TextView>(R.id.tag_info_game_score_avg).typeface = ResourcesCompat.getFont(itemView.context, R.font.dincond_bold)

            // The historical low price and its label hide together when the value is null or
            // empty. Otherwise the value gets a yuan sign in front, so "99" shows as ￥99.
            if (tags[position].lowHistoryPrice.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tag_info_lowest_price).text = ""
                itemView.findViewById<TextView>(R.id.tag_info_lowest_price).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tag_info_lowest_price_label).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tag_info_lowest_price).text = "￥${tags[position].lowHistoryPrice ?: ""}"
                itemView.findViewById<TextView>(R.id.tag_info_lowest_price).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tag_info_lowest_price_label).visibility = View.VISIBLE
            }

            // When the tag has no price list, every part of the price block is hidden: list,
            // lines, title, tip, icon, more link and spacer. Otherwise everything except the more
            // link is shown and the list filled.
            val priceAdapter = GamePriceAdapter()
            itemView.findViewById<RecyclerView>(R.id.tag_info_price_list).adapter = priceAdapter
            val priceList = tags[position]?.priceDTOPage?.list ?: arrayListOf()
            if (priceList.isEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.tag_info_price_list).visibility = View.GONE
                itemView.findViewById<View>(R.id.tag_info_price_line_top).visibility = View.GONE
                itemView.findViewById<View>(R.id.tag_info_price_line).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tag_info_price_title).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tag_info_price_tip).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.tag_info_price_tip_icon).visibility = View.GONE
                itemView.findViewById<View>(R.id.tag_info_price_line_bottom).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tag_info_price_more).visibility = View.GONE
                itemView.findViewById<Space>(R.id.tag_info_price_space).visibility = View.GONE
            } else {
                itemView.findViewById<RecyclerView>(R.id.tag_info_price_list).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.tag_info_price_line_top).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.tag_info_price_line).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tag_info_price_title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tag_info_price_tip).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.tag_info_price_tip_icon).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.tag_info_price_line_bottom).visibility = View.VISIBLE
                itemView.findViewById<Space>(R.id.tag_info_price_space).visibility = View.VISIBLE

                priceAdapter.updateItems(priceList, true)

                // The more link appears only with three or more prices, and it only reports the
                // tap to the listener. With 1 or 2 prices it stays hidden.
                if (priceList.size <= 2) {
                    itemView.findViewById<TextView>(R.id.tag_info_price_more).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tag_info_price_more).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tag_info_price_more).setOnClickListener {
                        listener?.onMoreClicked()
                    }
                }
            }

            // The tip text depends on whether a target price is already set. A lowPrice above 0
            // picks tag_rank_price_reset; null or 0 picks tag_rank_price_tip. It is set even when
            // the price block above is hidden.
            itemView.findViewById<TextView>(R.id.tag_info_price_tip).apply {
                text = itemView.context.getString(
                    if ((tags[position]?.lowPrice ?: 0.0) > 0) R.string.tag_rank_price_reset
                    else R.string.tag_rank_price_tip)
                setOnClickListener {
                    val ctx = itemView.context
                    GameLowerPriceTipDialog.show(GameLowerPriceTipDialog.Builder(ctx).setConfirmListener { price ->
                        listener?.onPriceSubmit(tags[0].id ?: "", price) {
                            tags[position].lowPrice = price.toDouble()
                            itemView.findViewById<TextView>(R.id.tag_info_price_tip).post {
                                itemView.findViewById<TextView>(R.id.tag_info_price_tip).text = ctx.getString(if (price.toDouble() > 0) R.string.tag_rank_price_reset else R.string.tag_rank_price_tip)
                            }
                            GameLowerPriceTipDialog.dismissCurrent()
                        }
                    })
                }
            }

            // sortNewest true shows the newest label; false shows the hot label.
            itemView.findViewById<TextView>(R.id.tag_info_game_comment_sort).text = itemView.context.getString(
                if (sortNewest) R.string.tag_info_game_comment_new else R.string.tag_info_game_comment_hot)
            itemView.findViewById<TextView>(R.id.tag_info_game_comment_sort).setOnClickListener {
                // The flag is flipped first, then the label is updated, then the listener is
                // notified, so the listener already sees the new sortNewest value.
                sortNewest = !sortNewest
                itemView.findViewById<TextView>(R.id.tag_info_game_comment_sort).text = itemView.context.getString(
                    if (sortNewest) R.string.tag_info_game_comment_new else R.string.tag_info_game_comment_hot)
                listener?.onSortChanged()
            }

            // Recommended games are the tag's non-null recommendGameTypeLabel entries. The whole
            // section is hidden when the adapter ends up with no items.
            val recommendGameAdapter = RecommendAdapter(false)
            itemView.findViewById<ConstraintLayout>(R.id.tag_info_recommend_layout).findViewById<RecyclerViewAtViewPager2>(R.id.tag_info_recommend_list).adapter = recommendGameAdapter
            val recommends = tags[position].recommendGameTypeLabel?.filterNotNull()?.toMutableList() ?: arrayListOf()
            recommendGameAdapter.updateData(recommends, true)
            // Item clicks here only log an analytics event through TCAgent.
            recommendGameAdapter.setOnItemClickListener {
                TCAgent.onEvent(itemView.context,"游戏-推荐游戏")
            }

            if (recommendGameAdapter.itemCount == 0) {
                itemView.findViewById<ConstraintLayout>(R.id.tag_info_recommend_layout).visibility = View.GONE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.tag_info_recommend_layout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Partial bind, checking only payloads[0]. A scoreboard payload sets commentAdapter's score
     * from the first tag's labelCommentLv, refreshes it and rebinds the own comment. Since it is
     * not the have-stat payload, control then also reaches super, which RecyclerView forwards to
     * the full two-argument bind. A have-stat payload only rebinds the own-state button. Any other
     * payload, or none, goes to super and so to the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
            if (payloads.isNotEmpty() && payloads[0] == PAYLOAD_UPDATE_SCOREBOARD && holder is TagViewHolder) {
                commentAdapter?.score = tags[0]?.commentDto?.labelCommentLv ?: 0
                commentAdapter?.notifyDataSetChanged()
                holder.bindComment(tags[position]?.commentDto)
            }
        if (payloads.isNotEmpty() && payloads[0] == PAYLOAD_UPDATE_HAVESTAT) {
            if (holder is TagViewHolder)
                holder.bindOwnState(tags[position]?.haveStat)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Stores gold on the first tag and asks for a have-stat partial rebind of position 0 only.
     * With an empty list nothing is stored, but the notify is still sent.
     */
    fun setHaveStat(gold: Boolean?) {
        if (tags.isNotEmpty()) {
            tags[0]?.haveStat = gold
        }
        notifyItemChanged(0, PAYLOAD_UPDATE_HAVESTAT)
    }

    /**
     * Stores the user's comment on the first tag, where null clears it, then requests the
     * scoreboard partial rebind of position 0.
     */
    fun updateSelfComment(scored: GameComment?) {
        if (tags.isNotEmpty()) {
            tags[0]?.commentDto = scored
        }
        notifyItemChanged(0, PAYLOAD_UPDATE_SCOREBOARD)
    }

    /**
     * One layout for all items. It is inflated with attachToRoot false because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_tag_intro, parent, false))
    }

    /**
     * Helpers that fill parts of the card. Each looks its views up by id on every call, so it can
     * run again on a recycled view.
     */
    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Turns a score into five stars worth 2 points each, so 10 fills all five. intScore counts
         * full stars, and halfScore is true for any remainder above 0, which makes the next star
         * half. For example, 7.0 gives 3 full, one half and one empty; 8.0 gives 4 full and one
         * empty; 6.2 gives 3 full and one half.
         */
        fun bindScore(labelAvgScore: Float) {
            val intScore = (labelAvgScore / 2).toInt()
            val halfScore = labelAvgScore % 2 > 0
            itemView.findViewById<ImageView>(R.id.tag_info_score_star_1).setImageResource(
                if (intScore >= 1) R.mipmap.icon_score_full
                else if (intScore == 0 && halfScore) R.mipmap.icon_score_half
                else R.mipmap.icon_score_empty)
            itemView.findViewById<ImageView>(R.id.tag_info_score_star_2).setImageResource(
                if (intScore >= 2) R.mipmap.icon_score_full
                else if (intScore == 1 && halfScore) R.mipmap.icon_score_half
                else R.mipmap.icon_score_empty)
            itemView.findViewById<ImageView>(R.id.tag_info_score_star_3).setImageResource(
                if (intScore >= 3) R.mipmap.icon_score_full
                else if (intScore == 2 && halfScore) R.mipmap.icon_score_half
                else R.mipmap.icon_score_empty)
            itemView.findViewById<ImageView>(R.id.tag_info_score_star_4).setImageResource(
                if (intScore >= 4) R.mipmap.icon_score_full
                else if (intScore == 3 && halfScore) R.mipmap.icon_score_half
                else R.mipmap.icon_score_empty)
            itemView.findViewById<ImageView>(R.id.tag_info_score_star_5).setImageResource(
                if (intScore >= 5) R.mipmap.icon_score_full
                else if (intScore == 4 && halfScore) R.mipmap.icon_score_half
                else R.mipmap.icon_score_empty)
        }

        /**
         * Null and false both give the not-owned look. True switches the background, text, text
         * colour and leading icon together.
         */
        fun bindOwnState(gold: Boolean?) {
            val isGold = gold == true
            itemView.findViewById<View>(R.id.tag_info_game_library_own).setBackgroundResource(
                if (isGold) R.drawable.bg_post_following else R.drawable.bg_post_followed
            )
            itemView.findViewById<TextView>(R.id.tag_info_game_library_own_text).text = itemView.resources.getText(if (isGold) R.string.game_library_own else R.string.game_library_own_none)
            itemView.findViewById<TextView>(R.id.tag_info_game_library_own_text).setTextColor(itemView.resources.getColor(if (isGold) R.color.greyish else R.color.white))
            itemView.findViewById<TextView>(R.id.tag_info_game_library_own_text).setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(itemView.context, if (isGold) R.mipmap.icon_game_library_own else R.mipmap.icon_game_library_own_none), null, null, null)
        }

        /**
         * Shows doc in the large cover card, or hides the card when doc is null or has no url.
         * Tapping the cover opens a video preview holding only that video, or a photo preview over
         * every picture in bannerList positioned at doc.
         */
        fun bindBanner(doc: ResourceUrl?, bannerList: List<ResourceUrl>, tag: Tag?) {
            val visibility = doc != null && !doc.url.isNullOrEmpty()
            itemView.findViewById<MaterialCardView>(R.id.tag_info_cover_card).visibility = if (visibility) View.VISIBLE else View.GONE
            if (!visibility)
                return

            // Loads the url with Glide, caching on disk under DiskCacheStrategy.ALL; the video
            // icon overlay follows doc.isVideo.
            Glide.with(itemView.context).load(doc!!.url).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemView.findViewById<ImageView>(R.id.tag_info_cover_image))
            itemView.findViewById<ImageView>(R.id.tag_info_cover_video_icon).visibility = if (doc.isVideo) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.tag_info_cover_image).setOnClickListener {
                if (doc.isVideo) {
                    val data = arrayListOf<ResourceUrl>()
                    data.add(doc)
                    VideoPreviewActivity.start(itemView.context, data)
                } else {
                    // Only pictures go to the preview. index ends at the position of the first
                    // url equal to doc.url among the non-empty picture urls. For [a, b, c] with
                    // doc c, it is 2. With no match it ends at the last position.
                    var index = -1
                    var setIndex = false
                    val urls = arrayListOf<String>()
                    bannerList.forEach { res ->
                        if (!res.isVideo && !res.url.isNullOrEmpty()) {
                            urls.add(res.url ?: "")
                            if (res.url != doc.url) {
                                if (!setIndex)
                                    index += 1
                            } else {
                                if (!setIndex) {
                                    index += 1
                                    setIndex = true
                                }
                            }
                        }
                    }
                    // urls and index are built by the same filter, so whenever a match was found,
                    // index points into this array at doc's url.
                    PhotoPreviewActivity.launcher.start2(itemView.context, urls.toTypedArray(), index, tag?.name ?: "", true)
                }
            }
        }

        /**
         * With no comment text, the text and its more link are hidden. Otherwise the full text is
         * set first and trimming waits 50 ms, giving the TextView a chance to lay out the new text
         * before ellipsizeText reads its line count.
         */
        fun bindComment(bean: GameComment?) {
            if (bean?.commentContent.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tag_info_game_score_self_text).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tag_info_game_score_self_more).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tag_info_game_score_self_text).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tag_info_game_score_self_more).apply {
                    // Sets an empty click listener. During a full bind, onBindViewHolder replaces
                    // it afterwards with the ScoreActivity listener.
                    setOnClickListener {
                    }
                }

                itemView.findViewById<TextView>(R.id.tag_info_game_score_self_text).text = bean?.commentContent
                itemView.findViewById<TextView>(R.id.tag_info_game_score_self_text).postDelayed({
                    ellipsizeText(itemView, bean?.commentContent ?: "")
                }, 50)
            }
        }

        /**
         * Trims the own comment to three lines and places its more link; a is the item view and b
         * the untrimmed text. If the TextView is laid out with no layout pending, it measures at
         * once; otherwise it waits for the next layout change. With three or more lines, the text
         * is cut only when the third line is wider than 80% of the view. Fewer than three lines
         * hides the more link.
         */
        private fun ellipsizeText(a: View, b: String) {
            if (ViewCompat.isLaidOut(a.findViewById<TextView>(R.id.tag_info_game_score_self_text)) && !a.findViewById<TextView>(R.id.tag_info_game_score_self_text).isLayoutRequested) {
                if (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).lineCount >= 3) {
                    // Example: if the third line ends at offset 120 and is wider than 80% of the
                    // view, the text becomes the first 115 characters plus "...". min keeps the
                    // cut inside b when endIndex - 5 is past its length.
                    val endIndex = a.findViewById<TextView>(R.id.tag_info_game_score_self_text).layout.getLineEnd(2)
                    if (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).layout.getLineWidth(2) > (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).measuredWidth * 0.8f)) {
                        a.findViewById<TextView>(R.id.tag_info_game_score_self_text).text = "${b.subSequence(0, min(endIndex - 5, b.length))}..."
                    }
                    a.findViewById<TextView>(R.id.tag_info_game_score_self_more).visibility = View.VISIBLE
                    // The cut changes the text, so the margin waits another 50 ms, or the next
                    // layout, to read the third line's width from the new layout.
                    a.findViewById<TextView>(R.id.tag_info_game_score_self_text).postDelayed({
                        if (ViewCompat.isLaidOut(a.findViewById<TextView>(R.id.tag_info_game_score_self_text)) && !a.findViewById<TextView>(R.id.tag_info_game_score_self_text).isLayoutRequested) {
                            (a.findViewById<TextView>(R.id.tag_info_game_score_self_more).layoutParams as ConstraintLayout.LayoutParams).apply {
                                // marginEnd is the text width minus the third line's width minus
                                // the more link's width. For a 600 px text, a 300 px third line
                                // and an 80 px link, it is 600 - 300 - 80 = 220, rounded to whole
                                // pixels.
                                marginEnd = (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).measuredWidth - a.findViewById<TextView>(R.id.tag_info_game_score_self_text).layout.getLineWidth(2) - a.findViewById<TextView>(R.id.tag_info_game_score_self_more).measuredWidth).roundToInt()
                                a.findViewById<TextView>(R.id.tag_info_game_score_self_more).layoutParams = this
                            }
                        } else {
                            a.findViewById<TextView>(R.id.tag_info_game_score_self_text).addOnLayoutChangeListener(object :
                                View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View?,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    // The listener removes itself first, so later layouts of the
                                    // same view do not rerun the adjustment.
                                    v?.removeOnLayoutChangeListener(this)

                                    (a.findViewById<TextView>(R.id.tag_info_game_score_self_more).layoutParams as ConstraintLayout.LayoutParams).apply {
                                        marginEnd = (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).measuredWidth - a.findViewById<TextView>(R.id.tag_info_game_score_self_text).layout.getLineWidth(2) - a.findViewById<TextView>(R.id.tag_info_game_score_self_more).measuredWidth).roundToInt()
                                        a.findViewById<TextView>(R.id.tag_info_game_score_self_more).layoutParams = this
                                    }
                                }
                            })
                        }
                    }, 50)
                } else {
                    a.findViewById<TextView>(R.id.tag_info_game_score_self_more).visibility = View.GONE
                }
            } else {
                // Not laid out yet: the same line checks run once, on the next layout of the
                // TextView. The margin step is again delayed 50 ms, or deferred to a further
                // layout, exactly as in the branch above.
                a.findViewById<TextView>(R.id.tag_info_game_score_self_text).addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        if (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).lineCount >= 3) {
                            val endIndex = a.findViewById<TextView>(R.id.tag_info_game_score_self_text).layout.getLineEnd(2)
                            if (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).layout.getLineWidth(2) > (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).measuredWidth * 0.8f)) {
                                a.findViewById<TextView>(R.id.tag_info_game_score_self_text).text = "${b.subSequence(0, min(endIndex - 5, b.length))}..."
                            }
                            a.findViewById<TextView>(R.id.tag_info_game_score_self_more).visibility = View.VISIBLE
                            a.findViewById<TextView>(R.id.tag_info_game_score_self_text).postDelayed({
                                if (ViewCompat.isLaidOut(a.findViewById<TextView>(R.id.tag_info_game_score_self_text)) && !a.findViewById<TextView>(R.id.tag_info_game_score_self_text).isLayoutRequested) {
                                    (a.findViewById<TextView>(R.id.tag_info_game_score_self_more).layoutParams as ConstraintLayout.LayoutParams).apply {
                                        marginEnd = (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).measuredWidth - a.findViewById<TextView>(R.id.tag_info_game_score_self_text).layout.getLineWidth(2) - a.findViewById<TextView>(R.id.tag_info_game_score_self_more).measuredWidth).roundToInt()
                                        a.findViewById<TextView>(R.id.tag_info_game_score_self_more).layoutParams = this
                                    }
                                } else {
                                    a.findViewById<TextView>(R.id.tag_info_game_score_self_text).addOnLayoutChangeListener(object :
                                        View.OnLayoutChangeListener {
                                        override fun onLayoutChange(
                                            v: View?,
                                            left: Int,
                                            top: Int,
                                            right: Int,
                                            bottom: Int,
                                            oldLeft: Int,
                                            oldTop: Int,
                                            oldRight: Int,
                                            oldBottom: Int
                                        ) {
                                            v?.removeOnLayoutChangeListener(this)

                                            (a.findViewById<TextView>(R.id.tag_info_game_score_self_more).layoutParams as ConstraintLayout.LayoutParams).apply {
                                                marginEnd = (a.findViewById<TextView>(R.id.tag_info_game_score_self_text).measuredWidth - a.findViewById<TextView>(R.id.tag_info_game_score_self_text).layout.getLineWidth(2) - a.findViewById<TextView>(R.id.tag_info_game_score_self_more).measuredWidth).roundToInt()
                                                a.findViewById<TextView>(R.id.tag_info_game_score_self_more).layoutParams = this
                                            }
                                        }
                                    })
                                }
                            }, 50)
                        } else {
                            a.findViewById<TextView>(R.id.tag_info_game_score_self_more).visibility = View.GONE
                        }
                    }
                })
            }
        }
    }

    /**
     * Payload markers, compared with payloads[0] by string equality in the partial bind. In this
     * class, setHaveStat sends the have-stat marker and updateSelfComment sends the scoreboard
     * marker.
     */
    companion object {
        const val PAYLOAD_UPDATE_SCOREBOARD = "updateScoreSelfTextView"
        const val PAYLOAD_UPDATE_HAVESTAT = "updateHaveStat"
    }
}
