/*
 * Gives typed access to every named view in the login screen layout: the phone, password and code
 * inputs with their icons and underline views, the action texts, the toolbar, and the
 * ConstraintLayout helpers Group and Barrier. inflate builds the layout and passes its root to
 * bind, which resolves twenty-four children by id in a fixed order and hands them to the
 * constructor. The constructor only copies its arguments into final fields, so a binding is either
 * fully populated or never created, because bind throws before construction if any id is missing.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class LoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView agreeView;

  @NonNull
  public final TextView areaCodeView;

  @NonNull
  public final ImageView checkView;

  /**
   * Group and Barrier below are ConstraintLayout helpers rather than drawn views, yet bind finds
   * them by id the same way as the others.
   */
  @NonNull
  public final Group codeGroup;

  @NonNull
  public final ImageView codeImage;

  /**
   * codeLine, line and passwordLine are typed as plain View, so bind takes them without a cast and
   * any view class in the layout is accepted for those ids.
   */
  @NonNull
  public final View codeLine;

  @NonNull
  public final EditText codeView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginForgetPassword;

  @NonNull
  public final TextView loginOneKey;

  @NonNull
  public final TextView loginSendCode;

  @NonNull
  public final TextView loginUseCode;

  @NonNull
  public final Group passwordGroup;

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
  public final ImageView skip;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final Barrier topInputBarrier;

  @NonNull
  public final TextView usePassword;

  /**
   * Argument order must match the call at the end of bind, since many parameters share a type and
   * a swapped pair would still compile.
   */
  public LoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agreeView,
      @NonNull TextView areaCodeView, @NonNull ImageView checkView, @NonNull Group codeGroup,
      @NonNull ImageView codeImage, @NonNull View codeLine, @NonNull EditText codeView,
      @NonNull View line, @NonNull TextView login, @NonNull TextView loginForgetPassword,
      @NonNull TextView loginOneKey, @NonNull TextView loginSendCode,
      @NonNull TextView loginUseCode, @NonNull Group passwordGroup,
      @NonNull ImageView passwordImage, @NonNull View passwordLine,
      @NonNull EditText passwordView, @NonNull ImageView phoneImage, @NonNull EditText phoneView,
      @NonNull ImageView skip, @NonNull TextView titleView, @NonNull Toolbar toolBar,
      @NonNull Barrier topInputBarrier, @NonNull TextView usePassword) {
    this.rootView = rootView;
    this.agreeView = agreeView;
    this.areaCodeView = areaCodeView;
    this.checkView = checkView;
    this.codeGroup = codeGroup;
    this.codeImage = codeImage;
    this.codeLine = codeLine;
    this.codeView = codeView;
    this.line = line;
    this.login = login;
    this.loginForgetPassword = loginForgetPassword;
    this.loginOneKey = loginOneKey;
    this.loginSendCode = loginSendCode;
    this.loginUseCode = loginUseCode;
    this.passwordGroup = passwordGroup;
    this.passwordImage = passwordImage;
    this.passwordLine = passwordLine;
    this.passwordView = passwordView;
    this.phoneImage = phoneImage;
    this.phoneView = phoneView;
    this.skip = skip;
    this.titleView = titleView;
    this.toolBar = toolBar;
    this.topInputBarrier = topInputBarrier;
    this.usePassword = usePassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in a fixed order from agree_view to use_password; if the layout lacks, say, both
    // login and skip, the error names login because it is checked first.
    missingId: {
      id = R.id.agree_view;
      // findViewById searches the whole subtree under the root, so a view nested in another
      // container is still found; the cast throws ClassCastException if the id belongs to a view
      // of another type.
      TextView agreeView = (TextView) rootView.findViewById(id);
      if (agreeView == null) {
        break missingId;
      }

      id = R.id.area_code_view;
      TextView areaCodeView = (TextView) rootView.findViewById(id);
      if (areaCodeView == null) {
        break missingId;
      }

      id = R.id.check_view;
      ImageView checkView = (ImageView) rootView.findViewById(id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.code_group;
      Group codeGroup = (Group) rootView.findViewById(id);
      if (codeGroup == null) {
        break missingId;
      }

      id = R.id.code_image;
      ImageView codeImage = (ImageView) rootView.findViewById(id);
      if (codeImage == null) {
        break missingId;
      }

      id = R.id.code_line;
      View codeLine = rootView.findViewById(id);
      if (codeLine == null) {
        break missingId;
      }

      id = R.id.code_view;
      EditText codeView = (EditText) rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = (TextView) rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_forget_password;
      TextView loginForgetPassword = (TextView) rootView.findViewById(id);
      if (loginForgetPassword == null) {
        break missingId;
      }

      id = R.id.login_one_key;
      TextView loginOneKey = (TextView) rootView.findViewById(id);
      if (loginOneKey == null) {
        break missingId;
      }

      id = R.id.login_send_code;
      TextView loginSendCode = (TextView) rootView.findViewById(id);
      if (loginSendCode == null) {
        break missingId;
      }

      id = R.id.login_use_code;
      TextView loginUseCode = (TextView) rootView.findViewById(id);
      if (loginUseCode == null) {
        break missingId;
      }

      id = R.id.password_group;
      Group passwordGroup = (Group) rootView.findViewById(id);
      if (passwordGroup == null) {
        break missingId;
      }

      id = R.id.password_image;
      ImageView passwordImage = (ImageView) rootView.findViewById(id);
      if (passwordImage == null) {
        break missingId;
      }

      id = R.id.password_line;
      View passwordLine = rootView.findViewById(id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.password_view;
      EditText passwordView = (EditText) rootView.findViewById(id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.phone_image;
      ImageView phoneImage = (ImageView) rootView.findViewById(id);
      if (phoneImage == null) {
        break missingId;
      }

      id = R.id.phone_view;
      EditText phoneView = (EditText) rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.skip;
      ImageView skip = (ImageView) rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // This is the AppCompat Toolbar class, so a platform Toolbar carrying this id in the layout
      // would fail the cast.
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_input_barrier;
      Barrier topInputBarrier = (Barrier) rootView.findViewById(id);
      if (topInputBarrier == null) {
        break missingId;
      }

      id = R.id.use_password;
      // usePassword is the last lookup; reaching the return below means all twenty-four ids
      // resolved.
      TextView usePassword = (TextView) rootView.findViewById(id);
      if (usePassword == null) {
        break missingId;
      }

      // Every local is non-null at this point, matching the NonNull annotations on the constructor
      // parameters; the root cast assumes the layout's top element is a ConstraintLayout.
      return new LoginBinding((ConstraintLayout) rootView, agreeView, areaCodeView, checkView,
          codeGroup, codeImage, codeLine, codeView, line, login, loginForgetPassword, loginOneKey,
          loginSendCode, loginUseCode, passwordGroup, passwordImage, passwordLine, passwordView,
          phoneImage, phoneView, skip, titleView, toolBar, topInputBarrier, usePassword);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
