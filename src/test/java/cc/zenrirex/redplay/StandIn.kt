package cc.zenrirex.redplay

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import app.nav.UserPrefs
import org.robolectric.Robolectric
import standin.server.StandInServer

/** One stand-in server for the whole run: HttpClient keeps the base URL it was first built with. */
object StandIn {
    val server: StandInServer by lazy { StandInServer.start(0).also { System.setProperty("redplay.api.url", it.url()) } }

    /**
     * What Android does when the app's process starts: Robolectric creates the manifest's providers only on first
     * use, so they are created here (App Startup: CoreInitializer, WorkManager; the Facebook SDK). The user that
     * UserPrefs keeps in memory is dropped, as a new process starts without it.
     */
    fun startProcess(app: Application) {
        server
        UserPrefs.currentUser = null
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }
}
