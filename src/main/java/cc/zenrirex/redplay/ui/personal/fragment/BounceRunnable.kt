/*
 * Runs a repeating bounce on the two add-new-works views of PersonalFragment. run fills the
 * AnimatorSet held in the shared Ref, creating it on first use. It starts the set only while
 * addNewWorks is visible, then attaches BounceAnimatorListener, which restarts the same set each
 * time it ends. Because the set lives in the Ref, the caller and the listener act on one instance.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import app.util.DensityUtils
import kotlin.jvm.internal.Ref

class BounceRunnable(private val animatorSet: Ref.ObjectRef<AnimatorSet?>,
                     private val fragment: PersonalFragment
) : Runnable {

    override fun run() {
        if (animatorSet.element == null) {
            animatorSet.element = AnimatorSet()
        }

        // 要移动的距离，这里是向下移动30dp
        val distance = DensityUtils.dipToPx(30f, fragment.requireContext())

        // Both views share one keyframe path, 0 → distance → 0, so each cycle moves them down 30dp
        // and back in step.
        animatorSet.element?.playTogether(
            ObjectAnimator.ofFloat(fragment.binding?.addNewWorks, "translationY", 0f, distance, 0f),
            ObjectAnimator.ofFloat(fragment.binding?.addNewWorks2, "translationY", 0f, distance, 0f)
        )

        // 设置每次动画的持续时间
        animatorSet.element?.duration = 1500

        if (fragment.binding?.addNewWorks?.visibility == View.VISIBLE) {
            animatorSet.element?.start()
        }

        // 设置循环动画
        animatorSet.element?.removeAllListeners()
        // Old listeners are removed first so that calling run again leaves only one restart
        // listener; stacked listeners would each call start on every end.
        animatorSet.element?.addListener(BounceAnimatorListener(fragment, animatorSet))

    }


    class  BounceAnimatorListener(
        private val fragment: PersonalFragment,
        private val animatorSet: Ref.ObjectRef<AnimatorSet?>) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // The loop continues only while addNewWorks stays visible; once it is hidden, the next
            // end is final and run must be called again to resume.
            if (fragment.binding?.addNewWorks?.visibility == View.VISIBLE) {
                animatorSet.element?.start()
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }
}
