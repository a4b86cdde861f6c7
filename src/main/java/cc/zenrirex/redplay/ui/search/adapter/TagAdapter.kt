/*
 * Shows a list of tags, each with an image, name, formatted follow count, platform icons, game
 * types and a follow button, or a single placeholder row when the list is empty. `updateTags`
 * fills the shared `tags` list. `setFollowState` and the detail-screen callback change a tag and
 * then notify with the "updateFollow" payload, so only `TagViewHolder.bind` reruns to restyle the
 * follow button. Follow button presses reach `listener` through `onTagAction`, with a confirmation
 * dialog first when the tag is already followed. `clickEnabled` hides the follow button and turns
 * off the image click.
 */
package cc.zenrirex.redplay.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.click
import app.util.loadImageUrl
import app.ui.binding.TagItemBinding
import app.game.adapter.PlatformImageAdapter2
import app.game.adapter.TagGameAdapter
import app.ui.holder.EmptyContentHolder
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.search.TagDetail2Activity
import cc.zenrirex.redplay.view.TitleDialog
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager

class TagAdapter(
    private val clickEnabled: Boolean = true,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnTagClickListener {
        fun onTagAction(tagTitle: String, position: Int, isFollowed: Boolean)

        fun onTagClick(tag: Tag, position: Int)
    }

    val tags = mutableListOf<Tag>()
    var listener: OnTagClickListener? = null

    /**
     * Replace mode clears the list and refreshes everything, so an empty `newTags` brings back the
     * placeholder. Append mode with an empty old list also needs a full refresh, because the count
     * jumps from the single placeholder row to the new size. For example, 0 old tags plus 5 new
     * goes from 1 row to 5, which a range insert at 0 would not describe.
     */
    fun updateTags(newTags: List<Tag>, replace: Boolean) {
        if (replace) {
            tags.clear()
            tags.addAll(newTags)
            notifyDataSetChanged()
        } else {
            val oldSize = tags.size
            tags.addAll(newTags)
            if (oldSize == 0) notifyDataSetChanged() else notifyItemRangeInserted(oldSize, newTags.size)
        }
    }

    /**
     * Positions outside the list are ignored. The payload sends the rebind through the payload
     * overload, which only reruns `bind`.
     */
    fun setFollowState(position: Int, isFollowed: Boolean) {
        if (position in 0 until tags.size) {
            tags[position].followStat = isFollowed
            notifyItemChanged(position, "updateFollow")
        }
    }

    // 列表为空时用类型1显示占位项
    override fun getItemViewType(position: Int): Int {
        return if (tags.isEmpty()) {
            1
        } else {
            0
        }
    }

    /**
     * Must agree with `getItemViewType`: an empty list still yields one row, the type-1
     * placeholder.
     */
    override fun getItemCount(): Int {
        return if (tags.isEmpty()) {
            1
        } else {
            tags.size
        }
    }

    /**
     * Full bind. Each call builds fresh platform and game-type adapters for the row. The click
     * lambdas read `tags[position]` only when they fire, so they see whatever tag sits at that
     * index at that moment.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagViewHolder) {
            holder.binding.imageView.loadImageUrl(tags[position].labelUrl)

            holder.binding.tagView.text = tags[position].nameOrEmpty

            holder.binding.tagFollowedPersonView.text =
                CommonUtil2.formatCount(tags[position].followCount)

            holder.binding.plateView.adapter = PlatformImageAdapter2().apply {
                // Platform ids come from `gameConfigList` with nulls dropped; a missing list gives
                // an empty one.
                updatePlatforms(tags[position].gameConfigList?.map { it.gamePlatformId }
                    ?.filterNotNull()?.toMutableList()
                    ?: arrayListOf(), true)
            }

            holder.binding.tagInfoGameTypeInfo.apply {
                layoutManager = TagLayoutManager(holder.itemView.context)
                adapter = TagGameAdapter(true).apply {
                    updateItems(
                        tags[position].gameTypeList ?: arrayListOf(),
                        tags[position].gameConfigList,
                        3
                    )
                }
            }

            // Sets the follow button style and the row click. The same call is the entire payload
            // rebind.
            holder.bind(tags[position], position, listener, clickEnabled)

            if (clickEnabled) {
                holder.binding.imageView.setOnClickListener {
                    // The callback swaps in the tag returned by the detail screen at this index.
                    // It then sets the activity's tag callback back to null and refreshes only the
                    // follow state.
                    TagDetail2Activity.startWithTag(
                        holder.itemView.context,
                        tags[position]
                    ) { tag ->
                        tags[position] = tag
                        TagDetail2Activity.setTagCallback(null)
                        notifyItemChanged(position, "updateFollow")
                    }
                }
            }

            // The listener receives the tag id, or an empty string when the id is null, along with
            // the current follow state, and works out the change itself. A followed tag is
            // reported only after the dialog is confirmed; an unfollowed one is reported at once.
            holder.binding.followedView.click {
                if (tags[position].followStat) {
                    TitleDialog.show(
                        (TitleDialog.Builder(
                            holder.itemView.context
                        )
                            .setTitle(
                                holder.itemView.context.resources.getString(
                                    R.string.dialog_followed_title
                                )
                            )
                            .setConfirmListener {
                                listener?.onTagAction(
                                    tags[position].id ?: "",
                                    position,
                                    tags[position].followStat
                                )
                            }), null
                    )
                } else {
                    listener?.onTagAction(
                        tags[position].id ?: "",
                        position,
                        tags[position].followStat
                    )
                }
            }

        }
    }

    /**
     * Only the first payload is checked. "updateFollow" rebinds just the follow state. Any other
     * or empty payload goes to `super`, which runs the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty() && payloads[0] == "updateFollow") {
            if (holder is TagViewHolder) {
                holder.bind(tags[position], position, listener, clickEnabled)
            }
        } else {
            super.onBindViewHolder(
                holder,
                position,
                payloads
            )
        }
    }

    /**
     * View type 1 is the empty placeholder; every other type inflates a tag row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            EmptyContentHolder.Companion().create(parent)
        } else {
            val binding =
                TagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TagViewHolder(binding)
        }
    }

    class TagViewHolder(val binding: TagItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The follow button's visibility follows `clickEnabled`; its text, colour and background
         * follow `followStat`. The row click reports the tag object and position captured at bind
         * time.
         */
        fun bind(tag: Tag, position: Int, listener: OnTagClickListener?, clickEnabled: Boolean) {
            binding.followedView.visibility = if (clickEnabled) View.VISIBLE else View.GONE
            if (tag.followStat) {
                binding.followedView.text =
                    itemView.context.resources.getString(R.string.followed_item)
                binding.followedView.setTextColor(
                    itemView.context.resources.getColor(
                        R.color.greyish
                    )
                )
                binding.followedView.setBackgroundResource(R.drawable.bg_item_followed)
            } else {
                binding.followedView.text =
                    itemView.context.resources.getString(R.string.followed_item_add)
                binding.followedView.setTextColor(
                    itemView.context.resources.getColor(
                        R.color.white
                    )
                )
                binding.followedView.setBackgroundResource(R.drawable.shape_bright_red_24);
            }
            itemView.setOnClickListener {
                listener?.onTagClick(tag, position)
            }
        }
    }
}
