/*
 * Fills the picker with minute labels at quarter-hour steps.
 */
package com.ixrivex.common_data.view.chooser.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.chooser.BasePickerView;

import java.util.ArrayList;

public class MinutePickerView extends BasePickerView<String> {
    private static final int MINUTES_PER_HOUR = 60;
    private static final int MINUTE_STEP = 15;
    private int startMinute;

    public MinutePickerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        ArrayList<String> arrayList = new ArrayList<>();
        // With startMinute at its default 0 and a step of 15 this yields "00", "15", "30" and
        // "45"; %02d pads single digits.
        for (int minute = this.startMinute; minute < MINUTES_PER_HOUR; minute += MINUTE_STEP) {
            arrayList.add(String.format("%02d", Integer.valueOf(minute)));
        }
        setDataList(arrayList);
    }
}
