/*
 * Shows selectable tags with a name, an image and a check icon, and shows one placeholder row when
 * there are no tags. updateTags fills the tags list and, on a refresh with nothing selected yet,
 * checks the first six. Selection is held as tag ids in selectedNames and changes through row
 * clicks in handleItemClick or through selectAll. selectAll redraws only the check icons by
 * sending the "updateSelect" payload to the payload form of onBindViewHolder. After each click
 * toggle, the optional onItemClickListener receives the position and the Tag.
 */
package app.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;

import app.ui.binding.RecommendTagItemBinding;
import app.ui.holder.EmptyContentHolder;
import app.util.ViewUtilKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class TagAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Tag> tags = new ArrayList<Tag>();
    /**
     * Despite the name, this holds tag ids, with a null id stored as "". It is seeded only when
     * empty, so selections survive a refresh, including ids that no longer match any tag.
     */
    public final Set<String> selectedNames = new LinkedHashSet<String>();
    /**
     * Null by default; when set, it is called after a click toggles a tag, with the position and
     * the Tag.
     */
    public Function2<? super Integer, ? super Tag, Unit> onItemClickListener = null;

    public void updateTags(@NonNull List<Tag> data, boolean isRefresh) {
        if (isRefresh) {
            this.tags.clear();
            this.tags.addAll(data);
            // With no selection yet, up to six tags are checked in list order: 10 tags checks the
            // ids of tags 0 to 5, and 4 tags checks all four.
            if (this.selectedNames.isEmpty()) {
                if (data.size() <= 6) {
                    Iterator<Tag> it = data.iterator();
                    while (it.hasNext()) {
                        Set<String> selectedNames = getSelectedNames();
                        String id = it.next().getId();
                        if (id == null) {
                            id = "";
                        }
                        selectedNames.add(id);
                    }
                } else {
                    Iterator<Tag> it2 = data.subList(0, 6).iterator();
                    while (it2.hasNext()) {
                        Set<String> selectedNames2 = getSelectedNames();
                        String id2 = it2.next().getId();
                        if (id2 == null) {
                            id2 = "";
                        }
                        selectedNames2.add(id2);
                    }

                }
            }
            notifyDataSetChanged();
        } else {
            int itemCount = this.tags.size();
            this.tags.addAll(data);
            // An empty list was drawn as one placeholder row, so a range insert would not account
            // for it; a full redraw swaps the placeholder for real rows. For example, 0 tags shown
            // as 1 row followed by an append of 3 gives 3 rows.
            if (itemCount == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(itemCount, data.size());
            }
        }
    }

    public static final class TagHolder extends RecyclerView.ViewHolder {
        public final RecommendTagItemBinding binding;

        public RecommendTagItemBinding getBinding() {
            return binding;
        }

        public TagHolder(@NonNull RecommendTagItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Chooses the selected or unselected icon image for the check state.
         */
        public void setChecked(boolean checked) {
            this.binding.selectView.setImageResource(checked ? R.mipmap.icon_image_select : R.mipmap.icon_image_un_select);
        }
    }


    public List<Tag> getTags() {
        return tags;
    }

    public Set<String> getSelectedNames() {
        return selectedNames;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, which view type 1 below draws as the empty-content
        // placeholder.
        return tags.isEmpty() ? 1 : tags.size();
    }

    @Override
    public int getItemViewType(int position) {
        return tags.isEmpty() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1 gets the placeholder holder; type 0 inflates a tag row through its binding.
        if (viewType == 1) {
            viewHolder = EmptyContentHolder.Companion.create(parent);
        } else {
            RecommendTagItemBinding itemBinding = RecommendTagItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new TagHolder(itemBinding);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagHolder) {
            TagHolder tagViewHolder = (TagHolder) holder;
            tagViewHolder.getBinding().nameView.setText(tags.get(position).getName());
            // mask 6 leaves the last two arguments at their defaults
            ViewUtilKt.loadImageUrl(tagViewHolder.getBinding().imageView, tags.get(position).getLabelUrl(), false, null, false);
            // The check state comes from whether this tag's id is in selectedNames.
            tagViewHolder.setChecked(CollectionsKt.contains(selectedNames, tags.get(position).getId()));

            // The position is captured at bind time and passed with this holder to
            // handleItemClick.
            tagViewHolder.getBinding().getRoot().setOnClickListener(v -> handleItemClick(this, position, holder, v));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only a first payload equal to "updateSelect" takes the short path that refreshes just
        // the check icon; any other payload list falls back to super, which does the full bind.
        if (payloads.isEmpty() || !Objects.equals(payloads.get(0), "updateSelect")) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof TagHolder) {
                TagHolder tagViewHolder = (TagHolder) holder;
                tagViewHolder.setChecked(CollectionsKt.contains(selectedNames, tags.get(position).getId()));
            }
        }
    }

    /**
     * Compares the number of selected ids with getItemCount: 8 tags with 8 stored ids gives true.
     * With no tags the count is 1, so exactly one stored id gives true.
     */
    public boolean isAllSelected() {
        return selectedNames.size() == getItemCount();
    }

    /**
     * true adds every tag id (null as "") to the set without clearing it first; false empties the
     * set. In both cases every row is notified with the "updateSelect" payload, so only the check
     * icons are redrawn.
     */
    public void selectAll(boolean isSelected) {
        if (isSelected) {
            Collection<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.tags, 10));
            for (Tag t : this.tags) {
                String id = t.getId();
                if (id == null) {
                    id = "";
                }
                ids.add(id);
            }
            this.selectedNames.addAll(CollectionsKt.toSet(ids));
        } else {
            this.selectedNames.clear();
        }

        notifyItemRangeChanged(0, getItemCount(), "updateSelect");
    }

    public void setOnItemClickListener(Function2<? super Integer, ? super Tag, Unit> listener) {
        onItemClickListener = listener;
    }

    /**
     * Tags with a null or empty id ignore clicks. Otherwise the id is toggled in selectedNames,
     * the clicked holder's icon is updated directly with no adapter notice, and the listener, if
     * set, is called last.
     */
    public static void handleItemClick(TagAdapter2 owner, int position, RecyclerView.ViewHolder holder, View view) {
        String id2 = owner.tags.get(position).getId();
        if (id2 != null && !id2.isEmpty()) {
            if (CollectionsKt.contains(owner.selectedNames, owner.tags.get(position).getId())) {
                owner.selectedNames.remove(owner.tags.get(position).getId());
            } else {
                Set<String> set = owner.selectedNames;
                String id3 = owner.tags.get(position).getId();
                if (id3 == null) {
                    id3 = "";
                }
                set.add(id3);
            }
            ((TagHolder) holder).setChecked(CollectionsKt.contains(owner.selectedNames, owner.tags.get(position).getId()));
            Function2<? super Integer, ? super Tag, Unit> onItemClickListener = owner.onItemClickListener;
            if (onItemClickListener != null) {
                onItemClickListener.invoke(Integer.valueOf(position), owner.tags.get(position));
            }
        }
    }
}
