/*
 * Launches VideoCoverActivity with an optional source uri and the video's width and height, then
 * reads the chosen cover back as a Uri. A successful result is returned only when it carries a
 * "url" extra. Cancellation, any other result code or a missing extra all give null.
 */
package app.publish.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import cc.zenrirex.redplay.ui.publish.VideoCoverActivity;
import cc.zenrirex.redplay.ui.publish.result.VideoCoverActivityRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoCoverContract extends ActivityResultContract<VideoCoverActivityRequest, Uri> {

    @Override
    public Intent createIntent(@NotNull Context context, @Nullable VideoCoverActivityRequest videoCoverActivityRequest) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, VideoCoverActivity.class);
        // A null request sends no extras at all. A null uri omits "url", but width and height are
        // still sent.
        if (videoCoverActivityRequest != null) {
            if (videoCoverActivityRequest.getUri() != null) {
                intent.putExtra("url", videoCoverActivityRequest.getUri());
            }
            intent.putExtra("width", videoCoverActivityRequest.getVideoWidth());
            intent.putExtra("height", videoCoverActivityRequest.getVideoHeight());
        }
        return intent;
    }


    @Override
    public Uri parseResult(int resultCode, @Nullable Intent data) {
        // All three conditions must hold before the extra is read. Otherwise the caller gets null.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("url")) {
            return (Uri) data.getParcelableExtra("url");
        } else {
            return null;
        }
    }
}
