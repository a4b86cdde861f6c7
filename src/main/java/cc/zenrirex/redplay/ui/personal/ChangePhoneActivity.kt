/*
 * Shows the masked phone number that is currently bound. Tapping change opens a confirmation
 * dialog that leads to phone verification. Starting this screen through start also records an
 * analytics event.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent

import app.nav.UserPrefs

import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.view.TitleDialog

import com.tendcloud.tenddata.TCAgent

import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : RxCoreActivity() {
    override fun getLayoutId(): Int = R.layout.activity_change_phone

    override fun initViews() {
        updateStatusBarHeight(tool_bar)
        ivBack.setOnClickListener { finish() }
        // The same masked value fills both the label and the dialog tip, where it is prefixed with
        // +86.
        val phone = UserPrefs.getMaskedPhone(this)
        tvPhone.text = phone
        tvChangePhone.setOnClickListener {
            TitleDialog.show(TitleDialog.Builder(this)
                .setConfirmText("更换")
                .setTipText("当前绑定的手机号为\n+86 $phone")
                .setTitle("更换绑定的手机号？")
                .setDimensionRatio("237:124")
                .setConfirmListener {
                    VerifyPhoneActivity.start(this)
                    // Finishing here removes this screen from the back stack, so leaving
                    // verification does not return to it.
                    finish()
                }

            )
        }
    }

    // Nothing is loaded here because all content comes from UserPrefs in initViews.
    override fun initData() {
    }


    companion object {
        fun start(context: Context) {
            // The event is logged on every call to start, before the activity is launched.
            TCAgent.onEvent(context, "换绑手机-点击")
            context.startActivity(Intent(context, ChangePhoneActivity::class.java))
        }
    }
}
