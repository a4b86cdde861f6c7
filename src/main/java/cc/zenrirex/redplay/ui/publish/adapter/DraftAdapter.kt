/*
 * Shows saved post drafts in a RecyclerView, one card per PublishPostBean, with an edit time, a
 * title and either a text snippet or a cover image. Each draft's stored JSON is parsed into a
 * PostPublishRequest on every bind to fill the card. Taps and delete confirmations go to
 * OnDraftActionListener, but the adapter does not drop the item itself. The owner calls removeItem
 * afterwards, which sends an "updatePosition" payload so the remaining rows rebind their click
 * handlers with their new positions.
 */
package cc.zenrirex.redplay.ui.publish.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtil2
import app.util.Logger
import app.util.click
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.database.bean.PublishPostBean
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.adapter.ContentAdapter
import cc.zenrirex.redplay.view.TitleDialog
import com.bumptech.glide.Glide
import java.util.Calendar

class DraftAdapter(val context: AppCompatActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<PublishPostBean>()

    var listener: OnDraftActionListener? = null

    /**
     * Replaces the whole list and redraws every row, so the caller's list is copied rather than
     * kept.
     */
    fun setItems(data: List<PublishPostBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The payload refresh runs even when the position is out of range. Example: removing position
     * 1 of 3 leaves the old row 2 at position 1, but its click lambdas still hold 2 until this
     * pass rebinds them.
     */
    fun removeItem(position: Int) {
        if (position >= 0 && position < itemCount) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
        // 刷新位置信息
        notifyItemRangeChanged(0, itemCount, "updatePosition")
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val textView = holder.itemView.findViewById<TextView>(R.id.textTime)
        // The current-year prefix is cut from the formatted text, so drafts from this year show
        // only month and day.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val dateFormat = CommonUtil2.formatRelativeTime(
            items[position].time,
            "yyyy.MM.dd"
        ).replace("${currentYear}.", "", false)
        textView.text = context.getString(R.string.post_content_edit_time, dateFormat)
        // Both lambdas capture this bind's position and read items[position] only when tapped, so
        // they go stale after a removal until the "updatePosition" pass.
        holder.itemView.click {
            listener?.onItemClick(items[position])
        }
        holder.itemView.findViewById<ImageView>(R.id.itemDelete).click {
            TitleDialog.show(
                TitleDialog.Builder(context)
                    .setTitle(context.resources.getString(R.string.dialog_delete_title))
                    .setConfirmListener {
                        listener?.onItemDelete(position, items[position])
                    }
            )
        }
        // Any parse failure, or a null pubLishFiles hitting the !!, is only logged, and the
        // recycled row keeps whatever the previous bind showed.
        try {
            val data = GsonUtils.instance.fromJson(
                items[position].value,
                PostPublishRequest::class.java
            )
            holder.itemView.findViewById<TextView>(R.id.textTitle).text = data.title
            val layoutParams = holder.itemView.findViewById<ImageView>(R.id.resource)
                .layoutParams as ConstraintLayout.LayoutParams
            // A draft with no files shows only its text, and the text view is hidden when the text
            // is null or empty.
            if (data.pubLishFiles!!.isEmpty()) {
                holder.itemView.findViewById<ImageView>(R.id.resource).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.type).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.textContent).apply {
                    visibility = if (data.txtContent.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                holder.itemView.findViewById<TextView>(R.id.textContent).text = data.txtContent
                layoutParams.dimensionRatio = ContentAdapter.getAspectRatio("0", "0")
            } else {
                holder.itemView.findViewById<ImageView>(R.id.resource).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.textContent).visibility = View.GONE
                val typeImageView = holder.itemView.findViewById<ImageView>(R.id.type)
                var path = ""
                var isVideo = false
                var isImage = false
                // Only the first file with a video or picture URL is used. For a video, the cover
                // image and its size are preferred, and the video URL and its size are the
                // fallback.
                for (item in data.pubLishFiles!!) {
                    if (!item.videoUrl.isNullOrEmpty()) {
                        if (item.pictureUrl.isNullOrEmpty()) {
                            //封面图片为空 使用视频链接
                            //需要维护视频的宽高
                            layoutParams.dimensionRatio =
                                ContentAdapter.getAspectRatio(item.videoWidth, item.videoHeight)
                            path = item.videoUrl
                        } else {
                            //封面图不为空 使用图片链接
                            //需要维护封面图的宽高
                            layoutParams.dimensionRatio =
                                ContentAdapter.getAspectRatio(item.pictureWidth, item.pictureHeight)
                            path = item.pictureUrl
                        }
                        isVideo = true
                        break
                    } else if (!item.pictureUrl.isNullOrEmpty()) {
                        path = item.pictureUrl
                        layoutParams.dimensionRatio =
                            ContentAdapter.getAspectRatio(item.pictureWidth, item.pictureHeight)
                        isImage = true
                        break
                    }
                }
                // 图片草稿隐藏类型图标，视频草稿显示
                if (isImage) {
                    typeImageView.visibility = View.GONE
                } else if (isVideo) {
                    typeImageView.visibility = View.VISIBLE
                }
                Glide.with(context).load(path)
                    .into(holder.itemView.findViewById<ImageView>(R.id.resource))
            }
            // Reassigning the params makes the changed dimensionRatio take effect.
            holder.itemView.findViewById<ImageView>(R.id.resource).layoutParams = layoutParams
        } catch (e: Exception) {
            Logger.printThrowable(e)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked. An "updatePosition" bind refreshes just the two click
        // handlers and leaves the content alone, while any other case falls through to the full
        // bind.
        if (payloads.isNotEmpty() && payloads[0] == "updatePosition") {
            // 重新绑定点击和删除事件以使用新的 position
            holder.itemView.click {
                listener?.onItemClick(items[position])
            }
            holder.itemView.findViewById<ImageView>(R.id.itemDelete).click {
                TitleDialog.show(
                    TitleDialog.Builder(context)
                        .setTitle(context.resources.getString(R.string.dialog_delete_title))
                        .setConfirmListener {
                            listener?.onItemDelete(position, items[position])
                        }
                )
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * There is a single view type, so every row inflates the same draft layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_draft, parent, false)
        return DraftViewHolder(item)
    }

    /**
     * Holds no view references, so each bind looks its views up by id.
     */
    class DraftViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }

    /**
     * Callbacks for the owner. On delete, the owner must call removeItem itself using the given
     * position.
     */
    interface OnDraftActionListener {
        /**
         * 点击草稿
         */
        fun onItemClick(item: PublishPostBean)

        /**
         * 删除草稿
         */
        fun onItemDelete(position: Int, item: PublishPostBean)


    }
}
