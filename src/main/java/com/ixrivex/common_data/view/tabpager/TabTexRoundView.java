/*
 * A tab view with a title and a red-dot image, using layout tab_layout_txt_round. The constructor
 * looks up both views once; setTabTitle changes the text and showRedDot reveals the dot.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public class TabTexRoundView extends BaseView {
    TextView titleView;
    ImageView redDotView;
    public TabTexRoundView(@NonNull Context context) {
        this(context,null);
    }

    public TabTexRoundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleView = (TextView) findViewById(R.id.tv_tab_title);
        redDotView = (ImageView) findViewById(R.id.iv_tab_red);
    }

    /**
     * Only makes the dot visible; no method in this class hides it again, so it keeps the layout's
     * visibility until the first call.
     */
    public void showRedDot() {
        redDotView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_layout_txt_round;
    }

    public void setTabTitle(String title) {
        titleView.setText(title);
    }
}
