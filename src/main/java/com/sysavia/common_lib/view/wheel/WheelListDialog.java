package com.sysavia.common_lib.view.wheel;

import androidx.annotation.Nullable;

import com.sysavia.common_lib.view.loopview.MLoopView;
import com.sysavia.common_lib.view.picker.LoopPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker over WheelColumnItem lists; confirm reports the columns and the selected item.
 */
public class WheelListDialog extends LoopPickerDialog {

    public interface OnItemSelectListener {
        void onItemSelected(ArrayList<MLoopView> list, @Nullable MLoopView.LoopItem selectItem);
    }

    /**
     * Resets the data and the listener, so one dialog can be filled again.
     */
    public void init() {
        setColumnData(null);
        setOnItemSelectListener(null);
    }

    public void setData(@Nullable List<? extends WheelColumnItem> data) {
        setColumnData(data);
    }

    public void setOnItemSelectListener(@Nullable OnItemSelectListener listener) {
        setOnColumnSelectedListener(listener == null ? null : (columns, data) ->
                listener.onItemSelected(columns, data instanceof MLoopView.LoopItem ? (MLoopView.LoopItem) data : null));
    }
}
