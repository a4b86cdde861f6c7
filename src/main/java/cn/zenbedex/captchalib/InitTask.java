/*
 * Main-thread task that shows the verifier's dialog, posted by CaptchaCallback when the dialog
 * closes.
 */
package cn.zenbedex.captchalib;

public class InitTask implements Runnable {
    public final CaptchaCallback captcha;

    public InitTask(CaptchaCallback c) {
        captcha = c;
    }

    @Override
    public void run() {
        BaseCaptchaVerifier.showDialogFrom(captcha.captcha);
    }
}
