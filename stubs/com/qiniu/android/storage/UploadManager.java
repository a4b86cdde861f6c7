// Stand-in for Qiniu's UploadManager (com.qiniu:qiniu-android-sdk; the served 7.5.2 lacks
// Configuration.Builder.retryInterval, which the app calls): sends the data as a Qiniu form upload
// (multipart fields "token", "key", the extra params and "file") by HTTP POST to the configured upload host,
// retrying network failures, and reports on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private final Configuration config;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) { this.config = config; }

    /**
     * Argument checks are left out here. Qiniu's own manager answers null or empty data, or a
     * missing token, with an error result and does not send, while this stub sends whatever it is
     * given.
     */
    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        UploadOptions o = options != null ? options : new UploadOptions(null, null, false, null, null);
        upload(RequestBody.create(MediaType.parse(o.mimeType), data), "file", key, token, handler, o);
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        UploadOptions o = options != null ? options : new UploadOptions(null, null, false, null, null);
        upload(RequestBody.create(MediaType.parse(o.mimeType), file), file.getName(), key, token, handler, o);
    }

    private void upload(RequestBody file, String fileName, String key, String token, UpCompletionHandler handler, UploadOptions o) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token);
        if (key != null) body.addFormDataPart("key", key);
        for (Map.Entry<String, String> param : o.params.entrySet()) body.addFormDataPart(param.getKey(), param.getValue());
        Request request = new Request.Builder().url(config.upHost).post(body.addFormDataPart("file", fileName, file).build()).build();
        new Thread(() -> {
            ResponseInfo info = null;
            JSONObject json = null;
            // Cancellation is checked here only before each attempt. Qiniu's own manager also
            // stops while the body is still being sent.
            for (int attempt = 0; info == null; attempt++) {
                if (o.cancellationSignal != null && o.cancellationSignal.isCancelled()) {
                    info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user");
                    break;
                }
                try (Response response = client.newCall(request).execute()) {
                    String text = response.body() == null ? "" : response.body().string();
                    json = parse(text);
                    info = new ResponseInfo(response.code(), response.isSuccessful() ? null
                            : json != null && json.has("error") ? json.optString("error") : response.message());
                } catch (IOException e) {
                    if (attempt >= config.retryMax) info = new ResponseInfo(ResponseInfo.NetworkError, e.toString());
                    else sleep(config.retryInterval);
                }
            }
            // Progress is reported once here, as 1.0 after a success. Qiniu's own manager reports
            // it repeatedly while the data is sent.
            if (info.isOK() && o.progressHandler != null) {
                mainHandler.post(() -> o.progressHandler.progress(key, 1.0));
            }
            ResponseInfo result = info;
            JSONObject response = json;
            mainHandler.post(() -> handler.complete(key, result, response));
        }).start();
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
