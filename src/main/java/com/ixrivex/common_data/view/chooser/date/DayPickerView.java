/*
 * Offers three fixed choices, today and the next two days, each a DateItem that pairs a label with
 * a timestamp. The constructor moves one Calendar forward a day at a time and stores each moment
 * in a SparseArray under the *_INDEX keys. It then reads them back in index order into the list it
 * passes to setDataList. The timestamps keep the current time of day, and formatDate uses only
 * their date part.
 */
package com.ixrivex.common_data.view.chooser.date;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.chooser.BasePickerView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class DayPickerView extends BasePickerView<DayPickerView.DateItem> {
    /**
     * The *_INDEX constants serve both as SparseArray keys and as positions in the data list, so
     * TODAY_INDEX 0 is the first entry.
     */
    public static final int DAY_AFTER_TOMORROW_INDEX = 2;
    public static final String DAY_AFTER_TOMORROW_LABEL = "后天";
    public static final int TODAY_INDEX = 0;
    public static final String TODAY_LABEL = "今天";
    public static final int TOMORROW_INDEX = 1;
    public static final String TOMORROW_LABEL = "明天";

    public class DateItem {
        private String label;
        private long timeMillis;

        public DateItem(String label, long timeMillis) {
            this.label = label;
            this.timeMillis = timeMillis;
        }

        public String getLabel() {
            return this.label;
        }

        /**
         * Renders the timestamp as yyyy-MM-dd in the default time zone and builds a new formatter
         * on each call.
         */
        public String formatDate() {
            SimpleDateFormat dateInstance = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
            dateInstance.applyPattern("yyyy-MM-dd");
            return dateInstance.format(Long.valueOf(this.timeMillis));
        }

        public long getTimeMillis() {
            return this.timeMillis;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        @Override
        @NonNull
        public String toString() {
            return this.label;
        }
    }

    public DayPickerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        SparseArray sparseArray = new SparseArray();
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, 0);
        sparseArray.append(TODAY_INDEX, new DateItem(TODAY_LABEL, instance.getTimeInMillis()));
        // Each add moves the same instance forward, so after the second add it is two days past
        // now; Calendar carries over month and year ends.
        instance.add(Calendar.DAY_OF_MONTH, 1);
        sparseArray.append(TOMORROW_INDEX, new DateItem(TOMORROW_LABEL, instance.getTimeInMillis()));
        instance.add(Calendar.DAY_OF_MONTH, 1);
        sparseArray.append(DAY_AFTER_TOMORROW_INDEX, new DateItem(DAY_AFTER_TOMORROW_LABEL, instance.getTimeInMillis()));
        setDataList(Arrays.asList(new DateItem[]{(DateItem) sparseArray.get(TODAY_INDEX), (DateItem) sparseArray.get(TOMORROW_INDEX), (DateItem) sparseArray.get(DAY_AFTER_TOMORROW_INDEX)}));
    }
}
