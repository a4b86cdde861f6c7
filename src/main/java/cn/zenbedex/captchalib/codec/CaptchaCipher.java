/*
 * Builds the parameter maps for captcha requests from a CaptchaResponse. buildRequestParams first
 * replaces the response token with one derived from the nonce. It then chains AES encryption and
 * hex digests to produce a signature and several encrypted fields. buildDeviceParams reads the
 * token as stored, so it sees the rewritten token only if buildRequestParams ran first. Every key,
 * charset, cipher name and separator comes from the two decoding helpers rather than from a
 * literal, and a connectivity check over all networks is also offered.
 */
package cn.zenbedex.captchalib.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.zenbedex.captchalib.protocol.CaptchaResponse;
import cn.zenbedex.captchalib.protocol.StringTable;
import cn.zenbedex.captchalib.runtime.codec.Base64Codec;

public class CaptchaCipher {

    /**
     * These cipher settings are resolved once at class initialisation, and each one is null if its
     * decode fails.
     */
    private static final String keyAlgorithm = decodeBase64Xor("");
    private static final String charset = decodeBase64Xor("");
    private static final String cipherTransformation = decodeBase64Xor("");
    private static final String aesKey = decodeBase64Xor("");
    private static final String aesIv = decodeBase64Xor("");
    private static final String keyMaterial = decodeBase64Xor("");

    /**
     * Returns "" for a null or empty captcha. Otherwise it removes every occurrence of a decoded
     * marker from the captcha and appends a separator, the current epoch milliseconds, a second
     * separator and the hex text of 7 secure random bytes.
     */
    public static String buildToken(String captcha) {
        String result = "";
        if (!TextUtils.isEmpty(captcha)) {
            Random random = new SecureRandom();
            byte[] randomBytes = new byte[7];
            random.nextBytes(randomBytes);
            String toHexUpper = toHexUpper(randomBytes);
            String k = decodeBase64Xor("");
            result = captcha.replace(k, "") + decodeXor("", 0) + System.currentTimeMillis() + decodeXor("", 19) + toHexUpper;
        }
        return result;
    }

    //将等级代码映射为请求中使用的类型值
    private static int mapCode(int code) {
        // Codes 2, 3 and 4 map to 4, 2 and 3, and 5 stays 5; any other value, including 1, 0 or a
        // negative, falls to 1.
        switch (code) {
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * Returns "" for null input or an unavailable algorithm. The digest is read as a positive
     * BigInteger, so leading zero bytes drop out of the hex text, and the loop prepends the
     * decoded padding string until the length reaches at least 32.
     */
    public static String digestHex(byte[] tmp) {
        String result;
        if (tmp == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(decodeXor("", 126));
            md.reset();
            md.update(tmp);
            byte[] bi2 = md.digest();
            result = new BigInteger(1, bi2).toString(16).toLowerCase();
            if (null == result) {
                return "";
            }
            while (result.length() < 32) {
                result = decodeBase64Xor("") + result;
            }
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        return result;
    }

    /**
     * Returns "" when the data or the key is null, and the iv is not checked. Key and IV text
     * become bytes in the decoded charset, and the data is encrypted in a single doFinal call. The
     * result is Base64-encoded through Base64Codec with a decoded substring removed, and all
     * checked exceptions propagate.
     */
    private static String encryptAes(byte[] fd, String key, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String newFd = "";
        if (fd != null && key != null) {
            SecretKeySpec sks = new SecretKeySpec(key.getBytes(charset), keyAlgorithm);
            IvParameterSpec ivps = new IvParameterSpec(iv.getBytes(charset));
            Cipher result = Cipher.getInstance(cipherTransformation);
            result.init(Cipher.ENCRYPT_MODE, sks, ivps);
            fd = result.doFinal(fd);
            newFd = new String(Base64Codec.encode(fd), charset).replace(decodeBase64Xor(""), "");
        }
        return newFd;
    }

    /**
     * Each byte is masked with 255 so a negative byte gives two hex digits instead of a
     * sign-extended int; for example, (byte)-1 gives FF and (byte)0x0A gives A. Null input gives
     * "".
     */
    private static String toHexUpper(byte[] array) {
        String result;
        if (array != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                result = Integer.toHexString(array[i] & 255);
                if (result.length() == 1) {
                    result = "" + result;
                }
                builder.append(result.toUpperCase());
            }
            result = builder.toString();
        } else {
            result = "";
        }
        return result;
    }

    /**
     * The response token is replaced before any other field is read, so every later getToken call
     * sees the new value. The rewritten token needs at least 18 characters after the decoded
     * separator, or the whole token must have that many if the separator is absent. Otherwise
     * substring throws outside any try block; for example, an empty nonce yields an empty token
     * and throws.
     */
    public static Map buildRequestParams(CaptchaResponse response) {
        String encryptAesKey = null;
        String MSIG = null;
        String nsrdcText = null;
        String MSIGText = null;
        String xib = null;
        String reh = null;
        String lsMsg = null;
        //在token上自己添加一个随机数
        response.setToken(buildToken(response.getNonce()));
        Map paramies = new HashMap(8);
        String noneStr = StringTable.KEY_TAIL;
        // The decoded constant plus StringTable.KEY_TAIL is encrypted with the fixed key and IV.
        // If that fails, encryptAesKey stays null and enters s as the text null.
        String aesKeyMaterial = keyMaterial + noneStr;
        byte[] aesKeyMaterialBytes = aesKeyMaterial.getBytes();

        try {
            encryptAesKey = encryptAes(aesKeyMaterialBytes, aesKey, aesIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Random rand = new SecureRandom();
        //产生7个随机字节
        byte[] ranByte1 = new byte[7];
        //产生8个随机字节
        byte[] ranByte2 = new byte[8];
        rand.nextBytes(ranByte1);
        rand.nextBytes(ranByte2);

        // s joins the encrypted key material, the new token, the nonce and the app key with
        // decoded separators.
        String s = encryptAesKey
                + decodeBase64Xor("")
                + response.getToken()
                + decodeBase64Xor("")
                + response.getNonce()
                + decodeXor("", 124)
                + response.getAppKey();

        // kd joins the session id, three decoded pieces and the mapped level.
        String kd = response.getSessionId()
                + decodeXor("", 66)
                + decodeXor("", 69)
                + decodeXor("", 85)
                + mapCode(response.getLevel());
        try {
            // MSIG stays null if encoding or digesting fails, and it then appears as null inside
            // MSIGtext.
            MSIG = digestHex((s + decodeBase64Xor("") + kd).getBytes(decodeXor("", 96)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // tomi is the token text after the first decoded separator. Characters 10 through 17 of
        // tomi become the tail of the intermediate AES key, and a fixed decoded IV is paired with
        // it.
        String tomi = response.getToken().substring(response.getToken().indexOf(decodeXor("", 70)) + 1);
        String midKey = decodeXor("", 28) + tomi.substring(10, 18);
        String midIv = decodeXor("", 85);
        //任一步失败时，其后的各步都不再执行
        try {
            String MSIGtext = MSIG + decodeBase64Xor("") + decodeXor("", 119) + decodeBase64Xor("") + decodeXor("", 19) + decodeXor("", 117) + decodeBase64Xor("");
            // MSIGText encrypts the signature wrapped in decoded separators, and nsrdcText
            // encrypts a decoded constant, both under midKey and midIv.
            MSIGText = encryptAes(MSIGtext.getBytes(), midKey, midIv);
            nsrdcText = encryptAes(decodeBase64Xor("").getBytes(), midKey, midIv);
            //将ranByte1字节数组转为hexUpper
            reh = toHexUpper(ranByte1);
            // lsMsg encrypts the hex text of the first random bytes, which also goes into the map
            // in clear form as reh.
            lsMsg = encryptAes(("" + reh).getBytes(), midKey, midIv);
            //产生mid3：lsMsg的摘要加上ranByte2的hexUpper
            String mid3 = digestHex(lsMsg.getBytes()) + toHexUpper(ranByte2);

            xib = mid3;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Values left null by a failed step are stored as null, which HashMap permits. Keys are
        // decoded on each call, and if two decode to the same text the later put replaces the
        // earlier one.
        paramies.put(decodeXor("", 12), s);
        String k = decodeBase64Xor("");
        paramies.put(k, kd);
        k = decodeBase64Xor("");
        paramies.put(k, MSIGText);
        k = decodeBase64Xor("");
        paramies.put(k, nsrdcText);
        k = decodeBase64Xor("");
        paramies.put(k, decodeXor("", 31));
        k = decodeBase64Xor("");
        paramies.put(k, lsMsg);
        paramies.put(decodeXor("", 5), xib);
        k = decodeBase64Xor("");
        paramies.put(k, reh);

        return paramies;
    }

    /**
     * Reads the token as currently stored on the response, and three of the five values are
     * decoded constants.
     */
    public static Map buildDeviceParams(CaptchaResponse response) {
        Map deviceParams = new HashMap(5);
        deviceParams.put(decodeXor("", 100), response.getToken());
        deviceParams.put(decodeXor("", 95), response.getAppKey());
        deviceParams.put(decodeXor("", 6), decodeXor("", 65));
        String k = decodeBase64Xor("");
        deviceParams.put(k, decodeXor("", 4));
        k = decodeBase64Xor("");
        deviceParams.put(k, response.getNonce());
        return deviceParams;
    }

    /**
     * Returns true as soon as any network reports connected. Above API level 21 it walks
     * getAllNetworks, otherwise the older getAllNetworkInfo list, and it returns false when the
     * service lookup yields null.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService("");
        if (connectivity != null) {
            if (android.os.Build.VERSION.SDK_INT > 21) {
                Network[] networks = connectivity.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                    if (null != networkInfo && networkInfo.isConnected()) {
                        return true;
                    }
                }
            } else {
                NetworkInfo[] infoList = connectivity.getAllNetworkInfo();
                for (NetworkInfo info : infoList) {
                    if (null != info && info.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Base64-decodes the input, then XORs each byte with a repeating key byte chosen by index
     * modulo key length and builds a string in the decoded charset. Any exception, including
     * malformed Base64, yields null.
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
     * Reads msg as character pairs, each looked up in an alphabet string to give the high and low
     * nibble of one byte; a character outside the alphabet gives -1. An empty or one-character msg
     * throws at intArr[0], so the result is null.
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
            int seed = 112;
            // The first byte is XORed with 101, and each later byte with the previous byte and mk.
            // For example, key 19 gives mk = 112 ^ 19 = 99.
            byte mk = (byte) (seed ^ key);
            byte pre;
            intArr[0] = (byte) ((byte) 101 ^ intArr[0]);
            pre = intArr[0];
            for (int i = 1; i < intArrLen; i++) {
                byte tmp = intArr[i];
                intArr[i] = (byte) (pre ^ intArr[i] ^ mk);
                // pre holds the byte as it was before decoding, so each step chains on the encoded
                // input rather than on recovered text.
                pre = tmp;
            }
            return new String(intArr, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
