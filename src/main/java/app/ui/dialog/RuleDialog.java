/*
 * Shows the lottery rules as a bottom sheet. At construction, an HTML string resource is parsed
 * and placed in a scroll area whose height is pinned to 80% of screen width, and a close button is
 * set to dismiss. Nothing is bound after construction, so a caller only needs to create and show
 * the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintProperties;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;

import cc.zenrirex.redplay.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.ScreenMetrics;
import app.ui.binding.LotteryRuleDialogBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class RuleDialog extends BottomSheetDialog {

    /**
     * Assigned once in initView. Each later step checks it for null and throws Kotlin's
     * uninitialized-property exception if it is missing.
     */
    public LotteryRuleDialogBinding binding;

    public RuleDialog(Context context) {
        super(context, R.style.MyBottomSheetDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        initView(context);
    }

    /**
     * Handler for the close button: dismisses the sheet.
     */
    public static final void initView$lambda_0(RuleDialog ruleDialog, View view) {
        Intrinsics.checkNotNullParameter(ruleDialog, "this$0");
        ruleDialog.dismiss();
    }

    public final void initView(Context context) {
        LotteryRuleDialogBinding lotteryRuleDialogBinding;
        LotteryRuleDialogBinding lotteryRuleDialogBinding2;
        LotteryRuleDialogBinding lotteryRuleDialogBinding3 = LotteryRuleDialogBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(lotteryRuleDialogBinding3, "inflate(LayoutInflater.from(context))");
        this.binding = lotteryRuleDialogBinding3;
        // The binding was just assigned from a value checked to be non-null, so this branch cannot
        // throw here. It follows the same pattern as the later accesses.
        if (lotteryRuleDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryRuleDialogBinding3 = null;
        }
        // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, which separates block-level elements with
        // two newlines.
        lotteryRuleDialogBinding3.textView.setText(HtmlCompat.fromHtml(context.getResources().getString(R.string.lottery_rule), 0));
        LotteryRuleDialogBinding lotteryRuleDialogBinding5 = this.binding;
        if (lotteryRuleDialogBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryRuleDialogBinding5 = null;
        }
        NestedScrollView nestedScrollView = lotteryRuleDialogBinding5.contentView;
        // Setting the same minimum and maximum fixes the scroll area at 80% of screen width. For
        // example, a width of 720 gives 576 pixels. Longer rule text scrolls inside this area
        // instead of growing the sheet.
        new ConstraintProperties(nestedScrollView).constrainMaxHeight(MathKt.roundToInt(ScreenMetrics.INSTANCE.getScreenWidth() * 0.8f)).constrainMinHeight(MathKt.roundToInt(ScreenMetrics.INSTANCE.getScreenWidth() * 0.8f)).apply();
        LotteryRuleDialogBinding lotteryRuleDialogBinding6 = this.binding;
        if (lotteryRuleDialogBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryRuleDialogBinding = null;
        } else {
            lotteryRuleDialogBinding = lotteryRuleDialogBinding6;
        }
        lotteryRuleDialogBinding.closeView.setOnClickListener(view -> initView$lambda_0(this, view));
        LotteryRuleDialogBinding lotteryRuleDialogBinding7 = this.binding;
        if (lotteryRuleDialogBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryRuleDialogBinding2 = null;
        } else {
            lotteryRuleDialogBinding2 = lotteryRuleDialogBinding7;
        }
        // Content is set after the text, height and close handler are configured, and before
        // getBehavior is read.
        setContentView(lotteryRuleDialogBinding2.getRoot());
        // Peek height is 90% of width, 648 pixels for a width of 720, which is taller than the
        // 576-pixel scroll area.
        getBehavior().setPeekHeight(MathKt.roundToInt(ScreenMetrics.INSTANCE.getScreenWidth() * 0.9f));
    }
}
