package cc.zenrirex.redplay.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.util.CommonUtil2
import app.util.Logger
import app.userlevel.EmojiHelper

import cc.zenrirex.redplay.ui.web.WebActivity

import app.util.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Calendar

object EditorUtil {

    /**
     * Passes the bundled editor page's file URL to the callback synchronously; nothing is loaded
     * here.
     */
    fun loadEditorPage(success: (url: String) -> Unit) {
        val url = "file:///android_asset/editor/editor.html"
        success(url)
    }


    /**
     * 生成网页编辑器的html
     */
    @Throws(IOException::class)
    fun buildEditorHtml(context: Context, content: String?): String {
        // Content first goes through EmojiHelper.replaceEmojiTags and is then placed in the
        // editor-editable div. Both inline scripts skip images whose id contains "emoji" or whose
        // class contains gameIcon or hongIcon, so the list from getImages matches the set of
        // clickable images. For two such images getImages returns "a**b**", with a trailing
        // separator.
        val s2 = "<html>" +
                "<head>" +
                "<link rel=\"stylesheet\" href=\"zhou://android_asset/editor/editor.css\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\">" +
                "<meta name=\"format-detection\" content=\"telephone=no\" />" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">" +
                "</head>" +
                "<body>" +
                "<div class=\"editor-editable\" style=\"word-wrap: break-word;\">${EmojiHelper.INSTANCE
                    .replaceEmojiTags(context, content)}</div>" +
                "</body>" +
                "<script src=\"zhou://android_asset/editor/editor.js\"></script>" +
                "<script>(function registerImageClickAction(){\n" +
                "            var imgs=document.getElementsByTagName('img');\n" +
                "            var length=imgs.length;\n" +
                "            for(var i=0;i<length;i++){\n" +
                "            img=imgs[i];\n" +
                "            if (typeof(img.id) != undefined){\n" +
                "                if (img.id.indexOf('emoji') != -1){\n" +
                "                    continue;\n" +
                "                }\n" +
                "            }\n" +
                "            if (typeof(img.className) != undefined){\n" +
                "                if (img.className.indexOf('gameIcon') != -1 || img.className.indexOf('hongIcon') != -1){\n" +
                "                    continue;\n" +
                "                }\n" +
                "            }\n" +
                "            img.onclick=function(){\n" +
                "            window.location.href='image-preview://'+this.src}\n" +
                "            }\n" +
                "        })(window)" +
                "</script>" +
                "<script>function getImages(){\n" +
                "            var objs = document.getElementsByTagName(\"img\");\n" +
                "            var imgScr = '';\n" +
                "            for(var i=0;i<objs.length;i++){\n" +
                "            if (typeof(objs[i].id) != undefined){\n" +
                "                if (objs[i].id.indexOf('emoji') != -1){\n" +
                "                    continue;\n" +
                "                }\n" +
                "            }\n" +
                "            if (typeof(objs[i].className) != undefined){\n" +
                "                if (objs[i].className.indexOf('gameIcon') != -1 || objs[i].className.indexOf('hongIcon') != -1){\n" +
                "                    continue;\n" +
                "                }\n" +
                "            }\n" +
                "            imgScr = imgScr + objs[i].src + '**';\n" +
                "            };\n" +
                "            return imgScr;\n" +
                "        }; " +
                "</script>" +
                "</html>"
        // Logs the whole generated page, including the user content.
        Logger.debugTag("xx", "content2 $s2")
        // The replacements run over the whole page, content included. They drop the image caption
        // placeholder heading, remove contenteditable="true" so the text cannot be edited, and
        // remove the pointer-events none style so images can receive the click handler's taps.
        return s2
            .replace("<h4 class=\"img-desc\">添加图注</h4>", "")
            .replace("contenteditable=\"true\"", "")
            .replace("style=\"pointer-events: none;\"", "")
    }

    /**
     * A null webView makes this a no-op. The optional webViewClient is a delegate whose callbacks
     * are forwarded from the client installed here rather than installed itself.
     */
    fun setWebViewSetting(
        mContext: Context, webView: WebView?,
        webViewClient: WebViewClient? = null,
        onEditorAction: ((link: String) -> Unit)? = null,
        imagePreview: ((link: String, images: List<String>) -> Unit)? = null
    ) {
        webView?.run {
            // Captured once at setup, so the page start and finish logs show milliseconds elapsed
            // since this call, not since the load began.
            val calendar = Calendar.getInstance()
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.domStorageEnabled = true
            settings.setSupportZoom(false)
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true //设置支持缩放
            settings.displayZoomControls = false //设置是否需要显示按钮
            settings.savePassword = true //设置应用程序明文保存密码
            settings.saveFormData = true //设置应用程序可保存格式数据
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS  //设置排列算法
            settings.defaultZoom = WebSettings.ZoomDensity.MEDIUM //设置为默认的缩放密度
            settings.pluginState = WebSettings.PluginState.ON
            settings.mediaPlaybackRequiresUserGesture = false
            // Installs its own client. The delegate receives onPageStarted, onPageFinished,
            // onReceivedSslError and shouldOverrideUrlLoading after or before this client's own
            // handling, and its return values are ignored.
            this.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    webViewClient?.onPageFinished(view, url)
                    if (calendar != null) {
                        Log.i("xx", " 页面加载完成 " + (Calendar.getInstance().timeInMillis - calendar.timeInMillis))
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    webViewClient?.onPageStarted(view, url, favicon)
                    if (calendar != null) {
                        Log.i("xx", " 页面开始加载 " + (Calendar.getInstance().timeInMillis - calendar.timeInMillis))
                    }
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    // 证书校验失败时拒绝加载
                    handler.cancel()
                    // The delegate is told of the error only after the handler has already been
                    // cancelled.
                    webViewClient?.onReceivedSslError(view, handler, error)
                }

                // In the framework base class this overload forwards to the url overload below,
                // which does the actual serving.
                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest
                ): WebResourceResponse? {
                    return super.shouldInterceptRequest(view, request)
                }

                // Returns null for unmatched URLs so the WebView loads them itself. Each failure
                // is logged and also leaves the response null.
                override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
                    var response: WebResourceResponse? = super.shouldInterceptRequest(view, url)
                    Logger.debugTag("xx", "拦截到的地址2 $url ")
                    if (url?.startsWith("zhou://android_asset/edit") == true) {
                        try {
                            val realPath = url.split(".")
                            val suffix = realPath[realPath.size - 1]
                            val suffix2 = if (suffix == "js") {
                                "javascript"
                            } else {
                                // A URL ending in "." splits into an empty last part, which gives
                                // text/plain.
                                if (suffix.isNullOrEmpty()) "plain" else suffix
                            }
                            val type = "text/$suffix2"
                            val encoding = StandardCharsets.UTF_8.name()
                            val inputStream = mContext.assets.open(url.replace("zhou://android_asset/", ""))
                            response = WebResourceResponse(type, encoding, inputStream)
                            Logger.debugTag("xx", "response ${response.mimeType}  ")
                        } catch (e: IOException) {
                            Logger.printThrowable(e)
                        }
                    } else if (url?.startsWith("zhou://android_asset/emoji") == true) {
                        try {
                            val realPath = url.split(".")
                            val suffix = realPath[realPath.size - 1]
                            val assetPath = URLDecoder.decode(
                                url.replace("zhou://android_asset/", ""),
                                StandardCharsets.UTF_8.name()
                            ).toString()
                            // If decodeStream returns null, the following width access throws; the
                            // catch below logs it and the response stays null.
                            val bitmap = mContext.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
                            val baos = ByteArrayOutputStream()
                            val bw = bitmap.width
                            val bh = bitmap.height
                            val matrix = Matrix()
                            // 按 44dp 宽度等比缩放表情图片
                            val widthRatio = DensityUtils.dipToPxRounded(44f, mContext).toFloat() / bitmap.width
                            matrix.postScale(widthRatio, widthRatio)
                            val resize = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true)
                            var format = Bitmap.CompressFormat.PNG
                            resize.compress(format, 100, baos)
                            val type = "image/${if (suffix.isNullOrEmpty()) "*" else suffix}"
                            val encoding = StandardCharsets.UTF_8.name()
                            val bais = ByteArrayInputStream(baos.toByteArray())
                            response = WebResourceResponse(type, encoding, bais)
                        } catch (e: Exception) {
                            Logger.printThrowable(e)
                        }

                    } else if (url?.startsWith("http://") == true || url?.startsWith("https://") == true) {
                        try {
                            // 在后台线程用 Glide 加载网络资源，通过管道以 PNG 返回给 WebView
                            val ops = PipedOutputStream()
                            val ips = PipedInputStream(ops)

                            var runnable: Runnable? = null
                            runnable = Runnable {
                                try {
                                    val bitmap = Glide.with(mContext).asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .load(url).submit().get()
                                    var format = Bitmap.CompressFormat.PNG
                                    bitmap.compress(format, 100, ops)
                                } catch (e: Exception) {
                                    Logger.printThrowable(e)
                                } finally {
                                    try {
                                        ops.close()
                                    } catch (e: IOException) {
                                        Logger.printThrowable(e)
                                    }
                                }
                            }
                            // One new thread per request; none is pooled or reused.
                            Thread(runnable).start()

                            val type = "image/png"
                            val encoding = StandardCharsets.UTF_8.name()
                            response = WebResourceResponse(type, encoding, ips)
                        } catch (e: Exception) {
                            Logger.printThrowable(e)
                        }
                    }
                    return response
                }

                // Dispatches on scheme and returns true for every handled case. http(s) links open
                // in WebActivity instead of this view. Only when a non-matching URL's VIEW intent
                // throws does it return false, letting the WebView try to load the URL itself.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    webViewClient?.shouldOverrideUrlLoading(view, url)
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        this@run.settings.domStorageEnabled = true
                        WebActivity.launcher.start(mContext, url, false)
                        return true
                    } else if (url.startsWith("intent://")) {
                        try {
                            // Component and selector are cleared and BROWSABLE added, so the
                            // parsed intent can only resolve like a link from a browser and cannot
                            // name a specific target component.
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intent.addCategory("android.intent.category.BROWSABLE")
                            intent.component = null
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.selector = null
                            }
                            mContext.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    } else if (url.startsWith("hweditor://")) {
                        onEditorAction?.invoke(url)
                        return true
                    } else if (url.startsWith("gcapp://")) {
                        CommonUtil2.openUrl(mContext, url)
                        return true
                    } else if (url.startsWith("image-preview://")) {
                        // The tapped image's src is the URL with the prefix removed. The full list
                        // is gathered asynchronously and passed with it, so imagePreview runs
                        // later, not within this call.
                        fetchImagesLater(this@run) { images ->
                            imagePreview?.invoke(url.replace("image-preview://", ""), images)
                        }
                        return true
                    } else {
                        try {
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                            mContext.startActivity(intent)
                            return true
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    }
                    return false
                }
            }


            // Mixed-content compatibility mode exists from API 21; older versions keep their
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            // Pages loaded from file URLs may not use script to read other files or reach other
            // origins.
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            settings.blockNetworkImage = true
            settings.blockNetworkImage = false
            settings.databaseEnabled = true
            settings.domStorageEnabled = true // 开启DOM缓存
            settings.setAppCacheEnabled(true) // 启用应用缓存
            setLayerType(View.LAYER_TYPE_NONE, null)
            // Transparent background, so whatever lies behind the WebView shows through around the
            // content.
            setBackgroundColor(0)
            this.webChromeClient = EditorChromeClient()
        }

    }

    /**
     * Denies every permission request on API 21 and above. The custom-view callbacks are empty, so
     * fullscreen requests are neither shown nor answered.
     */
    class EditorChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            val message = consoleMessage.message()
            if (message.contains("spineData")) {
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                request.deny()
            }
        }

        override fun onHideCustomView() {
        }

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        }
    }

    /**
     * Posting defers the script until the WebView's queued work has run and returns immediately. A
     * null webView means onImages is never called.
     */
    fun fetchImagesLater(webView: WebView?, onImages: (images: List<String>) -> Unit) {
        webView?.post {
            evaluateGetImages(webView, onImages)
        }
    }

    /**
     * Below KitKat, or with a null view, nothing runs and onImages is never called. In the script,
     * "javascript:" parses as a label, so the call still runs getImages().
     */
    private fun evaluateGetImages(webView: WebView?, onImages: ((images: List<String>) -> Unit)?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && webView != null) {
            webView.evaluateJavascript("javascript:getImages()") {
                parseImageList(onImages, it)
            }
        }
    }

    /**
     * evaluateJavascript hands back the result JSON-encoded, so a string arrives quoted, e.g.
     * "\"a**b**\"". Removing the quotes and splitting on "**" gives a, b and an empty part, which
     * the filter removes. A null result yields an empty list. Exceptions thrown by onImages itself
     * are also caught and logged here.
     */
    private fun parseImageList(onImages: ((images: List<String>) -> Unit)?, it: String?) {
        onImages?.apply {
            try {
                var list: List<String>? = null
                if (it != null) {
                    list = it.replace("\"", "").split("**").filter { it.isNotEmpty() }
                }
                onImages.invoke(list ?: ArrayList())
            } catch (e: Exception) {
                Logger.printThrowable(e)
            }
        }
    }

}
