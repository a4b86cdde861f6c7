/*
 * Gives the captcha page's JavaScript the methods marked @JavascriptInterface. Results, errors,
 * close requests and value lookups go to the JsCallback, and sensor configuration and readings go
 * to a SensorCollector built on the same WebView. destroy is not annotated, so the page cannot
 * call it. Calls from JavaScript arrive on a WebView background thread, not the main thread.
 */
package cn.zenbedex.captchalib.bridge;

import android.webkit.JavascriptInterface;

import cn.zenbedex.captchalib.sensor.SensorCollector;
import cn.zenbedex.captchalib.view.SensorWebView;

/**
 * 验证码页面调用的 JS 接口：结果、错误、关闭交给 {@link JsCallback}，传感器数据来自 {@link SensorCollector}
 */
public class TDJsBridge {
    private final JsCallback callback;
    /**
     * Not final, because destroy clears it. After that, configure does nothing and getSensorData
     * returns an empty string instead of failing.
     */
    private SensorCollector sensorCollector;

    public interface JsCallback {
        String getValue(String key);

        void onClose();

        void onResult(String data);

        void onErrorCode(String code);
    }

    public TDJsBridge(SensorWebView webView, JsCallback callback) {
        this.callback = callback;
        this.sensorCollector = new SensorCollector(webView);
    }

    @JavascriptInterface
    public String getValue(String key) {
        return callback.getValue(key);
    }

    @JavascriptInterface
    public void onClose() {
        callback.onClose();
    }

    @JavascriptInterface
    public void onResult(String data) {
        callback.onResult(data);
    }

    @JavascriptInterface
    public void onErrorCode(String code) {
        callback.onErrorCode(code);
    }

    @JavascriptInterface
    public void configure(int interval, int baseRate) {
        if (sensorCollector != null) {
            sensorCollector.configure(interval, baseRate);
        }
    }

    @JavascriptInterface
    public String getSensorData() {
        return sensorCollector != null ? sensorCollector.getSensorData() : "";
    }

    public void destroy() {
        // The null check means a second destroy does nothing.
        if (sensorCollector != null) {
            sensorCollector.release();
            sensorCollector = null;
        }
    }
}
