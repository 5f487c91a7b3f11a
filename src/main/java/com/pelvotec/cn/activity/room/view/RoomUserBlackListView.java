/*
 * Manages a room's blacklist page. The host delivers a DataItem to accept2, which carries the room
 * id as text, the caller's identity as type and a manager flag. accept2 wires up the search box,
 * builds the list adapter and hooks up the add button and the back button. Because the adapter is
 * created there, the search callbacks and paging must not run before accept2. Each page comes from
 * getRoomBlackList, filtered by the search text, and each row shows the user and the end of their
 * lock time. Removing a user goes through a confirm dialog, the cancelBlack API and then a local
 * list update. Adding a user goes through AddBlackListDialog, then the black options from
 * IRoomSubService, then a list dialog whose choice calls addBlackUser and restarts paging.
 */
package com.pelvotec.cn.activity.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialogFragment;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.GenderView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.BlurUtils;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.AddBlackListDialog;
import com.pelvotec.cn.message.IdNamePair;
import com.pelvotec.cn.message.user.AuthorItem;

import eightbitlab.com.blurview.BlurView;

import java.io.IOException;
import java.util.List;

public class RoomUserBlackListView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {

    @BindView(R.id.rv_list)
    MListView mListView;

    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;

    @BindView(R.id.tv_add_user)
    TextView tvAddUser;

    @BindView(R.id.blur_view)
    BlurView blurView;

    @BindView(com.bobmiyu.kjnet.R.id.top_bar)
    TopbarView topBar;

    private String roomId;
    private int identity;
    private boolean managerFlag;
    private CommonAdapter<AuthorItem> adapter;
    private int peopleCount;
    /**
     * Recomputed from identity every time initListView runs. Both the row's remove marker and its
     * click handler read it.
     */
    private boolean canRemove = false;

    public RoomUserBlackListView(@NonNull Context context) {
        this(context, null);
    }

    public RoomUserBlackListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // blurView is read right after the superclass constructor returns, so the view binding
        // must already have happened inside it.
        BlurUtils.applyBlur(blurView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_black_user_list;
    }

    private void initListView() {
        // Only identity values 8, 1 and 2 may remove users. Any other value hides the remove
        // marker and makes row clicks do nothing.
        canRemove = identity == 8 || identity == 1 || identity == 2;

        adapter = CommonAdapter.createList(getContext(), R.layout.view_item_room_black_user_list, AuthorItem.class, new StreamBinder<AuthorItem>() {
            @Override
            public void bind(SparseViewHolder holder, AuthorItem item, int position) throws IOException {
                CircleImageView civHeadPortrait = holder.findChildView(R.id.civ_head_portrait);
                TextView nameView = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                GenderView ivGender = holder.findChildView(R.id.gender_view);
                TextView setView = holder.findChildView(R.id.tv_set);
                TextView tvOpUser = holder.findChildView(R.id.tv_op_user_name);
                TextView tvBlackTime = holder.findChildView(R.id.tv_ban_time);
                ImageView ivLeftUp = holder.findChildView(R.id.level_icon);
                CommonUtils.loadImage(getContext(), item.getGradeIcon(), ivLeftUp);
                CommonUtils.loadImage(getContext(), item.getAvator(), civHeadPortrait);
                // Shows the local remark for the user when one exists. TextUtils.isEmpty treats
                // both null and "" as missing, and in that case the nickname is shown instead. The
                // remark is looked up twice, once for the test and once for the text.
                nameView.setText(TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(item.getUserId()))) ? item.getNickname() : DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())));
                ivGender.setCheckedByValue(item.getSex(), item.getAge());
                int author = item.getAuthor();
                String userId = item.getUserId();
                tvBlackTime.setText(String.format("结束时间: %s", item.getLockTime()));
                // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or
                // not the user may remove.
                setView.setVisibility(canRemove ? VISIBLE : View.INVISIBLE);

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View view) {
                        // The same guard as the marker's visibility, so a row tapped without
                        // permission opens no dialog.
                        if (!canRemove) {
                            return;
                        }

                        com.pelvotec.cn.dialog.DialogManager.showConfirmWithIconAndTexts(getFragmentManager(), "确认是否移出?", R.drawable.shape_round_main_color_m, "取消", "确认", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                            @Override
                            public void onConfirm(ConfirmDialogFragment dialog) {
                                // Only the success path is handled here. Whatever the transformer
                                // does with a failed response decides what happens then, and the
                                // list is left unchanged.
                                ApiHolder.getGuildDetailApi().cancelBlack(roomId, userId).compose(ResponseTransformers.defaultTransformer()).subscribe(r -> {
                                    removeAndRefresh(item, r);
                                });
                            }

                            // Removes the tapped item from the adapter's own list by equality,
                            // lowers the count and refreshes the rows, so no page reload is
                            // needed. For example, a count of 5 becomes 4 after one removal. When
                            // getItems returns null, nothing changes, including the count.
                            private void removeAndRefresh(AuthorItem item, Object r) throws Exception {
                                List<AuthorItem> needUpdateItems = adapter.getItems();
                                if (needUpdateItems != null) {
                                    needUpdateItems.remove(item);
                                    peopleCount -= 1;
                                    setTopPeopleCount(peopleCount);
                                    adapter.refreshItems();
                                }
                            }
                        });
                    }
                });
            }

        });
        // Sets the empty-state image with blank text, shown when the list has no items.
        mListView.showStatus(R.mipmap.default_no_data, "");
        mListView.addAdapters(adapter);
        // Every page request from the adapter's pager goes through loadData with that page's
        // helper.
        adapter.bindPageListener(pagingHelper -> loadData(pagingHelper));
    }

    /**
     * The count is only updated while the search box is empty, so a filtered result never replaces
     * the unfiltered count. The count is taken from the adapter after the update, not from a
     * server total.
     */
    private void onDataLoaded(List<AuthorItem> result) throws Exception {
        adapter.updateItems(result);
        if (TextUtils.isEmpty(searchView.getContent())) {
            peopleCount = adapter.getItemCount();
            setTopPeopleCount(adapter.getItemCount());
        }

    }

    private void loadData(PagingHelper pagingHelper) {
        // An empty search is sent as null rather than "", which asks for the unfiltered list. The
        // paged-list transformer applies the paging helper to the response before the items reach
        // onDataLoaded.
        ApiHolder.getGuildDetailApi().getRoomBlackList(roomId, TextUtils.isEmpty(searchView.getContent()) ? null : searchView.getContent()).compose(ResponseTransformers.transformPagedList(getContext(), pagingHelper)).subscribe(authorItemList -> {
            onDataLoaded(authorItemList);
        });
    }

    /**
     * The search button, text changes and clearing all share one action: reset the pager so
     * loading starts again from the first page using the current search text.
     */
    private void onSearchClick(View v) {
        adapter.getPageLoader().resetPage();
    }

    private void onSearchTextChanged(String s) {
        adapter.getPageLoader().resetPage();
    }

    private void onSearchCleared() {
        adapter.getPageLoader().resetPage();
    }


    public void setTopPeopleCount(int peopleCount) {
    }


    /**
     * type is the search type chosen in AddBlackListDialog, and pairList holds the options to pick
     * from. The list dialog shows a title, is not cancelable from outside but has its own cancel
     * button, and binds each pair's value as the row text.
     */
    private void showOptionDialog(int type, List<IdNamePair> pairList) throws Exception {
        ListDialogFragment.ListDialogParams params = new ListDialogFragment.ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1.0F);
        params.setShowTitle(true);
        params.setGravity(80);
        params.setFakeBold(true);
        params.setCancelable(false);
        params.enableCancelButton();
        DialogManager.showListDialogWithTag(getFragmentManager(), AppBase.getInstance(), params, R.layout.view_item_textview_3, pairList, new DataBinder<DialogFragment, IdNamePair>() {
            @Override
            public void bind(DialogFragment dialog, SparseViewHolder holder, IdNamePair pair, int position) {
                String value = pair.getValue();
                int key = pair.getKey();
                holder.setText4(R.id.item_title, value);
                holder.itemView.setOnClickListener(new OnClickListener() {

                    private void refresh(Object result) throws Exception {
                        adapter.getPageLoader().resetPage();
                    }

                    @Override
                    public void onClick(View v) {
                        // The search type is passed as a string together with the chosen pair's
                        // key. The dialog is dismissed at once without waiting for the result.
                        // When the callback arrives, paging restarts so the new entry can appear.
                        getNavigation().getSeatInfo().addBlackUser(String.valueOf(type), key, result -> refresh(result));
                        dialog.dismissAllowingStateLoss();
                    }
                });
            }

        });
    }


    private void onBlackSearchSelected(int type) {
        // The options are fetched asynchronously, and the dialog opens only once they arrive.
        getNavigation().getSeatInfo().getBlackOptions().then(pairList -> {
            showOptionDialog(type, pairList);
        });
    }

    /**
     * The room service is looked up through ARouter on each call rather than cached.
     */
    private IRoomSubService getNavigation() {
        return ARouter.getInstance().navigation(IRoomSubService.class);
    }


    @Override
    public void accept2(DataItem dataItem) {

        // These three fields must be set before initListView below, which reads identity, and
        // before any page load, which reads roomId.
        roomId = dataItem.getText();
        identity = dataItem.getType();
        managerFlag = dataItem.isFlag();

        // The search box is 35dp high and accepts at most 15 characters.
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setEditTextMaxLength(15);
        searchView.setSearchTvClickListener(v -> onSearchClick(v));
        searchView.setImSearchListener(s -> onSearchTextChanged(s));
        searchView.setClearListener(() -> onSearchCleared());

        initListView();
        tvAddUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBlackListDialog dialog = new AddBlackListDialog();
                dialog.setBlackListListener(new AddBlackListDialog.BlackListListener() {
                    @Override
                    public void onConfirm(DialogFragment fragment, int blackSearchType) {
                        // Opens the option list for the chosen search type, then closes the type
                        // dialog.
                        onBlackSearchSelected(blackSearchType);
                        fragment.dismissAllowingStateLoss();
                    }


                });
                dialog.show(getFragmentManager(), "black_search_dialog");
            }
        });
        topBar.setListener(new TopbarView.TopbarListenerAdapter(){
            @Override
            public void onLeftClick() {
                // The left top-bar button closes the hosting activity.
                closeActivity();
            }
        });
    }


    @Override
    public void setTopBar(TopbarView topBar) {


    }

}
