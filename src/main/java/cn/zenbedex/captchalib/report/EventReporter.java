/*
 * Collects timestamped UI and captcha events for one app, device and session, and uploads them at
 * most once as a form POST. Callers create a reporter, push entries with addEntry, optionally set
 * a token, then call send. send builds the form from the three ids, two fixed values and the JSON
 * text from toString, and posts it to the configured report URL. Form keys, JSON keys and fixed
 * values come from the static helpers decodeText and decodeBase64Xor, which EventEntry also uses.
 */
package cn.zenbedex.captchalib.report;

import android.util.Base64;

import cn.zenbedex.captchalib.codec.Logger;
import cn.zenbedex.captchalib.config.CaptchaConfig2;
import cn.zenbedex.captchalib.task.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    private String appId;
    private String deviceId;
    private String sessionId;
    private String token;
    /**
     * Set by the first send that passes its checks, so later calls post nothing.
     */
    private volatile boolean uploaded;
    /**
     * Order matters here: send peeks at the most recent entry, while toString walks the entries in
     * the order they were added.
     */
    private Stack<EventEntry> entries;

    /**
     * Type codes passed to addEntry; inside this class only EVENT_CAPTCHA is tested, in
     * isTopEntryActive.
     */
    public static int EVENT_CAPTCHA = 8;
    public static int EVENT_TOUCH = 6;
    public static int EVENT_TAP = 4;
    public static int EVENT_SWIPE = 5;
    public static int EVENT_START = 3;
    public static int EVENT_SCROLL = 7;

    public static int STATE_CLOSED = 2;
    public static int STATE_ACTIVE = 1;

    private EventReporter(final String appId, final String deviceId, final String sessionId) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.sessionId = sessionId;

        entries = new Stack<>();
    }

    public static EventReporter create(final String appId, final String deviceId, final String sessionId) {
        return new EventReporter(appId, deviceId, sessionId);
    }

    /**
     * Chainable. A null state throws NullPointerException when it is unboxed for
     * EventEntry.create.
     */
    public EventReporter addEntry(final int type, final String value, final Boolean state) {
        entries.add(EventEntry.create(type, value, state));
        return this;
    }

    /**
     * Skipped while the latest entry is an active captcha event; a later call, after another entry
     * is pushed, can still send.
     */
    public void send() {
        if (!uploaded && !isTopEntryActive()) {
            // Marked before posting, so a failed request is not retried by another send.
            uploaded = true;

            Logger.log(decodeBase64Xor(""));

            Map<String, String> map = new HashMap<>();
            String part0BaseKey = decodeText("", 78);
            map.put(part0BaseKey, appId);
            String part2BaseKey = decodeText("", 40);
            map.put(part2BaseKey, this.deviceId);
            String part3BaseKey = decodeText("", 92);
            map.put(part3BaseKey, this.sessionId);
            String part4BaseKey = decodeText("", 73);
            String part4 = decodeText("", 78);
            map.put(part4BaseKey, part4);
            String part5BaseKey = decodeBase64Xor("");
            String part5 = decodeText("", 23);
            map.put(part5BaseKey, part5);
            String part6BaseKey = decodeBase64Xor("");
            // The whole event payload travels as one form value holding the JSON text.
            String part6Data = this.toString();
            map.put(part6BaseKey, part6Data);

            HttpUtil.post(CaptchaConfig2.getReportUrl(), map, null);
        }
    }

    private boolean isTopEntryActive() {
        EventEntry eventEntry = entries.isEmpty() ? null : entries.peek();
        // The top of the stack is the last entry added, and state 1 comes from a true flag in
        // EventEntry.
        return eventEntry != null && eventEntry.type == EVENT_CAPTCHA && eventEntry.state == EventEntry.ACTIVE_STATE;
    }

    // Decodes a two-characters-per-byte string whose bytes are chained with XOR.
    public static String decodeText(String text, int initValue) {
        // Input shorter than two characters makes the bytes[0] access throw, and the catch returns
        // null. An unknown charset name also ends here.
        try {
            int len = text.length();

            int newLen = len / 2;

            char[] chars = text.toCharArray();

            byte[] bytes = new byte[newLen];

            for (int i = 0; i < newLen; i++) {
                // Each pair of characters gives one byte: the first character's position in the
                // lookup string is the high nibble and the second's is the low nibble.
                int firstBits = "".indexOf(chars[i * 2]) << 4;
                int secondBits = "".indexOf(chars[i * 2 + 1]) << 0;
                byte b = (byte) (firstBits | secondBits);
                bytes[i] = b;
            }

            // The key is folded with 0x2f, so initValue 78 becomes 97 (0x61).
            initValue = initValue ^ 0x2f;

            byte firstByte = bytes[0];
            bytes[0] = (byte) (firstByte ^ 0x42);

            // Each later byte is XORed with the previous byte and the key. For byte 1 the previous
            // byte is the already decoded byte 0, and after that it is the previous raw byte. With
            // decoded byte 0 = 0x10, raw byte 1 = 0x20 and key 0x61, byte 1 becomes 0x51.
            int i = 1;
            byte lastValue = bytes[0];
            while (i < newLen) {
                byte v = (byte) (bytes[i] & 0xff);
                bytes[i] = (byte) (lastValue ^ v ^ initValue);
                i++;
                lastValue = v;
            }

            String xxx = "";

            String result = new String(bytes, xxx);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 and XORs the result with a repeating key.
    public static String decodeBase64Xor(String text) {
        try {
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, and the
            // catch turns that into null.
            byte[] result = Base64.decode(text, 0);
            String xxx = "";

            int resultLen = result.length;
            // getBytes uses the platform default charset, while the result string is built with
            // the named charset.
            byte[] keys = xxx.getBytes();
            int keyLen = keys.length;

            for (int i = 0; i < resultLen; i++) {
                // Key bytes repeat through i % keyLen, so a 3-byte key XORs input bytes 0, 3 and 6
                // with its first byte.
                result[i] = (byte) (result[i] ^ keys[i % keyLen]);
            }

            String str = new String(result, xxx);

            return str;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only toString reads the token, so it must be set before send for it to reach the payload.
     */
    public void setToken(final String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        try {
            String part1BaseKey = decodeBase64Xor("");
            jsonObject.put(part1BaseKey, token);

            // The token key is always written, but the events array is added only when at least
            // one entry exists.
            if (!entries.isEmpty()) {
                Iterator<EventEntry> it = entries.iterator();
                while (it.hasNext()) {
                    // Each entry is serialized and parsed back so that it nests as an object, not
                    // a string; Stack iteration runs from oldest to newest.
                    jsonArray.put(new JSONObject(it.next().toString()));
                }
                String part2BaseKey = decodeText("", 20);
                jsonObject.put(part2BaseKey, jsonArray);
            }
        } catch (JSONException e) {
            // A JSONException stops filling, but whatever was built so far is still returned.
            e.printStackTrace();
        }


        return jsonObject.toString();
    }

    /**
     * One recorded event; its public fields are set once, at construction.
     */
    public static class EventEntry {

        public int type;
        public String value;
        public int state;
        public long timestamp;
        public static int ACTIVE_STATE = 1;

        private EventEntry(final int type, final String value, final boolean state) {
            this.type = type;
            this.value = value;
            // Stored as 1 or 0, so a true flag matches ACTIVE_STATE.
            this.state = state ? 1 : 0;
            // Creation time in milliseconds since the epoch.
            this.timestamp = System.currentTimeMillis();
        }

        public static EventEntry create(final int type, final String value, final boolean state) {
            return new EventEntry(type, value, state);
        }


        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Writes four keys, for type, state, value and timestamp; a JSONException leaves
                // the object partly filled.
                String part0BaseKey = decodeBase64Xor("");
                jsonObject.put(part0BaseKey, type);
                String part1BaseKey = decodeText("", 60);
                jsonObject.put(part1BaseKey, state);
                String part2BaseKey = decodeText("", 56);
                jsonObject.put(part2BaseKey, value);
                String part3BaseKey = decodeText("", 57);
                jsonObject.put(part3BaseKey, timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

}
