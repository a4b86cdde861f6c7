/*
 * Shows a list of lotteries under a collapsible header card for the user's own lottery, with data
 * coming from a LotteryViewModel. initViews creates the view model, wires the listeners and
 * registers LiveData observers. initData turns the refresh spinner on and asks the view model to
 * load. Pull-to-refresh and any result returned through the result contract call initData again.
 * Each observer turns the spinner off, and tapping a list item or the header image launches the
 * contract with that lottery's id.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.getViewModelWithActivity
import app.util.loadImageUrl
import app.ui.binding.LotteryListBinding
import app.achievement.adapter.LotteryAdapter
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.personal.model.LotteryViewModel
import cc.zenrirex.redplay.ui.personal.result.LotteryActivityResultContract
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference

class LotteryListActivity : RxBindingCoreActivity<LotteryListBinding>() {

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, LotteryListActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    override fun createBinding(): LotteryListBinding {
        return LotteryListBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in initViews, so initData must not run before it or this lateinit property throws.
     */
    lateinit var lotteryViewModel: LotteryViewModel

    lateinit var lotteryListAdapter: LotteryAdapter

    /**
     * Built at construction with only a weak reference to this activity; its launcher may be null,
     * and the ?. calls below then make taps do nothing.
     */
    val resultContract = LotteryActivityResultContract(activityRef = WeakReference(this))

    /**
     * Shared by first load, pull-to-refresh and returning results; the observers below are what
     * turn the spinner off again.
     */
    override fun initData() {
        binding.refreshLayout.isRefreshing = true
        lotteryViewModel.loadLotteryList()
    }

    override fun initViews() {
        lotteryViewModel = ViewModelProvider(this).getViewModelWithActivity(LotteryViewModel::class.java, this)
        val toolbar = binding.toolBar
        updateStatusBarHeight(toolbar)
        binding.backView.setOnClickListener {
            finish()
        }
        binding.refreshLayout.setOnRefreshListener {
            initData()
        }
        binding.refreshLayout.setColorSchemeResources(R.color.brightRed)
        // verticalOffset is 0 when fully expanded and negative while collapsing, so an offset of
        // -40 disables refresh.
        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Pull-to-refresh only when the header is fully expanded
                binding.refreshLayout.isEnabled = verticalOffset >= 0
            }
        })
        binding.mineHistory.setOnClickListener {
            LotteryMineActivity.Companion().launch(this)
        }

        lotteryListAdapter = LotteryAdapter(false)
        binding.recycleView.adapter = lotteryListAdapter
        // Opens the tapped lottery through the contract using its id.
        lotteryListAdapter.setOnItemClickListener { _, detail ->
            resultContract.launcher?.launch(detail.id)
        }

        // Any value delivered by the contract, whatever it holds, triggers a full reload.
        resultContract.resultLiveData.observe(this, Observer {
            initData()
        })

        lotteryViewModel.filteredLotteries.observe(this, Observer { lotteryList ->
            binding.refreshLayout.isRefreshing = false
            // A null list is shown as empty rather than leaving the old rows.
            lotteryListAdapter.setData(lotteryList ?: emptyList(), true)
        })

        lotteryViewModel.selfLottery.observe(this, Observer {
            binding.refreshLayout.isRefreshing = false
            // A null own-lottery hides the whole app bar header.
            if (it != null) {
                binding.imageView.loadImageUrl(it.bannerPicUrl)
                binding.nameView.setText(it.title)

                // Status "3" means the lottery has ended
                binding.lotteryTime.text = getString(if (it.participateStatus == "3") R.string.lottery_end_time else R.string.lottery_time, it.endTime ?: "")
                // Ended lotteries get grey text on a transparent background; others get orange
                // text on a drawable background.
                if (it.participateStatus == "3") {
                    binding.lotteryTime.setTextColor(AppCompatResources.getColorStateList(this, R.color.warmGreyThree))
                    binding.lotteryTime.background = ColorDrawable(Color.TRANSPARENT)
                } else {
                    binding.lotteryTime.setTextColor(AppCompatResources.getColorStateList(this, R.color.lightOrange))
                    binding.lotteryTime.background = AppCompatResources.getDrawable(this, R.drawable.shape_light_orange20_4)
                }
                binding.lotteryPeople.text = it.userCount
                // A null val shows as the currency sign followed by 0.
                binding.priceView.text = "\uffe5${it.`val` ?: 0}"
                binding.appBarLayout.visibility = View.VISIBLE
            } else {
                binding.appBarLayout.visibility = View.GONE
            }
        })
        // Errors only stop the spinner; the list and header keep whatever they last showed.
        lotteryViewModel.errors.observe(this, Observer {
            binding.refreshLayout.isRefreshing = false
        })

        binding.imageView.setOnClickListener {
            // Reads the current value at tap time, and the null check keeps the !! from throwing.
            if (lotteryViewModel.selfLottery.value != null) {
                resultContract.launcher?.launch(lotteryViewModel.selfLottery.value!!.id)
            }
        }

    }
}
