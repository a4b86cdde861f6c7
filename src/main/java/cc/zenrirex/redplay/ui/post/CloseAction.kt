/*
 * Closes the given post activity by finishing it when execute is called.
 */
package cc.zenrirex.redplay.ui.post

class CloseAction(private val activity: PostVideoActivity) {
    fun execute() {
        activity.finish()
    }
}
