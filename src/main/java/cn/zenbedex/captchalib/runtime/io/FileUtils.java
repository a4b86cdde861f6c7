/*
 * Manages crash files in a subfolder of the app's cache directory. ensureCacheDir creates the
 * folder. createFile builds a name from a prefix, the cleaned caller name, a separator, the
 * current time in milliseconds and a suffix. listCacheFiles finds files whose names begin with the
 * prefix plus a cleaned name. readFileToString reads a file back. The folder name, prefix, suffix
 * and removed text all come from the local decoders when the class loads.
 */
package cn.zenbedex.captchalib.runtime.io;

import android.content.Context;
import android.util.Base64;

import cn.zenbedex.captchalib.runtime.codec.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 文件操作工具类，读取，创建,获取所有满足条件的文件
 */

public class FileUtils {

    /**
     * 文件存储目录名称
     */
    private static final String CACHE_DIR_NAME = decodeBase64("");

    /**
     * 文件名称的前缀部分
     */
    private static final String FILE_PREFIX = decodeHexString("", 55);
    /**
     * 文件名称的后缀部分
     */
    private static final String FILE_SUFFIX = decodeHexString("", 25);


    /**
     * 创建一个文件
     *
     * @param context  上下文
     * @param fileName 文件名称
     * @return File
     * @throws IOException 操作异常
     */
    public static File createFile(Context context, String fileName) throws IOException {
        // createNewFile throws IOException when the parent folder is missing, so ensureCacheDir
        // must run first, as CrashReporter.writeCrashLog does.
        String cachePath = getCacheDirPath(context);
        long time = System.currentTimeMillis();
        fileName = fileName.replace(decodeBase64(""), "");
        // The millisecond timestamp keeps names apart for calls made in different milliseconds.
        // Two calls in the same millisecond with the same name resolve to the same path.
        String filePath = cachePath + File.separator + FILE_PREFIX + fileName + decodeBase64("") + time + FILE_SUFFIX;
        File file = new File(filePath);
        // If the file already exists it is returned unchanged. The boolean result of createNewFile
        // is ignored.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 返回缓存文件夹路径
     *
     * @param context 上下文
     * @return 缓存文件夹路径
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME;
    }

    /**
     * 读取文件内容到String中
     *
     * @param file 文件
     * @return 文件的内容
     */
    public static String readFileToString(File file) {
        StringBuilder result = new StringBuilder();
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            // The file is read in chunks of up to 1024 bytes. Any Throwable is swallowed, so a
            // missing or unreadable file returns whatever was read so far, possibly an empty
            // string.
            byte[] bytes = new byte[1024];
            int len = -1;
            while ((len = bis.read(bytes)) != -1) {
                result.append(new String(bytes, 0, len));
            }
        } catch (Throwable t) {
        } finally {
            // Each stream is closed separately through closeQuietly, which also covers the case
            // where the buffered stream was never created and is still null.
            NetworkUtils.closeQuietly(fis);
            NetworkUtils.closeQuietly(bis);
        }
        return result.toString();
    }

    /**
     * base64解码
     *
     * @param data 待解码的字符串
     * @return 解码的数据
     */

    public static String decodeBase64(String data) {
        try {
            // Works like NetworkUtils.decodeBase64, with repeating-key XOR over the decoded bytes.
            // Here the result charset is taken from the name passed to new String, and any failure
            // returns null.
            byte[] cipherText = Base64.decode(data, Base64.DEFAULT);
            byte[] key = "".getBytes();
            int i = 0;
            int cipherTextLength = cipherText.length;
            int keyLength = key.length;

            while (i < cipherTextLength) {
                cipherText[i] ^= key[i % keyLength];
                i++;
            }
            return new String(cipherText, "");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * hex解码
     *
     * @param str  待解码 的字符串
     * @param seed 种子数
     * @return 解码的数据
     */
    public static String decodeHexString(String str, int seed) {
        try {
            int resultLength = str.length() / 2;
            char ch[] = str.toCharArray();
            byte[] result = new byte[resultLength];
            String hex = "";
            for (int i = 0; i < resultLength; i++) {
                // Each pair of characters becomes one byte: the high nibble is the lookup index of
                // the first character shifted left by 4, ORed with the index of the second.
                result[i] = (byte) ((((hex.indexOf(ch[(i * 2)])) << 4) | (hex.indexOf(ch[(i * 2) + 1]))));
            }
            //首字节与固定值异或
            result[0] = (byte) (0 ^ result[0]);
            // 其余字节与前一个原始字节及种子异或
            byte seedKey = (byte) (0x5B ^ seed);
            // Same chaining as NetworkUtils.decodeHexString, but XOR with 0 leaves byte 0
            // unchanged and seedKey is 0x5B^seed. For example, seed 55 gives 0x6C and seed 25
            // gives 0x42.
            byte temp = result[0];

            for (int i = 1; i < resultLength; i++) {
                byte oldNum = result[i];
                result[i] = (byte) (temp ^ result[i] ^ seedKey);
                temp = oldNum;
            }
            return new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取所有匹配的缓存文件，起到一个过滤器的作用
     *
     * @param path     文件夹目录
     * @param filePath 过滤的文件名称
     * @return 所有的缓存文件
     */
    public static ArrayList<File> listCacheFiles(String path, String filePath) {
        ArrayList<File> allCacheFiles = new ArrayList<File>();
        File cacheDir = new File(path);
        // A missing folder, or a null result from listFiles, gives an empty list, so callers never
        // receive null.
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    boolean isMatch = f.getName().startsWith(FILE_PREFIX + filePath.replace(decodeHexString("", 76), ""));
                    // Directories are left out even when their names start with the prefix.
                    if (f.isFile() && isMatch) {
                        allCacheFiles.add(f);
                    }
                }
            }
        }
        return allCacheFiles;
    }

    /**
     * 创建缓存文件夹
     *
     * @param context 上下文
     */
    public static void ensureCacheDir(Context context) {
        // mkdirs also creates any missing parent folders. Its boolean result is ignored.
        String cachePath = getCacheDirPath(context);
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
