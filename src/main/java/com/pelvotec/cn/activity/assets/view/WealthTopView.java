/*
 * Shows one wealth level from the WealthLevel given to the constructor: its small and large icons,
 * the wealth value needed, and whether the level has been reached. setupViews fills all four views
 * once, straight after the base constructor runs.
 */
package com.pelvotec.cn.activity.assets.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.WealthLevelConfig;

public class WealthTopView extends BaseView {

    @BindView(R.id.small_level_img)
    ImageView smallLevelImg;
    @BindView(R.id.how_many_level)
    TextView howManyLevel;
    @BindView(R.id.big_level_img)
    ImageView bigLevelImg;
    @BindView(R.id.level_status)
    TextView levelStatus;


    /**
     * Must not be null, because setupViews reads it immediately.
     */
    private WealthLevelConfig.WealthLevel levelInfo;

    public WealthTopView(@NonNull Context context, WealthLevelConfig.WealthLevel levelInfo) {
        super(context);
        this.levelInfo = levelInfo;
        // levelInfo is assigned before this call because setupViews reads it at once.
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_wealth_top;
    }

    private void setupViews() {
        // 加载等级图标
        CommonUtils.loadImage(getContext(),levelInfo.getTextIcon(), smallLevelImg);
        CommonUtils.loadImage(getContext(),levelInfo.getIcon(), bigLevelImg);

        // 设置等级信息
        howManyLevel.setText(String.format("需%d财富值",levelInfo.getExperienceValue()));
        levelStatus.setText(levelInfo.isAcquired() ? "您已达成该等级" : "您尚未达成该等级");
    }



}
