/*
 * Holder for a row of recommendations that hosts a nested list. On each bind it makes sure a
 * RecommendAdapter exists, passes the expanded flag to it, attaches it to the row's
 * RecyclerViewAtViewPager2 and hands it the bound list. The adapter lives in a field, so the same
 * instance is reused each time this holder is bound again. expanded must be set before binding to
 * reach the adapter.
 */
package app.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.zenrirex.network.bean.LabelRecommendList;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2;

import app.ResourceIds;
import app.base2.BaseViewHolder;
import app.home.adapter.RecommendAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RecommendViewHolder extends BaseViewHolder<List<LabelRecommendList>> {
    @Nullable
    public RecommendAdapter adapter;
    public boolean expanded;

    public RecommendViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.layout_item_home_recommend);
    }

    @Override
    public void onBindViewHolder(@Nullable List<LabelRecommendList> list) {
        View view = itemView;
        // Created only on the first bind; later binds reuse it, so whatever state it holds carries
        // over when the holder is rebound.
        if (adapter == null) {
            adapter = new RecommendAdapter(false);
        }
        RecommendAdapter recommendAdapter = adapter;
        if (recommendAdapter != null) {
            recommendAdapter.setHomePage(getExpanded());
        }
        RecyclerViewAtViewPager2 rv = view.findViewById(ResourceIds.rv);
        rv.setAdapter(adapter);
        // A null list is replaced by an empty one, so updateData always gets a non-null list.
        submitData(list != null ? list : new ArrayList<>());
    }

    /**
     * Can be called after binding to push a new list into the same adapter. Before the first bind
     * the adapter is still null and the call does nothing.
     */
    public final void submitData(@NonNull List<LabelRecommendList> list) {
        RecommendAdapter recommendAdapter = adapter;
        if (recommendAdapter != null) {
            recommendAdapter.updateData(list, true);
        }
    }

    public final boolean getExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
