/*
 * Sends form-encoded POST requests and reports the response text through Callback2. post builds
 * the body from a parameter map, then either sends it on the current thread or, when called on the
 * main thread, wraps it in a RequestTask that runs in the background and reaches the same blocking
 * send through postBytes. The blocking send swaps the process-wide default SSL socket factory for
 * one request, restores the saved one in its finally block, and posts results to the main thread.
 * The two decode helpers produce the protocol names, separators and charset names the other
 * methods use.
 */
package cn.zenbedex.captchalib.task;

import android.os.Looper;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import cn.zenbedex.captchalib.runtime.codec.NetworkUtils;
import cn.zenbedex.captchalib.codec.ThreadHelper;
import cn.zenbedex.captchalib.config.CaptchaConfig2;

/**
 * HTTP helper for captcha requests.
 */
public class HttpUtil {

    private static final int HTTP_OK = 200;
    private static final String HTTPS_SCHEME = decodeHexXor("", 62);
    private static final HostnameVerifier hostnameVerifier = new TrustAllHostnameVerifier();
    /**
     * Holds the default factory captured just before each swap so sendBlocking can put it back;
     * overwritten on every installTrustAllSsl call.
     */
    private static SSLSocketFactory defaultSocketFactory = null;

    public static String decodeBase64Xor(String encoded) {
        try {
            byte[] data = Base64.decode(encoded, 0);

            String key = "";
            byte[] keyBytes = key.getBytes();

            // The key repeats cyclically: data byte i is XORed with key byte i mod key length, so
            // a 3-byte key reuses its byte 0 at position 3.
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
            }

            return new String(data, "");
        } catch (Exception e) {
            // Any failure, such as malformed Base64, yields null instead of an exception.
            return null;
        }
    }

    public static String decodeHexXor(String input, int key) {
        try {
            // Each output byte comes from two characters; an odd trailing character is dropped by
            // the integer division.
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] values = new byte[length];

            for (int i = 0; i < length; i++) {
                // A character's position in the digit table gives its 4-bit value, with the first
                // of the pair shifted into the high half.
                int high = ("".indexOf(chars[i * 2]) << 4)
                        | "".indexOf(chars[i * 2 + 1]);
                values[i] = (byte) high;
            }

            byte mask = (byte) (key ^ 0x47);
            int index = 1;

            values[0] = (byte) (values[0] ^ 0x65);
            // previous must hold the still-encoded byte, which is why current saves it before
            // values[index] is overwritten.
            byte previous = values[0];
            byte current;
            while (index < length) {
                current = values[index];
                // Each later byte is XORed with the preceding encoded byte and the key-derived
                // mask; e.g. encoded 0x10 then 0x20 with mask 0x05 gives 0x10^0x20^0x05 = 0x35.
                values[index] = (byte) (previous ^ values[index] ^ mask);
                previous = current;
                index++;
            }

            return new String(values, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When delivered by sendBlocking, both methods run on the main thread via ThreadHelper.
     */
    public interface Callback2 {
        void onSuccess(String body);

        void onFailure(int errorCode, String message);
    }

    /**
     * Returns the body read by sendBlocking, or an empty string on a non-200 status or an early
     * failure, in addition to notifying the callback.
     */
    public static String postBytes(URL url, byte[] body, Callback2 callback) {
        return sendBlocking(url, body, callback);
    }

    private static HttpURLConnection openConnection(URL url) throws IOException {
        // Only connections whose lower-cased protocol matches HTTPS_SCHEME get the shared hostname
        // verifier; Proxy.NO_PROXY makes both kinds connect directly, ignoring any system proxy.
        if (HTTPS_SCHEME.equals(url.getProtocol().toLowerCase())) {
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setHostnameVerifier(hostnameVerifier);
            return connection;
        }
        return (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
    }

    private static void installTrustAllSsl() throws KeyManagementException, NoSuchAlgorithmException {
        // Passing null key and trust managers makes the context use the platform defaults; the
        // current default factory is saved before the new one is installed.
        SSLContext context = SSLContext.getInstance(decodeBase64Xor(""));
        context.init(null, null, new SecureRandom());
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static void dispatchFailure(final Callback2 callback, final int errorCode, final String message) {
        if (callback != null) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorCode, message);
                }
            });
        }
    }

    private static void dispatchSuccess(final Callback2 callback, final String body) {
        if (callback != null) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(body);
                }
            });
        }
    }

    /**
     * Parameters with null values are skipped entirely, key included; each remaining value is
     * URL-encoded and appended as key, separator, value, pair separator.
     */
    public static void post(String urlString, Map<String, String> params, Callback2 callback) {
        try {
            URL url = new URL(urlString);
            StringBuilder postBuilder = new StringBuilder();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    continue;
                }

                String encoded = URLEncoder.encode(entry.getValue(), decodeBase64Xor(""));
                postBuilder.append(entry.getKey())
                        .append(decodeHexXor("", 97))
                        .append(encoded)
                        .append(decodeBase64Xor(""));
            }

            // Removes the pair separator left after the final pair, e.g. after b's value for {a:1,
            // b:2}; if every value was null the builder stays empty and nothing is removed.
            if (postBuilder.length() > 0) {
                postBuilder.deleteCharAt(postBuilder.length() - 1);
            }

            byte[] body = postBuilder.toString().getBytes(decodeHexXor("", 89));
            // Decides by comparing thread names: off the main thread the request runs inline and
            // this call blocks; on the main thread it is handed to a background task.
            if (!Thread.currentThread().getName().equals(Looper.getMainLooper().getThread().getName())) {
                sendBlocking(url, body, callback);
            } else {
                ThreadHelper.runInBackground(new RequestTask(url, body, callback));
            }
        } catch (MalformedURLException e) {
            if (callback != null) {
                callback.onFailure(-1, e.getMessage());
            }
        } catch (UnsupportedEncodingException e) {
            if (callback != null) {
                callback.onFailure(-1, e.getMessage());
            }
        }
    }

    private static void configure(HttpURLConnection connection) {
        connection.setConnectTimeout(CaptchaConfig2.getLoadTimeoutMs());
        // The read timeout is fixed at 10000 ms while the connect timeout comes from
        // configuration; setDoOutput(true) is needed before getOutputStream can send a body.
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
    }

    private static String sendBlocking(URL url, byte[] body, Callback2 callback) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        StringBuilder result = new StringBuilder();

        try {
            // The factory swap is process-wide, so it happens before openConnection and is undone
            // in finally whether or not the request succeeds.
            installTrustAllSsl();

            HttpURLConnection connection = openConnection(url);
            configure(connection);
            connection.setRequestMethod(decodeBase64Xor(""));

            outputStream = connection.getOutputStream();
            outputStream.write(body);
            outputStream.flush();

            int statusCode = connection.getResponseCode();
            // Any status other than 200, e.g. 404, becomes onFailure(404, ...) without reading the
            // body, and an empty string is returned.
            if (statusCode != HTTP_OK) {
                dispatchFailure(callback, statusCode, decodeBase64Xor(""));
                return result.toString();
            }

            inputStream = connection.getInputStream();
            reader = new InputStreamReader(inputStream, decodeHexXor("", 111));
            bufferedReader = new BufferedReader(reader);

            String line;
            // readLine strips line terminators, so a body "a\nb" is returned as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }

            dispatchSuccess(callback, result.toString());
        } catch (ConnectException e) {
            dispatchFailure(callback, -1, e.getMessage());
        } catch (SocketTimeoutException e) {
            dispatchFailure(callback, -1, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            dispatchFailure(callback, -1, e.getMessage());
        } catch (ProtocolException e) {
            dispatchFailure(callback, -1, e.getMessage());
        } catch (IOException e) {
            dispatchFailure(callback, -1, e.getMessage());
        } catch (Exception e) {
            dispatchFailure(callback, -1, e.getMessage());
        } finally {
            // Restores the factory saved in installTrustAllSsl before the streams are closed.
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
            NetworkUtils.closeQuietly(inputStream);
            NetworkUtils.closeQuietly(outputStream);
            NetworkUtils.closeQuietly(bufferedReader);
            NetworkUtils.closeQuietly(reader);
        }

        return result.toString();
    }

}
