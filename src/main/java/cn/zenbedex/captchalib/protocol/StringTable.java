/*
 * Holds shared constants: decoded key strings, timeout values in milliseconds, and endpoint URLs
 * built by prefixing ServerConfig.getServer() to decoded path strings. Every field is computed
 * once, at class load, so the URLs capture whatever server value is current at that moment.
 * CaptchaResponse.buildPayload reads KEY_TAIL from here. This class's hex decoder uses its own
 * fixed constants (0x61 and 0x4B), separate from the other classes' copies.
 */
package cn.zenbedex.captchalib.protocol;

import android.util.Base64;

import cn.zenbedex.captchalib.config.ServerConfig;

public class StringTable {
    public static final String KEY_BASE = decodeBase64Xor("");
    public static final String KEY_SUFFIX = decodeHexCipher("", 71);
    public static final String KEY_PREFIX = decodeBase64Xor("");
    public static final String KEY_MIDDLE = decodeBase64Xor("");
    public static final String KEY_TAIL = decodeBase64Xor("");
    public static final String KEY_EXTRA = decodeHexCipher("", 't');

    public static final int TIMEOUT_SHORT_MS = 3000;
    public static final int TIMEOUT_MEDIUM_MS = 4000;
    public static final int TIMEOUT_LONG_MS = 5000;
    public static final int TIMEOUT_XL_MS = 6000;
    /**
     * TIMEOUT_XL_MS and TIMEOUT_MAX_MS both equal 6000 ms.
     */
    public static final int TIMEOUT_MAX_MS = 6000;

    private static final String SEPARATOR = decodeHexCipher("", 20);

    /**
     * ServerConfig.getServer() is called once per field during static initialization, and later
     * changes to it are not reflected in these final fields.
     */
    public static final String URL_PREFIX = ServerConfig.getServer() + decodeBase64Xor("");
    public static final String URL_HOST = ServerConfig.getServer() + decodeHexCipher("", 124);
    public static final String URL_PATH = ServerConfig.getServer() + decodeHexCipher("", 32);
    public static final String URL_QUERY = ServerConfig.getServer() + decodeHexCipher("", 71);
    public static final String URL_FRAGMENT = ServerConfig.getServer() + decodeHexCipher("", 4);
    public static final String URL_SCHEME = ServerConfig.getServer() + decodeHexCipher("", 125);
    public static final String URL_VERSION = ServerConfig.getServer() + decodeHexCipher("", 46);
    public static final String URL_SUFFIX = ServerConfig.getServer() + decodeHexCipher("", 7);

    /**
     * Base64 + XOR 字符串解码
     * 将 Base64 编码的字符串解码后与密钥进行异或运算，还原出原始字符串
     *
     * @param encoded 编码后的字符串
     * @return 解码后的原始字符串，若发生异常则返回 null
     */
    public static String decodeBase64Xor(String encoded) {
        try {
            // 对编码后的字符串进行 Base64 解码
            byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
            // 将密钥字符串转换为字节数组
            byte[] key = "".getBytes();
            int keyLen = key.length;

            // 对解码后的每个字节与密钥进行异或运算，还原原始字节
            for (int i = 0, n = decoded.length; i < n; i++) {
                // The key repeats over the data by index modulo its length.
                decoded[i] = (byte) (decoded[i] ^ key[i % keyLen]);
            }
            // 将还原后的字节数组转换为字符串并返回
            return new String(decoded, "");
        } catch (Exception e) {
            // 捕获异常，返回 null
            return null;
        }
    }

    /**
     * 十六进制字符串 + 密钥异或解密
     * 将十六进制编码的字符串解码并通过密钥进行异或解密，还原出原始字符串
     *
     * @param hex 编码后的十六进制字符串
     * @param key 用于异或的密钥
     * @return 解密后的原始字符串
     */
    public static String decodeHexCipher(String hex, int key) {
        String cipherChars = "";

        try {
            // 将十六进制字符串转换为字节数组
            byte[] data = new byte[hex.length() / 2];
            char[] hexChars = hex.toCharArray();

            // 每两位十六进制字符转换为一个字节
            for (int i = 0; i < data.length; i++) {
                // The high nibble comes from the first character's index in the alphabet string
                // and the low nibble from the second.
                data[i] = (byte) (cipherChars.indexOf(hexChars[i * 2]) << 4 | cipherChars.indexOf(hexChars[i * 2 + 1]));
            }

            // 计算解密密钥 (通过传入的密钥与固定密钥进行位运算)
            byte k = (byte) (key ^ 0x61);
            // 第一个字节与固定值0x4B进行异或运算
            data[0] = (byte) (data[0] ^ 0x4B);
            // The first byte is unmasked with the fixed 0x4B. An input under two characters fails
            // here and returns null.
            byte prev = data[0];

            // 对剩余的字节进行循环异或解密
            for (int i = 1; i < data.length; i++) {
                byte current = data[i];
                // Each byte is undone with the previous encoded byte (prev) and k, so the bytes
                // must be processed in order.
                byte decryptedByte = (byte) (current ^ prev ^ k);
                data[i] = decryptedByte;
                prev = current;
            }

            // 将解密后的字节数组转换为字符串并返回
            return new String(data, cipherChars);
        } catch (Exception e) {
            // 捕获异常，打印堆栈信息并返回null
            e.printStackTrace();
            // Errors are printed and null is returned, so a failed constant holds null after class
            // load.
            return null;
        }
    }
}
