/*
 * Puts the captcha button into its passed state: loading stops, and the pass text, normal text
 * colour and check icon are shown.
 */
package cn.zenbedex.captchalib;

public class PassStateTask implements Runnable {
    public final TDUnbindCaptcha captcha;

    public PassStateTask(TDUnbindCaptcha tc) {
        captcha = tc;
    }

    @Override
    public void run() {
        TDUnbindCaptcha.getButton(captcha).stopLoading();
        TDUnbindCaptcha.getButton(captcha).setText(R.string.td_pass);
        TDUnbindCaptcha.getButton(captcha).setTextColor(
                captcha.context.getApplicationContext().getApplicationContext()
                        .getResources().getColor(R.color.td_text)
        );
        TDUnbindCaptcha.getButton(captcha).setIconResource(R.drawable.td_checkok);
        // Removing the listener and turning off clicks keeps a passed button from starting
        // verification again.
        TDUnbindCaptcha.getButton(captcha).setOnClickListener(null);
        TDUnbindCaptcha.getButton(captcha).setClickable(false);
    }
}
