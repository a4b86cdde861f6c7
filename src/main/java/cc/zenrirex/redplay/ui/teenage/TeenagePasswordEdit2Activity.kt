/*
 * Second step of setting a teenage-mode password: it collects four characters from four digit
 * boxes and sends them together with the previous password. start packs the previous password and
 * the justClose flag into the intent, and onSubmitClick reads both back under the same keys.
 * initViews must run before any submit, because it assigns viewModel and wires the focus-chaining
 * watchers. Each watcher calls updateSubmitButton, so the button's look follows the combined text
 * from getPassword. The callback handed to updateTeenager stores the teenage flag, then either
 * closes this screen or opens the main screen.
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
import app.nav.UserPrefs
import app.teen.TeenagerViewModel
import app.util.getViewModelWithActivity
import cc.zenrirex.network.request.UserEditTeenagers
import cc.zenrirex.redplay.MainActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity

class TeenagePasswordEdit2Activity : RxCoreActivity() {

    companion object {
        /**
         * Both extras are read back in onSubmitClick under these exact keys. Renaming one side
         * only makes the old password arrive as an empty string and justClose fall back to false.
         */
        fun start(context: Context, oldPassword: String, justClose: Boolean) {
            val intent = Intent(context, TeenagePasswordEdit2Activity::class.java)
                .apply {
                    putExtra("oldPassword", oldPassword)
                    putExtra("justClose", justClose)
                }
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initViews; any use before that throws UninitializedPropertyAccessException, so
     * submit handling depends on the views having been set up first.
     */
    lateinit var viewModel: TeenagerViewModel

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_teenage_password_edit2

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(TeenagerViewModel::class.java, this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        updateStatusBarHeight(findViewById<Toolbar>(R.id.tool_bar))
        // Each digit box moves focus forward on input and back when cleared
        findViewById<AppCompatEditText>(R.id.edit_view1).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The first box has no earlier box, so it only moves focus forward; clearing it leaves
            // focus where it is.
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

            // This also fires on deletion: an empty box sends focus back to box 1, and any
            // character sends it forward to box 3.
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

            // The last box only moves focus back when cleared; typing here keeps focus, since
            // there is no fifth box.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    findViewById<AppCompatEditText>(R.id.edit_view3).requestFocus()
                }
                updateSubmitButton()
            }
        })
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener { onSubmitClick(it) }
    }

    /**
     * Only the background changes and the button stays clickable, which is why onSubmitClick
     * checks the length again. The count covers all characters across the boxes: "1","2","","4"
     * gives "124", length 3, so the disabled drawable stays.
     */
    private fun updateSubmitButton() {
        val enable = getPassword().length >= 4
        findViewById<TextView>(R.id.btnSubmit)
            .setBackgroundResource(if (enable) R.drawable.shape_bright_red_22 else R.drawable.bg_publish_disable)
    }


    /**
     * Null text becomes an empty string, so an empty box contributes nothing and the result is
     * just the filled boxes in order.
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
        // Catches taps made with fewer than four characters, since the submit button is never
        // actually disabled.
        if (password.length < 4) {
            showMessage("请输入4位密码")
            return
        }
        // The new password is what was typed here, the old one comes from the intent extra (empty
        // if absent), and the type is fixed at 3.
        val edit = UserEditTeenagers().apply {
            setNewPasswd(password)
            setPasswd(intent.getStringExtra("oldPassword") ?: "")
            setType(3)
        }

        // Teenage mode is recorded as on only after the update succeeds; then this screen closes
        // if justClose was set, otherwise the main screen is opened. On failure nothing is stored
        // and this screen stays open.
        viewModel.updateTeenager(edit) {
            UserPrefs.setOpenTeenage(this, true)
            if (intent.getBooleanExtra("justClose", false)) {
                finish()
            } else {
                MainActivity.start(this)
            }
        }
    }
}
