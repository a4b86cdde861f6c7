package app.core.ui.feature.video.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

/**
 * Shows how far a video join or export has got, as a percentage.
 */
class ProgressDialog(context: Context) : Dialog(context) {
    class Builder(private val context: Context) {
        private var progressView: TextView? = null

        fun build(): ProgressDialog {
            val dialog = ProgressDialog(context)
            val view = TextView(context)
            dialog.setContentView(view)
            progressView = view
            setProgress(0f)
            return dialog
        }

        /** progress runs from 0 to 1. */
        fun setProgress(progress: Float) {
            progressView?.text = "${(progress * 100).toInt()}%"
        }
    }
}
