/*
 * Tracks one page load in a SensorWebView and reports its outcome to the view once. onPageStarted
 * records the start time, clears both flags and starts a 5-second CaptchaTimeoutTimer, passing it
 * this client and the view. Whichever of onPageFinished, onReceivedError or onReceivedSslError
 * passes the flag check first sets its flag, cancels the timer and notifies the view. After that,
 * later callbacks for the same load do nothing. The static accessors let code holding a client,
 * such as that timer, read the flags.
 */
package cn.zenbedex.captchalib.sensor;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenbedex.captchalib.codec.Logger;
import cn.zenbedex.captchalib.protocol.ErrorCodes;
import cn.zenbedex.captchalib.view.SensorWebView;

public class PageWebViewClient extends WebViewClient {
    /**
     * Total load timeout handed to CaptchaTimeoutTimer, which ticks every 1000 ms.
     */
    private static final int TIMEOUT_MS = 5000;

    private long loadStartTime = 0;
    /**
     * These two flags are the one-report guard, and only onPageStarted clears them.
     */
    private boolean pageFinished = false;
    private boolean errorOccurred = false;
    private CountDownTimer timeoutTimer;

    public static String decodeBase64(String s) {
        try {
            byte[] data = Base64.decode(s, Base64.DEFAULT);
            int k = data.length;
            byte[] key = "".getBytes();
            int keyLen = key.length;

            for(int i = 0; i < k; i++) {
                data[i] = (byte) (data[i] ^ key[i % keyLen]);
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String decodeHexXor(String s, int mask) {
        try {
            int len = s.length() / 2;
            char[] data = s.toCharArray();

            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("".indexOf(data[i * 2]) << 4) |
                        "".indexOf(data[i * 2 + 1]));
            }

            // Uses the same scheme as ConsoleChromeClient's decoder with other constants: the mask
            // is XORed with 0x1F, so 0x71 gives 0x6E, and the first byte with 0x1A.
            byte cmask = (byte) (mask ^ 0x1F);
            bytes[0] = (byte) (bytes[0] ^ 0x1A);
            byte c = bytes[0];

            // each byte is chained with the previous encoded byte
            for (int i = 1; i < len; i++) {
                byte w = bytes[i];
                bytes[i] = (byte) (c ^ bytes[i] ^ cmask);
                c = w;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the client as an argument so that any holder of a reference can read the private flag.
     */
    public static boolean isPageFinished(PageWebViewClient client) {
        return client.pageFinished;
    }

    public static boolean isErrorOccurred(PageWebViewClient client) {
        return client.errorOccurred;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        Logger.log(decodeHexXor("", 0x71));

        // A finish arriving after an error, or a repeated finish, is ignored, so the view hears
        // about a load at most once.
        if (!errorOccurred && !pageFinished) {
            // Example: a start at time 1000 and a finish at 1850 give a loadTime of 850 ms.
            long loadTime = System.currentTimeMillis() - loadStartTime;
            pageFinished = true;
            // evaluateJavascript exists only from KitKat. Older versions run the same page
            // function by loading a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript("javascript:_fmSensorInfoCbk()", null);
            } else {
                view.loadUrl("javascript:_fmSensorInfoCbk()");
            }

            // Cancelling here stops the timeout from firing after a load that succeeded, before
            // the view is told the load time.
            if (null != timeoutTimer) {
                timeoutTimer.cancel();
            }

            ((SensorWebView) view).notifyPageLoaded(loadTime);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log(decodeHexXor("", 0x56));

        // Every start resets the state, so a reload begins a fresh measurement and gets a new
        // timer.
        loadStartTime = System.currentTimeMillis();
        pageFinished = false;
        errorOccurred = false;
        timeoutTimer = new CaptchaTimeoutTimer(this, TIMEOUT_MS, 1000, view);
        timeoutTimer.start();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log(decodeHexXor("", 0x3A));

        // The view is destroyed before it is notified. The cast assumes this client is attached
        // only to a SensorWebView and otherwise throws ClassCastException.
        if (!errorOccurred && !pageFinished) {
            errorOccurred = true;
            view.destroy();

            if (null != timeoutTimer) {
                timeoutTimer.cancel();
            }

            ((SensorWebView) view).notifyError(3002, ErrorCodes.getErrorMessage(3002));
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.log(decodeHexXor("", 0x41));

        // The certificate is rejected even when the load has already finished or failed. Only a
        // first failure is reported, with 3001, which differs from the 3002 used for other load
        // errors.
        handler.cancel();

        if (!errorOccurred && !pageFinished) {
            errorOccurred = true;
            view.destroy();

            if (null != timeoutTimer) {
                timeoutTimer.cancel();
            }

            ((SensorWebView) view).notifyError(3001, ErrorCodes.getErrorMessage(3001));
        }
    }
}
