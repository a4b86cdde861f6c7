/*
 * Shows notice assistant messages in a RecyclerView, with a single placeholder row from
 * EmptyContentHolder standing in when there are no messages. Pages arrive through updateItems,
 * which either replaces or extends the shared items list. getItemCount and getItemViewType both
 * read that list, so the placeholder type appears only as the sole row of an empty list. Binding
 * fills cover, title, content and time, and a tap parses the row's extra JSON into Extra and opens
 * its skipUrl.
 */
package cc.zenrirex.redplay.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.Logger
import app.util.click
import app.ui.holder.EmptyContentHolder
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.network.bean.Extra
import cc.zenrirex.network.bean.SocialMessageList
import cc.zenrirex.redplay.R
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.layout_item_notice_assistant.view.*

class NoticeAssistantAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Backing list for every row; it is public, so changing it from outside without a notify call
    // leaves the view out of step.
    val items = mutableListOf<SocialMessageList>()

    // With isRefresh true the list is replaced wholesale; otherwise the new page is appended after
    // the current rows.
    fun updateItems(newItems: List<SocialMessageList>, isRefresh: Boolean) {
        if (isRefresh) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        } else {
            val startPosition = items.size
            items.addAll(newItems)
            // An empty list was showing one placeholder row, so a range insert at 0 would not
            // match; for example, appending 5 items to an empty list changes the count from 1 to
            // 5, not 6, which needs a full refresh.
            if (startPosition == 0) notifyDataSetChanged() else notifyItemRangeInserted(startPosition, newItems.size)
        }
    }

    // An empty list still reports one row, the placeholder.
    override fun getItemCount() = if (items.isEmpty()) 1 else items.size

    // Type 1 marks the empty placeholder and 0 a message row; onCreateViewHolder branches on the
    // same values.
    override fun getItemViewType(position: Int) = if (items.isEmpty()) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AssistantViewHolder) {
            with(holder) {
                with(itemView) {
                    // The icon, title and content views collapse when their field is null or
                    // empty, so the row shrinks around what is present.
                    itemViewIvIcon.visibility = if (items[position].coverUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    Glide.with(this@NoticeAssistantAdapter.context).load(items[position].coverUrl).into(itemViewIvIcon)
                    itemViewTvTitle.visibility = if (items[position].title.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemViewTvTitle.text = items[position].title
                    itemViewTvContent.visibility = if (items[position].txtContent.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemViewTvContent.text = items[position].txtContent
                    // createTime is parsed first and then formatted with the given pattern.
                    itemViewTvTime.text =  CommonUtil2.formatTime(CommonUtil2.parseTime(items[position].createTime),"yyyy-MM-dd HH:mm")
                    click {
                        // Rows without extra data ignore taps.
                        if (items[position].extra.isNullOrEmpty()) {
                           return@click
                        }
                        // Parse or navigation failures are logged rather than thrown, so a bad
                        // extra payload only makes the tap do nothing.
                        try {
                            val extra = GsonUtils.instance.fromJson(items[position].extra,Extra::class.java)
                            CommonUtil2.openUrl(this@NoticeAssistantAdapter.context,extra.skipUrl)
                        } catch (e: java.lang.Exception) {
                            Logger.printThrowable(e)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 only comes from an empty list, so it gets the shared empty holder.
        if (viewType == 1) {
            return EmptyContentHolder.create(parent)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_notice_assistant, parent, false)
        return AssistantViewHolder(view)
    }

    class AssistantViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
