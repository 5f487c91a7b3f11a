/*
 * Serves a fixed list of ready-made fragments and a parallel list of titles to a ViewPager; the
 * titles must line up with the fragments by index.
 */
package com.pelvotec.cn.activity.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages with their tab titles.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public MyPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // Only the page on screen is resumed, while the others stay started, so only that page's
        // onResume runs.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Hands back the given instance; the pager calls this only when it holds no fragment for
        // that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
