/*
 * Collects why the user wants to delete the account: one of four reasons, chosen by tapping either
 * a tip text or its checkbox, plus optional free text with a live character counter. selectReason
 * is the single place that records the choice and sets all four checkboxes to match it.
 * onNextClick then forwards the reason index and the text to the first deletion screen, which
 * passes them on through the later steps.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ResourceIds;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;

import com.google.android.material.checkbox.MaterialCheckBox;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 删除账号原因
 */
public final class DeleteAccountSelectActivity extends RxCoreActivity {

    /**
     * Index 0 to 3 of the chosen reason. As an int field it starts at 0, so the first reason is
     * selected until the user picks another.
     */
    public int selectedReason;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final Launcher Companion = new Launcher(null);

    public DeleteAccountSelectActivity() {
    }

    public static final void onBackClick(DeleteAccountSelectActivity activity, View view) {
        activity.finish();
    }

    public static final void onNextClick(DeleteAccountSelectActivity activity, View view) {
        int reason = activity.selectedReason;
        // Reads the text at tap time; a null Editable becomes an empty string.
        Editable text = ((EditText)activity.findViewCached(ResourceIds.edit_view)).getText();
        String reasonText = "";
        if (text != null) {
            reasonText = text.toString();
        }
        DeleteAccountActivity.Companion.start(activity, reason, reasonText);
    }

    /**
     * Tip texts and checkboxes map to the same indexes, 0 to 3 in order, so tapping either one
     * selects the same reason.
     */
    public static final void onReviewTipOneClick(DeleteAccountSelectActivity activity, View view) {
        activity.selectReason(0);
    }

    public static final void onReviewTipTwoClick(DeleteAccountSelectActivity activity, View view) {
        activity.selectReason(1);
    }

    public static final void onReviewTipThreeClick(DeleteAccountSelectActivity activity, View view) {
        activity.selectReason(2);
    }

    public static final void onReviewTipFourClick(DeleteAccountSelectActivity activity, View view) {
        activity.selectReason(3);
    }

    public static final void onSelectOneClick(DeleteAccountSelectActivity activity, View view) {
        activity.selectReason(0);
    }

    public static final void onSelectTwoClick(DeleteAccountSelectActivity activity, View view) {
        activity.selectReason(1);
    }

    public static final void onSelectThreeClick(DeleteAccountSelectActivity activity, View view) {
        activity.selectReason(2);
    }

    public static final void onSelectFourClick(DeleteAccountSelectActivity activity, View view) {
        activity.selectReason(3);
    }

    /**
     * Each box is checked only when its index equals reason, so after a call exactly one box is
     * checked for 0 to 3 and none for any other value. Boxes that are not found are skipped.
     */
    public final void selectReason(int reason) {
        this.selectedReason = reason;
        CheckBox box = (MaterialCheckBox)this.findViewCached(ResourceIds.select_one);
        if (box != null) {
            box.setChecked(reason == 0);
        }
        box = (MaterialCheckBox)this.findViewCached(ResourceIds.select_two);
        if (box != null) {
            box.setChecked(reason == 1);
        }
        box = (MaterialCheckBox)this.findViewCached(ResourceIds.select_three);
        if (box != null) {
            box.setChecked(reason == 2);
        }
        box = (MaterialCheckBox)this.findViewCached(ResourceIds.select_four);
        if (box != null) {
            box.setChecked(reason == 3);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_account_select;
    }

    @Override
    public void initViews() {
        Toolbar toolbar = (Toolbar)this.findViewCached(ResourceIds.tool_bar);
        this.updateStatusBarHeight(toolbar);
        ((ImageView)this.findViewCached(ResourceIds.back)).setOnClickListener(view -> onBackClick(this, view));
        // The field is held as a TextView, which is all that adding a text watcher needs.
        TextView editView = (EditText)this.findViewCached(ResourceIds.edit_view);

        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextView)DeleteAccountSelectActivity.this.findViewCached(ResourceIds.text_count)).setText((s != null ? s.length() : 0) + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((TextView)this.findViewCached(ResourceIds.next)).setOnClickListener(view -> onNextClick(this, view));
        ((TextView)this.findViewCached(ResourceIds.review_tip_one)).setOnClickListener(view -> onReviewTipOneClick(this, view));
        ((TextView)this.findViewCached(ResourceIds.review_tip_two)).setOnClickListener(view -> onReviewTipTwoClick(this, view));
        ((TextView)this.findViewCached(ResourceIds.review_tip_three)).setOnClickListener(view -> onReviewTipThreeClick(this, view));
        ((TextView)this.findViewCached(ResourceIds.review_tip_four)).setOnClickListener(view -> onReviewTipFourClick(this, view));
        // A checkbox toggles itself before its click listener runs. selectReason then resets all
        // four, so tapping an already checked box leaves it checked instead of clearing the
        // choice.
        CheckBox box = (MaterialCheckBox)this.findViewCached(ResourceIds.select_one);
        if (box != null) {
            box.setOnClickListener(view -> onSelectOneClick(this, view));
        }

        box = (MaterialCheckBox)this.findViewCached(ResourceIds.select_two);
        if (box != null) {
            box.setOnClickListener(view -> onSelectTwoClick(this, view));
        }

        box = (MaterialCheckBox)this.findViewCached(ResourceIds.select_three);
        if (box != null) {
            box.setOnClickListener(view -> onSelectThreeClick(this, view));
        }

        box = (MaterialCheckBox)this.findViewCached(ResourceIds.select_four);
        if (box != null) {
            box.setOnClickListener(view -> onSelectFourClick(this, view));
        }

        // Syncs the boxes with the current selectedReason once the listeners are in place, so the
        // screen opens with reason 0 checked.
        this.selectReason(this.selectedReason);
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
                // A missing view is not cached, which is why the checkbox calls guard against
                // null.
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
         * Opens the screen with no extras, so the reason starts at its default of 0.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, DeleteAccountSelectActivity.class);
            context.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
