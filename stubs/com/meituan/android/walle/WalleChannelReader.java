// Stand-in for Walle's channel reader (com.meituan.android.walle:library, not served by Maven Central): reads
// the channel that a packaging step wrote as JSON {"channel": ...} into block 0x71777777 of the APK Signing
// Block of the installed APK.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context, String defaultValue) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            ByteBuffer block = signingBlock(apk);
            while (block.remaining() >= 12) {
                long length = block.getLong();
                int id = block.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) length - 4];
                    block.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", defaultValue);
                }
                block.position(block.position() + (int) length - 4);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /** The id-value pairs of the APK Signing Block, which sits just before the ZIP central directory. */
    private static ByteBuffer signingBlock(RandomAccessFile apk) throws java.io.IOException {
        long eocd = apk.length() - 22;
        while (eocd >= 0 && Integer.reverseBytes(readInt(apk, eocd)) != 0x06054b50) eocd--;
        long centralDir = Integer.toUnsignedLong(Integer.reverseBytes(readInt(apk, eocd + 16)));
        long size = read(apk, centralDir - 24, 8).getLong();
        return read(apk, centralDir - size, (int) size - 24);
    }

    private static int readInt(RandomAccessFile apk, long position) throws java.io.IOException {
        apk.seek(position);
        return apk.readInt();
    }

    private static ByteBuffer read(RandomAccessFile apk, long position, int length) throws java.io.IOException {
        byte[] bytes = new byte[length];
        apk.seek(position);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
