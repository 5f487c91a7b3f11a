/*
 * A bottom dialog showing a room's gift revenue on two tabs, direct gifts and backpack gifts, each
 * with totals and a paged list. setInfo must be called before the view is created; without it
 * onViewCreated returns early and nothing is set up. Each StatisticPage keeps its own time filter
 * (day, week, month or custom) and a start/end range. A filter change rebuilds the range and
 * restarts paging, and each page request sends room id, timeType, flowType and the range to
 * getHomeConsumeList. Tapping a row fills the shared detail view with that row and the page's
 * current filter. The refresh label refreshes whichever page is visible.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.j.SimpleObserver;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.decoration.MarginExDecoration;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.check.CheckTextView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.dialog.bottom.view.RoomStatisticDetailView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.dialog.TimeDialog;
import com.pelvotec.cn.data.message.statistic.GiftRewardItemModel;
import com.pelvotec.cn.data.home.statistics.GiftRewardPagingModel;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class StatisticDialog extends BaseDialogFragment {
    /**
     * Supplies the room tag and page index, and acts as the detail view's listener.
     */
    private RoomView info;
    private RoomStatisticDetailView detailView;
    /**
     * Taken from info.getRoomTag() in onViewCreated and read by both pages on every list request.
     */
    private String roomId;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_statistic;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (info == null) {
            return;
        }
        roomId = info.getRoomTag();
        TextView tvRefresh = view.findViewById(R.id.tv_refresh);
        MTabPagerView tabPagerView = view.findViewById(R.id.m_tab_pager_view);
        detailView = view.findViewById(R.id.detail_view);
        detailView.setMidListener(info);
        // Passed to both pages; a value of 2 limits the filter row to the day option.
        int pageIndex = info.getPageIndex();
        FrameLayout directMaskView = new StatisticPage(getContext(), "直刷流水", pageIndex);
        FrameLayout bagMaskView = new StatisticPage(getContext(), "背包流水", pageIndex);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        directMaskView.setLayoutParams(layoutParams);
        bagMaskView.setLayoutParams(layoutParams);
        tabPagerView.clearDivLine();
        tabPagerView.setTabModeFixed();
        tabPagerView.setPageViewsSimple(directMaskView, bagMaskView);

        tabPagerView.setTitleRoundTabsMain(3, false, R.color.selector_tab_select_font_black_gray_color4, 0, 0, 0, 0, 0, 0);
        // Extending ViewPagerOnTabSelectedListener keeps the pager in step with the tab through
        // the super calls. On every tab switch, any playing voice is also stopped and released,
        // and the provider's onExit is called.
        tabPagerView.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(tabPagerView.getViewPager()) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                tabPagerView.deselectBoldTab(tab);
                VoicePlayer.getInstance().stopAndRelease();
                CommonConfig.getProvider().onExit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                // The tab being left is set back to 1.0f and the default typeface.
                tabPagerView.setTabTextStyle(tab, 1.0f, Typeface.DEFAULT);
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a StatisticPage can be refreshed; for any other current view the tap does
                // nothing.
                View currentView = tabPagerView.getCurrentView();
                if (currentView instanceof StatisticPage) {
                    ((StatisticPage) currentView).refresh();
                }
            }
        });
        tabPagerView.setTabLayoutMarginMatchCenter(CommonUtils.dpToPxInt(5));
    }

    public void setInfo(RoomView info) {
        this.info = info;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        return 0.7f;
    }

    class StatisticPage extends MPagerSub1View {
        /**
         * Month and custom are written as the literals 3 and 4 in the code below, matching
         * monthTab and customTab. flowType also starts from DAY_TYPE (1) but is overwritten in the
         * constructor.
         */
        public static final int DAY_TYPE = 1;
        public static final int WEEK_TYPE = 2;
        public static final String TODAY_LABEL = "当日";
        public static final String WEEK_LABEL = "本周";
        public static final String MONTH_LABEL = "本月";
        //当日，本周，本月，自定义
        public final int dayTab = 1;
        public final int weekTab = 2;
        public final int monthTab = 3;
        public final int customTab = 4;


        private final MListView listView;
        private int timeType = DAY_TYPE;
        /**
         * 1 for the direct-gift page and 2 for the other; it is sent with every request and every
         * detail load.
         */
        private int flowType = DAY_TYPE;
        private CommonAdapter<GiftRewardItemModel> adapter;
        private TextView incomeView;
        private TextView diamondView;
        private CheckTextView setTimeCheck;
        private final ViewGroup filterLayout;
        /**
         * The start/end strings sent to the API. applyTimeType sets it during construction, so it
         * is non-null before the first load.
         */
        private Pair<String, String> timeRange;
        private CheckTextView customCheck;

        public StatisticPage(Context context, String name, int pageIndex) {
            super(context, name);
            filterLayout = findView(R.id.ll_filter);
            listView = findViewById(R.id.rv_list);
            // The page title decides the flow type: "直刷流水" gives 1, any other title gives 2.
            if ("直刷流水".equals(name)) {
                flowType = 1;
            } else flowType = 2;
            // bindViews must come before applyTimeType, because updateSetTimeVisibility and
            // selectFilter use the views it looks up. adapter is still null here, so paging is not
            // reset.
            bindViews();
            applyTimeType();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof CheckTextView) {
                        CheckTextView check = (CheckTextView) v;
                        // Tapping the option that is already checked does nothing, so the range is
                        // not recomputed.
                        if (!check.isChecked()) {
                            String label = check.getText().toString();
                            switch (label) {
                                case TODAY_LABEL:
                                    timeType = DAY_TYPE;
                                    check.setChecked(true);
                                    break;
                                case WEEK_LABEL:
                                    timeType = WEEK_TYPE;
                                    resetSetTimeView();
                                    check.setChecked(true);
                                    break;
                                case MONTH_LABEL:
                                    timeType = 3;
                                    resetSetTimeView();
                                    check.setChecked(true);
                                    break;
                                // Any other label is treated as the custom option. It is not
                                // checked here; applyTimeType opens the picker, and the check is
                                // set only when a range is chosen. Dismissing the picker keeps the
                                // previous range.
                                default:
                                    resetSetTimeView();
                                    timeType = 4;
                                    break;
                            }
                            applyTimeType();
                        }
                    }
                }
            };
            // On page index 2 only the day option gets the listener; the others become INVISIBLE,
            // so they keep their space but cannot be tapped.
            for (int i = 0; i < filterLayout.getChildCount(); i++) {
                View v = filterLayout.getChildAt(i);
                if (pageIndex == 2) {
                    if (v.getId() == R.id.ctv_day) {
                        v.setOnClickListener(listener);
                    } else v.setVisibility(View.INVISIBLE);
                } else {
                    v.setOnClickListener(listener);
                }
            }

            // Lets the user narrow day mode to a time span on today's date.
            setTimeCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeDialog timeDialog = new TimeDialog();
                    timeDialog.setDisplayType(new int[]{3, 4});
                    timeDialog.setCurrentDay(true);
                    timeDialog.setTouchOutsideCancel(true);
                    timeDialog.setSelectListener(new TimeDialog.SelectListener() {
                        // The picked times get today's date and ":00" added. For example, "09:30"
                        // becomes "<today> 09:30:00", and substring(11, length-3) removes the
                        // 11-character date-and-space prefix and the seconds, so the label shows
                        // "09:30" again.
                        private void applyRange(@NonNull String pStr, @NonNull String nStr) {
                            SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
                            // The pattern replaces the locale's default one, so the date part is
                            // always formatted as yyyy-MM-dd.
                            format.applyPattern("yyyy-MM-dd");
                            String dateStr = format.format(System.currentTimeMillis());
                            pStr = String.format("%s %s:00", dateStr, pStr);
                            nStr = String.format("%s %s:00", dateStr, nStr);
                            timeRange = Pair.create(pStr, nStr);
                            setTimeCheck.setText(pStr.substring(11, pStr.length() - 3));
                            setTimeCheck.setChecked(true);
                            // Before the first load there is no adapter; the stored range is
                            // simply used when loading starts.
                            if (adapter != null) {
                                adapter.getPageLoader().resetPage();
                            }
                        }

                        @Override
                        public void selectItem(@NonNull String pStr, @NonNull String nStr) {
                            applyRange(pStr, nStr);
                        }
                    });
                    timeDialog.show(getFragmentManager(), "time_select_custom");
                }
            });
        }

        /**
         * Only CheckTextView children are touched: the one whose text equals label is checked and
         * the rest are cleared. In custom mode the custom option is kept checked even though its
         * text is the picked start, so applyCustomRange's empty label leaves just the custom
         * option selected.
         */
        private void selectFilter(String label) {
            for (int i = 0; i < filterLayout.getChildCount(); i++) {
                View v = filterLayout.getChildAt(i);
                if (v instanceof CheckTextView) {
                    CheckTextView ctv = (CheckTextView) v;
                    if (TextUtils.equals(label, ctv.getText())) {
                        ctv.setChecked(true);
                    } else {
                        if (timeType == customTab) {
                            if (ctv == customCheck) {
                                ctv.setChecked(true);
                                continue;
                            }
                        }
                        ctv.setChecked(false);
                    }
                }
            }
        }

        private void bindViews() {
            diamondView = findViewById(com.bobmiyu.kjnet.R.id.tv_diamond);
            incomeView = findViewById(com.bobmiyu.kjnet.R.id.tv_charm);
            setTimeCheck = findViewById(R.id.ctv_set_time);
            customCheck = findViewById(R.id.ctv_custom);
        }

        /**
         * Puts the set-time option back to its "全部" label and unchecks it, so later day-mode loads
         * use the whole day again.
         */
        private void resetSetTimeView() {
            setTimeCheck.setText("全部");
            setTimeCheck.setChecked(false);
        }

        /**
         * GONE outside day mode, so the option takes no space while a week, month or custom filter
         * is active.
         */
        private void updateSetTimeVisibility() {
            if (timeType == DAY_TYPE) {
                setTimeCheck.setVisibility(View.VISIBLE);
            } else setTimeCheck.setVisibility(View.GONE);
        }

        /**
         * Unlike the set-time picker, the chosen strings are used as the range unchanged, and the
         * custom option shows the start string. Before the first load only the range and the
         * custom check are updated.
         */
        private void showCustomTimeDialog() {
            TimeDialog timeDialog = new TimeDialog();
            timeDialog.setTouchOutsideCancel(true);
            timeDialog.setSelectListener(new TimeDialog.SelectListener() {
                private void applyCustomRange(@NonNull String pStr, @NonNull String nStr) {
                    timeRange = Pair.create(pStr, nStr);
                    customCheck.setText(pStr);
                    customCheck.setChecked(true);
                    if (adapter != null) {
                        selectFilter("");
                        updateSetTimeVisibility();
                        adapter.getPageLoader().resetPage();
                    }
                }

                @Override
                public void selectItem(@NonNull String pStr, @NonNull String nStr) {
                    applyCustomRange(pStr, nStr);
                }
            });
            timeDialog.show(getFragmentManager(), "TimeDialog");
        }

        /**
         * Modes 1 to 3 compute a range from CommonUtils, check the matching preset and restart
         * paging once an adapter exists. Any other mode opens the custom picker and leaves the
         * range and paging as they are until a range is chosen.
         */
        private void applyTimeType() {
            boolean isCompute = false;
            if (timeType == DAY_TYPE) {
                timeRange = CommonUtils.getTodayRange();
                selectFilter(TODAY_LABEL);
                updateSetTimeVisibility();
                isCompute = true;
            } else if (timeType == WEEK_TYPE) {
                timeRange = CommonUtils.getWeekRange(false);
                selectFilter(WEEK_LABEL);
                updateSetTimeVisibility();
                isCompute = true;
            } else if (timeType == 3) {
                timeRange = CommonUtils.getMonthRange(false);
                selectFilter(MONTH_LABEL);
                updateSetTimeVisibility();
                isCompute = true;
            } else {
                showCustomTimeDialog();
            }
            if (isCompute) {
                if (adapter != null) {
                    adapter.getPageLoader().resetPage();
                }
            }
        }

        /**
         * Goes through the refresh layout's autoRefresh rather than resetPage; it does nothing
         * before the page has loaded or when there is no page loader.
         */
        public void refresh() {
            if (adapter != null) {
                PagingHelper pageLoader = adapter.getPageLoader();
                if (pageLoader != null) pageLoader.getRefreshLayout().autoRefresh();
            }
        }

        @Override
        public void onLazyLoad() {
            // Each row shows the date, diamonds and income strings as received.
            adapter = CommonAdapter.createList(getContext(),
                    R.layout.view_item_room_statistic_sub2, GiftRewardItemModel.class,
                    new StreamBinder<GiftRewardItemModel>() {
                        @Override
                        public void bind(SparseViewHolder holder, GiftRewardItemModel item, int position) throws IOException {
                            TextView time = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_time);
                            TextView diamond = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_diamond);
                            TextView charm = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_charm);
                            String timeStr = item.getDate();
                            String diamondStr = item.getDiamonds();
                            String charmStr = item.getIncome();
                            time.setText(timeStr);
                            diamond.setText(diamondStr);
                            charm.setText(charmStr);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // detailView is shared by both pages. It reads timeType and
                                    // flowType at tap time, so a row tapped after a filter change
                                    // gets the new filter.
                                    detailView.loadStatistics(timeType, flowType, item);
                                    detailView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
            listView.showDefaultStatusPage(0, R.mipmap.default_no_data, "");
            listView.addItemDecoration(new MarginExDecoration(CommonUtils.dpToPxInt(10)));
            listView.addAdapters(adapter);
            adapter.bindPageListener(new PagingHelper.PageListener() {
                @Override
                public void onPageLoad(PagingHelper pageLoader) {
                    // In day mode without a picked time range, the range is recomputed on every
                    // load, so each request uses the current day.
                    if (timeType == DAY_TYPE && !setTimeCheck.isChecked()) {
                        timeRange = CommonUtils.getTodayRange();
                    }
                    String pStr = timeRange.first;
                    String nStr = timeRange.second;
                    // True only in day mode with a specific time picked. For example, day mode
                    // plus a 09:30 start gives true, while week mode always gives false.
                    boolean flag = timeType == DAY_TYPE && setTimeCheck.isChecked() ? true : false;
                    ApiHolder.getGuildDetailApi().getHomeConsumeList(roomId, timeType, flowType, flag, pStr, nStr, pageLoader)
                            .compose(ResponseTransformers.transformPagedListFlag(getContext(), pageLoader, true))
                            .subscribe(new SimpleObserver<GiftRewardPagingModel>() {
                                @Override
                                public void onNext(@NonNull GiftRewardPagingModel model) {
                                    // Totals fall back to "0" when the response leaves them empty,
                                    // so the header never goes blank.
                                    incomeView.setText(CommonUtils.defaultIfEmpty(model.getTotalIncome(), "0"));
                                    diamondView.setText(CommonUtils.defaultIfEmpty(model.getTotalDiamonds(), "0"));
                                    adapter.updateItems(model.getList());
                                }
                            });
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_room_statistic_sub;
        }
    }
}
