/*
 * Typed wheel picker that forwards each wheel change to one optional selection listener, passing
 * only the selected item.
 */
package com.ixrivex.common_data.view.chooser;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.sysavia.common_lib.R;

public class InterestPickerView<T> extends BasePickerView<T>  {


    /**
     * Receives the item of each wheel change; while it is null, changes are ignored.
     */
    private SelectionListener<T> listener;

    public interface SelectionListener<T> {
        void onSelected(T data);
    }

    public InterestPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置选中条目的文字颜色
        setSelectedItemTextColor(Color.WHITE);
        //不显示幕布
        setShowCurtain(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InterestPickerView);
        a.getResourceId(R.styleable.InterestPickerView_interest_arr, 0);
        a.recycle();
        // Routes wheel changes through notifyListener, which reads the field at each change, so a
        // listener set later is still reached.
        setOnWheelChangeListener((data, pos) -> notifyListener(data, pos));
    }

    private void notifyListener(T data, int pos) {
        if (listener != null) {
            listener.onSelected(data);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
