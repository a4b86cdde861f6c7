// Stand-in for uCrop (com.yalantis:ucrop; the served 2.2.0 has no fragment API and needs the old support
// library): crops the source image to the aspect ratio around its centre, scales it down to the maximum
// size and writes it as JPEG to the destination uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike uCrop, where the user pans, zooms and rotates the image before the crop, this stub always
 * takes the largest area of the requested aspect ratio around the image centre, and its result
 * intent carries only the output uri or the error.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Bundle bundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        bundle.putParcelable(EXTRA_INPUT_URI, source);
        bundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) { return new UCrop(source, destination); }

    public UCrop withAspectRatio(float x, float y) {
        bundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        bundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        bundle.putInt(EXTRA_MAX_SIZE_X, width);
        bundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        bundle.putAll(options.bundle);
        return this;
    }

    public UCropFragment getFragment() {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(bundle), REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) { return intent.getParcelableExtra(EXTRA_OUTPUT_URI); }

    public static Throwable getError(Intent intent) { return (Throwable) intent.getSerializableExtra(EXTRA_ERROR); }

    /** Does the crop the bundle describes; the result intent carries the output uri or the error. */
    static Intent crop(Context context, Bundle args) {
        Uri output = args.getParcelable(EXTRA_OUTPUT_URI);
        try (InputStream in = context.getContentResolver().openInputStream(args.getParcelable(EXTRA_INPUT_URI))) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) throw new IllegalArgumentException("cannot decode the image");
            float ratioX = args.getFloat(EXTRA_ASPECT_RATIO_X), ratioY = args.getFloat(EXTRA_ASPECT_RATIO_Y);
            int width = source.getWidth(), height = source.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                if (width * ratioY > height * ratioX) width = Math.round(height * ratioX / ratioY);
                else height = Math.round(width * ratioY / ratioX);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            int maxX = args.getInt(EXTRA_MAX_SIZE_X), maxY = args.getInt(EXTRA_MAX_SIZE_Y);
            float scale = Math.min(maxX > 0 ? (float) maxX / width : 1f, maxY > 0 ? (float) maxY / height : 1f);
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return new Intent().putExtra(EXTRA_OUTPUT_URI, output);
        } catch (Exception e) {
            return new Intent().putExtra(EXTRA_ERROR, e);
        }
    }

    /**
     * In this stub only the root view background colour is read, by UCropFragment; the other three
     * options are stored but nothing reads them, unlike uCrop, whose screen uses them.
     */
    public static class Options {
        public static final String EXTRA_ACTIVE_CONTROLS_WIDGET_COLOR = "com.yalantis.ucrop.UcropColorControlsWidgetActive";
        public static final String EXTRA_UCROP_LOGO_COLOR = "com.yalantis.ucrop.UcropLogoColor";
        public static final String EXTRA_HIDE_BOTTOM_CONTROLS = "com.yalantis.ucrop.HideBottomControls";
        public static final String EXTRA_UCROP_ROOT_VIEW_BACKGROUND_COLOR = "com.yalantis.ucrop.UcropRootViewBackgroundColor";
        final Bundle bundle = new Bundle();

        public void setActiveControlsWidgetColor(int color) { bundle.putInt(EXTRA_ACTIVE_CONTROLS_WIDGET_COLOR, color); }
        public void setLogoColor(int color) { bundle.putInt(EXTRA_UCROP_LOGO_COLOR, color); }
        public void setHideBottomControls(boolean hide) { bundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide); }
        public void setRootViewBackgroundColor(int color) { bundle.putInt(EXTRA_UCROP_ROOT_VIEW_BACKGROUND_COLOR, color); }
    }
}
