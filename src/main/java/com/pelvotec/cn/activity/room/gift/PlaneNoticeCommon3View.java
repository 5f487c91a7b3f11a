/*
 * Shows a reward-doubled banner built from an ActiveNotice: an inline avatar span, the user name
 * in a highlight colour and a fixed white label. The gift icon is a fixed resource, and the banner
 * height comes from the screen width. bindData does all the work: it builds the styled text, loads
 * the icon, calls applyPlaneSize and then shows the gift and count views. getView returns the view
 * itself to satisfy PlaneViewable.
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
import com.pelvotec.cn.activity.room.avatar.RoomSpanTools;
import com.pelvotec.cn.message.ActiveNotice;

/**
 *  奖励翻倍通告
 */
public class PlaneNoticeCommon3View extends BaseView implements PlaneViewable {

    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    public static final int STYLE_4 = 4;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;

    /**
     * Field initializers run after super(context) returns, so these lookups happen only once the
     * base constructor has finished.
     */
    private final View planeParent = findView(R.id.cl_plane_parent);
    private final ImageView planeBg = findView(R.id.iv_plane_bg);

    private final TextView contentText = findView(R.id.tv_content);
    private final ImageView giftPic = findView(R.id.iv_gift_pic);
    private final TextView countText = findView(com.bobmiyu.kjnet.R.id.tv_count);
    private CircleImageView avatarView;

    public PlaneNoticeCommon3View(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_notice_common_3;
    }

    /**
     * Input that is not an ActiveNotice is ignored without error, so whatever was bound before
     * stays on screen.
     */
    public void bindData( Object data ) {
        if( data instanceof ActiveNotice ) {
            ActiveNotice notice = ((ActiveNotice) data);

            String avatar = notice.getAvatar();
            String name = notice.getUsername();

            // 20 dp in pixels: the size of the inline avatar drawn inside the text.
            int avatarSize = CommonUtils.dpToPxInt(20);

            CharacterHelper helper = new CharacterHelper();
            // The avatar span is appended before the name, so it is drawn at the start of the
            // line.
            RoomSpanTools.addClickableSpan(getContext(),avatarSize, avatar, contentText,helper);
            helper.appendColor( name, Color.parseColor("#FFEA00") );
            helper.appendColor( "奖励翻倍获得", Color.WHITE );

            contentText.setText( helper.getBuilder() );

            // The icon comes from a fixed resource, not from the notice, and countText is made
            // visible without its text being set here.
            CommonUtils.loadImage( getContext(),
                    R.mipmap.wulianjieshi_icon2, giftPic, 0 );

            applyPlaneSize();
            giftPic.setVisibility( VISIBLE );
            countText.setVisibility( VISIBLE );
        }
    }

    private void applyPlaneSize() {
        int bgId = R.mipmap.clsl_ppbg2;

        loadImageWithPlaceholder( bgId, planeBg, 0 );

        // The height follows the screen width: a 1080 px screen gives 1080 / 4.687 ≈ 230.4,
        // truncated to 230 px.
        int height = (int) (CommonUtils.getScreenWidthDefault() / 4.687F);

        ViewGroup.LayoutParams params = planeParent.getLayoutParams();
        params.height = height;
        // Setting the changed params back makes the view request a new layout with the new height.
        planeParent.setLayoutParams( params );
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Forwards to View.setElevation, which sets the shadow depth and the drawing order among
     * overlapping siblings.
     */
    public void setViewElevation( float elevation ) {
        setElevation( elevation );
    }
}
