/*
 * Entry screen that gates the app on protocol agreement, then routes to the main or login screen
 * by the stored user id, where "0" sends the user to login. On first run a NoticeDialog asks for
 * agreement. Confirming saves it, starts LazyMainInitializer and routes; cancelling finishes
 * without initialising anything. Routing forwards the startIntentForNotice and skipUrl extras to
 * MainActivity, and navigateForNotice sets these when it restarts the splash. The companion also
 * offers relaunch and logout helpers that clear the task and start this activity afresh.
 */
package cc.zenrirex.redplay

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtil2
import app.util.Logger
import app.util.getViewModelWithActivity
import app.ui.binding.ActivitySplashBinding
import app.login.helpers.LoginViewModel
import app.nav.UserPrefs
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.init.LazyMainInitializer
import cc.zenrirex.redplay.ui.login.LoginActivity
import cc.zenrirex.redplay.ui.message.NoticeActivity
import cc.zenrirex.redplay.view.NoticeDialog
import cn.jpush.android.api.JPushInterface
import com.facebook.login.LoginManager

class SplashActivity: RxBindingCoreActivity<ActivitySplashBinding>() {

    /**
     * Assigned at the start of initViews, before either branch or the dialog listener can use it.
     */
    private lateinit var viewModel: LoginViewModel

    init {
        // 是否检测更新
        checkUpdate = false
    }

    override fun createBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(
            layoutInflater
        )
    }

    override fun initViews() {
        // Created before the dialog so the confirm listener can call fetchAuthUserConfig.
        viewModel = ViewModelProvider(this).getViewModelWithActivity(LoginViewModel::class.java, this)
        // 协议
        val isAgree = UserPrefs.getAgreeProtocol(this)
        // With no stored agreement, nothing is fetched or routed until the user confirms in the
        // dialog.
        if (!isAgree) {
            NoticeDialog.show(
                NoticeDialog.Builder(this)
                    .setCancelListener {
                    // 取消则退出，不进行初始化
                    finish()
                }.setConfirmListener {
                    // Within this activity, this confirm path is the only place
                    // LazyMainInitializer is started; the already-agreed branch does not call it.
                    viewModel.fetchAuthUserConfig()
                    // 同意协议存储值
                    UserPrefs.setAgreeProtocol(this@SplashActivity, true)
                    // 初始化三方库, 启动初始化startup
                    LazyMainInitializer().create(this@SplashActivity.applicationContext)
                    // 判断是否已登录
                    if (UserPrefs.getUserIdString(this@SplashActivity) != "0") {
                        // These extras come from navigateForNotice; when they are absent, the
                        // defaults are false and an empty skipUrl.
                        val isNotice = intent.getBooleanExtra("startIntentForNotice", false)
                        val skipUrl = intent.getStringExtra("skipUrl")
                        MainActivity.start(this@SplashActivity, isNotice, skipUrl ?: "")
                    } else {
                        LoginActivity.start(this@SplashActivity, false)
                    }
                    finish()
                }, null
            )
        } else {
            // The routing below does not wait for this fetch, and finish() is called right after
            // the next screen starts.
            viewModel.fetchAuthUserConfig()
            // 是否登录
            if (UserPrefs.getUserIdString(this) != "0") {
                val isNotice = intent.getBooleanExtra("startIntentForNotice", false)
                val skipUrl = intent.getStringExtra("skipUrl")
                MainActivity.start(this, isNotice, skipUrl ?: "")
            } else {
                LoginActivity.start(this, false)
            }
            finish()
        }
        // Every Errors value observed from the view model sends the user to login and closes the
        // splash.
        viewModel.errors.observe(this) { handleErrors(it) }
    }

    override fun initData() {

    }

    private fun handleErrors(errors: Errors) {
        LoginActivity.start(this, false)
        finish()
    }

    companion object {

        /**
         * Clearing the task means the restarted splash becomes the only screen and routes again
         * from the stored preferences.
         */
        fun launch(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TASK：启动前清空该Activity所在的任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // FLAG_ACTIVITY_NEW_TASK：在新任务中启动该Activity，需与 CLEAR_TASK 一起使用
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * A logged-in user with the app in the foreground is taken straight to skipUrl or to
         * NoticeActivity. Otherwise the splash restarts with the notice extras, so agreement and
         * login are handled before MainActivity receives them.
         */
        fun navigateForNotice(context: Context, skipUrl: String? = null) {
            // isBackground is only logged; the branch below queries background state again.
            val isBackground = CommonUtil2.isAppInBackground(context)
            Logger.debugTag("xx", " CommonUtil2.isAppInBackground(context) " + isBackground + " " + skipUrl + " ")
            // 已登录且在前台：去 通知 或 跳H5
            if (UserPrefs.getUserIdString(context) != "0" && !CommonUtil2.isAppInBackground(context)) {
                // A null or empty skipUrl opens NoticeActivity instead of a web page.
                if (skipUrl != null && skipUrl.isNotEmpty()) {
                    // 跳H5
                    CommonUtil2.openUrl(context, skipUrl, true)
                } else {
                    NoticeActivity.startIntentForNewTask(context)
                }
            } else {
                // Background or logged out: the splash restarts in a cleared task, and the extras
                // carry the notice flag and skipUrl.
                val intent = Intent(context, SplashActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The initViews branches read this flag, along with skipUrl, and forward both to
                // MainActivity.
                intent.putExtra("startIntentForNotice", true)
                intent.putExtra("skipUrl", skipUrl)
                context.startActivity(intent)
            }
        }

        // 退出登陆去login
        fun logout(context: Context) {
            // 注销facebook
            LoginManager.getInstance().logOut()
            // 注销极光
            // 删除别名
            JPushInterface.deleteAlias(context, 1)
            // 清空本地数据库
            AppDatabase.getDatabaseWithContext(context).clearAll()
            // 清空用户信息
            UserPrefs.setUserInfo(context, null)
            UserPrefs.setShowRecommendTagActivity(context, false)
            // 权限
            UserPrefs.setAuthUserConfig(context, null)
            // 系统弹窗
            UserPrefs.setShowUserPopup(context, null)

            // Local data and prefs are cleared before the splash restarts in a cleared task, so
            // its routing reads the reset state.
            val intent = Intent(context, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
