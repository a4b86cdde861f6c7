/*
 * Base activity for ViewBinding screens that, on creation, asks the server for an app update and,
 * if the offered version is newer and not already downloading, shows an update dialog whose
 * confirm path downloads the APK and hands it to the installer. Network calls go through
 * subscribeResponse, which runs them on the IO scheduler and delivers results on the main thread.
 * It also records each Disposable in the base class's disposables and sends the user back to the
 * splash screen on error status 12000. onActivityResult handles request 500 and QQ share results,
 * and onDestroy stops any download this screen started and relaunches the splash screen when no
 * main activity remains.
 */
package cc.zenrirex.redplay.core

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.base.BaseViewBindingActivity
import app.network.api.ApiCallback
import app.network.api.download.DownloadListener
import app.share.ShareHelper
import app.util.ApkInstaller
import app.util.FileManager
import app.util.Logger
import app.util.ToastUtil
import app.version.AppInfo
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.AppUpdate
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.download.DownloadUtil
import cc.zenrirex.redplay.MainApplication
import cc.zenrirex.redplay.SplashActivity
import cc.zenrirex.redplay.core.observer.MainLifecycleObserver
import cc.zenrirex.redplay.ui.login.InviteCodeActivity
import cc.zenrirex.redplay.ui.login.LoginActivity
import cc.zenrirex.redplay.ui.login.SetPasswordActivity
import cc.zenrirex.redplay.ui.login.ShareInviteCodeActivity
import cc.zenrirex.redplay.view.DownloadNotification
import cc.zenrirex.redplay.view.UpdateDialog
import com.tencent.tauth.Tencent
import io.reactivex.disposables.Disposable
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Description:带有ViewBinding的rx核心扩展的activity
 */
abstract class RxBindingCoreActivity<V : ViewBinding> : BaseViewBindingActivity<V>() {

    //主管理stack运用子类activity标志
    val lifecycleObserver = MainLifecycleObserver(weak = WeakReference(this))

    //检查版本更新
    open var checkUpdate = true

    // Set when this screen starts the update's download, which then ends only with this screen.
    private var downloadsApk = false

    /**
     * 版本号比较：新版本号为空或与当前版本相同返回false，比当前版本更高返回true
     */
    protected fun isNewerVersion(
        oldVersion: String,
        newVersion: String?
    ): Boolean {
        // Parts are compared as integers, so "1.10" beats "1.9"; a part that is not a number makes
        // toInt throw NumberFormatException.
        if (newVersion.isNullOrEmpty()) {
            return false
        } else if (oldVersion == newVersion) {
            return false
        }
        val oldNumbers = oldVersion.split(".")
        var paddedVersion: String = newVersion
        var newNumbers = newVersion.split(".").toMutableList()
        // When the current version has more parts, the new one is padded with zero parts; e.g. old
        // "1.2.0" and new "1.2" become ["1","2","0"] and "1.2.0", which the next check treats as
        // the same version.
        if (oldNumbers.size - newNumbers.size > 0) {
            val distance = oldNumbers.size - newNumbers.size
            for (i in 0 until distance) {
                newNumbers.add("0")
                paddedVersion += ".0"
            }
        }
        if (oldVersion == paddedVersion) {
            return false
        }
        // Stops at the first part that differs; e.g. old "1.2" and new "1.2.1" match on two parts,
        // then index 2 is past the old parts and returns true. Numerically equal parts such as
        // "1.02" against "1.2" fall through to false.
        newNumbers.forEachIndexed { index, s ->
            if (index >= oldNumbers.size) {
                return true
            }
            if (s.toInt() > oldNumbers[index].toInt()) {
                return true
            } else if (s.toInt() < oldNumbers[index].toInt()) {
                return false
            }
        }
        return false
    }

    /**
     * 本地回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //设置页返回
        if (resultCode == Activity.RESULT_OK && requestCode == 500) {
            ToastUtil.instance.showToastText(this, "设置成功")
        } else if (requestCode == 10103 ||
            requestCode == 10104
        ) {
            //对qq空间分享监听进行处理
            val shareData = data
            // For request codes 10103 and 10104, a null result Intent still completes the QQ
            // listener with null, while an Intent with any result other than RESULT_OK is ignored.
            if (shareData == null) {
                val listener = ShareHelper.INSTANCE.getQqListener(this)
                listener?.onComplete(null)
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debugTag("xx", "QQ分享的回调")
                    Tencent.handleResultData(data, ShareHelper.INSTANCE.getQqListener(this))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //检查更新
        if (this.checkUpdate) {
            // checkUpdate is read after super.onCreate, so a subclass that overrides it to false
            // skips the request entirely.
            subscribeResponse(
                HttpClient.getInstance(this).getAppUpdate(),
                object : ApiCallback<AppUpdate>() {
                    // Update-check failures are ignored here; only subscribeResponse's status
                    // 12000 handling applies.
                    override fun onError(errors: Errors) {
                    }

                    override fun onNext(t: AppUpdate?) {
                        // The dialog appears only when the response has a non-empty apkUrl, its
                        // version is newer than the installed version name, and DownloadUtil is
                        // not already downloading that same URL.
                        t?.apkUrl?.let { apk ->
                            if (apk.isNotEmpty()) {
                                if (isNewerVersion(
                                        AppInfo.INSTANCE.getVersionName(this@RxBindingCoreActivity),
                                        t.version
                                    )
                                ) {

                                    if (!DownloadUtil.getInstance(this@RxBindingCoreActivity)
                                            .isDownloading(apk)
                                    ) {
                                        val updateDialog = UpdateDialog.Builder(this@RxBindingCoreActivity)
                                            .setAppUpdate(t)
                                            .setConfirmListener {
                                                //申请权限
                                                com.yanzhenjie.permission.AndPermission.with(this@RxBindingCoreActivity)
                                                    .runtime()
                                                    .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                                                    .onGranted {
                                                        // Both the granted and the denied callbacks start
                                                        // the download, so the permission result does not
                                                        // block it.
                                                        downloadApk(apk)
                                                    }
                                                    .onDenied {
                                                        downloadApk(apk)
                                                    }
                                                    .start()
                                            }
                                        UpdateDialog.show(updateDialog, null)
                                    }

                                }
                            }
                        }
                    }

                })
        }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while this activity can still serve as the Context for the
        // cancel calls.
        if (downloadsApk) {
            DownloadUtil.getInstance(this).cancelAll()
            DownloadNotification.init(this).cancelAll()
        }
        // The check uses the exact runtime class, so a subclass of one of the five listed screens
        // still triggers SplashActivity.launch.
        if (!MainApplication.hasMainActivity()) {
            //如果没有Main界面，则进入主界面
            val flag = setOf(
                SplashActivity::class.java,
                LoginActivity::class.java,
                SetPasswordActivity::class.java,
                InviteCodeActivity::class.java,
                ShareInviteCodeActivity::class.java
            ).contains(this.javaClass)
            if (!flag) {
                SplashActivity.launch(this)
            }
        }
        super.onDestroy()
    }

    protected open fun <T> subscribeResponse(
        flowable: io.reactivex.Flowable<T>,
        actionResponse: ApiCallback<T>
    ) {
        // Subscribing on IO and observing on the main thread lets actionResponse callbacks touch
        // views directly.
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<T>() {
                // The caller's onError runs before the status check, so it sees the error even
                // when logout follows; the splash screen itself is excluded so it does not log out
                // from itself.
                override fun onError(errors: Errors) {
                    actionResponse.onError(errors)
                    //状态码12000时重新打开启动页
                    if (errors.status == 12000) {
                        if (this@RxBindingCoreActivity !is SplashActivity) {
                            SplashActivity.logout(this@RxBindingCoreActivity)
                        }
                    }
                }

                // Each subscription's Disposable goes into the base class's disposables;
                // actionResponse is never subscribed itself and only receives onNext and onError.
                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    disposables.add(disposable)
                }

                override fun onNext(t: T) {
                    actionResponse.onNext(t)
                }
            })
    }

    /**
     * 此方法是使用手机内存保存，下载完成后可以正常安装
     */
    private fun downloadApk(url: String) {
        // On Android 8.0 (API 26) and later, a missing install-unknown-apps permission stops here:
        // a toast explains, the settings screen opens with request code 1500, and nothing is
        // downloaded on this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上不能未来源的安装包方式安装了
            val hasInstallPermission =
                ApkInstaller.ourInstance.canInstallUnknownApps(this)
            if (!hasInstallPermission) {
                ToastUtil.instance.showToastText(this, "请先去设置里面设置安装权限")
                ApkInstaller.ourInstance.openInstallPermissionSettings(this, 1500)
                return
            }
        }
        val userPath = FileManager.INSTANCE.getApkDir(this)
        FileManager.INSTANCE.ensureDirectory(userPath ?: "")
        val downloadDirPath = FileManager.INSTANCE.getApkDir(this)
        FileManager.INSTANCE.ensureDirectory(downloadDirPath ?: "")
        // The file name is the APK directory plus the current time in milliseconds and ".apk", so
        // each download writes a new file.
        val fileName = FileManager.INSTANCE.getApkDir(this) + File.separator + "${Calendar.getInstance().timeInMillis}.apk"
        // Set before the download starts so onDestroy cancels it even if the screen closes
        // mid-download.
        downloadsApk = true
        DownloadUtil.getInstance(this).download(url, fileName, object : DownloadListener {
            override fun onError(url: String?, message: String?) {
                ToastUtil.instance.showToastText(this@RxBindingCoreActivity, message)
                DownloadNotification.init(this@RxBindingCoreActivity).cancelNotification(url ?: "")
            }

            override fun onProgress(url: String, length: Long, progress: Int) {
                // Progress is shown against a maximum of 100 in the notification keyed by the URL.
                DownloadNotification.init(this@RxBindingCoreActivity).updateProgress(url, 100, progress)
            }

            // On completion the notification for that URL is removed and the saved file at path is
            // passed to the installer.
            override fun onComplete(url: String, path: String) {
                DownloadNotification.init(this@RxBindingCoreActivity).cancelNotification(url)
                ApkInstaller.ourInstance.installApk(this@RxBindingCoreActivity, path)
            }
        }, false)
    }

}
