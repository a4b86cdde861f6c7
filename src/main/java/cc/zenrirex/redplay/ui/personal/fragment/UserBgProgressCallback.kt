/*
 * Progress callback for the background upload: each report shows the same in-progress message,
 * whatever the progress value.
 */
package cc.zenrirex.redplay.ui.personal.fragment

class UserBgProgressCallback(
    private val fragment: PersonalFragment
) :
    (Double) -> Unit {
    override fun invoke(progress: Double) {
        onUploadProgress(progress)
    }

    private fun onUploadProgress(progress: Double) {
        fragment.showMessage("背景上传中")
    }
}
