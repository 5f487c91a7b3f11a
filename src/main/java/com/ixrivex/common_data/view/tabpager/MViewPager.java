/*
 * ViewPager over a fixed, caller-owned list of page views, with page-change reporting, one-time
 * lazy loading, optional tab-bar binding and a switch that blocks swiping. setupPages is the
 * central step: it builds a PageAdapter over the given list and a new PageChangeHandler, and
 * several methods do nothing or return defaults until it has run with a non-empty list. The
 * handler tracks the current view and position, passes the title to a PageTitleListener on each
 * selection, tells idle listeners about pages that come to rest, and calls onLazyLoad at most once
 * per page. bindTabLayout links an MTabLayout after the pages are set, so the tabs read the new
 * adapter's titles.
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
import com.ixrivex.common_data.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MViewPager extends ViewPager {

    private static final String TAG = "MViewPager";


    /**
     * When true, onMeasure sizes the pager to its tallest attached child instead of using the
     * given height spec.
     */
    private boolean limitHeight;

    /**
     * A page implementing this gets onLazyLoad once, the first time it becomes current after
     * setupPages.
     */
    public interface LazyPage {
        void onLazyLoad();
    }

    public interface BasePage {

    }

    /**
     * Supplies the text used for tab titles, for the adapter's page titles and for the title
     * listeners.
     */
    public interface TitledPage extends BasePage {
        String getPageTitle();
    }

    /**
     * The drawable resource is passed as the object value to an ObjectIdleListener for pages that
     * have no title.
     */
    public interface IconPage extends BasePage {
        @DrawableRes
        int getIconRes();
    }

    /**
     * Marker type; setIdleListener keeps a listener only when it is one of the two subtypes below.
     */
    public interface PageIdleListener {

    }

    public interface TitleIdleListener extends PageIdleListener {
        void onTitlePage(int position, String title);
    }

    public interface ObjectIdleListener extends PageIdleListener {
        void onObjectPage(int position, Object obj);
    }

    public interface PageTitleListener {
        void onPageTitle(int position, String title);
    }

    /**
     * Set by bindTabLayout, possibly to null; addOnTabSelectedListener does nothing while it is
     * null.
     */
    private MTabLayout tabLayout;


    public MViewPager(@NonNull Context context) {
        this(context, null);
    }


    public void addOnTabSelectedListener(TabLayout.BaseOnTabSelectedListener listener) {
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(listener);
        }
    }

    /**
     * Needs setupPages to have run, since pagerAdapter is null otherwise. The view is appended to
     * the very list given to setupPages, so that list must accept additions, and
     * notifyDataSetChanged makes the pager drop and re-add its attached pages. With select true
     * the pager jumps without animation to the new last index, for example index 3 after a fourth
     * page is added.
     */
    public void addPage(View view, boolean select) {

        List<View> views = pagerAdapter.getViews();
        views.add(view);
        pagerAdapter.notifyDataSetChanged();
        if (select) {
            super.setCurrentItem(views.size() - 1, false);
        }
    }

    /**
     * A null or empty list does nothing and keeps the previous adapter. The handler replaces the
     * previous one and is registered before setAdapter. The pager gives no selection callback for
     * the first page, so with lazy loading it is reported here by hand.
     */
    public void setupPages(List<View> pages, boolean lazyLoad, boolean idle, PageTitleListener l, PageIdleListener listener) {
        if (pages == null || pages.size() == 0) return;
        pagerAdapter = new PageAdapter(pages);
        removeOnPageChangeListener(pageChangeHandler);
        pageChangeHandler = new PageChangeHandler();
        pageChangeHandler.setSendIdleEvents(idle);
        if (l != null) {
            pageChangeHandler.setPageListener2(l);
        }
        // pendingLazy makes the first loadPageIfNeeded call load regardless of its argument and
        // then clears itself.
        pageChangeHandler.setPendingLazy(lazyLoad);
        pageChangeHandler.setIdleListener(listener);
        addOnPageChangeListener(pageChangeHandler);
        setAdapter(pagerAdapter);
        if (lazyLoad) {
            pageChangeHandler.onPageSelected(this.getCurrentItem());
        }

    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any HorizontalScrollView under the finger claims the horizontal drag, even when it
        // cannot scroll further that way, so a swipe over it does not change the page. ViewPager
        // runs this check on each nested child under the touch point.
        if (v instanceof HorizontalScrollView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }


    /**
     * Adds one text tab per TitledPage; pages without a title get no tab, so tab and page indices
     * can differ when such pages are mixed in.
     */
    private void populateTabLayout(final MTabLayout tabLayout) {
        if (pagerAdapter == null || pagerAdapter.views == null || pagerAdapter.views.size() == 0)
            return;
        for (View view : pagerAdapter.views) {
            LogUtils.verbose(TAG, "setTabLayout: " + view);
            if (view instanceof TitledPage) {
                String title = ((TitledPage) view).getPageTitle();
                tabLayout.addTab(tabLayout.newTab().setText(title));

            }
        }


    }


    /**
     * These convenience forms turn lazy loading on and keep idle events enabled.
     */
    public void setPageList(List<View> pages) {
        setPageListWithPageListener(pages, true, null);
    }

    public void setPageListWithListener(List<View> pages, PageTitleListener l) {
        setPageListWithPageListener(pages, true, l);
    }

    public void setPageListWithIdleListener(List<View> pages, boolean lazyLoad, PageIdleListener l) {
        setupPages(pages, lazyLoad, true, null, l);
    }

    public void setPageListWithPageListener(List<View> pages, boolean lazyLoad, PageTitleListener l) {
        setupPages(pages, lazyLoad, true, l, null);
    }

    /**
     * Returns -1 before setupPages; otherwise the last position at which a scroll came to rest,
     * starting at 0.
     */
    public int getCurrentItemIdle() {
        if (pageChangeHandler == null) {
            return -1;
        } else {
            return pageChangeHandler.getCurrentPosition();
        }
    }

    /**
     * Returns null before setupPages; otherwise the view last recorded by a selection or a settled
     * scroll.
     */
    public View getCurrentView() {
        if (pageChangeHandler == null) {
            return null;
        } else {
            return pageChangeHandler.getCurrentView2();
        }
    }

    /**
     * The varargs are copied into an ArrayList because Arrays.asList is fixed-size and addPage
     * later appends to this same list.
     */
    public void setPageViews(boolean lazyLoad, boolean idle, View... views) {
        setupPages(new ArrayList<>(Arrays.asList(views)), lazyLoad, idle, null, null);
    }

    public void setPageViewsDefault(View... views) {
        setPageList(new ArrayList<>(Arrays.asList(views)));
    }

    public void nextPage() {
        nextPageSmooth(false);
    }

    /**
     * Stops at the last page with no wrap-around: with three pages and the pager on index 2, next
     * is 3, which is above 2, so nothing happens.
     */
    public void nextPageSmooth(boolean smooth) {
        if (pagerAdapter == null) return;
        int next = this.getCurrentItem() + 1;
        if (next <= pagerAdapter.getCount() - 1) {
            this.setCurrentItem(next, smooth);
        }
    }

    public void previousPage() {
        previousPageSmooth(false);
    }

    public void previousPageSmooth(boolean smooth) {
        if (pagerAdapter == null) return;
        // Index 0 is the lower bound, so on the first page the call does nothing.
        int previous = this.getCurrentItem() - 1;
        if (previous >= 0) {
            pagerAdapter.getView(previous);
            this.setCurrentItem(previous, smooth);
        }
    }

    private boolean scrollEnabled = true;

    /**
     * Disabling blocks only user swipes; setCurrentItem and the page helpers still change pages.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never intercepts and leaves touches to its children.
        // Exceptions from the base handler are printed and treated as not intercepted.
        if (!scrollEnabled) return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Receives and returns raw MeasureSpec values, not pixel sizes; the height is adjusted before
     * the width.
     */
    public interface MeasureListener {
        int adjustWidth(int width);

        int adjustHeight(int height);
    }

    private MeasureListener measureListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each attached child is measured with an unspecified height, and the largest result
        // becomes an exact height. Example: children measuring 120 and 300 px give an exact 300 px
        // spec. Only children the adapter has already added count, so pages not yet instantiated
        // do not affect the height.
        if (limitHeight) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            LogUtils.debug(TAG, "onMeasure: " + height);
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            if (measureListener != null) {
                heightMeasureSpec = measureListener.adjustHeight(heightMeasureSpec);
                widthMeasureSpec = measureListener.adjustWidth(widthMeasureSpec);
            }
            // Errors during measurement are logged instead of being thrown on.
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e) {
                LogUtils.error(TAG, "onMeasure: ", e);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling the base class drops swipes entirely while scrolling is
        // disabled.
        if (!scrollEnabled) return false;
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }


    /**
     * Reports the target page before moving, with loading forced, so a LazyPage loads even when
     * the move is animated. Before setupPages it does nothing at all, not even change the page.
     */
    public void setCurrentItemSafely(int item, boolean smoothScroll) {
        if (pageChangeHandler != null) {
            pageChangeHandler.notifySelected(item, true);
            super.setCurrentItem(item, smoothScroll);
        }
    }



    /**
     * Same as setCurrentItemSafely, but the pager chooses whether to animate.
     */
    public void setCurrentItemLazy(int item) {
        if (pageChangeHandler != null) {
            pageChangeHandler.notifySelected(item, true);
            super.setCurrentItem(item);
        }
    }

    /**
     * Always turns lazy loading on.
     */
    public void setupWithTabLayout(MTabLayout tabLayout, PageTitleListener pageListener, List<View> views) {
        setupTabLayoutWithListener(tabLayout, true, pageListener, views);
    }

    public void setupWithTabLayoutViews(MTabLayout tabLayout, PageTitleListener pageListener, View... views) {
        setupWithTabLayout(tabLayout, pageListener, new ArrayList<>(Arrays.asList(views)));
    }

    public void setupWithTabLayoutPages(MTabLayout tabLayout, List<View> pages) {
        setupWithTabLayout(tabLayout, null, pages);
    }

    public void setMaxHeight(boolean max) {
        limitHeight = max;
    }

    public void setMeasureListener(MeasureListener listener) {
        measureListener = listener;
    }

    /**
     * Holds per-setupPages state: the current view and position, the one-shot pendingLazy flag and
     * the set of pages already loaded.
     */
    class PageChangeHandler extends ViewPager.SimpleOnPageChangeListener {
        private PageTitleListener pageListener;
        private TitleIdleListener titleIdleListener;
        private ObjectIdleListener objectIdleListener;


        /**
         * Pages that have already had onLazyLoad, matched with equals. The list is created on
         * first use and discarded when setupPages builds a new handler.
         */
        List<Object> lazyLoaded;
        private int scrollState;
        private View currentView;
        private int currentPosition;
        private boolean pendingLazy;
        /**
         * When true, loading happens on selection. When false, onPageSelected passes false and
         * loading waits until onPageScrolled sees the page at rest.
         */
        private boolean sendIdleEvents = true;

        /**
         * Needs a non-empty adapter, since getView indexes the page list directly. The title
         * listener is skipped for pages whose title is null or empty.
         */
        private void notifySelected(int position, boolean select) {
            View pageView = MViewPager.this.pagerAdapter.getView(position);
            currentView = pageView;
            if (pageView instanceof TitledPage) {
                String pageTitle = ((TitledPage) pageView).getPageTitle();
                if (pageListener != null && !TextUtils.isEmpty(pageTitle)) {
                    pageListener.onPageTitle(position, pageTitle);
                }
            }
            loadPageIfNeeded(select);
        }

        /**
         * Either invoke or the pending flag triggers the load, and the flag is cleared either way
         * so it acts only once. A page already in lazyLoaded is skipped, so onLazyLoad runs at
         * most once per page for each handler.
         */
        private void loadPageIfNeeded(boolean invoke) {
            if (invoke || pendingLazy) {
                pendingLazy = false;
                if (currentView instanceof LazyPage) {
                    if (lazyLoaded == null) {
                        lazyLoaded = new ArrayList<>();
                    }
                    if (!lazyLoaded.contains(currentView)) {
                        ((LazyPage) currentView).onLazyLoad();
                        lazyLoaded.add(currentView);
                    }
                }
            }
        }

        public View getCurrentView2() {
            return currentView;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setSendIdleEvents(boolean idle) {
            this.sendIdleEvents = idle;
        }

        public void setPendingLazy(boolean pendingLazy) {
            this.pendingLazy = pendingLazy;
        }

        public void setPageListener2(PageTitleListener pageListener) {
            this.pageListener = pageListener;
        }

        public void setIdleListener(PageIdleListener listener) {
            // A null listener, or one of neither subtype, leaves both fields unchanged, and
            // setting one subtype does not clear the other.
            if (listener instanceof TitleIdleListener) {
                this.titleIdleListener = (TitleIdleListener) listener;
            } else if (listener instanceof ObjectIdleListener) {
                this.objectIdleListener = (ObjectIdleListener) listener;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            // An offset of 0 means the page is exactly aligned. Only idle or settling states
            // count, so a finger holding the page still during a drag is ignored.
            if (positionOffset == 0) {
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_SETTLING) {

                    View pageView = MViewPager.this.pagerAdapter.getView(position);
                    currentView = pageView;
                    // currentView is updated before this check so getCurrentView stays right even
                    // when the position has not changed. Since currentPosition starts at 0, the
                    // first time the pager comes to rest on page 0 nothing is reported.
                    if (currentPosition == position) {
                        return;
                    }
                    currentPosition = position;
                    // The title listener wins for titled pages. Otherwise the object listener gets
                    // the title string, or the boxed icon resource for an IconPage, and pages of
                    // neither kind report nothing.
                    if (titleIdleListener != null && pageView instanceof TitledPage) {
                        titleIdleListener.onTitlePage(position, ((TitledPage) pageView).getPageTitle());
                    } else if (objectIdleListener != null) {
                        if (pageView instanceof TitledPage) {
                            objectIdleListener.onObjectPage(position, ((TitledPage) pageView).getPageTitle());
                        } else if (pageView instanceof IconPage) {
                            objectIdleListener.onObjectPage(position, ((IconPage) pageView).getIconRes());
                        }
                    }
                    // Passes the inverse of sendIdleEvents, so loading is forced here only when
                    // loading on selection is off; a pending flag still forces it.
                    loadPageIfNeeded(!sendIdleEvents);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            notifySelected(position, sendIdleEvents);
        }
    }

    /**
     * Stays null until the first setupPages call with a non-empty list, which gates several public
     * helpers.
     */
    PageChangeHandler pageChangeHandler;

    /**
     * Before setupPages there is no handler, so the listener is dropped; a later setupPages also
     * replaces it with the one passed there.
     */
    public void setPageIdleListener(PageIdleListener l) {
        if (pageChangeHandler != null) {
            pageChangeHandler.setIdleListener(l);
        }
    }

    public void setPageListener(PageTitleListener pageListener) {
        if (pageChangeHandler != null) {
            pageChangeHandler.setPageListener2(pageListener);
        }
    }

    public void setupTabLayoutWithIdle(MTabLayout tabLayout, boolean lazyLoad, PageIdleListener listener, List<View> pages) {
        setupTabLayoutFull(tabLayout, lazyLoad, null, listener, pages);
    }

    public void setupTabLayoutFull(MTabLayout tabLayout, boolean lazyLoad, PageTitleListener pageListener, PageIdleListener idleListener, List<View> pages) {
        bindTabLayout(tabLayout, lazyLoad, true, pageListener, idleListener, pages);
    }


    public void setupTabLayoutWithListener(MTabLayout tabLayout, boolean lazyLoad, PageTitleListener listener, List<View> pages) {
        setupTabLayoutFull(tabLayout, lazyLoad, listener, null, pages);
    }

    /**
     * this.tabLayout is stored before setupPages so addOnTabSelectedListener works even when the
     * pages are empty. The pages are set before setupWithViewPager so the tab layout builds its
     * tabs from the new adapter's titles; with a null tab layout only the pages are set.
     */
    public void bindTabLayout(MTabLayout tabLayout, boolean lazy, boolean idle, PageTitleListener pageListener, PageIdleListener idleListener, List<View> pages) {
        this.tabLayout = tabLayout;
        setupPages(pages, lazy, idle,pageListener, idleListener);
        if (tabLayout == null) return;
        tabLayout.setupWithViewPager(this);

    }

    public void setupTabLayoutViews(MTabLayout tabLayout, View... pages) {
        setupWithTabLayoutViews(tabLayout, null, pages);
    }




    private PageAdapter pagerAdapter;

    /**
     * The page list is held by reference, not copied, so addPage and outside changes to it show up
     * after notifyDataSetChanged.
     */
    public static class PageAdapter extends PagerAdapter {

        private int refreshCount = 0;

        /**
         * Only detaches the view. It stays in the list with its state, ready for the pager to add
         * it again.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * After notifyDataSetChanged, each call uses up one refreshCount slot and returns
         * POSITION_NONE, which makes the pager remove and re-add that item. Once the slots run
         * out, the default answer is used.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        private List<View> views;

        public PageAdapter(List<View> views) {
            this.views = views;
        }

        public View getView(int index) {
            return views.get(index);
        }

        public List<View> getViews() {
            return views;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(final int position) {
            View view = views.get(position);
            if (view instanceof TitledPage) {
                return ((TitledPage) view).getPageTitle();
            }
            return super.getPageTitle(position);
        }

        /**
         * The page view itself is the item key and is added straight to the pager, so it must not
         * already have another parent.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Sets one slot per page before the base call, which makes the pager query
            // getItemPosition.
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }

    public MViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With motion splitting off, touches after the first stay with the view that received the
        // first one.
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        this.setMotionEventSplittingEnabled(false);
    }

}
