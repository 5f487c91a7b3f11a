/*
 * Imitates a single-choice group with plain TextViews in a LinearLayout, using each view's
 * selected state as the mark. Options come from a pipe-separated XML string, and the first is
 * marked and recorded at start. A click marks the tapped view and unmarks the others. It also
 * stores the view's trimmed text in checkedOption and passes that text to the listener. Clicking
 * the view that is already marked does nothing.
 */
package com.ixrivex.common_data.view.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;

public class RadioViewForDialog extends BaseView implements View.OnClickListener {
    private static final String TAG = "RadioViewForDialog";
    private LinearLayout container;
    private String[] options = new String[]{};
    private String checkedOption = "";
    private final int textColorId;
    private final int itemPadding, itemPaddingVertical, itemPaddingHorizontal;
    private final int itemBackgroundId;
    /**
     * spacing is the margin on each side of an item: the interval attribute, or 3dp when that is
     * 0.
     */
    private final int spacing, itemInterval;
    private final int orientation;
    private DialogCheckListener checkListener;

    public RadioViewForDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.RadioViewForDialog);
        String optionArr = style.getString(R.styleable.RadioViewForDialog_radio_dialog_option_arr);
        textColorId = style.getResourceId(R.styleable.RadioViewForDialog_radio_dialog_text_color, 0);

        itemPadding = style.getDimensionPixelSize(R.styleable.RadioViewForDialog_radio_dialog_item_padding, 0);

        itemPaddingVertical = style.getDimensionPixelSize(R.styleable.RadioViewForDialog_radio_dialog_item_padding_vertical, 0);

        itemPaddingHorizontal = style.getDimensionPixelSize(R.styleable.RadioViewForDialog_radio_dialog_item_padding_horizontal, 0);

        itemBackgroundId = style.getResourceId(R.styleable.RadioViewForDialog_radio_dialog_item_background, 0);


        itemInterval = (int) style.getDimension(R.styleable.RadioViewForDialog_radio_dialog_item_interval, 0);
        orientation = style.getInteger(R.styleable.RadioViewForDialog_radio_dialog_item_orientation, LinearLayout.HORIZONTAL);
        style.recycle();

        if (itemInterval != 0) {
            spacing = itemInterval;
        } else {
            spacing = CommonUtils.dipToPx(getContext(), 3);
        }
        container = (LinearLayout) findView(R.id.ll_radio_parent);
        container.setOrientation(orientation);

        addOptions(optionArr);
        LogUtils.debug(TAG, "RadioViewForDialog() called with: context = [" + context + "], attrs = [" + attrs + "]");

    }

    /**
     * Each item is wired to this view's onClick before it is added. It is inflated without a
     * parent, so the margins of spacing on both sides are set here.
     */
    private TextView createTextView(String option) {
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_item_textview_3, null);
        textView.setOnClickListener(this);
        textView.setText(option);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(spacing, 0, spacing, 0);
        textView.setLayoutParams(params);
        return textView;
    }


    /**
     * "A|B" gives two items. The checkedOption set at the end comes from options[0] trimmed, e.g.
     * " A " becomes "A".
     */
    private void addOptions(String optionsText) {
        if (!TextUtils.isEmpty(optionsText)) {
            options = optionsText.split("\\|");
            if (options.length > 0) {
                for (String option : options) {
                    TextView textView = createTextView(option);
                    if (itemBackgroundId != 0) {
                        textView.setBackgroundResource(itemBackgroundId);
                    }

                    if (textColorId != 0) {
                        textView.setTextColor(getResources().getColorStateList(textColorId));
                    }

                    // A uniform padding wins, and the per-axis values are used only when it is 0.
                    if (itemPadding != 0) {
                        textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    } else {
                        if (itemPaddingVertical != 0) {
                            textView.setPadding(textView.getPaddingStart(), itemPaddingVertical, textView.getPaddingEnd(), itemPaddingVertical);
                        }
                        if (itemPaddingHorizontal != 0) {
                            textView.setPadding(itemPaddingHorizontal, textView.getPaddingTop(), itemPaddingHorizontal, textView.getPaddingBottom());
                        }
                    }

                    container.addView(textView);
                }

            }
            // Runs even when no options were added. It marks the first item and records it
            // as checkedOption.
            selectIndex(0);
            if (options.length > 0) {
                checkedOption = options[0].trim();
            }
        }

    }


    /**
     * Marks the child at position and unmarks the rest, so an index outside the children, e.g. -1,
     * unmarks all. It neither changes checkedOption nor calls the listener.
     */
    public void selectIndex(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View selectItem = container.getChildAt(i);
            if (i == position) {
                selectItem.setSelected(true);
            } else if (selectItem.isSelected()) {
                selectItem.setSelected(false);
            }
        }
    }


    public String getCheckedOption() {
        return checkedOption;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_radio_linearlayout;
    }


    @Override
    public void onClick(View v) {
        // A second click on the marked item returns here, so the listener is not called again for
        // the same choice.
        if (v.isSelected()) {
            return;
        }
        v.setSelected(true);
        if (v instanceof TextView) {
            TextView itemView = (TextView) v;
            checkedOption = itemView.getText().toString().trim();
        }

        // Runs after the tapped view is marked, leaving only that view selected among the
        // children.
        for (int i = 0; i < container.getChildCount(); i++) {
            View selectItem = container.getChildAt(i);
            if (v != selectItem && selectItem.isSelected()) {
                selectItem.setSelected(false);
            }
        }

        if (checkListener != null) {
            // An empty label is stored but not passed on.
            if (TextUtils.isEmpty(checkedOption)) {
                return;
            }
            checkListener.onSelected(checkedOption);
        }
    }


    public void setCheckListener(DialogCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Receives the trimmed text of the tapped option.
     */
    public interface DialogCheckListener {
        void onSelected(String option);
    }


}
