// Stands in for SmartRefreshLayout 1.x's RefreshHeader: a view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshHeader extends OnStateChangedListener {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);
}
