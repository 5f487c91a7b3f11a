/*
 * Shows a paged list of per-user seat statistics for one guild, filtered by an ID search, a month,
 * a sort order and a room type. accept2 is the entry point: it stores the guild id, loads the room
 * types and sets up the search box, the fold labels and the list, then loads the first page. Each
 * filter change writes a field, sets the pager back to page 1 and calls refreshData. refreshData
 * reads every filter field at call time and passes the result to the ListStateHelper. Each fold
 * label opens a dialog, and closing that dialog unchecks the label again.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.TimeUtil;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.FoldLabelView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.chooser.dialog.BottomDatePickerDialog;
import com.ixrivex.common_data.view.chooser.dialog.BottomPickerDialog;
import com.ixrivex.common_data.view.divider.ListDividers;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.guild.adapter.GuildManagementStatAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.message.CategoryItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ValueCallback interface provides accept2, which must run before any user input reaches this
 * view, since the pager and adapter are only created there.
 */
public class GuildManagementStatisticalView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {

    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;
    @BindView(R.id.fold_label_date)
    FoldLabelView foldLabelDate;
    @BindView(R.id.fold_label_filter)
    FoldLabelView foldLabelFilter;
    @BindView(R.id.fold_label_type)
    FoldLabelView foldLabelRoomType;
    @BindView(com.bobmiyu.kjnet.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private GuildManagementStatAdapter adapter;
    private ListStateHelper pager;

    /**
     * Written only in accept2, from the DataItem's type, so it stays 0 until then.
     */
    private int mode;
    /**
     * Holds 1 or 2: the filter dialog stores the tapped position plus one, so the first option
     * gives 1 and the second gives 2.
     */
    private int sortOrder = 1;
    /**
     * roomTypeNames and roomTypeIds are parallel lists that getRoomType fills together, so index i
     * in one matches index i in the other.
     */
    private List<String> roomTypeNames = new ArrayList<>();
    private List<Integer> roomTypeIds = new ArrayList<>();
    /**
     * -1 means no room-type filter; it is the id paired with the all-types entry added last by
     * getRoomType.
     */
    private int selectedRoomType = -1;
    /**
     * Holds the month as yyyy-MM. accept2 overwrites the empty start value with the current month
     * before the first request.
     */
    private String selectedDate = "";
    private String defaultDate;


    public GuildManagementStatisticalView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guild_management_statistical;
    }


    private void initSearchView() {
        // The search box height is 35 dp, converted to pixels for the current screen density.
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setViewHint("搜索ID");
        searchView.setEditTextMaxLength(15);
        searchView.setSearchTvClickListener(this::onSearchButtonClick);
        // The button, input and clear listeners all do the same thing: go back to page 1 and
        // reload. refreshData reads the keyword from searchView itself, so the listener's argument
        // is not used.
        searchView.setImSearchListener(this::onSearchInput);
        searchView.setClearListener(this::onSearchCleared);
        searchView.setTvSearchVis(View.GONE);
    }


    private void initFoldLabels() {
        // Uses the same yyyy-MM pattern that the date dialog produces, so the label and the
        // request parameter match from the start.
        String currentMonth = TimeUtil.formatNow("yyyy-MM");
        defaultDate = currentMonth;
        foldLabelDate.setTitle(currentMonth);
        foldLabelFilter.setTitle("时长倒序排序");
        foldLabelRoomType.setTitle("全部类型");
        foldLabelDate.setListener(this::onDateLabelClick);
        foldLabelFilter.setListener(this::onFilterLabelClick);
        foldLabelRoomType.setListener(this::onRoomTypeLabelClick);
    }


    private void initRecyclerView() {
        recyclerView.addItemDecoration(ListDividers.shapeLineDivider(getContext()));
        // Starts with no data; ListStateHelper fills the adapter through loadData when each page
        // arrives.
        adapter = new GuildManagementStatAdapter(null);
        pager = ListStateHelper.create(getContext(), recyclerView, refreshLayout, adapter);
        pager.setLayoutManager(new LinearLayoutManager(getContext()));
        // The page number passed in is ignored; refreshData asks the pager for its current page
        // index instead.
        pager.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                refreshData();
            }
        });
        pager.setEmptyLayout(getContext(), 1);
    }


    /**
     * isChecked is ignored. Every click opens the dialog, and the dialog's dismiss callback
     * unchecks the label.
     */
    private void onDateLabelClick(FoldLabelView view, boolean isChecked) {
        showDateDialog(view);
    }


    private void onFilterLabelClick(FoldLabelView view, boolean isChecked) {
        showFilterDialog(view);
    }


    private void onRoomTypeLabelClick(FoldLabelView view, boolean isChecked) {
        showRoomTypeDialog(view);
    }


    private void onSearchButtonClick(View v) {
        pager.setPageIndex(1);
        refreshData();
    }


    private void onSearchInput(String keyword) {
        pager.setPageIndex(1);
        refreshData();
    }


    private void onSearchCleared() {
        pager.setPageIndex(1);
        refreshData();
    }


    private void showRoomTypeDialog(FoldLabelView view) {
        // If the room types have not arrived yet, no dialog opens: the label is unchecked and the
        // list is requested again, so the user has to tap once more after the response comes in.
        if (roomTypeNames.isEmpty()) {
            view.uncheck();
            getRoomType();
            return;
        }
        DialogManager.showCenterListDialogWithDismiss(getFragmentManager(), getContext(),
                getParams(), R.layout.view_item_textview_6, roomTypeNames, new DataBinder<DialogFragment, String>() {
                    @Override
                    public void bind(DialogFragment dialogFragment, SparseViewHolder holder, String item, final int position) {
                        ((TextView) holder.findChildView(R.id.item_title)).setText(item);
                        holder.itemView.setOnClickListener(v -> {
                            // position indexes both parallel lists, so the id and the title shown
                            // always belong to the same room type.
                            selectedRoomType = roomTypeIds.get(position);
                            foldLabelRoomType.setTitle(roomTypeNames.get(position));
                            pager.setPageIndex(1);
                            refreshData();
                            // Dismissing the dialog also fires the dismiss callback, which
                            // unchecks the label.
                            dialogFragment.dismiss();
                        });
                    }
                }, dialog -> view.uncheck());
    }


    private void showDateDialog(FoldLabelView foldLabel) {
        BottomDatePickerDialog datePickerDialog = new BottomDatePickerDialog();
        datePickerDialog.setPickerType(0);
        datePickerDialog.setMidTip("选择月份");
        datePickerDialog.setDayVisible(false);
        datePickerDialog.setAscending(true);
        datePickerDialog.setCutOut2(false);
        datePickerDialog.setYearRange(0, 2);
        datePickerDialog.setBirthday(false);
        datePickerDialog.setOnViewCreatedListener(new BottomDatePickerDialog.CreatedListener() {
            @Override
            public void onCreated() {
            }
        });
        datePickerDialog.setOnSelectionListener(new BottomPickerDialog.SelectionListener<String>() {
            @Override
            public void onSelected(String selection) {
                // Keeps only the first two dash-separated parts, so a yyyy-MM-dd value becomes
                // yyyy-MM. The selection must contain at least one dash, or reading parts[1]
                // throws.
                String[] parts = selection.split("-");
                selectedDate = parts[0] + "-" + parts[1];
                foldLabelDate.setTitle(selectedDate);
                pager.setPageIndex(1);
                refreshData();
            }
        });
        datePickerDialog.setOnViewDismissListener(new BottomDatePickerDialog.DismissListener() {
            @Override
            public void onDismiss3() {
                // Runs on every dismiss, whether or not a month was chosen, so the label never
                // stays checked.
                foldLabel.uncheck();
            }
        });
        datePickerDialog.show(getFragmentManager(), "date_dialog");
    }


    private void showFilterDialog(FoldLabelView view) {
        // The list position maps to sortOrder: position 0 gives 1 and position 1 gives 2.
        final List<String> sortOptions = Arrays.asList("时长倒序排列", "时长正序排列");
        DialogManager.showCenterListDialogWithDismiss(getFragmentManager(), getContext(),
                getParams(), R.layout.view_item_textview_6, sortOptions, new DataBinder<DialogFragment, String>() {
                    @Override
                    public void bind(DialogFragment dialogFragment, SparseViewHolder holder, String item, final int position) {
                        ((TextView) holder.findChildView(R.id.item_title)).setText(item);
                        holder.itemView.setOnClickListener(v -> {
                            // For example, tapping the second row (position 1) sends sort order
                            // "2" and shows that row's text on the label.
                            sortOrder = position + 1;
                            foldLabelFilter.setTitle(sortOptions.get(position));
                            pager.setPageIndex(1);
                            refreshData();
                            dialogFragment.dismiss();
                        });
                    }
                }, dialog -> view.uncheck());
    }


    /**
     * Builds a new parameter object on each call; both the room-type dialog and the sort dialog
     * use it.
     */
    private ListDialog.ListDialogParams getParams() {
        ListDialog.ListDialogParams params = new ListDialog.ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1.0f);
        params.setShowTitle(true);
        params.setTitleGravity(Gravity.BOTTOM);
        params.setFakeBold(true);
        params.setCancelable(false);
        params.enableCancelButton();
        return params;
    }


    @SuppressLint("CheckResult")
    private void getRoomType() {
        // The subscription is not kept, so a response that arrives after the view is gone still
        // writes to the two lists.
        ApiHolder.getGuildDetailApi().getHomeTypeList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<List<CategoryItem>>() {
                    @Override
                    public void accept(List<CategoryItem> roomTypes) throws Exception {
                        // Only entries with pid 0 are listed. Previous entries are replaced, since
                        // a tap on an empty room-type label requests the list again.
                        roomTypeNames.clear();
                        roomTypeIds.clear();
                        for (CategoryItem type : roomTypes) {
                            if (type.getPid().intValue() == 0) {
                                roomTypeNames.add(type.getTypeName());
                                roomTypeIds.add(type.getId());
                            }
                        }
                        // -1 stands for all room types
                        roomTypeNames.add("全部类型");
                        roomTypeIds.add(-1);
                    }
                });
    }


    /**
     * Sends the guild id, the search text, the sort order, the month, the room type, an empty
     * argument, the current page and a page size of 20.
     */
    @SuppressLint("CheckResult")
    private void refreshData() {
        // mode holds the guild id; -1 (all room types) is sent as an empty home type.
        ApiHolder.getGuildApi().getGuildUserSeatStatistics(String.valueOf(mode), searchView.getContent(), String.valueOf(sortOrder),
                        selectedDate, selectedRoomType == -1 ? "" : String.valueOf(selectedRoomType), "", pager.getPageIndex(), 20)
                .compose(ResponseTransformers.defaultTransformer())
                .doOnError(throwable -> {
                    // On an error the pager never receives data, so both the refresh and the
                    // load-more indicators are stopped here to avoid a spinner that never ends.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                })
                .subscribe(result -> pager.loadData(result.getList()));
    }


    @Override
    public void accept2(DataItem dataItem) {
        // The order matters: mode and selectedDate must be set, and the pager created by
        // initRecyclerView must exist, before refreshData runs, because refreshData reads all of
        // them.
        this.mode = dataItem.getType();
        this.selectedDate = TimeUtil.formatNow("yyyy-MM");
        getRoomType();
        initSearchView();
        initFoldLabels();
        initRecyclerView();
        refreshData();
    }


    @Override
    public void setTopBar(TopbarView topbarView) {
        // Turns off the top bar's shadow.
        topbarView.setShadow(false);
    }
}
