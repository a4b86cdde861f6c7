/*
 * Fetches lotteries through LotteryViewModel and shows them in a RecyclerView backed by
 * LotteryAdapter, with a swipe-refresh spinner tracking each load. initViews must run first,
 * because it creates the view model and adapter and subscribes to two LiveData streams. initData,
 * called for the first load and for every swipe, turns the spinner on and asks the view model to
 * load. The result arrives through one of two observers. A list turns the spinner off and replaces
 * the adapter data; an error only turns the spinner off, and nothing about the error is shown.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtilKt;
import app.ui.binding.LotteryMineBinding;
import app.achievement.adapter.LotteryAdapter;

import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxBindingCoreActivity;
import cc.zenrirex.redplay.ui.personal.model.LotteryViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists ongoing lotteries. Pull-to-refresh and the first load both go through initData.
 */
public final class LotteryMineActivity extends RxBindingCoreActivity<LotteryMineBinding> {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Created in initViews and read later by onLotteryListChanged. Any list emitted before
     * initViews would hit the uninitialized check.
     */
    public LotteryAdapter lotteryListAdapter;
    public LotteryViewModel lotteryViewModel;
    public static final Companion Companion = new Companion(null);

    @Override
    public LotteryMineBinding createBinding() {
        LotteryMineBinding inflate = LotteryMineBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        return inflate;
    }

    @Override
    public void initViews() {
        // The view model is assigned here. The observers below and initData all read it, and each
        // read hits the uninitialized-property check if it runs before this line.
        this.lotteryViewModel = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(this), LotteryViewModel.class, this);
        Toolbar toolbar = ((LotteryMineBinding) getBinding()).toolBar;
        Intrinsics.checkNotNullExpressionValue(toolbar, "binding.toolBar");
        // Pads the toolbar by the status bar height through the base class.
        updateStatusBarHeight(toolbar);
        LotteryMineActivity activity = this;
        ((LotteryMineBinding) getBinding()).backView.setOnClickListener(view -> onBackClick(activity, view));
        ((LotteryMineBinding) getBinding()).refreshLayout.setOnRefreshListener(() -> onRefresh(activity));
        ((LotteryMineBinding) getBinding()).refreshLayout.setColorSchemeResources(R.color.brightRed);
        // A new adapter is built on every initViews call and bound to the RecyclerView just below.
        this.lotteryListAdapter = new LotteryAdapter(true);
        RecyclerView recyclerView = ((LotteryMineBinding) getBinding()).recycleView;
        LotteryAdapter lotteryAdapter = this.lotteryListAdapter;
        if (lotteryAdapter == null) {
            // This helper always throws, so the null assignment after it is never reached; the
            // same pattern repeats for each field read below.
            Intrinsics.throwUninitializedPropertyAccessException("lotteryListAdapter");
            lotteryAdapter = null;
        }
        recyclerView.setAdapter(lotteryAdapter);
        LotteryViewModel lotteryViewModel = this.lotteryViewModel;
        if (lotteryViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryViewModel");
            lotteryViewModel = null;
        }
        // Observing with this activity as lifecycle owner delivers values only while the screen is
        // started, and stops on destroy. A value already held by the LiveData is delivered when
        // observation begins.
        lotteryViewModel.getOngoingLotteries().observe(this, list -> onLotteryListChanged(activity, list));
        LotteryViewModel errorsViewModel = this.lotteryViewModel;
        if (errorsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryViewModel");
            errorsViewModel = null;
        }
        // Errors are observed only to end the spinner, so a failed load leaves whatever list was
        // already shown.
        errorsViewModel.getErrors().observe(this, errors -> onErrorChanged(activity, errors));
    }

    @Override
    public void initData() {
        ((LotteryMineBinding) getBinding()).refreshLayout.setRefreshing(true);
        LotteryViewModel lotteryViewModel = this.lotteryViewModel;
        if (lotteryViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryViewModel");
            lotteryViewModel = null;
        }
        // The loaded list is not returned here; it reaches the screen only through the
        // getOngoingLotteries observer.
        lotteryViewModel.loadOngoingLotteries();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, LotteryMineActivity.class));
        }
    }

    public static final void onBackClick(LotteryMineActivity lotteryMineActivity, View view) {
        Intrinsics.checkNotNullParameter(lotteryMineActivity, "this$0");
        // The back view just finishes this activity, unlike screens that redirect elsewhere.
        lotteryMineActivity.finish();
    }

    public static final void onRefresh(LotteryMineActivity lotteryMineActivity) {
        Intrinsics.checkNotNullParameter(lotteryMineActivity, "this$0");
        // A refresh reuses initData, which sets the spinner on again even though the swipe already
        // showed it.
        lotteryMineActivity.initData();
    }

    public static final void onLotteryListChanged(LotteryMineActivity lotteryMineActivity, List list) {
        // The spinner is switched off before the data is handed over, whether or not the list is
        // empty.
        Intrinsics.checkNotNullParameter(lotteryMineActivity, "this$0");
        ((LotteryMineBinding) lotteryMineActivity.getBinding()).refreshLayout.setRefreshing(false);
        LotteryAdapter lotteryAdapter = lotteryMineActivity.lotteryListAdapter;
        if (lotteryAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lotteryListAdapter");
            lotteryAdapter = null;
        }
        // Throws if the LiveData emits null, so the view model must post a non-null list.
        Intrinsics.checkNotNullExpressionValue(list, "it");
        lotteryAdapter.setData(list, true);
    }

    public static final void onErrorChanged(LotteryMineActivity lotteryMineActivity, Errors errors) {
        // The Errors value is ignored apart from this spinner reset.
        Intrinsics.checkNotNullParameter(lotteryMineActivity, "this$0");
        ((LotteryMineBinding) lotteryMineActivity.getBinding()).refreshLayout.setRefreshing(false);
    }
}
