/*
 * Binds the share-invite-code screen layout: a toolbar with back and commit texts and a title, an
 * EditText with its title, and a divider View, all under a ConstraintLayout root. Both inflate
 * overloads end in bind, which checks seven ids in order and throws a NullPointerException naming
 * the first absent one. Otherwise it returns a binding whose fields are all non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class ShareInviteCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView backView;

  @NonNull
  public final TextView commitView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView inviteCodeTitle;

  /**
   * Held as a plain View because bind does no cast on it, so a view of any type with the line id
   * is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  public ShareInviteCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView backView,
      @NonNull TextView commitView, @NonNull EditText editText,
      @NonNull TextView inviteCodeTitle, @NonNull View line, @NonNull TextView titleView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.commitView = commitView;
    this.editText = editText;
    this.inviteCodeTitle = inviteCodeTitle;
    this.line = line;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's own layout_* attributes have no parent to turn them
    // into layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the return value is the layout root; attachment, when requested, is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_invite_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareInviteCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.back_view;
      TextView backView = (TextView) rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.commit_view;
      TextView commitView = (TextView) rootView.findViewById(id);
      if (commitView == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = (EditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.invite_code_title;
      TextView inviteCodeTitle = (TextView) rootView.findViewById(id);
      if (inviteCodeTitle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // This Toolbar is the AndroidX appcompat class, so a framework android.widget.Toolbar under
      // this id would fail the cast.
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      return new ShareInviteCodeBinding((ConstraintLayout) rootView, backView, commitView, editText,
          inviteCodeTitle, line, titleView, toolBar);
    }
    // Reached only through a break, with id holding the last id tried; for example, a missing
    // edit_text leaves id as R.id.edit_text because the invite_code_title and later lookups never
    // ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
