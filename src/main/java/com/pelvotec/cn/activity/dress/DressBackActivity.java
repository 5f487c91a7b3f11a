/*
 * Puts MyDressFragment and MyBackFragment under two tabs and opens on the second when the extra
 * asks for it.
 */
package com.pelvotec.cn.activity.dress;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.base.BaseActivity;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.base.MyPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 我的装扮 and 背包 in tabs; "is_follow" true opens on the backpack.
 */
public class DressBackActivity extends BaseActivity {

    @Override
    public int getLayoutId2() {
        return R.layout.activity_dress_back;
    }

    @Override
    public void initView() {
        List<Fragment> fragments = Arrays.asList(new MyDressFragment(), new MyBackFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList("我的装扮", "背包")));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // Index 1 is the backpack page; without the extra the screen opens on dress-ups.
        viewPager.setCurrentItem(getIntent().getBooleanExtra("is_follow", false) ? 1 : 0);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
