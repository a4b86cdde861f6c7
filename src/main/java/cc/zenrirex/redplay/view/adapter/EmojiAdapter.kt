/*
 * Shows emoji images that EmojiHelper reads once, when the adapter is constructed. Binding a row
 * loads that emoji's bitmap by its text, and clicking the row passes the same text to
 * onEmojiClick.
 */
package cc.zenrirex.redplay.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.gallery.PhotoGridAdapter
import app.userlevel.EmojiHelper
import cc.zenrirex.network.bean.EmojiContent
import cc.zenrirex.redplay.R

// EmojiAdapter emoji适配器
class EmojiAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var emojis:List<EmojiContent> = arrayListOf()
    var onEmojiClick: ((String) -> Unit) = {}

    init {
        // Data is loaded only here, so the list never changes after construction, and a null
        // result leaves the adapter empty with zero items.
        val emojiData = EmojiHelper.INSTANCE.loadEmojiData(context)

        emojis = emojiData?.content ?: arrayListOf()
    }

    override fun getItemCount(): Int {
        return emojis.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_emoji).setImageBitmap(
            EmojiHelper.INSTANCE.loadEmojiBitmap(context,emojis[position].text)
        )
        // Callers receive the emoji's text, not its position.
        holder.itemView.setOnClickListener { onEmojiClick(emojis[position].text) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_emoji, parent, false)
        return PhotoGridAdapter.ImageViewHolder(view)
    }
}
