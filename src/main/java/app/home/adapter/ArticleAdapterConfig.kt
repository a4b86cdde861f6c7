package app.home.adapter

/**
 * Display options of the post list adapters.
 * showEmpty: an empty list shows one hint row.
 * showTags: a post shows its tag list in place of the author.
 * editorMode: the list holds drafts; a tap reopens the draft, and the delete icon and the check
 * status show.
 * clockIn: the publish time shows in place of the author.
 * absoluteTime: a pinned post shows its heat in place of its time.
 */
class ArticleAdapterConfig(
    private val showEmpty: Boolean = true,
    private val showTags: Boolean = false,
    private val editorMode: Boolean = false,
    private val clockIn: Boolean = false,
    private val absoluteTime: Boolean = false
) {
    fun showEmptyHint(): Boolean = showEmpty

    fun showTagList(): Boolean = showTags

    fun isEditorMode(): Boolean = editorMode

    fun showCheckStatus(): Boolean = editorMode

    fun showClockIn(): Boolean = clockIn

    fun showAbsoluteTime(): Boolean = absoluteTime
}
