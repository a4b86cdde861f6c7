package cc.zenrirex.redplay.ui.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.turntable.ui.SlotMachineAdapter
import cc.zenrirex.network.bean.Product

/**
 * Three reels of products side by side. Each reel ends with a copy of its first product, so a
 * spin to the last row stops on the same picture it started from.
 */
class SlotMachineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val reels = List(3) { RecyclerView(context) }

    init {
        orientation = HORIZONTAL
        reels.forEach {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = SlotMachineAdapter(0)
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun adapterOf(reel: RecyclerView) = reel.adapter as SlotMachineAdapter

    fun setType(type: Int) = reels.forEach { adapterOf(it).setViewMode(type) }

    /** With shuffle each reel gets its own order of the products. */
    fun setProducts(products: List<Product>, shuffle: Boolean) =
        reels.forEach { adapterOf(it).setItems(if (shuffle) products.shuffled() else products) }

    fun startRunning() = reels.forEach { it.smoothScrollToPosition(maxOf(adapterOf(it).itemCount - 1, 0)) }

    fun resetReels() = reels.forEach { it.scrollToPosition(0) }
}
