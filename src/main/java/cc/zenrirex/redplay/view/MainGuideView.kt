/*
 * Runs a five-step overlay guide: callers fill showRectF1 to showRectF5 with the areas to
 * highlight, then call show(), and showRectRunnable draws the current step's area on guideView and
 * places the guide image beside it. guideStep is the state shared by the runnable and the
 * guideView callback. The image fades in after guideView reports the highlight is shown, and an
 * outside tap while the image is visible fades it out and moves to the next step. On step 5 an
 * outside tap hides the whole view and calls animateEnd.
 */
package cc.zenrirex.redplay.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MainGuideBinding
import cc.zenrirex.redplay.R

class MainGuideView: ConstraintLayout{
    // 让该变量可空
    var showRectF1: RectF? = null
    var showRectF2: RectF? = null
    var showRectF3: RectF? = null
    var showRectF4: RectF? = null
    var showRectF5: RectF? = null
    private lateinit var binding: MainGuideBinding
    /**
     * Called when an outside tap dismisses step 5; if null, nothing is notified.
     */
    var animateEnd: (()->Unit)? = null
    private lateinit var showRectRunnable: Runnable
    constructor(context: Context): super(context) {
        setupViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        setupViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int):
            super(context, attributeSet, defStyleAttr) {
        setupViews(context)
    }

    /**
     * Current step, 1 to 5; only onOutsideClick changes it, and this class never resets it, so a
     * later show() resumes at the step reached.
     */
    private var guideStep = 1
    fun fadeIn(view: View) {
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 600
            start()
        }
    }

    fun fadeOut(view: View) {
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 500
            start()
        }
    }

    fun setupViews(context: Context) {
        binding = MainGuideBinding.inflate(LayoutInflater.from(context), this, true)

        // Draws the rectangle for guideStep. While that rectangle is still null it reposts itself
        // every 100 ms. If the view is GONE it returns without posting again.
        showRectRunnable = Runnable {
            if (visibility != View.GONE) {
                val layoutParams = binding.guide.layoutParams as ConstraintLayout.LayoutParams
                var position = 0f
                if (showRectF1 != null && guideStep == 1) {
                    binding.guideView.show(showRectF1!!, false)
                    binding.guide.setImageResource(R.mipmap.guide1)
                    layoutParams.horizontalBias = 0.3f
                    // The bias is twice the rectangle's bottom divided by the view height: a
                    // bottom of 300 px in a 1500 px view gives 0.4.
                    position = showRectF1!!.bottom * 2 / measuredHeight.toFloat()
                    layoutParams.verticalBias = position
                } else if (showRectF2 != null && guideStep == 2) {
                    binding.guideView.show(showRectF2!!, true)
                    binding.guide.setImageResource(R.mipmap.guide2)
                    layoutParams.horizontalBias = 0.7f
                    position = showRectF2!!.bottom * 2 / measuredHeight.toFloat()
                    layoutParams.verticalBias = position
                } else if (showRectF3 != null && guideStep == 3) {
                    binding.guideView.show(showRectF3!!, false)
                    binding.guide.setImageResource(R.mipmap.guide3)
                    layoutParams.horizontalBias = 0.3f
                    // The bias is the bottom plus four rectangle heights: with bottom 400, height
                    // 50 and view height 1500 this gives 600 / 1500 = 0.4.
                    position = (showRectF3!!.bottom + showRectF3!!.height() * 4) / measuredHeight.toFloat()
                    layoutParams.verticalBias = position
                } else if (showRectF4 != null && guideStep == 4) {
                    binding.guideView.show(showRectF4!!, true)
                    binding.guide.setImageResource(R.mipmap.guide4)

                    layoutParams.horizontalBias = 0.3f
                    // Steps 4 and 5 ignore the rectangle's position and use a fixed vertical bias.
                    position = 0.8f
                    layoutParams.verticalBias = position

                } else if (showRectF5 != null && guideStep == 5) {
                    binding.guideView.show(showRectF5!!, true)
                    binding.guide.setImageResource(R.mipmap.guide5)

                    layoutParams.horizontalBias = 0.3f
                    position = 0.8f
                    layoutParams.verticalBias = position
                } else {
                    // 当前步骤的高亮区域还未设置，稍后重试
                    postDelayed(showRectRunnable, 100)
                    return@Runnable
                }
                // Setting the params back requests a new layout, so the changed biases take
                // effect.
                binding.guide.layoutParams = layoutParams

            }
        }
        binding.guideView.callBack = object : GuideView.GuideCallback {
            override fun onShowStart() {

            }

            override fun onShowComplete() {
                // Waits 100 ms after guideView reports the highlight is shown, then fades the
                // image in.
                postDelayed({
                    fadeIn(binding.guide)
                }, 100)
            }

            override fun onInsideClick() {
                // A tap inside the highlight only restores a faded or fading image; it never
                // changes the step.
                if (binding.guide.alpha < 1) {
                    fadeIn(binding.guide)
                }
            }

            override fun onOutsideClick() {
                // Alpha above zero means the image is at least partly shown, so taps while it is
                // fully faded out are ignored.
                if (binding.guide.alpha > 0) {
                    if (guideStep == 5) {
                        visibility = View.GONE
                        binding.guideView.visibility = View.GONE
                        animateEnd?.invoke()
                    } else {
                        fadeOut(binding.guide)
                        guideStep++
                        post(showRectRunnable)
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }



    /**
     * Makes the view visible and queues the runnable instead of running it at once, so the current
     * step is drawn on a later pass of the UI thread.
     */
    fun show() {
        visibility = View.VISIBLE
        post(showRectRunnable)
    }
}
