/*
 * Custom view that shows the top avatars of two rank lists, devote on the left and charm on the
 * right, and opens the ranking page when tapped. DayRankView_ViewBinding fills the avatar and
 * frame fields and routes clicks on day_rank_cl to OnClick. renderRanks loads up to three avatars
 * from each list and toggles the matching frames; setup is empty.
 */
package com.pelvotec.cn.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.model.rank.RankInfo;

public class DayRankView extends BaseView {

    /**
     * Each avatar sits in its own frame: images load into the avatar, while visibility is set on
     * the frame.
     */
    @BindView(R.id.rank_left_three)
    CircleImageView rankLeftThree;
    @BindView(R.id.rank_left_three_frame)
    ConstraintLayout rankLeftThreeFrame;
    @BindView(R.id.rank_left_two)
    CircleImageView rankLeftTwo;
    @BindView(R.id.rank_left_two_frame)
    ConstraintLayout rankLeftTwoFrame;
    @BindView(R.id.rank_left_one)
    CircleImageView rankLeftOne;
    @BindView(R.id.rank_left_one_frame)
    ConstraintLayout rankLeftOneFrame;
    @BindView(R.id.rank_right_one)
    CircleImageView rankRightOne;
    @BindView(R.id.rank_right_one_frame)
    ConstraintLayout rankRightOneFrame;
    @BindView(R.id.rank_right_two)
    CircleImageView rankRightTwo;
    @BindView(R.id.rank_right_two_frame)
    ConstraintLayout rankRightTwoFrame;
    @BindView(R.id.rank_right_three)
    CircleImageView rankRightThree;
    @BindView(R.id.rank_right_three_frame)
    ConstraintLayout rankRightThreeFrame;

    public DayRankView(@NonNull Context context) {
        // Passes null attributes so that setup runs only once, through the two-argument
        // constructor.
        this(context,null);
    }

    // Shows up to three avatars each for the devote list (left) and the charm list (right)
    private void renderRanks(RankInfo rankInfo) {
        // Devote entries map as index 0 to rankLeftThree, 1 to rankLeftTwo, 2 to rankLeftOne; with
        // two entries only LeftThree and LeftTwo show. An empty list hides all three
        // frames.
        if(rankInfo.getDevoteList().size()==1){
            CommonUtils.loadImage(getContext(), rankInfo.getDevoteList().get(0).getAvator(), rankLeftThree);
            setViewVisible(rankLeftThreeFrame);
            setViewInvisible(rankLeftTwoFrame);
            setViewInvisible(rankLeftOneFrame);
        }else if(rankInfo.getDevoteList().size()==2) {
            CommonUtils.loadImage(getContext(), rankInfo.getDevoteList().get(0).getAvator(), rankLeftThree);
            CommonUtils.loadImage(getContext(), rankInfo.getDevoteList().get(1).getAvator(), rankLeftTwo);
            setViewVisible(rankLeftThreeFrame);
            setViewVisible(rankLeftTwoFrame);
            setViewInvisible(rankLeftOneFrame);
        }else if(rankInfo.getDevoteList().size()>=3){
            CommonUtils.loadImage(getContext(), rankInfo.getDevoteList().get(0).getAvator(), rankLeftThree);
            CommonUtils.loadImage(getContext(), rankInfo.getDevoteList().get(1).getAvator(), rankLeftTwo);
            CommonUtils.loadImage(getContext(), rankInfo.getDevoteList().get(2).getAvator(), rankLeftOne);
            setViewVisible(rankLeftThreeFrame);
            setViewVisible(rankLeftTwoFrame);
            setViewVisible(rankLeftOneFrame);
        }else{
            setViewInvisible(rankLeftThreeFrame);
            setViewInvisible(rankLeftTwoFrame);
            setViewInvisible(rankLeftOneFrame);
        }


        // The charm list maps the other way from the devote list: index 0 goes to rankRightOne, 1
        // to rankRightTwo and 2 to rankRightThree. With two entries, RightOne and RightTwo show
        // and RightThree is hidden; an empty list hides all three.
        if(rankInfo.getCharmList().size()==1){
            CommonUtils.loadImage(getContext(), rankInfo.getCharmList().get(0).getAvator(), rankRightOne);
            setViewVisible(rankRightOneFrame);
            setViewInvisible(rankRightTwoFrame);
            setViewInvisible(rankRightThreeFrame);
        }else if(rankInfo.getCharmList().size()==2) {
            CommonUtils.loadImage(getContext(), rankInfo.getCharmList().get(0).getAvator(), rankRightOne);
            CommonUtils.loadImage(getContext(), rankInfo.getCharmList().get(1).getAvator(), rankRightTwo);
            setViewVisible(rankRightOneFrame);
            setViewVisible(rankRightTwoFrame);
            setViewInvisible(rankRightThreeFrame);
        }else if(rankInfo.getCharmList().size()>=3){
            CommonUtils.loadImage(getContext(), rankInfo.getCharmList().get(0).getAvator(), rankRightOne);
            CommonUtils.loadImage(getContext(), rankInfo.getCharmList().get(1).getAvator(), rankRightTwo);
            CommonUtils.loadImage(getContext(), rankInfo.getCharmList().get(2).getAvator(), rankRightThree);
            setViewVisible(rankRightOneFrame);
            setViewVisible(rankRightTwoFrame);
            setViewVisible(rankRightThreeFrame);
        }else{
            setViewInvisible(rankRightOneFrame);
            setViewInvisible(rankRightTwoFrame);
            setViewInvisible(rankRightThreeFrame);
        }
    }

    /**
     * INVISIBLE keeps the frame's layout space, unlike GONE, so the remaining avatars stay where
     * they are.
     */
    private void setViewInvisible(View view) {
        view.setVisibility(INVISIBLE);
    }

    private void setViewVisible(View view) {
        view.setVisibility(VISIBLE);
    }

    @OnClick({R.id.day_rank_cl})
    public void OnClick(View view) {
        if(view.getId() ==R.id.day_rank_cl){
            RouterManager.openRankingPage(getContext());
        }

    }

    public DayRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Runs at the end of the two-argument constructor and currently does nothing.
     */
    @SuppressLint("CheckResult")
    public void setup() {
    }

    /**
     * The layout must contain every id looked up in DayRankView_ViewBinding, because each required
     * lookup throws if its view is absent.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_part_rank;
    }

}
