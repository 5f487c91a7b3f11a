// Stands in for SmartRefreshLayout 1.x's ClassicsHeader: a title line that follows the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Only a title line here, unlike the library's header, which also shows an arrow, a
        // progress icon and the last update time.
        title = new TextView(context);
        title.setText("下拉可以刷新");
        addView(title);
    }

    public ClassicsHeader setAccentColor(@ColorInt int accentColor) {
        title.setTextColor(accentColor);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setAccentColor(colors[1]);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.Refreshing) title.setText("正在刷新...");
        else if (newState == RefreshState.RefreshFinish) title.setText("刷新完成");
        else if (newState == RefreshState.None) title.setText("下拉可以刷新");
    }
}
