/*
 * Links the user's Facebook account to this app, then shows a paged, pull-to-refresh grid of
 * pictures that the view model loads for that link. initViews takes one of two paths. With an
 * active cached token, it refreshes and binds the token and shows the gallery at once. Otherwise
 * it shows the Facebook login button, whose result comes back through onActivityResult and the
 * callback manager and is bound the same way. The observers registered at the end of initViews
 * pass every loaded page into whichever adapter is current.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.adapter.ImageSizeAdapter
import app.nav.UserPrefs
import app.profile.viewmodel.ThirdPartyBindViewModel
import app.util.CommonUtil2
import app.util.Logger
import app.util.onScrollToEnd
import app.util.getViewModelWithActivity
import cc.zenrirex.network.request.UserThirdBindRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.post.PhotoPreviewActivity
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookSdk

class FaceBookLoginActivity : RxCoreActivity() {
    /**
     * Assigned first thing in initViews; userThirdBind and showSignedInGallery use it, so neither
     * may run before that.
     */
    private lateinit var cloudGalleryViewModel: ThirdPartyBindViewModel
    /**
     * Replaced with a new adapter on each showSignedInGallery call, which discards URLs loaded so
     * far; null while the login button is shown.
     */
    private var cloudAdapter: ImageSizeAdapter? = null

    /**
     * Created only in the logged-out branch; in the other branch it stays null and
     * onActivityResult forwards nothing.
     */
    private var callbackManager: CallbackManager? = null
    private var loginCallback: FacebookCallback<LoginResult>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_facebook_login
    }

    /**
     * The login button's result reaches loginCallback only when the activity result is handed to
     * the callback manager, so this forwarding must stay.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initData() {
    }

    override fun initViews() {
        cloudGalleryViewModel =
            ViewModelProvider(this).getViewModelWithActivity(ThirdPartyBindViewModel::class.java, this)
        val toolbar: Toolbar = findViewById(R.id.tool_bar)
        this.updateStatusBarHeight(toolbar)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        FacebookSdk.setAutoInitEnabled(true)
        // An active cached token skips the login button entirely and goes straight to
        // refresh-and-bind.
        if (AccessToken.isCurrentAccessTokenActive()) {
            AccessToken.refreshCurrentAccessTokenAsync(object : AccessToken.AccessTokenRefreshCallback {
                override fun OnTokenRefreshFailed(error: FacebookException?) {
                    error?.printStackTrace()
                    // refresh failed: fall back to the current token if it is still active
                    if (AccessToken.isCurrentAccessTokenActive()) {
                        userThirdBind(AccessToken.getCurrentAccessToken())
                    }
                }

                override fun OnTokenRefreshed(token: AccessToken?) {
                    // The token is nullable here; userThirdBind then sends a request with null id
                    // and token.
                    userThirdBind(token)
                }

            })
            // The list is shown and the first page requested right away, without waiting for the
            // callback above; a successful bind calls showSignedInGallery again, which builds a new
            // adapter and reloads from the first page.
            showSignedInGallery()
        } else {
            val loginButton = findViewById<LoginButton>(R.id.login_button)
            loginButton.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_login_tip).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
            callbackManager = CallbackManager.Factory.create()
            // Requests the user_photos permission at login, so the granted token covers the user's
            // photos.
            loginButton.setPermissions("user_photos");
            loginCallback = object : FacebookCallback<LoginResult> {
                override fun onError(error: FacebookException) {
                    error.printStackTrace()
                    Logger.debugTag("xx", "error ${error.message}")

                }

                override fun onSuccess(result: LoginResult) {
                    // The newly granted token is bound the same way as a refreshed one in the
                    // branch above.
                    userThirdBind(result.accessToken)
                }

                override fun onCancel() {
                    Logger.debugTag("xx", "onCancel")
                }

            }
            // Both non-null assertions hold because both values are assigned just above.
            loginButton.registerCallback(callbackManager!!, loginCallback!!)
        }
        // cloudAdapter is null until showSignedInGallery runs, so results that arrive before then
        // are dropped by the null-safe call below.
        cloudGalleryViewModel.thirdPartyPicsResult.observe(this, Observer { result ->
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            // Only non-empty picture URLs are kept; for example, three results with one null
            // picUrl add two URLs.
            val uriList = arrayListOf<String>()
            result.value?.forEach {
                if (it.picUrl?.isNotEmpty() == true) {
                    // The empty-string fallback is never reached, because the check above already
                    // excludes null.
                    uriList.add(it.picUrl ?: "")
                }
            }
            cloudAdapter?.addUrls(uriList, result.enabled)
        })

        // Errors only stop the refresh spinner; nothing else is shown to the user.
        cloudGalleryViewModel.errorResult.observe(this, Observer {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        })
    }

    /**
     * Switches the screen to the gallery state and wires paging: reaching the list end calls
     * loadThirdPartyPics(false), while pull-to-refresh and the initial load pass true.
     */
    private fun showSignedInGallery() {
        findViewById<LoginButton>(R.id.login_button).visibility = View.GONE
        findViewById<TextView>(R.id.tv_login_tip).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
        cloudAdapter = ImageSizeAdapter(false)
        // The preview gets a snapshot of every URL the current adapter holds, plus the tapped
        // position.
        cloudAdapter?.onItemClickListener = { _, position ->
            PhotoPreviewActivity.launcher.start2(
                this@FaceBookLoginActivity,
                cloudAdapter?.urls?.toTypedArray()
                    ?: arrayOf(),
                position, UserPrefs.getUserIdString(this), false
            )
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = cloudAdapter
        findViewById<RecyclerView>(R.id.recycler_view).onScrollToEnd {
            cloudGalleryViewModel.loadThirdPartyPics(false)
        }
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            cloudGalleryViewModel.loadThirdPartyPics(true)
        }
        cloudGalleryViewModel.loadThirdPartyPics(true)
    }

    /**
     * Packs the token's user id, token string and expiry (epoch millis formatted by
     * CommonUtil2.formatTime) into a bind request.
     */
    private fun userThirdBind(accessToken: AccessToken?) {
        val params = UserThirdBindRequest()
        params.setThirdPartId(accessToken?.userId)
        params.setThirdPartToken(accessToken?.token)
        params.setTokenExpireTime(
            CommonUtil2.formatTime(accessToken?.expires?.time))
        // The first callback rebuilds the gallery. The second logs out of Facebook, which clears
        // the current token, so the next visit shows the login button.
        cloudGalleryViewModel.bindThirdParty(params, {
            showSignedInGallery()
        }, {
            LoginManager.getInstance().logOut()
        })
    }

    /**
     * Opens this screen with no extras; all state comes from the Facebook SDK's current token.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, FaceBookLoginActivity::class.java))
        }
    }
}
