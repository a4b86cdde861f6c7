/*
 * Joins several videos into one mp4 in the app's temporary video folder with Tencent's
 * TXVideoJoiner, running the join inside an RxJava Single subscribed on the io scheduler and
 * observed on the main thread. The joiner's callbacks and the Single's result reach the UI through
 * three LiveData fields that attachActivity observes: progress drives a progress dialog, an error
 * closes it, and a result URI closes it and opens VideoEditActivity. The dialog is dismissed when
 * the activity is destroyed and when the view model is cleared, and clearing also cancels the
 * current joiner.
 */
package video.join;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.MutableLiveData;

import app.util.FileManager;
import app.util.Logger;
import app.ui.base.ApiRequestBase;
import app.core.ui.feature.video.dialog.ProgressDialog;

import cc.zenrirex.redplay.ui.video.VideoEditActivity;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoJoiner;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class VideoJoinViewModel extends ApiRequestBase {

    /**
     * Holds the joiner of the most recent join so onCleared can cancel it.
     */
    public TXVideoJoiner joiner;


    public ProgressDialog dialog;
    /**
     * Progress is applied through the builder, not the dialog, so both are set and cleared
     * together.
     */
    public ProgressDialog.Builder dialogBuilder;

    public final MutableLiveData<Uri> videoUri = new MutableLiveData<>();
    public final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    public final MutableLiveData<Float> progressLiveData = new MutableLiveData<>();

    @Override
    public void attachActivity(FragmentActivity context) {
        super.attachActivity(context);

        // Dismissing on ON_DESTROY keeps the dialog from staying tied to a destroyed activity.
        context.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismissDialog();
            }
        });
        progressLiveData.observe(context, progress -> showProgressDialog(VideoJoinViewModel.this, context, progress));
        errorLiveData.observe(context, error ->  onJoinError(VideoJoinViewModel.this, error)
        );
        // The value is reset to null before navigating, so observing again later does not reopen
        // the editor for the same result; the null that this reset delivers is skipped by the
        // check.
        videoUri.observe(context, uri -> {
            if (uri != null) {
                videoUri.setValue(null);
                onJoinDone(VideoJoinViewModel.this, context, uri);
            }
        });
    }


    @Override
    public void onCleared() {
        dismissDialog();
        TXVideoJoiner txVideoJoiner = joiner;
        if (txVideoJoiner != null) {
            txVideoJoiner.cancel();
        }
        joiner = null;
        super.onCleared();
    }


    public final void dismissDialog() {
        // Both references are cleared even when nothing was showing, so the next progress value
        // builds a new dialog.
        boolean showing = dialog != null && dialog.isShowing();
        if (showing) {
            Dialog current = dialog;
            if (current != null) {
                current.dismiss();
            }
        }
        dialog = null;
        dialogBuilder = null;

    }

    public final MutableLiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    public final MutableLiveData<Float> getProgressLiveData() {
        return progressLiveData;
    }

    public final MutableLiveData<Uri> getVideoUriLiveData() {
        return videoUri;
    }

    public final void joinVideos(List<Uri> uris) {
        {
            // runJoin runs on an io thread, while onSuccess, onError and onSubscribe run on the
            // main thread.
            Single.<Uri>create(emitter -> runJoin(VideoJoinViewModel.this, uris, emitter)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Uri>() {

                @Override
                public void onSuccess(Uri uri) {
                    getVideoUriLiveData().postValue(uri);
                }

                @Override
                public void onError(Throwable e) {
                    getErrorLiveData().postValue(e);
                    Logger.printThrowable(e);
                    // The error is also posted to errorLiveData, whose observer closes the
                    // progress dialog.
                    showMessage("合成失败");
                }


                @Override
                public void onSubscribe(Disposable d) {
                    // Registering the subscription with the base class lets it be disposed; the
                    // joiner listener checks isDisposed before emitting.
                    addDisposable(d);
                }
            });
        }
    }

    /**
     * Only closes the progress dialog; the user message comes from the observer's onError.
     */
    public static final void onJoinError(VideoJoinViewModel viewModel, Throwable error) {
        viewModel.dismissDialog();
        Dialog dialog = viewModel.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public static final void onJoinDone(VideoJoinViewModel viewModel, FragmentActivity context, Uri uri) {
        viewModel.dismissDialog();

        VideoEditActivity.Launcher launcher = VideoEditActivity.Launcher;
        launcher.start(context, uri, true);
    }

    /**
     * The first progress value creates, stores and shows the dialog; later values re-show it if it
     * was hidden; every value is then applied through the builder.
     */
    public static final void showProgressDialog(VideoJoinViewModel viewModel, FragmentActivity context, Float progress) {
        ProgressDialog dialog = viewModel.dialog;
        ProgressDialog builder = null;
        if (dialog == null) {
            viewModel.dialogBuilder = new ProgressDialog.Builder(context);
            ProgressDialog.Builder newBuilder = viewModel.dialogBuilder;
            Intrinsics.checkNotNull(newBuilder);
            builder = newBuilder.build();
            viewModel.dialog = builder;
            if (builder != null) {
                builder.show();
            }
        } else {

            boolean show = dialog != null && !dialog.isShowing();

            if (show) {
                builder = viewModel.dialog;
                if (builder != null) {
                    builder.show();
                }
            }
        }

        ProgressDialog.Builder progressBuilder = viewModel.dialogBuilder;
        if (progressBuilder != null) {
            progressBuilder.setProgress(progress);
        }


    }

    /**
     * Emits the output URI when the joiner reports success, and an error otherwise; the Single
     * finishes from the listener, after this method has returned.
     */
    public static final void runJoin(VideoJoinViewModel viewModel, List<Uri> uri, SingleEmitter emitter) {
        // Without a live context no joiner can be built, so the Single fails at once.
        if (viewModel.getContextRef().get() == null) {
            emitter.onError(new Throwable("合成失败"));

            return;
        } else {
            // Each join gets its own joiner; the view model keeps the latest one.
            TXVideoJoiner created = new TXVideoJoiner(viewModel.getContextRef().get());
            // A new joiner is made for each call and replaces the stored one, so onCleared cancels
            // only the latest.
            viewModel.joiner = created;
            FileManager fileManager = FileManager.INSTANCE;
            Context context = viewModel.getContextRef().get();
            Intrinsics.checkNotNull(context);

            String outputDir = fileManager.getVideoTempDir(context);

            fileManager.ensureDirectory(outputDir);
            Context context1 = viewModel.getContextRef().get();
            Intrinsics.checkNotNull(context1);
            // The file is named by the current time in milliseconds, so each join writes a new
            // file.
            String outputPath = fileManager.getVideoTempDir(context1) + File.separator + Calendar.getInstance().getTimeInMillis() + ".mp4";
            fileManager.obtainFile(outputPath);
            TXVideoJoiner joiner = created;
            if (joiner != null) {
                joiner.setVideoJoinerListener(new TXVideoJoiner.TXVideoJoinerListener() {
                    @Override
                    public void onJoinProgress(float progress) {
                        Logger.debugTag("xx", "onJoinProgress " + progress + "  ");
                        viewModel.getProgressLiveData().postValue(progress);

                    }

                    @Override
                    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult txJoinerResult) {
                        Logger.debugTag("xx", "onJoinComplete " + (txJoinerResult == null ? null : txJoinerResult.retCode) + ' ' + (txJoinerResult == null ? null : txJoinerResult.descMsg) + ' ');
                        // Only retCode 0 counts as success; a null result or any other code
                        // becomes an error carrying descMsg.
                        boolean z = txJoinerResult != null && txJoinerResult.retCode == 0;
                        if (z) {
                            if (!emitter.isDisposed()) {
                                // The result is the plain output file path parsed as a Uri.
                                emitter.onSuccess(Uri.parse(outputPath));

                            }
                        } else if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(txJoinerResult == null ? null : txJoinerResult.descMsg));

                        }
                    }
                });
            }
            TXVideoJoiner joiner2 = created;
            Integer setVideoPathList;
            if (joiner2 == null) {
                setVideoPathList = null;
            } else {
                // Each Uri is passed to the joiner as its string form; the list is presized from
                // the input size.
                ArrayList<String> paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uri, 10));
                for (Uri item : uri) {
                    paths.add(item.toString());
                }
                setVideoPathList = joiner2.setVideoPathList(paths);
            }
            // Two return codes from setVideoPathList end the Single with fixed messages; any other
            // value goes on to the join.
            if (setVideoPathList != null && setVideoPathList.intValue() == -1001) {
                emitter.onError(new Throwable("本机型暂不支持此视频格式"));

            } else if (setVideoPathList != null && setVideoPathList.intValue() == -1004) {
                emitter.onError(new Throwable("暂不支持非单双声道的视频格式"));

            } else {
                // Posting 0 shows the progress dialog before the joiner's first progress callback.
                viewModel.progressLiveData.postValue(0f);
                TXVideoJoiner joiner3 = created;
                if (joiner3 == null) {
                    return;

                }
                // Starts the join; from here the listener alone ends the Single.
                joiner3.joinVideo(3, outputPath);
            }
        }
    }
}
