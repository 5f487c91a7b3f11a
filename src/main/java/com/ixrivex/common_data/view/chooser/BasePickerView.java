/*
 * Base typed wheel picker whose constructor makes the selected item's text white and hides the
 * curtain.
 */
package com.ixrivex.common_data.view.chooser;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class BasePickerView<T> extends WheelPicker<T> {

    public BasePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //设置选中条目的文字颜色
        setSelectedItemTextColor(Color.WHITE);
        //不显示幕布
        setShowCurtain(false);
    }

    /**
     * Moves the selection to the last index when it lies past the end, e.g. position 7 with 5
     * items becomes 4; smaller positions stay as they are.
     */
    public void clampCurrentPosition(){
        int currentPosition = getCurrentPosition();
        int max = getDataList().size() - 1;
        setCurrentPosition(currentPosition > max ? max  : currentPosition);
    }
    
}
