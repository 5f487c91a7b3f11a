/*
 * Checks WheelPicker's position rules: out-of-range positions are clamped to the data's bounds,
 * and every change reaches the change listener with its position and item.
 */
package com.ixrivex.common_data.view.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelPickerTest {

    @Test
    public void selectionIsClampedAndReportedWithItsItem() {
        WheelPicker<String> picker = new WheelPicker<>(RuntimeEnvironment.getApplication());
        // Before any data is set there is no current item.
        assertNull(picker.getCurrentItem());
        picker.setDataList(Arrays.asList("00", "15", "30", "45"));
        List<String> reported = new ArrayList<>();
        picker.setOnWheelChangeListener((item, position) -> reported.add(position + ":" + item));

        picker.setCurrentPosition(2);
        assertEquals("30", picker.getCurrentItem());
        // 9 is past the last index of four items, so it is clamped to 3.
        picker.setCurrentPosition(9);
        assertEquals(3, picker.getCurrentPosition());
        // -1 is clamped to the first index 0.
        picker.selectPosition(-1, false);
        assertEquals("00", picker.getCurrentItem());
        // Each change is reported once, in order, as position:item.
        assertEquals(Arrays.asList("2:30", "3:45", "0:00"), reported);
    }

    @Test
    public void shorterDataKeepsThePositionInRange() {
        WheelPicker<Integer> picker = new WheelPicker<>(RuntimeEnvironment.getApplication());
        picker.setDataList(Arrays.asList(28, 29, 30, 31));
        picker.setCurrentPosition(3);
        List<Integer> reported = new ArrayList<>();
        picker.setOnWheelChangeListener((item, position) -> reported.add(item));
        // Shrinking from four items to two, with position 3 selected, moves the selection to the
        // new last index 1, the item 29, and the move is reported.
        picker.setDataList(Arrays.asList(28, 29));
        assertEquals(Integer.valueOf(29), picker.getCurrentItem());
        // The listener hears of the move, so a wheel that follows this one keeps no stale choice.
        assertEquals(Arrays.asList(29), reported);
    }
}
