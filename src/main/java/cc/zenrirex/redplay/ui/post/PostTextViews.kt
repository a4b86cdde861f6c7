package cc.zenrirex.redplay.ui.post

import android.view.View
import android.webkit.WebView

/** Sets the view's offset, elevation and alpha at once, with no animated transition. */
fun View.setNoTransition(x: Int, y: Int, z: Int, alpha: Float) {
    translationX = x.toFloat()
    translationY = y.toFloat()
    translationZ = z.toFloat()
    this.alpha = alpha
}

/** Tells the post page's script that the comment order was switched (to order, when given). */
fun WebView.onTextClick(order: Int = 0) = evaluateJavascript("onTextClick($order)", null)
