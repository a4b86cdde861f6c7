/*
 * Second deletion step: shows notices and, after the same five-second wait as the previous screen,
 * packs the reason code and text from the intent into a UserCancelAccountRequest. It then opens
 * the verify screen with that request. initViews stores openTime and posts a delayed restyle of
 * the next button; onConfirmClick rechecks the elapsed time itself, so an early tap only shows a
 * message.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ResourceIds;

import cc.zenrirex.network.request.UserCancelAccountRequest;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 删除账号注意事项
 */
public final class DeleteAccountNoticeActivity extends RxCoreActivity {

    public final long delayMillis = 5000L;
    /**
     * Null until initViews runs; a null value counts as time 0, which makes the elapsed checks
     * pass.
     */
    public Calendar openTime;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final Launcher Companion = new Launcher(null);

    public DeleteAccountNoticeActivity() {
    }

    public static final void onBackClick(DeleteAccountNoticeActivity activity, View view) {
        activity.finish();
    }

    public static final void onConfirmClick(DeleteAccountNoticeActivity activity, View view) {
        long now = Calendar.getInstance().getTimeInMillis();
        Calendar openCalendar = activity.openTime;
        long openTime = openCalendar != null ? openCalendar.getTimeInMillis() : 0L;
        // For example, a tap 4999 ms after setup is refused, while one at 5000 ms or later builds
        // the request.
        if (now - openTime >= activity.delayMillis) {
            UserCancelAccountRequest request = new UserCancelAccountRequest();
            // Defaults to reason 0, and below to an empty text, when an extra is missing, so the
            // request never carries a null reason text.
            request.setSystemReason(activity.getIntent().getIntExtra("systemReason", 0));
            String txtReason = activity.getIntent().getStringExtra("txtReason");
            request.setTxtReason(txtReason == null ? "" : txtReason);
            DeleteAccountVerifyActivity.Companion.start(activity, request);
        } else {
            activity.showMessage("请先仔细阅读以上的说明");
        }
    }

    /**
     * Only repaints the next button once the wait has passed; it does not enable or disable taps.
     */
    public static final void enableConfirmButton(DeleteAccountNoticeActivity activity) {
        long now = Calendar.getInstance().getTimeInMillis();
        Calendar openCalendar = activity.openTime;
        long openTime = openCalendar != null ? openCalendar.getTimeInMillis() : 0L;
        if (now - openTime >= activity.delayMillis) {
            ((TextView)activity.findViewCached(ResourceIds.next)).setBackgroundResource(R.drawable.shape_bright_red_22);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_account_notice;
    }

    @Override
    public void initViews() {
        Toolbar toolbar = (Toolbar)this.findViewCached(ResourceIds.tool_bar);
        this.updateStatusBarHeight(toolbar);
        ((ImageView)this.findViewCached(ResourceIds.back)).setOnClickListener(view -> onBackClick(this, view));
        this.openTime = Calendar.getInstance();
        ((TextView)this.findViewCached(ResourceIds.next)).setOnClickListener(view -> onConfirmClick(this, view));
        Handler handler = this.getHandler();
        if (handler != null) {
            // Scheduled delayMillis after openTime was set, so the recheck inside normally passes;
            // with no handler the repaint never happens.
            handler.postDelayed(() -> enableConfirmButton(this), this.delayMillis);
        }

    }

    @Override
    public void initData() {
    }

    // Looks up a view by id and caches it after the first successful lookup.
    public View findViewCached(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                return null;
            }
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * 启动器
     */
    public static final class Launcher {
        public Launcher() {
        }

        /**
         * The extras use the same keys that onConfirmClick reads back.
         */
        public final void start(Context context, int systemReason, String txtReason) {
            Intent intent = new Intent(context, DeleteAccountNoticeActivity.class);
            intent.putExtra("systemReason", systemReason);
            intent.putExtra("txtReason", txtReason);
            context.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
