/*
 * A WebView for the sensor page that records touch samples and passes load results to a
 * SensorListener. Its constructor installs a PageWebViewClient, which calls notifyPageLoaded or
 * notifyError, and a ConsoleChromeClient for logging. It then configures scrolling, caching and
 * JavaScript and removes named JavaScript interfaces. onTouchEvent appends a timing and pressure
 * string to the list that getEvents returns, and it refuses presses that come too close together.
 * destroy removes one more interface and turns JavaScript off before the base teardown.
 */
package cn.zenbedex.captchalib.view;

import android.content.Context;
import android.util.Base64;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.zenbedex.captchalib.sensor.ConsoleChromeClient;
import cn.zenbedex.captchalib.sensor.PageWebViewClient;

import java.util.List;

public class SensorWebView extends WebView {
     /**
      * Holds one string per touch event: milliseconds since the first touch, a decoded separator,
      * then pressure. getEvents hands out this same list.
      */
     private java.util.ArrayList events;
     /**
      * Zero means no touch has been seen yet. It is set on the first event and never reset, so all
      * offsets count from the view's first touch.
      */
     private long touchStartTime = 0l;
     /**
      * Starting at 0 means the first press is always accepted, since the current time is far more
      * than 300 ms past zero.
      */
     private long lastTouchTime = 0;
     private SensorListener listener;

    public static String decodeBase64(String s) {
        try {
            byte[] data = Base64.decode(s, Base64.DEFAULT);
            int k = data.length;
            byte[] key = "".getBytes();
            int keyLen = key.length;

            for(int i = 0; i < k; i++) {
                data[i] = (byte) (data[i] ^ key[i % keyLen]);
            }
            return new String(data, "");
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

            // The mask is XORed with 0x4E, so 0x4A gives 0x04, and the first byte with 0x18.
            byte cmask = (byte) (mask ^ 0x4E);
            bytes[0] = (byte) (bytes[0] ^ 0x18);
            byte c = bytes[0];

            // each byte is chained with the previous encoded byte
            for (int i = 1; i < len; i++) {
                byte w = bytes[i];
                bytes[i] = (byte) (c ^ bytes[i] ^ cmask);
                c = w;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void hardenSettings(WebSettings settings) {
        settings.setAllowFileAccess(false);
        removeJavascriptInterface(decodeBase64(""));
        removeJavascriptInterface(decodeBase64(""));
        removeJavascriptInterface(decodeHexXor("", 0x4A));
        settings.setAllowFileAccessFromFileURLs(false);
    }

    public interface SensorListener {
        void onPageLoaded(long costTime);
        void onError(int code, String message);
    }

    public List getEvents() {
        return events;
    }

    /**
     * Only a Context constructor exists, so the view cannot be inflated from layout XML and must
     * be built in code.
     */
    public SensorWebView(Context context) {
        super(context);
        initWebView();
    }

    /**
     * PageWebViewClient calls this after destroying the view. It still works then because it
     * touches only the listener field.
     */
    public void notifyError(int code, String message) {
        if (null != listener) {
            listener.onError(code, message);
        }
    }

    public void notifyPageLoaded(long loadTime) {
        if (null != listener) {
            listener.onPageLoaded(loadTime);
        }
    }

    private void initWebView() {
        // Both clients are set before anything else, and PageWebViewClient later casts the view
        // back to SensorWebView.
        setWebViewClient(new PageWebViewClient());
        setWebChromeClient(new ConsoleChromeClient());

        // Created in the constructor, so getEvents never returns null on a constructed view.
        events = new java.util.ArrayList();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollContainer(false);
        setLongClickable(false);

        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setAppCacheEnabled(false);
        // Every load fetches from the network instead of reusing cached content.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setBuiltInZoomControls(false);
        // Called last, so file access stays disabled whatever the general settings above set.
        hardenSettings(webSetting);
    }

    @Override
    public void destroy() {

        // JavaScript is switched off before super.destroy so no page script keeps running during
        // teardown.
        removeJavascriptInterface(decodeHexXor("", 0x5E));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(false);

        super.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            if(touchStartTime == 0l) {
                touchStartTime = System.currentTimeMillis();
            }
            float pressure = event.getPressure();

            // Every event adds an entry, moves included, whatever its action, and nothing in this
            // class clears the list.
            String eventStr = String.valueOf(System.currentTimeMillis() - touchStartTime) + decodeHexXor("", 0x7B) + pressure;
            events.add(eventStr);
            int action = event.getAction();
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    // ignore a press that follows the previous one within 300 ms
                    long now = System.currentTimeMillis();
                    long delay = now - lastTouchTime;
                    // The time is updated even for a refused press, so each tap in a rapid series
                    // is refused. Example: presses at 1000, 1200 and 1450 leave the last two
                    // refused, at 200 ms and 250 ms apart.
                    lastTouchTime = now;
                    if (delay < 300) {
                        // Returning false declines the gesture, so its later events are not
                        // delivered to this view. Its sample was still recorded above.
                        return false;
                    }
                    break;
            }
        return super.onTouchEvent(event);
    }

    public void setListener(SensorListener listener) {
        this.listener = listener;
    }
}
