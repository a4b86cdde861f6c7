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
import f.k.a
import f.k.d0.o_2
import f.k.k_2
import f.k.l_2
import f.k.m_2

class FaceBookLoginActivity : RxCoreActivity() {
    private lateinit var cloudGalleryViewModel: ThirdPartyBindViewModel
    private var cloudAdapter: ImageSizeAdapter? = null

    private var callbackManager: k_2? = null
    private var loginCallback: l_2<o_2>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_facebook_login
    }

    /**
     * callbackManager is created only in the branch that shows the login button, so in the other
     * branch results go straight to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.a(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initData() {
    }

    override fun viewModel() {
        cloudGalleryViewModel =
            ViewModelProvider(this).getViewModelWithActivity(ThirdPartyBindViewModel::class.java, this)
        val toolbar: Toolbar = findViewById(R.id.tool_bar)
        this.updateStatusBarHeight(toolbar)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        m_2.G(true)
        if (a.e.g()) {
            a.e.h(object : a.a_2 {
                override fun a(error: FacebookException?) {
                    error?.printStackTrace()
                    // refresh failed: fall back to the current token if it is still active
                    if (a.e.g()) {
                        userThirdBind(a.e.e())
                    }
                }

                override fun b(token: a?) {
                    userThirdBind(token)
                }

            })
            // The list is shown and the first page requested right away, without waiting for the
            // callback above; a successful bind calls hasToken again, which builds a new adapter
            // and reloads from the first page.
            hasToken()
        } else {
            val loginButton = findViewById<LoginButton>(R.id.login_button)
            loginButton.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_login_tip).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
            callbackManager = k_2.a.a()
            // Only the user_photos permission is requested, because the screen lists the account's
            // photos.
            loginButton.setPermissions("user_photos");
            loginCallback = object : l_2<o_2> {
                override fun a(error: FacebookException) {
                    error.printStackTrace()
                    Logger.d("error ${error.message}")

                }

                override fun onSuccess(result: o_2) {
                    userThirdBind(result.a())
                }

                override fun onCancel() {
                    Logger.d("onCancel")
                }

            }
            loginButton.B(callbackManager, loginCallback)
        }
        // cloudAdapter is null until hasToken runs, so results that arrive before then are dropped
        // by the null-safe call below.
        cloudGalleryViewModel.thirdPartyPicsResult.observe(this, Observer { result ->
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            val uriList = arrayListOf<String>()
            // Entries with a null or empty picUrl are skipped, so adapter positions follow the
            // filtered list rather than result.value.
            result.value?.forEach {
                if (it.picUrl?.isNotEmpty() == true) {
                    uriList.add(it.picUrl ?: "")
                }
            }
            cloudAdapter?.addUrls(uriList, result.enabled)
        })

        cloudGalleryViewModel.errorResult.observe(this, Observer {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        })
    }

    private fun hasToken() {
        findViewById<LoginButton>(R.id.login_button).visibility = View.GONE
        findViewById<TextView>(R.id.tv_login_tip).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
        cloudAdapter = ImageSizeAdapter(false)
        // The preview gets the adapter's URLs as they are at click time, or an empty array if
        // there are none.
        cloudAdapter?.onItemClickListener = { _, position ->
            PhotoPreviewActivity.start2(
                this@FaceBookLoginActivity,
                cloudAdapter?.urls?.toTypedArray()
                    ?: arrayOf(),
                position, UserPrefs.getUserIdString(this)
            )
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = cloudAdapter
        // Scrolling to the end passes false to load the next page; pull-to-refresh and the first
        // load pass true.
        findViewById<RecyclerView>(R.id.recycler_view).onScrollToEnd {
            cloudGalleryViewModel.loadThirdPartyPics(false)
        }
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            cloudGalleryViewModel.loadThirdPartyPics(true)
        }
        cloudGalleryViewModel.loadThirdPartyPics(true)
    }

    private fun userThirdBind(accessToken: a?) {
        val params = UserThirdBindRequest()
        // With a null token, the id and token fields are left null and the request is still sent.
        params.thirdPartId = accessToken?.n()
        params.thirdPartToken = accessToken?.m()
        params.tokenExpireTime =
            CommonUtil2.formatTime(accessToken?.e()?.time)
        // The first lambda runs when binding succeeds and the second when it fails.
        cloudGalleryViewModel.bindThirdParty(params, {
            hasToken()
        }, {
            LoginManager.e().q()
        })
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, FaceBookLoginActivity::class.java))
        }
    }
}
