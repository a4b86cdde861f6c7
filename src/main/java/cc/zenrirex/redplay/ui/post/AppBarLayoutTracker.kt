package cc.zenrirex.redplay.ui.post

/**
 * Requested app bar state after a comment is posted: expanded, held for expandedLockTime ms.
 */
object AppBarLayoutTracker {
    var expandedLockTime = 0
    var expanded = false
}
