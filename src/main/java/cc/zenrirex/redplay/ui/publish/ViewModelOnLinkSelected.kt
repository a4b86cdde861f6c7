/*
 * Receives a chosen link and its text, logs both for debugging, then inserts them through the
 * activity.
 */
package cc.zenrirex.redplay.ui.publish

import app.util.Logger

class ViewModelOnLinkSelected(private val activity: EditorActivity) : (String, String) -> Unit {
  override fun invoke(link: String, text: String) {
    Logger.debugTag("xx", "link $link  text $text ")
    activity.insertLink(link, text)
  }

}
