/*
 * Page-change callback for a ViewPager2 that does nothing on selection.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
    }

}
