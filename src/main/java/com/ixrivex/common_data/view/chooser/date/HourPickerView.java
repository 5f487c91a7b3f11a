/*
 * Fills the hour list as strings, either from the current hour to 23 or from 0 to 23, and sets the
 * selected position.
 */
package com.ixrivex.common_data.view.chooser.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.chooser.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;

public class HourPickerView extends BasePickerView<String> {
    private ArrayList<String> hours = new ArrayList<>();

    public HourPickerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        loadHours(true, 0);
    }

    public void loadHours(boolean fromCurrentHour, int position) {
        this.hours.clear();
        int firstHour = 0;
        if (fromCurrentHour) {
            // Starting at the current hour makes index 0 that hour, so the caller's position is
            // dropped; at hour 14 the list is "14" to "23" and "14" is selected.
            position = 0;
            firstHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }
        for (int hour = firstHour; hour < 24; hour++) {
            this.hours.add(String.valueOf(hour));
        }
        setDataList(this.hours);
        // Only reached with firstHour 0, so this turns a negative position into 0; otherwise index
        // equals hour, so position 5 selects "5".
        if (firstHour >= position && !fromCurrentHour) {
            position = firstHour;
        }
        setCurrentPosition(position);
    }
}
