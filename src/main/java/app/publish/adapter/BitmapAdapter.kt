/*
 * Shows a list of in-memory bitmaps, each drawn at a fixed width with a height that keeps its
 * aspect ratio. Callers push bitmaps through addBitmaps, which replaces or extends the backing
 * list and sends the matching change notice; binding reads that same list by position.
 */
package app.publish.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PostPreviewImageBinding

class BitmapAdapter(val targetWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val bitmaps: MutableList<Bitmap> = ArrayList<Bitmap>()

    fun addBitmaps(bitmaps: List<Bitmap>, replace: Boolean = true) {
        if (replace) this@BitmapAdapter.bitmaps.clear()
        // After a replacing clear this is 0; when appending it is the old size, so 3 existing
        // bitmaps plus 2 new announce only positions 3 and 4.
        val start = this.itemCount
        this@BitmapAdapter.bitmaps.addAll(bitmaps)
        if (replace) notifyDataSetChanged()
        else notifyItemRangeInserted(start, bitmaps.size)
    }

    override fun getItemCount(): Int {
        return bitmaps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BitmapViewHolder) {
            holder.binding.image.setImageBitmap(bitmaps.get(position))
            holder.binding.image.setLayoutParams(
                (holder.binding.image.getLayoutParams() as RecyclerView.LayoutParams).apply {
                    // Height follows the bitmap's ratio at targetWidth: a 400x300 bitmap at
                    // targetWidth 1080 gives 1080 * 300 / 400.0 = 810.
                    height = (targetWidth * bitmaps.get(position).height / bitmaps.get(position).width.toFloat()).toInt()
                }
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BitmapViewHolder(
            PostPreviewImageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    class BitmapViewHolder(val binding: PostPreviewImageBinding) : RecyclerView.ViewHolder(binding.root)
}
