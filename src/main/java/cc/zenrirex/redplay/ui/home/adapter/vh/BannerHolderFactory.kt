package cc.zenrirex.redplay.ui.home.adapter.vh

import android.view.View
import app.home.adapter.BannerHolder
import cc.zenrirex.redplay.R
import f.d.a.f.a
import f.d.a.f.b_2

/**
 * Supplies the page layout and wraps each inflated page in a BannerHolder.
 */
class BannerHolderFactory : a {

    override fun a(): Int {
        return R.layout.layout_home_banner
    }

    override fun b(itemView: View): b_2<*> {
        return BannerHolder(itemView)
    }

}
