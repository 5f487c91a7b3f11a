/*
 * Shows a paged, pull-to-refresh list of dress-up records inside a pager tab. ListStateHelper owns
 * the paging state. Its page-load callback triggers a request for the helper's current page index,
 * and the records from the response are handed back to it for display.
 */
package com.pelvotec.cn.activity.common.mine;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.activity.common.mine.adapter.DressUpAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.user.profile.DressUpModels;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DressListView extends MPagerSub1View {

    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    private ListStateHelper pager;
    private DressUpAdapter adapter;

    @BindView(com.pelvotec.cn.R.id.visitors_rv)
    RecyclerView visitorsRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private int mode;

    public DressListView(Context context, String title, int mode) {
        super(context, title);
        this.mode = mode;
        setupList();

    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_visitors_record_list;
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Uses visitorsRv and refreshLayout, so the ButterKnife binding must already have filled them
     * when the constructor calls this method.
     */
    private void setupList() {
        adapter = new DressUpAdapter(null);

        pager = ListStateHelper.create(getContext(), visitorsRv, refreshLayout, adapter);
        pager.setLayoutManager(new LinearLayoutManager(getContext()));
        pager.setPageLoadListener(page -> onPageLoad(page));
        pager.setEmptyLayout(getContext(), 10);
        //主动刷新
        pager.bindRefresh(refreshLayout);
    }

    /**
     * The page argument is ignored; loadRecords reads the page index from the helper instead.
     */
    private void onPageLoad(int page) {
        loadRecords();
    }

    private void onRecordsLoaded(DressUpModels data) throws Exception {
        pager.loadData(data.getRecords());
    }

    @SuppressLint("CheckResult")
    private void loadRecords() {
        // Requests 20 records per page. The paged transformer, built with this view's context,
        // handles the response before onRecordsLoaded passes its records to the helper.
        ApiHolder.getSharedApi().getVisitorRecords(20,
                        pager.getPageIndex()).compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(records -> onRecordsLoaded(records));
    }


}
