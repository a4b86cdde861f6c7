/*
 * Holds one nullable bitmap per frame slot and shows each slot in a list item, blank while the
 * slot is still null. addPlaceholders must reserve a slot before setBitmap can fill it, because
 * setBitmap replaces an existing entry and refreshes only that row. The first and last items get
 * half the screen width as start and end margin. This lets the first and last frame scroll to the
 * middle of the screen.
 */
package app.video.join.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.ScreenMetrics
import cc.zenrirex.redplay.R

/**
 * 视频帧thumb
 */
class ThumbAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val bitmaps: MutableList<Bitmap?> = ArrayList()
    fun setBitmap(index: Int, bitmap: Bitmap) {
        // Throws IndexOutOfBoundsException unless index is below the number of slots added by
        // addPlaceholders.
        bitmaps[index] = bitmap
        notifyItemChanged(index)
    }

    fun addPlaceholders(count: Int) {
        for (i in 0 until count) {
            bitmaps.add(null)
        }
    }

    override fun getItemCount(): Int {
        return bitmaps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (bitmaps[position] != null) {
            holder.itemView.findViewById<ImageView>(R.id.iv_c)
                .setImageBitmap(bitmaps[position])
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_c)
                .setImageDrawable(null)
        }

        val layoutParams = holder.itemView.findViewById<ImageView>(R.id.iv_c)
            .layoutParams as ConstraintLayout.LayoutParams
        // With a single item, that item gets both half-width margins.
        if (position == 0) {
            layoutParams.marginStart = ScreenMetrics.screenWidth / 2
        } else {
            layoutParams.marginStart = 0
        }
        if (position == itemCount - 1) {
            layoutParams.marginEnd = ScreenMetrics.screenWidth / 2
        } else {
            layoutParams.marginEnd = 0
        }

        holder.itemView.findViewById<ImageView>(R.id.iv_c)
            .layoutParams = layoutParams
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ThumbViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_thumb, parent, false))
    }

    class ThumbViewHolder(item: View) : RecyclerView.ViewHolder(item)
}
