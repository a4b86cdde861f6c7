/*
 * Runs the search screen, which switches between a panel of history and hot keyword tags and a
 * tabbed pager of result lists. Typing, the IME search key, tapping a tag, pull-to-refresh and
 * switching pages all lead to search(), which shows the results and sends the current text to the
 * SearchViewModel request for the selected page. SearchViewModel LiveData observers then pass each
 * result list to a companion helper that stops the refresh spinner and loads the list into
 * searchAdapter. Follow, like and collect actions from the adapter's listeners call the other view
 * models and write the returned state back into the adapter by position.
 */
package cc.zenrirex.redplay.ui.search

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.util.Navigation
import app.util.getViewModelWithActivity
import cc.zenrirex.redplay.R as R2
import app.community.search.SearchViewModel
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.HistoryWordBean
import cc.zenrirex.network.bean.HotWord
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.personal.model.FansViewModel
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.post.adapter.TalkAdapter
import cc.zenrirex.redplay.ui.search.adapter.SearchAdapter
import cc.zenrirex.redplay.ui.search.adapter.TagAdapter
import cc.zenrirex.redplay.ui.search.adapter.UserAdapter
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import cc.zenrirex.redplay.view.TagView
import cc.zenrirex.redplay.view.TitleDialog
import com.angcyo.tablayout.DslTabLayout
import java.lang.ref.WeakReference

class SearchActivity : RxCoreActivity() {


    /**
     * Assigned in initViews; initData reads it, so initViews must run first or the lateinit access
     * throws.
     */
    lateinit var viewModel: SearchViewModel
    lateinit var tagViewModel: TagViewModel
    lateinit var postViewModel: PostViewModel
    lateinit var fansViewModel: FansViewModel
    /**
     * Backs the result pager; its itemCount also sets how many pages stay alive offscreen.
     */
    lateinit var searchAdapter: SearchAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * History words come from the local database's LiveData and are copied into the view model's
     * history list, so database changes reach showHistoryTags through the observer registered in
     * initViews.
     */
    override fun initData() {
        findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).setRefreshing(false)
        AppDatabase.getDatabaseWithContext(this).historyWordDao().getAllLiveData().observe(this) {
            this.viewModel.getHistoryList().postValue(it)
        }

        viewModel.loadHotWords()
    }

    override fun initViews() {
        val activity = this

        updateStatusBarHeight(findViewById<Toolbar>(R2.id.tool_bar))
        // Back first closes the result view if it is open; only when the history panel is already
        // showing does it hide the keyboard and close the screen.
        findViewById<TextView>(R2.id.back_tx).setOnClickListener {
            val tabs = findViewById<ScrollView>(R2.id.scrollView)
            if (tabs.visibility == View.VISIBLE) {
                Navigation.hideKeyboard(activity)
                finish()
            } else {
                setResultsVisible(false)
            }
        }

        viewModel = ViewModelProvider(this).getViewModelWithActivity(SearchViewModel::class.java, this)
        postViewModel = ViewModelProvider(this).getViewModelWithActivity(PostViewModel::class.java, this)
        tagViewModel = ViewModelProvider(this).getViewModelWithActivity(TagViewModel::class.java, this)
        fansViewModel = ViewModelProvider(this).getViewModelWithActivity(FansViewModel::class.java, this)

        findViewById<ImageView>(R2.id.clean_img).setOnClickListener {
            findViewById<ViewPager2>(R2.id.pager_view).setCurrentItem(0)
            findViewById<EditText>(R2.id.edit_text).setText("")
            setResultsVisible(false)
        }
        // Clearing the text hides both the clear icon and the results, so an empty query always
        // falls back to the history panel.
        findViewById<EditText>(R2.id.edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    findViewById<ImageView>(R2.id.clean_img).visibility = View.GONE
                    setResultsVisible(false)
                } else {
                    findViewById<ImageView>(R2.id.clean_img).visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Returning false lets the IME keep its default handling. A search with empty text is
        // ignored and not recorded in history.
        findViewById<EditText>(R2.id.edit_text).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = findViewById<EditText>(R2.id.edit_text).text?.toString()
                if (!text.isNullOrEmpty()) {
                    viewModel.loadHistory(text)
                    search(true)
                }
            }
            false
        }
        // Shared by the history and hot tag lists. It puts the tag name in the box, moves the
        // cursor to its end (to 0 when the name is null), records it in history and starts a new
        // search.
        val click: (Tag) -> Unit = {
            findViewById<EditText>(R2.id.edit_text).setText(it.name)
            findViewById<EditText>(R2.id.edit_text).setSelection(it.name?.length ?: 0)
            viewModel.loadHistory(it.name)
            search(true)
        }
        findViewById<TagView>(R2.id.history_tv).setClick(click)
        findViewById<TagView>(R2.id.hot_tv).setClick(click)
        // After confirmation the view is reset and an empty list is posted right away, so the
        // history panel hides without waiting for the database LiveData.
        findViewById<TextView>(R2.id.clean_tv).setOnClickListener {
            TitleDialog.show(
                TitleDialog.Builder(this)
                    .setTitle(this.resources.getString(R.string.search_clear_history_tip))
                    .setConfirmListener {
                        findViewById<TagView>(R2.id.history_tv).reset()
                        viewModel.clearHistory()
                        this.viewModel.getHistoryList().postValue(arrayListOf())
                    },
                null
            )
        }
        setResultsVisible(false)

        com.angcyo.tablayout.delegate2.ViewPager2Delegate.install(findViewById<ViewPager2>(R2.id.pager_view), findViewById<DslTabLayout>(R2.id.tabs))
        findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).setColorSchemeResources(R.color.brightRed)
        findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).setOnRefreshListener { search(true) }
        searchAdapter = SearchAdapter(WeakReference(this))
        // Keeping every page offscreen stops ViewPager2 from discarding loaded result pages while
        // the user swipes between tabs.
        findViewById<ViewPager2>(R2.id.pager_view).offscreenPageLimit = searchAdapter.itemCount
        findViewById<ViewPager2>(R2.id.pager_view).adapter = searchAdapter
        findViewById<ViewPager2>(R2.id.pager_view).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Only a page with no results starts a request. resetNext is false, so the adapter is
            // not cleared and the other pages keep their results. For example, reaching empty page
            // 3 calls searchTopics(text, true), and pages 0–2 stay as they were.
            override fun onPageSelected(position: Int) {
                val empty = activity.searchAdapter.isSectionEmpty(position)
                if (empty) {
                    search(true, false)
                }
            }
        })
        // Passes clearOldResults as false and leaves the adapter alone, unlike the new-search
        // paths.
        searchAdapter.listener = object : SearchAdapter.OnPositionSelectedListener {
            override fun onPositionSelected(position: Int) {
                search(false)
            }
        }

        // The observers map view model lists to adapter sections as follows: post list to
        // articles, tag list to tags, user list to users, recommend list to talks, topic list to
        // topics. Each helper name differs from the section it fills, so go by the setter it
        // calls.
        viewModel.getHistoryList().observe(this) {
            showHistoryTags(this, it)
        }
        viewModel.getPostList().observe(this) {
            applyFansResults(this, it)
        }
        viewModel.getTagList().observe(this) {
            applyPostResults(this, it)
        }
        viewModel.getUserList().observe(this) {
            applyTalkResults(this, it)
        }
        viewModel.getRecommendList().observe(this) {
            applyUserResults(this, it)
        }
        viewModel.getTopicList().observe(this) {
            applyTagResults(this, it)
        }
        viewModel.getEmptyResult().observe(this) {
            onRefreshDone(this, it)
        }
        viewModel.getHotWordList().observe(this) {
            showHotTags(this, it)
        }
        searchAdapter.tagListener = object : TagAdapter.OnTagClickListener {
            override fun onTagClick(tag: Tag, position: Int) {
                // The detail screen's callback copies its final followStat into the row, then
                // clears the stored callback so that later detail screens do not update this row.
                TagDetail2Activity.startWithTag(activity, tag) {
                    activity.searchAdapter
                        .setTagFollowed(position, it.followStat)
                    TagDetail2Activity.setTagCallback(null)
                }
            }

            override fun onTagAction(tagId: String, position: Int, isFollow: Boolean) {
                // The request and the row update both use the inverted flag. For example, a row
                // with isFollow true is sent false and is then marked as not followed once the
                // callback runs.
                tagViewModel.followLabel(tagId, !isFollow) {
                    activity.searchAdapter.setTagFollowed(position, !isFollow)
                }
            }
        }
        searchAdapter.userListener = object : UserAdapter.FollowCallback {
            override fun onFollowChanged(
                value: Int,
                position: Int,
                isFollow: Boolean?
            ) {
                // A null follow state makes no request. The numeric value is sent to followUser as
                // a string, and the callback's stat is written back to the row at the same
                // position.
                isFollow?.let {
                    fansViewModel.followUser(it, value.toString(), position) { _, stat ->
                        activity.searchAdapter.setUserFollowed(position, stat)
                    }
                }
            }
        }

        searchAdapter.talkListener = object : TalkAdapter.ItemActionListener {
            override fun onLike(position: Int, item: PostRecommend) {
                // The fixed 1 and the item's current like flag go to userLike; the row is updated
                // only from the value its callback returns.
                postViewModel.userLike(
                    item.postId,
                    1,
                    item.topicId,
                    item.isFabulousStat,
                    item.contentType
                ) {
                    activity.searchAdapter.setTalkLiked(position, it)
                }
            }

            override fun onCollect(position: Int, item: PostRecommend) {
                postViewModel.userCollect(item.postId, item.isCollectionStat) {
                    activity.searchAdapter.setTalkCollected(position, it)
                }
            }
        }
    }

    /**
     * The history panel and the result area (tabs plus refresh layout) are never shown together.
     */
    private fun setResultsVisible(resultsVisible: Boolean) {
        if (resultsVisible) {
            findViewById<ScrollView>(R2.id.scrollView).visibility = View.GONE
            findViewById<DslTabLayout>(R2.id.tabs).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).visibility = View.VISIBLE
        } else {
            findViewById<ScrollView>(R2.id.scrollView).visibility = View.VISIBLE
            findViewById<DslTabLayout>(R2.id.tabs).visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).visibility = View.GONE
        }
    }

    /**
     * clearOldResults is passed on to the view model. resetNext only decides whether the adapter
     * is emptied first, so all pages are cleared only when both flags are true.
     */
    private fun search(
        clearOldResults: Boolean,
        resetNext: Boolean = true
    ) {
        if (clearOldResults && resetNext) {
            searchAdapter.clearAll()
        }
        setResultsVisible(true)
        // Each page of the pager has its own search request
        when (findViewById<ViewPager2>(R2.id.pager_view).currentItem) {
            0 -> viewModel.searchTags(
                findViewById<EditText>(R2.id.edit_text).text?.toString(),
                clearOldResults
            )
            1 -> viewModel.searchPosts(
                findViewById<EditText>(R2.id.edit_text).text?.toString(),
                clearOldResults
            )
            2 -> viewModel.searchRecommendPosts(
                findViewById<EditText>(R2.id.edit_text).text?.toString(),
                clearOldResults
            )
            3 -> viewModel.searchTopics(
                findViewById<EditText>(R2.id.edit_text).text?.toString(),
                clearOldResults
            )
            4 -> viewModel.searchUsers(
                findViewById<EditText>(R2.id.edit_text).text?.toString(),
                clearOldResults
            )
        }
    }

    companion object {

        /**
         * The spinner stops before the null check, so a null list only ends the refresh. Null
         * entries are filtered out before the articles are set.
         */
        fun applyFansResults(
            activity: SearchActivity,
            content: MutableList<PostRecommend>?
        ) {
            activity.findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).isRefreshing = false
            val articles = content ?: return
            activity.searchAdapter
                .setArticles(articles.filterNotNull().toMutableList(), false)
            Navigation.hideKeyboard(activity)
        }

        /**
         * Same pattern as the other helpers: stop refreshing, ignore null, pass false to the
         * adapter setter, hide the keyboard.
         */
        fun applyPostResults(
            activity: SearchActivity,
            content: MutableList<Tag>?
        ) {
            activity.findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).isRefreshing = false
            val tags = content ?: return
            activity.searchAdapter.setTags(tags, false)
            Navigation.hideKeyboard(activity)
        }

        fun applyTalkResults(
            activity: SearchActivity,
            content: MutableList<UserInfo>?
        ) {
            activity.findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).isRefreshing = false
            val users = content ?: return
            activity.searchAdapter.setUsers(users, false)
            Navigation.hideKeyboard(activity)
        }

        fun applyUserResults(
            activity: SearchActivity,
            content: MutableList<PostRecommend>?
        ) {
            activity.findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).isRefreshing = false
            val talks = content ?: return
            activity.searchAdapter.setTalks(talks.toMutableList(), false)
            Navigation.hideKeyboard(activity)
        }

        fun applyTagResults(
            activity: SearchActivity,
            content: MutableList<TopicListBean>?
        ) {
            activity.findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).isRefreshing = false
            val tags = content ?: return
            activity.searchAdapter.setTopics(tags.toMutableList(), false)
            Navigation.hideKeyboard(activity)
        }

        /**
         * The Boolean value is not read; any emission only stops the refresh spinner.
         */
        fun onRefreshDone(
            activity: SearchActivity,
            it: Boolean?
        ) {
            activity.findViewById<SwipeRefreshLayout>(R2.id.swipe_refresh_layout).isRefreshing = false
        }

        /**
         * An empty list hides the hot tags and their header. Otherwise each HotWord becomes a Tag
         * with the same id, name and stat.
         */
        fun showHotTags(
            activity: SearchActivity,
            it: MutableList<HotWord>
        ) {
            val visible = if (it.isEmpty()) View.GONE else View.VISIBLE
            activity.findViewById<TagView>(R2.id.hot_tv).visibility = visible
            activity.findViewById<TextView>(R2.id.pub_tv).visibility = visible
            activity.findViewById<TagView>(R2.id.hot_tv).setTags(it.map {
                Tag().apply {
                    id = it.id
                    name = it.name
                    stat = it.stat
                }
            }.toMutableList())
        }

        /**
         * Entries are shown in reverse of the database order; for example, a list of a, b, c
         * displays as c, b, a. History tags get no id and a stat of "0", and an empty list also
         * hides the clear button and tip text.
         */
        fun showHistoryTags(
            activity: SearchActivity,
            it: MutableList<HistoryWordBean>
        ) {
            val visible = if (it.isEmpty()) View.GONE else View.VISIBLE
            activity.findViewById<TagView>(R2.id.history_tv).visibility = visible
            activity.findViewById<TextView>(R2.id.clean_tv).visibility = visible
            activity.findViewById<TextView>(R2.id.tips_tv).visibility = visible
            activity.findViewById<TagView>(R2.id.history_tv).setTags(it.map {
                Tag().apply {
                    name = it.historyWord
                    stat = "0"
                }
            }.toMutableList().asReversed())
        }

        /**
         * Opens the screen from an activity; the overload below does the same from a fragment
         * through requireContext, which throws if the fragment is not attached.
         */
        fun start(context: AppCompatActivity) =
            context.startActivity(Intent(context, SearchActivity::class.java))

        fun start(context: Fragment) =
            context.startActivity(Intent(context.requireContext(), SearchActivity::class.java))
    }
}
