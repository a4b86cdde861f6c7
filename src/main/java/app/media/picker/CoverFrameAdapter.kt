/*
 * Shows a row of cover bitmaps in a RecyclerView: callers fill covers and set coverCount, and each
 * position binds its bitmap into the item's image view.
 */
package app.media.picker;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;

import cc.zenrirex.redplay.R;

class CoverFrameAdapter(private val activity: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val covers = mutableListOf<Bitmap?>()
    /**
     * The item count comes from this value, not from covers.size, so it can be larger than the
     * list; after changing it, the adapter must be notified.
     */
    var coverCount = 0

    class CoverViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return coverCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions beyond covers are shown empty.
        if (position < covers.size) {
            // A null entry in covers also clears the image.
            holder.itemView.findViewById<ImageView>(ResourceIds.coverFrameImage).setImageBitmap(covers[position])
        } else {
            holder.itemView.findViewById<ImageView>(ResourceIds.coverFrameImage).setImageBitmap(null)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        return CoverViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_item_video_cover, parent, false)
        )
    }

}
