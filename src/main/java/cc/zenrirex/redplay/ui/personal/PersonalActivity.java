/*
 * Hosts PersonalFragment for one user and reports back whether that user is followed. Launching
 * stores an optional callback in a static field, puts the user id in the intent, and starts the
 * activity. initViews forwards that id, with formActivity set to true, to the fragment in
 * main_fragment. On every stop, the stored callback receives the followed flag read from the
 * activity-scoped UserProfileViewModel.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.util.ViewUtilKt;
import app.profile.viewmodel.UserProfileViewModel;

import cc.zenrirex.network.bean.UserData;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;
import cc.zenrirex.redplay.ui.personal.fragment.PersonalFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PersonalActivity extends RxCoreActivity {
    // Invoked on stop with whether the shown user is followed.
    public static Function1<? super Boolean, Unit> stopCallback;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public UserProfileViewModel viewModel;
    public static final Companion Companion = new Companion(null);

    // Static forms of Companion.launch, as the Kotlin callers write them.
    public static void launch(Context context, String userId) {
        // Passing null here clears any callback set by an earlier launch, as long as userId is
        // non-empty.
        Companion.launch(context, userId, null);
    }

    public static void launch(Context context, String userId, Function1<? super Boolean, Unit> callback) {
        Companion.launch(context, userId, callback);
    }

    public static final void updateStopCallback(Function1<? super Boolean, Unit> callback) {
        PersonalActivity.stopCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initViews() {
        // Kept in a field because onStop reads it. onStop throws if it runs before this
        // assignment.
        this.viewModel = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(this), UserProfileViewModel.class, this);
        Bundle bundle = new Bundle();
        // If the intent lacks the extra, getStringExtra yields null and the fragment receives a
        // null userId.
        bundle.putString("userId", getIntent().getStringExtra("userId"));
        bundle.putBoolean("formActivity", true);
        // commitAllowingStateLoss keeps the commit from throwing when state has already been
        // saved. In that case the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, PersonalFragment.class, bundle, "PersonalFragment").commitAllowingStateLoss();
    }

    @Override
    public void initData() {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void setStopCallback(Function1<? super Boolean, Unit> callback) {
            PersonalActivity.updateStopCallback(callback);
        }

        /**
         * Builds the same intent as launch, but it throws on a null userId rather than returning,
         * accepts an empty one, and leaves stopCallback untouched.
         */
        public final Intent createIntent(Context context, String userId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(userId, "userId");
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra("userId", userId);
            return intent;
        }

        /**
         * Bit 4 of mask marks the third argument as omitted. For example, mask 4 turns callback
         * into null, and mask 0 keeps the value passed. The obj argument is unused.
         */
        public static void launch$default(Companion companion, Context context, String userId, Function1 callback, int mask, Object obj) {
            if ((mask & 4) != 0) {
                callback = null;
            }
            companion.launch(context, userId, callback);
        }

        public final void launch(Context context, String userId, Function1<? super Boolean, Unit> callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            // A null or empty id returns silently, and the earlier stopCallback stays in place.
            if (userId == null || userId.length() == 0) {
                return;
            }
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra("userId", userId);
            // The callback is stored before starting, so it is in place by the time the new screen
            // can stop.
            setStopCallback(callback);
            context.startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        // The static field is read once, so a change made during the callback does not affect this
        // call.
        Function1<? super Boolean, Unit> callback = stopCallback;
        if (callback != null) {
            UserProfileViewModel userProfileViewModel = this.viewModel;
            if (userProfileViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                userProfileViewModel = null;
            }
            // getValue is null until user data has loaded, which the next line reports as not
            // followed.
            UserData userData = (UserData) userProfileViewModel.getUserData().getValue();
            // The callback runs before super.onStop and is not cleared, so it fires again on every
            // later stop.
            callback.invoke(Boolean.valueOf(userData == null ? false : userData.getFollowed()));
        }
        super.onStop();
    }
}
