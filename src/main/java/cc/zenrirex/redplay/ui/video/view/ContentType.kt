package cc.zenrirex.redplay.ui.video.view

/**
 * Panel shown by EditBottomView.
 */
enum class ContentType {
    Filter,
    Subtitle
}
