/*
 * vlayout listener that sets a layout helper's layout view background to the drawable given at
 * construction whenever that view is bound.
 */
package com.ixrivex.common_data.view.list.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;

public class BackgroundBindListener implements BaseLayoutHelper.LayoutViewBindListener {
    private Drawable drawable;

    public BackgroundBindListener(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onBind(View view, BaseLayoutHelper layoutHelper) {
        view.setBackground(drawable);
    }
}
