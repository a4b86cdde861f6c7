/*
 * Hashes a string's UTF-8 bytes with MessageDigest and renders the digest as characters through
 * toHex. A null input returns null, and any exception during hashing makes md5 return its input.
 */
package app.util;

import kotlin.text.Charsets;

import java.security.MessageDigest;

public class Md5Util {
    public static final Md5Util instance = new Md5Util();
    private Md5Util() { }

    public final static char[] hexDigits = {
    };

    public char[] toHex(byte[] data) {
        int nbytes = data.length;
        char[] result = new char[2 * nbytes];

        int j = 0;
        for (int i = 0; i < nbytes; ++i) {
            // Each byte yields two characters, high nibble first, so the result is twice the
            // digest length. A byte 0xA7 indexes hexDigits at 10, then at 7.
            result[j++] = hexDigits[(data[i] & 0xf0) >>> 4];
            result[j++] = hexDigits[data[i] & 0xf];
        }
        return result;
    }

    public String md5(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(str.getBytes(Charsets.UTF_8));
            byte[] b = messageDigest.digest();
            char[] chars = toHex(b);
            return new String(chars);
        } catch (Exception ignored) {

        }
        // on failure the input is handed back unchanged
        return str;
    }

}
