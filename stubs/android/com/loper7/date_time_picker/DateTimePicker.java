// Stands in for loper7 DateTimePicker: one wheel (NumberPicker) per shown field (0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second), capped at maxMillisecond, reporting the chosen time.
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DateTimePicker extends LinearLayout {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];
    private int[] displayTypes = {0, 1, 2, 3, 4, 5};
    private long maxMillisecond = Long.MAX_VALUE;
    private Function1<? super Long, Unit> callback;
    private boolean updating;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            final int type = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheel(type, newVal));
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public void setDisplayType(int[] types) {
        displayTypes = types == null || types.length == 0 ? new int[]{0, 1, 2, 3, 4, 5} : types.clone();
        refresh();
    }

    public long getMaxMillisecond() {
        return maxMillisecond;
    }

    public void setMaxMillisecond(long time) {
        maxMillisecond = time <= 0 ? Long.MAX_VALUE : time;
        if (calendar.getTimeInMillis() > maxMillisecond) calendar.setTimeInMillis(maxMillisecond);
        refresh();
    }

    public void setOnDateTimeChangedListener(Function1<? super Long, Unit> callback) {
        this.callback = callback;
    }

    private boolean shown(int type) {
        for (int t : displayTypes) if (t == type) return true;
        return false;
    }

    private void onWheel(int type, int value) {
        if (updating) return;
        int field = FIELDS[type];
        if (field == Calendar.MONTH) value -= 1;
        calendar.set(field, Math.min(value, calendar.getActualMaximum(field)));
        if (calendar.getTimeInMillis() > maxMillisecond) calendar.setTimeInMillis(maxMillisecond);
        refresh();
        if (callback != null) callback.invoke(calendar.getTimeInMillis());
    }

    /** Sets each wheel's range for the current date (days in month, and nothing past the maximum). */
    private void refresh() {
        updating = true;
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(maxMillisecond == Long.MAX_VALUE ? calendar.getTimeInMillis() + 100L * 365 * 86400000L : maxMillisecond);
        boolean atMax = true;
        for (int type = 0; type < 6; type++) {
            int field = FIELDS[type];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int low = field == Calendar.YEAR ? 1970 : calendar.getActualMinimum(field) + offset;
            int high = calendar.getActualMaximum(field) + offset;
            if (field == Calendar.YEAR) high = max.get(Calendar.YEAR);
            else if (atMax) high = Math.min(high, max.get(field) + offset);
            int value = calendar.get(field) + offset;
            atMax = atMax && value == max.get(field) + offset;
            NumberPicker wheel = wheels[type];
            wheel.setMinValue(low);
            wheel.setMaxValue(Math.max(low, high));
            wheel.setValue(value);
            wheel.setVisibility(shown(type) ? VISIBLE : GONE);
        }
        updating = false;
    }
}
