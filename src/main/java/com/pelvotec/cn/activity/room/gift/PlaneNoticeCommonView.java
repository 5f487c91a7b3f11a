/*
 * Shows a gift-sending banner from a GiftNotice. It reads sender and receiver from the notice's
 * user data and gift item, builds one line as sender avatar, sender name, a fixed label, receiver
 * avatar and receiver name, then loads the gift image and count. The text view's scrolling is
 * paused while the text changes and restarted one second later from a posted Runnable.
 * applyPlaneSize loads the background and sets a height derived from the screen width.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import com.pelvotec.cn.activity.room.view.CeshiView;
import com.pelvotec.cn.activity.room.avatar.RoomSpanTools;
import com.pelvotec.cn.message.GiftNotice;

/**
 *  送礼通告
 */
public class PlaneNoticeCommonView extends BaseView implements PlaneViewable {

    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    public static final int STYLE_4 = 4;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;

    private final View planeParent = findView(R.id.cl_plane_parent);
    private final ImageView planeBg = findView(R.id.iv_plane_bg);

    private final CeshiView contentText = findView(R.id.tv_content);
    private final ImageView giftPic = findView(R.id.iv_gift_pic);
    private final TextView countText = findView(com.bobmiyu.kjnet.R.id.tv_count);
    private CircleImageView avatarView;

    public PlaneNoticeCommonView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_notice_common_2;
    }

    public void bindData( Object data ) {
        // Any other type is skipped and leaves the previous content in place.
        if( data instanceof GiftNotice ) {
            GiftNotice notice = ((GiftNotice) data);

            // Both nested parts are read without checks, so the notice must carry user data and a
            // gift item.
            GiftNotice.GiftUserData userData = notice.getUserData();
            GiftNotice.GiftItem giftItem = notice.getGiftItem();

            String senderAvatar = userData.getAvator();
            String sentName= userData.getNickname();
            String receiveAvatar = giftItem.getUserAvator();
            String receiveName = giftItem.getUserName();
            String giftPicStr = giftItem.getGiftImg();
            int num = giftItem.getGiftNum();

            int avatarSize = CommonUtils.dpToPxInt(20);

            CharacterHelper helper = new CharacterHelper();
            // Each avatar span is appended right before its matching name, giving the order sender
            // avatar, sender name, label, receiver avatar, receiver name.
            RoomSpanTools.addClickableSpan(getContext(),avatarSize, senderAvatar, contentText,helper);
            helper.appendColor( sentName, Color.WHITE );
            helper.appendColor( "赠送给 ", Color.WHITE );
            RoomSpanTools.addClickableSpan(getContext(),avatarSize, receiveAvatar, contentText,helper);
            helper.appendColor( receiveName, Color.WHITE );

            // The order matters: scrolling is paused, the width is fixed at 240 dp and the new
            // text is set before scrolling restarts.
            contentText.pauseScroll();
            contentText.setWidth( CommonUtils.dpToPxInt(240) );
            contentText.setText( helper.getBuilder() );

            // new Handler() binds to the calling thread's Looper, so bindData must run on a thread
            // that has one, normally the main thread. Each call posts a separate Runnable, so two
            // binds within one second each restart the scroll.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    contentText.initScroll();
                }
            }, 1000 );

            CommonUtils.loadImage(getContext(),giftPicStr, giftPic,0);
            // The count is prefixed with "x": a num of 5 shows "x5".
            countText.setText( String.format("x%s",num) );
            applyPlaneSize();
            giftPic.setVisibility( VISIBLE );
            countText.setVisibility( VISIBLE );
        }
    }

    private void applyPlaneSize() {
        // Same sizing as the reward banner, but with a different background resource.
        int bgId = R.mipmap.anim_plane_big_gift_1;

        loadImageWithPlaceholder( bgId, planeBg, 0 );

        // Example: a 720 px wide screen gives 720 / 4.687 ≈ 153.6, truncated to 153 px.
        int height = (int) (CommonUtils.getScreenWidthDefault() / 4.687F);

        ViewGroup.LayoutParams params = planeParent.getLayoutParams();
        params.height = height;
        planeParent.setLayoutParams( params );
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Forwards to View.setElevation, so callers can put one banner above another.
     */
    public void setViewElevation( float elevation ) {
        setElevation( elevation );
    }
}
