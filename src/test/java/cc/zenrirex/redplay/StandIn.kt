package cc.zenrirex.redplay

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.nav.UserPrefs
import app.turntable.viewmodel.TurntableViewModel
import cc.zenrirex.network.bean.OrderResult
import cc.zenrirex.network.bean.UserInfo
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration

/**
 * The stand-in server, on one address for the whole run (HttpClient keeps the base URL it was first built with);
 * each test gets a freshly seeded one from [startProcess]. The Qiniu stand-in uploads to its /upload.
 */
object StandIn {
    var server: StandInServer = StandInServer.start(0).also(::pointAt)
        private set

    /** Points the app at [server]: the system properties are the JVM's, which a test under another config (its own sandbox, its own server) also sets. */
    private fun pointAt(server: StandInServer) {
        System.setProperty("redplay.api.url", server.url())
        System.setProperty("qiniu.upload.host", server.url() + "upload")
    }

    /**
     * What Android does when the app's process starts: Robolectric creates the manifest's providers only on first
     * use, so they are created here (App Startup: CoreInitializer, WorkManager; the Facebook SDK). The user that
     * UserPrefs keeps in memory is dropped, as a new process starts without it.
     */
    fun startProcess(app: Application) {
        val port = java.net.URI(server.url()).port
        server.stop()
        server = StandInServer.start(port).also(::pointAt)
        UserPrefs.currentUser = null
        // FileProvider keeps each authority's folders in a static cache that a new process starts without
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        // App Startup initialises WorkManager once per process, but its singleton outlives Robolectric's application
        // of the test before: a new process starts with a WorkManager of its own. It runs work only in the app's default
        // process, which Robolectric's application info leaves unnamed: the package names it.
        val configuration = Configuration.Builder().setDefaultProcessName(app.packageName).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
    }
}

/** Signs in as the seeded user [uid], as a login that the stand-in server answered would. */
fun signIn(app: Application, uid: Int) =
    UserPrefs.setUserInfo(app, Gson().fromJson("{\"id\":$uid,\"loginToken\":\"seed-token-$uid\"}", UserInfo::class.java))

/** A draw on the first turntable, as the turntable screen's draw does; the prize won, an unclaimed order. */
fun drawPrize(app: Application): OrderResult {
    val shop = TurntableViewModel().apply { attach(app) }
    shop.loadTurntableConfig(null)
    await { shop.turntableList.value != null }
    shop.fetchPrizeResult(shop.turntableList.value!!.first().turntableId)
    await { shop.prizeResult.value != null }
    return shop.prizeResult.value!!
}

/**
 * Runs the main looper until [done] holds (the server's answer has arrived), advancing its clock by [clockStep]
 * each round when given.
 */
fun await(clockStep: Duration? = null, done: () -> Boolean) {
    repeat(200) {
        if (clockStep == null) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(clockStep)
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("no answer from the server")
}

/** The texts a view shows: its visible, non-blank TextViews, in layout order. */
fun texts(view: View): List<String> =
    if (view.visibility != View.VISIBLE) emptyList()
    else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString())
    else emptyList()

/** Opens a screen as Android does and returns it with the texts it shows once the server has answered. */
fun <T : Activity> Application.shown(type: Class<T>, vararg extras: Pair<String, Any>): Pair<T, List<String>> {
    val intent = Intent(this, type)
    for ((k, v) in extras) if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString())
    return shown(type, intent)
}

/** Opens a screen with the intent another screen started it with, as [shown] does. */
fun <T : Activity> shown(type: Class<T>, intent: Intent): Pair<T, List<String>> {
    val screen = Robolectric.buildActivity(type, intent).setup().get()
    settle()
    return screen to texts(screen.window.decorView)
}

/** Lets the main looper run (and its clock advance) until the server's answers have arrived and are shown. */
fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

/** Opens the screen that [from] started last, as Android does, once it is of [type]. */
fun <T : Activity> opened(from: Activity, type: Class<T>): T {
    val next = shadowOf(from).nextStartedActivity
    org.junit.Assert.assertEquals(type.name, next.component!!.className)
    return Robolectric.buildActivity(type, next).setup().get().also { settle() }
}
