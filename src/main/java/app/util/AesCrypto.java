/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as single-line Base64. buildAesKey turns a text key into key bytes: it pads the key
 * with '0' characters to 32 characters, then takes its UTF-8 bytes. encryptAes goes from text to
 * UTF-8 bytes, then through the cipher, then to Base64, and decryptAes runs the same steps in
 * reverse.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public final static Charset utf8Charset = StandardCharsets.UTF_8;

    public static final AesCrypto instance = new AesCrypto();
    private AesCrypto() { }

    /**
     * NO_WRAP keeps encoded output free of line breaks, and decoding expects the same single-line
     * form.
     */
    public byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns "" for null or empty input and null when any step fails, such as bad Base64, a wrong
     * key or bad padding. encryptAes differs here, since it returns "" on failure.
     */
    public String decryptAes(String data, String secretKey) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            byte[] sourceData = base64Decode(data);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, buildAesKey(secretKey));
            byte[] result = cipher.doFinal(sourceData);
            return new String(result, utf8Charset);
        } catch (Exception ex) {
            Logger.printThrowable(ex);
            return null;
        }
    }

    public String encryptAes(@NonNull String data, @NonNull String secretKey) {
        if (data.length() == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, buildAesKey(secretKey));
            byte[] result = cipher.doFinal(data.getBytes(utf8Charset));
            return base64Encode(result);
        } catch (Exception ex) {
            Logger.printThrowable(ex);
            return "";
        }
    }

    /**
     * The key "abc" becomes "abc" plus 29 zeros, which is 32 bytes and so an AES-256 key. A key of
     * 32 or more characters is kept as it is, and its UTF-8 byte length must then be 16, 24 or 32,
     * or cipher.init throws inside the callers' try blocks.
     */
    public SecretKeySpec buildAesKey(@NonNull String secretKey) {
        return new SecretKeySpec(padLeft(secretKey, 32, "0").getBytes(utf8Charset), "AES");
    }

    /**
     * Despite its name, this appends padChar after str until the length is reached. A string
     * already at that length or longer is returned unchanged.
     */
    public String padLeft(String str, int length, String padChar) {
        String s = str;
        int n = s.length();
        if (n < length) {
            StringBuilder sb = new StringBuilder();
            sb.append(s);
            int m = length - n;
            for (int i = 0; i < m; ++i) {
                sb.append(padChar);
            }
            return sb.toString();
        }
        return s;
    }
}
