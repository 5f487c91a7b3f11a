/*
 * Splits a gift list into ViewPager pages of eight items, each page a RecyclerView with a
 * four-column grid. The constructor builds every page up front, and each page gets its own
 * TitledAdapter: GiftCheckItem1View cells in mode 2, GiftCheckItemView cells in other modes.
 * Binding can auto-select a gift, and clicks select one; both notify itemCallback and then
 * clickListener, so setItemCallback must be called before pages are bound. The adapter field is
 * reassigned per page, so hasGifts and getCurrentGifts reflect only the last page.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.adapter.TitledAdapter;
import com.ixrivex.common_data.view.list.binder.ViewBinder;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.gift.GiftCheckItem1View;
import com.pelvotec.cn.activity.room.gift.GiftCheckItemView;
import com.pelvotec.cn.data.message.gift.GiftItem;
import com.pelvotec.cn.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    /**
     * Eight items fill two full rows of the four-column grid.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Built once in the constructor; getCount, instantiateItem and destroyItem all index into it.
     */
    private final List<RecyclerView> pages;
    private GiftItemCallback itemCallback;
    /*礼物面板模式*/
    int mode = 0;

    private Context context;

    public void setItemCallback(GiftItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    private int displayType = 0;

    private int selectedIndex = -1;
    /**
     * selectedPage and selectedItem are updated only by GiftCheckItem1View clicks.
     */
    private int selectedPage = 0;
    private int selectedItem = 0;
    /**
     * After the constructor, this holds the last page's adapter, or null when there are no gifts.
     */
    private TitledAdapter<?, GiftItem> adapter;
    /**
     * Notified second, after GiftItemCallback, whenever a cell is selected.
     */
    public interface GiftItemListener {
        void onItem1Selected(GiftCheckItem1View view, GiftItem gift);

        void onItemSelected(GiftCheckItemView view, GiftItem gift);
    }

    public interface GiftItemCallback {
        void onGiftItemClick(GiftCheckItemView view, GiftItem gift);

        void onGiftItem1Click(GiftCheckItem1View view, GiftItem gift);
    }

    private GiftItemListener clickListener;

    private List<GiftItem> gifts;

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The page is detached but kept in pages, so instantiateItem can add the same instance
        // again.
        collection.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself.
        return view == object;
    }

    public List<GiftItem> getGifts() {
        return gifts;
    }

    /*是否有物品*/
    public boolean hasGifts() {
        // With 10 gifts the last page holds 2, so this is true; it checks the last page's adapter
        // only.
        return adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0;
    }

    /**
     * The page count rounds up: 10 gifts give 10/8 = 1 with remainder 2, so 2 pages. Page 0 takes
     * items 0–7 and page 1 takes items 8–9, because len is capped at size. The cursor it carries
     * across pages, and each item is tagged with its page number. An empty list gives 0 pages and
     * a null adapter.
     */
    public GiftPagerAdapter(Context context, List<GiftItem> gifts, int mode, int displayType, GiftItemListener giftItemListener) {
        this.context = context;
        this.displayType = displayType;
        this.mode = mode;
        this.gifts = gifts;
        this.clickListener = giftItemListener;
        //分页处理
        pages = new ArrayList<>();
        int size = gifts.size();
        int it;
        int i;
        int len;
        int count = size / PAGE_SIZE;
        if (size % PAGE_SIZE > 0) {
            count++;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (it = 0, i = 0; i < count; i++) {
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.view_gift_page, null, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
            len = it + PAGE_SIZE;
            if (len > size) {
                len = size;
            }
            List<GiftItem> items = new ArrayList<>();
            for (; it < len; it++) {
                GiftItem item = gifts.get(it);
                item.setPage(i);
                items.add(item);
            }
            if (mode == 2) {
                adapter = createGiftItem1Adapter(items, i);
            } else {
                adapter = createGiftItemAdapter(items, i);
            }
            final GridSpacingItemDecoration decor = new GridSpacingItemDecoration(4, CommonUtils.dpToPxInt(8), false);
            recyclerView.setAdapter(adapter);
            pages.add(recyclerView);
        }
    }

    /*普通礼物item的绘制*/
    @org.jetbrains.annotations.NotNull
    private TitledAdapter<GiftCheckItemView, GiftItem> createGiftItemAdapter(List<GiftItem> items, int page) {
        return TitledAdapter.createWithList(context, GiftCheckItemView.class, items, null, (itemView, item, position) -> {
            bindGiftItemView(page, itemView, item, position);
        });
    }

    /*GiftCheckItem1View 样式item的绘制*/
    @org.jetbrains.annotations.NotNull
    private TitledAdapter<GiftCheckItem1View, GiftItem> createGiftItem1Adapter(List<GiftItem> items, int page) {
        return TitledAdapter.createWithList(context, GiftCheckItem1View.class, items, null, new ViewBinder<GiftCheckItem1View, GiftItem>() {
            @Override
            public void bind(GiftCheckItem1View itemView, GiftItem item, int position) {
                // Pagtype 99 marks an item to select on bind; setting it to 1 stops the next
                // rebind from selecting it again.
                if (item.getPagtype() == 99) {
                    item.setPagtype(1);
                    clickListener.onItem1Selected(itemView, item);
                }
                // An item with an empty id stays invisible, keeping its grid slot as a blank.
                if (TextUtils.isEmpty(item.getId())) {
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                }
                if (item == null) {
                    itemView.reset();
                    return;
                }
                itemView.setExchangeMode(false);
                String title = item.getTitle();
                int count = item.getNumber();
                int price = item.getPrice();
                itemView.bindItem(item.getSmallImg(), "", title, displayType);
                itemView.setCountInfo(count, String.valueOf(price), item.getAdjustValue(),
                        item.getAdjustType() == 1);
                itemView.setChecked(item.isChecked());

                itemView.setOnClickListener(v -> {
                    // The click records page and position before notifying both listeners.
                    selectedPage = page;
                    selectedItem = position;
                    itemCallback.onGiftItem1Click(itemView, item);
                    clickListener.onItem1Selected(itemView, item);
                });
            }
        });
    }

    /*点击处理，等级足够才能选中*/
    private void handleGiftItemClick(GiftItem item, GiftCheckItemView itemView, View v) {
        // Selection is gated by level: an item needing level 5 is ignored at grade 4 and selected
        // at grade 5 or above.
        if (item.getLevelsPurchase() <= DbHelper.getMyInfo().getGradeId()) {
            itemCallback.onGiftItemClick(itemView, item);
            clickListener.onItemSelected(itemView, item);
        }
    }

    private void bindGiftItemView(int page, GiftCheckItemView itemView, GiftItem item, int position) {
        String s = mode + "---" + 5;
        // In mode 5, an item with pagtype 99 is switched to 2 and selected once. In other modes,
        // the first item of page 0 is selected on every bind when the user's grade allows it.
        if (mode == 5) {
            if (item.getPagtype() == 99) {
                item.setPagtype(2);
                itemCallback.onGiftItemClick(itemView, item);
                clickListener.onItemSelected(itemView, item);
            }
        } else {
            if ((DbHelper.getMyInfo().getGradeId() >= item.getLevelsPurchase()) && page == 0 && position == 0) {
                //自动选中第一个礼物
                item.setPagtype(1);
                itemCallback.onGiftItemClick(itemView, item);
                clickListener.onItemSelected(itemView, item);
            }
        }
        if (TextUtils.isEmpty(item.getId())) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        itemView.bindGift(item, mode, displayType);
        itemView.showDiscount(item.getAdjustValue(), item.getAdjustType() == 1);
        if (mode == 10) {
            // The first argument is true when the item's required level is above the user's grade.
            itemView.setLevelState((item.getLevelsPurchase() > DbHelper.getMyInfo().getGradeId()), item.getLevelsPurchase());
        } else {
            itemView.setLevelState((item.getLevelsPurchase() > DbHelper.getMyInfo().getGradeId()), item.getLevelsPurchase());
        }

        itemView.setChecked(item.isChecked());
        itemView.setOnClickListener(view -> {
            handleGiftItemClick(item, itemView, view);
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Re-adds the page built in the constructor rather than creating a new one.
        RecyclerView recyclerView = pages.get(position);
        container.addView(recyclerView);
        return recyclerView;
    }

    public List<GiftItem> getCurrentGifts() {
        // Returns a new empty list when there is no adapter or the last page is empty; otherwise
        // it returns the last adapter's own item list.
        return adapter == null ? new ArrayList<>() : adapter.getItems().isEmpty() ? new ArrayList<>() : adapter.getItems();
    }
}
