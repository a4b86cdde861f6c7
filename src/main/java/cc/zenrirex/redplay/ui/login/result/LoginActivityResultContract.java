/*
 * Builds the contract that opens the login screen. createIntent ignores its input and returns an
 * explicit intent for LoginActivity, and parseOkResult returns null, so a successful result
 * carries no value back to the caller. The optional fragment and activity weak references go
 * straight to the base contract, which owns them.
 */
package cc.zenrirex.redplay.ui.login.result;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cc.zenrirex.core.core.CoreActivityResultContract;
import cc.zenrirex.redplay.ui.login.LoginActivity;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginActivityResultContract extends CoreActivityResultContract<Object, Object> {

    public LoginActivityResultContract() {
        // Mask 3 sets both bits, so the no-argument form passes null for both the fragment and the
        // activity reference.
        this(null, null, 3, null);
    }

    public LoginActivityResultContract(final WeakReference<Fragment> fragmentReference, final WeakReference<AppCompatActivity> activityReference) {
        super(fragmentReference, activityReference);
    }

    // Each bit set in mask replaces the matching reference with null
    public LoginActivityResultContract(final WeakReference fragmentReference, final WeakReference activityReference, final int mask, final DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : fragmentReference, (mask & 2) != 0 ? null : activityReference);
    }

    @Override
    public Intent createIntent(final Context context, final Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public Object parseOkResult(final int resultCode, final Intent intent) {
        return null;
    }
}
