/*
 * Sends the user to this app's system details page; the package URI built from packageName selects
 * the app.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class PermissionUtils {
    companion object {
        /**
         * 打开本应用的系统设置页,用户可在那里开启权限
         */
        fun openSettings(context: Context) {
            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
        }
    }
}
