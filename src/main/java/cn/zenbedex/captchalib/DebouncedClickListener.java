/*
 * Starts verification on each click, but ignores any click that comes within 1500 ms of the last
 * accepted one.
 */
package cn.zenbedex.captchalib;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    private final TDUnbindCaptcha captcha;
    private long lastClickTime = 0;

    public DebouncedClickListener(TDUnbindCaptcha c) {
        captcha = c;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // For example, with clicks at t, t+1000 and t+1600 ms, only t and t+1600 start
        // verification.
        if (currentTime - lastClickTime > 1500) {
            lastClickTime = currentTime;
            captcha.startVerify();
        }
    }
}
