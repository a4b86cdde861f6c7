/*
 * Reads how far an image is rotated, in degrees, either from the EXIF orientation tag of a file
 * path or from the MediaStore orientation column of a content Uri. Missing input, unsupported
 * schemes, unknown orientations and errors all yield 0, so the result can always be used directly
 * as a rotation.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class ExifUtils {
    private ExifUtils() { }

    public static final ExifUtils instance = new ExifUtils();

    public int readExifRotation (String path) {
        if ((path == null) || (path.length() == 0)) {
            return 0;
        }

        try {
            int rotation = 0;
            ExifInterface exif = new ExifInterface(path);
            // Only the three pure rotation codes map to degrees. Undefined, normal and mirrored
            // orientations fall through to 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
            return rotation;
        } catch (IOException ex) {
            return 0;
        }
    }

    public int getUriRotation(Context context, Uri uri) {
        if (null == uri || context == null) {
            return 0;
        }
        String scheme = uri.getScheme();
        // A null scheme, file, and any other non-content scheme return 0; only content Uris are
        // queried.
        if (scheme == null || "file".equals(scheme)) {
            return 0;
        }
        if (!"content".equals(scheme)) {
            return 0;
        }
        Cursor cursor;
        try {
            // Exceptions from the provider are printed and give 0.
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA }, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        if (cursor == null)
            return 0;
        int orientationIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
        int pathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        try {
            // Reads only the first row. A provider without an orientation column yields 0, and the
            // finally block closes the cursor on every path.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int rotate = orientationIndex > -1 ? cursor.getInt(orientationIndex) : 0;
                return rotate;
            }
            return 0;
        } finally {
            cursor.close();
        }
    }
}
