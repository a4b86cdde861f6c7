/*
 * Error callback for the background upload: every error shows the same fixed failure message on
 * PersonalFragment.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import cc.zenrirex.network.bean.Errors

class UserBgFailCallback(
    private val fragment: PersonalFragment
) :
    (Errors) -> Unit {
    override fun invoke(e: Errors) {
        onUploadFailed(e)
    }

    private fun onUploadFailed(e: Errors) {
        fragment.showMessage("背景上传失败")
    }
}
