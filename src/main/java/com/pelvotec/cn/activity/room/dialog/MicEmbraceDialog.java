/*
 * Bottom dialog with two tabbed user lists, an order list and a waiting list, each shown by a
 * CommonAdapter whose rows are bound through a binder from RoomMidListenerImpl. setData must be
 * called before the view is created, because onViewCreated reads arranger, index, both lists and
 * showClearButton. Tapping either title shows its list, hides the other and restyles both titles;
 * updateLists later refreshes both adapters. A clear action is offered only when showClearButton
 * is set, and it asks arranger to confirm only when the order list has entries.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.message.MicUser;

import java.util.List;

//选择用户弹窗
public class MicEmbraceDialog extends BaseListDialog {

    private final String tag = "MicEmbraceDialog";


    /**
     * Supplies the row binders and handles the clear confirmation.
     */
    private RoomMidListenerImpl arranger;

    /**
     * Passed unchanged to the binder factory for both lists.
     */
    private int index;

    private List<MicUser> orderList;

    private List<MicUser> waitingList;

    /**
     * Whether the clear action is shown while the first tab is active.
     */
    private boolean showClearButton;

    /**
     * Null until onViewCreated, so an update that arrives earlier leaves the adapters untouched.
     */
    private CommonAdapter<MicUser> orderAdapter;

    private CommonAdapter<MicUser> waitingAdapter;

    @BindView(R.id.tv_clear_order_list)
    TextView tvClearOrderList;


    @BindView(R.id.m_list_view)
    MListView mListView;

    @BindView(R.id.m_list_view2)
    MListView mListView2;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_title2)
    TextView tvTitle2;


    /**
     * A null list1 aborts the whole update, including the waiting list. If a list is already held
     * and a different instance arrives, its contents are copied into the held list so the adapter
     * keeps the same object; otherwise the incoming list is adopted as is.
     */
    @Override
    public void updateLists(List<MicUser> list1, List<MicUser> list2) {
        if (list1 == null) {
            LogUtils.warn(tag, "updateData: list == null");
            return;
        }
        // Before onViewCreated no adapter exists, so the lists given to setData are kept as they
        // were.
        if (orderAdapter != null) {
            if (orderList != null && orderList != list1) {
                orderList.clear();
                orderList.addAll(list1);
            } else {
                orderList = list1;
            }
            orderAdapter.replaceItems(orderList);
        }
        if (waitingAdapter != null) {
            if (waitingList != null && waitingList != list2) {
                waitingList.clear();
                waitingList.addAll(list2);
            } else {
                waitingList = list2;
            }
            waitingAdapter.replaceItems(waitingList);
        }
    }

    @Override
    public float getHeightPercent() {
        // The dialog takes 0.65 of the height reference that BaseListDialog applies.
        return 0.65f;
    }

    @Override
    protected int getGravity() {
       return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.view_dialog_mic_embrace;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first tab is visible at start, so the clear action is shown only when setData
        // allowed it.
        if (showClearButton) {
            tvClearOrderList.setVisibility(View.VISIBLE);
            tvClearOrderList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no order list the tap does nothing; with an empty one a toast is shown
                    // instead of the confirmation.
                    if (orderList != null) {
                        if (orderList.isEmpty()) {
                            showToast3("没有排麦用户了");
                        } else {
                            arranger.showClearArrangeConfirm();
                        }
                    }
                }
            });
        }

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting the first tab makes its title larger and bold and sets the other title
                // back to normal.
                tvTitle2.setTextSize(14f);
                // the clear button only belongs to users allowed to clear the list
                tvClearOrderList.setVisibility(showClearButton ? View.VISIBLE : View.GONE);
                tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tvTitle.setTextSize(16f);
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                mListView.setVisibility(View.VISIBLE);
                mListView2.setVisibility(View.GONE);
            }
        });

        tvTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvTitle2.setTextSize(16f);
                // The clear action applies to the order list, so it is hidden while the waiting
                // list is shown.
                tvClearOrderList.setVisibility(View.GONE);
                tvTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvTitle.setTextSize(14f);
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                mListView.setVisibility(View.GONE);
                mListView2.setVisibility(View.VISIBLE);
            }
        });

        // Both lists use binders built with the same arguments, but each adapter gets its own
        // instance.
        final DataBinder orderBinder = RoomMidListenerImpl.createArrangeMicAdapter(arranger, index, false);
        orderAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_arrange_mic, MicUser.class, new StreamBinder<MicUser>() {
            @Override
            public void bind(SparseViewHolder holder, MicUser item, int position) {
                // A null holder is logged and the row is skipped rather than bound.
                if (holder == null) {
                    LogUtils.error("DialogManager", "bindViewHolder: holder null");
                    return;
                }
                orderBinder.bind(MicEmbraceDialog.this, holder, item, position);
            }
        });

        mListView.showStatusCode(1);
        mListView.addAdapters(orderAdapter);
        // Initial contents come from the list given to setData.
        orderAdapter.replaceItems(orderList);

        // Same layout and binder setup as the order list, for the second tab.
        final DataBinder waitingBinder = RoomMidListenerImpl.createArrangeMicAdapter(arranger, index, false);
        waitingAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_arrange_mic, MicUser.class, new StreamBinder<MicUser>() {
            @Override
            public void bind(SparseViewHolder holder, MicUser item, int position) {
                if (holder == null) {
                    LogUtils.error("DialogManager", "bindViewHolder: holder null");
                    return;
                }
                waitingBinder.bind(MicEmbraceDialog.this, holder, item, position);
            }
        });


        mListView2.showStatusCode(1);
        mListView2.addAdapters(waitingAdapter);
        // Fills the waiting tab from setData's list, just as the order tab was filled.
        waitingAdapter.replaceItems(waitingList);
    }


    /**
     * Must be called before the dialog's view is created. The lists are held by reference and may
     * later be refilled in place by updateLists.
     */
    public void setData(RoomMidListenerImpl arranger, int index, List<MicUser> orderList, List<MicUser> waitingList, boolean showClearButton) {
        this.arranger = arranger;
        this.index = index;
        this.orderList = orderList;
        this.waitingList = waitingList;
        this.showClearButton = showClearButton;
    }
}
