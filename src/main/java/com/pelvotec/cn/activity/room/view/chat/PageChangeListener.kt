/*
 * Keeps two tab views' selected state in step with the pager: page 0 selects the first view, page
 * 1 the second, and any other page selects neither.
 */
package com.pelvotec.cn.activity.room.view.chat

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(
    private val text1: View?,
    private val text2: View?,
  ) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        text1?.isSelected = position == 0
        text2?.isSelected = position == 1
    }
}
