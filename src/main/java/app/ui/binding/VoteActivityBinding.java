/*
 * Binds the activity_vote layout, a ConstraintLayout root with twenty-three required children:
 * toolbar controls, title text and editor, dividers, a RecyclerView for items, and text views for
 * the vote type and time choices. inflate creates the tree and hands it to bind. bind resolves the
 * children one id at a time and either returns a binding holding all of them or throws a
 * NullPointerException for the first one missing. Beyond these final view references, the class
 * holds no state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class VoteActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from article_content_title, and articleTitleTip from article_content_title_tip, so
   * these field names differ from their ids.
   */
  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView articleTitleTip;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView completeView;

  @NonNull
  public final EditText editTitle;

  @NonNull
  public final RecyclerView itemRecyclerView;

  @NonNull
  public final View lineView;

  @NonNull
  public final View line1View;

  @NonNull
  public final View line2View;

  @NonNull
  public final TextView titleTotalSize;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView voteImageItemTitle;

  @NonNull
  public final TextView voteItemTip;

  @NonNull
  public final TextView voteTimeForever;

  @NonNull
  public final TextView voteTimeLimited;

  @NonNull
  public final TextView voteTimeSelect;

  @NonNull
  public final TextView voteTimeTitle;

  @NonNull
  public final TextView voteTimeTitleTip;

  @NonNull
  public final TextView voteTypeMultiSelect;

  @NonNull
  public final TextView voteTypeSingle;

  @NonNull
  public final TextView voteTypeTitle;

  @NonNull
  public final TextView voteWordItemTitle;

  /**
   * Takes the root and twenty-three children in the same order bind looks them up. The arguments
   * are stored without checks, so only bind guarantees they are non-null.
   */
  public VoteActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleTitle, @NonNull TextView articleTitleTip,
      @NonNull ImageView backView, @NonNull TextView completeView, @NonNull EditText editTitle,
      @NonNull RecyclerView itemRecyclerView, @NonNull View lineView, @NonNull View line1View,
      @NonNull View line2View, @NonNull TextView titleTotalSize, @NonNull TextView titleView,
      @NonNull Toolbar toolBar, @NonNull TextView voteImageItemTitle, @NonNull TextView voteItemTip,
      @NonNull TextView voteTimeForever, @NonNull TextView voteTimeLimited,
      @NonNull TextView voteTimeSelect, @NonNull TextView voteTimeTitle,
      @NonNull TextView voteTimeTitleTip, @NonNull TextView voteTypeMultiSelect,
      @NonNull TextView voteTypeSingle, @NonNull TextView voteTypeTitle,
      @NonNull TextView voteWordItemTitle) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.articleTitleTip = articleTitleTip;
    this.backView = backView;
    this.completeView = completeView;
    this.editTitle = editTitle;
    this.itemRecyclerView = itemRecyclerView;
    this.lineView = lineView;
    this.line1View = line1View;
    this.line2View = line2View;
    this.titleTotalSize = titleTotalSize;
    this.titleView = titleView;
    this.toolBar = toolBar;
    this.voteImageItemTitle = voteImageItemTitle;
    this.voteItemTip = voteItemTip;
    this.voteTimeForever = voteTimeForever;
    this.voteTimeLimited = voteTimeLimited;
    this.voteTimeSelect = voteTimeSelect;
    this.voteTimeTitle = voteTimeTitle;
    this.voteTimeTitleTip = voteTimeTitleTip;
    this.voteTypeMultiSelect = voteTypeMultiSelect;
    this.voteTypeSingle = voteTypeSingle;
    this.voteTypeTitle = voteTypeTitle;
    this.voteWordItemTitle = voteWordItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params for the root during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params for the root without
    // attaching it. Attaching is done explicitly only when asked, and it fails if parent is null.
    View root = inflater.inflate(R.layout.activity_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every lookup share one failure path. A null result breaks out with id
    // set to that lookup, so the exception after the block reports exactly the first missing view
    // in this order.
    missingId: {
      id = R.id.article_content_title;
      TextView articleTitle = rootView.findViewById(id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.article_content_title_tip;
      TextView articleTitleTip = rootView.findViewById(id);
      if (articleTitleTip == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.complete_view;
      TextView completeView = rootView.findViewById(id);
      if (completeView == null) {
        break missingId;
      }

      id = R.id.edit_title;
      // If edit_title names a view that is not an EditText, this assignment throws
      // ClassCastException rather than breaking out, since only null results are handled.
      EditText editTitle = rootView.findViewById(id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.item_recycler_view;
      RecyclerView itemRecyclerView = rootView.findViewById(id);
      if (itemRecyclerView == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      // Unlike the neighbouring line and line2 lookups, this id comes from the androidx.media R
      // class.
      id = androidx.media.R.id.line1;
      View line1View = rootView.findViewById(id);
      if (line1View == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2View = rootView.findViewById(id);
      if (line2View == null) {
        break missingId;
      }

      id = R.id.title_total_size;
      TextView titleTotalSize = rootView.findViewById(id);
      if (titleTotalSize == null) {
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

      // The remaining lookups cover the vote option labels, type choices and time choices. Adding
      // a view to this binding means adding a lookup here, a field, and a constructor parameter in
      // matching positions.
      id = R.id.vote_image_item_title;
      TextView voteImageItemTitle = rootView.findViewById(id);
      if (voteImageItemTitle == null) {
        break missingId;
      }

      id = R.id.vote_item_tip;
      TextView voteItemTip = rootView.findViewById(id);
      if (voteItemTip == null) {
        break missingId;
      }

      // Forever, limited and select are three separate required TextViews, so a layout that drops
      // any of them makes bind throw rather than leave a field null.
      id = R.id.vote_time_forever;
      TextView voteTimeForever = rootView.findViewById(id);
      if (voteTimeForever == null) {
        break missingId;
      }

      id = R.id.vote_time_limited;
      TextView voteTimeLimited = rootView.findViewById(id);
      if (voteTimeLimited == null) {
        break missingId;
      }

      id = R.id.vote_time_select;
      TextView voteTimeSelect = rootView.findViewById(id);
      if (voteTimeSelect == null) {
        break missingId;
      }

      id = R.id.vote_time_title;
      TextView voteTimeTitle = rootView.findViewById(id);
      if (voteTimeTitle == null) {
        break missingId;
      }

      id = R.id.vote_time_title_tip;
      TextView voteTimeTitleTip = rootView.findViewById(id);
      if (voteTimeTitleTip == null) {
        break missingId;
      }

      // Multi-select is checked before single, so a layout missing both reports
      // vote_type_multi_select.
      id = R.id.vote_type_multi_select;
      TextView voteTypeMultiSelect = rootView.findViewById(id);
      if (voteTypeMultiSelect == null) {
        break missingId;
      }

      id = R.id.vote_type_single;
      TextView voteTypeSingle = rootView.findViewById(id);
      if (voteTypeSingle == null) {
        break missingId;
      }

      id = R.id.vote_type_title;
      TextView voteTypeTitle = rootView.findViewById(id);
      if (voteTypeTitle == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every field is known to be non-null.
      id = R.id.vote_word_item_title;
      TextView voteWordItemTitle = rootView.findViewById(id);
      if (voteWordItemTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. Because most are
      // TextViews, swapping two would still compile and would bind the wrong views.
      return new VoteActivityBinding((ConstraintLayout) rootView, articleTitle, articleTitleTip,
          backView, completeView, editTitle, itemRecyclerView, lineView, line1View, line2View,
          titleTotalSize, titleView, toolBar, voteImageItemTitle, voteItemTip, voteTimeForever,
          voteTimeLimited, voteTimeSelect, voteTimeTitle, voteTimeTitleTip, voteTypeMultiSelect,
          voteTypeSingle, voteTypeTitle, voteWordItemTitle);
    }
    // Reached only through a break. getResourceName expands the int id into its full resource name
    // for the message, so a missing vote_time_select is reported by that entry with its package
    // and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
