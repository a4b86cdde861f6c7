/*
 * Forwards each JavaScript console message from the WebView to Logger, framed by two decoded fixed
 * strings and followed by the message's source line number. It then leaves the default
 * WebChromeClient handling in place. The two static decoders recover stored text: one
 * Base64-decodes and applies a repeating XOR key, the other reads hex digit pairs and undoes a
 * chained XOR.
 */
package cn.zenbedex.captchalib.sensor;

import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import cn.zenbedex.captchalib.codec.Logger;

public class ConsoleChromeClient extends WebChromeClient {
    /**
     * Base64-decodes, then XORs byte i with key byte i modulo the key length, then builds a string
     * in the named charset. Any exception, including an unknown charset, returns null.
     */
    public static String decodeBase64(String s) {
        try {
            byte[] data = Base64.decode(s, Base64.DEFAULT);
            int k = data.length;
            byte[] key = "".getBytes();
            int keyLen = key.length;

            for(int i = 0; i < k; i++) {
                data[i] = (byte) (data[i] ^ key[i % keyLen]);
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }

    public static String decodeHexXor(String s, int mask) {
        try {
            int len = s.length() / 2;
            char[] data = s.toCharArray();

            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("".indexOf(data[i * 2]) << 4) |
                        "".indexOf(data[i * 2 + 1]));
            }

            // The working mask is the caller's mask XOR 0x05, so 0x75 gives 0x70. The first byte
            // alone is XORed with the fixed 0x06 instead.
            byte cmask = (byte) (mask ^ 0x05);
            bytes[0] = (byte) (bytes[0] ^ 0x06);
            byte c = bytes[0];

            // each byte is chained with the previous encoded byte
            for (int i = 1; i < len; i++) {
                byte w = bytes[i];
                bytes[i] = (byte) (c ^ bytes[i] ^ cmask);
                // Saving w before the overwrite keeps c as the still-encoded byte, which is why
                // decoding has to run left to right.
                c = w;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // If either decode returns null, string concatenation inserts the text "null" rather than
        // throwing.
        Logger.log(decodeBase64("") + consoleMessage.message() + decodeHexXor("", 0x75) + consoleMessage.lineNumber());
        return super.onConsoleMessage(consoleMessage);
    }
}
