/*
 * Shows one titled, lazily loaded pager page that lists guilds in a paged list, where each row's
 * right icon lets the user apply to join that guild. initList must run before anything else
 * touches the list. It builds the adapter, stores it in adapters, and binds a page listener that
 * fetches each page from getGuildPage using the search view's current text, so the search
 * callbacks only need to reset paging. A join tap goes through checkRealNameThenApply, which
 * checks the cached real-name status and then the server before applyGuild sends the request. When
 * the response says the user now belongs to the guild, the page navigates away and closes the
 * activity.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;
import com.pelvotec.cn.activity.guild.dialog.GuildPremiseDialog;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.event.GuildChangedEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.guild.GuildHomeItem;
import com.pelvotec.cn.user.profile.UserInfo;
import com.pelvotec.cn.model.user.UserInfoResponse;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class MPagerSub2View extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage {
    private static final String TAG = "MPagerSubView";


    /**
     * Injected by the generated MPagerSub2View_ViewBinding from the inflated layout, together with
     * the three podium views below.
     */
    @BindView(R.id.m_list_view_detail)
    MListView mListView;
    @BindView(R.id.podium_1)
    PodiumItem3View podium1View;
    @BindView(R.id.podium_2)
    PodiumItem3View podium2View;
    @BindView(R.id.podium_3)
    PodiumItem3View podium3View;

    /**
     * Called from onLazyLoad. It is set directly or through setLoadPageListener or
     * setLoadPageRefreshListener, and each of these replaces the previous listener.
     */
    private LoadListener loadListener;
    /**
     * Null until initList runs, so onSearchClick, onImSearch and applyGuild all require initList
     * to have been called first.
     */
    private CommonAdapter<GuildHomeItem> adapter;

    private final String pageTitle;
    /**
     * Starts empty, so the lazy-load listeners loop zero times before initList runs; initList
     * replaces it with a one-element array holding the guild adapter.
     */
    private DelegateAdapter.Adapter[] adapters = new DelegateAdapter.Adapter[0];

    /**
     * When true, every row's join icon is hidden; the binder in initList reads it each time a row
     * is bound.
     */
    private boolean hideRightIcon;

    public MPagerSub2View(@NonNull Context context, String pageTitle, boolean hideRightIcon) {
        super(context);
        this.pageTitle = pageTitle;
        this.hideRightIcon = hideRightIcon;
        // Uses a @BindView field right after super(), so it relies on the base constructor having
        // already inflated and bound the layout.
        mListView.setRecyclerFullHeight();
    }

    public static MPagerSub2View newInstance(Context content, String pageTitle, boolean hideRightIcon) {
        return new MPagerSub2View(content, pageTitle, hideRightIcon);
    }

    /**
     * Applies straight away when the cached profile already has real-name status 1. Otherwise it
     * asks the server: status 1 there also applies, and any other value shows a dialog whose
     * confirm button opens the real-name upload screen. Whatever the outcome, a response carrying
     * info writes the fresh anchor and real-name status back to the local profile, so a later tap
     * after verification can skip the network round trip.
     */
    private void checkRealNameThenApply(int guildId, String guildName) {
        UserInfo userInfo = DbHelper.getMyInfo();
        if (userInfo.getRealNameStatus() == 1) {
            applyGuild(guildId);
        } else {
            ApiHolder.getSharedApi().getAnchorInfo()
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<UserInfoResponse>() {
                        @Override
                        public void onNext(@NonNull UserInfoResponse response) {
                            if (response.getUserRealNameState() == 1) {
                                // 完成个人实名认证
                                applyGuild(guildId);
                            } else {
                                GuildPremiseDialog guildPremiseDialog = new GuildPremiseDialog();
                                guildPremiseDialog.setTitles("完成实名认证后", "可申请加入" + guildName);
                                guildPremiseDialog.setConfirmOrCancelListener(new GuildPremiseDialog.ConfirmCancelListener() {
                                    @Override
                                    public void onConfirm() {
                                        startActivityCompat(new Intent(getContext(), RealnameUploadActivity.class).putExtra("type", "加入公会实名认证"));
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                                guildPremiseDialog.show(getFragmentManager(), "GuildPremiseDialog1");

                            }
                            // Runs after either branch, including the one that has already started
                            // applyGuild.
                            if (response.getInfo() != null) {
                                final UserInfoResponse resp = response;
                                // 更新主播认证状态
                                DbHelper.executeInTransaction(realm -> {
                                    UserInfo userInfo = DbHelper.getMyInfo();
                                    userInfo.setAnchorStatus(resp.getInfo().getStatus());
                                    userInfo.setRealNameStatus(resp.getUserRealNameState());
                                });
                            }
                        }
                    });
        }

    }

    /**
     * Both search paths only reset paging. The page listener from initList re-reads
     * searchView.getContent() on the next load, which is how the new keyword takes effect.
     */
    private void onSearchClick(View v) {
        adapter.getPageLoader().resetPage();
    }

    /**
     * The content argument is ignored for the same reason: the keyword is read back from the
     * search view during loading.
     */
    private void onImSearch(String content) {
        adapter.getPageLoader().resetPage();
    }

    /**
     * Acts only on success. It reloads the list, and when isGuildBelong is true it broadcasts
     * GuildChangedEvent, opens the my-guild route with this guildId and closes the host activity.
     * fastjson's getBooleanValue gives false when the key is absent.
     */
    @SuppressLint("CheckResult")
    private void applyGuild(int guildId) {
        ApiHolder.getSharedApi().joinGuild(guildId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        showLongToast("申请成功");
                        adapter.reloadPage();
                        if (jsonObject.getBooleanValue("isGuildBelong")) {
                            EventBus.getDefault().post(new GuildChangedEvent());
                            RouterBaseManager.navigateWithObject(getContext(), "我的公会", 41, DataItem.ofType(guildId));
                            closeActivity();
                        }
                    }
                });
    }

    /**
     * Hook run by onLazyLoad with this page, so the owner can defer binding listeners until that
     * call.
     */
    public interface LoadListener {
        public void onLoad(MPagerSub2View page);
    }

    /**
     * Call this once before the page is used. type and the search view's text form the query for
     * getGuildPage. searchView may be null, in which case an empty keyword is sent and no search
     * callbacks are wired. isShowRank switches rows between the ranked look, with the left frame
     * shown, and the plain look, with it hidden, each using its own corner setting.
     */
    public void initList(Context context, int type, boolean isShowRank, SearchView searchView) {
        adapter = CommonAdapter.createList(context, R.layout.item_guild_home_list,
                GuildHomeItem.class, new StreamBinder<GuildHomeItem>() {
                    @Override
                    public void bind(SparseViewHolder holder, GuildHomeItem item,
                                     int position) throws IOException {
                        TextView tvLeftTv = ((TextView) holder.findView(R.id.item_guild_home_left_tv));
                        TextView tvPeopleCount = ((TextView) holder.findView(R.id.tv_people_count));
                        TextView tvLeft = ((TextView) holder.findView(R.id.item_guild_home_left));
                        TextView tvIntroduction = ((TextView) holder.findView(R.id.tv_jj));
                        tvIntroduction.setText("" + item.getIntroduction());
                        if (isShowRank) {
                            holder.setVisible(R.id.item_guild_home_left_fram, true);
                            ViewExtensionsKt.setRoundCorner(holder.findView(R.id.iv_guild_cover_card_view), 2, 6);
                            // All four branches hide both left text views; positions 0, 1 and 2
                            // additionally clear tvLeftTv's text.
                            if (holder.getLayoutPosition() == 0) {
                                tvLeftTv.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.GONE);
                                tvLeftTv.setText("");
                            } else if (holder.getLayoutPosition() == 1) {
                                tvLeftTv.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.GONE);
                                tvLeftTv.setText("");
                            } else if (holder.getLayoutPosition() == 2) {
                                tvLeftTv.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.GONE);
                                tvLeftTv.setText("");
                            } else {
                                tvLeftTv.setVisibility(View.GONE);
                                tvLeft.setVisibility(View.GONE);
                            }
                        } else {
                            holder.setVisible(R.id.item_guild_home_left_fram, false);
                            ViewExtensionsKt.setRoundCorner(holder.findView(R.id.iv_guild_cover_card_view), 2, 15);
                        }
                        // Visibility is set in both branches because holders are recycled; setting
                        // only one state would carry it over to other rows.
                        if (hideRightIcon) {
                            holder.findView(R.id.tv__right_icon).setVisibility(GONE);
                        } else {
                            holder.findView(R.id.tv__right_icon).setVisibility(VISIBLE);
                        }
                        // Returns early while CommonUtils.isThrottledMs(1000) is true; otherwise
                        // it starts the real-name check with this row's guild id and name.
                        holder.findView(R.id.tv__right_icon).setOnClickListener(view -> {
                            if (CommonUtils.isThrottledMs(1000)) {
                                return;
                            }
                            checkRealNameThenApply(item.getId(), item.getName());
                        });
                        CommonUtils.loadImage(context, item.getCoverImg(),
                                (ImageView) holder.findView(R.id.item_guild_home_cover));
                        holder.setText4(R.id.item_guild_home_name, item.getName())
                                .setText4(R.id.item_guild_home_id, "ID: " + item.getGuildNumber())
                                .setText4(R.id.item_guild_home_type, item.getGuildTypeName());
                        tvPeopleCount.setText(String.valueOf(item.getUserCount()));
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonUtils.isThrottledMs(1000)) {
                                    return;
                                }
                            }
                        });
                    }
                });
        // The adapter is also kept in adapters, so setLoadPageListener and
        // setLoadPageRefreshListener can reach it on lazy load.
        mListView.addAdapters(adapter);
        adapters = new DelegateAdapter.Adapter[]{adapter};
        mListView.showStatusCode(1);
        // Each page request uses the search text at load time, not at initList time, so a reset
        // after typing fetches the new results.
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper helper) {
                ApiHolder.getSharedApi().getGuildPage(type, searchView == null ? "" : searchView.getContent(), helper)
                        .compose(ResponseTransformers.transformPagedList(context, helper))
                        .subscribe(new SimpleObserver<List<GuildHomeItem>>() {
                            @Override
                            public void onNext(@NonNull List<GuildHomeItem> response) {
                                // Mode 1 replaces the adapter's items with this page; any other
                                // mode hands the page to updateItems.
                                if (helper.getMode() == 1) {
                                    adapter.replaceItems(response);
                                } else {
                                    adapter.updateItems(response);
                                }
                            }

                            /**
                             * 填充奖台信息
                             *
                             * @param record     页面上所有数据
                             */
                            private void fillPodium(List<GuildHomeItem> record, int isUserInfo) {
                                for (int i = 0; i < record.size(); i++) {
                                    GuildHomeItem userInfo = record.get(i);
                                    PodiumItem3View view = null;
                                    if (i == 0) {
                                        view = podium1View;
                                    } else if (i == 1) {
                                        view = podium2View;
                                    } else if (i == 2) {
                                        view = podium3View;
                                    } else break;
                                    if (view == null) return;
                                    view.setVisibility(View.VISIBLE);
                                    if (isUserInfo == 1) {
                                        view.bindGuildUrl(userInfo.getName(), userInfo.getCoverImg(), String.valueOf(userInfo.getUserCount()), userInfo.getId());
                                    } else {
                                        view.bindGuild(userInfo.getName(), userInfo.getCoverImg(), String.valueOf(userInfo.getUserCount()), userInfo.getId());
                                    }
                                }
                            }
                        });
            }
        });
        if (searchView != null) {
            searchView.setSearchTvClickListener(v -> onSearchClick(v));
            searchView.setImSearchListener(content -> onImSearch(content));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guild_list;
    }

    @Override
    public void onLazyLoad() {
        // Does nothing when no listener has been set.
        if (loadListener != null) {
            loadListener.onLoad(this);
        }
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Replaces any existing loadListener. The page listener is bound only when onLazyLoad fires,
     * and only to BaseAdapter entries in adapters, so it has no effect if onLazyLoad runs before
     * initList has filled adapters.
     */
    public void setLoadPageListener(PagingHelper.PageListener listener) {
        this.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(MPagerSub2View page) {
                for (DelegateAdapter.Adapter adapter : adapters) {
                    if (adapter instanceof BaseAdapter) {
                        ((BaseAdapter) adapter).bindPageListener(listener);
                    }
                }
            }
        });
    }

    /**
     * Defers binding in the same way as setLoadPageListener but binds a refresh listener. Both go
     * through setLoadListener, so only the one called last runs.
     */
    public void setLoadPageRefreshListener(PagingHelper.RefreshListener listener) {
        this.setLoadListener(new LoadListener() {

            @Override
            public void onLoad(MPagerSub2View page) {
                for (DelegateAdapter.Adapter adapter : adapters) {
                    if (adapter instanceof BaseAdapter) {
                        ((BaseAdapter) adapter).bindRefreshListener(listener);
                    }
                }
            }
        });
    }

}
