/*
 * Runs a two-step phone change: the user proves the current number with an SMS code, then enters
 * and verifies a new number. Tapping the get-code button opens a captcha. On success it fetches a
 * device token and, unless a resend countdown is still running, asks the view model for a code.
 * Each emission of `viewModel.messages` stamps `codeSendedTime`, and the shared `runnable` counts
 * down from that stamp. The phone field's focusability serves as the step flag: read-only for the
 * current number, editable for the new one.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.Logger
import app.util.click
import app.util.getViewModelWithActivity
import app.version.AppInfo
import app.login.helpers.LoginViewModel
import app.nav.UserPrefs
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cn.zenbedex.android.shell.FMAgent
import cn.zenbedex.captchalib.CaptchaConfig
import cn.zenbedex.captchalib.FMCaptchaCallBack
import cn.zenbedex.captchalib.TDBindCaptcha
import com.tendcloud.tenddata.TCAgent
import kotlinx.android.synthetic.main.activity_verify_phone.*
import java.util.Calendar

class VerifyPhoneActivity : RxCoreActivity() {
	companion object {
		fun start(context: Context) {
			context.startActivity(Intent(context, VerifyPhoneActivity::class.java))
		}
	}

	lateinit var viewModel: LoginViewModel
	lateinit var captcha: TDBindCaptcha

	override fun initData() {
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_verify_phone
	}

	/**
	 * Moment of the last successful send, or null when no countdown runs. Clearing it makes the
	 * next tick restore the button label.
	 */
	var codeSendedTime: Calendar? = null
	var countDownTime = 60
	override fun onPause() {
		super.onPause()
		// Ticking stops while paused. `onResume` restarts it from the stored time, so the display
		// catches up: 50s left, resumed 20s later, shows 30s.
		handler?.removeCallbacks(runnable)
	}

	override fun onResume() {
		super.onResume()
		var diff = if (codeSendedTime == null) {
			-1
		} else {
			val c = Calendar.getInstance()
			((c.timeInMillis - codeSendedTime!!.timeInMillis) / 1000).toInt()
		}
		// Posts even if the countdown already expired, so the runnable can reset the label and
		// clear the stamp.
		if (diff >= 0) {
			handler?.post(runnable)
		}
	}

	override fun initViews() {
		viewModel = ViewModelProvider(this).getViewModelWithActivity(
			LoginViewModel::class.java,
			this
		)
		updateStatusBarHeight(tool_bar)
		iv_back.setOnClickListener {
			finish()
		}
		phone_view.setText(
			UserPrefs.getMaskedPhone(this)
		)
		// Read-only here marks the current-number step. `refreshButtons`, the captcha callback and
		// confirm all branch on `isFocusable`.
		phone_view.setFocusable(false)
		phone_view.setFocusableInTouchMode(false)
		// Ticks the resend countdown once per second until it runs out
		runnable = Runnable {
			var diff = if (codeSendedTime == null) {
				-1
			} else {
				val c = Calendar.getInstance()
				((c.timeInMillis - codeSendedTime!!.timeInMillis) / 1000).toInt()
			}
			// Example: sent 15s ago gives diff 15, so the label shows "45s" and another tick is
			// scheduled. At diff 60 the label resets.
			if (diff >= 0 && diff < countDownTime) {
				tv_get_verify_code.text = "${countDownTime - diff}s"
				handler?.postDelayed(runnable, 1000)
			} else {
				tv_get_verify_code.text = getString(R.string.login_send_code)
				codeSendedTime = null
			}
		}

		captcha = TDBindCaptcha.init(
			this, CaptchaConfig.Builder()
				.appName("YOUR_APP_NAME")
				.partnerCode("YOUR_PARTNER_CODE")
				.tapToClose(true)
				.openLog(!AppInfo.INSTANCE.isReleaseHost())
				.timeOut(6000)
				.setLanguage(1)
				.build(),
			object : FMCaptchaCallBack {
				override fun onFailed(errcode: Int, s: String?) {
					Logger.debugTag("xx", "TDBindCaptcha onFailed $errcode $s  ")
					showMessage(s)
				}

				override fun onReady() {
				}

				override fun onSuccess(s: String?) {
					if (s.isNullOrEmpty()) {
						showMessage("验证失败")
						return
					}
					// The device token from `FMAgent` is passed along with the captcha result to
					// the code request.
					val blackBox = FMAgent.onEvent(this@VerifyPhoneActivity)
					Logger.debugTag("xx", "callback_blackbox: ${blackBox}")
					handler?.post {
						var diff = if (codeSendedTime == null) {
							-1
						} else {
							val c = Calendar.getInstance()
							((c.timeInMillis - codeSendedTime!!.timeInMillis) / 1000).toInt()
						}
						// A passed captcha skips the token request when 0 to 59 seconds have
						// passed since the last send.
						if (diff >= 0 && countDownTime - diff > 0) {
						} else {
							if (phone_view.text.isNullOrEmpty()) {
								showMessage(getString(R.string.login_phone_error))
								return@post
							}
							code_view.requestFocus()
							// In the current-number step the field holds the masked text, so the
							// stored number is sent instead.
							var phoneNumber = if (phone_view.isFocusable) {
								phone_view.text.toString()
							} else {
								UserPrefs.getPhoneNumber(this@VerifyPhoneActivity)
							}
							viewModel.requestVerifyToken(phoneNumber, blackBox, s)
						}
					}

				}

			}
		)

		// Any emission is taken as a successful send and restarts the countdown from now.
		viewModel.messages.observe(this, Observer {
			codeSendedTime = Calendar.getInstance()
			handler?.post(runnable)
		})
		// Only emptiness is checked here. Whether a countdown still blocks resending is decided
		// after the captcha passes.
		tv_get_verify_code.click {
			var phoneNumber = phone_view.text?.toString()
			val phoneEmpty = phoneNumber.isNullOrEmpty()
			if (phoneEmpty) {
				showMessage("请输入手机号")
				return@click
			}
			captcha.verify()
		}
		tv_confirm.click {
			val phoneNumber = phone_view.text?.toString().orEmpty()
			val verifyCode = code_view.text?.toString().orEmpty()
			if (phoneNumber.isEmpty()) {
				showMessage("请输入手机号")
				return@click
			}
			if (verifyCode.isEmpty()) {
				showMessage("请输入验证码")
				return@click
			}

			if (phone_view.isFocusable) {//新号码
				// New-number step: on success it reports, logs an event and closes the screen.
				viewModel.verifyPhoneCode(verifyCode, phoneNumber, {
					handler?.post {
						showMessage("绑定成功")
						TCAgent.onEvent(this@VerifyPhoneActivity, "换绑手机-完成")
						finish()
					}
				})
			} else {
				// Current-number step sends the raw stored number, not the masked field text.
				viewModel.bindPhoneNumber(
					verifyCode.trim(),
					UserPrefs.getRawPhone(this@VerifyPhoneActivity),
					{
						handler?.post {
							// Dropping the stamp ends any running countdown on its next tick.
							// Making the field editable switches every later branch to the
							// new-number step.
							codeSendedTime = null
							phone_view.setText("")
							code_view.setText("")
							phone_view.isFocusable = true
							phone_view.isFocusableInTouchMode = true
							refreshButtons()
						}
					})
			}
		}
		// Both fields recolour the buttons on every edit.
		code_view.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				refreshButtons()
			}

			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {
			}

			override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
			}

		})
		phone_view.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				refreshButtons()
			}

			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {
			}

			override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
			}

		})
	}

	/**
	 * Get-code turns red once the phone field has text. The labels follow the step flag. Confirm
	 * turns red only when both phone and code are filled.
	 */
	private fun refreshButtons() {
		val phone = phone_view.text?.toString()
		if (phone.isNullOrEmpty()) {
			tv_get_verify_code.background =
				AppCompatResources.getDrawable(this, R.drawable.shape_e2e2e2_18)
		} else {
			tv_get_verify_code.background =
				AppCompatResources.getDrawable(this, R.drawable.shape_bright_red_18)
		}

		if (phone_view.isFocusable) {
			tv_confirm.setText(R.string.verify_phone_confirm)
			tv_title.setText(R.string.verify_phone_new_title)
		} else {
			tv_confirm.setText(R.string.delete_account_select_confirm)
			tv_title.setText(R.string.verify_phone_old_title)
		}
		val vCode = code_view.text?.toString()
		val phoneNumber = phone_view.text?.toString()
		var resID = R.drawable.shape_e2e2e2_22
		if (!vCode.isNullOrEmpty() && !phoneNumber.isNullOrEmpty()) {
			resID = R.drawable.shape_bright_red_22
		}
		tv_confirm.background = AppCompatResources.getDrawable(this, resID)
	}

	lateinit var runnable: Runnable
}
