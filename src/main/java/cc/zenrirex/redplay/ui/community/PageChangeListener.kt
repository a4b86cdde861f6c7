/*
 * Receives pager page-selection events but does nothing with them.
 */
package cc.zenrirex.redplay.ui.community

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener : ViewPager2.OnPageChangeCallback() {


    override fun onPageSelected(position: Int) {
    }
}
