/*
 * Toggles the player overlay on a single tap. A visible toolbar is hidden together with the bottom
 * controls and the thin progress bar is shown; otherwise the reverse happens.
 */
package cc.zenrirex.redplay.ui.post

import android.view.View
import app.ui.binding.PostVideoBinding

class ToggleControlsAction(private val binding:PostVideoBinding) {
    fun execute() {
        if (binding.toolBarContent.visibility == View.VISIBLE) {
            binding.toolBarContent.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            binding.playBottomView.visibility = View.GONE
        } else {
            binding.toolBarContent.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            binding.playBottomView.visibility = View.VISIBLE
        }
    }
}
