/*
 * Lays out game configuration entries as title rows and key/value rows in one shared item layout,
 * choosing per position which text views to show. Row 0 is a left-styled title, and when isSimple
 * is false row 1 is a right-styled title. Every other row shows its key and value.
 */
package cc.zenrirex.redplay.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.ui.gallery.PhotoGridAdapter
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.bean.GameConfigInfo

/**
 * isSimple decides whether the second entry is shown as a title or as an ordinary key/value row.
 */
class ShowGameConfigAdapter(
    private val context: Context,
    private val data: List<GameConfigInfo>,
    private val isSimple: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClick: (key: String) -> Unit = {}

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Title rows use the entry's value, not its key, as the title text. For example, with
        // isSimple false and four entries, rows 0 and 1 are titles and rows 2 and 3 are key/value
        // pairs, while with isSimple true only row 0 is a title.
        if (position == 0) {
            holder.itemView.findViewById<TextView>(R.id.key_title).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.key).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.value).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.key_title).text = data[position].value
            // Background and colour are reapplied on every bind so the left and right titles keep
            // their distinct styles.
            holder.itemView.findViewById<TextView>(R.id.key_title).background = AppCompatResources.getDrawable(context, R.drawable.bg_game_config_left_title)
            holder.itemView.findViewById<TextView>(R.id.key_title).setTextColor(AppCompatResources.getColorStateList(context,R.color.coralFive))
        }else if (!isSimple && position == 1) {//非简单模式第二项显示右边title
            holder.itemView.findViewById<TextView>(R.id.key_title).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.key).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.value).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.key_title).text = data[position].value
            holder.itemView.findViewById<TextView>(R.id.key_title).background = AppCompatResources.getDrawable(context, R.drawable.bg_game_config_right_title)
            holder.itemView.findViewById<TextView>(R.id.key_title).setTextColor(AppCompatResources.getColorStateList(context,R.color.greyishBrownThree))
        } else {
            holder.itemView.findViewById<TextView>(R.id.key_title).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.key).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.value).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.key).text = data[position].key
            holder.itemView.findViewById<TextView>(R.id.value).text = data[position].value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_show_game_config, parent, false)
        return PhotoGridAdapter.ImageViewHolder(view)
    }
}
