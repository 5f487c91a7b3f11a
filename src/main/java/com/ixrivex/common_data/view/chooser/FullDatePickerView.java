/*
 * Year, month and day-of-month wheels inflated from one layout that together yield a date string
 * or epoch time for the bottom date dialog. Changing the year reloads the months and then the
 * days, and changing the month reloads the days, so the day wheel follows the selected year and
 * month. The cutOut flag is true unless the boolean constructor or setCutOut turns it off. While
 * it is on, month loading receives true only when the selected year equals the year picker's
 * current year.
 */
package com.ixrivex.common_data.view.chooser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.chooser.date.DayOfMonthPickerView;
import com.ixrivex.common_data.view.chooser.date.MonthPickerView;
import com.ixrivex.common_data.view.chooser.date.YearPickerView;
import com.ixrivex.common_data.view.chooser.dialog.BottomDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FullDatePickerView extends BaseView implements BottomDatePickerDialog.DateProvider {

    private YearPickerView yearPicker;
    private MonthPickerView monthPicker;
    private DayOfMonthPickerView dayOfMonthPicker;
    private boolean cutOut = true;


    public FullDatePickerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Uses the attribute-less base constructor and stores cutOut before the wheel listeners are
     * attached, so later year changes see the given value.
     */
    public FullDatePickerView(@NonNull Context context, boolean cutOut) {
        super(context);
        this.cutOut = cutOut;
        initPickers();
    }

    public FullDatePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPickers();
    }

    /**
     * Applies the new flag at once by reloading the months for the selected year; the null check
     * skips this when the month wheel has not been found yet.
     */
    public void setCutOut(boolean cutOut) {
        this.cutOut = cutOut;
        if(monthPicker!=null) {
            monthPicker.loadMonths(cutOut && getYear() == yearPicker.getCurrentYear());
        }
    }

    public void setDayVis(int visibility) {
        dayOfMonthPicker.setVisibility(visibility);
    }

    private void initPickers() {
        yearPicker = (YearPickerView) findView(R.id.year_picker);
        monthPicker = (MonthPickerView) findView(R.id.month_picker);
        dayOfMonthPicker = (DayOfMonthPickerView) findView(R.id.day_month_picker);

        yearPicker.setOnWheelChangeListener(this::onYearChanged);
        monthPicker.setOnWheelChangeListener(this::onMonthChanged);
        dayOfMonthPicker.setOnWheelChangeListener((data, pos) -> { });
    }

    private void onYearChanged(Integer data, int pos) {
        // 只有cutOut开启且选中的是当前年份时才传true
        if (cutOut) {
            monthPicker.loadMonths(data == yearPicker.getCurrentYear());
        } else {
            monthPicker.loadMonths(false);
        }
        dayOfMonthPicker.loadDaysOfMonth(data, monthPicker.getCurrentItem());

    }

    private void onMonthChanged(Integer data, int pos) {
        dayOfMonthPicker.loadDaysOfMonth(yearPicker.getCurrentItem(), data);
    }

    /**
     * Selects the year by value, falling back to the first entry when it is absent. Month and day
     * are 1-based, so month 3 and day 15 map to positions 2 and 14, and a 0 leaves that wheel
     * unchanged.
     */
    public void setDate(int year, int month, int daysOfMonth) {

        try {
            int index = yearPicker.getDataList().indexOf(year);
            if (index == -1) {
                index = 0;
            }
            yearPicker.setCurrentPosition(index);


            if (month != 0) {
                monthPicker.setCurrentPosition(month - 1);
            }
            if (daysOfMonth != 0) {
                dayOfMonthPicker.setCurrentPosition(daysOfMonth - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDate() {
        return yearPicker.getCurrentItem() + "-"
                + String.format("%02d", monthPicker.getCurrentItem()) + "-"
                +String.format("%02d",dayOfMonthPicker.getCurrentItem());
    }

    /**
     * Parses getDate with the pattern yyyy-MM-dd in the default time zone and returns that day's
     * midnight in epoch milliseconds, or -1 when parsing fails.
     */
    public long getDateMill() {
        SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        dateFormat.applyPattern("yyyy-MM-dd");

        try {
            return dateFormat.parse(getDate()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getDay() {
        return dayOfMonthPicker.getCurrentItem();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_full_date_picker;
    }

    public int getMonth() {
        return monthPicker.getCurrentItem();
    }

    public int getYear() {
        return yearPicker.getCurrentItem();
    }

    public YearPickerView getYearPickerView() {
        return yearPicker;
    }
}
