/*
 * Builds a fixed two-row RecyclerView list of notice entries, each row taking its icon, title and
 * tip from parallel resource arrays by position. A host passes a SocialMessageCount through
 * setMessageCount, which rebinds every row so the badge numbers follow the latest counts. Tapping
 * a row goes through requireLogin before opening NoticeAssistantActivity with an argument chosen
 * for that row.
 */
package cc.zenrirex.redplay.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ResourceIds
import app.login.helpers.requireLogin
import cc.zenrirex.network.bean.SocialMessageCount
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.message.NoticeAssistantActivity

class NoticeMessageAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The three resource arrays are parallel and indexed by adapter position, so each must hold as
     * many entries as getItemCount returns; a row without a matching entry would throw when bound.
     */
    private val iconResIds =
        arrayOf(R.mipmap.icon_notice_push_message, R.mipmap.icon_notice_assistant)
    private val titleResIds = arrayOf(R.string.message_notice_push, R.string.message_notice_assistant)
    private val tipResIds = arrayOf(R.string.message_notice_push_tip, R.string.message_notice_assistant_tip)
    /**
     * Null until the first setMessageCount call; binding treats null like zero counts, so both
     * badges stay hidden.
     */
    private var messageCount: SocialMessageCount? = null

    /**
     * Replaces the counts and redraws every row, since either badge may have changed.
     */
    fun setMessageCount(count: SocialMessageCount?) {
        messageCount = count
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_notice, parent, false)
        )
    }

    /**
     * Rows are recycled, so the label, number and indicator are reset to GONE first; otherwise a
     * badge from an earlier bind could stay visible.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(ResourceIds.resIdIcon).setImageResource(iconResIds[position])
        holder.itemView.findViewById<TextView>(ResourceIds.resIdTitle).text = context.getText(titleResIds[position])
        holder.itemView.findViewById<TextView>(ResourceIds.resIdTip).text = context.getText(tipResIds[position])
        holder.itemView.findViewById<TextView>(ResourceIds.resIdLabel).let {
            it.visibility = View.GONE
        }
        holder.itemView.findViewById<TextView>(ResourceIds.resIdNumber).let {
            it.visibility = View.GONE
        }
        holder.itemView.findViewById<View>(ResourceIds.resIdIndicator).let {
            it.visibility = View.GONE
        }

        // Row 0 shows the system count and row 1 the push count. The badge is hidden at 0 or null;
        // below 100 it shows the number and from 100 up it shows "99+", e.g. 7 gives "7" and 150
        // gives "99+".
        if (position == 0) {
            holder.itemView.findViewById<TextView>(ResourceIds.resIdNumber).visibility = if ((messageCount?.system
                    ?: 0L) == 0L
            ) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.resIdNumber).text = if ((messageCount?.system ?: 0L) < 100L) "${messageCount?.system ?: ""}" else "99+"
        } else if (position == 1) {
            holder.itemView.findViewById<TextView>(ResourceIds.resIdNumber).visibility = if ((messageCount?.push
                    ?: 0L) == 0L
            ) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.resIdNumber).text = if ((messageCount?.push ?: 0L) < 100L) "${messageCount?.push ?: ""}" else "99+"
        }

        // The listener keeps the position from bind time, which holds because the two rows never
        // move.
        holder.itemView.setOnClickListener { onItemClick(position, it) }

    }

    /**
     * The activity is started only inside requireLogin's block, and each row passes its own
     * argument string.
     */
    private fun onItemClick(position: Int, view: View) {
        requireLogin(context) {
            when (position) {
                0 -> NoticeAssistantActivity.start(context, "4")
                1 -> NoticeAssistantActivity.start(context, "5")
            }
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
