/*
 * Precise-PK tab page that lists rooms from a keyword search, or this room's invite log when no
 * keyword is given, and lets the user send a PK invitation to a listed room. The constructor
 * builds the list and its adapter. onLazyLoad later wires the search box and a SearchPageListener
 * whose fetch is loadPage. loadPage chooses the log or the search endpoint, and askedKeyword and
 * searchPending decide whether an answer may still replace the items and whether the list scrolls
 * to the top. Clicking a row's button hands that row to the MicPanelView.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.TimeUtil;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.MicPanelView;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.room.view.pk.common.SearchPageListener;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.data.message.pk.PkSearchTarget;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * PK精准PK
 */
public class AccuratePkView extends MPagerSub1View {

    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;
    @BindView(R.id.m_list_view)
    MListView mListView;

    @BindView(R.id.close_pk)
    LinearLayout closePk;

    @BindView(R.id.accurate_pk_ll)
    LinearLayout accuratePkLl;

    @BindView((R.id.is_pk))
    LinearLayout isPkLl;

    /**
     * Built in setupList by getM1Adapter. It receives paging callbacks only after
     * bindSearchListener attaches searchListener.
     */
    private CommonAdapter<PkSearchTarget> adapter;
    private MicPanelView pkApplier;
    /**
     * Null until onLazyLoad, so onSearchText does nothing before the page is first shown.
     */
    private SearchPageListener searchListener;
    /**
     * This room's id, read from pkApplier's mic name. Rows carrying the same home id hide their
     * action button.
     */
    private String homeId;
    /**
     * Set by a user search and cleared by the first answer that matches it. Only that answer
     * scrolls the list back to the top, so later pages keep the scroll position.
     */
    private boolean searchPending = false;
    /**
     * The keyword of the page last asked for, so a late answer to an earlier list is not shown.
     */
    private String askedKeyword;
    /**
     * Row position last handed to pkApplier. It is set only when the click passes the game check
     * and the row can apply.
     */
    private int pendingPosition;

    public AccuratePkView(Context context, String title, MicPanelView pkApplier) {
        super(context, title);
        this.pkApplier = pkApplier;
        // pkApplier must be non-null here, because its mic name is read immediately.
        this.homeId = pkApplier.getMicName();
        setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_accurate_pk;
    }

    @Override
    public void onLazyLoad() {
        setupSearch();
        bindSearchListener();
    }

    @SuppressLint("CheckResult")
    public CommonAdapter<PkSearchTarget> getM1Adapter() {
        return CommonAdapter.createList(getContext(), R.layout.view_item_accurate_pk, PkSearchTarget.class,
                (viewHolder, item, position) -> bindItem(viewHolder, item, position));
    }

    @SuppressLint("CheckResult")
    private void bindSearchListener() {
        // The lambda routes every fetch from SearchPageListener to loadPage, whether it is a new
        // search or a further page.
        searchListener = new SearchPageListener((keyword, pageNo, pageHolder) -> loadPage(keyword, pageNo, pageHolder));
        adapter.bindPageListener(true, searchListener);
    }

    private void setupList() {
        mListView.setRecyclerFullHeight();
        // The list status shows the launcher icon with empty text, and the adapter's placeholder
        // uses the no-data image.
        mListView.showStatus(R.mipmap.ic_launcher, "");
        adapter = getM1Adapter();
        mListView.addAdapters(adapter);
        adapter.showPlaceholder(R.mipmap.default_no_data);
    }

    private void setupSearch() {

        searchView.setImSearchListener(new SearchView.OnSearchListener() {

            @Override
            public void onSearch(String keyword) {
                onSearchText(keyword);
            }
        });

        searchView.setClearListener(new SearchView.OnClearListener() {
            @Override
            public void clear() {
                // Empties the listener's keyword before resetting the page loader. Later page
                // loads therefore carry an empty keyword, and loadPage falls back to the invite
                // log.
                searchListener.clearKeyword();
                adapter.getPageLoader().resetPage();
            }
        });
        searchView.resetRightMargin();
    }


    private void bindItem(SparseViewHolder viewHolder, PkSearchTarget item, int position) throws IOException {
        ImageView roomAvatar = (ImageView) viewHolder.findChildView(R.id.item_pk_search_room_img);
        TextView roomName = (TextView) viewHolder.findChildView(R.id.item_pk_search_room_name);
        ImageView roomTag = (ImageView) viewHolder.findChildView(R.id.room_label_view);
        TextView roomNo = (TextView) viewHolder.findChildView(R.id.item_pk_search_room_id);
        TextView timeTv = (TextView) viewHolder.findChildView(com.bobmiyu.kjnet.R.id.tv_time);
        CommonUtils.loadImage(getContext(), item.getHomeHead(), roomAvatar);
        roomName.setText(item.getHomeName());
        roomNo.setText(String.format("ID：%s", item.getHomeNumber()));
        CommonUtils.loadImage(getContext(), item.getTagUrl(), roomTag, 0);
        TextView btnCommend = (TextView) viewHolder.findChildView(R.id.comment_btn);
        timeTv.setText(TimeUtil.formatStringTime(item.getCreateTime()));
        // Hides the action button on this room's own row, since a room cannot invite itself.
        if (TextUtils.equals(item.getHomeId(), homeId)) {
            btnCommend.setVisibility(View.GONE);
        } else {
            btnCommend.setVisibility(View.VISIBLE);
        }
        // Search rows are judged by the isSearch flags, and invite-log rows by reject, PKing and
        // applying. Only a search row that can apply gets the purple background; every other state
        // gets the gray one.
        if (item.isSearch()) {
            // If none of the three search flags is set, the entry shows the expired state.
            if (item.isSearchCanApply()) {
                btnCommend.setText("发邀请");
                btnCommend.setTextColor(Color.WHITE);
                btnCommend.setBackground(getResources().getDrawable(R.drawable.shape_round_rect_gradient_purple));
            } else if (item.isSearchPKing()) {
                btnCommend.setText("PK中");
                btnCommend.setTextColor(Color.WHITE);
                btnCommend.setBackground(getResources().getDrawable(R.drawable.shape_round_pk_gray_1));
            } else if (item.isSearchWaitAccept()) {
                btnCommend.setText("待接受");
                btnCommend.setTextColor(Color.WHITE);
                btnCommend.setBackground(getResources().getDrawable(R.drawable.shape_round_pk_gray_1));
            } else {
                btnCommend.setText("已失效");
                btnCommend.setTextColor(Color.WHITE);
                btnCommend.setBackground(getResources().getDrawable(R.drawable.shape_round_pk_gray_1));
            }
        } else {
            if (item.isReject()) {
                btnCommend.setText("已拒绝");
            } else if (item.isPKing()) {
                btnCommend.setText("PK中");
            } else if (item.isApplying()) {
                btnCommend.setText("待接受");
            } else {
                btnCommend.setText("已失效");
            }
            btnCommend.setTextColor(Color.WHITE);
            btnCommend.setBackground(getResources().getDrawable(R.drawable.shape_round_pk_gray_1));
        }
        // Clicks are throttled to one per five seconds on each binding, so repeated taps within
        // that window send one request.
        com.jakewharton.rxbinding3.view.RxView.clicks(btnCommend).throttleFirst(5L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        IRoomSubService roomSubService = ARouter.getInstance().navigation(IRoomSubService.class);
                        if (roomSubService != null) {
                            if (roomSubService.getChatMsgListener().getHomeGameId() > 0) {
                                ToastKt.debugToast("游戏中暂无法开启PK");
                                return;
                            }
                        }
                        // Only a search row that can apply acts on the click. Other states do
                        // nothing more after the game check.
                        if (item.isSearchCanApply()) {
                            if (pkApplier != null) {
                                pendingPosition = position;
                                pkApplier.updateMicState(homeId, item);
                            }

                        }
                    }
                });
    }

    private void loadPage(String keyword, int pageNo, PagingHelper pageHolder) {
        // Recorded before the request so each answer can compare itself with the newest request.
        // Example: searching "abc" and then clearing stores "" here, so the late "abc" answer
        // fails its equality check and is dropped.
        askedKeyword = keyword;
        // A null or empty keyword loads this room's invite log instead of searching.
        if (isEmptyText(keyword)) {
            ApiHolder.getGuildDetailApi().getExactInviteLog(homeId, pageHolder).compose(ResponseTransformers.transformPagedList(getContext(), pageHolder))
                    .subscribe(new Consumer<List<PkSearchTarget>>() {
                        @Override
                        public void accept(List<PkSearchTarget> targets) throws Exception {
                            // A search asked since this list went out keeps the screen.
                            if (!isEmptyText(askedKeyword)) return;
                            adapter.updateItems(targets);
                        }
                    });
        } else {
            ApiHolder.getGuildDetailApi().searchPkHome(homeId, keyword, pageHolder).compose(ResponseTransformers.transformPagedList(getContext(), pageHolder))
                    .subscribe(new Consumer<List<PkSearchTarget>>() {
                        @Override
                        public void accept(List<PkSearchTarget> targets) throws Exception {
                            // A request asked since this search went out keeps the screen.
                            if (!TextUtils.equals(keyword, askedKeyword)) return;
                            if (searchPending) {
                                mListView.scrollToPositionDirect(0);
                            }
                            adapter.updateItems(targets);
                            searchPending = false;
                        }
                    });
        }
    }


    @SuppressLint("CheckResult")
    private void onSearchText(String keyword) {
        searchPending = true;
        if (searchListener != null) {
            searchListener.search(keyword);
        }
    }

    public void refreshList() {
        try {
            // Rebinds every visible row from the adapter's current items. Failures are logged.
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            LogUtils.error("BaseView", "changeData: ", ex);
        }
    }

    public void showPkView() {
        // After this method or showAccurateView, exactly one of the three panels is visible;
        // closePk is hidden by both.
        isPkLl.setVisibility(View.VISIBLE);
        closePk.setVisibility(View.GONE);
        accuratePkLl.setVisibility(View.GONE);
    }

    public void showAccurateView() {
        isPkLl.setVisibility(View.GONE);
        closePk.setVisibility(View.GONE);
        accuratePkLl.setVisibility(View.VISIBLE);
    }
}
