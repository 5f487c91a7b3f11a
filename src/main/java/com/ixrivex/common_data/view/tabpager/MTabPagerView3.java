/*
 * A composite view that pairs a tab strip with a pager inside a vertical parent layout, with left
 * and right slots beside the tabs for extra buttons and views. The configure and setup methods
 * first tell the tab layout which custom view class to create, then loop over the tabs already in
 * it, building one sized, padded and titled view per tab from the pager's tab items, and finally
 * register a selection listener. If the tab layout has no tabs yet when they run, the loop does
 * nothing and no tab is restyled. In the bold and on-select modes, the text-tab and round-tab
 * listeners also stop the shared voice player and call the common provider's onExit on each tab
 * change. Only the most recent listener passed through addOnTabSelectedListener is remembered, so
 * removeTabSelectedListener can remove only that one.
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
import androidx.viewpager.widget.ViewPager;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.image.CheckImageView;
import com.ixrivex.common_data.view.topbar.TopBarViewFactory;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class MTabPagerView3 extends BaseView {
    private MTabLayout tabLayout;
    private MViewPager3 viewPager;
    private LinearLayoutCompat parentLayout;
    private LinearLayout tabParent;
    /**
     * Slots on either side of the tab strip: the right one receives icon, check-image and custom
     * views, and the left one receives the inflated text button.
     */
    private LinearLayout leftContainer, rightContainer;
    /**
     * Scale for the selected text tab in bold mode. The same factor also divides the text size in
     * styleTabText, so an integer size of 18 is set as 15sp and shows at about 18sp again once the
     * tab is selected and scaled by 1.2.
     */
    public static final float SCALE_BOLD = 1.2f;
    public static final float SCALE_NORMAL = 1.0f;
    /**
     * Image tabs in bold mode scale to 1.05 when selected and 0.9 when not; setupImageTabs sets
     * every new image tab to 0.9 first.
     */
    public static final float SCALE_SELECTED = 1.05f;
    public static final float SCALE_UNSELECTED = 0.9f;
    /**
     * PLAIN matches neither listener branch in the configure methods, so no selection listener is
     * added. BOLD_ON_SELECT scales and bolds the selected text and also drives the pager.
     * ON_SELECT only stops playback, and in setTabStyle it also toggles a bold typeface.
     */
    public static final int TYPE_PLAIN = 1;
    public static final int TYPE_BOLD_ON_SELECT = 2;
    public static final int TYPE_ON_SELECT = 3;
    /**
     * Read from the tab_page_max_height attribute in the constructor and handed to the pager; it
     * stays false when the view is built without attributes.
     */
    private boolean maxHeightEnabled;
    /**
     * Holds only the latest listener added through addOnTabSelectedListener; earlier ones stay
     * registered on the tab layout but are no longer referenced here.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public MTabPagerView3(@NonNull Context context) {
        // A code-only construction passes null attributes, so the max-height flag keeps its
        // default of false.
        this(context, null);
    }

    public MTabPagerView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The typed array is recycled right after the single boolean is read, as Android
            // requires for obtained styled attributes.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTabPagerView);
            maxHeightEnabled = typedArray.getBoolean(R.styleable.MTabPagerView_tab_page_max_height, false);
            typedArray.recycle();
        }
        // Each lookup is cast to a concrete type, so the layout must hold a view of that exact
        // type under each id, or the cast throws during construction.
        tabLayout = (MTabLayout) findView(R.id.tab_layout);
        viewPager = (MViewPager3) findView(R.id.m_view_pager);
        parentLayout = (LinearLayoutCompat) findView(R.id.ll_parent);
        tabParent = (LinearLayout) findView(R.id.ll_tab_parent);
        rightContainer = (LinearLayout) findView(R.id.ll_tab_right);
        leftContainer = (LinearLayout) findView(R.id.ll_tab_left);
        // The pager receives the flag only after it has been found, so this call must stay after
        // the lookups above.
        viewPager.setMaxHeight(maxHeightEnabled);
    }

    /**
     * Used by the text-tab bold listeners. It acts only when the tab's custom view is a plain
     * TextView, so round or image tabs pass through unchanged. The scale is applied only when
     * SDK_INT is greater than M, but the typeface is set on every version.
     */
    private void applyTextScale(TabLayout.Tab tab, float scale, Typeface typeface) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            TextView textView = (TextView) customView;
            // 仅在 API 23 以上缩放文字
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                textView.setScaleX(scale);
                textView.setScaleY(scale);
            }
            textView.setTypeface(typeface);
        }
    }

    /**
     * Round-tab counterpart of applyTextScale: the scale and typeface go to the inner title view
     * found by id, not to the outer custom view.
     */
    private void applyRoundTextScale(TabLayout.Tab tab, float scale, Typeface typeface) {
        TabTexRoundView customView = (TabTexRoundView) tab.getCustomView();
        if (customView instanceof TabTexRoundView) {
            TextView textView = customView.findViewById(R.id.tv_tab_title);
            // 仅在 API 23 以上缩放文字
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                textView.setScaleX(scale);
                textView.setScaleY(scale);
            }
            textView.setTypeface(typeface);
        }
    }


    /**
     * Marks a plain TextView tab as selected or not, which lets a stateful colour list choose the
     * per-state colour.
     */
    private void setTabSelectedState(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            TextView textView = (TextView) customView;
            textView.setSelected(selected);
        }
    }

    /**
     * 样式重置，文本和背景
     */
    private void styleTabText(int tabType, @IntegerRes int textSizeRes, @ColorRes int textColorRes, @DrawableRes int backgroundRes, @DrawableRes int iconRes, String title, TextView textView) {
        // A text size resource of 0 leaves the view's existing size untouched. In bold mode the
        // integer is divided by SCALE_BOLD, for example 18 / 1.2 = 15sp. Other modes use the
        // integer directly as sp.
        if (textSizeRes != 0) {
            int textSize = getResources().getInteger(textSizeRes);
            if (tabType == TYPE_BOLD_ON_SELECT) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / SCALE_BOLD);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        textView.setGravity(Gravity.CENTER);
        // 文字
        if (textColorRes == 0) {
            textView.setTextColor(Color.BLACK);
        } else {
            ColorStateList stateList = getResources().getColorStateList(textColorRes);
            if (stateList.isStateful()) {
                textView.setTextColor(stateList);
            } else {
                textView.setTextColor(stateList.getDefaultColor());
            }
        }
        //style 样式赋值
        if ((backgroundRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                || tabType == TYPE_ON_SELECT) {
            // An icon takes precedence over the background. It is drawn 16x4dp below the text with
            // a 3dp gap, and backgroundRes is then ignored.
            if (iconRes != 0) {
                // 有图标时在文字下方显示图标，否则设置背景
                Drawable drawable = getResources().getDrawable(iconRes);
                // setCompoundDrawables uses the drawable's bounds as given, so they must be set
                // here or the icon would have no size.
                drawable.setBounds(0, 0, CommonUtils.dpToPxInt(16), CommonUtils.dpToPxInt(4));
                textView.setCompoundDrawables(null, null, null, drawable);
                textView.setCompoundDrawablePadding(CommonUtils.dpToPxInt(3));
            } else {
                textView.setBackgroundResource(backgroundRes);
            }
        }
        textView.setText(title);
    }

    /**
     * Only plain TextView tabs are touched, and only when the style asks for bold selection; a
     * null style or boldSelected false leaves the typeface as it is.
     */
    private void updateTabTypeface(boolean selected, TabLayout.Tab tab, TabStyle tabStyle) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            TextView textView = (TextView) customView;
            if (tabStyle != null && tabStyle.boldSelected) {
                textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    /**
     * Falls back to the statusbar_view_height dimension when the measured height is 0. Padding is
     * copied from the parent layout with the status bar added on top: a status bar of 72px and a
     * parent top padding of 10 give the tab row a top padding of 82.
     */
    public void applyStatusBarPadding() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        if (statusBarHeight == 0) {
            statusBarHeight = getResources().getDimensionPixelSize(R.dimen.statusbar_view_height);
        }
        // This overwrites all four paddings of the tab row, so any earlier setTabPadding values
        // are lost, and a later setTabPadding erases this status bar offset.
        tabParent.setPadding(parentLayout.getPaddingLeft(), statusBarHeight + parentLayout.getPaddingTop(), parentLayout.getPaddingRight(), parentLayout.getPaddingBottom());
    }

    /**
     * Adds to the parent's current top padding instead of replacing it, so calling this twice adds
     * the status bar height twice.
     */
    public void addStatusBarPaddingToParent() {
        int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.statusbar_view_height);
        parentLayout.setPadding(parentLayout.getPaddingLeft(), parentLayout.getPaddingTop() + statusBarHeight, parentLayout.getPaddingRight(), parentLayout.getPaddingBottom());
    }


    /**
     * 重置一遍颜色
     */
    public void setTabColors(@ColorInt int selectColor, @ColorInt int tabTextColor, @ColorInt int tabNormalColor) {
        // Passes the three colours to the tab layout unchanged.
        tabLayout.setIndicatorAndTextColors(selectColor, tabTextColor, tabNormalColor);
    }

    public void setTextTabScale(@ColorRes int textColorRes, int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // Always uses bold mode with no fixed text size resource, and the indicator colour is not
        // taken from the text colour.
        addTextTabsDefault(false, textColorRes, backgroundRes, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin);
    }

    public void setTabScaleStyle(@ColorRes int textColorRes) {
        // All zeros: match-parent tabs, no padding or margins, and no background, so the indicator
        // colour is left alone.
        setTextTabScale(textColorRes, 0, 0, 0, 0, 0, 0);
    }

    /**
     * tab 样式配置
     */
    public static class TabStyle {

        /**
         * 用于内部添加view  初始化的时候
         */
        Class<? extends View> viewClass;

        /**
         * 文字背景资源
         */
        int backgroundRes;

        /**
         * Margins in px, each applied symmetrically: marginStart to both start and end, topMargin
         * to both top and bottom. A value of 0 adds no margin.
         */
        int marginStart;
        int topMargin;
        /**
         * 0 makes each tab view match its parent in both directions; any other value makes a
         * square of that many px.
         */
        int tabSize;
        /**
         * Paddings in px. A value of 0 keeps the view's own padding on that axis.
         */
        int horizontalPadding;
        int verticalPadding;
        /**
         * Read as an integer resource and applied as sp; 0 keeps the view's default text size.
         */
        @IntegerRes
        int textSizeRes;
        /**
         * Defaults to on-select mode, so a style that is never given a type still gets the
         * playback-stopping listener in setTabStyle.
         */
        int tabType = MTabPagerView3.TYPE_ON_SELECT;
        /**
         * 文字颜色，开启指示器颜色时也用作指示器颜色
         */
        @ColorRes
        int indicatorColorRes;
        /**
         * 选中是否填充为底部颜色
         */
        boolean indicatorColorEnabled;
        /**
         * Only has an effect in on-select mode through setTabStyle, and only for plain TextView
         * tabs.
         */
        boolean boldSelected;
        /**
         * When non-zero, styleTabText draws this drawable under the text and does not apply
         * backgroundRes.
         */
        @DrawableRes
        int iconRes;//会忽略 backgroundRes


        public Class<? extends View> getViewClass() {
            return viewClass;
        }

        /**
         * When this is left null, setTabStyle keeps whatever custom view class the tab layout
         * already uses.
         */
        public void setViewClass(Class<? extends View> viewClass) {
            this.viewClass = viewClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public boolean isIndicatorColorEnabled() {
            return indicatorColorEnabled;
        }

        public void setIndicatorColorEnabled(boolean indicatorColorEnabled) {
            this.indicatorColorEnabled = indicatorColorEnabled;
        }

        public int getMarginStart() {
            return marginStart;
        }

        public void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        public int getHorizontalPadding() {
            return horizontalPadding;
        }

        public void setHorizontalPadding(int horizontalPadding) {
            this.horizontalPadding = horizontalPadding;
        }

        public int getVerticalPadding() {
            return verticalPadding;
        }

        public void setVerticalPadding(int verticalPadding) {
            this.verticalPadding = verticalPadding;
        }

        public int getTextSizeRes() {
            return textSizeRes;
        }

        public void setTextSizeRes(@IntegerRes int textSizeRes) {
            this.textSizeRes = textSizeRes;
        }

        public boolean isBoldSelected() {
            return boldSelected;
        }

        public void setBoldSelected(boolean boldSelected) {
            this.boldSelected = boldSelected;
        }


        public int getTabType() {
            return tabType;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public int getIndicatorColorRes() {
            return indicatorColorRes;
        }

        public void setIndicatorColorRes(int indicatorColorRes) {
            this.indicatorColorRes = indicatorColorRes;
        }

        public int getTabSize() {
            return tabSize;
        }

        public void setTabSize(int tabSize) {
            this.tabSize = tabSize;
        }

    }

    public void addTextTabsWithMode(@IntegerRes int textSizeRes, boolean textColorEnabled, @ColorRes int textColorRes, int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // Always bold mode and never an icon. Callers choose the text size resource, the colours
        // and the geometry.
        configureTextTabs(TYPE_BOLD_ON_SELECT, textSizeRes, textColorEnabled, textColorRes, backgroundRes, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin, 0);
    }

    public void addTextTabsDefault(boolean textColorEnabled, @ColorRes int textColorRes, int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // Same as addTextTabsWithMode with no fixed text size, so the text views keep their
        // default size.
        addTextTabsWithMode(0, textColorEnabled, textColorRes, backgroundRes, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin);
    }

    public void configureTextTabsDefaultSize(int viewType, boolean textColorEnabled, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // Lets the caller choose the mode but passes no text size resource and no icon.
        configureTextTabs(viewType, 0, textColorEnabled, textColorRes, backgroundRes, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin, 0);
    }

    public void configureTextTabsWithIcon(int viewType, boolean textColorEnabled, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin, @DrawableRes int iconRes) {
        // Like configureTextTabsDefaultSize with an icon. The icon is drawn only when the
        // background condition in styleTabText holds, such as in on-select mode.
        configureTextTabs(viewType, 0, textColorEnabled, textColorRes, backgroundRes, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin, iconRes);
    }

    /**
     * @param viewType      bind 不同样式
     * @param textSizeRes   文字 固定大小
     * @param backgroundRes 文字背景资源
     * @param tabSize       tab 大小
     */
    public void configureTextTabs(int viewType, @IntegerRes int textSizeRes, boolean textColorEnabled, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin, @DrawableRes int iconRes) {
        // 开启时用文字颜色作为指示器颜色
        if (textColorEnabled) {
            // When enabled, the text colour resource also colours the selection indicator. When it
            // is disabled and a background is given, the indicator colour is cleared instead. With
            // neither, the indicator is left untouched.
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textColorRes));
        } else {
            // 有背景时去掉指示器颜色
            if (backgroundRes != 0) {
                tabLayout.clearIndicatorColor();
            }
        }
        // Must come before setupTextTabs, whose loop asks the tab layout to create one new custom
        // view per tab.
        tabLayout.setCustomView(TextView.class);
        //设置tab的样式
        setupTextTabs(viewType, textSizeRes, textColorRes, backgroundRes, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin, iconRes);
        if (viewType == TYPE_BOLD_ON_SELECT) {
            // Extends ViewPagerOnTabSelectedListener, so super moves the pager to the selected
            // tab's position before the text is bolded and scaled.
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    boldTab(tab);
                    //这里默认切换停止音乐
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTextScale(tab, SCALE_NORMAL, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(selectedListener);
            // Applies the selected styling to the current tab at once, because no selection event
            // fires for it. This also stops the voice player and calls onExit during
            // configuration. With no selection the position is -1, getTabAt returns null and
            // nothing runs.
            TabLayout.Tab currentItem = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentItem != null) {
                selectedListener.onTabSelected(currentItem);
            }
        } else if (viewType == TYPE_ON_SELECT) {
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //这里默认切换停止音乐
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            };
            addOnTabSelectedListener(selectedListener);
        }
    }

    public void setTabStyle(TabStyle tabStyle) {
        // The style must not be null, since its fields are read directly. The indicator rules
        // match configureTextTabs, driven by indicatorColorEnabled and indicatorColorRes.
        int tabType = tabStyle.tabType;
        if (tabStyle.indicatorColorEnabled) {
            tabLayout.setSelectedTabIndicatorColor(getColorValue(tabStyle.indicatorColorRes));
        } else if (tabStyle.backgroundRes != 0) {
            tabLayout.clearIndicatorColor();
        }
        Class viewClass = tabStyle.getViewClass();
        if (viewClass != null) {
            tabLayout.setCustomView(viewClass);
        }
        // Rebuilds every tab view from the style before the listener is attached, so the immediate
        // onTabSelected call below acts on the new views.
        setCustomTabView(tabStyle);
        if (tabType == TYPE_BOLD_ON_SELECT) {
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    boldTab(tab);
                    //这里默认切换停止音乐
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTextScale(tab, SCALE_NORMAL, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(selectedListener);
            TabLayout.Tab currentItem = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentItem != null) {
                selectedListener.onTabSelected(currentItem);
            }
        } else if (tabType == TYPE_ON_SELECT) {
            // Besides stopping playback, this listener switches the bold typeface on and off
            // through updateTabTypeface. It is run at once for the current tab so that tab starts
            // out bold.
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //这里默认切换停止音乐
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                    updateTabTypeface(true, tab, tabStyle);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    updateTabTypeface(false, tab, tabStyle);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            };
            addOnTabSelectedListener(selectedListener);
            TabLayout.Tab currentItem = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentItem != null) {
                selectedListener.onTabSelected(currentItem);
            }
        }
    }

    private void setCustomTabView(TabStyle tabStyle) {
        // Does nothing unless the tab layout is in custom-view mode. Inside the loop, any
        // exception is printed, and tabs rebuilt before the failure keep their new views.
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // A fresh view is created for each tab and replaces the tab's previous custom
                // view, so repeated calls do not stack views.
                View customView = tabLayout.createCustomView();
                setTabViewSize(tabStyle.tabSize, tabStyle.marginStart, tabStyle.topMargin, customView);
                String title = getPageTitleAt(i);
                // Only TextView instances get text, colour and background styling. Other view
                // classes receive size and padding only and show no title.
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    styleTabText(tabStyle.tabType, tabStyle.textSizeRes, tabStyle.indicatorColorRes, tabStyle.backgroundRes, tabStyle.iconRes, title, textView);
                }
                // Horizontal padding is applied first and keeps the vertical values. The vertical
                // step then keeps the start and end values, so setting both gives padding on all
                // four sides.
                int horizontalPadding = tabStyle.horizontalPadding;
                if (horizontalPadding != 0) {
                    customView.setPadding(horizontalPadding, customView.getPaddingTop(), tabStyle.horizontalPadding, customView.getPaddingBottom());
                }
                if (tabStyle.verticalPadding != 0) {
                    customView.setPadding(customView.getPaddingStart(), tabStyle.verticalPadding, customView.getPaddingEnd(), tabStyle.verticalPadding);
                }
                // A tab can be null if the tab count changes during the loop; such a tab is
                // skipped.
                if (tab != null && customView != null) {
                    tab.setCustomView(customView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void boldTab(TabLayout.Tab tab) {
        // Bold mode's selected look: 1.2x scale (above M only) plus a bold typeface. The unselect
        // path restores 1.0 and the default typeface.
        applyTextScale(tab, SCALE_BOLD, Typeface.DEFAULT_BOLD);
    }

    private void setupTextTabs(int viewType, @IntegerRes int textSizeRes, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin, @DrawableRes int iconRes) {
        // Same loop as setCustomTabView, but it takes its values from arguments instead of a
        // TabStyle, and the colour resource serves only as the text colour here.
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View customView = tabLayout.createCustomView();
                setTabViewSize(tabSize, marginStart, topMargin, customView);
                String title = getPageTitleAt(i);
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    styleTabText(viewType, textSizeRes, textColorRes, backgroundRes, iconRes, title, textView);
                }
                if (horizontalPadding != 0) {
                    customView.setPadding(horizontalPadding, customView.getPaddingTop(), horizontalPadding, customView.getPaddingBottom());
                }
                if (verticalPadding != 0) {
                    customView.setPadding(customView.getPaddingStart(), verticalPadding, customView.getPaddingEnd(), verticalPadding);
                }
                if (tab != null && customView != null) {
                    tab.setCustomView(customView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPageTitleAt(int position) {
        // Returns an empty string when the pager has no item at that position, so a missing item
        // gives a blank tab instead of a null title.
        TabItem bean = viewPager.getTabBean(position);
        return bean != null ? bean.title : "";
    }

    private void setTabViewSize(int tabSize, int marginStart, int topMargin, View customView) {
        // A tabSize of 0 gives MATCH_PARENT by MATCH_PARENT; 40 gives a 40x40 px tab view.
        if (tabSize == 0) {
            setTabViewParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, marginStart, topMargin, customView);
        } else {
            int size = tabSize;
            setTabViewParams(size, size, marginStart, topMargin, customView);
        }
    }

    private void setTabViewParams(int width, int height, int marginStart, int topMargin, View customView) {
        if (customView != null) {
            // FrameLayout parameters are used whatever the eventual parent is. The margins are set
            // on the same object after it is attached, so they take effect at the next layout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            customView.setLayoutParams(layoutParams);
            // Example: topMargin 8 gives 8px above and 8px below; marginStart 12 gives 12px at
            // both start and end.
            if (topMargin != 0) {
                int verticalMargin = topMargin;
                layoutParams.topMargin = verticalMargin;
                layoutParams.bottomMargin = verticalMargin;
            }
            if (marginStart != 0) {
                int horizontalMargin = marginStart;
                layoutParams.setMarginStart(horizontalMargin);
                layoutParams.setMarginEnd(horizontalMargin);
            }
        }
    }

    /**
     * 设置 ImageView 样式的 tab
     */
    public void setupIconTabs(int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // On-select image tabs have no scale animation, so every tab stays at the 0.9 scale set
        // when its view was created.
        configureImageTabs(TYPE_ON_SELECT, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin);
    }

    public void setupIconTabsWrap(int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, and setupImageTabs uses tabSize
        // as the height, so the image tabs wrap in both directions.
        setupIconTabsMode2(-2, horizontalPadding, verticalPadding, marginStart, topMargin);
    }

    public void setupIconTabsMode2(int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // Bold mode for image tabs: the selected tab grows to 1.05 and the others shrink to 0.9.
        configureImageTabs(TYPE_BOLD_ON_SELECT, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin);
    }

    private void onImageTabBound(int tabType, String title, ImageView imageView) {

    }

    public void configureImageTabs(int tabType, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // Removes the indicator drawable, so selection is shown only by the tab scale.
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setCustomView(ImageView.class);
        setupImageTabs(tabType, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin);

        //选中动画变化
        TabLayout.OnTabSelectedListener selectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This override does not call super, so this listener does not change the pager
                // page itself. Scaling happens only in bold mode, and the whole tab view is
                // scaled, not just the image.
                if (tabType == TYPE_BOLD_ON_SELECT) {
                    tab.view.setScaleX(SCALE_SELECTED);
                    tab.view.setScaleY(SCALE_SELECTED);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tabType == TYPE_BOLD_ON_SELECT) {
                    tab.view.setScaleX(SCALE_UNSELECTED);
                    tab.view.setScaleY(SCALE_UNSELECTED);
                }
            }
        };
        addOnTabSelectedListener(selectedListener);
        // Scales the current tab right away; otherwise it would stay at the 0.9 set during setup
        // until the selection changed.
        TabLayout.Tab currentItem = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (currentItem != null) {
            selectedListener.onTabSelected(currentItem);
        }
    }

    private void setupImageTabs(int tabType, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View customView = tabLayout.createCustomView();
                // The width always wraps content and the height is tabSize as given, so 0 gives
                // zero height and -2 gives a wrapped height.
                setTabViewParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabSize, marginStart, topMargin, customView);
                String title = getPageTitleAt(i);
                //设置imageView
                if (customView instanceof ImageView) {
                    ImageView imageView = (ImageView) customView;
                    onImageTabBound(tabType, title, imageView);
                }
                if (horizontalPadding != 0) {
                    customView.setPadding(horizontalPadding, customView.getPaddingTop(), horizontalPadding, customView.getPaddingBottom());
                }
                if (verticalPadding != 0) {
                    customView.setPadding(customView.getPaddingStart(), verticalPadding, customView.getPaddingEnd(), verticalPadding);
                }
                // The tab view exists only after the custom view is attached to the tab, which is
                // why the initial scaling comes after setCustomView.
                if (tab != null && customView != null) {
                    tab.setCustomView(customView);
                    //刚添加到layout 默认为变小
                    tab.view.setScaleX(SCALE_UNSELECTED);
                    tab.view.setScaleY(SCALE_UNSELECTED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void configureRoundTabs(int tabType, boolean textColorEnabled, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // 开启时用文字颜色作为指示器颜色
        if (textColorEnabled) {
            // Indicator handling is the same as for text tabs: the text colour drives the
            // indicator, or a background with no text colour clears it.
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textColorRes));
        } else {
            // 有背景时去掉指示器颜色
            if (backgroundRes != 0) {
                tabLayout.clearIndicatorColor();
            }
        }
        // Round tabs use TabTexRoundView, whose inner title view receives the text, colour,
        // background and padding in setupRoundTabs.
        tabLayout.setCustomView(TabTexRoundView.class);
        //这里重新指定样式值
        setupRoundTabs(tabType, textColorRes, backgroundRes, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin);
        // Bold mode scales and bolds the inner title through applyRoundTextScale and drives the
        // pager through super. On-select mode only stops playback, and no listener is added in
        // plain mode.
        if (tabType == TYPE_BOLD_ON_SELECT) {
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    applyRoundTextScale(tab, SCALE_BOLD, Typeface.DEFAULT_BOLD);
                    //这里默认切换停止音乐
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyRoundTextScale(tab, SCALE_NORMAL, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(selectedListener);
            // Styles the already-selected round tab at once, which also stops playback and calls
            // onExit during configuration.
            TabLayout.Tab currentItem = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentItem != null) {
                selectedListener.onTabSelected(currentItem);
            }
        } else if (tabType == TYPE_ON_SELECT) {
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //这里默认切换停止音乐
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            };
            addOnTabSelectedListener(selectedListener);
        }
    }

    public void configureRoundCountTabs(int tabType, boolean textColorEnabled, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        // 开启时用文字颜色作为指示器颜色
        if (textColorEnabled) {
            // Indicator handling is the same as in configureRoundTabs.
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textColorRes));
        } else {
            // 有背景时去掉指示器颜色
            if (backgroundRes != 0) {
                tabLayout.clearIndicatorColor();
            }
        }
        // Same flow as configureRoundTabs, but each tab is built from TabTexRoundCountView.
        tabLayout.setCustomView(TabTexRoundCountView.class);
        //这里重新指定样式值
        setupRoundCountTabs(tabType, textColorRes, backgroundRes, tabSize, horizontalPadding, verticalPadding, marginStart, topMargin);
        if (tabType == TYPE_BOLD_ON_SELECT) {
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    applyRoundTextScale(tab, SCALE_BOLD, Typeface.DEFAULT_BOLD);
                    //这里默认切换停止音乐
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyRoundTextScale(tab, SCALE_NORMAL, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(selectedListener);
            TabLayout.Tab currentItem = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentItem != null) {
                selectedListener.onTabSelected(currentItem);
            }
        } else if (tabType == TYPE_ON_SELECT) {
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //这里默认切换停止音乐
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            };
            addOnTabSelectedListener(selectedListener);
        }
    }

    /**
     * 设置圆角tab的样式
     */
    private void setupRoundCountTabs(int tabType, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Cast straight to the count view class, which relies on setCustomView having
                // chosen that class just before. A different class throws, and the catch below
                // prints the error.
                TabTexRoundCountView customView = (TabTexRoundCountView) tabLayout.createCustomView();
                setTabViewSize(tabSize, marginStart, topMargin, customView);
                if (customView instanceof TabTexRoundCountView) {
                    TabTexRoundCountView textView = customView;
                    String title = getPageTitleAt(i);
                    // Text, colour, background and padding all go to the inner title view; the
                    // outer view gets only size and margins. No text size resource is applied
                    // here.
                    TextView tvTabTitle = textView.findViewById(R.id.tv_tab_title);
                    tvTabTitle.setGravity(Gravity.CENTER);
                    // 文字
                    if (textColorRes == 0) {
                        tvTabTitle.setTextColor(Color.BLACK);
                    } else {
                        ColorStateList stateList = getResources().getColorStateList(textColorRes);
                        if (stateList.isStateful()) {
                            tvTabTitle.setTextColor(stateList);
                        } else {
                            tvTabTitle.setTextColor(stateList.getDefaultColor());
                        }
                    }
                    //style 样式赋值
                    if ((backgroundRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                            || tabType == TYPE_ON_SELECT) {
                        tvTabTitle.setBackgroundResource(backgroundRes);
                    }
                    tvTabTitle.setText(title);
                    // Padding targets the title view, so the round background drawn on it grows
                    // with the padding.
                    if (horizontalPadding != 0) {
                        tvTabTitle.setPadding(horizontalPadding, tvTabTitle.getPaddingTop(), horizontalPadding, tvTabTitle.getPaddingBottom());
                    }
                    if (verticalPadding != 0) {
                        tvTabTitle.setPadding(tvTabTitle.getPaddingStart(), verticalPadding, tvTabTitle.getPaddingEnd(), verticalPadding);
                    }
                }
                if (tab != null && customView != null) {
                    tab.setCustomView(customView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRoundTabs(int tabType, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int tabSize, int horizontalPadding, int verticalPadding, int marginStart, int topMargin) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Same per-tab build as setupRoundCountTabs, using TabTexRoundView and the same
                // inner title id.
                TabTexRoundView customView = (TabTexRoundView) tabLayout.createCustomView();
                setTabViewSize(tabSize, marginStart, topMargin, customView);
                if (customView instanceof TabTexRoundView) {
                    TabTexRoundView textView = customView;
                    String title = getPageTitleAt(i);
                    TextView tvTabTitle = (TextView) textView.findViewById(R.id.tv_tab_title);
                    tvTabTitle.setGravity(Gravity.CENTER);
                    // 文字
                    if (textColorRes == 0) {
                        tvTabTitle.setTextColor(Color.BLACK);
                    } else {
                        ColorStateList stateList = getResources().getColorStateList(textColorRes);
                        if (stateList.isStateful()) {
                            tvTabTitle.setTextColor(stateList);
                        } else {
                            tvTabTitle.setTextColor(stateList.getDefaultColor());
                        }
                    }
                    //style 样式赋值
                    if ((backgroundRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                            || tabType == TYPE_ON_SELECT) {
                        tvTabTitle.setBackgroundResource(backgroundRes);
                    }
                    tvTabTitle.setText(title);
                    if (horizontalPadding != 0) {
                        tvTabTitle.setPadding(horizontalPadding, tvTabTitle.getPaddingTop(), horizontalPadding, tvTabTitle.getPaddingBottom());
                    }
                    if (verticalPadding != 0) {
                        tvTabTitle.setPadding(tvTabTitle.getPaddingStart(), verticalPadding, tvTabTitle.getPaddingEnd(), verticalPadding);
                    }
                }
                if (tab != null && customView != null) {
                    tab.setCustomView(customView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setTabLayoutTransparent() {
        // Clears the parent, tab row and tab layout backgrounds and removes the divider between
        // the parent's children.
        setBackground(R.color.transparent);
        setTabLayoutBackground(R.color.transparent);
        parentLayout.setDividerDrawable(null);
        parentLayout.setBackgroundResource(R.color.transparent);
    }

    public CheckImageView addRightCheckImageView(@DrawableRes int iconRes, CheckImageView.CheckChangeListener listener) {
        // The check image is always visible, and the check-change listener is passed through.
        return createRightCheckImage(true, iconRes, listener);
    }

    /**
     * 延迟 500ms 添加右侧 view，返回值在添加前取得
     */
    public View addDelayedRightView(boolean visibleEnabled, @DrawableRes int iconRes, OnClickListener listener) {
        // The view is built now and returned at once, but it is added to the right container only
        // after 500ms on the current thread's looper, so the caller receives a view that is not
        // yet attached. The one-element array lets the delayed runnable reach it.
        final View[] delayedView = new View[1];
        delayedView[0] = TopBarViewFactory.createRightTopIconView(rightContainer.getContext(), rightContainer, iconRes, listener);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the container is wider than 200px when the delay ends, its width is fixed at
                // 80dp before the view is added.
                if (rightContainer.getWidth() > 200) {
                    rightContainer.getLayoutParams().width = CommonUtils.dpToPxInt(80);
                }
                rightContainer.addView(delayedView[0]);
                delayedView[0].setVisibility(visibleEnabled ? View.VISIBLE : View.GONE);
            }
        }, 500);
        return delayedView[0];
    }

    public View addRightTopBarView(boolean visibleEnabled, @DrawableRes int iconRes, OnClickListener listener) {
        // Added immediately; when visibleEnabled is false the view is still added, but as GONE.
        View topBarView = TopBarViewFactory.createTopBarView(rightContainer.getContext(), rightContainer, iconRes, listener);
        rightContainer.addView(topBarView);
        topBarView.setVisibility(visibleEnabled ? View.VISIBLE : View.GONE);
        return topBarView;
    }

    public View addRightTopBarIcon(boolean visibleEnabled, @DrawableRes int iconRes, OnClickListener listener) {
        // Same as addRightTopBarView but built by the factory's icon variant.
        View topBarView = TopBarViewFactory.createTopBarIconView(rightContainer.getContext(), rightContainer, iconRes, listener);
        rightContainer.addView(topBarView);
        topBarView.setVisibility(visibleEnabled ? View.VISIBLE : View.GONE);
        return topBarView;
    }

    /**
     * 添加自定义创建的 view
     *
     * @param view
     */
    public View addRightView(View view, OnClickListener listener) {
        // The listener replaces any click listener the view already had, and a null listener
        // removes it.
        rightContainer.addView(view);
        view.setOnClickListener(listener);
        return view;
    }

    public void addRightImageViews(Pair<Integer, OnClickListener>... params) {
        // Adds views in argument order, each visible, so the first pair ends up leftmost among
        // them.
        for (Pair<Integer, OnClickListener> pair : params) {
            addRightImageView(pair.first, pair.second);
        }
    }

    public ImageView addRightImageView(@DrawableRes int resId, OnClickListener listener) {
        return createRightImageView(true, resId, listener);
    }

    public ImageView createRightImageView(boolean visibleEnabled, @DrawableRes int resId, OnClickListener listener) {
        // Visibility is set before the view is added, so a hidden icon never shows briefly.
        ImageView imageView = TopBarViewFactory.createImageView(rightContainer, resId, listener);
        imageView.setVisibility(visibleEnabled ? View.VISIBLE : View.GONE);
        rightContainer.addView(imageView);
        return imageView;
    }

    public CheckImageView addRightCheckImage(boolean visibleEnabled, @DrawableRes int resId, OnClickListener listener) {
        // No check-change listener is used; taps go to the plain click listener instead.
        CheckImageView rightView = createRightCheckImage(visibleEnabled, resId, null);
        rightView.setOnClickListener(listener);
        return rightView;
    }

    public CheckImageView createRightCheckImage(boolean visibleEnabled, @DrawableRes int resId, CheckImageView.CheckChangeListener listener) {
        CheckImageView imageView = TopBarViewFactory.createCheckImageView(rightContainer, resId, listener);
        imageView.setVisibility(visibleEnabled ? View.VISIBLE : View.GONE);
        rightContainer.addView(imageView);
        return imageView;
    }

    public void addMiddleView(View view) {
        // A null view is logged and ignored.
        if (view == null) {
            LogUtils.info("BaseView", "addMiddleView: view == null");
            return;
        }
        // Inserted at the pager's index, which pushes the pager down one place, so the new view
        // sits directly above it. If the pager is not a child of the parent, the index is -1 and
        // the view is appended at the end.
        int indexOfChild = parentLayout.indexOfChild(viewPager);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views without layout parameters get full width and wrap-content height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parentLayout.addView(view, indexOfChild, layoutParams);
    }

    public View addLeftView(View view) {
        // Appended after any earlier left views.
        leftContainer.addView(view);
        return view;
    }

    public View createLeftTextView(boolean visibleEnabled, String text, OnClickListener listener, boolean visibleFit4Content) {
        // Inflated without a parent, so the layout parameters from the layout's root element are
        // not used.
        View leftView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_viewpager_textview, null);
        ImageView itemTop = leftView.findViewById(R.id.iv_item_top_bar_img);
        TextView itemTopText = leftView.findViewById(R.id.iv_item_top_bar_txt);
        // The click listener is attached only to the image; tapping the text alone does not
        // trigger it.
        itemTop.setOnClickListener(listener);
        itemTopText.setText(text);
        LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
        // Either the left slot wraps its content, or it takes the spare width with weight 1 and
        // width 0.
        if (visibleFit4Content) {
            parentLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            parentLayoutParams.weight = 1;
            parentLayoutParams.width = 0;
        }
        parentLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        leftContainer.setLayoutParams(parentLayoutParams);
        leftContainer.setVisibility(visibleEnabled ? View.VISIBLE : View.GONE);
        leftContainer.addView(leftView);
        // The tab layout is switched to wrap content with no weight, so the left slot can take the
        // remaining room beside it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 0;
        tabLayout.setLayoutParams(layoutParams);
        // Returns the left container, not the inflated item.
        return leftContainer;
    }

    /**
     * 在左侧添加文字按钮
     *
     * @param text
     */
    public View addLeftTextView(boolean visibleEnabled, String text, OnClickListener listener) {
        // Always uses the weighted left slot, not the wrap-content one.
        View leftTopBarView = createLeftTextView(visibleEnabled, text, listener, false);
        return leftTopBarView;
    }

    public View addLeftTextButton(final String text, final View.OnClickListener listener) {
        // Always visible.
        return addLeftTextView(true, text, listener);
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        // Replaces all four paddings of the tab row, including any status bar offset added by
        // applyStatusBarPadding.
        tabParent.setPadding(left, top, right, bottom);

    }

    public void setTransparentStyle() {
        // Makes the backgrounds transparent first, then applies the white indicator and text
        // colour resources.
        setTabLayoutTransparent();
        tabLayout.setIndicatorAndTextColorRes(R.color.white, R.color.bottom_tab_title, R.color.white);
    }

    public MTabLayout getRemoveTabLayout() {
        // Detaches the tab layout from its current parent so the caller can place it elsewhere.
        // The pager and this view still hold references to it.
        MTabLayout view = getTabLayout();

        View parentView = (View) view.getParent();

        if (parentView != null) {
            ((ViewGroup) parentView).removeView(view);
        }

        return view;
    }

    public MTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * 获取当前页标题
     *
     * @return
     */
    public String getTabTitle() {
        // Returns an empty string when the current page view does not provide a title, or when its
        // title is null or empty.
        View currentView = viewPager.getCurrentView();
        if (currentView instanceof MViewPager3.TitleProvider) {
            String pageTitle = ((MViewPager3.TitleProvider) currentView).getPageTitle();
            return TextUtils.isEmpty(pageTitle) ? "" : pageTitle;
        }
        return "";
    }

    public MViewPager3 getViewPager() {
        return viewPager;
    }

    public LinearLayoutCompat getViewParent() {
        return parentLayout;
    }

    /**
     * 隐藏 tab 栏
     */
    public void hideTabLayout() {
        // Uses GONE, so the tab strip also gives up its space in the layout.
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void setTabLayoutBottomMargin() {
        // The margin is applied only when the tab row's parameters are LinearLayoutCompat ones;
        // otherwise nothing changes.
        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.tab_layout_bottom_margin);
        ViewGroup.LayoutParams layoutParams = tabParent.getLayoutParams();
        if (layoutParams instanceof LinearLayoutCompat.LayoutParams) {
            ((LinearLayoutCompat.LayoutParams) layoutParams).bottomMargin = bottomHeight;
            tabParent.setLayoutParams(layoutParams);
        }
    }

    public void setMainColorDefault() {
        //设置下颜色
        tabLayout.setMainColor(getResources().getColor(R.color.main_color));
    }

    public void setTabModeFixed() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    public void setTabGravityFill() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    public void setTabGravityCenter() {
        // Routed through setTabGravity, which passes the value straight to the tab layout.
        setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    public void setTabGravity(int gravity) {
        tabLayout.setTabGravity(gravity);
    }

    //白色背景
    public void setWhiteStyle() {
        // The parent becomes transparent while the tab row and the pager are painted white, and
        // the divider is removed.
        setBackground(R.color.transparent);
        parentLayout.setDividerDrawable(null);
        tabParent.setBackgroundColor(Color.WHITE);
        viewPager.setBackgroundColor(Color.WHITE);
    }

    public void setTabMatchParent() {
        try {
            // Gravity is set before the cast, so it stays changed even if the cast fails and the
            // exception is printed.
            tabParent.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.weight = 0f;
            tabLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTabWrapContent() {
        try {
            //设置下内容居中
            tabParent.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            // Wrap content with no weight, centred by the tab row's gravity.
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.weight = 0f;
            tabLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTabLayoutMarginMatchCenter(int marginDp) {
        try {
            tabParent.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // The margin is given in dp and converted, for example 16dp on each side of a
            // full-width tab strip.
            layoutParams.leftMargin = CommonUtils.dpToPxInt(marginDp);
            layoutParams.rightMargin = CommonUtils.dpToPxInt(marginDp);
            layoutParams.weight = 0f;
            tabLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentItemSmooth(int currentIndex, boolean smoothScroll) {
        // Passed straight to the pager.
        viewPager.setCurrentItem(currentIndex, smoothScroll);
    }

    public void setCurrentItem(int currentIndex) {
        viewPager.setCurrentItem(currentIndex);
    }

    public void setCurrentItemLazy(int currentIndex) {
        // Forwarded unchanged to the pager's lazy variant of setCurrentItem.
        viewPager.setCurrentItemLazy(currentIndex);
    }

    /**
     * 移除最后一次添加的 tab 选中监听
     */
    public void removeTabSelectedListener() {
        // Only the latest listener recorded by addOnTabSelectedListener is removed. Listeners
        // added directly on the tab layout, such as those in setUpSetCustomTab, stay attached.
        if (tabLayout != null && tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
    }

    public void setPagerData(boolean smoothScroll, boolean currentIndex, MViewPager3.PageSelectListener selectListener, MViewPager3.PageIdleListener pageInitListener, List<TabItem> beanList) {
        // Passes the tab layout, the flags, both listeners and the items to the pager in one call.
        viewPager.setupWithTabLayout(tabLayout, smoothScroll, currentIndex, selectListener, pageInitListener, beanList);
    }

    public void setPagerDataSimple(boolean smoothScroll, boolean currentIndex, List<TabItem> beanList) {
        // Same as setPagerData with no select or idle listeners.
        setPagerData(smoothScroll, currentIndex, null, null, beanList);
    }

    public void setPagerItems(List<TabItem> beanList) {
        // The pager gets the items first; tabs are then built only from the items that supply tab
        // data.
        viewPager.setTabBeans(beanList);
        setUpSetCustomTab(beanList);
    }


    private void setUpSetCustomTab(List<TabItem> beanList) {
        // A null or empty list leaves both the tabs and the listeners untouched.
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        //tablayout 去除水波纹
        tabLayout.setTabRippleColor(null);
        // Only TabItemProvider items get a tab, and tabs are appended to any that already exist.
        // Tab positions match page positions only when every item is a provider and the layout
        // started with no tabs.
        for (TabItem item : beanList) {
            if (item instanceof TabItemProvider) {
                TabItemData itemData = ((TabItemProvider) item).getItemData();
                int iconRes = itemData.getIconRes();
                String title = itemData.getTitle();
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(R.layout.view_item_tab_custom);
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvTabItem = customView.findViewById(R.id.tv_tab_item);
                    tvTabItem.setTextColor(Color.WHITE);
                    // The item's icon is used as the text's background, and the text is always
                    // white.
                    tvTabItem.setBackgroundResource(iconRes);
                    tvTabItem.setText(title);
                }
                tabLayout.addTab(tab);
            }
        }
        // Keeps the tabs in step with swipes: each page change selects the tab at the same
        // position.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 页面切换时同步选中 tab
                TabLayout.Tab tabAt = tabLayout.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                }
            }
        });
        // Removes the indicator drawable, so these tabs show selection only through their custom
        // views.
        tabLayout.setSelectedTabIndicator(null);

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // 选中第一个 tab 时切回第一页
                if (tabLayout.getTabCount() > 0 && tabLayout.getTabAt(0) == tab) {
                    try {
                        viewPager.setCurrentItem(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {
        try {
            // A failure while releasing the pager is logged and not rethrown, so destroy always
            // returns normally.
            viewPager.release();
        } catch (Exception e) {
            LogUtils.error("BaseView", "destroy: ", e);
        }
    }

    public void setPagerEnabled(boolean touchEnabled) {
        viewPager.setTouchEnabled(touchEnabled);
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener tabSelectedListener) {
        // Every call adds a new listener and overwrites the stored one, so only the last can be
        // removed through removeTabSelectedListener.
        this.tabSelectedListener = tabSelectedListener;
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    public void setBackground(@ColorRes int resid) {
        // Sets the background of the parent layout, not of this view.
        parentLayout.setBackgroundResource(resid);
    }

    public void setTabLayoutBackground(@DrawableRes int resid) {
        // The tab row gets the background, and the tab layout's own background is cleared so the
        // row's shows through.
        tabParent.setBackgroundResource(resid);
        tabLayout.clearBackground();
    }

    public void setDivLine(@Nullable Drawable drawable) {
        // Null removes the divider drawn between the parent layout's children.
        parentLayout.setDividerDrawable(drawable);
    }

    public void setIndicatorColor(@ColorInt int color) {
        tabLayout.setSelectedTabIndicatorColor(color);
    }

    public void setMainColor(@ColorInt int color) {
        tabLayout.setMainColor(color);
    }

    public void setMainColorId(@ColorRes int colorRes) {
        // Reads the colour resource and passes the int value to setMainColor.
        setMainColor(getResources().getColor(colorRes));
    }

    public void setMaxHeight(boolean maxHeight) {
        // Lets callers change the max-height flag after construction, overriding the attribute
        // value.
        viewPager.setMaxHeight(maxHeight);
    }

    public void setPageIdleListener(MViewPager3.PageIdleListener pageIdleListener) {
        if (viewPager != null) {
            // Quietly ignored when the pager is null.
            viewPager.setPageIdleListener(pageIdleListener);
        }
    }

    public void setPageMeasureListener(MViewPager3.MeasureListener measureListener) {
        viewPager.setMeasureListener(measureListener);
    }

    public void setPageParams(int height) {
        // The same px height goes to both the pager and the parent layout, so any view inserted
        // above the pager shares that height with it.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams parentParams = parentLayout.getLayoutParams();
        parentParams.height = height;
        parentLayout.setLayoutParams(parentParams);
    }

    public void setPagerListener(MViewPager3.PageSelectListener selectListener) {
        // Does nothing when the pager is null.
        if (viewPager != null) {
            viewPager.setPageListener(selectListener);
        }
    }

    public void setTabIndicatorFullWidth(boolean fullWidth) {
        // Does nothing when the tab layout is null.
        if (tabLayout != null) {
            tabLayout.setTabIndicatorFullWidth(fullWidth);
        }
    }

    public void setWhiteInd(int value) {
        tabLayout.setRedTextAndWhiteInd(value);
    }

    public int getCurrentItem() {
        // Returns the pager's current item index.
        return viewPager.getCurrentItem();
    }
    @Nullable
    public View getCurrentView() {
        // Returns null when there is no pager; otherwise returns whatever view the pager reports
        // as current.
        if (viewPager == null) {
            return null;
        }
        View currentView = viewPager.getCurrentView();
        return currentView;
    }

    @Override
    public int getLayoutId() {
        // The layout resource reported for this view; the ids looked up in the constructor belong
        // to it.
        return R.layout.include_page_tab_layout_3;
    }

    /**
     * Items implementing this interface are the only ones that get a custom tab in setPagerItems.
     */
    public interface TabItemProvider {

        TabItemData getItemData();
    }

    /**
     * Tab data: the drawable becomes the tab text's background, and the title becomes its text.
     */
    public static class TabItemData {
        @DrawableRes
        int iconRes;
        String title;

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
