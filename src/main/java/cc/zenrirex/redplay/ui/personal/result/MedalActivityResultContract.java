/*
 * Builds the intent that opens MedalActivity and hands back no parsed result. The optional
 * fragment and activity weak references are passed up to CoreActivityResultContract. When the
 * input is present, it travels under the "achievementDTO" extra.
 */
package cc.zenrirex.redplay.ui.personal.result;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cc.zenrirex.core.core.CoreActivityResultContract;
import cc.zenrirex.network.bean.AchievementDTO;
import cc.zenrirex.redplay.ui.personal.MedalActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class MedalActivityResultContract extends CoreActivityResultContract<AchievementDTO, Object> {
    // Bits 1 and 2 of the mask replace the fragment and the activity reference with null.
    public MedalActivityResultContract(WeakReference weakReference, WeakReference weakReference2, int i2, DefaultConstructorMarker marker) {
        this((i2 & 1) != 0 ? null : weakReference, (i2 & 2) != 0 ? null : weakReference2);
    }

    @Override
    public Object parseOkResult(int resultCode, Intent data) {
        // A successful result is not read here, so callers always receive null whatever the result
        // code or data.
        return null;
    }

    public MedalActivityResultContract(WeakReference<Fragment> weakReference, WeakReference<AppCompatActivity> weakReference2) {
        super(weakReference, weakReference2);
    }

    public MedalActivityResultContract() {
        // Mask 3 sets bits 1 and 2, so both references reach the base contract as null.
        this(null, null, 3, null);
    }

    @Override
    public Intent createIntent(Context context, AchievementDTO input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, MedalActivity.class);
        // A null input still opens the screen; the intent just carries no achievement extra.
        if (input != null) {
            intent.putExtra("achievementDTO", input);
        }
        return intent;
    }
}
