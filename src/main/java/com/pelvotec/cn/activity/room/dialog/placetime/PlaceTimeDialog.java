/*
 * Shows a bottom dialog with a number field, a minus button and a plus button, and reports the
 * entered number to a listener when confirm is tapped. The step buttons read the field, move the
 * value by 5 within 0 to 999, and write it back. Each write, whether typed or from a step button,
 * passes through one text watcher. The watcher rewrites the text as a plain integer and sets the
 * field colour and which step buttons are enabled. The field's text is the only state these
 * handlers share, and the listener has to be set before confirm is tapped for the value to be
 * delivered.
 */
package com.pelvotec.cn.activity.room.dialog.placetime;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

public class PlaceTimeDialog extends BaseDialogFragment {
    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_place_time;
    }

    @Override
    public float getHeightPercent() {
        return 0.4F;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    private final String TAG = "PlaceTimeDialog";
    /**
     * May be null, in which case confirm only dismisses the dialog.
     */
    private TimeSelectListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPickerAnim(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View cancel = view.findViewById(R.id.picker_cancel);
        View confirm = view.findViewById(R.id.picker_confirm);
        View view_minus = view.findViewById(R.id.view_minus);
        // Captured by every handler below; the current value lives only in this field's text.
        EditText et_time = view.findViewById(R.id.et_time);
        View view_plus = view.findViewById(R.id.view_plus);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the text is never parsed. A non-integer text is logged and not
                // reported, but the dialog still closes.
                if (listener != null) {
                    try {
                        // The boxed Integer is unboxed into onTimeSelected's int parameter.
                        Integer sec = Integer.valueOf(et_time.getText().toString());
                        listener.onTimeSelected(sec);
                    } catch (NumberFormatException e) {
                        LogUtils.error(TAG, "onClick: ", e);
                    }
                }
                dismissAllowingStateLoss();
            }
        });
        view_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that does not parse counts as 0, so minus then yields 0.
                int intValue = 0;
                String text = et_time.getText().toString();
                try {
                    intValue = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    LogUtils.error(TAG, "onClick: ", e);
                }
                // Example: "12" becomes 7, while "3" gives -2, which is clamped to 0.
                intValue -= 5;
                if (intValue < 0) {
                    intValue = 0;
                }
                // This setText fires afterTextChanged, which refreshes the colour and the enabled
                // state of both buttons.
                et_time.setText(String.valueOf(intValue));
            }
        });

        view_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int intValue = 0;
                String text = et_time.getText().toString();
                try {
                    intValue = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    LogUtils.error(TAG, "onClick: ", e);
                }
                // Example: "997" gives 1002, which is clamped to 999, and an empty field gives 5.
                intValue += 5;
                if (intValue > 999) {
                    intValue = 999;
                }
                et_time.setText(String.valueOf(intValue));
            }
        });
        et_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // selected flag guards against re-entry caused by setText below
                if (et_time.isSelected()) return;
                et_time.setSelected(true);
                // Text that isEmpty2 reports empty becomes 0, and parsing drops leading zeros, so
                // "007" is written back as "7".
                int time = Integer.parseInt(isEmpty2(text) ? "0" : text);
                et_time.setText(String.valueOf(time));
                // setText moves the cursor, so it is put back at the end for continued typing.
                et_time.setSelection(et_time.getText().length());
                et_time.setSelected(false);
                // At a bound only the matching step button is disabled and dimmed, and the
                // other one is re-enabled.
                if (time <= 0) {
                    et_time.setTextColor(getResources().getColor(R.color.gray));
                    view_minus.setEnabled(false);
                    view_minus.setAlpha(0.7f);
                    view_plus.setEnabled(true);
                    view_plus.setAlpha(1f);
                } else if (time >= 999) {
                    et_time.setTextColor(getResources().getColor(R.color.gray));
                    view_plus.setEnabled(false);
                    view_plus.setAlpha(0.7f);
                    view_minus.setEnabled(true);
                    view_minus.setAlpha(1f);
                } else {
                    et_time.setTextColor(getResources().getColor(R.color.black_real));
                    view_minus.setEnabled(true);
                    view_plus.setEnabled(true);
                    view_minus.setAlpha(1f);
                    view_plus.setAlpha(1f);
                }
            }
        });
    }

    public TimeSelectListener getListener() {
        return listener;
    }

    /**
     * Must be called before the user confirms; the value is read only at click time.
     */
    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the integer parsed from the field when confirm is tapped.
     */
    public interface TimeSelectListener {
        void onTimeSelected(int sec);
    }
}
