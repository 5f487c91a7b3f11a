/*
 * Sets up a main tab page in onViewCreated, once the bound views exist. Taps on the search row
 * route to the search screen, and taps on the iv_bang icon open the ranking page. A new
 * MainTabSubView is then created and placed inside the dynamic_focus_fl frame.
 */
package com.pelvotec.cn.activity.main.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.common.base.fragment.BaseFragment;

import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.mainsub.MainTabSubView;
import com.pelvotec.cn.common.RouterManager;

public class MainTabFragment extends BaseFragment {
    @BindView(R.id.dynamic_focus_fl)
    FrameLayout dynamicFocusFl;
    @BindView(R.id.ly_sear)
    LinearLayout ly_sear;
    @BindView(R.id.iv_bang)
    ImageView iv_bang;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_new_tab;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each tap starts the search route from the hosting activity and carries no state from
        // this fragment.
        ly_sear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterBaseManager.navigateWithPairs(getActivity(), "/module/SearchActivity");
            }
        });
        iv_bang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.openRankingPage(getContext());
            }
        });
        // A fresh sub view is created and added to the frame every time onViewCreated runs, so
        // each created view tree gets its own instance.
        MainTabSubView subView = new MainTabSubView(getContext());
        dynamicFocusFl.addView(subView);
    }
}
