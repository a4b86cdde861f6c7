// Stand-in for uCrop's UCropFragment (com.yalantis:ucrop 2.2.x, not served by Maven Central): shows the
// image, built in code; cropAndSaveImage() crops it as UCrop describes and reports to the callback.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

public class UCropFragment extends Fragment {
    private UCropFragmentCallback callback;

    public void setCallback(UCropFragmentCallback callback) { this.callback = callback; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(inflater.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setBackgroundColor(requireArguments().getInt(UCrop.Options.EXTRA_UCROP_ROOT_VIEW_BACKGROUND_COLOR, Color.BLACK));
        // decoded as the crop reads it (ImageView.setImageURI goes through ImageDecoder, which Robolectric's host lacks)
        try (InputStream in = inflater.getContext().getContentResolver().openInputStream(requireArguments().getParcelable(UCrop.EXTRA_INPUT_URI))) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // the picture can't be read: the screen shows none, and the crop reports the error
        }
        return view;
    }

    public void cropAndSaveImage() {
        if (callback != null) callback.loadingProgress(true);
        Bundle args = requireArguments();
        Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            Intent data = UCrop.crop(context, args);
            View view = getView();
            Runnable report = () -> {
                if (callback == null) return;
                callback.loadingProgress(false);
                boolean ok = data.hasExtra(UCrop.EXTRA_OUTPUT_URI);
                callback.onCropFinish(new UCropResult(ok ? Activity.RESULT_OK : UCrop.RESULT_ERROR, data));
            };
            if (view != null) view.post(report); else report.run();
        }).start();
    }

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }
}
