/*
 * Sets the editor web view's minimum height to the vertical screen distance between the line3 and
 * line5 views. The listener runs on the first layout of the view it is attached to and removes
 * itself. If line3 is already laid out, it measures at once. Otherwise it hands the same
 * measurement to a WebViewHeightListener on line3.
 */
package cc.zenrirex.redplay.ui.publish

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

class EditorLayoutListener(private val activity: EditorActivity) : View.OnLayoutChangeListener {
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
    // Removing itself first means later layout passes of this view do not resize the web view
    // again.
    view.removeOnLayoutChangeListener(this)
    val binding = activity.binding

    val line3 = binding.line3
    if (ViewCompat.isLaidOut(line3) && !line3.isLayoutRequested) {
      val loc1 = IntArray(2)
      binding.line3.getLocationOnScreen(loc1)
      val loc2 = IntArray(2)
      binding.line5.getLocationOnScreen(loc2)

      val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
      // This is a difference in screen Y. For example, line5 at 900 and line3 at 300 gives a 600
      // px minimum.
      params.matchConstraintMinHeight = loc2[1] - loc1[1]
      binding.webView.layoutParams = params

      val webView = binding.webView
      if (!ViewCompat.isLaidOut(webView) || webView.isLayoutRequested) {
        // This is only added while the web view still waits for layout. That listener just removes
        // itself on the next pass.
        webView.addOnLayoutChangeListener(OneShotLayoutListener())
      }
    } else {
      // line3 not laid out yet: size the web view once it is
      line3.addOnLayoutChangeListener(WebViewHeightListener(activity))
    }
  }
}
