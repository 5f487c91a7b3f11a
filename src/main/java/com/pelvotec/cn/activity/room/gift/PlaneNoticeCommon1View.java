/*
 * Wraps a single text view that displays a spannable notice the caller has already built.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

public class PlaneNoticeCommon1View extends BaseView implements PlaneViewable {

    private TextView commonText = (TextView) findView(R.id.tv_common_1);

    /**
     * Delegates with null attributes, so both constructors reach the same BaseView setup.
     */
    public PlaneNoticeCommon1View(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Shows the builder exactly as given; no text or styling is added here.
     */
    public void setNoticeText(SpannableStringBuilder builder) {
        commonText.setText(builder);
    }

    public PlaneNoticeCommon1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_notice_common_1;
    }

    @Override
    public View getView() {
        // Returns itself to satisfy PlaneViewable.
        return this;
    }
}
