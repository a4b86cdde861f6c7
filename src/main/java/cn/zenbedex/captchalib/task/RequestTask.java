/*
 * Carries one prepared POST (URL, encoded body, callback) so it can run off the main thread; run
 * forwards to HttpUtil.postBytes and ignores the returned body.
 */
package cn.zenbedex.captchalib.task;

import java.net.URL;

public final class RequestTask implements Runnable {
    public final URL url;
    public final byte[] body;
    public final HttpUtil.Callback2 callback;

    public RequestTask(URL url, byte[] body, HttpUtil.Callback2 callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.postBytes(url, body, callback);
    }
}
