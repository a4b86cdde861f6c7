/*
 * Tag search screen. Text typed into the edit field drives paged searches on SearchViewModel.
 * Results come back through its LiveData and fill SearchTagAdapter, and tapping a tag's follow
 * control toggles it through TagViewModel. The showResults flag is shared by the text watcher,
 * doSearch and onTagsLoaded. It decides whether an arriving tag list is shown, so a result that
 * lands after the field is cleared cannot refill the emptied list. Pull-to-refresh and typing
 * request a first page, and scrolling to the end requests the next page for the same keyword.
 */
package cc.zenrirex.redplay.ui.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.util.Navigation
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import app.community.search.SearchViewModel
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.search.adapter.SearchTagAdapter
import cc.zenrirex.redplay.ui.search.model.TagViewModel

class SearchTagActivity : RxCoreActivity() {

    override fun getLayoutId() = R.layout.activity_search_tag
    private lateinit var viewModel: SearchViewModel
    private lateinit var tagViewModel: TagViewModel
    private lateinit var adapter: SearchTagAdapter
    /**
     * False while the keyword is empty; onTagsLoaded drops any tag list that arrives while it is
     * false.
     */
    private var showResults = true

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        updateStatusBarHeight(toolbar)
        findViewById<TextView>(R.id.id_cancel).setOnClickListener { onBackClick(it) }
        viewModel = ViewModelProvider(this).getViewModelWithActivity(SearchViewModel::class.java, this)
        tagViewModel = ViewModelProvider(this).getViewModelWithActivity(TagViewModel::class.java, this)
        findViewById<ImageView>(R.id.id_clear_search).setOnClickListener { onClearClick(it) }
        findViewById<SwipeRefreshLayout>(R.id.id_reset).apply {
            setColorSchemeResources(R.color.brightRed)
            setOnRefreshListener { this@SearchTagActivity.onRefresh() }
        }
        findViewById<EditText>(R.id.edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // An empty field hides the clear icon, turns off the placeholder and empties the list.
            // Any other text starts a first-page search for the new keyword.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val emptyText = s.isNullOrEmpty()
                findViewById<ImageView>(R.id.id_clear_search).visibility = if (emptyText) View.GONE else View.VISIBLE
                if(emptyText){
                    adapter.placeholderEnabled = false
                    showResults = false
                    // Passing true replaces the list, so the empty list clears every shown row.
                    adapter.setTags(mutableListOf(), true)
                }else{
                    adapter.placeholderEnabled = true
                    doSearch(true)
                }

            }
        })

        adapter = SearchTagAdapter()
        findViewById<RecyclerView>(R.id.id_tagList).adapter = adapter
        // Reaching the end of the list asks for the next page (refresh false) with whatever
        // keyword is in the field now.
        findViewById<RecyclerView>(R.id.id_tagList).onScrollToEnd { this@SearchTagActivity.doSearch(false) }
        adapter.listener = object : SearchTagAdapter.OnTagClickListener {
            override fun onTagClick(pos: Int, tagName: String, follow: Boolean) {
                // follow is the tag's current state, so the request sets the opposite. The row is
                // only updated in the callback, and only when handler is non-null.
                tagViewModel.followLabel(tagName, !follow) {
                    handler?.post {
                        adapter.updateFollowState(pos, !follow)
                    }
                }
            }
        }
        // Both observers stop the refresh spinner, so it ends whether the search returns tags or
        // reports an empty result.
        viewModel.tagList.observe(this) { onTagsLoaded(it) }
        viewModel.emptyResult.observe(this) { onLoadingFinished(it) }
    }

    override fun initData() {

    }

    private fun onBackClick(view: View) {
        Navigation.hideKeyboard(this)
        finish()
    }

    private fun onClearClick(view: View) {
        findViewById<EditText>(R.id.edit_text).setText("")
    }

    private fun onRefresh() {
        doSearch(true)
    }

    private fun doSearch(refresh: Boolean) {
        // showResults is recomputed from the current text. For example, a pull-to-refresh on an
        // empty field sets it to false, and the results of that search are ignored.
        val keyword = findViewById<EditText>(R.id.edit_text).text?.toString()
        showResults = !keyword.isNullOrEmpty()
        viewModel.searchTags(keyword, refresh)
    }

    private fun onTagsLoaded(tags: List<Tag>?) {
        findViewById<SwipeRefreshLayout>(R.id.id_reset).isRefreshing = false
        // A null list only stops the spinner and leaves the shown rows as they are.
        if (tags != null && showResults) {
            // A first page (a new keyword or a refresh) replaces the list; a further page appends.
            adapter.setTags(tags, viewModel.tagPage.get() == 0)
        }
    }

    private fun onLoadingFinished(empty: Boolean?) {
        // The empty flag is not read here; the call only ends the refresh animation.
        findViewById<SwipeRefreshLayout>(R.id.id_reset).isRefreshing = false
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchTagActivity::class.java))
        }
    }
}
