/*
 * Hosts a default image and a HallWarFinishView and switches which of the two is visible. The
 * constructor looks up both children right after super, so the layout from getLayoutId must
 * already be inflated by then, and it gives the finish view its blue, red and circle bitmaps.
 * Callers reach the finish view through getHwFinishView to set names and scores.
 */
package com.pelvotec.cn.activity.room.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

public class HallWarLayout extends BaseView {
    private ImageView defaultView;
    private HallWarFinishView finishView;

    public HallWarLayout(@NonNull Context context) {
        this(context, null);
    }

    public HallWarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultView = findViewById(R.id.iv_default_view);
        finishView = findViewById(R.id.hw_finish_view);
        finishView.setImages(R.mipmap.ic_progress_blue_box, R.mipmap.ic_progress_red_box, R.mipmap.ic_progress_circle_box);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_hall_war_layout;
    }

    /**
     * showDefault and showFinish each leave exactly one of the two views visible and set the other
     * to GONE.
     */
    public void showDefault() {
        defaultView.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.GONE);
    }

    public void showFinish() {
        defaultView.setVisibility(View.GONE);
        finishView.setVisibility(View.VISIBLE);
    }

    public HallWarFinishView getHwFinishView() {
        return finishView;
    }

    public void setProgress(float v) {
    }
}
