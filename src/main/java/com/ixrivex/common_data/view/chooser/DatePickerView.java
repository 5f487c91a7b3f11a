/*
 * Day, hour and minute wheels inflated from one layout and combined into a date-time string for
 * the bottom date dialog. Changing the day reloads the hour wheel, telling it whether the first
 * day is selected and passing the last hour position stored by the hour listener. getDate then
 * pads and joins the three current items.
 */
package com.ixrivex.common_data.view.chooser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.chooser.date.DayPickerView;
import com.ixrivex.common_data.view.chooser.date.HourPickerView;
import com.ixrivex.common_data.view.chooser.date.MinutePickerView;
import com.ixrivex.common_data.view.chooser.dialog.BottomDatePickerDialog;

/**
 * 天-时-分的View
 */
public class DatePickerView extends BaseView implements BottomDatePickerDialog.DateProvider {
    private final DayPickerView dayPicker;
    private final HourPickerView hourPicker;
    private final MinutePickerView minutePicker;

    /**
     * Last position chosen on the hour wheel, handed back to the hour wheel whenever the day
     * changes; starts at 0.
     */
    private int selectedValue = 0;

    public DatePickerView(@NonNull Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dayPicker = (DayPickerView) findView(R.id.picker_day);
        hourPicker = (HourPickerView) findView(R.id.picker_hour);
        minutePicker = (MinutePickerView) findView(R.id.picker_minute);

        dayPicker.setOnWheelChangeListener(this::onDayChanged);
        hourPicker.setOnWheelChangeListener(this::onHourChanged);
        minutePicker.setOnWheelChangeListener((data, pos) -> {  });
        //默认选中第一项
        hourPicker.selectPosition(0, false);
    }

    private void onDayChanged(DayPickerView.DateItem data, int pos) {
        //只有选中今天时才需要扣除已过去的时间
        hourPicker.loadHours(pos == 0, selectedValue);
    }

    private void onHourChanged(String data, int pos) {
        selectedValue = pos;
    }

    /**
     * Joins the string forms of the three current items with no separators or padding, unlike
     * getDate.
     */
    public String getCurrentTime() {
        return "" + dayPicker.getCurrentItem() + hourPicker.getCurrentItem() + minutePicker.getCurrentItem();
    }

    @Override
    public String getDate() {
        // Builds "day hh:mm", padding a single-digit hour or minute with a leading zero, so hour
        // "7" and minute "5" give "07:05".
        String day = dayPicker.getCurrentItem().formatDate();
        String hour = hourPicker.getCurrentItem();
        String min = minutePicker.getCurrentItem();
        try {
            if(hour.length() == 1){
                hour = "0" + hour;
            }
            if(min.length() == 1){
                min = "0" + min;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return day + " " + hour + ":" + min;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_date_picker;
    }
}
