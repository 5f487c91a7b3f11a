/*
 * Builds the list of day numbers for a year and month and hands it to the base picker. The year,
 * month and day captured when the view is created mark the current month, and that month is cut
 * off at today instead of at its last day. loadDaysOfMonth takes the real month length from
 * Calendar, while loadDefaultDays always offers 31 days outside the current month. Both clear and
 * refill the same list, then call setDataList and clampCurrentPosition in that order.
 */
package com.ixrivex.common_data.view.chooser.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.chooser.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayOfMonthPickerView extends BasePickerView<Integer> {
    /**
     * Reused on every load, so the same instance is passed to setDataList each time.
     */
    private List<Integer> dayList = new ArrayList<>();
    private Calendar calendar = Calendar.getInstance();
    /**
     * These three values are read once at construction, so a view kept past midnight still treats
     * the earlier day as today.
     */
    private int year = this.calendar.get(Calendar.YEAR);
    private int month = this.calendar.get(Calendar.MONTH) + 1;
    private int day = this.calendar.get(Calendar.DAY_OF_MONTH);

    public DayOfMonthPickerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        loadDefaultDays(this.calendar.get(Calendar.YEAR), 2);
    }

    public void loadDaysOfMonth(int selectedYear, @IntRange(from = 1, to = 12) int selectedMonth) {
        int dayCount;
        this.dayList.clear();
        this.calendar.clear();
        this.calendar.set(Calendar.YEAR, selectedYear);
        this.calendar.set(Calendar.MONTH, selectedMonth - 1);
        if (selectedYear != this.year || selectedMonth != this.month) {
            // Calendar reports the real length: 28 or 29 for month 2 depending on the year, and 30
            // for month 4.
            dayCount = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            // the current month only offers days up to today
            dayCount = this.day;
        }
        for (int dayNum = 1; dayNum <= dayCount; dayNum++) {
            this.dayList.add(Integer.valueOf(dayNum));
        }
        setDataList(this.dayList);
        clampCurrentPosition();
    }

    public void loadDefaultDays(int selectedYear, int selectedMonth) {
        int maximum;
        this.dayList.clear();
        this.calendar.clear();
        this.calendar.set(Calendar.YEAR, selectedYear);
        this.calendar.set(Calendar.MONTH, selectedMonth - 1);
        if (selectedYear != this.year || selectedMonth != this.month) {
            maximum = 31;
        } else {
            maximum = this.day;
        }
        for (int dayNum = 1; dayNum <= maximum; dayNum++) {
            this.dayList.add(Integer.valueOf(dayNum));
        }
        setDataList(this.dayList);
        clampCurrentPosition();
    }
}
