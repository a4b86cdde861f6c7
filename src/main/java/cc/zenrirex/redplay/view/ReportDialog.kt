/*
 * Builds and shows a full-screen report dialog where the user picks one of five reasons, types
 * text and attaches images, then sends them through ReportViewModel. Builder holds the target id,
 * report type and chosen reason index, wires every view listener in create(), and keeps the
 * checkboxes and photo adapter that later clicks and image updates read. The companion object
 * tracks at most one shown dialog together with the builder that made it, so updateData can
 * forward picked images to the live dialog's grid. Calling show while a dialog is tracked replaces
 * it rather than stacking a second one.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.util.dismissQuietly
import app.util.getViewModelWithActivity
import app.ui.gallery.PhotoGridAdapter
import cc.zenrirex.network.request.ReportRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.home.ReportViewModel
import com.google.android.material.checkbox.MaterialCheckBox
import com.zhihu.matisse.internal.entity.Item

class ReportDialog(context: Context, theme: Int) : Dialog(context, theme) {

    /**
     * Collects report parameters through chained setters, then create() inflates the layout; the
     * companion keeps this same instance as pendingBuilder so its adapter can receive images after
     * the dialog is shown.
     */
    class Builder(private val activity: FragmentActivity) {

        /**
         * Assigned in create() before any listener exists, so every publish click finds it set.
         */
        private lateinit var viewModel: ReportViewModel

        /**
         * Filled by create() from the layout; nullable, so selectReport silently skips any
         * checkbox the layout lacks.
         */
        private var checkBox1: MaterialCheckBox? = null
        private var checkBox2: MaterialCheckBox? = null
        private var checkBox3: MaterialCheckBox? = null
        private var checkBox4: MaterialCheckBox? = null
        private var checkBox5: MaterialCheckBox? = null

        private var adapter: PhotoGridAdapter? = null

        private var targetId: String = ""
        private var reportType: String = ""
        /**
         * Chosen reason from 1 to 5; 0 means none picked yet, and that 0 is still sent as the
         * reason id if the user publishes without choosing.
         */
        private var selectedIndex = 0

        /**
         * These handlers are empty, but registering them in create() makes the views clickable, so
         * taps on them are consumed instead of reaching views beneath.
         */
        private fun onMainClick(view: View) {}
        private fun onBgClick(view: View) {}
        private fun onCloseClick(dialog: ReportDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Tapping a reason row and tapping its checkbox both route to selectReport with the same
         * index, so either target selects that reason.
         */
        private fun onReport1Click(view: View) {
            selectReport(1)
        }

        private fun onReport2Click(view: View) {
            selectReport(2)
        }

        private fun onReport3Click(view: View) {
            selectReport(3)
        }

        private fun onReport4Click(view: View) {
            selectReport(4)
        }

        private fun onReport5Click(view: View) {
            selectReport(5)
        }

        private fun onReport1ImageClick(view: View) {
            selectReport(1)
        }

        private fun onReport2ImageClick(view: View) {
            selectReport(2)
        }

        private fun onReport3ImageClick(view: View) {
            selectReport(3)
        }

        private fun onReport4ImageClick(view: View) {
            selectReport(4)
        }

        private fun onReport5ImageClick(view: View) {
            selectReport(5)
        }

        /**
         * The reason index goes out as its decimal string (reason 3 becomes "3"), missing text
         * becomes an empty string, and each selected image contributes its content URI; with no
         * adapter an empty list is sent. The dialog is dismissed only from inside the callback
         * handed to userReport.
         */
        private fun onPublishClick(editView: EditText, dialog: ReportDialog, view: View) {
            val request = ReportRequest().also {
                it.setReportTargetId(targetId)
                it.setReportType(reportType)
                it.setSysReportInfoId("$selectedIndex")
                it.setTxt(editView.text?.toString() ?: "")
            }
            viewModel.userReport(request, adapter?.selectedImages?.map { item ->
                item.contentUri
            }?.toMutableList() ?: ArrayList()) {
                dialog.dismiss()
            }
        }

        /**
         * Keeps the checkboxes mutually exclusive: selectReport(3) stores 3 and leaves only
         * checkBox3 checked. A checkbox toggles itself before its click listener runs, so tapping
         * an already checked box unchecks it and this call checks it again; a reason cannot be
         * cleared by tapping.
         */
        private fun selectReport(index: Int) {
            selectedIndex = index
            checkBox1?.isChecked = index == 1
            checkBox2?.isChecked = index == 2
            checkBox3?.isChecked = index == 3
            checkBox4?.isChecked = index == 4
            checkBox5?.isChecked = index == 5
        }

        fun setTargetId(reportTargetId: String): Builder {
            this.targetId = reportTargetId
            return this
        }

        fun setReportType(reportType: String): Builder {
            this.reportType = reportType
            return this
        }

        /** False when the dialog withdraws an earlier report (PostTextActivity). */
        var report = true
            private set

        fun setReport(report: Boolean): Builder {
            this.report = report
            return this
        }

        /**
         * Forwards picked images to the grid; does nothing until create() has built the adapter.
         */
        fun updateData(data: List<Item>) {
            adapter?.addImages(data)
        }

        /**
         * Each call rebinds this builder's checkboxes and adapter to the newly inflated views, so
         * selections and image updates go to the dialog created last.
         */
        fun create(): ReportDialog {
            val inflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = ReportDialog(activity, R.style.Dialog)
            val layout = inflater.inflate(R.layout.layout_dialog_report, null)
            dialog.setContentView(
                layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            viewModel = ViewModelProvider(activity).getViewModelWithActivity(ReportViewModel::class.java, activity)

            layout.findViewById<View>(R.id.main).setOnClickListener {
                onMainClick(it)
            }
            layout.findViewById<View>(R.id.dialog_close).setOnClickListener {
                onCloseClick(dialog, it)
            }
            layout.findViewById<View>(R.id.bg_view).setOnClickListener {
                onBgClick(it)
            }
            val report1View = layout.findViewById<View>(R.id.dialog_report1)
            val report2View = layout.findViewById<View>(R.id.dialog_report2)
            val report3View = layout.findViewById<View>(R.id.dialog_report3)
            val report4View = layout.findViewById<View>(R.id.dialog_report4)
            val report5View = layout.findViewById<View>(R.id.dialog_report5)
            checkBox1 = layout.findViewById(R.id.dialog_report1_image)
            checkBox2 = layout.findViewById(R.id.dialog_report2_image)
            checkBox3 = layout.findViewById(R.id.dialog_report3_image)
            checkBox4 = layout.findViewById(R.id.dialog_report4_image)
            checkBox5 = layout.findViewById(R.id.dialog_report5_image)
            report1View.setOnClickListener {
                onReport1Click(it)
            }
            report2View.setOnClickListener {
                onReport2Click(it)
            }
            report3View.setOnClickListener {
                onReport3Click(it)
            }
            report4View.setOnClickListener {
                onReport4Click(it)
            }
            report5View.setOnClickListener {
                onReport5Click(it)
            }

            // The checkboxes get their own listeners because a checkbox handles its own clicks and
            // does not pass them up to the row's listener.
            checkBox1?.setOnClickListener {
                onReport1ImageClick(it)
            }
            checkBox2?.setOnClickListener {
                onReport2ImageClick(it)
            }
            checkBox3?.setOnClickListener {
                onReport3ImageClick(it)
            }
            checkBox4?.setOnClickListener {
                onReport4ImageClick(it)
            }
            checkBox5?.setOnClickListener {
                onReport5ImageClick(it)
            }

            val imageSize: TextView = layout.findViewById(R.id.image_size)
            val imageView: RecyclerView = layout.findViewById(R.id.image_view)
            adapter = PhotoGridAdapter(activity)
            imageView.adapter = adapter
            // Keeps the counter as selected/max, e.g. 2 selected with maxCount 9 reads "2/9"; a
            // missing adapter or list counts as 0.
            adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    imageSize.text = "${adapter?.selectedImages?.size ?: 0}/${adapter?.maxCount ?: 0}"
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    imageSize.text = "${adapter?.selectedImages?.size ?: 0}/${adapter?.maxCount ?: 0}"
                }

            })

            val editView: EditText = layout.findViewById(R.id.edit_view)
            val editSize: TextView = layout.findViewById(R.id.edit_size)
            editView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Shows the live character count against 1000, e.g. 12 characters read
                    // "12/1000"; a null sequence counts as 0.
                    editSize.text = "${s?.length ?: 0}/1000"
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            layout.findViewById<View>(R.id.publish_view).setOnClickListener {
                onPublishClick(editView, dialog, it)
            }

            dialog.setContentView(layout)
            // Stretches the window to full width and height by editing its attributes in place,
            // anchors it to the bottom and applies the bottom animation style.
            val dialogWindow = dialog.window
            val lp = dialogWindow?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialogWindow?.setGravity(Gravity.BOTTOM)
            dialogWindow?.setWindowAnimations(R.style.AnimBottom)
            return dialog
        }

    }

    companion object {

        /**
         * Only one dialog is tracked at a time; pendingBuilder is the builder that created
         * instance and is cleared together with it.
         */
        private var instance: ReportDialog? = null
        private var pendingBuilder: Builder? = null

        fun updateData(data: List<Item>) {
            // Images are dropped when no dialog is showing, including while a tracked dialog
            // exists but is hidden.
            if (instance != null && instance?.isShowing == true) {
                pendingBuilder?.updateData(data)
            }
        }

        fun show(builder: Builder, listener: DialogInterface.OnDismissListener? = null) {
            if (instance == null) {
                pendingBuilder = builder
                instance = builder.create()
                instance?.apply {
                    // The caller's listener runs on every dismissal, but the identity check means
                    // a late dismissal of a replaced dialog leaves the newer tracked dialog and
                    // builder untouched.
                    this.setOnDismissListener {
                        listener?.onDismiss(it)
                        if (instance === it) {
                            instance = null
                            pendingBuilder = null
                        }
                    }
                }
                instance?.show()
            } else {
                // Close and forget the tracked dialog and start over with the new builder
                instance?.dismissQuietly()
                instance = null
                pendingBuilder = null
                // Both fields were just cleared, so the recursive call takes the first branch and
                // recurses at most once.
                show(builder, listener)
            }
        }

    }

}
