/*
 * Converts density-independent pixels to pixels using the display metrics of the given context's
 * resources, returning either the float result or an int produced by a cast.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DensityUtils {
    public static final float dipToPx(float dipValue, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dipValue times the display
        // density.
        return TypedValue.applyDimension(1, dipValue, context.getResources().getDisplayMetrics());
    }

    public static final float intDipToPx(int dipValue, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (float) TypedValue.applyDimension(1, (float) dipValue, context.getResources().getDisplayMetrics());
    }

    public static final int intDipToPxRounded(int dipValue, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The int cast truncates toward zero rather than rounding: 3 dip at density 1.5 gives 4.5,
        // and 4 is returned.
        return (int) TypedValue.applyDimension(1, (float) dipValue, context.getResources().getDisplayMetrics());

    }

    public static final int dipToPxRounded(float dipValue, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (int) TypedValue.applyDimension(1, dipValue, context.getResources().getDisplayMetrics());

    }
}
