/*
 * vlayout listener that clears the layout view's background when its layout helper unbinds it.
 */
package com.ixrivex.common_data.view.list.listener;

import android.view.View;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;

public class BackgroundUnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {

    @Override
    public void onUnbind(View view, BaseLayoutHelper layoutHelper) {
        view.setBackground(null);
    }
}
