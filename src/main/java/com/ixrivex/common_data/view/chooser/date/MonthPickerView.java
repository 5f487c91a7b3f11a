/*
 * Lists month numbers from 1 up to either the current month or 12, hands them to the base picker
 * and then calls clampCurrentPosition. A single list instance is cleared and refilled on every
 * load, so the base view always receives the same object.
 */
package com.ixrivex.common_data.view.chooser.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.chooser.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthPickerView extends BasePickerView<Integer> {
    private static final int FIRST_MONTH = 1;
    private static final int MONTHS_PER_YEAR = 12;
    private List<Integer> months;

    public MonthPickerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // The field has no initializer, so it is null here and is created once, before the first
        // load.
        if (this.months == null) {
            this.months = new ArrayList<>();
        }
        loadMonths(true);
    }

    private List<Integer> buildMonthList(boolean upToCurrentMonth) {
        int lastMonth;
        if (upToCurrentMonth) {
            // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month; if Calendar
            // reports 4, the list runs from 1 to 5.
            lastMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        } else {
            lastMonth = MONTHS_PER_YEAR;
        }
        this.months.clear();
        for (int month = FIRST_MONTH; month <= lastMonth; month++) {
            this.months.add(Integer.valueOf(month));
        }
        return this.months;
    }

    public void loadMonths(boolean upToCurrentMonth) {
        setDataList(buildMonthList(upToCurrentMonth));
        clampCurrentPosition();
    }
}
