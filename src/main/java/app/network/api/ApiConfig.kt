package app.network.api

import android.content.Context
import app.nav.UserPrefs
import app.version.AppInfo

/**
 * Server host of the player api: 0 online, 1 dev, 2 test, as HostSelectedActivity picks them.
 */
object ApiConfig {
    // Names a server URL (ending in "/") that replaces the selected host, e.g. a local stand-in.
    const val API_URL_PROPERTY = "redplay.api.url"

    private val HOSTS = mapOf(
        0 to "https://api.apphost.example/",
        1 to "http://203.0.113.10:8080/",
        2 to "http://qaapi.apphost.example/"
    )

    // The saved choice wins; -1 means none was made, so the build's host is used.
    private fun hostType(context: Context): Int {
        val selected = UserPrefs.getSelectedHost(context)
        return if (selected == -1) AppInfo.INSTANCE.hostType else selected
    }

    fun isProduction(context: Context): Boolean = hostType(context) == 0

    fun getBaseUrl(context: Context): String {
        val url = System.getProperty(API_URL_PROPERTY)
        if (!url.isNullOrEmpty()) {
            return url
        }
        return HOSTS[hostType(context)] ?: HOSTS.getValue(0)
    }
}
