/*
 * A container that places visible children left to right and wraps to a new row when the next
 * child's margin box would pass the width inside the padding. onMeasure sizes the view with this
 * wrap rule, and onLayout applies it again to build the row lists (lines, lineHeights, lineWidths)
 * before it positions each row by gravity. Gravity comes from the tag_gravity attribute and is
 * swapped under a right-to-left locale. The generateLayoutParams overrides give children
 * MarginLayoutParams, which both passes cast to. The listener is told after every child is added.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;

import com.sysavia.common_lib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.internal.CancelAdapt;

public class MFlowLayout extends ViewGroup implements CancelAdapt {
    private static final String TAG = "FlowLayout";

    /**
     * These three values are the ones that tag_gravity and setmGravity are expected to carry.
     */
    public static final int GRAVITY_DEFAULT = -1;
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_END = 1;

    public interface OnViewAddedListener{
        void onViewAdded(ViewGroup group);
    }

    // 存储所有子View
    protected List<List<View>> lines = new ArrayList<>();
    //存储每一行高度
    protected List<Integer> lineHeights = new ArrayList<>();
    //存储每一行宽度
    protected List<Integer> lineWidths = new ArrayList<>();
    //每一行的View
    private List<View> currentLine = new ArrayList<>();
    //每行的对齐状态
    private int gravity;
    //行数大于1时 第二行左对其
    private boolean secondLineGravityLeft;

    private OnViewAddedListener layoutListener;

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (layoutListener != null){
            layoutListener.onViewAdded(this);
        }
    }

    public MFlowLayout(Context context) {
        this(context, null);
    }

    public MFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MFlowLayout);
        gravity = typedArray.getInteger(R.styleable.MFlowLayout_tag_gravity,GRAVITY_DEFAULT);
        secondLineGravityLeft = typedArray.getBoolean(R.styleable.MFlowLayout_flow_second_line_gravity_left,false);
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL){
            // Under an RTL locale the default gravity becomes GRAVITY_END, GRAVITY_END becomes
            // GRAVITY_DEFAULT, and centre stays centre.
            gravity = gravity == GRAVITY_DEFAULT ? GRAVITY_END : gravity == GRAVITY_END ? GRAVITY_DEFAULT : gravity;
        }
        typedArray.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap_content on both axes and zero margins.
        return new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The rows are rebuilt on every layout pass. Clearing them first keeps stale rows and
        // stale reversals from earlier passes out of the new result.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        int width = getWidth();
        int count = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE){
                MarginLayoutParams flowParams = (MarginLayoutParams)child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Wraps when the margin box no longer fits inside the padding. For example, with
                // width 300 and padding 10 on each side there is 280 to fill, so a row already 200
                // wide that meets a 90-wide child starts a new row.
                if (lineWidth + childWidth + flowParams.leftMargin + flowParams.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                    lineHeights.add(lineHeight);
                    lines.add(currentLine);
                    lineWidths.add(lineWidth);
                    lineHeight = flowParams.topMargin + childHeight + flowParams.bottomMargin;
                    currentLine = new ArrayList<>();
                    lineWidth = 0;
                }
                lineWidth += childWidth + flowParams.leftMargin + flowParams.rightMargin;
                lineHeight = Math.max(lineHeight, childHeight + flowParams.topMargin + flowParams.bottomMargin);
                currentLine.add(child);
            }
        }
        // The row still being filled is closed here. As a result, lines always holds at least one
        // entry, even when every child is gone.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);
        int mLeft = getPaddingLeft();
        int mTop = getPaddingTop();
        int lineNum = lines.size();
        // 中间布局 第二行左对齐
        int secondLineNeedWidth = 0;
        for(int i = 0; i < lineNum; ++i) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);
            // This is a running maximum of the widths of the rows placed so far, the current row
            // included. The centred case uses it to line up the last row.
            secondLineNeedWidth = Math.max(lineWidth, secondLineNeedWidth);
            switch (gravity){
                case GRAVITY_DEFAULT:
                    mLeft = getPaddingLeft();
                    break;
                case GRAVITY_CENTER:
                    // When secondLineGravityLeft is set, only the final row starts where the
                    // widest earlier row starts. For example, with width 300, no padding and rows
                    // 250 and 100 wide, the first row starts at 25 and the last row also starts at
                    // (300-250)/2=25 rather than at 100.
                    mLeft = secondLineGravityLeft && lineNum > 1 && i == lineNum - 1 ? (width - secondLineNeedWidth) / 2 + getPaddingLeft() :(width - lineWidth) / 2 + getPaddingLeft();
                    break;
                case GRAVITY_END:
                    // With no padding, a 120-wide row in a 300-wide view starts at 180 and ends
                    // flush right.
                    mLeft = width - (lineWidth + getPaddingLeft()) - getPaddingRight();
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
                        // Under a right-to-left locale the row's child order is reversed, so the
                        // first child lands rightmost. This changes the stored row list in place,
                        // which is safe because that list is rebuilt on the next pass.
                        Collections.reverse(currentLine);
                    }
                    break;
            }
            int j = 0;
            while(true) {
                if (j >= currentLine.size()){
                    // The next row starts below the tallest margin box of this row.
                    mTop += lineHeight;
                    break;
                }
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    j++;
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
                // Each child sits inside its margins at its measured size. mLeft then advances
                // past the whole margin box.
                int lc = mLeft + lp.leftMargin;
                int tc = mTop + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                mLeft = mLeft + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
                j++;
            }

        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = this.getChildCount();
        for(int i = 0; i < cCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE){
                // measureChild takes this view's padding into account but not the child's margins.
                // The margins are added separately below.
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Uses the same wrap test as onLayout, but against the spec size rather than the
                // final width.
                if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                    width = Math.max(width, lineWidth);
                    lineWidth = childWidth;
                    height += lineHeight;
                    lineHeight = childHeight;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }

                // The last child closes the final row whether it is visible or gone. With no
                // children the loop does not run and only the padding remains.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
            }else{
                if(i == cCount - 1){
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
            }
        }
        // An EXACTLY spec keeps the given size. Otherwise the content size plus padding is used,
        // with no clamp to the spec size.
        width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + this.getPaddingLeft() + this.getPaddingRight();
        height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + this.getPaddingTop() + this.getPaddingBottom();
        this.setMeasuredDimension(width, height);
    }

    public void setLayoutListener(OnViewAddedListener listener){
        this.layoutListener = listener;
    }

    /**
     * The value is stored as given, without the right-to-left swap done in the constructor, and
     * requestLayout re-runs measure and layout.
     */
    public void setmGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Foreign params keep their width and height and get zero margins.
        return new MarginLayoutParams(p);
    }

}
