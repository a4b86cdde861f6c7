/*
 * Runs a screen for writing a new post, reopening a saved draft, or changing the title and body of
 * an existing post. The shared state is the two text fields, the selected tag, the topic, the
 * visibility flag and the media list held by MediaPickerAdapter2. getPostPublishRequest turns that
 * state into a PostPublishRequest. That request is stored as JSON in the saved-instance bundle, in
 * draft rows, and in the row that PublishWorker is queued with. fillFromDraftJson does the reverse
 * and rebuilds the form from such JSON. initData and fillFromDraftJson use imageAdapter and
 * viewModel, which are assigned in initViews, so initViews must run before them. In edit mode only
 * the post id, title and body are sent; the tag, topic and visibility controls show a message
 * instead of changing anything.
 */
package cc.zenrirex.redplay.ui.publish

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toFile
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.PublishPostBean
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.network.request.PostEditPublishRequest
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.network.request.PostType
import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.post.PostViewModel
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel
import cc.zenrirex.redplay.ui.publish.model.PublishWorker
import cc.zenrirex.redplay.ui.video.VideoEditActivity
import cc.zenrirex.redplay.view.Tag2View
import cc.zenrirex.redplay.view.TitleDialog

import com.tencent.ugc.TXVideoInfoReader
import com.zhihu.matisse.MimeType

import app.common.core.util.AnimUtils
import app.util.ExifUtils
import app.util.Logger
import app.util.click
import app.util.getViewModelWithActivity
import app.nav.UserPrefs
import app.media.picker.MediaPickerAdapter2
import app.tagsearch.contract.TagSearchContract
import app.tagsearch.contract.TopicListContract
import video.join.VideoJoinViewModel
import app.dialog.WorkPermissionDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.Item
import okhttp3.internal.Util

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable
import java.util.Calendar

/**
 * Built on RxCoreActivity: getLayoutId, initViews and initData are its hooks, and the Rx
 * subscriptions made here go into its disposables.
 */
class PublishActivity : RxCoreActivity() {

    companion object {

        /**
         * Adds the tag and topic extras only when they are non-null, so initData applies only what
         * was given. With result true the caller receives this screen's RESULT_OK under request
         * code 400; with false no result is delivered.
         */
        fun start(activity: FragmentActivity?, tag: Tag? = null,bean: TopicListBean? = null, result: Boolean = true) {
            val intent = Intent(activity, PublishActivity::class.java)
            tag?.let {
                intent.putExtra("tag", tag)
            }
            bean?.let {
                intent.putExtra("topic", bean)
            }
            if (result) {
                activity?.startActivityForResult(intent, 400)
            } else {
                activity?.startActivity(intent )
            }
        }

        fun startEdit(activity: FragmentActivity?, post: PostRecommend?, position:Int = -1) {
            // A null post launches nothing.
            if (post == null) return
            val intent = Intent(activity, PublishActivity::class.java)
            // The "edit" extra is what initViews reads into editMode, and that flag selects every
            // edit-only branch.
            intent.putExtra("edit", true)
            intent.putExtra("postRecommend", post)
            // position is not used here; it is sent back unchanged with the result so the caller
            // can find the list row to update.
            intent.putExtra("position", position)
            activity?.startActivityForResult(intent, 401)
        }

        /**
         * A null draft launches nothing. initData reads the draft back, and publishPost and the
         * post button use its time to replace the stored row instead of adding a second one.
         */
        fun startWithDraft(activity: FragmentActivity?, draft: PublishPostBean?) {
            if (draft != null) {
                val intent = Intent(activity, PublishActivity::class.java)
                intent.putExtra("publishPostBean", draft)
                activity?.startActivityForResult(intent, 400)
            }
        }
    }


    /**
     * Used by updatePublishButton and by the post-button check. The error text on that check
     * writes out the same number itself.
     */
    private val minContentLength = 10

    /**
     * Only applyVisibility writes this field. getPostPublishRequest maps true to onlySeeStat 0 and
     * false to 5.
     */
    private var visibleToAll = true
    /**
     * Enforced by the title's LengthFilter and shown in the title counter.
     */
    private val maxTitleLength = 40
    /**
     * Appears only in the content counter text, as in "25/3000".
     */
    private val maxContentLength = 3000

    /**
     * The four lateinit fields are assigned in initViews; reading any of them before that throws.
     */
    private lateinit var viewModel: PublishViewModel
    private lateinit var postViewModel: PostViewModel
    private lateinit var videoViewModel: VideoJoinViewModel
    private lateinit var imageAdapter: MediaPickerAdapter2
    /**
     * A tag is required to publish: both updatePublishButton and the post-button check test this
     * field for null.
     */
    private var selectedTag: Tag? = null

    /**
     * Both launchers are registered in onCreate before super.onCreate and stay null until then,
     * which is why calls go through ?.
     */
    private var topicLauncher: ActivityResultLauncher<Void?>? = null
    private var tagLauncher: ActivityResultLauncher<Int?>? = null

    /**
     * Read from the intent in initViews and written back from the bundle in
     * onRestoreInstanceState.
     */
    private var editMode: Boolean = false
    /**
     * The post being edited. On a successful edit its title and content are overwritten and it is
     * returned to the caller.
     */
    private var postRecommend: PostRecommend? = null
    /**
     * Set only when the screen was opened from a draft. Its time is the key for deleting the old
     * row when the draft is saved or published again.
     */
    private var publishPostBean: PublishPostBean? = null
    private var topic: TopicListBean? = null

    /**
     * Plays the exit animation before any dialog opens. In edit mode, confirming discards the
     * changes. Otherwise a form with no text and no media closes at once. For anything else the
     * user is asked: confirm saves a draft through publishPost, which closes after the write, and
     * cancel closes without saving.
     */
    private fun back() {
        AnimUtils.exitAnim(this)
        if (editMode) {
            TitleDialog.show(TitleDialog.Builder(this)
                .setTitle(getString(R.string.publish_drop_title))
                .setConfirmText(getString(R.string.publish_drop_confirm))
                .setConfirmListener { finish() }
                .setCancelListener {}, null)
        } else {
            val content = findViewById<EditText>(R.id.edit_content).text
            val title = findViewById<EditText>(R.id.edit_title).text
            if (content.isNullOrEmpty() && title.isNullOrEmpty() && imageAdapter.videos.isEmpty() && imageAdapter.images.isEmpty()) {
                finish()
                return
            }
            TitleDialog.show(TitleDialog.Builder(this)
                .setTitle(getString(R.string.publish_save_title))
                .setTipText(getString(R.string.publish_save_tip))
                .setConfirmText(getString(R.string.dialog_title_confirm))
                .setConfirmListener { publishPost() }
                .setCancelListener {
                    finish()
                }, null)
        }
    }

    /**
     * Rebuilds the form from the JSON written by onSaveInstanceState. In edit mode only the flag
     * is read back.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        editMode = savedInstanceState.getBoolean("edit")
        if (!editMode) {
            val content = savedInstanceState.getString("publish")
            fillFromDraftJson(content)
        }
    }

    /**
     * Stores the whole new-post form as JSON. This calls getPostPublishRequest, which opens every
     * image stream and reads metadata for every video on the calling thread.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("edit", editMode)
        if (!editMode) {
            val request = getPostPublishRequest()
            val body = GsonUtils.instance.toJson(request)
            outState.putString("publish", body)
        }
    }

    /**
     * Copies the current state into a new request. A missing tag or topic becomes empty strings.
     * Each image adds one PublishFiles entry and each video adds one, so the list follows the
     * adapter's order: images first, then videos.
     */
    private fun getPostPublishRequest(): PostPublishRequest {
        val request = PostPublishRequest()
        request.labelId = selectedTag?.id ?: ""
        request.labelName = selectedTag?.name ?: ""
        request.labelUrl = selectedTag?.labelUrl ?: ""
        request.topicId = this.topic?.id ?: ""
        request.topicName = this.topic?.name ?: ""
        request.topicUrl = this.topic?.picUrl ?: ""
        request.title = findViewById<EditText>(R.id.edit_title).text?.toString() ?: ""
        request.txtContent = findViewById<EditText>(R.id.edit_content).text?.toString() ?: ""
        // The post is VIDEO if at least one video is attached, otherwise PIC, even when there are
        // no images at all.
        request.type = if (imageAdapter.videos.isNotEmpty()) PostType.VIDEO.value else PostType.PIC.value
        request.onlySeeStat = if (visibleToAll) 0 else 5
        imageAdapter.images.forEach {
            val files = PublishFiles()
            files.pictureUrl = it.contentUri.toString()
            val op = BitmapFactory.Options()
            // With inJustDecodeBounds set, BitmapFactory reads only the header: it fills outWidth
            // and outHeight and does not decode any pixels.
            op.inJustDecodeBounds = true
            val input = contentResolver.openInputStream(it.contentUri)
            val bitmap = BitmapFactory.decodeStream(input, null, op)
            val rotation = ExifUtils.instance.getUriRotation(this, it.contentUri)
            // Width and height are stored as they appear on screen. For example, a 4000x3000 photo
            // with EXIF rotation 90 is stored as width "3000" and height "4000".
            if (rotation == 90 || rotation == 270) {
                files.pictureWidth = op.outHeight.toString()
                files.pictureHeight = op.outWidth.toString()
            } else {
                files.pictureWidth = op.outWidth.toString()
                files.pictureHeight = op.outHeight.toString()
            }
            request.pubLishFiles.add(files)
            bitmap?.recycle()
            input?.let { Util.closeQuietly(it) }
        }
        imageAdapter.videos.forEach {
            val mmr = MediaMetadataRetriever()
            val files = PublishFiles()
            files.videoUrl = it.contentUri.toString()
            try {
                mmr.setDataSource(this, it.contentUri)
                // A missing metadata value becomes an empty string rather than null.
                val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: ""
                val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: ""
                val rotate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                // Rotation comes back as a string, so it is compared with "90" and "270". For
                // those values the stored width and height are swapped, just as for images.
                if (rotate == "90" || rotate == "270") {
                    files.videoWidth = height
                    files.videoHeight = width
                } else {
                    files.videoWidth = width
                    files.videoHeight = height
                }
                mmr.release()
            } catch (e: Exception) {
                e.printStackTrace()
                mmr.release()
            }
            // Every video entry gets the same adapter cover. coverType "1" marks that cover, and
            // fillFromDraftJson looks for it when restoring.
            if (imageAdapter.coverUrl.isNotEmpty()) {
                files.pictureHeight = imageAdapter.coverHeight.toString()
                files.pictureWidth = imageAdapter.coverWidth.toString()
                files.pictureUrl = imageAdapter.coverUrl
                files.coverType = "1"
            }
            request.pubLishFiles.add(files)
        }
        return request
    }

    private fun scrollToBottom() {
        // Scrolls to the last adapter position (itemCount - 1) so newly added media comes into
        // view.
        findViewById<RecyclerView>(R.id.recycler).also {
            it.smoothScrollToPosition(imageAdapter.itemCount - 1)
        }
    }

    /**
     * Saves the form as a draft row, not a server post. When the screen came from a draft, the old
     * row is deleted by its time and the new row, stamped with the current time, is inserted after
     * it. concat runs the two in that order, and count() only waits for both to finish. Each
     * success or failure callback closes the screen.
     */
    private fun publishPost() {
        val bean = PublishPostBean()
        bean.uid = UserPrefs.getUserIdString(this)
        val body = GsonUtils.instance.toJson(getPostPublishRequest())
        bean.value = body
        bean.time = Calendar.getInstance().timeInMillis
        if (this.publishPostBean?.time != null) {
            disposables.add(
                Single.concat(
                    AppDatabase.getDatabaseWithContext(this).publishPostDao().deleteByTime(this.publishPostBean?.time!!),
                    AppDatabase.getDatabaseWithContext(this).publishPostDao().insertArray(bean)
                ).count()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onDraftSaved(it) },
                        { onSaveDraftFailed(it) }
                    )
            )
        } else
            disposables.add(
                AppDatabase.getDatabaseWithContext(this).publishPostDao().insertArray(bean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onDraftIdsSaved(it) },
                        { onPublishFailed(it) }
                    )
            )
    }

    /**
     * Success callback for the replace path: shows a message and closes.
     */
    private fun onDraftSaved(it: Any?) {
        showMessage("保存草稿箱成功")
        finish()
    }

    /**
     * Failure callback for the replace path: logs the error and closes without showing a message.
     */
    private fun onSaveDraftFailed(it: Throwable) {
        Logger.printThrowable(it)
        finish()
    }

    /**
     * Success callback for a first save: receives the inserted ids, shows a message and closes.
     */
    private fun onDraftIdsSaved(it: List<Long>) {
        showMessage("保存草稿箱成功")
        finish()
    }

    /**
     * Failure callback for a first save: logs the error and closes without a message.
     */
    private fun onPublishFailed(it: Throwable) {
        Logger.printThrowable(it)
        finish()
    }

    override fun initData() {
        // Cancels this uid's running publish work every time the screen loads its data.
        PublishWorker.cancelWork(this, UserPrefs.getUserIdString(this))
        // For a new post or draft, the draft JSON is applied first and the tag and topic extras
        // after it, so extras override what the draft held.
        if (!editMode) {
            if (intent.hasExtra("publishPostBean") && intent.getSerializableExtra("publishPostBean") != null) {
                // The cast and the JSON parse share one catch, so a broken draft is logged and the
                // form stays blank.
                try {
                    publishPostBean = intent.getSerializableExtra("publishPostBean") as PublishPostBean
                    fillFromDraftJson(publishPostBean?.value)
                } catch (e: Exception) {
                    Logger.printException(e)
                }
            }
            if (intent.hasExtra("tag")) {
                setSelectedTag(intent.getSerializableExtra("tag") as Tag)
            }
            if (intent.hasExtra("topic")) {
                setTopic(intent.getSerializableExtra("topic") as TopicListBean)
            }
        } else {
            if (intent.hasExtra("postRecommend") && intent.getSerializableExtra("postRecommend") != null) {
                postRecommend = intent.getSerializableExtra("postRecommend") as PostRecommend

                // Media is rebuilt only when the post has files. Each file becomes an Item with id
                // 0; video items point to firstMediaUrl and image items to their pictureUrl.
                if (!postRecommend!!.pubLishFiles.isNullOrEmpty()) {
                    if (postRecommend!!.hasVideo()) {
                        // For video posts, the first file's picture fields become the adapter
                        // cover, with size 0 when a field is missing.
                        imageAdapter.coverUrl = postRecommend?.firstMediaUrl ?: ""
                        imageAdapter.coverHeight = postRecommend!!.pubLishFiles?.get(0)?.pictureHeight?.toInt() ?: 0
                        imageAdapter.coverWidth = postRecommend!!.pubLishFiles?.get(0)?.pictureWidth?.toInt() ?: 0
                        // The video duration is fetched through the view model, and the items are
                        // added inside its callback, so video media appears only after that lookup
                        // returns.
                        viewModel.getVideoDuration(postRecommend!!.pubLishFiles?.get(0)?.videoUrl) { duration ->
                            imageAdapter.addItems(postRecommend!!.pubLishFiles?.map {
                                Item(0, (if (postRecommend!!.hasVideo()) MimeType.MP4 else MimeType.JPEG).toString(), 0, duration).also { item ->
                                    item.contentUri = Uri.parse(if (item.isVideo) (postRecommend?.firstMediaUrl
                                        ?: "") else it.pictureUrl)
                                }
                            }?.toList() ?: ArrayList(), postRecommend!!.hasVideo())
                        }
                    } else {
                        imageAdapter.addItems(postRecommend!!.pubLishFiles?.map {
                            Item(0, (if (postRecommend!!.hasVideo()) MimeType.MP4 else MimeType.JPEG).toString(), 0, 0).also { item ->
                                item.contentUri = Uri.parse(if (item.isVideo) (postRecommend?.firstMediaUrl
                                    ?: "") else it.pictureUrl)
                            }
                        }?.toList() ?: ArrayList(), postRecommend!!.hasVideo())
                    }
                }
            }
            // Status 5 is read as not visible to all, the same value that onlySeeStat uses for
            // that case.
            applyVisibility(postRecommend!!.status != 5)
            // Only the first admin label is shown as the selected tag.
            if (!postRecommend!!.adminLabelDTOList.isNullOrEmpty()) {
                setSelectedTag(postRecommend!!.adminLabelDTOList[0])
            }
            findViewById<EditText>(R.id.edit_title).setText(postRecommend?.postTitle)
            findViewById<EditText>(R.id.edit_content).setText(postRecommend?.postContent)
        }
        // Runs on every path so the button background matches the filled-in fields.
        updatePublishButton()
    }

    private fun fillFromDraftJson(content: String?) {
        // Null or empty JSON leaves the form as it is.
        if (content.isNullOrEmpty())
            return
        val request = GsonUtils.instance.fromJson<PostPublishRequest>(content, PostPublishRequest::class.java)
        if (request.type == PostType.PIC.value) {
            // Image drafts are rebuilt from each entry's pictureUrl alone; the stored sizes are
            // not used here.
            imageAdapter.addUris(request.pubLishFiles.map { Uri.parse(it.pictureUrl) }.toList())
            scrollToBottom()
        } else if (request.type == PostType.VIDEO.value) {
            var coverIntercept = ""
            var coverIntHeight = ""
            var coverIntWidth = ""
            // Videos whose URI starts with "content" are the ones added back through addUris.
            val local = request.pubLishFiles.filter { it.videoUrl.startsWith("content") }
            local.forEach { m ->
                if (m.coverType == "1") {
                    val file = File(m.pictureUrl)
                    if (file.exists()) {
                        coverIntHeight = m.pictureHeight
                        coverIntWidth = m.pictureWidth
                        coverIntercept = m.pictureUrl
                    }
                }
            }

            val ids = local.map { Uri.parse(it.videoUrl) }.toList()
            // Non-content videos are added only when no content video exists. If any content video
            // exists, the others are skipped.
            if (ids.isEmpty()) {
                imageAdapter.addItems(request.pubLishFiles.filter { !it.videoUrl.startsWith("content") }.flatMap {
                    if (it.coverType == "1") {
                        val file = File(it.pictureUrl)
                        if (file.exists()) {
                            coverIntHeight = it.pictureHeight
                            coverIntWidth = it.pictureWidth
                            coverIntercept = it.pictureUrl
                        }
                    }
                    val reader = TXVideoInfoReader.getInstance(this)
                    // A "file" URI is turned into an absolute path for the reader. Any other
                    // string is passed to the reader unchanged, and the reader's size and duration
                    // fill the Item.
                    val path = if (it.videoUrl.startsWith("file")) {
                        Uri.parse(it.videoUrl).toFile().absolutePath
                    } else {
                        it.videoUrl
                    }
                    val info = reader.getVideoFileInfo(path)
                    listOf(Item(0, MimeType.MP4.toString(), info.fileSize, info.duration).also { item ->
                        item.contentUri = Uri.parse(it.videoUrl)
                    })
                }.toList(), true)
            } else {
                imageAdapter.addUris(ids)
            }
            imageAdapter.coverUrl = coverIntercept
            // An empty stored size becomes 0. A non-empty value is parsed as an Int.
            imageAdapter.coverHeight = if (coverIntHeight.isEmpty()) 0 else coverIntHeight.toInt()
            imageAdapter.coverWidth = if (coverIntWidth.isEmpty()) 0 else coverIntWidth.toInt()
        }
        findViewById<EditText>(R.id.edit_title).setText(request.title)
        findViewById<EditText>(R.id.edit_content).setText(request.txtContent)
        // The tag is rebuilt from the flat label fields only when a name was saved. The topic
        // below follows the same rule.
        if (!request.labelName.isNullOrEmpty()) {
            val tag = Tag()
            tag.name = request.labelName
            tag.id = request.labelId
            tag.labelUrl = request.labelUrl
            setSelectedTag(tag)
        }
        if (!request.topicName.isNullOrEmpty()) {
            val topic = TopicListBean()
            topic.name = request.topicName
            topic.id = request.topicId
            topic.picUrl = request.topicUrl
            setTopic(topic)
        }
        // onlySeeStat 5 maps back to not visible to all; any other value maps to visible.
        applyVisibility(request.onlySeeStat != 5)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_publish
    }

    /**
     * Passing null clears the chips and shows the hint text. Either way the publish-button state
     * is recomputed, because a tag is required.
     */
    private fun setSelectedTag(it: Tag?) {
        this.selectedTag = it
        if (it != null) {
            findViewById<Tag2View>(R.id.tagContainer).setTags(listOf(it))
            findViewById<TextView>(R.id.tvTag).text = ""
        } else {
            findViewById<Tag2View>(R.id.tagContainer).setTags(null)
            findViewById<TextView>(R.id.tvTag).text = resources.getString(R.string.publish_tag_tip)
        }
        updatePublishButton()
    }

    /**
     * Unlike setSelectedTag, this does not recompute the button, because the topic is optional.
     */
    private fun setTopic(w: TopicListBean?) {
        this.topic = w
        updateTopicView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 carries the Matisse picker result. If no Item results come back, the plain
        // URI results are added instead.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val selected = Matisse.obtainItemResult(data)
            if (selected.isEmpty()) {
                imageAdapter.addUris(Matisse.obtainResult(data))
            } else {
                // The first selected item decides the kind. One video goes to VideoEditActivity,
                // and several videos are joined by videoViewModel. Images are added straight to
                // the adapter.
                if (selected[0].isVideo) {
                    if(selected.size== 1){
                        VideoEditActivity.start(this, selected[0].contentUri,false)
                    }else{
                        videoViewModel.joinVideos( Matisse.obtainResult(data))
                    }
                } else {
                    imageAdapter.addItems(selected, false)
                }
            }
            scrollToBottom()
        } else if (requestCode == 800 && resultCode == Activity.RESULT_OK) {
            val uri = data?.getStringExtra("url")
            var w = data?.getIntExtra("width", 0) ?: 0
            var h = data?.getIntExtra("height", 0) ?: 0
            imageAdapter.coverWidth = w
            imageAdapter.coverHeight = h
            if (uri != null) {
                imageAdapter.coverUrl = uri
                imageAdapter.notifyDataSetChanged()
            }
        } else if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            val item = data?.getParcelableExtra<Item>("item")
            if (item != null) {
                imageAdapter.addItems(listOf(item), item.isVideo)
            }
        }
    }

    override fun onBackPressed() {
        // Sends the back key through back() so the discard or save dialog appears.
        back()
    }

    /**
     * Keeps the flag and the tip text in step. Every visibility change goes through here.
     */
    private fun applyVisibility(visible: Boolean) {
        this.visibleToAll = visible
        findViewById<TextView>(R.id.tvVisTip)
            .setText(
                if (visible)
                    R.string.publish_permission_tip1
                else
                    R.string.publish_permission_tip2
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both results are null when the user cancels, and a null result leaves the current topic
        // or tag unchanged.
        topicLauncher = registerForActivityResult(TopicListContract()) {
            if (it != null) {
                setTopic(it)
            }
        }
        tagLauncher = registerForActivityResult(TagSearchContract()) {
            if (it != null) {
                setSelectedTag(it.data)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {

        // The view models come from the same ViewModelProvider and extension used for all three.
        videoViewModel = ViewModelProvider(this).getViewModelWithActivity(VideoJoinViewModel::class.java, this)
        viewModel = ViewModelProvider(this).getViewModelWithActivity(PublishViewModel::class.java, this)
        postViewModel = ViewModelProvider(this).getViewModelWithActivity(PostViewModel::class.java, this)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        updateStatusBarHeight(toolbar)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClicked(it) }
        // editMode is read here, before initData uses it, and is also passed into the adapter.
        editMode = intent.getBooleanExtra("edit", false)
        imageAdapter = MediaPickerAdapter2(this, editMode)
        findViewById<RecyclerView>(R.id.recycler).also {
            it.adapter = imageAdapter
        }
        findViewById<EditText>(R.id.edit_title).addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the live length against the limit, for example "12/40", and recomputes the
                // button on every change.
                findViewById<TextView>(R.id.tvTitleLength).text = "${(s?.length ?: 0)}/$maxTitleLength"
                updatePublishButton()
            }
        })

        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The same counter and button recompute as the title watcher, using the content
                // limit.
                findViewById<TextView>(R.id.tvContentLength).text = "${(s?.length ?: 0)}/$maxContentLength"
                updatePublishButton()
            }
        })
        // Rejects input made only of line breaks or tabs
        findViewById<EditText>(R.id.edit_title).filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            if (source == null || source.isEmpty()) {
                // Empty input, such as a deletion, is passed through unchanged.
                return@InputFilter source
            }
            // The whole inserted chunk must match. Pasting "\n\n" inserts nothing, while "a\nb" is
            // kept.
            if (source.toString().matches("[\n\r\t]+".toRegex())) {
                return@InputFilter ""
            }
            // Returning null accepts the input as typed. The LengthFilter then caps the title at
            // maxTitleLength.
            null
        }, InputFilter.LengthFilter(maxTitleLength))
        findViewById<TextView>(R.id.tvPost).click {
            AnimUtils.exitAnim(this)
            val titleEdit = findViewById<EditText>(R.id.edit_title).text?.toString() ?: ""
            val txtContentEdit = findViewById<EditText>(R.id.edit_content).text?.toString() ?: ""
            // Checks run in order: title or body empty, then body shorter than minContentLength,
            // then no tag. Only the first failing message is shown.
            val contentError = when {
                txtContentEdit.isEmpty() || titleEdit.isEmpty() -> "标题和正文为必填项"
                (txtContentEdit.length < minContentLength) -> "正文至少输入10个字"
                selectedTag == null -> "请添加标签"
                else -> null
            }
            if (contentError != null) {
                showMessage(contentError)
                return@click
            }
            // An edit sends only the post id, title and body. On success the caller gets back the
            // updated post and its original position. On failure the server message is shown and
            // the screen stays open.
            if (editMode) {
                val req = PostEditPublishRequest()
                req.setPostId(postRecommend?.postId ?: "")
                req.setTitle(titleEdit)
                req.setTxtContent(txtContentEdit)
                viewModel.submitEditPost(req, {
                    showMessage("修改成功")
                    val intent = Intent()
                    postRecommend?.postTitle = titleEdit
                    postRecommend?.postContent = txtContentEdit
                    intent.putExtra("postRecommend", postRecommend)
                    intent.putExtra("position", getIntent().getIntExtra("position", -1))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }, {
                    showMessage(it.responseMessage)
                })
            } else {
                // A new post is first written as a local row of type 0 holding the request JSON.
                // PublishWorker is then queued with the row's time.
                postViewModel.loadCurrentUser()
                val bean = PublishPostBean()
                bean.uid = UserPrefs.getUserIdString(this@PublishActivity)
                val body = GsonUtils.instance.toJson(getPostPublishRequest())
                bean.value = body
                bean.article = ""
                bean.type = 0
                // Reusing the draft's time keeps one row per draft. deleteByTime below removes the
                // old row, the insert writes this one under the same time, and
                // PublishWorker.enqueueWork uses that time to find it.
                bean.time = publishPostBean?.time ?: Calendar.getInstance().timeInMillis
                // Without a draft the row is simply inserted. If the write fails, the error is
                // logged and the screen stays open.
                disposables.add(if(publishPostBean == null) {
                        AppDatabase.getDatabaseWithContext(this@PublishActivity).publishPostDao().insertArray(bean)
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                            .subscribe({
                                PublishWorker.enqueueWork(this@PublishActivity, bean.time)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }, {
                                Logger.printThrowable(it)
                            })
                    }else{
                        // With a draft, the old row is deleted before the new row is inserted
                        // under the same time. count() only waits for both steps.
                        Single.concat(
                            AppDatabase.getDatabaseWithContext(this).publishPostDao().deleteByTime(bean.time),
                            AppDatabase.getDatabaseWithContext(this@PublishActivity).publishPostDao().insertArray(bean)
                        ).count()
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                            .subscribe({s->
                                PublishWorker.enqueueWork(this@PublishActivity, bean.time)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }, {
                                Logger.printThrowable(it)
                            })
                    })
            }
        }
        // The tag hint opens the tag search launcher with input 600.
        findViewById<TextView>(R.id.tvTag).setOnClickListener { onMediaPickClick(it) }
        // The tag chips clear the tag through both a view click listener and Tag2View's own
        // setClick. Edit mode blocks both.
        findViewById<Tag2View>(R.id.tagContainer).setOnClickListener { onClearTagClick(it) }
        findViewById<Tag2View>(R.id.tagContainer).setClick {
            if (!editMode) {
                setSelectedTag(null)
            } else {
                showMessage(getString(R.string.post_edit_status))
            }
        }
        findViewById<TextView>(R.id.tvTopic).setOnClickListener { onTopicClick(it) }
        // Tapping the topic chip reopens the topic picker, which is blocked in edit mode.
        findViewById<Tag2View>(R.id.tagTopic).setClick {
            if (!editMode) {
                topicLauncher?.launch(null)
            } else {
                showMessage(getString(R.string.post_edit_status))
            }
        }
        // The draft box is hidden in edit mode, because edits never create drafts.
        findViewById<TextView>(R.id.tvLib).visibility = if (editMode) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvLib).setOnClickListener { onSaveDraftClick(it) }
        findViewById<TextView>(R.id.tvVis).setOnClickListener { onPermissionClick(it) }

        // Observes this user's draft rows for as long as the activity lives, so the count label
        // updates after every insert or delete.
        AppDatabase.getDatabaseWithContext(this).publishPostDao().getLiveDataByUid(UserPrefs.getUserIdString(this))
            .observe(this) {
                updateDraftCount(it)
            }
    }

    /**
     * The topic is drawn as a single Tag chip marked with setIsTopic(1). With no topic the chip is
     * hidden and the tip is shown.
     */
    private fun updateTopicView() {
        if (topic != null) {
            findViewById<TextView>(R.id.tvTopicTip).visibility = View.GONE
            findViewById<Tag2View>(R.id.tagTopic).visibility = View.VISIBLE
            findViewById<Tag2View>(R.id.tagTopic).setTags(listOf(Tag().also {
                it.name = this.topic?.name
                it.setIsTopic(1)
            }))
        } else {
            findViewById<TextView>(R.id.tvTopicTip).visibility = View.VISIBLE
            findViewById<Tag2View>(R.id.tagTopic).visibility = View.GONE
            findViewById<Tag2View>(R.id.tagTopic).setTags(null)
        }
    }

    /**
     * The flag is true only when the title is non-empty, the body has at least minContentLength
     * characters and a tag is set. For example, a 9-character body gives the disabled background.
     * Only the background changes; the click check still runs on its own.
     */
    private fun updatePublishButton() {
        val title = findViewById<EditText>(R.id.edit_title).text
        var disable = false
        if (!title.isNullOrEmpty()) {
            val content = findViewById<EditText>(R.id.edit_content).text
            disable = !content.isNullOrEmpty() && selectedTag != null && content.length >= minContentLength
        }
        if (disable) {
            findViewById<TextView>(R.id.tvPost).setBackgroundResource(R.drawable.bg_publish)
        } else {
            findViewById<TextView>(R.id.tvPost).setBackgroundResource(R.drawable.bg_publish_disable)
        }

    }

    /**
     * An empty or null list shows no count; three drafts show "(3)" in the label.
     */
    private fun updateDraftCount(it: List<PublishPostBean>?) {
        findViewById<TextView>(R.id.tvLib).text = getString(R.string.publish_draft_box,
            if (it.isNullOrEmpty()) "" else "(${it.size})")
    }


    private fun onPermissionClick(it: View) {
        if (!editMode) {
            // The dialog opens showing the current visibility, and each listener applies its own
            // value.
            WorkPermissionDialog.manager.show(WorkPermissionDialog.Companion.WorkPermissionDialogBuilder(this)
                .setOpen(this.visibleToAll)
                .setHideListener {
                    applyVisibility(false)
                }
                .setOpenListener {
                    applyVisibility(true)
                })
        } else {
            showMessage(getString(R.string.post_edit_status))
        }
    }

    /**
     * Uses the same emptiness test as back(). An empty form shows a message instead of writing a
     * row.
     */
    private fun onSaveDraftClick(it: View) {
        val content = findViewById<EditText>(R.id.edit_content).text
        val title = findViewById<EditText>(R.id.edit_title).text
        if (content.isNullOrEmpty() && title.isNullOrEmpty() && imageAdapter.videos.isEmpty() && imageAdapter.images.isEmpty()) {
            showMessage("无内容可保存")
            return
        }
        publishPost()
    }

    /**
     * Opens the topic picker for a new post; in edit mode shows the locked-field message.
     */
    private fun onTopicClick(it: View) {
        if (!editMode) {
            topicLauncher?.launch(null)
        } else {
            showMessage(getString(R.string.post_edit_status))
        }
    }

    /**
     * Clears the tag for a new post; in edit mode shows the locked-field message.
     */
    private fun onClearTagClick(it: View) {
        if (!editMode) {
            setSelectedTag(null)
        } else {
            showMessage(getString(R.string.post_edit_status))
        }
    }

    /**
     * Opens tag search with input 600 for a new post; in edit mode shows the locked-field message.
     */
    private fun onMediaPickClick(it: View) {
        if (!editMode) {
            tagLauncher?.launch(600)
        } else {
            showMessage(getString(R.string.post_edit_status))
        }
    }

    /**
     * The toolbar back icon goes through the same dialog flow as the back key.
     */
    private fun onBackClicked(v: View) {
        back()
    }
}
