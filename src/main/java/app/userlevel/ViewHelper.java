/*
 * Builds small view decorations for user content. setLikeIcon hands a like-icon drawable to a
 * caller-supplied callback. When animating, that drawable is a fade from transparent to the
 * selected icon, and the fade starts only after the callback has installed it.
 * buildSecretPrefixText flattens text to one trimmed line and, when the flag is "1", puts the
 * secret-file icon in front of it.
 */
package app.userlevel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.SpannableStringBuilder;

import androidx.appcompat.content.res.AppCompatResources;

import cc.zenrirex.redplay.R;

import app.util.Logger;
import app.dialog.CenteredImageSpan;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewHelper {
    public static final ViewHelper INSTANCE = new ViewHelper();

    public final void setLikeIcon(Context context, boolean animate, Function1<? super Drawable, Unit> function1) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(function1, "call");
        if (animate) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(0), AppCompatResources.getDrawable(context, R.mipmap.icon_user_content_like_selected)});
            // With cross-fade off, the transparent first layer stays drawn while the selected icon
            // fades in over it.
            transitionDrawable.setCrossFadeEnabled(false);
            function1.invoke(transitionDrawable);
            // Started after invoke so the drawable is already in place when the 500 ms fade runs.
            transitionDrawable.startTransition(500);
            return;
        }
        function1.invoke(AppCompatResources.getDrawable(context, R.mipmap.icon_user_content_like));
    }

    public final SpannableStringBuilder buildSecretPrefixText(Context context, String text, String secretFlag) {
        String trimmed;
        Intrinsics.checkNotNullParameter(context, "context");
        if (text == null) {
            trimmed = "";
        } else {
            String withoutBreaks = StringsKt.replace(text, "\n", "", false);
            // Line breaks are removed before trimming, so " a\nb " becomes "ab". Null text gives
            // an empty builder.
            trimmed = withoutBreaks == null ? null : StringsKt.trim(withoutBreaks).toString();
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(trimmed);
        try {
            if (Intrinsics.areEqual(secretFlag, "1")) {
                // The placeholder character is replaced by the secret icon.
                spannableStringBuilder.insert(0, "1 ");
                // The span covers only index 0, so the icon replaces the "1" and the space stays
                // as a gap before the text. 33 is SPAN_EXCLUSIVE_INCLUSIVE.
                spannableStringBuilder.setSpan(new CenteredImageSpan(context, R.mipmap.icon_secret_file), 0, 1, 33);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
        return spannableStringBuilder;
    }
}
