/*
 * WorkManager worker whose work is a Single. On subscription it logs the input "url" value and the
 * current thread id. It then reports one progress Data through the worker's progress updater and
 * succeeds with an output Data that holds a "path" string. Both Data values hold fixed strings
 * built inside the subscriber.
 */
package cc.zenrirex.core.download;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import app.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

@SuppressLint("RestrictedApi")
public final class DownloadWorker extends RxWorker {
    public final Context appContext;
    public final WorkerParameters workerParams;

    public DownloadWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters workerParams
    ) {
        super(appContext, workerParams);
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    @NonNull
    @Override
    public Single<Result> createWork() {
        // Nothing runs until WorkManager subscribes to the returned Single; the emitter then
        // signals exactly one success and never an error.
        Single<Result> work = Single.create(new SingleOnSubscribe<Result>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Result> emitter) {
                Logger.debugTag("xx", 
                    "    subscribe  " + workerParams.getInputData().getString("url") +
                            "  currentThread " + Thread.currentThread().getId()
                );
                Data data2 = new Data.Builder().putString("path", "progressprogressprogressprogress").build();
                // Progress is reported under this worker's id, so observers of this work request
                // see the "path" progress value before the final result.
                workerParams.getProgressUpdater().updateProgress(appContext, getId(), data2);
                Data data3 = new Data.Builder().putString("path", "这里我要返回的结果").build();
                emitter.onSuccess(Result.success(data3));
            }
        });
        return work;
    }
}
