package cc.zenrirex.redplay.ui.message

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushMessage

/**
 * Receives the push service's answers to tag, alias and mobile-number calls (forwarded by JPReceiver)
 * and logs each one with its sequence and error code.
 */
class TagAliasOperatorHelper {

    fun onTagOperatorResult(context: Context?, message: JPushMessage?) = log("tag", message)

    fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) = log("checkTag", message)

    fun onAliasOperatorResult(context: Context?, message: JPushMessage?) = log("alias", message)

    fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) = log("mobileNumber", message)

    private fun log(action: String, message: JPushMessage?) {
        Log.i("TagAliasOperatorHelper", "[$action] sequence:${message?.sequence}, errorCode:${message?.errorCode}, $message")
    }

    companion object {
        val instance = TagAliasOperatorHelper()
    }
}
