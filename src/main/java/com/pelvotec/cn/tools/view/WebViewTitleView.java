/*
 * Shows a horizontal, single-select strip of BannerItem tabs. setTabs must run first: it picks and
 * marks the selected tab and builds the layout manager and adapter. After layout it measures the
 * laid-out tabs against the screen width so the adapter knows whether they overflow. Child clicks
 * go to onItemClicked, which opens a web page or passes a parameter, partly taken from the room
 * service found through ARouter, to the TitleClickListener, then moves the selection and scrolls.
 */
package com.pelvotec.cn.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.web.adapter.WebTitleAdapter;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.db.entity.BannerItem;

import java.util.List;

public class WebViewTitleView extends BaseView {
    @BindView(R.id.recycler_web_title)
    RecyclerView webTitleRecycler;
    /**
     * Created in setTabs; onItemClicked and scrollToSelected depend on it, so they can only run
     * after setTabs.
     */
    private LinearLayoutManager layoutManager;
    private WebTitleAdapter adapter;
    /**
     * Sum of the laid-out tab widths, recomputed after each setTabs layout pass.
     */
    private int totalWidth = 0;
    private TitleClickListener titleClickListener;
    public WebViewTitleView(@NonNull Context context) {
        super(context);
    }
    public WebViewTitleView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_web_tilte_test;
    }


    /**
     * Reads the item from the adapter's data; a failed lookup or cast is logged and the click is
     * ignored.
     */
    private void onItemClicked(IRoomSubService room, BaseQuickAdapter adapter, View view, int position) {
        BannerItem item;
        try {
            item = (BannerItem) this.adapter.getData().get(position);
        } catch (Exception e) {
            LogUtils.error("BaseView", "init: ", e);
            return;
        }
        // urlType 1 opens the item's parameter as a web page and tells the listener to show the
        // title, leaving the selection unchanged.
        if(item.getUrlType() == 1){
            RouterManager.openWebPage(getContext(),item.getParameter(),"",false);
            if (titleClickListener != null) titleClickListener.onTitleClick("",true);
            return;
        }
        int viewType = item.getViewType();
        // The viewType-specific cases apply only when a room service was found.
        if (room != null) {
            if(viewType == 1 ){
                // For viewType 1 the click stops with a toast unless the room's lucky state is 1;
                // otherwise the draw's parameter is passed on.
                if( room.getChatMsgListener().getLucky().getStateInfo().getState() != 1){
                    showLongToast("暂未开启");
                    return;
                }else{
                    if (titleClickListener != null) titleClickListener.onTitleClick(room.getChatMsgListener().getLucky().getLuckyDraw().getParameter(), false);
                }

            }else if(viewType == 2){
                RouterManager.openWebPage(getContext(),room.getChatMsgListener().getGoddessBean().getH5Url(),"",false);
                if (titleClickListener != null) titleClickListener.onTitleClick("",true);
            }else if(viewType == 3){
                if (titleClickListener != null) titleClickListener.onTitleClick(room.getChatMsgListener().getHallWarModel().getParameter(), false);
            }
        }
        // For viewTypes 1 to 3 with a room, the listener has already been called once and is
        // called again here with the item's own parameter.
        if (titleClickListener != null) {
            titleClickListener.onTitleClick(item.getParameter(), false);
        }
        // Clears every flag first so exactly one tab ends up selected.
        for (int i = 0; i < this.adapter.getData().size(); i++) {
            BannerItem tabItem = this.adapter.getData().get(i);
            tabItem.setSelect(false);
        }
        item.setSelect(true);
        this.adapter.notifyDataSetChanged();
        scrollToSelected(position);
    }

    /**
     * 滚动到选中位置，选中位置居中
     */
    private void scrollToSelected(int position) {
        // getChildAt indexes are relative to the first attached child, so the position must be on
        // screen, since out-of-range indexes yield null. Example: with visible range 2 to 6 and
        // position 3, children 1 and 3 are read.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        //左侧（开始位置）item的view对象
        View leftView = webTitleRecycler.getChildAt(position - firstVisible);
        //右边（结尾位置）item的view对象
        View rightView = webTitleRecycler.getChildAt(lastVisible - position);
        int left = leftView.getLeft();
        int right = rightView.getRight();
        int scroll = (left - right) / 2;//滚动到当前选中位置居中
        webTitleRecycler.scrollBy(scroll, 0);
    }

    /**
     * tabsList must not be empty and an explicit clickIndex must be in range; each call replaces
     * the layout manager and the adapter.
     */
    public void setTabs(List<BannerItem> tabsList,int clickIndex,int viewType) {
        // Fetched once here and captured by the click handler; when it is null, the room-dependent
        // cases are skipped.
        IRoomSubService room = ARouter.getInstance().navigation(IRoomSubService.class);
        // -1 means pick the tab by viewType. If several match, the last one wins because the loop
        // does not stop early; if none does, the first tab is selected.
        if(clickIndex == -1){
            clickIndex = 0;
            for (int i = 0; i < tabsList.size(); i++) {
                if(tabsList.get(i).getViewType() == viewType){
                    clickIndex = i ;
                }
            }
        }
        for (int i = 0; i < tabsList.size(); i++) {
            tabsList.get(i).setSelect(false);
        }
        tabsList.get(clickIndex).setSelect(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        webTitleRecycler.setLayoutManager(layoutManager);
        adapter = new WebTitleAdapter(tabsList);
        webTitleRecycler.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> WebViewTitleView.this.onItemClicked(room, adapter, view, position));
        webTitleRecycler.scrollToPosition(clickIndex);
        // Posted so it runs after layout, when child widths are known; only attached children are
        // counted.
        webTitleRecycler.post(new Runnable() {
            @Override
            public void run() {
                totalWidth = 0;
                for (int i = 0; i < webTitleRecycler.getChildCount(); i++) {
                    totalWidth += webTitleRecycler.getChildAt(i).getWidth();
                }
                // Example: tabs of 200, 300 and 250 pixels total 750, so on a 1080-pixel screen
                // exceedsScreen is false.
                if (totalWidth < CommonUtils.getScreenWidthDefault()) {
                    adapter.setExceedsScreen(false);
                } else {
                    adapter.setExceedsScreen(true);
                }
                webTitleRecycler.setBackgroundResource(R.mipmap.web_fill_bg);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setTitleClickListener(TitleClickListener titleClickListener){
        this.titleClickListener = titleClickListener;
    }


    public interface TitleClickListener {
        void onTitleClick(String parameter, boolean isTitleVisible );

    }
}
