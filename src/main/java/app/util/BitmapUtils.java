/*
 * Decodes images from files and resources at a reduced size, and reads image dimensions without
 * decoding pixels. Each decode first runs a bounds-only pass to learn width and height, then picks
 * an inSampleSize from the requested longest side. adjustSampleSize then raises that value until
 * the estimated bitmap fits in free heap. decodeSampledBitmap adds EXIF rotation from ExifUtils
 * and optional center-square cropping on top of decodeFileSampled.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Size;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.InputStream;

public class BitmapUtils {
    public static final BitmapUtils instance = new BitmapUtils();

    /**
     * 本方法使用的单位时 px
     */
    public static Bitmap decodeSampledBitmap(String pathName, int maxSize, boolean ensureSquare, boolean rotate) {
        int rotation = instance.getRotation(pathName);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // The sample size is the longest side divided by maxSize, rounded down. A 4000x3000 file
        // with maxSize 1500 gives 2, so the result can still be 2000 wide. A maxSize of 0 or less
        // means no downsampling.
        int widthRatio = Math.max(options.outWidth, options.outHeight);
        if (widthRatio > maxSize && maxSize > 0) {
            options.inSampleSize = widthRatio / maxSize;
        } else {
            options.inSampleSize = 1;
        }

        // decodeFileSampled repeats the bounds pass and may pick a larger sample size when memory
        // is short. It returns null when the file cannot be decoded.
        Bitmap bitmap = instance.decodeFileSampled(pathName, options.inSampleSize);
        if (null == bitmap) {
            return null;
        }
        // Rotates only when the caller asks and EXIF reports 90, 180 or 270 degrees. This creates
        // a new bitmap, with width and height swapped for 90 and 270.
        if (rotation != 0 && rotate) {
            Matrix mat = new Matrix();
            mat.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, false);
        }

        // Crops the centered square on the shorter side. For example, 1200x800 keeps x from 200 to
        // 1000, giving 800x800.
        if (ensureSquare && (bitmap.getWidth() != bitmap.getHeight())) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                bitmap = Bitmap.createBitmap(
                        bitmap,
                        (bitmap.getWidth() - bitmap.getHeight()) / 2,
                        0,
                        bitmap.getHeight(),
                        bitmap.getHeight()
                );
            } else if (bitmap.getWidth() < bitmap.getHeight()) {
                bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        (bitmap.getHeight() - bitmap.getWidth()) / 2,
                        bitmap.getWidth(),
                        bitmap.getWidth()
                );
            }
        }

        return bitmap;
    }

    /**
     * 本方法使用的单位时 px
     */
    public static Bitmap decodeResourceSampled(@NonNull Resources resource, @DrawableRes @RawRes int resId, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resource, resId, options);

        int widthRatio = Math.max(options.outWidth, options.outHeight);
        if (widthRatio > maxSize && maxSize > 0) {
            options.inSampleSize = widthRatio / maxSize;
        } else {
            options.inSampleSize = 1;
        }

        // Here the requested sample size goes through adjustSampleSize, which can only raise it.
        instance.adjustSampleSize(options);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resource, resId, options);
    }

    /**
     * Both size helpers read only the image header, so no pixel memory is allocated.
     */
    public static float[] getResourceSize(@NonNull Resources resource, @DrawableRes @RawRes int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resource, resId, options);
        return new float[] {
                options.outWidth, options.outHeight
        };
    }

    public static float[] getFileSize(@NonNull String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        return new float[] {
                options.outWidth, options.outHeight
        };
    }

    public Bitmap decodeFileSampled(String uri, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);

        adjustSampleSize(options);

        options.inJustDecodeBounds = false;
        // The larger of the memory-driven value and the caller's value wins, so the caller's
        // request is never lowered.
        options.inSampleSize = Math.max(options.inSampleSize, sampleSize);
        options.inDither = false;
        options.inMutable = true;
        return BitmapFactory.decodeFile(uri, options);
    }

    public long getAvailableMemory() {
        // Heap headroom is the maximum heap minus what is in use, where in use is total minus
        // free.
        return Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }

    public int getRotation(String currentPhotoPath) {
        return ExifUtils.instance.readExifRotation(currentPhotoPath);
    }

    public Size getImageSize(@NonNull Context context, Uri uri) {
        String uriString = uri == null ? null : uri.toString();
        if (TextUtils.isEmpty(uriString)) {
            return new Size(0, 0);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            ContentResolver contentResolver = context.getContentResolver();
            try (InputStream stream = contentResolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(stream, null, options);
            }
            int rotate = ExifUtils.instance.getUriRotation(context, uri);
            // For a 90 or 270 degree rotation the displayed width and height are swapped. A null
            // or empty uri, or any failure opening or reading it, gives 0x0.
            if (rotate == 90 || rotate == 270) {
                return new Size(options.outHeight, options.outWidth);
            } else {
                return new Size(options.outWidth, options.outHeight);
            }
        } catch (Exception ex) {
            Logger.printThrowable(ex);
        }
        return new Size(0, 0);
    }

    public void adjustSampleSize(BitmapFactory.Options options) {
        // The 0 left in a fresh Options object is treated as 1.
        if (options.inSampleSize < 1) {
            options.inSampleSize = 1;
        }

        // Estimates 4 bytes per pixel, divided by the square of the sample size. If headroom is
        // below 1.5 times that, it asks for garbage collection, then raises the sample size until
        // headroom is at least twice the estimate. For example, 4000x3000 at size 1 needs
        // 96,000,000 bytes. With 30,000,000 free, size 2 gives 12,000,000 x 2 = 24,000,000, so the
        // loop stops at 2.
        if (getAvailableMemory() < options.outWidth * options.outHeight * 4 / (options.inSampleSize * options.inSampleSize) * 1.5f) {
            System.gc();
            System.gc();
        }

        while(getAvailableMemory() < options.outWidth * options.outHeight * 4 / (options.inSampleSize * options.inSampleSize) * 2.0f) {
            options.inSampleSize++;
        }
    }
}
