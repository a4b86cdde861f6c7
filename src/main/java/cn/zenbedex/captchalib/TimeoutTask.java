/*
 * Reports a failure with code 9004 when no callback has been sent and the dialog was never shown;
 * otherwise it does nothing.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.protocol.ErrorCodes;
import cn.zenbedex.captchalib.report.EventReporter;

public class TimeoutTask implements Runnable {
    public final BaseCaptchaVerifier captcha;

    public TimeoutTask(BaseCaptchaVerifier captcha) {
        this.captcha = captcha;
    }

    @Override
    public void run() {
        if (!captcha.callbackSent && !captcha.dialogShown) {
            captcha.releaseDialogByCode(9004);
            captcha.prepareVerify();
            // The dialog is released and the verifier reset even with no listener; only the event
            // record and onFailed need one.
            if (captcha.callback != null) {
                captcha.eventTracker.addEntry(EventReporter.EVENT_CAPTCHA,
                        BaseCaptchaVerifier.decodeBase64Xor("")
                        , false).send();
                captcha.callback.onFailed(9004, ErrorCodes.getErrorMessage(9004));
            }
        }
    }
}
