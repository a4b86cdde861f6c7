/*
 * Footer row holder whose only binding work is to set the bottom padding of its mainView from the
 * bound Integer, keeping the left, top and right padding it already has.
 */
package app.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.zenrirex.redplay.R;

import app.base2.BaseViewHolder;
import app.ui.binding.LayoutItemHomeFooterBinding;

public final class FooterViewHolder extends BaseViewHolder<Integer> {
    public FooterViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.layout_item_home_footer);
    }

    @Override
    public void onBindViewHolder(@Nullable Integer bottomPadding) {
        LayoutItemHomeFooterBinding binding = LayoutItemHomeFooterBinding.bind(itemView);
        View mainView = binding.mainView;
        // A null value sets the bottom padding to 0 instead of keeping the layout's own bottom
        // padding.
        mainView.setPadding(
                mainView.getPaddingLeft(),
                mainView.getPaddingTop(),
                mainView.getPaddingRight(),
                bottomPadding != null ? bottomPadding : 0
        );
    }
}
