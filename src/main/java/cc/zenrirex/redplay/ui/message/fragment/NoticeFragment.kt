/*
 * Shows a notice screen with three tappable counters for likes, fans and comments, a two-row
 * NoticeMessageAdapter list, and a banner for when notifications are turned off. initViews wires
 * the views and observers: socialMessageCount from NoticeViewModel feeds both the counters and the
 * adapter, and popupStatus from PopupViewModel sets the list's bottom padding. Counts are fetched
 * in initViews when logged in, then again on each later onResume, where a lost login token closes
 * the host activity instead. Each counter tap pulses its views and opens its detail screen only
 * through requireLogin.
 */
package cc.zenrirex.redplay.ui.message.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import app.core.common.util.NotificationSettings
import app.util.getViewModelWithActivity
import app.util.ViewAnimations
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.NoticeFragmentBinding
import app.home.viewmodel.PopupViewModel
import app.login.helpers.requireLogin
import app.login.helpers.runIfLoggedIn
import app.nav.UserPrefs
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.message.NoticeCommentActivity
import cc.zenrirex.redplay.ui.message.NoticeFansActivity
import cc.zenrirex.redplay.ui.message.NoticeLikedActivity
import cc.zenrirex.redplay.ui.message.NoticeViewModel
import cc.zenrirex.redplay.ui.message.adapter.NoticeMessageAdapter

class NoticeFragment : BaseViewCacheFragment<NoticeFragmentBinding>() {

    private lateinit var viewModel: NoticeViewModel
    private lateinit var mainViewModel: PopupViewModel
    private lateinit var adapter: NoticeMessageAdapter
    /**
     * Null until the first onResume; after that only the fact that it is non-null is checked, and
     * it keeps the first recorded value.
     */
    private var lastLoginMissing: Boolean? = null

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): NoticeFragmentBinding {
        return NoticeFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Both view models come from a ViewModelProvider created on the host activity rather than on
     * this fragment.
     */
    override fun initViews() {
        viewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(NoticeViewModel::class.java, requireActivity())
        mainViewModel = ViewModelProvider(requireActivity()).getViewModelWithActivity(PopupViewModel::class.java, requireActivity())
        // This is the first fetch; the first onResume only records the login state and does not
        // fetch again.
        runIfLoggedIn(requireContext()) {
            viewModel.fetchSocialMessageCount()
        }
        binding?.apply {
            updateStatusBarHeight(toolBar)
            backView.setOnClickListener { onBackClick(it) }
            // The back button shows only when the "formActivity" argument is true; with no
            // arguments it stays hidden.
            backView.visibility =
                if (arguments?.getBoolean("formActivity") == true) View.VISIBLE else View.GONE
            adapter = NoticeMessageAdapter(requireContext())
            recycleView.adapter = adapter
            noticeLiked.setOnClickListener { onLikedClick(it) }
            noticeFans.setOnClickListener { onFansClick(it) }
            noticeComment.setOnClickListener { onCommentClick(it) }
            // Each counter hides at 0 and shows "99+" from 100 up. Counts under 10 get the circle
            // background and larger ones bg_notice_number, e.g. like = 7 shows "7" in a circle and
            // like = 42 shows "42" on the other background.
            viewModel.socialMessageCount.observe(this@NoticeFragment) {
                noticeLikedNumber.visibility = if (it.like == 0L) View.GONE else View.VISIBLE
                noticeFansNumber.visibility = if (it.fans == 0L) View.GONE else View.VISIBLE
                noticeCommentNumber.visibility =
                    if (it.comment == 0L) View.GONE else View.VISIBLE
                noticeLikedNumber.text = if (it.like < 100) "${it.like}" else "99+"
                noticeFansNumber.text = if (it.fans < 100) "${it.fans}" else "99+"
                noticeCommentNumber.text = if (it.comment < 100) "${it.comment}" else "99+"
                noticeLikedNumber.setBackgroundResource(if (it.like < 10) R.drawable.bg_notice_number_circle else R.drawable.bg_notice_number)
                noticeFansNumber.setBackgroundResource(if (it.fans < 10) R.drawable.bg_notice_number_circle else R.drawable.bg_notice_number)
                noticeCommentNumber.setBackgroundResource(if (it.comment < 10) R.drawable.bg_notice_number_circle else R.drawable.bg_notice_number)
                // The same count object also drives the system and push badges in the list rows.
                adapter.setMessageCount(it)
            }
            // 前往设置
            permissionOpen.setOnClickListener { onSettingsClick(it) }
            // 关闭提示
            closeGrey.setOnClickListener { onTipCloseClick(it) }
        }
        // Each popup value is applied as the list's bottom padding in pixels.
        mainViewModel.popupStatus.observe(this, ::applyBottomInset)
    }

    /**
     * Hides the banner only until the next onResume, which sets its visibility again from the
     * notification setting.
     */
    private fun NoticeFragmentBinding.onTipCloseClick(it: View) {
        noticeGroup.visibility = View.GONE
    }

    private fun NoticeFragmentBinding.onSettingsClick(view: View) {
        NotificationSettings.openSettings(requireContext())
    }

    override fun initData() {

    }

    /**
     * Does nothing once the binding is gone.
     */
    private fun applyBottomInset(value: Int) {
        binding?.apply {
            recycleView.updatePadding(bottom = value)
        }
    }

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    /**
     * The pulse runs before the login check, so it plays whether or not the detail screen then
     * opens.
     */
    private fun NoticeFragmentBinding.onLikedClick(view: View) {
        ViewAnimations.pulseView(noticeLiked)
        ViewAnimations.pulseView(noticeLikedTitle)
        ViewAnimations.pulseView(noticeLikedNumber)
        this@NoticeFragment.requireLogin(requireContext()) {
            NoticeLikedActivity.start(requireContext())
        }
    }

    private fun NoticeFragmentBinding.onFansClick(view: View) {
        ViewAnimations.pulseView(noticeFans)
        ViewAnimations.pulseView(noticeFansTitle)
        ViewAnimations.pulseView(noticeFansNumber)
        this@NoticeFragment.requireLogin(requireContext()) {
            NoticeFansActivity.start(requireContext())
        }
    }

    private fun NoticeFragmentBinding.onCommentClick(view: View) {
        ViewAnimations.pulseView(noticeComment)
        ViewAnimations.pulseView(noticeCommentTitle)
        ViewAnimations.pulseView(noticeCommentNumber)
        this@NoticeFragment.requireLogin(requireContext()) {
            NoticeCommentActivity.start(requireContext())
        }
    }

    /**
     * Checked on every resume so the banner follows a change made in system settings, e.g. after
     * returning from onSettingsClick.
     */
    override fun onResume() {
        super.onResume()
        val notificationsEnabled =
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        if (notificationsEnabled) {
            binding?.noticeGroup?.visibility = View.GONE
        } else {
            binding?.noticeGroup?.visibility = View.VISIBLE
        }
        // A missing or empty token counts as logged out.
        val loginMissing = UserPrefs.getUserInfo(requireContext())?.loginToken.isNullOrEmpty()
        val previousState = lastLoginMissing
        // On the first resume only the state is stored; fetching is left to initViews.
        if (previousState == null) {
            lastLoginMissing = loginMissing
            return
        }
        // On later resumes a logged-out user closes the host activity, while a logged-in user gets
        // the counts refreshed.
        if (loginMissing) {
            requireActivity().finish()
        } else {
            viewModel.fetchSocialMessageCount()
        }
    }
}
