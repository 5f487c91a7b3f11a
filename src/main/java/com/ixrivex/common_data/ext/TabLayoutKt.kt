/*
 * Extension helpers that attach fragment adapters to a ViewPager or ViewPager2 and link them to a
 * TabLayout, then set tab titles, forward selection events and switch tab text between bold and
 * normal. The binders set the adapter before linking, because the tab link builds its tabs from
 * that adapter. Titles are read by page position, so the title list needs an entry for every page.
 * Most helpers return the receiver so calls can be chained.
 */
@file:JvmName("TabLayoutKt")

package com.ixrivex.common_data.ext

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import java.util.ArrayList

//给vp动态赋值fragment
fun TabLayout.bindFragments(viewPager: ViewPager, supportFragmentManager: FragmentManager, fragments: ArrayList<Fragment>): TabLayout {
    viewPager.adapter = FragmentTabsAdapter(supportFragmentManager, fragments)
    // setupWithViewPager builds the tabs from the adapter just installed, so the adapter must be
    // set first.
    this.setupWithViewPager(viewPager)
    return this
}

fun TabLayout.bindViewpager2(parentFragment: Fragment, fragments: ArrayList<Fragment>, viewPager2: ViewPager2, titles: ArrayList<String>): TabLayout {
    viewPager2.adapter = ViewPager2FragmentAdapter(parentFragment, fragments)
    viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    // attach() creates one tab per page and names each from titles[position]; two titles for three
    // pages throws IndexOutOfBoundsException at position 2.
    TabLayoutMediator(this, viewPager2) { tab: Tab, position: Int -> setTabTitleForFragment(titles, tab, position) }.attach()
    return this
}

fun TabLayout.bindViewpager2(
    fragmentActivity: FragmentActivity,
    fragments: java.util.ArrayList<Fragment>,
    viewPager2: ViewPager2,
    titles: java.util.ArrayList<String>
): TabLayout {
    viewPager2.adapter = ActivityFragmentAdapter(fragmentActivity, fragments)
    viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    TabLayoutMediator(this, viewPager2) { tab: Tab, position: Int ->
        setTabTitleForActivity(titles, tab, position)
    }.attach()
    return this
}

/**
 * Plain-function form of the activity-based binder that takes the TabLayout as an argument and
 * returns it.
 */
fun bindViewpager2ToActivity(
    tabLayout: TabLayout,
    fragmentActivity: FragmentActivity,
    fragments: java.util.ArrayList<Fragment>,
    viewPager2: ViewPager2,
    titles: java.util.ArrayList<String>
): TabLayout = tabLayout.bindViewpager2(fragmentActivity, fragments, viewPager2, titles)

private fun setTabTitleForActivity(titles: ArrayList<String>, tab: Tab, position: Int) {
    tab.text = titles[position]
}

private fun setTabTitleForFragment(titles: ArrayList<String>, tab: Tab, position: Int) {
    tab.text = titles[position]
}

/**
 * Reselecting a tab calls neither callback, and both callbacks receive a nullable Tab.
 */
fun TabLayout.addListener(selected: (v: Tab?) -> Unit, unSelect: ((v: Tab?) -> Unit)): TabLayout {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: Tab?) {
        }

        override fun onTabUnselected(tab: Tab?) {
            unSelect.invoke(tab)
        }

        override fun onTabSelected(tab: Tab?) {
            selected.invoke(tab)
        }

    })
    return this
}

/**
 * Titles go only to tabs that already exist: with three titles and two tabs, getTabAt(2) returns
 * null and the third title is skipped.
 */
fun TabLayout.setTitles(tabTitles: ArrayList<String>): TabLayout {
    val size = tabTitles.size
    if (size > 0) {
        for (i in 0 until size) {
            getTabAt(i)?.setText(tabTitles[i])
        }
    }
    return this
}

/**
 * Selects the tab at index, makes its text bold and makes every other tab normal. An index outside
 * 0 until tabCount selects nothing and leaves all tabs normal.
 */
public fun TabLayout.selectTabByIndex(index: Int) {
    val tabCount: Int = tabCount
    if (tabCount > 0) {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            if (tab != null) {
                if (i == index) {
                    // 选中指定索引的 Tab
                    tab.select()
                    tab.setTabStyle(true, 18) // 选中加粗
                } else {
                    // 对于未选中的 Tab，取消加粗
                    tab.setTabStyle(false, 15) // 取消加粗
                }
            }
        }
    }
}

/**
 * 按isBold给tab文字设置加粗或常规样式，textSize未使用
 */
fun Tab.setTabStyle(isBold: Boolean, textSize: Int) {
    val str = text
    if (str != null) {
        // The span is placed on a new SpannableString that covers the whole current text, and that
        // string is then set back as the tab text.
        val ssb = SpannableString(text)
        ssb.setSpan(
            StyleSpan(if (isBold) Typeface.BOLD else Typeface.NORMAL),
            0,
            str.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text = ssb
    }
}
