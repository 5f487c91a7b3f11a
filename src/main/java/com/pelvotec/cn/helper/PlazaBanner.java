/*
 * Wraps a carousel banner and keeps a row of custom indicator dots in step with it. setBanners
 * takes the image URLs from the item list and builds one dot per item in the optional container,
 * but only when there is more than one item. It then loads the images with the library's own
 * indicator turned off and starts the carousel. A click stops video playback and passes the
 * clicked item's routing fields to RouterManager. A page change reports the position to an
 * optional PageSelectListener and highlights only the matching dot.
 */
package com.pelvotec.cn.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BannerImageLoader;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.db.entity.BannerItem;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场Banner助手类
 * 管理广场页面的Banner显示和交互
 *
 */
public class PlazaBanner {


    private static final String TAG = "PlazaBannerHelper";

    /**
     * 页面选择监听器接口
     */
    public interface PageSelectListener {
        void onPageSelected2(int position);
    }

    /**
     * Both constructors set the banner, but the one-argument constructor leaves indicatorContainer
     * null, and setBanners then builds no dots.
     */
    private Banner banner;
    private LinearLayout indicatorContainer;

    /**
     * This field is read on each page change, so the listener can be set before or after
     * setBanners.
     */
    private PageSelectListener pageListener;

    /**
     * 构造函数
     * @param banner Banner控件
     * @param container 指示器容器
     */
    public PlazaBanner(Banner banner, LinearLayout container){
        this.banner = banner;
        this.indicatorContainer = container;
    }

    /**
     * 构造函数
     * @param bannerView Banner控件
     */
    public PlazaBanner(Banner bannerView){
        this.banner = bannerView;
    }

    /**
     * 设置Banner图片和事件
     * @param context 上下文
     * @param banners Banner数据列表
     */
    public void setBanners(final Context context, final List<BannerItem> banners){
        banner.setImageLoader(new BannerImageLoader());

        List<String> list = new ArrayList<>();
        // The page-change listener below captures this list. It stays empty when there is no
        // container or only one item, so the highlight loop then does nothing.
        final List<ImageView> indicators = new ArrayList<>();

        // 提取Banner图片URL
        for (BannerItem item : banners) {
            list.add(item.getUrl());
        }

        // 初始化指示器
        if (indicatorContainer != null) indicatorContainer.removeAllViews();
        // Dots are built only for two or more items. For example, three items give three dots with
        // the first one selected, while zero or one item leaves the container empty after the
        // views are cleared.
        if (indicatorContainer != null && banners.size() > 1){
            for (int i= 0; i < banners.size(); i++){
                ImageView iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.banner_indicator,null);
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // A 3dp margin on each side puts 6dp between neighbouring dots.
                linearParams.rightMargin = CommonUtils.dpToPxInt(3);
                linearParams.leftMargin = CommonUtils.dpToPxInt(3);
                iv.setLayoutParams(linearParams);
                // The first dot starts selected to match the carousel's initial page 0.
                if (i==0){
                    iv.setBackground(context.getResources().getDrawable(R.drawable.banner_indicator_select));
                }else{
                    iv.setBackground(context.getResources().getDrawable(R.drawable.banner_indicator_unselect));
                }
                indicators.add(iv);

                indicatorContainer.addView(iv);
            }
        }

        // 设置Banner图片和样式
        banner.setImages(list);
        // The library's built-in indicator is hidden because the custom dots take its place.
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);

        // 设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Any playing video is stopped before the click navigates elsewhere.
                VideoPlaybackManager.INSTANCE.stop();

                // Click positions index banners in the same order as the URL list built from it.
                BannerItem item = banners.get(position);

                RouterManager.dispatchBannerClick(context,item.getEventType(),item.getActionType(),
                        item.getParameter(),item.getTitle(),item.isShowTitle());
            }
        });

        // 启动Banner
        banner.start();
         // 设置页面切换监听
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                if (pageListener != null){
                    pageListener.onPageSelected2(pos);
                }

                // 更新指示器状态
                for (int i = 0 ; i < indicators.size(); i++){
                    if (pos == i){
                        indicators.get(i).setBackground(context.getResources().getDrawable(
                                R.drawable.banner_indicator_select
                        ));
                    }else{
                        indicators.get(i).setBackground(context.getResources().getDrawable(
                                R.drawable.banner_indicator_unselect
                        ));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置自动轮播
     * @param auto 是否自动轮播
     */
    public void setAutoPlay(boolean auto){
        // This hands off directly to the banner's own autoplay start and stop.
        if (auto) banner.startAutoPlay();
        else banner.stopAutoPlay();
    }

    /**
     * 设置页面选择监听器
     * @param listener 页面选择监听器
     */
    public void setOnPageSelected(PageSelectListener listener){
        this.pageListener = listener;
    }
}
