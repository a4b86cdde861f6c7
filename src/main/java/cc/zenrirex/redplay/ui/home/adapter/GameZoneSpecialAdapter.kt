/*
 * Shows a list of game-zone specials as cards, built from a `GameZoneSpecial` list that `addData`
 * either replaces or extends. Each bind gives the description text a rounded colored background
 * and puts a round icon at the start of that text through the holder's `IconTarget`. It also loads
 * a background image and fills a nested tag list with its own adapter. Taps on the description,
 * the card or any tag all open `GameZoneSpecialActivity` for that row's item.
 */
package cc.zenrirex.redplay.ui.home.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils
import app.util.SpaceItemDecoration
import app.home.adapter.TagListAdapter
import video.gesture.StickerUtils
import cc.zenrirex.network.bean.GameZoneSpecial
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.community.GameZoneSpecialActivity
import com.google.android.material.card.MaterialCardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget

class GameZoneSpecialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every row, read by `getItemCount` and by each bind and click handler
     * through `items[position]`.
     */
    private val items = mutableListOf<GameZoneSpecial>()

    /**
     * When `isNewSearch` is true, the list is replaced and fully redrawn; otherwise rows are
     * appended and only the new range is announced. For example, appending 5 to 10 existing items
     * calls `notifyItemRangeInserted(10, 5)`.
     */
    fun addData(newlist: List<GameZoneSpecial>, isNewSearch: Boolean) {
        if (isNewSearch) {
            items.clear()
            items.addAll(newlist)
            notifyDataSetChanged()
        } else {
            val lastIndex = items.size
            items.addAll(newlist)
            notifyItemRangeInserted(lastIndex, newlist.size)
        }
    }

    class GameZoneViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // One icon target per row, so each bind's load replaces the load for the row's last item.
        val iconTarget = IconTarget(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_game_zone, parent, false)
        return GameZoneViewHolder2(view)
    }

    /**
     * Every visual and listener of the row is set again on each bind, so a recycled holder keeps
     * nothing from its last item except its item decorations.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GameZoneViewHolder2) {
            holder.itemView.findViewById<TextView>(R.id.tv_special_desc).text = items[position].specialDesc
            // A new drawable is made per bind with an 11dp corner radius. Its fill comes from
            // `backGroundColor` when `StickerUtils` accepts the string, and otherwise falls back
            // to `lightOrange`.
            val shape = GradientDrawable()
            shape.cornerRadius = DensityUtils.intDipToPx(11, holder.itemView.context)
            if (StickerUtils.isValidColor(items[position].backGroundColor)) {
                val color = Color.parseColor(items[position].backGroundColor)
                shape.setColor(color)
            } else {
                // From Lollipop on, the fallback is set as a color state list; older versions get
                // a single color read from resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    shape.color =
                        AppCompatResources.getColorStateList(
                            holder.itemView.context,
                            R.color.lightOrange
                        )
                } else shape.setColor(
                    holder.itemView.context.resources.getColor(R.color.lightOrange)
                )
            }
            holder.itemView.findViewById<TextView>(R.id.tv_special_desc).background = shape

            // The icon is decoded at 14dp square and circle-cropped, then handed to `IconTarget`
            // instead of an `ImageView`, so it ends up as the start drawable of the description
            // text.
            Glide.with(holder.itemView.context).asDrawable().load(items[position].specialIconUrl).override(
                DensityUtils.intDipToPxRounded(14, holder.itemView.context),
                DensityUtils.intDipToPxRounded(14, holder.itemView.context)
            ).diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(holder.iconTarget)

            Glide.with(holder.itemView.context).load(items[position].specialBackGroundUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_special_background))

            // A fresh tag adapter per bind means the tag list can never show tags left from
            // another item.
            val adapter = TagListAdapter()
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            // Recycled holders keep their decorations, so the spacing is added only once
            if (holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount == 0) {
                holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
                    SpaceItemDecoration(
                        DensityUtils.intDipToPxRounded(18, holder.itemView.context)
                    )
                )
            }
            // A null tag list becomes an empty list, and null entries are dropped before the tags
            // are set.
            adapter.setTags(items[position].labelBasicList?.filterNotNull()?.toMutableList() ?: mutableListOf(), true)
            // The tag id and view are ignored: a tag tap opens the same screen as a tap on the
            // card.
            adapter.setOnTagClickListener { id, view ->
                GameZoneSpecialActivity.launch(
                    holder.itemView.context,
                    items[position]
                )
            }

            holder.itemView.findViewById<TextView>(R.id.tv_special_desc).setOnClickListener {
                GameZoneSpecialActivity.launch(
                    holder.itemView.context,
                    items[position]
                )
            }

            holder.itemView.findViewById<MaterialCardView>(R.id.card_view).setOnClickListener {
                GameZoneSpecialActivity.launch(
                    holder.itemView.context,
                    items[position]
                )
            }
        }
    }

    /**
     * Glide target tied to one row view, which writes the loaded drawable into the description
     * `TextView` rather than an `ImageView`.
     */
    class IconTarget(private val view: View) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
            view.findViewById<TextView>(R.id.tv_special_desc).setCompoundDrawablesRelativeWithIntrinsicBounds(
                resource,
                null,
                null,
                null
            )
        }

        /**
         * The cleared icon leaves the text, so a rebound row shows no icon of its last item.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            view.findViewById<TextView>(R.id.tv_special_desc).setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, null, null, null)
        }
    }
}
