/*
 * Shows a bottom sheet listing lottery participants, with an optional row for the signed-in user's
 * own tickets. The constructor inflates the binding and sets sizes, the close button and a
 * scroll-to-end hook. Callers then chain setAdapter, setLotteryDetail and setListener, each
 * returning the dialog. The listener is read only when the list reaches its end, so it can be set
 * after construction.
 */
package cc.zenrirex.redplay.ui.personal.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintProperties
import app.nav.UserPrefs
import app.util.onScrollToEnd
import app.util.ScreenMetrics
import app.util.click
import app.util.loadImageUrl
import app.ui.binding.LotteryParticipantsDialogBinding
import app.ui.dialog.LotteryDialog
import cc.zenrirex.network.bean.LotteryDetail
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.personal.adapter.LotteryParticipantsAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.roundToInt

class LotteryParticipantsDialog(context: Context) : BottomSheetDialog(context ,R.style.MyBottomSheetDialog) {

    /**
     * init runs before the listener property's initializer, so listener is reset to null
     * afterwards. Nothing breaks, because the scroll callback reads the field only when it fires.
     */
    init {
        setupViews(context)
    }

    private lateinit var binding: LotteryParticipantsDialogBinding

    private var listener: ((loadMore:Boolean)->Unit)? =null

    fun setupViews(context: Context) {
        binding = LotteryParticipantsDialogBinding.inflate(LayoutInflater.from(context))
        // The background is capped at 80% of screen height and the peek height set to 90%. For a
        // 2000px screen that gives 1600px and 1800px.
        ConstraintProperties(binding.bgView)
            .constrainHeight((ScreenMetrics.screenHeight*0.8f).roundToInt()) // 设置高度
            .apply()
        // Reaching the end of the list invokes the listener with false, and nothing happens while
        // no listener is set.
        binding.contentView.onScrollToEnd {
            listener?.invoke(false)
        }
        binding.closeView.setOnClickListener {
            dismiss()
        }
        setContentView(binding.root)
        behavior.apply {
            peekHeight = (ScreenMetrics.screenHeight*0.9f).roundToInt() // 调整弹起高度
        }
    }

    fun setAdapter(adapter: LotteryParticipantsAdapter?): LotteryParticipantsDialog {
        binding.contentView.adapter = adapter
        return this
    }

    fun setLotteryDetail(lotteryDetail: LotteryDetail):LotteryParticipantsDialog {

        // userCount is inserted into the title string through orEmpty, so a missing count leaves
        // that placeholder blank.
        binding.dialogTitle.text = context.getString(R.string.lottery_people_title, lotteryDetail.userCount.orEmpty())


        // A null selfLotteryCount counts as zero, which hides both the divider and the user's own
        // row.
        if ((lotteryDetail.selfLotteryCount ?: 0L) == 0L){
            binding.line.visibility = View.GONE
            binding.itemLotteryParticipants.root.visibility = View.GONE
        }else{
            binding.line.visibility = View.VISIBLE
            binding.itemLotteryParticipants.root.visibility = View.VISIBLE
            binding.itemLotteryParticipants.me.visibility = View.VISIBLE
            // Avatar and nickname come from the locally stored user info, read twice. Either is
            // null-safe and may end up empty if no user is stored.
            val userInfo = UserPrefs.getUserInfo(context)
            binding.itemLotteryParticipants.headerView.loadImageUrl(userInfo?.avatarUrl,true)
            binding.itemLotteryParticipants.ticketCount.text = lotteryDetail.formatSelfLotteryCount()
            binding.itemLotteryParticipants.nameView.text = UserPrefs.getUserInfo(context)?.nickName
            // Tapping the own-user row opens a LotteryDialog bound to the same detail.
            binding.itemLotteryParticipants.root.click {

                LotteryDialog(context).bindDetail(lotteryDetail).show()
            }
        }
        return this
    }

    fun setListener(listener: ((loadMore: Boolean) -> Unit)?):LotteryParticipantsDialog {
        this.listener = listener
        return this
    }

}
