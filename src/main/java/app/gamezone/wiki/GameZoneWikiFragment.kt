/*
 * Shows a game zone's wiki page in a WebView inside a pull-to-refresh layout. The GameZoneList
 * given to create travels as a serialized argument and is read back at the end of initViews.
 * initData then loads its desc as the URL, and loads an empty URL while gameZone is still null.
 * Refreshing calls initData again, which schedules the spinner to stop after one second whether or
 * not loading has finished. shouldOverrideUrlLoading routes links, back presses first walk WebView
 * history, and the WebView is paused, resumed and destroyed along with the fragment.
 */
package app.gamezone.wiki

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.community.viewmodel.GameZoneViewModel
import app.ui.base.ViewCacheFragment
import app.util.Logger
import app.util.getViewModelWithActivity
import cc.zenrirex.network.bean.GameZoneList
import cc.zenrirex.redplay.R

class GameZoneWikiFragment : ViewCacheFragment() {

    private lateinit var viewModel: GameZoneViewModel

    private var gameZone: GameZoneList? = null

    companion object Factory {

        /**
         * Stores the zone under the "gameZoneList" key, the same key initViews reads back.
         */
        fun create(gameZoneList: GameZoneList): GameZoneWikiFragment {
            return GameZoneWikiFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("gameZoneList", gameZoneList)
                arguments = bundle
            }
        }
    }

    private fun stopRefresh(it: GameZoneWikiFragment) {
        it.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
            false
    }

    override fun initData() {
        val ourWiki = requireView().findViewById<WebView>(R.id.ourWiki)
        ourWiki.loadUrl(gameZone?.desc ?: "")
        Logger.debugTag("xx", " gameZoneList?.desc ${gameZone?.desc}")
        // handler comes from the base class; when it is null the spinner is not stopped here.
        handler?.postDelayed({
            stopRefresh(this)
        }, 1000)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_zone_special_wiki
    }


    private fun reloadPage(it: GameZoneWikiFragment) {
        it.initData()
    }

    /**
     * Going back one page returns false so the press is consumed; only with no history does the
     * base class decide.
     */
    override fun isBackEnabled(): Boolean {
        var back = true
        val ourWiki = requireView().findViewById<WebView>(R.id.ourWiki)
        if (ourWiki.canGoBack()) {
            ourWiki.goBack()
            back = false
        } else {
            back = super.isBackEnabled()
        }
        return back
    }

    override fun initViews() {
        viewModel = ViewModelProvider(requireActivity())
            .getViewModelWithActivity(GameZoneViewModel::class.java, requireActivity())

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                reloadPage(this@GameZoneWikiFragment)
            }
            setColorSchemeResources(R.color.brightRed)
        }

        requireView().findViewById<WebView>(R.id.ourWiki).run {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.domStorageEnabled = true
            settings.setSupportZoom(true)
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.savePassword = true
            settings.saveFormData = true
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
            settings.pluginState = WebSettings.PluginState.ON

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            this.webViewClient = object : WebViewClient() {
                //处理https请求
                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    handler.cancel() // 证书校验失败时取消加载
                }

                //点击时自己处理链接,却防止找不到应用启动报错
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.startsWith("http:") || url.startsWith("https:")) {

                        Logger.debugTag("xx", "url $url")
                        requireView().findViewById<WebView>(R.id.ourWiki).settings.domStorageEnabled = true
                        view.loadUrl(url)
                        return true

                    } else if (url.isNotEmpty() && url.startsWith("intent://")) {
                        try {
                            // 以下固定写法
                            val intent: Intent =
                                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intent.addCategory("android.intent.category.BROWSABLE")
                            // Clearing component and selector and adding BROWSABLE lets the system
                            // choose a browsable activity instead of a class named inside the URI.
                            intent.component = null
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.selector = null
                            }
                            // 执行跳转操作
                            startActivity(intent)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return true
                        }
                    } else {
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            )
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Reached only when starting the ACTION_VIEW intent throws; the URL then goes
                    // back to the WebView to load.
                    return false
                }
            }
            webChromeClient = ZoneChromeClient()
        }

        // A missing argument leaves gameZone null, and a stored value that is not a GameZoneList
        // makes the cast throw.
        arguments?.getSerializable("gameZoneList")?.let { gameZone = it as GameZoneList }


    }

    override fun onDestroyView() {
        // The WebView is destroyed before the base class tears down the view.
        requireView().findViewById<WebView>(R.id.ourWiki).destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        requireView().findViewById<WebView>(R.id.ourWiki).onPause() // 暂停网页中正在播放的视频
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<WebView>(R.id.ourWiki).onResume()
    }

    /**
     * Showing and hiding a custom view, such as fullscreen video, are overridden with empty
     * bodies, so those requests do nothing.
     */
    class ZoneChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        }

        override fun onHideCustomView() {
        }
    }
}
