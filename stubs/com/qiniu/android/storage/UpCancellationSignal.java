// Stand-in for Qiniu's UpCancellationSignal (com.qiniu:qiniu-android-sdk, see UploadManager).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
