/*
 * Same bottom-sheet frame as the rule dialog, but the text is left empty at construction. A caller
 * chains setMessage to fill it. The scroll area is pinned to 80% of screen width, the sheet peeks
 * at 90%, and the close button dismisses the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintProperties;
import androidx.core.widget.NestedScrollView;

import cc.zenrirex.redplay.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.ScreenMetrics;
import app.ui.binding.LotteryInfoDialogBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class TipDialog extends BottomSheetDialog {

    /**
     * Assigned once in initView. setMessage reads it, so setMessage works only on a dialog whose
     * constructor has finished.
     */
    public LotteryInfoDialogBinding binding;

    public TipDialog(Context context) {
        super(context, R.style.MyBottomSheetDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        initView(context);
    }

    /**
     * Handler for the close button: dismisses the sheet.
     */
    public static final void initView$lambda_0(TipDialog tipDialog, View view) {
        Intrinsics.checkNotNullParameter(tipDialog, "this$0");
        tipDialog.dismiss();
    }

    public final void initView(Context context) {
        LotteryInfoDialogBinding lotteryInfoDialogBinding;
        LotteryInfoDialogBinding lotteryInfoDialogBinding2 = LotteryInfoDialogBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(lotteryInfoDialogBinding2, "inflate(LayoutInflater.from(context))");
        this.binding = lotteryInfoDialogBinding2;
        // The binding was just assigned from a value checked to be non-null, so this branch cannot
        // throw here.
        if (lotteryInfoDialogBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryInfoDialogBinding2 = null;
        }
        NestedScrollView nestedScrollView = lotteryInfoDialogBinding2.contentView;
        // Equal minimum and maximum fix the height at 80% of screen width. For example, a width of
        // 1080 gives 864 pixels. Long messages scroll inside this area.
        new ConstraintProperties(nestedScrollView).constrainMaxHeight(MathKt.roundToInt(ScreenMetrics.INSTANCE.getScreenWidth() * 0.8f)).constrainMinHeight(MathKt.roundToInt(ScreenMetrics.INSTANCE.getScreenWidth() * 0.8f)).apply();
        LotteryInfoDialogBinding lotteryInfoDialogBinding5 = this.binding;
        if (lotteryInfoDialogBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryInfoDialogBinding = null;
        } else {
            lotteryInfoDialogBinding = lotteryInfoDialogBinding5;
        }
        lotteryInfoDialogBinding.closeView.setOnClickListener(view -> initView$lambda_0(this, view));
        LotteryInfoDialogBinding lotteryInfoDialogBinding6 = this.binding;
        if (lotteryInfoDialogBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryInfoDialogBinding6 = null;
        }
        // Content is set only after the height and close handler are configured, and before the
        // behavior is read.
        setContentView(lotteryInfoDialogBinding6.getRoot());
        // The sheet peeks at 90% of screen width, 972 pixels for a width of 1080.
        getBehavior().setPeekHeight(MathKt.roundToInt(ScreenMetrics.INSTANCE.getScreenWidth() * 0.9f));
    }

    /**
     * Can be called before or after show, and returns the same dialog for chaining. A null message
     * shows empty text, because TextView treats null as an empty string.
     */
    public final TipDialog setMessage(String message) {
        LotteryInfoDialogBinding lotteryInfoDialogBinding = this.binding;
        if (lotteryInfoDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lotteryInfoDialogBinding = null;
        }
        lotteryInfoDialogBinding.textView.setText(message);
        return this;
    }
}
