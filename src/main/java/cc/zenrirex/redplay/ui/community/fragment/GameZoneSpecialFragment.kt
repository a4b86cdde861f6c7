package cc.zenrirex.redplay.ui.community.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import app.community.viewmodel.GameZoneViewModel
import app.game.adapter.BottomSpaceAdapter
import app.home.adapter.ArticleAdapterConfig
import app.ui.base.ViewCacheFragment
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.GameZoneList
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.ArticleContentForTagAdapter
import kotlinx.android.synthetic.main.fragment_game_zone_special.*
import java.lang.ref.WeakReference

/**
 * Shows a zone's articles in a list with a bottom spacer. initData starts a refreshing load, and
 * pull-to-refresh calls initData again. Reaching the end of the list appends the next page through
 * loadPosts. Results come back through handler and replace or extend the adapter's data according
 * to the refresh flag.
 */
class GameZoneSpecialFragment : ViewCacheFragment() {

    companion object GameZoneSpecialFragmentFactory {
        fun newInstance(gameZoneList: GameZoneList?) =
            GameZoneSpecialFragment().apply {
                arguments = Bundle().apply {
                    gameZoneList?.let { putSerializable("gameZoneList", gameZoneList) }
                }
            }
    }


    private lateinit var gameZoneSpecialViewModel: GameZoneViewModel
    private lateinit var articleContentForTagAdapter: ArticleContentForTagAdapter
    private var gameZoneList: GameZoneList? = null


    override fun getLayoutId(): Int = R.layout.fragment_game_zone_special
    /**
     * Shows the spinner before the request, so the observer or the callback can clear it.
     */
    override fun initData() {
        refreshLayout.isRefreshing = true
        loadPosts(true)
    }

    override fun initViews() {
        gameZoneSpecialViewModel =
            ViewModelProvider(requireActivity()).getViewModelWithActivity(GameZoneViewModel::class.java,
                requireActivity()
            )
        refreshLayout.run {
            setOnRefreshListener { initData() }
            setColorSchemeResources(R.color.brightRed)
        }
        gameZoneSpecialViewModel.resultLiveData.observe(this) {
            refreshLayout.isRefreshing = false
        }
        articleContentForTagAdapter = ArticleContentForTagAdapter(
            WeakReference(requireActivity()),
                ArticleAdapterConfig(true, true, false)
        )

        recyclerView.run {

            // ConcatAdapter puts a BottomSpaceAdapter of tag_bottom height after the article rows,
            // so the list always ends with that spacer.
            adapter = ConcatAdapter(
                articleContentForTagAdapter,
                BottomSpaceAdapter(requireContext().resources.getDimension(R.dimen.tag_bottom).toInt())
            )
        }
        recyclerView.onScrollToEnd {
            loadPosts(false)
        }

        // gameZoneList stays null until this runs, and loadPosts then sends a null description.
        arguments?.run {
            getSerializable("gameZoneList")?.let {
                gameZoneList = it as GameZoneList
            }
        }
    }


    private fun loadPosts(refresh: Boolean) {
        gameZoneSpecialViewModel.loadPosts(
            refresh,
            null,
            false,
            gameZoneList?.desc,
            gameZoneSpecialViewModel.titleLiveData.value,
            "GameZoneSpecialFragment"
        ) {
            // If handler is null, the page is dropped and the spinner stays as it is.
            handler?.post {
                refreshLayout.isRefreshing = false
                articleContentForTagAdapter.setData(it, refresh)
                // The whole list is redrawn after every page, both on refresh and on append.
                articleContentForTagAdapter.notifyDataSetChanged()
            }
        }
    }

}
