/*
 * Invoking it asks the activity to fetch article info, passing 2.
 */
package cc.zenrirex.redplay.ui.publish

class BackShowExitDialog(private val activity: EditorActivity) : () -> Unit {
  override fun invoke() {
    activity.fetchArticleInfo(2)
  }

}
