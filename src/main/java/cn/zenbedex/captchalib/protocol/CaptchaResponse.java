/*
 * Holds a set of identifiers (token, nonce, app key, session id), progress flags, counters and a
 * JSON payload, and serializes them into one delimited string in buildPayload. The separator text
 * between fields is produced on every call by the two static decoders here, plus
 * StringTable.KEY_TAIL. The first decoder Base64-decodes and then XORs against a repeating key.
 * The second parses hex pairs and then undoes a chained XOR. reset clears the per-round state but
 * keeps the identifiers, attempts, verified, passed and level, so one instance can serve several
 * rounds.
 */
package cn.zenbedex.captchalib.protocol;

import android.util.Base64;

import org.json.JSONObject;

public class CaptchaResponse {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    private int status;
    private String token;
    private String nonce;
    private String sessionId;
    private String appKey;
    private boolean verified;
    private boolean passed;
    private boolean ready;
    private boolean finished;
    private boolean closed;
    private int retryCount;
    /**
     * attempts is not cleared by reset, unlike retryCount, so it carries across rounds unless
     * setAttempts is called.
     */
    private int attempts = 0;
    /**
     * level starts at STATE_ACTIVE (1) and is written into buildPayload as a plain number; reset
     * does not restore it.
     */
    private int level = STATE_ACTIVE;
    private JSONObject payload;

    /**
     * Base64 + XOR 解码
     * 通过 Base64 解码编码的字符串，并与密钥进行异或运算，恢复原始字符串。
     *
     * @param encoded 编码后的字符串
     * @return 解码后的原始字符串，若发生异常则返回 null
     */
    public static String decodeBase64Xor(String encoded) {
        // Any exception, whether from bad Base64, the charset lookup or the XOR loop, is swallowed
        // and the method returns null instead of throwing.
        try {
            // 对字符串进行 Base64 解码
            byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
            // 获取用于异或运算的密钥字节数组
            byte[] key = "".getBytes();
            int keyLen = key.length;

            // 对字节数组中的每个字节与密钥进行异或运算，恢复原始数据
            for (int i = 0, n = decoded.length; i < n; i++) {
                byte value = decoded[i];
                // The key repeats: byte i uses key[i % keyLen], so with a 3-byte key, bytes 0, 3
                // and 6 all use key[0].
                decoded[i] = (byte) (value ^ key[i % keyLen]);
            }

            // 将解码后的字节数组转换为原始字符串
            return new String(decoded, "");
        } catch (Exception e) {
            // 捕获异常并返回 null
        }
        return null;
    }

    /**
     * 十六进制 + 密钥解密算法
     * 该方法使用十六进制编码的字符串、密钥和一些自定义的逻辑（如异或）进行解密，返回解密后的字符串。
     *
     * @param encodedHex 编码后的字符串，十六进制格式的字符串
     * @param seed       解密时使用的种子密钥
     * @return 解密后的字符串，若发生异常则返回 null
     */
    public static String decodeHexCipher(String encodedHex, int seed) {
        String ignoredChars = "";
        try {
            // Integer division drops a trailing odd character: 5 input characters give 2 bytes.
            int byteLength = encodedHex.length() / 2;
            char[] chars = encodedHex.toCharArray();

            // 1. 将十六进制字符串转换为字节数组
            byte[] decoded = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                // A character's position in the alphabet string is its nibble value. The first
                // character of each pair is the high nibble, so positions 3 and 10 give 0x3A.
                int upper = ignoredChars.indexOf(chars[i * 2]) << 4;
                int lower = ignoredChars.indexOf(chars[i * 2 + 1]);
                decoded[i] = (byte) (upper | lower);
            }

            // 2. 使用种子密钥进行异或解密
            int key = seed ^ 0x7b;
            // Only the first byte uses the fixed 0x36 instead of the seed key. With fewer than two
            // input characters there is no byte 0, so this line throws and the method returns
            // null.
            decoded[0] = (byte) (decoded[0] ^ 0x36);
            byte prev = decoded[0];

            // 3. 对字节进行解密
            for (int i = 1; i < byteLength; i++) {
                byte current = decoded[i];
                // Each byte is XORed with the previous still-encoded byte and the key. prev takes
                // the value before decoding, so the loop must run in order from left to right.
                decoded[i] = (byte) (current ^ prev ^ key);
                prev = current;
            }

            // 4. 将解密后的字节数组转换为字符串
            return new String(decoded, ignoredChars);
        } catch (Exception e) {
            // This decoder prints the stack trace, while decodeBase64Xor fails silently; both
            // return null.
            e.printStackTrace();
            return null;
        }
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getStatus() {
        return this.status;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * 构建提交参数字符串
     * 根据当前对象的 token、appKey、payload 等信息构建参数字符串
     *
     * @return 构建后的提交参数字符串，若 payload 为 null，则返回空字符串
     */
    public String buildPayload() {
        // 如果 payload 为空，直接返回空字符串
        if (this.payload == null) {
            // Without a payload nothing is serialized, even when the token and other fields are
            // set.
            return "";
        }

        // The fields are joined in a fixed order: token, nonce, appKey, sessionId, payload JSON,
        // KEY_TAIL, attempts, verified, level, passed. Booleans become 1 or 0, so verified=true
        // and passed=false contribute "1" and "0".
        return this.token +
                decodeBase64Xor("") +
                this.nonce +
                decodeBase64Xor("") +
                this.appKey +
                decodeBase64Xor("") +
                this.sessionId +
                decodeHexCipher("", 94) +
                this.payload.toString() +
                decodeHexCipher("", 101) +
                StringTable.KEY_TAIL +
                decodeBase64Xor("") +
                this.attempts +
                decodeBase64Xor("") +
                (this.verified ? 1 : 0) +
                decodeBase64Xor("") +
                this.level +
                decodeHexCipher("", 83) +
                (this.passed ? 1 : 0);
    }

    public String getNonce() {
        return this.nonce;
    }

    public boolean isPassed() {
        return this.passed;
    }

    /**
     * After reset the payload is null, so buildPayload returns an empty string until setPayload is
     * called again.
     */
    public void reset() {
        this.ready = false;
        this.closed = false;
        this.finished = false;
        this.payload = null;
        this.status = 0;
        this.retryCount = 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getToken() {
        return this.token;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public int getLevel() {
        return this.level;
    }
}
