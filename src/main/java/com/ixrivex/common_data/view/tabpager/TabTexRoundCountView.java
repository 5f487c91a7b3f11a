/*
 * A tab view showing a title and a count badge, using layout tab_layout_txt_round_count. The
 * constructor looks up both text views once, and after that only the two setters update them.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public class TabTexRoundCountView extends BaseView {
    private TextView titleView;
    private TextView countView;

    public TabTexRoundCountView(@NonNull Context context) {
        this(context,null);
    }

    public TabTexRoundCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleView = (TextView) findViewById(R.id.tv_tab_title);
        countView = (TextView) findViewById(R.id.iv_tab_red);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_layout_txt_round_count;
    }

    /**
     * Counts 1 to 99 show as digits and anything above shows as "99+"; zero or a negative count
     * hides the badge and resets its text to "0". For example, 5 shows "5" and 150 shows "99+".
     */
    public void setTabRedCount(int count) {
        if (count>0){
            if (count>99){
                countView.setText("99+");
            }else {
                countView.setText(String.valueOf(count));
            }
            countView.setVisibility(View.VISIBLE);
        }else {
            countView.setText(String.valueOf(0));
            countView.setVisibility(View.GONE);
        }
    }

    public void setTabTitle(String title) {
        titleView.setText(title);
    }
}
