/*
 * A serializable holder for a video Uri and its width and height, filled through setters; the
 * getters return what was stored, with no checks.
 */
package cc.zenrirex.redplay.ui.publish.result;

import android.net.Uri;

import java.io.Serializable;

public class VideoCoverActivityRequest implements Serializable {
  private Uri uri;

  /**
   * Both sizes stay 0, the int default, until set.
   */
  private int videoHeight;

  private int videoWidth;

  public final Uri getUri() {
    return this.uri;
  }

  public final int getVideoHeight() {
    return this.videoHeight;
  }

  public final int getVideoWidth() {
    return this.videoWidth;
  }

  public final void setUri(Uri uri) {
    this.uri = uri;
  }

  public final void setVideoHeight(int videoHeight) {
    this.videoHeight = videoHeight;
  }

  public final void setVideoWidth(int videoWidth) {
    this.videoWidth = videoWidth;
  }
}
