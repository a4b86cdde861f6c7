package cc.zenrirex.redplay.ui.post

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener

/**
 * Attaches item click listeners to a banner's pages; each page click reaches every listener added.
 */
class AttachViewHolderCompat(banner: ConvenientBanner) {
    private val listeners = mutableListOf<OnItemClickListener>()

    init {
        banner.setOnItemClickListener { position -> listeners.forEach { it.onItemClick(position) } }
    }

    fun add(listener: OnItemClickListener): AttachViewHolderCompat {
        listeners.add(listener)
        return this
    }
}
