/*
 * Binds the lottery list layout, exposing its ConstraintLayout root and seventeen child views as
 * final fields. These include an app bar, toolbar and back image, a card with an image, name and
 * price texts, participant and time texts, a history text, and a swipe-refreshed RecyclerView. One
 * inflate overload forwards to the three-argument one with no parent; that one builds
 * activity_lottery_list and calls bind. bind resolves each ID in order, casts it to its declared
 * type, and builds the binding only if every view is found. An instance does no work beyond
 * exposing these fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

public final class LotteryListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageView;

  /**
   * Held as a plain View; bind stores the lookup result without a cast, so this ID may point to
   * any view type.
   */
  @NonNull
  public final View lineTime;

  @NonNull
  public final TextView lotteryPeople;

  @NonNull
  public final TextView lotteryPeopleTitle1;

  @NonNull
  public final TextView lotteryPeopleTitle2;

  @NonNull
  public final TextView lotteryTime;

  /**
   * Declared as AppCompatTextView, which is narrower than the other text fields, so the layout
   * must provide that class or a subclass at this ID.
   */
  @NonNull
  public final AppCompatTextView mineHistory;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView priceTitleView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  public LotteryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backView,
      @NonNull MaterialCardView cardView, @NonNull ImageView imageView, @NonNull View lineTime,
      @NonNull TextView lotteryPeople, @NonNull TextView lotteryPeopleTitle1,
      @NonNull TextView lotteryPeopleTitle2, @NonNull TextView lotteryTime,
      @NonNull AppCompatTextView mineHistory, @NonNull TextView nameView,
      @NonNull TextView priceTitleView, @NonNull TextView priceView,
      @NonNull RecyclerView recycleView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backView = backView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.lineTime = lineTime;
    this.lotteryPeople = lotteryPeople;
    this.lotteryPeopleTitle1 = lotteryPeopleTitle1;
    this.lotteryPeopleTitle2 = lotteryPeopleTitle2;
    this.lotteryTime = lotteryTime;
    this.mineHistory = mineHistory;
    this.nameView = nameView;
    this.priceTitleView = priceTitleView;
    this.priceView = priceView;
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
   * Same as inflate(inflater, null, false): the root is built with no parent, so it receives no
   * parent-derived layout params and is never attached.
   */
  @NonNull
  public static LotteryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the addView below attaches
    // the root, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_lottery_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryListBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out with id still set to that view's ID, so later
    // lookups are skipped. For example, if mine_history is missing, the nine views before it were
    // found, the seven after it are not searched, and the exception names mine_history.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = (ImageView) rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.line_time;
      View lineTime = rootView.findViewById(id);
      if (lineTime == null) {
        break missingId;
      }

      id = R.id.lottery_people;
      TextView lotteryPeople = (TextView) rootView.findViewById(id);
      if (lotteryPeople == null) {
        break missingId;
      }

      id = R.id.lottery_people_title1;
      TextView lotteryPeopleTitle1 = (TextView) rootView.findViewById(id);
      if (lotteryPeopleTitle1 == null) {
        break missingId;
      }

      id = R.id.lottery_people_title2;
      TextView lotteryPeopleTitle2 = (TextView) rootView.findViewById(id);
      if (lotteryPeopleTitle2 == null) {
        break missingId;
      }

      id = R.id.lottery_time;
      TextView lotteryTime = (TextView) rootView.findViewById(id);
      if (lotteryTime == null) {
        break missingId;
      }

      id = R.id.mine_history;
      AppCompatTextView mineHistory = (AppCompatTextView) rootView.findViewById(id);
      if (mineHistory == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.price_title_view;
      TextView priceTitleView = (TextView) rootView.findViewById(id);
      if (priceTitleView == null) {
        break missingId;
      }

      id = R.id.price_view;
      TextView priceView = (TextView) rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // R.id.refresh_layout is also looked up by HomeFragmentBinding. findViewById resolves IDs
      // within one view tree, so reusing the name across layouts does not collide.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root cast throws ClassCastException
      // if the layout's top element is not a ConstraintLayout.
      return new LotteryListBinding((ConstraintLayout) rootView, appBarLayout, backView, cardView,
          imageView, lineTime, lotteryPeople, lotteryPeopleTitle1, lotteryPeopleTitle2, lotteryTime,
          mineHistory, nameView, priceTitleView, priceView, recycleView, refreshLayout, titleView,
          toolBar);
    }
    // Reached only through a break. The message takes the resource's full name from the root's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
