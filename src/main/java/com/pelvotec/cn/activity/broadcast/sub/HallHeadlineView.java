/*
 * Displays one broadcast headline: avatar, shortened nickname, user labels and the message text.
 * Any mentioned users are prefixed in highlight colour. The ButterKnife binding fills the view
 * fields. bindItem populates them and reattaches click handlers that capture the current item.
 * Tapping the text opens a reusable dialog with the full content. Tapping the head wrapper either
 * opens the user's page or enters their live room. Tapping the temporary-head frame always opens
 * the user's page.
 */
package com.pelvotec.cn.activity.broadcast.sub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.dialog.WatchMoreTextDialog;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.message.RemindUser;
import com.pelvotec.cn.service.IRoomService;
import com.pelvotec.cn.tools.view.user.UserLabelView;

public class HallHeadlineView extends BaseView {
    /**
     * These fields are assigned by HallHeadlineView_ViewBinding and set to null again by its
     * unbind.
     */
    @BindView(R.id.civ_user_head)
    CircleImageView civUserHead;
    @BindView(R.id.iv_head_wrapper)
    ImageView ivHeadWrapper;
    @BindView(R.id.fl_head_line_temp_head)
    FrameLayout flHeadLineTempHead;
    @BindView(com.bobmiyu.kjnet.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.user_label_view)
    UserLabelView userLabelView;
    @BindView(R.id.ll_top_name)
    LinearLayout llTopName;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    /**
     * Created on first use and reused, with its content replaced before each show.
     */
    private WatchMoreTextDialog watchMoreDialog;

    /**
     * Shared across bindItem calls, so it must be cleared before each build.
     */
    private CharacterHelper textBuilder = new CharacterHelper();

    public HallHeadlineView(@NonNull Context context) {
        this(context, null);
    }

    public HallHeadlineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_hall_headline;
    }

    private void showFullContent(BroadcastMessage item, View v) {
        if (watchMoreDialog == null) {
            watchMoreDialog = new WatchMoreTextDialog();
        }
        watchMoreDialog.setContent(item.getContent());

        watchMoreDialog.show(getFragmentManager(), "watchMoreTextDialog");
    }

    // No room: open the user's page; otherwise enter the live room unless already inside it
    private void onHeadClicked(String homeId, BroadcastMessage item, View v) {
        // An empty homeId means the message has no room, so the user's page opens.
        if (isEmptyText(homeId)) {
            Intent intent = new Intent(getContext(), PersonHomeActivity.class);
            intent.putExtra("user_id", item.getUserId());
            startActivityCompat(intent);
        } else {
            // If the router returns no service, the in-room check is skipped and navigation
            // continues.
            IRoomService iRoomService = ARouter.getInstance().navigation(IRoomSubService.class);
            if (iRoomService != null && iRoomService.isInRoom(homeId)) {
                showLongToast("您已经在此房间内");
                return;
            }
            // A room that is not live falls back to the user's page.
            if (item.isLive()) {
                RoomActivity.openRoom(item.getHomeId());
            } else {
                Intent intent = new Intent(getContext(), PersonHomeActivity.class);
                intent.putExtra("user_id", item.getUserId());
                startActivityCompat(intent);
            }
        }
    }

    private void openPersonHome(BroadcastMessage item, View v) {
        Intent intent = new Intent(getContext(), PersonHomeActivity.class);
        intent.putExtra("user_id", item.getUserId());
        startActivityCompat(intent);
    }

    public void bindItem(BroadcastMessage item) {
        String homeId = item.getHomeId();

        CommonUtils.loadImage(getContext(), item.getAvator(), civUserHead);
        // Passes 8 as the length limit for the nickname.
        tvName.setText(CommonUtils.ellipsize(item.getNickname(), 8));

        userLabelView.bindLabelsAll(item.getSex(), item.getAge(), item.getGradeIcon(), item.getNobleId());

        // Without clearing, mentions from a previously bound item would pile up in the reused
        // builder.
        textBuilder.clear();
        // getReminds() must not be null. For reminds A and B with content "hi", the text becomes
        // "@A @B hi" with both mentions coloured #FFFC00.
        if (!item.getReminds().isEmpty()) {
            for (RemindUser remindUser : item.getReminds()) {
                textBuilder.appendColor(String.format("@%s ", remindUser.getNickname()), Color.parseColor("#FFFC00"));
            }
            textBuilder.append(item.getContent());

            tvSummary.setText(textBuilder.getBuilder());

        } else {
            tvSummary.setText(item.getContent());
        }

        // Listeners are replaced on each bind so they act on the item just bound rather than an
        // earlier one.
        tvSummary.setOnClickListener(v -> showFullContent(item, v));

        ivHeadWrapper.setOnClickListener(v -> onHeadClicked(homeId, item, v));


        flHeadLineTempHead.setOnClickListener(v -> openPersonHome(item, v));

    }
}
