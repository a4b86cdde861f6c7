/*
 * Reads the captcha server base URL from a system property, falling back to a local default.
 */
package cn.zenbedex.captchalib.config;

/**
 * 验证码服务器地址：系统属性 captcha.server（以 "/" 结尾的 URL），默认为本机的替身服务器
 */
public class ServerConfig {
    public static final String SERVER_PROPERTY = "captcha.server";

    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080/");
    }
}
