/*
 * Seeks the player to the bar's progress when a drag ends. PostVideoActivity fills the progress
 * from player position and duration, so the values share units.
 */
package cc.zenrirex.redplay.ui.post

import android.widget.SeekBar
import app.ui.binding.PostVideoBinding

class SeekBarListener(private val binding: PostVideoBinding) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        binding.player.seekTo(seekBar?.progress ?: 0)
    }
}
