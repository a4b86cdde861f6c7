/*
 * Account security screen showing the user id and masked phone, a toggle for saving login info,
 * and entries that open the delete-account, reset-password and change-phone screens. All values
 * come from UserPrefs. The save-login icon and the phone text are redrawn from those stored values
 * after each toggle or resume, so the screen mirrors storage rather than any local state. Views
 * are looked up through findViewCached and kept in viewCache.
 */
package cc.zenrirex.redplay.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.nav.UserPrefs;
import app.ResourceIds;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxCoreActivity;
import cc.zenrirex.redplay.ui.login.ResetPasswordActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账户安全
 */
public final class AccountSecurityActivity extends RxCoreActivity {

    public static final Launcher Companion = new Launcher(null);

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public AccountSecurityActivity() {
    }

    public static final void onBackClick(AccountSecurityActivity activity, View view) {
        activity.finish();
    }

    public static final void onDeleteAccountClick(AccountSecurityActivity activity, View view) {
        // Starts the deletion flow at the reason screen, which then leads on through the later
        // deletion screens.
        DeleteAccountSelectActivity.Companion.start(activity);
    }

    public static final void onSaveLoginClick(AccountSecurityActivity activity, View view) {
        // Flips the stored flag first and then reads it back to choose the icon, so the icon shows
        // what was actually stored: a stored true becomes false and the icon switches to the none
        // variant.
        UserPrefs.setSaveLoginInfo(activity, !UserPrefs.getSaveLoginInfo(activity));
        ((ImageView)activity.findViewCached(ResourceIds.save_login_image)).setImageResource(UserPrefs.getSaveLoginInfo(activity) ? R.mipmap.icon_save_login : R.mipmap.icon_save_login_none);
    }

    public static final void onResetPasswordClick(AccountSecurityActivity activity, View view) {
        // Passes the unmasked phone number, not the masked form shown on screen, along with a
        // false flag to the reset screen.
        ResetPasswordActivity.Companion.start(activity, UserPrefs.getRawPhone(activity), false);
    }

    public static final void onChangePhoneClick(AccountSecurityActivity activity, View view) {
        ChangePhoneActivity.Companion.start(activity);
    }

    /**
     * Reads the masked phone from UserPrefs on every call, so a number changed on another screen
     * appears the next time this runs.
     */
    public final void refreshPhone() {
        ((TextView)this.findViewCached(ResourceIds.phone_text)).setText(UserPrefs.getMaskedPhone(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the change-phone screen, so the phone
        // text is refreshed without restarting this screen.
        this.refreshPhone();
    }

    @Override
    public void initViews() {
        Toolbar toolbar = (Toolbar)this.findViewCached(ResourceIds.tool_bar);
        this.updateStatusBarHeight(toolbar);
        ((ImageView)this.findViewCached(ResourceIds.back)).setOnClickListener(view -> onBackClick(this, view));
        ((TextView)this.findViewCached(ResourceIds.user_id_text)).setText(UserPrefs.getUserIdString(this));
        this.findViewCached(ResourceIds.delete_account).setOnClickListener(view -> onDeleteAccountClick(this, view));
        ((ImageView)this.findViewCached(ResourceIds.save_login_image)).setImageResource(UserPrefs.getSaveLoginInfo(this) ? R.mipmap.icon_save_login : R.mipmap.icon_save_login_none);
        this.findViewCached(ResourceIds.save_login).setOnClickListener(view -> onSaveLoginClick(this, view));
        this.findViewCached(ResourceIds.reset_password).setOnClickListener(view -> onResetPasswordClick(this, view));
        ((TextView)this.findViewCached(ResourceIds.change_phone)).setOnClickListener(view -> onChangePhoneClick(this, view));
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
                // A missing view is not cached, so later calls for that id search the layout
                // again.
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
         * Opens the screen with an explicit intent and no extras.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, AccountSecurityActivity.class);
            context.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
