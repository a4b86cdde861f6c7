/*
 * Sets the status bar colour and icon darkness across API levels and vendor ROMs.
 * setStatusBarDarkMode picks a mode code (3 for API 23+, 0 for MIUI, 1 for Flyme), and
 * setStatusBarMode passes it to the standard flag path or a reflection-based vendor path. Devices
 * matching none get a light-gray bar instead. The vendor paths print and swallow reflection
 * failures, so unsupported devices see no change.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarUtils {
    public static final StatusBarUtils INSTANCE = new StatusBarUtils();

    /**
     * Replaces the decor view's whole system UI visibility instead of adding to it, so flags set
     * elsewhere, such as LAYOUT_STABLE from makeStatusBarTransparent, are dropped.
     * LAYOUT_FULLSCREEN is always set and LIGHT_STATUS_BAR is added for dark icons; below API 23
     * nothing happens.
     */
    public final void setStatusBarDarkIconsM(Activity activity, boolean dark) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (dark) { // 深色状态栏图标
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    public final void setStatusBarColor2(Activity activity, int color) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // 在Android Lollipop（API级别21）及更高版本上设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            // 直接使用指定的颜色设置状态栏颜色
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 在Android KitKat（API级别19）及更高版本上使状态栏透明
            makeStatusBarTransparent(activity);
            // API 19 and 20 lack setStatusBarColor, so the bar is made translucent first and the
            // colour is handed to a visible StatusBarTint; below 19 the method does nothing.
            StatusBarTint tint = new StatusBarTint(activity);
            // 设置状态栏为可见模式
            tint.setTintVisible(true);
            // 使用指定的颜色设置状态栏颜色
            tint.setTintColor(color);
        }
    }





    public final void setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // Class.forName throws on ROMs without MiuiWindowManager$LayoutParams, and the catch then
        // leaves the window unchanged.
        try {
            // 获取当前活动的窗口对象
            Window window = activity.getWindow();

            // 反射获取窗口的类对象，以便访问内部方法
            Class clazz = activity.getWindow().getClass();

            // 反射获取MiuiWindowManager$LayoutParams类对象，用于定义窗口的额外标志
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

            // 反射获取状态栏暗黑模式的标志值
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);

            // 反射获取窗口的setExtraFlags方法，用于设置额外的标志
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);

            // 根据参数决定是否启用状态栏暗黑模式
            if (darkMode) {
                // setExtraFlags takes a value and a mask: passing the flag as both sets that bit,
                // while 0 with the same mask clears only that bit.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }

        } catch (Exception e) {
            // 捕获并打印任何异常，以便调试
            e.printStackTrace();
        }

    }


    public final void setMeizuStatusBarDarkIcon(Activity activity, boolean darkMode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            Window win = activity.getWindow();
            // The changed params reach the window only through the setAttributes call at the end.
            WindowManager.LayoutParams lp = win.getAttributes();

            // 反射获取MEIZU_FLAG_DARK_STATUS_BAR_ICON字段的引用
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            // 反射获取meizuFlags字段的引用
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

            // 设置可访问权限，以便可以操作这些字段
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);

            // 获取MEIZU_FLAG_DARK_STATUS_BAR_ICON字段的值
            int bit = darkFlag.getInt(null);

            // 获取当前的meizuFlags值
            int value = meizuFlags.getInt(lp);

            // 根据darkMode的值，设置meizuFlags字段的新值，以决定是否暗处理状态栏图标
            if (darkMode) {
                // Example: with meizuFlags 0b0100 and bit 0b0001, dark mode gives 0b0101 and light
                // mode gives 0b0100 again; other bits are kept.
                value |= bit;
            } else {
                value &= ~bit;
            }

            // 更新meizuFlags字段的值
            meizuFlags.setInt(lp, value);
            // 应用窗口属性的变化
            win.setAttributes(lp);
        } catch (Exception e) {
            // 捕获并打印任何异常，以便调试
            e.printStackTrace();
        }

    }

    public final void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // 根据Android版本和ROM类型确定状态栏模式
        int result;
        // The API check comes first, so MIUI and Flyme devices on API 23+ also use the standard
        // flag; each vendor check spawns a getprop process.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            result = 3;
        } else if (RomUtils.INSTANCE.isMiui()) {
            result = 0;
        } else if (RomUtils.INSTANCE.isFlyme()) {
            result = 1;
        } else {
            // 使用灰色设置状态栏颜色
            setStatusBarColor2(activity, Color.LTGRAY);
            // Neither ROM was detected below API 23, so darkMode is ignored and the bar colour
            // becomes light gray.
            return;
        }

        setStatusBarMode(activity, result, darkMode);
    }


    public final void setStatusBarMode(Activity activity, int mode, boolean darkMode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Modes other than 0, 1 and 3 do nothing.
        switch (mode) {
            case 0:
                this.setMiuiStatusBarDarkMode(activity, darkMode);
                break;
            case 1:
                this.setMeizuStatusBarDarkIcon(activity, darkMode);
                break;
            case 3:
                this.setStatusBarDarkIconsM(activity, darkMode);
        }
    }

    /**
     * On API 21+ it clears translucency, lays content out under the status bar and has the window
     * draw a transparent bar; on 19 and 20 it only adds the translucent flag. Its
     * setSystemUiVisibility call also replaces earlier visibility flags.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void makeStatusBarTransparent(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // 检查Android版本是否为Lollipop(5.0)或更高
        if (Build.VERSION.SDK_INT >= 21) {
            // 获取当前窗口
            Window window = activity.getWindow();
            // 清除状态栏的半透明标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置窗口装饰视图系统UI标志，使内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 添加标志，由窗口负责绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 对于Android 4.4(API 19)或更高版本，使用透明状态栏标志
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

}
