/*
 * Shows BannerBean entries in a looping, auto-turning ConvenientBanner and opens a tapped banner's
 * jumpUrl in WebActivity. The holder keeps its own banners list. onBindViewHolder hands that list
 * to the widget, setData refills it in place, and the click handler reads it back by page index
 * through getBanner.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.view.View
import android.view.ViewGroup
import app.util.click
import app.base2.BaseViewHolder
import cc.zenrirex.network.bean.BannerBean
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.web.WebActivity
import com.bigkoo.convenientbanner.ConvenientBanner
import com.tendcloud.tenddata.TCAgent
import kotlinx.android.synthetic.main.layout_item_home_banner.view.*

class BannerViewHolder(parent: ViewGroup) :
    BaseViewHolder<List<BannerBean>>(parent, R.layout.layout_item_home_banner) {

    // Cleared and refilled, never reassigned, because this instance is what setPages receives and
    // what getBanner reads.
    private val banners = mutableListOf<BannerBean>()

    fun setData(data: List<BannerBean>) {
        banners.clear()
        banners.addAll(data)
        itemView.banner.notifyDataSetChanged()
    }

    // Returns null for an out-of-range index, such as index 3 with three banners, instead of
    // throwing.
    fun getBanner(index: Int) = if (index < 0 || index >= banners.size) null else banners[index]

    override fun onBindViewHolder(list: List<BannerBean>?) {
        if (list == null) {
            return
        }
        banners.clear()
        banners.addAll(list)
        with(itemView.banner) {
            // Pages turn every 2000 ms and loop; the second drawable marks the current page's dot.
            setPages(BannerHolderFactory(), banners)
                .setPageIndicator(intArrayOf(R.drawable.banner_dot, R.drawable.banner_dot_activated))
                .setCanLoop(true)
                .setPointViewVisible(true)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(2000L)
            setOnItemClickListener { BannerViewHolder.onBannerClicked(itemView, this@BannerViewHolder, it) }

        }
        itemView.banner.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun onBannerClicked(view: View, holder: BannerViewHolder, index: Int) {
            val context = view.context
            val map = HashMap<String, Any>()
            // The logged index is one-based, so tapping page 0 records "1".
            map["索引"] = (index + 1).toString()
            TCAgent.onEvent(context, "Banner点击", "", map)
            run {
                // Lookup and launch are posted to the banner's queue, so they run after the click
                // dispatch; a missing banner gives WebActivity a null URL.
                view.banner.post {
                    val banner = holder.getBanner(index)
                    WebActivity.launcher.start(view.context, banner?.jumpUrl, false)
                }
            }
        }
    }
}
