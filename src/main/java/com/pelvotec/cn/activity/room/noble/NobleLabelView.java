/*
 * Displays a noble level badge as the background of a single ImageView. Level 0 hides the whole
 * view; any other level is mapped to a drawable by AppConstants.NobleLevels.resolveLevel, together
 * with the enabled flag. String input is parsed first, and unparseable text falls back to 0, which
 * hides the view.
 */
package com.pelvotec.cn.activity.room.noble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.AppConstants;

public class NobleLabelView extends BaseView {
    
    private ImageView labelImage;

    /**
     * Both constructors look up labelImage; only the two-argument constructor starts hidden.
     */
    public NobleLabelView(@NonNull Context context) {
        super(context);
        labelImage = (ImageView) findView(R.id.iv_label_bg);
    }

    public NobleLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        labelImage = (ImageView) findView(R.id.iv_label_bg);
        setLevel(0, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_noble_label;
    }

    /**
     * 设置贵族等级标签，0级不显示
     */
    public void setLevel(int drawableRes, boolean isEnable) {
        // Only exactly 0 hides the view; negative values are shown and passed to resolveLevel.
        if (drawableRes == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int icon = AppConstants.NobleLevels.resolveLevel(drawableRes, isEnable);
        labelImage.setBackgroundResource(icon);
    }

    public void setLevelFromString(String level, boolean isEnable) {
        int value = 0;
        try {
            // Null, empty or non-numeric text such as "abc" throws; the exception is printed,
            // value stays 0, and the label is hidden. "5" gives 5.
            value = Integer.valueOf(level);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setLevel(value, isEnable);
    }


}
