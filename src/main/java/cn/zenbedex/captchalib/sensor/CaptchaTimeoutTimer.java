/*
 * Times out captcha page loading: once the countdown set by the caller elapses, onFinish checks
 * the PageWebViewClient's finished and error flags, and if neither is set it logs, destroys the
 * WebView and reports error 3003 through SensorWebView. Ticks do nothing, and the caller must
 * start the timer.
 */
package cn.zenbedex.captchalib.sensor;

import android.os.CountDownTimer;
import android.webkit.WebView;

import cn.zenbedex.captchalib.codec.Logger;
import cn.zenbedex.captchalib.protocol.ErrorCodes;
import cn.zenbedex.captchalib.view.SensorWebView;

/**
 * 验证码加载超时计时器
 */
public class CaptchaTimeoutTimer extends CountDownTimer {
    public final PageWebViewClient pageWebViewClient;
    public final WebView webView;

    public CaptchaTimeoutTimer(PageWebViewClient pageWebViewClient, long millisInFuture, long countDownInterval, WebView ptr) {
        super(millisInFuture, countDownInterval);
        this.pageWebViewClient = pageWebViewClient;
        webView = ptr;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //do nothing.
    }

    @Override
    public void onFinish() {
        // If the page already finished or already hit an error, finishing the countdown does
        // nothing.
        if (!PageWebViewClient.isPageFinished(pageWebViewClient) && !PageWebViewClient.isErrorOccurred(pageWebViewClient)) { //超时
            Logger.log(PageWebViewClient.decodeHexXor("",107));
            // The WebView must be a SensorWebView, because it is cast to one to report the error.
            if (webView != null) {
                webView.destroy();
                ((SensorWebView)webView).notifyError(3003, ErrorCodes.getErrorMessage(3003));
            }
        }
    }
}
