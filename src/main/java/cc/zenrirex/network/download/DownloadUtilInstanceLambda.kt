package cc.zenrirex.network.download

object DownloadUtilInstanceLambda : () -> DownloadUtil {
    override fun invoke(): DownloadUtil {
        // Throws unless getInstance stored a context that is still reachable.
        val context = DownloadUtil.appContextRef!!.get()!!.applicationContext
        return DownloadUtil(context)
    }
}
