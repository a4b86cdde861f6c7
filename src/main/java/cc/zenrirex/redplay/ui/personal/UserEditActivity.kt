/*
 * Lets the user edit their profile: avatar, nickname, introduction, gender and birthday. The
 * starting profile arrives as the "userInfo" intent extra and is pushed into the profile view
 * model, whose observer fills the views. Every later edit is copied into the single request object
 * by text watchers, click handlers, the date picker and the crop result. Saving uploads a local
 * avatar first and then submits the request; the update view model's result is stored in the user
 * prefs and handed back to the caller with RESULT_OK. Going back compares the request with the
 * loaded profile to decide whether to ask before discarding.
 */
package cc.zenrirex.redplay.ui.personal

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.profile.viewmodel.UserInfoEditViewModel
import app.profile.viewmodel.UserProfileViewModel
import app.util.FileManager
import app.util.Navigation
import app.util.Logger
import app.util.ToastUtil
import app.util.getViewModelWithActivity
import app.nav.UserPrefs
import cc.zenrirex.network.bean.Gender
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.network.request.UserInfoEditRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel
import cc.zenrirex.redplay.view.TitleDialog
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.MimeType
import com.bumptech.glide.Glide
import com.yanzhenjie.permission.runtime.Permission
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Screen whose edits are gathered in one request object and sent only when the save button is
 * tapped.
 */
class UserEditActivity : RxCoreActivity() {

    private lateinit var viewModel: UserInfoEditViewModel
    private lateinit var personalViewModel: UserProfileViewModel
    private lateinit var publishViewModel: PublishViewModel

    /**
     * Shared by the birthday parse and by onDateSet, so a picked date such as 3 July 1995 is
     * written as "1995-07-03" and can be read back by the same pattern.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * Holds the pending edits. It is changed by the two text watchers, the gender handlers,
     * onDateSet and the crop result, read by onBackClick, and submitted by onSaveClick.
     */
    private var request = UserInfoEditRequest()

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.activity_user_edit
    }

    override fun initData() {
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(UserInfoEditViewModel::class.java, this)
        personalViewModel = ViewModelProvider(this).getViewModelWithActivity(UserProfileViewModel::class.java, this)
        publishViewModel = ViewModelProvider(this).getViewModelWithActivity(PublishViewModel::class.java, this)
        updateStatusBarHeight(findViewById<Toolbar>(R.id.tool_bar))
        if (intent.hasExtra("userInfo")) {
            // postValue hands the value over later on the main thread. The observer registered in
            // observeUserInfo then renders it and, through the text watchers, seeds the request.
            personalViewModel.userInfo.postValue(intent.getSerializableExtra("userInfo") as UserInfo)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<EditText>(R.id.introduce_view).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts characters in the current text, for example "12/50". The 50 matches the
                // length filter on this field.
                findViewById<TextView>(R.id.tvInputTip).text = "${s?.length ?: 0}/50"
                request.introduction = s?.toString()
            }

        })
        findViewById<EditText>(R.id.nickname_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                request.nickName = s?.toString()
            }

        })
        findViewById<TextView>(R.id.tvMale).setOnClickListener { onMaleClick(it) }
        findViewById<TextView>(R.id.tvFemale).setOnClickListener { onFemaleClick(it) }
        findViewById<TextView>(R.id.tvBirthday).setOnClickListener { onBirthdayClick(it) }
        // Each field gets its own filter array, which replaces any filters the layout declares.
        findViewById<ImageView>(R.id.ivAvatar).setOnClickListener { onAvatarClick(it) }

        // Input consisting only of @, <, > or / is rejected with a hint
        findViewById<EditText>(R.id.nickname_edit).filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                if (source.isNullOrEmpty()) {
                    return@InputFilter source
                } else {
                    // matches() requires the whole inserted chunk to consist of these characters.
                    // Typing a single "@" returns "" and drops it with a toast, while pasting
                    // "a@b" returns null and the text is kept unchanged.
                    val p = Pattern.compile("[@<>/]+")
                    val m = p.matcher(source.toString())
                    return@InputFilter if (m.matches()) {
                        ToastUtil.instance.showToastText(this, getString(R.string.check_nickname_error))
                        ""
                    } else {
                        null
                    }
                }
            },
            InputFilter.LengthFilter(10)   //昵称过滤
        )
        // Uses the same symbol rule as the nickname, but with a 50-character limit instead of 10.
        findViewById<EditText>(R.id.introduce_view).filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                if (source.isNullOrEmpty()) {
                    return@InputFilter source
                } else {
                    val p = Pattern.compile("[@<>/]+")
                    val m = p.matcher(source.toString())
                    return@InputFilter if (m.matches()) {
                        ToastUtil.instance.showToastText(this, getString(R.string.check_nickname_error))
                        ""
                    } else {
                        null
                    }
                }
            },
            InputFilter.LengthFilter(50)
        )
        // Both observers are registered only after the watchers and filters exist, so text loaded
        // from the profile passes through them.
        observeUserInfo()
        observeSuccess()
        findViewById<TextView>(R.id.tvSave).setOnClickListener { onSaveClick(it) }
    }

    private fun observeUserInfo() {
        // Fires for the intent extra and for any later value of the profile LiveData, refilling
        // every field each time.
        personalViewModel.userInfo.observe(this, androidx.lifecycle.Observer { userInfo ->
            showUserInfo(userInfo)
        })
    }

    private fun showUserInfo(userInfo: UserInfo?) {
        // A null or failing avatar url falls back to the default header image, cropped to a
        // circle.
        Glide.with(this).load(userInfo?.avatarUrl)
            .placeholder(R.drawable.header_default)
            .error(R.drawable.header_default)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .circleCrop()
            .into(findViewById<ImageView>(R.id.ivAvatar))
        // Any sex value other than the female one, including null, shows the male option as
        // selected.
        val isFemale = userInfo?.sex == Gender.Female.value

        findViewById<TextView>(R.id.tvMale).setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(
                this,
                if (isFemale) R.mipmap.icon_male_selected_none else R.mipmap.icon_male_selected
            ), null, null, null
        )
        findViewById<TextView>(R.id.tvMale).setTextColor(
            AppCompatResources.getColorStateList(
                this,
                if (isFemale) R.color.warmGreyThree else R.color.periwinkleBlue
            )
        )

        findViewById<TextView>(R.id.tvFemale).setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(
                this,
                if (isFemale) R.mipmap.icon_female_selected else R.mipmap.icon_female_selected_none
            ), null, null, null
        )
        findViewById<TextView>(R.id.tvFemale).setTextColor(
            AppCompatResources.getColorStateList(
                this,
                if (isFemale) R.color.watermelon else R.color.warmGreyThree
            )
        )

        // setText triggers the text watchers, so request.nickName and request.introduction take
        // these values, and the length filters apply to them.
        findViewById<EditText>(R.id.nickname_edit).setText(userInfo?.nickName)
        findViewById<EditText>(R.id.introduce_view).setText(userInfo?.introduction)
        // This sets the TextView directly and has no watcher, so request.birthday changes only
        // through onDateSet.
        findViewById<TextView>(R.id.tvBirthday).setText(userInfo?.birthday)
    }

    private fun onBackClick(view: View?) {
        // With no loaded profile the screen closes at once; otherwise every request field is
        // compared with the loaded one.
        personalViewModel.userInfo.value?.let {
            // Leaving without a prompt requires a gender to have been tapped in this session.
            // Untouched nickname or introduction fields already equal the profile because of the
            // watcher seeding.
            if (request.sex != null
                && request.sex == it.sex
                && request.nickName == it.nickName
                && request.introduction == it.introduction
                && request.birthday == it.birthday
                && request.avatarUrl == it.avatarUrl
            ) {
                finish()
                return
            }
            // Asks for confirmation, and the screen closes only if the user confirms.
            TitleDialog.show(
                TitleDialog.Builder(this)
                    .setTitle("确定要放弃编辑吗？")
                    .setConfirmListener { finish() },
                null
            )
        } ?: finish()

    }

    private fun onSaveClick(view: View?) {
        val avatar = request.avatarUrl
        // A local avatar file is uploaded first; its remote url is then saved with the rest
        if (!avatar.isNullOrEmpty() && !avatar.startsWith("http")) {
            // The first callback receives the token and host used for the upload. The second shows
            // the server message when fetching them fails.
            publishViewModel.fetchQiniuToken(
                {
                    // Uri.parse works on both the bare path and the file URI string set in
                    // onActivityResult. On success the remote url replaces the local value, so the
                    // saved request never carries the local path.
                    publishViewModel.uploadSingleFile(
                        Uri.parse(request.avatarUrl),
                        it.token,
                        it.host,
                        false,
                        { url ->
                            request.avatarUrl = url
                            viewModel.updateUserInfo(request)
                        },
                        {
                            ToastUtil.instance.showToastText(this, "头像上传失败")
                        },
                        {
                            // The third callback only shows an in-progress toast.
                            ToastUtil.instance.showToastText(this, "头像上传中")
                        },
                        false
                    )
                },
                {
                    ToastUtil.instance.showToastText(this, it.responseMessage)
                })
        } else {
            viewModel.updateUserInfo(request)
        }

    }

    private fun observeSuccess() {
        // A value arriving here is treated as a successful save.
        viewModel.userInfo.observe(this, androidx.lifecycle.Observer {
            onSaveSuccess(it)
        })
    }

    private fun onSaveSuccess(userInfo: UserInfo) {
        ToastUtil.instance.showToastText(this, "保存成功")
        // If the response has no login token, the token already stored in prefs (or "") is kept,
        // so saving the profile does not clear the stored session token.
        if (userInfo.loginToken.isNullOrEmpty()) {
            userInfo.loginToken = UserPrefs.getUserInfo(this)?.loginToken ?: ""
        }
        UserPrefs.setUserInfo(this, userInfo)
        // The caller receives the saved profile under the same "userInfo" key this screen reads
        // its input from.
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("userInfo", userInfo) })
        finish()
    }

    /**
     * Updates only the view and request.sex. The loaded profile stays unchanged for the comparison
     * in onBackClick.
     */
    private fun onMaleClick(view: View?) {
        findViewById<TextView>(R.id.tvMale).setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(this, R.mipmap.icon_male_selected),
            null, null, null
        )
        findViewById<TextView>(R.id.tvMale).setTextColor(AppCompatResources.getColorStateList(this, R.color.periwinkleBlue))

        findViewById<TextView>(R.id.tvFemale).setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(this, R.mipmap.icon_female_selected_none),
            null, null, null
        )
        findViewById<TextView>(R.id.tvFemale).setTextColor(AppCompatResources.getColorStateList(this, R.color.warmGreyThree))
        request.sex = Gender.Male.value
    }

    private fun onFemaleClick(view: View?) {
        findViewById<TextView>(R.id.tvMale).setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(this, R.mipmap.icon_male_selected_none),
            null, null, null
        )
        findViewById<TextView>(R.id.tvMale).setTextColor(AppCompatResources.getColorStateList(this, R.color.warmGreyThree))

        findViewById<TextView>(R.id.tvFemale).setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(this, R.mipmap.icon_female_selected),
            null, null, null
        )
        findViewById<TextView>(R.id.tvFemale).setTextColor(AppCompatResources.getColorStateList(this, R.color.watermelon))
        // Mirrors onMaleClick, with the icons and colours swapped.
        request.sex = Gender.Female.value
    }

    private fun onBirthdayClick(view: View?) {
        // The picker opens on the shown birthday. A blank field opens it on today, and a null
        // parse result also falls back to today.
        val birthdayStr = findViewById<TextView>(R.id.tvBirthday).text?.toString() ?: ""
        val now = Calendar.getInstance()
        if (birthdayStr.isNotBlank()) {
            now.time = simpleDateFormat.parse(birthdayStr) ?: Date()
        }
        // The selectable range runs from 1 January 1900 (Calendar months start at 0) to the
        // current moment.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        // Hides the keyboard so it does not stay over the picker.
        Navigation.hideKeyboard(this)

        com.bigkoo.pickerview.builder.TimePickerBuilder(this) { date, pickerView ->
            onDateSet(
                date,
                pickerView
            )
        }
            .setRangDate(startDate, endDate)
            .setDate(now)
            .build()
            .show()
    }


    private fun onDateSet(date: Date, view: View?) {
        findViewById<TextView>(R.id.tvBirthday).text = simpleDateFormat.format(date)
        // The request stores exactly the text shown, in yyyy-MM-dd form.
        request.birthday = findViewById<TextView>(R.id.tvBirthday).text.toString()
    }

    /**
     * Storage and camera groups are requested together. The picker opens only when they are
     * granted.
     */
    private fun onAvatarClick(view: View?) {
        com.yanzhenjie.permission.AndPermission.with(this).runtime()
            .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
            .onGranted { openImagePicker(it) }
            .onDenied { onPermissionDenied(it) }
            .start()
    }

    private fun openImagePicker(permissions: List<String>) {
        // One image at a time. Request code 100 is the value onActivityResult matches to start
        // cropping.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .captureStrategy(
                CaptureStrategy(true, "${packageName}.fileprovider")
            )
            .capture(false)
            .countable(false)
            .maxSelectable(1)
            .showSingleMediaType(true)
            .imageEngine(GlideEngine())
            .forResult(100)
    }

    /**
     * A storage denial takes precedence. A denied list of only CAMERA shows the camera message,
     * while READ_EXTERNAL_STORAGE plus CAMERA shows the storage message. A list with neither shows
     * nothing.
     */
    private fun onPermissionDenied(it: MutableList<String>) {
        if (!it.contains("android.permission.READ_EXTERNAL_STORAGE") && !it.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (it.contains("android.permission.CAMERA")) {
                ToastUtil.instance.showToastText(this, getString(R.string.permission_camera_denied))
            }
            return
        }
        ToastUtil.instance.showToastText(this, getString(R.string.permission_storage_denied))
    }

    /**
     * Flow: the picker returns with code 100 and starts UCrop. UCrop returns with REQUEST_CROP,
     * and the cropped file becomes the avatar preview and request.avatarUrl.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debugTag("xx", "requestCode $requestCode resultCode $resultCode $data ")
        when {
            requestCode == 100 && resultCode == Activity.RESULT_OK -> {
                val result = Matisse.obtainResult(data)
                if (!result.isNullOrEmpty()) {
                    val uri = result[0]
                    // Every crop writes to the same headerCrop.jpeg under the storage directory,
                    // replacing the previous one.
                    val cropPath =
                        FileManager.INSTANCE.getStorageDir(this, true).absolutePath + File.separator + "crop" + File.separator + "headerCrop.jpeg"
                    // The crop directory is made sure to exist before UCrop is given this output
                    // Uri.
                    FileManager.INSTANCE.ensureParentDirectory(File(cropPath))
                    // A square crop, at most 1080 by 1080 pixels.
                    UCrop.of(uri, Uri.fromFile(File(cropPath)))
                        .withAspectRatio(1f, 1f)
                        .withMaxResultSize(1080, 1080)
                        .start(this)
                }
            }
            resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP -> {
                data?.let {
                    val resultUri: Uri? = UCrop.getOutput(data)
                    // On API 26 and above the preview is decoded from a stream opened through the
                    // content resolver.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        resultUri?.let {
                            val imageStream =
                                contentResolver.openInputStream(it)
                            Glide.with(this)
                                .load(BitmapFactory.decodeStream(imageStream))
                                .placeholder(R.drawable.header_default)
                                .error(R.drawable.header_default)
                                .circleCrop()
                                .into(findViewById<ImageView>(R.id.ivAvatar))
                            request.avatarUrl = resultUri.toString().replace("file://","")
                            // The stream is closed only after decoding has finished.
                            imageStream?.let { okhttp3.internal.Util.closeQuietly(it) }

                        }
                    } else {
                        Glide.with(this)
                            .load(resultUri)
                            .placeholder(R.drawable.header_default)
                            .error(R.drawable.header_default)
                            .circleCrop()
                            .into(findViewById<ImageView>(R.id.ivAvatar))
                        // Below API 26 the full URI string, scheme included, is stored.
                        // onSaveClick also treats this as a local file.
                        request.avatarUrl = resultUri?.toString()
                    }
                }
            }
            // A crop error is only printed. The previous avatar and request.avatarUrl stay as they
            // were.
            resultCode == UCrop.RESULT_ERROR -> {
                data?.let {
                    val cropError = UCrop.getError(data)
                    (cropError as java.lang.Throwable?)?.printStackTrace()
                }
            }
        }
    }
}
