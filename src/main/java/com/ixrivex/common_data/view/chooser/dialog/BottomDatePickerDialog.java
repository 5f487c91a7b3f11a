/*
 * Shows a bottom sheet holding one of two date pickers and passes the picked date string to the
 * selection listener. The setters only store options. onViewInflated builds the picker for
 * pickerType, wires cancel and confirm, fires the CreatedListener and then applies text,
 * background and year options, so options must be set before the view is inflated. setInitialDate,
 * updateConfirmText and updateMidTip act on views created there, so they belong after inflation.
 * On confirm the picker is read through DateProvider, and the dialog dismisses unless
 * setDismissOnConfirm(false) was called.
 */
package com.ixrivex.common_data.view.chooser.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.chooser.DatePickerView;
import com.ixrivex.common_data.view.chooser.FullDatePickerView;

public class BottomDatePickerDialog extends BottomPickerDialog<String> {
    /**
     * pickerType selects the widget: MODE_DATE gives a DatePickerView, MODE_FULL a
     * FullDatePickerView, and MODE_FULL_NO_DAY the same with the day column hidden. MODE_FULL is
     * 0, so it is also the mode when setPickerType is never called.
     */
    public static final int MODE_DATE = 1;
    public static final int MODE_FULL = 0;
    public static final int MODE_FULL_NO_DAY = 2;
    private boolean ascending;
    private int backgroundRes;
    private TextView confirmView;
    private int pickerType;
    private View pickerView;
    private View rootView;
    /**
     * The values 1.0f and 0 mean not set: onViewInflated leaves size and color alone at those
     * values, so a color int of 0 cannot be applied.
     */
    private float textSize = 1.0f;
    private int textColor = 0;
    private String confirmText = "确定";
    private String midTip = null;
    /**
     * A value of -1 means not set; the range is forwarded to the year picker only when yearOffset
     * is not -1.
     */
    private int yearRange = -1;
    private int yearOffset = -1;
    private boolean cutOut = false;
    private boolean dayVisible = true;
    private boolean birthday = true;
    private CreatedListener createdListener = null;
    private DismissListener viewDismissListener = null;
    private boolean dismissOnConfirm = true;

    public interface CreatedListener {
        void onCreated();
    }

    public interface DateProvider {
        String getDate();
    }

    public interface DismissListener {
        void onDismiss3();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public void setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setConfirmTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCutOut2(boolean cutOut) {
        this.cutOut = cutOut;
    }

    public void setDayVisible(boolean dayVisible) {
        this.dayVisible = dayVisible;
    }

    /**
     * Takes up to three dash-separated parts, and a part that fails to parse stays 0. A two-part
     * string leaves day at 0. An empty string or a non-numeric first part leaves year at 0, and
     * then nothing is applied. Only a FullDatePickerView receives the date, and pickerView exists
     * only after onViewInflated, so calls made before that do nothing.
     */
    public void setInitialDate(String date) {
        String[] split = date.split("-");
        int year = 0;
        try {
            year = Integer.parseInt(split[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int month = 0;
        try {
            if (split.length >= 2) {
                month = Integer.parseInt(split[1]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int day = 0;
        try {
            if (split.length == 3) {
                day = Integer.parseInt(split[2]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        View view = this.pickerView;
        if ((view instanceof FullDatePickerView) && year != 0) {
            ((FullDatePickerView) view).setDate(year, month, day);
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setBirthday(boolean birthday) {
        this.birthday = birthday;
    }

    public void setMidTip(String midTip) {
        this.midTip = midTip;
    }

    public void setPickerType(int pickerType) {
        this.pickerType = pickerType;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * Also updates the visible button once the view exists; an empty text is stored but not shown
     * until the next inflation.
     */
    public void updateConfirmText(String text) {
        this.confirmText = text;
        if (this.confirmView != null && !TextUtils.isEmpty(text)) {
            this.confirmView.setText(text);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.dialog_bottom_picker_date;
    }

    @Override
    protected void onViewInflated(View view) {
        this.rootView = view;
        TextView cancelView = (TextView) view.findViewById(R.id.picker_cancel);
        TextView confirmButton = (TextView) view.findViewById(R.id.picker_confirm);
        this.confirmView = confirmButton;
        confirmButton.setText(this.confirmText);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_container);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.picker_date_ll);
        Context context = getContext();
        // Without a context no picker can be built, so the dialog closes and none of the listeners
        // or options below are applied.
        if (context == null) {
            dismiss();
            return;
        }
        int type = this.pickerType;
        if (type == MODE_DATE) {
            this.pickerView = new DatePickerView(context);
        } else if (type == MODE_FULL || type == MODE_FULL_NO_DAY) {
            if (type == MODE_FULL_NO_DAY) {
                // This mode overrides any earlier setDayVisible(true).
                this.dayVisible = false;
            }
            // cutOut decides which FullDatePickerView constructor runs, and it is also passed to
            // setCutOut further down.
            if (this.cutOut) {
                this.pickerView = new FullDatePickerView(context);
            } else {
                this.pickerView = new FullDatePickerView(context, false);
            }
        }
        View picker = this.pickerView;
        // Any other pickerType leaves pickerView null, so nothing is added and confirm only
        // dismisses.
        if (picker != null) {
            frameLayout.addView(picker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        cancelView.setOnClickListener(v -> onCancelClicked(v));
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            private DateProvider dateProvider;

            @Override
            public void onClick(View view) {
                // The picker is cast to DateProvider on the first click and cached in this
                // listener; a picker that does not implement it never reports a selection.
                if (this.dateProvider == null && BottomDatePickerDialog.this.pickerView != null && (BottomDatePickerDialog.this.pickerView instanceof DateProvider)) {
                    this.dateProvider = (DateProvider) BottomDatePickerDialog.this.pickerView;
                }
                DateProvider dateProvider = this.dateProvider;
                if (dateProvider != null) {
                    BottomDatePickerDialog.this.selectionListener.onSelected(dateProvider.getDate());
                }
                if (BottomDatePickerDialog.this.dismissOnConfirm) {
                    BottomDatePickerDialog.this.dismiss();
                }
            }
        });
        // Runs before the styling and year options below are applied, so a listener that reads the
        // picker sees it without those settings.
        CreatedListener createdListener = this.createdListener;
        if (createdListener != null) {
            createdListener.onCreated();
        }
        if (!TextUtils.isEmpty(this.midTip)) {
            ((TextView) this.rootView.findViewById(R.id.tv_mid_tip)).setText(this.midTip);
        }
        if (this.textSize != 1.0f) {
            cancelView.setTextSize(this.textSize);
            this.confirmView.setTextSize(this.textSize);
        }
        if (this.textColor != 0) {
            this.confirmView.setTextColor(this.textColor);
        }
        if (this.backgroundRes != 0) {
            linearLayout.setBackground(getResources().getDrawable(this.backgroundRes));
        }
        View shownPicker = this.pickerView;
        if (shownPicker instanceof FullDatePickerView) {
            if (!this.dayVisible) {
                ((FullDatePickerView) shownPicker).setDayVis(View.GONE);
            }
            // setYearRange and setSortType only store values, and setIsBirthday reloads the years,
            // so setIsBirthday must stay last for the other two to take effect.
            if (this.yearOffset != -1) {
                ((FullDatePickerView) this.pickerView).getYearPickerView().setYearRange(this.yearRange, this.yearOffset);
            }
            ((FullDatePickerView) this.pickerView).setCutOut(this.cutOut);
            ((FullDatePickerView) this.pickerView).getYearPickerView().setSortType(this.ascending);
            ((FullDatePickerView) this.pickerView).getYearPickerView().setIsBirthday(this.birthday);
        }
        // Forwards dismissal to the DismissListener set through setOnViewDismissListener, if there
        // is one.
        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (BottomDatePickerDialog.this.viewDismissListener != null) {
                    BottomDatePickerDialog.this.viewDismissListener.onDismiss3();
                }
            }
        });
    }

    public void setOnViewCreatedListener(CreatedListener createdListener) {
        this.createdListener = createdListener;
    }

    public void setOnViewDismissListener(DismissListener dismissListener) {
        this.viewDismissListener = dismissListener;
    }

    /**
     * Reads rootView, which is set in onViewInflated, so this must come after inflation; an empty
     * tip leaves the current text in place.
     */
    public void updateMidTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) this.rootView.findViewById(R.id.tv_mid_tip)).setText(tip);
        }
    }

    public View getPickerView() {
        return this.pickerView;
    }

    public View getRootView() {
        return this.rootView;
    }

    public void setYearRange(int range, int offset) {
        this.yearRange = range;
        this.yearOffset = offset;
    }

    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }
}
