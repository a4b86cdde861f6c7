/*
 * A layout listener that removes itself from its view on the first layout change and does nothing
 * else.
 */
package cc.zenrirex.redplay.ui.publish

import android.view.View

class OneShotLayoutListener : View.OnLayoutChangeListener {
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
    view.removeOnLayoutChangeListener(this)
  }
}
