// Stand-in for Qiniu's UpProgressHandler (com.qiniu:qiniu-android-sdk, see UploadManager).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
