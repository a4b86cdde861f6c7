/*
 * Exposes the views of the activity_setting layout as typed final fields so callers never search
 * the tree themselves. The fields cover a toolbar with a back image and title, a ScrollView, four
 * line Views, three *Title TextViews, three lone TextViews, and ten rows that each pair a label
 * TextView with an arrow ImageView and a View. Either inflate overload produces the tree and calls
 * bind, which resolves forty-five child IDs in a fixed order and then constructs the binding. If
 * any lookup returns null, bind stops and throws NullPointerException naming that ID; getRoot
 * returns the top ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class SettingBinding implements ViewBinding {
  /**
   * Set in bind by casting rootView, and returned unchanged by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backView;

  /**
   * A TextView bound from cache_size, separate from the settingClearCache label; bind requires
   * both to exist.
   */
  @NonNull
  public final TextView cacheSize;

  /**
   * The four line fields are plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  /**
   * Declared as ScrollView; if the view with ID refresh_layout is another type, the assignment in
   * bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ScrollView refreshLayout;

  @NonNull
  public final TextView settingAbout;

  /**
   * Each *Arrow field is filled from an ID ending in _right, for example settingAboutArrow from
   * setting_about_right; renaming only the field or only the ID leaves the two out of step.
   */
  @NonNull
  public final ImageView settingAboutArrow;

  /**
   * settingAboutTitle, settingAccountTitle and settingNormalTitle are standalone TextViews bound
   * from IDs ending in _title, with no arrow or _view partner.
   */
  @NonNull
  public final TextView settingAboutTitle;

  /**
   * Each row's *View field is a plain View bound from the ID ending in _view, such as
   * setting_about_view here.
   */
  @NonNull
  public final View settingAboutView;

  @NonNull
  public final TextView settingAccountPrivacy;

  @NonNull
  public final ImageView settingAccountPrivacyArrow;

  @NonNull
  public final View settingAccountPrivacyView;

  @NonNull
  public final TextView settingAccountSecurity;

  @NonNull
  public final ImageView settingAccountSecurityArrow;

  @NonNull
  public final View settingAccountSecurityView;

  @NonNull
  public final TextView settingAccountTitle;

  @NonNull
  public final TextView settingAddress;

  @NonNull
  public final ImageView settingAddressArrow;

  @NonNull
  public final View settingAddressView;

  @NonNull
  public final TextView settingClearCache;

  @NonNull
  public final ImageView settingClearCacheArrow;

  @NonNull
  public final View settingClearCacheView;

  @NonNull
  public final TextView settingEncourage;

  @NonNull
  public final ImageView settingEncourageArrow;

  @NonNull
  public final View settingEncourageView;

  @NonNull
  public final TextView settingExitAccount;

  @NonNull
  public final ImageView settingExitAccountArrow;

  @NonNull
  public final View settingExitAccountView;

  @NonNull
  public final TextView settingFeedback;

  @NonNull
  public final ImageView settingFeedbackArrow;

  @NonNull
  public final View settingFeedbackView;

  /**
   * settingHelp, settingPermission and settingThirdJar are TextViews with no matching arrow or
   * _view fields.
   */
  @NonNull
  public final TextView settingHelp;

  @NonNull
  public final TextView settingNormalTitle;

  @NonNull
  public final TextView settingNotification;

  @NonNull
  public final ImageView settingNotificationArrow;

  @NonNull
  public final View settingNotificationView;

  @NonNull
  public final TextView settingPermission;

  @NonNull
  public final TextView settingTeenage;

  @NonNull
  public final ImageView settingTeenageArrow;

  @NonNull
  public final View settingTeenageView;

  @NonNull
  public final TextView settingThirdJar;

  @NonNull
  public final TextView titleView;

  /**
   * Typed as the AppCompat Toolbar, so the view with ID tool_bar must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * Takes forty-six views in field order and stores them unchecked; bind is the route that ensures
   * each one was found before calling this.
   */
  public SettingBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView backView,
      @NonNull TextView cacheSize, @NonNull View line, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull ScrollView refreshLayout, @NonNull TextView settingAbout,
      @NonNull ImageView settingAboutArrow, @NonNull TextView settingAboutTitle,
      @NonNull View settingAboutView, @NonNull TextView settingAccountPrivacy,
      @NonNull ImageView settingAccountPrivacyArrow, @NonNull View settingAccountPrivacyView,
      @NonNull TextView settingAccountSecurity, @NonNull ImageView settingAccountSecurityArrow,
      @NonNull View settingAccountSecurityView, @NonNull TextView settingAccountTitle,
      @NonNull TextView settingAddress, @NonNull ImageView settingAddressArrow,
      @NonNull View settingAddressView, @NonNull TextView settingClearCache,
      @NonNull ImageView settingClearCacheArrow, @NonNull View settingClearCacheView,
      @NonNull TextView settingEncourage, @NonNull ImageView settingEncourageArrow,
      @NonNull View settingEncourageView, @NonNull TextView settingExitAccount,
      @NonNull ImageView settingExitAccountArrow, @NonNull View settingExitAccountView,
      @NonNull TextView settingFeedback, @NonNull ImageView settingFeedbackArrow,
      @NonNull View settingFeedbackView, @NonNull TextView settingHelp,
      @NonNull TextView settingNormalTitle, @NonNull TextView settingNotification,
      @NonNull ImageView settingNotificationArrow, @NonNull View settingNotificationView,
      @NonNull TextView settingPermission, @NonNull TextView settingTeenage,
      @NonNull ImageView settingTeenageArrow, @NonNull View settingTeenageView,
      @NonNull TextView settingThirdJar, @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootLayout = rootLayout;
    this.backView = backView;
    this.cacheSize = cacheSize;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.refreshLayout = refreshLayout;
    this.settingAbout = settingAbout;
    this.settingAboutArrow = settingAboutArrow;
    this.settingAboutTitle = settingAboutTitle;
    this.settingAboutView = settingAboutView;
    this.settingAccountPrivacy = settingAccountPrivacy;
    this.settingAccountPrivacyArrow = settingAccountPrivacyArrow;
    this.settingAccountPrivacyView = settingAccountPrivacyView;
    this.settingAccountSecurity = settingAccountSecurity;
    this.settingAccountSecurityArrow = settingAccountSecurityArrow;
    this.settingAccountSecurityView = settingAccountSecurityView;
    this.settingAccountTitle = settingAccountTitle;
    this.settingAddress = settingAddress;
    this.settingAddressArrow = settingAddressArrow;
    this.settingAddressView = settingAddressView;
    this.settingClearCache = settingClearCache;
    this.settingClearCacheArrow = settingClearCacheArrow;
    this.settingClearCacheView = settingClearCacheView;
    this.settingEncourage = settingEncourage;
    this.settingEncourageArrow = settingEncourageArrow;
    this.settingEncourageView = settingEncourageView;
    this.settingExitAccount = settingExitAccount;
    this.settingExitAccountArrow = settingExitAccountArrow;
    this.settingExitAccountView = settingExitAccountView;
    this.settingFeedback = settingFeedback;
    this.settingFeedbackArrow = settingFeedbackArrow;
    this.settingFeedbackView = settingFeedbackView;
    this.settingHelp = settingHelp;
    this.settingNormalTitle = settingNormalTitle;
    this.settingNotification = settingNotification;
    this.settingNotificationArrow = settingNotificationArrow;
    this.settingNotificationView = settingNotificationView;
    this.settingPermission = settingPermission;
    this.settingTeenage = settingTeenage;
    this.settingTeenageArrow = settingTeenageArrow;
    this.settingTeenageView = settingTeenageView;
    this.settingThirdJar = settingThirdJar;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root receives no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so inflate returns the layout's own root; a non-null parent still
    // lets the inflater give that root matching layout parameters.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the value handed to bind as the layout root rather than
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before every lookup, so a break leaves it naming the view that failed. Lookups run
    // in order of ID name, so when several are absent the first by name is reported; a layout
    // missing both setting_help and tool_bar breaks at setting_help and never checks tool_bar.
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.cache_size;
      TextView cacheSize = rootView.findViewById(id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // line1 and line3 take their ID constants from androidx.media.R, while line and line2 use
      // the app's R; the layout must contain views carrying exactly these IDs for the lookups to
      // succeed.
      id = androidx.media.R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      // Back to the app's R class for line2, between the two androidx.media.R lookups.
      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = androidx.media.R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The result is assigned straight to ScrollView, so a type mismatch fails on this line
      // before the null check runs.
      ScrollView refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.setting_about;
      TextView settingAbout = rootView.findViewById(id);
      if (settingAbout == null) {
        break missingId;
      }

      // First of ten arrow lookups; each uses the row's _right ID and must resolve to an
      // ImageView.
      id = R.id.setting_about_right;
      ImageView settingAboutArrow = rootView.findViewById(id);
      if (settingAboutArrow == null) {
        break missingId;
      }

      id = R.id.setting_about_title;
      TextView settingAboutTitle = rootView.findViewById(id);
      if (settingAboutTitle == null) {
        break missingId;
      }

      id = R.id.setting_about_view;
      View settingAboutView = rootView.findViewById(id);
      if (settingAboutView == null) {
        break missingId;
      }

      // Account-privacy row: label, setting_account_privacy_right arrow and
      // setting_account_privacy_view, looked up in that order.
      id = R.id.setting_account_privacy;
      TextView settingAccountPrivacy = rootView.findViewById(id);
      if (settingAccountPrivacy == null) {
        break missingId;
      }

      id = R.id.setting_account_privacy_right;
      ImageView settingAccountPrivacyArrow = rootView.findViewById(id);
      if (settingAccountPrivacyArrow == null) {
        break missingId;
      }

      id = R.id.setting_account_privacy_view;
      View settingAccountPrivacyView = rootView.findViewById(id);
      if (settingAccountPrivacyView == null) {
        break missingId;
      }

      id = R.id.setting_account_security;
      TextView settingAccountSecurity = rootView.findViewById(id);
      if (settingAccountSecurity == null) {
        break missingId;
      }

      id = R.id.setting_account_security_right;
      ImageView settingAccountSecurityArrow = rootView.findViewById(id);
      if (settingAccountSecurityArrow == null) {
        break missingId;
      }

      id = R.id.setting_account_security_view;
      View settingAccountSecurityView = rootView.findViewById(id);
      if (settingAccountSecurityView == null) {
        break missingId;
      }

      // The account title falls between the security and address rows only because lookups follow
      // ID name order, not screen order.
      id = R.id.setting_account_title;
      TextView settingAccountTitle = rootView.findViewById(id);
      if (settingAccountTitle == null) {
        break missingId;
      }

      id = R.id.setting_address;
      TextView settingAddress = rootView.findViewById(id);
      if (settingAddress == null) {
        break missingId;
      }

      id = R.id.setting_address_right;
      ImageView settingAddressArrow = rootView.findViewById(id);
      if (settingAddressArrow == null) {
        break missingId;
      }

      id = R.id.setting_address_view;
      View settingAddressView = rootView.findViewById(id);
      if (settingAddressView == null) {
        break missingId;
      }

      // Clear-cache row; its label is distinct from cacheSize, looked up earlier from cache_size.
      id = R.id.setting_clear_cache;
      TextView settingClearCache = rootView.findViewById(id);
      if (settingClearCache == null) {
        break missingId;
      }

      id = R.id.setting_clear_cache_right;
      ImageView settingClearCacheArrow = rootView.findViewById(id);
      if (settingClearCacheArrow == null) {
        break missingId;
      }

      id = R.id.setting_clear_cache_view;
      View settingClearCacheView = rootView.findViewById(id);
      if (settingClearCacheView == null) {
        break missingId;
      }

      id = R.id.setting_encourage;
      TextView settingEncourage = rootView.findViewById(id);
      if (settingEncourage == null) {
        break missingId;
      }

      id = R.id.setting_encourage_right;
      ImageView settingEncourageArrow = rootView.findViewById(id);
      if (settingEncourageArrow == null) {
        break missingId;
      }

      id = R.id.setting_encourage_view;
      View settingEncourageView = rootView.findViewById(id);
      if (settingEncourageView == null) {
        break missingId;
      }

      // Exit-account row; if only setting_exit_account_right is absent, the label is found and the
      // break leaves id at that arrow's ID, which the message then names.
      id = R.id.setting_exit_account;
      TextView settingExitAccount = rootView.findViewById(id);
      if (settingExitAccount == null) {
        break missingId;
      }

      id = R.id.setting_exit_account_right;
      ImageView settingExitAccountArrow = rootView.findViewById(id);
      if (settingExitAccountArrow == null) {
        break missingId;
      }

      id = R.id.setting_exit_account_view;
      View settingExitAccountView = rootView.findViewById(id);
      if (settingExitAccountView == null) {
        break missingId;
      }

      id = R.id.setting_feedback;
      TextView settingFeedback = rootView.findViewById(id);
      if (settingFeedback == null) {
        break missingId;
      }

      id = R.id.setting_feedback_right;
      ImageView settingFeedbackArrow = rootView.findViewById(id);
      if (settingFeedbackArrow == null) {
        break missingId;
      }

      id = R.id.setting_feedback_view;
      View settingFeedbackView = rootView.findViewById(id);
      if (settingFeedbackView == null) {
        break missingId;
      }

      // setting_help has no _right or _view companions, so this is its only lookup.
      id = R.id.setting_help;
      TextView settingHelp = rootView.findViewById(id);
      if (settingHelp == null) {
        break missingId;
      }

      id = R.id.setting_normal_title;
      TextView settingNormalTitle = rootView.findViewById(id);
      if (settingNormalTitle == null) {
        break missingId;
      }

      id = R.id.setting_notification;
      TextView settingNotification = rootView.findViewById(id);
      if (settingNotification == null) {
        break missingId;
      }

      id = R.id.setting_notification_right;
      ImageView settingNotificationArrow = rootView.findViewById(id);
      if (settingNotificationArrow == null) {
        break missingId;
      }

      id = R.id.setting_notification_view;
      View settingNotificationView = rootView.findViewById(id);
      if (settingNotificationView == null) {
        break missingId;
      }

      id = R.id.setting_permission;
      TextView settingPermission = rootView.findViewById(id);
      if (settingPermission == null) {
        break missingId;
      }

      // Teenage row, the last of the ten label, arrow and _view triples.
      id = R.id.setting_teenage;
      TextView settingTeenage = rootView.findViewById(id);
      if (settingTeenage == null) {
        break missingId;
      }

      id = R.id.setting_teenage_right;
      ImageView settingTeenageArrow = rootView.findViewById(id);
      if (settingTeenageArrow == null) {
        break missingId;
      }

      id = R.id.setting_teenage_view;
      View settingTeenageView = rootView.findViewById(id);
      if (settingTeenageView == null) {
        break missingId;
      }

      // Last of the setting_ IDs; only title_view and tool_bar are checked after it.
      id = R.id.setting_third_jar;
      TextView settingThirdJar = rootView.findViewById(id);
      if (settingThirdJar == null) {
        break missingId;
      }

      // title_view and tool_bar are checked last, so a layout missing only these fails after every
      // row has been found.
      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order; the
      // cast requires the layout root to be a ConstraintLayout.
      return new SettingBinding((ConstraintLayout) rootView, backView, cacheSize, line, line1,
          line2, line3, refreshLayout, settingAbout, settingAboutArrow, settingAboutTitle,
          settingAboutView, settingAccountPrivacy, settingAccountPrivacyArrow,
          settingAccountPrivacyView, settingAccountSecurity, settingAccountSecurityArrow,
          settingAccountSecurityView, settingAccountTitle, settingAddress, settingAddressArrow,
          settingAddressView, settingClearCache, settingClearCacheArrow, settingClearCacheView,
          settingEncourage, settingEncourageArrow, settingEncourageView, settingExitAccount,
          settingExitAccountArrow, settingExitAccountView, settingFeedback, settingFeedbackArrow,
          settingFeedbackView, settingHelp, settingNormalTitle, settingNotification,
          settingNotificationArrow, settingNotificationView, settingPermission, settingTeenage,
          settingTeenageArrow, settingTeenageView, settingThirdJar, titleView, toolBar);
    }
    // getResourceName gives the package:type/entry form, so a missing toolbar yields a message
    // ending in id/tool_bar after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
