/*
 * Builds a filter popup whose options are checkable text views laid out by a Flow from a list of
 * DataItem, and reports the confirmed choice to a listener as a comma-joined id string. Builder
 * collects the settings through chained setters, and build() inflates the layout and wires the
 * click handlers. The click handlers share one list of item views and one set of last-confirmed
 * indexes. Confirming rewrites that set before the popup closes, and any dismissal restores the
 * views from it, so changes are kept only if confirmed.
 */
package com.ixrivex.common_data.ext

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.helper.widget.Flow
import com.sysavia.common_lib.R

class PopupFilter {

    /**
     * desc 标准筛选弹窗类
     */
    class Builder(private val activity: Activity) {
        private var items = ArrayList<DataItem>()
        private var title = ""
        private var itemWidth = 110
        private var itemHeight = 35
        /**
         * Defaults to true, so a click replaces the current choice unless multi-select is turned
         * on.
         */
        private var singleChoose = true
        private var ensureListener: FilterEnsureListener? = null
        private var dismissListener:FilterDismissListener ?=null

        @DrawableRes
        private var itemBackground: Int = 0
        /**
         * Set by build() when the first item is named 全部. The click handlers read it to treat
         * index 0 as that item.
         */
        private var hasAll = false


        fun setSingleChoose(singleChoose:Boolean):Builder{
            this.singleChoose = singleChoose
            return this
        }

        /**
         * 设置接口
         */
        fun setEnsureListener(filterPopupListener: FilterEnsureListener): Builder {
            this.ensureListener = filterPopupListener
            return this
        }

        /**
         * 设置背景
         */
        fun setItemBackground(@DrawableRes itemBackground:Int): Builder {
            this.itemBackground = itemBackground
            return this
        }

        /**
         * 设置数据
         */
        fun setItems(items: ArrayList<DataItem>): Builder {
            this.items = items
            return this
        }

        /**
         * 设置小部件大小默认宽高为110x35
         * @param width 宽
         * @param height 高
         */
        fun setItemSize(width: Int, height: Int = 35): Builder {
            this.itemWidth = width
            this.itemHeight = height
            return this
        }

        /**
         * 设置头部标题
         */
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }


        /**
         * @param lastSelect 上一次选择的项
         */
        private fun restoreSelection(itemViews:ArrayList<CheckedTextView>,lastSelect: HashSet<Int>,builder: Builder){
            // 取消选中
            itemViews.forEach{
                it.isChecked = false
            }
            // The indexes were recorded from this same itemViews list, so each one is within
            // range.
            lastSelect.forEach {
                itemViews[it].isChecked = true
            }
            // Called after the views are restored, so the listener sees the popup in its last
            // confirmed state.
            builder.dismissListener?.dismiss()
        }

        /**
         * desc:点击小部件
         * @param itemViews 小部件集合
         */
        private fun CheckedTextView.onItemClick(
            builder: Builder,
            itemViews: ArrayList<CheckedTextView>,
            view: View
        ) {
            // The 全部 check comes first, so that item resets to the defaults in both single and
            // multi mode.
            when{
                text=="全部" -> builder.applyDefaultSelection(itemViews)
                singleChoose -> {
                    // In single mode at most one view is checked, so unchecking the first checked
                    // one clears the previous choice.
                    itemViews.firstOrNull {
                        it.isChecked
                    }?.run {
                        this.isChecked = false
                    }
                    this.isChecked = true
                }else ->{
                    this.isChecked = !this.isChecked
                    // With items 全部, A, B, suppose A is the only checked item. Clicking A unchecks
                    // it and leaves nothing checked, so 全部 at index 0 is checked again.
                    if (builder.hasAll){
                        itemViews[0].isChecked = false
                        if (itemViews.none { it.isChecked }){
                            itemViews[0].isChecked = true
                        }
                    }
                }
            }
        }


        /**
         * desc:重置
         * @param itemViews 小部件集合
         */
        private fun onResetClick(builder: Builder, itemViews: ArrayList<CheckedTextView>, view: View) {
            builder.applyDefaultSelection(itemViews)
        }

        /**
         * desc:确定按钮
         * @param lastSelect 上一次选择的集合
         * @param itemViews 小部件集合
         * @param view 确定按钮
         */
        private fun onConfirmClick(
            lastSelect: HashSet<Int>,
            itemViews: ArrayList<CheckedTextView>,
            builder: Builder,
            popupWindow: PopupWindow,
            view: View
        ) {
            // The set is refilled before dismiss(), because the dismiss listener restores the
            // views from it and would otherwise undo this confirmation.
            lastSelect.clear()
            itemViews.forEachIndexed { index, appCompatCheckBox ->
                if (appCompatCheckBox.isChecked) lastSelect.add(index)
            }

            ensureListener?.onEnsure(builder.joinSelected(itemViews, builder.items))
            popupWindow.dismiss()

        }

        /**
         * 选择项组成字符串
         * @param itemViews 小部件集合
         * @param list 总数据
         * @return String 选择条件
         */
        private fun joinSelected(
            itemViews: ArrayList<CheckedTextView>,
            list: ArrayList<DataItem>
        ): String {
            val selects = StringBuilder()
            // Walks the data indexes, which match the view indexes. If items with ids 1 and 3 are
            // checked, the result is "1,3". With nothing checked it is empty, and a checked 全部
            // item contributes its own id.
            list.indices.forEach { index ->
                if (itemViews[index].isChecked) {
                    selects.append(list[index].id + ",")
                }
            }
            return selects.toString().removeSuffix(",")
        }

        /**
         * @desc 初始化
         * @param itemViews 小部件集合
         */
        private fun applyDefaultSelection(itemViews: ArrayList<CheckedTextView>) {
            itemViews.forEachIndexed { index, item ->
                item.isChecked =  choose(hasAll,index == 0,item.text.toString()=="全部")
            }
        }

        /**
         * 构建popupWindow
         */
        fun build(): PopupWindow {
            val contentLayout =
                LayoutInflater.from(activity).inflate(R.layout.popup_filter, null)
            // The final true makes the popup focusable.
            val popupWindow = PopupWindow(
                contentLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow.isOutsideTouchable = true
            popupWindow.isTouchable = true
            val itemViews = arrayListOf<CheckedTextView>()
            // Seeding index 0 means that closing the popup before any confirm restores 全部 as
            // checked.
            val lastSelect = hashSetOf<Int>()
            if (items.firstOrNull()?.name == "全部") lastSelect.add(0)
            // Runs on every dismissal, whether by confirm or an outside touch, so unconfirmed
            // clicks are reverted.
            popupWindow.setOnDismissListener {
                restoreSelection(itemViews,lastSelect,this)
            }
            val itemIds = ArrayList<Int>()
            items.indices.forEach{
                val appCompatCheckBox =
                    activity.inflateView(R.layout.popup_filter_item) as CheckedTextView
                if (itemBackground != 0) appCompatCheckBox.setBackgroundResource(itemBackground)
                appCompatCheckBox.text = items[it].name
                // Ids that are not numeric become 0. These view ids are what the Flow references
                // below.
                appCompatCheckBox.id = items[it].id.toIntOrNull()?:0
                itemIds.add(appCompatCheckBox.id)
                itemViews.add(appCompatCheckBox)
                // 首项为“全部”时默认选中
                if (it == 0 && items[it].name=="全部"){
                    hasAll=true
                    appCompatCheckBox.isChecked = true

                }
                (contentLayout as ViewGroup).addView(appCompatCheckBox)
                appCompatCheckBox.setWAndH(itemWidth, itemHeight)
            }

            contentLayout.findViewById<TextView>(R.id.tv_pop_filter_title)?.ifShow(title.isNotEmpty())
            contentLayout.findViewById<TextView>(R.id.tv_pop_filter_title)?.text = title
            // The Flow positions the item views by the ids collected in the loop.
            contentLayout.findViewById<Flow>(R.id.flow_popup_filter)?.setReferencedIds(itemIds.toIntArray())
            // Listeners are attached only after the loop, because each handler needs the complete
            // itemViews list.
            itemViews.forEach { m -> m.setOnClickListener { m.onItemClick(this,itemViews, it) } }
            contentLayout.findViewById<TextView>(R.id.tv_popup_reset)?.setOnClickListener {
                onResetClick(this,itemViews, it)
            }
            contentLayout.findViewById<CheckedTextView>(R.id.tv_popup_over)?.setOnClickListener {
                onConfirmClick(lastSelect, itemViews,this,popupWindow, it)
            }
            return popupWindow
        }

        /**
         * 便捷设置弹窗消失的listener
         */
        fun setDismissListener(filterDismissListener: FilterDismissListener): Builder {
            this.dismissListener = filterDismissListener
            return this
        }
    }

    interface FilterEnsureListener {
        fun onEnsure(ids: String)
    }
    interface FilterDismissListener {
        fun dismiss()
    }
}
