package cc.zenrirex.redplay

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.nav.UserPrefs
import org.robolectric.Robolectric
import standin.server.StandInServer

/**
 * The stand-in server, on one address for the whole run (HttpClient keeps the base URL it was first built with);
 * each test gets a freshly seeded one from [startProcess].
 */
object StandIn {
    var server: StandInServer = StandInServer.start(0).also { System.setProperty("redplay.api.url", it.url()) }
        private set

    /**
     * What Android does when the app's process starts: Robolectric creates the manifest's providers only on first
     * use, so they are created here (App Startup: CoreInitializer, WorkManager; the Facebook SDK). The user that
     * UserPrefs keeps in memory is dropped, as a new process starts without it.
     */
    fun startProcess(app: Application) {
        val port = java.net.URI(server.url()).port
        server.stop()
        server = StandInServer.start(port)
        UserPrefs.currentUser = null
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        // App Startup initialises WorkManager once per process, but its singleton outlives Robolectric's application
        // of the test before: a new process starts with a WorkManager of its own.
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
    }
}
