/*
 * Binds the activity_invite_code layout to an object whose final fields point at its root
 * ConstraintLayout and eleven id-tagged children, among them four separate text inputs and several
 * labels. Callers either inflate the layout, with or without a parent, or hand an existing tree to
 * bind. bind resolves every child by id in a fixed order and throws on the first absent one, so a
 * returned binding never holds a null field. The binding keeps no state beyond these references.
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

public final class InviteCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final EditText editText4;

  @NonNull
  public final TextView inviteCodeTip1;

  @NonNull
  public final TextView inviteCodeTip2;

  @NonNull
  public final TextView inviteCodeTitle;

  @NonNull
  public final View line;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  public InviteCodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
      @NonNull EditText editText1, @NonNull EditText editText2, @NonNull EditText editText3,
      @NonNull EditText editText4, @NonNull TextView inviteCodeTip1,
      @NonNull TextView inviteCodeTip2, @NonNull TextView inviteCodeTitle, @NonNull View line,
      @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.inviteCodeTip1 = inviteCodeTip1;
    this.inviteCodeTip2 = inviteCodeTip2;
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
  public static InviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegating with a null parent and false skips the addView call, which would fail on a null
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. A non-null parent only supplies layout params of its own type
    // for the root.
    View root = inflater.inflate(R.layout.activity_invite_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteCodeBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The order of lookups decides which id is reported when several are missing. For example,
    // with edit_text2 and title_view both absent, the block breaks at edit_text2 and names only
    // that id.
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.edit_text1;
      // findViewById searches the root and all its descendants and returns the first match, so a
      // duplicated id binds whichever view comes first in the tree. A view of another class fails
      // with ClassCastException at this assignment.
      EditText editText1 = rootView.findViewById(id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.edit_text2;
      EditText editText2 = rootView.findViewById(id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.edit_text3;
      EditText editText3 = rootView.findViewById(id);
      if (editText3 == null) {
        break missingId;
      }

      id = R.id.edit_text4;
      EditText editText4 = rootView.findViewById(id);
      if (editText4 == null) {
        break missingId;
      }

      id = R.id.invite_code_tip1;
      TextView inviteCodeTip1 = rootView.findViewById(id);
      if (inviteCodeTip1 == null) {
        break missingId;
      }

      id = R.id.invite_code_tip2;
      TextView inviteCodeTip2 = rootView.findViewById(id);
      if (inviteCodeTip2 == null) {
        break missingId;
      }

      id = R.id.invite_code_title;
      TextView inviteCodeTitle = rootView.findViewById(id);
      if (inviteCodeTitle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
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

      // The root is cast only after all eleven lookups succeed, so a non-ConstraintLayout root
      // throws ClassCastException.
      return new InviteCodeBinding((ConstraintLayout) rootView, backView, editText1, editText2,
          editText3, editText4, inviteCodeTip1, inviteCodeTip2, inviteCodeTitle, line, titleView,
          toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
