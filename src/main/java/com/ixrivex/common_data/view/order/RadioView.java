/*
 * Shows a single-choice group built from a pipe-separated option string given in XML. Each option
 * becomes a RadioButton inside a RadioGroup, and the first one is checked at start. The trimmed
 * text of the checked button is kept in checkedOption, and once a listener is set each later
 * change is passed to it as text. Styling attributes are read once in the constructor and applied
 * only while the buttons are built.
 */
package com.ixrivex.common_data.view.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;

/**
 * 单选自定义控件
 */
public class RadioView extends BaseView implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    /**
     * Holds the result of splitting the option string, and stays empty until the attribute holds
     * at least one option.
     */
    private String[] options = new String[]{};
    /**
     * Holds the trimmed text of the checked button, and stays "" when no buttons were built.
     */
    private String checkedOption = "";
    private final int textColorId;
    private final int itemPadding, itemPaddingVertical, itemPaddingHorizontal;
    private final int itemBackgroundId;
    private final int buttonId;
    /**
     * spacing is the margin on each side of a button: the interval attribute, or 3dp when that is
     * 0.
     */
    private final int spacing, itemInterval;
    private final int orientation;
    private RadioCheckListener checkListener;

    public RadioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.RadioView);
        String optionArr = style.getString(R.styleable.RadioView_radio_option_arr);
        buttonId = style.getResourceId(R.styleable.RadioView_radio_button, 0);
        textColorId = style.getResourceId(R.styleable.RadioView_radio_text_color, 0);

        itemPadding = style.getDimensionPixelSize(R.styleable.RadioView_radio_item_padding, 0);

        itemPaddingVertical = style.getDimensionPixelSize(R.styleable.RadioView_radio_item_padding_vertical, 0);

        itemPaddingHorizontal = style.getDimensionPixelSize(R.styleable.RadioView_radio_item_padding_horizontal, 0);

        itemBackgroundId = style.getResourceId(R.styleable.RadioView_radio_item_background, 0);


        itemInterval = (int) style.getDimension(R.styleable.RadioView_radio_item_interval, 0);
        orientation = style.getInteger(R.styleable.RadioView_radio_item_orientation, LinearLayout.HORIZONTAL);
        style.recycle();

        if (itemInterval != 0) {
            spacing = itemInterval;
        } else {
            spacing = CommonUtils.dipToPx(getContext(), 3);
        }
        radioGroup = (RadioGroup) findView(R.id.radio_group);
        radioGroup.setOrientation(orientation);

        addOptions(optionArr);
    }

    /**
     * Inflated without a parent, so the layout params are set here. Margins go on both sides, so
     * two neighbouring buttons sit two spacings apart, e.g. 6dp with the default.
     */
    private RadioButton createRadioButton(String option) {
        RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_item_radiobutton, null);
        radioButton.setText(option);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(spacing, 0, spacing, 0);
        radioButton.setLayoutParams(params);
        return radioButton;
    }


    /**
     * Splits on a literal "|", e.g. "Yes|No" gives two buttons. split drops trailing empty parts,
     * so "|" alone yields no options and nothing gets checked.
     */
    private void addOptions(String optionsText) {
        if (!TextUtils.isEmpty(optionsText)) {
            options = optionsText.split("\\|");
            if (options.length > 0) {
                for (String option : options) {
                    RadioButton radioButton = createRadioButton(option);

                    if (buttonId != 0) {
                        radioButton.setButtonDrawable(buttonId);
                        // Clears the inflated background so only the custom button drawable shows,
                        // unless itemBackgroundId below sets a background again.
                        radioButton.setBackground(null);
                    }
                    if (itemBackgroundId != 0) {
                        radioButton.setBackgroundResource(itemBackgroundId);
                    }

                    if (textColorId != 0) {
                        radioButton.setTextColor(getResources().getColorStateList(textColorId));
                    }

                    // A uniform padding wins. The vertical and horizontal values are used only
                    // when it is 0, and each keeps the other axis as it is.
                    if (itemPadding != 0) {
                        radioButton.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    } else {
                        if (itemPaddingVertical != 0) {
                            radioButton.setPadding(radioButton.getPaddingStart(), itemPaddingVertical, radioButton.getPaddingEnd(), itemPaddingVertical);
                        }
                        if (itemPaddingHorizontal != 0) {
                            radioButton.setPadding(itemPaddingHorizontal, radioButton.getPaddingTop(), itemPaddingHorizontal, radioButton.getPaddingBottom());
                        }
                    }

                    radioGroup.addView(radioButton);
                }

                //默认选中第一项
                RadioButton first = (RadioButton) radioGroup.getChildAt(0);
                first.setChecked(true);
                checkedOption = first.getText().toString().trim();
            }
            // Registered after the first button is checked, so that initial check does not go
            // through onCheckedChanged; checkedOption is set by hand above instead.
            radioGroup.setOnCheckedChangeListener(this);
        }

    }


    /**
     * Checks the first option whose text contains query, which also fires onCheckedChanged. A
     * partial match such as "A" checks "AB" if it comes first.
     */
    public void checkOption(String query) {

        if (isEmptyText(query)) {
            return;
        }
        // The selection stays unchanged when no option matches.
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getText().toString().contains(query)) {
                radioButton.setChecked(true);
                break;
            }
        }

    }


    public String getCheckedOption() {
        return checkedOption;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_radio;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedOption is updated even without a listener. An empty label is recorded but not
        // passed on.
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        String checkedText = radioButton.getText().toString().trim();
        checkedOption = checkedText;
        if (checkListener != null) {
            if (TextUtils.isEmpty(checkedText)) {
                return;
            }
            checkListener.onSelected(checkedOption);
        }
    }


    public void setCheckListener(RadioCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Receives the trimmed text of the newly checked option.
     */
    public interface RadioCheckListener {
        void onSelected(String option);
    }


}
