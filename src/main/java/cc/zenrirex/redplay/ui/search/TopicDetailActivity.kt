/*
 * A topic detail screen that shows a topic's header, description and posts, and lets the user
 * like, collect or publish to that topic. The id arrives as the "id" extra and is put into
 * TopicDetailViewModel.topicIdLive. The view model then fills detailLive, which is used for both
 * the first page and later pages. Pull-to-refresh reloads the first page, and scrolling to the end
 * asks for the next one. Like and collect actions go through PostViewModel, and their callbacks
 * update the affected row in UserContentAdapter. The publish button opens a dialog set to the
 * currently loaded topic.
 */
package cc.zenrirex.redplay.ui.search

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtil2
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import app.state.ValueHolder
import app.community.search.TopicDetailViewModel
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.network.bean.UserRecommend
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.home.adapter.UserContentAdapter
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.view.PublishAddDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_topic_detail.*
import java.lang.ref.WeakReference

class TopicDetailActivity : RxCoreActivity() {
    companion object {
        /**
         * The "id" extra set here is what initViews reads into the view model.
         */
        fun createIntent(context: Context, id: String) = Intent(context, TopicDetailActivity::class.java).apply {
            putExtra("id", id)
        }

        /**
         * A null or empty id starts nothing, so the screen is never opened without a topic.
         */
        fun start(context: Context, id: String?) {
            if (id.isNullOrEmpty()) {
                return
            }
            context.startActivity(createIntent(context, id))
        }
    }

    private lateinit var topicListViewModel: TopicDetailViewModel
    private lateinit var userContentAdapter: UserContentAdapter
    private lateinit var postViewModel: PostViewModel

    override fun getLayoutId() = R.layout.activity_topic_detail

    override fun onResume() {
        super.onResume()
        // Called on every resume with this activity, not just once at creation.
        publish_progress.observeWork(this)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onRefresh() {
        initData()
    }

    /**
     * verticalOffset is 0 only when the app bar is fully expanded; a value such as -120 means it
     * is partly collapsed. In that state pull-to-refresh is turned off, so it does not compete
     * with scrolling.
     */
    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        refresh_layout.isEnabled = verticalOffset >= 0
    }

    /**
     * The emitted string is ignored; any page event only stops the spinner.
     */
    private fun onTopicIdChanged(string: String?) {
        refresh_layout.isRefreshing = false
    }

    private fun onTopicLoaded(it: ValueHolder<TopicListBean>) {
        refresh_layout.apply {
            isRefreshing = false
            // Name and counts are updated only when the holder is enabled; the cover images,
            // description and post list below are updated either way.
            if (it.enabled) {
                tv_topic_name.text = it.value?.name
                // Missing hot or comment counts are formatted as 0.
                tv_join_people.text = getString(R.string.home_hot_topic_tip,
                        CommonUtil2.formatCount(it.value?.hotDegree ?: 0L),
                        CommonUtil2.formatCount(it.value?.commentDegree ?: 0L))
            }
        }

        // The same picture URL loads into both the cover and its backdrop, with full disk caching.
        Glide.with(this).load(it.value?.picUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_cover)
        Glide.with(this).load(it.value?.picUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_cover_back)
        val desc = it.value?.detail
        // The description title and text are shown or hidden together, and hidden when the detail
        // is null or empty.
        val visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_topic_desc_title.visibility = visibility
        tv_desc.visibility = visibility
        tv_desc.text = it.value?.detail

        // A missing post list is sent as empty, together with the holder's enabled flag.
        userContentAdapter.setData(it.value?.postDetailDtos ?: ArrayList(), it.enabled)
    }

    private fun onPublishClick(it: View) {
        val builder = PublishAddDialog.Builder(this)
        // Passes whatever topic has loaded so far, which is null before the first detail arrives.
        PublishAddDialog.show(builder.setTopic(topicListViewModel.detailLive.value?.value))
    }

    override fun initData() {
        refresh_layout.isRefreshing = true
        // true requests the first page; the scroll listener later passes false for the following
        // pages.
        topicListViewModel.loadTopicDetail(true)
    }

    override fun initViews() {
        updateStatusBarHeight(tool_bar)
        iv_back.setOnClickListener { onBackClick(it) }
        topicListViewModel = ViewModelProvider(this).getViewModelWithActivity(TopicDetailViewModel::class.java, this)
        postViewModel = ViewModelProvider(this).getViewModelWithActivity(PostViewModel::class.java, this)
        // The topic id from the launching intent is given to the view model here and nowhere else.
        topicListViewModel.topicIdLive.value = intent.getStringExtra("id")
        refresh_layout.setOnRefreshListener { onRefresh() }
        refresh_layout.setColorSchemeResources(R.color.brightRed)
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> onOffsetChanged(appBarLayout, verticalOffset) })
        // The adapter holds this activity only through a weak reference, along with the activity's
        // toString() value.
        userContentAdapter = UserContentAdapter(WeakReference(this), toString())
        recycler_view.adapter = userContentAdapter
        userContentAdapter.setListener(object : UserContentAdapter.ItemListener {
            override fun onHeaderClick() {

            }

            override fun onFollowClick(position: Int, userRecommend: UserRecommend) {
            }

            override fun onLikeClick(position: Int, post: PostRecommend) {
                // Sends the post's ids, current like state and content type; the value returned in
                // the callback updates the like state of the row at position.
                postViewModel.userLike(post.postId, 1, post.topicId, post.isFabulousStat, post.contentType) {
                    userContentAdapter.updateLike(position, it)
                }
            }

            override fun onCollectClick(position: Int, post: PostRecommend) {
                // The current collection state is sent, and the callback's value updates the row
                // at position.
                postViewModel.userCollect(post.postId, post.isCollectionStat) {
                    userContentAdapter.updateCollection(position, it)
                }
            }

        })
        topicListViewModel.pageEventLive.observe(this) {
            onTopicIdChanged(it)
        }
        topicListViewModel.detailLive.observe(this) {
            onTopicLoaded(it)
        }
        recycler_view.onScrollToEnd {
            // false asks for the next page of posts.
            topicListViewModel.loadTopicDetail(false)
        }
        tv_publish.setOnClickListener { onPublishClick(it) }
    }
}
