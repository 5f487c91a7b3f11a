/*
 * Builds a compound view that stacks a tab row, with side containers to its left and right, above
 * a pager inside a vertical parent layout, and keeps the two in step. The page-setting methods all
 * feed setTabsAndPages. It stores the page list in tabViews, then either hides the tab row or asks
 * the pager to bind the tab layout. The style methods then rebuild each tab's custom view by
 * reading tabViews at the tab's index, so pages must be set first. They also register selection
 * listeners that rescale or embolden tabs, and only the last registered listener is remembered in
 * tabSelectedListener.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.helper.ViewHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.image.CheckImageView;
import com.ixrivex.common_data.view.topbar.TopBarViewFactory;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Tab layout combined with a view pager.
 */
public class MTabPagerView1 extends BaseView {
    /**
     * Mode codes read by the style methods. SCALE registers a listener that enlarges and bolds the
     * selected tab, and divides text sizes by BOLD_SCALE. BOLD registers a listener without pager
     * handling and always applies the tab background. PLAIN and OTHER match neither branch, so
     * their tabs are rebuilt with no selection listener.
     */
    public static final int TAB_MODE_PLAIN = 1;
    public static final int TAB_MODE_SCALE = 2;
    public static final int TAB_MODE_BOLD = 3;
    public static final int TAB_MODE_OTHER = 4;
    /**
     * Scale for a selected text tab. In scale mode the text size is first divided by this value:
     * an integer resource of 18 becomes 15sp, and the selected tab drawn at 1.2x shows about 18sp
     * again.
     */
    public static final float BOLD_SCALE = 1.2f;
    public static final float NORMAL_SCALE = 1.0f;
    /**
     * Image tabs start at UNSELECTED_SCALE (0.9). The scale-mode listener moves the selected one
     * to SELECTED_SCALE (1.1) and back again.
     */
    public static final float SELECTED_SCALE = 1.1f;
    public static final float UNSELECTED_SCALE = 0.9f;
    private MViewPager viewPager;
    private MTabLayout tabLayout;
    private LinearLayoutCompat parentLayout;
    private LinearLayout rightTabContainer;
    private LinearLayout leftTabContainer;
    private ConstraintLayout tabParentLayout;

    /**
     * Read from the tab_page_max_height_1 attribute and handed to the pager in the constructor. It
     * stays false when the view is built in code without attributes.
     */
    private boolean maxHeight;
    /**
     * The page list last given to setTabsAndPages, after nulls are removed and without being
     * copied. Style methods read entry i for tab i, so it must be set and hold at least as many
     * entries as there are tabs. Otherwise the exception ends that style loop and the later tabs
     * keep their old views.
     */
    private List<View> tabViews;
    /**
     * Only the most recently added listener. Earlier ones stay attached to the tab layout, and
     * clearTabSelectedListener cannot reach them.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public MTabPagerView1(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The styled attribute is read before the view lookups and is released by recycle. The method
     * ends with resetTabLayoutStyle, so every instance starts with transparent backgrounds and no
     * divider in the parent layout.
     */
    public MTabPagerView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTabPagerView1);
            maxHeight = a.getBoolean(R.styleable.MTabPagerView1_tab_page_max_height_1, false);
            a.recycle();
        }
        // Each cast assumes the id in the layout resource is of that type. A mismatch throws
        // ClassCastException during construction.
        tabLayout = (MTabLayout) findView(R.id.tab_layout);
        viewPager = (MViewPager) findView(R.id.m_view_pager);
        parentLayout = (LinearLayoutCompat) findView(R.id.ll_parent);
        tabParentLayout = (ConstraintLayout) findView(R.id.cl_tab_parent);
        rightTabContainer = (LinearLayout) findView(R.id.ll_tab_right);
        leftTabContainer = (LinearLayout) findView(R.id.ll_tab_left);
        viewPager.setMaxHeight(maxHeight);
        resetTabLayoutStyle();  //default tab layout style
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_page_tab_layout_1;
    }

    /**
     * Clears the outer background and the divider, then paints the tab row and the pager white, so
     * no divider line is drawn between them.
     */
    public void applyWhiteBackground() {
        setBackground(R.color.transparent);
        parentLayout.setDividerDrawable(null);
        tabParentLayout.setBackgroundColor(Color.WHITE);
        viewPager.setBackgroundColor(Color.WHITE);
    }

    public void setMainColorFromResource() {
        tabLayout.setMainColor(getResources().getColor(R.color.main_color));
    }

    /**
     * When withIndicatorColor is false, the indicator color is cleared instead of set and
     * indicatorColor is ignored. Normal and selected text colors are applied in both cases.
     */
    public void setTabColors(boolean withIndicatorColor, @ColorInt int indicatorColor, int normalTextColor, int selectedTextColor, int divLineResId, int divHeight, int marginTop, int marginHoriz) {
        if (withIndicatorColor) {
            tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        } else {
            tabLayout.clearIndicatorColor();
        }
        tabLayout.setTabTextColors(normalTextColor, selectedTextColor);
    }

    public void setTabModeFixed() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    public void setTabGravityCenter() {
        setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    public void setTabGravityFill() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Same as addMiddleViewWithBackground with withBg false, so the parent's background is kept.
     */
    public void addMiddleView(View view) {
        addMiddleViewWithBackground(view, false);
    }

    /**
     * Image tabs in scale mode, with wrap-content height.
     */
    public void addTabImageItems(int paddingH, int paddingV, int marginStart, int topMargin) {
        addTabImageItemsSized(ViewGroup.LayoutParams.WRAP_CONTENT, paddingH, paddingV, marginStart, topMargin);
    }

    /**
     * Inserting at the pager's current index places the view directly before the pager and pushes
     * the pager one slot down. A view without layout params gets full width and wrap-content
     * height. A null view is logged and ignored. With withBg the parent's color is set to
     * transparent and then its background removed, so nothing of the parent shows behind the new
     * view.
     */
    public void addMiddleViewWithBackground(View view, boolean withBg) {
        if (view == null) {
            LogUtils.info("BaseView", "addMiddleView: view == null");
            return;
        }
        int index = parentLayout.indexOfChild(viewPager);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (withBg) {
            parentLayout.setBackgroundColor(Color.TRANSPARENT);
            parentLayout.setBackground(null);
        }
        parentLayout.addView(view, index, lp);
    }

    public void addTabImageItemsSized(int height, int paddingH, int paddingV, int marginStart, int topMargin) {
        applyImageTabStyle(TAB_MODE_SCALE, height, paddingH, paddingV, marginStart, topMargin);
    }

    /**
     * Appends as is. Unlike addLeftTextItem, this changes neither the left container's visibility
     * nor the layout params of either view.
     */
    public View addLeftView(View view) {
        leftTabContainer.addView(view);
        return view;
    }

    public View addLeftTextView(String desc, OnClickListener click) {
        return addLeftTextItem(true, desc, click);
    }

    /**
     * Takes effect only when the tab row's params support margins; otherwise the call does
     * nothing. The params are set again so the new margin triggers a layout pass.
     */
    public void setTabLayoutBottomMargin() {
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.tab_layout_bottom_margin);
        ViewGroup.LayoutParams layoutParams = tabParentLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            lp.bottomMargin = bottomMargin;
            tabParentLayout.setLayoutParams(lp);
        }
    }

    /**
     * Inflating with a null parent drops the layout_ attributes of the item's root. The click
     * listener goes on the image only, not on the text. A width of 0 inside a ConstraintLayout
     * lets the left container take the space its constraints allow, while the tab layout shrinks
     * to wrap content. The visible flag applies to the whole container, so false also hides items
     * added earlier. The container is returned, not the new item.
     */
    public View addLeftTextItem(boolean visible, String desc, OnClickListener click) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_viewpager_textview, null);
        ImageView imgView = view.findViewById(R.id.iv_item_top_bar_img);
        TextView textView = view.findViewById(R.id.iv_item_top_bar_txt);
        imgView.setOnClickListener(click);
        textView.setText(desc);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) leftTabContainer.getLayoutParams();
        lp.width = 0;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftTabContainer.setLayoutParams(lp);
        if (visible) {
            leftTabContainer.setVisibility(View.VISIBLE);
        } else {
            leftTabContainer.setVisibility(View.GONE);
        }
        leftTabContainer.addView(view);

        ConstraintLayout.LayoutParams tabParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
        tabParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabLayout.setLayoutParams(tabParams);
        return leftTabContainer;
    }

    /**
     * When the tab layout's params are not ConstraintLayout params, the cast exception is caught
     * and printed and the width stays as it was.
     */
    public void setTabLayoutWrapWidth() {
        try {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabLayout.setLayoutParams(lp);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public CheckImageView addRightCheckView(@DrawableRes int imgRes, CheckImageView.CheckChangeListener listener) {
        return addRightCheckImage(true, imgRes, listener);
    }

    /**
     * marginHoriz is in dp and is converted to pixels for both sides. percent is a fraction of the
     * parent width, such as 0.5f for half. Cast failures are caught and leave the params
     * unchanged.
     */
    public void setTabLayoutWidthPercent(int marginHoriz, float percent) {
        try {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.leftMargin = CommonUtils.dpToPxInt(marginHoriz);
            lp.rightMargin = CommonUtils.dpToPxInt(marginHoriz);
            lp.matchConstraintPercentWidth = percent;
            tabLayout.setLayoutParams(lp);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check listener passed on is null; clicks go only to the given click listener. The flag
     * only sets the initial visibility: true shows the view, false sets it to GONE.
     */
    public CheckImageView addRightCheckViewWithListener(boolean autoHideOnChecked, @DrawableRes int imgRes, OnClickListener listener) {
        CheckImageView imgView = addRightCheckImage(autoHideOnChecked, imgRes, null);
        imgView.setOnClickListener(listener);
        return imgView;
    }

    /**
     * Cast failures are caught and printed and leave the width as it was.
     */
    public void setTabLayoutMatchWidth() {
        try {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(lp);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The factory gets the container as its parent argument, and the view is then added to the end
     * of the container. The flag only picks VISIBLE or GONE at creation.
     */
    public CheckImageView addRightCheckImage(boolean autoHideOnChecked, @DrawableRes int imgRes, CheckImageView.CheckChangeListener listener) {
        CheckImageView imageView =  TopBarViewFactory.createCheckImageView(rightTabContainer, imgRes, listener);
        imageView.setVisibility(autoHideOnChecked ? VISIBLE : GONE);
        rightTabContainer.addView(imageView);
        return imageView;
    }

    /**
     * Only tabs whose custom view is a TextView are changed. Scaling is applied only above API 23
     * (M); the typeface is applied on every version.
     */
    public void applyTabTextScale(TabLayout.Tab tab, float scale, Typeface typeface) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                textView.setScaleX(scale);
                textView.setScaleY(scale);
            }
            textView.setTypeface(typeface);
        }
    }

    /**
     * Works on the tv_tab_title child of a TabTexRoundView tab view. It follows the same API rule:
     * scale above M, typeface always.
     */
    private void applyRoundTabTextScale(TabLayout.Tab tab, float scale, Typeface typeface) {
        TabTexRoundView customView = (TabTexRoundView) tab.getCustomView();
        if (customView instanceof TabTexRoundView) {
            TextView tvTitle = customView.findViewById(R.id.tv_tab_title);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                tvTitle.setScaleX(scale);
                tvTitle.setScaleY(scale);
            }
            tvTitle.setTypeface(typeface);
        }
    }

    /**
     * Toggles the selected state of a text tab, which stateful color lists use to pick their
     * color.
     */
    private void setTabTextSelected(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            ((TextView) view).setSelected(selected);
        }
    }

    /**
     * The view is added before the listener is set. The listener replaces any earlier click
     * listener on the view.
     */
    public View addRightView(View view, OnClickListener listener) {
        rightTabContainer.addView(view);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Always visible.
     */
    public ImageView addRightImageView(@DrawableRes int imgRes, OnClickListener listener) {
        return addRightImage(true, imgRes, listener);
    }

    /**
     * Goes through setTextTabStyle and addTextTabs. It ends as scale-mode text tabs with no
     * indicator color update and a text size resource of 0, so the size is left as it is.
     */
    public void setTabScaleStyleFull(@ColorRes int textSelectorRes, int bgSelectorRes, int width, int paddingH, int paddingV, int marginStart, int topMargin) {
        setTextTabStyle(false, textSelectorRes, bgSelectorRes, width, paddingH, paddingV, marginStart, topMargin);
    }

    /**
     * The flag decides only the initial VISIBLE or GONE state.
     */
    public ImageView addRightImage(boolean autoHideOnChecked, @DrawableRes int imgRes, OnClickListener listener) {
        ImageView imageView =  TopBarViewFactory.createImageView(rightTabContainer, imgRes, listener);
        imageView.setVisibility(autoHideOnChecked ? VISIBLE : GONE);
        rightTabContainer.addView(imageView);
        return imageView;
    }

    /**
     * Scale-mode text tabs with an explicit size resource. iconRes 0 means the background branch
     * sets bgSelectorRes rather than an icon.
     */
    public void addTextTabs(@IntegerRes int textSizeRes, boolean withIndicatorColor, @ColorRes int textSelectorRes, int bgSelectorRes, int width, int paddingH, int paddingV, int marginStart, int topMargin) {
        applyTextTabStyle(TAB_MODE_SCALE, textSizeRes, withIndicatorColor, textSelectorRes, bgSelectorRes, width, paddingH, paddingV, marginStart, topMargin, 0);
    }

    /**
     * Text uses the xs font size resource. desc is set only when it passes isEmptyText; otherwise
     * the view keeps the text the helper gave it. The view is added at the end of the right
     * container.
     */
    public TextView addRightText(boolean visible, @ColorRes int textColorRes, String desc, OnClickListener listener) {
        TextView textView = ViewHelper.createTextViewWithColor(getContext(), R.integer.font_size_xs, textColorRes, 0);
        if (!isEmptyText(desc)) {
            textView.setText(desc);
        }
        textView.setOnClickListener(listener);
        textView.setVisibility(visible ? VISIBLE : View.GONE);
        rightTabContainer.addView(textView);
        return textView;
    }

    /**
     * A size resource of 0 leaves the text size as it is.
     */
    public void setTextTabStyle(boolean withIndicatorColor, @ColorRes int textSelectorRes, int bgSelectorRes, int width, int paddingH, int paddingV, int marginStart, int topMargin) {
        addTextTabs(0, withIndicatorColor, textSelectorRes, bgSelectorRes, width, paddingH, paddingV, marginStart, topMargin);
    }

    /**
     * Each pair gives a drawable resource and its click listener. They are added in order, all
     * visible.
     */
    public void addRightImages(Pair<Integer, OnClickListener>... pairs) {
        for (Pair<Integer, OnClickListener> pair : pairs) {
            addRightImageView(pair.first, pair.second);
        }
    }

    /**
     * OTHER mode registers no listener. The background is applied only when bgSelectorRes is
     * non-zero and the API level is above M.
     */
    public void addTextTabsWithDefault(@IntegerRes int textSizeRes, boolean withIndicatorColor, @ColorRes int textSelectorRes, int bgSelectorRes, int width, int paddingH, int paddingV, int marginStart, int topMargin) {
        applyTextTabStyle(TAB_MODE_OTHER, textSizeRes, withIndicatorColor, textSelectorRes, bgSelectorRes, width, paddingH, paddingV, marginStart, topMargin, 0);
    }

    /**
     * The view is added before its visibility is set, so for the shortest moment it shows with the
     * factory's default visibility.
     */
    public View addRightCustomView(boolean visible, @DrawableRes int imgRes, OnClickListener listener) {
        View view = TopBarViewFactory.createIconView(rightTabContainer.getContext(), rightTabContainer, imgRes, listener);
        rightTabContainer.addView(view);
        view.setVisibility(visible ? VISIBLE : GONE);
        return view;
    }

    /**
     * The button is created at once but added only after 500 ms, on a Handler bound to the calling
     * thread's looper. The caller therefore gets a view that has no parent yet, and any visibility
     * the caller sets is overwritten when the runnable runs. The one-element array holds the view
     * for the runnable.
     */
    public View addDelayedRightView(boolean visible, @DrawableRes int imgRes, OnClickListener listener) {
        View[] rightView = new View[1];
        rightView[0] = TopBarViewFactory.createIconButton(rightTabContainer.getContext(), rightTabContainer, imgRes, listener);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //界面先渲染，再监听tabRightContainer 布局宽度
                if (rightTabContainer.getWidth() > 200) {
                    // 200 is a pixel width; 80 is converted from dp. The width is written into the
                    // existing params object and takes effect with the addView below, which
                    // requests a layout.
                    rightTabContainer.getLayoutParams().width = CommonUtils.dpToPxInt(80);
                }
                rightTabContainer.addView(rightView[0]);
                rightView[0].setVisibility(visible ? VISIBLE : GONE);
            }
        }, 500);
        return rightView[0];
    }

    /**
     * A width of 0 means fill: both dimensions are MATCH_PARENT. Any other width gives a square,
     * so 48 yields a 48 by 48 pixel item. Callers pass their marginStart and topMargin into the
     * paddingH and paddingV slots, and those become margins.
     */
    private void applyTabViewLayout(int width, int paddingH, int paddingV, View tabItemView) {
        if (width == 0) {
            applyTabLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, paddingH, paddingV, tabItemView);
        } else {
            applyTabLayoutParams(width, width, paddingH, paddingV, tabItemView);
        }
    }

    /**
     * Pages in setTabsAndCustomTabs that implement this supply the icon and title for their tab.
     */
    public interface TabItemProvider {
        TabItem getIconRes();
    }
    /**
     * Index 0 puts the view above everything else in the parent, tab row included. The null check
     * and the default params match addMiddleViewWithBackground, and so does the log text.
     */
    public void addViewAtStart(final View view) {
        if (view == null) {
            LogUtils.info("BaseView", "addMiddleView: view == null");
            return;
        }
        int index = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parentLayout.addView(view, index, lp);
    }

    /**
     * Makes the parent layout and the tab row transparent, clears the tab layout's own background
     * and removes the parent's divider. It is called from the constructor and from
     * setWhiteTabStyle.
     */
    public void resetTabLayoutStyle() {
        setBackground(R.color.transparent);
        setTabLayoutBackground(R.color.transparent);
        parentLayout.setDividerDrawable(null);
        parentLayout.setBackgroundResource(R.color.transparent);
    }

    public void setTabParentPadding(int left, int top, int right, int bottom) {
        tabParentLayout.setPadding(left, top, right, bottom);
    }

    /**
     * Hides the tab row but leaves tabs and listeners attached.
     */
    public void hideTabLayout() {
        if (tabLayout != null) {
            tabLayout.setVisibility(GONE);
        }
    }

    /**
     * The top padding is the parent layout's top padding plus the status bar height, with the
     * parent's other paddings copied as well. A second call gives the same result, and any padding
     * set earlier on the tab row is replaced.
     */
    public void setTabPaddingForStatusBar() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        tabParentLayout.setPadding(parentLayout.getPaddingStart(), parentLayout.getPaddingTop() + statusBarHeight, parentLayout.getPaddingEnd(), parentLayout.getPaddingBottom());
    }

    /**
     * These are FrameLayout margins, not padding. Zero values leave the matching margins at 0. The
     * params are changed after being set, and since the view holds the same object the margins
     * apply at the next layout. A null view is skipped.
     */
    private void applyTabLayoutParams(int width, int height, int paddingH, int paddingV, View tabItemView) {
        if (tabItemView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            tabItemView.setLayoutParams(lp);
            if (paddingV != 0) {
                lp.topMargin = paddingV;
                lp.bottomMargin = paddingV;
            }
            if (paddingH != 0) {
                lp.setMarginStart(paddingH);
                lp.setMarginEnd(paddingH);
            }
        }
    }

    /**
     * Runs only when the tab layout is in custom-view mode. For each tab it creates a new item
     * from the tab layout's current custom-view class, sizes it, fills in text when the item is a
     * TextView, pads it and swaps it in. Any exception, for example tabViews holding fewer pages
     * than there are tabs, ends the loop, and earlier tabs keep their new views.
     */
    private void setCustomTabView(TabStyle style) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View tabItemView = tabLayout.createCustomView();
                // marginStart and topMargin become the horizontal and vertical margins here;
                // paddingH and paddingV are applied as real padding below.
                applyTabViewLayout(style.width, style.marginStart, style.topMargin, tabItemView);
                View view = tabViews.get(i);
                if (tabItemView instanceof TextView) {
                    applyTabTextAttributes(style.mode, style.textSizeRes, style.textColorRes, style.bgRes, style.iconRes, view, (TextView) tabItemView);
                }
                // Horizontal padding is set first and keeps the current vertical padding; the
                // vertical step then keeps the new horizontal values. Zero means the side stays as
                // it is.
                if (style.paddingH != 0) {
                    tabItemView.setPadding(style.paddingH, tabItemView.getPaddingTop(), style.paddingH, tabItemView.getPaddingBottom());
                }
                if (style.paddingV != 0) {
                    tabItemView.setPadding(tabItemView.getPaddingStart(), style.paddingV, tabItemView.getPaddingEnd(), style.paddingV);
                }
                if (tab != null && tabItemView != null) {
                    tab.setCustomView(tabItemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings bag read by setTabStyle and setCustomTabView. Zero for a resource or size means
     * "leave unchanged". The BOLD default applies the background and registers the typeface
     * listener. The BOLD listener keeps this object, so changing it later affects later
     * selections.
     */
    public static class TabStyle {
        /**
         * The default BOLD mode means the tab background rule always applies unless the mode is
         * changed.
         */
        int mode = TAB_MODE_BOLD;
        /**
         * When true, textColorRes is also used as the indicator color. When false, the indicator
         * color is cleared only if bgRes is non-zero.
         */
        boolean indicator;
        @ColorRes
        int textColorRes;
        @IntegerRes
        int textSizeRes;
        /**
         * Read only in BOLD mode, on each selection change, to switch between the bold and the
         * normal typeface.
         */
        boolean bold;
        /**
         * 0 fills the tab; any other value gives a square item of that many pixels.
         */
        int width;
        int bgRes;
        @DrawableRes
        int iconRes;
        /**
         * Used as the start and end margin of each tab item, and topMargin as its top and bottom
         * margin.
         */
        int marginStart;
        int topMargin;
        int paddingH;
        int paddingV;
        /**
         * When null, the tab layout keeps whatever custom-view class it already had.
         */
        Class<? extends View> viewClass;

        public Class<? extends View> getViewClass() {
            return viewClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getBgRes() {
            return bgRes;
        }

        public int getMarginStart() {
            return marginStart;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public int getPaddingH() {
            return paddingH;
        }

        public int getPaddingV() {
            return paddingV;
        }

        public int getTextSizeRes() {
            return textSizeRes;
        }

        public int getMode() {
            return mode;
        }

        public int getTextColorRes() {
            return textColorRes;
        }

        public int getWidth() {
            return width;
        }

        public boolean isIndicator() {
            return indicator;
        }

        public boolean isBold() {
            return bold;
        }

        public void setViewClass(Class<? extends View> viewClass) {
            this.viewClass = viewClass;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setBgRes(int bgRes) {
            this.bgRes = bgRes;
        }

        public void setIndicator(boolean indicator) {
            this.indicator = indicator;
        }

        public void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        public void setPaddingH(int paddingH) {
            this.paddingH = paddingH;
        }

        public void setPaddingV(int paddingV) {
            this.paddingV = paddingV;
        }

        public void setTextSizeRes(@IntegerRes int textSizeRes) {
            this.textSizeRes = textSizeRes;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * iconRes becomes the background of the custom tab's text, and title its text.
     */
    public static class TabItem {
        @DrawableRes
        int iconRes;
        String title;

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Adds one tab per page that implements TabItemProvider, with white text over the page's
     * drawable as background. Existing tabs are not removed, so a second call doubles them and
     * stacks more listeners. The pager listener selects the tab with the same index as the page,
     * so tabs and pages line up only when every page is a provider.
     */
    private void setUpSetCustomTab(List<View> pageViews) {
        // Returns before any listener is registered.
        if (pageViews == null || pageViews.size() == 0) return;;
        tabLayout.setTabRippleColor(null);
        for (View view : pageViews) {
            if (view instanceof TabItemProvider) {
                TabItem tabItem = ((TabItemProvider)view).getIconRes();
                int iconRes = tabItem.getIconRes();
                String title = tabItem.getTitle();
                // setCustomView with a layout id inflates that layout as the tab's view.
                TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.view_item_tab_custom);
                final View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tv = customView.findViewById(R.id.tv_tab_item);
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(iconRes);
                    tv.setText(title);
                }
                tabLayout.addTab(tab);
            }
        }
        // Pager to tab: a page change selects the tab with the same index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }
        });
        tabLayout.setSelectedTabIndicator(null);
        // Tab to pager: the base class moves the pager to the selected tab. The override repeats
        // this for the first tab only, with any exception caught.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (tabLayout.getTabCount() > 0) {
                    if (tabLayout.getTabAt(0) == tab) {
                        try {
                            viewPager.setCurrentItem(0); // 设置viewpager内部第一页
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Each tab gets a new ImageView with wrap-content width, the given height and marginStart and
     * topMargin as margins, then an image from its page when that page is an IconPage. Every tab
     * view starts at UNSELECTED_SCALE, so in non-scale modes the tabs stay at 0.9 with nothing to
     * enlarge them.
     */
    private void applyImageTabViews(int type, int height, int paddingH, int paddingV, int marginStart, int topMargin) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View tabItemView = tabLayout.createCustomView();
                applyTabLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, marginStart, topMargin, tabItemView);
                View view = tabViews.get(i);
                if (tabItemView instanceof ImageView) {
                    setTabImageResource(type, view, (ImageView) tabItemView);
                }
                if (paddingH != 0) {
                    tabItemView.setPadding(paddingH, tabItemView.getPaddingTop(), paddingH, tabItemView.getPaddingBottom());
                }
                if (paddingV != 0) {
                    tabItemView.setPadding(tabItemView.getPaddingStart(), paddingV, tabItemView.getPaddingEnd(), paddingV);
                }
                if (tab != null && tabItemView != null) {
                    tab.setCustomView(tabItemView);
                    // tab.view is the tab's container view, so the whole tab is scaled, not only
                    // the image.
                    tab.view.setScaleX(UNSELECTED_SCALE);
                    tab.view.setScaleY(UNSELECTED_SCALE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the tv_tab_title child of each TabTexRoundView tab. A color resource of 0 gives black.
     * A stateful list is applied whole, so the text color follows the selected state; otherwise
     * only its default color is used. Padding goes on the title, not the tab item.
     */
    private void applyTextTabViews(int type, @ColorRes int textColorRes, int bgRes, int width, int paddingH, int paddingV, int marginStart, int topMargin) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // The cast holds because setRoundTextTabStyle sets TabTexRoundView as the
                // custom-view class just before calling this.
                TabTexRoundView tabItemView = (TabTexRoundView) tabLayout.createCustomView();
                applyTabViewLayout(width, marginStart, topMargin, tabItemView);
                if (tabItemView instanceof TabTexRoundView) {
                    View view = tabViews.get(i);
                    TextView tvTitle = tabItemView.findViewById(R.id.tv_tab_title);
                    if (view instanceof MViewPager.TitledPage) {
                        String title = ((MViewPager.TitledPage)view).getPageTitle();
                        tvTitle.setGravity(Gravity.CENTER);
                        if (textColorRes == 0) {
                            tvTitle.setTextColor(Color.BLACK);
                        } else {
                            ColorStateList colorStateList = getResources().getColorStateList(textColorRes);
                            if (colorStateList.isStateful()) {
                                tvTitle.setTextColor(colorStateList);
                            } else {
                                tvTitle.setTextColor(colorStateList.getDefaultColor());
                            }
                        }
                        // In BOLD mode the background is set even when bgRes is 0, which removes
                        // the title's background.
                        if ((bgRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) || (type == TAB_MODE_BOLD)) {
                            tvTitle.setBackgroundResource(bgRes);
                        }
                        tvTitle.setText(title);
                    }
                    if (paddingH != 0) {
                        tvTitle.setPadding(paddingH, tvTitle.getPaddingTop(), paddingH, tvTitle.getPaddingBottom());
                    }
                    if (paddingV != 0) {
                        tvTitle.setPadding(tvTitle.getPaddingStart(), paddingV, tvTitle.getPaddingEnd(), paddingV);
                    }
                }
                if (tab != null && tabItemView != null) {
                    tab.setCustomView(tabItemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls are removed in place, so a List passed in must support removal whenever it contains
     * null. The array overloads wrap their arguments in an ArrayList for this. The tab row is
     * shown only when at least one page is a TitledPage or IconPage. For example, [titled, plain]
     * binds the tab layout to the pager, while [plain, plain] hides the tab row and only sets the
     * pages.
     */
    private void setTabsAndPages(boolean updateTab, boolean updatePager, MViewPager.PageTitleListener listener, MViewPager.PageIdleListener pageListener, List<View> pageViews) {
        // remove null
        if (pageViews.contains(null)) {
            for (Iterator<View> iterator = pageViews.iterator(); iterator.hasNext();) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
        }
        // Assigned before binding so that later style calls can index the pages.
        tabViews = pageViews;
        boolean show = false;
        for (View view : pageViews) {
            if ((view instanceof MViewPager.TitledPage) || (view instanceof MViewPager.IconPage)) {
                show = true;
            }
        }
        if (!show) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setPageList(pageViews);
        } else {
            viewPager.bindTabLayout(tabLayout, updateTab, updatePager, listener, pageListener, pageViews);
        }
    }

    /**
     * Same per-tab rebuild as setCustomTabView, with the values passed as arguments instead of a
     * TabStyle.
     */
    private void applyTextTabViewsWithSize(int type, @IntegerRes int textSizeRes, @ColorRes int textColorRes, int bgRes, int width, int paddingH, int paddingV, int marginStart, int topMargin, @DrawableRes int iconRes) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View tabItemView = tabLayout.createCustomView();
                applyTabViewLayout(width, marginStart, topMargin, tabItemView);
                View view = tabViews.get(i);
                if (tabItemView instanceof TextView) {
                    applyTabTextAttributes(type, textSizeRes, textColorRes, bgRes, iconRes, view, (TextView) tabItemView);
                }
                if (paddingH != 0) {
                    tabItemView.setPadding(paddingH, tabItemView.getPaddingTop(), paddingH, tabItemView.getPaddingBottom());
                }
                if (paddingV != 0) {
                    tabItemView.setPadding(tabItemView.getPaddingStart(), paddingV, tabItemView.getPaddingEnd(), paddingV);
                }
                if (tab != null && tabItemView != null) {
                    tab.setCustomView(tabItemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text size is an integer resource in sp; in scale mode it is divided by 1.2, so 18 becomes
     * 15sp. Title, color and background are applied only to TitledPage pages; other tabs keep the
     * defaults of the new view. When the background condition holds and iconRes is non-zero, a 16
     * by 4 dp drawable is drawn below the text with 3 dp spacing, and the background is not set.
     */
    private void applyTabTextAttributes(int type, @IntegerRes int textSizeRes, @ColorRes int textColorRes, int bgRes, @DrawableRes int iconRes, View view, TextView tabItemView) {
        if (textSizeRes != 0) {
            int textSize = getResources().getInteger(textSizeRes);
            if (type == TAB_MODE_SCALE) {
                tabItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / BOLD_SCALE);
            } else {
                tabItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        if (view instanceof MViewPager.TitledPage) {
            String title = ((MViewPager.TitledPage)view).getPageTitle();
            tabItemView.setGravity(Gravity.CENTER);
            if (textColorRes == 0) {
                tabItemView.setTextColor(Color.BLACK);
            } else {
                ColorStateList colorStateList = getResources().getColorStateList(textColorRes);
                if (colorStateList.isStateful()) {
                    tabItemView.setTextColor(colorStateList);
                } else {
                    tabItemView.setTextColor(colorStateList.getDefaultColor());
                }
            }
            if ((bgRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) || (type == TAB_MODE_BOLD)) {
                if (iconRes != 0) {
                    Drawable drawable = getResources().getDrawable(iconRes);
                    drawable.setBounds(0, 0, CommonUtils.dpToPxInt(16), CommonUtils.dpToPxInt(4));
                    tabItemView.setCompoundDrawables(null, null, null, drawable);
                    tabItemView.setCompoundDrawablePadding(CommonUtils.dpToPxInt(3));
                } else {
                    tabItemView.setBackgroundResource(bgRes);
                }
            }
            tabItemView.setText(title);
        }
    }

    /**
     * Only IconPage pages get an image; tabs for other pages keep an empty ImageView.
     */
    private void setTabImageResource(int type, View view, ImageView tabItemView) {
        if (view instanceof MViewPager.IconPage) {
            tabItemView.setImageResource(((MViewPager.IconPage)view).getIconRes());
        }
    }

    /**
     * Returns null when the pager is missing; otherwise the pager decides.
     */
    @Nullable
    public View getCurrentView() {
        if (viewPager == null) return null;
        return viewPager.getCurrentView();
    }

    public void setTabIndicatorFullWidth(boolean fullWidth) {
        if (tabLayout != null) {
            tabLayout.setTabIndicatorFullWidth(fullWidth);
        }
    }

    /**
     * Tabs update automatically and pages update; only a title listener is passed.
     */
    public void setTabViews(MViewPager.PageTitleListener listener, View... views) {
        setTabViewsWithListener(true, listener, views);
    }

    /**
     * Starts from the transparent reset, then passes three color resources to the tab layout.
     */
    public void setWhiteTabStyle() {
        resetTabLayoutStyle();
        tabLayout.setIndicatorAndTextColorRes(R.color.white, R.color.bottom_tab_title,R.color.white);
    }

    public void setTabViewsList(List<View> pageViews) {
        setTabsWithPageListener(true, null, pageViews);
    }

    /**
     * The text selector's color also becomes the indicator color when updateIndColor is set. The
     * custom-view class must be set before applyTextTabViews, which creates items from it and
     * casts them. In scale mode the listener moves the pager, enlarges and bolds the title, stops
     * the voice player and calls the provider's onExit. In BOLD mode the listener does only the
     * last two, and other modes add no listener.
     */
    public void setRoundTextTabStyle(int type, boolean updateIndColor, @ColorRes int textSelectorRes, @DrawableRes int bgSelectorRes, int width, int paddingH, int paddingV, int marginStart, int topMargin) {
        if (updateIndColor) {
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textSelectorRes));
        } else {
            if (bgSelectorRes != 0) {
                tabLayout.clearIndicatorColor();
            }
        }
        tabLayout.setCustomView(TabTexRoundView.class);
        applyTextTabViews(type, textSelectorRes, bgSelectorRes, width, paddingH, paddingV, marginStart, topMargin);
        if (type == TAB_MODE_SCALE) {
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    applyRoundTabTextScale(tab, MTabPagerView1.BOLD_SCALE, Typeface.DEFAULT_BOLD);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyRoundTabTextScale(tab, MTabPagerView1.NORMAL_SCALE, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(listener);
            // The listener only reacts to later changes, so it is called once by hand for the tab
            // already selected. During setup this also runs super.onTabSelected (moving the pager
            // to that tab), stops the voice player and calls the provider's onExit.
            TabLayout.Tab indexTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (indexTab != null) {
                listener.onTabSelected(indexTab);
            }
        } else if (type == TAB_MODE_BOLD) {
            addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Same structure as setRoundTextTabStyle, but each tab is a plain TextView, scaled as a whole
     * through applyTabTextScale, and the size and icon are forwarded.
     */
    private void applyTextTabStyle(int type, @IntegerRes int textSizeRes, boolean updateIndColor, @ColorRes int textSelectorRes, @DrawableRes int bgSelectorRes, int width, int paddingH, int paddingV, int marginStart, int topMargin, @DrawableRes int iconRes) {
        if (updateIndColor){
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textSelectorRes));
        } else {
            if (bgSelectorRes != 0) {
                tabLayout.clearIndicatorColor();
            }
        }
        tabLayout.setCustomView(TextView.class);
        applyTextTabViewsWithSize(type, textSizeRes, textSelectorRes, bgSelectorRes, width, paddingH, paddingV, marginStart, topMargin, iconRes);
        if (type == TAB_MODE_SCALE) {
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    applyTabBoldSelected(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTabTextScale(tab, MTabPagerView1.NORMAL_SCALE, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(listener);
            TabLayout.Tab indexTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (indexTab != null) {
                listener.onTabSelected(indexTab);
            }
        } else if (type == TAB_MODE_BOLD) {
            addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Removes only the last listener added through addOnTabSelectedListener. The field is not
     * cleared, and listeners added directly to the tab layout are untouched.
     */
    public void clearTabSelectedListener() {
        if (tabLayout != null && tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
    }

    /**
     * Bold typeface at 1.2x, the selected look for text tabs in scale mode.
     */
    public void applyTabBoldSelected(TabLayout.Tab tab) {
        applyTabTextScale(tab, MTabPagerView1.BOLD_SCALE, Typeface.DEFAULT_BOLD);
    }

    /**
     * Keeps the text size, with no icon.
     */
    public void setTextTabStyleDefault(int type, boolean updateIndColor, @ColorRes int textSelectorRes, @DrawableRes int bgSelectorRes, int width, int paddingH, int paddingV, int marginStart, int topMargin) {
        applyTextTabStyle(type, 0, updateIndColor, textSelectorRes, bgSelectorRes, width, paddingH, paddingV, marginStart, topMargin, 0);
    }

    /**
     * Adds the listener without removing earlier ones; only this one is kept for
     * clearTabSelectedListener.
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabSelectedListener = listener;
        tabLayout.addOnTabSelectedListener(listener);
    }

    public void setTabsWithPageSelect(boolean autoSelect, MViewPager.PageIdleListener listener, List<View> pageViews) {
        setTabsWithPageListeners(autoSelect, null, listener, pageViews);
    }

    /**
     * Keeps the text size. A non-zero iconRes draws that icon below the title instead of setting
     * bgSelectorRes as the background.
     */
    public void setTextTabStyleWithIcon(int type, boolean updateIndColor, @ColorRes int textSelectorRes, @DrawableRes int bgSelectorRes, int width, int paddingH, int paddingV, int marginStart, int topMargin, @DrawableRes int iconRes) {
        applyTextTabStyle(type, 0, updateIndColor, textSelectorRes, bgSelectorRes, width, paddingH, paddingV, marginStart, topMargin, iconRes);
    }

    public void setTabsWithPageSelectDefault(boolean autoSelect, MViewPager.PageIdleListener listener, View... views) {
        // The varargs are copied into an ArrayList so null removal works.
        setTabsWithPageListeners(autoSelect, null, listener, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * Pages always update here; autoSelect controls the tab update flag.
     */
    private void setTabsWithPageListeners(boolean autoSelect, MViewPager.PageTitleListener listener, MViewPager.PageIdleListener idleListener, List<View> pageViews) {
        setTabsAndPages(autoSelect, true, listener, idleListener, pageViews);
    }

    public void setTabsWithPageListener(boolean autoSelect, MViewPager.PageTitleListener listener, List<View> pageViews) {
        setTabsWithPageListeners(autoSelect, listener, null, pageViews);
    }

    /**
     * Removes the indicator drawable and rebuilds tabs as ImageViews. The scale listener does not
     * call super, so the base class does not move the pager. Following tab selection therefore
     * depends on links set up elsewhere. The manual call right after enlarges the tab that is
     * already selected.
     */
    public void applyImageTabStyle(int type, int height, int paddingH, int paddingV, int marginStart, int topMargin) {
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setCustomView(ImageView.class);
        applyImageTabViews(type, height, paddingH, paddingV, marginStart, topMargin);
        if (type == TAB_MODE_SCALE) {
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tab.view.setScaleX(SELECTED_SCALE);
                    tab.view.setScaleY(SELECTED_SCALE);
                    tab.view.setSelected(true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    tab.view.setScaleX(UNSELECTED_SCALE);
                    tab.view.setScaleY(UNSELECTED_SCALE);
                    tab.view.setSelected(false);
                }
            };
            addOnTabSelectedListener(listener);
            TabLayout.Tab indexTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (indexTab != null) {
                listener.onTabSelected(indexTab);
            }
        }
    }

    public void setTabViewsWithListener(boolean autoSelect, MViewPager.PageTitleListener listener, View... views) {
        setTabsWithPageListener(autoSelect, listener, new ArrayList<>(Arrays.asList(views)));
    }

    public int getCurrentItem() {
        int currentItem = viewPager.getCurrentItem();
        return currentItem;
    }

    public LinearLayout getLlTabRight() {
        return rightTabContainer;
    }

    /**
     * Detaches the tab layout from its parent so it can be placed elsewhere. The field keeps the
     * reference, so the style methods still act on it.
     */
    public MTabLayout getRemoveTabLayout() {
        MTabLayout tabLayout = getTabLayout();
        ViewGroup parent = (ViewGroup) tabLayout.getParent();
        if (parent != null) {
            parent.removeView(tabLayout);
        }
        return tabLayout;
    }

    public MTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Returns an empty string when the current page is not a TitledPage or its title is empty.
     */
    public String getTabTitle() {
        String title = "";
        View view =  viewPager.getCurrentView();
        if (view instanceof MViewPager.TitledPage) {
            String pageTitle = ((MViewPager.TitledPage) view).getPageTitle();
            if (!TextUtils.isEmpty(pageTitle)) {
                title = pageTitle;
            }
        }
        return title;
    }

    public MViewPager getViewPager() {
        return viewPager;
    }

    public LinearLayoutCompat getViewParent() {
        return parentLayout;
    }

    /**
     * The List overloads use the caller's list directly, so null removal changes that list.
     */
    public void setTabsAndPagesList(boolean autoSelect, boolean updatePager, List<View> pageViews) {
        setTabsAndPages(autoSelect, updatePager, null, null, pageViews);
    }

    public void setTabsAndPagesArray(boolean autoSelect, boolean updatePager, View... views) {
        setTabsAndPages(autoSelect, updatePager,  null,null, new ArrayList<>(Arrays.asList(views)));
    }

    public void setTabViewsNoListener(boolean autoSelect, View... views) {
        setTabsWithPageListener(autoSelect, null, new ArrayList<>(Arrays.asList(views)));
    }

    public void setTabViewsDefault(View... views) {
        setTabViews(null, views);
    }

    public void setTabsAndPagesSelected(boolean updatePager, List<View> pageViews) {
        setTabsAndPages(true, updatePager, null,null, pageViews);
    }

    public void setTabViewsWithPageSelect(boolean autoSelect, boolean updatePager, MViewPager.PageIdleListener listener, View... views) {
        setTabsAndPages(autoSelect, updatePager,  null, listener, new ArrayList<>(Arrays.asList(views)));
    }

    public void setTabViewsPageListener(boolean autoSelect, boolean updatePager, MViewPager.PageTitleListener listener, View... views) {
        setTabsAndPages(autoSelect, updatePager,  listener,null, new ArrayList<>(Arrays.asList(views)));
    }

    public void setTabsAndPagesOnly(boolean updateTab, boolean updatePager, List<View> pageViews) {
        setTabsAndPages(updateTab, updatePager,  null,null, pageViews);
    }

    public void setTabViewsAndPagesOnly(boolean updateTab, boolean updatePager, View... views) {
        setTabsAndPages(updateTab, updatePager,  null,null, new ArrayList<>(Arrays.asList(views)));
    }

    public void setTabViewsSelected(boolean updatePager, View... views) {
        setTabsAndPages(true, updatePager,  null,null, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * Goes around setTabsAndPages, so tabViews is not updated and the tab row is neither hidden
     * nor bound. Later style calls still index the previous page list.
     */
    public void setTabsAndCustomTabs(List<View> pageViews) {
        viewPager.setPageList(pageViews);
        setUpSetCustomTab(pageViews);
    }

    public void setCurrentItemSmooth(int current, boolean smoothScroll) {
        viewPager.setCurrentItem(current, smoothScroll);
    }

    /**
     * true allows swiping between pages, false blocks it.
     */
    public void setPagerSwipeable(boolean canLeft) {
        viewPager.setScrollEnabled(canLeft);
    }

    /**
     * An int overload that colors the parent layout; the inherited setBackground(Drawable) is a
     * separate method.
     */
    public void setBackground(@ColorRes int color) {
        parentLayout.setBackgroundResource(color);
    }

    public void setCurrentItem(int currentItem) {
        viewPager.setCurrentItem(currentItem);
    }

    public void setCurrentItemLazy(int position) {
        viewPager.setCurrentItemLazy(position);
    }

    public void setDivLine(@Nullable Drawable drawable) {
        parentLayout.setDividerDrawable(drawable);
    }

    public void setIndicatorColor(@ColorInt int indColor) {
        tabLayout.setSelectedTabIndicatorColor(indColor);
    }

    public void setMainColor(@ColorInt int nmlColor) {
        tabLayout.setMainColor(nmlColor);
    }

    /**
     * Resolves the resource, then goes through setMainColor.
     */
    public void setMainColorId(@ColorRes int nmlColorId) { setMainColor(getResources().getColor(nmlColorId));}

    public void setMaxHeight(boolean max) {
        viewPager.setMaxHeight(max);
    }

    public void setPageMeasureListener(MViewPager.MeasureListener listener) {
        viewPager.setMeasureListener(listener);
    }

    /**
     * Gives the pager and the parent layout the same height in pixels. Both views must already
     * have layout params.
     */
    public void setPageParams(int height) {
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = height;
        viewPager.setLayoutParams(lp);
        ViewGroup.LayoutParams parentParams = parentLayout.getLayoutParams();
        parentParams.height = height;
        parentLayout.setLayoutParams(parentParams);
    }

    public void setPagerListener(MViewPager.PageTitleListener pageTitleListener) {
        if (viewPager != null) {
            viewPager.setPageListener(pageTitleListener);
        }
    }

    public void setShowTabLayout(boolean showTabLayout) {
        if (showTabLayout) {
            tabLayout.setVisibility(VISIBLE);
        } else {
            tabLayout.setVisibility(GONE);
        }
    }

    /**
     * Passes any gravity constant on, not only center.
     */
    public void setTabGravity(int center) {
        tabLayout.setTabGravity(center);
    }

    /**
     * The tab row gets the drawable, and the tab layout's own background is cleared so the row's
     * background shows through.
     */
    public void setTabLayoutBackground(@DrawableRes int bgShape) {
        tabParentLayout.setBackgroundResource(bgShape);
        tabLayout.clearBackground();
    }

    /**
     * Text selector only: scale mode, width 0 (fill), no padding or margins and no indicator
     * change.
     */
    public void setTabScaleStyle(@ColorRes int textSelectorRes) {
        setTabScaleStyleFull(textSelectorRes, 0, 0, 0,0, 0, 0);
    }

    /**
     * Follows the same order as the other style methods: indicator color, custom-view class,
     * per-tab rebuild, then a listener chosen by mode. Only SCALE and BOLD register a listener. In
     * BOLD mode the typeface changes only when style.bold is set, and the style object is read
     * again at each selection.
     */
    public void setTabStyle(TabStyle style) {
        int styleMode = style.getMode();
        boolean indicator = style.isIndicator();
        if (indicator) {
            tabLayout.setSelectedTabIndicatorColor(getColorValue(style.getTextColorRes()));
        } else {
            if (style.getBgRes() != 0) {
                tabLayout.clearIndicatorColor();
            }
        }
        Class<? extends View> viewClass = style.getViewClass();
        if (viewClass != null) {
            tabLayout.setCustomView(viewClass);
        }
        setCustomTabView(style);
        if (styleMode == TAB_MODE_SCALE) {
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    applyTabBoldSelected(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTabTextScale(tab, MTabPagerView1.NORMAL_SCALE, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(listener);
            TabLayout.Tab indexTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (indexTab != null) {
                listener.onTabSelected(indexTab);
            }
        } else if (styleMode == MTabPagerView1.TAB_MODE_BOLD) {
            TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                    applyTabTypeface(true, tab, style);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    applyTabTypeface(false, tab, style);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            addOnTabSelectedListener(listener);
            // Applies the bold state to the tab already selected. This also stops the voice player
            // and calls the provider's onExit.
            TabLayout.Tab indexTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (indexTab != null) {
                listener.onTabSelected(indexTab);
            }
        }
    }

    /**
     * Does nothing unless the tab view is a TextView and bold is set on the style, so with bold
     * off the typeface stays as built.
     */
    private void applyTabTypeface(boolean isSelected, TabLayout.Tab tab, TabStyle style) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView tabItemView = (TextView) view;
            if (style != null && style.isBold()) {
                tabItemView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    /**
     * The indicator width is passed to the tab layout as it is.
     */
    public void setWhiteInd(int indWidth) {
        tabLayout.setRedTextAndWhiteInd(indWidth);
    }
}
