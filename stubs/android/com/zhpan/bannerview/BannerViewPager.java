// Stands in for BannerViewPager 3.x: a ViewPager2 of the adapter's pages with auto-play, page margin, reveal width, round corners and scaled side pages (the indicator is not drawn).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {

    /** setPageStyle: side pages shrink by the scale as they move off-centre. */
    public static final int PAGE_STYLE_MULTI_PAGE_SCALE = 8;

    private final ViewPager2 mViewPager;
    private BaseBannerAdapter<T> mAdapter;
    private int mInterval = 3000;
    private boolean mAutoPlay = true;
    private int mPageMargin;
    private int mPageStyle;
    private float mPageScale = 0.85f;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // From the last page next equals count, so it jumps to page 0 without animation;
                // BannerViewPager 3.x instead keeps moving forward through a very large item
                // count.
                mViewPager.setCurrentItem(next % count, next < count);
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle, float pageScale) {
        mPageStyle = pageStyle;
        mPageScale = pageScale;
        return this;
    }

    /** The neighbouring pages show this many pixels at each side. */
    public BannerViewPager<T> setRevealWidth(int leftRevealWidth, int rightRevealWidth) {
        RecyclerView inner = (RecyclerView) mViewPager.getChildAt(0);
        // The padding uses whatever margin is set so far, so setPageMargin must come before this
        // call; BannerViewPager 3.x stores the widths and applies them in create.
        inner.setPadding(leftRevealWidth + mPageMargin, 0, rightRevealWidth + mPageMargin, 0);
        inner.setClipToPadding(false);
        return this;
    }

    public BannerViewPager<T> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        return this;
    }

    /**
     * This and the other indicator setters only return this and ignore their arguments, while
     * BannerViewPager 3.x applies them to its indicator.
     */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int indicatorStyle) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int indicatorGap) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        mViewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public void create(List<T> data) {
        if (mAdapter == null) throw new NullPointerException("You must set adapter for BannerViewPager");
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (mPageMargin > 0) transformer.addTransformer(new MarginPageTransformer(mPageMargin));
        if (mPageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            final float scale = mPageScale;
            transformer.addTransformer((page, position) -> {
                float s = 1f - (1f - scale) * Math.min(1f, Math.abs(position));
                page.setScaleY(s);
            });
        }
        mViewPager.setPageTransformer(transformer);
        mAdapter.setData(data);
        mViewPager.setAdapter(mAdapter);
        startLoop();
    }

    public void startLoop() {
        stopLoop();
        if (mAutoPlay && mAdapter != null && mAdapter.getItemCount() > 1) mHandler.postDelayed(mNextPage, mInterval);
    }

    public void stopLoop() {
        mHandler.removeCallbacks(mNextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }
}
