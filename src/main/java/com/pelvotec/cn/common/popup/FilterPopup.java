package com.pelvotec.cn.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.user.view.AgeSeekView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Filter panel of the nearby-people list: sex, age range and online state. Confirm hands the
 * choice to the listener; 0 (sex, age) and -1 (online) mean "no filter".
 */
public class FilterPopup extends BasePopupWindow {

    public interface OnFilterListener {
        void onFilter(int sex, int lowAge, int highAge, int online);
    }

    private OnFilterListener onFilterListener;
    private final RadioGroup sexGroup;
    private final RadioGroup onlineGroup;
    private final AgeSeekView ageSeekView;

    public FilterPopup(Context context) {
        super(context);
        setContentView(R.layout.popup_near_filter);
        sexGroup = findViewById(R.id.rg_sex);
        onlineGroup = findViewById(R.id.rg_online);
        ageSeekView = findViewById(R.id.age_seek_view);
        findViewById(R.id.tv_reset).setOnClickListener(this::onResetClick);
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    private void onResetClick(View view) {
        sexGroup.check(R.id.rb_sex_all);
        onlineGroup.check(R.id.rb_online_all);
        ageSeekView.resetRange();
    }

    private void onConfirmClick(View view) {
        int checkedSex = sexGroup.getCheckedRadioButtonId();
        int sex = checkedSex == R.id.rb_sex_male ? 1 : checkedSex == R.id.rb_sex_female ? 2 : 0;
        int online = onlineGroup.getCheckedRadioButtonId() == R.id.rb_online ? 1 : -1;
        // A thumb left at its end of the track means no bound on that side.
        int lowAge = ageSeekView.getMinValue() <= 18 ? 0 : ageSeekView.getMinValue();
        int highAge = ageSeekView.getMaxValue() >= 42 ? 0 : ageSeekView.getMaxValue();
        if (onFilterListener != null) {
            onFilterListener.onFilter(sex, lowAge, highAge, online);
        } else {
            dismiss();
        }
    }
}
