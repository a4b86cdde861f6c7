package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.PublishFiles

/**
 * One media file of a post, as shown on the post's banner.
 */
open class PublishModel(val publishFiles: PublishFiles) {
    companion object {
        fun createPublicModels(files: PublishFiles, post: PostRecommend, models: MutableList<PublishModel>, multiple: Boolean) {
            models.add(PublishModel(files))
        }
    }
}
