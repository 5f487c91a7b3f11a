/*
 * Shows a centered, content-sized invitation dialog with two room images and accept and close
 * buttons. setData must run before the view is created, because onViewCreated reads homeId,
 * dismissing at once when it is empty, and loads the two stored image URLs. Both buttons route to
 * this fragment's onClick, which runs the skip-to-room listener only for accept and then dismisses
 * in either case.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.XCRoundRectImageView;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

public class PkInvitedDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private XCRoundRectImageView rightRoomImage;
    private XCRoundRectImageView leftRoomImage;
    private String leftRoomImageUrl;
    private String rightRoomImageUrl;
    private ImageView closeButton;
    private TextView acceptButton;
    private TextView messageInfo;
    public static final String TAG = "PkDialogFragment" ;
    private String homeId ;
    private View.OnClickListener skipToRoomListener;

    @Override
    protected int computeHeight() {
        return RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogHeight() {
        return RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_pk_invited_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning before the views are looked up leaves the view fields null and binds no click
        // listener, so onClick cannot run in this state.
        if(isEmpty2(homeId)){
            LogUtils.info(TAG,"onViewCreated: homeId is empty");
            dismissAllowingStateLoss();
            return;
        }
        closeButton = view.findViewById(R.id.close_pk);
        leftRoomImage = view.findViewById(R.id.left_room_img);
        rightRoomImage = view.findViewById(R.id.right_room_img);
        acceptButton = view.findViewById(R.id.check_accept_pk);
        messageInfo = view.findViewById(R.id.message_info);
        loadRoomImages();
        highlightMessage();
        bindClickListeners();
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    private void loadRoomImages() {
        CommonUtils.loadImage(getContext(),leftRoomImageUrl,leftRoomImage);
        CommonUtils.loadImage(getContext(),rightRoomImageUrl,rightRoomImage);
    }

    private void highlightMessage() {
        try {
            SpannableString spannableString = new SpannableString(messageInfo.getText());
            // Colors characters 8 through 11 of the layout-supplied message; if the text has fewer
            // than 12 characters, setSpan throws and the catch leaves the text uncolored instead
            // of crashing.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6062")), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            messageInfo.setText(spannableString);
        }catch (Exception e){
            LogUtils.error(TAG, "initMessageInfo: ", e);
        }
    }

    /**
     * Only stores the values; nothing is reloaded if this is called after onViewCreated.
     */
    public void setData(String leftRoomImage,String homeId,String rightRoomImage){
        leftRoomImageUrl = leftRoomImage ;
        this.homeId = homeId ;
        rightRoomImageUrl = rightRoomImage ;
    }

    @Override
    public void onClick(View v) {
        // Accept forwards to the listener and logs any exception it throws, so the dismiss below
        // still happens; any other click, such as close, only dismisses.
        if (v.getId() == acceptButton.getId()){
            if(skipToRoomListener != null){
                try {
                    skipToRoomListener.onClick(v);
                }catch (Exception e){
                    LogUtils.error(TAG, "onClick: ", e);
                }
            }
        }
        dismissAllowingStateLoss();
    }

    public void setSkipToRoomListener(View.OnClickListener listener) {
        skipToRoomListener = listener;
    }

}
