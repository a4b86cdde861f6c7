/*
 * When the captcha dialog is cancelled, sends code 1001 and its ErrorCodes text to the dialog's
 * listener if one is set; with no listener the cancel goes unreported.
 */
package cn.zenbedex.captchalib.view;

import android.content.DialogInterface;

import cn.zenbedex.captchalib.protocol.ErrorCodes;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final WebCaptchaDialog client;

    public DialogCancelListener(WebCaptchaDialog client) {
        this.client = client;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (null != WebCaptchaDialog.getListener(client)) {
            WebCaptchaDialog.getListener(client).onMessage(1001, ErrorCodes.getErrorMessage(1001));
        }
    }
}
