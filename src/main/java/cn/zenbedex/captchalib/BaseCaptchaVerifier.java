/*
 * Runs one captcha check for a host Activity: start() stores the config and probes a helper class
 * by reflection, then verify() or verifyWithToken() checks preconditions, posts a request through
 * HttpUtil with this object as the callback, and creates a WebCaptchaDialog. The HTTP result comes
 * back through onSuccess or onFailure. These either report the outcome to the FMCaptchaCallBack,
 * or store a challenge and push it to the dialog. Subclasses supply prepareVerify and doVerify,
 * and the static *From methods let other classes drive the dialog. start() must run first, because
 * verify() reads store and every later step uses the activity and callback it sets.
 */
package cn.zenbedex.captchalib;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.captchalib.codec.CaptchaCipher;
import cn.zenbedex.captchalib.codec.Logger;
import cn.zenbedex.captchalib.codec.ThreadHelper;
import cn.zenbedex.captchalib.config.CaptchaConfig2;
import cn.zenbedex.captchalib.protocol.CaptchaResponse;
import cn.zenbedex.captchalib.protocol.ErrorCodes;
import cn.zenbedex.captchalib.report.EventReporter;
import cn.zenbedex.captchalib.runtime.SdkInitializer;
import cn.zenbedex.captchalib.task.HttpUtil;
import cn.zenbedex.captchalib.view.WebCaptchaDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码验证流程基类
 */

public abstract class BaseCaptchaVerifier implements HttpUtil.Callback2 {
    /**
     * Static, so the throttle is shared by every instance in the process: a second verify from any
     * verifier within the interval is ignored.
     */
    private static long lastVerifyTime;
    private static final int verifyIntervalMs = 1000;
    private WebCaptchaDialog dialog;
    /**
     * Reference value that initSdkBridge compares against a static field read by reflection.
     */
    private static final String expectedValue = decodeHexXor("", 24);
    /**
     * Cleared by initSdkBridge when reflection fails; checkPreconditions then fails every verify
     * with code 9000.
     */
    private volatile boolean sdkAvailable = true;
    private boolean cancelOnTouchOutside = false;
    private boolean showDialogOnError;
    private static final int SUCCESS_CODE = 200;
    public Activity activity;
    public CaptchaResponse store;
    public FMCaptchaCallBack callback;
    public EventReporter eventTracker;
    public boolean debug;
    /**
     * Ensures at most one terminal onSuccess or onFailed per attempt; verify and verifyWithToken
     * reset it to false, and onReady deliberately leaves it unset.
     */
    public volatile boolean callbackSent = false;
    public boolean dialogShown = false;

    /**
     * Loads a class by reflection and compares one of its static fields with expectedValue,
     * setting attempts and debug config to 0/true on a match or 1/false otherwise. It then calls a
     * static method with the activity and stores the returned session id, replacing the one from
     * the config.
     */
    private void initSdkBridge() {
        try {
            Class<?> clazz = Class.forName(decodeHexXor("", 25));
            Field field = clazz.getDeclaredField(decodeBase64Xor(""));
            String value = (String) field.get(null);

            if (expectedValue.equals(value)) {
                store.setAttempts(0);
                CaptchaConfig2.applyDebugConfig(true);
            } else {
                store.setAttempts(1);
                CaptchaConfig2.applyDebugConfig(false);
            }

            Method method = clazz.getDeclaredMethod(decodeHexXor("", 33), Context.class);
            String sessionId = (String) method.invoke(null, activity);
            store.setSessionId(sessionId);
        } catch (NoSuchMethodException | InvocationTargetException | NoSuchFieldException | IllegalAccessException | ClassNotFoundException | NullPointerException e) {
            // SDK unavailable
            sdkAvailable = false;
        }

        // Runs whether or not reflection succeeded; the token is derived from the nonce set in
        // applyConfig.
        store.setToken(CaptchaCipher.decodeBase64Xor(store.getNonce()));
        Logger.log(decodeBase64Xor(""));
    }

    /**
     * 把数据推送给弹窗
     */
    private void pushDialogData() {
        if (dialog != null) {
            dialog.render2(store.buildPayload());
        }
    }

    private void showDialog() {
        // Resizes and calls prepareVerify before showing; the dialog is shown only if it exists,
        // is not already visible and the activity is still alive, and only then is dialogShown
        // set.
        applyDialogSize();
        prepareVerify();
        if (null != dialog && !dialog.isShowing() && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            dialog.show();
            dialogShown = true;
        }
    }

    private boolean checkPreconditions() {
        // Compares thread names, not thread objects, and throws instead of returning false, so
        // callers on a background thread get an exception rather than a callback.
        String currentThreadId = Thread.currentThread().getName();
        String mainThreadId = Looper.getMainLooper().getThread().getName();
        if (!currentThreadId.equals(mainThreadId)) {
            throw new IllegalThreadStateException(decodeBase64Xor(""));
        }

        if (!sdkAvailable) {
            if (callback != null && !callbackSent) {
                callbackSent = true;
                callback.onFailed(9000, ErrorCodes.getErrorMessage(9000));
            }
            return false;
        }

        if (!CaptchaCipher.isNetworkAvailable(activity)) {
            if (callback != null && !callbackSent) {
                callbackSent = true;
                callback.onFailed(9001, ErrorCodes.getErrorMessage(9001));
            }
            return false;
        }

        // The 6000 ms TimeoutTask is scheduled only when showDialogOnError is off.
        if (!showDialogOnError) {
            installCrashHandler();
        }
        return true;
    }

    private void dismissDialog() {
        if (null != dialog && null != activity && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * Both appKey and nonce are mandatory and throw IllegalArgumentException out of start().
     * Session id, level and passed are copied as given.
     */
    private void applyConfig(CaptchaConfig config) {
        if (TextUtils.isEmpty(config.appKey)) {
            throw new IllegalArgumentException(decodeHexXor("", 91));
        }
        store.setAppKey(config.appKey);

        if (TextUtils.isEmpty(config.nonce)) {
            throw new IllegalArgumentException(decodeBase64Xor(""));
        }
        store.setNonce(config.nonce);

        int timeoutMs = config.timeoutMs;
        // Only values from 3000 to 5000 inclusive are applied: 4000 is used, while 2000 or 6000
        // leave the existing load timeout unchanged.
        if (timeoutMs >= 3000 && timeoutMs <= 5000) {
            CaptchaConfig2.setLoadTimeoutMs(timeoutMs);
        }

        store.setSessionId(config.sessionId);
        store.setLevel(config.level);
        store.setPassed(config.passed);
        // The retry count comes from config.level, the same value stored by setLevel.
        CaptchaConfig2.setRetryCount(config.level);

        cancelOnTouchOutside = config.cancelOnTouchOutside;
        showDialogOnError = config.showDialogOnError;
        // Must run last, because it reads store and activity and relies on the nonce just stored.
        initSdkBridge();
    }

    /**
     * 静态入口，关闭弹窗
     *
     * @param verifier 验证流程实例
     */
    public static void dismissFrom(BaseCaptchaVerifier verifier) {
        verifier.dismissDialog();
    }

    private void createDialog() {
        // Builds a fresh dialog on each request, with a CaptchaCallback bound to this verifier as
        // its listener.
        eventTracker.addEntry(EventReporter.EVENT_START, decodeBase64Xor(""), true);
        dialog = new WebCaptchaDialog(activity, CaptchaConfig2.getReportUrl());
        dialog.setListener(new CaptchaCallback(this));
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * 静态入口，把数据推送给弹窗
     *
     * @param verifier 验证流程实例
     */
    public static void pushDialogDataFrom(BaseCaptchaVerifier verifier) {
        verifier.pushDialogData();
    }

    /**
     * 准备验证
     */
    public abstract void prepareVerify();

    /**
     * 执行验证
     */
    public abstract void doVerify();

    // Base64 解码后按密钥循环异或
    public static String decodeBase64Xor(String str) {
        try {
            byte[] data = Base64.decode(str, android.util.Base64.DEFAULT);
            byte[] key_b = "".getBytes();
            int i = data.length;
            int j = key_b.length;
            for (int k = 0; k < i; k++) {
                data[k] = (byte) (data[k] ^ key_b[k % j]);
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }

    // 十六进制解码后做链式异或
    public static String decodeHexXor(String key, int head) {
        // val is the digit alphabet: each character's position in val gives its nibble value, and
        // each pair of characters forms one byte, high nibble first.
        String val = "";
        byte[] buf;
        try {
            int len = key.length();
            int k = len / 2;
            char[] ch = key.toCharArray();
            buf = new byte[k];
            for (int i = 0; i < k; i++) {
                int k1 = val.indexOf(ch[i * 2]) << 4;
                byte b = (byte) (k1 | val.indexOf(ch[i * 2 + 1]));
                buf[i] = b;
            }

            // For head 24 the per-byte mask is 24 ^ 62 = 38.
            byte headByte = (byte) (head ^ 62);
            // Input shorter than two characters leaves buf empty, so this line throws and the
            // method returns null.
            buf[0] ^= 19;
            byte last = buf[0];
            for (int i = 1; i < k; i++) {
                byte temp = buf[i];
                buf[i] = (byte) (last ^ buf[i] ^ headByte);
                // The chain uses the byte value from before this pass (temp), not the decoded one,
                // so each output byte depends on the previous input byte.
                last = temp;
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showDialogFrom(BaseCaptchaVerifier verifier) {
        verifier.showDialog();
    }

    private void applyDialogSize() {
        if (null != dialog) {
            Logger.log(decodeHexXor("", 60) + store.getStatus() + decodeHexXor("", 9) + store.getRetryCount());
            dialog.resize(store.getStatus(), store.getRetryCount());
        }
    }

    /**
     * Frees the dialog and clears the reference, so later pushDialogData and applyDialogSize calls
     * do nothing.
     */
    public void releaseDialog() {
        if (null != dialog) {
            dialog.releaseResources();
            dialog = null;
        }
    }

    public void submitVerifyRequest() {

        // Clears per-attempt state before the request parameters are built from store.
        store.reset();

        // 请求参数封装到Map中
        Map<String, String> map = CaptchaCipher.buildRequestParams(store);
        Logger.logPayload(map.toString());
        eventTracker.addEntry(EventReporter.STATE_ACTIVE, decodeHexXor("", 68), true);

        HttpUtil.post(CaptchaConfig2.getSdkUrl(), map, this);
        // The dialog is created after the request is handed to HttpUtil; the response handlers
        // work on whatever dialog exists when they run.
        createDialog();
    }

    public void installCrashHandler() {
        ThreadHelper.postDelayed(new TimeoutTask(BaseCaptchaVerifier.this), 6000L);
    }

    /**
     * The code argument does not change the outcome; the effect is the same as releaseDialog.
     */
    public void releaseDialogByCode(int code) {
        if (null != dialog) {
            dialog.releaseResources();
            dialog = null;
        }
    }

    @Override
    public void onFailure(int responseCode, String body) {
        int code;
        // HTTP 503 is reported as 2600, and every other failure, including connection errors, as
        // 9003.
        if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            code = 2600;
        } else {
            code = 9003;
        }

        releaseDialogByCode(code);
        prepareVerify();
        // Logs the raw HTTP status in the close entry and sends the batched events before the
        // callback fires.
        eventTracker.addEntry(EventReporter.STATE_CLOSED, String.valueOf(responseCode), false).addEntry(EventReporter.EVENT_CAPTCHA, "", false).send();

        if (callback != null && !callbackSent) {
            callbackSent = true;
            callback.onFailed(code, ErrorCodes.getErrorMessage(code));
        }
    }

    public void start(Activity activity, CaptchaConfig config, FMCaptchaCallBack callback) {
        String sdkName = SdkInfo.LIBRARY_PACKAGE_NAME;
        String sdkVersion = SdkInfo.VERSION_NAME;
        // Reinitializes the SDK runtime and replaces store on every call, so state from an earlier
        // start is discarded.
        SdkInitializer.init(activity, sdkName, sdkVersion, false);

        this.store = new CaptchaResponse();
        this.activity = activity;
        this.callback = callback;

        if (config.enableLog) {
            Logger.enableDebug();
        }
        this.debug = config.debug;
        Logger.log(decodeHexXor("", 49) + sdkVersion);

        // May throw IllegalArgumentException once the store, activity and callback fields are
        // already set.
        applyConfig(config);
    }

    @Override
    public void onSuccess(String body) {
        Logger.log(decodeBase64Xor(""));
        Logger.log(body);
        // An empty or null body is treated like a network failure, with code 9003.
        if (TextUtils.isEmpty(body)) {
            eventTracker.addEntry(EventReporter.STATE_CLOSED, decodeBase64Xor(""), true).addEntry(EventReporter.EVENT_CAPTCHA, "", false).send();
            releaseDialogByCode(9003);

            if (callback != null && !callbackSent) {
                callbackSent = true;
                callback.onFailed(9003, ErrorCodes.getErrorMessage(9003));
            }
            return;
        }

        int code;
        String token;
        JSONObject result;
        try {
            result = new JSONObject(body);
            String codeText = result.optString(decodeHexXor("", 119), decodeBase64Xor(""));
            token = result.optString(decodeBase64Xor(""), "");
            eventTracker.setToken(token);
            // The code field is read as a string and parsed; a non-numeric value throws
            // NumberFormatException, which the JSONException handler does not catch.
            code = Integer.parseInt(codeText);

            if (SUCCESS_CODE == code) {
                // Success needs a boolean flag that is explicitly false (it defaults to true) and
                // a non-empty token from a second field. token is reassigned here, so the value
                // passed to onSuccess is this second field, not the one given to eventTracker.
                if (!result.optBoolean(decodeBase64Xor(""), true) && (!TextUtils.isEmpty(token = result.optString(decodeBase64Xor(""))))) {
                    eventTracker.addEntry(EventReporter.STATE_CLOSED, "", true).addEntry(EventReporter.EVENT_CAPTCHA, "", true).send();

                    prepareVerify();
                    releaseDialog();

                    if (callback != null && !callbackSent) {
                        callbackSent = true;
                        callback.onSuccess(token);
                    }
                    return;
                }

                // Only a direct pass counts when showDialogOnError is set; any challenge is turned
                // into failure 4000 without showing a dialog.
                if (showDialogOnError) {
                    releaseDialogByCode(1001);
                    eventTracker.addEntry(EventReporter.STATE_CLOSED, "", true);
                    eventTracker.send();

                    if (callback != null && !callbackSent) {
                        callbackSent = true;
                        callback.onFailed(4000, ErrorCodes.getErrorMessage(4000));
                    }
                    return;
                }

                JSONObject wrap = result.optJSONObject(decodeBase64Xor(""));
                if (null != wrap) {
                    int status = wrap.optInt(decodeHexXor("", 22), 0);
                    int retry = wrap.optInt(decodeBase64Xor(""), 0);

                    // Both values must be positive to treat the nested object as a challenge; a
                    // missing field defaults to 0 and falls through to 9003.
                    if (status > 0 && retry > 0) {
                        eventTracker.addEntry(EventReporter.STATE_CLOSED, decodeHexXor("", 26), true);
                        store.setStatus(status);
                        store.setRetryCount(retry);
                        store.setReady(true);
                        store.setPayload(wrap);

                        // Pushes data now only when the store says the dialog side is closed and
                        // not finished.
                        if (store.isClosed() && !store.isFinished()) {
                            pushDialogData();
                        }

                        // onReady does not set callbackSent, so the final onSuccess or onFailed
                        // for this attempt can still be delivered.
                        if (callback != null && !callbackSent) {
                            callback.onReady();
                        }
                        return;
                    }
                }

                prepareVerify();
                releaseDialogByCode(9003);

                eventTracker.addEntry(EventReporter.STATE_CLOSED, "", false).send();

                if (callback != null && !callbackSent) {
                    callbackSent = true;
                    callback.onFailed(9003, ErrorCodes.getErrorMessage(9003));
                }
            } else {
                // Server error codes are shifted into the 2000 range, so 400 becomes 2400 for the
                // message lookup and the callback.
                code += 2000;
                prepareVerify();
                releaseDialogByCode(9003);

                eventTracker.addEntry(EventReporter.STATE_CLOSED, String.valueOf(code), false).send();

                if (callback != null && !callbackSent) {
                    callbackSent = true;
                    callback.onFailed(code, ErrorCodes.getErrorMessage(code));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            prepareVerify();
            releaseDialogByCode(9003);
            eventTracker.addEntry(EventReporter.STATE_CLOSED, decodeBase64Xor(""), false).send();

            // The flag is set after the callback here, unlike the other branches, so a reentrant
            // call from onFailed could deliver a second failure.
            if (callback != null && !callbackSent) {
                callback.onFailed(9003, ErrorCodes.getErrorMessage(9003));
                callbackSent = true;
            }
        }
    }

    /**
     * 验证
     */
    public void verify() {
        callbackSent = false;
        dialogShown = false;
        // Each attempt gets a new reporter; this dereferences store, so start() must have been
        // called.
        eventTracker = EventReporter.create(store.getToken(), store.getAppKey(), store.getNonce());

        if (!checkPreconditions()) {
            return;
        }

        // Within the interval the call returns silently with no callback. Example: last at 10000
        // ms, a call at 10800 gives 800, which is not over 1000, so it is ignored; a call at 11001
        // proceeds.
        if ((System.currentTimeMillis() - lastVerifyTime) > verifyIntervalMs) {
            eventTracker.addEntry(EventReporter.EVENT_SWIPE, decodeHexXor("", 61), true);
            submitVerifyRequest();
            // Timestamped after the request is issued, so the next interval counts from
            // submission.
            lastVerifyTime = System.currentTimeMillis();
        }
    }

    /**
     * 使用传入的token发起验证
     */
    public void verifyWithToken(String preToken) {
        callbackSent = false;
        dialogShown = false;
        // Unlike verify(), the store is reset before the reporter is built from it.
        store.reset();
        eventTracker = EventReporter.create(store.getToken(), store.getAppKey(), store.getNonce());

        if (!checkPreconditions()) {
            return;
        }

        if ((System.currentTimeMillis() - lastVerifyTime) > verifyIntervalMs) {
            eventTracker.addEntry(EventReporter.EVENT_SWIPE, decodeBase64Xor(""), true);

            // Sends only four values (nonce, app key, the caller's token and the session id) to
            // the fallback URL instead of the full parameter set.
            Map<String, String> map = new HashMap<>(4);
            map.put(decodeBase64Xor(""), store.getNonce());
            map.put(decodeBase64Xor(""), store.getAppKey());
            map.put(decodeBase64Xor(""), preToken);
            map.put(decodeHexXor("", 127), store.getSessionId());

            eventTracker.addEntry(EventReporter.STATE_ACTIVE, decodeBase64Xor(""), true);
            HttpUtil.post(CaptchaConfig2.getFallbackUrl(), map, this);
            createDialog();
            lastVerifyTime = System.currentTimeMillis();
        }
    }
}
