/*
 * Shows a web page in a WebView under a title bar. initViews works out the address from intent
 * extras or deep-link data, then sets up the view's settings, navigation client, chrome client and
 * download listener. Links over http or https stay in the view, while other schemes are handed to
 * other activities. Full-screen video from the page sits in a black holder on the window's decor
 * view, with customView, fullscreenHolder and customViewCallback holding that state between
 * enterFullscreen and exitFullscreen. goBack leaves full screen before it walks history or closes,
 * and WebLauncher builds the intents that start the activity.
 */
package cc.zenrirex.redplay.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtil2;
import app.util.Logger;
import app.util.ToastUtil;
import app.common.core.util.UrlUtils;
import app.ResourceIds;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebActivity extends RxCoreActivity {
  public static final WebActivity.WebLauncher launcher = new WebActivity.WebLauncher((DefaultConstructorMarker)null);
  /**
   * Non-null only while a page's full-screen view is shown; goBack and enterFullscreen test it to
   * choose what to do.
   */
  public View customView;

  public FrameLayout fullscreenHolder;

  public WebChromeClient.CustomViewCallback customViewCallback;

  public String url;

  public String pictureUrl;

  public String title;

  public boolean shareEnabled = true;

  public boolean needTitle = true;

  /**
   * Raised by one for every http or https navigation the client takes over.
   */
  public int redirectCount;

  /**
   * Set by the latest configuration change: false for landscape, true for portrait.
   */
  public boolean isPortrait = true;

  /**
   * Filled in initViews; it only decides which of the two loadUrl calls starts the first page.
   */
  public final List<String> trustedHosts = new ArrayList<>();
  public Map<Integer,View> _$_findViewCache = new LinkedHashMap<>();

  /**
   * Match-parent size on both sides, shared by the holder and the view placed inside it.
   */
  public static final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(-1, -1);

  /**
   * Static helpers that the anonymous clients and lambdas below call with the activity as first
   * argument.
   */
  public static final void setRedirectCount(WebActivity activity, int redirectCount) {
    activity.redirectCount = redirectCount;
  }

  public static final int getRedirectCount(WebActivity activity) {
    return activity.redirectCount;
  }

  public static final void showCustomView(WebActivity this$0, View view, WebChromeClient.CustomViewCallback callback) {
    this$0.enterFullscreen(view, callback);
  }

  public static final void hideCustomView(WebActivity this$0) {
    this$0.exitFullscreen();
  }

  public static final void onBackClicked(WebActivity this$0, View view) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.goBack();
  }

  /**
   * Hands a download address to whatever activity handles ACTION_VIEW for it; when none does, the
   * exception is printed and nothing is downloaded.
   */
  public static final void onDownloadStart(WebActivity this$0, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Uri uri = Uri.parse(url);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    try {
      this$0.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_web;
  }

  @Override
  public void initViews() {
    RelativeLayout titleBar = (RelativeLayout)this._$_findCachedViewById(ResourceIds.titleBar);
    Intrinsics.checkNotNullExpressionValue(titleBar, "title_bar");
    this.updateStatusBarHeight(titleBar);
    ImageView viewBtnBack = (ImageView)this._$_findCachedViewById(ResourceIds.backButton);
    viewBtnBack.setOnClickListener(view -> onBackClicked(this, view));
    trustedHosts.add("alpha-site.example");
    trustedHosts.add("beta-site.example");
    trustedHosts.add("gamma-site.example");
    trustedHosts.add("delta-site.example");
    trustedHosts.add("mirror1.example");
    trustedHosts.add("mirror2.example");
    trustedHosts.add("mirror3.example");
    trustedHosts.add("mirror4.example");
    trustedHosts.add("mirror5.example");
    String urlExtra = this.getIntent().getStringExtra("url");
    String url = "http://alpha-site.example";
    if (urlExtra != null && !Intrinsics.areEqual(this.getIntent().getStringExtra("url"), "")) {
      String extra = this.getIntent().getStringExtra("url");
      if (extra == null) {
        url = "";
      } else {
        url = extra;
      }
    } else {
      Uri data = this.getIntent().getData();
      if (data != null) {
        String dataString = data.toString();
        if (dataString != null) {
          // Strip the deep-link scheme to get the page address
          String stripped = new Regex("sampleapp_net://").replace(dataString, "");
          if (stripped != null) {
            url = stripped;
          }
        }
      }
    }

    // The check is case-sensitive and only adds a scheme to addresses starting with "www"; an
    // address like "site.example" passes unchanged.
    if (StringsKt.startsWith(url, "www", false)) {
      url = Intrinsics.stringPlus("http://", url);
    }

    this.pictureUrl = this.getIntent().getStringExtra("pictureUrl");
    this.title = this.getIntent().getStringExtra("title");
    this.shareEnabled = this.getIntent().getBooleanExtra("isShare", true);
    this.needTitle = this.getIntent().getBooleanExtra("needTitle", true);
    // Visibility 8 is GONE, so the bar takes no space when the intent asks for no title.
    if (!this.needTitle) {
      RelativeLayout titleBarView = (RelativeLayout)this._$_findCachedViewById(ResourceIds.titleBar);
      Intrinsics.checkNotNull(titleBarView);
      titleBarView.setVisibility(8);
    }

    TextView titleView = (TextView)this._$_findCachedViewById(ResourceIds.titleText);
    // title may be null here; onReceivedTitle then fills the text from the page.
    titleView.setText((CharSequence)this.title);
    // An address UrlUtils rejects shows an error toast and closes the activity before any WebView
    // setup, so the url field stays null.
    if (UrlUtils.INSTANCE.isInvalid(url)) {
      ToastUtil.instance.showToastText(this, this.getString(R.string.exception_error));
      this.finish();
    } else {
      this.url = url;
      WebView webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setAllowFileAccess(true);
      settings.setDomStorageEnabled(true);
      settings.setSupportZoom(true);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setBuiltInZoomControls(true);
      settings.setDisplayZoomControls(false);
      settings.setSavePassword(true);
      settings.setSaveFormData(true);
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
      settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
      settings.setPluginState(WebSettings.PluginState.ON);
      if (Build.VERSION.SDK_INT >= 21) {
        // Mode 2 is MIXED_CONTENT_COMPATIBILITY_MODE, which exists only from API 21.
        settings.setMixedContentMode(2);
      }

      webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
          Intrinsics.checkNotNullParameter(view, "view");
          Intrinsics.checkNotNullParameter(handler, "handler");
          Intrinsics.checkNotNullParameter(error, "error");
          // Any certificate error cancels the load.
          handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          Intrinsics.checkNotNullParameter(view, "view");
          Intrinsics.checkNotNullParameter(url, "url");
          Intent intent;
          if (!StringsKt.startsWith(url, "http:", false) && !StringsKt.startsWith(url, "https:", false)) {
            // An empty string also takes the ACTION_VIEW branch.
            if (url.length() <= 0 || !StringsKt.startsWith(url, "intent://", false)) {
              try {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
                return true;
              } catch (Exception e) {
                e.printStackTrace();
              }

              return false;
            } else {
              try {
                // Flag 1 is URI_INTENT_SCHEME. Adding the BROWSABLE category and clearing the
                // explicit component and the selector leave the intent to be resolved by its
                // action, data and categories alone.
                intent = Intent.parseUri(url, 1);
                Intrinsics.checkNotNullExpressionValue(intent, "parseUri(\n              \u2026                        )");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= 15) {
                  intent.setSelector((Intent)null);
                }

                startActivity(intent);
                return true;
              } catch (Exception e) {
                e.printStackTrace();
              }

              return false;
            }
          } else {
            Logger.debugTag("xx", Intrinsics.stringPlus("url ", url));
            WebActivity activity = WebActivity.this;
            setRedirectCount(activity, getRedirectCount(activity) + 1);
            WebView webView = (WebView)cc.zenrirex.redplay.ui.web.WebActivity.this._$_findCachedViewById(ResourceIds.webView);
            Intrinsics.checkNotNull(webView);
            WebSettings webSettings = webView.getSettings();
            // DOM storage is set again on every navigation before the address is loaded into the
            // view that asked for it.
            webSettings.setDomStorageEnabled(true);
            view.loadUrl(url);
            return true;
          }
        }
      });
      webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      webView.setWebChromeClient(new WebChromeClient() {
        @Override
        public View getVideoLoadingProgressView() {
          // An empty full-size frame stands in for the default loading indicator while video
          // loads.
          FrameLayout frameLayout = new FrameLayout(cc.zenrirex.redplay.ui.web.WebActivity.this);
          frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
          return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
          Intrinsics.checkNotNullParameter(view, "view");
          Intrinsics.checkNotNullParameter(callback, "callback");
          cc.zenrirex.redplay.ui.web.WebActivity.showCustomView(cc.zenrirex.redplay.ui.web.WebActivity.this, view, callback);
        }

        @Override
        public void onHideCustomView() {
          cc.zenrirex.redplay.ui.web.WebActivity.hideCustomView(cc.zenrirex.redplay.ui.web.WebActivity.this);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
          Intrinsics.checkNotNullParameter(view, "view");
          Intrinsics.checkNotNullParameter(title, "title");
          super.onReceivedTitle(view, title);
          // A page opened without a title shows its own.
          if (cc.zenrirex.redplay.ui.web.WebActivity.this.title == null || cc.zenrirex.redplay.ui.web.WebActivity.this.title.length() == 0) {
            ((TextView) _$_findCachedViewById(ResourceIds.titleText)).setText(title);
          }
        }
      });
      webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) ->
          onDownloadStart(this, downloadUrl, userAgent, contentDisposition, mimetype, contentLength));
      // The host is null for an address without one; contains then returns false and the plain
      // loadUrl branch runs. Both branches load the same address, and the first one passes an
      // empty header map.
      String host = Uri.parse(url).getHost();
      if (CollectionsKt.contains(this.trustedHosts, host)) {
        Map<String, String> headers = new HashMap<>();
        webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
        Intrinsics.checkNotNull(webView);
        String pageUrl = this.url;
        Intrinsics.checkNotNull(pageUrl);
        webView.loadUrl(pageUrl, headers);
      } else {
        webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
        Intrinsics.checkNotNull(webView);
        String pageUrl = this.url;
        Intrinsics.checkNotNull(pageUrl);
        webView.loadUrl(pageUrl);
      }
    }
  }

  @Override
  public void initData() {
  }

  @Override
  public void onBackPressed() {
    this.goBack();
  }


  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    Intrinsics.checkNotNullParameter(newConfig, "newConfig");
    Log.i("testwebview", "=====<<< onConfigurationChanged >>>=====");
    super.onConfigurationChanged(newConfig);
    // Orientation 2 is landscape and 1 is portrait; any other value leaves isPortrait as it was.
    if (newConfig.orientation == 2) {
      Log.i("webview", " 现在是横屏1");
      this.isPortrait = false;
    } else if (newConfig.orientation == 1) {
      Log.i("webview", " 现在是竖屏1");
      this.isPortrait = true;
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The page is blanked and loading stopped before the chrome client is removed and the view
    // destroyed, so the chrome client no longer calls back into this activity during teardown.
    WebView webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
    Intrinsics.checkNotNull(webView);
    webView.loadUrl("about:blank");
    webView.stopLoading();
    webView.setWebChromeClient((WebChromeClient)null);
    webView.destroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    // Key code 4 is KEYCODE_BACK; routing it through goBack makes the back key leave full screen
    // or walk history first, and other keys keep their default handling.
    if (keyCode == 4) {
      this.goBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Pauses the view and the WebView timers and stops cookie syncing; any exception is printed
    // and the pause still completes.
    try {
      WebView webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      webView.onPause();
      Class.forName("android.webkit.WebView").getMethod("onPause").invoke((WebView)this._$_findCachedViewById(ResourceIds.webView));
      webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      webView.pauseTimers();
      CookieSyncManager.getInstance().stopSync();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }



  @Override
  public void onResume() {
    super.onResume();

    try {
      WebView webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      webView.onResume();
      Class.forName("android.webkit.WebView").getMethod("onResume").invoke((WebView)this._$_findCachedViewById(ResourceIds.webView));
      webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      webView.resumeTimers();
      webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      // Calls a page function named setflashfocus each time the activity resumes.
      webView.loadUrl("javascript:setflashfocus()");
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public final void goBack() {
    // The order is full screen first, then WebView history, then closing the activity.
    if (this.customView != null) {
      this.exitFullscreen();
    } else {
      WebView webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      if (webView.canGoBack()) {
        webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
        Intrinsics.checkNotNull(webView);
        webView.goBack();
      } else {
        this.finish();
      }
    }

  }

  public final void setWindowFullscreen(boolean fullscreen) {
    int flag = fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
    // With FLAG_FULLSCREEN as the mask only that bit changes: true sets it and false clears it.
    this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  public final void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
    // A second request while a view is shown is refused at once by reporting it hidden, so the
    // page does not wait on it.
    if (this.customView != null) {
      callback.onCustomViewHidden();
    } else {
      // 0 is SCREEN_ORIENTATION_LANDSCAPE.
      this.setRequestedOrientation(0);
      FrameLayout decorView = (FrameLayout)this.getWindow().getDecorView();
      FrameLayout holder = new WebActivity.FullscreenHolder(this);
      this.fullscreenHolder = holder;
      if (holder != null) {
        holder.addView(view, fullscreenParams);
      }

      // The holder goes on the decor view so it covers both the title bar and the WebView.
      decorView.addView(this.fullscreenHolder, fullscreenParams);
      this.customView = view;
      this.setWindowFullscreen(true);
      this.customViewCallback = callback;
    }

  }

  public final void exitFullscreen() {
    // Does nothing when no view is shown. Otherwise it asks for portrait (1), removes the holder,
    // clears the state and tells the page through the callback saved by enterFullscreen, which
    // sets it alongside customView, so it is non-null here.
    if (this.customView != null) {
      this.setWindowFullscreen(false);
      this.setRequestedOrientation(1);
      FrameLayout decorView = (FrameLayout)this.getWindow().getDecorView();
      decorView.removeView(this.fullscreenHolder);
      this.fullscreenHolder = null;
      this.customView = null;
      WebChromeClient.CustomViewCallback callback = this.customViewCallback;
      Intrinsics.checkNotNull(callback);
      callback.onCustomViewHidden();
      WebView webView = (WebView)this._$_findCachedViewById(ResourceIds.webView);
      Intrinsics.checkNotNull(webView);
      // 0 is VISIBLE.
      webView.setVisibility(0);
    }

  }

  /**
   * Only found views are cached; an id missing from the layout returns null and is searched again
   * on every call.
   */
  public View _$_findCachedViewById(int id) {
    Map<Integer, View> cache = this._$_findViewCache;
    View view = cache.get(id);
    if (view == null) {
      view = findViewById(id);
      if (view == null) {
        view = null;
      } else {
        cache.put(id, view);
      }
    }
    return view;
  }

  /**
   * Black layer holding the page's full-screen view; onTouchEvent returns true to consume touches
   * that reach it, so they do not pass to views beneath.
   */
  public static final class FullscreenHolder extends FrameLayout {
    public Map<Integer,View> _$_findViewCache;

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
      Intrinsics.checkNotNullParameter(evt, "evt");
      return true;
    }

    public FullscreenHolder(Context ctx) {
      super(ctx);
      Intrinsics.checkNotNullParameter(ctx, "ctx");
      this.setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
      this._$_findViewCache = new LinkedHashMap<>();
    }
  }

  public static final class WebLauncher {
    // Applies the default for isShare when bit 8 of the mask is set
    public static Intent createIntent$default(WebActivity.WebLauncher instance, Context context, String url, String title, boolean isShare, int mask, Object marker) {
      // Example: mask 8 makes isShare false whatever was passed, while mask 0 keeps the given
      // value.
      return instance.createIntent(context, url, title, (mask & 8) != 0 ? false : isShare);
    }

    // Applies the default for isShare when bit 4 of the mask is set
    public static void start$default(WebActivity.WebLauncher instance, Context context, String url, boolean isShare, int mask, Object marker) {
      instance.start(context, url, (mask & 4) != 0 ? false : isShare);
    }

    /**
     * needTitle is always true; a null title leaves the page's own title to be shown.
     */
    public final Intent createIntent(Context context, String url, String title, boolean isShare) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intent intent = new Intent(context, WebActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("isShare", isShare);
      intent.putExtra("title", title);
      intent.putExtra("needTitle", true);
      return intent;
    }

    public final void start(Context context, String url, boolean isShare) {
      Intrinsics.checkNotNullParameter(context, "context");
      if (url != null && url.length() != 0) {
        if (!StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false)) {
          CommonUtil2.INSTANCE.openUrl(context, url, false);
        } else {
          Intent intent = new Intent(context, WebActivity.class);
          intent.putExtra("url", url);
          intent.putExtra("isShare", isShare);
          context.startActivity(intent);
        }

      }
    }

    public WebLauncher() {
    }

    public WebLauncher(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
