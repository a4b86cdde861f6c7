/*
 * Displays a list of tags as images loaded with Glide, fed by setTags either as a full replacement
 * or as an appended batch. Tapping a tag hands its position and Tag to the registered onTagClick
 * callback or, when none is set, opens the tag detail screen with the tag's id.
 */
package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.search.TagDetail2Activity;

import app.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Owned by the adapter; setTags copies the caller's items into it, so later changes to the
   * caller's list do not add or remove rows here.
   */
  public final List<Tag> tags;
  public Function2<? super Integer, ? super Tag, Unit> onTagClick;

  public static final class TagItemHolder extends RecyclerView.ViewHolder {
    public TagItemHolder(View view) {
      super(view);
    }
  }

  public TagListAdapter() {
    tags = new ArrayList<>();
  }

  /** @param replace if true, replace all data; otherwise, append data */
  public void setTags(List<Tag> data, boolean replace) {
    if (replace) {
      tags.clear();
      tags.addAll(data);
      // A full replace can change every row and the count, so the whole list is redrawn.
      notifyDataSetChanged();
      return;
    }

    // The old size is read before appending, so the inserted range starts at the first new item.
    // For example, 10 existing tags plus 5 new ones insert positions 10–14.
    int oldSize = tags.size();
    tags.addAll(data);
    notifyItemRangeInserted(oldSize, data.size());
  }

  public void setOnTagClickListener(Function2<? super Integer, ? super Tag, Unit> callback) {
    onTagClick = callback;
  }

  @Override
  public int getItemCount() {
    return tags.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!(holder instanceof TagItemHolder)) {
      return;
    }

    View itemView = holder.itemView;
    Tag tag = tags.get(position);
    // A null entry passes a null model to Glide instead of reading its URL; DiskCacheStrategy.ALL
    // caches both the fetched data and the resized result.
    Glide.with(itemView.getContext())
        .load(tag == null ? null : tag.getLabelUrl())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into((AppCompatImageView)itemView.findViewById(ResourceIds.tagImage));
    // The position is captured at bind time, so each rebind installs a fresh listener for the
    // row's current tag.
    itemView.setOnClickListener(v -> onTagClicked(this, itemView, position, v));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_tag, parent, false);
    return new TagItemHolder(view);
  }

  public static final void onTagClicked(
      TagListAdapter this$0, final View thisWith, int position, View v) {
    // without a click callback, open the tag detail page
    if (this$0.onTagClick == null) {
      TagDetail2Activity.Companion.startWithIdCallback(
          thisWith.getContext(),
          this$0.tags.get(position).getId(),
          null);
    }

    // When set, the callback receives the position together with the tag at that position.
    Function2 onTagClick = this$0.onTagClick;
    if (onTagClick != null) {
      onTagClick.invoke(position, this$0.tags.get(position));
    }
  }
}
