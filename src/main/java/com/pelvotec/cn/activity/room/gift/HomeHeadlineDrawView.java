/*
 * A plane-style view for a broadcast headline. bindHeadline copies the message content into the
 * text view and loads the message's avatar into the head image. getView hands this view to callers
 * through the PlaneViewable interface.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;

public class HomeHeadlineDrawView extends BaseView implements PlaneViewable {
    private final TextView contentText;
    private final ImageView headIcon;

    public HomeHeadlineDrawView(@NonNull Context context) {
        super(context);

        contentText = findView(R.id.tv_content);
        headIcon = findView(R.id.iv_head);
    }

    public void bindHeadline(BroadcastMessage msg) {
        contentText.setText(msg.getContent());
        CommonUtils.loadImage(getContext(),
                msg.getAvator(),
                headIcon);
    }

    @Override
    public View getView() {
        return this;

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_home_headline_draw;
    }
}
