/*
 * Shows a bottom dialog, 75% of the screen height, that holds two tabbed gift-statistic lists
 * ("统计中" and "已结束") and a detail panel in the same space. Selecting a record in either list sends
 * it to the lazily created SeatDetailHolder. The holder fills its header and registers a paging
 * listener that loads gift details through the presenter's seat manager. When a page of details
 * arrives, showTab hides the tab pager and shows the detail layout. A back arrow in the detail
 * panel shows the tab pager again. setPresenter must be called before the user can clear, finish
 * or open a record, because each of those actions goes through presenter.getSeatManager().
 */
package com.pelvotec.cn.activity.room.dialog.author;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.decoration.MarginExDecoration;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.helper.ViewHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MTabPagerView1;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.dialog.bottom.fragment.SeatStatisticView;
import com.pelvotec.cn.activity.room.dialog.bottom.fragment.StatisticFinishView;
import com.pelvotec.cn.activity.room.dialog.bottom.view.StatisticParentView;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.message.GiftRecord;
import com.pelvotec.cn.entity.message.statistic.GiftDetail;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 房间统计
 */
public class SeatStatisticDialog extends BaseDialogFragment {
    /**
     * Supplies the seat manager for clearing, finishing and loading details. It stays null until
     * setPresenter is called.
     */
    private RoomView presenter;
    /**
     *  统计 tab
     */
    private final int TAB_STATISTIC = 0;
    /**
     * showTab treats this value as "show the detail panel", not as the finished-list page of the
     * tab pager.
     */
    private final int TAB_FINISHED = 1;
    /**
     * 当前 tab
     */
    private int currentTab = TAB_STATISTIC;


    /**
     * 全部清除按钮
     */
    private TextView clearAllButton;


    /**
     * Puts a hint-styled "全部清除" label with a 15dp end margin on the right of the tab bar. A click
     * first checks for an empty list, then asks for confirmation, then calls clearAllStatistic and
     * refreshes the page that was current at click time.
     */
    private void addClearAllButton(MTabPagerView1 tabView) {
        clearAllButton = ViewHelper.createHintTextView(getContext());
        clearAllButton.setText("全部清除");
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(CommonUtils.dpToPxInt(15));
        clearAllButton.setLayoutParams(layoutParams);
        tabView.addRightView(clearAllButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前显示的 list
                View currentView = tabView.getCurrentView();
                // The empty-list guard only applies to SeatStatisticView. The page-title listener
                // hides the button on every other page, so other pages are not expected to reach
                // this point.
                if (currentView instanceof SeatStatisticView) {
                    if (((SeatStatisticView) currentView).isListEmpty()) {
                        // list 为空不执行后续流程
                        return;
                    }
                }
                // 需要对话框确定才能继续着执行
                DialogManager.showConfirmSimple(getFragmentManager(), "清除全部统计", "取消", "确定", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        super.onConfirm(dialog);
                        presenter.getSeatManager().clearAllStatistic(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // currentView was captured when the button was clicked. If the
                                // user swipes pages before the clear finishes, the refresh still
                                // targets the page shown at click time.
                                if (currentView instanceof SeatStatisticView) {
                                    ((SeatStatisticView) currentView).refreshAdapter();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    
    /**
     * There are only two states. Any value other than TAB_STATISTIC shows the detail panel and
     * hides the tab pager.
     */
    private void showTab(int tab) {
        currentTab = tab;
        if (tab == TAB_STATISTIC) {
            tabPager.setVisibility(View.VISIBLE);

            detailLayout.setVisibility(View.GONE);
        } else {
            tabPager.setVisibility(View.GONE);

            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout detailLayout;
    /**
     * Created on the first item selection and reused after that, so its view lookups, adapter and
     * list decoration are set up only once.
     */
    private SeatDetailHolder detailHolder;

    private void bindStatisticViews(SeatStatisticView statisticView, StatisticFinishView finishView) {
        // Both lists share one listener, so a record from either tab opens the same detail panel.
        StatisticParentView.StatisticItemListener itemListener = new StatisticParentView.StatisticItemListener() {
            @Override
            public void onItemSelected(GiftRecord record) {
                if (detailHolder == null) {
                    detailHolder = new SeatDetailHolder(detailLayout);
                }
                // The panel switch happens in the load callback, not on selection. The detail
                // layout becomes visible only once a page of gift details comes back.
                detailHolder.load(record, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showTab(TAB_FINISHED);
                    }
                });
            }
        };
        statisticView.setItemListener(itemListener);
        finishView.setItemListener(itemListener);
    }

    private MTabPagerView1 tabPager;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setPickerAnim(true);
        super.onViewCreated(view, savedInstanceState);
        tabPager = view.findViewById(R.id.m_tab_pager_view);
        detailLayout = view.findViewById(R.id.ll_statistic_detail);

        // These titles are matched literally in onPageTitle below. Renaming "统计中" here without
        // changing that check would leave the clear button hidden on the statistic page.
        SeatStatisticView statisticView = new SeatStatisticView(getContext(), "统计中");
        StatisticFinishView finishedView = new StatisticFinishView(getContext(), "已结束");
        // 绑定点击事件
        bindStatisticViews(statisticView, finishedView);
        tabPager.setTabViewsList(Arrays.asList(new View[]{
                statisticView,
                finishedView}));
        tabPager.setIndicatorColor(0xff000000);
        tabPager.setTabLayoutWidthPercent(0, 0.6f);
        tabPager.setDivLine(null);
        tabPager.resetTabLayoutStyle();

        // 添加全部清除的按钮
        addClearAllButton(tabPager);
        // Shows the clear button only on the page titled "统计中" and hides it on any other title.
        tabPager.setPagerListener(new MViewPager.PageTitleListener() {
            @Override
            public void onPageTitle(int position, String text) {
                if ("统计中".equals(text)) {
                    if (clearAllButton != null) {
                        clearAllButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (clearAllButton != null) {
                        clearAllButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        setKeyListener();
        // Forces the initial state to tab pager visible and detail panel hidden, whatever the
        // layout file declares.
        showTab(TAB_STATISTIC);
    }

    public void setPresenter(RoomView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_seat_statistic;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }



    @Override
    public float getHeightPercent() {
        return 0.75f;
    }



    /**
     * Binds the views inside detailLayout once. It holds a paged list of GiftDetail rows, a header
     * for the selected record, and a finish button for records that are still open.
     */
    class SeatDetailHolder {
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView giftView;
        private final TextView charmView;
        private final TextView totalView;
        private final TextView finishButton;
        private final CommonAdapter<GiftDetail> adapter;

        public SeatDetailHolder(View view) {
            avatarView = view.findViewById(R.id.item_circle_img);
            nameView = view.findViewById(R.id.tv_user_name);
            charmView = view.findViewById(R.id.tv_charm_value);
            giftView = view.findViewById(R.id.tv_gift_value);

            finishButton = view.findViewById(R.id.tv_finish_statistic);
            totalView = view.findViewById(R.id.tv_total_value);

            ImageView executeView = view.findViewById(com.bobmiyu.kjnet.R.id.iv_back);
            MListView mListView = view.findViewById(R.id.m_list_view_detail);
            // The back arrow only swaps the panels. The detail list keeps its items until the next
            // load replaces them.
            executeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回退 返回到上一页
                    showTab(TAB_STATISTIC);
                }
            });
            adapter = CommonAdapter.createList(getContext(), R.layout.view_item_statistic_detail,
                    GiftDetail.class, new StreamBinder<GiftDetail>() {
                        @Override
                        public void bind(SparseViewHolder holder, GiftDetail detail, int position) throws IOException {
                            TextView timeView = (TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_time);
                            TextView detailView = (TextView) holder.findChildView(R.id.tv_gift_info);
                            TextView valueView = (TextView) holder.findChildView(R.id.tv_value);
                            String createTime = detail.getCreateTime();
                            String giftMallTitle = detail.getGiftMallTitle();
                            int num = detail.getNum();
                            int price = detail.getPrice();
                            int totalPrice = detail.getTotalPrice();
                            int giveGiftType = detail.getGiveGiftType();

                            timeView.setText(createTime);
                            // For example, title "Rose", price 10 and num 3 produce "Rose 10钻石 x
                            // 3". The value column shows totalPrice as a plain integer.
                            detailView.setText(String.format("%s %s钻石 x %s", giftMallTitle,  price, num));
                            valueView.setText(String.valueOf(totalPrice));
                            // Only types 1 and 2 set a trailing icon. Other values clear the
                            // drawable.
                            if (giveGiftType == 1) {
                                valueView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        getResources().getDrawable(R.mipmap.room_icon30), null);
                            } else if (giveGiftType == 2) {
                                valueView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        getResources().getDrawable(R.mipmap.room_icon59), null);
                            } else {
                                valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                    }
            );
            MarginExDecoration decoration = new MarginExDecoration(CommonUtils.dpToPxInt(10));
            mListView.addItemDecoration(decoration);
            mListView.addAdapters(adapter);
        }

        /**
         * After the user confirms, finishStatistic is called for this user. On success the finish
         * button is hidden and whichever list page is current is reloaded so it shows the ended
         * record.
         */
        private void confirmFinish(String userId) {
            DialogManager.showConfirmSimple(getFragmentManager(), "结束此条统计", "取消", "确定", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                @Override
                public void onConfirm(ConfirmDialogFragment dialog) {
                    super.onConfirm(dialog);
                    presenter.getSeatManager().finishStatistic(userId, new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // 结束后状态不在显示结束
                            finishButton.setVisibility(View.GONE);
                            // 当前列表需要重新加载一次
                            if (tabPager != null) {
                                View currentView = tabPager.getCurrentView();
                                if (currentView instanceof StatisticParentView) {
                                    ((StatisticParentView) currentView).reload();
                                }
                            }
                        }
                    });
                }
            });
        }
        /**
         * Fills the header from the record. The finish button appears only when isEmpty2 reports
         * the end time as empty, meaning the statistic is still open. The click listener is set
         * again on each bind so it captures this record's userId.
         */
        private void bindData(GiftRecord record) {
            String userId = record.getUserId();
            String avator = record.getAvator();
            String nickname = record.getNickname();
            String charm = record.getStraightBrushValue();
            String gift = record.getKnapsacksGiftValue();
            String total = record.getGiftTotalValue();
            CommonUtils.loadImage(getContext(), avator, avatarView);
            nameView.setText(nickname);
            charmView.setText(charm);
            giftView.setText(gift);
            totalView.setText(total);
            // 状态，显示【结束此条统计】的按钮
            if (isEmpty2(record.getEndTime())) {
                // 结束时间为空时
                finishButton.setVisibility(View.VISIBLE);
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 再次弹出确认窗
                        confirmFinish(userId);
                    }
                });
            } else {
                finishButton.setVisibility(View.GONE);
            }
        }

        /**
         * Binds the header right away. It then registers a page listener that requests details for
         * this user limited to the record's createTime to endTime window, paging through
         * pagingHelper.
         */
        public void load(GiftRecord record, Consumer<Object> callback) {
            bindData(record);
            String userId = record.getUserId();
            String createTime = record.getCreateTime();
            String endTime = record.getEndTime();
            // 需要绑定分页
            adapter.bindPageListener(new PagingHelper.PageListener() {
                @Override
                public void onPageLoad(PagingHelper pagingHelper) {
                    presenter.getSeatManager().loadGiftDetails(userId, createTime, endTime, pagingHelper, new Consumer<List<GiftDetail>>() {
                        @Override
                        public void accept(List<GiftDetail> details) throws Exception {
                            // The callback runs before the items update and runs again on every
                            // page. Repeated calls only set the detail tab again; a null callback
                            // just updates the list.
                            if (callback != null) {
                                callback.accept(null);
                            }
                            adapter.updateItems(details);
                        }
                    });
                }
            });
        }
    }
    @Override
    public boolean onBackPressed(@NonNull DialogInterface dialog) {
        return false;
    }
}
