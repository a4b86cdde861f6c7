/*
 * Collects the fifteen child views of a form layout under a ConstraintLayout root: phone, code and
 * password EditTexts, their icons and divider Views, a password toggle image, two TextViews for
 * actions, a back image, a title and a Toolbar. Callers either inflate the layout, with or without
 * a parent, or bind an existing tree. bind checks every id in a fixed order and constructs the
 * holder only after all fifteen lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView codeImage;

  @NonNull
  public final View codeLine;

  @NonNull
  public final EditText codeView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginSendCode;

  @NonNull
  public final ImageView passwordImage;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final EditText passwordView;

  @NonNull
  public final ImageView phoneImage;

  @NonNull
  public final EditText phoneView;

  @NonNull
  public final ImageView showPasswordView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  public ResetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
      @NonNull ImageView codeImage, @NonNull View codeLine, @NonNull EditText codeView,
      @NonNull View line, @NonNull TextView login, @NonNull TextView loginSendCode,
      @NonNull ImageView passwordImage, @NonNull View passwordLine,
      @NonNull EditText passwordView, @NonNull ImageView phoneImage, @NonNull EditText phoneView,
      @NonNull ImageView showPasswordView, @NonNull TextView titleView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.codeImage = codeImage;
    this.codeLine = codeLine;
    this.codeView = codeView;
    this.line = line;
    this.login = login;
    this.loginSendCode = loginSendCode;
    this.passwordImage = passwordImage;
    this.passwordLine = passwordLine;
    this.passwordView = passwordView;
    this.phoneImage = phoneImage;
    this.phoneView = phoneView;
    this.showPasswordView = showPasswordView;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params. The caller is expected to place the root
    // itself, for example as a content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that attaching stays under attachToParent's control. A non-null
    // parent still decides the layout params type of the root.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.code_image;
      ImageView codeImage = rootView.findViewById(id);
      if (codeImage == null) {
        break missingId;
      }

      id = R.id.code_line;
      // codeLine, line and passwordLine are plain Views, so any view type with these ids is
      // accepted. The typed lookups, such as the EditTexts, throw ClassCastException on a view of
      // the wrong type instead.
      View codeLine = rootView.findViewById(id);
      if (codeLine == null) {
        break missingId;
      }

      id = R.id.code_view;
      EditText codeView = rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.line;
      // The same id, line, is used in other layouts too. The lookup is scoped to this rootView, so
      // it finds only this tree's view.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_send_code;
      TextView loginSendCode = rootView.findViewById(id);
      if (loginSendCode == null) {
        break missingId;
      }

      id = R.id.password_image;
      ImageView passwordImage = rootView.findViewById(id);
      if (passwordImage == null) {
        break missingId;
      }

      id = R.id.password_line;
      View passwordLine = rootView.findViewById(id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.password_view;
      EditText passwordView = rootView.findViewById(id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.phone_image;
      ImageView phoneImage = rootView.findViewById(id);
      if (phoneImage == null) {
        break missingId;
      }

      id = R.id.phone_view;
      EditText phoneView = rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.show_password_view;
      // show_password_view is one of the ImageView lookups, and a missing one breaks here before
      // title_view and tool_bar are searched.
      ImageView showPasswordView = rootView.findViewById(id);
      if (showPasswordView == null) {
        break missingId;
      }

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

      // The constructor's argument order matches the field order, and rootView is passed as the
      // cast root. The casts and the lookups both read the same rootView, so all fields refer into
      // one tree.
      return new ResetPasswordBinding((ConstraintLayout) rootView, backView, codeImage, codeLine,
          codeView, line, login, loginSendCode, passwordImage, passwordLine, passwordView,
          phoneImage, phoneView, showPasswordView, titleView, toolBar);
    }
    // Example: a layout with every view except login_send_code passes seven lookups, breaks at the
    // eighth, and throws naming login_send_code; the remaining seven ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
