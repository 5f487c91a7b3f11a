/*
 * Shows paged statistics for one guild's members, filtered by a chosen month. Setup does not
 * happen in the constructor. accept2 reads the guild id and mode from a DataItem, then sets the
 * date label, builds the list and loads the first page. Toggling the month label opens a picker.
 * Picking a month stores it in selectedMonth, resets paging to 1 and reloads. Both modes send the
 * same getGuildUserSeatStatistics request with selectedMonth, and the results go to
 * refreshHelper.loadData.
 */
package com.pelvotec.cn.activity.common.guild;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.api.ApiHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.TimeUtil;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.FoldLabelView;
import com.ixrivex.common_data.view.chooser.dialog.BottomDatePickerDialog;
import com.ixrivex.common_data.view.chooser.dialog.BottomPickerDialog;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.guild.adapter.GuildGifPremiereAdapter;
import com.pelvotec.cn.common.ListStateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 工会成员礼物统计页面
 */
public class GuildMembersGifPremiereView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {

    /**
     * viewMode equal to MODE_DAY selects daily loading and MODE_MONTH selects monthly loading. Any other value
     * loads nothing.
     */
    public static final int MODE_DAY = 1;
    public static final int MODE_MONTH = 2;


    @BindView(R.id.fold_label_date)
    FoldLabelView foldLabelDate;
    @BindView(R.id.top_content)
    TextView topContent;
    @BindView(com.bobmiyu.kjnet.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Both stay 0 until accept2 runs; with viewMode 0, loadData does nothing.
     */
    private int guildId;
    private int viewMode;
    private ListStateHelper refreshHelper;
    private GuildGifPremiereAdapter adapter;
    /**
     * The month at setup time, formatted as year-month. selectedMonth starts equal to it and only
     * the picker changes it afterwards.
     */
    private String currentDate;
    /**
     * Sent as the date argument on every statistics request. It is empty until initDateLabel fills
     * it.
     */
    private String selectedMonth = "";


    /**
     * Only calls super; fields are filled and loading starts in accept2.
     */
    public GuildMembersGifPremiereView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_members_gif_premiere;
    }

    private void initDateLabel() {
        // The yyyy-MM pattern gives the same year-month shape that the picker callback builds.
        currentDate = TimeUtil.formatNow("yyyy-MM");
        selectedMonth = currentDate;
        foldLabelDate.setTitle(currentDate);

        // Any toggle, checked or not, opens the picker; the dialog's dismiss listener unchecks the
        // label afterwards.
        foldLabelDate.setListener(new FoldLabelView.OnToggleListener() {
            @Override
            public void onToggled(FoldLabelView label, boolean checked) {
                showMonthPicker(label);
            }
        });
    }

    private void initList() {
        // viewMode is handed to the adapter here, so accept2 must set it before calling initList.
        adapter = new GuildGifPremiereAdapter(null, viewMode);
        refreshHelper = ListStateHelper.create(getContext(), recyclerView, refreshLayout, adapter);
        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        // onRefresh ignores its page argument; loadStatistics reads the page from refreshHelper.
        refreshHelper.setPageLoadListener(this::onRefresh);
        refreshHelper.setEmptyLayout(getContext(), 1);
    }

    private void onRefresh(int page) {
        loadData();
    }

    private void loadData() {
        // Both branches call loadStatistics with selectedMonth, so they send the same request.
        if (viewMode == MODE_MONTH) {
            loadMonthlyData();
        } else if (viewMode == MODE_DAY) {
            loadDailyData();
        }
    }

    private void showMonthPicker(FoldLabelView label) {
        BottomDatePickerDialog dialog = new BottomDatePickerDialog();
        dialog.setPickerType(0);
        dialog.setMidTip("选择月份");
        dialog.setDayVisible(false);
        dialog.setAscending(true);
        dialog.setCutOut2(false);
        dialog.setYearRange(0, 2);
        dialog.setBirthday(false);
        dialog.setOnViewCreatedListener(new BottomDatePickerDialog.CreatedListener() {
            @Override
            public void onCreated() {
            }
        });
        dialog.setOnSelectionListener(new BottomPickerDialog.SelectionListener<String>() {
            @Override
            public void onSelected(String item) {
                // The picked item is split on dashes and only the first two parts are kept.
                // Example: a year-month-day item becomes year-month. An item with no dash throws
                // at split[1].
                String[] split = item.split("-");
                selectedMonth = split[0] + "-" + split[1];
                foldLabelDate.setTitle(selectedMonth);

                // Paging restarts at 1 so the first page for the new month is requested.
                refreshHelper.setPageIndex(1);
                loadData();
            }
        });
        dialog.setOnViewDismissListener(new BottomDatePickerDialog.DismissListener() {
            @Override
            public void onDismiss3() {
                // Runs whether or not a month was chosen, so the label is ready to toggle again.
                label.uncheck();
            }
        });
        dialog.show(getFragmentManager(), "date_dialog");
    }

    @SuppressLint("CheckResult")
    private void loadMonthlyData() {
        loadStatistics(selectedMonth);
    }


    @SuppressLint("CheckResult")
    private void loadDailyData() {
        loadStatistics(selectedMonth);
    }

    @SuppressLint("CheckResult")
    private void loadStatistics(String date) {
        // Only guildId, date and paging are filled; the other filters are sent as empty strings,
        // with 20 rows per page.
        ApiHolder.getGuildApi().getGuildUserSeatStatistics(String.valueOf(guildId), "", "", date, "", "", refreshHelper.getPageIndex(), 20)
                .compose(ResponseTransformers.defaultTransformer())
                .doOnError(throwable -> {
                    // On failure both the refresh and load-more indicators are finished so neither
                    // keeps spinning.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                })
                .subscribe(result -> refreshHelper.loadData(result.getList()));
    }

    /**
     * DataItem carries two ints: width is the guild id and height the mode (MODE_DAY or
     * MODE_MONTH). The order matters, because initDateLabel sets selectedMonth and initList
     * creates refreshHelper before loadData reads both.
     */
    @Override
    public void accept2(DataItem data) {
        guildId = data.getWidth();
        viewMode = data.getHeight();
        initDateLabel();
        initList();
        loadData();
    }

    @Override
    public void setTopBar(TopbarView topBar) {
        // Turns off the top bar's shadow for this page.
        topBar.setShadow(false);
    }
}
