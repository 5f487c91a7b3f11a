/*
 * Shows a searchable, paged list of a guild's members. Nothing is configured or loaded until
 * accept2 receives a DataItem carrying the guild id and the viewer's role. Search callbacks update
 * searchQuery, reset refreshHelper to page 1 and call loadMembers, which passes the result to
 * refreshHelper.loadData. Row buttons either remove a member after a confirm dialog or switch the
 * row's roleType between 1 and 2 through the deputy endpoints. Tapping a row opens a bottom menu.
 * After a successful call the local row is updated; the list is not reloaded.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.divider.ListDividers;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.common.guild.adapter.GuildMemberAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.model.PageResult;
import com.pelvotec.cn.message.GuildRoomItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

/**
 * ValueCallback delivers the guild and role through accept2, and TopBarProvider lets the host
 * adjust the top bar. The two pager interfaces supply a title and a lazy-load hook.
 */
public class GuildMembersView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem>, MViewPager.TitledPage, MViewPager.LazyPage {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    private final String pageTitle;
    private GuildMemberAdapter adapter;
    /**
     * guildId and role are 0 until accept2 runs. role is copied into the adapter by initList, so
     * it must be set first.
     */
    private int guildId;
    private int role;
    private ListStateHelper refreshHelper;
    /**
     * Search filter sent with getMembers. It is null until a search and again after the clear
     * button.
     */
    private String searchQuery;

    /**
     * Only stores the title; views are set up and the first load happens in accept2.
     */
    public GuildMembersView(@NonNull Context context, String pageTitle) {
        super(context);
        this.pageTitle = pageTitle;
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_guild_room;
    }


    /**
     * On success the row at index gets roleType 1 and the list is redrawn. This call composes
     * transformPagedListWithDialog with the context, while setDeputy uses defaultTransformer.
     */
    @SuppressLint("CheckResult")
    private void cancelDeputy(int uid, int index) {
        ApiHolder.getSharedApi()
                .removeDeputy(guildId, uid)
                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        adapter.getData().get(index).setRoleType(1);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initList() {
        // Adds a line divider between rows.
        recyclerView.addItemDecoration(ListDividers.shapeLineDivider(getContext()));
        adapter = new GuildMemberAdapter(null, role);
        refreshHelper = ListStateHelper.create(getContext(), recyclerView, smartRefresh, adapter);
        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        // newPage is not used here; loadMembers takes the page from refreshHelper.getPageIndex().
        refreshHelper.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int newPage) {
                loadMembers();
            }
        });
        refreshHelper.setEmptyLayout(getContext(), 1);

        // Button clicks and whole-row clicks go to this view's handlers. Those handlers read rows
        // from this.adapter by position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }


    private void initSearch() {
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setViewHint("搜索ID");
        searchView.setEditTextMaxLength(15);
        searchView.setSearchTvClickListener(v -> {
            onSearchClick(v);
        });
        searchView.setImSearchListener(query -> {
            onSearchText(query);
        });
        searchView.setClearListener(() -> {
            onSearchClear();
        });

        searchView.setTvSearchVis(View.GONE);
    }


    /**
     * Remove asks for confirmation first; the set button changes deputy state with no prompt.
     */
    private void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        int id = view.getId();
        if (id == com.pelvotec.cn.R.id.item_remove_members) {
            DialogManager.showConfirmSimple(getFragmentManager(),
                    "确认将" + this.adapter.getData().get(position).getNickname() + "移出公会吗？",
                    "取消", "确定", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                        @Override
                        public void onConfirm(ConfirmDialogFragment fragment) {
                            // userId is a string and is parsed here, so a non-numeric id throws
                            // NumberFormatException.
                            removeMember(Integer.parseInt(GuildMembersView.this.adapter.getData().get(position).getUserId()), position);
                        }

                        @Override
                        public void onCancel(ConfirmDialogFragment fragment) {
                        }
                    });
        } else if (id == com.pelvotec.cn.R.id.item_set_members) {
            // Example: roleType 1 goes to setDeputy and the row becomes 2. Any other value goes to
            // cancelDeputy and the row becomes 1.
            if (this.adapter.getData().get(position).getRoleType() == 1) {
                setDeputy(Integer.parseInt(this.adapter.getData().get(position).getUserId()), position);
            } else {
                cancelDeputy(Integer.parseInt(this.adapter.getData().get(position).getUserId()), position);
            }
        }
    }

    private void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // When isThrottledMs(1000) returns true, the tap is dropped and no menu opens.
        if (CommonUtils.isThrottledMs(1000)) {
            return;
        }

        // The row's roleType is passed as status, which both picks the deputy label and gates the
        // deputy entry below.
        showOperationDialog(this.adapter.getData().get(position).getRoleType(), this.adapter.getData().get(position).getUserId(), position);
    }


    /**
     * searchQuery is left unchanged; paging restarts at 1 with the current filter.
     */
    private void onSearchClick(View v) {
        refreshHelper.setPageIndex(1);
        loadMembers();
    }

    /**
     * A new query restarts at page 1, so the request asks for the first page of the new filter.
     */
    private void onSearchText(String query) {
        searchQuery = query;
        refreshHelper.setPageIndex(1);
        loadMembers();
    }

    /**
     * Clearing drops the filter and reloads from page 1.
     */
    private void onSearchClear() {
        searchQuery = null;
        refreshHelper.setPageIndex(1);
        loadMembers();
    }

    /**
     * Requests 20 members for refreshHelper's current page, filtered by searchQuery. The returned
     * list goes to refreshHelper.loadData, which also serves refresh and load-more.
     */
    @SuppressLint("CheckResult")
    private void loadMembers() {
        ApiHolder.getSharedApi().getMembers(guildId, searchQuery, refreshHelper.getPageIndex(), 20)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<PageResult<GuildRoomItem>>() {
                    @Override
                    public void accept(PageResult<GuildRoomItem> items) throws Exception {
                        refreshHelper.loadData(items.getList());
                    }
                });
    }

    /**
     * On success the row at index is marked roleType 2 and the list is redrawn.
     */
    @SuppressLint("CheckResult")
    private void setDeputy(int uid, int index) {
        ApiHolder.getSharedApi()
                .addDeputy(guildId, uid)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        adapter.getData().get(index).setRoleType(2);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void removeMember(int uid, int index) {
        // The row object is captured because the list may change before the response arrives. On
        // success it is looked up again and removed only if indexOf still finds it.
        final GuildRoomItem item = adapter.getData().get(index);
        // The request goes through the guild API with the user id alone; guildId is not sent.
        ApiHolder.getGuildApi().removeGuildUser(String.valueOf(uid))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> {
                    int current = adapter.getData().indexOf(item);
                    if (current >= 0) {
                        adapter.remove(current);
                    }
                });
    }

    private void showOperationDialog(int status, String uid, int index) {
        String deputyLabel = status == 2 ? "取消副会长" : "设置副会长";

        // The deputy entry appears only for role 3 viewers on members whose status is not 2, so
        // deputyLabel here always resolves to the set label. All other cases get the profile entry
        // only.
        if (role == 3&& status != 2) {
            com.ixrivex.common_data.dialog.DialogManager.showBottomListArray(getFragmentManager(), new ListDialog.SimpleResultListener() {
                @Override
                public void onResult(String label) {
                    // Results are matched by label text, so each case string must equal a label
                    // passed to showBottomListArray.
                    switch (label) {
                        case "设置副会长":
                            setDeputy(Integer.parseInt(uid), index);
                            break;
                        case "取消副会长":
                            cancelDeputy(Integer.parseInt(uid), index);
                            break;
                        case "查看主页":
                            // Opens the member's profile page, passing user_id as an int extra.
                            Intent intent = new Intent(getContext(), com.pelvotec.cn.activity.PersonHomeActivity.class);
                            intent.putExtra("user_id", Integer.parseInt(uid));
                            startActivityCompat(intent);
                            break;
                    }
                }

                @Override
                public void onCancel() {

                }
            }, deputyLabel, "查看主页");
        } else {
            // Example: role 3 with status 2, or role 1 with any status, both open this menu.
            com.ixrivex.common_data.dialog.DialogManager.showBottomListArray(getFragmentManager(), new ListDialog.SimpleResultListener() {
                @Override
                public void onResult(String label) {
                    switch (label) {
                        case "设置副会长":
                            setDeputy(Integer.parseInt(uid), index);
                            break;
                        case "取消副会长":
                            cancelDeputy(Integer.parseInt(uid), index);
                            break;
                        case "查看主页":
                            Intent intent = new Intent(getContext(), com.pelvotec.cn.activity.PersonHomeActivity.class);
                            intent.putExtra("user_id", Integer.parseInt(uid));
                            startActivityCompat(intent);
                            break;
                    }
                }

                @Override
                public void onCancel() {

                }
            }, "查看主页");
        }

    }



    /**
     * Left empty: this view configures itself and loads in accept2 instead.
     */
    @Override
    public void onLazyLoad() {

    }

    @Override
    public void setTopBar(TopbarView topBar) {
        // Turns off the top bar's shadow for this page.
        topBar.setShadow(false);

    }

    /**
     * DataItem carries two ints: width is the guild id and height the viewer's role. Both must be
     * stored before initList, which hands role to the adapter, and before loadMembers, which sends
     * guildId.
     */
    @Override

    public void accept2(DataItem dataItem) {
        this.guildId = dataItem.getWidth();
        this.role = dataItem.getHeight();
        initSearch();
        initList();
        loadMembers();
    }

    @Override
    public String getPageTitle() {
        // Returns the title given to the constructor, shown by MViewPager.
        return pageTitle;
    }

}
