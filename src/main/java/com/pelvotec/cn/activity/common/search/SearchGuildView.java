/*
 * A search page for guilds. The typed text filters a paged guild list, a row tap opens that
 * guild's detail page, and a join flow checks real-name status before sending the join request.
 * setupGuildList builds the adapter and its page listener, which reads the keyword from the search
 * box on every page load, so the search actions only need to reset paging. applyToGuild reloads
 * the list after a successful join. When the server reports that the user now belongs to a guild,
 * it also broadcasts a GuildChangedEvent, opens the guild page and closes this screen.
 */
package com.pelvotec.cn.activity.common.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.activity.guild.dialog.GuildPremiseDialog;
import com.pelvotec.cn.model.guild.GuildHomeItem;
import com.pelvotec.cn.user.profile.UserInfo;
import com.pelvotec.cn.model.user.UserInfoResponse;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.common.event.GuildChangedEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

public class SearchGuildView extends BaseView {

    private CommonAdapter<GuildHomeItem> guildAdapter;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;
    @BindView(R.id.ll_top_search)
    LinearLayout llTopSearch;
    @BindView(R.id.m_list_view)
    MListView mListView;
    private boolean isGuildMode;

    public SearchGuildView(@NonNull Context context, boolean isGuildMode) {
        super(context);
        // llTopSearch and searchView are used here before this class binds anything, so they must
        // already be set by the base constructor.
        CommonUtils.applyStatusBarPadding(context, this.llTopSearch);

        this.initSearchView();
        // The search listeners are attached inside setupGuildList, after guildAdapter exists,
        // because both search handlers dereference guildAdapter.
        this.initGuildList();
        this.isGuildMode = isGuildMode;
        this.back.setOnClickListener(this::onBackClick);

    }

    private void initGuildList() {
        // Passes page type 1, no rank column, and this view's own search box and list.
        setupGuildList(this.getContext(), 1, false, this.searchView, mListView);
    }

    private void initSearchView() {
        this.searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        this.searchView.setEditTextMaxLength(10);
        if (this.searchView.getEditText() != null) {
            CommonUtils.showSoftInput(this.searchView.getEditText(), this.getContext());
        }
    }

    /**
     * Tries the local check first and asks the server only when the cached status is not 1. The
     * server may report a status that has changed since it was cached.
     */
    private void checkRealNameAndApply(int guildId, String guildName) {
        if (DbHelper.getMyInfo().getRealNameStatus() == 1) {
            applyToGuild(guildId);
            return;
        }

        ApiHolder.getSharedApi()
                .getAnchorInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<UserInfoResponse>() {
                    @Override
                    public void onNext(@NonNull UserInfoResponse userInfoResponse) {
                        // A server status of 1 allows the join. Any other value opens a dialog:
                        // confirm opens the real-name upload screen, and cancel does nothing.
                        if (userInfoResponse.getUserRealNameState() == 1) {
                            applyToGuild(guildId);
                        } else {
                            GuildPremiseDialog guildPremiseDialog = new GuildPremiseDialog();
                            guildPremiseDialog.setTitles("完成实名认证后", "可申请加入" + guildName);
                            guildPremiseDialog.setConfirmOrCancelListener(new GuildPremiseDialog.ConfirmCancelListener() {
                                @Override
                                public void onConfirm() {
                                    SearchGuildView.this.startActivityCompat(new Intent(SearchGuildView.this.getContext(), RealnameUploadActivity.class)
                                            .putExtra("type", "加入公会实名认证"));
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            guildPremiseDialog.show(getFragmentManager(), "GuildPremiseDialog1");
                        }
                        // When the reply carries info, the fresh anchor and real-name status are
                        // written to the stored profile inside a transaction. The next call can
                        // then take the local shortcut once the status has become 1.
                        if (userInfoResponse.getInfo() != null) {
                            DbHelper.executeInTransaction(realm -> {
                                UserInfo model = DbHelper.getMyInfo();
                                model.setAnchorStatus(userInfoResponse.getInfo().getStatus());
                                model.setRealNameStatus(userInfoResponse.getUserRealNameState());
                            });
                        }
                    }
                });
    }

    private void onSearchClick(View view) {
        // Resetting the page loader is all a new search needs, since onPageLoad reads the keyword
        // fresh each time.
        this.guildAdapter.getPageLoader().resetPage();
    }

    private void onSearchImeAction(String text) {
        this.guildAdapter.getPageLoader().resetPage();
    }

    private void onBackClick(View view) {
        this.closeActivity();
    }

    @SuppressLint("CheckResult")
    private void applyToGuild(int guildId) {
        ApiHolder.getSharedApi()
                .joinGuild(guildId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject result) throws Exception {
                        SearchGuildView.this.showLongToast("申请成功");
                        SearchGuildView.this.guildAdapter.reloadPage();

                        // fastjson's getBooleanValue gives false for a missing key, so a reply
                        // without it only refreshes the list and stays on this page.
                        if (result.getBooleanValue("isGuildBelong")) {
                            // The event is posted before navigating, so other subscribers hear of
                            // the change before this screen opens the guild page for guildId and
                            // closes.
                            EventBus.getDefault().post(new GuildChangedEvent());
                            RouterBaseManager.navigateWithObject(
                                    SearchGuildView.this.getContext(),
                                    "我的公会",
                                    41,
                                    DataItem.ofType(guildId)
                            );
                            SearchGuildView.this.closeActivity();

                        }
                    }
                });
    }

    /**
     * searchView may be null. In that case every page is fetched with an empty keyword and no
     * search listeners are attached. The searchView parameter shadows the field of the same name.
     */
    public void setupGuildList(final Context context, int type, final boolean showRank, SearchView searchView, MListView listView) {
        this.guildAdapter = CommonAdapter.createList(context, R.layout.item_guild_home_list_two, GuildHomeItem.class, new StreamBinder<GuildHomeItem>() {
            @Override
            public void bind(SparseViewHolder holder, final GuildHomeItem item, int position) throws IOException {
                TextView rankText = (TextView) holder.findView(R.id.item_guild_home_left_tv);
                TextView memberCountText = (TextView) holder.findView(R.id.tv_people_count);
                // With showRank on, the rank is the row's layout position plus one, so the first
                // row shows 1.
                if (showRank) {
                    holder.setVisible(R.id.item_guild_home_left_fram, true);
                    rankText.setText(String.format("%d", Integer.valueOf(holder.getLayoutPosition() + 1)));
                } else {
                    holder.setVisible(R.id.item_guild_home_left_fram, false);
                }
                CommonUtils.loadImage(context, item.getCoverImg(), (ImageView) holder.findView(R.id.item_guild_home_cover));
                holder.setText4(R.id.item_guild_home_name, item.getName()).setText4(R.id.item_guild_home_id, "ID: " + item.getGuildNumber()).setText4(R.id.item_guild_home_type, item.getGuildTypeName());
                memberCountText.setText(String.valueOf(item.getUserCount()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When CommonUtils.isThrottledMs(1000) reports true the tap is ignored, so
                        // rapid repeat taps do not each start a detail page.
                        if (CommonUtils.isThrottledMs(1000)) return;
                      Intent intent = new Intent(context, GuildDetailActivity.class);
                        intent.putExtra("guildId", item.getId());
                        context.startActivity(intent);
                    }
                });
            }
        });
        listView.addAdapters(this.guildAdapter);
        listView.showStatusCode(1);
        this.guildAdapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {
                // Each page load sends the current type, keyword and paging state.
                // transformPagedList is given the same PagingHelper, and the adapter is updated
                // with the list each page returns.
                ApiHolder.getSharedApi().getGuildPage(type, searchView == null ? "" : searchView.getContent(), pagingHelper)
                        .compose(ResponseTransformers.transformPagedList(context, pagingHelper))
                        .subscribe(new SimpleObserver<List<GuildHomeItem>>() {
                            @Override
                            public void onNext(@NonNull List<GuildHomeItem> list) {
                                guildAdapter.updateItems(list);
                            }
                        });
            }
        });
        if (searchView != null) {
            searchView.setSearchTvClickListener(this::onSearchClick);
            searchView.setImSearchListener(this::onSearchImeAction);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_search_guild;
    }
}
