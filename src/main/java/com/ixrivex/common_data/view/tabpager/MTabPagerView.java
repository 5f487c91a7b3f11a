/*
 * Builds a page container whose tab strip, pager, scroll view and left, center and right top-bar
 * containers come from the include_page_tab_layout layout and are looked up once in the
 * constructor. The many setPage* and setPages* overloads funnel into setPages, which strips null
 * views, keeps the list as tabViews and then either binds it to the tab strip or hides the strip.
 * The style methods rebuild the custom view of each existing tab and read its title or icon from
 * tabViews at the tab's own index, so pages must be set before any styling call. Most style
 * methods register their selection listener through addOnTabSelectedListener, which remembers only
 * the latest one for removeTabListener.
 */
package com.ixrivex.common_data.view.tabpager;

import android.annotation.SuppressLint;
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
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 包含 TabLayout 与 ViewPager 的页面容器 View。
 * <p>
 * Composite page container combining {@link MTabLayout} and {@link MViewPager},
 * with several custom tab styles and left / center / right top-bar containers.
 *
 * @see MTabLayout
 * @see MViewPager
 */
@SuppressWarnings("unused")
public class MTabPagerView extends BaseView {

    /** Tab 样式 1 */
    public static final int TAB_MODE_1 = 1;
    /** Tab 样式 2：选中时缩放 / 加粗 */
    public static final int TAB_MODE_2 = 2;
    /** Tab 样式 3：仅回调选中事件 */
    public static final int TAB_MODE_3 = 3;

    /** 选中 tab 字体放大倍数 / Selected tab text scale */
    public static final float SCALE_SELECTED_BOLD = 1.2f;
    /** 默认缩放 / Default scale */
    public static final float SCALE_NORMAL = 1.0f;
    /** 图片 Tab 选中缩放比例（TAB_MODE_2 选中态）。 */
    public static final float SCALE_SECONDARY_SELECTED = 1.05f;
    /** 图片 Tab 未选中缩放比例 — 比选中略小，与 SCALE_SECONDARY_SELECTED 成对。 */
    public static final float SCALE_SECONDARY_UNSELECTED = 0.9f;

    /** Tab 父布局 / Tab parent layout */
    private LinearLayout tabParentLayout;
    /** 最外层容器 / outermost container */
    private LinearLayoutCompat parentLayout;
    /** 内部 ViewPager / inner view pager */
    private MViewPager viewPager;
    /** 内部 TabLayout / inner tab layout */
    private MTabLayout tabLayout;
    /** 嵌套滚动视图 / nested scroll view */
    private NestedScrollView nestedScrollView;

    /** 右侧容器 / right container */
    private LinearLayout rightContainer;
    /** 中间容器 / center container */
    private LinearLayout centerContainer;
    /** 左侧容器 / left container */
    private LinearLayout leftContainer;

    /** 页面限制最大高度标志 / flag to limit max page height */
    private boolean pageMaxHeight;
    /** 显示默认背景标志 / flag to show default background */
    private boolean showDefaultBackground;

    /** 当前页面列表 / current page views */
    private List<View> tabViews;

    /**
     * Holds only the listener passed most recently to addOnTabSelectedListener. Listeners
     * registered earlier stay attached to tabLayout, and removeTabListener can no longer reach
     * them.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Passing null attrs skips the attribute block, so showDefaultBackground keeps its field
     * default of false. The two-argument constructor then calls hideTabBackground, which means a
     * view created in code starts with transparent backgrounds.
     */
    public MTabPagerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造并解析 XML 属性（pageMaxHeight、showDefaultBackground），
     * 绑定子 View 引用并隐藏默认背景（如需要）。
     *
     * @param attrs XML 布局属性；Layout inflation attributes
     */
    public MTabPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The lookups below read child views by id, so they have to run after the superclass
        // constructor. The cast on each lookup throws ClassCastException if the layout puts a
        // different widget type under that id.
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTabPagerView);
            pageMaxHeight = typedArray.getBoolean(R.styleable.MTabPagerView_tab_page_max_height, false);
            // When the XML omits the attribute, the default is true and the background is kept.
            // This default applies only when attrs is non-null.
            showDefaultBackground = typedArray.getBoolean(R.styleable.MTabPagerView_tab_page_show_default_bg, true);
            // The TypedArray is recycled as soon as both booleans are read. It must not be used
            // after this point.
            typedArray.recycle();
        }
        tabLayout = (MTabLayout) findView(R.id.tab_layout);
        viewPager = (MViewPager) findView(R.id.m_view_pager);
        parentLayout = (LinearLayoutCompat) findView(R.id.ll_parent);
        tabParentLayout = (LinearLayout) findView(R.id.ll_tab_parent);
        nestedScrollView = (NestedScrollView) findView(R.id.nsc);
        rightContainer = (LinearLayout) findView(R.id.ll_tab_right);
        centerContainer = (LinearLayout) findView(R.id.ll_tab_cent);
        leftContainer = (LinearLayout) findView(R.id.ll_tab_left);
        // Pushes the XML flag into the pager once. setMaxHeight can change it again later.
        viewPager.setMaxHeight(pageMaxHeight);
        // The backgrounds are cleared only after every child reference above is assigned, because
        // hideTabBackground touches parentLayout, tabParentLayout and tabLayout.
        if (!showDefaultBackground) {
            hideTabBackground();
        }
    }

    @Override
    public int getLayoutId() {
        // The superclass uses this layout id for the view hierarchy. Every id the constructor
        // looks up must exist in this layout.
        return R.layout.include_page_tab_layout;
    }

    /**
     * 移除通过本 View 注册的最后一个 Tab 选中监听器。
     * <p>
     * Remove tab selection listener previously registered through this view.
     */
    public void removeTabListener() {
        // Does nothing when no listener was ever registered through addOnTabSelectedListener.
        // Calling it twice is harmless, because the field is not cleared.
        if (tabLayout != null && tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
    }

    /**
     * Get the currently visible child page view.
     *
     * @return 当前页面；null if the view pager is missing.
     */
    @Nullable
    public View getCurrentView() {
        // Only this getter and a few others guard against a null pager. Most other methods use
        // viewPager directly.
        if (viewPager == null) {
            return null;
        }
        return viewPager.getCurrentView();
    }

    /**
     * Obtain the internal {@link MViewPager} instance.
     *
     * @return ViewPager 内部对象
     */
    public MViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Calls setPageViewsWithTitle with a null title listener. That chain ends in setPages with
     * forceUpdate true and recycling enabled.
     */
    public void setPageViewsSimple(View... views) {
        setPageViewsWithTitle(null, views);
    }

    public void setPageViewsWithTitle(MViewPager.PageTitleListener titleListener, View... views) {
        setPageViewsWithPageListener(true, titleListener, views);
    }

    public void setPageViewsWithPageListener(boolean forceUpdate, MViewPager.PageTitleListener titleListener, View... views) {
        // The varargs are copied into an ArrayList because Arrays.asList returns a fixed-size
        // list. setPages removes null entries with iterator.remove, which would throw
        // UnsupportedOperationException on that fixed-size list.
        setPagesWithPageListener(forceUpdate, titleListener, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * Same as setPageViewsSimple, but the caller picks forceUpdate. Recycling is always enabled
     * through setTabPages.
     */
    public void setPageViewsDefault(boolean forceUpdate, View... views) {
        setPagesWithPageListener(forceUpdate, null, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * Registers a page listener and no title listener. Recycling is always on, because setTabPages
     * passes true.
     */
    public void setPageViewsWithItemListener(boolean forceUpdate, MViewPager.PageIdleListener pageListener, View... views) {
        setTabPages(forceUpdate, null, pageListener, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * forceUpdate is fixed to true and both listeners are null. Only the recycling choice is left
     * to the caller.
     */
    public void setPageViewsForced(boolean enableRecycling, View... views) {
        setPages(true, enableRecycling, null, null, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * Routes to exactly the same setPages call as bindPageViews. Both listeners are null.
     */
    public void setPageViewsWithoutListeners(boolean forceUpdate, boolean enableRecycling, View... views) {
        setPages(forceUpdate, enableRecycling, null, null, new ArrayList<>(Arrays.asList(views)));
    }

    public void bindPageViews(boolean forceUpdate, boolean enableRecycling, View... views) {
        setPages(forceUpdate, enableRecycling, null, null, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * The only varargs overload that lets the caller set both forceUpdate and recycling and also
     * pass a title listener.
     */
    public void setPageViewsWithListenerAndState(boolean forceUpdate, boolean enableRecycling, MViewPager.PageTitleListener titleListener, View... views) {
        setPages(forceUpdate, enableRecycling, titleListener, null, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * Forwards the listener into the page-listener slot of setPages. The title listener stays
     * null.
     */
    public void setPageViewsWithIndicatorListener(boolean forceUpdate, boolean enableRecycling, MViewPager.ObjectIdleListener pageListener, View... views) {
        setPages(forceUpdate, enableRecycling, null, pageListener, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * The caller's list is not copied here. setPages removes null entries from it in place and
     * keeps that same list object as tabViews.
     */
    public void setPageViews(List<View> views) {
        setPagesWithPageListener(true, null, views);
    }

    /**
     * Empties the pager and the tab bar so the pages can be set again; the tab bar keeps its
     * visibility.
     */
    public void clearPages() {
        // Tab listeners registered earlier stay attached to tabLayout after this call. Only the
        // tabs themselves and the page list are reset.
        tabLayout.removeAllTabs();
        // A fresh empty list replaces tabViews. Style methods called before new pages arrive
        // therefore find no tabs to loop over.
        tabViews = new ArrayList<>();
        viewPager.setPageList(tabViews);
    }

    /**
     * Skips setPages, so tabViews is not replaced. Each call adds another page-change listener and
     * another tab listener in setUpSetCustomTab.
     */
    public void setTabsWithCustomItems(List<View> views) {
        viewPager.setPageList(views);
        setUpSetCustomTab(views);
    }

    /**
     * 为页面视图列表绑定 Tab 与 ViewPager。
     * <p>
     * Removes {@code null} entries from {@code views} and stores the list. If at least one view
     * is a {@code MViewPager.TitledPage} or {@code MViewPager.IconPage}, the pages are bound
     * to the TabLayout; otherwise the TabLayout is hidden and only the pages are set.
     */
    private void setPages(boolean forceUpdate, boolean enableRecycling, MViewPager.PageTitleListener tabTitleChangeListener, MViewPager.PageIdleListener pageSelectedListener, List<View> views) {
        // The list is edited in place and then kept as tabViews. The List overloads such as
        // setPageViews therefore change and hold on to the caller's own list. An unmodifiable
        // list that contains null throws UnsupportedOperationException here.
        if (views.contains(null)) {
            // Nulls are removed through the iterator so the list can be edited during the walk.
            // Removing through the list itself would throw ConcurrentModificationException.
            Iterator<View> iterator = views.iterator();
            while (iterator.hasNext()) {
                View next = iterator.next();
                if (next == null) {
                    iterator.remove();
                }
            }
        }
        // Stored after the null removal. Later index lookups by tab position then line up with the
        // non-null pages only.
        tabViews = views;
        // Example: pages [titledPage, plainView] set the flag on the first entry, and both views
        // still go to bindTabLayout. Pages [plainView] leave it false.
        boolean hasTitledPage = false;
        for (View view : views) {
            if (view instanceof MViewPager.TitledPage || view instanceof MViewPager.IconPage) {
                hasTitledPage = true;
            }
        }
        if (hasTitledPage) {
            // All flags, both listeners and the whole list, including any views that are not
            // titled, go to the pager together with tabLayout.
            viewPager.bindTabLayout(tabLayout, forceUpdate, enableRecycling, tabTitleChangeListener, pageSelectedListener, views);
        } else {
            // When no page can supply a title or icon, the strip is hidden. This branch never
            // shows it again if it was hidden earlier.
            tabLayout.setVisibility(View.GONE);
            viewPager.setPageList(views);
        }
    }

    /**
     * forceUpdate is fixed to true and neither listener is passed.
     */
    public void setPagesForced(boolean enableRecycling, List<View> views) {
        setPages(true, enableRecycling, null, null, views);
    }

    /**
     * Routes to the same setPages call as replacePageViews. Both listeners are null.
     */
    public void setPagesWithoutListeners(boolean forceUpdate, boolean enableRecycling, List<View> views) {
        setPages(forceUpdate, enableRecycling, null, null, views);
    }

    public void replacePageViews(boolean forceUpdate, boolean enableRecycling, List<View> views) {
        setPages(forceUpdate, enableRecycling, null, null, views);
    }

    /**
     * Recycling is always on here, through setTabPages.
     */
    public void setPagesWithItemListener(boolean forceUpdate, MViewPager.PageIdleListener pageListener, List<View> views) {
        setTabPages(forceUpdate, null, pageListener, views);
    }

    /**
     * The target of setPageViews and of most varargs overloads. It passes only a title listener
     * and keeps recycling on.
     */
    public void setPagesWithPageListener(boolean forceUpdate, MViewPager.PageTitleListener titleListener, List<View> views) {
        setTabPages(forceUpdate, titleListener, null, views);
    }

    /**
     * 为带 {@link TabItemProvider} 的页面创建自定义 Tab 项（背景图 + 白色文字），
     * 并同步 ViewPager 与 TabLayout 的选中状态。
     *
     * @param views 页面列表；为空时不做处理
     */
    private void setUpSetCustomTab(List<View> views) {
        // A null or empty list returns before any ripple, tab or listener changes. This leaves the
        // tab strip exactly as it was.
        if (views == null)
            return;
        if (views.size() == 0) {
            return;
        }
        // Ripple and indicator are both removed, so the custom layout's background carries the
        // whole look of the tab.
        tabLayout.setTabRippleColor(null);
        // Only views implementing TabItemProvider add a tab. Example: pages [A(provider),
        // B(plain), C(provider)] give two tabs. Selecting page 2 then finds getTabAt(2) null, and
        // no tab is selected.
        for (View view : views) {
            if (view instanceof TabItemProvider) {
                TabItemProvider tabItemButton = (TabItemProvider) view;
                TabItem tabItem = tabItemButton.getItem();
                int iconRes = tabItem.getIconRes();
                String text = tabItem.getText();
                TabLayout.Tab tab = tabLayout.newTab();
                // The item's icon resource becomes the text view's background, and the text is
                // always drawn in white.
                tab.setCustomView(R.layout.view_item_tab_custom);
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tv_tab_item);
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundResource(iconRes);
                    textView.setText(text);
                }
                // Tabs are appended after any that already exist. Tabs from an earlier call are
                // not removed.
                tabLayout.addTab(tab);
            }
        }
        // set viewpager listener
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
        // set tablayout event
        tabLayout.setSelectedTabIndicator(null);
        // The library base class moves the pager to the selected tab's position. The override adds
        // an explicit jump back to page 0 for the first tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Guards the getTabAt(0) comparison below for a strip with no tabs.
                if (MTabPagerView.this.tabLayout.getTabCount() <= 0) {
                    return;
                }
                // Any tab other than the first returns here, so only the base class handles it.
                if (MTabPagerView.this.tabLayout.getTabAt(0) != tab) {
                    return;
                }
                try {
                    // 选中第一个 Tab 时确保 ViewPager 回到第一页
                    MTabPagerView.this.viewPager.setCurrentItem(0);
                } catch (Exception exception) {
                    // A failure to switch pages is printed and swallowed. The selected tab stays
                    // as it is.
                    exception.printStackTrace();
                }
            }
        });
    }

    public void addMiddleView(View view) {
        // A null view is only logged. Nothing is added.
        if (view == null) {
            LogUtils.debug("BaseView", "addMiddleView: view == null");
            return;
        }
        // Inserting at the pager's index places the new view directly above the pager. If the
        // pager is not a direct child, the index is -1 and addView appends the view at the end.
        int index = parentLayout.indexOfChild(viewPager);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout parameters gets full width and wrapped height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parentLayout.addView(view, index, params);
    }

    /**
     * All three colors are passed straight to MTabLayout. Nothing is stored in this view.
     */
    public void setIndicatorColors(@ColorInt int selectedIndicatorColor, @ColorInt int normalColor,@ColorInt int selectedTextColor) {
        tabLayout.setIndicatorAndTextColors(selectedIndicatorColor, normalColor,selectedTextColor);
    }

    public void resetTabStyleWhite() {
        // The backgrounds are cleared before the white indicator and title colors are applied.
        hideTabBackground();
        tabLayout.setIndicatorAndTextColorRes(R.color.white,
                R.color.bottom_tab_title,R.color.white);
    }

    public void resetBackgrounds() {
        // The outer container becomes transparent and loses its divider. The tab area and the
        // pager are then painted white.
        int transparentId = R.color.transparent;
        setBackground(transparentId); // 父View 背景
        parentLayout.setDividerDrawable(null);
        tabParentLayout.setBackgroundColor(Color.WHITE);
        viewPager.setBackgroundColor(Color.WHITE);
    }

    public void setTitleRoundTabsMain(int tabMode, boolean showIndicator, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // titleSizeRes is 0 and the icon is the fixed tag_xuanzhong_tiao mipmap. Every other
        // argument passes through unchanged.
        applyTitleRoundTabs(tabMode, 0, showIndicator, textColorRes, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical, R.mipmap.tag_xuanzhong_tiao);
    }

    /**
     * 设置 TitleRoundTabs（TAB_MODE_2）
     *
     * @param titleSizeRes     文本大小资源ID
     * @param showIndicator    true 则显示主色指示器，false 则清除指示器
     * @param textColorRes     文本颜色资源ID
     * @param backgroundRes    背景资源ID
     * @param size             Tab 宽高（0 表示 MATCH_PARENT）
     * @param paddingHorizontal 水平内边距
     * @param paddingVertical   垂直内边距
     * @param marginHorizontal  水平外边距
     * @param marginVertical    垂直外边距
     */
    public void setTitleRoundTabsFull(@IntegerRes int titleSizeRes, boolean showIndicator, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // The mode is always TAB_MODE_2 and the icon argument is 0.
        applyTitleRoundTabs(TAB_MODE_2, titleSizeRes, showIndicator, textColorRes, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical, 0);
    }

    public void setTitleRoundTabsDefault(boolean showIndicator, @ColorRes int textColorRes, int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // Passes 0 as titleSizeRes and keeps the indicator choice, color, background, size,
        // padding and margins.
        setTitleRoundTabsFull(0, showIndicator, textColorRes, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void setTabScaleStyle(@ColorRes int textColorRes, int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // The indicator is always off, so applyTitleRoundTabs clears it.
        setTitleRoundTabsDefault(false, textColorRes, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void setTabScaleStyle(@ColorRes int textColorRes) {
        // With every number 0, each tab view is MATCH_PARENT by MATCH_PARENT with no margins. The
        // indicator is cleared and TAB_MODE_2 applies.
        setTabScaleStyle(textColorRes, 0, 0, 0, 0, 0, 0);
    }

    public void setTitleRoundTabsWithIcon(int tabMode, boolean showIndicator, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical, @DrawableRes int iconRes) {
        applyTitleRoundTabs(tabMode, 0, showIndicator, textColorRes, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical, iconRes);
    }

    /**
     * 使用 {@link TitleAdvView2} 作为 Tab 视图。
     *
     * @param tabMode         TAB_MODE_2 或 TAB_MODE_3
     * @param showIndicator   true 则显示主色指示器，false 则清除指示器
     * @param textColorRes    文本颜色资源ID
     * @param size            Tab 宽高（0 表示 MATCH_PARENT）
     * @param marginHorizontal 水平外边距
     * @param marginVertical   垂直外边距
     */
    public void applyTitleRoundTabs(int tabMode, @IntegerRes int titleSizeRes, boolean showIndicator, @ColorRes int textColorRes,
                                    @DrawableRes int backgroundRes, int size,
                                    int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical,
                                    @DrawableRes int iconRes) {
        // With showIndicator true, the indicator always uses main_color. textColorRes affects only
        // the tab titles.
        if (showIndicator) {
            int color = getColorValue(R.color.main_color);
            tabLayout.setSelectedTabIndicatorColor(color);
        } else {
            tabLayout.clearIndicatorColor();
        }
        // Set before the loop, because the loop asks tabLayout for one new custom view per tab.
        tabLayout.setCustomView(TitleAdvView2.class);
        try {
            // Tab i reads tabViews.get(i). A strip with more tabs than stored pages throws
            // IndexOutOfBoundsException, which the catch below swallows, so tabs up to that point
            // keep their new views.
            int tabCount = tabLayout.getTabCount();
            for (int index = 0; index < tabCount; ++index) {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                View advView = tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, advView);
                View pageView = tabViews.get(index);
                if (advView instanceof TitleAdvView2 && pageView instanceof MViewPager.TitledPage) {
                    MViewPager.TitledPage titledPage = (MViewPager.TitledPage) pageView;
                    String title = titledPage.getPageTitle();
                    TitleAdvView2 tabItem = (TitleAdvView2) advView;
                    // Concatenating with an empty string turns a null title into the text "null".
                    // The icon is always the tag_xuanzhong_tiao mipmap.
                    tabItem.setTitleAndIcon("" + title, R.mipmap.tag_xuanzhong_tiao);
                    tabItem.setTitleColorRes(textColorRes);
                }
                // A tab gets the new view only when both exist. A null custom view leaves the
                // tab's old view in place.
                if (tab != null && advView != null) {
                    tab.setCustomView(advView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In TAB_MODE_2, the base class moves the pager. The override then enlarges and bolds the
        // selected tab, stops VoicePlayer and calls the provider's onExit on every selection.
        if (tabMode == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    selectBoldTab(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    // Unselecting restores scale 1.0 and the regular typeface, which undoes
                    // selectBoldTab.
                    setTabTextStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            // Each call adds one more listener. Styling the same strip twice leaves both listeners
            // active.
            addOnTabSelectedListener(tabLayoutSelectedListener);
            // The tab that is already selected gets no event when a listener is added, so the
            // listener is invoked by hand. That call also runs the base class, moves the pager and
            // stops playback.
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (tabMode == TAB_MODE_3) {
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

    public void setMainTabColor() {
        // Sends the resolved main_color to MTabLayout, just as setMainColorId does with a
        // caller-chosen color.
        tabLayout.setMainColor(getResources().getColor(R.color.main_color));
    }

    /**
     * 以 TextView 或 {@link TitleAdvView} 作为 Tab 视图填充各 Tab。
     */
    private void setUpTextTabs(int tabMode, @IntegerRes int titleSizeRes, @ColorRes int textColorRes,
                               int backgroundRes, int size, int paddingHorizontal,
                               int paddingVertical, int marginHorizontal, int marginVertical,
                               @DrawableRes int iconRes) {
        // Works only when MTabLayout reports the TAB_MODE_2 type. Otherwise every tab is left as
        // it is.
        if (tabLayout.getTabType() != TAB_MODE_2) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                View textOnlyTabItem = tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, textOnlyTabItem);
                View pageView = tabViews.get(i);
                // TextView tabs get size, color, background or icon, and title through
                // styleTabText. TitleAdvView tabs receive the title and backgroundRes as their
                // icon.
                if (textOnlyTabItem instanceof TextView) {
                    styleTabText(tabMode, titleSizeRes, textColorRes, backgroundRes, iconRes, pageView, (TextView) textOnlyTabItem);
                } else if (textOnlyTabItem instanceof TitleAdvView && pageView instanceof MViewPager.TitledPage) {
                    MViewPager.TitledPage titledPage = (MViewPager.TitledPage) pageView;
                    String title = titledPage.getPageTitle();
                    ((TitleAdvView) textOnlyTabItem).setTitleAndIcon(title, backgroundRes);
                }
                // Horizontal and vertical padding are applied separately, and a 0 keeps the
                // existing side. Example: 8 and 0 set left and right to 8 and keep top and bottom.
                if (paddingHorizontal != 0) {
                    textOnlyTabItem.setPadding(paddingHorizontal, textOnlyTabItem.getPaddingTop(), paddingHorizontal, textOnlyTabItem.getPaddingBottom());
                }
                if (paddingVertical != 0) {
                    textOnlyTabItem.setPadding(textOnlyTabItem.getPaddingStart(), paddingVertical, textOnlyTabItem.getPaddingEnd(), paddingVertical);
                }
                // A null view cannot reach this point, because the padding calls above would
                // already have thrown and been caught.
                if (tabAt != null && textOnlyTabItem != null) {
                    tabAt.setCustomView(textOnlyTabItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 TabLayout 的宽高
     */
    public void setTabLayoutSize(int width, int height) {
        // The params are replaced by a fresh LinearLayout.LayoutParams. Any weight, margins or
        // gravity set earlier on tabLayout are dropped.
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * 按尺寸设置 Tab 视图布局参数：size 为 0 时宽高 MATCH_PARENT，否则宽高均为 size。
     */
    private void applyTabSize(int size, int marginHorizontal, int marginVertical, View view) {
        // Example: size 0 makes the view fill both ways. Size 40 makes a 40 by 40 pixel view, and
        // the same margins apply either way.
        if (size == 0) {
            applyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, marginHorizontal, marginVertical, view);
        } else {
            applyLayoutParams(size, size, marginHorizontal, marginVertical, view);
        }
    }

    private void setTabBold(boolean boldSelected, TabLayout.Tab tab, TabStyle tabStyle) {
        View tabView = tab.getCustomView();
        if (tabView instanceof TextView) {
            TextView textOnlyTabItem = (TextView) tabView;
            // A null style or boldOnSelect false changes nothing. A custom view that is not a
            // TextView is also skipped.
            if (tabStyle != null && tabStyle.boldOnSelect) {
                textOnlyTabItem.setTypeface(boldSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    public int getCurrentItem() {
        // Returns the pager's own current index, which can differ from the selected tab when the
        // counts do not match.
        return viewPager.getCurrentItem();
    }

    public void setPagerScrollable(boolean scrollEnabled) {
        viewPager.setScrollEnabled(scrollEnabled);
    }

    /**
     * A plain holder read by setUpSetCustomTab: iconRes becomes the tab background and text the
     * tab label.
     */
    public static class TabItem {
        @DrawableRes
        int iconRes;
        String text;

        public int getIconRes() {
            return iconRes;
        }

        public String getText() {
            return text;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * 选中 Tab：放大并加粗
     */
    public void selectBoldTab(TabLayout.Tab tab) {
        // 1.2 equals SCALE_SELECTED_BOLD. This pairs with the division in styleTabText, so a
        // selected tab shows the full resource size.
        setTabTextStyle(tab, 1.2f, Typeface.DEFAULT_BOLD);
    }

    /**
     * 恢复默认缩放，保持加粗
     */
    public void deselectBoldTab(TabLayout.Tab tab) {
        // Keeps the bold face and only returns the scale to 1.0.
        setTabTextStyle(tab, 1.0f, Typeface.DEFAULT_BOLD);
    }

    public void setTabTextStyle(TabLayout.Tab tab, float textScale, Typeface boldTypeface) {
        View tabView = tab.getCustomView();
        if (tabView instanceof TextView) {
            TextView textOnlyTabItem = (TextView) tabView;
            // Scaling runs only above API 23. On older devices only the typeface changes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                textOnlyTabItem.setScaleX(textScale);
                textOnlyTabItem.setScaleY(textScale);
            }
            // Non-TextView custom views such as ImageView are left alone entirely.
            textOnlyTabItem.setTypeface(boldTypeface);
        }
    }

    /**
     * 设置文本 Tab 的字号、颜色、背景或底部图标及标题
     */
    private void styleTabText(int tabMode, @IntegerRes int titleSizeRes, @ColorRes int textColorRes, int backgroundRes, @DrawableRes int iconRes, View pageView, TextView textView) {
        // A titleSizeRes of 0 keeps the view's own text size.
        if (titleSizeRes != 0) {
            int size = getResources().getInteger(titleSizeRes);
            if (tabMode == TAB_MODE_2) {
                // Example: an integer resource of 18 gives 18 / 1.2 = 15sp. Scaling the selected
                // tab by 1.2 then brings it back to 18.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size / SCALE_SELECTED_BOLD);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
        // Pages that are not TitledPage keep an untitled TextView. Only the size step above
        // applies to them.
        if (pageView instanceof MViewPager.TitledPage) {
            MViewPager.TitledPage titledPage = (MViewPager.TitledPage) pageView;
            String title = titledPage.getPageTitle();
            textView.setGravity(Gravity.CENTER);
            // textColorRes 0 means black. A stateful list is kept whole so selected and normal
            // states switch color, and otherwise only its default color is used.
            if (textColorRes == 0) {
                textView.setTextColor(Color.BLACK);
            } else {
                ColorStateList colorStateList = getResources().getColorStateList(textColorRes);
                if (colorStateList.isStateful()) {
                    textView.setTextColor(colorStateList);
                } else {
                    int colorDefault = colorStateList.getDefaultColor();
                    textView.setTextColor(colorDefault);
                }
            }
            // && binds tighter than ||, so this is (backgroundRes != 0 on API above 23) or
            // TAB_MODE_3. Example: TAB_MODE_3 with both resources 0 calls
            // setBackgroundResource(0), which removes the background.
            if (backgroundRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M || tabMode == TAB_MODE_3) {
                if (iconRes != 0) {
                    Drawable drawable = getResources().getDrawable(iconRes);
                    // The icon is drawn 16 by 4 dp below the text, with 3 dp between them. It
                    // replaces the background rather than adding to it.
                    drawable.setBounds(0, 0, CommonUtils.dpToPxInt(16), CommonUtils.dpToPxInt(4));
                    textView.setCompoundDrawables(null, null, null, drawable);
                    textView.setCompoundDrawablePadding(CommonUtils.dpToPxInt(3));
                } else {
                    textView.setBackgroundResource(backgroundRes);
                }
            }
            textView.setText(title);
        }
    }

    /**
     * 为图片 Tab 设置页面提供的图标
     */
    private void applyTabImage(int tabMode, View pageView, ImageView imageView) {
        // Pages that are not IconPage leave the ImageView empty.
        if (pageView instanceof MViewPager.IconPage) {
            MViewPager.IconPage iconPage = (MViewPager.IconPage) pageView;
            int iconRes = iconPage.getIconRes();
            imageView.setImageResource(iconRes);
        }
    }

    /**
     * 为 Tab 视图设置 FrameLayout 布局参数及外边距
     */
    private void applyLayoutParams(int width, int height, int marginHorizontal, int marginVertical, View view) {
        if (view != null) {
            // A new FrameLayout.LayoutParams replaces the view's existing params each time.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            view.setLayoutParams(layoutParams);
            // The margins are written into the same params object after it is attached, so they
            // take effect at the view's next layout.
            if (marginVertical != 0) {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginVertical;
            }
            if (marginHorizontal != 0) {
                // Start and end margins follow layout direction, so right-to-left screens mirror
                // them.
                layoutParams.setMarginStart(marginHorizontal);
                layoutParams.setMarginEnd(marginHorizontal);
            }
        }
    }

    private void setTabSelected(TabLayout.Tab tab, boolean selected) {
        View tabView = tab.getCustomView();
        // Custom views that are not TextView are skipped.
        if (tabView instanceof TextView) {
            ((TextView) tabView).setSelected(selected);
        }
    }

    private void setTabPages(boolean forceUpdate, MViewPager.PageTitleListener pageTitleListener, MViewPager.PageIdleListener pageListener, List<View> views) {
        // Recycling is always true on this path. Only the setPages overloads let a caller turn it
        // off.
        setPages(forceUpdate, true, pageTitleListener, pageListener, views);
    }

    public void applyStaticImageTabs(int height, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // TAB_MODE_3 with width 0 makes each image wrap its width. Tabs stay at the 0.9 scale set
        // in setUpImageTabs.
        applyImageTabs(TAB_MODE_3, height, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void applyStaticImageTabs(int height, int width, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // The explicit width goes to every tab's ImageView. Otherwise this matches the
        // five-argument form.
        applyImageTabs(TAB_MODE_3, height, width, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void applyScaleImageTabs(int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // Height becomes WRAP_CONTENT. The mode is TAB_MODE_2, so the selected tab scales up.
        applyScaleImageTabs(ViewGroup.LayoutParams.WRAP_CONTENT, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void applyScaleImageTabs(int height, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        applyImageTabs(TAB_MODE_2, height, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void applyImageTabs(int tabMode, int height, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // Passes width 0, which setUpImageTabs turns into WRAP_CONTENT.
        applyImageTabs(tabMode, height, 0, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void applyImageTabs(int tabMode, int height, int width, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // Image tabs draw no indicator. Selection shows only through the scale in TAB_MODE_2.
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setCustomView(ImageView.class);
        setUpImageTabs(tabMode, height, width, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
        // The overrides do not call the base class, so this listener never moves the pager. It
        // only changes the tab view's scale.
        TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tabMode == TAB_MODE_2){
                    // In TAB_MODE_2 the selected tab grows to 1.05 and unselected ones shrink to
                    // 0.9. TAB_MODE_3 changes no scale here.
                    tab.view.setScaleX(SCALE_SECONDARY_SELECTED);
                    tab.view.setScaleY(SCALE_SECONDARY_SELECTED);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tabMode == TAB_MODE_2){
                    tab.view.setScaleX(SCALE_SECONDARY_UNSELECTED);
                    tab.view.setScaleY(SCALE_SECONDARY_UNSELECTED);
                }
            }
        };
        this.addOnTabSelectedListener(tabLayoutSelectedListener);
        // Scales up the tab that is already selected, since no event fires for it when the
        // listener is added.
        TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (currentTab != null) {
            tabLayoutSelectedListener.onTabSelected(currentTab);
        }
    }

    private void setUpImageTabs(int tabMode, int height, int width, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // Works only when MTabLayout reports the TAB_MODE_2 type. Otherwise tabs keep their old
        // views and scale.
        if (tabLayout.getTabType() != TAB_MODE_2) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                View imageOnlyTabItem = tabLayout.createCustomView();
                // Width 0 means WRAP_CONTENT, while height is used as given and may itself be
                // WRAP_CONTENT.
                if (width == 0) {
                    applyLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, marginHorizontal, marginVertical, imageOnlyTabItem);
                } else {
                    applyLayoutParams(width, height, marginHorizontal, marginVertical, imageOnlyTabItem);
                }
                View pageView = tabViews.get(i);
                if (imageOnlyTabItem instanceof ImageView) {
                    applyTabImage(tabMode, pageView, (ImageView) imageOnlyTabItem);
                }
                if (paddingHorizontal != 0) {
                    imageOnlyTabItem.setPadding(paddingHorizontal, imageOnlyTabItem.getPaddingTop(), paddingHorizontal, imageOnlyTabItem.getPaddingBottom());
                }
                if (paddingVertical != 0) {
                    imageOnlyTabItem.setPadding(imageOnlyTabItem.getPaddingStart(), paddingVertical, imageOnlyTabItem.getPaddingEnd(), paddingVertical);
                }
                if (tabAt != null && imageOnlyTabItem != null) {
                    tabAt.setCustomView(imageOnlyTabItem);
                    // Every tab starts at 0.9 whatever the mode. In TAB_MODE_3 all image tabs stay
                    // at 0.9, because its listener never rescales.
                    tabAt.view.setScaleX(SCALE_SECONDARY_UNSELECTED);
                    tabAt.view.setScaleY(SCALE_SECONDARY_UNSELECTED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoundCountTabs(int tabMode, boolean showIndicator, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // The indicator takes the title color. With showIndicator false and backgroundRes 0, the
        // indicator is not touched at all.
        if(showIndicator){
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textColorRes));
        }else if(backgroundRes!=0){
            tabLayout.clearIndicatorColor();
        }
        tabLayout.setCustomView(TabTexRoundCountView.class);
        // Tabs are rebuilt before the listener is added, so the manual first selection below
        // styles the new view.
        applyRoundCountTabs(tabMode, textColorRes, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
        if (tabMode == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    // Selection scales and bolds the title TextView inside the round tab through
                    // setRoundTabTextStyle, then stops playback.
                    setRoundTabTextStyle(tab, 1.2f, Typeface.DEFAULT_BOLD);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    // Unselecting returns the title to scale 1.0 and the regular typeface.
                    setRoundTabTextStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(tabLayoutSelectedListener);
            // The tab that is already selected is styled by calling the listener directly. This
            // also moves the pager to that tab.
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (tabMode == TAB_MODE_3) {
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

    private void setRoundTabTextStyle(TabLayout.Tab tab, float textScale, Typeface boldTypeface) {
        // The cast runs before the instanceof check. A null custom view passes and is skipped,
        // while a view of an unrelated class fails at the cast.
        ViewGroup roundTabItem = (TabTexRoundView) tab.getCustomView();
        if (roundTabItem instanceof TabTexRoundView) {
            TextView textView = roundTabItem.findViewById(R.id.tv_tab_title);
            // As in setTabTextStyle, scaling needs an API above 23. The typeface is applied on
            // every version.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                textView.setScaleX(textScale);
                textView.setScaleY(textScale);
            }
            textView.setTypeface(boldTypeface);
        }
    }

    private void applyRoundCountTabs(int tabMode, @ColorRes int textColorRes, int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // Works only when MTabLayout reports the TAB_MODE_2 type.
        if (tabLayout.getTabType() != TAB_MODE_2) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                // The cast makes any other class from createCustomView throw. The surrounding
                // catch then stops the loop.
                ViewGroup roundTabItem = (TabTexRoundCountView) tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, roundTabItem);
                if (roundTabItem instanceof TabTexRoundCountView) {
                    View pageView = tabViews.get(i);
                    // Color, background, text and padding go to the inner tv_tab_title TextView,
                    // not the round container. The container only gets size and margins.
                    TextView textView = roundTabItem.findViewById(R.id.tv_tab_title);
                    if (pageView instanceof MViewPager.TitledPage) {
                        String title = ((MViewPager.TitledPage) pageView).getPageTitle();
                        textView.setGravity(Gravity.CENTER);
                        if (textColorRes == 0) {
                            textView.setTextColor(Color.BLACK);
                        } else {
                            ColorStateList colorStateList = getResources().getColorStateList(textColorRes);
                            if (colorStateList.isStateful()) {
                                textView.setTextColor(colorStateList);
                            } else {
                                int colorDefault = colorStateList.getDefaultColor();
                                textView.setTextColor(colorDefault);
                            }
                        }
                        // Same precedence as in styleTabText: (backgroundRes != 0 on API above 23)
                        // or TAB_MODE_3. In TAB_MODE_3 a 0 background clears the title's
                        // background.
                        if (backgroundRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M || tabMode == TAB_MODE_3) {
                            textView.setBackgroundResource(backgroundRes);
                        }
                        textView.setText(title);
                    }
                    // Padding goes on the inner title. Example: paddingHorizontal 12 and
                    // paddingVertical 0 give 12 on the left and right and keep top and bottom.
                    if (paddingHorizontal != 0) {
                        textView.setPadding(paddingHorizontal, textView.getPaddingTop(), paddingHorizontal, textView.getPaddingBottom());
                    }
                    if (paddingVertical != 0) {
                        textView.setPadding(textView.getPaddingStart(), paddingVertical, textView.getPaddingEnd(), paddingVertical);
                    }
                }
                if (tabAt != null && roundTabItem != null) {
                    tabAt.setCustomView(roundTabItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setRoundCountTabs, but uses TabTexRoundView items built by applyRoundTabs.
     */
    public void setRoundTabs(int tabMode, boolean showIndicator, @ColorRes int textColorRes, @DrawableRes int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        if(showIndicator){
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textColorRes));
        }else if(backgroundRes!=0){
            tabLayout.clearIndicatorColor();
        }
        tabLayout.setCustomView(TabTexRoundView.class);
        applyRoundTabs(tabMode, textColorRes, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
        if (tabMode == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    // Styles the inner title through setRoundTabTextStyle, whose cast matches the
                    // TabTexRoundView set just above.
                    setRoundTabTextStyle(tab, 1.2f, Typeface.DEFAULT_BOLD);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    setRoundTabTextStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(tabLayoutSelectedListener);
            // Styles the tab that is already selected straight away and moves the pager to it.
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (tabMode == TAB_MODE_3) {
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

    private void applyRoundTabs(int tabMode, @ColorRes int textColorRes, int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        // Works only when MTabLayout reports the TAB_MODE_2 type.
        if (tabLayout.getTabType() != TAB_MODE_2) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                ViewGroup roundTabItem = (TabTexRoundView) tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, roundTabItem);
                if (roundTabItem instanceof TabTexRoundView) {
                    View pageView = tabViews.get(i);
                    // Title text, color and padding target the inner tv_tab_title view. Size and
                    // margins go to the outer round view.
                    TextView textView = roundTabItem.findViewById(R.id.tv_tab_title);
                    if (pageView instanceof MViewPager.TitledPage) {
                        String title = ((MViewPager.TitledPage) pageView).getPageTitle();
                        textView.setGravity(Gravity.CENTER);
                        if (textColorRes == 0) {
                            textView.setTextColor(Color.BLACK);
                        } else {
                            ColorStateList colorStateList = getResources().getColorStateList(textColorRes);
                            if (colorStateList.isStateful()) {
                                textView.setTextColor(colorStateList);
                            } else {
                                int colorDefault = colorStateList.getDefaultColor();
                                textView.setTextColor(colorDefault);
                            }
                        }
                        // Same precedence: (backgroundRes != 0 on API above 23) or TAB_MODE_3.
                        if (backgroundRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M || tabMode == TAB_MODE_3) {
                            textView.setBackgroundResource(backgroundRes);
                        }
                        textView.setText(title);
                    }
                    if (paddingHorizontal != 0) {
                        textView.setPadding(paddingHorizontal, textView.getPaddingTop(), paddingHorizontal, textView.getPaddingBottom());
                    }
                    if (paddingVertical != 0) {
                        textView.setPadding(textView.getPaddingStart(), paddingVertical, textView.getPaddingEnd(), paddingVertical);
                    }
                }
                if (tabAt != null && roundTabItem != null) {
                    tabAt.setCustomView(roundTabItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // The try wraps the whole loop, so one page throwing stops the rest from being destroyed.
        // The error is only logged.
        try {
            if (tabViews != null && !tabViews.isEmpty()) {
                for (View view : tabViews) {
                    // Only pages that extend BaseView get destroy. Plain views are left to their
                    // parent.
                    if (view instanceof BaseView) {
                        ((BaseView) view).destroy();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("BaseView", "destroy: ", e);
        }
    }

    /**
     * 自定义 Tab 样式配置，供 {@link #setTabStyle(TabStyle)} 使用。
     */
    public static class TabStyle {
        /**
         * The fields have package access, so MTabPagerView reads them directly. A null viewClass
         * keeps whatever class tabLayout already uses.
         */
        Class<? extends View> viewClass;
        boolean boldOnSelect;
        boolean showIndicator;
        @IntegerRes
        int titleSizeRes;
        @ColorRes
        int textColorRes;
        int backgroundRes;
        int size;
        int paddingHorizontal;
        int paddingVertical;
        int marginHorizontal;
        int marginVertical;
        @DrawableRes
        int iconRes;
        /**
         * The default is TAB_MODE_3, so a TabStyle used without setTabType gets the bold-only
         * listener in setTabStyle.
         */
        int tabType = TAB_MODE_3;

        public Class<? extends View> getViewClass() {
            return viewClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int getMarginHorizontal() {
            return marginHorizontal;
        }

        public int getMarginVertical() {
            return marginVertical;
        }

        public int getPaddingHorizontal() {
            return paddingHorizontal;
        }

        public int getPaddingVertical() {
            return paddingVertical;
        }

        public int getTitleSizeRes() {
            return titleSizeRes;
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

        public boolean isShowIndicator() {
            return showIndicator;
        }

        public boolean isBoldOnSelect() {
            return boldOnSelect;
        }

        public void setViewClass(Class<? extends View> viewClass) {
            this.viewClass = viewClass;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setShowIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
        }

        public void setMarginHorizontal(int marginHorizontal) {
            this.marginHorizontal = marginHorizontal;
        }

        public void setMarginVertical(int marginVertical) {
            this.marginVertical = marginVertical;
        }

        public void setPaddingHorizontal(int paddingHorizontal) {
            this.paddingHorizontal = paddingHorizontal;
        }

        public void setPaddingVertical(int paddingVertical) {
            this.paddingVertical = paddingVertical;
        }

        public void setTitleSizeRes(@IntegerRes int titleSizeRes) {
            this.titleSizeRes = titleSizeRes;
        }

        public void setBoldOnSelect(boolean boldOnSelect) {
            this.boldOnSelect = boldOnSelect;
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

    public void setCurrentItemSmooth(int adapterPosition, boolean smoothScroll) {
        // Forwards to the pager's standard setCurrentItem with the smooth-scroll flag.
        viewPager.setCurrentItem(adapterPosition,smoothScroll);
    }

    public void setPageItem(int adapterPosition, boolean smoothScroll) {
        // Goes through the pager's setCurrentItemSafely rather than setCurrentItem.
        viewPager.setCurrentItemSafely(adapterPosition,smoothScroll);
    }

    public void setTabGravity(int gravity) {
        tabLayout.setTabGravity(gravity);
    }

    /**
     * 按 {@link TabStyle} 填充各 Tab 的自定义视图
     */
    private void setCustomTabView(TabStyle tabStyle) {
        // Works only when MTabLayout reports the TAB_MODE_2 type, whatever tabType the style
        // carries.
        if (tabLayout.getTabType() != TAB_MODE_2) {
            return;
        }
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                View textOnlyTabItem = tabLayout.createCustomView();
                applyTabSize(tabStyle.size, tabStyle.marginHorizontal, tabStyle.marginVertical, textOnlyTabItem);
                View pageView = tabViews.get(i);
                if (textOnlyTabItem instanceof TextView) {
                    // The style's tabType, not MTabLayout's, decides the divide-by-1.2 size rule
                    // and the background rule in styleTabText.
                    styleTabText(tabStyle.tabType, tabStyle.titleSizeRes, tabStyle.textColorRes, tabStyle.backgroundRes, tabStyle.iconRes, pageView, (TextView) textOnlyTabItem);
                }
                int paddingHorizontal = tabStyle.paddingHorizontal;
                if (paddingHorizontal != 0) {
                    // Padding from the style is applied to the tab root. A value of 0 keeps that
                    // side.
                    textOnlyTabItem.setPadding(paddingHorizontal, textOnlyTabItem.getPaddingTop(), tabStyle.paddingHorizontal, textOnlyTabItem.getPaddingBottom());
                }
                if (tabStyle.paddingVertical != 0) {
                    textOnlyTabItem.setPadding(textOnlyTabItem.getPaddingStart(), tabStyle.paddingVertical, textOnlyTabItem.getPaddingEnd(), tabStyle.paddingVertical);
                }
                if (tabAt != null && textOnlyTabItem != null) {
                    tabAt.setCustomView(textOnlyTabItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTabStyle(TabStyle tabStyle) {
        // Read once, because the listeners below branch on it.
        int tabType = tabStyle.tabType;
        // As in setRoundTabs, the indicator takes the title color. A false flag with a 0
        // background leaves the indicator untouched.
        if (tabStyle.showIndicator) {
            tabLayout.setSelectedTabIndicatorColor(getColorValue(tabStyle.textColorRes));
        } else if (tabStyle.backgroundRes != 0) {
            tabLayout.clearIndicatorColor();
        }
        Class<? extends View> viewClass = tabStyle.getViewClass();
        // Set before setCustomTabView, whose loop asks tabLayout for the new views.
        if (viewClass != null) {
            tabLayout.setCustomView(viewClass);
        }
        setCustomTabView(tabStyle);
        if (tabType == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    // TAB_MODE_2 moves the pager through the base class, enlarges and bolds the
                    // tab, and stops playback.
                    selectBoldTab(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    setTabTextStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(tabLayoutSelectedListener);
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (tabType == TAB_MODE_3) {
            // This plain listener never moves the pager. Bold only toggles when
            // tabStyle.boldOnSelect is true, and otherwise the listener only stops playback.
            TabLayout.OnTabSelectedListener boldListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                    setTabBold(true, tab, tabStyle);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setTabBold(false, tab, tabStyle);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            addOnTabSelectedListener(boldListener);
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            // Bolds the tab that is already selected and stops playback once, immediately.
            if (currentTab != null) {
                boldListener.onTabSelected(currentTab);
            }
        }
    }

    /**
     * 在 Tab 父布局中居中，TabLayout 宽度自适应
     */
    public void setTabLayoutWrapCenter() {
        try {
            // Centers the tab strip inside its parent row. The cast in the next line throws if
            // tabLayout is not in a LinearLayout, and the catch swallows that.
            tabParentLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            tabParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Weight 0 stops the row from stretching the strip, so it keeps its wrapped width.
            tabParams.weight = 0;
            tabLayout.setLayoutParams(tabParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setTabLayoutMatchCenter() {
        try {
            tabParentLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            // The strip fills the row while weight 0 keeps it from competing with the side
            // containers.
            tabParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabParams.weight = 0;
            tabLayout.setLayoutParams(tabParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * TabLayout 宽度自适应，右侧容器占满剩余空间并靠右
     */
    public void setTabLayoutWrapRight() {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.weight = 0;
            tabLayout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightContainer.getLayoutParams();
            // Width 0 with weight 1 makes the right container take all space left after the
            // wrapped strip. Its children sit at the end.
            rightParams.width = 0;
            rightParams.weight = 1;
            rightContainer.setLayoutParams(rightParams);
            rightContainer.setGravity(Gravity.END);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setTabLayoutMarginMatchCenter(int marginDp) {
        try {
            tabParentLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The dp value is converted once and used for both side margins.
            layoutParams.leftMargin = CommonUtils.dpToPxInt(marginDp);
            layoutParams.rightMargin = CommonUtils.dpToPxInt(marginDp);
            layoutParams.weight = 0;
            tabLayout.setLayoutParams(layoutParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setLeftLpWrap(boolean leftButtonVisible) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
        // true sets only WRAP_CONTENT and keeps any weight set earlier. false gives weight 1 and
        // width 0, so the left container takes the remaining row width.
        if (leftButtonVisible) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.weight = 1;
            layoutParams.width = 0;
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftContainer.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        // The strip always wraps, with weight 0 and both sizes WRAP_CONTENT.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 0;
        tabLayout.setLayoutParams(layoutParams);
    }

    private void setTabWrap(boolean leftButtonVisible) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
        // Same as setLeftLpWrap for the left container. The strip's weight is not reset here.
        if (leftButtonVisible) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.weight = 1;
            layoutParams.width = 0;
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftContainer.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabLayout.setLayoutParams(layoutParams);
    }

    /**
     * 添加左侧视图并调整左侧容器宽度
     *
     * @param view        要添加的视图
     * @param wrappedMode true 则左侧容器宽度自适应，否则占满剩余空间
     */
    public View addLeftViewWrapped(View view, boolean wrappedMode) {
        // The view is added before the params change. wrappedMode is passed as the
        // leftButtonVisible flag.
        addLeftView(view);
        setLeftLpWrap(wrappedMode);
        return view;
    }

    public View addLeftView(View view) {
        // Only adds the view. The left container's params are left unchanged.
        leftContainer.addView(view);
        return view;
    }

    public void setTabGravityCenter() {
        // Uses the same gravity path as setTabGravity.
        setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    public void setTabGravityStart() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_START);
    }

    public void setTabModeFixed() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    public CheckImageView addRightCheckImageWithListener(boolean forceVisible, @DrawableRes int iconRes, View.OnClickListener listener) {
        // No check listener is passed, so the image reacts only through the click listener set
        // next.
        CheckImageView checkImageView = addRightCheckImage(forceVisible, iconRes, null);
        checkImageView.setOnClickListener(listener);
        return checkImageView;
    }

    public CheckImageView addRightCheckImage(@DrawableRes int resId, CheckImageView.CheckChangeListener listener) {
        // Always visible.
        return addRightCheckImage(true, resId, listener);
    }

    public View addRightView(View view, View.OnClickListener listener) {
        // The listener is attached after adding. A null listener leaves the view without one.
        rightContainer.addView(view);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * 批量添加右侧图片按钮
     *
     * @param pairs 图片资源ID 与点击监听器
     */
    public void addRightImages(Pair<Integer, View.OnClickListener>... pairs) {
        // pair.first is unboxed, so a pair with a null icon throws NullPointerException.
        for (Pair<Integer, View.OnClickListener> pair : pairs) {
            addRightImage(pair.first, pair.second);
        }
    }

    public ImageView addRightImage(@DrawableRes int iconRes, View.OnClickListener listener) {
        return addRightImage(true, iconRes, listener);
    }

    public ImageView addRightImage(boolean forceVisible, @DrawableRes int iconRes, View.OnClickListener listener) {
        // The view is built with rightContainer passed in, then added to it. forceVisible false
        // still adds it, but as GONE.
        ImageView view = TopBarViewFactory.createImageView(rightContainer, iconRes, listener);
        view.setVisibility(forceVisible ? View.VISIBLE : View.GONE);
        rightContainer.addView(view);
        return view;
    }

    /**
     * 添加右侧可选中图片按钮
     * @param forceVisible 是否显示
     * @param iconRes 图标资源ID
     * @param listener 监听器
     */
    public CheckImageView addRightCheckImage(boolean forceVisible, @DrawableRes int iconRes, CheckImageView.CheckChangeListener listener) {
        // Same pattern as addRightImage, but with a checkable image and its change listener.
        CheckImageView view = TopBarViewFactory.createCheckImage(rightContainer, iconRes, listener);
        view.setVisibility(forceVisible ? View.VISIBLE : View.GONE);
        rightContainer.addView(view);
        return view;
    }

    /**
     * 在左侧容器添加文字按钮
     *
     * @return 左侧容器
     */
    public View addTopBarText(boolean forceVisible, String text, View.OnClickListener listener, boolean leftContainerLpWrap) {
        @SuppressLint("InflateParams")
        View rootNode = LayoutInflater.from(getContext()).inflate(R.layout.view_item_viewpager_textview, null);
        ImageView imageView = rootNode.findViewById(R.id.iv_item_top_bar_img);
        TextView textView = rootNode.findViewById(R.id.iv_item_top_bar_txt);
        // Only the image gets the click listener. Taps on the text are not handled.
        imageView.setOnClickListener(listener);
        textView.setText(text);
        // The left container's params change on every call. The container, not the added row, is
        // returned.
        setLeftLpWrap(leftContainerLpWrap);
        leftContainer.setVisibility(forceVisible ? View.VISIBLE : View.GONE);
        leftContainer.addView(rootNode);
        return leftContainer;
    }

    public View addTopBarText(String text, View.OnClickListener listener) {
        // Always visible, with leftContainerLpWrap false, so the left container takes the
        // remaining row width.
        return addLeftTextButtonVisible(true, text, listener);
    }

    public View addLeftTextButtonVisible(boolean forceVisible, String text, View.OnClickListener listener) {
        return addTopBarText(forceVisible, text, listener, false);
    }

    /**
     * 创建中间图标按钮，并添加到右侧容器
     */
    public View addCenterIconView(boolean forceVisible, @DrawableRes int iconRes, View.OnClickListener listener) {
        // The view is created with centerContainer as its parent argument but added to
        // rightContainer. A false flag still adds it, as GONE.
        View view = TopBarViewFactory.createCenterView(centerContainer, iconRes, listener);
        view.setVisibility(forceVisible ? View.VISIBLE : View.GONE);
        rightContainer.addView(view);
        return view;
    }

    public View addRightIconView(boolean forceVisible, @DrawableRes int iconRes, View.OnClickListener listener) {
        // Visibility is set after adding. The order makes no difference to the result.
        View view = TopBarViewFactory.createIconView(rightContainer.getContext(), rightContainer, iconRes, listener);
        rightContainer.addView(view);
        view.setVisibility(forceVisible ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 延迟 500ms 添加右侧按钮；返回的按钮在延迟执行后才加入右侧容器
     */
    public View addRightDelayedView(boolean forceVisible, @DrawableRes int iconRes, View.OnClickListener listener) {
        // A one-element array lets the Runnable use the view. The view exists at once, so the
        // returned object is the one added later.
        View[] holder = new View[1];
        holder[0] = TopBarViewFactory.createDelayedView(rightContainer.getContext(), rightContainer, iconRes, listener);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The view is attached 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the container is wider than 200 pixels, its width is rewritten to 80 dp in
                // the existing params. The addView right after requests a layout, which applies
                // it.
                if (rightContainer.getWidth() > 200) {
                    rightContainer.getLayoutParams().width = CommonUtils.dpToPxInt(80);
                }
                rightContainer.addView(holder[0]);
                holder[0].setVisibility(forceVisible ? View.VISIBLE : View.GONE);
            }
        }, 500);
        return holder[0];
    }

    /**
     * Inflates layoutRes into the right container; the whole view takes the click.
     */
    public View addRightTopBarView(boolean forceVisible, @LayoutRes int layoutRes, View.OnClickListener listener) {
        // Inflating with the parent and false keeps the layout_ attributes from XML while the add
        // happens on the next line.
        View view = LayoutInflater.from(rightContainer.getContext()).inflate(layoutRes, rightContainer, false);
        view.setOnClickListener(listener);
        rightContainer.addView(view);
        view.setVisibility(forceVisible ? View.VISIBLE : View.GONE);
        return view;
    }

    public View addRightTextView(boolean forceVisible, @DrawableRes int iconRes, View.OnClickListener listener) {
        // The same resource argument goes to the factory's text view. The shown code does not say
        // how it is used.
        View view = TopBarViewFactory.createTextView(rightContainer.getContext(), rightContainer, iconRes, listener);
        rightContainer.addView(view);
        view.setVisibility(forceVisible ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 提供 TabItem 图标和文字
     */
    public interface TabItemProvider {
        /**
         * Implemented by page views that supply their own TabItem for setUpSetCustomTab.
         */
        TabItem getItem();
    }

    public void setCurrentItem(int position) {
        // Forwards to the pager's standard setCurrentItem.
        viewPager.setCurrentItem(position);
    }

    public void setCurrentItemLazy(int position) {
        // Forwards to the pager's setCurrentItemLazy.
        viewPager.setCurrentItemLazy(position);
    }

    /**
     * Obtain the live TabLayout widget.
     *
     * @return the TabLayout inner instance
     */
    public MTabLayout getTabLayout() {
        return tabLayout;
    }

    public void setTabPadding(int padLeft, int padTop, int padRight, int padBottom) {
        // Pads the whole tab row, not the tabs inside tabLayout.
        tabParentLayout.setPadding(padLeft, padTop, padRight, padBottom);
    }

    public MTabLayout getRemoveTabLayout() {
        // Detaches the strip so a caller can place it elsewhere. The field still points at it, so
        // the style methods keep working on the detached widget.
        MTabLayout tab = getTabLayout();
        ViewGroup parent = (ViewGroup) tab.getParent();
        if (parent != null) {
            parent.removeView(tab);
        }
        return tab;
    }

    public void hideTabBars() {
        if (tabLayout != null) {
            // Both widgets are checked for null here, unlike most methods in this class.
            tabLayout.setVisibility(View.GONE);
        }
        if (nestedScrollView != null) {
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    public void hideNestedView() {
        if (nestedScrollView != null) {
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 TabLayout 与 ViewPager 之间的分割线
     *
     * @param drawable 分割线；null 表示不显示
     */
    public void setDivLine(@Nullable Drawable drawable) {
        // The divider shows only when the container's showDividers setting allows it. null hides
        // it.
        parentLayout.setDividerDrawable(drawable);
    }

    /**
     * Remove the divider between TabLayout and ViewPager.
     */
    public void clearDivLine() {
        setDivLine(null);
    }

    /**
     * Add the status bar height to the top padding of the outer container.
     */
    public void applyTopPadding() {
        int navigationBarHeight = CommonUtils.getStatusBarHeightDefault();
        // The height is added to the current top padding, so each call stacks. Example: top 0 with
        // a 24 px bar gives 24, and a second call gives 48.
        parentLayout.setPadding(parentLayout.getPaddingLeft(), parentLayout.getPaddingTop() + navigationBarHeight, parentLayout.getPaddingRight(), parentLayout.getPaddingBottom());
    }

    /**
     * 为 Tab 父布局设置底部外边距
     */
    public void setTabLayoutWrapMargins() {
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.tab_layout_bottom_margin);
        ViewGroup.LayoutParams layoutParams = tabParentLayout.getLayoutParams();
        // The margin is set only when the tab row's params are LinearLayoutCompat params. Other
        // params leave the row unchanged.
        if (layoutParams instanceof LinearLayoutCompat.LayoutParams) {
            LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) layoutParams;
            params.bottomMargin = bottomMargin;
            tabParentLayout.setLayoutParams(params);
        }
    }

    /**
     * 将容器、Tab 区域背景设为透明并去掉分割线
     */
    public void hideTabBackground() {
        int transparentId = R.color.transparent;
        // This calls the colorRes overload below on parentLayout, not
        // View.setBackground(Drawable).
        setBackground(transparentId); // 父View 背景
        // Clears both the tab row's background and tabLayout's own background.
        setTabLayoutBackground(transparentId);
        parentLayout.setDividerDrawable(null);
        // parentLayout is set to transparent again after its divider is removed.
        parentLayout.setBackgroundResource(transparentId);
    }

    /**
     * 为 Tab 父布局增加状态栏高度的顶部内边距；获取不到时使用默认高度
     */
    public void applyStatusBarPadding() {
        // Uses the activity from BaseView. A result of 0 falls back to the statusbar_view_height
        // dimension.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarHeight = statusBarHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.statusbar_view_height) : statusBarHeight;
        // The base padding values are read from parentLayout, not tabParentLayout. The tab row's
        // own padding is therefore replaced, with the status bar height added to the top.
        tabParentLayout.setPadding(parentLayout.getPaddingLeft(), parentLayout.getPaddingTop() + statusBarHeight, parentLayout.getPaddingRight(), parentLayout.getPaddingBottom());
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        // Overwrites the remembered listener before adding. Only this one can later be removed by
        // removeTabListener.
        tabSelectedListener = listener;
        tabLayout.addOnTabSelectedListener(listener);
    }

    public int getTabTitleRes() {
        // Uses the current page view, not the selected tab. A page that is not IconPage gives 0.
        View tabView = viewPager.getCurrentView();
        if (tabView instanceof MViewPager.IconPage) {
            return ((MViewPager.IconPage) tabView).getIconRes();
        }
        return 0;
    }

    public boolean isTextPageSelected() {
        // True only when the page the pager reports as current implements TitledPage.
        return viewPager.getCurrentView() instanceof MViewPager.TitledPage;
    }

    public boolean isImagePageSelected() {
        return viewPager.getCurrentView() instanceof MViewPager.IconPage;
    }

    /**
     * Obtain the title of the current page.
     * @return Current title text of the selected page, or "" if none
     */
    public String getTabTitle() {
        View tabView = viewPager.getCurrentView();
        // A null or empty title gives "", so callers never receive null.
        if (tabView instanceof MViewPager.TitledPage) {
            String title = ((MViewPager.TitledPage) tabView).getPageTitle();
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return "";
    }

    public LinearLayoutCompat getViewParent() {
        return parentLayout;
    }

    public void setBackground(@ColorRes int colorRes) {
        // Takes a color resource id and sets it on the outer container. This view's own background
        // is not changed.
        parentLayout.setBackgroundResource(colorRes);
    }

    public void setIndicatorColor(@ColorInt int color) {
        tabLayout.setSelectedTabIndicatorColor(color);
    }

    public void setMainColor(@ColorInt int color) {
        tabLayout.setMainColor(color);
    }

    public void setMainColorId(@ColorRes int colorRes) {
        // Resolves the resource through the deprecated Resources.getColor, without a theme.
        setMainColor(getResources().getColor(colorRes));
    }

    public void setMaxHeight(boolean maxHeight) {
        // Same effect as the XML tab_page_max_height attribute, and it can be set at any time.
        viewPager.setMaxHeight(maxHeight);
    }

    public void setPageMeasureListener(MViewPager.MeasureListener listener) {
        viewPager.setMeasureListener(listener);
    }

    public void setPageParams(int height) {
        // The pager and the outer container get the same height. Example: 600 px makes both 600,
        // so the tab row shares that height with the pager.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams parentParams = parentLayout.getLayoutParams();
        parentParams.height = height;
        parentLayout.setLayoutParams(parentParams);
    }

    public void setPagerListener(MViewPager.PageTitleListener listener) {
        if (viewPager != null) {
            // A null pager is skipped, unlike most setters here.
            viewPager.setPageListener(listener);
        }
    }

    public void setTabIndicatorFullWidth(boolean fullWidth) {
        if (tabLayout != null) {
            tabLayout.setTabIndicatorFullWidth(fullWidth);
        }
    }

    public void setTabLayoutBackground(@DrawableRes int backgroundRes) {
        // The row takes the drawable, and tabLayout's own background is cleared, so only the row's
        // background shows.
        tabParentLayout.setBackgroundResource(backgroundRes);
        tabLayout.clearBackground();
    }

    public void setWhiteInd(int value) {
        tabLayout.setRedTextAndWhiteInd(value);
    }

    public void applyTitleBgTabsSimple(int mode, @ColorRes int textColorRes) {
        // Size 0 and no margins mean every TitleBgView fills its tab.
        applyTitleBgTabs(mode, textColorRes, 0, 0, 0);
    }

    public void applyTitleBgTabs(int mode, @ColorRes int textColorRes, int size, int marginHorizontal, int marginVertical) {
        // This style always runs without an indicator. The selector_title_bg_sign drawable marks
        // selection instead.
        tabLayout.clearIndicatorColor();
        tabLayout.setCustomView(TitleBgView.class);
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View advView = tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, advView);
                View pageView = tabViews.get(i);
                if (advView instanceof TitleBgView && pageView instanceof MViewPager.TitledPage) {
                    MViewPager.TitledPage titledPage = (MViewPager.TitledPage) pageView;
                    String title = titledPage.getPageTitle();
                    TitleBgView tabItem = (TitleBgView) advView;
                    // A null title becomes the text "null" through the concatenation.
                    tabItem.setTitleAndIcon("" + title, R.drawable.selector_title_bg_sign);
                    tabItem.setTitleColorRes(textColorRes);
                }
                if (tab != null && advView != null) {
                    tab.setCustomView(advView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In TAB_MODE_2, selectBoldTab and setTabTextStyle act only when the custom view is a
        // TextView. The pager moves in either case.
        if (mode == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    selectBoldTab(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    setTabTextStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(tabLayoutSelectedListener);
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (mode == TAB_MODE_3) {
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

    public void applyTitleAdv4TabsSimple(int mode, @ColorRes int textColorRes) {
        // Size 0 and no margins make each TitleAdvView4 fill its tab.
        applyTitleAdv4Tabs(mode, textColorRes, 0, 0, 0);
    }

    public void applyTitleAdv4Tabs(int mode, @ColorRes int textColorRes, int size, int marginHorizontal, int marginVertical) {
        tabLayout.clearIndicatorColor();
        tabLayout.setCustomView(TitleAdvView4.class);
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View advView = tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, advView);
                View pageView = tabViews.get(i);
                if (advView instanceof TitleAdvView4 && pageView instanceof MViewPager.TitledPage) {
                    MViewPager.TitledPage titledPage = (MViewPager.TitledPage) pageView;
                    String title = titledPage.getPageTitle();
                    TitleAdvView4 tabItem = (TitleAdvView4) advView;
                    // Icon 0 gives a title-only tab.
                    tabItem.setTitleAndIcon(title, 0);
                    tabItem.setTitleColorRes(textColorRes);
                }
                if (tab != null && advView != null) {
                    tab.setCustomView(advView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    // Selection and unselection both keep scale 1.0. Only the typeface changes
                    // between bold and regular.
                    setTitleAdv4TabStyle(tab, 1.0f, Typeface.DEFAULT_BOLD);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    setTitleAdv4TabStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(tabLayoutSelectedListener);
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (mode == TAB_MODE_3) {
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

    private void setTitleAdv4TabStyle(TabLayout.Tab tab, float textScale, Typeface boldTypeface) {
        // The cast runs before the instanceof check, so only null or TitleAdvView4 views get
        // through.
        ViewGroup tabView = (TitleAdvView4) tab.getCustomView();
        if (tabView instanceof TitleAdvView4) {
            TextView textView = tabView.findViewById(R.id.tv_title);
            if (textScale == 1.0f) {
                // Both branches set 14sp, so the text size never changes with selection.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            textView.setTypeface(boldTypeface);
        }
    }

    public void applyTitleAdvTabs(int mode, @DrawableRes int iconRes0, @DrawableRes int iconRes1) {
        // Size 0 and no margins.
        applyTitleAdvTabs(mode, iconRes0, iconRes1, 0, 0, 0);
    }

    public void applyTitleAdvTabs(int mode, @DrawableRes int iconRes0, @DrawableRes int iconRes1, int size, int marginHorizontal, int marginVertical) {
        tabLayout.clearIndicatorColor();
        tabLayout.setCustomView(TitleAdvView.class);
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View advView = tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, advView);
                View pageView = tabViews.get(i);
                if (advView instanceof TitleAdvView && pageView instanceof MViewPager.TitledPage) {
                    ((MViewPager.TitledPage) pageView).getPageTitle();
                    TitleAdvView tabItem = (TitleAdvView) advView;
                    // Tab 0 gets iconRes0 and tab 1 gets iconRes1. Later tabs keep their default
                    // icon and title, and every tab shows an empty title.
                    if(i==0){
                        tabItem.setTitleAndIcon("", iconRes0);
                    }else if(i==1){
                        tabItem.setTitleAndIcon("", iconRes1);
                    }
                    // The color selector is fixed. There is no color parameter in this overload.
                    tabItem.setTitleColorRes(R.color.selector_check_font_color_1);
                }
                if (tab != null && advView != null) {
                    tab.setCustomView(advView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    selectBoldTab(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    setTabTextStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(tabLayoutSelectedListener);
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (mode == TAB_MODE_3) {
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

    public void applyTitleAdvTabs(int mode, @DrawableRes int iconRes0, @DrawableRes int iconRes1, @DrawableRes int iconRes2, @DrawableRes int iconRes3, int size, int marginHorizontal, int marginVertical, boolean reserved) {
        tabLayout.clearIndicatorColor();
        tabLayout.setCustomView(TitleAdvView3.class);
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View advView = tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, advView);
                View pageView = tabViews.get(i);
                if (advView instanceof TitleAdvView3 && pageView instanceof MViewPager.TitledPage) {
                    ((MViewPager.TitledPage) pageView).getPageTitle();
                    TitleAdvView3 tabItem = (TitleAdvView3) advView;
                    // Icons map by position to tabs 0 through 3. A fifth tab or later only gets
                    // the fixed color.
                    if(i==0){
                        tabItem.setTitleAndIcon("", iconRes0);
                    }else if(i==1){
                        tabItem.setTitleAndIcon("", iconRes1);
                    }else if(i==2){
                        tabItem.setTitleAndIcon("", iconRes2);
                    }else if(i==3){
                        tabItem.setTitleAndIcon("", iconRes3);
                    }
                    tabItem.setTitleColorRes(R.color.selector_check_font_color_1);
                }
                if (tab != null && advView != null) {
                    tab.setCustomView(advView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    selectBoldTab(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    setTabTextStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(tabLayoutSelectedListener);
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (mode == TAB_MODE_3) {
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

    public void applyTitleAdvTabsDefault(int mode, @DrawableRes int iconRes0, @DrawableRes int iconRes1, @DrawableRes int iconRes2, @DrawableRes int iconRes3, boolean reserved) {
        // Size 0 and no margins. reserved is passed through unchanged.
        applyTitleAdvTabs(mode, iconRes0, iconRes1, iconRes2, iconRes3, 0, 0, 0, reserved);
    }

    public void applyTitleAdvTabsStyle(int mode, @ColorRes int textColorRes, int size, int marginHorizontal, int marginVertical) {
        tabLayout.clearIndicatorColor();
        tabLayout.setCustomView(TitleAdvView.class);
        try {
            int tabCount = tabLayout.getTabCount();
            for(int i = 0 ; i < tabCount ; i ++){
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View advView = tabLayout.createCustomView();
                applyTabSize(size, marginHorizontal, marginVertical, advView);
                View pageView = tabViews.get(i);
                if (advView instanceof TitleAdvView && pageView instanceof MViewPager.TitledPage) {
                    MViewPager.TitledPage titledPage = (MViewPager.TitledPage) pageView;
                    String title = titledPage.getPageTitle();
                    TitleAdvView tabItem = (TitleAdvView) advView;
                    // Shows the page title with no icon. Color comes from the caller.
                    tabItem.setTitleAndIcon(title, 0);
                    tabItem.setTitleColorRes(textColorRes);
                }
                if (tab != null && advView != null) {
                    tab.setCustomView(advView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode == TAB_MODE_2) {
            TabLayout.ViewPagerOnTabSelectedListener tabLayoutSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    // TAB_MODE_2 swaps text size on selection through setTitleAdvTabStyle instead
                    // of scaling the view.
                    setTitleAdvTabStyle(tab, 1.2f, Typeface.DEFAULT_BOLD);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    setTitleAdvTabStyle(tab, 1.0f, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(tabLayoutSelectedListener);
            TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentTab != null) {
                tabLayoutSelectedListener.onTabSelected(currentTab);
            }
        } else if (mode == TAB_MODE_3) {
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

    private void setTitleAdvTabStyle(TabLayout.Tab tab, float textScale, Typeface boldTypeface) {
        // As in the other helpers, the cast comes first. A null view is skipped and another class
        // throws.
        ViewGroup tabView = (TitleAdvView) tab.getCustomView();
        if (tabView instanceof TitleAdvView) {
            TextView textView = tabView.findViewById(R.id.tv_title);
            // Example: unselecting passes 1.0 and gives 17sp. Selecting passes 1.2 and gives 23sp.
            if (textScale == 1.0f) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            }
            textView.setTypeface(boldTypeface);
        }
    }

    public void setTitleAdvTabsSimple(int mode, @ColorRes int textColorRes) {
        // Size 0 and no margins, so each TitleAdvView fills its tab.
        applyTitleAdvTabsStyle(mode, textColorRes, 0, 0, 0);
    }

}
