/*
 * Closes the editor screen by calling finish on the given EditorActivity when invoked.
 */
package cc.zenrirex.redplay.ui.publish

class BackCloseEditor(private val activity: EditorActivity): () -> Unit {
  override fun invoke() {
    activity.finish()
  }

}
