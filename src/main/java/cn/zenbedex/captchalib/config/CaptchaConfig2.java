/*
 * Holds process-wide captcha settings in static fields: two millisecond timeouts, a retry count,
 * and five strings taken from StringTable entries. Getters return the current values. The setters,
 * useShortSensorTimeout and applyDebugConfig change those values for every later reader, so
 * changes only reach reads made after them.
 */
package cn.zenbedex.captchalib.config;

import cn.zenbedex.captchalib.protocol.StringTable;

public class CaptchaConfig2 {
    private static int loadTimeoutMs = 4000;
    private static int sensorTimeoutMs = 6000;
    private static String sdkUrl = StringTable.URL_PREFIX;
    private static String reportUrl = StringTable.URL_HOST;
    private static String bridgeName = StringTable.URL_PATH;
    private static String callbackName = StringTable.KEY_BASE;
    private static String fallbackUrl = StringTable.URL_QUERY;
    private static int retryCount = 1;

    public static String getSdkUrl() {
        return sdkUrl;
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    public static int getLoadTimeoutMs() {
        return loadTimeoutMs;
    }

    public static int getSensorTimeoutMs() {
        return sensorTimeoutMs;
    }

    public static String getBridgeName() {
        return bridgeName;
    }

    public static String getCallbackName() {
        return callbackName;
    }

    public static String getFallbackUrl() {
        return fallbackUrl;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setLoadTimeoutMs(int ms) {
        loadTimeoutMs = ms;
    }

    public static void setRetryCount(int count) {
        retryCount = count;
    }

    /**
     * Drops the sensor timeout from its 6000 ms default to 2000 ms, and nothing in this class
     * raises it again.
     */
    public static void useShortSensorTimeout() {
        sensorTimeoutMs = 2000;
    }

    /**
     * With false nothing changes. With true only the five strings switch to other StringTable
     * entries, together, while both timeouts and the retry count keep their values.
     */
    public static void applyDebugConfig(boolean useAlternate) {
        if (useAlternate) {
            sdkUrl = StringTable.URL_SCHEME;
            reportUrl = StringTable.URL_SUFFIX;
            bridgeName = StringTable.URL_VERSION;
            callbackName = StringTable.KEY_SUFFIX;
            fallbackUrl = StringTable.URL_FRAGMENT;
        }
    }
}
