/*
 * Fills the header of the guard panel: the seat user's avatar, gender icon and name, the weekly
 * guard value, the guard count and the rank from a GuardRankInfo. It also shows a row with the
 * viewer's own total and weekly rank, but only when the total ranking is positive. Its view fields
 * are filled by SubGuardInfoTopView_ViewBinding, so bindTopInfo needs those bindings in place.
 */
package com.pelvotec.cn.activity.room.view.fm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.message.guard.GuardInfo;

public class SubGuardInfoTopView extends BaseView {
    /**
     * Fields are package-private so the binding class in the same package can assign them
     * directly.
     */
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_name_summary)
    TextView tvNameSummary;
    @BindView(R.id.tv_guard_count)
    TextView tvGuardCount;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_guard_start)
    TextView tvGuardStart;
    @BindView(R.id.tv_guard_rank_entry)
    TextView tvGuardRankEntry;
    @BindView(R.id.tv_guard_week_rank_entry)
    TextView tvGuardRankWeekEntry;

    public SubGuardInfoTopView(@NonNull Context context) {
        this(context, null);
    }

    private void bindHeader(String nickname, String headImgUrl, int genderIcon,
                            int rank, String weekGuardValue, String guardCount) {
        CommonUtils.loadImage(getContext(), headImgUrl, civHead);
        ivSex.setImageResource(genderIcon);

        // 格式化显示名称：最多显示8个字
        tvNameSummary.setText(String.format("%s的守护团", CommonUtils.ellipsize(nickname, 8)));

        //格式化显示守护值与数量
        tvGuardCount.setText(String.format("本周守护值: %s 守护人数 %s",
                AppConstants.NumberFormatter.parseWanNoSuffix(weekGuardValue),
                AppConstants.NumberFormatter.parseWanNoSuffix(guardCount)));

        tvRank.setText(CommonUtils.formatCountWithSuffix(rank, 999, "+"));
    }

    private void bindRankInfo(GuardInfo.GuardRankInfo rankInfo) {
        // A total ranking of zero or less hides the label and both rank entries. When it is
        // positive, the weekly rank is shown even if it is 0.
        if (rankInfo.getMyTotalRanking() > 0) {
            setMyRankVisible(VISIBLE);
            int totalRank = rankInfo.getMyTotalRanking();
            int weekRank = rankInfo.getMyWeekRanking();
            tvGuardRankEntry.setText(String.format("总排名 %s",
                    CommonUtils.formatCountWithSuffix(totalRank, 999, "+")));
            tvGuardRankWeekEntry.setText(String.format("周排名 %s",
                    CommonUtils.formatCountWithSuffix(weekRank, 999, "+")));
        } else {
            setMyRankVisible(GONE);
        }
    }

    /**
     * 设置“我的守护 - 总榜、周榜”可见状态
     */
    private void setMyRankVisible(int visibility) {
        // The label and both entries always change visibility together.
        tvGuardStart.setVisibility(visibility);
        tvGuardRankEntry.setVisibility(visibility);
        tvGuardRankWeekEntry.setVisibility(visibility);
    }

    /**
     * 绑定守护信息+展示榜单入口
     * @param rankInfo 后端响应携带的榜单入口与总信息
     * @param curSeat  当前用户的坐席信息
     */
    public void bindTopInfo(GuardInfo.GuardRankInfo rankInfo, RoomInfo.SeatUser curSeat) {
        // The name, avatar and sex come from the seat; the counts and rank come from rankInfo.
        // Both are dereferenced, so neither may be null.
        bindHeader(curSeat.getNickname(), curSeat.getAvator(),
                AppConstants.Gender.getSmallGenderIcon(curSeat.getSex()),
                rankInfo.getGuardRankIng(), rankInfo.getWeekGuardValue(),
                rankInfo.getGuardCount());
        bindRankInfo(rankInfo);
    }

    public SubGuardInfoTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_top_guard_info;
    }
}
