package cc.zenrirex.redplay.ui.post

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener

/**
 * A click on a page stops the banner's turning, so the page stays while the user looks at it.
 */
class CarouselViewHolderCompat(private val banner: ConvenientBanner) : OnItemClickListener {
    override fun onItemClick(position: Int) {
        banner.stopTurning()
    }
}
