/*
 * Draws a colored strip behind a translucent status bar by adding a plain View to the top of the
 * activity's decor view. The constructor decides once whether the status bar is translucent, from
 * the theme attribute or the window flag, and only in that case creates the strip. setTintColor
 * and setTintVisible change the strip afterward and do nothing when the bar is not translucent.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 *     <item name="android:windowTranslucentStatus">true</item>
 *     即可开启透光模式。但是会和系统自带的状态栏背景色混乱。
 *     在开启上述属性后，创建本类对象去设置状态栏颜色会自动处理很多问题。
 */
public final class StatusBarTint {
    @Nullable
    public View tintView;
    /**
     * Records the last value passed to setTintVisible, even when no strip exists.
     */
    public boolean visible;

    /**
     * Fixed in the constructor. When it is true, the constructor has already created tintView,
     * which the setters rely on.
     */
    public boolean translucent;

    @TargetApi(19)
    public StatusBarTint(@NotNull Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        boolean translucent = false;
        // The translucent status check needs API 19, so older devices never get a strip.
        if (Build.VERSION.SDK_INT >= 19) {
            int[] attrs = new int[]{
                    android.R.attr.windowTranslucentStatus
            };
            TypedArray typedArray = activity.obtainStyledAttributes(attrs);
            try {
                translucent = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }
            // A flag set on the window in code also counts, even when the theme does not set the
            // attribute.
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucent = true;
            }
        }

        this.translucent = translucent;
        if (translucent) {
            addTintView(activity, decorViewGroup);
        }
    }

    public final void setTintColor(int color) {
        if (translucent) {
            View view = tintView;
            assert (view != null);
            view.setBackgroundColor(color);
        }
    }

    public final void setTintVisible(boolean visible) {
        this.visible = visible;
        if (translucent) {
            View view = tintView;
            assert (view != null);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void addTintView(Activity activity, ViewGroup decorViewGroup) {
        // The strip is full width, as tall as the status bar and pinned to the top. It starts
        // transparent and hidden until setTintColor and setTintVisible(true) are called. Calling
        // this method again adds a second view and drops the reference to the first.
        tintView = new View(activity);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenMetrics.getStatusBarHeight(activity)
                );
        layoutParams.gravity = Gravity.TOP;
        assert (tintView != null);
        tintView.setLayoutParams(layoutParams);
        tintView.setBackgroundColor(0);
        tintView.setVisibility(View.GONE);
        decorViewGroup.addView(tintView);
    }
}
