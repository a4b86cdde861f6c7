/*
 * Maps integer result codes to message strings through a switch, where several codes share one
 * message and any unlisted code falls to MSG_DEFAULT. All messages are decoded once, in the static
 * initializers, when the class loads. The class carries its own copies of the two decoders with
 * different fixed constants (0x32 and 0x43 in the hex variant). Because of this, strings encoded
 * for another class's decoder do not decode correctly here.
 */
package cn.zenbedex.captchalib.protocol;

import android.util.Base64;

public class ErrorCodes {
    public static final int ERROR_503 = 503;
    public static final int ERROR_1001 = 1001;

    public static final int ERROR_2001 = 2001;
    public static final int ERROR_2100 = 2100;
    public static final int ERROR_2101 = 2101;
    public static final int ERROR_2102 = 2102;
    public static final int ERROR_2111 = 2111;
    public static final int ERROR_2112 = 2112;
    public static final int ERROR_2113 = 2113;
    public static final int ERROR_2114 = 2114;
    public static final int ERROR_2115 = 2115;
    public static final int ERROR_2116 = 2116;
    public static final int ERROR_2202 = 2202;
    public static final int ERROR_2600 = 2600;
    public static final int ERROR_2601 = 2601;
    public static final int ERROR_2602 = 2602;
    public static final int ERROR_2603 = 2603;
    public static final int ERROR_2604 = 2604;
    public static final int ERROR_2605 = 2605;
    public static final int ERROR_2702 = 2702;
    public static final int ERROR_9000 = 9000;
    public static final int ERROR_9001 = 9001;
    public static final int ERROR_9002 = 9002;
    public static final int ERROR_9003 = 9003;
    public static final int ERROR_9004 = 9004;

    public static final int ERROR_3001 = 3001;
    public static final int ERROR_3002 = 3002;
    public static final int ERROR_3003 = 3003;

    public static final int ERROR_4000 = 4000;

    /**
     * Static fields initialize in textual order, each decode runs once, and a failed decode leaves
     * its field null. MSG_2113 and MSG_2114 below copy MSG_DEFAULT and MSG_1001, so they must stay
     * after those two declarations.
     */
    private static final String MSG_9000 = decodeBase64Xor("");
    private static final String MSG_9001 = decodeBase64Xor("");
    private static final String MSG_9002 = decodeBase64Xor("");
    private static final String MSG_9003 = decodeBase64Xor("");
    private static final String MSG_DEFAULT = decodeHexCipher("", 92);
    private static final String MSG_2100 = decodeHexCipher("", 50);
    private static final String MSG_2111 = decodeBase64Xor("");
    private static final String MSG_2112 = decodeBase64Xor("");
    /**
     * A char seed widens to int: 't' is 116 (0x74), so the key becomes 0x74 ^ 0x32 = 0x46.
     */
    private static final String MSG_2600 = decodeHexCipher("", 't');
    private static final String MSG_2702 = decodeBase64Xor("");
    private static final String MSG_1001 = decodeHexCipher("", '\u007f');

    private static final String MSG_3001 = decodeBase64Xor("");
    /**
     * 'S' is 0x53, so the key becomes 0x53 ^ 0x32 = 0x61.
     */
    private static final String MSG_3002 = decodeHexCipher("", 'S');
    private static final String MSG_3003 = decodeBase64Xor("");

    private static final String MSG_4000 = decodeBase64Xor("");

    private static final String MSG_2113 = MSG_DEFAULT;
    private static final String MSG_2114 = MSG_1001;

    /**
     * Base64 + XOR 字符串解密
     * 通过 Base64 解码并与密钥进行异或运算，恢复原始字符串。
     *
     * @param encoded 编码后的字符串
     * @return 解码后的原始字符串，若发生异常则返回 null
     */
    public static String decodeBase64Xor(String encoded) {
        try {
            // 对字符串进行 Base64 解码
            byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
            byte[] key = "".getBytes();
            int keyLen = key.length;

            // 对字节数组中的每个字节与密钥进行异或运算，恢复原始数据
            for (int i = 0, n = decoded.length; i < n; i++) {
                byte value = decoded[i];
                // Byte i uses key[i % keyLen], so the key wraps around the data.
                decoded[i] = (byte) (value ^ key[i % keyLen]);
            }

            return new String(decoded, "");
        } catch (Exception e) {
            // 捕获异常并返回 null
        }
        return null;
    }


    /**
     * 十六进制 + 动态密钥解密算法
     * 该方法通过十六进制解码及多重异或操作解密, 返回解密后的字符串。
     *
     * @param encodedHex 编码后的十六进制字符串
     * @param seed       解密时使用的种子值
     * @return 解密后的字符串，若发生异常则返回 null
     */
    public static String decodeHexCipher(String encodedHex, int seed) {
        String ignoredChars = "";

        try {
            // 1. 将十六进制字符串转换为字节数组
            int byteLength = encodedHex.length() / 2;
            char[] chars = encodedHex.toCharArray();
            byte[] decoded = new byte[byteLength];

            for (int i = 0; i < byteLength; i++) {
                // Each character's index in the alphabet string is its nibble value, with the
                // first character of a pair forming the high four bits.
                int upper = ignoredChars.indexOf(chars[i * 2]) << 4;
                int lower = ignoredChars.indexOf(chars[i * 2 + 1]);
                decoded[i] = (byte) (upper | lower);
            }

            // 2. 使用种子值进行异或解密
            int key = seed ^ 0x32;
            // The first byte uses the fixed 0x43 instead of the seed-derived key. An input shorter
            // than two characters makes this index throw, and the method returns null.
            decoded[0] = (byte) (decoded[0] ^ 0x43);
            byte prev = decoded[0];

            // 3. 对字节进行解密
            for (int i = 1; i < byteLength; i++) {
                byte current = decoded[i];
                // Each byte is undone with the previous encoded byte and the key. prev holds the
                // undecoded value, so decoding must proceed in order.
                decoded[i] = (byte) (current ^ prev ^ key);
                prev = current;
            }

            // 4. 将解密后的字节数组转换为字符串
            return new String(decoded, ignoredChars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A code with no case label returns MSG_DEFAULT, never null. A message is null only if its own
     * decode failed at class load.
     */
    public static String getErrorMessage(int errorCode) {
        // 根据错误代码返回不同的错误信息
        switch (errorCode) {
            case ERROR_1001:
                return MSG_1001;

            // Four distinct codes, 2001 and 2100 through 2102, share MSG_2100.
            case ERROR_2001:
            case ERROR_2100:
            case ERROR_2101:
            case ERROR_2102:
                return MSG_2100;

            case ERROR_2113:
                return MSG_2113; // 与默认错误信息相同

            case ERROR_2114:
                return MSG_2114; // 与 1001 的错误信息相同

            case ERROR_2111:
            case ERROR_2115:
            case ERROR_2116:
                return MSG_2111;

            case ERROR_2112:
                return MSG_2112;

            case ERROR_2600:
                return MSG_2600;

            // Codes 2601 through 2605 fall through to the same text as 2702.
            case ERROR_2601:
            case ERROR_2602:
            case ERROR_2603:
            case ERROR_2604:
            case ERROR_2605:
                return MSG_2702;

            case ERROR_2702:
                return MSG_2702;

            case ERROR_3001:
                return MSG_3001;
            case ERROR_3003:
                return MSG_3003;
            case ERROR_3002:
                return MSG_3002;

            case ERROR_4000:
                return MSG_4000;

            case ERROR_9000:
                return MSG_9000;
            case ERROR_9001:
                return MSG_9001;

            // 9004 reuses the 9002 text. 9003 sits between them numerically but keeps its own
            // message.
            case ERROR_9002:
            case ERROR_9004:
                return MSG_9002;

            case ERROR_9003:
                return MSG_9003;

            // ERROR_503 and ERROR_2202 are declared without case labels, so they also reach this
            // branch.
            default:
                // 如果错误代码不匹配任何已知代码, 返回默认错误信息
                return MSG_DEFAULT;
        }
    }
}
