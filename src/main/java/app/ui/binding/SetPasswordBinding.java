/*
 * Gives typed access to the views of the activity_set_password layout: a toolbar with a back image
 * and title, phone and password icons, a phone TextView, a password EditText, two line Views and a
 * login TextView. Both inflate overloads produce the tree and delegate to bind. bind resolves all
 * ten child IDs in a fixed order and either returns a binding whose getRoot is the top
 * ConstraintLayout or throws NullPointerException naming the first missing ID.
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

public final class SetPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backView;

  /**
   * line and passwordLine are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView loginView;

  @NonNull
  public final ImageView passwordImage;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final EditText passwordView;

  @NonNull
  public final ImageView phoneImage;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees each one was
   * found.
   */
  public SetPasswordBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView backView,
      @NonNull View line, @NonNull TextView loginView, @NonNull ImageView passwordImage,
      @NonNull View passwordLine, @NonNull EditText passwordView, @NonNull ImageView phoneImage,
      @NonNull TextView phoneView, @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootLayout = rootLayout;
    this.backView = backView;
    this.line = line;
    this.loginView = loginView;
    this.passwordImage = passwordImage;
    this.passwordLine = passwordLine;
    this.passwordView = passwordView;
    this.phoneImage = phoneImage;
    this.phoneView = phoneView;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for a screen-level root: with no parent, the inflated root gets no layout parameters
    // from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout's own root; when attachToParent is
    // true the root is added to parent afterwards, before binding.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores the ID in id before calling findViewById, so a break leaves id naming the
    // view that was not found; for example, a layout lacking password_view breaks after
    // password_line succeeds and reports password_view.
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login;
      TextView loginView = rootView.findViewById(id);
      if (loginView == null) {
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
      // Assigning the result to EditText means a view with this ID of another type throws
      // ClassCastException here rather than reaching the null check.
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
      TextView phoneView = rootView.findViewById(id);
      if (phoneView == null) {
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

      // Views go in the constructor's parameter order, which matches the lookup order above; the
      // cast requires the layout root to be a ConstraintLayout.
      return new SetPasswordBinding((ConstraintLayout) rootView, backView, line, loginView,
          passwordImage, passwordLine, passwordView, phoneImage, phoneView, titleView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
