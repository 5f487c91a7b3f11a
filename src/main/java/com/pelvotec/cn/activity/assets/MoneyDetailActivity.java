/*
 * Shows two MoneyDetailFragment pages, income then outcome, for diamonds or charm chosen by a
 * boolean extra, in a view pager linked to tabs.
 */
package com.pelvotec.cn.activity.assets;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.view.TitleBar;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.base.MyPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 流水明细: income and outcome pages of diamonds ("is_diamond" true) or charm.
 */
public class MoneyDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId2() {
        return R.layout.activity_money_detail;
    }

    @Override
    public void initView() {
        // A missing extra reads as false, so the charm pages are shown.
        boolean isDiamond = getIntent().getBooleanExtra(PagerAdapterHolderKt.diamondKey, false);
        List<Fragment> fragments = new ArrayList<>();
        // Each branch adds income first, matching the order of the two titles given to the
        // adapter.
        if (isDiamond) {
            fragments.add(MoneyDetailFragment.newInstance(MoneyDetailConstantsKt.MONEY_DETAIL_DIAMOND_INCOME));
            fragments.add(MoneyDetailFragment.newInstance(MoneyDetailConstantsKt.MONEY_DETAIL_DIAMOND_OUTCOME));
        } else {
            fragments.add(MoneyDetailFragment.newInstance(MoneyDetailConstantsKt.MONEY_DETAIL_CHARM_INCOME));
            fragments.add(MoneyDetailFragment.newInstance(MoneyDetailConstantsKt.MONEY_DETAIL_CHARM_OUTCOME));
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The tab layout takes its labels from this adapter's page titles, so the title list must
        // be as long as the page list.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList("收入", "支出")));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        ((TitleBar) findViewById(R.id.title_bar)).click(() -> {
            // The title bar's callback returns a value, so null follows the finish.
            finish();
            return null;
        });
    }
}
