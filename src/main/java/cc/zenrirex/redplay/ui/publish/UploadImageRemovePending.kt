/*
 * Invoking it removes its uri from the activity's image uri collection.
 */
package cc.zenrirex.redplay.ui.publish

import android.net.Uri

class UploadImageRemovePending(
  private val activity : EditorActivity,
  private val uri: Uri
): () -> Unit {
  override fun invoke() {
    activity.imageUrisOf().remove(uri)
  }


}
