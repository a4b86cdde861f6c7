package cn.zenbedex.captchalib;

/**
 * 验证结果回调：通过时给出 validate token，由 App 随请求交给自己的服务端
 */
public interface FMCaptchaCallBack {
    void onSuccess(String token);

    void onFailed(int code, String message);

    void onReady();
}
