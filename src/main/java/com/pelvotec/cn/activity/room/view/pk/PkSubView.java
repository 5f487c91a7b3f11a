/*
 * Hosts either the PK ranking panel or the room's record list in flContainer, and shows or hides
 * itself to match. Both show methods make the view visible and add a new child; release hides it,
 * removes every child and drops both references. The top bar's back icon calls release. The
 * ranking panel hides the bar but routes its own back arrow to the bar's back view, so both paths
 * end in release. setRoomId must come before a show call.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

public class PkSubView extends BaseView {
    @BindView(R.id.sub_list_pk_top_bar)
    TopbarView mPkTopBar;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private String roomId;

    public PkSubView(@NonNull Context context) {
        this(context, null);
    }

    public PkSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPkTopBar.addGoBackIcon(R.mipmap.ic_arrow_back_black, this::onBackClicked);
    }

    private void onBackClicked(View v) {
        release();
    }

    PkRankView pkRankView;
    MyRecordListView myRecordListView;

    @SuppressLint("CheckResult")
    public void showRankView() {
        setVisibility(VISIBLE);
        mPkTopBar.setVisibility(GONE);

        pkRankView = new PkRankView(getContext());
        // Turns the back arrow and the inside ranking on, with the room id passed in the pkId
        // position. onLazyLoad can build the tabs at once because setArgs has already run.
        pkRankView.setArgs(true, true, roomId);
        pkRankView.onLazyLoad();
        pkRankView.setBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final View backView = mPkTopBar.getGoBackView();
                if (backView != null) {
                    backView.callOnClick();
                }
            }
        });
        flContainer.addView(pkRankView);
    }

    @SuppressLint("CheckResult")
    public void showRecordView() {
        setVisibility(VISIBLE);
        mPkTopBar.setVisibility(VISIBLE);
        mPkTopBar.setMiddleTitle("战绩");
        // The record list is built with roomId and true and loaded immediately, below a visible
        // top bar.
        myRecordListView = new MyRecordListView(getContext(), roomId, true);
        myRecordListView.onLazyLoad();
        flContainer.addView(myRecordListView);
    }

    public void release() {
        setVisibility(GONE);
        flContainer.removeAllViews();
        myRecordListView = null;
        pkRankView = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_room_dialog_list_pk;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
