/*
 * Shows a bottom-sheet dialog with up to two list pages in a tab pager: a mic order list and a
 * blind-date guest list. `setup` must run before the view is created, because `onViewCreated`
 * reads `mode` to choose which pages exist and the pages use `midListener` when they load. Each
 * page fills its adapter, either from a room API fetch or from a given list. It then reports a
 * count through a `CountListener`, which rewrites that page's tab title. An optional clear button
 * asks `midListener` to confirm clearing the page currently on screen.
 */
package com.pelvotec.cn.activity.room.dialog.mic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MTabPagerView1;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.helper.RoomUserStateHelper;
import com.pelvotec.cn.message.MicUser;
import com.pelvotec.cn.message.MicUserPage;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 抱麦布局, 包含 相亲嘉宾, 和麦序列表两个 tab
 */
public class MicEmbraceDialog extends MicListDialog {

    /**
     * Log tag used only by the clear button's warnings.
     */
    private final String TAG = "XqMicEmbraceDialog";

    private MTabPagerView1 tabPagerView;
    private ImageView clearButton;
    private MicOrderListView orderListView;
    private BlindDateListView blindDateListView;
    private RoomMidListenerImpl midListener;
    /**
     * `helpMode` from `setup`: 30 builds only the blind-date page, 1 to 6 only the mic order page,
     * and any other value builds both.
     */
    private int mode;
    /**
     * When false, `addClearButton` returns early and `clearButton` stays null.
     */
    private boolean showClearButton;

    /**
     * Lets each page push its latest count up to the dialog so the matching tab title can change.
     */
    interface CountListener {
        void onCountChanged(int count);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.view_dialog_mic_embrace;
    }

    /**
     * Seeds the titles from the helper's counters, using its status for the order tab and its
     * score for the blind-date tab, before any page reports its own count.
     */
    private void updateTabTitles() {
        RoomUserStateHelper micHelper = midListener.getMicHelper();
        if (orderListView != null) {
            updateTabTitle(micHelper.getStatus(), 0, "麦序列表(%s)");
        }
        if (blindDateListView != null) {
            updateTabTitle(micHelper.getScore(), 1, "相亲嘉宾(%s)");
        }
    }

    /**
     * Adds a clean icon at the right of the tabs when `showClearButton` is set; it must run after
     * the tabs exist.
     */
    private void addClearButton() {
        if (!showClearButton) {
            return;
        }
        clearButton = tabPagerView.addRightImageView(R.mipmap.ic_room_arrange_mic_user_clean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the confirmation by comparing the current page's identity with each page
                // field, so a page that was never built can't match.
                if (tabPagerView.getCurrentView() == orderListView) {
                    if (orderListView == null) {
                        LogUtils.warn(TAG, "onClick: orderListView == null");
                        return;
                    }
                    // A page with no items, which includes one whose adapter has not been built
                    // yet, gets a toast instead of a confirmation.
                    if (orderListView.getCount() == 0) {
                        showToast3("没有排麦用户了");
                    } else {
                        midListener.showClearArrangeConfirm();
                    }
                } else if (tabPagerView.getCurrentView() == blindDateListView) {
                    if (blindDateListView == null) {
                        LogUtils.warn(TAG, "onClick: xqOrderListView == null");
                        return;
                    }
                    if (blindDateListView.getCount() == 0) {
                        showToast3("没有排麦用户了");
                    } else {
                        midListener.showClearArrangeConfirm2();
                    }
                }
            }
        });
    }

    /**
     * Must run after the pages are created and before they load; a count reported without a
     * listener is dropped.
     */
    private void setCountListeners() {
        if (orderListView != null) {
            orderListView.setCountListener(new CountListener() {
                @Override
                public void onCountChanged(int count) {
                    updateTabTitle(count, 0, "麦序列表(%s)");
                }
            });
        }
        if (blindDateListView != null) {
            blindDateListView.setCountListener(new CountListener() {
                @Override
                public void onCountChanged(int count) {
                    updateTabTitle(count, 1, "相亲嘉宾(%s)");
                }
            });
        }
    }

    /**
     * Clamps the index to the last tab because a lone page always sits at tab 0. For example, mode
     * 30 gives `tabCount` 1, so `tabIndex` 1 becomes 0. With no tabs the position is -1,
     * `getTabAt` returns null, and nothing changes.
     */
    private void updateTabTitle(int count, int tabIndex, String title) {
        int position = tabIndex;
        int tabCount = tabPagerView.getTabLayout().getTabCount();
        if (position >= tabCount) {
            position = tabCount - 1;
        }
        TabLayout.Tab tab = tabPagerView.getTabLayout().getTabAt(position);
        if (tab != null) {
            View view = tab.getCustomView();
            // Only TextView custom tabs are updated; `onViewCreated` sets the tab style's view
            // class to TextView.
            if (view instanceof TextView) {
                ((TextView) view).setText(String.format(title, count));
            }
        }
    }

    /**
     * A null list makes the order page fetch from the server. The blind-date page always refetches
     * and ignores `users`.
     */
    @Override
    public void updateUsers(List<MicUser> users) {
        if (orderListView != null) {
            orderListView.loadData(users);
        }
        if (blindDateListView != null) {
            blindDateListView.loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabPagerView = view.findViewById(R.id.m_tab_pager_view);
        // Each branch leaves the unused page field null; titles, counts and the clear button all
        // check for this.
        if (mode == 30) {
            blindDateListView = new BlindDateListView(getContext());
        } else if (mode > 0 && mode <= 6) {
            orderListView = new MicOrderListView(getContext());
        } else {
            orderListView = new MicOrderListView(getContext());
            blindDateListView = new BlindDateListView(getContext());
        }
        setCountListeners();
        tabPagerView.setTabsAndPagesArray(true, false, orderListView, blindDateListView);
        tabPagerView.setDivLine(null);
        // Parsed colour used only for the tab indicator.
        int yellow = Color.parseColor("#b29efc");
        MTabPagerView1.TabStyle tabStyle = new MTabPagerView1.TabStyle();
        tabStyle.setViewClass(TextView.class);
        tabStyle.setTextColorRes(R.color.selector_radio_font_color_select_1);
        tabStyle.setTextSizeRes(R.integer.font_size_s);
        tabPagerView.setTabStyle(tabStyle);
        tabPagerView.setIndicatorColor(yellow);
        tabPagerView.resetTabLayoutStyle();
        tabPagerView.setTabLayoutWidthPercent(0, 0.6f);
        // Both calls read `tabPagerView`'s tab layout, so they come after the tabs and style are
        // set.
        addClearButton();
        updateTabTitles();
    }

    /**
     * Must be called before the view is created; the stored values are read in `onViewCreated` and
     * `onLazyLoad`.
     */
    public void setup(RoomMidListenerImpl midListener, int helpMode, boolean showClearButton) {
        this.midListener = midListener;
        this.mode = helpMode;
        this.showClearButton = showClearButton;
    }

    /**
     * Mic order page; it builds its adapter only when first shown, then loads data.
     */
    class MicOrderListView extends MListView implements MViewPager.TitledPage, MViewPager.LazyPage {
        private CommonAdapter<MicUser> adapter;

        private CountListener countListener;

        public MicOrderListView(@NonNull Context context) {
            super(context);
            showStatusCode(1);
        }

        /**
         * Returns 0 until `onLazyLoad` has built the adapter.
         */
        public int getCount() {
            if (adapter != null) {
                return adapter.getItemCount();
            }
            return 0;
        }

        public void setCountListener(CountListener countListener) {
            this.countListener = countListener;
        }

        /**
         * Users are dropped if onLazyLoad has not built the adapter yet. A fetched page reports its
         * server total, while a given list reports its own size, so the two counts can differ.
         */
        public void loadData(List<MicUser> users) {
            // Null means fetch the rank list from the server and report the page's total.
            if (users == null) {
                midListener.getRoomApi().getRoomRank(new Consumer<MicUserPage>() {
                    @Override
                    public void accept(MicUserPage page) throws Exception {
                        List<MicUser> micUsers = page.getList();
                        if (adapter != null) {
                            adapter.replaceItems(micUsers);
                        }
                        if (countListener != null) {
                            countListener.onCountChanged(page.getTotal());
                        }
                    }
                });
            } else {
                if (adapter != null) {
                    adapter.replaceItems(users);
                }
                // Reads the listener into a local once, so the null check and the call see the
                // same value.
                CountListener listener = countListener;
                if (listener != null) {
                    listener.onCountChanged(users.size());
                }
            }
        }

        @Override
        public void onLazyLoad() {
            // The binder is created with the `mode` current at first display; `false` is passed
            // through unchanged.
            DataBinder binder = RoomMidListenerImpl.createArrangeMicAdapter(midListener, mode, false);
            adapter = CommonAdapter.createList(getContext(), R.layout.view_item_arrange_mic, MicUser.class, new StreamBinder<MicUser>() {
                        @Override
                        public void bind(SparseViewHolder viewHolder, MicUser item, int position) {
                            // A null holder is logged and skipped instead of being handed to the
                            // binder.
                            if (viewHolder == null) {
                                LogUtils.info("DialogManager", "bindViewHolder: holder null");
                                return;
                            }
                            binder.bind(MicEmbraceDialog.this, viewHolder, item, position);
                        }
                    });
            // The adapter is registered before `loadData(null)` so the fetched page has somewhere
            // to go.
            addDefaultAdapters(adapter);

            loadData(null);
        }

        @Override
        public String getPageTitle() {
            // Placeholder title with a count of zero, replaced once a count arrives.
            return "麦序列表(0)";
        }
    }

    /**
     * Blind-date page; it works like the order page but always fetches the ticket list.
     */
    class BlindDateListView extends MListView implements MViewPager.TitledPage, MViewPager.LazyPage {
        private CommonAdapter<MicUser> adapter;

        private CountListener countListener;

        public BlindDateListView(@NonNull Context context) {
            super(context);
            showStatusCode(1);
        }

        public int getCount() {
            if (adapter != null) {
                return adapter.getItemCount();
            }
            return 0;
        }

        public void setCountListener(CountListener countListener) {
            this.countListener = countListener;
        }

        /**
         * Replaces the items with the fetched page and reports the server total, not the list
         * size.
         */
        public void loadData() {
            midListener.getRoomApi().getRoomTicket(new Consumer<MicUserPage>() {
                @Override
                public void accept(MicUserPage page) throws Exception {
                    List<MicUser> micUsers = page.getList();
                    if (adapter != null) {
                        adapter.replaceItems(micUsers);
                    }
                    if (countListener != null) {
                        countListener.onCountChanged(page.getTotal());
                    }
                }
            });
        }

        @Override
        public void onLazyLoad() {
            DataBinder binder = RoomMidListenerImpl.createArrangeMicAdapter(midListener, mode, false);
            adapter = CommonAdapter.createList(getContext(), R.layout.view_item_arrange_mic, MicUser.class, new StreamBinder<MicUser>() {
                @Override
                public void bind(SparseViewHolder viewHolder, MicUser item, int position) {
                    if (viewHolder == null) {
                        LogUtils.info("DialogManager", "bindViewHolder: holder null");
                        return;
                    }
                    binder.bind(MicEmbraceDialog.this, viewHolder, item, position);
                }
            });
            addDefaultAdapters(adapter);
            // Loads only after the adapter exists, for the same reason as the order page.
            loadData();
        }

        @Override
        public String getPageTitle() {
            return "相亲嘉宾(0)";
        }
    }

    /**
     * The dialog is anchored to the bottom at 65% of the height.
     */
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        return 0.65f;
    }
}
