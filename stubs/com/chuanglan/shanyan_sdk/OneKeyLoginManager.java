// Stand-in for the ShanYan one-key (carrier) login SDK's OneKeyLoginManager (a vendor AAR, not served by any
// registry). There is no carrier to ask: init and the phone check succeed, and the login page, built in code
// from the UI config, hands back a token of its own, which the app's stand-in server accepts.
package com.chuanglan.shanyan_sdk;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONObject;

import java.util.UUID;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private Context context;
    private ShanYanUIConfig uiConfig = new ShanYanUIConfig();
    private Dialog authDialog;

    public static OneKeyLoginManager getInstance() { return INSTANCE; }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context;
        listener.getInitStatus(1022, "{\"innerDesc\":\"init ok\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(1022, "{\"innerDesc\":\"phone info ok\"}");
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) { uiConfig = config; }

    public void openLoginAuth(boolean fullScreen, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        if (uiConfig.logo != null && !uiConfig.logoHidden) {
            ImageView logo = new ImageView(context);
            logo.setImageDrawable(uiConfig.logo);
            page.addView(logo);
        }
        Button login = new Button(context);
        login.setText(uiConfig.buttonText);
        login.setTextColor(uiConfig.buttonTextColor);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.buttonTextSize);
        if (uiConfig.buttonBackground != null) login.setBackground(uiConfig.buttonBackground);
        login.setOnClickListener(v -> {
            try {
                loginListener.getOneKeyLoginStatus(1000, new JSONObject().put("token", UUID.randomUUID().toString()).toString());
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        page.addView(login);
        if (uiConfig.privacyOne != null && uiConfig.privacyTwo != null) {
            TextView privacy = new TextView(context);
            privacy.setTextColor(uiConfig.privacyBaseColor);
            privacy.setText(uiConfig.privacyOne[0] + " " + uiConfig.privacyTwo[0]);
            page.addView(privacy);
        }
        addCustomView(page, uiConfig.customView);
        if (uiConfig.dialogConfig != null) addCustomView(page, uiConfig.dialogConfig.getCustomView());
        // The SDK shows its own authorization activity, which finishAuthActivity closes. Here the
        // page is a plain Dialog, and tapping login does not dismiss it.
        authDialog = new Dialog(context);
        authDialog.setContentView(page);
        authDialog.setCancelable(uiConfig.dialogConfig == null || uiConfig.dialogConfig.isCancelable());
        authDialog.show();
        openListener.getOpenLoginAuthStatus(1000, "{\"innerDesc\":\"auth page shown\"}");
    }

    private static void addCustomView(ViewGroup page, View view) {
        if (view == null) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        page.addView(view);
    }

    public void finishAuthActivity() {
        if (authDialog != null) authDialog.dismiss();
        authDialog = null;
    }
}
