package com.ixrivex.common_data.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager2.adapter.FragmentStateAdapter

/** ViewPager pages from a fixed fragment list (TabLayout.bindFragments). */
class FragmentTabsAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}

/** ViewPager2 pages, owned by a parent fragment, from a fixed fragment list. */
class ViewPager2FragmentAdapter(parent: Fragment, private val fragments: List<Fragment>) :
    FragmentStateAdapter(parent) {
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}

/** ViewPager2 pages, owned by an activity, from a fixed fragment list. */
class ActivityFragmentAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
