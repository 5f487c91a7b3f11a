/*
 * Shows a list of items as an endlessly wrapping ViewPager above a row of dots that marks the
 * current item, with optional timed auto-advance. setItems copies the items into the shared data
 * list and builds a BannerPagerAdapter that maps very large page positions back to item indexes by
 * modulo. It then centres the pager on a position whose item index is 0 and keeps the indicator in
 * step through a page-change listener. startAutoPlay works only after that setup has succeeded: a
 * one-thread scheduler posts ticks to a main-looper handler, which moves the pager one page unless
 * a touch is in progress or has just ended. release, also run when the page is destroyed, stops
 * the scheduler and drops the child views.
 */
package com.ixrivex.common_data.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 轮训广告
 */
public class BannerView extends ViewGroup implements PageLifecycle.DestroyListener {
    private static final String TAG = "BannerView";
    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    private IndicatorView indicator;
    private ScheduledExecutorService scheduler;

    /**
     * Holds the current items; the adapter keeps this same list object, so clearing or filling it
     * here also changes what the adapter sees.
     */
    private List<Object> data;

    /**
     * Page the pager was centred on by setItems; its item index is 0, and auto-play falls back to
     * it when a step leaves the adapter's range.
     */
    private int startPosition;

    /**
     * Set only when setItems finishes without an exception; startAutoPlay does nothing until then.
     */
    private boolean initialized = false;
    private boolean touching = false;
    /**
     * Makes the handler ignore one tick, so auto-play does not jump right after a finger is
     * lifted.
     */
    private boolean skipNextTick = false;

    /**
     * 方向
     */
    private boolean reverse = false;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);
        addView(viewPager);
        data = new ArrayList<>();
        indicator = new IndicatorView(context);
        LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicator.setLayoutParams(indicatorLayoutParams);
        addView(indicator);
    }

    /**
     * Keeps an auto-play target inside the adapter's page range by snapping any out-of-range value
     * back to startPosition. With one item the count is 1, so a step from 0 to 1 returns
     * startPosition, which is 0, and the pager stays put. Without an adapter the value passes
     * through unchanged.
     */
    private int getRealPosition(int currentItem) {
        if (viewPager == null) {
            LogUtils.warn(TAG, "handleMessage: viewPager == null");
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            if (currentItem > viewPager.getAdapter().getCount() - 1 || currentItem < 0) {
                currentItem = startPosition;
            }
        }

        return currentItem;
    }

    /**
     * 循环
     */
    @SuppressLint("HandlerLeak")
    private Handler autoPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A tick during a touch is dropped and also arms skipNextTick, so the tick after the
            // touch ends is dropped as well; with a 2500 ms period the pager waits at least one
            // full period after release before it moves.
            if (touching) {
                //滑动中或者按下
                skipNextTick = true;
                return;
            }

            if (skipNextTick) {
                skipNextTick = false;
                return;
            }

            if (viewPager == null) {
                LogUtils.warn(TAG, "handleMessage: viewPager == null");
                return;
            }
            // These are pager positions, not item indexes; the page-change listener set in
            // setItems maps them back for the indicator.
            if (reverse) {
                int nextPosition = viewPager.getCurrentItem() - 1;
                nextPosition = getRealPosition(nextPosition);
                viewPager.setCurrentItem(nextPosition);
            } else {
                int nextPosition = viewPager.getCurrentItem() + 1;
                nextPosition = getRealPosition(nextPosition);
                viewPager.setCurrentItem(nextPosition);
            }


        }
    };

    /**
     * 有小圓点
     */
    public void setIndicatorScaleDot(boolean scale) {
        // When enabled, the selected dot is drawn larger by the indicator's selectedSize.
        if (indicator != null) {
            indicator.setScaleDot(scale);
        }
    }

    static <T> PageItem<T> createItem(Class<T> clazz, int index, T data) {
        return PageItem.of(clazz, index,data);
    }

    /**
     * Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that callers can
     * grow.
     */
    static <T> List<PageItem<T>> toList(PageItem<T> ... pageItems) {
        List<PageItem<T>> pageItemList = Arrays.asList(pageItems);
        List<PageItem<T>> arrayList = new ArrayList<>(pageItemList);
        return arrayList;
    }

    @Override
    public void onDestroy() {
        release();
    }

    /**
     * Stops ticking with shutdownNow, removes the pager and indicator, and clears their fields.
     * After this, setItems and any queued tick find viewPager null, log and return, and onMeasure
     * skips the indicator height.
     */
    public void release() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = null;
        removeAllViews();
        viewPager = null;
        indicator = null;
    }

    /**
     * Does nothing before setItems has built an adapter; the adapter appends to the shared data
     * list and creates a view for the new item.
     */
    public void addItem(Object item) {
        if (adapter != null) {
            adapter.addItem(item);
        }
    }

    /**
     * Looks through the current items for one that implements ViewTypeable with this type; false
     * before setItems.
     */
    public boolean hasViewType(int viewType) {
        if (adapter != null) {
            return adapter.containsViewType(viewType);
        }

        return false;
    }

    public interface ViewTypeable {

        int getViewType();

        void setViewType(int viewType);
    }

    /**
     * Pairs a data value with an index; instances are made only through of, which sets the index
     * in the constructor and the data through the chained setData.
     */
    static class PageItem<T> {
        private T data;
        private int index;

        private PageItem(int index) {
            this.index = index;
        }

        public static <T> PageItem<T> of(Class<T> clazz, int index, T data) {
            return new PageItem<T>(index).setData(data);
        }

        public int getIndex() {
            return index;
        }

        public T getData() {
            return data;
        }

        public PageItem<T> setData(T data) {
            this.data = data;
            return this;
        }
    }

    /**
     * 滑动有小圆点
     */
    class IndicatorView extends View {
        private static final String TAG = "IndicatorView";
        private int dotSize;
        private Paint paint;
        private int spacing;
        /**
         * Extra radius given to the selected dot when scaleDot is on: spacing / 4, so 1 px at
         * density 2, where spacing is 6 px.
         */
        private int selectedSize;
        private int count;
        /**
         * -1 highlights no dot until setCurrentIndex is called.
         */
        private int selectedIndex = -1;
        private int normalColor = Color.LTGRAY;
        private int selectedColor = Color.WHITE;
        private int indicatorRes;
        private boolean scaleDot;
        /**
         * Width the whole dot row takes, recomputed in onLayout from dotSize, spacing and count.
         */
        private int contentWidth;

        public IndicatorView(Context context) {
            this(context, null);
        }

        public IndicatorView(Context context, AttributeSet attrs) {
            super(context, attrs);
            dotSize = dp(6);
            spacing = dp(3);
            selectedSize = spacing / 4;
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(this.normalColor);
        }

        /**
         * Converts dp to pixels, rounding to the nearest pixel: at density 2.0, dp(6) is 12 and
         * dp(3) is 6; at density 1.5, dp(3) is 5.
         */
        private int dp(int value) {
            return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
        }

        public void setCurrentIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            invalidate();
        }

        public void setScaleDot(boolean scaleDot) {
            this.scaleDot = scaleDot;
            invalidate();
        }

        /**
         * onDraw sets the colour again for every dot, so the paint colour set here only changes
         * its starting colour; no redraw is requested.
         */
        public void setColors(@ColorInt int normalColor, @ColorInt int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            paint.setColor(normalColor);
        }

        /**
         * requestLayout makes onLayout recompute contentWidth before the next draw.
         */
        public void setCount(int count) {
            this.count = count;
            requestLayout();
        }

        public void setIndicatorRes(@DrawableRes int indicatorRes) {
            this.indicatorRes = indicatorRes;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();

            // Centres the dot row: at density 2 with three dots, contentWidth is 3*12 + 4*6 = 60,
            // so a 300 px wide view starts at 120.
            int startX = (width - contentWidth) / 2;
            int r = dotSize / 2;
            int y = height / 2;

            int startY = 0;

            for (int i = 0; i < count; i++) {
                // startY grows by r each round and the (i + 1) term by r + spacing, so centres
                // step by dotSize + spacing. At density 2 the three centres sit at 12, 30 and 48
                // from startX, leaving 6 px of spacing at each end of the 60 px row.
                int cx = startY + (r + spacing) * (i + 1);
                if (i == selectedIndex) {
                    paint.setColor(selectedColor);
                    canvas.drawCircle(cx + startX, y, r + (scaleDot ? selectedSize : 0), paint);
                } else {
                    paint.setColor(normalColor);
                    canvas.drawCircle(cx + startX, y, r, paint);
                }
                startY += r;
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            contentWidth = dotSize * count + spacing * (count + 1);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is always twice the dot size, 24 px at density 2, whatever the parent asks;
            // the dots sit on its vertical middle.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dotSize * 2, MeasureSpec.EXACTLY));
        }
    }

    /**
     * The indicator is pinned to the bottom edge at its measured size, and any other child, here
     * the pager, is laid out as a width-by-width square from the top left.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof IndicatorView) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                childAt.layout(0, getHeight() - measuredHeight, measuredWidth, getHeight());
            } else {
                childAt.layout(0, 0, getWidth(), getWidth());
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 子 View 按宽度测量成正方形，总高度为宽度加上指示器的高度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The indicator height read here is the one left by its previous measurement, since the
        // children are measured only after this line; the step is skipped once release has cleared
        // the indicator.
        if (indicator != null) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width + indicator.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.measureChildren(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * create runs once per item when the adapter is built or grows, and again when a cached view
     * is still attached elsewhere; bind runs every time a page is instantiated, so a reused view
     * is refreshed with the current item.
     */
    public interface ItemBinder<V extends View, M> {
        void bind(V view, int position, M item);    /* 绑定item数据 */

        V create(Context context, int position, M item);  /* 创建View */
    }

    /**
     * Replaces the items and rebuilds the adapter, so every view is created anew through
     * binder.create. Old listeners are cleared before the new one is added, so repeated calls do
     * not stack them. The indicator is set directly afterwards because the listener is added after
     * setCurrentItem and does not see the start page. An exception leaves initialized false, which
     * keeps startAutoPlay from scheduling.
     */
    public <V extends View, M> void setItems(List<M> items, ItemBinder<V, M> binder) {
        if (viewPager == null) {
            LogUtils.warn(TAG, "setData: viewPager == null");
            return;
        }
        try {
            data.clear();
            data.addAll(items);
            adapter = new BannerPagerAdapter<>(data, binder);
            viewPager.setAdapter(adapter);
            // For four items the count is Integer.MAX_VALUE, half of it is 1073741823, and its
            // remainder by 4 is 3, so the pager starts at 1073741820, item 0, with room to scroll
            // both ways.
            startPosition = adapter.getStartPosition();
            viewPager.setCurrentItem(startPosition);
            viewPager.clearOnPageChangeListeners();
            indicator.setCount(data.size());
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    int _position = adapter.toRealPosition(position);
                    if (indicator != null) {
                        indicator.setCurrentIndex(_position);
                    }
                }
            });
            int _position = adapter.toRealPosition(startPosition);
            if (indicator != null) {
                indicator.setCurrentIndex(_position);
            }

            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    /**
     * Maps pager positions to item indexes by modulo over the shared item list and serves views
     * from a cache holding one view per item index; isViewFromObject matches by identity because
     * instantiateItem returns the view itself as the page key.
     */
    class BannerPagerAdapter<V extends View, M> extends PagerAdapter {

        private List<Object> items;

        private List<V> views;

        private ItemBinder<V, M> binder;

        public BannerPagerAdapter(List<Object> items, ItemBinder<V, M> binder) {
            this.items = items;
            this.binder = binder;
            this.views = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // One view is created per item up front. Pages that share an item reuse that same
                // View instance unless it is attached at another page.
                V view = binder.create(getContext(), i, (M) items.get(i));
                views.add(view); /* 只加载一次 */
            }
        }

        /**
         * 增加新的item
         *
         * @param item item模型数据
         */
        public void addItem(M item) {
            // After the add, getItemCount() - 1 is the new item's index, so the view list stays
            // aligned with the items; notifyDataSetChanged lets the pager pick up the change.
            if (items != null) {
                items.add(item);
                V itemView = binder.create(getContext(), getItemCount() - 1, item);
                views.add(itemView);
                notifyDataSetChanged();
            }
            LogUtils.warn(TAG, "addCacheView: ");
        }

        public boolean containsViewType(int viewType) {
            if (items != null) {
                for (Object item : items) {
                    if (item instanceof ViewTypeable && ((ViewTypeable) item).getViewType() == viewType) {
                        return true;
                    }
                }
            }
            return false;
        }

        public int getItemCount() {
            return items.size();
        }

        /**
         * With three items, position 1073741823 maps to 0 and 1073741824 to 1. An empty list makes
         * the modulo throw ArithmeticException, which is caught and gives 0.
         */
        public int toRealPosition(int index) {
            try {
                return index % this.items.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // A page's view is taken out of the container only while it holds more than two
            // children; a view left attached is detached or replaced the next time instantiateItem
            // needs it.
            if (container.getChildCount() > 2) {
                container.removeView((View) object);
            }
        }

        public int getStartPosition() {
            // Takes half the page count and subtracts that position's item index, giving the
            // nearest lower position whose item index is 0. With no items the count is 0 and the
            // result is 0; with one item the count is 1 and the result is also 0.
            int position = getCount() >> 1;
            int realPosition = toRealPosition(position);
            return position - realPosition;
        }

        @Override
        public int getCount() {
            // No item gets a count of 0 and a single item a count of 1, so neither wraps or
            // scrolls. Otherwise the range is effectively endless.
            return getItemCount() <= 1 ? getItemCount() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            if (binder != null) {
                int realPosition = toRealPosition(position);
                view = views.get(realPosition);    /* 直接从已经加载好的Item里面拿 */
                // With two items both neighbours of a page show the same item; the cached view stays
                // where it is attached and this page gets a view of its own.
                if (view != null && view.getParent() != null) {
                    view = binder.create(getContext(), realPosition, (M) items.get(realPosition));
                }
                // Binding runs for both cached and new views, so a view reused after updateData
                // shows the current item; a binder failure is only logged and the page is still
                // added.
                try {
                    M item = (M) items.get(realPosition);
                    binder.bind((V) view, realPosition, item);    /* 绑定数据 */
                } catch (Exception e) {
                    LogUtils.debug(TAG, "instantiateItem: ", e);
                }
            }
            // A null view comes only from a missing binder or a null entry in the cache; that case
            // is handed to the base PagerAdapter.
            if (view == null) {
                return super.instantiateItem(container, position);
            } else {
                // addView would throw if the view kept an old parent, so it is detached first.
                ViewParent viewParent = view.getParent();
                if (viewParent != null) {
                    ViewGroup vg = (ViewGroup) viewParent;
                    vg.removeView(view);
                }
                container.addView(view);
                return view;
            }
        }
    }

    public <V extends View> void setStringData(List<String> items, ItemBinder<V, String> binder) {
        setItems(items, binder);
    }

    /**
     * Auto-play starts only with two or more items: every 2500 ms, forward, with touch pausing it
     * and the selected dot enlarged.
     */
    public void startAutoPlayIfNeeded(){
        if(data.size()>1){
            setIndicatorScaleDot(true);
            startAutoPlay(2500, true,false);
        }
    }

    public void setIndicatorVisStatus(boolean visStatus){
        if (indicator != null) {
            indicator.setVisibility(visStatus?VISIBLE:GONE);
        }
    }

    /**
     * Needs a successful setItems first. Any earlier scheduler is shut down, so a new call
     * replaces the old timer. Its single thread only sends messages, and the page change itself
     * happens on the main thread in autoPlayHandler. The first tick arrives one period after this
     * call, and reverse is stored before scheduling so the handler sees it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void startAutoPlay(long period, boolean touchEnable, boolean reverse) {
        if (!initialized) {
            LogUtils.info(TAG, "startAutoPlay: not init");
            return;
        }
        this.reverse = reverse;
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                autoPlayHandler.sendEmptyMessage(0);
            }
        }, period, period, TimeUnit.MILLISECONDS);
        if (viewPager == null) {
            LogUtils.warn(TAG, "startAutoPlay: viewPager == null");
            return;
        }
        if (touchEnable) {
            // The listener only records touch state and returns false, so the ViewPager still
            // receives and handles the gesture.
            viewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_POINTER_DOWN:
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            touching = true;
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            touching = false;
                            skipNextTick = true;
                            break;
                    }
                    return false;
                }
            });
        } else {
            viewPager.setOnTouchListener(null);
        }
    }

    /**
     * Unlike setItems, this keeps the adapter and its cached views. Because the adapter holds this
     * same data list, clearing and refilling it changes the adapter's items directly, and
     * instantiateItem rebinds existing views to the new items. If the list shrinks, the surplus
     * cached views stay but are never reached, since positions are taken modulo the new size. Does
     * nothing with null items or before setItems.
     */
    public <M> void updateData(List<M> items) {
        if (items == null || adapter == null) {
            return;
        }
        this.data.clear();
        this.data.addAll(items);
        // Items past the views made so far get theirs, and the indicator the new count.
        for (int i = adapter.views.size(); i < data.size(); i++) {
            adapter.views.add(adapter.binder.create(getContext(), i, data.get(i)));
        }
        if (indicator != null) {
            indicator.setCount(data.size());
        }
        adapter.notifyDataSetChanged();
    }
}
