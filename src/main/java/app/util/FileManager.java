/*
 * Manages app file paths and storage: it creates, replaces and deletes files and folders, picks a
 * storage root, and saves images into the device gallery. Path methods first turn backslashes into
 * slashes with normalizePath, and the require methods throw FileNotFoundException through
 * sneakyThrow when a path is not the expected kind. getStorageDir feeds getApkDir, getShareDir and
 * getVideoTempDir. The gallery savers write through MediaStore on API 29 and above, and otherwise
 * write into redPlayDir and then request a media scan.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.internal.Util;

public final class FileManager {
    public static final FileManager INSTANCE = new FileManager();
    /**
     * Set at class load to the public DCIM directory plus "/Camera/", keeping the trailing slash;
     * it is public and not final, so any code can reassign it.
     */
    public static String cameraDir;
    /**
     * Set at class load to the DCIM directory plus "/RedPlay/". Below API 29 the gallery savers
     * write here and create only this last level with mkdir, so DCIM itself must already exist.
     */
    public static String redPlayDir;

    /**
     * 创建文件
     * @param file 需要创建的目标文件
     * @return 返回原始目标文件
     * @throws Exception 当创建文件目录失败或文件创建失败时抛出异常
     */
    public final File createFile(File file) {
        // Every failure reaches the caller unchanged through sneakyThrow, even though no throws
        // clause names it; this includes the null-check exception and an IOException from
        // createNewFile. createNewFile returns false for a file that already exists, so an
        // existing file makes this method throw; obtainFile is the variant that accepts one.
        try {
            Intrinsics.checkNotNullParameter(file, "file");
            // 确保父目录存在
            ensureParentDirectory(file);
            // 尝试创建目标文件
            if (file.createNewFile()) {
                // 文件创建成功，返回文件对象
                return file;
            } else {
                // 文件创建失败，抛出异常
                throw new Exception("create file failure!");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns a regular file at the path, creating it and any missing parents. Example:
     * "dir\a.txt" becomes "dir/a.txt"; an existing file there is returned as is, and a directory
     * there is removed with its whole tree so an empty file can take its place.
     */
    public final File obtainFile(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        String normalizedPath = normalizePath(path);
        File file = new File(normalizedPath);
        if (file.isFile()) {
            return file;
        } else {
            if (file.isDirectory()) {
                // This must run before createFile, because createNewFile fails on a path already
                // taken by a directory.
                deleteFolder(normalizedPath);
            }

            return createFile(file);
        }
    }


    /**
     * Mirror image of obtainFile: a regular file in the way is deleted so the directory can take
     * its name, and an existing directory is left untouched.
     */
    public final void ensureDirectory(String path) {
        // 检查path不为null
        Intrinsics.checkNotNullParameter(path, "path");

        // 标准化路径分隔符
        String normalizedPath = normalizePath(path);
        File file = new File(normalizedPath);

        // 如果目录已存在，则不进行任何操作
        if (file.isDirectory()) {
            return;
        }

        // 如果路径指向一个文件，则删除该文件，以确保可以创建同名目录
        if (file.isFile()) {
            deleteFile(normalizedPath);
        }

        // 创建目录
        file.mkdirs();
    }


    /**
     * 确保指定文件的父目录存在。
     * 如果父目录不存在，此方法会尝试创建它。
     *
     * @param file 需要确保父目录存在的文件对象。
     * @throws Exception 如果创建父目录失败，则抛出异常。
     */
    public final void ensureParentDirectory(File file) throws Exception {
        // 检查文件对象的直系父目录是否存在
        if (!file.getParentFile().exists()) {
            // 如果父目录不存在，则尝试创建它
            // 如果创建失败，抛出异常
            if (!file.getParentFile().mkdirs()) {
                // A false result from mkdirs ends here, and createFile passes the exception on.
                // The file must have a parent path, because getParentFile() is dereferenced
                // directly.
                throw new Exception("create parent directory failure!");
            }
        }
    }


    /**
     * Throws FileNotFoundException through requireFile when the path is missing or is a directory;
     * the result of delete() is not reported.
     */
    public final void deleteFile(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        String normalizedPath = normalizePath(path);
        File file = requireFile(normalizedPath);
        file.delete();
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories, so every child goes
     * before the folder itself. It throws through requireFolder if the path is not a directory.
     */
    public final void deleteFolder(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        String normalizedPath = normalizePath(path);
        File folder = requireFolder(normalizedPath);
        File[] files = folder.listFiles();
        Intrinsics.checkNotNullExpressionValue(files, "files");
        File[] children = files;
        int index = 0;

        for (int count = files.length; index < count; ++index) {
            File file = children[index];
            File child = file;
            // Entries that are neither a file nor a directory are skipped; they leave the folder
            // non-empty, so the final delete returns false without any error.
            if (file.isDirectory()) {
                String childPath = child.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(childPath, "file.absolutePath");
                deleteFolder(childPath);
            } else if (child.isFile()) {
                String filePath = child.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(filePath, "file.absolutePath");
                deleteFile(filePath);
            }
        }

        folder.delete();
    }

    /**
     * Sums file lengths recursively: a folder holding a 100-byte file and a subfolder with a
     * 50-byte file returns 150. Any entry that is not a regular file is recursed into, and where
     * listFiles returns null that entry adds 0.
     */
    public final long getFolderSize(File directory) {
        Intrinsics.checkNotNullParameter(directory, "directory");
        long size = 0;

        // 遍历目录下的所有文件和子目录
        File[] files = directory.listFiles();
        if (files != null) { // 确保files不是null
            for (File file : files) {
                if (file.isFile()) {
                    // 如果是文件，将其大小加到总大小中
                    size += file.length();
                } else {
                    // 如果是目录，递归调用
                    size += getFolderSize(file);
                }
            }
        }

        return size;
    }

    /**
     * Returns <storage dir>/apk, creating it if needed, or null when mkdirs fails. exists() is
     * also true for a regular file with that name, and its path is then returned.
     */
    public final String getApkDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        File storageDir = getStorageDir(context, true);
        File apkFile = new File(storageDir, "apk");
        return apkFile.exists() ? apkFile.getAbsolutePath() : (apkFile.mkdirs() ? apkFile.getAbsolutePath() : null);
    }


    /**
     * Builds <external storage>/Android/data/<package>/files by hand rather than asking the
     * context for it, creating the directory if needed; returns null only when it is missing and
     * mkdirs fails.
     */
    public final File getExternalAppFilesDir(Context context) {

        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File androidDir = new File(externalStorageDirectory, "Android");
        File dataDir = new File(androidDir, "data");
        File packageName = new File(dataDir, context.getPackageName());
        File filesDir = new File(packageName, "files");

        if (filesDir.exists()) {
            return filesDir;
        }
        if (!filesDir.mkdirs()) {
            return null;
        }
        return filesDir;

    }

    /**
     * Returns the static redPlayDir, which is the value the static block computed unless something
     * reassigned it.
     */
    public final String getRedPlayDir() {
        return redPlayDir;
    }


    /**
     * Throws FileNotFoundException("file not found!") unchecked, through sneakyThrow, unless the
     * normalized path is an existing regular file.
     */
    public final File requireFile(String path) {
        try {
            Intrinsics.checkNotNullParameter(path, "path");
            String normalizedPath = normalizePath(path);
            File file = new File(normalizedPath);
            if (file.isFile()) {
                return file;
            } else {
                throw new FileNotFoundException("file not found!");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Picks a storage root in three steps, each used only when the step before gave null: the
     * external app files directory, then context.getFilesDir(), then a fixed
     * /data/data/<package>/files/ path. Example: external storage is requested, mounted and
     * permitted, but mkdirs fails; getExternalAppFilesDir then returns null and the internal files
     * directory is used.
     */
    public final File getStorageDir(Context context, boolean externalStorageDir) {
        // 确保传入的context不为空
        Intrinsics.checkNotNullParameter(context, "context");

        // 尝试获取外部存储状态，如果出现异常则将状态设为空字符串
        String state;
        try {
            state = Environment.getExternalStorageState();
            Intrinsics.checkNotNullExpressionValue(state, "{\n            Environmen…lStorageState()\n        }");
        } catch (IncompatibleClassChangeError e) {
            state = "";
        } catch (NullPointerException e) {
            state = "";
        }

        // 根据是否请求外部存储目录、外部存储是否挂载以及是否有存储权限来决定使用哪个文件目录
        File dir;
        // All three conditions must hold; passing false for externalStorageDir always goes
        // straight to internal storage.
        if (externalStorageDir && Intrinsics.areEqual("mounted", state)
                && FileManager.INSTANCE.hasStoragePermission(context)) {
            // 如果请求外部存储目录，并且外部存储已挂载且有权限，则获取外部存储的应用文件目录
            dir = FileManager.INSTANCE.getExternalAppFilesDir(context);
        } else {
            dir = null;
        }

        // 如果上一步获取的文件目录为空，则尝试获取内部存储的文件目录
        if (dir == null) {
            dir = context.getFilesDir();
        }

        // 如果上述步骤都为空，则尝试使用默认路径获取文件目录
        if (dir == null) {
            dir = new File("/data/data/" + context.getPackageName() + "/files/");
        }

        // 返回获取到的文件目录
        return dir;
    }

    // 默认参数桥接：mask 的第 2 位表示 externalStorageDir 使用默认值 true
    public static File getStorageDir$default(FileManager fileManager, Context context, boolean externalStorageDir,
            int mask, Object marker) {
        // Example: mask 2 forces true even when externalStorageDir is false, and mask 0 passes the
        // given value through; marker is ignored.
        return fileManager.getStorageDir(context, (mask & 2) != 0 ? true : externalStorageDir);
    }


    /**
     * Same contract as requireFile, but it demands an existing directory and throws
     * FileNotFoundException("folder not found!") otherwise.
     */
    public final File requireFolder(String path) {
        try {
            Intrinsics.checkNotNullParameter(path, "path");
            String normalizedPath = normalizePath(path);
            File folder = new File(normalizedPath);
            if (folder.isDirectory()) {
                return folder;
            } else {
                throw new FileNotFoundException("folder not found!");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }




    public final String getShareDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File storageDir = getStorageDir(context, true);
        File shareFile = new File(storageDir, "share");
        if (shareFile.exists()) {
            return shareFile.getAbsolutePath();
        } else {
            return shareFile.mkdirs() ? shareFile.getAbsolutePath() : null;
        }
    }


    /**
     * Unlike getApkDir and getShareDir, a failed mkdirs here yields an empty string rather than
     * null, so callers must check for "".
     */
    public final String getVideoTempDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File videoTemporaryDir = new File(getStorageDir(context, true), "videoTemporary");

        // 检查目录是否存在，如果不存在则尝试创建
        if (!videoTemporaryDir.exists()) {
            if (!videoTemporaryDir.mkdirs()) {
                // 如果目录创建失败，返回空字符串
                return "";
            }
        }

        // 如果目录存在或创建成功，返回目录路径
        return videoTemporaryDir.getAbsolutePath();
    }


    /**
     * Compares the result against PERMISSION_GRANTED, which is 0; checkCallingOrSelfPermission
     * grants it if either the current IPC caller or this process holds the permission.
     */
    public final boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Writes the bitmap as a PNG to imagePath after deleting any existing file there. It returns
     * imagePath on success and null after a FileNotFoundException or IOException. The stream is
     * closed explicitly and again quietly in finally, where the second close has no effect.
     */
    public final String saveBitmapAsPng(String imagePath, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");

        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            imageFile.delete(); // Delete if the file already exists
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return imagePath; // Return the path where the file is saved
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                Util.closeQuietly(fileOutputStream);
            }
        }

        return null;
    }


    /**
     * Saves the bitmap as a PNG in the gallery and reports the outcome through callback: a content
     * Uri on API 29 and above, a file Uri below that, or null for a null bitmap or any exception.
     */
    public final void saveBitmapToGallery(Context context, Bitmap bitmap,
            String fileName, Function1<? super Uri, Unit> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");

        // 处理bitmap为null的情况
        if (bitmap == null) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }

        OutputStream fileOutputStream = null;
        try {
            File cameraPicFile = null;
            Uri insertPictureUri = null;

            // From API 29 a MediaStore row is created under DCIM/RedPlay and written through its
            // output stream; fileName becomes the display name with no extension added.
            if (Build.VERSION.SDK_INT >= 29) {
                // 处理Android Q及以上版本
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path",
                        Environment.DIRECTORY_DCIM + File.separator + "RedPlay");
                insertPictureUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // If insert returns null, this throws a NullPointerException, and the catch below
                // turns it into callback(null).
                Intrinsics.checkNotNull(insertPictureUri);
                fileOutputStream = resolver.openOutputStream(insertPictureUri);
            } else {
                // 处理旧版本
                File redPlayDirFile = new File(redPlayDir);
                if (!redPlayDirFile.exists()) {
                    redPlayDirFile.mkdir();
                }
                // Below API 29 the target is redPlayDir/<fileName>.png, so "shot" becomes
                // .../DCIM/RedPlay/shot.png.
                cameraPicFile = new File(redPlayDir, fileName + ".png");
                fileOutputStream = new FileOutputStream(cameraPicFile);
            }

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }

            // Only the pre-29 path produces a plain file, so only that path needs scanFile for the
            // gallery to index it; the MediaStore insert already registers the row.
            if (cameraPicFile != null) {
                MediaScannerConnection.scanFile(context, new String[]{cameraPicFile.toString()},
                        (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                insertPictureUri = Uri.fromFile(cameraPicFile);
            }

            if (callback != null) {
                callback.invoke(insertPictureUri);
            }
        } catch (Exception e) {
            // printException prints only when Logger.debugEnabled is set, so otherwise the failure
            // shows only as a null Uri passed to the callback.
            Logger.printException(e);
            if (fileOutputStream != null) {
                Util.closeQuietly(fileOutputStream);
            }
            if (callback != null) {
                callback.invoke(null);
            }
        }
    }


    /**
     * Copies the bytes of filePath into a gallery entry, in the same way saveBitmapToGallery
     * writes a bitmap. The entry is labelled image/png and named .png whatever the source holds,
     * and a null or empty filePath yields callback(null).
     */
    public final void saveFileToGallery(Context context, String filePath,
            String fileName, Function1<? super Uri, Unit> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");

        // 检查filePath是否为空
        if (filePath == null || filePath.length() == 0) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }

        OutputStream fileOutputStream = null;
        FileInputStream inputStream = null;
        try {
            File cameraPicFile = null;
            Uri insertPictureUri = null;

            if (Build.VERSION.SDK_INT >= 29) {
                // 处理Android Q及以上版本
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put("relative_path",
                        Environment.DIRECTORY_DCIM + File.separator + "RedPlay");
                insertPictureUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Intrinsics.checkNotNull(insertPictureUri);
                fileOutputStream = resolver.openOutputStream(insertPictureUri);
            } else {
                // 处理旧版本
                File redPlayDirFile = new File(redPlayDir);
                if (!redPlayDirFile.exists()) {
                    redPlayDirFile.mkdir();
                }
                cameraPicFile = new File(redPlayDir, fileName + ".png");
                fileOutputStream = new FileOutputStream(cameraPicFile);
            }

            // 读取filePath指向的文件内容
            inputStream = new FileInputStream(filePath);
            // i starts at 1 only so the loop is entered; read returns -1 at end of file, which
            // ends the loop. Example: a 2500-byte file arrives as reads of 1024, 1024 and 452
            // bytes, followed by -1.
            byte[] buffer = new byte[1024];
            int i = 1;
            while (i > 0) {
                i = inputStream.read(buffer);
                if (fileOutputStream != null && i > 0) {
                    fileOutputStream.write(buffer, 0, i);
                }
            }
            Util.closeQuietly(inputStream);

            if (fileOutputStream != null) {
                fileOutputStream.flush();
            }
            if (fileOutputStream != null) {
                Util.closeQuietly(fileOutputStream);
            }

            if (cameraPicFile != null) {
                MediaScannerConnection.scanFile(context, new String[]{cameraPicFile.toString()},
                        (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                insertPictureUri = Uri.fromFile(cameraPicFile);
            }

            if (callback != null) {
                callback.invoke(insertPictureUri);
            }
        } catch (Exception e) {
            Logger.printException(e);
            // A missing source file fails after the output stream is already open, so both streams
            // are closed quietly here before callback(null).
            if (inputStream != null) {
                Util.closeQuietly(inputStream);
            }
            if (fileOutputStream != null) {
                Util.closeQuietly(fileOutputStream);
            }
            if (callback != null) {
                callback.invoke(null);
            }
        }
    }


    /**
     * Every path method here calls this first; it replaces each backslash with a forward slash,
     * case-sensitively, so a\b\c.txt becomes a/b/c.txt.
     */
    public final String normalizePath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        return StringsKt.replace(path, "\\", "/", false);
    }

    /**
     * Each call builds a new MediaScanner, whose connection opens asynchronously, so the request
     * is normally held as pending and scanned once connected. The second argument is the extension
     * from getFileExtensionFromUrl, such as "mp4" for "/x/clip.mp4"; if it is empty, the pending
     * request is never scanned.
     */
    public final void scanMediaFile(Context context, String path) {
        // 检查path不为null
        Intrinsics.checkNotNullParameter(path, "path");

        // 使用MediaScanner来扫描媒体文件
        MediaScanner mediaScanner = new MediaScanner(context);
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        mediaScanner.scanFile(path, extension);
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original Throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), even though the
        // method never returns.
        throw (T) thrown;
    }


    // 静态初始化块，用于初始化redPlayDir和cameraDir的路径
    static {
        // 获取外部存储的公共DCIM目录路径
        File path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // 构建redPlayDir路径
        redPlayDir = Intrinsics.stringPlus(path.getAbsolutePath(), "/RedPlay/");

        // 构建cameraDir路径
        cameraDir = Intrinsics.stringPlus(path.getAbsolutePath(), "/Camera/");
    }

}
