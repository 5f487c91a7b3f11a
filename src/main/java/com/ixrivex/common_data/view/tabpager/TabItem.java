/*
 * Describes one tab as either a text title or an icon resource, with mode recording which
 * constructor built it, and defers building the tab's page view to a ViewProvider until getView2
 * is first called, after which the same View is returned.
 */
package com.ixrivex.common_data.view.tabpager;

import android.view.View;

import androidx.annotation.Nullable;

public class TabItem {
    public static final int MODE_TEXT = 0;
    public static final int MODE_RES = 1;
    String title;
    int iconRes;
    /**
     * Stays MODE_TEXT unless the icon constructor switches it to MODE_RES.
     */
    int mode = MODE_TEXT;
    private int position;
    private ViewProvider viewProvider;
    private View cachedView;

    public TabItem(String title, ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
        this.title = title;
    }

    public static TabItem create(String title, ViewProvider viewProvider) {
        return new TabItem(title, viewProvider);
    }

    public TabItem(int iconRes, ViewProvider viewProvider) {
        mode = MODE_RES;
        this.viewProvider = viewProvider;
        this.iconRes = iconRes;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 返回缓存的View，没有时由ViewProvider创建并缓存
     */
    @Nullable
    public View getView2() {
        if (cachedView != null) return cachedView;
        if (viewProvider != null) return cachedView = viewProvider.getView();
        return null;
    }

    /**
     * Reports whether getView2 has already built the view, without triggering its creation.
     */
    public boolean hasView() {
        return cachedView != null;
    }

    public TabItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public interface ViewProvider {
        View getView();
    }
}
