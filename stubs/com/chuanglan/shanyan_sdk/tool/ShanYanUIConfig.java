// Stand-in for the ShanYan one-key login SDK's ShanYanUIConfig (a vendor AAR, not served by any registry): the
// look of the login page.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ShanYanUIConfig {
    public Drawable logo;
    public int logoOffsetY;
    public boolean logoHidden;
    public int numberColor;
    public int numberOffsetY;
    public String buttonText = "";
    public int buttonTextColor;
    public Drawable buttonBackground;
    public int buttonOffsetY;
    public int buttonTextSize = 15;
    public int buttonHeight;
    public int buttonWidth;
    public int privacyBaseColor;
    public int privacyColor;
    public String[] privacyOne;
    public String[] privacyTwo;
    public boolean privacyState;
    public boolean privacyGravityLeft;
    public boolean navReturnHidden;
    public String navText;
    public View customView;
    public DialogConfig dialogConfig;

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        public Builder setLogoImgPath(Drawable logo) { c.logo = logo; return this; }
        public Builder setLogoOffsetY(int y) { c.logoOffsetY = y; return this; }
        public Builder setLogoHidden(boolean hidden) { c.logoHidden = hidden; return this; }
        public Builder setNumberColor(int color) { c.numberColor = color; return this; }
        public Builder setNumFieldOffsetY(int y) { c.numberOffsetY = y; return this; }
        public Builder setLogBtnText(String text) { c.buttonText = text; return this; }
        public Builder setLogBtnTextColor(int color) { c.buttonTextColor = color; return this; }
        public Builder setLogBtnImgPath(Drawable background) { c.buttonBackground = background; return this; }
        public Builder setLogBtnOffsetY(int y) { c.buttonOffsetY = y; return this; }
        public Builder setLogBtnTextSize(int size) { c.buttonTextSize = size; return this; }
        public Builder setLogBtnHeight(int height) { c.buttonHeight = height; return this; }
        public Builder setLogBtnWidth(int width) { c.buttonWidth = width; return this; }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            c.privacyBaseColor = baseColor;
            c.privacyColor = color;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { c.privacyOne = new String[]{name, url}; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.privacyTwo = new String[]{name, url}; return this; }
        public Builder setPrivacyState(boolean checked) { c.privacyState = checked; return this; }
        public Builder setPrivacyOffsetGravityLeft(boolean left) { c.privacyGravityLeft = left; return this; }
        public Builder setNavReturnImgHidden(boolean hidden) { c.navReturnHidden = hidden; return this; }
        public Builder setNavText(String text) { c.navText = text; return this; }

        /**
         * Only the view is kept here; the finish flag, the four offsets and the listener are
         * ignored. The SDK lays the view out at those offsets, calls the listener when the view is
         * clicked and closes the login page when finish is true.
         */
        public Builder setRelativeCustomView(View view, boolean finish, int left, int top, int right, int bottom, Object listener) {
            c.customView = view;
            return this;
        }

        public Builder setDialogConfig(DialogConfig dialogConfig) { c.dialogConfig = dialogConfig; return this; }

        public ShanYanUIConfig build() { return c; }
    }
}
