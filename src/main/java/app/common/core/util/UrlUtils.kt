package app.common.core.util

/** Which urls the in-app web page can open. */
object UrlUtils {
    /** An empty url, or one that no web page can be loaded from, is invalid. */
    fun isInvalid(url: String?): Boolean = url.isNullOrBlank() || android.webkit.URLUtil.isValidUrl(url).not()
}
