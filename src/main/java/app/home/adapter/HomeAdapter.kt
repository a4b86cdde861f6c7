/*
 * Feeds the home screen a fixed list of sections, one row per HomeHolderType constant, each drawn
 * by its own holder. Each data setter stores its section's data in a field. It then either pushes
 * the data to the holder last bound for that section, or, when no holder is bound, marks that
 * section's row changed so onBindViewHolder later hands over the stored data. onBindViewHolder
 * also records the holder and gives it the stored listener. The listener setters update both the
 * field and any bound holder, so a listener reaches the holder whether it is set before or after
 * binding. Rows are addressed by the type's value, the same number getItemViewType reports.
 */
package app.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cc.zenrirex.redplay.R
import app.home.adapter.holder.FooterViewHolder
import app.home.adapter.holder.RecommendViewHolder
import cc.zenrirex.network.bean.BannerBean
import cc.zenrirex.network.bean.GamePrice
import cc.zenrirex.network.bean.GameZoneSpecial
import cc.zenrirex.network.bean.LabelComment
import cc.zenrirex.network.bean.LabelGameDTO
import cc.zenrirex.network.bean.LabelRecommendList
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.redplay.ui.home.adapter.HomeHolderType
import cc.zenrirex.redplay.ui.home.adapter.RecommendGridLayoutManager
import cc.zenrirex.redplay.ui.home.adapter.vh.BannerViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.GameViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.GameWallViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.GameZoneViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.HotListViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.HotTopicViewHolder
import cc.zenrirex.redplay.ui.home.adapter.vh.TodayFocusViewHolder

/**
 * The home feed: one row per HomeHolderType, in the type's order. Each section keeps its data
 * here, so a row bound later still shows it. Updates go to the bound holder directly, so nested
 * lists keep their scroll position instead of being rebound.
 */
class HomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fixed at construction, so the item count and each row's type never change, and a section
     * with no data still gets a row.
     */
    private val types = HomeHolderType.values()

    /**
     * Replaced as a whole by its setter, unlike games and labelComments, which collect pages.
     */
    private var banners: List<BannerBean> = ArrayList()
    /**
     * Collects the pages passed to setGames and is emptied only when refresh is true.
     */
    private val games = ArrayList<GamePrice>()
    private val labelComments = ArrayList<LabelComment>()
    private var todayFocus: List<PostRecommend> = ArrayList()
    private var topics: List<TopicListBean> = ArrayList()
    /**
     * Hot list items per tab. The same map goes to the holder, which reads a tab from it when the
     * tab is switched.
     */
    private val labelGames = HashMap<Int, List<LabelGameDTO>>()
    private var recommends: List<LabelRecommendList> = ArrayList()
    private var zones: List<GameZoneSpecial> = ArrayList()
    /**
     * Pixels, handed to the footer holder on each bind.
     */
    private var footerPadding = 0

    /**
     * Kept so that a holder bound after the listener was set still receives it in
     * onBindViewHolder.
     */
    private var gameListener: GameViewHolder.GameListener? = null
    private var gameWallListener: GameWallViewHolder.GameWallListener? = null
    private var todayFocusListener: TodayFocusViewHolder.RefreshListener? = null
    private var hotListListener: HotListViewHolder.ActionListener? = null

    // The holders last bound for each section. Null until the row is first bound.
    private var bannerHolder: BannerViewHolder? = null
    private var gameHolder: GameViewHolder? = null
    private var gameWallHolder: GameWallViewHolder? = null
    private var todayFocusHolder: TodayFocusViewHolder? = null
    private var hotTopicHolder: HotTopicViewHolder? = null
    private var hotListHolder: HotListViewHolder? = null
    private var recommendHolder: RecommendViewHolder? = null
    private var gameZoneHolder: GameZoneViewHolder? = null

    fun setGameListener(listener: GameViewHolder.GameListener?) {
        gameListener = listener
        gameHolder?.listener = listener
    }

    fun setGameWallListener(listener: GameWallViewHolder.GameWallListener?) {
        gameWallListener = listener
        gameWallHolder?.listener = listener
    }

    fun setTodayFocusListener(listener: TodayFocusViewHolder.RefreshListener?) {
        todayFocusListener = listener
        todayFocusHolder?.listener = listener
    }

    fun setHotListListener(listener: HotListViewHolder.ActionListener?) {
        hotListListener = listener
        hotListHolder?.listener = listener
    }

    fun setBanners(data: List<BannerBean>) {
        banners = data
        // With no bound banner holder, the row is marked changed so the next bind reads banners.
        bannerHolder?.setData(data) ?: notifyItemChanged(HomeHolderType.BANNER.value)
    }

    /**
     * refresh replaces the prices; otherwise the page is appended.
     */
    fun setGames(data: List<GamePrice>, refresh: Boolean) {
        // Example: two pages of 10 and then a refresh with 5 leave 5 stored. The holder receives
        // only this page and the flag, not the collected list.
        if (refresh) games.clear()
        games.addAll(data)
        gameHolder?.updateGames(data, refresh) ?: notifyItemChanged(HomeHolderType.GAME.value)
    }

    fun setLabelComments(data: List<LabelComment>, refresh: Boolean) {
        if (refresh) labelComments.clear()
        labelComments.addAll(data)
        // Same scheme as setGames: the stored list is what a later bind shows, while a bound
        // holder gets only the new page.
        gameWallHolder?.updateGames(data, refresh) ?: notifyItemChanged(HomeHolderType.GAME_WALL.value)
    }

    fun setTagFollowed(position: Int, followed: Boolean) {
        // Only the bound holder's item is changed. labelComments is not touched, and with no bound
        // holder nothing happens.
        gameWallHolder?.updateItemFlag(position, followed)
    }

    fun setCommentUpvoted(position: Int, upvoted: Boolean) {
        gameWallHolder?.updateItemState(position, upvoted)
    }

    /**
     * Each load is a fresh batch, so it replaces the shown posts whatever refresh says.
     */
    fun setTodayFocus(data: List<PostRecommend>, refresh: Boolean) {
        todayFocus = data
        todayFocusHolder?.bindData(data) ?: notifyItemChanged(HomeHolderType.TODAY_FOCUS.value)
    }

    /**
     * A failed today-focus load stops the refresh spin.
     */
    fun refreshTodayFocus() {
        // Does nothing when the section has not been bound yet.
        todayFocusHolder?.stopAnimation()
    }

    fun setTopics(data: List<TopicListBean>) {
        topics = data
        hotTopicHolder?.updateTopics(data) ?: notifyItemChanged(HomeHolderType.HOT_TOPIC.value)
    }

    fun setLabelGames(tab: Int, data: List<LabelGameDTO>) {
        labelGames[tab] = data
        // The whole map goes to the holder, so tabs loaded earlier stay available. Setting a tab
        // again replaces its list.
        hotListHolder?.updateTabData(tab, labelGames) ?: notifyItemChanged(HomeHolderType.HOT_LIST.value)
    }

    fun setHotListFollowed(tab: Int, position: Int, followed: Boolean) {
        // Only the bound holder's item changes; the stored map is left as it is.
        hotListHolder?.refreshItem(tab, position, followed)
    }

    fun setRecommends(data: List<LabelRecommendList>) {
        recommends = data
        recommendHolder?.submitData(data) ?: notifyItemChanged(HomeHolderType.COMMEND.value)
    }

    fun setZones(data: List<GameZoneSpecial>) {
        zones = data
        gameZoneHolder?.updateGames(data) ?: notifyItemChanged(HomeHolderType.GAME_ZONE.value)
    }

    /**
     * The footer's bottom padding in pixels, so the last section clears the bottom popup.
     */
    fun setFooterStatus(bottomPadding: Int) {
        footerPadding = bottomPadding
        // Always notifies the row, since no footer holder is kept. The footer then rebinds with
        // the new padding.
        notifyItemChanged(HomeHolderType.FOOTER.value)
    }

    /**
     * Always the number of HomeHolderType constants, whatever data has arrived.
     */
    override fun getItemCount(): Int = types.size

    override fun getItemViewType(position: Int): Int = types[position].value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type not listed falls through to a footer holder.
        return when (viewType) {
            HomeHolderType.BANNER.value -> BannerViewHolder(parent)
            HomeHolderType.GAME.value -> GameViewHolder(parent)
            HomeHolderType.GAME_WALL.value -> GameWallViewHolder(parent)
            HomeHolderType.TODAY_FOCUS.value -> TodayFocusViewHolder(parent)
            // The topic holder is marked as the home-page variant once, at creation, not on each
            // bind.
            HomeHolderType.HOT_TOPIC.value -> HotTopicViewHolder(parent).apply { isHomePage = true }
            HomeHolderType.HOT_LIST.value -> HotListViewHolder(parent)
            HomeHolderType.COMMEND.value -> RecommendViewHolder(parent).apply { expanded = true }
            HomeHolderType.GAME_ZONE.value -> GameZoneViewHolder(parent)
            else -> FooterViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch stores the holder first, so setters called after this bind reach it
        // directly. Listeners are assigned before the data, so the bind runs with the current
        // listener.
        when (holder) {
            is BannerViewHolder -> {
                bannerHolder = holder
                holder.onBindViewHolder(banners)
            }
            is GameViewHolder -> {
                gameHolder = holder
                holder.listener = gameListener
                holder.onBindViewHolder(games)
            }
            is GameWallViewHolder -> {
                gameWallHolder = holder
                holder.listener = gameWallListener
                holder.onBindViewHolder(labelComments)
            }
            is TodayFocusViewHolder -> {
                todayFocusHolder = holder
                holder.listener = todayFocusListener
                holder.onBindViewHolder(todayFocus)
            }
            is HotTopicViewHolder -> {
                hotTopicHolder = holder
                holder.onBindViewHolder(topics)
            }
            is HotListViewHolder -> {
                hotListHolder = holder
                holder.listener = hotListListener
                holder.onBindViewHolder(labelGames)
            }
            is RecommendViewHolder -> {
                // The nested list's layout manager is replaced on every bind, before the data is
                // passed in.
                recommendHolder = holder
                // Recommendations sit in two staggered columns that scroll with the feed.
                holder.itemView.findViewById<RecyclerView>(R.id.rv).layoutManager =
                    RecommendGridLayoutManager()
                holder.onBindViewHolder(recommends)
            }
            is GameZoneViewHolder -> {
                gameZoneHolder = holder
                holder.onBindViewHolder(zones)
            }
            is FooterViewHolder -> holder.onBindViewHolder(footerPadding)
        }
    }
}
