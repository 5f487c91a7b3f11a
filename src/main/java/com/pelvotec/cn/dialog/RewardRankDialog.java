/*
 * Bottom sheet that lists reward-ranking entries for a room and a user, loaded through a paging
 * list. setRoomInfo supplies the two ids that every refresh request sends, so it must be called
 * before the list first refreshes. The adapter's binder draws each row: nickname, avatar, rank
 * value, user labels, and a position badge. The top three positions use images and later positions
 * show their number. Each refresh hands the paging helper to the list transformer and passes the
 * received items to the adapter.
 */
package com.pelvotec.cn.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.user.rank.RewardRankItem;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import java.io.IOException;
import java.util.List;

public class RewardRankDialog extends BaseDialogFragment {
    private MListView rankList;
    private CommonAdapter<RewardRankItem> rankAdapter;
    /**
     * Both ids are sent unchanged to getHomeUserCharmInfo on every refresh; they are null if
     * setRoomInfo was never called.
     */
    private String roomId;
    private String userId;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rankAdapter = CommonAdapter.createList(getContext(), R.layout.adapter_reward_statist_item, RewardRankItem.class, new StreamBinder<RewardRankItem>() {
            @Override
            public void bind(SparseViewHolder holder, RewardRankItem item, int pos) throws IOException {
                TextView pm_tv =(TextView) holder.findChildView(R.id.pm_tv);
                CircleImageView iv_head =(CircleImageView) holder.findChildView(R.id.iv_head);

                TextView tv_remove =(TextView) holder.findChildView(R.id.tv_remove);
                TextView tv_name = (TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);

                tv_name.setText(item.getUserInfo().getNickname());
                ImageLoadKt.loadDefault(iv_head,item.getUserInfo().getAvator());
                tv_remove.setText(item.getRankValue());
                // Positions are zero-based: pos 3 shows "4", and pos 0 to 2 get one of three badge
                // images instead of a number.
                if (pos>2) {
                    pm_tv.setText(""+(pos+1));
                    // Resource 0 removes any badge a recycled row may still carry from a top-three
                    // position.
                    pm_tv.setBackgroundResource(0);
                }else{
                if (pos == 0) {
                    // Text is cleared so a recycled row does not show an old number on top of the
                    // badge.
                    pm_tv.setText("");
                    pm_tv.setBackgroundResource(R.mipmap.external_icon45);
                }else if(pos==1){
                    pm_tv.setText("");
                    pm_tv.setBackgroundResource(R.mipmap.external_icon46);
                }else if(pos==2){
                    pm_tv.setText("");
                    pm_tv.setBackgroundResource(R.mipmap.external_icon47);
                }
                }

                ((UserLabelView) holder.findChildView(R.id.user_label_view)).bindLabelsAll(item.getUserInfo().getSex(), item.getUserInfo().getAge(), item.getUserInfo().getGradeIcon(), item.getUserInfo().getNobleId());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
        this.rankList = (MListView) view.findViewById(R.id.rv_list);
        // Sets the empty-state page with the no-data image and an empty message before the adapter
        // is attached.
        rankList.showDefaultStatusPage(0, R.mipmap.default_no_data, "");
        rankList.addAdapters(rankAdapter);
        // Every refresh reads roomId and userId at call time, so the latest values from
        // setRoomInfo are used.
        rankAdapter.bindRefreshListener(new PagingHelper.RefreshListener() {
            @Override
            public void onRefresh(PagingHelper pagingHelper) {
                ApiHolder.getGuildDetailApi().getHomeUserCharmInfo(roomId,userId).compose(ResponseTransformers.transformList(pagingHelper)).subscribe(new SimpleObserver<List<RewardRankItem>>() {
                    @Override
                    public void onNext(@NonNull List<RewardRankItem> userInfos) {
                        // The fetched list goes straight to updateItems; the paging helper passed
                        // to transformList handles page state.
                        RewardRankDialog.this.rankAdapter.updateItems(userInfos);
                    }
                });
            }
        });
    }

    public void setRoomInfo(String roomId,String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected int getGravity() {
        // Anchored to the bottom of the screen at 70% of its height.
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        return 0.7f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_reward_mllist;
    }

}
