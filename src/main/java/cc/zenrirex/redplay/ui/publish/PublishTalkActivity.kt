/*
 * Collects a short talk's text and picked images and hands them as one request to
 * PublishTalkWorker. onCreate registers the tag and topic launchers before super.onCreate,
 * initViews wires the form, and initData applies any preset tag and topic from the intent. The
 * picked images live in MediaPickerAdapter2, and both publish and the back check read them from
 * there. publish sends each image's local content uri with its pixel size read from its bounds,
 * then closes right after queueing.
 */
package cc.zenrirex.redplay.ui.publish

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.media.picker.MediaPickerAdapter2
import app.tagsearch.contract.TagSearchContract
import app.tagsearch.contract.TopicListContract
import app.util.click

import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.network.request.TalkPublishRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.publish.model.PublishTalkWorker
import cc.zenrirex.redplay.view.Tag2View
import cc.zenrirex.redplay.view.TitleDialog

import com.zhihu.matisse.Matisse

/**
 * Short talk: text with up to nine images, an optional tag and topic. Uploading and publishing
 * run in PublishTalkWorker, so the screen closes as soon as the talk is queued.
 */
class PublishTalkActivity : RxCoreActivity() {

    companion object {
        /**
         * The screen is opened without a request code, and tag and topic are put in the intent
         * only when given.
         */
        fun start(activity: FragmentActivity?, tag: Tag? = null, topic: TopicListBean? = null) {
            val intent = Intent(activity, PublishTalkActivity::class.java)
            tag?.let { intent.putExtra("tag", it) }
            topic?.let { intent.putExtra("topic", it) }
            activity?.startActivity(intent)
        }
    }

    /**
     * Used only as the counter's divisor, so 120 typed characters show 120/3000.
     */
    private val maxContentLength = 3000

    private lateinit var imageAdapter: MediaPickerAdapter2
    private var selectedTag: Tag? = null
    private var topic: TopicListBean? = null

    private var tagLauncher: ActivityResultLauncher<Int?>? = null
    private var topicLauncher: ActivityResultLauncher<Void?>? = null

    override fun getLayoutId(): Int = R.layout.activity_publish_talk

    /**
     * The launchers are registered before super.onCreate, which keeps registration ahead of the
     * STARTED state that the result API requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        tagLauncher = registerForActivityResult(TagSearchContract()) { if (it != null) setSelectedTag(it.data) }
        topicLauncher = registerForActivityResult(TopicListContract()) { if (it != null) setTopic(it) }
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        updateStatusBarHeight(findViewById<Toolbar>(R.id.tool_bar))
        findViewById<ImageView>(R.id.ivBack).click { onBackPressed() }
        imageAdapter = MediaPickerAdapter2(this, false, true)
        findViewById<RecyclerView>(R.id.recycler).adapter = imageAdapter
        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tvContentLength).text = "${s?.length ?: 0}/$maxContentLength"
            }
        })
        // The tag picker gets 600 as its input, as the article editor does.
        findViewById<TextView>(R.id.tvTag).click { tagLauncher?.launch(600) }
        // Tapping a shown tag or topic removes it.
        findViewById<Tag2View>(R.id.tagContainer).setClick { setSelectedTag(null) }
        findViewById<TextView>(R.id.tvTopic).click { topicLauncher?.launch(null) }
        findViewById<Tag2View>(R.id.tagTopic).setClick { setTopic(null) }
        findViewById<TextView>(R.id.tvPost).click { publish() }
    }

    override fun initData() {
        // A missing extra passes null, which shows the tag hint and hides the topic view.
        setSelectedTag(intent.getSerializableExtra("tag") as? Tag)
        setTopic(intent.getSerializableExtra("topic") as? TopicListBean)
    }

    private fun publish() {
        val content = findViewById<EditText>(R.id.edit_content).text?.toString() ?: ""
        // Either text or an image is enough, so text of spaces alone is refused but spaces with
        // one image pass.
        if (content.isBlank() && imageAdapter.images.isEmpty()) {
            showMessage("请输入内容")
            return
        }
        val request = TalkPublishRequest()
        request.setTxtContent(content)
        request.setLabelId(selectedTag?.id ?: "")
        request.setLabelName(selectedTag?.name ?: "")
        request.setTopicId(topic?.id ?: "")
        imageAdapter.images.forEach {
            val files = PublishFiles()
            files.pictureUrl = it.contentUri.toString()
            // Only the bounds are read, so no pixels are loaded.
            val op = BitmapFactory.Options()
            op.inJustDecodeBounds = true
            // If the uri cannot be opened, nothing is decoded and the width and height sent are
            // whatever the Options object holds unset.
            contentResolver.openInputStream(it.contentUri)?.use { input -> BitmapFactory.decodeStream(input, null, op) }
            files.pictureWidth = op.outWidth.toString()
            files.pictureHeight = op.outHeight.toString()
            request.pubLishFiles.add(files)
        }
        // The screen closes right after queueing, so the worker alone handles the upload and its
        // outcome.
        PublishTalkWorker.enqueuePublish(this, request)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker items carrying details are added as items; when there are none, the bare uris are
        // added instead.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val selected = Matisse.obtainItemResult(data)
            if (selected.isEmpty()) {
                imageAdapter.addUris(Matisse.obtainResult(data))
            } else {
                imageAdapter.addItems(selected, false)
            }
        }
    }

    /**
     * An empty form closes at once; otherwise the user confirms dropping what was written.
     */
    override fun onBackPressed() {
        if (findViewById<EditText>(R.id.edit_content).text.isNullOrEmpty() && imageAdapter.images.isEmpty()) {
            finish()
            return
        }
        TitleDialog.show(TitleDialog.Builder(this)
            .setTitle(getString(R.string.publish_drop_title))
            .setConfirmText(getString(R.string.publish_drop_confirm))
            .setConfirmListener { finish() }
            .setCancelListener {}, null)
    }

    private fun setSelectedTag(tag: Tag?) {
        selectedTag = tag
        findViewById<Tag2View>(R.id.tagContainer).setTags(tag?.let { listOf(it) })
        // Clearing the tag brings the hint back, but unlike the topic view the tag container is
        // never hidden here.
        findViewById<TextView>(R.id.tvTag).text = if (tag == null) getString(R.string.publish_tag_tip) else ""
    }

    private fun setTopic(bean: TopicListBean?) {
        topic = bean
        findViewById<Tag2View>(R.id.tagTopic).setTags(bean?.let { listOf(Tag().also { t -> t.name = it.name; t.setIsTopic(1) }) })
        findViewById<Tag2View>(R.id.tagTopic).visibility = if (bean == null) View.GONE else View.VISIBLE
    }
}
