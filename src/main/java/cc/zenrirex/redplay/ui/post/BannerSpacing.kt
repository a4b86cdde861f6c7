/*
 * Item decoration whose gap is converted from dp to pixels once, when it is built.
 */
package cc.zenrirex.redplay.ui.post

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.convenientbanner.utils.ScreenUtil

/**
 * 8 dp after each item of a horizontal list.
 */
class BannerSpacing(context: Context) : RecyclerView.ItemDecoration() {
    private val space = ScreenUtil.dip2px(context, 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item, the last one included, gets the gap on its right side only.
        outRect.right = space
    }
}
