/*
 * A tag picker screen that lists followed and recommended tags, searches tags as the user types,
 * and returns the chosen tag to the caller. initViews wires the views, listeners and view-model
 * observers, and initData then requests the default tag data. The publishResult observer fills the
 * default list, and the labelTotal observer fills the search-result list. search() shows only one
 * of the two lists, based on whether the query is empty. Scroll-to-end paging relies on that
 * visibility, and initData relies on initViews having already set searchViewModel.
 */
package cc.zenrirex.redplay.ui.search

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.Navigation
import app.util.onScrollToEnd
import app.util.SpaceItemDecoration
import app.util.DensityUtils
import app.util.getViewModelWithActivity
import app.state.ValueHolder
import app.game.adapter.TagSearchAdapter2
import app.community.search.SearchViewModel
import cc.zenrirex.network.bean.CommunityPostPublish
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.Total
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.search.adapter.TagSearchAdapter
import kotlinx.android.synthetic.main.activity_tag.*

class TagSearchActivity : RxCoreActivity() {

    // Set in initViews; every load and every observer in this screen goes through it.
    private lateinit var searchViewModel: SearchViewModel

    // Feeds recycler_view with the default followed and recommended tags.
    private lateinit var adapter: TagSearchAdapter
    // Feeds search_recycler_view with the tag search results, page by page.
    private lateinit var tagSearchItemAdapter: TagSearchAdapter2

    override fun getLayoutId() = R.layout.activity_tag

    private fun onBackClick(v: View) {
        Navigation.hideKeyboard(this)
        finish()
    }

    private fun onRefresh() {
        initData()
    }

    // Clearing the text sends an empty query, which brings back the default list and hides the
    // clear button.
    private fun onClearClick(v: View) {
        edit_text.setText("")
        search("")
    }

    // Returns false, so the action is not consumed and the keyboard's default handling still runs.
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(edit_text.text?.toString())
        }
        return false
    }

    // Sends exactly two groups, followed first and recommended second; a missing list becomes an
    // empty one, so the adapter always gets both.
    private fun onSearchResult(it: ValueHolder<CommunityPostPublish>) {
        refresh_layout.isRefreshing = false
        adapter.updateTags(listOf(it.value?.followLabelList ?: arrayListOf(), it.value?.recommendLabelList ?: arrayListOf()), it.enabled)
    }

    private fun onTotalLoaded(total: Total<List<Tag>>) {
        refresh_layout.isRefreshing = false
        // A null list is sent as empty; isRefresh is passed along so the adapter can tell a first
        // page from a later one.
        tagSearchItemAdapter.addTags(total.list ?: ArrayList(), total.isRefresh)
    }

    // The boolean value is ignored; an empty result only stops the refresh spinner.
    private fun onLoadingChanged(it: Boolean?) {
        refresh_layout.isRefreshing = false
    }

    private fun finishWithTag(tag: Tag) {
        val intent = Intent()
        intent.putExtra("tag", tag)
        // Echoes the launching intent's "code" extra, or 0 if absent, so the caller can match the
        // result to its request.
        intent.putExtra("code", getIntent().getIntExtra("code", 0))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // A null or empty query makes no request and shows the default list; any other text, as typed,
    // loads the first result page (true).
    private fun search(trim: String?) {
        if (trim.isNullOrEmpty()) {
            iv_clear.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
            search_recycler_view.visibility = View.GONE
        } else {
            recycler_view.visibility = View.GONE
            search_recycler_view.visibility = View.VISIBLE
            iv_clear.visibility = View.VISIBLE
            searchViewModel.loadLabelPosts(true, trim)
        }
    }

    override fun initData() {
        // The spinner stays on until one of the three observers turns it off.
        refresh_layout.isRefreshing = true
        searchViewModel.loadPostPublish(true)
    }

    override fun initViews() {
        updateStatusBarHeight(tool_bar)
        tv_back.setOnClickListener { onBackClick(it) }
        refresh_layout.setColorSchemeResources(R.color.brightRed)
        refresh_layout.setOnRefreshListener { onRefresh() }
        searchViewModel = ViewModelProvider(this).getViewModelWithActivity(SearchViewModel::class.java, this)

        iv_clear.setOnClickListener { onClearClick(it) }

        edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs a search on every text change, so each non-empty edit requests a new first
                // page.
                search(s?.toString())
            }
        })

        edit_text.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }

        adapter = TagSearchAdapter()
        tagSearchItemAdapter = TagSearchAdapter2()
        recycler_view.adapter = adapter
        search_recycler_view.adapter = tagSearchItemAdapter
        // Spaces the search results 17dp apart, converted to pixels for this screen.
        search_recycler_view.addItemDecoration(SpaceItemDecoration(DensityUtils.intDipToPxRounded(17, this), true))

        adapter.itemClickListener = {
            finishWithTag(it)
        }
        tagSearchItemAdapter.setOnTagClick {
            finishWithTag(it)
        }

        // Next page of tag search results, only while the result list is shown
        search_recycler_view.onScrollToEnd {
            if (search_recycler_view.visibility == View.VISIBLE) {
                // false asks for the next page of the current query.
                searchViewModel.loadLabelPosts(false, edit_text.text?.toString() ?: "")
            }
        }

        // The observers use this activity as lifecycle owner, so they only deliver while it is
        // active.
        searchViewModel.publishResult.observe(this) {
            onSearchResult(it)
        }
        searchViewModel.labelTotal.observe(this) {
            onTotalLoaded(it)
        }
        searchViewModel.emptyResult.observe(this) {
            onLoadingChanged(it)
        }
    }

}
