/*
 * Runs the rich article editor for new articles, drafts and edits to existing posts. onCreate
 * registers the picker launchers before super.onCreate, and initViews then binds the views and
 * loads the editor page. Once the page reports it has loaded, the form is filled from the intent,
 * and from then on back asks before leaving. Every action reads the body back from the page first
 * with fetchArticleInfo, which then publishes, saves a draft or asks about leaving. Picked images
 * go into the page under placeholder ids and are uploaded, with imageUris and uriToUrl tracking
 * their state for publish and buildRequest. New articles and drafts are stored in the database and
 * published by PublishWorker, while edits go straight to the view model.
 */
package cc.zenrirex.redplay.ui.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import app.publish.contract.AttachmentContract
import app.publish.contract.PostVoteContract
import app.tagsearch.contract.TagSearchContract
import app.tagsearch.contract.TopicListContract
import app.ui.binding.ArticleEditorBinding
import app.nav.UserPrefs
import app.userlevel.EmojiHelper
import app.util.Logger
import app.util.click
import app.util.getViewModelWithActivity

import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.PublishPostBean
import cc.zenrirex.network.bean.PostRecommend
import cc.zenrirex.network.bean.QiniuToken
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.network.request.PostEditPublishRequest
import cc.zenrirex.network.request.PostPublishRequest
import cc.zenrirex.network.request.PostType
import cc.zenrirex.network.request.PostVoteRequest
import cc.zenrirex.network.request.PublishFiles
import cc.zenrirex.network.request.SecretAttachRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.publish.model.PublishViewModel
import cc.zenrirex.redplay.ui.publish.model.PublishWorker
import cc.zenrirex.redplay.util.EditorUtil
import cc.zenrirex.redplay.view.HyperlinkDialog
import cc.zenrirex.redplay.view.TitleDialog
import cc.zenrirex.redplay.view.adapter.EmojiAdapter

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import java.util.Calendar

/**
 * Rich article editor. The body is edited in a web page (assets/editor/editor.html) and driven by
 * its script functions; the title, tag, topic, vote, attachment and visibility are native views.
 * Articles are stored and published like posts, with the HTML as txtContent and draft type 1.
 */
class EditorActivity : RxCoreActivity() {

    companion object {

        /**
         * Tag and topic are put in the intent only when given, and the result comes back under
         * request code 400, the same code startWithDraft uses.
         */
        fun start(activity: FragmentActivity?, tag: Tag? = null, topic: TopicListBean? = null) {
            val intent = Intent(activity, EditorActivity::class.java)
            tag?.let { intent.putExtra("tag", it) }
            topic?.let { intent.putExtra("topic", it) }
            activity?.startActivityForResult(intent, 400)
        }

        /**
         * A null post starts nothing. Request code 401 separates edit results from new articles.
         */
        fun startEdit(activity: FragmentActivity?, post: PostRecommend?) {
            if (post == null) return
            val intent = Intent(activity, EditorActivity::class.java)
            intent.putExtra("edit", true)
            intent.putExtra("postRecommend", post)
            activity?.startActivityForResult(intent, 401)
        }

        /**
         * A null draft starts nothing. The whole draft travels as a serializable extra and is read
         * back in lambdaRefresh.
         */
        fun startWithDraft(activity: FragmentActivity?, draft: PublishPostBean?) {
            if (draft != null) {
                val intent = Intent(activity, EditorActivity::class.java)
                intent.putExtra("publishPostBean", draft)
                activity?.startActivityForResult(intent, 400)
            }
        }
    }

    /**
     * Caps the title through the LengthFilter below and is the divisor in the title counter, so 12
     * typed characters show 12/40.
     */
    private val maxTitleLength = 40

    lateinit var binding: ArticleEditorBinding
    private lateinit var viewModel: PublishViewModel

    /**
     * Back closes at once until the page has loaded, asks before leaving once content can exist,
     * and is ignored while a publish is being stored.
     */
    private var backHandler: () -> Unit = BackCloseEditor(this)

    /**
     * Read from the "edit" extra in initViews. When true, the tag, topic, vote and attachment
     * pickers only show a notice, the draft button is hidden, and publish sends an edit request
     * instead of storing a bean.
     */
    private var editMode = false
    /**
     * Becomes onlySeeStat in buildRequest: true sends 0 and false sends 5. A loaded post or draft
     * whose status value is 5 sets it false.
     */
    private var visibleToAll = true
    private var selectedTag: Tag? = null
    private var topic: TopicListBean? = null
    private var postVoteRequest: PostVoteRequest? = null
    private var secretAttachRequest: SecretAttachRequest? = null
    private var postRecommend: PostRecommend? = null
    /**
     * The draft this screen was opened from, if any. buildBean reuses its time, and store uses its
     * presence to choose between a plain insert and a replace.
     */
    private var publishPostBean: PublishPostBean? = null
    /**
     * Fetched on the first image insert and reused for every later upload.
     */
    private var qiniuToken: QiniuToken? = null
    /**
     * Grows by one per inserted image, so ids made in the same millisecond still differ, for
     * example img-<millis>-0 and then img-<millis>-1.
     */
    private var imageSeq = 0

    /** Local images still uploading; publishing waits until this is empty. */
    private val imageUris = mutableSetOf<Uri>()
    /**
     * Maps each uploaded local image to its remote url, and buildRequest keeps only the urls still
     * found in the body. Drafts refill it with each saved url mapped to itself.
     */
    private val uriToUrl = mutableMapOf<Uri, String>()

    private var tagLauncher: ActivityResultLauncher<Int?>? = null
    private var topicLauncher: ActivityResultLauncher<Void?>? = null
    private var voteLauncher: ActivityResultLauncher<PostVoteRequest?>? = null
    private var attachmentLauncher: ActivityResultLauncher<SecretAttachRequest?>? = null

    /**
     * Returns the live set itself, so callers that change it change this screen's state.
     */
    fun imageUrisOf(): MutableSet<Uri> = imageUris

    fun uriToUrlOf(): MutableMap<Uri, String> = uriToUrl

    override fun getLayoutId(): Int = R.layout.activity_editor

    /**
     * The launchers are registered before super.onCreate, which keeps registration ahead of the
     * STARTED state that the activity result API requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        tagLauncher = registerForActivityResult(TagSearchContract()) { if (it != null) setSelectedTag(it.data) }
        topicLauncher = registerForActivityResult(TopicListContract()) { if (it != null) setTopic(it) }
        voteLauncher = registerForActivityResult(PostVoteContract()) { if (it != null) setVote(it) }
        attachmentLauncher = registerForActivityResult(AttachmentContract()) { if (it != null) setAttachment(it) }
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        // Binds to the first child of the content frame, so the layout must already be set when
        // initViews runs.
        binding = ArticleEditorBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        viewModel = ViewModelProvider(this).getViewModelWithActivity(PublishViewModel::class.java, this)
        updateStatusBarHeight(binding.toolBar)
        editMode = intent.getBooleanExtra("edit", false)
        binding.backView.click { onBackPressed() }
        // Input filters run in array order, so NewlineStripFilter handles the input before the
        // 40-character cap is applied.
        binding.editTitle.filters = arrayOf(NewlineStripFilter(), InputFilter.LengthFilter(maxTitleLength))
        binding.editTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.titleTotalSize.text = "${s?.length ?: 0}/$maxTitleLength"
            }
        })
        binding.rootLayout.addOnLayoutChangeListener(EditorLayoutListener(this))

        // Form filling waits for onPageFinished, because script functions such as setContent are
        // only available once the editor page has loaded.
        EditorUtil.setWebViewSetting(this, binding.webView, object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                HandleIntentProcessIntent(this@EditorActivity).invoke()
            }
        })
        EditorUtil.loadEditorPage { binding.webView.loadUrl(it) }

        // Style tools: bold, list, headline and link
        binding.inputBold.click { runJs("setBold()", SetBoldNoOp) }
        binding.inputOder.click { runJs("setUnorderedList()", SetUnorderedListNoOp) }
        binding.inputHeadline.click { runJs("setHeadline()") {} }
        binding.inputHyperlink.click { showLinkDialog() }
        binding.inputLink.click { showLinkDialog() }
        // Picks up to nine images with numbered selection, and the result returns to
        // onActivityResult under request code 100.
        binding.inputImage.click {
            Matisse.from(this).choose(MimeType.ofImage()).countable(true).maxSelectable(9)
                .imageEngine(GlideEngine()).forResult(100)
        }
        binding.inputComplete.click { hideInput() }

        val emojiAdapter = EmojiAdapter(this)
        // EmojiHelper turns the emoji text into HTML, and JSONObject.quote makes it a JS string
        // literal so quotes or backslashes in it cannot break the script.
        emojiAdapter.onEmojiClick = { text ->
            runJs("insertHtml(${JSONObject.quote(EmojiHelper.INSTANCE.replaceEmojiTags(this, text))})", UpdateEmojiNoOp)
        }
        binding.emojiPanel.layoutManager = GridLayoutManager(this, 7)
        binding.emojiPanel.adapter = emojiAdapter
        // Toggles the emoji panel, and the delete key copies the panel's visibility so it only
        // shows alongside it.
        binding.inputEmoji.click {
            val show = binding.emojiPanel.visibility != View.VISIBLE
            binding.emojiPanel.visibility = if (show) View.VISIBLE else View.GONE
            binding.deleteView.visibility = binding.emojiPanel.visibility
        }
        binding.deleteView.click { runJs("deleteWord()", DeleteWordNoOp) }

        // In edit mode these pickers stay locked and only show a notice. The tag picker is
        // launched with 600 as its input.
        binding.selectTag.click { if (!editMode) tagLauncher?.launch(600) else showMessage(getString(R.string.post_edit_status)) }
        binding.selectTopic.click { if (!editMode) topicLauncher?.launch(null) else showMessage(getString(R.string.post_edit_status)) }
        binding.inputVote.click { if (!editMode) voteLauncher?.launch(postVoteRequest) else showMessage(getString(R.string.post_edit_status)) }
        // Removing a vote or attachment goes through the same setter the picker result uses, so
        // its state and view clear together.
        binding.voteDelete.click { setVote(null) }
        binding.inputAttachment.click { if (!editMode) attachmentLauncher?.launch(secretAttachRequest) else showMessage(getString(R.string.post_edit_status)) }
        binding.attachmentDelete.click { setAttachment(null) }
        binding.articlePrivacyPublic.click { applyVisibility(true) }
        binding.articlePrivacyPrivate.click { applyVisibility(false) }
        // Both buttons first read the body from the page: 0 publishes and 1 saves a draft.
        binding.articlePublish.click { fetchArticleInfo(0) }
        // Edits cannot be saved as drafts, so the draft button is hidden in edit mode.
        binding.articleSaveDraft.visibility = if (editMode) View.GONE else View.VISIBLE
        binding.articleSaveDraft.click { fetchArticleInfo(1) }
    }

    /**
     * Starts with no vote, no attachment and public visibility. A post or draft loaded later by
     * lambdaRefresh overrides these.
     */
    override fun initData() {
        setVote(null)
        setAttachment(null)
        applyVisibility(true)
    }

    override fun onBackPressed() {
        backHandler()
    }

    /**
     * Runs once the editor page has loaded: fills the form from the draft or the post being
     * edited, then the tag and topic the screen was opened with.
     */
    fun lambdaRefresh() {
        // From here on back asks before leaving, because the form may now hold content.
        backHandler = BackShowExitDialog(this)
        // An edited post fills only the title, body, visibility and first admin label. Topic, vote
        // and attachment stay empty, and the tag and topic extras are not read.
        if (editMode) {
            postRecommend = intent.getSerializableExtra("postRecommend") as? PostRecommend
            postRecommend?.let {
                binding.editTitle.setText(it.postTitle)
                setContent(it.postContent)
                // A status of 5 is read as not visible to all, the same value buildRequest writes
                // to onlySeeStat for a private article.
                applyVisibility(it.status != 5)
                if (!it.adminLabelDTOList.isNullOrEmpty()) setSelectedTag(it.adminLabelDTOList[0])
            }
            return
        }
        publishPostBean = intent.getSerializableExtra("publishPostBean") as? PublishPostBean
        // The preset tag and topic are applied after the draft, so when present they replace the
        // draft's own.
        publishPostBean?.let { fillFromDraft(it) }
        (intent.getSerializableExtra("tag") as? Tag)?.let { setSelectedTag(it) }
        (intent.getSerializableExtra("topic") as? TopicListBean)?.let { setTopic(it) }
    }

    /**
     * Rebuilds the form from the draft's JSON request and its stored HTML. Any exception is
     * logged, which can leave the form partly filled up to the step that failed.
     */
    private fun fillFromDraft(draft: PublishPostBean) {
        try {
            val request = GsonUtils.instance.fromJson(draft.value, PostPublishRequest::class.java)
            binding.editTitle.setText(request.title)
            // Each saved picture url is mapped to itself, so buildRequest keeps it as a picture
            // while it stays in the body.
            request.pubLishFiles?.forEach { f -> f.pictureUrl?.let { uriToUrl[Uri.parse(it)] = it } }
            setContent(draft.article)
            // Tag and topic are rebuilt from fields saved in the request, and an empty name means
            // none was chosen.
            if (!request.labelName.isNullOrEmpty()) {
                setSelectedTag(Tag().also {
                    it.name = request.labelName
                    it.id = request.labelId
                    it.labelUrl = request.labelUrl
                })
            }
            if (!request.topicName.isNullOrEmpty()) {
                setTopic(TopicListBean().also {
                    it.name = request.topicName
                    it.id = request.topicId
                    it.picUrl = request.topicUrl
                })
            }
            setVote(request.postVoteRequest)
            setAttachment(request.secretAttachRequest)
            applyVisibility(request.onlySeeStat != 5)
        } catch (e: Exception) {
            Logger.printException(e)
        }
    }

    private fun setContent(html: String?) {
        // A null body becomes empty text, and quoting turns the HTML into a valid JS string
        // literal.
        runJs("setContent(${JSONObject.quote(html ?: "")})") {}
    }

    private fun runJs(script: String, done: () -> Unit) {
        // The script's return value is dropped, so done only signals that the script has run.
        binding.webView.evaluateJavascript(script) { done() }
    }

    /**
     * Reads the body from the page, then acts on it: 0 publishes, 1 saves a draft, 2 is a back
     * press that asks whether to keep what was written.
     */
    fun fetchArticleInfo(action: Int) {
        binding.webView.evaluateJavascript("getContent()") { value ->
            val content = if (value.isNullOrEmpty() || value == "null") "" else GsonUtils.instance.fromJson(value, String::class.java)
            // Any action other than 0 or 1 goes to the exit prompt.
            when (action) {
                0 -> publish(content)
                1 -> saveDraft(content)
                else -> confirmExit(content)
            }
        }
    }

    private fun confirmExit(content: String) {
        runJs("blurEditor()", BlurEditorNoOp)
        // Edits have no drafts, so the only choice here is to drop the changes or stay.
        if (editMode) {
            TitleDialog.show(TitleDialog.Builder(this)
                .setTitle(getString(R.string.publish_drop_title))
                .setConfirmText(getString(R.string.publish_drop_confirm))
                .setConfirmListener { finish() }
                .setCancelListener {}, null)
            return
        }
        // A new article with neither title nor body closes without asking.
        if (content.isEmpty() && binding.editTitle.text.isNullOrEmpty()) {
            finish()
            return
        }
        // Confirming saves a draft and closes once it is stored. Cancelling closes without saving.
        TitleDialog.show(TitleDialog.Builder(this)
            .setTitle(getString(R.string.publish_save_title))
            .setTipText(getString(R.string.publish_save_tip))
            .setConfirmText(getString(R.string.dialog_title_confirm))
            .setConfirmListener { saveDraft(content) }
            .setCancelListener { finish() }, null)
    }

    private fun showLinkDialog() {
        HyperlinkDialog.show(HyperlinkDialog.Builder(this).setConfirmListener(ViewModelOnLinkSelected(this)))
    }

    fun insertLink(link: String, text: String) {
        // An empty link text falls back to the url, so an empty text with link x shows x as the
        // visible text.
        runJs("insertLink(${JSONObject.quote(link)}, ${JSONObject.quote(text.ifEmpty { link })})") {}
    }

    /**
     * Blurs the page editor, then closes the emoji panel, the delete key and the soft keyboard
     * together.
     */
    private fun hideInput() {
        runJs("blurEditor()", BlurEditorNoOp)
        binding.emojiPanel.visibility = View.GONE
        binding.deleteView.visibility = View.GONE
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.webView.windowToken, 0)
    }

    /**
     * Each picked image is shown at once under fresh placeholder ids with its local source, and
     * swapped for its remote url when the upload ends.
     */
    private fun insertImages(uris: List<Uri>) {
        val token = qiniuToken
        // Without a token, one is fetched and the same list is inserted again. If the fetch fails,
        // nothing is inserted and an error message is shown.
        if (token == null) {
            viewModel.fetchQiniuToken({
                qiniuToken = it
                insertImages(uris)
            }, { showMessage("图片上传失败，请重试") })
            return
        }
        uris.forEach { uri ->
            val ids = arrayOf("img-${Calendar.getInstance().timeInMillis}-${imageSeq++}")
            runJs("insertImage(${JSONObject.quote(ids[0])}, ${JSONObject.quote(uri.toString())})", InsertImageNoOp)
            // The image is marked pending before its upload starts, so publish refuses for as long
            // as it stays in the set.
            imageUris.add(uri)
            viewModel.uploadSingleFile(uri, token.token, token.host, false,
                UploadImageOnUploaded(this, uri, ids), UploadImageOnError(this, ids, uri))
        }
    }

    fun attachUploadedImage(imageIds: Array<String>, imageUrl: String, onDone: () -> Unit) {
        // Each id is quoted and the ids are joined into a JS array literal, so the url is set on
        // every listed placeholder. onDone runs once the script has run.
        val ids = imageIds.joinToString(",") { JSONObject.quote(it) }
        binding.webView.evaluateJavascript("setImageUrl([$ids], ${JSONObject.quote(imageUrl)})") { onDone() }
    }

    fun releaseImageIds(imageIds: Array<String>) {
        // Removes the listed placeholder images from the page body.
        val ids = imageIds.joinToString(",") { JSONObject.quote(it) }
        runJs("removeImages([$ids])", UploadFailedImageNoOp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker code 100 with RESULT_OK inserts images, so a cancelled pick does nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            insertImages(Matisse.obtainResult(data))
        }
    }

    private fun buildRequest(content: String): PostPublishRequest {
        // Empty strings stand for no tag or topic. The type is always PIC, and visibility is
        // written as 0 or 5.
        val request = PostPublishRequest()
        request.labelId = selectedTag?.id ?: ""
        request.labelName = selectedTag?.name ?: ""
        request.labelUrl = selectedTag?.labelUrl ?: ""
        request.topicId = topic?.id ?: ""
        request.topicName = topic?.name ?: ""
        request.topicUrl = topic?.picUrl ?: ""
        request.title = binding.editTitle.text?.toString() ?: ""
        request.txtContent = content
        request.type = PostType.PIC.value
        request.onlySeeStat = if (visibleToAll) 0 else 5
        request.postVoteRequest = postVoteRequest
        request.secretAttachRequest = secretAttachRequest
        // The uploaded images still in the body become the post's pictures, in upload order.
        uriToUrl.values.filter { content.contains(it) }.forEach {
            request.pubLishFiles.add(PublishFiles().also { f -> f.pictureUrl = it })
        }
        return request
    }

    private fun buildBean(content: String): PublishPostBean {
        val bean = PublishPostBean()
        bean.uid = UserPrefs.getUserIdString(this)
        // The bean holds the full request as JSON for PublishWorker and the raw HTML separately,
        // so a reopened draft can refill the page.
        bean.value = GsonUtils.instance.toJson(buildRequest(content))
        bean.article = content
        bean.type = 1
        // A draft keeps its time, so storing it again replaces its row.
        bean.time = publishPostBean?.time ?: Calendar.getInstance().timeInMillis
        return bean
    }

    /**
     * Replaces the opened draft's row (if any) with this one, then runs next on the main thread.
     */
    private fun store(bean: PublishPostBean, next: () -> Unit) {
        val dao = AppDatabase.getDatabaseWithContext(this).publishPostDao()
        // An opened draft is deleted by its time and the bean is then inserted. concat runs the
        // two steps in sequence, so the insert only starts after the delete, and count folds both
        // into a single result.
        val save = if (publishPostBean == null) dao.insertArray(bean).map { 0L }
        else Single.concat(dao.deleteByTime(bean.time), dao.insertArray(bean)).count()
        // Database work runs on the io scheduler and next runs on the main thread. The
        // subscription is added to disposables.
        disposables.add(save.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ next() }, {
                Logger.printThrowable(it)
                backHandler = BackShowExitDialog(this)
            }))
    }

    private fun saveDraft(content: String) {
        // A draft needs a title or a body. With neither, a message is shown and nothing is stored.
        if (content.isEmpty() && binding.editTitle.text.isNullOrEmpty()) {
            showMessage("无内容可保存")
            return
        }
        store(buildBean(content)) {
            showMessage("保存草稿箱成功")
            finish()
        }
    }

    private fun publish(content: String) {
        val title = binding.editTitle.text?.toString() ?: ""
        // The checks run in order: title and body are required, then no image may still be
        // uploading, then a new article needs a tag. The first check that fails sets the message
        // shown.
        val error = when {
            title.isEmpty() || content.isEmpty() -> "标题和正文为必填项"
            imageUris.isNotEmpty() -> "图片上传中，请稍候"
            !editMode && selectedTag == null -> "请添加标签"
            else -> null
        }
        if (error != null) {
            showMessage(error)
            return
        }
        // An edit sends only the post id, title and body to the server. On success the post is
        // updated locally and returned with RESULT_OK to the caller that used request code 401.
        if (editMode) {
            val req = PostEditPublishRequest()
            req.setPostId(postRecommend?.postId ?: "")
            req.setTitle(title)
            req.setTxtContent(content)
            viewModel.submitEditPost(req, {
                showMessage("修改成功")
                postRecommend?.postTitle = title
                postRecommend?.postContent = content
                setResult(Activity.RESULT_OK, Intent().putExtra("postRecommend", postRecommend))
                finish()
            }, { showMessage(it.responseMessage) })
            return
        }
        // Back presses are ignored while the article is being stored, so the screen cannot close
        // partway through the write.
        backHandler = BackNoOp
        val bean = buildBean(content)
        store(bean) {
            // The worker gets the bean's time, the same value the row was stored with.
            PublishWorker.enqueueWork(this, bean.time)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun setSelectedTag(tag: Tag?) {
        selectedTag = tag
        // A null tag hides the tag view and restores the hint on the select button.
        binding.tagView.setTags(tag?.let { listOf(it) })
        binding.tagView.visibility = if (tag == null) View.GONE else View.VISIBLE
        binding.selectTag.text = if (tag == null) getString(R.string.publish_tag_tip) else ""
    }

    private fun setTopic(bean: TopicListBean?) {
        topic = bean
        // The topic is shown as a single tag flagged as a topic.
        binding.topicView.setTags(bean?.let { listOf(Tag().also { t -> t.name = it.name; t.setIsTopic(1) }) })
        binding.topicView.visibility = if (bean == null) View.GONE else View.VISIBLE
    }

    private fun setVote(vote: PostVoteRequest?) {
        postVoteRequest = vote
        binding.voteView.visibility = if (vote == null) View.GONE else View.VISIBLE
        binding.voteTip.text = vote?.voteTitle ?: ""
    }

    private fun setAttachment(attach: SecretAttachRequest?) {
        secretAttachRequest = attach
        binding.secretView.visibility = if (attach == null) View.GONE else View.VISIBLE
        binding.secretTip.text = attach?.txtContent ?: ""
    }

    /**
     * Keeps the two check boxes exclusive and the tip text in step with visibleToAll.
     */
    private fun applyVisibility(visible: Boolean) {
        visibleToAll = visible
        binding.articlePrivacyPublicCheck.isChecked = visible
        binding.articlePrivacyPrivateCheck.isChecked = !visible
        binding.articlePrivacyTip.setText(if (visible) R.string.publish_permission_tip1 else R.string.publish_permission_tip2)
    }
}
