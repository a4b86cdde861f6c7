/*
 * Collects a feedback report made of a title, a body, one of three problem types and picked
 * images, and sends it through ReportViewModel.feedbackAdd. initViews wires everything: the
 * checkboxes write the shared reportType field, and both text watchers refresh their counters and
 * call updatePublishButton. Images come back in onActivityResult and are appended to the
 * PhotoGridAdapter, and its selectedImages go out with the request. When feedbackAdd calls back,
 * the activity posts RESULT_OK and finish onto the handler, so callers using startForResult learn
 * that the report went out.
 */
package cc.zenrirex.redplay.ui.personal

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.util.click
import app.util.getViewModelWithActivity
import app.ui.gallery.PhotoGridAdapter
import cc.zenrirex.network.request.FeedbackAddRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.home.ReportViewModel
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * 反馈界面
 */
class FeedBackActivity : RxCoreActivity() {

    private lateinit var viewModel: ReportViewModel
    private lateinit var adapter: PhotoGridAdapter


    //反馈类型
    private var reportType = 1

    override fun getLayoutId() = R.layout.activity_feed_back


    /**
     * This relies on initViews having already assigned adapter, because the lateinit field is read
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 with RESULT_OK adds images; a cancelled pick or any other request
        // code leaves the grid unchanged.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            val images = com.zhihu.matisse.Matisse.obtainItemResult(data)
            adapter.addImages(images)
        }
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).getViewModelWithActivity(ReportViewModel::class.java, this)
        val toolBar = findViewById<Toolbar>(R.id.tool_bar)
        updateStatusBarHeight(toolBar)
        findViewById<ImageView>(R.id.back_view).setOnClickListener { finish() }

        // The three boxes behave as a radio group: a tap on the already checked box toggles it
        // off, then selectReportType sets it back to checked, so exactly one stays selected.
        findViewById<MaterialCheckBox>(R.id.type_1).setOnClickListener { selectReportType(1) }
        findViewById<MaterialCheckBox>(R.id.type_2).setOnClickListener { selectReportType(2) }
        findViewById<MaterialCheckBox>(R.id.type_3).setOnClickListener { selectReportType(3) }

        //本地图片展示
        adapter = PhotoGridAdapter(this)
        findViewById<RecyclerView>(R.id.photo_list).adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {

            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {

            }

        })

        findViewById<EditText>(R.id.feedback_title_edit_view).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 30, so typing "abc" gives "3/30"; this code
                // only displays the limit and does not enforce it.
                findViewById<TextView>(R.id.num_title).text = "${s?.length ?: 0}/30"
                updatePublishButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<EditText>(R.id.feedback_content_edit_view).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same counter for the body, with 300 as the displayed limit.
                findViewById<TextView>(R.id.num_content).text = "${s?.length ?: 0}/300"
                updatePublishButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<TextView>(R.id.publish_btn).click {
            val title = findViewById<EditText>(R.id.feedback_title_edit_view).text
            val content = findViewById<EditText>(R.id.feedback_content_edit_view).text
            // isNullOrEmpty does not trim, so a title or body made only of spaces counts as filled
            // in and is submitted.
            if (!title.isNullOrEmpty() && !content.isNullOrEmpty()) {
                val params = FeedbackAddRequest()
                params.setProblemDesc(content.toString())
                params.setTitle(title.toString())
                params.setProblemType(reportType)

                // The images are read from the adapter at click time, so anything added after this
                // click is not sent.
                viewModel.feedbackAdd(params, adapter.selectedImages) {
                    // If handler is null, the posted block never runs and the activity stays open
                    // without a result.
                    handler?.post {
                        setResult(RESULT_OK);
                        finish()
                    }
                }
            } else {
                // Shown when either field is empty; the request is not built.
                showMessage("请填写您要反馈的意见")
            }
        }
        //默认选第一个
        selectReportType(1)
    }

    /**
     * Stores the type and checks only the matching box; all callers here pass 1 to 3, so one box
     * always ends up checked.
     */
    private fun selectReportType(type: Int) {
        reportType = type
        findViewById<MaterialCheckBox>(R.id.type_1).isChecked = type == 1
        findViewById<MaterialCheckBox>(R.id.type_2).isChecked = type == 2
        findViewById<MaterialCheckBox>(R.id.type_3).isChecked = type == 3
    }


    /**
     * Changes only the background; the button stays clickable, which is why the click handler
     * repeats the same empty check.
     */
    private fun updatePublishButton() {
        val view = findViewById<TextView>(R.id.publish_btn)
        val title = findViewById<EditText>(R.id.feedback_title_edit_view).text
        val content = findViewById<EditText>(R.id.feedback_content_edit_view).text
        if (!title.isNullOrEmpty() && !content.isNullOrEmpty()) {
            view.setBackgroundResource(R.drawable.bg_publish)
        } else {
            view.setBackgroundResource(R.drawable.bg_publish_disable)
        }
    }

    /**
     * Nothing to load; all setup happens in initViews.
     */
    override fun initData() {
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }

        /**
         * Use this form when the caller needs the RESULT_OK that is set after a submission; start
         * gives no result back.
         */
        fun startForResult(context: AppCompatActivity, request: Int) {
            context.startActivityForResult(Intent(context, FeedBackActivity::class.java), request)
        }
    }

}
