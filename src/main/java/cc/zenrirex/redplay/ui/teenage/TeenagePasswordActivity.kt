/*
 * Sets a first teenage-mode password on a single screen: four edit fields take the characters, and
 * watchers move focus between them and recolour the confirm button. Confirm sends the joined input
 * through TeenagerViewModel.updateTeenager as a type 1 request. Unlike TeenagePassword2Activity,
 * there is no repeated entry to compare and no forgot-password link. The callback always marks the
 * mode on, resets the limit to 0, clears local teenager data and opens TeenageActivity.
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
import app.util.Navigation
import app.util.getViewModelWithActivity
import app.nav.UserPrefs
import app.ResourceIds
import app.teen.TeenagerViewModel
import cc.zenrirex.network.request.UserEditTeenagers
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity

//青少年模式
class TeenagePasswordActivity : RxCoreActivity() {
    override fun getLayoutId() = R.layout.activity_teenage_password

    /**
     * Assigned in initViews before any click listener is attached, so onConfirmClicked can rely on
     * it.
     */
    private lateinit var viewModel: TeenagerViewModel

    override fun initData() {
       //no-op
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(TeenagerViewModel::class.java, this)
        findViewById<ImageView>(ResourceIds.back_button).setOnClickListener(::onBackClicked)
        updateStatusBarHeight(findViewById<Toolbar>(ResourceIds.tool_bar))
        // Focus moves forward when a field gets text and backward when it is cleared. Field 1 only
        // moves forward and field 4 only moves back, so the cursor stays inside the four boxes.
        findViewById<AppCompatEditText>(ResourceIds.edit_view1).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(!(s.isNullOrEmpty())){
                    findViewById<AppCompatEditText>(ResourceIds.edit_view2).requestFocus()
                }
                // Each watcher refreshes the button from the whole joined input, so clearing any
                // single field can turn it back to the disabled look.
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
    }

    /**
     * Navigation.hideKeyboard runs before finish, so it is called while this activity is still alive.
     */
    private fun onBackClicked(it: View){
        Navigation.hideKeyboard(this)
        finish()
    }

    private fun onConfirmClicked(it: View){
        val password = getPasswordInput()
        // The button is never disabled, so short input is refused here with a message; for
        // example, '1', '2', '3' and an empty fourth field join to 3 characters.
        if(password.length < 4){
            showMessage("请输入4位密码")
            return
        }

        val teenagers = UserEditTeenagers()
        // The entry goes straight into passwd with type 1; it is not compared with any earlier
        // value.
        teenagers.passwd = password
        teenagers.type = 1
        // The callback sets the flags first, then removes local data, then navigates. finish is
        // not called here.
        viewModel.updateTeenager(teenagers){
            UserPrefs.setOpenTeenage(this, true)
            UserPrefs.setTeenageLimit(this, 0)
            viewModel.removeLocalTeenager(0)
            TeenageActivity.launcher.start(this, false, true)
        }
    }
    /**
     * Same join as the confirm check uses: four fields in order, with null text treated as empty.
     */
    fun getPasswordInput(): String{
        val input1 = findViewById<AppCompatEditText>(ResourceIds.edit_view1).text?.toString()?:""
        val input2 = findViewById<AppCompatEditText>(ResourceIds.edit_view2).text?.toString()?:""
        val input3 = findViewById<AppCompatEditText>(ResourceIds.edit_view3).text?.toString()?:""
        val input4 = findViewById<AppCompatEditText>(ResourceIds.edit_view4).text?.toString()?:""
        return input1 + input2 + input3 + input4
    }

    /**
     * Picks the bright background at four or more joined characters and the disabled-look
     * background below that.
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
     * Takes only a Context and adds no extras, since this screen reads none from its Intent.
     */
    companion object Navigator {

        fun start(context: Context) {
            val intent = Intent(context, TeenagePasswordActivity::class.java)

            context.startActivity(intent)
        }
    }
}
