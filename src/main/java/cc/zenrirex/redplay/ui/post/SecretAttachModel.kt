package cc.zenrirex.redplay.ui.post

import cc.zenrirex.network.bean.PublishFiles
import cc.zenrirex.network.request.SecretAttachRequest

/**
 * The secret attachment of a post, listed with the post's comments.
 */
class SecretAttachModel(val secret: SecretAttachRequest, val postId: String?, val topicId: String?) :
    PublishModel(PublishFiles()) {
    companion object {
        fun from(secret: SecretAttachRequest, postId: String?, topicId: String?) = SecretAttachModel(secret, postId, topicId)
    }
}
