/*
 * Keeps the user's session data and UI flags in one private SharedPreferences file that every
 * method reaches through getPreferences, so all keys share a single store. Each setter opens its
 * own editor, writes one key and calls apply, which updates memory at once and writes to disk in
 * the background. Objects (auth config, user info, popup) are saved as JSON through GsonUtils and
 * parsed back by the getters, and a parse failure yields null or false rather than an exception.
 * User info is also cached in the static currentUser, which getUserInfo checks before storage, so
 * setUserInfo must be used to keep cache and store in step. The phone helpers chain: getRawPhone
 * reads the user's stored phone, getPhoneNumber decrypts it with AesCrypto and getMaskedPhone
 * hides its middle digits.
 */
package app.nav;

import android.content.Context;
import android.content.SharedPreferences;

import cc.zenrirex.core.util.GsonUtils;
import cc.zenrirex.network.bean.AuthUserConfig;
import cc.zenrirex.network.bean.UserInfo;
import cc.zenrirex.network.bean.UserPopup;

import app.util.AesCrypto;
import app.util.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

/**
 * 使用sharedPreferences存储用户信息
 */
public final class UserPrefs {

    /**
     * Holds the last user passed to setUserInfo; getUserInfo returns it before reading storage, so
     * once non-null it shadows the stored JSON until setUserInfo replaces it. It is not filled
     * from storage on read.
     */
    public static UserInfo currentUser;

    /**
     * Single instance whose only job here is to host getPreferences, so the static methods all go
     * through the same synchronized lookup.
     */
    public static final UserPrefs INSTANCE = new UserPrefs();

    /**
     * Synchronized on INSTANCE, so concurrent lookups are serialized. Returns null when the
     * context or its application context is null, and every caller checks for that and falls back
     * to a default instead of writing or reading.
     */
    public final synchronized SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                sharedPreferences = appContext.getSharedPreferences("redPlaySharedPreferences", Context.MODE_PRIVATE);
            }
        }
        return sharedPreferences;
    }

    public static final void setAuthUserConfig(Context context, AuthUserConfig authUserConfig) {
        // The teen-mode flag is derived before the config is saved: it becomes true only for a
        // non-null config whose getYongManStat() is 1, and a null config clears it. It is written
        // through its own editor, so these are two separate apply calls.
        setOpenTeenage(context, authUserConfig != null && authUserConfig.getYongManStat() == 1);
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            // A null config is stored as a null string, which SharedPreferences treats as removing
            // the key; getAuthUserConfig then sees its "" default and returns null.
            editor.putString("authUserConfig", authUserConfig == null ? null : GsonUtils.Companion.getInstance().toJson(authUserConfig));
            editor.apply();
        }
    }

    public static final void setUserInfo(Context context, UserInfo userInfo) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            // A null user is stored as "" rather than removed; getUserInfo treats an empty string
            // as no user.
            editor.putString("userInfo", userInfo == null ? "" : GsonUtils.Companion.getInstance().toJson(userInfo));
            // The cache is updated only inside this branch, so with a null context neither the
            // store nor currentUser changes.
            currentUser = userInfo;
            editor.apply();
        }
    }

    public static final void setShowUserPopup(Context context, UserPopup userPopup) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            // Only the popup's id matters later: isUserPopupChanged compares the stored id with a
            // new popup's id, and "" counts as nothing stored.
            editor.putString("showUserPopup", userPopup == null ? "" : GsonUtils.Companion.getInstance().toJson(userPopup));
            editor.apply();
        }
    }

    public static final void setSelectedHost(Context context, int value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            // getSelectedHost reads this back with -1 meaning unset.
            editor.putInt("selectedHost", value);
            editor.apply();
        }
    }

    public static final void setSaveLoginInfo(Context context, boolean value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            // getSaveLoginInfo defaults to true when this key has never been written.
            editor.putBoolean("saveLoginInfo", value);
            editor.apply();
        }
    }

    public static final void setShowRecommendTagActivity(Context context, boolean value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean("showRecommendTagActivity", value);
            editor.apply();
        }
    }

    public static final void setShowFirstHomeGuide(Context context, boolean value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean("showFirstHomeGuide", value);
            editor.apply();
        }
    }

    public static final void setCopyInfo(Context context, String copyInfo) {
        // The timestamp is written first, in epoch milliseconds, through a separate editor, so
        // copyInfoTime is refreshed even when copyInfo is null; a null text is then saved as "".
        setCopyInfoTime(context, Calendar.getInstance().getTimeInMillis());
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            if (copyInfo == null) {
                copyInfo = "";
            }
            editor.putString("copyInfo", copyInfo);
            editor.apply();
        }
    }

    public static final void setCopyInfoTime(Context context, long value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putLong("copyInfoTime", value);
            editor.apply();
        }
    }

    public static final void setSavePhoneNumber(Context context, String value) {
        // A null value throws here before the store is touched; the stored string is returned as
        // is by getSavePhoneNumber.
        Intrinsics.checkNotNullParameter(value, "password");
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putString("savePhoneNumber", value);
            editor.apply();
        }
    }

    public static final void setSavePassword(Context context, String value) {
        // Same non-null check as setSavePhoneNumber; the value is stored as given and read back by
        // getSavePassword.
        Intrinsics.checkNotNullParameter(value, "password");
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putString("savePassword", value);
            editor.apply();
        }
    }

    /**
     * The long is stored unchanged; the matching getter returns 0 when the key is unset or no
     * store is available.
     */
    public static final void setShowMineNoticeTime(Context context, long value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putLong("showMineNoticeTime", value);
            editor.apply();
        }
    }

    public static final void setShowClockInNoticeTime(Context context, long value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putLong("showClockInNoticeTime", value);
            editor.apply();
        }
    }

    /**
     * Stored as a plain long with no range check; getTeenageStartCount returns 0 when unset.
     */
    public static final void setTeenageStartCount(Context context, long value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putLong("teenageStartCount", value);
            editor.apply();
        }
    }

    /**
     * Stored as a plain long with no range check; getTeenageLimit returns 0 when unset.
     */
    public static final void setTeenageLimit(Context context, long value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putLong("teenageLimit", value);
            editor.apply();
        }
    }

    /**
     * Also written by setAuthUserConfig, so whichever of the two runs last decides the stored
     * flag.
     */
    public static final void setOpenTeenage(Context context, boolean value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean("openTeenage", value);
            editor.apply();
        }
    }

    /**
     * Despite the name this stores a long, read back by getShowTeenageDialog with 0 as the unset
     * value.
     */
    public static final void setShowTeenageDialog(Context context, long value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putLong("showTeenageDialog", value);
            editor.apply();
        }
    }

    public static final void setShowFeedBackDialogTime(Context context, long value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putLong("showFeedBackDialogTime", value);
            editor.apply();
        }
    }

    public static final void setShowChangeBgTip(Context context, boolean value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean("showChangeBgTip", value);
            editor.apply();
        }
    }

    public static final void setAgreeProtocol(Context context, boolean value) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean("agreeProtocol", value);
            editor.apply();
        }
    }

    /**
     * Returns false both when the key was never written and when no store is available.
     */
    public static final boolean getAgreeProtocol(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("agreeProtocol", false);
    }

    public static final AuthUserConfig getAuthUserConfig(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        // A missing store gives null and a missing key gives "", and the check below treats both
        // the same way.
        String configJson = sharedPreferences == null ? null : sharedPreferences.getString("authUserConfig", "");
        Object obj = null;
        // Empty or absent JSON returns null without parsing; a parse error is logged and also
        // returns null.
        if (!(configJson == null || configJson.length() == 0)) {
            try {
                obj = GsonUtils.Companion.getInstance().fromJson(configJson, AuthUserConfig.class);
            } catch (Exception exception) {
                Logger.printThrowable(exception);
            }
        }
        return (AuthUserConfig) obj;
    }

    /**
     * Returns the cached user if set; otherwise parses the stored JSON on every call, because the
     * parsed result is not written back to currentUser.
     */
    public static final UserInfo getUserInfo(Context context) {
        UserInfo userInfo = currentUser;
        if (userInfo == null) {
            SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
            String json = sharedPreferences == null ? null : sharedPreferences.getString("userInfo", "");
            if (!(json == null || json.length() == 0)) {
                try {
                    return GsonUtils.Companion.getInstance().fromJson(json, UserInfo.class);
                } catch (Exception exception) {
                    // malformed stored data is treated as no user
                }
            }
            // Reached when there is no store, the JSON is empty, or parsing failed.
            userInfo = null;
        }
        return userInfo;
    }

    /**
     * Returns true for a null popup; otherwise true only when the stored popup's id equals the
     * given one, as compared by Intrinsics.areEqual (two null ids match). For example stored id 5
     * and given id 5 gives true, given id 6 gives false.
     */
    public static final boolean isUserPopupChanged(Context context, UserPopup userPopup) {
        if (userPopup == null) {
            return true;
        }
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        String popupJson = sharedPreferences == null ? null : sharedPreferences.getString("showUserPopup", "");
        // Nothing stored yet means false here, not true.
        if (popupJson == null || popupJson.length() == 0) {
            return false;
        }
        try {
            // If the stored JSON parses to null, getId throws and the catch below returns false.
            return Intrinsics.areEqual(GsonUtils.Companion.getInstance().fromJson(popupJson, UserPopup.class).getId(), userPopup.getId());
        } catch (Exception e) {
            Logger.printThrowable(e);
            return false;
        }
    }

    public static final String getPhoneNumber(Context context) {
        // The value from getRawPhone, possibly "", goes to AesCrypto.decryptAes, and the result is
        // passed through String.valueOf so the method always returns a String.
        return String.valueOf(AesCrypto.instance.decryptAes(getRawPhone(context), "YOUR_AES_KEY"));
    }

    public static final String getRawPhone(Context context) {
        String phoneNumber;
        // Goes through getUserInfo, so the cached user wins over storage; a missing user or phone
        // yields "".
        UserInfo userInfo = getUserInfo(context);
        String str = "";
        if (userInfo != null && (phoneNumber = userInfo.getPhoneNumber()) != null) {
            str = phoneNumber;
        }
        return str;
    }

    public static final String getMaskedPhone(Context context) {
        String phoneNumber = getPhoneNumber(context);
        // Only a decrypted number of exactly 11 characters is masked: indices 0 to 2 and 7 to 10
        // are kept and 3 to 6 become four asterisks, so "12345678901" becomes "123****8901". Any
        // other length is returned unchanged.
        if (phoneNumber.length() == 11) {
            String substring = phoneNumber.substring(0, 3);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            String substring2 = phoneNumber.substring(7, 11);
            Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String…ing(startIndex, endIndex)");
            phoneNumber = substring + "****" + substring2;
        }
        return phoneNumber;
    }

    public static final String getUserIdString(Context context) {
        UserInfo userInfo = getUserInfo(context);
        int i = 0;
        if (userInfo != null) {
            Integer id = userInfo.getId();
            // A missing user or null id both become 0, so the method returns "0" rather than null.
            i = id == null ? 0 : id.intValue();
        }
        return String.valueOf(i);
    }

    public static final int getSelectedHost(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        // -1 means either no store or the key was never written.
        return sharedPreferences == null ? -1 : sharedPreferences.getInt("selectedHost", -1);
    }

    public static final boolean getSaveLoginInfo(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        // Defaults to true when the key is unset but returns false when no store is available, so
        // the two cases differ.
        return sharedPreferences.getBoolean("saveLoginInfo", true);
    }

    public static final boolean getShowRecommendTagActivity(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("showRecommendTagActivity", false);
    }

    public static final boolean getShowFirstHomeGuide(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("showFirstHomeGuide", false);
    }

    public static final String getCopyInfo(Context context) {
        String str;
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        // Returns "" for a missing store, a missing key or a stored null.
        return (sharedPreferences == null || (str = sharedPreferences.getString("copyInfo", "")) == null) ? "" : str;
    }

    public static final long getCopyInfoTime(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return 0;
        }
        // Epoch milliseconds written by setCopyInfo, or 0 if never set.
        return sharedPreferences.getLong("copyInfoTime", 0L);
    }

    public static final String getSavePhoneNumber(Context context) {
        String str;
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        // Returns "" for a missing store or key, never null.
        return (sharedPreferences == null || (str = sharedPreferences.getString("savePhoneNumber", "")) == null) ? "" : str;
    }

    public static final String getSavePassword(Context context) {
        String str;
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        // Returns "" for a missing store or key, never null.
        return (sharedPreferences == null || (str = sharedPreferences.getString("savePassword", "")) == null) ? "" : str;
    }

    public static final long getShowMineNoticeTime(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("showMineNoticeTime", 0L);
    }

    public static final long getShowClockInNoticeTime(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("showClockInNoticeTime", 0L);
    }

    public static final long getTeenageStartCount(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("teenageStartCount", 0L);
    }

    public static final long getTeenageLimit(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("teenageLimit", 0L);
    }

    public static final boolean getOpenTeenage(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        // Reflects whichever of setAuthUserConfig or setOpenTeenage wrote last; false when unset.
        return sharedPreferences.getBoolean("openTeenage", false);
    }

    public static final long getShowTeenageDialog(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("showTeenageDialog", 0L);
    }

    public static final long getShowFeedBackDialogTime(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("showFeedBackDialogTime", 0L);
    }

    public static final boolean getShowChangeBgTip(Context context) {
        SharedPreferences sharedPreferences = INSTANCE.getPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        // False when unset or when no store is available.
        return sharedPreferences.getBoolean("showChangeBgTip", false);
    }
}
