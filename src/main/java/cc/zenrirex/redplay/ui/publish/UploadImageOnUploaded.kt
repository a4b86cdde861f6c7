/*
 * Success callback for one image upload. It records the uri-to-url mapping, then passes the url
 * and ids to attachUploadedImage. It also passes an UploadImageRemovePending for that uri.
 */
package cc.zenrirex.redplay.ui.publish

import android.net.Uri

class UploadImageOnUploaded(
  private val activity : EditorActivity,
  private val uri: Uri,
  private val imageIds: Array<String>
) : (String) -> Unit {

  override fun invoke(imageUrl: String) {
    activity.uriToUrlOf().put(uri, imageUrl)
    activity.attachUploadedImage(
      imageIds, imageUrl, UploadImageRemovePending(
        activity,
        uri
      )
    )
  }
}
