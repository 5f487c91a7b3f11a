/*
 * A paged tab that lists one user's dynamics and keeps them in step with changes made elsewhere.
 * The constructor stores the user id and registers for bus events. It then sets up a footer that
 * only loads more and a RecyclerView, and asks for page 1. Each request sends the shared page
 * field with a page size of 20. handleDynamicPage then replaces the list (page 1) or appends to
 * it, and steps page back when a later page comes back empty. Main-thread event handlers patch
 * comment and like counts, or remove deleted items, directly in the adapter's list. Scroll
 * callbacks start a video when scrolling settles and pause videos as the list moves.
 */
package com.pelvotec.cn.activity.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.activity.user.adapter.DynamicListAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.VideoAutoPlayHelper;
import com.pelvotec.cn.common.event.DynamicChangedEvent;
import com.pelvotec.cn.common.event.DynamicDeletedEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.DynamicResult;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 个人主页-动态
 */
public class PersonHomeDynamicView extends MPagerSub1View {

    /**
     * Filled in by PersonHomeDynamicView_ViewBinding. The constructor uses both views right after
     * super(), so they must already be bound by then.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private DynamicListAdapter adapter;
    /**
     * Replaced in the constructor before the first request, and sent as the owner id on every page
     * request.
     */
    private String userId="0";
    /**
     * 1-based number of the page most recently requested. loadMore, refreshData and
     * handleDynamicPage all share it.
     */
    private int page=1;

    public PersonHomeDynamicView(@NonNull Context context,String userId) {
        super(context, "动态");
        this.userId = userId;
        EventBusKt.registerEventBusOfView(this);

        // The order matters: the adapter and empty view exist before requestDynamicList, whose
        // handler writes into the adapter.
        initRefreshLayout();
        initRecyclerView();
        requestDynamicList();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicListAdapter(null, getFragmentManager(), 1);
        // Must run after the adapter is created, because it calls adapter.setEmptyView().
        initEmptyView();
        recyclerView.setAdapter(adapter);
        // 视频自动播放
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当滑动停止的时候才进行自动播放
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only an idle list triggers autoplay, so fast flings do not start videos on
                    // items passing through. The visible range is taken at the moment scrolling
                    // stops.
                    VideoAutoPlayHelper.autoPlayVisibleVideo(
                            recyclerView,
                            com.pelvotec.cn.R.id.jzvd_std,
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()
                    );
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement checks for offscreen videos. The visible range and 0.2f
                // are handed straight to VideoAutoPlayHelper.
                if (dy != 0) {
                    VideoAutoPlayHelper.pauseVideoIfOffscreen(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition(),
                            0.2f
                    );
                }
            }
        });
    }

    private void initRefreshLayout() {
        // Pull-to-refresh is turned off, so refreshData() is the only way to reload from page 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this::loadMore);
    }

    /* 加载更多 */
    private void loadMore(RefreshLayout refreshLayout1) {
        // The page is advanced before the request, which is why handleDynamicPage rolls it back on
        // an empty result. For example, page 3 returning empty sets page back to 2, so the next
        // load asks for 3 again.
        page++;
        requestDynamicList();
        // Closes the footer after 1500 ms whatever the response, because an empty page returns
        // without calling finishLoadMore().
        refreshLayout1.finishLoadMore(1500);

    }

    /**
     * Page 1 replaces the list, even with an empty result, so the empty view shows. An empty later
     * page rolls page back, so the next load asks for the same page again, and returns without
     * calling finishLoadMore().
     */
    private void handleDynamicPage(DynamicResult<PageData<DynamicBean>> result) throws Exception {
        if (page==1){
            adapter.setNewData(result.getDynamicVOPage().getRecords());
        }else {
            if (result.getDynamicVOPage().getRecords().isEmpty()) {
                page--;
                return;
            }else {
                adapter.addData(result.getDynamicVOPage().getRecords());
            }
        }
        refreshLayout.finishLoadMore();
    }


    @SuppressLint("CheckResult")
    private void requestDynamicList() {
        // Asks for up to 20 items of the current page for userId. The returned Disposable is not
        // kept, which is why CheckResult is suppressed.
        ApiHolder.getSharedApi().getDynamicList(userId,20,"4",page)
                .compose(ResponseTransformers.transformWithDefaultListener(getContext(),true))
                .subscribe(this::handleDynamicPage);
    }

    private void initEmptyView() {
        View emptyView = ViewExtensionsKt.inflateView(getContext(),com.pelvotec.cn.R.layout.empty_list);
        View empty_img = emptyView.findViewById(com.pelvotec.cn.R.id.empty_img);
        TextView empty_msg = emptyView.findViewById(com.pelvotec.cn.R.id.empty_msg);
        empty_img.setBackgroundResource(com.pelvotec.cn.R.mipmap.default_no_data);
        // The adapter shows this view whenever its list is empty, for example after page 1 comes
        // back with no records.
        adapter.setEmptyView(emptyView);
        ViewExtensionsKt.setHeightWrapContent(emptyView);
        ViewExtensionsKt.setMarginTop(emptyView,0,60);
        if (DbHelper.getUserId2().equals(userId)) {
            return;
        }
    }

    // 刷新
    public void refreshData() {
        // With page back at 1, the next result replaces the whole list through setNewData instead
        // of appending.
        page = 1;
        requestDynamicList();
        refreshLayout.finishRefresh(1500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDataChanged(DynamicChangedEvent changed) {
        try {
            List<DynamicBean> dynamicBeans = adapter.getData();
            // The loop has no break, so if an id appears more than once, the last match is used.
            // If nothing matches, pos stays -1 and the event is ignored.
            int pos = -1;
            for (int i = 0; i < dynamicBeans.size(); i++) {
                if (dynamicBeans.get(i).getId().equals(changed.getDynamicId()))
                    pos = i;
            }
            if (pos == -1) return;
            // Type 0 adds a comment, 1 adds a like and marks the item liked, and 2 removes a like
            // and clears the mark. Any other type changes nothing but still refreshes the list.
            switch (changed.getChangeType()) {
                case 0:
                    dynamicBeans.get(pos).setCommentCount(dynamicBeans.get(pos).getCommentCount() + 1);
                    break;
                case 1:
                    dynamicBeans.get(pos).setSupportCount(dynamicBeans.get(pos).getSupportCount() + 1);
                    dynamicBeans.get(pos).setFabulous(true);
                    break;
                case 2:
                    dynamicBeans.get(pos).setSupportCount(dynamicBeans.get(pos).getSupportCount() - 1);
                    dynamicBeans.get(pos).setFabulous(false);
                    break;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDataDel(DynamicDeletedEvent del) {
        // Returns early when there is nothing to search.
        if (adapter.getData() == null || adapter.getItemCount() == 0) return;
        int delPos = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            // The search stops at the first item whose id matches the deleted one.
            if (del.getDynamicId().equals(adapter.getData().get(i).getId())) {
                delPos = i;
                break;
            }
        }
        if (delPos != -1) {
            // The item is removed from the adapter's own backing list, and the whole list is then
            // rebound.
            adapter.getData().remove(delPos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.include_refresh_recyclerview;
    }

    /**
     * Left empty because the constructor already loads page 1.
     */
    @Override
    public void onLazyLoad() {

    }
}
