/*
 * Shows one page of guild turnover as a lazily built list, either per room or per member, over a
 * day, month or year period fixed at construction. onLazyLoad turns off this page's own
 * pull-to-refresh, wires the list through ListStateHelper with both refresh layouts, and fetches
 * the first page. Paging and refresh() both go through loadData, which picks the room or member
 * request by type. Tapping a row opens a detail page keyed by that row's day, month or year.
 */
package com.pelvotec.cn.activity.common.guild;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.api.ApiHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.activity.common.guild.adapter.GuildCrdWaterAdapter;
import com.pelvotec.cn.common.ListStateHelper;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildCrdWaterSecondTabView extends MPagerSub1View {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    public static final int TYPE_ROOM = 1;//房间流水
    public static final int TYPE_MEMBER = 2;//成员流水

    private int type;//房间,成员  1 2
    private int period;//周期,1日 2月 3年
    private int guildId;

    private ListStateHelper refreshHelper;
    private GuildCrdWaterAdapter adapter;

    /**
     * The outer refresh layout from the parent; it is passed to the helper alongside this page's
     * own smartRefresh.
     */
    private SmartRefreshLayout refreshLayout;

    public GuildCrdWaterSecondTabView(Context context, SmartRefreshLayout parent, String title, int type, int period, int guildId) {
        super(context, title);
        this.refreshLayout = parent;
        this.type = type;
        this.period = period;
        this.guildId = guildId;
    }


    private void initList() {
        adapter = new GuildCrdWaterAdapter(null,type,period);
        refreshHelper = ListStateHelper.createWithTwoRefreshLayouts(getContext(),recyclerView,smartRefresh,refreshLayout,adapter);
        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        // The page argument is ignored; loadFlow reads the current page index from the helper
        // instead.
        refreshHelper.setPageLoadListener(i-> loadData());
        refreshHelper.setEmptyLayout(getContext(), 1);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter,view,position));
    }

    /**
     * 点击条目查看流水
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Returns early when CommonUtils reports the tap as throttled over a 1000 ms window.
        if (CommonUtils.isThrottledMs(1000)){
            return;
        }
        // Period 1 takes the row's day, 2 its month and 3 its year; any other period sends an
        // empty time.
        String time="";
        if (period==1){
            time=adapter.getData().get(position).getDay();
        }else if (period==2){
            time=adapter.getData().get(position).getMonth();
        }else if (period==3){
            time=adapter.getData().get(position).getYear();
        }


        // Type 1 (TYPE_ROOM) titles the target page as room turnover and any other type as member
        // turnover; the payload carries time, period, type and guild id.
        RouterBaseManager.navigateWithObject(getContext(), type == 1 ? "房间流水":"成员流水", 57,
                DataItem.ofTextSizeDepth(time,period,type,guildId));
    }

    private void loadData() {
        if (type == TYPE_ROOM) {
            loadRoomFlow();
        } else {
            loadMemberFlow();
        }
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.sub_guild_crd_water_second;
    }

    /**
     * This must only run after onLazyLoad, because refreshHelper is created there. It resets to
     * page 1 before reloading.
     */
    public void refresh(){
        refreshHelper.setPageIndex(1);
        loadData();
    }

    @Override
    public void onLazyLoad() {
        smartRefresh.setEnableRefresh(false);
        initList();
        loadData();
    }

    @SuppressLint("CheckResult")
    private void loadMemberFlow() {
        loadFlow(2);
    }

    @SuppressLint("CheckResult")
    private void loadRoomFlow() {
        loadFlow(1);
    }

    /**
     * flowType 1 lists rooms and 2 members, over this tab's period.
     */
    @SuppressLint("CheckResult")
    private void loadFlow(int flowType) {
        // Requests 20 rows of the helper's current page, passing the guild id as a string and two
        // empty strings; each result's list goes to refreshHelper.loadData.
        ApiHolder.getGuildApi().getGuildUserTurnover(refreshHelper.getPageIndex(), 20, String.valueOf(guildId), period, "", "", flowType)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(result -> refreshHelper.loadData(result.getList()));
    }
}
