/*
 * Shows the paged list of posts from followed people. The constructor registers for events, then
 * wires a ListStateHelper to the bound RecyclerView and refresh layout and starts a refresh. Each
 * page request from the helper calls loadData, which fetches the page the helper reports and hands
 * the records back to it. A scroll listener drives video autoplay and pausing from the visible
 * item range, and two main-thread event handlers patch or remove items in the adapter's data in
 * place.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.user.adapter.DynamicListAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.common.VideoAutoPlayHelper;
import com.pelvotec.cn.common.event.DynamicChangedEvent;
import com.pelvotec.cn.common.event.DynamicDeletedEvent;
import com.pelvotec.cn.model.DynamicResult;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFocusDynamicView extends BaseView {


    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.dynamic_rv)
    RecyclerView dynamicRv;

    private LinearLayoutManager layoutManager;
    private DynamicListAdapter adapter;

    private ListStateHelper listHelper;

    /**
     * The bound fields must already be set when super(context) returns, because setupList and
     * setupScrollListener use refreshLayout and dynamicRv right away.
     */
    public NewFocusDynamicView(@NonNull Context context) {
        super(context);
        EventBusKt.registerEventBusOfView(this);
        setupList();
        setupScrollListener();
    }

    private void setupList() {

        layoutManager = new LinearLayoutManager(getContext());
        // Created without data; the records fetched by loadData go to listHelper, which was
        // created with this adapter.
        adapter = new DynamicListAdapter(null, getFragmentManager());
        adapter.setFocusList(true);
        listHelper = ListStateHelper.create(getContext(), dynamicRv, refreshLayout, adapter);

        listHelper.setLayoutManager(layoutManager);
        listHelper.setEmptyLayout(getContext(), 1);
        // The page argument is ignored because loadData reads the page to fetch from
        // listHelper.getPageIndex(), so the helper's page index is the one requested.
        listHelper.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                loadData();
            }
        });
        // The same refresh call is made again by refreshList when the tab view reuses this
        // instance.
        listHelper.onRefresh(refreshLayout);
    }


    private void setupScrollListener() {
        dynamicRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is tried only once scrolling stops, over the first to last visible
                // positions, so videos do not start while rows are still moving past.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VideoAutoPlayHelper.autoPlayVisibleVideo(recyclerView, R.id.jzvd_std, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement counts; a purely horizontal scroll with dy == 0 leaves
                // playback alone.
                if (dy != 0) {
                    VideoAutoPlayHelper.pauseVideoIfOffscreen(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), 0.2f);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // Requests the helper's current page with a size argument of 20 and passes the records of
        // the returned page to listHelper.
        ApiHolder.getSharedApi().getDynamicList(20, listHelper.getPageIndex(), "2")
                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(new Consumer<DynamicResult<PageData<DynamicBean>>>() {
                    @Override
                    public void accept(DynamicResult<PageData<DynamicBean>> response) throws Exception {
                        listHelper.loadData(response.getDynamicVOPage().getRecords());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure both the refresh and the load-more indicators are closed,
                        // since either gesture may have started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }


    public void refreshList() {
        listHelper.onRefresh(refreshLayout);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDataChanged(DynamicChangedEvent event) {
        // The list returned by adapter.getData() is edited in place and redrawn with
        // notifyDataSetChanged; nothing is fetched again.
        List<DynamicBean> list = adapter.getData();
        int position = -1;
        // The loop has no break, so if an id appeared twice the last match would be the one
        // updated.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(event.getDynamicId())) {
                position = i;
            }
        }

        if (position == -1) {
            return;
        }

        // 0: comment added, 1: liked, 2: like removed
        switch (event.getType()) {
            // Trace for a like: supportCount 5 becomes 6 and fabulous becomes true, and removing
            // the like takes it back to 5 and false. Any other type leaves the item unchanged, but
            // the list is still redrawn.
            case 0:
                list.get(position).setCommentCount(list.get(position).getCommentCount() + 1);
                break;
            case 1:
                list.get(position).setSupportCount(list.get(position).getSupportCount() + 1);
                list.get(position).setFabulous(true);

                break;
            case 2:
                list.get(position).setSupportCount(list.get(position).getSupportCount() - 1);
                list.get(position).setFabulous(false);

                break;

        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDataDel(DynamicDeletedEvent event) {
        // Returns early when the adapter has no data, so the lookup below never runs on a null
        // list.
        if (adapter.getData() == null || adapter.getItemCount() == 0) {
            return;
        }
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            // The event's id is the receiver of equals, and only the first matching item is
            // removed.
            if (event.getDynamicId().equals(adapter.getData().get(i).getId())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_new_dynamic_focus;
    }
}
