/*
 * Gives typed, final references to the toolbar, list and refresh views of the
 * activity_lottery_mine layout. Both inflate overloads build the tree and pass its root to bind.
 * bind finds five children by id in a fixed order and throws on the first one it cannot find. Only
 * after all five are found does it cast the root and build the binding.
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

public final class LotteryMineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  public LotteryMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
      @NonNull RecyclerView recycleView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so there is nothing to generate LayoutParams from, and the root's
   * layout_ attributes take effect only once some container adds it.
   */
  @NonNull
  public static LotteryMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the return value as the inflated root; attaching is done by hand below, and
    // that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lottery_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryMineBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any null lookup breaks to the throw after this block, with id set to that view's id. If
    // back_view is present but recycle_view is not, the message names recycle_view.
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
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
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all five lookups have passed.
      return new LotteryMineBinding((ConstraintLayout) rootView, backView, recycleView,
          refreshLayout, titleView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
