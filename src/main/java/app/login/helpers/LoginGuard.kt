/*
 * Extension helpers on any receiver, which they do not use, that treat a null or empty login token
 * from UserPrefs as logged out. requireLogin opens the login screen in that case.
 */
package app.login.helpers

import android.content.Context
import app.nav.UserPrefs
import cc.zenrirex.redplay.ui.login.LoginActivity

/**
 * 未登录时打开登录页，已登录时执行回调
 */
fun <T> T.requireLogin(context: Context?, other: (() -> Unit)? = null) {
    val loginToken = UserPrefs.getUserInfo(context)?.loginToken
    if (loginToken.isNullOrEmpty()) {
        LoginActivity.start(context, true)
    } else {
        other?.invoke()
    }
}

/**
 * 已登录时执行回调，返回是否已登录
 */
fun <T> T.runIfLoggedIn(context: Context?, other: (() -> Unit)? = null): Boolean {
    val loginToken = UserPrefs.getUserInfo(context)?.loginToken
    if (loginToken.isNullOrEmpty()) {
        return false
    }
    // The callback runs before true is returned; with no callback, true is still returned.
    other?.invoke()
    return true
}
