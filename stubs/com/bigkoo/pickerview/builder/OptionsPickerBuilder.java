// Stand-in for Android-PickerView's OptionsPickerBuilder (com.contrarywind:Android-PickerView, not served).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private boolean restoreItem;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The stand-in always shows the picker as a dialog. */
    public OptionsPickerBuilder isDialog(boolean isDialog) { return this; }

    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) { this.restoreItem = restoreItem; return this; }

    public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(context, restoreItem, listener); }
}
