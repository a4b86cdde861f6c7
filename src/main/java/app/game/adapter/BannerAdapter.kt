/*
 * Binds a list of resource URLs to banner cells. Each cell loads its image with Glide and shows a
 * loading image until the request ends. It switches to an error image on failure, and video
 * entries get an icon. selectedPosition holds the single highlighted index, and onBindViewHolder
 * shows the mark only on that row. A click moves the selection, reports the item to the listener
 * from setItemClickListener, and rebinds the previously selected row so its mark is hidden.
 */
package app.game.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.ResourceIds

import cc.zenrirex.network.bean.ResourceUrl
import cc.zenrirex.redplay.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class BannerAdapter(val context: Context, val items: List<ResourceUrl>) :
    RecyclerView.Adapter<BannerAdapter.BannerViewHolder2>() {
    /**
     * Starts at 0, so the first item is marked before any click.
     */
    private var selectedPosition = 0
    private var itemClickListener: ((ResourceUrl) -> Unit)? = null

    private fun onItemClicked(
        position: Int,
        holder: BannerViewHolder2,
        it: View?
    ) {
        // The previous index is saved so that row can be rebound after the selection moves. If the
        // same row is clicked again, old equals position and only that row is rebound.
        val old = selectedPosition
        selectedPosition = position
        // 刷新新的选中项
        holder.itemView.findViewById<View>(ResourceIds.selectedMark).visibility =
            if (selectedPosition == position) View.VISIBLE else View.GONE
        itemClickListener?.invoke(this.items[position])

        // 刷新旧的选中项
        notifyItemChanged(old)
    }

    override fun onBindViewHolder(holder: BannerViewHolder2, position: Int) {
        // Each bind has its own reference, which the listener below captures. That way, a finished
        // request stops the animation it started.
        var animationDrawable: AnimationDrawable? = null
        holder.itemView.findViewById<ImageView>(ResourceIds.loadingImage).visibility = View.VISIBLE
        val placeHolder = holder.itemView.findViewById<ImageView>(ResourceIds.loadingImage).drawable
        // If the placeholder is not an AnimationDrawable, the cast gives null and the start and
        // stop calls do nothing.
        animationDrawable = placeHolder as? AnimationDrawable
        animationDrawable?.start()
        Glide.with(context)
            .load(items[position].url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    animationDrawable?.stop()
                    holder.itemView.findViewById<ImageView>(ResourceIds.errorImage).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(ResourceIds.loadingImage).visibility =
                        View.GONE
                    // Returning false lets Glide carry on with its usual failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    animationDrawable?.stop()
                    holder.itemView.findViewById<ImageView>(ResourceIds.errorImage).visibility =
                        View.GONE
                    holder.itemView.findViewById<ImageView>(ResourceIds.loadingImage).visibility =
                        View.GONE
                    // Returning false lets Glide put the loaded drawable into the banner image
                    // itself.
                    return false
                }
            })
            .into(holder.itemView.findViewById<ImageView>(ResourceIds.bannerImage))

        val isVideo = items[position].isVideo
        // The safe call skips the icon when the cell has no view with that id.
        holder.itemView.findViewById<ImageView>(ResourceIds.videoIcon)?.visibility =
            if (isVideo) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(ResourceIds.selectedMark).visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
        // The click uses the position captured at this bind, and the listener is replaced on every
        // bind.
        holder.itemView.setOnClickListener { view -> onItemClicked(position, holder, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder2 {
        return BannerViewHolder2(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_tag_detail_banner,
                parent, false
            )
        )
    }

    fun setItemClickListener(listener: ((ResourceUrl) -> Unit)?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * Holds no view references, so views are looked up by id on each bind.
     */
    class BannerViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

    }
}
