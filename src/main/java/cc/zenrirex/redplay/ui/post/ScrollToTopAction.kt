/*
 * Scrolls the post page back to the top when the toolbar is tapped; the toolbar itself is unused.
 */
package cc.zenrirex.redplay.ui.post

import android.view.View
import androidx.appcompat.widget.Toolbar

class ScrollToTopAction(private val activity: PostTextActivity) : (Toolbar) -> Unit {
    override fun invoke(toolbar: Toolbar) {
        activity.binding.scrollView.fullScroll(View.FOCUS_UP)
    }
}
