/*
 * Shows a bottom sheet with a header (avatar, name and ticket count) above a follower list for a
 * lottery. The constructor inflates the views, creates its own LotteryViewModel and subscribes to
 * that model's follower LiveData. A caller then calls either bindDetail, which fills the header
 * from the signed-in user, or bindLuckyBoy, which fills it from a given winner record. Both ask
 * the model to load followers and return the dialog for chaining. A delivered list reaches the
 * adapter only while the dialog is showing. onStop clears the model before the normal stop.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintProperties;

import cc.zenrirex.network.bean.LotteryDetail;
import cc.zenrirex.network.bean.LotteryLuckyBoy;
import cc.zenrirex.network.bean.UserInfo;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.personal.model.LotteryViewModel;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.nav.UserPrefs;
import app.util.ScreenMetrics;
import app.util.ViewUtilKt;
import app.ui.binding.DialogLotteryParticipantsFollowListBinding;
import app.achievement.adapter.LotteryFollowAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.util.List;

public final class LotteryDialog extends BottomSheetDialog {

    /**
     * Each dialog builds this with new in initView, so no ViewModelProvider manages it and this
     * class must clear it itself.
     */
    public LotteryViewModel lotteryViewModel;

    /**
     * Receives each follower list from the model. The observer skips any update while this field
     * is null.
     */
    public LotteryFollowAdapter adapter;

    /**
     * Inflated once in initView. Every later access checks it and throws Kotlin's
     * uninitialized-property exception, rather than a plain NullPointerException, if it is null.
     */
    public DialogLotteryParticipantsFollowListBinding binding;

    public LotteryDialog(Context context) {
        super(context, R.style.MyBottomSheetDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        initView(context);
    }

    /**
     * Handler for the close button. Calling dismiss leads to onStop, which clears the view model.
     */
    public static final void initView$lambda_0(LotteryDialog lotteryDialog, View view) {
        Intrinsics.checkNotNullParameter(lotteryDialog, "this$0");
        lotteryDialog.dismiss();
    }

    /**
     * Handler for the follower LiveData. A list that arrives while the dialog is not showing is
     * dropped and not stored for later.
     */
    public static final void initView$lambda_1(LotteryDialog lotteryDialog, List list) {
        Intrinsics.checkNotNullParameter(lotteryDialog, "this$0");
        if (lotteryDialog.isShowing()) {
            LotteryFollowAdapter lotteryFollowAdapter = lotteryDialog.adapter;
            if (lotteryFollowAdapter != null) {
                // A null LiveData value throws here instead of being passed to the adapter.
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // mask 2: the second argument takes its default value
                LotteryFollowAdapter.updateItems$default(lotteryFollowAdapter, list, false, 2, null);
                return;
            }
            return;
        }
    }

    public final void initView(Context context) {
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding;
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding2;
        // The layout is inflated with no parent view. It gets its place in the sheet later,
        // through setContentView.
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding4 = DialogLotteryParticipantsFollowListBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(lotteryParticipantsFollowDialogBinding4, "inflate(LayoutInflater.from(context))");
        this.binding = lotteryParticipantsFollowDialogBinding4;
        // The model is created and attached to the context inside the constructor. This means it
        // is ready before bindDetail or bindLuckyBoy can ask it to load.
        LotteryViewModel lotteryViewModel2 = new LotteryViewModel();
        this.lotteryViewModel = lotteryViewModel2;
        if (lotteryViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryViewModel");
            lotteryViewModel2 = null;
        }
        lotteryViewModel2.attach(context);
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding5 = this.binding;
        if (lotteryParticipantsFollowDialogBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding5 = null;
        }
        ConstraintLayout constraintLayout = lotteryParticipantsFollowDialogBinding5.bgLayout;
        // Fixes the background layout's height at 80% of the width reported by ScreenMetrics. For
        // example, a width of 1080 gives roundToInt(864.0) = 864 pixels. Because the height comes
        // from width alone, the list area does not depend on screen height.
        new ConstraintProperties(constraintLayout).constrainHeight(MathKt.roundToInt(ScreenMetrics.INSTANCE.getScreenWidth() * 0.8f)).apply();
        this.adapter = new LotteryFollowAdapter();
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding6 = this.binding;
        if (lotteryParticipantsFollowDialogBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding6 = null;
        }
        // The adapter is attached before the observer is registered, so the first list delivered
        // already has a place to go.
        lotteryParticipantsFollowDialogBinding6.contentView.setAdapter(this.adapter);
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding7 = this.binding;
        if (lotteryParticipantsFollowDialogBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding = null;
        } else {
            lotteryParticipantsFollowDialogBinding = lotteryParticipantsFollowDialogBinding7;
        }
        lotteryParticipantsFollowDialogBinding.closeView.setOnClickListener(view -> initView$lambda_0(this, view));
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding8 = this.binding;
        if (lotteryParticipantsFollowDialogBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding2 = null;
        } else {
            lotteryParticipantsFollowDialogBinding2 = lotteryParticipantsFollowDialogBinding8;
        }
        // The content is set only after its views are configured. getBehavior is read on the next
        // line, once the content sits inside the sheet.
        setContentView(lotteryParticipantsFollowDialogBinding2.getRoot());
        // The sheet peeks at 90% of screen width. For a width of 1080, that is 972 pixels, above
        // the 864-pixel background layout.
        getBehavior().setPeekHeight(MathKt.roundToInt(ScreenMetrics.INSTANCE.getScreenWidth() * 0.9f));
        LotteryViewModel lotteryViewModel3 = this.lotteryViewModel;
        if (lotteryViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryViewModel");
            lotteryViewModel3 = null;
        }
        // observeForever has no lifecycle owner, so delivery is limited only by the isShowing
        // check in initView$lambda_1.
        lotteryViewModel3.getFollowers().observeForever(list -> initView$lambda_1(this, list));
    }

    /**
     * The header comes from the signed-in user stored in UserPrefs, not from lotteryDetail. If no
     * user info is stored, the avatar URL and nickname are both null. Followers are loaded for
     * this lottery's id and the current user's id string. Only formatSelfLotteryCount reads the
     * detail's own data.
     */
    public final LotteryDialog bindDetail(LotteryDetail lotteryDetail) {
        Intrinsics.checkNotNullParameter(lotteryDetail, "lotteryDetail");
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding = this.binding;
        if (lotteryParticipantsFollowDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding = null;
        }
        ImageView imageView = lotteryParticipantsFollowDialogBinding.headerView;
        UserInfo userInfo = UserPrefs.getUserInfo(getContext());
        ViewUtilKt.loadImageUrl(imageView, userInfo != null ? userInfo.getAvatarUrl() : null, true, null, false);
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding2 = this.binding;
        if (lotteryParticipantsFollowDialogBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding2 = null;
        }
        TextView textView = lotteryParticipantsFollowDialogBinding2.nameView;
        UserInfo userInfo2 = UserPrefs.getUserInfo(getContext());
        // UserPrefs is read a second time here, separately from the avatar read above.
        textView.setText(userInfo2 != null ? userInfo2.getNickName() : null);
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding3 = this.binding;
        if (lotteryParticipantsFollowDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding3 = null;
        }
        lotteryParticipantsFollowDialogBinding3.ticketCount.setText(lotteryDetail.formatSelfLotteryCount());
        LotteryViewModel lotteryViewModel2 = this.lotteryViewModel;
        if (lotteryViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryViewModel");
            lotteryViewModel2 = null;
        }
        String id = lotteryDetail.getId();
        lotteryViewModel2.loadFollowers(id, UserPrefs.getUserIdString(getContext()));
        return this;
    }

    /**
     * Same steps as bindDetail, but every header value and the follower request come from the
     * winner record. lotteryId is not null-checked and is passed straight to loadFollowers.
     */
    public final LotteryDialog bindLuckyBoy(String lotteryId, LotteryLuckyBoy lotteryLuckyBoy) {
        Intrinsics.checkNotNullParameter(lotteryLuckyBoy, "lotteryLuckyBoy");
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding = this.binding;
        if (lotteryParticipantsFollowDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding = null;
        }
        ImageView imageView = lotteryParticipantsFollowDialogBinding.headerView;
        ViewUtilKt.loadImageUrl(imageView, lotteryLuckyBoy.getAvatarUrl(), true, null, false);
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding2 = this.binding;
        if (lotteryParticipantsFollowDialogBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding2 = null;
        }
        lotteryParticipantsFollowDialogBinding2.nameView.setText(lotteryLuckyBoy.getNickName());
        DialogLotteryParticipantsFollowListBinding lotteryParticipantsFollowDialogBinding3 = this.binding;
        if (lotteryParticipantsFollowDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryParticipantsFollowDialogBinding3 = null;
        }
        lotteryParticipantsFollowDialogBinding3.ticketCount.setText(lotteryLuckyBoy.formatCount());
        LotteryViewModel lotteryViewModel2 = this.lotteryViewModel;
        if (lotteryViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryViewModel");
            lotteryViewModel2 = null;
        }
        lotteryViewModel2.loadFollowers(lotteryId, lotteryLuckyBoy.getId());
        return this;
    }

    /**
     * onCleared is called directly because no ViewModelStore owns this model. It runs on every
     * stop, including the stop that dismiss triggers, and always before super.onStop.
     */
    @Override // androidx.appcompat.app.AppCompatDialog, android.app.Dialog
    public void onStop() {
        LotteryViewModel lotteryViewModel2 = this.lotteryViewModel;
        if (lotteryViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryViewModel");
            lotteryViewModel2 = null;
        }
        lotteryViewModel2.onCleared();
        super.onStop();
    }
}
