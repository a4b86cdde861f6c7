/*
 * Main-thread task for a successful dialog result. It dismisses the dialog, runs doVerify on the
 * verifier, then passes the result string to onSuccess.
 */
package cn.zenbedex.captchalib;

public class SuccessNotifyTask implements Runnable {
    public final CaptchaCallback callback;
    public final String result;
    public SuccessNotifyTask(CaptchaCallback cc, String r) {
        callback = cc;
        result = r;
    }

    @Override
    public void run() {
        BaseCaptchaVerifier.dismissFrom(callback.captcha);
        callback.captcha.doVerify();
        // The callbackSent flag is shared with failure reporting, so only the first outcome
        // reaches the listener.
        if (callback.captcha.callback != null && !callback.captcha.callbackSent) {
            callback.captcha.callbackSent = true;
            callback.captcha.callback.onSuccess(result);
        }
    }
}
