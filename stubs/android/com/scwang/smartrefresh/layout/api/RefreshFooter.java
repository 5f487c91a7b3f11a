// Stands in for SmartRefreshLayout 1.x's RefreshFooter: a view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshFooter extends OnStateChangedListener {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    boolean setNoMoreData(boolean noMoreData);
}
