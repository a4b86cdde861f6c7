/*
 * Gathers app and device attributes into a form map and POSTs it to a caller-given URL, returning
 * true only when the server answers HTTP 200. sendDeviceReport builds the map with
 * collectDeviceInfo and passes it to postForm, which URL-encodes the non-empty values into a
 * key/value body and hands the bytes to postBytes to send. Parameter names, the text between keys
 * and values, charset names and the request method are all produced at run time by the two
 * decoding helpers. The static constants are the only state shared across calls.
 */
package cn.zenbedex.captchalib.report2;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.StringBuilderPrinter;

import cn.zenbedex.captchalib.runtime.device.DeviceInfo;
import cn.zenbedex.captchalib.runtime.codec.Base64Codec;
import cn.zenbedex.captchalib.runtime.codec.HashUtil;
import cn.zenbedex.captchalib.runtime.codec.NetworkUtils;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/*
    上报设备信息
 */
public class DeviceReporter {

    /**
     * Decoded once, when the class loads, and used as the HTTP method for every report.
     */
    private static String sendDeviceMethod = decodeHexXor("", 15);
    private static int responseOk = 200;
    /**
     * Sent as its own field and passed to collectDeviceInfo on each report.
     */
    private static int version = 2;

    /**
     * Base64-decodes the input, then XORs byte i with key byte i mod key length so the key repeats
     * over the data, and builds a string in the named charset; any exception from decoding, the
     * loop or the charset lookup returns null.
     */
    public static String decodeBase64Xor(String encodedStr) {
        try {
            byte[] decodedBytes = Base64.decode(encodedStr, Base64.DEFAULT);
            int len = decodedBytes.length;

            byte[] xorKeyBytes = "".getBytes();
            int keyLen = xorKeyBytes.length;

            for (int i = 0; i < len; i++) {
                int index = i % keyLen;
                decodedBytes[i] = (byte)(decodedBytes[i] ^ xorKeyBytes[index]);
            }

            return new String(decodedBytes, "");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns each pair of characters into one byte by looking up the high and low nibble positions
     * in an alphabet string; an odd trailing character is ignored. It then undoes a chained XOR:
     * byte 0 is XORed with 70, and each later byte with the previous undecoded byte and with 0x24
     * ^ xorKey (for xorKey 15 that is 0x2B). Errors print a stack trace and return null.
     */
    public static String decodeHexXor(String hexStr, int xorKey) {
        try {
            int len = hexStr.length() / 2;

            char[] charArray = hexStr.toCharArray();

            byte[] decodedBytes = new byte[len];
            for (int i = 0; i < len; i++) {

                int charIdx = i * 2;
                int highNibble = "".indexOf(charArray[charIdx]);
                int lowNibble = "".indexOf(charArray[charIdx + 1]);
                decodedBytes[i] = (byte)((highNibble << 4) | lowNibble);
            }

            byte xorKey2 = (byte)(0x24 ^ xorKey);

            decodedBytes[0] = (byte) (70 ^ decodedBytes[0]);

            byte prevByte = decodedBytes[0];

            for (int i = 1; i < len; i++ ) {
                byte currByte = decodedBytes[i];
                decodedBytes[i] = (byte) (decodedBytes[i] ^ prevByte ^ xorKey2);
                // The raw byte, not the decoded one, carries forward, so each step chains on the
                // encoded input.
                prevByte = currByte;

            }

            return new String(decodedBytes, "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //发送设备信息
    public static boolean sendDeviceReport(String url, String extra) {
        // Failure to build the map is caught here and reported as false.
        try {
            HashMap<String, String> params = collectDeviceInfo(extra, version);
            return postForm(url, params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    //提交数据
    private static boolean postForm(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            // Null or empty values are skipped, so their key is left out of the body entirely.
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            // If encoding throws, the raw value is sent as is.
            try {
                value = URLEncoder.encode(value, decodeHexXor("",72));
            } catch (Throwable e) {
                // ignore
            }
            sb.append(entry.getKey()).append(decodeHexXor("",5)).append(value).append(decodeHexXor("",92));

        }
        // Removes the last character so the body does not end with the trailer appended after the
        // final pair.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        boolean success = false;
        // A malformed URL or unknown charset leaves success false.
        try {
            URL urlObj = new URL(url);
            success = postBytes(urlObj, sendDeviceMethod, sb.toString().getBytes(decodeBase64Xor("")));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Uses 10-second connect and read timeouts and returns true only for status 200; any other
     * status or any Throwable gives false, and the output stream is closed on each path.
     */
    private static boolean postBytes(URL url, String method, byte[] bytes) {
        OutputStream os = null;

        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(method);
            os = httpURLConnection.getOutputStream();
            os.write(bytes);
            os.flush();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == responseOk) {
                httpURLConnection.disconnect();

                NetworkUtils.closeQuietly(os);
                return true;
            }
        } catch (Throwable e) {
            NetworkUtils.closeQuietly(os);
            return false;
        }

        NetworkUtils.closeQuietly(os);
        return false;
    }

    //收集设备信息
    private static HashMap<String, String> collectDeviceInfo(String extra, int version) throws UnsupportedEncodingException {
        // Initial capacity of 15 leaves room for the entries added below.
        HashMap<String, String> params = new HashMap<>(15);

        params.put(decodeBase64Xor(""), DeviceInfo.getAppId());
        params.put(decodeBase64Xor(""), DeviceInfo.getAppSecret());
        params.put(decodeHexXor("",18), DeviceInfo.getPackageName());
        params.put(decodeHexXor("",63), DeviceInfo.getVersionName());
        params.put(decodeBase64Xor(""), decodeBase64Xor(""));
        String brand = Build.BRAND;
        params.put(decodeBase64Xor(""), brand);
        String model = Build.MODEL;
        params.put(decodeHexXor("",126), model);
        params.put(decodeBase64Xor(""), String.valueOf(Build.VERSION.SDK_INT));
        String abi = DeviceInfo.getAbiList();
        params.put(decodeHexXor("",2), abi);
        String fingerprintMid = HashUtil.hashHexMiddle(Build.FINGERPRINT);
        params.put(decodeBase64Xor(""), fingerprintMid);
        params.put(decodeBase64Xor(""), String.valueOf(DeviceInfo.checkAppStatus()));
        params.put(decodeBase64Xor(""), String.valueOf(version));
        // Wall-clock milliseconds at the moment of collection.
        long now = System.currentTimeMillis();
        params.put(decodeBase64Xor(""), String.valueOf(now));

        String networkType = NetworkUtils.getNetworkType2();
        params.put(decodeBase64Xor(""), networkType);

        // StringBuilderPrinter ends each println with a newline, giving three lines: the
        // fingerprint digest with the network type, then brand, model, OS release and ABI list,
        // then the caller's extra text.
        StringBuilder uaBuilder = new StringBuilder();
        StringBuilderPrinter itemPrinter = new StringBuilderPrinter(uaBuilder);
        itemPrinter.println(fingerprintMid + decodeHexXor("",38) + networkType);
        itemPrinter.println(brand + decodeHexXor("",7) + model + decodeBase64Xor("") +
                Build.VERSION.RELEASE + decodeHexXor("",123) + abi);
        itemPrinter.println(extra);

        // The three lines are Base64-encoded with Base64Codec and stored as a single parameter.
        String ua = new String(Base64Codec.encode(uaBuilder.toString().getBytes()), decodeBase64Xor(""));
        params.put(decodeHexXor("",22), ua);

        return params;
    }

}
