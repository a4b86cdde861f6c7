/*
 * Builds one shared OkHttpClient lazily, with a disk cache, fixed timeouts and an interceptor that
 * adds the login token header. The context is held only as a weak reference set by
 * `getClientWithContext`, so that call must come before the first `getClient`. Otherwise the cache
 * folder is resolved without the app cache dir.
 */
package cc.zenrirex.core.util

import android.content.Context
import app.nav.UserPrefs
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class OkHttpUtils {
    companion object{
        private var appContext:WeakReference<Context>? = null

        private val instance:OkHttpClient by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            // Size cap for the response cache, in bytes: 20,000.
            val MAX_CACHE_SIZE = 20_000L
            val CONNECT_TIMEOUT = 15L
            val READ_TIMEOUT = 20L

            val netCacheInterceptor = Interceptor {chain ->
                interceptRequest(chain)
            }


            val cacheDirectory = File(appContext?.get()?.applicationContext?.cacheDir,"cache")
            val cache = Cache(cacheDirectory, MAX_CACHE_SIZE)

            OkHttpClient().newBuilder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(netCacheInterceptor)
                .build()
        }

        fun getClient():OkHttpClient{
            return instance
        }

        fun getClientWithContext(context:Context? = null):OkHttpClient{
            // Only the first context that is still reachable is kept, and later ones are ignored.
            if(appContext?.get() == null){
                appContext = WeakReference(context?.applicationContext)
            }
            return getClient()
        }


        /**
         * Runs for every request and reads the user info fresh each time, so a changed token
         * applies to the next request. A null or empty token leaves the request unchanged.
         */
        private fun interceptRequest(chain:Interceptor.Chain):Response{
            val request = chain.request()
            val builder = request.newBuilder()
            // The signed-in user's token goes with every request, so the server knows who asks
            UserPrefs.getUserInfo(appContext?.get())?.loginToken?.takeIf { it.isNotEmpty() }?.let { builder.header("loginToken", it) }
            val newRequest = builder.build()
            return chain.proceed(newRequest)
        }


    }
}
