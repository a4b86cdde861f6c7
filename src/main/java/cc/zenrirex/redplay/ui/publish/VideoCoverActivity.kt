/*
 * Crops an image passed as the "url" Uri extra to the "width":"height" aspect ratio with a uCrop
 * fragment, writing to a timestamped JPEG under the storage directory's crop folder. The save
 * button calls cropAndSaveImage. uCrop then reports through onCropFinish, which sets the activity
 * result, removes the fragment and finishes.
 */
package cc.zenrirex.redplay.ui.publish

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ResourceIds
import app.util.FileManager
import app.util.Logger
import app.util.click
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback
import java.io.File
import java.util.Calendar

/**
 * 视频封面截取
 */
class VideoCoverActivity : RxCoreActivity(), UCropFragmentCallback {

    /**
     * Assigned only when a Uri is present, and onCropFinish is only called by this fragment.
     */
    lateinit var fragment: UCropFragment

    override fun initData() {
    }

    /**
     * Required by UCropFragmentCallback; no loader is shown.
     */
    override fun loadingProgress(showLoader: Boolean) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_cover
    }

    override fun initViews() {
        val toolBar = findViewById<Toolbar>(ResourceIds.tool_bar)
        updateStatusBarHeight(toolBar)
        findViewById<TextView>(ResourceIds.tv_back).setOnClickListener { onBackClicked(it) }
        // 创建存放裁剪后图片存放地址
        val destinationUri = "${FileManager.INSTANCE.getStorageDir(this, true).absolutePath}" +
                "${File.separator}crop${File.separator}" +
                "cover_${Calendar.getInstance().timeInMillis}" + ".jpeg"
        // Creates the destination file before uCrop writes into it.
        FileManager.INSTANCE.obtainFile(destinationUri)

        val uri = intent.getParcelableExtra<Uri>("url")
        Logger.debugTag("xx", "url $uri")
        Logger.debugTag("xx", "destinationUri $destinationUri")
        // Missing extras default to 1, which gives a 1:1 crop. For example, 1920 and 1080 give
        // 16:9.
        val videoWidth = intent.getIntExtra("width", 1)
        val videoHeight = intent.getIntExtra("height", 1)
        Logger.debugTag("xx", "videoWidth=${videoWidth}=videoHeight=${videoHeight}")
        // No result is set here, so the caller sees RESULT_CANCELED.
        if (uri == null) {
            showMessage("文件加载失败")
            finish()
        } else {
            val uCrop = UCrop.of(uri, Uri.fromFile(File(destinationUri)))
                .withAspectRatio(videoWidth.toFloat(), videoHeight.toFloat())

            val options = UCrop.Options().apply {
                setActiveControlsWidgetColor(Color.BLACK)
                setLogoColor(Color.BLACK)
                setHideBottomControls(true)
                setRootViewBackgroundColor(Color.BLACK)
            }
            fragment = uCrop.withOptions(options).fragment
            val tag = "VideoCover_UCropFragment"
            fragment.setCallback(this)
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_fragment, fragment, tag)
                .commitAllowingStateLoss()
            // Save is wired only on this branch, where the fragment exists.
            findViewById<TextView>(ResourceIds.tv_save).click {
                fragment.cropAndSaveImage()
            }
        }

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Success returns the output Uri as "url". An error is logged and both it and any other code
     * give RESULT_CANCELED.
     */
    override fun onCropFinish(result: UCropFragment.UCropResult) {
        when (result.mResultCode) {
            RESULT_OK -> {
                val resultUri = UCrop.getOutput(result.mResultData)
                val intent = Intent()
                intent.putExtra("url", resultUri)
                setResult(RESULT_OK, intent)
            }
            UCrop.RESULT_ERROR -> {
                val cropError = UCrop.getError(result.mResultData)
                Logger.printThrowable(cropError)
                setResult(RESULT_CANCELED)
            }
            else -> {
                setResult(RESULT_CANCELED)
            }
        }
        // The fragment is removed before finishing, with state loss allowed in case state has
        // already been saved.
        supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
        finish()
    }
}
