/*
 * Shows a paged detail list that switches between two requests depending on a mode number carried
 * in a DataItem. accept2 unpacks the item's text, width, height and depth into name, id, type and
 * status. It then builds the list helper with an adapter that also receives type, and loads.
 * loadData sends type 1 to the charm-detail request and any other value to the gold-detail
 * request. Both requests pass name, status as a string, the helper's page index and a page size of
 * 20, and the helper's page callback reloads through the same branch.
 */
package com.pelvotec.cn.activity.common.guild;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.api.ApiHolder;
import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.activity.common.guild.adapter.GuildCdrWaterDetailAdapter;
import com.pelvotec.cn.common.ListStateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildCdrWaterDetailView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    private GuildCdrWaterDetailAdapter adapter;
    private ListStateHelper listLoader;

    /**
     * Set once in accept2 from DataItem.getText(); it is the first argument of both requests.
     */
    private String name;
    /**
     * type picks the request and is also given to the adapter; status is sent in both requests; id
     * is stored from getWidth().
     */
    private int type, id, status;

    public GuildCdrWaterDetailView(@NonNull Context context) {
        super(context);
    }


    private void initList() {
        // type must already be set because the adapter takes it at construction, and accept2
        // assigns it before calling initList.
        adapter = new GuildCdrWaterDetailAdapter(null, type);
        listLoader = ListStateHelper.create(getContext(), recyclerView, smartRefresh, adapter);
        listLoader.setLayoutManager(new LinearLayoutManager(getContext()));
        listLoader.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                // Reloads through the same type branch, using the index listLoader now holds
                // rather than the page argument.
                loadData();
            }
        });
        listLoader.setEmptyLayout(getContext(),1);
    }

    private void loadData() {
        // Only exactly 1 selects the member list; 0, 2 or any other value falls through to the
        // water list.
        if (type == 1) {
            loadMemberList();
        } else {
            loadWaterList();
        }
    }

    @Override
    public void accept2(DataItem dataItem) {
        this.name = dataItem.getText();
        this.id = dataItem.getWidth();
        this.type = dataItem.getHeight();
        this.status = dataItem.getDepth();

        // initList must come first, since both loaders read listLoader's page index.
        initList();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_guild_cdr_water_detail;
    }

    @SuppressLint("CheckResult")
    private void loadWaterList() {
        // name carries the date of the row opened; status carries the guild id.
        ApiHolder.getGuildApi().getUserGoldDetailed(name, "", String.valueOf(status), listLoader.getPageIndex(), 20)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(result -> listLoader.loadData(result.getList()));
    }

    @SuppressLint("CheckResult")
    private void loadMemberList() {
        // Takes the same arguments as loadWaterList; only the endpoint differs.
        ApiHolder.getGuildApi().getUserCharmDetailed(name, "", String.valueOf(status), listLoader.getPageIndex(), 20)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(result -> listLoader.loadData(result.getList()));
    }

    @Override
    public void setTopBar(TopbarView topbarView) {
        topbarView.setShadow(false);
    }
}
