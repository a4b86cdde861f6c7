package cn.zenbedex.captchalib;

import android.app.Activity;

/**
 * 绑定 App 自己的按钮：App 调用 {@link #verify()} 发起验证
 */
public class TDBindCaptcha extends BaseCaptchaVerifier {

    public static TDBindCaptcha init(Activity activity, CaptchaConfig config, FMCaptchaCallBack callback) {
        TDBindCaptcha captcha = new TDBindCaptcha();
        captcha.start(activity, config, callback);
        return captcha;
    }

    // App 的按钮由 App 自己管理，这里无状态可更新
    @Override
    public void prepareVerify() {
    }

    @Override
    public void doVerify() {
    }
}
