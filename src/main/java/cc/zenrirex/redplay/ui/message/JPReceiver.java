/*
 * Handles callbacks from the JPush receiver. Most callbacks only log, or hand tag, alias and
 * mobile-number results to the shared TagAliasOperatorHelper before calling the superclass. Custom
 * messages whose SYSTEM object has alertType "1" are stored as a mission row for the current user.
 * Once that insert completes on an IO thread, a broadcast tells MissionReceiver a mission is
 * waiting. An opened notification sends the user to splash navigation with the skipUrl from its
 * extras, while an action-button click navigates with a null URL.
 */
package cc.zenrirex.redplay.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.util.Logger;
import app.nav.UserPrefs;

import cc.zenrirex.core.util.GsonUtils;
import cc.zenrirex.database.AppDatabase;
import cc.zenrirex.database.bean.MissionBean;
import cc.zenrirex.database.bean.MissionValue;
import cc.zenrirex.redplay.SplashActivity;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class JPReceiver extends JPushMessageReceiver {
    /**
     * Tag for every log line in this receiver except the debug line written by
     * handleCustomMessage.
     */
    public final String logTag = "PushMessageReceiver";

    /**
     * Completion callback for the mission insert; the generated row ids are not read, it only
     * signals MissionReceiver that a row exists.
     */
    public static final void sendMissionBroadcast(Context context, Long[] ids) {
        Intrinsics.checkNotNullParameter(context, "$context");
        MissionReceiver.Companion.sendMissionBroadcast(context);
    }

    /**
     * SYSTEM may be a nested object or a string holding JSON; a string is parsed a second time.
     * Example: {"SYSTEM":"{\"alertType\":\"1\"}"} parses on the first try, SYSTEM is the string
     * {"alertType":"1"}, and that yields an object with alertType "1". Any other SYSTEM type, or
     * none, gives null. A JSONException from the retry or from the inner string is thrown to the
     * caller.
     */
    private static JSONObject parseSystemObject(String extra) throws JSONException {
        JSONObject root;
        try {
            root = new JSONObject(extra);
        } catch (JSONException e) {
            root = new JSONObject(StringsKt.replace(StringsKt.replace(extra, "\\", "", false), "\"\"", "", false));
        }
        Object system = root.opt("SYSTEM");
        if (system instanceof String) {
            return new JSONObject((String) system);
        }
        return root.optJSONObject("SYSTEM");
    }

    /**
     * A null or empty extra does nothing. Any exception, including malformed JSON from
     * parseSystemObject, is caught and printed, so a bad payload is dropped without reaching the
     * push library.
     */
    public final void handleCustomMessage(Context context, CustomMessage customMessage) {
        try {
            // The raw extra is logged under its own debug tag before any parsing.
            Logger.debugTag("xx", Intrinsics.stringPlus(" customMessage.extra ", customMessage.extra));
            if (!(customMessage.extra == null || customMessage.extra.length() == 0)) {
                String extra = customMessage.extra;
                Intrinsics.checkNotNullExpressionValue(extra, "customMessage.extra");
                // The payload is parsed as-is first; the escaping is stripped only if that parse fails
                // If SYSTEM is missing this is null, and every field below falls back to "".
                JSONObject systemObject = parseSystemObject(extra);
                String score;
                // optString returns "" for a missing key rather than null, so these fallbacks only
                // take effect when systemObject itself is null.
                if (systemObject == null || (score = systemObject.optString("score")) == null) {
                    score = "";
                }
                String alertType;
                if (systemObject == null || (alertType = systemObject.optString("alertType")) == null) {
                    alertType = "";
                }
                String integral;
                if (systemObject == null || (integral = systemObject.optString("integral")) == null) {
                    integral = "";
                }
                String desc;
                if (systemObject == null || (desc = systemObject.optString("desc")) == null) {
                    desc = "";
                }
                String content;
                if (systemObject == null || (content = systemObject.optString("content")) == null) {
                    content = "";
                }
                // Only alertType "1" creates a mission; any other value, including "" from a
                // missing field, is ignored.
                if (Intrinsics.areEqual(alertType, (Object) "1")) {
                    MissionBean missionBean = new MissionBean();
                    // The row is stamped with the current time and the user id from preferences;
                    // MissionReceiver later queries rows by that same uid.
                    missionBean.setTime(Calendar.getInstance().getTimeInMillis());
                    missionBean.setUid(UserPrefs.getUserIdString(context));
                    Gson gson = GsonUtils.Companion.getInstance();
                    MissionValue missionValue = new MissionValue();
                    missionValue.setScore(score);
                    missionValue.setAlertType(alertType);
                    missionValue.setIntegral(integral);
                    missionValue.setDesc(desc);
                    missionValue.setMessage(content);
                    Unit unit = Unit.INSTANCE;
                    // Score, integral, desc and content are serialised into one JSON string kept
                    // in the row's value column. MissionReceiver parses it back into MissionValue
                    // for the dialog.
                    String valueJson = gson.toJson(missionValue);
                    Intrinsics.checkNotNullExpressionValue(valueJson, "GsonUtils.instance.toJso\u2026  }\n                    )");
                    missionBean.setValue(valueJson);
                    // The insert runs on an IO thread, and the broadcast is sent only after it
                    // completes, so the query that MissionReceiver runs on receipt can already see
                    // the new row.
                    AppDatabase.Companion.getDatabaseWithContext(context).missionDao().insert(new MissionBean[]{missionBean}).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(ids -> sendMissionBroadcast(context, ids.toArray(new Long[0])));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag, alias and mobile-number results reach the shared helper first, then the superclass.
        TagAliasOperatorHelper.Companion.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.Companion.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Intrinsics.checkNotNullParameter(cmdMessage, "cmdMessage");
        String tag = this.logTag;
        // Command results are only logged. Connection, registration and notification arrival or
        // dismissal callbacks below likewise change no state.
        Log.e(tag, Intrinsics.stringPlus("[onCommandResult] ", cmdMessage));
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        String tag = this.logTag;
        Log.e(tag, Intrinsics.stringPlus("[onConnected] ", Boolean.valueOf(connected)));
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(customMessage, "customMessage");
        Log.e(this.logTag, Intrinsics.stringPlus("[onMessage] ", customMessage));
        // Parsing happens inside this call; only the database write in handleCustomMessage is
        // moved to an IO thread.
        handleCustomMessage(context, customMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.Companion.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Log.e(this.logTag, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle extras = intent.getExtras();
        // A click intent without extras fails this check and throws before any navigation.
        Intrinsics.checkNotNull(extras);
        String string = extras.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        Intrinsics.checkNotNull(context);
        // Navigation happens before the action extra is read, so every button click opens the
        // splash flow with a null URL; the switch below only chooses the log line.
        SplashActivity.Companion.navigateForNotice(context, null);
        if (string == null) {
            Log.d(this.logTag, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        String logMessage;
        switch (string) {
            case "my_extra1":
                logMessage = "[onMultiActionClicked] 用户点击通知栏按钮一";
                break;
            case "my_extra2":
                logMessage = "[onMultiActionClicked] 用户点击通知栏按钮二";
                break;
            case "my_extra3":
                logMessage = "[onMultiActionClicked] 用户点击通知栏按钮三";
                break;
            default:
                logMessage = "[onMultiActionClicked] 用户点击通知栏按钮未定义";
                break;
        }
        Log.e(this.logTag, logMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        String tag = this.logTag;
        Log.e(tag, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Intrinsics.checkNotNullParameter(notificationMessage, "message");
        String tag = this.logTag;
        Log.e(tag, Intrinsics.stringPlus("[onNotifyMessageArrived] ", notificationMessage));
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Intrinsics.checkNotNullParameter(notificationMessage, "message");
        String tag = this.logTag;
        Log.e(tag, Intrinsics.stringPlus("[onNotifyMessageDismiss] ", notificationMessage));
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notificationMessage, "message");
        Log.e(this.logTag, Intrinsics.stringPlus("[onNotifyMessageOpened] ", notificationMessage));
        try {
            String notificationExtras = notificationMessage.notificationExtras;
            Intrinsics.checkNotNullExpressionValue(notificationExtras, "message.notificationExtras");
            // Unlike custom messages, notification extras always have backslashes and "" pairs
            // stripped before their single parse.
            String json = StringsKt.replace(StringsKt.replace(notificationExtras, "\\", "", false), "\"\"", "", false);
            JSONObject systemObject = new JSONObject(json).optJSONObject("SYSTEM");
            // When SYSTEM or skipUrl is absent, "" is still passed to navigation rather than
            // skipping it.
            String skipUrl = "";
            if (systemObject != null) {
                String optSkipUrl = systemObject.optString("skipUrl");
                if (optSkipUrl != null) {
                    skipUrl = optSkipUrl;
                }
            }
            SplashActivity.Companion.navigateForNotice(context, skipUrl);
        } catch (Throwable th) {
            // Null extras or unparsable JSON are logged here, and in that case no navigation takes
            // place.
            Logger.printThrowable(th);
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Intrinsics.checkNotNullParameter(registrationId, "registrationId");
        String tag = this.logTag;
        Log.e(tag, Intrinsics.stringPlus("[onRegister] ", registrationId));
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(this.logTag, Intrinsics.stringPlus("[onTagOperatorResult] ", jPushMessage));
        TagAliasOperatorHelper.Companion.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
