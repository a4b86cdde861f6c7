/*
 * Asks the system media scanner to index a file, holding one pending path and MIME type until the
 * connection opened in the constructor is ready. scanFile scans at once when connected and
 * otherwise stores the request. ScanClient's onMediaScannerConnected then issues it, and
 * onScanCompleted clears the MIME type so the request is not issued again.
 */
package app.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MediaScanner {
    /**
     * Stays null if the MediaScannerConnection constructor threw, and stays unconnected if
     * connect() threw; in either case scanFile only records the request.
     */
    public MediaScannerConnection connection;
    public String pendingMimeType = "";
    /**
     * A single slot: a second call before the connection is up overwrites the first request, so
     * only the last one gets scanned.
     */
    public String pendingPath = "";

    /**
     * 构造函数，用于初始化媒体扫描器。
     * 该构造函数负责创建MediaScannerConnection对象，并尝试与其连接。
     *
     * @param context 上下文，用于访问系统服务和资源。
     */
    public MediaScanner(Context context) {
        try {
            // 创建MediaScannerConnection实例，连接到媒体扫描服务。
            // ScanClient是自定义客户端类，用于处理扫描过程中的回调。
            this.connection = new MediaScannerConnection(context, new ScanClient());
            // 如果连接对象不为空，则尝试连接到媒体扫描服务。
            if (this.connection != null) {
                this.connection.connect();
            }
        } catch (Exception exception) {
            // 捕捉连接过程中可能出现的异常。
            exception.printStackTrace();
        }
    }


    public final void scanFile(String path, String mimeType) {
        // 检查参数不为null
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");

        // 检查是否有有效的文件连接并且已连接，如果满足条件则执行扫描操作
        if (this.connection != null) {
            MediaScannerConnection scannerConnection = this.connection;
            Intrinsics.checkNotNull(scannerConnection);
            if (scannerConnection.isConnected()) {
                scannerConnection = this.connection;
                Intrinsics.checkNotNull(scannerConnection);
                scannerConnection.scanFile(path, mimeType);
                return;
            }
        }

        // 如果无法立即扫描文件，则将路径和MIME类型保存为待处理项
        pendingPath = path;
        pendingMimeType = mimeType;
    }


    /**
     * Declared as an inner, non-static class so its callbacks can read and reset the enclosing
     * scanner's connection and pending fields.
     */
    public final class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        @Override
        public void onMediaScannerConnected() {
            if (TextUtils.isEmpty(pendingPath) || TextUtils.isEmpty(pendingMimeType)) {
                return;
            }
            MediaScannerConnection mediaScannerConnection = connection;
            Intrinsics.checkNotNull(mediaScannerConnection);
            mediaScannerConnection.scanFile(pendingPath, pendingMimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Intrinsics.checkNotNullParameter(path, "path");
            MediaScanner.this.pendingMimeType = "";
        }
    }
}
