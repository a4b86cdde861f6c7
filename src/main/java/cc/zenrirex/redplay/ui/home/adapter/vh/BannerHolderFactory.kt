/*
 * Supplies ConvenientBanner pages: each page inflates layout_home_banner and is wrapped in a
 * BannerHolder built from that view.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.view.View
import app.home.adapter.BannerHolder
import cc.zenrirex.redplay.R
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder

class BannerHolderFactory : CBViewHolderCreator {

    override fun getLayoutId(): Int {
        return R.layout.layout_home_banner
    }

    override fun createHolder(itemView: View): Holder<*> {
        return BannerHolder(itemView)
    }

}
