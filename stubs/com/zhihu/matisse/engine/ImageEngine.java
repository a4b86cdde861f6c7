// Stand-in for the Matisse picker fork's ImageEngine (com.zhihu.android:matisse, not served by Maven Central).
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
