/*
 * Shows a row of two buttons whose layout the BaseView constructor inflates before the body here
 * runs, so both buttons can be looked up at once. Labels come from the btn_view_left and
 * btn_view_right XML attributes. Clicks on either button go through onClick to the single
 * ButtonClickListener, together with the button's text. configureSingleButton hides the left
 * button and gives the right button its own listener, so that button's clicks no longer reach
 * onClick.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;

public class ButtonGroupView extends com.ixrivex.common_data.view.BaseView implements View.OnClickListener {


    private final String leftText;
    private final String rightText;
    private final com.ixrivex.common_data.view.CommonButton leftButton;
    private final com.ixrivex.common_data.view.CommonButton rightButton;
    private ButtonClickListener listener;


    public ButtonGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getString returns null for an absent attribute, so that button starts with a null label;
        // the TypedArray is recycled once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonGroupView);
        leftText = a.getString(R.styleable.ButtonGroupView_btn_view_left);
        rightText = a.getString(R.styleable.ButtonGroupView_btn_view_right);
        a.recycle();
        leftButton = findView(R.id.common_cancel);
        rightButton = findView(R.id.common_ok);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void release() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_button_group;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set. The text stays empty when the view is not a
        // CommonButton or when getText throws.
        if (listener != null) {
            String buttonText = "";
            if (v instanceof com.ixrivex.common_data.view.CommonButton) {
                try {
                    buttonText = (((com.ixrivex.common_data.view.CommonButton) v).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listener.onButtonClick(v, buttonText);
        }
    }

    public void setLeftTitle(String leftTitle) {
        leftButton.setText(leftTitle);
    }

    public void setRightTitle(String rightTitle) {
        rightButton.setText(rightTitle);
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }


    public interface ButtonClickListener {
        void onButtonClick(View v, String text);
    }

    /**
     * The cast requires the right button's parent in the layout to be a LinearLayout. Weight 0
     * with a fixed width of 200 from CommonUtils.dpToPxInt stops the button from filling the space
     * the left one frees.
     */
    public void hideLeftButton() {
        leftButton.setVisibility(GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
        lp.weight = 0;
        lp.width = CommonUtils.dpToPxInt(200);
    }

    public void setSingleButton(OnClickListener listener) {
        configureSingleButton("", listener);
    }

    public void configureSingleButton(String buttonText, OnClickListener listener) {
        leftButton.setVisibility(GONE);
        // Null or empty text keeps the current label.
        if (!TextUtils.isEmpty(buttonText)) {
            rightButton.setText(buttonText);
        }
        rightButton.setOnClickListener(listener);
    }
}
