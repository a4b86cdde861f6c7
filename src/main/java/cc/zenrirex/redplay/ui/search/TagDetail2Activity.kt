/*
 * Shows the detail screen for one tag, opened either from a Tag object or from an id string, and
 * keeps its header, follow button, clock-in, wish icon and tab pager in step with TagViewModel.
 * initViews creates the three ViewModels and registers every observer and click handler. initData
 * then asks TagViewModel to load the tag. Each tag value that arrives through tagLiveData fans out
 * into the follow, clock-in and wish LiveData, reloads the post styles that build the tabs, and
 * writes a browsing-history row on the io scheduler. Button handlers call the ViewModels, and
 * their callbacks change the held Tag's followStat in place and post the matching LiveData so the
 * observers redraw. Callers get the outcome back through static callbacks run in onDestroy, or
 * through the activity result that finishWithResult sets.
 */
package cc.zenrirex.redplay.ui.search

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.util.CommonUtil2
import app.util.click
import app.util.getViewModelWithActivity
import app.nav.UserPrefs
import app.ui.binding.TagDetailActivityBinding
import app.dialog.ToastDialog
import app.game.adapter.TagPagerAdapter
import app.clockin.dialog.ClockInDialog
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.TagHistoryBean
import cc.zenrirex.network.bean.ClockIn
import cc.zenrirex.network.bean.ClockStatus
import cc.zenrirex.network.bean.CommunityPostStyle
import cc.zenrirex.network.bean.GameLibraryType
import cc.zenrirex.network.bean.SocialMessageCount
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.share.ShareForGameDialog
import cc.zenrirex.redplay.ui.message.NoticeActivity
import cc.zenrirex.redplay.ui.message.NoticeViewModel
import cc.zenrirex.redplay.ui.personal.model.GameLibraryViewModel
import cc.zenrirex.redplay.ui.search.model.TagViewModel
import cc.zenrirex.redplay.view.PublishAddDialog
import cc.zenrirex.redplay.view.TitleDialog
import com.tendcloud.tenddata.TCAgent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import app.util.DensityUtils
import java.util.Calendar

class TagDetail2Activity : RxBindingCoreActivity<TagDetailActivityBinding>() {
    /**
     * The ViewModel fields are assigned in initViews, so any use before that, including from
     * initData or onDestroy, throws UninitializedPropertyAccessException.
     */
    private lateinit var tagViewModel: TagViewModel
    private lateinit var noticeViewModel: NoticeViewModel
    private lateinit var gameLibraryViewModel: GameLibraryViewModel
    /**
     * Holds the pager pages, and onPostStylesChanged refills it. The tab strip is rebuilt by hand
     * in the same method, so the two have to be changed together.
     */
    private lateinit var adapter: TagPagerAdapter

    companion object {
        /**
         * These are shared by every instance. Each start method that sets one replaces the
         * previous callback, and onDestroy invokes whatever is set at that time and then clears both.
         */
        var tagDetailCallback: ((tag: Tag) -> Unit)? = null
        var followCallback: ((follow: Boolean) -> Unit)? = null

        /**
         * Builds the intent without starting it. The "id" extra makes initData load by id and
         * makes finishWithResult set a result.
         */
        fun createIntent(context: Context, tagId: String): Intent {
            val intent = Intent(context, TagDetail2Activity::class.java)
            intent.putExtra("id", tagId)
            return intent
        }

        /**
         * Stores the callback without starting anything, for callers that launch through
         * createIntent. Passing null clears it.
         */
        fun setTagCallback(callback: ((tag: Tag) -> Unit)?) {
            tagDetailCallback = callback
        }

        // Another JVM name than the property's own setter, which would clash with it
        @JvmName("replaceFollowCallback")
        fun setFollowCallback(callback: ((follow: Boolean) -> Unit)?) {
            followCallback = callback
        }

        /**
         * The Tag goes into the intent as a Serializable extra, which initData casts back. The
         * callback is stored statically before the start, so it replaces any callback left by an
         * earlier instance, and calling without one clears it.
         */
        fun startWithTag(context: Context, tag: Tag, callback: ((tag: Tag) -> Unit)? = null) {
            val intent = Intent(context, TagDetail2Activity::class.java)
            intent.putExtra("tag", tag)
            tagDetailCallback = callback
            context.startActivity(intent)
        }

        /**
         * Does nothing for a null context or a null or empty id. Neither callback is touched here,
         * so one left by an earlier start stays in place.
         */
        fun startWithId(context: Context?, id: String?) {
            if (context == null || id.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, TagDetail2Activity::class.java)
            intent.putExtra("id", id)
            context?.startActivity(intent)
        }

        /**
         * An empty id returns before the callback is stored, so in that case an earlier
         * followCallback survives. Otherwise the callback receives the final followStat when this
         * screen is destroyed.
         */
        fun startWithIdCallback(context: Context, id: String?, callback: ((follow: Boolean) -> Unit)? = null) {
            if (id.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, TagDetail2Activity::class.java)
            intent.putExtra("id", id)
            followCallback = callback
            context.startActivity(intent)
        }

        /**
         * Uses request code 601. The caller reads "position", "id" and "followed" from the result
         * that finishWithResult builds, and position is passed through unchanged.
         */
        fun startForResult(activity: FragmentActivity?, id: String, position: Int) {
            if (activity == null || id.isEmpty()) {
                return
            }
            val intent = Intent(activity, TagDetail2Activity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("position", position)
            activity?.startActivityForResult(intent, 601)
        }
    }

    /**
     * Driven by followLiveData. The main button is always restyled, but followedView is restyled
     * only while it is visible, and onTagChanged sets that visibility from isGameLabel.
     */
    private fun onFollowStatusChanged(isFollowed: Boolean) {
        if (isFollowed) {
            binding.tagDetailsFollow.text = resources.getString(R.string.tag_details_followed)
            binding.tagDetailsFollow.setTextColor(AppCompatResources.getColorStateList(this, R.color.pinkishGreyThree))
            binding.tagDetailsFollow.setBackgroundResource(R.drawable.shape_stroke_f4f4f4_1_22)
        } else {
            binding.tagDetailsFollow.text = resources.getString(R.string.tag_details_follow_add)
            binding.tagDetailsFollow.setTextColor(AppCompatResources.getColorStateList(this, R.color.white))
            binding.tagDetailsFollow.setBackgroundResource(R.drawable.shape_bright_red_22)
        }
        if (binding.followedView.visibility == View.VISIBLE) {
            binding.followedView.text = resources.getText(if (isFollowed) R.string.followed_item else R.string.followed_item_add)
            binding.followedView.setTextColor(resources.getColor(if (isFollowed) R.color.pinkishGreyThree else R.color.white))
            binding.followedView.setBackgroundResource(if (isFollowed) R.drawable.bg_post_following else R.drawable.bg_post_followed)
        }
    }

    private fun onSearchClicked(ignored: View) {
        SearchActivity.start(this)
    }

    private fun onNoticeClicked(ignored: View) {
        NoticeActivity.startIntent(this)
    }

    /**
     * The badge shows only when the count is positive and bottomGroup is visible, the same rule
     * the page-change callback applies. Counts of 100 or more read "99+": 150 gives "99+" and 42
     * gives "42".
     */
    private fun onMessageCountChanged(messageCount: SocialMessageCount) {
        val count = messageCount.totalCount
        binding.noticeNumber.visibility =
                if (binding.bottomGroup.visibility != View.VISIBLE || count <= 0) View.GONE else View.VISIBLE
        binding.noticeNumber.text = if (count < 100) count.toString() else "99+"
    }

    private fun onShareClicked(ignored: View) {
        ShareForGameDialog.requestAndShow(ShareForGameDialog.Builder(this).setTag(tagViewModel.tagLiveData.value))
    }

    /**
     * Receives the clock status from integerLiveData, which onTagChanged and onClockInSuccess
     * feed. Any value other than UN_CLOCK or DONE, including null, hides the button, the bubble
     * and its triangle.
     */
    private fun onClockStatusChanged(clockStatus: Int?) {
        when (clockStatus) {
            ClockStatus.UN_CLOCK.value -> {
                // 没有打卡
                binding.clockIn.setBackgroundResource(R.drawable.shape_bright_red_18)
                binding.clockIn.visibility = View.VISIBLE
                binding.clockIn.text = getText(R.string.clock_in)
                // 打卡提示动画
                var showBubble = true
                // The bubble shows when no time was ever stored (0) or when daysSince returns more
                // than 0, so a result of 0 keeps it hidden. The current time is stored on every
                // UN_CLOCK update, even when the bubble stays hidden, so the stored value is
                // always the latest such update.
                var lastShowTime = UserPrefs.getShowClockInNoticeTime(this)
                if (lastShowTime != 0L) {
                    val days = CommonUtil2.daysSince(lastShowTime)
                    if (days <= 0) {
                        showBubble = false
                    }
                }
                if (showBubble) {
                    // The runnable posts itself again at the end of each cycle while the triangle
                    // is visible. The 5000 ms hide posted below is what ends that loop once the
                    // running cycle finishes.
                    var runnable = ClockAnimationRunnable(this)
                    binding.clockInTip.visibility = View.VISIBLE
                    binding.clockInTipTriangle.visibility = View.VISIBLE
                    // 让气泡飘一下
                    handler?.post(runnable)
                    // 隐藏气泡
                    handler?.postDelayed({ hideClockBubble() }, 5000)
                } else {
                    // 气泡不显示
                    binding.clockInTip.visibility = View.GONE
                    binding.clockInTipTriangle.visibility = View.GONE
                }
                // 记录更新当前显示的时间
                UserPrefs.setShowClockInNoticeTime(this, Calendar.getInstance().timeInMillis)
            }
            ClockStatus.DONE.value -> {
                // 已为其打卡
                binding.clockIn.setBackgroundResource(R.drawable.shape_e2e2e2_18)
                binding.clockIn.visibility = View.VISIBLE
                binding.clockIn.text = getText(R.string.clocked_in)
                binding.clockInTip.visibility = View.GONE
                binding.clockInTipTriangle.visibility = View.GONE
            }
            else -> {
                // 不显示打卡
                binding.clockIn.visibility = View.GONE
                binding.clockInTip.visibility = View.GONE
                binding.clockInTipTriangle.visibility = View.GONE
            }
        }
    }

    /**
     * This also stops the bounce loop, because ClockAnimatorListener posts the runnable again only
     * while the triangle is visible.
     */
    private fun hideClockBubble() {
        binding.clockInTip.visibility = View.GONE
        binding.clockInTipTriangle.visibility = View.GONE
    }

    /**
     * Observer of clockInLiveData. A clock-in result marks the status DONE and shows the award
     * dialogs. It also marks the tag followed, both on the held Tag object and through
     * followLiveData.
     */
    private fun onClockInSuccess(ignored: ClockIn) {
        tagViewModel.integerLiveData.postValue(ClockStatus.DONE.value)
        showClockInAwards()
        // 标记为已关注
        tagViewModel.tagLiveData.value?.followStat = true
        tagViewModel.followLiveData.postValue(true)
    }

    private fun onWishStatusChanged(wished: Boolean) {
        binding.wishList.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                AppCompatResources.getDrawable(this, if (wished) R.mipmap.icon_wish_list else R.mipmap.icon_wish_list_add),
                null, null)
    }

    /**
     * Toggles the wish entry from flagLiveData's current value: true removes it, and false or null
     * adds it. The new flag is posted only from the lambda passed to gameLibraryViewModel, never
     * directly by the click.
     */
    private fun onWishClicked(ignored: View) {
        val tag = tagViewModel.tagLiveData.value
        if (tag != null) {
            if (tagViewModel.flagLiveData.value == true) {
                gameLibraryViewModel.removeGameLibrary(tag.id, GameLibraryType.WISH) {
                    tagViewModel.flagLiveData.postValue(false)
                }
            } else {
                gameLibraryViewModel.addGameLibrary(tag.id, GameLibraryType.WISH) {
                    tagViewModel.flagLiveData.postValue(true)
                }
            }
        }
    }

    /**
     * Nothing happens before a tag is loaded. Once one is, it opens ScoreActivity with the values
     * given here plus the tag's id and commentDto.
     */
    private fun onScoreClicked(ignored: View) {
        val tag = tagViewModel.tagLiveData.value
        if (tag != null) {
            ScoreActivity.startIntent(this, 300, tag.id, tag.commentDto, 0)
        }
    }

    /***
     * 标签详情更新后刷新界面并保存浏览历史
     */
    private fun onTagChanged(tag: Tag) {
        // Every tag value arriving here reloads the post styles for its id, with a null id sent as
        // an empty string. The history lookup below is kept in disposables, and both the query and
        // saveTagHistory run on the io scheduler, off the main thread.
        tagViewModel.loadPostStyles(tag.id ?: "")
        // 关注信息
        tagViewModel.followLiveData.postValue(tag.followStat)
        // 游戏标签：显示分享
        if (tag.isGameLabel()) {
            binding.followedView.visibility = View.GONE
            binding.shareView.visibility = View.VISIBLE
        } else {
            binding.followedView.visibility = View.VISIBLE
            binding.shareView.visibility = View.GONE
        }
        // 标题
        binding.titleView.text = tag.name
        // 打卡信息
        tagViewModel.integerLiveData.postValue(tag.clockStatus)
        // 愿望信息
        tagViewModel.flagLiveData.postValue(tag.wishStat)
        // 保存标签到浏览历史
        disposables.add(AppDatabase.getDatabaseWithContext(this)
                .tagHistoryDao()
                .getByUid(UserPrefs.getUserIdString(this))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe { list ->
                    saveTagHistory(tag, this, list)
                })
    }

    /**
     * Runs on the io scheduler with the user's stored history. Rows with the same tagId are
     * removed from list, given a fresh time and queued for re-insert, while their old time goes
     * into deleteIds because time is what deleteByIds receives. If no row matches, a new row
     * holding the tag as JSON is created.
     */
    private fun saveTagHistory(tag: Tag, activity: TagDetail2Activity, list: MutableList<TagHistoryBean>) {
        // 需要删除的旧记录
        val deleteIds = ArrayList<Long>()
        // 需要写入的记录
        val saveList = ArrayList<TagHistoryBean>()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            if (bean.tagId == tag.id) {
                deleteIds.add(bean.time)
                bean.time = Calendar.getInstance().timeInMillis
                saveList.add(bean)
                iterator.remove()
            }
        }
        if (saveList.isEmpty()) {
            val bean = TagHistoryBean()
            bean.time = Calendar.getInstance().timeInMillis
            bean.tagId = tag.id ?: ""
            bean.uid = UserPrefs.getUserIdString(activity)
            bean.value = GsonUtils.instance.toJson(tag)
            saveList.add(bean)
        }
        // 最多保留 8 条历史
        if (list.size + saveList.size > 8) {
            // Trims from the front of list, in the order getByUid returned it. Example: 8 other
            // rows plus 1 to save gives 9 > 8, so overflow = 8 - (8 - 1) = 1 and list[0]'s time is
            // added to deleteIds.
            val overflow = list.size - (8 - saveList.size)
            for (i in 0 until overflow) {
                deleteIds.add(list[i].time)
            }
        }
        // Single.concat subscribes in order, so the deletes finish before the inserts and a
        // re-saved row's old entry is gone before its new time is written. count() only merges the
        // two results into one Single, whose value is ignored.
        activity.disposables.add(Single.concat(
                AppDatabase.getDatabaseWithContext(activity).tagHistoryDao().deleteByIds(deleteIds),
                AppDatabase.getDatabaseWithContext(activity).tagHistoryDao().insertAll(saveList))
                .count()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe { _ -> })
    }

    /**
     * Rebuilds the tab strip from scratch on every styles update, after handing the data to the
     * adapter. The order is an extra first tab for game labels, one fixed tab, then one tab per
     * style in list order. For example, a game label with 3 styles gets 5 tabs and a plain tag
     * with 3 styles gets 4.
     */
    private fun onPostStylesChanged(data: List<CommunityPostStyle>) {
        adapter.updateData(data, tagViewModel.tagLiveData.value)
        binding.tabView.removeAllViews()
        if (tagViewModel.isGameLabel) {
            val item = TextView(this)
            item.text = getString(R.string.tag_details_title1)
            item.gravity = Gravity.CENTER
            item.setPadding(DensityUtils.dipToPxRounded(15f, this), 0, DensityUtils.dipToPxRounded(15f, this), 0)
            binding.tabView.addView(item)
        }
        val item = TextView(this)
        item.text = getString(R.string.tag_details_title2)
        item.gravity = Gravity.CENTER
        item.setPadding(DensityUtils.dipToPxRounded(15f, this), 0, DensityUtils.dipToPxRounded(15f, this), 0)
        binding.tabView.addView(item)
        // 分类列表
        for (p in data) {
            val item = TextView(this)
            item.text = p.desc
            item.gravity = Gravity.CENTER
            item.setPadding(DensityUtils.dipToPxRounded(15f, this), 0, DensityUtils.dipToPxRounded(15f, this), 0)
            binding.tabView.addView(item)
        }
        // 已关注的游戏标签默认显示第二页
        val currentTag = tagViewModel.tagLiveData.value
        // For a game label, index 1 is the fixed title2 tab built above, because index 0 is the
        // game tab. The jump happens only when the tag is already followed.
        if (currentTag != null && currentTag.isGameLabel() && currentTag.followStat) {
            binding.pagerView.currentItem = 1
        }
    }

    /**
     * Only screens opened with an "id" extra return data: position (-1 when absent), the same id,
     * and the current followStat, which is false when no tag was loaded. Screens opened with a Tag
     * finish without setting a result.
     */
    private fun finishWithResult() {
        if (intent.hasExtra("id")) {
            val intent = Intent()
            intent.putExtra("position", this.intent.getIntExtra("position", -1))
            intent.putExtra("id", this.intent.getStringExtra("id"))
            intent.putExtra("followed", tagViewModel.tagLiveData.value?.followStat ?: false)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Both the back press and the back button go through finishWithResult, so the result is set
     * before finish is called.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    private fun onBackClicked(ignored: View) {
        finishWithResult()
    }

    override fun createBinding(): TagDetailActivityBinding {
        return TagDetailActivityBinding.inflate(layoutInflater)
    }

    /**
     * Shows ClockInDialog with clockInLiveData's current value, then a toast with the award only
     * when awardForClockCount is present. A null awardNumber or awardDesc shows as empty text, so
     * the score reads just "+".
     */
    private fun showClockInAwards() {
        // 打卡成功奖励信息弹窗
        ClockInDialog.show(
                ClockInDialog.Builder(this)
                        .setClockIn(tagViewModel.clockInLiveData.value))
        // 积分奖励弹窗
        val awards = tagViewModel.clockInLiveData.value?.awardForClockCount
        if (awards != null) {
            ToastDialog.manager.show(ToastDialog.Companion.ToastDialogBuilder(this)
                    .setMessage("打卡成功")
                    .setScore("+${awards.awardNumber ?: ""}")
                    .setScoreTitle(awards.awardDesc ?: ""))
        }
    }

    /**
     * Uses tagViewModel, so initViews must already have assigned it. A "tag" extra takes priority
     * over "id", and the lambda given to loadLabelDetail posts that same Tag. In the id branch the
     * lambda shows the message it receives and closes the screen. With neither extra, the screen
     * closes at once.
     */
    override fun initData() {
        if (intent.hasExtra("tag")) {
            val tag = intent.getSerializableExtra("tag") as Tag
            tagViewModel.loadLabelDetail(tag.id, true) {
                tagViewModel.tagLiveData.postValue(tag)
            }
        } else if (intent.hasExtra("id")) {
            tagViewModel.loadLabelDetail(intent.getStringExtra("id"), true) {
                showMessage(it)
                finish()
            }
        } else {
            showMessage("加载失败")
            finish()
        }
    }

    /**
     * The order of steps matters here. The ViewModels are created before any observer or handler
     * reads them, and the adapter is set on the pager before ViewPager2Delegate links it to
     * tabView.
     */
    override fun initViews() {
        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener(this::onBackClicked)
        // init view model
        tagViewModel = ViewModelProvider(this).getViewModelWithActivity(TagViewModel::class.java, this)
        noticeViewModel = ViewModelProvider(this).getViewModelWithActivity(NoticeViewModel::class.java, this)
        gameLibraryViewModel = ViewModelProvider(this).getViewModelWithActivity(GameLibraryViewModel::class.java, this)
        // init view pager2
        adapter = TagPagerAdapter(supportFragmentManager, lifecycle)
        binding.pagerView.adapter = adapter
        ViewPager2Delegate.install(binding.pagerView, binding.tabView)
        // On a game label, page 0 is the game tab: it hides the bottom group and the badge and
        // shows tagMenuView. Every other page shows the bottom group, plus the badge if the last
        // known count is positive.
        binding.pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    if (tagViewModel.isGameLabel) {
                        binding.bottomGroup.visibility = View.GONE
                        binding.noticeNumber.visibility = View.GONE
                        binding.tagMenuView.visibility = View.VISIBLE
                        return
                    }
                }
                binding.bottomGroup.visibility = View.VISIBLE
                if ((noticeViewModel.socialMessageCount.value?.totalCount ?: 0L) > 0) {
                    binding.noticeNumber.visibility = View.VISIBLE
                } else {
                    binding.noticeNumber.visibility = View.GONE
                }
                binding.tagMenuView.visibility = View.GONE
            }
        })
        // tag
        tagViewModel.tagLiveData.observe(this, this::onTagChanged)
        tagViewModel.stylesLiveData.observe(this, this::onPostStylesChanged)
        // follow
        tagViewModel.followLiveData.observe(this, this::onFollowStatusChanged)
        // add follow
        binding.tagDetailsFollow.click {
            // Unfollowing asks for confirmation through TitleDialog first, while following calls
            // followLabel straight away. In both cases the followLabel lambda changes followStat
            // on the held Tag in place and posts followLiveData. Changing the Tag in place does
            // not notify tagLiveData observers.
            val tag = tagViewModel.tagLiveData.value
            if (tag == null) {
                return@click
            }
            val isFollowed = tagViewModel.tagLiveData.value?.followStat ?: false
            if (isFollowed) {
                TitleDialog.show(
                        TitleDialog.Builder(this)
                                .setTitle(getString(R.string.dialog_followed_title))
                                .setConfirmListener {
                                    // isFollowed is captured when the button is clicked, so
                                    // confirming always sends the opposite of that value.
                                    val id = tagViewModel.tagLiveData.value!!.id
                                    tagViewModel.followLabel(id, !isFollowed) {
                                        // 取消成功
                                        tagViewModel.tagLiveData.value?.followStat = !isFollowed
                                        tagViewModel.followLiveData.postValue(!isFollowed)
                                    }
                                })
            } else {
                // 添加成功
                val id = tagViewModel.tagLiveData.value!!.id
                tagViewModel.followLabel(id, !isFollowed) {
                    tagViewModel.tagLiveData.value?.followStat = !isFollowed
                    tagViewModel.followLiveData.postValue(!isFollowed)
                }
            }
        }
        // followed
        binding.followedView.click {
            // Unlike tagDetailsFollow, this toggle asks for no confirmation in either direction.
            val tag = tagViewModel.tagLiveData.value
            if (tag == null) {
                return@click
            }
            val isFollowed = tagViewModel.tagLiveData.value?.followStat ?: false
            val id = tagViewModel.tagLiveData.value!!.id
            tagViewModel.followLabel(id, !isFollowed) {
                tagViewModel.tagLiveData.value?.followStat = !isFollowed
                tagViewModel.followLiveData.postValue(!isFollowed)
            }
        }
        // search tag
        binding.tagSearch.setOnClickListener(this::onSearchClicked)
        // publish
        binding.tagToPublish.click {
            PublishAddDialog.show(
                    PublishAddDialog.Builder(this).setTag(tagViewModel.tagLiveData.value))
        }
        // notice
        binding.tagNotice.setOnClickListener(this::onNoticeClicked)
        noticeViewModel.socialMessageCount.observe(this, this::onMessageCountChanged)
        // share
        binding.tagShareView.setOnClickListener(this::onShareClicked)
        binding.shareView.setOnClickListener(this::onShareClicked)
        // clock in
        tagViewModel.integerLiveData.observe(this, this::onClockStatusChanged)
        tagViewModel.clockInLiveData.observe(this, this::onClockInSuccess)
        // The first click sends clockIn. Once clockInLiveData holds a result, later clicks only
        // show the award dialogs again and send no new request.
        binding.clockIn.click {
            TCAgent.onEvent(this, "打卡")
            if (tagViewModel.clockInLiveData.value == null) {
                val tag = tagViewModel.tagLiveData.value
                tagViewModel.clockIn(tag?.id)
            } else {
                // 显示打卡成功弹窗
                showClockInAwards()
            }
        }
        // wish
        tagViewModel.flagLiveData.observe(this, this::onWishStatusChanged)
        binding.wishList.setOnClickListener(this::onWishClicked)
        // score
        binding.commentView.setOnClickListener(this::onScoreClicked)
    }

    /**
     * Runs on every destroy, so the callbacks fire even when the screen is only being recreated.
     * They are cleared only when the activity is finishing, which lets a recreated instance fire
     * them again. Neither callback runs while no tag has been loaded.
     */
    override fun onDestroy() {
        if (tagViewModel.tagLiveData.value != null) {
            followCallback?.invoke(tagViewModel.tagLiveData.value?.followStat ?: false)
        }
        if (tagViewModel.tagLiveData.value != null) {
            tagDetailCallback?.invoke(tagViewModel.tagLiveData.value!!)
        }
        if (isFinishing) {
            followCallback = null
            tagDetailCallback = null
        }
        super.onDestroy()
    }

    /**
     * Requests the notice count again on every resume. The badge itself is redrawn by the
     * socialMessageCount observer.
     */
    override fun onResume() {
        super.onResume()
        binding.publishProgressView.observeWork(this)
        noticeViewModel.fetchSocialMessageCount()
    }

    /**
     * Each run moves the bubble and its triangle together down by 10 dp and back up over 1000 ms.
     * The listener attached here posts this same runnable again when the animation ends, which
     * forms the loop.
     */
    private class ClockAnimationRunnable(private val activity: TagDetail2Activity) : Runnable {
        override fun run() {
            val animatorSet = AnimatorSet()
            val distance = DensityUtils.dipToPxRounded(10f, activity).toFloat()
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(activity.binding.clockInTip, "translationY", 0f, distance, 0f),
                    ObjectAnimator.ofFloat(activity.binding.clockInTipTriangle, "translationY", 0f, distance, 0f))
            animatorSet.duration = 1000
            animatorSet.start()
            animatorSet.addListener(ClockAnimatorListener(activity, this))
        }
    }

    /**
     * Keeps the runnable so it can post it again. Once hideClockBubble makes the triangle GONE,
     * the next animation end stops the loop.
     */
    private class ClockAnimatorListener(
            private val activity: TagDetail2Activity,
            private val runnable: ClockAnimationRunnable) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
            // ignore
        }

        override fun onAnimationEnd(animator: Animator) {
            if (activity.binding.clockInTipTriangle.visibility == View.VISIBLE) {
                // 继续
                activity.handler?.post(runnable)
            }
        }

        override fun onAnimationCancel(animator: Animator) {
            // ignore
        }

        override fun onAnimationStart(animator: Animator) {
            // ignore
        }

    }
}
