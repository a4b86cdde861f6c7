/*
 * Creates an HttpClient from the stored app context, throwing if it is gone.
 */
package cc.zenrirex.network

object HttpClientInstanceLambda : () -> HttpClient {
    override fun invoke(): HttpClient {
        val context = HttpClient.appContextRef!!.get()!!.applicationContext
        return HttpClient(context)
    }
}
