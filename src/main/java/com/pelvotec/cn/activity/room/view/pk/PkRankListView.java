/*
 * Lists one PK ranking page: members inside a room or rooms outside, chosen once by isInside. The
 * constructor builds the matching adapter in initList. onLazyLoad then calls refresh, which gives
 * the adapter a page listener that runs loadList for each PagingHelper page. loadList queries the
 * inside or outside rank API with pkId, roomId and the pager, and both result handlers replace the
 * adapter's items. Rows show a medal for the first three positions and a number after that, plus a
 * text giving the gap to the next rank.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.tools.view.user.UserLabelView;
import com.pelvotec.cn.user.pk.rank.InsideRankItem;
import com.pelvotec.cn.user.pk.rank.OutsideRankItem;
import com.pelvotec.cn.user.profile.UserProfile;

import java.io.IOException;
import java.util.List;

public class PkRankListView extends MPagerSub1View {


    @BindView(R.id.m_list_view)
    MListView mListView;
    private String roomId;
    /**
     * Fixed at construction. It picks both the adapter in initList and the API in loadList, and
     * the two must agree because each adapter binds a different item class.
     */
    private final boolean isInside;
    private final String pkId;
    private CommonAdapter adapter;

    public PkRankListView(Context context, String title, String roomId, boolean isInside, String pkId) {
        super(context, title);
        this.roomId = roomId;
        this.isInside = isInside;
        this.pkId = pkId;
        initList();
    }

    private void initList() {
        // The empty state shows the no-data image and text until items arrive.
        mListView.setRecyclerFullHeight();
        mListView.showStatus(R.mipmap.default_no_data, "暂无数据");
        adapter = isInside?getInsidePkAdapter() : getOutsidePkAdapter();
        mListView.addAdapters(adapter);
    }

    private void bindOutsideItem(SparseViewHolder holer, OutsideRankItem item, int position) throws IOException {
        ImageView headView;
        ImageView flagView;
        TextView rankView;
        TextView nameView;
        TextView statusView;
        headView = (ImageView) holer.findChildView(R.id.iv_head_room);
        flagView = (ImageView) holer.findChildView(R.id.img_rank);
        rankView = (TextView) holer.findChildView(R.id.tv_rank);
        nameView = (TextView) holer.findChildView(R.id.room_name);
        statusView = (TextView) holer.findChildView(R.id.room_record);
        // Positions 0 to 2 swap the number for a flag image; the rank text is hidden, not cleared.
        if (position == 0) {
            flagView.setVisibility(VISIBLE);
            flagView.setImageResource(R.mipmap.ic_pk_roomlist1);
            rankView.setVisibility(GONE);
        } else if (position == 1) {
            flagView.setVisibility(VISIBLE);
            flagView.setImageResource(R.mipmap.ic_pk_roomlist2);
            rankView.setVisibility(GONE);
        } else if (position == 2) {
            flagView.setVisibility(VISIBLE);
            flagView.setImageResource(R.mipmap.ic_pk_roomlist3);
            rankView.setVisibility(GONE);
        } else {
            flagView.setVisibility(GONE);
            rankView.setVisibility(VISIBLE);
            // Ranks are 1-based and padded to two digits: position 3 gives "04", position 9 gives
            // "10".
            final String rankValues = String.valueOf(position + 1);
            if (rankValues.length() == 1) {
                rankView.setText(String.format("0%s", rankValues));
            } else {
                rankView.setText(rankValues);
            }
        }

        // 外部
        final OutsideRankItem.HomeInfo homeInfo = item.getHomeInfo();
        // Name, status and head are set only when home info is present.
        if (homeInfo != null) {
            nameView.setText(homeInfo.getHomeName());
            final String gapVal = item.getGapVal();
            // A gap of "0" or empty text marks the room already in front, which gets a boast
            // instead of a gap. Otherwise parseWanNoSuffix formats the gap into the "short by"
            // message.
            if ("0".equals(gapVal) || isEmptyText(gapVal)) {
                // 第一
                statusView.setText("还有谁!");
            } else {
                statusView.setText(String.format("还差%s上位!", AppConstants.NumberFormatter.parseWanNoSuffix(item.getGapVal())));
            }
            CommonUtils.loadImage(getContext(), homeInfo.getHomeHead(), headView);
        }

    }

    /**
     * Hands the loaded list to updateItems; the outside handler does the same.
     */
    private void onInsideListLoaded(List list) throws Exception {
        adapter.updateItems(list);
    }

    private void onOutsideListLoaded(List list) throws Exception {
        adapter.updateItems(list);
    }

    private void loadList(PagingHelper pagingHelper) {
        // Both branches pass the same PagingHelper to the request and to transformPagedList, and
        // subscribe only a success callback.
        if (isInside) {
            ApiHolder.getGuildDetailApi().getPkInRoomRank(pkId, roomId, pagingHelper)
                    .compose(ResponseTransformers.transformPagedList(getContext(), pagingHelper))
                    .subscribe(list -> onInsideListLoaded(list));
        } else {
            ApiHolder.getGuildDetailApi().getPkOutRoomRank(pkId, roomId, pagingHelper).compose(ResponseTransformers.transformPagedList(getContext(), pagingHelper))
                    .subscribe(list -> onOutsideListLoaded(list));
        }
    }

    @SuppressLint("CheckResult")
    public void refresh() {
        // Loading does not happen here directly; each page request from the adapter runs loadList
        // with its PagingHelper.
        adapter.bindPageListener(paging -> loadList(paging));
    }

    @Override
    public void onLazyLoad() {
        refresh();
    }

    /**
     * Inside rows bind InsideRankItem into view_item_inside_pk_rank, and tapping a head opens that
     * user's home page.
     */
    public CommonAdapter<?> getInsidePkAdapter() {
        return CommonAdapter.createList(getContext(), R.layout.view_item_inside_pk_rank, InsideRankItem.class, new StreamBinder<InsideRankItem>() {

            // Passes the user id under the "user_id" extra and starts the activity through
            // startActivityCompat.
            private void openPersonHome(UserProfile userInfo, View v) {
                // 启动用户信息
                final Intent person = new Intent(getContext(), PersonHomeActivity.class);
                person.putExtra("user_id", userInfo.getUserId());
                startActivityCompat(person);
            }

            @Override
            public void bind(SparseViewHolder holder, InsideRankItem item, int position) throws IOException {
                TextView indexView;
                CircleImageView headView;
                TextView nicknameView;
                TextView scoreView;
                UserLabelView labelView;
                indexView = (TextView) holder.findChildView(R.id.tv_left);
                headView = (CircleImageView) holder.findChildView(R.id.iv_head);
                nicknameView = (TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                scoreView = (TextView) holder.findChildView(R.id.tv_end);
                labelView = (UserLabelView) holder.findChildView(R.id.user_label_view);
                String indexVal;
                // The top three get a medal background with empty text. Later rows clear the
                // background, show the 1-based number unpadded (position 4 shows "5") and set a
                // transparent head border.
                if (position == 0) {
                    indexView.setBackgroundResource(R.mipmap.room_pk_ranking1);
                    indexVal = "";
                } else if (position == 1) {
                    indexView.setBackgroundResource(R.mipmap.room_pk_ranking2);
                    indexVal = "";
                } else if (position == 2) {
                    indexView.setBackgroundResource(R.mipmap.room_pk_ranking3);
                    indexVal = "";
                } else {
                    indexView.setBackgroundResource(0);
                    indexVal = String.valueOf(position + 1);
                    headView.setBorderColor(Color.TRANSPARENT);
                }
                indexView.setText(indexVal);

                // The nickname is ellipsized at 12, and sex, age, grade icon and noble id go to
                // the label view.
                final UserProfile userInfo = item.getUserInfo();
                final String userIcon = userInfo.getAvator();
                final String userName = userInfo.getNickname();
                final int userAge = userInfo.getAge();
                final int userSex = userInfo.getSex();
                nicknameView.setText(CommonUtils.ellipsize(userName, 12));
                CommonUtils.loadImage(getContext(), userIcon, headView);
                headView.setOnClickListener(v -> openPersonHome(userInfo, v));
                labelView.bindLabelsAll(userSex, userAge, item.getUserInfo().getGradeIcon(), item.getUserInfo().getNobleId());
                final String difValue = item.getGapVal();
                final int order = item.getOrder();
                // Only a "0" gap together with order 1 shows the top-rank text. A "0" gap at any
                // other order still goes through the gap message, and unlike the outside rows no
                // empty check is made.
                if ("0".equals(difValue) && order == 1) {
                    scoreView.setText("我最牛");
                } else {
                    scoreView.setText(String.format("还差%s上位", AppConstants.NumberFormatter.parseWanNoSuffix(difValue)));
                }
            }
        });
    }

    public CommonAdapter<?> getOutsidePkAdapter() {
        // Outside rows bind OutsideRankItem into view_item_pk_rank through bindOutsideItem.
        return CommonAdapter.createList(getContext(), R.layout.view_item_pk_rank, OutsideRankItem.class, (holer, item, position) -> bindOutsideItem(holer, item, position));
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_my_record_list;
    }

}
