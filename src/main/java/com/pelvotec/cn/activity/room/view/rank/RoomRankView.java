/*
 * Shows avatars for up to three top-ranked users in three slot containers. bindImages loads the
 * avatars and sets slot visibility from the list size. setBorders separately gives the filled
 * slots 1dp borders in first, second and third colors. Both act only for sizes 1 to 3, so an empty
 * or longer list leaves the view as it was. Pass both methods the same list so the borders match
 * the visible slots.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.avatar.DefaultAvatar;
import com.pelvotec.cn.entity.rank.RankItem;

import java.util.List;

public class RoomRankView extends BaseView {

    @BindView(R.id.first_image) CircleImageView firstImage;
    @BindView(R.id.two_image) CircleImageView twoImage;
    @BindView(R.id.three_image) CircleImageView threeImage;
    @BindView(R.id.jump_rank_rl) RelativeLayout jumpRankRl;

    /**
     * oneCl, twoCl and threeCl wrap the three avatar slots. Only their visibility is toggled,
     * while the images inside are updated in place.
     */
    @BindView(R.id.one_cl) ConstraintLayout oneCl;
    @BindView(R.id.two_cl) ConstraintLayout twoCl;
    @BindView(R.id.three_cl) ConstraintLayout threeCl;

    public RoomRankView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_rank;
    }

    private void validateList(List<RankItem.UserInfo> list, int rankType) {
        list.size();
    }

    /**
     * Borders are only ever added, so a later call with a shorter list keeps borders set earlier,
     * though bindImages hides those slots. For example, size 2 borders firstImage and twoImage and
     * returns before the size-3 branch.
     */
    public void setBorders(List<RankItem.UserInfo> list) {

        if (list.size() == 1) {

            firstImage.setBorderWidth(CommonUtils.dpToPxInt(1));
            firstImage.setBorderColor(getResources().getColor(R.color.room_rank_first));
            return;
        }

        if (list.size() == 2) {
            firstImage.setBorderWidth(CommonUtils.dpToPxInt(1));
            firstImage.setBorderColor(getResources().getColor(R.color.room_rank_first));
            twoImage.setBorderWidth(CommonUtils.dpToPxInt(1));
            twoImage.setBorderColor(getResources().getColor(R.color.room_rank_two));
            return;
        }
        if (list.size() == 3) {
            firstImage.setBorderWidth(CommonUtils.dpToPxInt(1));
            firstImage.setBorderColor(getResources().getColor(R.color.room_rank_first));
            twoImage.setBorderWidth(CommonUtils.dpToPxInt(1));
            twoImage.setBorderColor(getResources().getColor(R.color.room_rank_two));
            threeImage.setBorderWidth(CommonUtils.dpToPxInt(1));
            threeImage.setBorderColor(getResources().getColor(R.color.room_rank_three));
            return;
        }
    }



    /**
     * Each size branch loads the avatars for the filled slots and sets the visibility of all three
     * containers, so slots left over from an earlier, longer list are hidden. For example, size 2
     * shows oneCl and twoCl and sets threeCl to GONE, which also removes its space from the
     * layout.
     */
    public void bindImages(List<RankItem.UserInfo> list, int type) {
        validateList(list, type);
        if (list.size() == 1) {
            RankItem.UserInfo rankItem = list.get(0);


            // Rank-invisible users get the default avatar URL instead of their own. In both cases
            // the last argument is a drawable chosen from the user's sex by
            // AppConstants.Gender.getAvatarRes.
            if (rankItem.isRankInvisible()) {
                CommonUtils.loadImage(getContext(), new DefaultAvatar().getUrl(), firstImage, AppConstants.Gender.getAvatarRes(rankItem.getSex()));
            } else {
                CommonUtils.loadImage(getContext(), rankItem.getAvator(), firstImage, AppConstants.Gender.getAvatarRes(rankItem.getSex()));
            }

            oneCl.setVisibility(View.VISIBLE);
            twoCl.setVisibility(View.GONE);
            threeCl.setVisibility(View.GONE);
        } else if (list.size() == 2) {
            // list.get(0) fills the first slot and list.get(1) the second, so the list must
            // already be in rank order.
            RankItem.UserInfo rankItem = list.get(0);
            RankItem.UserInfo rankItem2 = list.get(1);
            if (rankItem.isRankInvisible()) {
                CommonUtils.loadImage(getContext(), new DefaultAvatar().getUrl(), firstImage, AppConstants.Gender.getAvatarRes(rankItem.getSex()));
            } else {
                CommonUtils.loadImage(getContext(), rankItem.getAvator(), firstImage, AppConstants.Gender.getAvatarRes(rankItem.getSex()));
            }
            if (rankItem2.isRankInvisible()) {
                CommonUtils.loadImage(getContext(), new DefaultAvatar().getUrl(), twoImage, AppConstants.Gender.getAvatarRes(rankItem2.getSex()));
            } else {
                CommonUtils.loadImage(getContext(), rankItem2.getAvator(), twoImage, AppConstants.Gender.getAvatarRes(rankItem2.getSex()));
            }
            oneCl.setVisibility(View.VISIBLE);
            twoCl.setVisibility(View.VISIBLE);
            threeCl.setVisibility(View.GONE);
        } else if (list.size() == 3) {
            // The same per-user rule as above is applied to all three slots.
            RankItem.UserInfo rankItem = list.get(0);
            RankItem.UserInfo rankItem2 = list.get(1);
            RankItem.UserInfo rankItem3 = list.get(2);

            if (rankItem.isRankInvisible()) {
                CommonUtils.loadImage(getContext(), new DefaultAvatar().getUrl(), firstImage, AppConstants.Gender.getAvatarRes(rankItem.getSex()));
            } else {
                CommonUtils.loadImage(getContext(), rankItem.getAvator(), firstImage, AppConstants.Gender.getAvatarRes(rankItem.getSex()));
            }
            if (rankItem2.isRankInvisible()) {
                CommonUtils.loadImage(getContext(), new DefaultAvatar().getUrl(), twoImage, AppConstants.Gender.getAvatarRes(rankItem2.getSex()));
            } else {
                CommonUtils.loadImage(getContext(), rankItem2.getAvator(), twoImage, AppConstants.Gender.getAvatarRes(rankItem2.getSex()));
            }
            if (rankItem3.isRankInvisible()) {
                CommonUtils.loadImage(getContext(), new DefaultAvatar().getUrl(), threeImage, AppConstants.Gender.getAvatarRes(rankItem3.getSex()));
            } else {
                CommonUtils.loadImage(getContext(), rankItem3.getAvator(), threeImage, AppConstants.Gender.getAvatarRes(rankItem3.getSex()));
            }

            oneCl.setVisibility(View.VISIBLE);
            twoCl.setVisibility(View.VISIBLE);
            threeCl.setVisibility(View.VISIBLE);
        }
    }

    public void onHeaderClick() {

    }

    public void onJumpClick() {

    }
}
