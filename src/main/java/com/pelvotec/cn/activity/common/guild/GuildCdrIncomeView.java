/*
 * Shows a paged list of guild income for the guild whose id arrives in the DataItem type field,
 * under a month label that opens a month picker. accept2 is the entry point. It stores the id,
 * sets the label to the current month, builds the list helper and then fetches the helper's
 * current page. The list helper owns the page index. Its page-load callback and every picker
 * selection both end in loadData, which reads that index back and asks for 20 rows. Picking a
 * month resets the index to 1 before reloading.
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
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.TimeUtil;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.FoldLabelView;
import com.ixrivex.common_data.view.chooser.dialog.BottomDatePickerDialog;
import com.ixrivex.common_data.view.chooser.dialog.BottomPickerDialog;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.guild.adapter.GuildCdrIncomeAdapter;
import com.pelvotec.cn.common.ListStateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The host hands over the DataItem through accept2 and the top bar through setTopBar, the two
 * BaseView2 hooks implemented here.
 */
public class GuildCdrIncomeView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {
    @BindView(R.id.fold_label_date)
    FoldLabelView foldLabelDate;
    @BindView(R.id.top_content)
    TextView topContent;
    @BindView(com.bobmiyu.kjnet.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initList, so it stays null until accept2 has run.
     */
    private GuildCdrIncomeAdapter adapter;
    /**
     * Holds the page index that loadData sends, and receives each fetched page through loadData.
     */
    private ListStateHelper listLoader;

    /**
     * Month shown on the date label in yyyy-MM form; it is set at init and rewritten on every
     * picker selection.
     */
    private String selectedDate;
    /**
     * Guild id copied from DataItem.getType(); it is sent as a string with every income request.
     */
    private int type;

    public GuildCdrIncomeView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void accept2(DataItem dataItem) {
        type = dataItem.getType();
        initDateTitle();
        // initList must run before loadData, because loadData dereferences listLoader and would
        // throw while it is still null.
        initList();
        loadData();
    }

    private void initDateTitle() {
        // The yyyy-MM pattern gives the current year and month, the same form the picker handler
        // writes later.
        selectedDate = TimeUtil.formatNow("yyyy-MM");
        this.foldLabelDate.setTitle(selectedDate);
        // Every toggle of the label opens the picker, whether checked or not; the dialog's dismiss
        // handler unchecks the label again.
        foldLabelDate.setListener(new FoldLabelView.OnToggleListener() {
            @Override
            public void onToggled(FoldLabelView foldLabelView, boolean checked) {
                showDatePicker(foldLabelView);
            }
        });
    }

    private void initList() {
        // The adapter starts with no data; rows arrive only through listLoader.loadData.
        adapter = new GuildCdrIncomeAdapter(null);
        listLoader = ListStateHelper.create(getContext(), recyclerView, refreshLayout, adapter);
        listLoader.setLayoutManager(new LinearLayoutManager(getContext()));
        // The page argument is ignored, and loadData reads the index back from listLoader instead.
        listLoader.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                loadData();
            }
        });
        listLoader.setEmptyLayout(getContext(),1);
    }

    private void showDatePicker(FoldLabelView foldLabelView) {
        BottomDatePickerDialog dialog = new BottomDatePickerDialog();
        dialog.setPickerType(0);
        dialog.setMidTip("选择月份");
        // With the day column hidden, only year and month can be chosen.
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
            public void onSelected(String selection) {
                // Only the first two dash-separated parts are kept, so a selection of the form
                // year-month-day splits into three parts and becomes year-month. A selection with
                // no dash throws ArrayIndexOutOfBoundsException at split[1].
                String[] split = selection.split("-");
                GuildCdrIncomeView.this.selectedDate = split[0] + "-" + split[1];
                foldLabelDate.setTitle(split[0] + "-" + split[1]);
                // Resetting to page 1 before loadData makes the new month start from the first
                // page rather than from wherever paging had reached.
                listLoader.setPageIndex(1);
                loadData();
            }
        });
        dialog.setOnViewDismissListener(new BottomDatePickerDialog.DismissListener() {
            @Override
            public void onDismiss3() {
                // Unchecking on dismiss keeps the label's toggle state in step with the closed
                // dialog, whether or not a month was picked.
                foldLabelView.uncheck();
            }
        });
        dialog.show(getFragmentManager(), "date_dialog");
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id bound in GuildCdrIncomeView_ViewBinding, because each
        // of those lookups is required.
        return R.layout.view_members_gif_premiere;
    }

    @Override
    public void setTopBar(TopbarView topbarView) {
        topbarView.setShadow(false);
    }

    /**
     * Requests the page index listLoader currently holds, 20 rows per page, and on success passes
     * the returned list to listLoader.loadData.
     */
    @SuppressLint("CheckResult")
    private void loadData() {
        // type holds the guild id.
        ApiHolder.getGuildApi().getGuildIncome(String.valueOf(type), listLoader.getPageIndex(), 20)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(result -> listLoader.loadData(result.getList()));
    }
}
