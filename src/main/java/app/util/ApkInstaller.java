/*
 * Hands a downloaded APK file to the system package installer. On Android 8.0 and later, it also
 * checks whether this app may install from unknown sources and opens that settings screen.
 * installApk builds a view intent with the package-archive MIME type, and the other two methods
 * cover the install permission.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller {
    public static final ApkInstaller ourInstance = new ApkInstaller();

    private ApkInstaller() {}

    public void installApk(@NonNull Context context, @NonNull String downloadApk) {
        // 使用隐式意图， 调用系统安装程序安装APK
        Intent intent = new Intent(Intent.ACTION_VIEW);

        //设置Uri和类型
        File file = new File(downloadApk);
        Logger.debugTag("xx", "" + downloadApk);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适配 Android 7.0
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 适配 Android 7.0 以前
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean canInstallUnknownApps(@Nullable Context context) {
        // Returns false for a null context or a missing package manager instead of throwing.
        return (context != null) && (context.getPackageManager() != null) && context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void openInstallPermissionSettings(@NonNull Context context, int reqCode) {
        // The context must be an Activity, because it is cast to start the settings screen for a
        // result; that result comes back with reqCode.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        ((Activity)context).startActivityForResult(intent, reqCode);
    }
}
