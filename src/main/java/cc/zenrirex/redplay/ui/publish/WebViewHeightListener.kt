/*
 * Sizes the editor web view after the view it listens on has been laid out. It removes itself,
 * then sets the web view's minimum height to the screen Y distance from line3 down to line5. If
 * the web view still needs layout, it attaches a listener that removes itself.
 */
package cc.zenrirex.redplay.ui.publish

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

class WebViewHeightListener(private val activity: EditorActivity) : View.OnLayoutChangeListener {
  override fun onLayoutChange(
    view: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    // Removing itself first keeps later layout passes of the listened view from resizing the web
    // view again.
    view.removeOnLayoutChangeListener(this)
    val binding = activity.binding

    val loc1 = IntArray(2)
    binding.line3.getLocationOnScreen(loc1)
    val loc2 = IntArray(2)
    binding.line5.getLocationOnScreen(loc2)

    val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
    // For example, line3 at Y 250 and line5 at Y 1050 give an 800 px minimum height.
    params.matchConstraintMinHeight = loc2[1] - loc1[1]
    binding.webView.layoutParams = params

    val webView = binding.webView
    if (!ViewCompat.isLaidOut(webView) || webView.isLayoutRequested) {
      webView.addOnLayoutChangeListener(OneShotLayoutListener())
    }
  }
}
