// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served): date,
// hour-minute and second wheels, as the type asks, the date limited to the range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final NumberPicker secondPicker;

    /** type: whether year, month, day, hours, minutes and seconds are shown. */
    public TimePickerView(Context context, Calendar date, Calendar start, Calendar end, boolean[] type, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        Calendar shown = date != null ? date : Calendar.getInstance();
        datePicker = new DatePicker(context);
        if (start != null) datePicker.setMinDate(start.getTimeInMillis());
        if (end != null) datePicker.setMaxDate(end.getTimeInMillis());
        datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(shown.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(shown.get(Calendar.MINUTE));
        secondPicker = new NumberPicker(context);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(shown.get(Calendar.SECOND));
        // In the library each of the six flags shows its own wheel. Here any of the first three
        // shows the whole DatePicker and either of the next two the whole TimePicker. Fields whose
        // wheels are hidden still come back in the chosen date, taken from the starting date.
        if (type[0] || type[1] || type[2]) wheels.addView(datePicker);
        if (type[3] || type[4]) wheels.addView(timePicker);
        if (type[5]) wheels.addView(secondPicker);
    }

    @Override
    protected void returnData(View confirm) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), secondPicker.getValue());
        listener.onTimeSelect(chosen.getTime(), confirm);
    }
}
