/*
 * A focus tab page that, on its first lazy load, asks for the first page of followed posts and
 * shows either those posts or recommended people in one frame. Each of the two views is created
 * once and reused: switching removes every child of the frame, refreshes the kept instance and
 * adds it back. The people view holds a reference to this tab and calls refreshDynamicView once
 * the user follows a batch or followed posts turn up.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;

public class TabDynamicFocusView extends MPagerSub1View {
    @BindView(R.id.dynamic_focus_fl)
    FrameLayout dynamicFocusFl;

    private View contentView;
    public NewFocusDynamicView dynamicView;
    private NewFocusPeopleView peopleView;

    public TabDynamicFocusView(Context context, String pageTitle, View contentView) {
        super(context, pageTitle);
        this.contentView = contentView;
    }

    public void refreshDynamicView() {
        dynamicFocusFl.removeAllViews();
        // A new view loads through its own constructor, so refreshList is needed only when an
        // existing one is reused.
        if (dynamicView == null) {
            dynamicView = new NewFocusDynamicView(getContext());
        } else {
            dynamicView.refreshList();
        }
        dynamicFocusFl.addView(dynamicView);
    }

    /**
     * Shows the recommended people in the frame instead, reusing one NewFocusPeopleView the same
     * way; a reused one starts again at its first batch.
     */
    public void refreshPeopleView() {
        dynamicFocusFl.removeAllViews();
        if (peopleView == null) {
            peopleView = new NewFocusPeopleView(getContext(), this);
        } else {
            peopleView.resetAndLoad();
        }
        dynamicFocusFl.addView(peopleView);
    }

    /**
     * Only valid after refreshDynamicView has created dynamicView; before that the field is null.
     */
    public void refreshDynamic() {
        dynamicView.refreshList();
    }


    @Override
    @SuppressLint("CheckResult")
    public void onLazyLoad() {
        // Posts of followed people show when there are any; otherwise people to follow.
        ApiHolder.getSharedApi().getFocusDynamics(20, 1)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(dynamics -> {
                    // An empty first page means the user follows no one with posts, so
                    // recommendations are shown instead.
                    if (dynamics.getRecords().isEmpty()) {
                        refreshPeopleView();
                    } else {
                        refreshDynamicView();
                    }
                });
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
