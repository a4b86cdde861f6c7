/*
 * Plays short scale feedback animations on a view. pulseView shrinks it to 80% and back, and
 * bounceView grows it to 110% and back.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewAnimations {
    public static final ViewAnimations instance = new ViewAnimations();

    public static void pulseView(@NonNull View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // X and Y scale run together in one set with the default duration, so the view scales
        // evenly about its pivot. Each call starts a new set without cancelling one already
        // running.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f),
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f)
        );
        animatorSet.start();
    }

    public static void bounceView(@NonNull View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f)
        );
        animatorSet.start();
    }
}
