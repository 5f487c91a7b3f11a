/*
 * Shows a bottom sheet around the InterestPickerView from the layout and passes its current item
 * to the selection listener on confirm. Items and styling are stored by setters and applied once
 * in onViewInflated, so they must be set before the dialog's view is created; a call to setItems
 * after that does not reach the picker. Confirm always reports and then dismisses, while cancel
 * only dismisses.
 */
package com.ixrivex.common_data.view.chooser.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.chooser.InterestPickerView;

import java.util.List;

public class BottomInterestPickerDialog<T> extends BottomPickerDialog<T> {
    private int backgroundRes;
    private InterestPickerView<T> picker;
    private int textColor;
    /**
     * textSize 1.0f and textColor 0 mean not set; the constructor starts them at those values, and
     * onViewInflated skips them there.
     */
    private float textSize;
    private String tipText;
    private List<T> items;

    public BottomInterestPickerDialog() {
        this.textSize = 1.0f;
        this.textColor = 0;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.dialog_bottom_picker_interest;
    }

    @Override
    protected void onViewInflated(View view) {
        TextView cancelView = (TextView) view.findViewById(R.id.picker_cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.picker_confirm);
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.picker_interest_con);
        // The picker comes from the inflated layout instead of being created here, so
        // R.id.picker_view must be an InterestPickerView.
        this.picker = (InterestPickerView) view.findViewById(R.id.picker_view);
        List<T> list = this.items;
        if (list != null) {
            this.picker.setDataList(list);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomInterestPickerDialog.this.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItem is cast to T without a check, and the listener receives whatever
                // item the picker has selected, with no null test here.
                Object currentItem = BottomInterestPickerDialog.this.picker.getCurrentItem();
                BottomInterestPickerDialog.this.selectionListener.onSelected((T) currentItem);
                BottomInterestPickerDialog.this.dismiss();
            }
        });
        if (!TextUtils.isEmpty(this.tipText)) {
            ((TextView) view.findViewById(R.id.tv_mid_tip)).setText(this.tipText);
        }
        if (this.textSize != 1.0f) {
            cancelView.setTextSize(this.textSize);
            confirmView.setTextSize(this.textSize);
        }
        // A value of 0 means no resource, so the layout's own background stays.
        if (this.backgroundRes != 0) {
            constraintLayout.setBackground(getResources().getDrawable(this.backgroundRes));
        }
        if (this.textColor != 0) {
            confirmView.setTextColor(this.textColor);
        }
    }

    public void setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
