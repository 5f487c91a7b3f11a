// Stands in for youth Banner 2.x (renamed BannerEx here): a ViewPager2 over a BannerAdapter, with optional auto-loop and a page indicator.
package com.youth.bannerex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.bannerex.adapter.BannerAdapter;
import com.youth.bannerex.indicator.Indicator;

import java.util.List;

/**
 * start and stop are private here and run only from setDatas, the lifecycle observer and
 * detaching, whereas Banner 2.x offers them publicly and also pauses the loop while the banner is
 * touched.
 */
public class BannerEx<T, BA extends BannerAdapter<T, ?>> extends FrameLayout {

    private final ViewPager2 viewPager;
    private BA adapter;
    private Indicator indicator;
    private boolean autoLoop = true;
    private long loopTime = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (autoLoop && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, loopTime);
            }
        }
    };

    public BannerEx(Context context) {
        this(context, null);
    }

    public BannerEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public BannerEx<T, BA> addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) start();
            else if (event == Lifecycle.Event.ON_STOP) stop();
            else if (event == Lifecycle.Event.ON_DESTROY) stop();
        });
        return this;
    }

    /** Loops by wrapping to the first page, whatever isInfiniteLoop says. */
    public BannerEx<T, BA> setAdapter(BA adapter, boolean isInfiniteLoop) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        updateIndicator();
        return this;
    }

    public BannerEx<T, BA> isAutoLoop(boolean isAutoLoop) {
        autoLoop = isAutoLoop;
        return this;
    }

    public BannerEx<T, BA> setDatas(List<T> datas) {
        if (adapter != null) {
            adapter.setDatas(datas);
            viewPager.setCurrentItem(0, false);
            updateIndicator();
            start();
        }
        return this;
    }

    public BannerEx<T, BA> setIndicator(Indicator indicator) {
        if (this.indicator != null) removeView(this.indicator.getIndicatorView());
        this.indicator = indicator;
        addView(indicator.getIndicatorView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        updateIndicator();
        return this;
    }

    public BannerEx<T, BA> setIndicatorSpace(int indicatorSpace) {
        if (indicator != null) indicator.getIndicatorConfig().indicatorSpace = indicatorSpace;
        return this;
    }

    public BannerEx<T, BA> setIndicatorWidth(int normalWidth, int selectedWidth) {
        if (indicator != null) {
            indicator.getIndicatorConfig().normalWidth = normalWidth;
            indicator.getIndicatorConfig().selectedWidth = selectedWidth;
        }
        return this;
    }

    public BannerEx<T, BA> setIndicatorHeight(int height) {
        if (indicator != null) indicator.getIndicatorConfig().height = height;
        return this;
    }

    public BannerEx<T, BA> setIndicatorNormalColor(int color) {
        if (indicator != null) indicator.getIndicatorConfig().normalColor = color;
        return this;
    }

    public BannerEx<T, BA> setIndicatorSelectedColor(int color) {
        if (indicator != null) indicator.getIndicatorConfig().selectedColor = color;
        return this;
    }

    private void updateIndicator() {
        if (indicator != null && adapter != null) indicator.onPageChanged(adapter.getItemCount(), viewPager.getCurrentItem());
    }

    private void start() {
        handler.removeCallbacks(loop);
        if (autoLoop) handler.postDelayed(loop, loopTime);
    }

    private void stop() {
        handler.removeCallbacks(loop);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
