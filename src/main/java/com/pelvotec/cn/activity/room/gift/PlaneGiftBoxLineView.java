/*
 * A plane-style banner announcing that a user opened a gift from a box and gave it to a receiver
 * in a room. bindPlaneGift sets the container height, then fills four text views from one shared
 * CharacterHelper, clearing it between each. It finally loads the sender's head image and the gift
 * image and sets the count. getView returns the view itself for the PlaneViewable contract.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;

public class PlaneGiftBoxLineView extends BaseView implements PlaneViewable {
    public static final int DEFAULT_TYPE = 1;

    private final View planeParent;
    private CircleImageView headPortrait;
    private final ImageView planeBg;
    private final TextView topLeftText;
    private final TextView bottomLeftText;
    private final TextView topRightText;
    private final TextView bottomRightText;
    private final ImageView giftPic;
    private final TextView countText;

    public PlaneGiftBoxLineView(@NonNull Context context) {
        super(context);

        planeParent = findView(R.id.cl_plane_parent);
        headPortrait = findView(R.id.civ_head_portrait);
        planeBg = findView(R.id.iv_plane_bg);
        topLeftText = findView(R.id.tv_top_left);
        bottomLeftText = findView(R.id.tv_bottom_left);
        topRightText = findView(R.id.tv_top_right);
        bottomRightText = findView(R.id.tv_bottom_right);
        giftPic = findView(R.id.iv_gift_pic);
        countText = findView(com.bobmiyu.kjnet.R.id.tv_count);
    }


    @Override
    public View getView() {
        return this;
    }

    public void bindPlaneGift(int type, Object icon, String headName, String roomName, String receiver, String receiverHead, String giftPic, int count, String title) {
        setBgInfo(type);

        // One builder serves all four texts; clear runs before each new text so segments don't
        // carry over into the next view.
        CharacterHelper builder = new CharacterHelper();

        builder.appendColor("恭喜 ", Color.WHITE);
        builder.appendColor(headName, Color.parseColor("#FFE400"));
        topLeftText.setText(builder.getBuilder());

        builder.clear();
        builder.appendColor("打赏 ", Color.WHITE);
        builder.appendColor(receiver, Color.parseColor("#FFE400"));
        bottomLeftText.setText(builder.getBuilder());

        builder.clear();
        builder.appendColor(String.format( "在房间%s", roomName), Color.WHITE);
        topRightText.setText(builder.getBuilder());

        builder.clear();
        builder.appendColor(title + "中开出", Color.WHITE);
        bottomRightText.setText(builder.getBuilder());

        loadImageWithPlaceholder(icon,headPortrait,0);

        CommonUtils.loadImage(getContext(),giftPic,this.giftPic);
        // The count follows a literal X, so 5 shows as X5.
        countText.setText(String.format("X%s", count));
    }

    private void setBgInfo(int code) {
        int width = CommonUtils.getScreenWidthDefault();
        // The height is screen width divided by 3.57, so a 1080 px screen gives 302; the code
        // argument plays no part in it.
        int height = (int) (width / 3.57f);
        ViewGroup.LayoutParams layoutParams = planeParent.getLayoutParams();
        layoutParams.height = height;
        planeParent.setLayoutParams(layoutParams);
    }

    public void setViewElevation(float dp) {
        setElevation(dp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_gift_box_line;
    }
}
