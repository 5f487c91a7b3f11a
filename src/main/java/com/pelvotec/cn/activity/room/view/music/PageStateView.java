/*
 * Wraps a FrameLayout from its layout, which callers fill with addContent and show or hide. Hiding
 * uses GONE, so the container takes no space while hidden.
 */
package com.pelvotec.cn.activity.room.view.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

/**
 * 页面状态的view
 */

public class PageStateView extends BaseView {
    private final FrameLayout container;
    private MListView listView;

    public PageStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        container=findView(R.id.container);
    }

    public void hideContainer() {
        container.setVisibility(GONE);
    }

    public void addContent(View content) {
        // Views are appended, so repeated calls stack several children in the container.
        container.addView(content);
    }

    public void showContainer() {
        container.setVisibility(VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_page_state;
    }
}
