/*
 * Shows the header of a guard ranking list. bindRank fills in a seat user's avatar, gender icon
 * and name, plus the week's guard value and guard count, and makes the avatar open that user's
 * profile. SubGuardRankTopView_ViewBinding fills the annotated fields, so binding has to happen
 * before bindRank or setBackClickListener is called.
 */
package com.pelvotec.cn.activity.room.view.fm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.message.guard.GuardInfo;

public class SubGuardRankTopView extends BaseView {
    @BindView(R.id.civ_head)
    CircleImageView civHead;

    @BindView(R.id.iv_sex)
    ImageView ivSex;

    @BindView(R.id.tv_name_summary)
    TextView tvNameSummary;

    @BindView(com.bobmiyu.kjnet.R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_guard_count)
    TextView tvGuardCount;



    public SubGuardRankTopView(@NonNull Context context) {
        this(context, null);
    }

    public SubGuardRankTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_top_guard_rank;
    }

    /**
     * The first argument is shown as the list owner's name after CommonUtils.ellipsize with a
     * limit of 8. Both counts go through parseWanNoSuffix before they are shown.
     */
    private void setRankInfo(String userId,String imageUrl,int memberDrawable,int loveLiness,String cpkValue,String propertyCount){

        CommonUtils.loadImage(getContext(), imageUrl, civHead);
        ivSex.setImageResource(memberDrawable);
        tvNameSummary.setText(String.format("%s的守护榜",CommonUtils.ellipsize(userId,8)));
        tvGuardCount.setText(String.format("本周守护值: %s 守护人数 %s",AppConstants.NumberFormatter.parseWanNoSuffix(cpkValue),AppConstants.NumberFormatter.parseWanNoSuffix(propertyCount)));
    }

    public void bindRank(GuardInfo.GuardRankInfo guardRankInfo, RoomInfo.SeatUser user){
        setRankInfo(user.getNickname(),user.getAvator(), AppConstants.Gender.getSmallGenderIcon(user.getSex()),guardRankInfo.getGuardRankIng(),guardRankInfo.getWeekGuardValue(),guardRankInfo.getGuardCount());


        // Each call replaces the listener, so a tap opens the profile of the user from the latest
        // bindRank call.
        civHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonHomeActivity.startWithStringId(getContext(),user.getUserId());

            }
        });
    }

    /**
     * The owner decides what back does; this view sets no default.
     */
    public void setBackClickListener(OnClickListener clickListener){
        ivBack.setOnClickListener(clickListener);
    }



}
