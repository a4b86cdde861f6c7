/*
 * Success callback for the background upload. It logs the local uri and the returned url, then
 * asks the fragment's edit view model to save that url as the user's background image.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import android.net.Uri
import app.util.Logger
import cc.zenrirex.network.request.UserInfoEditRequest

class UserBgSaveCallback(
    private val resultUri: Uri?,
    private val fragment: PersonalFragment
) :
    (String) -> Unit {
    override fun invoke(url: String) {
        saveBackground(url)
    }

    private fun saveBackground(url: String) {
        Logger.debugTag("xx", "updateUserBG $resultUri $url  ")
        // The request sets only the background image url.
        fragment.userEditViewModel.updateUserInfo(UserInfoEditRequest().apply {
            setBackgroundImgUrl(url)
        })
    }
}
