/*
 * Receives calls from the page's JavaScript bridge and passes each to the listener registered on
 * the WebCaptchaDialog. With no listener it does nothing, or returns an empty string for getValue.
 * Error reports arrive as JSON text and are turned into numeric codes before forwarding.
 */
package cn.zenbedex.captchalib.view;

import cn.zenbedex.captchalib.bridge.TDJsBridge;
import cn.zenbedex.captchalib.protocol.ErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandler implements TDJsBridge.JsCallback {
    public final WebCaptchaDialog controller;
    public JsBridgeHandler(WebCaptchaDialog controller) {
        this.controller = controller;
    }

    @Override
    public String getValue(String s) {
        if (null != WebCaptchaDialog.getListener(controller)) {
            return WebCaptchaDialog.getListener(controller).getValue();
        }
        return "";
    }

    @Override
    public void onClose() {
        if (null != WebCaptchaDialog.getListener(controller)) {
            WebCaptchaDialog.getListener(controller).onClose();
        }
    }

    @Override
    public void onResult(String data) {
        if (null != WebCaptchaDialog.getListener(controller)) {
            WebCaptchaDialog.getListener(controller).onResult(data);
        }
    }

    @Override
    public void onErrorCode(String code) {
        // 2113 stays as the reported code when the text is not valid JSON or the field does not
        // parse as an integer, because the assignment below never runs.
        int errCode = 2113;
        try {
            JSONObject msg = new JSONObject(code);
            String codeDesc = msg.optString(WebCaptchaDialog.decodeBase64Xor(""), WebCaptchaDialog.decodeBase64Xor(""));
            // page codes are offset by 2000; 2202 is not reported
            errCode = Integer.parseInt(codeDesc) + 2000;
            if (errCode == 2202) {
                return;
            }
        } catch (JSONException ex) {
        } catch (NumberFormatException nfe) {
        }

        if (null != WebCaptchaDialog.getListener(controller)) {
            WebCaptchaDialog.getListener(controller).onMessage(errCode, ErrorCodes.getErrorMessage(errCode));
        }
    }
}
