package app.login.helpers;

import android.content.Context;

import cc.zenrirex.network.bean.UserInfo;
import cc.zenrirex.redplay.ui.login.LoginActivity;

import app.nav.UserPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoginGuardKt {
    /**
     * 未登录时打开登录页，已登录时执行回调
     */
    public static final <T> void requireLogin(T useLogin, Context context, Function0<Unit> other) {
        Intrinsics.checkNotNullParameter(useLogin, "<this>");
        UserInfo info = UserPrefs.getUserInfo(context);
        CharSequence loginToken = info == null ? null : info.getLoginToken();
        if (loginToken == null || loginToken.length() == 0) {
            LoginActivity.Companion.start(context, true);
        } else {
            if (other == null) {
                return;
            }
            other.invoke();
        }
    }

    /** 掩码第 2 位置位时不传回调 */
    public static void requireLogin$default(Object receiver, Context context, Function0 action, int mask, Object marker) {
        if ((mask & 2) != 0) {
            action = null;
        }
        requireLogin(receiver, context, action);
    }

    /**
     * 已登录时执行回调，返回是否已登录
     */
    public static final <T> boolean runIfLoggedIn(T runIfLoggedIn, Context context, Function0<Unit> other) {
        Intrinsics.checkNotNullParameter(runIfLoggedIn, "<this>");
        UserInfo info = UserPrefs.getUserInfo(context);
        CharSequence loginToken = info == null ? null : info.getLoginToken();
        if (loginToken == null || loginToken.length() == 0) {
            return false;
        }
        if (other == null) {
            return true;
        }
        other.invoke();
        return true;
    }
}
