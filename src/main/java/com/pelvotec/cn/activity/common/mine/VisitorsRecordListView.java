/*
 * Shows one paged list of visit records whose data source is fixed by the type passed to the
 * constructor. ListStateHelper owns the adapter, paging and refresh layout; its page-load callback
 * calls loadVisitors, which asks the API for 20 records at the helper's current page index. Either
 * endpoint's result is handed back to the helper through loadData.
 */
package com.pelvotec.cn.activity.common.mine;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.activity.common.mine.adapter.VisitorRecordAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VisitorsRecordListView extends MPagerSub1View {

    /**
     * Selects the "who viewed me" endpoint; any other value, such as TYPE_MY_VISITS, selects
     * getMyVisits.
     */
    public static final int TYPE_VIEWED_ME = 1;
    public static final int TYPE_MY_VISITS = 2;

    @BindView(com.pelvotec.cn.R.id.visitors_rv)
    RecyclerView visitorsRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private VisitorRecordAdapter adapter;
    private ListStateHelper refreshHelper;
    private int listType;
    /**
     * listType is stored before initViews so it is set before any page load can start.
     */
    public VisitorsRecordListView(Context context,String title,int type) {
        super(context,title);
        listType = type;
        initViews();
    }

    /**
     * Reads the bound visitorsRv and refreshLayout fields, so those bindings have to be in place
     * when the superclass constructor returns.
     */
    private void initViews() {
        // Starts with no data; rows arrive only through refreshHelper.loadData.
        adapter = new VisitorRecordAdapter(null);
        refreshHelper = ListStateHelper.create(getContext(), visitorsRv, refreshLayout, adapter);
        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshHelper.setPageLoadListener(pageIndex -> onRefreshRequested(pageIndex));
        refreshHelper.setEmptyLayout(getContext(),10);
        refreshHelper.bindRefresh(refreshLayout);
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * The passed index is not used; loadVisitors reads refreshHelper.getPageIndex() instead, so
     * the helper alone decides which page is requested.
     */
    private void onRefreshRequested(int pageIndex) {
        loadVisitors();
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_visitors_record_list;
    }

    private void onViewedMeLoaded(PagingResponse result) throws Exception {
        refreshHelper.loadData(result.getList());
    }

    private void onMyVisitsLoaded(PagingResponse result) throws Exception {
        refreshHelper.loadData(result.getList());
    }

    /**
     * subscribe returns a Disposable that is not kept, which is what the lint suppression covers;
     * a response that arrives after the view is gone is still delivered.
     */
    @SuppressLint("CheckResult")
    private void loadVisitors() {
        if (listType == TYPE_VIEWED_ME) {
            // For example, with the helper at page index 2 this requests 20 records for that page,
            // and the list in the response goes straight to refreshHelper.loadData.
            ApiHolder.getSharedApi().getVisitorsOfMe(20,refreshHelper.getPageIndex())
                    .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                    .subscribe(result -> VisitorsRecordListView.this.onViewedMeLoaded(result));
        } else {
            ApiHolder.getSharedApi().getMyVisits(20,refreshHelper.getPageIndex())
                    .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                    .subscribe(result -> VisitorsRecordListView.this.onMyVisitsLoaded(result));
        }
    }
}
