// Stand-in for the Matisse picker fork's Filter (com.zhihu.android:matisse, not served by Maven Central):
// a check the picker runs on an item before it selects it.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

public abstract class Filter {
    /** Null accepts the item; a cause refuses it and is shown. */
    public abstract IncapableCause filter(Context context, Item item);
}
