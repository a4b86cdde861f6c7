package app.network.api.download;

/**
 * Receives download events, each identified by the download url.
 */
public interface DownloadListener {
    void onComplete(String url, String path);
    void onProgress(String url, long length, int progress);
    void onError(String url, String message);
}
