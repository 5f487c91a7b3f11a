package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.R;

public class TabDynamicFocusView extends MPagerSub1View {
    @BindView(R.id.dynamic_focus_fl)
    FrameLayout dynamicFocusFl;

    private View contentView;
    public NewFocusDynamicView dynamicView;

    public TabDynamicFocusView(Context context, String pageTitle, View contentView) {
        super(context, pageTitle);
        this.contentView = contentView;
    }

    /**
     * Reuses one NewFocusDynamicView. A new one refreshes in its own constructor; a reused one is
     * refreshed here. Removing children first avoids adding a view that still has a parent.
     */
    public void refreshDynamicView() {
        dynamicFocusFl.removeAllViews();
        if (dynamicView == null) {
            dynamicView = new NewFocusDynamicView(getContext());
        } else {
            dynamicView.refreshList();
        }
        dynamicFocusFl.addView(dynamicView);
    }

    public void refreshDynamic() {
        // Throws if refreshDynamicView has not run yet, because dynamicView is null until then.
        dynamicView.refreshList();
    }


    @Override
    @SuppressLint("CheckResult")
    public void onLazyLoad() {
        refreshDynamicView();
    }

    @Override
    public String getPageTitle() {
        return "关注";
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_tab_dynamic_focus;
    }
}
