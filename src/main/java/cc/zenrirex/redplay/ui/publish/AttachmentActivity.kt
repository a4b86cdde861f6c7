/*
 * Edits an attachment request for a post, made of text with a 300 counter, a set of images and
 * four on/off conditions, and hands it back to the caller as a serializable extra. initData reads
 * a request passed in the launch intent, and refreshViews fills the text field, image adapter and
 * condition icons from it. Each condition handler, and the confirm handler, first calls
 * ensureRequest so a blank request exists before any field is written. onConfirmClicked copies the
 * text, rebuilds the file list from the adapter's selected images, sets RESULT_OK and finishes.
 * onActivityResult feeds images picked with Matisse into the adapter, and back asks before
 * dropping anything the user touched.
 */
package cc.zenrirex.redplay.ui.publish

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import app.media.picker.MediaPickerAdapter
import app.util.ExifUtils
import app.util.Navigation

import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.network.request.SecretAttachRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.view.TitleDialog

import com.zhihu.matisse.Matisse

import kotlinx.android.synthetic.main.activity_attachment.*

import okhttp3.internal.Util

class AttachmentActivity : RxCoreActivity() {
    private lateinit var imageAdapter: MediaPickerAdapter
     /**
      * The request shared by every handler; it stays null until one arrives in the launch intent
      * or a handler calls ensureRequest, and only this class can set it.
      */
     var request: SecretAttachRequest? = null
        private set

    companion object {
        /**
         * The same key names the incoming request extra and the result extra, so a caller can pass
         * the returned request straight back in.
         */
        const val SECRET_ATTACH_REQUEST = "secretAttachRequest"
    }

    override fun getLayoutId(): Int = R.layout.activity_attachment

    override fun initData() {
        // Both the key check and a non-null value are required before the cast below; otherwise
        // request stays null and the views keep their layout defaults.
        intent?.takeIf { it.hasExtra(SECRET_ATTACH_REQUEST) && intent.getSerializableExtra(
            SECRET_ATTACH_REQUEST) != null }?.run {
            request = intent.getSerializableExtra(SECRET_ATTACH_REQUEST) as SecretAttachRequest
            // refreshViews uses imageAdapter, which is lateinit and only assigned in initViews, so
            // this path needs initViews to have run first.
            refreshViews()
        }
    }

    override fun initViews() {
        updateStatusBarHeight(tool_bar)
        iv_back.setOnClickListener(::onBackClicked)
        content_view.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 300; for example, 12 typed characters give
                // "12/300". Nothing here stops longer text.
                tv_count.text = "${content_view.text?.toString()?.length ?: 0}/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        imageAdapter = MediaPickerAdapter(this, false, true)
        rv_image.adapter = imageAdapter
        attachment_condition_like.setOnClickListener(::onLikeClicked)
        attachment_condition_collection.setOnClickListener(::onCollectionClicked)
        attachment_condition_comment.setOnClickListener(::onCommentClicked)
        attachment_condition_follow.setOnClickListener(::onFollowClicked)
        tv_confirm.setOnClickListener(::onConfirmClicked)
    }

    private fun back() {
        Navigation.hideKeyboard(this)
        // A null request with no typed text and no picked images means nothing was touched and
        // the screen closes without the drop dialog.
        if (request == null && content_view.text.isNullOrEmpty() && imageAdapter.selectedImages.none()) { // no content
            finish()
        } else {
            // An existing request, typed text or any picked image all lead to the drop dialog;
            // only its confirm finishes, and cancel leaves the screen as it was.
            TitleDialog.show(TitleDialog.Builder(this)
                .setTitle(getString(R.string.publish_drop_title))
                .setConfirmText(getString(R.string.publish_drop_confirm))
                .setConfirmListener {
                    finish()
                }.setCancelListener {  }, null)
        }
    }

    override fun onBackPressed() {
        back()
    }

    private fun onBackClicked(view: View) {
        back()
    }

    private fun onConfirmClicked(view: View) {
        ensureRequest()
        request?.run {
            // The text is always written, and an empty or null field stores an empty string.
            txtContent = content_view.text?.toString() ?: ""
        }
        // The list is created when missing so the clear-and-refill below always has a target.
        if (request?.pubLishFileList == null) {
            request?.pubLishFileList = mutableListOf()
        }
        request?.pubLishFileList?.run {
            // Clearing first means the final list holds exactly what the adapter reports as
            // selected at confirm time, in that order.
            clear()
            imageAdapter.selectedImages.forEach {
                // Remote images keep the width and height the picker item already carries, and
                // nothing is decoded for them.
                if (it.contentUri.scheme == "http" || it.contentUri.scheme == "https") {
                    PublishFiles().apply {
                        pictureUrl = it.contentUri.toString()
                        pictureWidth = it.width.toString()
                        pictureHeight = it.height.toString()
                        request?.pubLishFileList?.add(this)
                    }
                } else {
                    // local image: read only its bounds and swap them when it is stored rotated
                    PublishFiles().apply {
                        pictureUrl = it.contentUri.toString()
                        val options = BitmapFactory.Options()
                        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight
                        // without allocating pixels, so the returned bitmap is normally null and
                        // the recycle below only guards the other case.
                        options.inJustDecodeBounds = true
                        val inputStream = contentResolver.openInputStream(it.contentUri)
                        val bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                        val degree = ExifUtils.instance.getUriRotation(this@AttachmentActivity, it.contentUri)
                        // For example, a photo stored as 4000x3000 with a rotation of 90 is
                        // recorded as 3000 wide and 4000 high, which matches how it is displayed.
                        if (degree == 90 || degree == 270) {
                            pictureWidth = options.outHeight.toString()
                            pictureHeight = options.outWidth.toString()
                        } else {
                            pictureWidth = options.outWidth.toString()
                            pictureHeight = options.outHeight.toString()
                        }
                        request?.pubLishFileList?.add(this)
                        bitmap?.recycle()
                        inputStream?.run { Util.closeQuietly(this) }
                    }
                }
            }
        }
        // A fresh intent carries only the request back to the caller.
        val intent = Intent()
        intent.putExtra(SECRET_ATTACH_REQUEST, request)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onLikeClicked(view: View) {
        ensureRequest()
        request?.run {
            // Each toggle flips between 1 and 0; any value other than 1 counts as off and becomes
            // 1, and the icon follows the new value.
            if (needLikePost == 1) {
                needLikePost = 0
                setConditionIcon(attachment_condition_like, false)
            } else {
                needLikePost = 1
                setConditionIcon(attachment_condition_like, true)
            }
        }
    }

    private fun onCollectionClicked(view: View) {
        ensureRequest()
        request?.run {
            if (needCollectPost == 1) {
                needCollectPost = 0
                setConditionIcon(attachment_condition_collection, false)
            } else {
                needCollectPost = 1
                setConditionIcon(attachment_condition_collection, true)
            }
        }
    }

    private fun onCommentClicked(view: View) {
        ensureRequest()
        request?.run {
            if (needReplyPost == 1) {
                needReplyPost = 0
                setConditionIcon(attachment_condition_comment, false)
            } else {
                needReplyPost = 1
                setConditionIcon(attachment_condition_comment, true)
            }
        }
    }

    private fun onFollowClicked(view: View) {
        ensureRequest()
        request?.run {
            if (needFollowPoster == 1) {
                needFollowPoster = 0
                setConditionIcon(attachment_condition_follow, false)
            } else {
                needFollowPoster = 1
                setConditionIcon(attachment_condition_follow, true)
            }
        }
    }

    private fun ensureRequest() {
        // Creates a blank request only once, so toggles and confirm can write fields even when the
        // screen opened without one; later calls reuse it.
        if (request == null) request = SecretAttachRequest()
    }

    private fun refreshViews() {
        content_view.setText(request?.txtContent)
        imageAdapter.appendPublishFiles(request?.pubLishFileList ?: mutableListOf())
        // Every icon comes from a comparison with 1, so a null request shows all four conditions
        // as off.
        setConditionIcon(attachment_condition_like, request?.needLikePost == 1)
        setConditionIcon(attachment_condition_collection, request?.needCollectPost == 1)
        setConditionIcon(attachment_condition_comment, request?.needReplyPost == 1)
        setConditionIcon(attachment_condition_follow, request?.needFollowPoster == 1)
    }

    private fun setConditionIcon(icon: TextView, selected: Boolean) {
        // Only the end slot of the four relative compound positions is set, and it shows one
        // mipmap when selected and another when not.
        icon.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (selected) R.mipmap.icon_save_login   else R.mipmap.icon_save_login_none, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 100 and RESULT_OK are handled; cancelled picks and other
        // codes change nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val items = Matisse.obtainItemResult(data)
            // When Matisse returns no item objects, the plain uris are appended instead; otherwise
            // the items go to setData.
            if (items.isEmpty()) { // fall back to the selected uris
                val selected = Matisse.obtainResult(data)
                imageAdapter.appendUris(selected)
            } else {
                imageAdapter.setData(items, false)
            }
            scrollToLast()
        }
    }

    private fun scrollToLast() {
        // Targets the last adapter position so the most recently added image scrolls into view.
        rv_image.smoothScrollToPosition(imageAdapter.itemCount - 1)
    }
}
