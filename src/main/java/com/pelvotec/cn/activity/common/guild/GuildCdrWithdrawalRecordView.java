/*
 * Shows withdrawal records for one guild in two tabs, approved and rejected, under a search box
 * that searches by ID. accept2 stores the guild id from the DataItem type, then sets up search and
 * builds the tabs, each constructed with that id and its status code. Clicking search, the
 * keyboard search listener and clearing all route to searchCurrentTab. searchCurrentTab reads the
 * box content and passes it to the visible tab's search. The other tab keeps its previous keyword
 * until it is searched while shown.
 */
package com.pelvotec.cn.activity.common.guild;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

import java.util.ArrayList;
import java.util.List;

public class GuildCdrWithdrawalRecordView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {

    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;

    /**
     * Guild id; set in accept2 before initTabs copies it into both tabs.
     */
    private int type;

    public GuildCdrWithdrawalRecordView(@NonNull Context context) {
        super(context);
    }

    /**
     * 初始化搜索部分
     */
    private void initSearch() {
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setViewHint("搜索ID");
        // Input is capped at 15 characters.
        searchView.setEditTextMaxLength(15);
        // All three listeners ignore their arguments, and searchCurrentTab reads the text from
        // searchView again.
        searchView.setSearchTvClickListener(v ->
                onSearchClick(v)
        );
        searchView.setImSearchListener(keyword ->
                onSearchText(keyword)
        );
        searchView.setClearListener(() ->
                onSearchClear()
        );
        searchView.setTvSearchVis(View.GONE);
    }

    private void initTabs() {
        List<View> views = new ArrayList<>();

        // The titles read approved and rejected, paired with STATUS_APPROVED and STATUS_REJECTED.
        GuildCdrWithdrawalRecordTabView tab1 = new GuildCdrWithdrawalRecordTabView(getContext(), "已通过", GuildCdrWithdrawalRecordTabView.STATUS_APPROVED, type);
        GuildCdrWithdrawalRecordTabView tab2 = new GuildCdrWithdrawalRecordTabView(getContext(), "已拒绝", GuildCdrWithdrawalRecordTabView.STATUS_REJECTED, type);
        views.add(tab1);
        views.add(tab2);

        mTabPagerView.setPagesForced(false, views);
        mTabPagerView.setDivLine(null);
        mTabPagerView.setRoundCountTabs(3, true,
                R.color.selector_tab_select_font_black_gray_color,
                0,0,0,0,0,0);
        mTabPagerView.setMainColorId(R.color.main_color);
    }

    /**
     * 搜索按钮被点击
     */
    private void onSearchClick(View searchTv) {
        searchCurrentTab();
    }

    private void onSearchText(String key) {
        searchCurrentTab();
    }

    /**
     * 清空搜索
     */
    private void onSearchClear() {
        // Clearing also triggers a search, using whatever getContent returns after the clear.
        searchCurrentTab();
    }

    private void searchCurrentTab() {
        // Only the visible page is searched, and only when it is a
        // GuildCdrWithdrawalRecordTabView; otherwise nothing happens.
        if (mTabPagerView.getCurrentView() instanceof GuildCdrWithdrawalRecordTabView) {
            ((GuildCdrWithdrawalRecordTabView) mTabPagerView.getCurrentView()).search(searchView.getContent());
        }
    }


    @Override
    public void accept2(DataItem dataItem) {
        this.type = dataItem.getType();
        // type is set just above, before initTabs hands it to both tabs.
        initSearch();
        initTabs();
    }

    @Override
    public void setTopBar(TopbarView topbarView) {
        topbarView.setShadow(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guild_management_withdrawal_record;
    }
}
