package cc.zenrirex.redplay.ui.post.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ResourceIds;

import app.util.DensityUtils;

/**
 * One run plays a single bounce cycle of getDisplayDuration / 4 ms. BounceAnimatorListener chains
 * the next one.
 */
public final class BounceRunnable implements Runnable {
  private final Context context;

  private final TagInfoView view;

  public BounceRunnable(Context context, TagInfoView view) {
    super();
    this.context = context;
    this.view = view;
  }

  @Override
  public void run() {
    AnimatorSet animatorSet = new AnimatorSet();
    // 5 dp converted to pixels for this screen.
    float v = DensityUtils.dipToPx(5f, this.context);
    ConstraintLayout layout = (ConstraintLayout) view.findCachedView(ResourceIds.bounceLayout);
    float offset = -v;
    // Moves from -5 dp to 0 and back to -5 dp. Each cycle ends where it started, so chained cycles
    // do not jump.
    ObjectAnimator firstBounceAnim = ObjectAnimator.ofFloat(layout, "translationY", offset, 0.0F, offset);
    ObjectAnimator secondBounceAnim = ObjectAnimator.ofFloat((ConstraintLayout) view.findCachedView(ResourceIds.bounceLayout), "translationY", offset, 0.0F, offset);
    animatorSet.playTogether(firstBounceAnim, secondBounceAnim);
    animatorSet.setDuration(TagInfoView.getDisplayDuration(view) / 4);
    animatorSet.start();
    // Only onAnimationEnd does anything, so attaching after start() still chains the next cycle.
    Animator.AnimatorListener animatorListener = new BounceAnimatorListener(view, this);
    animatorSet.addListener(animatorListener);
  }
}
