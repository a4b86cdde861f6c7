/*
 * Click handler that closes the OneKeyLoginManager authorization activity when its view is tapped,
 * and keeps the LoginActivity it was built with.
 */
package app.login.helpers;

import android.view.View;

import cc.zenrirex.redplay.ui.login.LoginActivity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

public final class LoginPrimaryClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginPrimaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}
