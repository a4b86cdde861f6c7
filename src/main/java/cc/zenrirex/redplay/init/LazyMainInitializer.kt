/*
 * Binds the push alias of a logged-in user when it is called after the protocol is agreed.
 */
package cc.zenrirex.redplay.init

import android.content.Context
import androidx.startup.Initializer
import app.nav.UserPrefs
import cn.jpush.android.api.JPushInterface

/**
 * 用户同意协议后才运行的初始化(不在 manifest 的自动启动列表里)
 */
class LazyMainInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // 已登录用户绑定推送别名,与登录时相同
        val uid = UserPrefs.getUserIdString(context)
        // An id of "0" is skipped; 1 is the sequence number echoed back in the push service's
        // reply.
        if (uid != "0") {
            JPushInterface.setAlias(context, 1, uid)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
