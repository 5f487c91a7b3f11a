/*
 * Builds a composite tab-and-pager view: an MTabLayout sits in a ConstraintLayout between a left
 * and a right container, above an MViewPager inside a vertical LinearLayoutCompat. Callers first
 * pass page views to one of the setupPager overloads. These remove nulls, store the list in
 * tabViews, and either bind the tab layout to the pager or hide it. A style call such as
 * configureTabTextStyleLegacy, configureImageTabStyle or setTabStyle then builds a custom view for
 * each existing tab from the page at the same index in tabViews. It may also register a selection
 * listener that scales or bolds the chosen tab, stops VoicePlayer playback and calls the
 * CommonConfig provider's onExit. Style calls made before any page list has been set find tabViews
 * null; the tab loop throws, and its catch only prints the stack trace, so the tabs stay unstyled.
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

public class MTabPagerView4 extends BaseView {
    /**
     * Tab type codes read by the configure methods. MIDDLE adds a listener that moves the pager
     * and emphasises the selected tab, and it shrinks resource text sizes by 1.2. LARGE adds a
     * listener that stops playback and, in setTabStyle, toggles bold. LARGE also forces the
     * background or indicator-drawable branch whatever the API level. SMALL and EXTRA_LARGE add no
     * listener in this class.
     */
    public static final int TAB_TYPE_SMALL = 1;
    public static final int TAB_TYPE_MIDDLE = 2;
    public static final int TAB_TYPE_LARGE = 3;
    public static final int TAB_TYPE_EXTRA_LARGE = 4;
    public static final float TEXT_SELECTED_SCALE = 1.2F;
    public static final float TEXT_NORMAL_SCALE = 1.0F;
    /**
     * Icon tab scales: every image tab starts at 0.9, and the MIDDLE image listener switches the
     * selected one to 1.1 and back to 0.9 when it loses selection.
     */
    public static final float ICON_SELECTED_SCALE = 1.1F;
    public static final float ICON_NORMAL_SCALE = 0.9F;

    /**
     * Looked up once in the constructor. Most public methods use this field directly, so it stays
     * the working reference even after getRemoveTabLayout detaches the view.
     */
    private MTabLayout tabLayout;
    private ConstraintLayout tabParent;
    private MViewPager viewPager;
    private LinearLayoutCompat parentLayout;
    private LinearLayout leftTabContainer, rightTabContainer;
    /**
     * Holds only the listener most recently passed through addOnTabSelectedListener. Earlier ones
     * stay registered on the tab layout and cannot be removed through removeTabSelectedListener.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * The page list from the last setupPagerWithViews call, with nulls already removed. The
     * tab-building loops read it by tab index, so tab i is styled from page i; replaceTabPages
     * does not update it.
     */
    private List<View> tabViews;

    /**
     * Taken from the tab_page_max_height_1 XML attribute; false when the view is built from code
     * or the attribute is absent.
     */
    private boolean maxHeightEnabled;

    public MTabPagerView4(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Reads the optional max-height flag, looks up the child views, applies the flag to the pager
     * and then clears the backgrounds. The lookups must come before the last two steps because
     * both dereference the fields.
     */
    public MTabPagerView4(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor passes null here, so code-built instances skip the styled
        // attributes and keep maxHeightEnabled false.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTabPagerView1);
            maxHeightEnabled = typedArray.getBoolean(R.styleable.MTabPagerView1_tab_page_max_height_1, false);
            // TypedArray instances must be recycled after reading; the flag has already been
            // copied into the field.
            typedArray.recycle();
        }

        tabLayout = (MTabLayout) findView(R.id.tab_layout);
        viewPager = (MViewPager) findView(R.id.m_view_pager);
        parentLayout = (LinearLayoutCompat) findView(R.id.ll_parent);
        tabParent = (ConstraintLayout) findView(R.id.cl_tab_parent);
        rightTabContainer = (LinearLayout) findView(R.id.ll_tab_right);
        leftTabContainer = (LinearLayout) findView(R.id.ll_tab_left);

        // Applied only here at construction; setMaxHeight changes it later.
        viewPager.setMaxHeight(maxHeightEnabled);
        // Starts every instance with transparent backgrounds on parentLayout and the tab
        // container, and with no divider between parentLayout's children.
        resetTabLayoutStyle();
    }


    /**
     * Appends the view as given. Unlike addLeftTextItem, it leaves the container's visibility and
     * size and the tab layout's width unchanged.
     */
    public View addLeftView(View view) {
        leftTabContainer.addView(view);
        return view;
    }

    /**
     * Always shows the left container.
     */
    public View addLeftTextView(String text, View.OnClickListener listener) {
        return addLeftTextItem(true, text, listener);
    }

    /**
     * Changes nothing unless tabParent's params carry margins. Calling setLayoutParams again with
     * the same object makes the view request a new layout so that the changed margin takes effect.
     */
    public void updateTabBottomMargin() {
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.tab_layout_bottom_margin);
        ViewGroup.LayoutParams layoutParams = tabParent.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = bottomMargin;
            tabParent.setLayoutParams(layoutParams);
        }
    }
    /**
     * Each call appends one more inflated text item to the left container and resets the same
     * container and tab layout params. The container, not the new item, is returned, and
     * enabled=false hides the whole container, including items added earlier.
     */
    public View addLeftTextItem(boolean enabled, String text, View.OnClickListener listener) {
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied; the container's own defaults decide its size.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_viewpager_textview, null);

        ImageView imageView = itemView.findViewById(R.id.iv_item_top_bar_img);
        TextView textView = itemView.findViewById(R.id.iv_item_top_bar_txt);

        // Only the image reacts to clicks; the text view gets no listener.
        imageView.setOnClickListener(listener);
        textView.setText(text);

        // Width 0 is ConstraintLayout's match-constraint size, so the container stretches between
        // whatever it is constrained to in the layout resource.
        ConstraintLayout.LayoutParams parentParams = (ConstraintLayout.LayoutParams) leftTabContainer.getLayoutParams();
        parentParams.width = 0;
        parentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftTabContainer.setLayoutParams(parentParams);
        leftTabContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        leftTabContainer.addView(itemView);
        //重设其他控件参数
        ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
        // The tab layout goes back to sizing itself to its tabs, undoing any MATCH_PARENT set by
        // setTabLayoutMatchWidth or setTabLayoutPercentWidth.
        tabLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabLayout.setLayoutParams(tabLayoutParams);
        return leftTabContainer;

    }


    /**
     * The cast requires the tab layout to still sit in a ConstraintLayout. After
     * getRemoveTabLayout moves it elsewhere the cast can throw, and the catch then leaves the
     * width unchanged.
     */
    public void setTabLayoutWrapWidth() {
        try {
            ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            tabLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabLayout.setLayoutParams(tabLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CheckImageView addRightCheckImage(@DrawableRes int iconRes, CheckImageView.CheckChangeListener listener) {
        return addRightCheckImageView(true, iconRes, listener);

    }

    /**
     * margin is in dp and is applied to both sides; for example, 12 becomes dpToPxInt(12) pixels
     * on the left and on the right. percent is stored as the fraction of the parent width used for
     * match-constraint sizing, for example 0.5 for half.
     */
    public void setTabLayoutPercentWidth(int margin, float percent) {
        try {
            ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            tabLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayoutParams.leftMargin = CommonUtils.dpToPxInt(margin);
            tabLayoutParams.rightMargin = CommonUtils.dpToPxInt(margin);
            tabLayoutParams.matchConstraintPercentWidth = percent;
            tabLayout.setLayoutParams(tabLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the check image with no check-change listener and attaches a plain click listener to
     * it instead.
     */
    public CheckImageView addRightCheckImageWithListener(boolean enabled, @DrawableRes int iconRes, View.OnClickListener listener) {
        CheckImageView checkImageView = addRightCheckImageView(enabled, iconRes, null);
        checkImageView.setOnClickListener(listener);
        return checkImageView;

    }

    /**
     * Same cast rule as setTabLayoutWrapWidth: a failed cast is printed and the width stays
     * unchanged.
     */
    public void setTabLayoutMatchWidth() {
        try {
            ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            tabLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(tabLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disabled views are still added, only GONE, so a caller can show the returned view later
     * without adding it again.
     */
    public CheckImageView addRightCheckImageView(boolean enabled, @DrawableRes int iconRes, CheckImageView.CheckChangeListener listener) {
        CheckImageView checkImageView = TopBarViewFactory.createCheckImageView(rightTabContainer, iconRes, listener);
        checkImageView.setVisibility(enabled ? VISIBLE : GONE);
        rightTabContainer.addView(checkImageView);
        return checkImageView;
    }

    /**
     * Affects only tabs whose custom view itself is a TextView, as built by
     * configureTabTextStyleLegacy or setTabStyle; other custom views are ignored. scaleX is
     * applied to both axes.
     */
    public void applyTabTypeface(TabLayout.Tab tab, float scaleX, Typeface typeface) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // At API 23 and below only the typeface changes, so the selected tab is bold but not
            // enlarged there.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                textView.setScaleX(scaleX);
                textView.setScaleY(scaleX);
            }
            textView.setTypeface(typeface);
        }

    }

    /**
     * The click listener is set after the view is already in the container; the order does not
     * affect the result.
     */
    public View addRightView(View view, View.OnClickListener clickListener) {
        rightTabContainer.addView(view);
        view.setOnClickListener(clickListener);
        return view;
    }

    public ImageView addRightImage(@DrawableRes int iconRes, View.OnClickListener listener) {
        return addRightImageView(true, iconRes, listener);
    }

    /**
     * Follows configureTextTabs(false) and configureTabTextSize(0) down to
     * configureTabTextStyleLegacy with type MIDDLE, no indicator colour, no text-size resource and
     * no icon.
     */
    public void configureTabTextStyle(@ColorRes int textColorRes, int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        configureTextTabs(false, textColorRes, bgRes, size, paddingHorizontal, paddingVertical, marginStart, topMargin);
    }

    /**
     * Same visibility rule as addRightCheckImageView: the image is added even when disabled.
     */
    public ImageView addRightImageView(boolean enabled, @DrawableRes int iconRes, View.OnClickListener listener) {
        ImageView image = TopBarViewFactory.createImageView(rightTabContainer, iconRes, listener);
        image.setVisibility(enabled ? View.VISIBLE : View.GONE);
        rightTabContainer.addView(image);
        return image;
    }

    /**
     * The tab type is always MIDDLE, so the resource text size is divided by 1.2 and a selected
     * tab is scaled back up by 1.2.
     */
    public void configureTabTextSize(@IntegerRes int textSizeRes, boolean indicatorEnabled, @ColorRes int textColorRes, int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        configureTabTextStyleLegacy(TAB_TYPE_MIDDLE, textSizeRes, indicatorEnabled, textColorRes, bgRes, size, paddingHorizontal, paddingVertical, marginStart, topMargin, 0);
    }

    /**
     * Uses the font_size_xs integer resource for size. The text is set only when isEmptyText says
     * it is not empty, so an empty string leaves the new view's text untouched.
     */
    public TextView addRightTextView(boolean enabled, @ColorRes int textColorRes, String text, View.OnClickListener listener) {
        TextView textView = ViewHelper.createTextViewWithColor(getContext(), R.integer.font_size_xs, textColorRes, 0);
        if (!isEmptyText(text)) {
            textView.setText(text);
        }
        textView.setOnClickListener(listener);
        textView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        rightTabContainer.addView(textView);
        return textView;
    }

    /**
     * Passes 0 as the text-size resource, so tab text keeps the size the custom view already has.
     */
    public void configureTextTabs(boolean indicatorEnabled, @ColorRes int textColorRes, int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        configureTabTextSize(0, indicatorEnabled, textColorRes, bgRes, size, paddingHorizontal, paddingVertical, marginStart, topMargin);
    }

    /**
     * Each pair holds a drawable id and its click listener. The images are added in argument
     * order, all visible; no arguments adds nothing.
     */
    public void addRightImages(Pair<Integer, View.OnClickListener>... iconRes) {
        for (Pair<Integer, View.OnClickListener> pair : iconRes) {
            addRightImage(pair.first, pair.second);
        }
    }

    /**
     * EXTRA_LARGE registers no selection listener, and the text-size resource is applied without
     * the 1.2 reduction.
     */
    public void configureTextTabsLarge(@IntegerRes int textSizeRes, boolean indicatorEnabled, @ColorRes int textColorRes, int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        configureTabTextStyleLegacy(TAB_TYPE_EXTRA_LARGE, textSizeRes, indicatorEnabled, textColorRes, bgRes, size, paddingHorizontal, paddingVertical, marginStart, topMargin, 0);
    }

    /**
     * Visibility is set after adding; a disabled view is still added to the container.
     */
    public View addRightTopView(boolean enabled, @DrawableRes int iconRes, View.OnClickListener listener) {
        View view = TopBarViewFactory.createIconView(rightTabContainer.getContext(), rightTabContainer, iconRes, listener);
        rightTabContainer.addView(view);
        view.setVisibility(enabled ? VISIBLE : GONE);
        return view;
    }

    /**
     * The icon view is created now but added to the right container only 500 ms later. Until then
     * the returned view has no parent.
     */
    public View addDelayedRightView(boolean enabled, @DrawableRes int iconRes, View.OnClickListener listener) {
        View[] views = new View[1];
        views[0] = TopBarViewFactory.createCompactIconView(rightTabContainer.getContext(), rightTabContainer, iconRes, listener);

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares the measured width in raw pixels against 200 and, above that, caps it
                // at dpToPxInt(80). The params object is changed in place, and the addView that
                // follows requests the layout pass that applies it.
                if (rightTabContainer.getWidth() > 200) {
                    rightTabContainer.getLayoutParams().width = CommonUtils.dpToPxInt(80);
                }
                rightTabContainer.addView(views[0]);
                views[0].setVisibility(enabled ? VISIBLE : GONE);
            }
        }, 500);
        // Returns the same instance the delayed task will add, so callers can keep a reference
        // before it is attached.
        return views[0];
    }

    /**
     * Index 0 places the view before every existing child of parentLayout. A null view is only
     * logged, and missing params default to full width and wrapped height.
     */
    public void addMiddleViewFirst(View view) {
        if (view == null) {
            LogUtils.info("BaseView", "addMiddleView: view == null");
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        // 添加到最前面
        parentLayout.addView(view, 0, params);
    }

    /**
     * Inserts the view directly before the pager and leaves parentLayout's background as it is.
     */
    public void addMiddleView(View view) {
        addMiddleViewOptionally(view, false);
    }

    public void resetTabLayoutStyle() {
        // 设置 parent 背景透明
        setBackground(R.color.transparent);
        // setBackground(int) is this class's overload and colours parentLayout, not this view; the
        // next call colours the tab container and clears the tab layout's own background.
        setTabLayoutBackground(R.color.transparent);

        // 清除分割线
        parentLayout.setDividerDrawable(null);

        parentLayout.setBackgroundResource(R.color.transparent);

    }

    /**
     * Values are pixels and replace tabParent's whole padding; applyStatusBarPadding overwrites
     * the same padding.
     */
    public void setTabLayoutPadding(int left, int top, int right, int bottom) {
        tabParent.setPadding(left, top, right, bottom);
    }

    /**
     * Tabs wrap their height; the type is fixed to MIDDLE, so the selected icon is scaled to 1.1.
     */
    public void configureImageTabs(int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        configureImageTabsWithHeight(ViewGroup.LayoutParams.WRAP_CONTENT, paddingHorizontal, paddingVertical, marginStart, topMargin);
    }

    public void configureImageTabsWithHeight(int height, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        configureImageTabStyle(TAB_TYPE_MIDDLE, height, paddingHorizontal, paddingVertical, marginStart, topMargin);
    }

    /**
     * Removes the indicator drawable, makes the tab layout build ImageView custom views, fills
     * each with the icon of the page at the same index, and, for MIDDLE, adds a listener that
     * scales the selected icon.
     */
    public void configureImageTabStyle(int tabType, int height, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setCustomView(ImageView.class);
        setupImageTabs(tabType, height, paddingHorizontal, paddingVertical, marginStart, topMargin);
        if (tabType == TAB_TYPE_MIDDLE) {
            // 选中放大图标,未选中缩小
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // These overrides do not call super, so this listener never moves the pager;
                    // it only rescales and marks the tab selected.
                    tab.view.setScaleX(ICON_SELECTED_SCALE);
                    tab.view.setScaleY(ICON_SELECTED_SCALE);
                    tab.view.setSelected(true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    tab.view.setScaleX(ICON_NORMAL_SCALE);
                    tab.view.setScaleY(ICON_NORMAL_SCALE);
                    tab.view.setSelected(false);
                }
            };
            // Replaces the stored tabSelectedListener reference; any earlier listener stays
            // registered.
            addOnTabSelectedListener(listener);
            // A selection listener fires only on a change, so the tab that is already selected is
            // rescaled by hand. Without this it would stay at the 0.9 set in setupImageTabs.
            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tab != null) {
                listener.onTabSelected(tab);
            }
        }
    }

    /**
     * Clears parentLayout's background and divider, and paints the tab container and the pager
     * solid white.
     */
    public void resetPagerBackground() {
        setBackground(R.color.transparent);
        parentLayout.setDividerDrawable(null);
        tabParent.setBackgroundColor(Color.WHITE);
        viewPager.setBackgroundColor(Color.WHITE);
    }

    public void hideHorizontalScroll() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The base padding comes from parentLayout, not from tabParent, so repeated calls do not add
     * the status-bar height again. For example, a top padding of 0 and a status bar of 72 px give
     * tabParent a top padding of 72 px.
     */
    public void applyStatusBarPadding() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        tabParent.setPadding(parentLayout.getPaddingStart(), parentLayout.getPaddingTop() + statusBarHeight,
                parentLayout.getPaddingEnd(), parentLayout.getPaddingBottom());
    }

    /**
     * Always uses fixed mode with swiping allowed; nulls among the views are dropped.
     */
    public void addPageViews(MViewPager.PageTitleListener titleListener, View... views) {
        setupPagerWithPageListenerViews(true, titleListener, views);
    }

    /**
     * Clears the backgrounds first, then sets white as the indicator and selected text colour, and
     * bottom_tab_title as the normal text colour.
     */
    public void applyWhiteTabStyle() {
        resetTabLayoutStyle();
        tabLayout.setIndicatorAndTextColorRes(R.color.white, R.color.bottom_tab_title, R.color.white);
    }

    public void setMainColor(@ColorInt int mainColor) {
        tabLayout.setMainColor(mainColor);
    }

    public void applyMainColor() {
        tabLayout.setMainColor(getResources().getColor(R.color.main_color));
    }

    /**
     * Only indEnabled and indColor change anything here. The selected text colour becomes
     * indColor, and unselected text uses color_999999.
     */
    public void applyIndicatorColor(boolean indEnabled, @ColorInt int indColor, int marginStart, int bottomMargin, int paddingHorizontal, int paddingVertical, int topMargin, int textSize) {
        if (indEnabled) {
            // 选中指示器
            tabLayout.setSelectedTabIndicatorColor(indColor);
        } else {
            tabLayout.clearIndicatorColor();
        }

        // 默认文本
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_999999), indColor);
    }

    public void setPagerListener(MViewPager.PageTitleListener pagerListener) {
        if (viewPager != null) {
            viewPager.setPageListener(pagerListener);
        }
    }

    /**
     * The given list itself becomes tabViews and has its nulls removed in place, so the caller's
     * list is changed. A list containing null must therefore support removal.
     */
    public void setTabPagerViews(List<View> pageViews) {
        setupPagerWithPageListener(true, null, pageViews);
    }

    public void setTabModeFixed() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    public void setMaxHeight(boolean enable) {
        viewPager.setMaxHeight(enable);
    }

    /**
     * Builds TabTexRoundView tabs and colours the indicator from textColorRes. When the indicator
     * is off it is cleared only if bgRes is non-zero; with bgRes 0 the indicator stays as it was.
     */
    public void configureTabLayoutStyle(int tabType, boolean indicatorEnabled, @ColorRes int textColorRes, @DrawableRes int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        if (indicatorEnabled) {
            // 选中指示器
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textColorRes));
        } else if (bgRes != 0) {
            tabLayout.clearIndicatorColor();
        }
        // Must run before setupTextTabs, whose loop casts every created custom view to
        // TabTexRoundView.
        tabLayout.setCustomView(TabTexRoundView.class);
        setupTextTabs(tabType, textColorRes, bgRes, size, paddingHorizontal, paddingVertical, marginStart, topMargin);
        if (tabType == TAB_TYPE_MIDDLE) {
            // 选中是大字体
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The ViewPagerOnTabSelectedListener base moves the pager to the tab's
                    // position before the title is restyled.
                    super.onTabSelected(tab);
                    // Enlarges and bolds the title child of the TabTexRoundView; the unselected
                    // branch returns it to 1.0 and the default typeface.
                    applyTabTextStyle(tab, 1.2f, Typeface.DEFAULT_BOLD);
                    //停止语音播放
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTabTextStyle(tab, 1f, Typeface.DEFAULT);
                }

            };
            addOnTabSelectedListener(listener);
            // This manual call runs the full onTabSelected: it moves the pager, stops voice
            // playback and calls the provider's onExit once during setup.
            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tab != null) {
                listener.onTabSelected(tab);
            }
        } else if (tabType == TAB_TYPE_LARGE) {
            addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //停止语音播放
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

    public void setCurrentItemSmooth(int pos, boolean smoothScroll) {
        viewPager.setCurrentItem(pos, smoothScroll);
    }

    /**
     * Every listener added through this method stays on the tab layout; only the latest one is
     * remembered.
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabSelectedListener = listener;
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Removes only the stored listener. The field is not cleared, and removing a listener that is
     * no longer registered has no effect.
     */
    public void removeTabSelectedListener() {
        if (tabLayout != null && tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }

    }


    /**
     * The indicator colour always comes from main_color, not from textColorRes; otherwise it
     * follows the same rule as configureTabLayoutStyle. A non-zero iconRes shows a small bottom
     * drawable under each title instead of a background.
     */
    public void configureTabTextStyleLegacy(int tabType, @IntegerRes int textSizeRes, boolean indicatorEnabled, @ColorRes int textColorRes, @DrawableRes int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin, @DrawableRes int iconRes) {
        if (indicatorEnabled) {
            // 选中指示器
            tabLayout.setSelectedTabIndicatorColor(getColorValue(R.color.main_color));
        } else if (bgRes != 0) {
            tabLayout.clearIndicatorColor();
        }
        // Must be set before setupTabsWithText so that createCustomView returns TextViews, which
        // the attribute step requires.
        tabLayout.setCustomView(TextView.class);
        setupTabsWithText(tabType, textSizeRes, textColorRes, bgRes, size, paddingHorizontal, paddingVertical, marginStart, topMargin, iconRes);
        if (tabType == TAB_TYPE_MIDDLE) {
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Moving the pager comes first, then the 1.2 scale and bold face through
                    // applyTabTypeface.
                    super.onTabSelected(tab);
                    applyTabBoldSelected(tab);
                    //停止语音播放
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTabTypeface(tab, 1f, Typeface.DEFAULT);
                }
            };

            addOnTabSelectedListener(listener);
            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tab != null) {
                listener.onTabSelected(tab);
            }
        } else if (tabType == TAB_TYPE_LARGE) {
            addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //停止语音播放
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
     * Passes no text-size resource and no icon.
     */
    public void configureTextTabStyle(int tabType, boolean indicatorEnabled, @ColorRes int textColorRes, @DrawableRes int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        configureTabTextStyleLegacy(tabType, 0, indicatorEnabled, textColorRes, bgRes, size, paddingHorizontal, paddingVertical, marginStart, topMargin, 0);
    }

    /**
     * Passes no text-size resource; the icon applies only when the background branch in
     * applyTabTextAttributes is taken.
     */
    public void configureTextTabStyleWithIcon(int tabType, boolean indicatorEnabled, @ColorRes int textColorRes, @DrawableRes int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin, @DrawableRes int iconRes) {
        configureTabTextStyleLegacy(tabType, 0, indicatorEnabled, textColorRes, bgRes, size, paddingHorizontal, paddingVertical, marginStart, topMargin, iconRes);
    }

    public void applyTabBoldSelected(TabLayout.Tab tab) {
        applyTabTypeface(tab, 1.2f, Typeface.DEFAULT_BOLD);
    }
    /**
     * Changes only the typeface and only when tabStyle asks for bold selection; no scaling is
     * done.
     */
    private void applyTabBoldStyle(boolean selected, TabLayout.Tab tab, final TabStyle tabStyle) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if(null!=tabStyle&&tabStyle.isBoldSelected()) {
                // 选中加粗
                textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    /**
     * All-zero sizes give MATCH_PARENT tabs with no padding or margins, MIDDLE scaling and no
     * indicator colour.
     */
    public void setTabScaleStyle(@ColorRes int textColorRes) {
        configureTabTextStyle(textColorRes, 0, 0, 0, 0, 0, 0);
    }

    public void setShowTabLayout(boolean showTabLayout) {
        if (showTabLayout) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void addMiddleViewOptionally(View view, boolean clearBg) {
        if (view == null) {
            LogUtils.info("BaseView", "addMiddleView: view == null");
            return;
        }
        // indexOfChild returns -1 if the pager is not a child of parentLayout, and
        // ViewGroup.addView treats -1 as append at the end.
        int index = parentLayout.indexOfChild(viewPager);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Both calls remove parentLayout's background; the second drops the drawable the first one
        // set.
        if (clearBg) {
            parentLayout.setBackgroundColor(Color.TRANSPARENT);
            parentLayout.setBackground(null);
        }
        // 添加到指定位置
        parentLayout.addView(view, index, params);
    }


    /**
     * The varargs are copied into an ArrayList because Arrays.asList is fixed-size, and removing
     * nulls through its iterator would throw UnsupportedOperationException.
     */
    public void setupPagerWithViewsArray(boolean fixed, MViewPager.PageIdleListener listener, View... pageViews) {
        setupTabPager(fixed, null, listener, new ArrayList<>(Arrays.asList(pageViews)));

    }

    /**
     * Every call through this helper allows swiping.
     */
    private void setupTabPager(boolean fixed, MViewPager.PageTitleListener titleListener, MViewPager.PageIdleListener listener, List<View> pageViews) {
        setupPagerWithViews(fixed, true, titleListener, listener, pageViews);
    }

    public void setupPagerWithListener(boolean fixed, MViewPager.PageIdleListener listener, List<View> pageViews) {
        setupTabPager(fixed, null, listener, pageViews);
    }

    public void setupPagerWithPageListener(boolean fixed, MViewPager.PageTitleListener titleListener, List<View> pageViews) {
        setupTabPager(fixed, titleListener, null, pageViews);
    }

    public void setupPagerWithPageListenerViews(boolean fixed, MViewPager.PageTitleListener titleListener, View... pageViews) {
        setupPagerWithPageListener(fixed, titleListener, new ArrayList<>(Arrays.asList(pageViews)));
    }

    public void setupPagerWithViewsOnly(boolean fixed, View... pageViews) {
        setupPagerWithPageListener(fixed, null, new ArrayList<>(Arrays.asList(pageViews)));
    }

    public void addPageViewsOnly(View... pageViews) {
        addPageViews(null, pageViews);
    }

    /**
     * Fixed mode with no title or idle listener; swiping follows canSwap.
     */
    public void setupPagerSwap(boolean canSwap, List<View> pageViews) {
        setupPagerWithViews(true, canSwap, null, null, pageViews);
    }


    /**
     * Removes nulls from the list, stores it as tabViews, and binds the tab layout only if at
     * least one page carries a title or an icon. For example, [titled, plain] binds, and [plain,
     * plain] hides the tabs and only fills the pager.
     */
    private void setupPagerWithViews(boolean fixed, boolean canSwap, MViewPager.PageTitleListener titleListener, MViewPager.PageIdleListener listener, List<View> pageViews) {
        // Iterator removal runs only when a null is present, so lists without nulls are not
        // modified.
        if (pageViews.contains(null)) {
            Iterator<View> iterator = pageViews.iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                if (view == null) {
                    iterator.remove();
                }
            }
        }

        // Assigned after null removal, so tab positions built from these pages match the indexes
        // the tab-building loops use.
        tabViews = pageViews;
        // 检查是否需要TabIndicator
        boolean useIndicator = false;
        for (View pageView : pageViews) {
            if (pageView instanceof MViewPager.TitledPage || pageView instanceof MViewPager.IconPage) {
                useIndicator = true;
                break;
            }
        }

        if (useIndicator) {
            viewPager.bindTabLayout(tabLayout, fixed, canSwap, titleListener, listener, pageViews);
        } else {
            //没有title的不显示TabLayout
            tabLayout.setVisibility(GONE);
            // An empty list also takes this branch. The hidden tab layout is not shown again by a
            // later setup call; setShowTabLayout(true) does that.
            viewPager.setPageList(pageViews);
        }
    }

    /**
     * Sets only the title listener.
     */
    public void setupPagerWithPageListenerArray(boolean fixed, boolean canSwap, MViewPager.PageTitleListener titleListener, View... pageViews) {
        setupPagerWithViews(fixed, canSwap, titleListener, null, new ArrayList<>(Arrays.asList(pageViews)));
    }

    /**
     * Sets only the idle listener.
     */
    public void setupPagerWithItemListener(boolean fixed, boolean canSwap, MViewPager.PageIdleListener listener, View... pageViews) {
        setupPagerWithViews(fixed, canSwap, null, listener, new ArrayList<>(Arrays.asList(pageViews)));
    }

    public void setupPagerWithFlagsViews(boolean fixed, boolean canSwap, View... pageViews) {
        setupPagerWithViews(fixed, canSwap, null, null, new ArrayList<>(Arrays.asList(pageViews)));
    }

    public void setupPagerWithFlagsList(boolean fixed, boolean canSwap, List<View> pageViews) {
        setupPagerWithViews(fixed, canSwap, null, null, pageViews);
    }

    public void setupPagerWithFlags(boolean fixed, boolean canSwap, List<View> pageViews) {
        setupPagerWithViews(fixed, canSwap, null, null, pageViews);
    }

    public void setupPagerWithFlagsArray(boolean fixed, boolean canSwap, View... pageViews) {
        setupPagerWithViews(fixed, canSwap, null, null, new ArrayList<>(Arrays.asList(pageViews)));
    }

    public void setupPagerSwapArray(boolean canSwap, View... pageViews) {
        setupPagerWithViews(true, canSwap, null, null, new ArrayList<>(Arrays.asList(pageViews)));
    }

    /**
     * Sets new pages on the pager and then appends a custom tab for each page that provides tab
     * info. Tabs already present are kept, and tabViews still holds the earlier list.
     */
    public void replaceTabPages(List<View> pageViews) {
        viewPager.setPageList(pageViews);
        setUpSetCustomTab(pageViews);
    }

    public void setPageMeasureListener(MViewPager.MeasureListener listener) {
        viewPager.setMeasureListener(listener);
    }

    public void setCurrentItem(int pos) {
        viewPager.setCurrentItem(pos);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Nullable
    public View getCurrentView() {
        // Returns null before the pager is set up instead of throwing.
        if (viewPager == null) return null;
        return viewPager.getCurrentView();
    }

    /**
     * The lazy-selection behaviour is MViewPager's own.
     */
    public void setCurrentItemLazy(int pos) {
        viewPager.setCurrentItemLazy(pos);
    }

    public void setTabIndicatorFullWidth(boolean tabIndicatorFullWidth) {
        if (tabLayout != null) {
            tabLayout.setTabIndicatorFullWidth(tabIndicatorFullWidth);
        }
    }

    /**
     * The background goes on the container, and the tab layout's own background is cleared so the
     * container shows through.
     */
    public void setTabLayoutBackground(@DrawableRes int bgRes) {
        tabParent.setBackgroundResource(bgRes);
        tabLayout.clearBackground();
    }

    public void setWhiteInd(int whiteInd) {
        tabLayout.setRedTextAndWhiteInd(whiteInd);
    }

    public void setTabGravity(int tabGravity) {
        tabLayout.setTabGravity(tabGravity);
    }

    public void setTabGravityFill() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    public void setTabGravityCenter() {
        setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    public void setMainColorId(@ColorRes int idColor) {
        setMainColor(getResources().getColor(idColor));
    }

    public void setIndicatorColor(@ColorInt int indColor) {
        tabLayout.setSelectedTabIndicatorColor(indColor);
    }

    /**
     * Pixel height applied to both the pager and parentLayout, so both end up the same height.
     */
    public void setPageParams(int pageHeight) {
        ViewGroup.LayoutParams vpLayoutParams = viewPager.getLayoutParams();
        vpLayoutParams.height = pageHeight;
        viewPager.setLayoutParams(vpLayoutParams);
        ViewGroup.LayoutParams parentParams = parentLayout.getLayoutParams();
        parentParams.height = pageHeight;
        parentLayout.setLayoutParams(parentParams);
    }

    public void setDivLine(@Nullable Drawable drawable) {
        parentLayout.setDividerDrawable(drawable);
    }

    public void setPagerEnabled(boolean enabled) {
        viewPager.setScrollEnabled(enabled);
    }

    /**
     * Overload taking a colour resource; it styles parentLayout, while
     * View.setBackground(Drawable) still targets this view.
     */
    public void setBackground(@ColorRes int resId) {
        parentLayout.setBackgroundResource(resId);
    }

    public LinearLayoutCompat getViewParent() {
        return parentLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_page_tab_layout_4;
    }

    public LinearLayout getLlTabRight() {
        return rightTabContainer;
    }

    public MViewPager getViewPager() {
        return viewPager;
    }

    public MTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Detaches the tab layout so a caller can place it elsewhere. The field keeps pointing to it,
     * so the tab methods here still act on the moved view. A second call finds no parent and
     * returns the same instance.
     */
    public MTabLayout getRemoveTabLayout() {
        MTabLayout tabLayout = getTabLayout();
        ViewGroup parent = (ViewGroup) tabLayout.getParent();
        if (parent != null) {
            parent.removeView(tabLayout);
        }
        return tabLayout;
    }

    /**
     * Returns the current page's title, or an empty string when the page has no title or its title
     * is null or empty.
     */
    public String getTabTitle() {
        View childAt = viewPager.getCurrentView();
        String title = "";
        if (childAt instanceof MViewPager.TitledPage) {
            String pageTitle = ((MViewPager.TitledPage) childAt).getPageTitle();
            if (!TextUtils.isEmpty(pageTitle)) {
                title = pageTitle;
            }
        }
        return title;
    }

    /**
     * Does nothing unless the tab layout reports TYPE_CUSTOM_VIEW. If there are more tabs than
     * pages, tabViews.get throws; the catch prints it and the tabs after that point keep their old
     * views.
     */
    private void setupImageTabs(int tabType, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) return;
        try {
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View view = tabLayout.createCustomView();
                // Width always wraps; the size argument becomes the height, which
                // configureImageTabs passes as WRAP_CONTENT.
                applyTabLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size, marginStart, topMargin, view);
                View pageTitle = tabViews.get(i);
                if (view instanceof ImageView) {
                    bindTabIcon(tabType, pageTitle, (ImageView) view);
                }
                // The horizontal step keeps the vertical padding and the vertical step keeps the
                // horizontal padding, so a 0 on either axis leaves the view's own padding on that
                // axis.
                if (paddingHorizontal != 0) {
                    view.setPadding(paddingHorizontal, view.getPaddingTop(), paddingHorizontal, view.getPaddingBottom());
                }
                if (paddingVertical != 0) {
                    view.setPadding(view.getPaddingStart(), paddingVertical, view.getPaddingEnd(), paddingVertical);
                }
                if (tab != null && view != null) {
                    tab.setCustomView(view);
                    // Every tab starts at the normal scale; configureImageTabStyle then enlarges
                    // the selected one.
                    tab.view.setScaleX(ICON_NORMAL_SCALE);
                    tab.view.setScaleY(ICON_NORMAL_SCALE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the title and background drawable for tabs built by setUpSetCustomTab. The icon id is
     * used as the tab text view's background, not as an image.
     */
    public static class TabItem {
        String tabTitle;
        @DrawableRes
        int tabIconRes;

        public int getTabIconRes() {
            return tabIconRes;
        }

        public void setTabIconRes(int tabIconRes) {
            this.tabIconRes = tabIconRes;
        }

        public String getTabTitle2() {
            return tabTitle;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
        }
    }

    /**
     * Only pages implementing this get a tab in replaceTabPages.
     */
    public interface TabItemProvider {
        TabItem getTabInfo();
    }

    /**
     * Style values for setTabStyle. A 0 size gives MATCH_PARENT tabs, a 0 text colour gives black,
     * and zero padding or margins leave the defaults. A null customViewClass keeps the tab
     * layout's current custom view class.
     */
    public static class TabStyle {
        boolean indicatorEnabled;   //指示器是否可见
        @IntegerRes
        int textSizeRes;   //文本大小
        @ColorRes
        int textColorRes;   //文本颜色
        int size;           //tab尺寸
        int paddingHorizontal;          //内部填充横向
        int paddingVertical;           //内部填充竖向
        int topMargin;                   //竖向margin
        int marginStart;
        int backgroundRes;
        /**
         * Defaults to LARGE, so setTabStyle adds the playback-stopping listener unless the type is
         * changed.
         */
        int tabType = TAB_TYPE_LARGE;
        @DrawableRes
        int iconRes;

        /**
         * Read only by the LARGE listener in setTabStyle.
         */
        boolean boldSelected;
        Class<? extends View> customViewClass;


        public Class<? extends View> getCustomViewClass() {
            return customViewClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int getTopMargin() {
            return topMargin;
        }
        

        public int getMarginStart() {
            return marginStart;
        }

        public int getPaddingHorizontal() {
            return paddingHorizontal;
        }

        public int getPaddingVertical() {
            return paddingVertical;
        }

        public int getTextSizeRes() {
            return textSizeRes;
        }


        public int getTabType() {
            return tabType;
        }

        public int getTextColorRes() {
            return textColorRes;
        }

        public int getSize() {
            return size;
        }

        public boolean isIndicatorEnabled() {
            return indicatorEnabled;
        }

        public boolean isBoldSelected() {
            return boldSelected;
        }

        public void setCustomViewClass(Class<? extends View> customViewClass) {
            this.customViewClass = customViewClass;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setIndicatorEnabled(boolean indicatorEnabled) {
            this.indicatorEnabled = indicatorEnabled;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        public void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }

        public void setPaddingHorizontal(int paddingHorizontal) {
            this.paddingHorizontal = paddingHorizontal;
        }

        public void setPaddingVertical(int paddingVertical) {
            this.paddingVertical = paddingVertical;
        }

        public void setTextSizeRes(@IntegerRes int textSizeRes) {
            this.textSizeRes = textSizeRes;
        }

        public void setBoldSelected(boolean boldSelected) {
            this.boldSelected = boldSelected;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public void setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
        }

        public void setSize(int size) {
            this.size = size;
        }


    }

    /**
     * Applies the indicator rule, builds a custom view for each tab from tabStyle, and then adds
     * the listener for MIDDLE or LARGE. Each listener is run once on the already selected tab, so
     * both types stop playback and call onExit during setup.
     */
    public void setTabStyle(final TabStyle tabStyle) {
        int tabType = tabStyle.getTabType();
        if (tabStyle.isIndicatorEnabled()) {
            // 选中指示器
            tabLayout.setSelectedTabIndicatorColor(getColorValue(tabStyle.getTextColorRes()));
        } else if (tabStyle.getBackgroundRes() != 0) {
            tabLayout.clearIndicatorColor();
        }
        // Has to come before setCustomTabView, because createCustomView builds instances of this
        // class.
        Class<? extends View> customViewClass = tabStyle.getCustomViewClass();
        if (customViewClass != null)
            tabLayout.setCustomView(customViewClass);
        setCustomTabView(tabStyle);
        if (tabType == TAB_TYPE_MIDDLE) {
            // 选中加粗放大
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    applyTabBoldSelected(tab);
                    //停止语音播放
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTabTypeface(tab, 1f, Typeface.DEFAULT);
                }
            };

            addOnTabSelectedListener(listener);
            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tab != null) {
                listener.onTabSelected(tab);
            }
        } else if (tabType == TAB_TYPE_LARGE) {
            TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //停止语音播放
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                    // Runs after the playback steps; bold is applied only when tabStyle has
                    // boldSelected set.
                    applyTabBoldStyle(true, tab, tabStyle);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    applyTabBoldStyle(false, tab, tabStyle);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            addOnTabSelectedListener(listener);
            // The manual call bolds the tab that is already selected, which no selection event
            // would otherwise do.
            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tab != null) {
                listener.onTabSelected(tab);
            }
        }
    }
    /**
     * Same per-tab loop as setupTabsWithText, but the values come from tabStyle. The same
     * TYPE_CUSTOM_VIEW guard and the same rule on the number of tabs compared with pages apply.
     */
    private void setCustomTabView(TabStyle tabStyle) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) return;

        try {
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View view = tabLayout.createCustomView();
                applyTabSizeAndMargin(tabStyle.getSize(), tabStyle.getMarginStart(), tabStyle.getTopMargin(), view);
                View pageView = tabViews.get(i);
                if (view instanceof TextView) {
                    applyTabTextAttributes(tabStyle.getTabType(), tabStyle.getTextSizeRes(), tabStyle.getTextColorRes(), tabStyle.getBackgroundRes(), tabStyle.getIconRes(), pageView, (TextView) view);
                }
                if (tabStyle.getPaddingHorizontal() != 0) {
                    view.setPadding(tabStyle.getPaddingHorizontal(), view.getPaddingTop(), tabStyle.getPaddingHorizontal(), view.getPaddingBottom());
                }
                if (tabStyle.getPaddingVertical() != 0) {
                    view.setPadding(view.getPaddingStart(), tabStyle.getPaddingVertical(), view.getPaddingEnd(), tabStyle.getPaddingVertical());
                }
                if (tab != null && view != null) {
                    tab.setCustomView(view);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marking the TextView selected lets stateful colour lists and backgrounds switch with the
     * tab; other custom views are left alone.
     */
    private void applyTabSelectedState(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            view.setSelected(selected);
        }
    }


    /**
     * Pages without an icon leave the ImageView empty.
     */
    private void bindTabIcon(int tabType, View pageView, ImageView tabView) {
        if (pageView instanceof MViewPager.IconPage) {
            tabView.setImageResource(((MViewPager.IconPage) pageView).getIconRes());
        }
    }

    /**
     * A size of 0 fills the parent in both directions; otherwise the tab is a square, for example
     * size 48 gives 48×48 px.
     */
    private void applyTabSizeAndMargin(int size, int marginStart, int topMargin, View view) {
        if (size == 0) {
            applyTabLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, marginStart, topMargin, view);
        } else {
            applyTabLayoutParams(size, size, marginStart, topMargin, view);

        }
    }

    /**
     * Works on the title child of a TabTexRoundView; a tab without a custom view fails the
     * instanceof check and nothing changes.
     */
    private void applyTabTextStyle(TabLayout.Tab tabNext, float scaleX, Typeface boldTypeface) {
        TabTexRoundView view = (TabTexRoundView) tabNext.getCustomView();
        if (view instanceof TabTexRoundView) {
            TextView tabTitle = view.findViewById(R.id.tv_tab_title);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                tabTitle.setScaleX(scaleX);
                tabTitle.setScaleY(scaleX);
            }
            tabTitle.setTypeface(boldTypeface);
        }
    }

    /**
     * Sets the size, colour, background or bottom icon and text of one tab TextView from the page
     * at the same index; pages without a title get only the size.
     */
    private void applyTabTextAttributes(int tabType, int textSizeRes, int textColorRes, int bgRes, @DrawableRes int drawableRes, View pageView, TextView textView) {
        if (textSizeRes != 0) {
            // The integer resource is read as an sp value.
            int size = getResources().getInteger(textSizeRes);
            if (tabType == TAB_TYPE_MIDDLE) {
                float ratio = 1.2f;
                // Shrinks MIDDLE text so the 1.2 selected scale brings it back to the resource
                // size; for example, 18 becomes 15 sp, and 15 × 1.2 = 18 when selected.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size / ratio);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
        if (pageView instanceof MViewPager.TitledPage) {
            String pageTitle = ((MViewPager.TitledPage) pageView).getPageTitle();
            textView.setGravity(Gravity.CENTER);
            // 展开多状态,自定义颜色,否则为黑色
            if (textColorRes == 0) {
                textView.setTextColor(Color.BLACK);
            } else {
                // Stateful lists are kept so selected and unselected tabs change colour; a plain
                // colour is reduced to its default value.
                ColorStateList colors = getResources().getColorStateList(textColorRes);
                if (colors.isStateful()) {
                    textView.setTextColor(colors);
                } else {
                    textView.setTextColor(colors.getDefaultColor());
                }
            }
            // && binds tighter than ||, so this reads as (bgRes set and API above 23) or LARGE. A
            // LARGE tab with bgRes 0 therefore gets setBackgroundResource(0), which removes any
            // background.
            if (bgRes != 0 && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M || tabType == TAB_TYPE_LARGE) {
                if (drawableRes != 0) {
                    Drawable drawable = getResources().getDrawable(drawableRes);
                    // The icon bounds are a fixed 16 × 4 dp strip, drawn under the text with 3 dp
                    // padding.
                    drawable.setBounds(0, 0, CommonUtils.dpToPxInt(16), CommonUtils.dpToPxInt(4));
                    textView.setCompoundDrawables(null, null, null, drawable);
                    textView.setCompoundDrawablePadding(CommonUtils.dpToPxInt(3));
                } else {
                    textView.setBackgroundResource(bgRes);
                }
            }
            textView.setText(pageTitle);
        }
    }

    /**
     * Builds TabTexRoundView tabs. The size and margin rules apply to the whole view, while the
     * colour, background, text and padding go to its tv_tab_title child.
     */
    private void setupTextTabs(int tabType, @ColorRes int textColorRes, int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) return;

        try {
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                TabTexRoundView view = (TabTexRoundView) tabLayout.createCustomView();
                applyTabSizeAndMargin(size, marginStart, topMargin, view);

                if (view instanceof TabTexRoundView) {
                    View pageTitle = tabViews.get(i);
                    TextView tabTitle = view.findViewById(R.id.tv_tab_title);
                    if (pageTitle instanceof MViewPager.TitledPage) {
                        String titleText = ((MViewPager.TitledPage) pageTitle).getPageTitle();
                        tabTitle.setGravity(Gravity.CENTER);
                        // 展开多状态,自定义颜色,否则为黑色
                        if (textColorRes == 0) {
                            tabTitle.setTextColor(Color.BLACK);
                        } else {
                            ColorStateList colors = getResources().getColorStateList(textColorRes);
                            if (colors.isStateful()) {
                                tabTitle.setTextColor(colors);
                            } else {
                                tabTitle.setTextColor(colors.getDefaultColor());
                            }
                        }
                        // Same precedence as in applyTabTextAttributes, but there is no icon
                        // option; the background resource is always used.
                        if (bgRes != 0 && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M || tabType == TAB_TYPE_LARGE) {
                            tabTitle.setBackgroundResource(bgRes);
                        }
                        tabTitle.setText(titleText);
                    }
                    // Padding goes on the inner title, not on the tab view, unlike the other tab
                    // builders.
                    if (paddingHorizontal != 0) {
                        tabTitle.setPadding(paddingHorizontal, tabTitle.getPaddingTop(), paddingHorizontal, tabTitle.getPaddingBottom());
                    }
                    if (paddingVertical != 0) {
                        tabTitle.setPadding(tabTitle.getPaddingStart(), paddingVertical, tabTitle.getPaddingEnd(), paddingVertical);
                    }
                }
                if (tab != null && view != null) {
                    tab.setCustomView(view);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The resource text size and the icon go through applyTabTextAttributes; the padding rules
     * match setupImageTabs.
     */
    private void setupTabsWithText(int tabType, @IntegerRes int textSizeRes, @ColorRes int textColorRes, int bgRes, int size, int paddingHorizontal, int paddingVertical, int marginStart, int topMargin, @DrawableRes int drawableRes) {
        if (tabLayout.getTabType() != MTabLayout.TYPE_CUSTOM_VIEW) return;

        try {
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View view = tabLayout.createCustomView();
                applyTabSizeAndMargin(size, marginStart, topMargin, view);

                View pageTitle = tabViews.get(i);
                if (view instanceof TextView) {
                    applyTabTextAttributes(tabType, textSizeRes, textColorRes, bgRes, drawableRes, pageTitle, (TextView) view);
                }
                if (paddingHorizontal != 0) {
                    view.setPadding(paddingHorizontal, view.getPaddingTop(), paddingHorizontal, view.getPaddingBottom());
                }
                if (paddingVertical != 0) {
                    view.setPadding(view.getPaddingStart(), paddingVertical, view.getPaddingEnd(), paddingVertical);
                }
                if (tab != null && view != null) {
                    tab.setCustomView(view);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTabLayoutParams(int width, int height, int marginStart, int topMargin, View view) {
        if (view != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            view.setLayoutParams(layoutParams);
            // Each margin is mirrored: topMargin is also used as the bottom margin and marginStart
            // as the end margin, so topMargin 8 gives 8 px above and below.
            if (topMargin != 0) {
                layoutParams.topMargin = topMargin;
                layoutParams.bottomMargin = topMargin;
            }
            if (marginStart != 0) {
                layoutParams.setMarginStart(marginStart);
                layoutParams.setMarginEnd(marginStart);
            }
        }
    }

    /**
     * Adds a tab from view_item_tab_custom for each page that provides tab info, then syncs in
     * both directions: a page change selects the tab at that position, and a tab selection moves
     * the pager. Every call appends more tabs and another pair of listeners.
     */
    private void setUpSetCustomTab(List<View> pageViews) {
        // A null or empty list returns before any tabs or listeners are added.
        if (pageViews == null || pageViews.size() == 0) return;
        tabLayout.setTabRippleColor(null);
        for (View pageView : pageViews) {
            // Skipped pages get no tab, so later tab positions shift relative to page positions,
            // while both listeners map position to position.
            if (!(pageView instanceof TabItemProvider)) continue;
            TabItem tabInfo = ((TabItemProvider) pageView).getTabInfo();
            int tabIconRes = tabInfo.getTabIconRes();
            String tabTitle = tabInfo.getTabTitle2();
            TabLayout.Tab tabNext = tabLayout.newTab();
            tabNext.setCustomView(R.layout.view_item_tab_custom);
            View customView = tabNext.getCustomView();
            if (customView != null) {
                TextView tvIcon = customView.findViewById(R.id.tv_tab_item);
                tvIcon.setTextColor(Color.WHITE);
                // The tab-info icon becomes the background drawable behind white title text.
                tvIcon.setBackgroundResource(tabIconRes);
                tvIcon.setText(tabTitle);
            }
            tabLayout.addTab(tabNext);
        }

        // Keeps the tab selection in step when the pager is swiped; getTabAt returns null for a
        // position without a tab, and that case is skipped.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                TabLayout.Tab tabAt = tabLayout.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                }
            }
        });
        // Clears the selected-tab indicator, so the custom tab views alone show which tab is
        // selected.
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // After the base class has moved the pager, the first tab sets item 0 again
                // explicitly; any exception is printed and ignored.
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

}
