/*
 * Supplies the five pages of the main tab pager, creating each fragment lazily on first request
 * and caching it in a field, so later getItem calls and the public getters return the same
 * instance. Positions 1 to 4 map to fixed tabs, and any other position, including 0, falls to the
 * main tab. The cached fragments are written to and read back from a Bundle through the
 * FragmentManager under fixed keys: saveFragments runs on save, and restoreFragments must run
 * before pages are requested on recreate. selectPage and instantiatePage drive the
 * FragmentPagerAdapter steps directly on the stored container, and clearFragments nulls every
 * reference, including the manager and container.
 */
package com.pelvotec.cn.activity.maintab.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.main.page.DynamicTabFragment;
import com.pelvotec.cn.activity.main.page.MainTab2Fragment;
import com.pelvotec.cn.activity.main.page.MainTabFragment;
import com.pelvotec.cn.activity.main.page.MineTabFragment;
import com.pelvotec.cn.activity.main.page.MsgTabFragment;

import org.jetbrains.annotations.NotNull;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MainFragmentAdapter";
    /**
     * These keys are shared by saveFragments and restoreFragments; renaming one means fragments
     * saved under the old key are no longer found on restore.
     */
    public static final String PAGE_MAIN_KEY = "page_main";
    public static final String PAGE_MAIN2_KEY = "page_main2";
    public static final String PAGE_DYNAMIC_KEY = "page_dynamic";
    public static final String PAGE_MSG_KEY = "page_msg";
    public static final String PAGE_MINE_KEY = "page_mine";

    /**
     * Each cache field is null until its position is first requested, a restore finds its key, or
     * clearFragments resets it.
     */
    private Fragment mainFragment;
    private Fragment main2Fragment;
    private Fragment dynamicFragment;
    private Fragment msgFragment;
    private Fragment mineFragment;

    /**
     * This is the ViewGroup passed to instantiateItem, setPrimaryItem and finishUpdate when pages
     * are driven from outside the pager's own layout pass.
     */
    private ViewGroup container;
    private FragmentManager fragmentManager;

    @SuppressLint("WrongConstant")
    public MainPagerAdapter(FragmentManager fm, ViewGroup container) {
        // With this behavior flag only the primary fragment reaches RESUMED and the others stay
        // STARTED; the lint suppression covers the constant argument.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentManager = fm;
        this.container = container;
    }

    @NotNull
    private Fragment getOrCreateMainFragment() {
        // The field is read once and assigned only when null, so repeated calls return one
        // instance until clearFragments or restoreFragments replaces it.
        Fragment result = mainFragment;
        if (result == null) {
            result = new MainTabFragment();
            mainFragment = result;
        }
        return result;
    }

    @NotNull
    private Fragment getOrCreateMain2Fragment() {
        Fragment result = main2Fragment;
        if (result == null) {
            result = new MainTab2Fragment();
            main2Fragment = result;
        }
        return result;
    }

    @NotNull
    public Fragment getOrCreateDynamicFragment() {
        Fragment result = dynamicFragment;
        if (result == null) {
            result = new DynamicTabFragment();
            dynamicFragment = result;
        }
        return result;
    }

    /**
     * Unlike the getOrCreate methods this never creates, so it returns null until position 0 or an
     * unmatched position has been requested or restored.
     */
    public Fragment getMainFragment() {
        return mainFragment;
    }

    public Fragment getMain2Fragment() {
        return main2Fragment;
    }

    @NotNull
    public Fragment getOrCreateMineFragment() {
        Fragment result = mineFragment;
        if (result == null) {
            result = new MineTabFragment();
            mineFragment = result;
        }
        return result;
    }

    public Fragment getOrCreateMsgFragment() {
        Fragment result = msgFragment;
        if (result == null) {
            result = new MsgTabFragment();
            msgFragment = result;
        }
        return result;
    }

    @Override
    public int getCount() {
        // The count is fixed at five to match the cases in getItem.
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.debug(TAG, "getItem() called with: i = [" + position + "]");
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // that position. For example, getItem(3) returns the message tab, while getItem(0) or
        // getItem(7) both return the main tab.
        switch (position) {
            case 1:
                return getOrCreateMain2Fragment();
            case 2:
                return getOrCreateDynamicFragment();
            case 3:
                return getOrCreateMsgFragment();
            case 4:
                return getOrCreateMineFragment();// 个人中心
            default:
                return getOrCreateMainFragment();
        }
    }

    /**
     * Lets callers test for the message tab without creating it, which getOrCreateMsgFragment
     * would do.
     */
    public boolean isMsgFragmentCreated(){
        return msgFragment != null;
    }

    public void instantiatePage(@IntRange(from = 0, to = 4) int position) {
        // instantiateItem only adds or attaches the fragment inside the adapter's pending
        // transaction, which is committed at the next finishUpdate; this method does not call it.
        instantiateItem(container, position);
    }

    public void clearFragments() {
        fragmentManager = null;
        mainFragment = null;
        main2Fragment = null;
        dynamicFragment = null;
        msgFragment = null;
        mineFragment = null;
        container = null;
    }

    public void restoreFragments(Bundle savedInstanceState) {
        // A null or empty bundle leaves the fields untouched. If getFragment throws for one key,
        // the fields assigned before it keep their restored values and the later ones keep their
        // previous values.
        if(savedInstanceState != null && !savedInstanceState.isEmpty()){
            try {
                mainFragment = fragmentManager.getFragment(savedInstanceState, PAGE_MAIN_KEY);
                main2Fragment = fragmentManager.getFragment(savedInstanceState, PAGE_MAIN2_KEY);
                dynamicFragment = fragmentManager.getFragment(savedInstanceState, PAGE_DYNAMIC_KEY);
                msgFragment = fragmentManager.getFragment(savedInstanceState, PAGE_MSG_KEY);
                mineFragment = fragmentManager.getFragment(savedInstanceState, PAGE_MINE_KEY);
            } catch (Exception e) {
                LogUtils.error(TAG, "restoreFragment: ",e);
            }
        }
    }

    public void saveFragments(Bundle savedInstanceState) {
        // Only created fragments are written, so on restore getFragment returns null for keys
        // never put and those tabs are created lazily again.
        if (mainFragment != null) fragmentManager.putFragment(savedInstanceState, PAGE_MAIN_KEY, mainFragment);
        if (main2Fragment != null) fragmentManager.putFragment(savedInstanceState, PAGE_MAIN2_KEY, main2Fragment);
        if (dynamicFragment != null) fragmentManager.putFragment(savedInstanceState, PAGE_DYNAMIC_KEY, dynamicFragment);
        if (msgFragment != null) fragmentManager.putFragment(savedInstanceState, PAGE_MSG_KEY, msgFragment);
        if (mineFragment != null) fragmentManager.putFragment(savedInstanceState, PAGE_MINE_KEY, mineFragment);
    }

    /**
     * 将指定页设为当前页
     *
     * @param position
     */
    public void selectPage(@IntRange(from = 0, to = 5) int position) {
        selectPageWithSmooth(position, false);
    }

    /**
     * 将指定页设为当前页，smoothScroll 参数未被使用
     *
     * @param position
     */
    public void selectPageWithSmooth(@IntRange(from = 0, to = 5) int position, boolean smoothScroll) {
        // The order matters: instantiateItem reuses or creates the fragment, setPrimaryItem marks
        // it as the one to resume, and finishUpdate commits the pending transaction, without which
        // the attach would not be applied.
        Fragment fragment = (Fragment) instantiateItem(container, position);
        setPrimaryItem(container, position, fragment);
        finishUpdate(container);
    }
}
