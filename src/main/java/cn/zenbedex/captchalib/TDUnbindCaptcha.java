/*
 * Ties verification to a TDButton. The constructor puts a DebouncedClickListener wrapping this
 * verifier on the button, startVerify forwards to the inherited verify, and the overrides of
 * releaseDialogByCode and doVerify post tasks for this verifier to the main thread through
 * ThreadHelper.
 */
package cn.zenbedex.captchalib;

import android.content.Context;

import cn.zenbedex.captchalib.codec.ThreadHelper;
import cn.zenbedex.captchalib.view.TDButton;

/**
 * 使用库自带的 {@link TDButton}：点击按钮发起验证，按钮显示结果
 */
public class TDUnbindCaptcha extends BaseCaptchaVerifier {
    public Context context;
    private TDButton button;

    public TDUnbindCaptcha(TDButton button) {
        this.button = button;
        // The context is taken from the button, so this verifier needs no separate context.
        this.context = button.getContext();
        button.setOnClickListener(new DebouncedClickListener(this));
    }

    public static TDButton getButton(TDUnbindCaptcha captcha) {
        return captcha.button;
    }

    public void startVerify() {
        verify();
    }

    @Override
    public void releaseDialogByCode(int code) {
        // The base handling runs first; the ButtonStatusTask with the same code is posted after
        // it.
        super.releaseDialogByCode(code);
        ThreadHelper.runOnMainThread(new ButtonStatusTask(this, code));
    }

    @Override
    public void prepareVerify() {
    }

    @Override
    public void doVerify() {
        ThreadHelper.runOnMainThread(new PassStateTask(this));
    }
}
