/*
 * Shows the user's follow, fans, friend and visitor counts, and opens FansFollowActivity for
 * whichever of the four tiles is tapped. setCountTexts fills the four TextViews bound through
 * @BindView. clickView, bound through @OnClick, picks a list mode from the tapped tile's id. The
 * bound fields must be filled before setCountTexts runs.
 */
package com.pelvotec.cn.activity.main.page.minesub;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.user.FansFollowActivity;
import com.pelvotec.cn.common.AppConstants;

public class MineUserRelationView extends BaseView {

    /**
     * Field names and ids here must match the assignments in MineUserRelationView_ViewBinding,
     * which fills these fields.
     */
    @BindView(R.id.tv_count_follow)
    TextView tvCountFollow;
    @BindView(R.id.tv_count_fans)
    TextView tvCountFans;
    @BindView(R.id.tv_count_visitors)
    TextView tvCountVisitors;
    @BindView(R.id.tv_friend)
    TextView tvFriend;

    public MineUserRelationView(@NonNull Context context) {
        this(context, null);
    }

    public MineUserRelationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_mine_user_relation;
    }

    /**
     * Arguments arrive in the order follow, fans, friend, visitors, which differs from the field
     * order above. Each count passes through AppConstants.NumberFormatter.formatWanShort before it
     * is shown.
     */
    public void setCountTexts(int countFollow, int countFans, int friend, int countVisitors) {
        tvCountFollow.setText(AppConstants.NumberFormatter.formatWanShort(countFollow));
        tvCountFans.setText(AppConstants.NumberFormatter.formatWanShort(countFans));
        tvFriend.setText(AppConstants.NumberFormatter.formatWanShort(friend));
        tvCountVisitors.setText(AppConstants.NumberFormatter.formatWanShort(countVisitors));
    }

    /**
     * Only these four ids are wired, so a tap always reaches one of the cases below. The is_follow
     * extra tells FansFollowActivity which list to show: follow 0, fans 1, friend 2, visitors 3.
     * For example, tapping ll_friend starts the activity with is_follow = 2.
     */
    @OnClick({R.id.ll_follow, R.id.ll_fans, R.id.ll_friend, R.id.ll_visitors})
    public void clickView(View view) {
        // Stays null only for an id outside the four cases, and then nothing is started.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_follow:
                intent = new Intent(getActivity(), FansFollowActivity.class);
                intent.putExtra("is_follow", 0);
                startActivityCompat(intent);
                break;
            case R.id.ll_fans:
                intent = new Intent(getActivity(), FansFollowActivity.class);
                intent.putExtra("is_follow", 1);
                startActivityCompat(intent);
                break;
            case R.id.ll_friend:
                intent = new Intent(getActivity(), FansFollowActivity.class);
                intent.putExtra("is_follow", 2);
                startActivityCompat(intent);
                break;
            case R.id.ll_visitors:
                intent = new Intent(getActivity(), FansFollowActivity.class);
                intent.putExtra("is_follow", 3);
                startActivityCompat(intent);
                break;
        }
    }
}
