/*
 * Binds a ConstraintLayout-rooted screen layout with nine children: a back image, an EditText, a
 * divider View, three TextViews, a RecyclerView, a title TextView and a Toolbar. inflate produces
 * the tree, optionally attaching it, and bind resolves each child by id in order. A missing child
 * ends bind with a NullPointerException carrying that id's resource name, and a child of the wrong
 * type ends it with a ClassCastException.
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

public final class ScoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final EditText contentView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView scoreContent;

  @NonNull
  public final TextView scoreDescribe;

  @NonNull
  public final TextView scorePublish;

  @NonNull
  public final RecyclerView scoreView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolBar;

  public ScoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
      @NonNull EditText contentView, @NonNull View line, @NonNull TextView scoreContent,
      @NonNull TextView scoreDescribe, @NonNull TextView scorePublish,
      @NonNull RecyclerView scoreView, @NonNull TextView titleView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.backView = backView;
    this.contentView = contentView;
    this.line = line;
    this.scoreContent = scoreContent;
    this.scoreDescribe = scoreDescribe;
    this.scorePublish = scorePublish;
    this.scoreView = scoreView;
    this.titleView = titleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root's own layout_
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_score, parent, false);
    if (attachToParent) {
      // addView happens after inflation and before bind, and it needs parent to be non-null. bind
      // then runs on a view that already has a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.content_view;
      EditText contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.line;
      // line is typed as View, so any widget carrying this id satisfies the lookup. Only a missing
      // id can fail it.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.score_content;
      TextView scoreContent = rootView.findViewById(id);
      if (scoreContent == null) {
        break missingId;
      }

      id = R.id.score_describe;
      TextView scoreDescribe = rootView.findViewById(id);
      if (scoreDescribe == null) {
        break missingId;
      }

      id = R.id.score_publish;
      TextView scorePublish = rootView.findViewById(id);
      if (scorePublish == null) {
        break missingId;
      }

      id = R.id.score_view;
      // score_view must be a RecyclerView. Any other type with this id throws at this assignment
      // rather than being reported through the missing-id path.
      RecyclerView scoreView = rootView.findViewById(id);
      if (scoreView == null) {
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

      // This line is reached only when all nine ids resolved. The root cast here is the last point
      // of failure, for a root that is not a ConstraintLayout.
      return new ScoreBinding((ConstraintLayout) rootView, backView, contentView, line, scoreContent,
          scoreDescribe, scorePublish, scoreView, titleView, toolBar);
    }
    // id was last set before the failing lookup. Example: with content_view missing, id is
    // R.id.content_view, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
