/*
 * Shows a room's user list as a titled, lazily loaded pager page. The page has a search box above
 * a paged list whose rows show avatar, noble, level and gold icons, the role title and the user
 * ID. The constructor stores the viewer's role, owner flag and room id before it builds the search
 * box and the list, because row binding and paging read those fields. Every row goes through
 * bindItem, which decides whether the viewer may manage that user and, if so, opens a settings
 * dialog on click. Paging starts only in onLazyLoad, which ties each page request for the room to
 * the adapter; search actions reset paging and role changes rebind the rows.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixrivex.common_data.decoration.DividerDecoration;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.GenderView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.dialog.UserListWheelDialog;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.NobleIconKt;
import com.pelvotec.cn.message.user.AuthorItem;
import com.pelvotec.cn.data.message.author.AuthorListResponse;
import com.pelvotec.cn.db.DbHelper;

import io.reactivex.functions.Consumer;

import java.io.IOException;

public class RoomAdminView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage {
    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;
    @BindView(R.id.rv_list)
    MListView mListView;

    /**
     * Created in initList from the constructor, so it is set before any callback here runs;
     * onLazyLoad, the search handlers and the dialog callbacks all use it.
     */
    private CommonAdapter<AuthorItem> adapter;
    private String roomId;
    /**
     * The viewer's role code. bindItem compares it with each row's author code, and it is passed
     * to the settings dialog; setRole replaces it later.
     */
    private int role;
    private boolean isOwner;

    public RoomAdminView(Context context, int role, boolean isOwner, String roomId) {
        super(context);
        this.role = role;
        this.isOwner = isOwner;
        this.roomId = roomId;
        // Both init calls use the bound searchView and mListView, so those fields must already be
        // set when super(context) returns.
        initSearch();
        initList();
    }


    private void initList() {
        mListView.setCusRefreshHeader(R.color.white);
        // The lambda forwards each row to bindItem, so every binding goes through the same
        // permission check.
        adapter = CommonAdapter.createList(getContext(), R.layout.view_item_room_admin, AuthorItem.class, (holder, list, position) -> {
            bindItem(holder, list, position);
        });
        mListView.showStatusCode(12);
        DividerDecoration decoration = new DividerDecoration(getContext(), 1);
        decoration.setHorizontalInset(CommonUtils.dpToPxInt(10));
        mListView.addAdaptersWithDecoration(decoration, adapter);
    }


    private void initSearch() {
        searchView.setBackgroundColor(Color.TRANSPARENT);
        searchView.setBgMode(7);//背景搜索框模式
        searchView.setViewHint("搜索用户昵称/ID");
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setEditTextMaxLength(15);//最大长度
        searchView.setSearchTvClickListener(this::onSearchClick);//搜索点击事件
        searchView.setImSearchListener(this::onSearchTextChanged);//输入框改变后的监听
        searchView.setClearListener(this::onSearchCleared);//关闭按钮点击后的监听
        searchView.setTvSearchVis(View.GONE);
    }

    /**
     * Installed only on rows that pass the permission check in bindItem, with the position
     * captured at bind time.
     */
    private void onAdminItemClick(AuthorItem item, int position, View v) {
        showUserSettings(item, position);
    }

    private void bindItem(SparseViewHolder holder, AuthorItem item, int position) throws IOException {
        ConstraintLayout mConsUserList = holder.findChildView(R.id.user_list_cl);
        CircleImageView civHeadPortrait = holder.findChildView(R.id.civ_head_portrait);
        TextView tvName = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
        GenderView genderView = holder.findChildView(R.id.gender_view);
        TextView tvAuthor = holder.findChildView(R.id.tv_author);
        TextView tvId = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_id);
        TextView tvSet = holder.findChildView(R.id.tv_set);
        ImageView ivLevelIcon = holder.findChildView(R.id.level_icon);
        ImageView ivNoble = holder.findChildView(com.bobmiyu.kjnet.R.id.iv_noble);
        ImageView goldIcon = holder.findChildView(R.id.gold_icon);
        final String nobleId = item.getNobleId();
        // The noble icon is visible only when the id is neither empty nor "0", but the image is
        // loaded in both cases.
        ViewExtensionsKt.ifShow(ivNoble, !nobleId.equals("") && !nobleId.equals("0"));
        CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(nobleId), ivNoble);

        // Rows are recycled, so the background and text colours are reset on every bind rather
        // than kept from an earlier item.
        holder.itemView.setBackground(null);
        holder.itemView.setBackgroundColor(getColorValue(R.color.transparent));
        mConsUserList.setBackgroundColor(getColorValue(R.color.transparent));
        tvName.setTextColor(getColorValue(R.color.white));
        tvId.setTextColor(Color.parseColor("#99ffffff"));

        CommonUtils.loadImage(getContext(), item.getAvator(), civHeadPortrait);
        CommonUtils.loadImage(getContext(), item.getGradeIcon(), ivLevelIcon);

        tvName.setText(item.getNickname());

        genderView.setCheckedByValue(item.getSex(),item.getAge());

        //角色过滤
        int author = item.getAuthor();
        String userId = item.getUserId();
        tvAuthor.setText(AppConstants.RoomRoles.getRoleTitle(author));

        tvId.setText(String.format("ID: %s", item.getNumber()));
        // A row without a gold icon URL hides the view; otherwise the icon is loaded and made
        // visible. This way a recycled row does not keep an old icon showing.
        if(TextUtils.isEmpty(item.getGoldIcon())){
            goldIcon.setVisibility(View.GONE);
        }else{
            CommonUtils.loadImage(getContext(),item.getGoldIcon(),goldIcon,0);
            goldIcon.setVisibility(View.VISIBLE);
        }
        // Tapping the avatar opens that user's home page with the row's user id, whether or not
        // the row can be managed.
        civHeadPortrait.setOnClickListener(v -> RouterBaseManager.navigateAndGetWithPairs(
                "/module/PersonHomeActivity",
                Pair.create("user_id",item.getUserId()))
        );

        // A row can be managed in three cases. The first is a viewer with role 1 or 2 and a row
        // with a larger author code: role 1 over author 4 passes, role 2 over author 2 does not.
        // The second is a viewer with role 8 and any row except author 1. The third is the room
        // owner and an author-2 row that is not the current user.
        int currentRole = role;

        //是否可设置该用户
        if (author > currentRole && (currentRole == 1 || currentRole == 2) || (currentRole == 8 && author != 1) || (isOwner && author == 2 && !DbHelper.isCurrentUser(userId))) {
            tvSet.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(view -> onAdminItemClick(item, position, view));
        } else {
            tvSet.setVisibility(View.GONE);
            // Rows that fail the check get their listener cleared; otherwise a recycled holder
            // could keep the click listener of a manageable row.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * All three search callbacks do the same thing: they reset the adapter's page loader.
     */
    private void onSearchClick(View view) {
        adapter.getPageLoader().resetPage();
    }

    private void onSearchTextChanged(String s) {
        adapter.getPageLoader().resetPage();
    }

    private void onSearchCleared() {
        adapter.getPageLoader().resetPage();
    }

    /**
     * Rebinding every row makes bindItem re-evaluate the settings label and the click listener
     * with the new role. Before initList runs there is no adapter to notify.
     */
    public void setRole(int role) {
        this.role = role;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getPageTitle() {
        return "管理员";
    }

    /**
     * The first parameter is the whole row item, not an id. The position is captured when the
     * dialog opens and is used by the kick-out callback.
     */
    protected void showUserSettings(AuthorItem authorItem, int adapterPosition) {
        // The dialog targets the selected user's id and gets the viewer's role as it stands when
        // the dialog opens.
        UserListWheelDialog wheelDialog = new UserListWheelDialog(getFragmentManager());
        wheelDialog.setTargetUser(this.role, authorItem.getUserId());
        wheelDialog.setUserSettingListener(new UserListWheelDialog.UserSettingListener() {
            @Override
            public void onBeforeAction() {

            }

            @Override
            public void onKickOut(String accountId) {
                // The row at the saved position is removed only if it still holds the kicked
                // account, so a list that changed in the meantime does not lose an unrelated user.
                if (adapter.getItems().get(adapterPosition).getUserId().equals(accountId)) {
                    adapter.getItems().remove(adapterPosition);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRoleSet(int role) {
                int newRole;
                // A returned role of 0 is stored as author 4, and any other value is stored as is;
                // for example, 2 stays 2.
                if (role == 0) {
                    newRole = 4;
                } else {
                    newRole = role;
                }
                showLongToast("设置完成");
                // The item's author code is updated before its row is taken out of the list.
                authorItem.setAuthor(newRole);
                if (adapter != null) {
                    // Removes this user's row, if the list still holds it, then refreshes the
                    // list.
                    adapter.getItems().remove(authorItem);
                    adapter.refreshItems();
                }
            }
        });
        wheelDialog.showSelfMenu();
    }

    @Override
    public void onLazyLoad() {

        // Paging is bound here rather than in the constructor, so no request is made until the
        // pager first loads this page.
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onPageLoad(PagingHelper helper) {
                // Each page request sends the room id with the paging helper. The page transformer
                // works with that helper, and the consumer pushes the returned list into the
                // adapter.
                ApiHolder.getGuildDetailApi().getHomeUserList(roomId, helper)
                        .compose(ResponseTransformers.pageTransformer(getContext(), helper, true))
                        .subscribe(new Consumer<AuthorListResponse>() {
                            @Override
                            public void accept(AuthorListResponse result) throws Exception {
                                adapter.updateItems(result.getList());
                            }
                        });


            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_user_list;
    }
}
