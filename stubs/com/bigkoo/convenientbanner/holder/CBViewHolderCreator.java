// Stand-in for ConvenientBanner 2.x's CBViewHolderCreator (com.bigkoo:convenientbanner, not served).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    int getLayoutId();

    Holder createHolder(View itemView);
}
