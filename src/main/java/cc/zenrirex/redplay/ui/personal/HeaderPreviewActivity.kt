/*
 * Shows a user's avatar full screen and, for the signed-in user, lets them replace it or save it
 * to storage. Replacing it is a chain of steps: permission request, the Matisse picker (request
 * 100), a UCrop square crop (request 69), a Qiniu token fetch and upload, then a profile update
 * through UserInfoEditViewModel. When that view model emits the updated UserInfo, the activity
 * stores it in UserPrefs and finishes with it as its result. Saving loads the current avatar URL
 * as a bitmap and writes it as a PNG. Tapping the root layout closes the screen.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import app.nav.UserPrefs
import app.profile.viewmodel.UserInfoEditViewModel
import app.profile.viewmodel.UserProfileViewModel
import app.util.FileManager
import app.util.ToastUtil
import app.util.click
import app.util.getViewModelWithActivity

import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.network.request.UserInfoEditRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yalantis.ucrop.UCrop
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import it.sephiroth.android.library.imagezoom.ImageViewTouch

import java.io.File
import java.util.Calendar

/**
 * Reads an optional serializable "userInfo" extra; the three view models are lateinit and assigned
 * in initViews, so nothing may use them before that runs.
 */
class HeaderPreviewActivity : RxCoreActivity() {
    private lateinit var viewModel: UserInfoEditViewModel
    private lateinit var albumViewModel: UserProfileViewModel
    private lateinit var publishViewModel: PublishViewModel
    /**
     * Stays null when no "userInfo" extra is passed, which is why every read below goes through
     * safe calls.
     */
    private var userInfo: UserInfo? = null

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.activity_header_preview

    /**
     * Handles two stages of the avatar change: code 100 is the Matisse pick started in initViews,
     * and code 69 is UCrop's own crop request code, used by start(activity).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            val list = Matisse.obtainResult(data)
            // Only the first picked item is cropped, and maxSelectable(1) limits the picker to one
            // anyway.
            if (list != null && list.isNotEmpty()) {
                // The crop output always goes to the same headerCrop.jpeg under the storage dir's
                // crop folder, and the old file is deleted first so each crop starts with no
                // existing file at that path.
                val destDir = "${FileManager.INSTANCE.getStorageDir(this, true).absolutePath}${File.separator}crop"
                val destPath = "$destDir${File.separator}headerCrop.jpeg"
                FileManager.INSTANCE.ensureParentDirectory(File(destPath))
                File(destPath).delete()
                // Forces a 1:1 crop and caps the output size, so a 4000x3000 photo comes back as a
                // square of at most 1080x1080 pixels.
                val option =  UCrop.of(list[0], Uri.fromFile(File(destPath))).withAspectRatio(1f,1f)
                option.withMaxResultSize(1080, 1080)
                option.start(this@HeaderPreviewActivity)
            }
        } else if (resultCode == RESULT_OK && requestCode == 69 && data != null) {
            val resultUri = UCrop.getOutput(data)
            // Shows the cropped image at once, before the upload has finished.
            Glide.with(this@HeaderPreviewActivity)
                .load(resultUri)
                .placeholder(R.mipmap.icon_load_image_error)
                .into(findViewById<ImageViewTouch>(R.id.photoIv))
            updateAvatar(Uri.parse(resultUri?.toString()?.replace("file://", "")))
        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            // Crop failures are only printed to the log, and the user sees no message.
            val cropError = UCrop.getError(data)
            (cropError as java.lang.Throwable?)?.printStackTrace()
        }
    }

    /**
     * The token fetch must complete first, because the upload needs its token and host; the
     * uploaded URL then becomes the new avatar.
     */
    private fun updateAvatar(resultUri: Uri?) {
        // Returns early on a null or empty Uri, so no token request is made without a file.
        if (resultUri == null) {
            return
        }
        val uriPath = resultUri.toString()
        if (uriPath.isEmpty()) {
            return
        }
        publishViewModel.fetchQiniuToken(success = { qiniuToken ->
            publishViewModel.uploadSingleFile(
                uri = resultUri,
                uploadToken = qiniuToken.token,
                host = qiniuToken.host,
                isVideo = false,
                success = { url ->
                    val request = UserInfoEditRequest()
                    request.avatarUrl = url
                    viewModel.updateUserInfo(request)
                },
                error = {
                    ToastUtil.instance.showToastText(this@HeaderPreviewActivity, "头像上传失败")
                },
                onProgress = {
                    ToastUtil.instance.showToastText(this@HeaderPreviewActivity, "头像上传中")
                },
                useCache = false
            )
        }, error = {
            ToastUtil.instance.showToastText(this@HeaderPreviewActivity, it.responseMessage)
        })
    }

    /**
     * Must run before any activity result arrives, since updateAvatar relies on the view models
     * assigned here.
     */
    override fun initViews() {
        viewModel =
            ViewModelProvider(this).getViewModelWithActivity(UserInfoEditViewModel::class.java, this)
        albumViewModel =
            ViewModelProvider(this).getViewModelWithActivity(UserProfileViewModel::class.java, this)
        publishViewModel =
            ViewModelProvider(this).getViewModelWithActivity(PublishViewModel::class.java, this)
        findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener {
            finish()
        }
        if (intent.hasExtra("userInfo")) {
            userInfo = intent.getSerializableExtra("userInfo") as UserInfo
        }
        // Compares the passed user's id, as a string, with the stored id of the signed-in user,
        // and the result decides whether the change button is visible.
        val isSelf = (userInfo?.id?.toString() == UserPrefs.getUserIdString(this))

        findViewById<TextView>(R.id.changeAvatarTv).apply {
            visibility = when (isSelf) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
        // Caches both the original and the transformed image on disk (DiskCacheStrategy.ALL).
        Glide.with(this)
            .load(userInfo?.avatarUrl)
            .placeholder(R.mipmap.icon_load_image_error)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageViewTouch>(R.id.photoIv))
        findViewById<TextView>(R.id.changeAvatarTv).click {
            AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted {
                    // Runs only when both the storage and camera groups are granted; it allows one
                    // image-only pick without count badges and returns it as request 100.
                    Matisse
                        .from(this)
                        .choose(MimeType.ofImage())
                        .captureStrategy(
                            CaptureStrategy(true,"$packageName.fileprovider")
                        )
                        .capture(false)
                        .countable(false)
                        .maxSelectable(1)
                        .showSingleMediaType(true)
                        .imageEngine(GlideEngine())
                        .forResult(100)
                }
                .onDenied {
                    // The storage case is checked first, so its message wins if both groups are
                    // refused; any other denied permission shows nothing.
                    when {
                        it.contains("android.permission.READ_EXTERNAL_STORAGE")
                                || it.contains("android.permission.WRITE_EXTERNAL_STORAGE") -> {
                            ToastUtil.instance.showToastText(this@HeaderPreviewActivity, getString(R.string.permission_storage_denied))
                        }
                        it.contains("android.permission.CAMERA") -> {
                            ToastUtil.instance.showToastText(this@HeaderPreviewActivity, getString(R.string.permission_camera_denied))
                        }
                    }
                }
                .start();
        }
        findViewById<ImageView>(R.id.saveIv).click {
            AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted {
                    // Only a successful load reaches onResourceReady, so a failed load saves
                    // nothing and shows no toast.
                    Glide.with(this@HeaderPreviewActivity)
                        .asBitmap()
                        .load(userInfo?.avatarUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                try {
                                    // Names the file after the current time in milliseconds, for
                                    // example 1234567890123.png, so separate saves get separate
                                    // files.
                                    val path = "${FileManager.INSTANCE.getRedPlayDir()}${File.separator}${Calendar.getInstance().timeInMillis}.png"
                                    FileManager.INSTANCE.obtainFile(path)
                                    FileManager.INSTANCE.saveBitmapAsPng(path, resource)
                                    ToastUtil.instance.showToastText(this@HeaderPreviewActivity, "已保存到相册")
                                }catch (e: Exception){
                                    e.printStackTrace()
                                    ToastUtil.instance.showToastText(this@HeaderPreviewActivity, "保存失败")
                                }
                            }

                            // The bitmap is not kept after onResourceReady, so there is nothing to
                            // release here.
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                }
                .onDenied {
                    // Only the storage group is requested here, so a denial normally shows the
                    // storage message.
                    when {
                        it.contains("android.permission.READ_EXTERNAL_STORAGE")
                                || it.contains("android.permission.WRITE_EXTERNAL_STORAGE") -> {
                            ToastUtil.instance.showToastText(this@HeaderPreviewActivity, getString(R.string.permission_storage_denied))
                        }
                        it.contains("android.permission.CAMERA") -> {
                            ToastUtil.instance.showToastText(this@HeaderPreviewActivity, getString(R.string.permission_camera_denied))
                        }
                    }
                }
                .start();
        }
        // Fires when updateUserInfo delivers the new UserInfo, and closes the screen with it as
        // the RESULT_OK extra.
        viewModel.userInfo.observe(this) {
            ToastUtil.instance.showToastText(this@HeaderPreviewActivity, "更新成功")
            // Copies the stored login token when the response has none, so the UserInfo saved to
            // UserPrefs still carries it.
            if (it.loginToken.isNullOrEmpty()) {
                it.loginToken = UserPrefs.getUserInfo(this)?.loginToken ?: ""
            }
            UserPrefs.setUserInfo(this, it)
            val data = Intent()
            data.putExtra("userInfo", it)
            setResult(RESULT_OK, data)
            finish()
        }
    }

}
