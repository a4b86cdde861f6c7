/*
 * First step of the teenage-mode password flow: it reads four characters from four digit boxes and
 * submits them as the password with type 5 through TeenagerViewModel. The boxes chain focus
 * forward and back, and every edit refreshes the submit button's background from the combined text
 * in getPassword. In the callback handed to updateTeenager, the same password and this screen's
 * justClose flag are forwarded to TeenagePasswordEdit2Activity, which uses that password as the
 * old one. A separate link opens the password-recovery screen.
 */
package cc.zenrirex.redplay.ui.teenage

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.teen.TeenagerViewModel
import app.util.getViewModelWithActivity
import cc.zenrirex.network.request.UserEditTeenagers
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity

class TeenagePasswordEditActivity : RxCoreActivity() {

    companion object {
        /**
         * justClose is not used on this screen; it is only carried through to the second screen,
         * which uses it to decide whether to finish or open the main screen.
         */
        fun start(context: Context, justClose: Boolean) {
            val intent = Intent(context, TeenagePasswordEditActivity::class.java)
                .apply {
                    putExtra("justClose", justClose)
                }
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initViews, so submit clicks rely on the views having been initialised first;
     * earlier access throws.
     */
    lateinit var viewModel: TeenagerViewModel

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_teenage_password_edit

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(TeenagerViewModel::class.java, this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        updateStatusBarHeight(findViewById<Toolbar>(R.id.tool_bar))
        // Each digit box moves focus forward on input and back when cleared
        findViewById<AppCompatEditText>(R.id.edit_view1).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Box 1 only moves focus forward, because it has no earlier box to return to.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    findViewById<AppCompatEditText>(R.id.edit_view2).requestFocus()
                }
                updateSubmitButton()
            }
        })
        findViewById<AppCompatEditText>(R.id.edit_view2).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // This fires on deletion too: clearing box 2 returns focus to box 1, and entering a
            // character moves it to box 3.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    findViewById<AppCompatEditText>(R.id.edit_view1).requestFocus()
                } else {
                    findViewById<AppCompatEditText>(R.id.edit_view3).requestFocus()
                }
                updateSubmitButton()
            }
        })
        findViewById<AppCompatEditText>(R.id.edit_view3).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    findViewById<AppCompatEditText>(R.id.edit_view2).requestFocus()
                } else {
                    findViewById<AppCompatEditText>(R.id.edit_view4).requestFocus()
                }
                updateSubmitButton()
            }
        })
        findViewById<AppCompatEditText>(R.id.edit_view4).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    findViewById<AppCompatEditText>(R.id.edit_view3).requestFocus()
                }
                updateSubmitButton()
            }
        })
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener { onSubmitClick(it) }
        findViewById<TextView>(R.id.tvFind).setOnClickListener { onFindPasswordClick(it) }
    }

    /**
     * Changes only the background and leaves the button clickable. For example, three filled boxes
     * give length 3 and the disabled drawable.
     */
    private fun updateSubmitButton() {
        val enable = getPassword().length >= 4
        findViewById<TextView>(R.id.btnSubmit)
            .setBackgroundResource(if (enable) R.drawable.shape_bright_red_22 else R.drawable.bg_publish_disable)
    }

    /**
     * Null text becomes empty, so the result is the filled boxes joined in order and its length
     * can be anything from 0 upward.
     */
    private fun getPassword(): String {
        val sb = StringBuilder().append(findViewById<AppCompatEditText>(R.id.edit_view1).text?.toString() ?: "")
            .append(findViewById<AppCompatEditText>(R.id.edit_view2).text?.toString() ?: "")
            .append(findViewById<AppCompatEditText>(R.id.edit_view3).text?.toString() ?: "")
            .append(findViewById<AppCompatEditText>(R.id.edit_view4).text?.toString() ?: "")
        return sb.toString()
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onSubmitClick(view: View) {
        val password = getPassword()
        // Needed because updateSubmitButton never disables the button, so taps with fewer than
        // four characters still reach this point.
        if (password.length < 4) {
            showMessage("请输入4位密码")
            return
        }
        val edit = UserEditTeenagers().apply {
            setPasswd(password)
            setType(5)
        }

        // This screen does not finish itself here. The entered password is passed on as
        // oldPassword, and justClose falls back to false when the extra is absent.
        viewModel.updateTeenager(edit) {
            TeenagePasswordEdit2Activity.start(this, password, intent.getBooleanExtra("justClose", false))
        }
    }

    /**
     * Starts the recovery screen through its launcher without finishing this one.
     */
    fun onFindPasswordClick(view: View) {
        TeenagePasswordFindActivity.launcher.start(this)
    }
}
