// Stand-in for ConvenientBanner 2.x's ScreenUtil (com.bigkoo:convenientbanner, not served).
package com.bigkoo.convenientbanner.utils;

import android.content.Context;

public class ScreenUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
