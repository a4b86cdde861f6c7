/*
 * Shows one achievement from the intent and, for an earned one, lets the user toggle wearing it.
 * An earned medal (status true) shows its color image with the wear button and bling. An unearned
 * one shows its gray icon, or a desaturated color image when there is none, and hides both.
 * Toggling calls editMedal; its callback returns the updated achievement with the index and
 * position extras as RESULT_OK and finishes.
 */
package cc.zenrirex.redplay.ui.personal

import android.app.Activity
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import app.base.BaseViewBindingActivity
import app.util.getViewModelWithActivity
import app.util.loadImageUrl
import app.ui.binding.MedalInfoBinding
import app.profile.viewmodel.MedalViewModel
import cc.zenrirex.network.bean.AchievementDTO
import cc.zenrirex.redplay.R

class MedalInfoActivity : BaseViewBindingActivity<MedalInfoBinding>() {
    private lateinit var medalViewModel: MedalViewModel
    private var selectedAchievement: AchievementDTO? = null

    override fun createBinding(): MedalInfoBinding {
        return MedalInfoBinding.inflate(layoutInflater)
    }

    /**
     * Nothing to load here; everything shown comes from the intent extra.
     */
    override fun initData() {

    }

    override fun initViews() {
        medalViewModel =
            ViewModelProvider(this).getViewModelWithActivity(MedalViewModel::class.java, this)
        updateStatusBarHeight(binding.toolBar)
        binding.backView.setOnClickListener { onBackClicked(it) }
        // Assigned only when the extra exists and is non-null; otherwise nothing below is filled
        // in.
        if (intent.hasExtra("achievementDTO") && intent.getSerializableExtra("achievementDTO") != null) {
            selectedAchievement =
                intent.getSerializableExtra("achievementDTO") as AchievementDTO
        }
        selectedAchievement?.let {
            // Only true counts as earned; false and null take the unearned branch.
            if (it.status == true) {
                binding.imageView.loadImageUrl(it.achievementImage)
                // Clears any gray filter so the earned image shows in full color.
                binding.imageView.colorFilter = null
                updateWearButton(it.wornStat == true)
                binding.wearingView.visibility = View.VISIBLE
                binding.blingView.visibility = View.VISIBLE
                binding.wearingView.setOnClickListener { view -> onWearToggleClicked(view) }
            } else {
                if (it.achievementGrayIcon.isNullOrEmpty()) {
                    binding.imageView.loadImageUrl(it.achievementImage)
                    // A saturation of 0 renders the color image in grayscale.
                    val saturationValue = 0.0f
                    val cm = ColorMatrix()
                    cm.setSaturation(saturationValue)
                    binding.imageView.colorFilter = ColorMatrixColorFilter(cm)
                } else {
                    binding.imageView.loadImageUrl(it.achievementGrayIcon)
                    binding.imageView.colorFilter = null
                }
                binding.wearingView.visibility = View.GONE
                binding.blingView.visibility = View.GONE
            }
            binding.describeView.text = it.introduce
            binding.nameView.text = it.name
        }
    }

    /**
     * A worn medal shows the un-wear text on the disabled-style background, and an unworn one
     * shows the wear text on the normal background.
     */
    fun updateWearButton(isWorn: Boolean) {
        binding.wearingView.text =
            getString(if (isWorn) R.string.model_info_un_wearing else R.string.model_info_wearing)
        binding.wearingView.background = AppCompatResources.getDrawable(
            this,
            if (isWorn) R.drawable.bg_publish_disable else R.drawable.bg_publish
        )
    }

    private fun onWearToggleClicked(v: View?) {
        // Requests the opposite state, 0 when currently worn and 1 otherwise; a missing id is sent
        // as 0.
        medalViewModel.editMedal(
            selectedAchievement?.id ?: 0,
            if (selectedAchievement?.wornStat == true) 0 else 1
        ) { result ->
            val retIntent = Intent()
            // Echoes the launch index and position, defaulting to 0, so the caller can find the
            // item to update.
            retIntent.putExtra("index", intent.getIntExtra("index", 0))
            retIntent.putExtra("position", intent.getIntExtra("position", 0))
            // Only a callback result of 1 marks the medal worn; a worn medal sends 0, and a result
            // of 0 sets wornStat to false.
            selectedAchievement?.wornStat = result == 1
            retIntent.putExtra("achievementDTO", selectedAchievement)
            setResult(Activity.RESULT_OK, retIntent)
            finish()
        }
    }

    /**
     * Leaves without setting a result, so the list stays unchanged.
     */
    private fun onBackClicked(v: View?) {
        finish()
    }
}
