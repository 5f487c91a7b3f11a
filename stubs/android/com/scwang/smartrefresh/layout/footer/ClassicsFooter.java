// Stands in for SmartRefreshLayout 1.x's ClassicsFooter: a title line that follows the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final TextView title;
    private boolean noMoreData;
    private float drawableSize = 20;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setText("上拉加载更多");
        addView(title);
    }

    public ClassicsFooter setAccentColor(@ColorInt int accentColor) {
        title.setTextColor(accentColor);
        return this;
    }

    /** Size in dp of the arrow and progress drawables. */
    public ClassicsFooter setDrawableSize(float size) {
        // Only stored: this stub has no arrow or progress view to resize, while the library's
        // footer applies the size to both.
        drawableSize = size;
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
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        title.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) return;
        if (newState == RefreshState.Loading) title.setText("正在加载...");
        else if (newState == RefreshState.LoadFinish) title.setText("加载完成");
        else if (newState == RefreshState.None) title.setText("上拉加载更多");
    }
}
