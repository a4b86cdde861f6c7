/*
 * Error callback for one image upload. It shows the error's response message, releases the given
 * image ids and removes the uri from the activity's image uri collection.
 */
package cc.zenrirex.redplay.ui.publish

import android.net.Uri

import cc.zenrirex.network.bean.Errors

class UploadImageOnError(
  private val activity: EditorActivity,
  private val imageIds: Array<String>,
  private val uri: Uri
) : (Errors) -> Unit {
  override fun invoke(errors: Errors) {
    activity.showMessage(errors.responseMessage)
    activity.releaseImageIds(imageIds)
    activity.imageUrisOf().remove(uri)
  }
}
