/*
 * Shows a list of ShareState entries as tappable tiles, each with its drawable above its label,
 * and reports the tapped position through callBack. The owner fills items and sets callBack before
 * attaching the adapter, and nothing here notifies the view of later changes.
 */
package cc.zenrirex.redplay.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.util.click
import app.util.ViewAnimations
import app.ResourceIds
import app.share.ShareState
import cc.zenrirex.redplay.R

class ShareAdapter(val context: Context) :
    RecyclerView.Adapter<ShareAdapter.ShareViewHolder>() {
    /**
     * Filled directly by the owner, and its order defines the positions passed to callBack.
     */
    val items: MutableList<ShareState> = arrayListOf()
    /**
     * Receives the index into items of the tapped tile, and does nothing by default.
     */
    var callBack: (Int) -> Unit = {}
    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ResourceIds.shareItemText).apply {
            text = items[position].label
            // The drawable id held in code goes in the top slot, so the icon sits above the text
            // at its intrinsic size.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, AppCompatResources.getDrawable(
                    this@ShareAdapter.context, items[position].code
                ), null, null
            )
        }
        // A tap plays a pulse animation on the tile, then hands the position bound here to
        // callBack.
        holder.itemView.click {
            ViewAnimations.pulseView(it)
            callBack(position)
        }
        // The Weibo entry keeps its slot in the grid but is not shown
        val doVisibility =
            if (items[position].label == context.resources.getText(R.string.share_weibo).toString()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        // Visibility is set on every bind, both ways, because a recycled view would otherwise keep
        // INVISIBLE from an earlier row.
        holder.itemView.visibility = doVisibility
    }

    class ShareViewHolder(view: View) : RecyclerView.ViewHolder(view)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_share, parent, false)
        return ShareViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


}
