// Stand-in for ConvenientBanner 2.x's Holder (com.bigkoo:convenientbanner, not served): one page; the banner
// calls initView once the holder is built and updateUI for each page shown.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) { super(itemView); }

    public void initView(View itemView) {
    }

    public void updateUI(T data) {
    }
}
