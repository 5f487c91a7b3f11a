/*
 * Builds the year list from a window around the current year and hands it to the base picker.
 * loadYears sets startYear to the current year minus yearRange. It sets endYear to the current
 * year minus 18 in birthday mode, or to the current year plus yearOffset otherwise, and then fills
 * the list in ascending or descending order. Only the constructor and setIsBirthday call
 * loadYears, so setYearRange and setSortType take effect only if setIsBirthday is called after
 * them.
 */
package com.ixrivex.common_data.view.chooser.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.chooser.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearPickerView extends BasePickerView<Integer> {
    private boolean ascending;
    private int currentYear;
    private int endYear;
    private boolean isBirthday;
    private int startYear;
    private int yearOffset;
    private int yearRange;
    private List<Integer> years;

    public YearPickerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.startYear = 1900;
        // Stays -1 until loadYears runs, which the constructor does right after these assignments.
        this.currentYear = -1;
        this.isBirthday = true;
        this.yearRange = 100;
        this.yearOffset = 0;
        this.ascending = false;
        loadYears();
    }

    private void loadYears() {
        if (this.years == null) {
            this.years = new ArrayList<>();
        }
        this.years.clear();
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        this.currentYear = year;
        // With range 10 and offset 5 outside birthday mode, the window runs from the current year
        // minus 10 to the current year plus 5, which is 16 years. In birthday mode, any range
        // under 18 puts endYear below startYear and leaves the list empty.
        this.startYear = year - this.yearRange;
        // birthdays end 18 years before the current year
        if (this.isBirthday) {
            year -= 18;
        } else {
            year += this.yearOffset;
        }
        this.endYear = year;
        if (this.ascending) {
            for (int i = this.startYear; i <= this.endYear; i++) {
                this.years.add(Integer.valueOf(i));
            }
        } else {
            // Descending runs from endYear down to startYear. With the defaults that is
            // current-18 down to current-100, 83 entries. Both orders include startYear.
            for (int i = this.endYear; i >= this.startYear; i--) {
                this.years.add(Integer.valueOf(i));
            }
        }
        setDataList(this.years);
    }

    public int getCurrentYear() {
        return this.currentYear;
    }

    public void setIsBirthday(boolean isBirthday) {
        this.isBirthday = isBirthday;
        loadYears();
    }

    public void setSortType(boolean ascending) {
        this.ascending = ascending;
    }

    public void setYearRange(int range, int offset) {
        this.yearRange = range;
        this.yearOffset = offset;
    }
}
