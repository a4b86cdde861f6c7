package cc.zenrirex.redplay.ui.post

import android.view.View
import cc.zenrirex.network.bean.PublishFiles

/**
 * Sizes a view to its file's aspect ratio at the view's width. A file without a size keeps the
 * view's height.
 */
object PublishFilesUtils {
    fun bindMainImageSize(view: View, files: PublishFiles, isVideo: Boolean) {
        val width = (if (isVideo) files.videoWidth else files.pictureWidth).toIntOrNull() ?: 0
        val height = (if (isVideo) files.videoHeight else files.pictureHeight).toIntOrNull() ?: 0
        if (width <= 0 || height <= 0) return
        view.layoutParams = view.layoutParams.apply { this.height = view.width * height / width }
    }
}
