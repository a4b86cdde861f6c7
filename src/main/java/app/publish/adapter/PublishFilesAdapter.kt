/*
 * Shows publish file thumbnails loaded by URL and, when one is tapped, opens a photo preview over
 * all of them. setItems fills the list that binding reads, and setSourceTag stores a tag passed on
 * to the preview.
 */
package app.publish.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.post.PhotoPreviewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PublishFilesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<PublishFiles> = ArrayList<PublishFiles>()
    var onItemClick: (() -> Unit)? = null
    private var sourceTag: String? = null

    fun setItems(data: List<PublishFiles>, replace: Boolean) {
        if (replace) items.clear()
        // After a replacing clear this is 0; when appending it is the old size, so 4 items plus 3
        // new notify positions 4 to 6.
        val start = this.itemCount
        items.addAll(data)
        notifyItemRangeChanged(start, data.size)
    }

    fun setSourceTag(tag: String?) {
        sourceTag = tag
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            Glide.with(holder.itemView.context)
                .load(items[position].pictureUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.itemView.findViewById<ImageView>(ResourceIds.publishFileImage))
            holder.itemView.setOnClickListener {
                // The click callback runs before the preview is launched.
                onItemClick?.invoke()
                // Every item's URL is passed, with null ones as empty strings so indexes still
                // match position, together with the tapped position and the tag or an empty
                // string.
                PhotoPreviewActivity.launcher.start2(
                    holder.itemView.context,
                    items.map { it.pictureUrl ?: "" }.toTypedArray(),
                    position,
                    sourceTag?:"",
                    false
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_image_publish_file, parent, false)
        )
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
