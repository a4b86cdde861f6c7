/*
 * Builds a settings screen whose setup all happens in initViews, which reads views through the
 * binding made by createBinding; initData is empty. initViews adds up the sizes of several cache
 * folders into a megabyte label, then wires each row to a handler that opens another screen, a web
 * page or the app store. Clearing the cache deletes the app storage folder, empties the
 * search-history table on an IO scheduler, asks the video player's cache manager and Glide to
 * clear their caches, and then sets the label to zero without measuring again.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.view.View

import androidx.lifecycle.ViewModelProvider

import app.util.CommonUtil2
import app.util.FileManager
import app.util.Logger
import app.util.ToastUtil
import app.util.click
import app.util.getViewModelWithActivity
import app.ui.binding.SettingBinding
import app.address.select.AddressSelectContract
import app.login.helpers.LoginViewModel

import cc.zenrirex.database.AppDatabase
import cc.zenrirex.redplay.SplashActivity
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.ui.login.HostSelectedActivity
import cc.zenrirex.redplay.ui.teenage.TeenageActivity
import cc.zenrirex.redplay.ui.web.WebActivity

import com.bumptech.glide.Glide
import com.danikula.videocache.StorageUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager

import java.io.File

class SettingActivity : RxBindingCoreActivity<SettingBinding>() {

    private lateinit var viewModel: LoginViewModel

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(LoginViewModel::class.java, this)
        val toolBar = binding.toolBar
        updateStatusBarHeight(toolBar)

        binding.backView.setOnClickListener(this::onBackClick)

        // Cache size shown to the user: app files, video cache and image cache
        var cacheSize: Long = FileManager.INSTANCE.getFolderSize(FileManager.INSTANCE.getStorageDir(this, true))
        // The directory from StorageUtils is counted only when it returns non-null. A cache folder that
        // does not exist adds nothing.
        if (StorageUtils.getIndividualCacheDirectory(this) != null) cacheSize += FileManager.INSTANCE.getFolderSize(StorageUtils.getIndividualCacheDirectory(this))
        // The same variable is reused for two fixed subfolder names under cacheDir, each checked
        // for existence and added in turn.
        var sdcardVideoCacheDir = File(cacheDir.absolutePath + File.separator + "video-cache")
        if (sdcardVideoCacheDir.exists()) {
            cacheSize += FileManager.INSTANCE.getFolderSize(sdcardVideoCacheDir)
        }
        sdcardVideoCacheDir = File(cacheDir.absolutePath + File.separator
                + "image_manager_disk_cache")
        if (sdcardVideoCacheDir.exists()) {
            cacheSize += FileManager.INSTANCE.getFolderSize(sdcardVideoCacheDir)
        }
        // Bytes become megabytes by dividing by 1024 twice, shown to two decimals: 5,767,168 bytes
        // gives 5.50M. String.format uses the default locale, so the decimal mark can be a comma.
        binding.cacheSize.text = String.format("%.2f", cacheSize / 1024f / 1024f) + "M"

        binding.settingAccountSecurityView.setOnClickListener(this::onAccountSecurityClick)
        binding.settingAccountPrivacyView.setOnClickListener(this::onPrivacyClick)
        binding.settingTeenageView.setOnClickListener(this::onTeenageClick)
        binding.settingClearCacheView.setOnClickListener(this::onClearCacheClick)
        binding.settingAboutView.setOnClickListener(this::onAboutClick)
        // Tapping the toolbar hands this activity to HostSelectedActivity's startIfDebug.
        binding.toolBar.click {
            HostSelectedActivity.Companion().startIfDebug(this)
        }
        binding.settingFeedbackView.setOnClickListener(this::onFeedbackClick)
        // The address row is bound to onSignOutClick, which opens address selection.
        binding.settingAddressView.setOnClickListener(this::onSignOutClick)
        binding.settingHelp.setOnClickListener(this::onHelpClick)
        binding.settingPermission.setOnClickListener(this::onPermissionClick)
        binding.settingThirdJar.setOnClickListener(this::onSdkListClick)
        binding.settingEncourageView.setOnClickListener(this::onRateClick)
        binding.settingExitAccountView.setOnClickListener(this::onLogoutClick)
    }

    override fun initData() {
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAccountSecurityClick(view: View) {
        AccountSecurityActivity.Companion.start(this)
    }

    private fun onHelpClick(view: View) {
        WebActivity.launcher.start(this, "https://m.app.example/webview/qa", false)
    }

    private fun onPermissionClick(view: View) {
        PermissionActivity.launch(this)
    }

    private fun onSdkListClick(view: View) {
        WebActivity.launcher.start(this,
                "https://m.app.example/webview/SDKList/", false)
    }

    private fun onPrivacyClick(view: View) {
        PrivacyActivity.launch(this)
    }

    private fun onTeenageClick(view: View) {
        TeenageActivity.launcher.start(this, false, false)
    }

    private fun onClearCacheClick(view: View) {
        // All steps share one try block, so an exception in any of them is logged and skips every
        // later step, including the toast and the label reset.
        try {
            val appDir = FileManager.INSTANCE.getStorageDir(this, true).absolutePath
            FileManager.INSTANCE.deleteFolder(appDir)
            // The delete is subscribed with no callbacks and runs on the IO scheduler, so it can
            // still be running after this method returns.
            AppDatabase.getDatabaseWithContext(this).historyWordDao().deleteAll()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe()
            val manager = GSYVideoManager.instance()
            // The player manager and its cache manager are each checked for null before clearCache
            // is called, with null for the last two arguments.
            if (manager != null) {
                val cacheManager = manager.getCacheManager()
                if (cacheManager != null) {
                    cacheManager.clearCache(this, null, null)
                }
            }
            // Glide's memory cache is cleared here on the main thread, while its disk cache goes
            // to the background task below.
            Glide.get(this).clearMemory()
            // Disk cache has to be cleared off the main thread
            object : AsyncTask<Context, Void, Boolean>() {
                override fun doInBackground(vararg context: Context): Boolean {
                    Glide.get(context[0]).clearDiskCache()
                    return true
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this)
            // The toast and the 0.00M label appear at once, before the background deletions have
            // finished.
            ToastUtil.instance.showToastText(this, "清除成功")
            binding.cacheSize.setText("0.00M")
        } catch (e: Exception) {
            Logger.printThrowable(e)
        }
    }

    private fun onAboutClick(view: View) {
        AboutActivity.Companion.start(this)
    }

    private fun onFeedbackClick(view: View) {
        FeedBackActivity.start(this)
    }

    private fun onSignOutClick(view: View) {
        AddressSelectContract.launch(this, false)
    }

    private fun onRateClick(view: View) {
        val packageName = packageName
        // If openMarket returns true the method ends here; otherwise a fixed toast is shown
        // instead.
        if (CommonUtil2.openMarket(this, packageName, null)) return
        ToastUtil.instance.showToastText(this, "非常感激您对我们的厚爱！")
    }

    private fun onLogoutClick(view: View) {
        SplashActivity.logout(this)
    }

    override fun createBinding(): SettingBinding {
        return SettingBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Starts the settings screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
