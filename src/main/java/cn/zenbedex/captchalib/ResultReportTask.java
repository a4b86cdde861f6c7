/*
 * Main-thread task for a message from the dialog. It resets the verifier, dismisses and releases
 * the dialog, records an event, then reports the code to the listener once.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.report.EventReporter;

public class ResultReportTask implements Runnable {
    public final CaptchaCallback callback;
    public final int code;
    public final String message;

    public ResultReportTask(CaptchaCallback cb, int result, String msg) {
        callback = cb;
        code = result;
        message = msg;
    }
    @Override
    public void run() {
        callback.captcha.prepareVerify();
        BaseCaptchaVerifier.dismissFrom(callback.captcha);
        callback.captcha.releaseDialogByCode(code);
        // Codes 2114 and 1001 are recorded with a true flag and any other code with false; the
        // code itself is appended to the event text.
        if (code == 2114 || code == 1001) {
            callback.captcha.eventTracker.addEntry(EventReporter.EVENT_CAPTCHA, BaseCaptchaVerifier.decodeBase64Xor("") + code, true).send();
        }
        else {
            callback.captcha.eventTracker.addEntry(EventReporter.EVENT_CAPTCHA, BaseCaptchaVerifier.decodeBase64Xor("") + code, false).send();
        }

        // callbackSent makes onFailed fire at most once, for 1001 and 2114 too, and never after
        // SuccessNotifyTask has already reported.
        if (callback.captcha.callback != null && !callback.captcha.callbackSent) {
            callback.captcha.callbackSent = true;
            callback.captcha.callback.onFailed(code, message);
        }
    }
}
