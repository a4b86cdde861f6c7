/*
 * First step after a reason is picked: shows the deletion notes with two inline links, and lets
 * the user continue only once five seconds have passed since the screen was set up. The reason
 * code and text arrive as intent extras and are passed unchanged to the notice screen. initViews
 * records openTime and posts a delayed restyle of the next button. Both the click handler and the
 * restyle compare the current time against openTime plus delayMillis, so the gate holds even if
 * the delayed post never fires.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ResourceIds;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;
import cc.zenrirex.redplay.ui.web.WebActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 删除账号
 */
public final class DeleteAccountActivity extends RxCoreActivity {

    /**
     * Minimum wait in milliseconds between setup and continuing; it is used both for the delayed
     * post and for both elapsed-time checks.
     */
    public final long delayMillis = 5000L;
    /**
     * Set in initViews. While it is still null, the checks treat the open time as 0, so any
     * elapsed test passes.
     */
    public Calendar openTime;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final Launcher Companion = new Launcher(null);

    public DeleteAccountActivity() {
    }

    public static final void onBackClick(DeleteAccountActivity activity, View view) {
        activity.finish();
    }

    public static final void onNextClick(DeleteAccountActivity activity, View view) {
        long now = Calendar.getInstance().getTimeInMillis();
        Calendar openCalendar = activity.openTime;
        long openTime = openCalendar != null ? openCalendar.getTimeInMillis() : 0L;
        // Example: opened at 1000 ms and tapped at 4000 ms gives 3000, which is below 5000, so a
        // message is shown; a tap at 6000 ms gives 5000 and proceeds.
        if (now - openTime >= activity.delayMillis) {
            // Missing extras fall back to reason 0 and an empty text before they are forwarded.
            int systemReason = activity.getIntent().getIntExtra("systemReason", 0);
            String txtReason = activity.getIntent().getStringExtra("txtReason");
            DeleteAccountNoticeActivity.Companion.start(activity, systemReason, txtReason == null ? "" : txtReason);
        } else {
            activity.showMessage("请先仔细阅读以上的说明");
        }
    }

    /**
     * Runs from the delayed post. It rechecks the elapsed time and only changes the button's
     * background, not whether it responds, because taps are gated separately in onNextClick.
     */
    public static final void enableNextButton(DeleteAccountActivity activity) {
        long now = Calendar.getInstance().getTimeInMillis();
        Calendar openCalendar = activity.openTime;
        long openTime = openCalendar != null ? openCalendar.getTimeInMillis() : 0L;
        if (now - openTime >= activity.delayMillis) {
            ((TextView)activity.findViewCached(ResourceIds.next)).setBackgroundResource(R.drawable.shape_bright_red_22);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    public void initViews() {
        Toolbar toolbar = (Toolbar)this.findViewCached(ResourceIds.tool_bar);
        this.updateStatusBarHeight(toolbar);
        ((ImageView)this.findViewCached(ResourceIds.back)).setOnClickListener(view -> onBackClick(this, view));
        // Recorded here, before the click listener and the delayed post are set up, so both
        // compare against the moment of setup.
        this.openTime = Calendar.getInstance();
        ((TextView)this.findViewCached(ResourceIds.next)).setOnClickListener(view -> onNextClick(this, view));
        // If the base class returns no handler, the button is never restyled, yet taps still
        // succeed after the delay.
        Handler handler = this.getHandler();
        if (handler != null) {
            handler.postDelayed(() -> enableNextButton(this), this.delayMillis);
        }

        // Spans are applied to a copy of the current text, and the copy is set back on the view at
        // the end.
        SpannableString spannable = new SpannableString(((TextView)this.findViewCached(ResourceIds.delete_account_content2)).getText());
        ((TextView)this.findViewCached(ResourceIds.delete_account_content2)).setMovementMethod(LinkMovementMethod.getInstance());
        String content1 = this.getString(R.string.notice_tip3_red3);
        String content2 = this.getString(R.string.notice_tip3_red2);

        // Each span starts at the first case-sensitive match of its resource string in the
        // displayed text, searched from index 0, and ends at that start plus the string's length;
        // a match at 10 with length 4 covers 10 to 14.
        int len1 = StringsKt.indexOf(((TextView)this.findViewCached(ResourceIds.delete_account_content2)).getText(), content1, 0, false);
        int len2 = StringsKt.indexOf(((TextView)this.findViewCached(ResourceIds.delete_account_content2)).getText(), content2, 0, false);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.launcher.start(DeleteAccountActivity.this, "https://company.example/eula.html", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(DeleteAccountActivity.this.getResources().getColor(R.color.brightBlue));
                ds.setUnderlineText(false);
            }
        }, len1, content1.length() + len1, 18);
        // The second link opens the privacy policy page and uses a different span flag value from
        // the first link.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.launcher.start(DeleteAccountActivity.this, "https://company.example/privacy_policy.html", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(DeleteAccountActivity.this.getResources().getColor(R.color.brightBlue));
                ds.setUnderlineText(false);
            }
        }, len2, content2.length() + len2, 33);
        ((TextView)this.findViewCached(ResourceIds.delete_account_content2)).setText(spannable);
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
         * Stores the reason code and text as extras under the keys that onNextClick reads back.
         */
        public final void start(Context context, int systemReason, String txtReason) {
            Intent intent = new Intent(context, DeleteAccountActivity.class);
            intent.putExtra("systemReason", systemReason);
            intent.putExtra("txtReason", txtReason);
            context.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
