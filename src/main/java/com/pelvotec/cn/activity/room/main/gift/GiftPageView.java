package com.pelvotec.cn.activity.room.main.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixrivex.common_data.helper.RadioSelectHelper;
import com.ixrivex.common_data.view.item_check.CheckableItemView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.activity.room.gift.GiftCheckItem1View;
import com.pelvotec.cn.activity.room.gift.GiftCheckItemView;
import com.pelvotec.cn.data.message.gift.GiftItem;
import com.pelvotec.cn.model.room.gift.KnapsackInfo;

import java.util.List;

/**
 * One tab of the gift panel (gifts, boxes, magic, bag): the items in pages of eight, or an empty
 * hint. The bag tab shows either the lucky items or the activity items of the knapsack.
 */
public class GiftPageView extends FrameLayout implements MViewPager.TitledPage {
    /** sendType of the bag tab. */
    private static final int SEND_TYPE_BAG = 2;
    /** sendType of the box tab, whose items are opened rather than sent to seats. */
    private static final int SEND_TYPE_BOX = 4;

    private final int sendType;
    private final int pageType;
    private String title;
    private final ViewPager viewPager;
    private final TextView emptyView;
    private OnGiftItemListener listener;
    private GiftPagerAdapter adapter;
    private KnapsackInfo knapsackInfo;
    private List<GiftItem> gifts;
    private boolean luckyTab = true;

    public GiftPageView(Context context, int sendType, int pageType, String title) {
        super(context);
        this.sendType = sendType;
        this.pageType = pageType;
        this.title = title;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText("暂无物品");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.LTGRAY);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getPageTitle() {
        return title;
    }

    public void bindData(@Nullable List<GiftItem> gifts, OnGiftItemListener listener) {
        this.listener = listener;
        if (gifts != null) {
            updateData(gifts);
        }
    }

    public void updateData(List<GiftItem> gifts) {
        this.gifts = gifts;
        if (gifts == null || gifts.isEmpty()) {
            showEmpty();
            return;
        }
        adapter = new GiftPagerAdapter(getContext(), gifts, sendType, pageType, new GiftPagerAdapter.GiftItemListener() {
            @Override
            public void onItem1Selected(GiftCheckItem1View view, GiftItem gift) {
                if (listener != null) listener.onItemBind(view, gift);
            }

            @Override
            public void onItemSelected(GiftCheckItemView view, GiftItem gift) {
                if (listener != null) listener.onItemBind(view, gift);
            }
        });
        adapter.setItemCallback(new GiftPagerAdapter.GiftItemCallback() {
            @Override
            public void onGiftItemClick(GiftCheckItemView view, GiftItem gift) {
                if (listener != null) listener.onClickItem(view, gift);
            }

            @Override
            public void onGiftItem1Click(GiftCheckItem1View view, GiftItem gift) {
                if (listener != null) listener.onClickItem(view, gift);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void updateKnapsack(KnapsackInfo knapsackInfo) {
        this.knapsackInfo = knapsackInfo;
        if (knapsackInfo == null) {
            showEmpty();
            return;
        }
        updateData(luckyTab ? knapsackInfo.getLuckyKnapsacks() : knapsackInfo.getActivityKnapsacks());
    }

    /**
     * The bag count left after a send (GiftDialogExt passes the response's giftCount and giftId):
     * that item shows the new count, or leaves the bag with its selection when none is left.
     */
    public void refreshByType(int giftCount, @Nullable String giftId, RadioSelectHelper<GiftItem> selectHelper) {
        if (TextUtils.isEmpty(giftId) || (knapsackInfo == null && gifts == null)) {
            return;
        }
        for (List<GiftItem> items : knapsackInfo == null ? java.util.Collections.singletonList(gifts)
                : java.util.Arrays.asList(knapsackInfo.getLuckyKnapsacks(), knapsackInfo.getActivityKnapsacks())) {
            for (java.util.Iterator<GiftItem> it = items == null ? null : items.iterator(); it != null && it.hasNext(); ) {
                GiftItem item = it.next();
                if (!giftId.equals(item.getId())) {
                    continue;
                }
                item.setNumber(giftCount);
                if (giftCount <= 0) {
                    it.remove();
                    if (selectHelper != null && selectHelper.getCheckedItem() == item) {
                        selectHelper.clear();
                    }
                }
            }
        }
        if (knapsackInfo != null) {
            updateKnapsack(knapsackInfo);
        } else {
            updateData(gifts);
        }
    }

    public void showEmpty() {
        adapter = null;
        viewPager.setAdapter(null);
        viewPager.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public int getSendType() {
        return sendType;
    }

    /**
     * Box items are opened for oneself, so the seat row and seat selection do not apply.
     */
    public boolean isLocked() {
        return sendType == SEND_TYPE_BOX;
    }

    public boolean isLuckyTab() {
        return luckyTab;
    }

    /**
     * One-key send gives away the whole bag, so it needs a bag with something in it.
     */
    public boolean isOneKeySendEnabled() {
        return sendType == SEND_TYPE_BAG && adapter != null && adapter.hasGifts();
    }

    public interface OnGiftItemListener {
        void onClickItem(CheckableItemView view, GiftItem model);

        void onItemBind(CheckableItemView view, GiftItem model);
    }
}
