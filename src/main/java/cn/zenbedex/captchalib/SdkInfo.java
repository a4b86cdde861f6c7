/*
 * Build constants for the library: version name and code, package name, build type, a debug flag
 * set to false and an empty tag string.
 */
package cn.zenbedex.captchalib;

public final class SdkInfo {

    public static final String VERSION_NAME = "1.0";

    public static final int VERSION_CODE = 1;

    public static final String EMPTY_TAG = "";

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "cn.zenbedex.captchalib";

    public static final String BUILD_TYPE = "release";
}
