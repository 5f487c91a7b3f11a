/*
 * A ViewPager whose pages are views carried by TabItem objects, with optional tab binding, swipe
 * locking, height fitting and once-only lazy loading of pages. initPages is reached through every
 * setTabBeans and bindTabLayout overload. It wraps the list in a TabPagerAdapter, swaps in a fresh
 * PageChangeHelper and sets the adapter. setupWithTabLayout also hands the pager to an MTabLayout,
 * so the tabs take their text from the adapter's page titles. The helper tracks the current page
 * and view, tells the title, icon and select listeners about them, and calls onLazyLoad on
 * LazyLoadable page views. Getters and page-stepping methods fall back to -1, null or no action
 * until initPages has run with a non-empty list.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.base2.Releasable;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MViewPager3 extends ViewPager implements Releasable {
    private static final String TAG = "MViewPager3";
    /**
     * Set only by initPages, so it stays null until a non-empty list has been given, and it is
     * replaced whole on each later call.
     */
    private TabPagerAdapter adapter;
    /**
     * False makes both touch handlers return false, so the user cannot swipe, while setCurrentItem
     * still moves pages.
     */
    private boolean touchEnabled = true;
    /**
     * Kept so addOnTabSelectedListener can reach the bound tab layout; setupWithTabLayout sets it
     * even when initPages returns early.
     */
    private MTabLayout tabLayout;
    /**
     * Replaced by initPages on each call; the old instance is removed from the pager's listeners
     * first, so only one helper receives page events.
     */
    private PageChangeHelper pageHelper;
    /**
     * Consulted by onMeasure only when maxHeight is false.
     */
    private MeasureListener measureListener;
    /**
     * When true, onMeasure sizes the pager to its tallest attached child instead of using the
     * given height spec.
     */
    private boolean maxHeight;

    @Override
    public void release() {

    }

    public MViewPager3(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Turns off edge overscroll effects and disables splitting of motion events, so later pointers
     * are not sent to a different child than the first one.
     */
    public MViewPager3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setMotionEventSplittingEnabled(false);
    }

    /**
     * Adds one tab per item, labelled with the item's title; an unset adapter or an empty list
     * adds nothing.
     */
    private void setupTabs(MTabLayout mTabLayout) {
        if (adapter == null || adapter.tabBeans == null || adapter.tabBeans.size() == 0)
            return;
        for (TabItem tabBean : adapter.tabBeans) {
            LogUtils.info(TAG, "setTabLayout: " + tabBean);
            mTabLayout.addTab(mTabLayout.newTab().setText(tabBean.title));
        }
    }

    /**
     * Has no effect before setupWithTabLayout has stored a tab layout.
     */
    public void addOnTabSelectedListener(TabLayout.BaseOnTabSelectedListener listener) {
        if (tabLayout != null) {
            this.tabLayout.addOnTabSelectedListener(listener);
        }
    }

    /**
     * Appends to the adapter's own list, so the list passed to initPages grows too; initPages must
     * have run and the list must accept add, which is why the vararg setters copy into an
     * ArrayList. With setCurrent set, the pager jumps without animation to the new last page: a
     * fourth item lands at index 3.
     */
    public void addTabBean(TabItem tabBean, boolean setCurrent) {
        List<TabItem> tabBeans = adapter.getTabBeans2();
        tabBeans.add(tabBean);
        adapter.notifyDataSetChanged();
        if (setCurrent) {
            setCurrentItem(tabBeans.size() - 1, false);
        }
    }

    /**
     * Base type taken by setPageIdleListener2; only its PageTitleListener and PageIconListener
     * subtypes are ever called.
     */
    protected interface PageIdleListener {

    }

    /**
     * Called when scrolling settles on a new page; icon is the page's title String if the view is
     * a TitleProvider, otherwise the Integer drawable id from an IconProvider.
     */
    public interface PageIconListener extends PageIdleListener {

        void onPageIconChanged(int position, Object icon);
    }

    /**
     * Implemented by page views that defer their loading; PageChangeHelper calls onLazyLoad at
     * most once per view instance.
     */
    public interface LazyLoadable {
        void onLazyLoad();
    }

    /**
     * Implemented by page views; the title it returns feeds PageSelectListener and
     * PageTitleListener.
     */
    public interface TitleProvider extends ViewMarker {
        String getPageTitle();
    }

    public interface ViewMarker {

    }

    public interface IconProvider extends ViewMarker {
        @DrawableRes
        int getIconRes();
    }

    /**
     * Called when scrolling settles on a new page whose view is a TitleProvider; when both
     * listeners could fire, this one is used instead of a PageIconListener.
     */
    public interface PageTitleListener extends PageIdleListener {
        void onPageTitleChanged(int position, String title);
    }

    /**
     * Adapter over a live TabItem list. Each page is the item's own view, which is added to the
     * pager on instantiate and removed on destroy, so the same view instance returns whenever its
     * page comes back into range.
     */
    public static class TabPagerAdapter extends PagerAdapter {

        /**
         * Held, not copied; changes to it need notifyDataSetChanged, as addTabBean does.
         */
        private List<TabItem> tabBeans;

        public TabPagerAdapter(@NonNull List<TabItem> tabBeans) {
            this.tabBeans = tabBeans;
        }

        /**
         * Returns null instead of throwing for any failure, such as an index outside 0 to size-1.
         */
        @Nullable
        public TabItem getItemBean(int position) {
            try {
                return tabBeans.get(position);
            } catch (Exception e) {
                LogUtils.error(TAG, "getItemBean: ", e);
                return null;
            }
        }

        /**
         * Follows the same null-on-failure rule as getItemBean.
         */
        @Nullable
        public View getItemView(int position) {
            try {
                return tabBeans.get(position).getView2();
            } catch (Exception e) {
                LogUtils.error(TAG, "getItemView: ", e);
                return null;
            }
        }

        public List<TabItem> getTabBeans2() {
            return tabBeans;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return tabBeans.size();
        }

        /**
         * TabLayout.setupWithViewPager uses this to label the tabs; unlike getItemBean, it throws
         * on a bad index.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabBeans.get(position).title;
        }

        /**
         * A missing item view is replaced by an empty View, so the pager still has a page object.
         * The view itself is returned as the key, which the identity test in isViewFromObject
         * relies on.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int position) {
            View itemView = tabBeans.get(position).getView2();
            if (itemView == null) {
                LogUtils.warn(TAG, "instantiateItem: ");
                itemView = new View(parent.getContext());
            }
            parent.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * The index the helper last saw scrolling settle on, not the pager's current item, and -1
     * before initPages. It starts at 0 and changes only when scrolling stops on a different page.
     */
    public int getCurrentItemIdle() {
        return pageHelper == null ? -1 : pageHelper.getCurrentIndex();
    }

    /**
     * The page view most recently selected or settled on; null before initPages or before any
     * selection.
     */
    public View getCurrentView() {
        return pageHelper == null ? null : pageHelper.getCurrentItemView();
    }

    /**
     * Lazy loading is enabled on selection, and the first page loads at once; no listener is set.
     */
    public void setTabBeans(List<TabItem> tabBeans) {
        setTabBeansWithPageListener(tabBeans, true, null);
    }

    public void setTabBeansWithListener(List<TabItem> tabBeans, PageSelectListener pageListener) {
        setTabBeansWithPageListener(tabBeans, true, pageListener);
    }

    /**
     * Selection-time lazy loading is always on; lazyLoad decides only whether the first page loads
     * right after setup.
     */
    public void setTabBeansWithIdleListener(List<TabItem> tabBeans, boolean lazyLoad, PageIdleListener pageIdleListener) {
        initPages(tabBeans, lazyLoad, true, null, pageIdleListener);
    }

    /**
     * The adapter's live list, not a copy.
     */
    @Nullable
    public List<TabItem> getTabBeans() {
        if (adapter != null) {
            return adapter.tabBeans;
        }
        return null;
    }

    /**
     * Null when there is no adapter or the position is out of range.
     */
    @Nullable
    public TabItem getTabBean(int position) {
        if (adapter != null) {
            List<TabItem> tabBeans = adapter.tabBeans;
            if (tabBeans != null) {
                try {
                    return tabBeans.get(position);
                } catch (Exception e) {
                    LogUtils.error(TAG, "getTabBean: ", e);
                    return null;
                }
            }
        }
        return null;
    }

    public void setTabBeansWithPageListener(List<TabItem> tabBeans, boolean lazyLoad, PageSelectListener selectListener) {
        initPages(tabBeans, lazyLoad, true, selectListener,null);
    }

    /**
     * Copies the tabs into a growable ArrayList so addTabBean can append. pendingLazyLoad loads
     * the first page at once; lazyLoadEnabled chooses whether pages load on selection or when
     * scrolling settles.
     */
    public void setTabBeansWithFlags(boolean pendingLazyLoad, boolean lazyLoadEnabled, TabItem... tabs) {
        initPages(new ArrayList<>(Arrays.asList(tabs)), pendingLazyLoad, lazyLoadEnabled, null,null);
    }

    public void setTabBeansVararg(TabItem... tabs) {
        setTabBeans(new ArrayList<>(Arrays.asList(tabs)));
    }

    /**
     * Receives the page title on each selection, but only when the page view is a TitleProvider
     * with a non-empty title.
     */
    public interface PageSelectListener {
        void onPageTitleSelected(int position, String title);
    }

    public void nextPage() {
        nextPage(false);
    }

    public void nextPage(boolean smoothScroll) {
        if (adapter == null) return;
        // The upper bound is the adapter's last page.
        int position = getCurrentItem() + 1;
        if (position <= adapter.getCount() - 1) {
            setCurrentItem(position, smoothScroll);
        }
    }

    public void previousPage() {
        previousPage(false);
    }

    /**
     * Stops at index 0: from page 0, nothing happens.
     */
    public void previousPage(boolean smoothScroll) {
        if (adapter == null) return;
        int position = getCurrentItem() - 1;
        if (position >= 0) {
            adapter.getItemView(position);
            setCurrentItem(position, smoothScroll);
        }
    }

    /**
     * Returns false both when touch is disabled and when the base handler throws. The stack trace
     * goes to stderr, and the event counts as not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * In maxHeight mode, each attached child is measured with the given width and an unbounded
     * height, and the tallest becomes the exact height: children of 120 and 300 px give 300. Only
     * the children the pager holds at that moment count, so the result changes as pages are
     * created and destroyed; with no children the height is 0. In the other mode, a
     * MeasureListener may rewrite both specs first.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight) {
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = view.getMeasuredHeight();
                if (h > maxHeight) maxHeight = h;
            }
            LogUtils.debug(TAG, "onMeasure: " + maxHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (measureListener != null) {
                heightMeasureSpec = measureListener.adjustHeight(heightMeasureSpec);
                widthMeasureSpec = measureListener.adjustWidth(widthMeasureSpec);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Lets callers rewrite the measure specs; each method must return a valid MeasureSpec.
     */
    public interface MeasureListener {
        int adjustWidth(int widthMeasureSpec);

        int adjustHeight(int heightMeasureSpec);
    }

    /**
     * Uses the same disabled-touch and exception handling as onInterceptTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any HorizontalScrollView is treated as scrollable, so the pager leaves horizontal drags that
     * start over one to that child, whatever its scroll position.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof HorizontalScrollView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Page listener holding all per-setup state: the current index and view, the last scroll
     * state, the listeners, and the views already lazily loaded. Both selection (onPageSelected)
     * and settling (onPageScrolled) can load the current page, under opposite conditions on
     * lazyEnabled.
     */
    class PageChangeHelper extends SimpleOnPageChangeListener {
        /**
         * Starts at 0, so the first time scrolling settles on page 0 no title or icon callback
         * fires.
         */
        private int currentIndex;
        /**
         * The last state from onPageScrollStateChanged; onPageScrolled reads it to ignore offsets
         * reported mid-drag.
         */
        private int scrollState;
        private PageSelectListener pageListener;
        /**
         * Views whose onLazyLoad has already been called, matched with equals and kept for the
         * helper's lifetime.
         */
        List<Object> lazyViews;
        private View currentView;
        /**
         * True loads pages on selection; false loads them when scrolling settles on them.
         */
        private boolean lazyEnabled = true;
        /**
         * One-shot flag that forces the next dispatchLazyLoad to load even when the caller's flag
         * is false; it is cleared on use.
         */
        private boolean pendingLazy;
        private PageTitleListener titleListener;
        private PageIconListener iconListener;

        /**
         * Refreshes currentView before any callback, so getCurrentView matches the selected page,
         * then loads that page if allowed.
         */
        private void notifyPageSelected(int position, boolean pendingLazyLoad) {
            currentView = adapter.getItemView(position);
            TabItem tabBean = adapter.getItemBean(position);
            if (currentView instanceof TitleProvider) {
                String title = ((TitleProvider) currentView).getPageTitle();
                if (pageListener != null && !TextUtils.isEmpty(title)) {
                    pageListener.onPageTitleSelected(position, title);
                }
            }
            dispatchLazyLoad(pendingLazyLoad, tabBean);
        }

        /**
         * Loads only when the caller asks or pendingLazy is set. pendingLazy is cleared on this
         * pass even when the view is not LazyLoadable or has already loaded.
         */
        private void dispatchLazyLoad(boolean pendingLazyLoad, TabItem tabBean) {
            if (pendingLazyLoad || this.pendingLazy) {
                this.pendingLazy = false;
                if (currentView instanceof LazyLoadable) {
                    if (lazyViews == null) {
                        lazyViews = new ArrayList<>();
                    }
                    // each view is lazily loaded only once
                    if (!lazyViews.contains(currentView)) {
                        // A positive item position delays onLazyLoad by that many milliseconds;
                        // for example, 300 posts it 300 ms later. Zero or a null item loads at
                        // once. The delayed call loads the view that was current when it was posted.
                        int position = tabBean != null ? tabBean.getPosition() : 0;
                        View selectedView = currentView;
                        if (position > 0) {
                            currentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((LazyLoadable) selectedView).onLazyLoad();
                                }
                            }, position);
                        } else {
                            ((LazyLoadable) currentView).onLazyLoad();
                        }
                        lazyViews.add(currentView);
                    }
                }
            }
        }

        public View getCurrentItemView() {
            return currentView;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setLazyEnabled(boolean enabled) {
            this.lazyEnabled = enabled;
        }

        public void setPendingLazy(boolean pendingLazy) {
            this.pendingLazy = pendingLazy;
        }

        public void setPageListener3(PageSelectListener pageListener) {
            this.pageListener = pageListener;
        }

        /**
         * Stores the listener in one slot by its type; a listener implementing both interfaces
         * goes only to the title slot. Null or any other type changes nothing and never clears an
         * earlier listener.
         */
        public void setPageIdleListener2(PageIdleListener pageIdleListener) {
            if (pageIdleListener instanceof PageTitleListener) {
                titleListener = (PageTitleListener) pageIdleListener;
            } else if (pageIdleListener instanceof PageIconListener) {
                iconListener = (PageIconListener) pageIdleListener;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        /**
         * Acts only when the page sits exactly on a boundary and the pager is idle or settling. A
         * repeated report for the same index updates currentView and returns. For a new index, the
         * title listener fires if the view is a TitleProvider; otherwise the icon listener gets
         * the title or the icon id. The load here uses !lazyEnabled, so with lazyEnabled false,
         * pages load on settling instead of on selection.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (positionOffset == 0 && (scrollState == ViewPager.SCROLL_STATE_IDLE || scrollState == ViewPager.SCROLL_STATE_SETTLING)) {
                currentView = adapter.getItemView(position);
                TabItem tabBean = adapter.getItemBean(position);
                if (currentIndex == position) {
                    return;
                }
                currentIndex = position;
                if (titleListener != null && currentView instanceof TitleProvider) {
                    titleListener.onPageTitleChanged(position, ((TitleProvider) currentView).getPageTitle());
                } else if (iconListener != null) {
                    if (currentView instanceof TitleProvider) {
                        iconListener.onPageIconChanged(position, ((TitleProvider) currentView).getPageTitle());
                    } else if (currentView instanceof IconProvider) {
                        iconListener.onPageIconChanged(position, ((IconProvider) currentView).getIconRes());
                    }
                }
                dispatchLazyLoad(!lazyEnabled, tabBean);
            }
        }

        /**
         * initPages also calls this directly for the page shown after setAdapter.
         */
        @Override
        public void onPageSelected(int position) {
            notifyPageSelected(position, lazyEnabled);
        }
    }

    /**
     * A null or empty list returns before anything changes, leaving any earlier adapter and helper
     * in place. The new helper is fully configured before it is registered and before setAdapter,
     * so it is ready for any event the adapter change triggers. A null pageListener leaves the new
     * helper without a select listener.
     */
    public void initPages(List<TabItem> tabBeans, boolean pendingLazyLoad, boolean lazyLoadEnabled, PageSelectListener pageListener, PageIdleListener pageIdleListener) {
        if (tabBeans == null || tabBeans.size() == 0) return;
        adapter = new TabPagerAdapter(tabBeans);
        removeOnPageChangeListener(pageHelper);
        pageHelper = new PageChangeHelper();
        pageHelper.setLazyEnabled(lazyLoadEnabled);
        if (pageListener != null) {
            pageHelper.setPageListener3(pageListener);
        }
        pageHelper.setPendingLazy(pendingLazyLoad);
        pageHelper.setPageIdleListener2(pageIdleListener);
        // The new helper replaces the previous one, removed above.
        addOnPageChangeListener(pageHelper);
        setAdapter(adapter);
        // Runs the selection path by hand for the starting page; because pendingLazy is set, this
        // loads the page even when lazyLoadEnabled is false.
        if (pendingLazyLoad) {
            pageHelper.onPageSelected(getCurrentItem());
        }
    }

    /**
     * Binds with lazy loading on and with the first page loaded at once.
     */
    public void bindTabLayout(MTabLayout mTabLayout, PageSelectListener pageListener, List<TabItem> tabBeans) {
        bindTabLayoutWithPage(mTabLayout, true, pageListener, tabBeans);
    }

    public void bindTabLayoutItems(MTabLayout mTabLayout, PageSelectListener pageListener, TabItem... tabs) {
        bindTabLayout(mTabLayout, pageListener, new ArrayList<>(Arrays.asList(tabs)));
    }

    public void bindTabLayoutDefault(MTabLayout mTabLayout, List<TabItem> tabBeans) {
        bindTabLayout(mTabLayout, null, tabBeans);
    }

    /**
     * Loads the target page before moving, even when lazy loading is off. The onPageSelected that
     * the move later triggers finds the view in lazyViews and does not load it again. Does nothing
     * before initPages.
     */
    public void setCurrentItemLazy(int position) {
        if (pageHelper != null) {
            pageHelper.notifyPageSelected(position, true);
            super.setCurrentItem(position);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * Takes effect on the next measure pass.
     */
    public void setMaxHeight(boolean maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMeasureListener(MeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    /**
     * Ignored before initPages, and each later initPages replaces the helper, dropping any
     * listener set here; setPageListener below follows the same rules.
     */
    public void setPageIdleListener(PageIdleListener pageIdleListener) {
        if (pageHelper != null) {
            pageHelper.setPageIdleListener2(pageIdleListener);
        }
    }

    public void setPageListener(PageSelectListener pageListener) {
        if (pageHelper != null) {
            pageHelper.setPageListener3(pageListener);
        }
    }

    public void bindTabLayoutWithIdle(MTabLayout mTabLayout, boolean pendingLazyLoad, PageIdleListener pageIdleListener, List<TabItem> tabBeans) {
        bindTabLayoutFull(mTabLayout, pendingLazyLoad, null, pageIdleListener, tabBeans);
    }

    /**
     * Every bindTabLayout overload ends here, with lazyLoadEnabled true.
     */
    public void bindTabLayoutFull(MTabLayout mTabLayout, boolean pendingLazyLoad, PageSelectListener pageListener, PageIdleListener pageIdleListener, List<TabItem> tabBeans) {
        setupWithTabLayout(mTabLayout, pendingLazyLoad, true, pageListener, pageIdleListener, tabBeans);
    }

    public void bindTabLayoutWithPage(MTabLayout mTabLayout, boolean pendingLazyLoad, PageSelectListener pageListener, List<TabItem> tabBeans) {
        bindTabLayoutFull(mTabLayout, pendingLazyLoad, pageListener, null, tabBeans);
    }

    /**
     * The tab layout is stored before initPages, so it is kept even when the list is empty and no
     * adapter is set. setupWithViewPager then builds the tabs from the adapter's page titles.
     */
    public void setupWithTabLayout(MTabLayout mTabLayout, boolean pendingLazyLoad, boolean lazyLoadEnabled, PageSelectListener pageListener, PageIdleListener pageIdleListener, List<TabItem> tabBeans) {
        this.tabLayout = mTabLayout;
        initPages(tabBeans, pendingLazyLoad, lazyLoadEnabled, pageListener, pageIdleListener);
        if (mTabLayout == null) return;
        mTabLayout.setupWithViewPager(this);
    }

    public void bindTabLayoutItemsVararg(MTabLayout mTabLayout, TabItem... tabs) {
        bindTabLayoutItems(mTabLayout, null, tabs);
    }
}
