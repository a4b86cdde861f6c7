/*
 * Holds captcha settings as public fields. Builder fills some of them, and build returns the one
 * instance it holds, so builder calls made after build still change that config. Fields without a
 * builder method keep Java's defaults (null, 0, false) unless they are assigned directly.
 */
package cn.zenbedex.captchalib;

/**
 * 验证码配置，由 {@link Builder} 生成
 */
public class CaptchaConfig {
    public String appKey;
    public String nonce;
    public String sessionId;
    public int timeoutMs;
    public int level;
    public boolean passed;
    public boolean cancelOnTouchOutside;
    public boolean showDialogOnError;
    public boolean enableLog;
    public boolean debug;

    public static class Builder {
        private final CaptchaConfig config = new CaptchaConfig();

        public Builder appName(String appName) {
            // The app name is stored in appKey.
            config.appKey = appName;
            return this;
        }

        public Builder partnerCode(String partnerCode) {
            // The partner code is stored in nonce.
            config.nonce = partnerCode;
            return this;
        }

        public Builder tapToClose(boolean tapToClose) {
            config.cancelOnTouchOutside = tapToClose;
            return this;
        }

        public Builder openLog(boolean openLog) {
            config.enableLog = openLog;
            return this;
        }

        public Builder timeOut(int timeoutMs) {
            config.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setLanguage(int language) {
            // The language value is stored in level.
            config.level = language;
            return this;
        }

        public CaptchaConfig build() {
            return config;
        }
    }
}
