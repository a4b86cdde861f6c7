/*
 * Collects a password spread over four edit fields, moving focus forward as a field fills and back
 * as it empties, and recolours the confirm button once the joined input reaches four characters.
 * Navigator.start puts the mode into the Intent: editPassword picks the request type sent through
 * TeenagerViewModel.updateTeenager, password is the earlier entry that must be matched, and
 * oldPassword is used when changing it. The callback given to updateTeenager writes the teenage
 * flag and limit to UserPrefs and clears local teenager data. It then either finishes this screen
 * or opens MainActivity, depending on justClose.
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
import app.util.getViewModelWithActivity
import app.nav.UserPrefs
import app.ResourceIds
import app.teen.TeenagerViewModel
import cc.zenrirex.network.request.UserEditTeenagers
import cc.zenrirex.redplay.MainActivity
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.view.TeenageNoticeDialog

//青少年设置密码
class TeenagePassword2Activity : RxCoreActivity() {
    override fun getLayoutId() = R.layout.activity_teenage_password2

    /**
     * Set at the start of initViews; only onConfirmClicked and its callback read it.
     */
    private lateinit var viewModel: TeenagerViewModel
    override fun initData() {
       //no-op
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(TeenagerViewModel::class.java, this)
        findViewById<ImageView>(ResourceIds.back_button).setOnClickListener(::onBackClicked)
        updateStatusBarHeight(findViewById<Toolbar>(ResourceIds.tool_bar))
        // The four watchers form a chain: a non-empty field hands focus to the next one and an
        // emptied field hands it back to the previous one. Field 1 has no previous field and field
        // 4 has no next one, so each of those moves focus in only one direction.
        findViewById<AppCompatEditText>(ResourceIds.edit_view1).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(!(s.isNullOrEmpty())){
                    findViewById<AppCompatEditText>(ResourceIds.edit_view2).requestFocus()
                }
                // Every edit in any field recomputes the button background from all four fields,
                // not just from this one.
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<AppCompatEditText>(ResourceIds.edit_view2).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s.isNullOrEmpty()){
                    findViewById<AppCompatEditText>(ResourceIds.edit_view1).requestFocus()
                }
                else{
                    findViewById<AppCompatEditText>(ResourceIds.edit_view3).requestFocus()
                }
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<AppCompatEditText>(ResourceIds.edit_view3).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s.isNullOrEmpty()){
                    findViewById<AppCompatEditText>(ResourceIds.edit_view2).requestFocus()
                }else{
                    findViewById<AppCompatEditText>(ResourceIds.edit_view4).requestFocus()
                }
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<AppCompatEditText>(ResourceIds.edit_view4).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s.isNullOrEmpty()){
                    findViewById<AppCompatEditText>(ResourceIds.edit_view3).requestFocus()
                }
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<TextView>(ResourceIds.confirm_button).setOnClickListener(::onConfirmClicked)

        findViewById<TextView>(ResourceIds.forgot_password_button).setOnClickListener(::onForgotClicked)
    }

    private fun onBackClicked(it: View){
       finish()
    }

    private fun onForgotClicked(it: View){
        TeenagePasswordFindActivity.launcher.start(this)
    }


    private fun onConfirmClicked(it: View){
        val password = getPasswordInput()
        // The check uses the joined length, so '1', '2', '3' and an empty fourth field give '123',
        // which has length 3 and stops here with a message.
        if(password.length < 4){
            showMessage("请输入4位密码")
            return
        }
        // The value falls back to 1 when the extra is absent. Every mode except 2 must repeat the
        // password extra exactly; for example, mode 3 started with password '1234' accepts only
        // '1234'.
        val editPassword = intent.getIntExtra("editPassword", 1)
        if((editPassword!=2) && (intent.getStringExtra("password") != password )){
            showMessage("两遍密码不一样，请重新输入")
            return
        }

        val teenagers = UserEditTeenagers()
        // 1: turn teenage mode on, 2: turn it off, 3: change the password
        when(editPassword){
            1 ->{
                teenagers.passwd = password
                teenagers.type = 1
            }
            2 ->{
                teenagers.passwd = password
                teenagers.type = 2
            }
            3 ->{
                teenagers.newPasswd = password
                // Mode 3 sends the new entry as newPasswd and the Intent's oldPassword as passwd;
                // a missing extra becomes an empty string.
                teenagers.passwd = intent.getStringExtra("oldPassword") ?: ""
                teenagers.type = 3
            }
        }
        // Mode 2 stores the flag as off, and every other mode stores it as on. The limit is reset
        // to 0 and local teenager data is removed in every case, before any navigation.
        viewModel.updateTeenager(teenagers){
            if(editPassword == 2){
                UserPrefs.setOpenTeenage(this, false)
            }else{
                UserPrefs.setOpenTeenage(this, true)
            }
            UserPrefs.setTeenageLimit(this, 0)
            viewModel.removeLocalTeenager(0)
            // When justClose is true, the dialog held by TeenageNoticeDialog is dismissed and this
            // screen finishes. Otherwise MainActivity.start is called and finish is not.
            if(intent.getBooleanExtra("justClose", false)){
                TeenageNoticeDialog.dismissCurrent()
                finish()
            }else{
                MainActivity.start(this)
            }
        }
    }
    /**
     * Joins the four fields in order and counts a null text as empty, so the result can be shorter
     * than four characters. Both the button colour and the confirm check read it.
     */
    fun getPasswordInput(): String{
        val input1 = findViewById<AppCompatEditText>(ResourceIds.edit_view1).text?.toString()?:""
        val input2 = findViewById<AppCompatEditText>(ResourceIds.edit_view2).text?.toString()?:""
        val input3 = findViewById<AppCompatEditText>(ResourceIds.edit_view3).text?.toString()?:""
        val input4 = findViewById<AppCompatEditText>(ResourceIds.edit_view4).text?.toString()?:""
        return input1 +  input2 +  input3 +  input4
    }

    /**
     * Only the background changes and the button stays clickable, so onConfirmClicked still
     * rejects short input on its own.
     */
    fun updateSubmitButton() {
        val input = getPasswordInput()
        val drawableRes = if (input.length >= 4) {
            R.drawable.shape_bright_red_22
        } else {
            R.drawable.bg_publish_disable
        }
        findViewById<TextView>(ResourceIds.confirm_button).setBackgroundResource(drawableRes)
    }

    /**
     * All four extras are always written, so these defaults (empty strings, justClose false) reach
     * the activity instead of the getIntExtra and getBooleanExtra fallbacks. An editPassword other
     * than 1, 2 or 3 matches no branch of the when in onConfirmClicked.
     */
    companion object Navigator {
        fun start(context: Context, password: String = "", editPassword: Int, oldPassword: String = "", justClose: Boolean = false) {
            val intent = Intent(context, TeenagePassword2Activity::class.java)
            intent.putExtra("editPassword", editPassword)
            intent.putExtra("password", password)
            intent.putExtra("oldPassword", oldPassword)
            intent.putExtra("justClose", justClose)
            context.startActivity(intent)
        }
    }
}
