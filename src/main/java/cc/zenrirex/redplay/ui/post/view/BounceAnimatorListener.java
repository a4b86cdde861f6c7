/*
 * Keeps the tag view bouncing: when each bounce animation ends, a still-visible view gets the same
 * BounceRunnable posted again, which makes an endless loop. Otherwise the view is hidden, and
 * hiding also drops any pending bounce post.
 */
package cc.zenrirex.redplay.ui.post.view;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class BounceAnimatorListener implements Animator.AnimatorListener {
  private final TagInfoView view;

  public final BounceRunnable bounceRunnable;

  public BounceAnimatorListener(TagInfoView view, BounceRunnable bounceRunnable) {
    super();
    this.view = view;
    this.bounceRunnable = bounceRunnable;
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    Intrinsics.checkNotNullParameter(animator, "animator");
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    Intrinsics.checkNotNullParameter(animator, "animator");
    // 0 is View.VISIBLE, so either INVISIBLE or GONE ends the loop here.
    if (this.view.getVisibility() == 0) {
      this.view.post(this.bounceRunnable);
    } else {
      this.view.hide();
    }
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
    Intrinsics.checkNotNullParameter(animator, "animator");
  }

  @Override
  public void onAnimationStart(Animator animator) {
    Intrinsics.checkNotNullParameter(animator, "animator");
  }
}
