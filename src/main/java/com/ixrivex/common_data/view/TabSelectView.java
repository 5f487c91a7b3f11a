/*
 * Tab strip made of a RadioGroup of inflated radio buttons plus an underline view, optionally kept
 * in step with a ViewPager. Titles come from a pipe-separated XML attribute or from setTitle.
 * Checking a button records its index and moves the pager. Pager scrolling slides the underline,
 * and selecting a page checks the matching button.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;

public class TabSelectView extends BaseView implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private String titles[] = new String[0];
    /**
     * Resource id of each button's drawable; 0, the value read when the attribute is absent, keeps
     * the inflated button's own drawable.
     */
    private int buttonDrawable = -1;
    private final View underLine;
    private int indexSelected;
    /**
     * Padding in pixels applied to all four sides of every tab button.
     */
    private int padding;
    private Context context;

    public int getIndexSelected() {
        return indexSelected;
    }

    public TabSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabSelectView);
            String title = typedArray.getString(R.styleable.TabSelectView_title_aar);
            buttonDrawable = typedArray.getResourceId(R.styleable.TabSelectView_button, 0);
            if (!TextUtils.isEmpty(title)) {
                // Splits on a literal '|', e.g. "Day|Week|Month" gives three titles.
                titles = title.split("\\|");
            }
            typedArray.recycle();
        }
        padding = CommonUtils.dipToPx(context, 12);
        radioGroup = (RadioGroup) findView(R.id.radio_group);
        underLine = findView(R.id.under_line);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setOnCheckedChangeListener(this);
        setTitle(titles);
        // Runs before layout, so the underline width is set again from the group's width on the
        // first pager scroll.
        updateUnderLineWidth();
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_select_tab;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab index is the checked button's position among the group's children, e.g. the
        // third button gives 2.
        RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
        int index = group.indexOfChild(rb);
        indexSelected = index;
        if (null != viewPager) {
            // Pager errors are only logged, so a bad index cannot crash a tab tap.
            try {
                viewPager.setCurrentItem(index);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Appends buttons without removing existing ones; empty titles are skipped, e.g. "A||B" makes
     * two tabs. Checking the first child fires onCheckedChanged, which sets indexSelected to 0 and
     * moves any attached pager there.
     */
    public void setTitle(String... titles) {
        if (titles.length == 0) {
            return;
        }
        for (String title : titles) {
            if (!title.isEmpty()) {
                RadioButton rb = createRadioButton(title);
                // Weight 1 on every button makes the tabs share the row equally.
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                radioGroup.addView(rb, lp);
            }
        }
        if (radioGroup.getChildCount() > 0) {
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }

    private RadioButton createRadioButton(String title) {
        RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_item_radiobutton_2, null);
        rb.setText(title);
        if (buttonDrawable != 0) {
            rb.setButtonDrawable(buttonDrawable);
        }
        rb.setGravity(Gravity.CENTER);
        rb.setPadding(padding, padding, padding, padding);
        return rb;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Underline width per tab, computed once, on the first scroll callback after the group
            // has children.
            int width = 0;

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                if (width == 0 && radioGroup.getChildCount() > 0) {
                    width = radioGroup.getWidth() / radioGroup.getChildCount();
                    ViewGroup.LayoutParams lp = underLine.getLayoutParams();
                    lp.width = width;
                    underLine.setLayoutParams(lp);
                }
                // Moves the underline by whole pages plus the scroll fraction, e.g. page 1, offset
                // 0.5, width 120 gives 180 px.
                underLine.setTranslationX(i * width + v * width);
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // getChildAt returns null for a position with no tab, which the null check
                    // below handles.
                    RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
                    if (rb != null) {
                        rb.setChecked(true);
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateUnderLineWidth() {
        int childCount = radioGroup.getChildCount();
        if (childCount == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = underLine.getLayoutParams();
        lp.width = underLine.getWidth() / childCount;
        underLine.setLayoutParams(lp);
    }

    public void reset() {

    }
}
