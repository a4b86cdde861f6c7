/*
 * Passes dialog events on to a BaseCaptchaVerifier. Messages, results and close events are wrapped
 * in tasks posted to the main thread, while getValue, onProgress and onFinished act directly on
 * the verifier's shared store.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.codec.CaptchaCipher;
import cn.zenbedex.captchalib.codec.ThreadHelper;
import cn.zenbedex.captchalib.config.CaptchaConfig2;
import cn.zenbedex.captchalib.report.EventReporter;
import cn.zenbedex.captchalib.task.HttpUtil;
import cn.zenbedex.captchalib.view.WebCaptchaDialog;

import java.util.Map;

public class CaptchaCallback implements WebCaptchaDialog.CaptchaListener {
    public final BaseCaptchaVerifier captcha;

    public CaptchaCallback(BaseCaptchaVerifier captcha) {
        this.captcha = captcha;
    }

    @Override
    public String getValue() {
        String value = "";
        if (captcha.store.isReady()) {
            captcha.store.setFinished(true);
            value = captcha.store.getToken();
        }
        return value;
    }

    @Override
    public void onMessage(int code, String message) {
        ResultReportTask task = new ResultReportTask(this, code, message);
        ThreadHelper.runOnMainThread(task);
    }

    @Override
    public void onProgress(long ts) {
        Map<String, String> params = CaptchaCipher.buildRequestParams(captcha.store);
        // The timestamp is added as a string to the parameters built from the store, which are
        // then posted with no response handler.
        params.put(BaseCaptchaVerifier.decodeBase64Xor(""), "" + ts);
        HttpUtil.post(CaptchaConfig2.getBridgeName(), params, null);
    }

    @Override
    public void onResult(String data) {
        SuccessNotifyTask task = new SuccessNotifyTask(this, data);
        ThreadHelper.runOnMainThread(task);
    }

    @Override
    public void onFinished() {
        captcha.eventTracker.addEntry(EventReporter.EVENT_TAP, BaseCaptchaVerifier.decodeBase64Xor(""), true);
        // Marks the store closed; if a token was ready but never read through getValue, the dialog
        // data is pushed from the verifier instead.
        captcha.store.setClosed(true);
        if (captcha.store.isReady() && !captcha.store.isFinished()) {
            BaseCaptchaVerifier.pushDialogDataFrom(captcha);
        }
    }

    @Override
    public void onClose() {
        InitTask task = new InitTask(this);
        ThreadHelper.runOnMainThread(task);
    }

}
