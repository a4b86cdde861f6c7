package cn.zenbedex.captchalib.runtime;

import android.content.Context;
import android.util.Base64;

import java.io.File;

import cn.zenbedex.captchalib.report2.DeviceReporter;
import cn.zenbedex.captchalib.runtime.io.FileUtils;

public class CacheCleaner {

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

    public static String decodeHexXor(String param, int key0) {
        try {
            int length = param.length() / 2;
            char[] hexChars = param.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                result[i] = (byte) (("".indexOf(hexChars[pos]) << 4) | "".indexOf(hexChars[pos + 1]));
            }
            byte key = (byte) (key0 ^ 106);
            result[0] ^= 75;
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

    private static String buildKey(boolean enabled) {
        String part1 = decodeBase64Xor("");
        return (enabled ? decodeBase64Xor("") : decodeBase64Xor("")) + part1;
    }

    public static void cleanFiles(Context ctx, String appId, boolean enabled) {
        for (File file : FileUtils.listCacheFiles(FileUtils.getCacheDirPath(ctx), appId)) {
            new Thread(new FileDeleteTask(file, buildKey(enabled))).start();
        }
    }

    public static class FileDeleteTask implements Runnable {
        public File file;
        public String key;

        public FileDeleteTask(File file, String key) {
            this.file = file;
            this.key = key;
        }

        @Override
        public void run() {
            String content = FileUtils.readFileToString(this.file);
            if (DeviceReporter.sendDeviceReport(this.key, content)) {
                this.file.delete();
            }
        }
    }
}
