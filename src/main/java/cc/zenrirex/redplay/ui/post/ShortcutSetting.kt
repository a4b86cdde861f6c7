package cc.zenrirex.redplay.ui.post

/**
 * Authors whose posts show as liked on open. None is stored, so no author is.
 */
object ShortcutSetting {
    private val fabulousUids = mutableSetOf<String>()

    fun isFabulous(uid: String) = uid in fabulousUids
}
