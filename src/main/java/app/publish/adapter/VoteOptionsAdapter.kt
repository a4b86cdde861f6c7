/*
 * Shows the options of a PostVoteDetail as rows that either offer a check box for voting or show
 * each option's share of the votes as a bar. Setting voteDetail clears the cached percentages and
 * redraws every row. While voting is open, a tap updates selectedPositions, calls onCheckChanged
 * and rebinds all rows with the "updateCheck" payload, which the three-argument onBindViewHolder
 * handles by refreshing only the check states. In results mode, percentages are computed when a
 * row is bound and cached until the next voteDetail.
 */
package app.publish.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.VotePostTextBinding
import app.util.CommonUtil2
import app.util.loadImageUrl
import cc.zenrirex.network.bean.PostVoteDetail
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PhotoPreviewActivity

class VoteOptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class VoteOptionViewHolder(val binding: VotePostTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Replacing the detail drops the cached percentages so they are recomputed from the new
     * counts; selectedPositions is not cleared here.
     */
    var voteDetail: PostVoteDetail? = null
        set(value) {
            field = value
            percentages.clear()
            notifyDataSetChanged()
        }

    var onCheckChanged: (() -> Unit)? = null

    var previewSource: String? = null

    /**
     * Rows the user has ticked but not yet submitted; it holds at most one entry unless voteMulti
     * is "2".
     */
    val selectedPositions = mutableSetOf<Int>()

    override fun getItemCount(): Int {
        return voteDetail?.options?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VoteOptionViewHolder(
            VotePostTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Per-position percentage cache, filled during binding in results mode and cleared only by the
     * voteDetail setter.
     */
    private val percentages = mutableMapOf<Int, Int>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VoteOptionViewHolder) {
            val binding = holder.binding
            val voteDetail = voteDetail ?: return
            // For voteType "2", optionTxt is used as an image URL and optionDesc as the label;
            // other types show optionTxt as the label text.
            if (voteDetail.voteType == "2") {
                binding.cardView.isVisible = true
                binding.imageCover.loadImageUrl(voteDetail.options!![position].optionTxt)
                binding.nameView.text = voteDetail.options!![position].optionDesc
                binding.imageCover.setOnClickListener {
                    // The preview gets every option's image URL, with null URLs passed as empty
                    // strings, and opens at the tapped position.
                    PhotoPreviewActivity.launcher.start2(
                        holder.itemView.context,
                        voteDetail.options!!.map { it.optionTxt ?: "" }.toTypedArray(),
                        position,
                        previewSource ?: "",
                        false
                    )
                }
            } else {
                binding.cardView.isVisible = false
                binding.nameView.text = voteDetail.options!![position].optionTxt
            }
            // Voting is open only when no option ids are recorded as selected and expire is
            // exactly false, so a null expire also shows results.
            binding.checkView.isEnabled = voteDetail.selectedOptionIds.isNullOrEmpty()
                    && voteDetail.expire == false
            if (binding.checkView.isEnabled) {
                binding.progressView.isVisible = false
                binding.voteNumber.isVisible = false
                binding.checkView.isVisible = true
                binding.checkView.isChecked = selectedPositions.contains(position)
                binding.checkView.setOnClickListener {
                    // Clearing first makes the vote single choice, so a new tap replaces the old
                    // one. Tapping the already chosen option clears it and then adds it back, so
                    // it cannot be unticked in this mode.
                    if (voteDetail.voteMulti != "2") {
                        selectedPositions.clear()
                    }
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove(position)
                    } else {
                        selectedPositions.add(position)
                    }
                    onCheckChanged?.invoke()
                    // Every row is rebound because a new choice may have unticked another row, and
                    // the payload keeps it to a check-state refresh.
                    notifyItemRangeChanged(0, itemCount, "updateCheck")
                }
            } else {
                // Each position is computed once per detail, since the cache persists across
                // rebinds.
                if (percentages[position] == null) {
                    if (position == itemCount - 1) {
                        // The last option takes the remainder so the shares add up to 100 when any
                        // votes were cast
                        var temp = 0
                        // Earlier positions may not have been bound yet, so getOrPut computes and
                        // caches them here. For example, with counts 3 and one vote each, the
                        // first two get 33 and the last gets 100 - 66 = 34.
                        for (i in 0 until position) {
                            temp += percentages.getOrPut(i) {
                                (100f * voteDetail.options!![i].optionCount!! / (voteDetail.counts
                                    ?: 0L)).toInt()
                            }
                        }
                        percentages[position] =
                            if ((voteDetail.counts ?: 0L) > 0L) 100 - temp else 0
                    } else {
                        // The share is truncated by toInt; for example, 2 of 3 votes gives 66.
                        percentages[position] =
                            (100f * voteDetail.options!![position].optionCount!! / (voteDetail.counts
                                ?: 0L))
                                .toInt()
                    }
                }
                val percentage = percentages[position]!!
                binding.voteNumber.text = holder.itemView.context.getString(
                    R.string.post_vote_number_info,
                    CommonUtil2.formatCount(voteDetail.options!![position].optionCount)
                )
                binding.progressView.isVisible = true
                binding.voteNumber.isVisible = true
                binding.checkView.isVisible = false
                (binding.progressView.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                    lp.matchConstraintPercentWidth = minOf(percentage / 100f, 1f)
                    // Reassigning layoutParams applies the new percent width. A share of 34 makes
                    // the bar 0.34 of its constrained width, and the cap keeps it from going past
                    // full width.
                    binding.progressView.layoutParams = lp
                }
            }
            // A row is highlighted when selectedOptionIds contains its position written as a
            // string, for example "0" for the first row.
            val isSelected = voteDetail.selectedOptionIds
                ?.contains(position.toString()) == true
            // Both branches set all three styles, because a recycled holder keeps the styles of
            // the row it showed before.
            if (isSelected) {
                binding.bgView.background = AppCompatResources.getDrawable(
                    binding.mainView.context,
                    R.drawable.bg_vote_post_item_selected
                )
                binding.progressView.background = AppCompatResources.getDrawable(
                    binding.mainView.context,
                    R.drawable.shape_ice_blue_two_6
                )
                binding.voteNumber.setTextColor(
                    AppCompatResources.getColorStateList(
                        binding.mainView.context,
                        R.color.periwinkleBlue
                    )
                )
            } else {
                binding.bgView.background = AppCompatResources.getDrawable(
                    binding.mainView.context,
                    R.drawable.bg_vote_post_item_normal
                )
                binding.progressView.background = AppCompatResources.getDrawable(
                    binding.mainView.context,
                    R.drawable.shape_white_two_6
                )
                binding.voteNumber.setTextColor(
                    AppCompatResources.getColorStateList(
                        binding.mainView.context,
                        R.color.warmGreyThree
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked. An empty list or any other payload goes to super,
        // which falls back to the full two-argument bind.
        if (payloads.isNotEmpty() && payloads[0] == "updateCheck") {
            if (holder is VoteOptionViewHolder) {
                val binding = holder.binding
                binding.checkView.isChecked = selectedPositions.contains(position)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
