package cc.zenrirex.redplay.ui.post

/**
 * Display settings of the post screen; privacy mode on shows the comment count.
 */
class StaticInfoSetting {
    private val privacyModel = true

    fun getPrivacyModel() = privacyModel
}
