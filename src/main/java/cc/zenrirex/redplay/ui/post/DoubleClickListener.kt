package cc.zenrirex.redplay.ui.post

import com.bigkoo.convenientbanner.listener.OnItemClickListener

/**
 * Two item clicks within 300 ms make a double click, which is passed on to the given listener.
 */
open class DoubleClickListener(private val listener: DoubleClickListener? = null) : OnItemClickListener {
    private var lastClickTime = 0L

    override fun onItemClick(position: Int) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 300) {
            lastClickTime = 0
            onDoubleClick()
        } else {
            lastClickTime = now
        }
    }

    open fun onDoubleClick() {
        listener?.onDoubleClick()
    }
}
