/*
 * Lists a room's online users as a titled page in a lazily loading pager. The room id, the
 * caller's identity and the manager flag arrive through initRoom, initRoomParams or accept2.
 * initRoomParams builds the adapter, and onLazyLoad uses that adapter, so it must run after setup.
 * setRoomRightUi should come before initRoomParams, because initListView reads rightUiMode to
 * choose colours, status and adapter style. Each page is fetched from getUpHomeUsers or
 * getHomeUsers depending on alternateQuery, filtered by the search text. Rows mask invisible users
 * and allow taps only under an identity-versus-role rule. Taps are forwarded to the RoomView
 * listener.
 */
package com.pelvotec.cn.activity.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.GenderView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.avatar.DefaultAvatar;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.NobleIconKt;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.user.AuthorItem;
import com.pelvotec.cn.data.message.author.AuthorListResponse;

import com.ixrivex.common_data.j.a.ApiResponse;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class RoomUserListView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem>, MViewPager.TitledPage, MViewPager.LazyPage {

    @BindView(R.id.rv_list)
    MListView mListView;

    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;

    private OnDismissListener dismissListener;

    private boolean managerFlag;
    private boolean rightUiMode;
    private String roomId;
    private int identity;
    private CommonAdapter<AuthorItem> adapter;
    private int peopleCount;
    /**
     * When true, pages come from getUpHomeUsers instead of getHomeUsers.
     */
    private boolean alternateQuery;
    private RoomView midListener;

    public RoomUserListView(@NonNull Context context) {
        this(context, null);
    }

    public RoomUserListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The search view is used right after the superclass constructor, so binding must have
        // completed inside it.
        searchView.setViewHint("输入用户昵称");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_user_list;
    }

    private void initListView() {
        // rightUiMode must already be set by setRoomRightUi for any of the right-UI branches in
        // this method to apply.
        if (rightUiMode) {
            mListView.setCusRefreshHeader(R.color.white);
        }
        adapter = CommonAdapter.createList(getContext(), R.layout.view_item_room_user_list, AuthorItem.class, new StreamBinder<AuthorItem>() {
            @Override
            public void bind(SparseViewHolder holder, AuthorItem item, int position) throws IOException {
                LinearLayoutCompat llCompat = holder.findChildView(R.id.ll_compat);
                ConstraintLayout clUserList = holder.findChildView(R.id.user_list_cl);
                CircleImageView civHeadPortrait = holder.findChildView(R.id.civ_head_portrait);
                ImageView ivNoble = holder.findChildView(com.bobmiyu.kjnet.R.id.iv_noble);
                TextView nameView = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                GenderView ivGender = holder.findChildView(R.id.gender_view);
                TextView txtAuthor = holder.findChildView(R.id.tv_author);
                TextView tvUserId = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_id);
                ImageView ivLeftUp = holder.findChildView(R.id.level_icon);
                if (rightUiMode) {
                    holder.itemView.setBackground(null);
                    holder.itemView.setBackgroundColor(getColorValue(R.color.transparent));
                    clUserList.setBackgroundColor(getColorValue(R.color.transparent));
                    nameView.setTextColor(getColorValue(R.color.white));
                    tvUserId.setTextColor(Color.parseColor("#99ffffff"));
                }

                // A grade id of 100 or more colours the name with the rank colour. For example,
                // 120 gets the rank colour and 99 gets white. This choice is made after the
                // right-UI colours, so it decides the final name colour.
                if(item.getGradeId()>=100) {
                    nameView.setTextColor(getResources().getColor(R.color.theme_rank_color_ff2c2c));
                } else {
                    nameView.setTextColor(getColorValue(R.color.white));
                }
                String roleName = AppConstants.RoomRoles.getRoleName(item.getAuthor());
                // Users whose role has no name get no role label at all, instead of an empty one.
                if (isEmptyText(roleName)) {
                    txtAuthor.setVisibility(GONE);
                } else {
                    txtAuthor.setVisibility(VISIBLE);
                }
                // The noble badge is hidden when the id is "" or "0". The icon is still loaded
                // either way.
                ViewExtensionsKt.ifShow(ivNoble, !item.getNobleId().equals("") && !item.getNobleId().equals("0"));
                CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(item.getNobleId()), ivNoble);

                // Invisible users get a default avatar and a fixed display name, so their real
                // avatar and nickname are never shown.
                if (item.isRoomInvisible()) {
                    CommonUtils.loadImage(getContext(), new DefaultAvatar().get(), civHeadPortrait);
                } else {
                    CommonUtils.loadImage(getContext(), item.getAvator(), civHeadPortrait);
                }
                CommonUtils.loadImage(getContext(), item.getGradeIcon(), ivLeftUp);
                nameView.setText(item.isRoomInvisible() ? "神秘人" : TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(item.getUserId()))) ? item.getNickname() : DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())));
                ivGender.setCheckedByValue(item.getSex(), item.getAge());
                int author = item.getAuthor();
                String userId = item.getUserId();
                txtAuthor.setText(AppConstants.RoomRoles.getRoleTitle(author));
                tvUserId.setText(String.format("ID: %s", item.getNumber()));
                // Both listeners are cleared, not just skipped, so a listener from an item
                // previously bound to this holder cannot act on an invisible user.
                if (item.isRoomInvisible()) {
                    civHeadPortrait.setOnClickListener(null);
                    holder.itemView.setOnClickListener(null);
                    return;
                }
                civHeadPortrait.setOnClickListener(v -> onAvatarClick(author, userId, item, position, v));

                // Java gives && priority over ||, so this is three alternatives. The first is
                // identity 1 or 2 with a strictly greater author value. The second is identity 8
                // with any author other than 1. The third is a manager tapping an author of 2 who
                // is not the current user. For example, identity 1 with author 3 passes, and
                // identity 2 with author 2 fails the first rule. Other rows get their listener
                // cleared.
                if (author > identity && (identity == 1 || identity == 2)
                        || identity == 8 && author != 1
                        || managerFlag && author == 2 && !DbHelper.isCurrentUser(userId)
                ) {
                    holder.itemView.setOnClickListener(v -> onItemClick(item, position, v));
                } else {
                    holder.itemView.setOnClickListener(null);
                }
            }

            // The avatar listener is set for every visible user, but it applies the same rule as
            // the row before acting.
            private void onAvatarClick(int author, String userId, AuthorItem item, int position, View v) {
                if (author > identity && (identity == 1 || identity == 2)
                        || identity == 8 && author != 1
                        || managerFlag && author == 2 && !DbHelper.isCurrentUser(userId)
                ) {
                    onUserClick(item, position);
                }
            }

            private void onItemClick(AuthorItem item, int position, View v) {
                onUserClick(item, position);
            }


        });
        // Right-UI mode uses a different status code and the plain addAdapters, while the normal
        // mode goes through addDefaultAdapters.
        if (rightUiMode) {
            mListView.showStatusCode(12);
        } else {
            mListView.showStatusCode(1);
        }
        if (rightUiMode) {
            mListView.addAdapters(adapter);
        } else {
            mListView.addDefaultAdapters(adapter);

        }
    }

    private void onSearchClick(View v) {
        adapter.getPageLoader().resetPage();
    }

    private void onSearchTextChanged(String s) {
        adapter.getPageLoader().resetPage();
    }

    private void onSearchCleared() {
        adapter.getPageLoader().resetPage();
    }

    /**
     * Opens the room blacklist page.
     */
    private void onHelpClick(View v) {
        // Packs the room id, identity and manager flag into DataItem text, type and flag. These
        // are the same fields RoomUserBlackListView.accept2 reads.
        RouterBaseManager.navigateWithObjectNoContext("房间黑名单", 19, DataItem.ofTextTypeFlag(roomId, identity, managerFlag));
    }

    public void initRoom(String roomId, int identity, boolean managerFlag) {
        // The plain entry point always uses the getHomeUsers query.
        initRoomParams(roomId, identity, managerFlag, false);
    }

    public void initRoomParams(String roomId, int identity, boolean managerFlag, boolean alternateQuery) {
        this.roomId = roomId;
        this.identity = identity;
        this.managerFlag = managerFlag;
        this.alternateQuery = alternateQuery;


        // The search box is 35dp high with at most 15 characters. In right-UI mode its search
        // button is hidden, leaving text changes and clearing to trigger reloads.
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setEditTextMaxLength(15);
        searchView.setSearchTvClickListener(v -> onSearchClick(v));
        searchView.setImSearchListener(s -> onSearchTextChanged(s));
        searchView.setClearListener(() -> onSearchCleared());
        if (rightUiMode) {
            searchView.setTvSearchVis(GONE);
        }
        initListView();

    }

    @Override
    public void accept2(DataItem dataItem) {
        // A page opened through accept2 loads at once instead of waiting for the pager's lazy
        // call.
        initRoomParams(dataItem.getText(), dataItem.getType(), dataItem.isFlag(), false);
        onLazyLoad();
    }

    /**
     * Notifying the adapter rebinds the visible rows, so the click rule is applied again with the
     * new identity. Before setup the adapter is null, and only the field changes.
     */
    public void setIdentityAndRefresh(int identity) {
        this.identity = identity;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTopBar(TopbarView topBar) {
        topBar.addRightTextView("房间黑名单", v -> onHelpClick(v));
    }

    public void setTopPeopleCount(int peopleCount) {
    }

    /**
     * Protected so subclasses can change the tap action. Here it does nothing unless a RoomView
     * listener was set.
     */
    protected void onUserClick(AuthorItem user, int position) {
        if (midListener != null) {
            midListener.updateTitleAndCover(user.getUserId(), user.getNickname());
        }
    }

    protected String getSetTitle() {
        return "设置";
    }

    @Override
    public void onLazyLoad() {
        // Each call binds a fresh page listener, so both the search reset and paging use the query
        // mode and search text current at load time.
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {
                Observable<ApiResponse<AuthorListResponse>> request = null;

                if (alternateQuery) {
                    // An empty search is sent as null, meaning no name filter.
                    request = ApiHolder.getGuildDetailApi().getUpHomeUsers(roomId,
                            TextUtils.isEmpty(searchView.getContent()) ? null : searchView.getContent(), pagingHelper);
                } else {
                    request = ApiHolder.getGuildDetailApi().getHomeUsers(roomId, TextUtils.isEmpty(searchView.getContent()) ? null : searchView.getContent(), pagingHelper);
                }
                if (request != null) {
                    request
                            .compose(ResponseTransformers.transformPagingWithFlag(getContext(), pagingHelper, true))
                            .subscribe(new Consumer<AuthorListResponse>() {
                                @Override
                                public void accept(AuthorListResponse authorListResponse) throws Exception {
                                    // The count comes from the server's total, not from the number
                                    // of loaded items, so it stays right across pages.
                                    int total = authorListResponse.getTotal();
                                    List<AuthorItem> authorItems = authorListResponse.getList();
                                    adapter.updateItems(authorItems);
                                    peopleCount = total;
                                    setTopPeopleCount(total);

                                }
                            });
                }
            }
        });

    }

    @Override
    public String getPageTitle() {
        return "在线";
    }

    public CommonAdapter<AuthorItem> getAdapter() {
        return adapter;
    }

    public RoomView getMidListener() {
        return midListener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setMidListener(RoomView midListener) {
        this.midListener = midListener;
    }

    /**
     * Only the search box styling takes effect immediately. The list colours and adapter style are
     * chosen in initListView, so this must be called before initRoomParams for those to follow.
     */
    public void setRoomRightUi(boolean roomRightUi) {
        this.rightUiMode = roomRightUi;
        if (rightUiMode) {
            searchView.setBackgroundColor(Color.TRANSPARENT);
            searchView.setBgMode(7);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
