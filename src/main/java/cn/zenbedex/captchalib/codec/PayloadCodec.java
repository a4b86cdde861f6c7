/*
 * Compresses a string with Deflater, masks the output with a fixed XOR pattern and Base64-encodes
 * it without line wraps. When the compressed data is shorter than six bytes, it falls back to
 * plain Base64 of the original text. The two decoding helpers, which use their own constants,
 * supply the charset name.
 */
package cn.zenbedex.captchalib.codec;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.Deflater;

public class PayloadCodec {

    /**
     * Null or empty input returns "". The loop deflates until finished and writes each chunk, so
     * output longer than the buffer, which is twice the input length, still completes.
     */
    public static String compressEncode(String str) throws UnsupportedEncodingException {
        String charset = decodeBase64Xor("");
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        byte[] input = str.getBytes(charset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] compressData = new byte[input.length * 2];
        Deflater compresser = new Deflater();
        compresser.setInput(input);
        compresser.finish();
        while (!compresser.finished()) {
            int deflateSize = compresser.deflate(compressData);
            out.write(compressData, 0, deflateSize);
        }
        compresser.end();
        compressData = out.toByteArray();
        int length = compressData.length;
        if (length < 6) {
            // The fallback encodes the original text in the platform default charset and then
            // builds the string in the decoded charset.
            return new String(Base64.encode(str.getBytes(), Base64.NO_WRAP), charset);
        } else {
            // The first two bytes are XORed with 13 and 19, and the middle bytes with (i-2)*6+13
            // truncated to a byte. For example, index 2 gets 13, index 3 gets 19, and index 45
            // gets 271, which becomes 15. The last four bytes get fixed values.
            compressData[0] = (byte) (compressData[0] ^ 13);
            compressData[1] = (byte) (compressData[1] ^ 19);
            for (int i = 2; i < length - 4; i++) {
                compressData[i] = (byte) ((compressData[i] ^ ((i - 2) * 6 + 13)) & 0xff);
            }
            compressData[length - 1] = (byte) (compressData[length - 1] ^ 78);
            compressData[length - 2] = (byte) (compressData[length - 2] ^ 198);
            compressData[length - 3] = (byte) (compressData[length - 3] ^ 252);
            compressData[length - 4] = (byte) (compressData[length - 4] ^ 160);
            return Base64.encodeToString(compressData, Base64.NO_WRAP);
        }
    }

    /**
     * Works like CaptchaCipher.decodeBase64Xor but uses this class's own key and charset, and any
     * exception yields null.
     */
    public static String decodeBase64Xor(String str) {
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            int bytesLen = bytes.length;
            byte[] key = "".getBytes();
            int keyLen = key.length;
            for (int i = 0; i < bytesLen; i++) {
                bytes[i] = (byte) (bytes[i] ^ key[i % keyLen]);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pairs of characters become nibbles as in CaptchaCipher.decodeXor, but the first byte is
     * XORed with 86 and mk is 17 ^ key. For example, key 19 gives mk 2. Empty input throws and
     * returns null.
     */
    public static String decodeXor(String msg, int key) {
        String keyString = "";
        try {
            int intArrLen = msg.length() / 2;
            char[] chArr = msg.toCharArray();
            byte[] intArr = new byte[intArrLen];
            //将字符串转换为二进制数据
            for (int arrIndex = 0; arrIndex < intArrLen; arrIndex++) {
                int highIndex = arrIndex * 2;
                int low = keyString.indexOf(chArr[highIndex + 1]);
                int part = keyString.indexOf(chArr[highIndex]);
                intArr[arrIndex] = (byte) ((part << 4) | low);
            }

            //xor解密
            int seed = 17;
            byte mk = (byte) (seed ^ key);
            byte pre;
            intArr[0] = (byte) ((byte) 86 ^ intArr[0]);
            pre = intArr[0];
            for (int i = 1; i < intArrLen; i++) {
                byte tmp = intArr[i];
                intArr[i] = (byte) (pre ^ intArr[i] ^ mk);
                pre = tmp;
            }
            return new String(intArr, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
