/*
 * A plane-style notice that announces a user reaching a peak grade. bindNotice first sets the
 * background image and the container height through setBgInfo. It then builds a span text that
 * starts with the avatar's clickable span, puts it in the scrolling content view at a fixed width,
 * and restarts scrolling one second later.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.avatar.RoomSpanTools;
import com.pelvotec.cn.activity.room.view.CeshiView;
import com.pelvotec.cn.model.info.NobleInfo;

public class OpenNobleNoticeView extends BaseView implements PlaneViewable {
    private final View planeParent;
    private final ImageView planeBg;
    private final CeshiView contentView;

    public OpenNobleNoticeView(@NonNull Context context) {
        super(context);

        planeParent = findView(R.id.cl_plane_parent);
        planeBg = findView(R.id.iv_plane_bg);
        contentView = findView(R.id.tv_content);
    }

    @Override
    public View getView() {
        return this;
    }

    public void bindNotice(NobleInfo notice) {
        setBgInfo(notice);

        int size = CommonUtils.dpToPxInt(20);
        CharacterHelper builder = new CharacterHelper();
        // The avatar span goes into the builder before any text, so it leads the notice; its size
        // is 20 dp in px.
        RoomSpanTools.addClickableSpan(getContext(), size, notice.getAvator(), contentView, builder);

        builder.appendColor("恭喜 ", Color.WHITE);
        builder.appendColor(notice.getNickName(), Color.WHITE);
        builder.appendColor(String.format("已达到巅峰 %s级", notice.getGradeId()), Color.WHITE);

        // Scrolling stays paused while the width and text change, and it resumes only from the
        // runnable after 1000 ms.
        contentView.pauseScroll();
        contentView.setWidth(CommonUtils.dpToPxInt(180));
        contentView.setText(builder.getBuilder());
        // new Handler() binds to the calling thread's looper, so bindNotice must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.initScroll();
            }
        }, 1_000);
    }

    private void setBgInfo(NobleInfo notice){
        loadImageWithPlaceholder(R.mipmap.upgrade_notice,planeBg,0);
        float screenWidth = CommonUtils.getScreenWidthDefault();
        // The height is screen width divided by 3.57: 720 px gives about 201.7, which truncates to
        // 201.
        int height = (int) (screenWidth / 3.57f);

        ViewGroup.LayoutParams layoutParams = planeParent.getLayoutParams();
        layoutParams.height = height;
        planeParent.setLayoutParams(layoutParams);
    }

    public void setViewElevation(float dp) {
        setElevation(dp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_open_noble_notice;
    }
}
