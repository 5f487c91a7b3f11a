/*
 * Shows a row of page dots as CheckBoxes inside a RadioGroup. Each build call removes all existing
 * dots, inflates one dot per page from a layout, gives it horizontal margins and checks the dot at
 * the start index. setIndex later moves the check by setting the state of every dot. RadioGroup
 * only enforces single selection among RadioButtons, so the checked state of these CheckBoxes is
 * managed here by hand.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;

/**
 * 指示器布局
 */
public class IndicatorView extends BaseView {
    /**
     * Changed only by setIndex; the build methods check a dot without updating it, so getIndex
     * returns the last value set there.
     */
    private int index = 0;
    private final RadioGroup dotParent;
    /**
     * Starts at 5 dp; buildRedDots sets it to 2 dp, which then also applies to later buildDots
     * calls.
     */
    private int dotMargin;

    public IndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dotParent = (RadioGroup) findView(R.id.rg_dot_parent);
        dotMargin = CommonUtils.dipToPx(context, 5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_page_indicator;
    }


    public void setDotCount(int count) {
        setDotCountAndIndex(count, 0);
    }

    /**
     * 设置圆点数量并选中指定位置
     *
     * @param maxCount maxCount
     * @param index    index
     */
    public void setDotCountAndIndex(int maxCount, int index) {
        buildDots(R.layout.view_item_dot, maxCount, index);
    }

    /**
     * 用指定布局构建圆点
     *
     * @param resId      resId
     * @param totalCount totalCount
     * @param index      index
     */
    public void buildDots(@LayoutRes int resId, int totalCount, int index) {
        // 移除以前的checkbox
        dotParent.removeAllViews();
        // 只有一个 就不用显示了
        if (totalCount <= 1) {
            return;
        }
        // Example: totalCount 4 and index 1 give four dots with dotMargin on each side, so 2 ×
        // dotMargin between neighbours, and the second dot checked.
        for (int i = 0; i < totalCount; i++) {
            // Inflated without a parent, so the root's layout attributes in the dot layout are
            // ignored and the params below are used instead.
            final CheckBox dot = (CheckBox) LayoutInflater.from(getContext()).inflate(resId, null);
            final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(dotMargin, 0, dotMargin, 0);
            dotParent.addView(dot, params);
        }
        try {
            // An index outside the dots makes getChildAt return null, so no dot is checked.
            checkDot(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义dot的情况下 选中其中一个
     *
     * @param index index
     */
    private void checkDot(int index) throws Exception {
        final CheckBox dot = (CheckBox) dotParent.getChildAt(index);
        if (dot != null) {
            dot.setChecked(true);
        }
    }

    public void setRedDotCount(int count) {
        buildRedDots(count, 0);
    }

    public void buildRedDots(int count, int index) {
        // 移除以前的checkbox
        dotParent.removeAllViews();
        dotMargin = CommonUtils.dipToPx(getContext(), 2);
        // 只有一个
        if (count == 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            final CheckBox dot = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.view_item_red, null);
            final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dotMargin, 0, dotMargin, 0);
            dotParent.addView(dot, params);
        }
        try {
            checkDot(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDotLayoutCount(@LayoutRes int layoutId, int count) {
        buildDots(layoutId, count, 0);
    }

    public void clearDots() {
        dotParent.removeAllViews();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int newIndex) {
        // Indexes outside 0 to childCount - 1 are ignored and leave index unchanged, and with no
        // dots every value is ignored. Example: with 4 dots, setIndex(4) does nothing and
        // setIndex(2) checks only the third dot.
        if (newIndex > dotParent.getChildCount() - 1) {
            return;
        }
        if (newIndex < 0) {
            return;
        }
        index = newIndex;
        try {
            for (int i = 0; i < dotParent.getChildCount(); i++) {
                final View childView = dotParent.getChildAt(i);
                // Every other CheckBox is unchecked here, because the RadioGroup does not do it
                // for CheckBoxes.
                if (childView instanceof CheckBox) {
                    ((CheckBox) childView).setChecked(i == newIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
