/*
 * Binds the second medal item layout, exposing a ConstraintLayout root, header and footer
 * background images and a text label. inflate always goes through bind, which needs all three ids
 * under the root and otherwise throws a NullPointerException naming the first absent one, checked
 * in the order footer, header, text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class MedalItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgUserTitleFooter;

  @NonNull
  public final ImageView bgUserTitleHeader;

  @NonNull
  public final TextView textView;

  public MedalItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgUserTitleFooter, @NonNull ImageView bgUserTitleHeader,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.bgUserTitleFooter = bgUserTitleFooter;
    this.bgUserTitleHeader = bgUserTitleHeader;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MedalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no parentless overload here; callers pass the parent, which with attachToParent
    // false only supplies layout params to the unattached root.
    View root = inflater.inflate(R.layout.layout_item_medal2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedalItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.bg_user_title_footer;
      ImageView bgUserTitleFooter = (ImageView) rootView.findViewById(id);
      if (bgUserTitleFooter == null) {
        break missingId;
      }

      id = R.id.bg_user_title_header;
      ImageView bgUserTitleHeader = (ImageView) rootView.findViewById(id);
      if (bgUserTitleHeader == null) {
        break missingId;
      }

      // A view of another type under this id fails the cast with ClassCastException instead of
      // producing the missing-view message.
      id = R.id.text_view;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast directly; if it is not a ConstraintLayout this throws ClassCastException,
      // and only after all three lookups have succeeded.
      return new MedalItemBinding((ConstraintLayout) rootView, bgUserTitleFooter,
          bgUserTitleHeader, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
