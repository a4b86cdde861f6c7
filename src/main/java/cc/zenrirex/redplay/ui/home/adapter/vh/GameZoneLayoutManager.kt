/*
 * Vertical list layout that disables scrolling in both directions, so the game zone list never
 * scrolls by itself.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class GameZoneLayoutManager(context: Context) :
    LinearLayoutManager(context, VERTICAL, false) {

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

}
