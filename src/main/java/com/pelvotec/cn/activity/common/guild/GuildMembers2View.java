/*
 * Shows a searchable, paged list of a guild's members as a titled MViewPager page. The constructor
 * wires the search box and list, then loads the first page. Search callbacks update keyword, reset
 * refreshHelper to page 1 and call loadMembers, which passes the result to refreshHelper.loadData.
 * Row buttons either remove a member after a confirm dialog or switch the row's roleType between 1
 * and 2 through the deputy endpoints. Tapping a row opens a bottom menu. After a successful call
 * the local row is updated; the list is not reloaded.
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
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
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
 * TitledPage supplies getPageTitle and LazyPage supplies onLazyLoad to MViewPager.
 */
public class GuildMembers2View extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    private final String pageTitle;
    private GuildMemberAdapter adapter;
    /**
     * Stays null until setLoadListener is called; onLazyLoad skips the callback while it is null.
     */
    private OnLoadListener loadListener;
    /**
     * guildId is sent with every members and deputy request. role decides which menu
     * showOperationDialog builds and is handed to the adapter.
     */
    private int guildId;
    private int role;
    private ListStateHelper refreshHelper;
    /**
     * Search filter sent with getMembers. It is null at construction and again after the clear
     * button.
     */
    private String keyword;

    /**
     * loadMembers must run after initList because it reads refreshHelper.getPageIndex() and hands
     * its result to refreshHelper.
     */
    public GuildMembers2View(@NonNull Context context, String pageTitle, int guildId, int role) {
        super(context);
        this.pageTitle = pageTitle;
        this.guildId = guildId;
        this.role = role;
        initSearch();
        initList();
        loadMembers();
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_guild_room3;
    }

    /**
     * On success the row at index gets roleType 1 and the whole list is redrawn. It pairs with
     * setDeputy, which sets 2. This call composes transformPagedListWithDialog with the context,
     * while setDeputy uses defaultTransformer.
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
        // The adapter starts with no data; rows arrive through refreshHelper.loadData. role is
        // copied in here, so a later change to the field does not reach the adapter.
        adapter = new GuildMemberAdapter(null, role);
        // ListStateHelper ties the recycler view, refresh layout and adapter together, and holds
        // the page index that loadMembers reads.
        refreshHelper = ListStateHelper.create(getContext(), recyclerView, smartRefresh, adapter);
        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        // newPage is not used here; loadMembers takes the page from refreshHelper.getPageIndex()
        // instead.
        refreshHelper.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int newPage) {
                loadMembers();
            }
        });
        refreshHelper.setEmptyLayout(getContext(), 1);

        // Child clicks on the row buttons and whole-row clicks go to this view's handlers. Those
        // handlers read rows from this.adapter's data by position.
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
        // Typed input is capped at 15 characters.
        searchView.setEditTextMaxLength(15);
        // This button reloads with the current keyword, but it is hidden at the end of this
        // method. Searches therefore normally arrive through the setImSearchListener callback.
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
     * Handles two buttons. Remove asks for confirmation first; set changes deputy state with no
     * prompt.
     */
    private void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        int id = view.getId();
        if (id == com.pelvotec.cn.R.id.item_remove_members) {
            // The prompt text uses the nickname read from the row at click time.
            DialogManager.showConfirmSimple(getFragmentManager(),
                    "确认将" + this.adapter.getData().get(position).getNickname() + "移出公会吗？",
                    "取消", "确定", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                        @Override
                        public void onConfirm(ConfirmDialogFragment fragment) {
                            // userId is a string on the row and is parsed here, so a non-numeric
                            // id throws NumberFormatException. The position captured at click time
                            // selects the row.
                            removeMember(Integer.parseInt(GuildMembers2View.this.adapter.getData().get(position).getUserId()), position);
                        }

                        @Override
                        public void onCancel(ConfirmDialogFragment fragment) {
                        }
                    });
        } else if (id == com.pelvotec.cn.R.id.item_set_members) {
            // Example: a row with roleType 1 goes to setDeputy and ends as 2. A row with 2, or any
            // value other than 1, goes to cancelDeputy and ends as 1.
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

        // The row's roleType is passed as status, which picks the deputy label shown in the menu.
        showOperationDialog(this.adapter.getData().get(position).getRoleType(), this.adapter.getData().get(position).getUserId(), position);
    }


    /**
     * keyword is left unchanged; paging restarts at 1 with whatever filter is already set.
     */
    private void onSearchClick(View v) {
        refreshHelper.setPageIndex(1);
        loadMembers();
    }

    /**
     * A new query restarts at page 1, so the request asks for the first page of the new filter.
     */
    private void onSearchText(String query) {
        keyword = query;
        refreshHelper.setPageIndex(1);
        loadMembers();
    }

    private void onSearchClear() {
        keyword = null;
        refreshHelper.setPageIndex(1);
        loadMembers();
    }

    /**
     * Requests 20 members per call for the page held in refreshHelper, and hands the returned list
     * to loadData.
     */
    @SuppressLint("CheckResult")
    private void loadMembers() {
        ApiHolder.getSharedApi().getMembers(guildId, keyword, refreshHelper.getPageIndex(), 20)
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
        // The row object is captured, not just its index, because the list may be reloaded before
        // the response arrives. On success the item is looked up again; indexOf returns -1 if it
        // is gone, and then nothing is removed.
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

    /**
     * status 2 labels the deputy entry as cancel, and any other value labels it as set. A role 3
     * viewer gets that entry plus the profile entry; every other role gets only the profile entry.
     */
    private void showOperationDialog(int status, String uid, int index) {
        String deputyLabel = status == 2 ? "取消副会长" : "设置副会长";

        if (role == 3) {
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
                            Intent intent = new Intent(getContext(), PersonHomeActivity.class);
                            intent.putExtra("user_id", Integer.parseInt(uid));
                            startActivityCompat(intent);
                            break;
                    }
                }

                // Dismissing the menu does nothing.
                @Override
                public void onCancel() {

                }
            }, deputyLabel, "查看主页");
        } else {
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
                            Intent intent = new Intent(getContext(), PersonHomeActivity.class);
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
     * Notifies the listener if one is set, then repeats the constructor's setup and first load.
     * This creates a new adapter and ListStateHelper and sends a new getMembers request.
     */
    @Override
    public void onLazyLoad() {
        if (loadListener != null) loadListener.onLoad(this);
        initSearch();
        initList();
        loadMembers();

    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    public void setLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Receives this view when onLazyLoad runs.
     */
    public static interface OnLoadListener {
        void onLoad(GuildMembers2View self);
    }

}
