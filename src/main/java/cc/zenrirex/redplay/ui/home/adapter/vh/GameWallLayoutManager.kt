/*
 * Horizontal list layout for the game wall that scrolls only sideways, never vertically.
 */
package cc.zenrirex.redplay.ui.home.adapter.vh

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class GameWallLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }
}
