/*
 * Updates the captcha button, in a Runnable, to show a result code. It stops the loading state,
 * then picks the text and icon by code, and falls back to a generic message for any code not
 * matched.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.view.TDButton;

public class ButtonStatusTask implements Runnable {
    public final TDUnbindCaptcha captcha;
    public final int code;

    public ButtonStatusTask(TDUnbindCaptcha tdc, int code) {
        captcha = tdc;
        this.code = code;
    }

    @Override
    public void run() {
        // Loading is stopped first, so every branch, the fallback included, leaves the button
        // idle.
        TDUnbindCaptcha.getButton(captcha).stopLoading();

        if (code == 2112) {
            TDUnbindCaptcha.getButton(captcha).setText(R.string.td_try2much);
            TDUnbindCaptcha.getButton(captcha).setIconResource(R.drawable.td_remove);
        } else if (code == 2111) {
            TDUnbindCaptcha.getButton(captcha).setText(R.string.td_network_error);
            TDUnbindCaptcha.getButton(captcha).setIconResource(R.drawable.td_remove);
        }else if (code == 1001 || code == 2114) {
            TDUnbindCaptcha.getButton(captcha).setTextColor(
                    captcha.context.getApplicationContext().getApplicationContext()
                            .getResources().getColor(R.color.td_src_text)
            );
            TDUnbindCaptcha.getButton(captcha).setText(R.string.td_click);
            TDUnbindCaptcha.getButton(captcha).setIconResource(R.drawable.td_icon);
        } else {
            TDUnbindCaptcha.getButton(captcha).setText(R.string.td_unknow);
            TDUnbindCaptcha.getButton(captcha).setIconResource(R.drawable.td_remove);
        }
    }
}
