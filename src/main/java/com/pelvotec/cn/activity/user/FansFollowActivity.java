/*
 * Reads "is_follow" once in initView. Values 2 and 3 forward to another screen and finish this
 * one. Any other value builds the two fan/follow tabs and opens the tab at that index. The
 * fragments can later put counts into the tab titles through setFollowTotal and setFansTotal.
 */
package com.pelvotec.cn.activity.user;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.view.TitleBar;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.base.MyPagerAdapter;
import com.pelvotec.cn.common.RouterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Follows and fans in tabs; "is_follow" (0 follow, 1 fans) picks the tab, 2 opens the friend list
 * and 3 the visitor records (CommonActivity 515).
 */
public class FansFollowActivity extends BaseActivity {

    /**
     * This is assigned only when initView builds the tabs, so the tab-text setters rely on that
     * branch having run.
     */
    private TabLayout tabLayout;

    @Override
    public int getLayoutId2() {
        return R.layout.activity_fans_follow;
    }

    @Override
    public void initView() {
        int isFollow = getIntent().getIntExtra("is_follow", 0);
        if (isFollow == 2) {
            startActivity(new Intent(this, FriendActivity.class));
            finish();
            return;
        }
        if (isFollow == 3) {
            RouterManager.navigateTo(this, "访客记录", 515);
            finish();
            return;
        }
        // The fragment order (0 follows, 1 fans) matches the is_follow values, so setCurrentItem
        // can use the extra directly.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FansFollowFragment.newInstance(0));
        fragments.add(FansFollowFragment.newInstance(1));
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList("关注", "粉丝")));
        viewPager.setOffscreenPageLimit(1);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager clamps an out-of-range index, so values such as 5 land on the last tab.
        viewPager.setCurrentItem(isFollow);
        ((TitleBar) findViewById(R.id.title_bar)).click(() -> {
            finish();
            return null;
        });
    }

    public void setFollowTotal(int total) {
        setTabText(0, "关注 " + total);
    }

    public void setFansTotal(int total) {
        setTabText(1, "粉丝 " + total);
    }

    /**
     * getTabAt returns null for an index outside the tabs, and the null check then skips the
     * update.
     */
    private void setTabText(int index, String text) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.setText(text);
        }
    }
}
