/*
 * Invoking it only forwards to the activity's lambdaRefresh.
 */
package cc.zenrirex.redplay.ui.publish

class HandleIntentProcessIntent(private val activity: EditorActivity) : () -> Unit {
  override fun invoke() {
   activity.lambdaRefresh()
  }

}
