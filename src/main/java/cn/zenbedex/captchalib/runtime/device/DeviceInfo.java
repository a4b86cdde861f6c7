package cn.zenbedex.captchalib.runtime.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * 设备信息工具类。
 *
 */

public class DeviceInfo {

    private static String packageName = "";
    private static String appId = "";
    private static String appSecret = "";
    private static String versionName = "";


    /**
     * 程序ID与包名匹配
     */
    private final static int STATE_MATCHED = 1;
    /**
     * 程序ID与包名不匹配
     */
    private final static int STATE_UNMATCHED = 2;

    /**
     * 返回appId
     *
     * @return appId
     */
    public static String getAppId() {
        return appId;
    }


    /**
     * 版本号
     *
     * @return 版本号
     */
    public static String getVersionName() {
        return versionName;
    }

    /**
     * 当前应用包名
     * @return 包名
     */
    public static String getPackageName() {
        return packageName;
    }

    /**
     * 获取appsecret
     *
     * @return appSecret
     */
    public static String getAppSecret() {
        return appSecret;
    }

    /**
     * 在Android 5.0以上版本能返回多个abi（cpu 指令集）
     *
     * @return abi 列表
     */
    public static String getAbiList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Arrays.toString(Build.SUPPORTED_ABIS); //return all abis the device supports on Android >= 5.0
        } else {
            return Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2}); //returns both supported abi
        }
    }

    /**
     * 检测appid是否和包名匹配
     *
     * @return 1匹配，2不匹配
     */
    public static int checkAppStatus() {
        boolean isSDKAvailable = isAppIdValid();
        return isSDKAvailable ? STATE_MATCHED : STATE_UNMATCHED;
    }


    /**
     * 初始化应用信息
     *
     * @param context   上下文
     * @param appId     程序ID
     * @param appSecret 程序密钥
     */
    public static void initialize(Context context, String appId, String appSecret) {
        DeviceInfo.appSecret = appSecret;
        DeviceInfo.appId = appId;
        packageName = context.getPackageName();
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * app id 与 包名 成功匹配
     *
     * @return 是否匹配
     */
    public static boolean isAppIdValid() {
        return !TextUtils.isEmpty(appId) && appId.equals(packageName);
    }
}
