/*
 * Full-page record screen with a top bar and a container. setRecordParams stores the home id and
 * inside-room flag, and showRecordList then builds a MyRecordListView from them, loads it and adds
 * it to the container. The back icon removes this view from its parent. setRecordParams must come
 * first, or the list gets a null home id and outside-room mode.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

public class MyRecordView extends BaseView {
    @BindView(R.id.sub_list_pk_top_bar)
    TopbarView topbarView;
    @BindView(R.id.fl_container)
    ViewGroup container;

    private boolean loaded;
    private String homeId;
    private boolean insideRoom;

    public MyRecordView(@NonNull Context context) {
        this(context, null);
    }

    public MyRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        topbarView.addLeftIconNoTag(R.mipmap.ic_arrow_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a parent there is nothing to remove, so the click does nothing.
                if (MyRecordView.this.getParent() != null) {
                    ((ViewGroup) MyRecordView.this.getParent()).removeView(MyRecordView.this);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_room_dialog_list_pk;
    }

    private void markLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
    }

    public void showRecordList() {
        topbarView.setMiddleTitle("战绩");
        // Each call adds another list to the container; onLazyLoad runs before addView, so loading
        // starts before the list is attached.
        MyRecordListView mine = new MyRecordListView(getContext(), homeId, insideRoom);
        mine.onLazyLoad();
        container.addView(mine);
    }

    /**
     * Must precede showRecordList, which reads these two fields.
     */
    public void setRecordParams(String homeId, boolean insideRoom) {
        this.homeId = homeId;
        this.insideRoom = insideRoom;
        markLoaded();
    }

}
