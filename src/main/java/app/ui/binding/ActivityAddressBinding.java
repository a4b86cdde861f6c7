/*
 * View binding for the address screen layout. inflate builds the layout's view tree, and bind
 * looks up each of its eight required child views by id and casts the root to ConstraintLayout.
 * The binding holds those views as final fields and returns the root from getRoot. If any child is
 * absent, bind stops at the first missing one and throws a NullPointerException naming that id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class ActivityAddressBinding implements ViewBinding {
  @NonNull
  public final TextView addView;

  @NonNull
  public final TextView addressConfirm;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolBar;

  public ActivityAddressBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView addView,
      @NonNull TextView addressConfirm, @NonNull ImageView backView, @NonNull View line,
      @NonNull RecyclerView recycleView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView titleView, @NonNull androidx.appcompat.widget.Toolbar toolBar) {
    this.rootLayout = rootLayout;
    this.addView = addView;
    this.addressConfirm = addressConfirm;
    this.backView = backView;
    this.line = line;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, so the root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false and the view is added afterward. This way the
    // parent can still supply layout params, while bind receives the inflated root itself rather
    // than the parent that attaching would return.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, and reaching its return means every view
    // was found; the lookups run in a fixed order, so the first missing id is the one reported.
    missingId: {
      id = R.id.add_view;
      TextView addView = rootView.findViewById(id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.address_confirm;
      TextView addressConfirm = rootView.findViewById(id);
      if (addressConfirm == null) {
        break missingId;
      }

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

      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      androidx.appcompat.widget.Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other type throws
      // a ClassCastException here.
      return new ActivityAddressBinding((ConstraintLayout) rootView, addView, addressConfirm,
          backView, line, recycleView, refreshLayout, titleView, toolBar);
    }
    // getResourceName turns the recorded numeric id into its full resource name; for example, if
    // the title view is absent, the message ends in id/title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
