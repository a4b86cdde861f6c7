// Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, not served): up to
// three linked wheels; the second and third follow the choice in the one before.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final boolean restoreItem;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, boolean restoreItem, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        this.restoreItem = restoreItem;
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(context);
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            int index = i;
            pickers[i].setOnValueChangedListener((p, oldValue, newValue) -> refresh(index + 1));
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        refresh(0);
    }

    /** Fills the wheels from the given one on, each from the values chosen before it. */
    private void refresh(int from) {
        for (int i = from; i < 3; i++) {
            List<T> values = i == 0 ? options1
                    : i == 1 ? (options2 == null ? null : options2.get(pickers[0].getValue()))
                    : (options3 == null ? null : options3.get(pickers[0].getValue()).get(pickers[1].getValue()));
            NumberPicker picker = pickers[i];
            boolean empty = values == null || values.isEmpty();
            picker.setVisibility(empty && i > 0 ? View.GONE : View.VISIBLE);
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(empty ? 0 : values.size() - 1);
            if (!empty) {
                String[] labels = new String[values.size()];
                // Labels here always come from String.valueOf; the library uses
                // getPickerViewText() for items that implement its IPickerViewData.
                for (int j = 0; j < labels.length; j++) labels[j] = String.valueOf(values.get(j));
                picker.setDisplayedValues(labels);
            }
            if (!restoreItem) picker.setValue(0);
            if (empty) {
                for (int j = i + 1; j < 3; j++) pickers[j].setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    protected void returnData(View confirm) {
        listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue(), confirm);
    }
}
