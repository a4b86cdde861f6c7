/*
 * Works out the device's current connection type as one of the NETWORK_* constants, turns encoded
 * text into strings, and closes streams while ignoring close errors. getNetworkType2 checks the
 * ACCESS_NETWORK_STATE permission, then asks ConnectivityManager for the active network, and reads
 * the TelephonyManager radio type only when that network is not Wi-Fi. The constants are filled in
 * when the class loads by decodeBase64 and decodeHexString, which return null instead of throwing
 * if decoding fails. FileUtils.readFileToString uses closeQuietly in its finally block.
 */
package cn.zenbedex.captchalib.runtime.codec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import cn.zenbedex.captchalib.runtime.AppContextHolder;

import java.io.Closeable;
import java.io.IOException;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {

    /**
     * 无网络访问权限或网络不可用
     */
    public static final String NETWORK_NONE = NetworkUtils.decodeHexString("", 27);
    /**
     * 未知网络
     */
    public static final String NETWORK_UNKNOWN = NetworkUtils.decodeBase64("");
    /**
     * WIFI网络
     */
    public static final String NETWORK_WIFI = NetworkUtils.decodeBase64("");
    /**
     * 2G网络
     */
    public static final String NETWORK_2G = NetworkUtils.decodeHexString("", 97);
    /**
     * 3G网络
     */
    public static final String NETWORK_3G = NetworkUtils.decodeHexString("", 19);

    /**
     * 4G网络
     */
    public static final String NETWORK_4G = NetworkUtils.decodeBase64("");

    /**
     * 返回网络类型
     *
     * @return 网络类型
     */
    public static String getNetworkType2() {
        //检查权限
        boolean isPermit = AppContextHolder.getContext().checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
        // getActiveNetworkInfo needs this permission, so a missing permission is reported the same
        // way as having no network.
        if (!isPermit) {
            return NETWORK_NONE;
        }
        ConnectivityManager connectivity = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A null NetworkInfo means no network is active, and it maps to NETWORK_NONE just like an
        // unavailable one.
        if (info == null || !info.isAvailable()) {
            return NETWORK_NONE;
        }
        // Because Wi-Fi is decided here, the cellular radio type is never read while Wi-Fi is the
        // active network.
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            return NETWORK_WIFI;
        }
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Any other active type reaches this radio check. The numbers in the case comments are the
        // framework constant values, so LTE (13) gives NETWORK_4G. Unlisted codes, such as
        // NETWORK_TYPE_UNKNOWN or 5G NR, give NETWORK_UNKNOWN.
        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT://(7)
            case TelephonyManager.NETWORK_TYPE_CDMA://(4)
            case TelephonyManager.NETWORK_TYPE_EDGE://(2)
            case TelephonyManager.NETWORK_TYPE_GPRS://(1)
            case TelephonyManager.NETWORK_TYPE_IDEN://(11)
            case TelephonyManager.NETWORK_TYPE_GSM://(16)
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0://(5)
            case TelephonyManager.NETWORK_TYPE_EVDO_A://(6)
            case TelephonyManager.NETWORK_TYPE_EHRPD://(14)
            case TelephonyManager.NETWORK_TYPE_EVDO_B://(12)
            case TelephonyManager.NETWORK_TYPE_HSDPA://(8)
            case TelephonyManager.NETWORK_TYPE_HSPA://(10)
            case TelephonyManager.NETWORK_TYPE_HSPAP://(15)
            case TelephonyManager.NETWORK_TYPE_HSUPA://(9)
            case TelephonyManager.NETWORK_TYPE_UMTS://(3)
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA://(17)
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE://(13)
                return NETWORK_4G;
            default:
                return NETWORK_UNKNOWN;
        }

    }

    /**
     * base64解码
     *
     * @param data 待解码的字符串
     * @return 解码的数据
     */
    public static String decodeBase64(String data) {
        try {
            // The Base64 text is decoded to bytes first. Each byte is then XORed with the key byte
            // at index i modulo the key length, so the key repeats along the data.
            byte[] cipherText = Base64.decode(data, Base64.DEFAULT);
            byte[] key = "".getBytes();
            for (int i = 0, cipherTextLength = cipherText.length, keyLength = key.length;
                 i < cipherTextLength;
                 i++) {
                cipherText[i] ^= key[i % keyLength];
            }
            // The bytes are read as UTF-8. Any exception, including invalid Base64, returns null
            // without logging anything.
            return new String(cipherText, "utf-8");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * hex解码
     *
     * @param str  待解码 的字符串
     * @param seed 种子数
     * @return 解码的数据
     */

    public static String decodeHexString(String str, int seed) {
        try {
            // Every output byte uses two input characters, so an odd trailing character is
            // dropped: a 7-character string gives 3 bytes.
            int resultLength = str.length() / 2;
            char ch[] = str.toCharArray();
            byte[] result = new byte[resultLength];
            String hex = "";
            for (int i = 0; i < resultLength; i++) {
                int highIndex = i * 2;
                /*
                 * & 操作符的两个操作数都转换为二进制进行"与"运算，"与"运算规则：0&0=0;0&1=0;1&0=0;1&1=1

                ｜ “或”运算规则：0|0=0; 0|1=1; 1|0=1; 1|1=1

                ~ “非”运算规则：~1=0; ~0=1

                ^ "异或"运算规则：参加运算的两个对象，如果两个二进制位值相同，则结果为0，二进制位值不同，则为1
                 */
                // 先将十六进制字符转为二进制字符 由于char转为byte是不安全的，需要先转到int，在转到byte，将字节数组的值，存为十进制值
                int highValue = hex.indexOf(ch[highIndex]) << 4;
                int lowIndex = highIndex + 1;
                int lowValue = hex.indexOf(ch[lowIndex]);
                // The index of each character in the lookup string is its nibble. The high nibble
                // is shifted left by 4 and ORed with the low one, so nibbles 4 and 10 give 0x4A.
                result[i] = (byte) (highValue | lowValue);
            }
            //首字节与固定值异或
            result[0] = (byte) (0x51 ^ result[0]);
            // 其余字节与前一个原始字节及种子异或
            byte seedKey = (byte) (9 ^ seed);
            // temp starts as the already-decoded byte 0. After that, oldNum keeps the raw byte
            // i-1, because result[i] is overwritten. With seed 27, seedKey is 9^27 = 0x12. Raw
            // bytes [0x10,0x20,0x30] become 0x41, then 0x41^0x20^0x12 = 0x73, then 0x20^0x30^0x12
            // = 0x02.
            byte temp = result[0];
            for (int i = 1; i < resultLength; i++) {
                byte oldNum = result[i];
                result[i] = (byte) (temp ^ result[i] ^ seedKey);
                temp = oldNum;
            }
            // Unlike decodeBase64, a failure here prints its stack trace before returning null.
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null argument is skipped and an IOException from close is swallowed. Runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }
}
