package cn.zenbedex.captchalib.runtime.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    // Prepends a prefix until the hex string is 32 characters long
    private static String padHash(String param) {
        if (param.length() == 32) {
            return param;
        }
        return padHash(decodeBase64Xor("") + param);
    }

    public static String hashHex(String input) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(hexDecodeXor("", 69));
            digest.reset();
            digest.update(input.getBytes(decodeBase64Xor("")));
            byte[] hash = digest.digest();
            result = new BigInteger(1, hash).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return padHash(result);
    }

    public static String hexDecodeXor(String param, int key0) {
        try {
            int length = param.length() / 2;
            char[] hexChars = param.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                result[i] = (byte) (("".indexOf(hexChars[pos]) << 4) | "".indexOf(hexChars[pos + 1]));
            }
            byte key = (byte) (key0 ^ 15);
            result[0] ^= 83;
            byte last = result[0];
            for (int i = 1; i < length; i++) {
                byte prev = result[i];
                result[i] = (byte) (last ^ result[i] ^ key);
                last = prev;
            }
            return new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String hashHexMiddle(String input) {
        return hashHex(input).substring(8, 24);
    }

    public static String decodeBase64Xor(String param) {
        try {
            byte[] decode = Base64.decode(param, Base64.DEFAULT);
            byte[] bytes = "".getBytes();
            for (int i = 0, keyLength = bytes.length, length = decode.length;
                 i < length; i++) {
                decode[i] ^= bytes[i % keyLength];
            }
            return new String(decode, "");
        } catch (Exception e) {
            return null;
        }
    }
}
