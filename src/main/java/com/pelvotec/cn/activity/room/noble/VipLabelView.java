/*
 * Shows a VIP level badge on a LabelView. The attribute constructor gives the inner text view a
 * fixed width and height from the common_label_*_vip dimensions. setVipLevel hides the view for
 * levels of 0 or below. Otherwise it sets the background from a formatted level URL when one is
 * configured, or from a local level icon.
 */
package com.pelvotec.cn.activity.room.noble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.LabelView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.AppConstants;

/**
 * 会员贵族标签
 */
public class VipLabelView extends LabelView {

    /**
     * 标签的宽高
     */
    private int labelWidth;
    private int labelHeight;


    /**
     * This constructor applies no VIP sizing, and labelWidth and labelHeight stay 0.
     */
    public VipLabelView(@NonNull Context context, String text) {
        super(context, text);
    }

    public VipLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        labelWidth = getResources().getDimensionPixelSize(R.dimen.common_label_width_vip);
        labelHeight = getResources().getDimensionPixelSize(R.dimen.common_label_height_vip);

        try {
            // Any exception here, such as the text view having no layout params yet, is printed
            // and the text view keeps its existing size.
            ViewGroup.LayoutParams layoutParams = getTv().getLayoutParams();
            layoutParams.width = labelWidth;
            layoutParams.height = labelHeight;
            getTv().setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置会员等级标签，0级及以下不显示
     */
    public void setVipLevel(int drawableRes) {
        if (drawableRes <= 0) {
            // Text colour and background are cleared as well as hidden, so showing the view again
            // without a new level shows no old badge.
            setTextColor(R.color.transparent);
            setBackgroundColor(0);
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // A configured URL takes priority; for example, level 3 uses formatLevelUrl(3), and
            // only without a URL does getLevelIcon(3) supply a resource.
            if (AppConstants.VipLevels.isLevelUrlSet()) {
                setBackgroundByUrl(AppConstants.VipLevels.formatLevelUrl(drawableRes));
            } else {
                setBackgroundResource(AppConstants.VipLevels.getLevelIcon(drawableRes));
            }
        }
    }


}
