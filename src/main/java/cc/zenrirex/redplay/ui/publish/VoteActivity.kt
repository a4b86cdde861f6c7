/*
 * Lets the user build a poll (title, single or multiple choice, text or image options, optional
 * deadline) and returns it to the caller as a serializable PostVoteRequest. The request is created
 * lazily by ensureRequest, then filled as the user types or taps, while choiceMode, optionMode and
 * deadlineMode mirror the selections in the UI. When the screen is opened with a request extra,
 * populateFromRequest replays it into the views and the adapter. The complete button validates the
 * options, title and deadline before putting the request in the result and finishing; back asks
 * for confirmation once anything has been entered.
 */
package cc.zenrirex.redplay.ui.publish

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import cc.zenrirex.network.request.PostVoteRequest
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.view.TitleDialog
import app.media.picker.VoteOptionAdapter
import app.ui.binding.VoteActivityBinding
import app.util.Logger
import app.util.Navigation
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zhihu.matisse.Matisse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VoteActivity : RxBindingCoreActivity<VoteActivityBinding>() {
    /**
     * Stays null until the user touches any setting or types a title, so onBackPressed can tell an
     * untouched screen from a started one.
     */
    private var postVoteRequest: PostVoteRequest? = null
    /**
     * Used only in the counter text next to the title field.
     */
    private val maxTitleLength = 30

    // 1 = single choice, 2 = multiple choice
    private var choiceMode = 1

    // 1 = text options, 2 = image options
    private var optionMode = 1

    // 1 = no deadline, 2 = deadline picked by the user
    private var deadlineMode = 1

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Must be assigned in initViews before initData runs populateFromRequest, since setOptionMode
     * and setOptions both use it.
     */
    private lateinit var adapter: VoteOptionAdapter
    /**
     * Highlights the selected deadline button with the red drawable and white text, greys the
     * other, and shows the date field only for mode 2. It does not clear an existing deadline in
     * the request; completion does that for mode 1.
     */
    private fun setDeadlineMode(m: Int) {
        ensureRequest()
        deadlineMode = m
        binding.voteTimeForever.background = AppCompatResources.getDrawable(
                this,
                if (m == 1) R.drawable.shape_bright_red_4 else R.drawable.shape_f4f4f4_4
        )
        binding.voteTimeForever.setTextColor(
                AppCompatResources.getColorStateList(
                        this,
                        if (m == 1) R.color.white else R.color.greyishBrownThree
                )
        )
        binding.voteTimeLimited.background = AppCompatResources.getDrawable(
                this,
                if (m == 2) R.drawable.shape_bright_red_4 else R.drawable.shape_f4f4f4_4
        )
        binding.voteTimeLimited.setTextColor(
                AppCompatResources.getColorStateList(
                        this,
                        if (m == 2) R.color.white else R.color.greyishBrownThree
                )
        )
        binding.voteTimeSelect.visibility = if (m == 1) View.GONE else View.VISIBLE
        binding.voteTimeTitleTip.visibility = if (m == 1) View.VISIBLE else View.GONE
    }

    /**
     * Same highlight scheme as setDeadlineMode, applied to the single and multiple choice buttons;
     * mode 1 highlights single.
     */
    private fun setChoiceMode(k: Int) {
        ensureRequest()
        choiceMode = k
        binding.voteTypeSingle.background = AppCompatResources.getDrawable(
                this,
                if (k == 1) R.drawable.shape_bright_red_4 else R.drawable.shape_f4f4f4_4
        )
        binding.voteTypeSingle.setTextColor(
                AppCompatResources.getColorStateList(
                        this,
                        if (k == 1) R.color.white else R.color.greyishBrownThree
                )
        )
        binding.voteTypeMultiSelect.background = AppCompatResources.getDrawable(
                this,
                if (k == 2) R.drawable.shape_bright_red_4 else R.drawable.shape_f4f4f4_4
        )
        binding.voteTypeMultiSelect.setTextColor(
                AppCompatResources.getColorStateList(
                        this,
                        if (k == 2) R.color.white else R.color.greyishBrownThree
                )
        )
    }


    /**
     * Also switches the adapter's option type, so the list follows text or image mode as well as
     * the buttons.
     */
    private fun setOptionMode(l: Int) {
        ensureRequest()
        optionMode = l
        adapter.setVoteType(l)
        binding.voteWordItemTitle.background = AppCompatResources.getDrawable(
                this,
                if (l == 1) R.drawable.shape_bright_red_4 else R.drawable.shape_f4f4f4_4
        )
        binding.voteWordItemTitle.setTextColor(
                AppCompatResources.getColorStateList(
                        this,
                        if (l == 1) R.color.white else R.color.greyishBrownThree
                )
        )
        binding.voteImageItemTitle.background = AppCompatResources.getDrawable(
                this,
                if (l == 2) R.drawable.shape_bright_red_4 else R.drawable.shape_f4f4f4_4
        )
        binding.voteImageItemTitle.setTextColor(
                AppCompatResources.getColorStateList(
                        this,
                        if (l == 2) R.color.white else R.color.greyishBrownThree
                )
        )
    }


    private fun ensureRequest() {
        if (postVoteRequest == null) {
            postVoteRequest = PostVoteRequest()
        }
    }

    override fun createBinding(): VoteActivityBinding {
        return VoteActivityBinding.inflate(layoutInflater)
    }

    /**
     * Restores a passed-in request: missing voteType or voteMulti fall back to 1, and the deadline
     * mode comes from whether a deadline string exists, e.g. a non-empty voteDeadline gives mode 2
     * with the date field shown.
     */
    private fun populateFromRequest() {
        binding.editTitle.setText(postVoteRequest?.voteTitle)
        if (!postVoteRequest?.voteDeadline.isNullOrEmpty()) {
            binding.voteTimeSelect.text = postVoteRequest?.voteDeadline
        }
        setOptionMode(postVoteRequest?.voteType ?: 1)
        setChoiceMode(postVoteRequest?.voteMulti ?: 1)
        setDeadlineMode(if (postVoteRequest?.voteDeadline.isNullOrEmpty()) 1 else 2)
        // Restores the adapter's own option list that completion stored in localVoteOption, not
        // the built voteOptions.
        adapter.setOptions(postVoteRequest?.localVoteOption ?: arrayListOf())
    }

    override fun initData() {
        if (intent.hasExtra("postVoteRequest")) {
            // hasExtra guards the unchecked cast, so a missing extra never reaches it.
            postVoteRequest = intent.getSerializableExtra("postVoteRequest") as PostVoteRequest
            populateFromRequest()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 is handled; the first picked item's content URI is applied to the
        // option whose index comes from the "position" extra, or -1 when that extra is absent.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                val list = Matisse.obtainItemResult(data)
                if (list.isNotEmpty()) {
                    val imagePath = list[0].contentUri.toString()
                    adapter.updateOptionImage(
                            imagePath,
                            data?.extras?.getInt("position", -1) ?: -1
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        Navigation.hideKeyboard(this)
        // Leaves without a dialog only if no request was ever created and the adapter builds no
        // options.
        if (postVoteRequest == null && adapter.buildRequests().isEmpty()) {
            finish()
            return
        }
        TitleDialog.show(
                TitleDialog.Builder(this)
                        .setTitle(getString(R.string.publish_drop_title))
                        .setConfirmText(getString(R.string.publish_drop_confirm))
                        .setConfirmListener {
                            finish()
                        }.setCancelListener {

                        },
                null
        )
    }

    override fun initViews() {
        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener {
            onBackPressed()
        }
        binding.completeView.setOnClickListener {
            ensureRequest()
            val options = adapter.buildRequests()
            // Fewer than two built options blocks completion with a message.
            if (options.size < 2) {
                showMessage("请至少填写两项")
                return@setOnClickListener
            }
            // When buildRequests yields fewer entries than adapter.options holds, the message
            // depends on optionMode: one for blank text, one for missing images.
            if (options.size < adapter.options.size) {
                showMessage(if (optionMode == 1) "请填写空白的选项" else "请给空白选项配图")
                return@setOnClickListener
            }
            if (binding.editTitle.text?.toString().isNullOrEmpty()) {
                showMessage("请填写标题")
                return@setOnClickListener
            }
            // In limited mode a deadline must already be in the request, which only the picker
            // callback or a restored request sets.
            if (deadlineMode == 2 && postVoteRequest?.voteDeadline.isNullOrEmpty()) {
                showMessage("请填写截止时间")
                return@setOnClickListener
            }
            // Clears any deadline left from an earlier limited choice, because setDeadlineMode(1)
            // keeps it.
            if (deadlineMode == 1) {
                postVoteRequest?.voteDeadline = null
            }
            postVoteRequest?.voteOptions = options
            // Keeping the adapter's options lets a later reopening restore the list through
            // populateFromRequest.
            postVoteRequest?.localVoteOption = adapter.options
            setResult(
                    RESULT_OK,
                    Intent().apply {
                        putExtra("postVoteRequest", postVoteRequest)
                    }
            )
            finish()
        }
        binding.editTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter uses the current length, e.g. 12 characters show 12 over
                // maxTitleLength.
                binding.titleTotalSize.text = "${s?.length ?: 0}/$maxTitleLength"
                ensureRequest()
                postVoteRequest?.voteTitle = binding.editTitle.text?.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.titleTotalSize.text = "0/$maxTitleLength"
        binding.voteImageItemTitle.setOnClickListener {
            setOptionMode(2)
            // setOptionMode has already created the request, so this assignment is never skipped
            // by the safe call.
            postVoteRequest?.voteType = 2
        }
        binding.voteWordItemTitle.setOnClickListener {
            setOptionMode(1)
            postVoteRequest?.voteType = 1
        }
        binding.voteTypeSingle.setOnClickListener {
            setChoiceMode(1)
            postVoteRequest?.voteMulti = 1
        }
        binding.voteTypeMultiSelect.setOnClickListener {
            setChoiceMode(2)
            postVoteRequest?.voteMulti = 2
        }
        binding.voteTimeForever.setOnClickListener {
            setDeadlineMode(1)
        }
        val clickAction = View.OnClickListener {
            val st = binding.voteTimeSelect.text?.toString() ?: ""
            // The picker starts 24 hours from now unless the date field already holds a time in
            // dateFormat.
            val selectedDate = java.util.Calendar.getInstance()
            selectedDate.add(java.util.Calendar.HOUR, 24)

            try {
                if (!st.isBlank() && !st.isNullOrEmpty()) {
                    // A null parse result falls back to now; a parse exception is logged and keeps
                    // the 24-hour default.
                    selectedDate.time = dateFormat.parse(st) ?: Date()
                }
            } catch (e: Exception) {
                Logger.printThrowable(e)
            }


            val startDate = java.util.Calendar.getInstance()
            val endDate = java.util.Calendar.getInstance()
            endDate.set(2100, 12 - 1, 31)
            // The earliest selectable time is one hour after the moment of the click; the callback
            // checks against this same instant.
            startDate.add(java.util.Calendar.HOUR, 1)
            Navigation.hideKeyboard(this)
            // If the chosen time is not after startDate, a message is shown and neither the field
            // nor the request changes.
            TimePickerBuilder(this) { date, v ->
                val selectedCalendar = java.util.Calendar.getInstance()
                selectedCalendar.time = date
                if (startDate.before(selectedCalendar)) {
                    binding.voteTimeSelect.text = dateFormat.format(date)
                    ensureRequest()
                    postVoteRequest?.voteDeadline = binding.voteTimeSelect.text?.toString()
                } else {
                    showMessage("请选择当前一个小时后的时间")
                }
            }.setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setType(booleanArrayOf(true, true, true, true, true, true))
                    .build().show()
        }
        // Switching to limited mode opens the picker at once, through the same action as tapping
        // the date field.
        binding.voteTimeLimited.setOnClickListener {
            setDeadlineMode(2)
            clickAction.onClick(it)
        }
        binding.voteTimeSelect.setOnClickListener(clickAction)

        this.adapter = VoteOptionAdapter(this)
        binding.itemRecyclerView.adapter = adapter
    }

}
