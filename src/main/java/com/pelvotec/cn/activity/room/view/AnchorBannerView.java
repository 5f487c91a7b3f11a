/*
 * Shows a rotating banner of items fetched from the shared API under the "anchor" key.
 * Construction sets up the PlazaBanner adapter with its indicator row and starts the request, then
 * resizes the banner once it has a measured width. The reply hides the container for an empty
 * list, or shows it and hands the items to the adapter. refreshBanners repeats the request.
 */
package com.pelvotec.cn.activity.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.helper.PlazaBanner;
import com.youth.banner.Banner;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 主播 banner 视图
 */
public class AnchorBannerView extends BaseView {

    @BindView(R.id.anchor_banner_fl)
    FrameLayout anchorBannerFl;

    @BindView(R.id.plaza_banner)
    Banner banner;

    @BindView(R.id.indicator_ll)
    LinearLayout indicatorLl;

    private PlazaBanner bannerAdapter;

    public AnchorBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // Posting waits until after layout, when getWidth is non-zero; before layout the height
        // would come out as 0.
        banner.post(() -> adjustBannerSize());
    }

    private void initViews() {
        // 初始化Banner
        initBanner();
        // initBanner must run first so bannerAdapter exists when the reply arrives.
        loadAnchorBanners();
    }

    private void initBanner() {
        // Slides advance every 5000 ms.
        banner.setDelayTime(5000);
        bannerAdapter = new PlazaBanner(banner, indicatorLl);
    }

    private void adjustBannerSize() {
        // Keeps a width-to-height ratio of 4.9, for example 1080 px wide gives (int) 220.4 = 220
        // px.
        int height = (int) (banner.getWidth() / 4.9);
        // New FrameLayout params replace the banner's existing ones, which assumes its parent is a
        // FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(banner.getWidth(), height);
        banner.setLayoutParams(lp);
    }

    /**
     * 加载主播banner，无数据时隐藏
     */
    @SuppressLint("CheckResult")
    private void loadAnchorBanners() {
        ApiHolder.getSharedApi()
                .getBanners("anchor")
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<List<BannerItem>>() {
                    @Override
                    public void accept(List<BannerItem> bannerItems) throws Exception {
                        // An empty list hides the whole container; a non-empty list shows it
                        // again, so each reply overwrites the previous state.
                        if (bannerItems.isEmpty()) {
                            anchorBannerFl.setVisibility(GONE);
                        } else {
                            anchorBannerFl.setVisibility(VISIBLE);
                            bannerAdapter.setBanners(getContext(), bannerItems);
                        }
                    }
                });
    }

    /**
     * 刷新banner数据
     */
    public void refreshBanners() {
        // Each call sends a new request and subscribes to it; replies are applied in the order
        // they arrive.
        loadAnchorBanners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_anchor;
    }
}
