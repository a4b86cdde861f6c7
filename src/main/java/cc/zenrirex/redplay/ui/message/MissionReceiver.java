/*
 * Shows stored mission notices as dialogs, one at a time. A broadcast triggers a query for the
 * current user's missions; the first row is deleted, and when the delete completes a dialog is
 * built on the main thread over the current activity. Dismissing the dialog runs the query again,
 * so rows are worked through in turn until the list is empty. Nothing is shown while there is no
 * current activity or it is the splash or login screen, and this check is made on receipt, before
 * the delete and before the dialog. The companion sends the explicit, permission-guarded broadcast
 * that starts the chain.
 */
package cc.zenrirex.redplay.ui.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.nav.UserPrefs;
import app.dialog.ToastDialog;

import cc.zenrirex.core.util.GsonUtils;
import cc.zenrirex.database.AppDatabase;
import cc.zenrirex.database.bean.MissionBean;
import cc.zenrirex.database.bean.MissionValue;
import cc.zenrirex.redplay.MainApplication;
import cc.zenrirex.redplay.SplashActivity;
import cc.zenrirex.redplay.ui.login.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MissionReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    // Activities over which no mission dialog is shown
    public final Set<Object> excludedActivities;

    public MissionReceiver() {
        // Holds classes that shouldShowMission compares with the current activity's exact
        // getClass(), so subclasses of these screens do not match.
        this.excludedActivities = SetsKt.setOf(new Object[]{SplashActivity.class, LoginActivity.class});
    }

    /**
     * Uses only the first row. The rest wait for the query that runs after this dialog is
     * dismissed. If the screen check fails here, the row stays stored and a later broadcast picks
     * it up.
     */
    public static final void handleMissionList(MissionReceiver missionReceiver, Context context, List<MissionBean> list) {
        Intrinsics.checkNotNullParameter(missionReceiver, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        if (!(list == null || list.isEmpty())) {
            MissionBean missionBean = list.get(0);
            Object parsed = GsonUtils.Companion.getInstance().fromJson(missionBean.getValue(), MissionValue.class);
            Intrinsics.checkNotNullExpressionValue(parsed, "GsonUtils.instance.fromJ\u2026MissionValue::class.java)");
            MissionValue missionValue = (MissionValue) parsed;
            if (missionReceiver.shouldShowMission()) {
                // The row is deleted before the dialog appears, so the query after dismissal
                // returns the next row instead of this one again.
                AppDatabase.Companion.getDatabaseWithContext(context).missionDao().delete(new MissionBean[]{missionBean}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(count -> showMissionDialog(missionReceiver, missionValue, context, count));
            }
        }
    }

    public static final void showMissionDialog(MissionReceiver missionReceiver, MissionValue missionValue, Context context, Integer num) {
        Intrinsics.checkNotNullParameter(missionReceiver, "this$0");
        Intrinsics.checkNotNullParameter(missionValue, "$missionValue");
        Intrinsics.checkNotNullParameter(context, "$context");
        // Checked again because the delete is asynchronous, and the user may reach an excluded
        // screen while it runs.
        if (missionReceiver.shouldShowMission()) {
            WeakReference<Activity> currentActivity = MainApplication.Companion.getCurrentActivity();
            Activity activity;
            if (currentActivity == null) {
                activity = null;
            } else {
                activity = currentActivity.get();
            }
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "MainApplication.currentActivity?.get()!!");
            // The dismiss listener re-enters loadPendingMission, which is what chains the
            // remaining missions.
            ToastDialog.Companion.getManager().show(new ToastDialog.Companion.ToastDialogBuilder(activity).setIntegral(missionValue.getIntegral()).setMessage(missionValue.getMessage()).setScore(missionValue.getScore()).setDesc(missionValue.getDesc()), dialogInterface -> onDialogDismissed(missionReceiver, context, dialogInterface));
        }
    }

    public static final void onDialogDismissed(MissionReceiver missionReceiver, Context context, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(missionReceiver, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        missionReceiver.loadPendingMission(context);
    }

    /**
     * True only when the application's weak current-activity reference is set, its activity has
     * not been collected, and that activity's class is not in excludedActivities.
     */
    public final boolean shouldShowMission() {
        MainApplication.Companion companion = MainApplication.Companion;
        WeakReference<Activity> currentActivity = companion.getCurrentActivity();
        if ((currentActivity == null ? null : currentActivity.get()) != null) {
            Set<Object> set = this.excludedActivities;
            WeakReference<Activity> currentActivity2 = companion.getCurrentActivity();
            Activity activity = null;
            if (currentActivity2 != null) {
                activity = currentActivity2.get();
            }
            Intrinsics.checkNotNull(activity);
            if (!set.contains(activity.getClass())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final void loadPendingMission(Context context) {
        MissionReceiver missionReceiver = this;
        // The query runs on an IO thread, and the list arrives on the main thread, where
        // handleMissionList may start dialog work.
        AppDatabase.Companion.getDatabaseWithContext(context).missionDao().queryByUid(UserPrefs.getUserIdString(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> handleMissionList(missionReceiver, context, list));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            // Exceptions thrown while setting up the query are printed and swallowed; errors
            // inside the async stream are not caught here.
            if (shouldShowMission()) {
                loadPendingMission(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void sendMissionBroadcast(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Setting both the component and the package aims the broadcast only at this app's
            // MissionReceiver. The action string is the same as the class name.
            Intent intent = new Intent("cc.zenrirex.redplay.ui.message.MissionReceiver");
            intent.setComponent(new ComponentName(context.getPackageName(), "cc.zenrirex.redplay.ui.message.MissionReceiver"));
            intent.setPackage(context.getPackageName());
            // Only receivers holding this permission get the broadcast
            context.sendBroadcast(intent, "cc.zenrirex.redplay.ui.message.MissionReceiver.permission");
        }
    }
}
