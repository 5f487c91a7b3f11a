/*
 * Shows a pageable, searchable list of room users. loadUsersFiltered stores the keyword, role
 * filter and online flag, wires the search callbacks and builds the adapter through setupList.
 * onLazyLoad then binds a page listener that sends the keyword and the current search text to one
 * of two guild API calls and pushes each page into the adapter. Search events only reset the page
 * loader. setRoomRightUi must run before loadUsersFiltered, because setupList reads roomRightUi
 * once while styling. onLazyLoad needs the adapter that setupList creates, and accept2 runs both
 * steps in that order.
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
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.avatar.DefaultAvatar;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.NobleIconKt;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.user.AuthorItem;
import com.pelvotec.cn.data.message.author.AuthorListResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class RoomUserListView2 extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem>, MViewPager.TitledPage, MViewPager.LazyPage {
    @BindView(R.id.rv_list)
    MListView mListView;
    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;
    private String keyword;
    /**
     * Role code that bind compares with each row's author code to decide whether the row click
     * listener is cleared; set by loadUsersFiltered or setRoleFilter.
     */
    private int roleFilter;
    private CommonAdapter<AuthorItem> adapter;
    /**
     * When true, onPageLoad calls getUpHomeUsers instead of getHomeUsers.
     */
    private boolean searchOnline;
    /**
     * Switches the list, rows and search box to transparent backgrounds with white text; read by
     * setupList and loadUsersFiltered only at the moment they run.
     */
    private boolean roomRightUi;
    /**
     * Total reported by the server for the most recently loaded page.
     */
    private int peopleCount;


    public RoomUserListView2(@NonNull Context context) {
        this(context, null);
    }

    public RoomUserListView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // searchView is dereferenced straight after super, so it must already be bound by the time
        // the superclass constructor returns.
        searchView.setViewHint("输入用户昵称");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_user_list;
    }

    @Override
    public String getPageTitle() {
        return "在线";
    }

    protected String getSetTitle() {
        return "设置";
    }

    @Override
    public void setTopBar(TopbarView topbarView) {
    }

    private void setupList() {
        if (roomRightUi) {
            mListView.setCusRefreshHeader(R.color.white);
        }
        // Each call builds a fresh adapter and replaces the field, so a page listener bound to the
        // previous adapter in onLazyLoad does not carry over.
        adapter = CommonAdapter.createList(getContext(), R.layout.view_item_room_user_list, AuthorItem.class, new StreamBinder<AuthorItem>() {


            @Override
            public void bind(SparseViewHolder holder, AuthorItem data, int position) throws IOException {

                LinearLayoutCompat ll_compat = (LinearLayoutCompat) holder.findChildView(R.id.ll_compat);
                ConstraintLayout userListCl = (ConstraintLayout) holder.findChildView(R.id.user_list_cl);
                CircleImageView civHeadPortrait = (CircleImageView) holder.findChildView(R.id.civ_head_portrait);
                ImageView ivNoble = (ImageView) holder.findChildView(com.bobmiyu.kjnet.R.id.iv_noble);
                TextView tvName = (TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                GenderView genderView = (GenderView) holder.findChildView(R.id.gender_view);

                TextView tvAuthor = (TextView) holder.findChildView(R.id.tv_author);
                TextView tvId = (TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_id);
                ImageView ivLevelIcon = (ImageView) holder.findChildView(R.id.level_icon);

                // Recycled rows keep these backgrounds and colours, which are only applied in
                // right-panel mode.
                if (roomRightUi) {
                    holder.itemView.setBackground(null);
                    holder.itemView.setBackgroundColor(getColorValue(R.color.transparent));
                    userListCl.setBackgroundColor(getColorValue(R.color.transparent));
                    tvName.setTextColor(getColorValue(R.color.white));
                    tvId.setTextColor(Color.parseColor("#99ffffff"));
                }
                // This runs after the right-panel block, so it sets the name colour in every mode:
                // grade 100 or above gets the rank colour, anything lower gets white.
                if (data.getGradeId()>= 100){
                    tvName.setTextColor(getResources().getColor(R.color.theme_rank_color_ff2c2c));
                }else {
                    tvName.setTextColor(getColorValue(R.color.white));
                }
                String roleName = AppConstants.RoomRoles.getRoleName(data.getAuthor());

                // The role label is hidden when the author code maps to no role name; its text is
                // set further down from getRoleTitle.
                if (isEmptyText(roleName)) {
                    tvAuthor.setVisibility(View.GONE);
                } else {
                    tvAuthor.setVisibility(View.VISIBLE);
                }
                // The noble badge is visible only when the noble id is neither empty nor "0", but
                // the icon is loaded in either case.
                ViewExtensionsKt.ifShow(ivNoble, (!(data.getNobleId().equals("")) && !(data.getNobleId().equals("0"))));
                CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(data.getNobleId()), ivNoble);

                // Room-invisible users get the default avatar, a fixed display name and no click
                // handling, so their real picture and remark never show.
                if (data.isRoomInvisible()){
                    CommonUtils.loadImage(getContext(), new DefaultAvatar().getAvatarUrl(), civHeadPortrait);
                }else {
                    CommonUtils.loadImage(getContext(), data.getAvator(), civHeadPortrait);

                }
                CommonUtils.loadImage(getContext(), data.getGradeIcon(), ivLevelIcon);
                // Name precedence: the fixed text for invisible users, otherwise the locally
                // stored remark for this user id if it is non-empty, otherwise the server
                // nickname.
                tvName.setText(data.isRoomInvisible()?"神秘人":(TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(data.getUserId())))?data.getNickname() : DbHelper.getRemarkByUserId(String.valueOf(data.getUserId()))));
                genderView.setCheckedByValue(data.getSex(), data.getAge());

                int author = data.getAuthor();
                String userId = data.getUserId();
                tvAuthor.setText(AppConstants.RoomRoles.getRoleTitle(author));
                tvId.setText(String.format("ID: %s", data.getNumber()));
                if (!data.isRoomInvisible()) {
                    // Only visible users get an avatar click, and that handler re-checks the same
                    // role rule.
                    civHeadPortrait.setOnClickListener(view -> handleUserClick(author, userId, view));

                    // Clears the row click only when all three tests hold: author is at most
                    // roleFilter, or roleFilter is neither 1 nor 2; roleFilter is not 8 unless
                    // author is 1; and author is not 2 unless the row is the current user.
                    // Example: roleFilter 0 with author 3 clears it, roleFilter 1 with author 2
                    // fails the first test, and roleFilter 8 with author 3 fails the second.
                    if ((author <= roleFilter || roleFilter != 1 && roleFilter != 2)
                            && (roleFilter != 8 || author == 1)
                            && (author != 2 || DbHelper.isCurrentUser(userId))) {
                        holder.itemView.setOnClickListener(null);
                    }
                }
            }

            private void handleUserClick(int author, String userId, View view) {
                if ((author <= roleFilter || roleFilter != 1 && roleFilter != 2)
                        && (roleFilter != 8 || author == 1) && author == 2) {
                    DbHelper.isCurrentUser(userId);
                }
            }
        });
        // Right-panel mode uses its own status code and addAdapters rather than the default
        // adapter set.
        if (roomRightUi) {
            mListView.showStatusCode(12);
        } else {
            mListView.showStatusCode(1);
        }
        if (roomRightUi) {
            mListView.addAdapters(adapter);
        } else {
            mListView.addDefaultAdapters(adapter);
        }
    }

    private void onSearchTvClick(View search_v) {
        // Each of the three search events only resets paging; the search text is read from
        // searchView inside onPageLoad rather than passed along.
        adapter.getPageLoader().resetPage();

    }

    private void onSearchInput(String value) {
        adapter.getPageLoader().resetPage();
    }

    private void onSearchCleared() {
        adapter.getPageLoader().resetPage();
    }

    /**
     * Always takes the non-online endpoint.
     */
    public void loadUsers(String keyword, int roleFilter) {
        loadUsersFiltered(keyword, roleFilter, false);
    }

    /**
     * Every call re-registers the search listeners and rebuilds the adapter through setupList, so
     * onLazyLoad must be called afterwards to bind paging to the new adapter.
     */
    public void loadUsersFiltered(String keyword, int roleFilter, boolean searchOnline) {
        this.keyword = keyword;
        this.roleFilter = roleFilter;
        this.searchOnline = searchOnline;
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setEditTextMaxLength(15);
        searchView.setSearchTvClickListener(search_v -> onSearchTvClick(search_v));
        searchView.setImSearchListener(value -> onSearchInput(value));
        searchView.setClearListener(() -> onSearchCleared());

        // The search button is hidden only here, so setRoomRightUi has to come first.
        if (roomRightUi) {
            searchView.setTvSearchVis(View.GONE);
        }
        setupList();
    }

    /**
     * The item's text becomes the keyword and its type the role filter, and paging is bound
     * immediately; searchOnline is always false on this path.
     */
    @Override
    public void accept2(DataItem item) {
        String text = item.getText();
        int type = item.getType();
        item.isFlag();
        loadUsersFiltered(text, type, false);
        onLazyLoad();
    }

    /**
     * Before setupList the adapter is null and only the field changes; afterwards
     * notifyDataSetChanged re-runs bind so the click rule sees the new filter.
     */
    public void setRoleFilter(int roleFilter) {
        this.roleFilter = roleFilter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLazyLoad() {
        // Requires the adapter from setupList, so loadUsersFiltered must run before this.
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onPageLoad(PagingHelper helper) {
                Observable observable;
                if (searchOnline) {
                    // An empty search box is sent as null; the keyword is the first argument in
                    // both calls.
                    observable = ApiHolder.getGuildDetailApi().getUpHomeUsers(keyword, TextUtils.isEmpty(searchView.getContent()) ? null : searchView.getContent(), helper);
                } else {
                    observable = ApiHolder.getGuildDetailApi().getHomeUsers(keyword, TextUtils.isEmpty(searchView.getContent()) ? null : searchView.getContent(), helper);
                }
                if (observable != null) {
                    // Each page's list goes to updateItems, and its total goes to both peopleCount
                    // and setTopPeopleCount.
                    observable.compose(ResponseTransformers.transformPagedListWithFlag(getContext(), helper, true)).subscribe(new Consumer<AuthorListResponse>() {
                        @Override
                        public void accept(AuthorListResponse response) throws Exception {
                            int total = response.getTotal();
                            List<AuthorItem> data = response.getList();
                            adapter.updateItems(data);
                            peopleCount = total;
                            setTopPeopleCount(total);
                        }
                    });
                }
            }
        });
    }

    /**
     * Empty here; because it is public and non-final, a subclass can override it to display the
     * count.
     */
    public void setTopPeopleCount(int total) {
        //do nothing
    }

    public CommonAdapter<AuthorItem> getAdapter() {
        return adapter;
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Only the true case changes the search box, so passing false later does not restore its
     * original background.
     */
    public void setRoomRightUi(boolean rightUi) {
        roomRightUi = rightUi;
        if (roomRightUi) {
            searchView.setBackgroundColor(0);
            searchView.setBgMode(7);
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
