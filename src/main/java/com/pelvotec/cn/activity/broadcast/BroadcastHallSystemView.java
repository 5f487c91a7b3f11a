/*
 * Shows system-type broadcast messages as a list on one pager page: older pages are fetched
 * through a BroadcastPublisher and put in front, live messages are appended, and a refresh
 * replaces the whole list. Nothing is set up until the pager calls onLazyLoad, which creates the
 * loader, the adapter with its load-more callback, and the listeners; before that, addMessage and
 * refresh return early. loadData stores the PagingHelper that refresh later reuses, and charge
 * info from any response goes to the parent view's headline. A new-message icon appears when a
 * live message arrives while the user is scrolled up, and it hides at the bottom or on tap.
 */
package com.pelvotec.cn.activity.broadcast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.message.MessageListResponse;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.List;

public class BroadcastHallSystemView extends MPagerSub1View implements PageLifecycle.DestroyListener, MViewPager.LazyPage {
    private final String tag = "BroadcastHallSystemView";
    @BindView(R.id.m_list_view)
    MListView mListView;
    @BindView(R.id.iv_new_msg)
    ImageView ivNewMsg;

    private final BroadcastHallView parentView;
    /**
     * Set by loadData and reused by refresh, so refresh needs at least one load to have run first.
     */
    private PagingHelper pagingHelper;
    private CommonAdapter<BroadcastMessage> adapter;
    private SmartRefreshLayout refreshLayout;
    private BroadcastPublisher pageLoader;

    public BroadcastHallSystemView(Context context, String topTabTitle, BroadcastHallView parentView) {
        super(context, topTabTitle);
        this.parentView = parentView;

        // mListView is read here, so it must already be bound by the time the superclass
        // constructor returns.
        this.refreshLayout = mListView.getSmartRefreshLayout();
        mListView.setRecyclerFullHeight();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_broadcast_hall_sys;
    }

    private void bindItem(SparseViewHolder holder, BroadcastMessage item, int position) throws IOException {
        // The parent fills the fields this row shares with other hall views; the lines below add
        // only the gift details.
        parentView.bindItem(holder, item, false, false);
        TextView tv_count = (holder.findChildView(com.bobmiyu.kjnet.R.id.tv_count));
        ImageView iv_img = (holder.findChildView(com.bobmiyu.kjnet.R.id.iv_img));
        // Gift details are applied only when the message has a gift image; otherwise this method
        // leaves those views as the parent left them.
        if (!TextUtils.isEmpty(item.getGiftImg())) {
            TextView tv_summary = holder.findChildView(R.id.tv_summary);
            TextView tvBao = holder.findChildView(R.id.tv_bao);
            View iv_follow = holder.findChildView(R.id.iv_follow);
            iv_img.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);
            iv_follow.setVisibility(View.GONE);
            tv_summary.setText(item.getContent());
            // A gift number of 3 is shown as x3.
            tv_count.setText(String.format("x%s", item.getGiftNum()));
            ImageLoadKt.loadDefault(iv_img, item.getGiftImg());
            ViewExtensionsKt.ifShow(tvBao, !TextUtils.isEmpty(item.getGiftCriticalHit()));
            tvBao.setText(item.getGiftCriticalHit());
            // For active type 8, the count and image are hidden again after being shown above.
            if (item.getActiveType()==8) {
                ViewExtensionsKt.goneViews(tv_count, iv_img);
            }
        }
        holder.itemView.setOnClickListener(v -> RoomActivity.openRoom(item.getHomeId()));
    }

    private void initListView() {
        MaterialHeader refreshHeader = new MaterialHeader(getContext());
        refreshHeader.setColorSchemeResources(R.color.main_color, R.color.main_color_dark);
        mListView.setRefreshHeader(refreshHeader);

        MarginLayoutHelper layoutHelper = LayoutHelperFactory.createLinearHelperFromDimen(getContext(), R.dimen.common_margin);
        layoutHelper.setMarginTop(getResources().getDimensionPixelSize(R.dimen.common_margin));
        adapter = CommonAdapter.createList(getContext(), R.layout.view_item_hall_sys, BroadcastMessage.class, layoutHelper,
                (holder, item, position) -> {
                    bindItem(holder, item, position);
                });
        mListView.addAdapters(adapter);
        // Each load-more request goes to loadData, which passes the resulting page to
        // onPageLoaded.
        adapter.initLoadMore(false, true, this::loadData);
    }

    private void initPageLoader() {
        pageLoader = new BroadcastPublisher();
        pageLoader.setRefreshLayout(mListView.getSmartRefreshLayout());
    }

    private void scrollToBottom() {
        mListView.scrollToPositionDirect(adapter.getItems().size() - 1);
    }

    private void onPageLoaded(MessageListResponse response) throws Exception {
        BroadcastMessage chargeInfo = response.getChargeInfo();
        if (chargeInfo != null) parentView.showHeadline(chargeInfo);

        List<BroadcastMessage> list = response.getList();
        // Older pages go in front of the current items, so the newest messages stay at the bottom.
        adapter.addItemsFirst(list, true);
        // The list jumps to its last item only while it holds 20 or fewer items. For example, it
        // jumps after a first page of 15, but not once a further page brings it to 35, so paging
        // back keeps the reader's place. Posting the scroll makes it run after the current UI
        // work.
        if(adapter.getItemCount()<=20)mListView.postDelayed(this::scrollToBottom, 50);
    }

    private void loadData(PagingHelper helper) {
        this.pagingHelper = helper;
        pageLoader.requestPage(getContext(), refreshLayout, BroadcastHallManager.MessageType.SYSTEM, helper, this::onPageLoaded);
    }

    private void scrollToLast() {
        mListView.scrollToPositionDirect(adapter.getItems().size() - 1);
    }

    private void addNewMessage(BroadcastMessage message) {
        adapter.add(message);
        // If the user has scrolled up and the message comes from someone else, the icon flags it
        // and the list stays where it is. The user's own messages, or any message arriving while
        // the list is at the bottom, scroll the list to the end.
        if (mListView.getRecyclerView().canScrollVertically(1) && !DbHelper.isCurrentUser(message.getUserId())) {
            ivNewMsg.setVisibility(View.VISIBLE);
        } else {
            mListView.smoothScrollToPosition2(adapter.getItems().size());
        }
    }

    private void onRefreshLoaded(MessageListResponse data) throws Exception {
        List<BroadcastMessage> list = data.getList();
        // Unlike onPageLoaded, a refresh discards every current item.
        adapter.replaceItems(list);

        BroadcastMessage chargeInfo = data.getChargeInfo();
        if (chargeInfo != null) parentView.showHeadline(chargeInfo);
        if(adapter.getItemCount()<=20)mListView.postDelayed(this::scrollToLast, 50);
    }

    private void hideNewMsgAndScroll(View v) {
        try {
            ivNewMsg.setVisibility(View.GONE);
            mListView.smoothScrollToPosition2(adapter.getItems().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        ivNewMsg.setOnClickListener(this::hideNewMsgAndScroll);
        mListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hide the new-message hint once the list is at the bottom
                if (!mListView.getRecyclerView().canScrollVertically(1)) {
                    ivNewMsg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 新消息来啦
     */
    public void addMessage(BroadcastMessage message) {
        // adapter stays null until onLazyLoad runs, so messages that arrive earlier are dropped.
        if (adapter == null) return;
        // Posting defers the adapter change to the list view's queue on the UI thread.
        mListView.post(() -> addNewMessage(message));
    }

    public void refresh() {
        if (adapter == null) return;
        // Paging is reset before the request, and the result goes to onRefreshLoaded, which
        // replaces the items rather than prepending them.
        pagingHelper.resetPage(false);
        pageLoader.requestPage(getContext(), refreshLayout, BroadcastHallManager.MessageType.SYSTEM, pagingHelper, this::onRefreshLoaded);
    }

    public void scrollToTop() {
        mListView.smoothScrollToPosition2(0);
    }

    @Override
    public void onDestroy() {
        // pageLoader is still null if the page was never lazily loaded.
        if (pageLoader != null) pageLoader.release();
    }

    @Override
    public void onLazyLoad() {
        // The loader must exist first, because the load-more callback set up in initListView calls
        // loadData, which uses it.
        initPageLoader();
        initListView();
        initListeners();
    }
}
