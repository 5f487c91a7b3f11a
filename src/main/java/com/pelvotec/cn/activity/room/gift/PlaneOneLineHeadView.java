/*
 * Shows a one-line gift banner. The first nickname is shortened if needed and combined with fixed
 * phrases in two colours, and the banner also shows a head image, a gift image and a count marked
 * with "*". bindData runs in a fixed order: it sizes the banner from the screen width, loads the
 * images, sets the text and count, then applies equal start and end margins to the content block.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

/**
 *  单行送礼通告
 */
public class PlaneOneLineHeadView extends BaseView implements PlaneViewable {

    /**
     * Given in dp and converted to pixels each time bindData applies the margins.
     */
    private int sideMargin = 30;

    private final View planeParent = findView(R.id.cl_plane_parent);
    private final View contentParent = findView(R.id.cl_plane_content_parent);
    private final ImageView planeBg = findView(R.id.iv_plane_bg);
    private final TextView leftText = findView(R.id.tv_left);
    private final ImageView giftPic = findView(R.id.iv_gift_pic);
    private final TextView giftCountText = findView(R.id.iv_gift_count);
    private final ImageView headImage = findView(R.id.head_img);

    public PlaneOneLineHeadView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_one_head_line;
    }

    /**
     * nick1 must not be null, because its length is read directly.
     */
    private CharacterHelper buildMessage( String nick1, String nick2, String nick3 ) {
        CharacterHelper characterHelper = new CharacterHelper();

        // The length counts UTF-16 chars. An 8-char name such as "abcdefgh" becomes "abcdef..",
        // while a 6-char name is kept whole.
        if( nick1.length() > 6 ) {
            characterHelper.appendColor( nick1.substring(0,6)+"..",
                    Color.parseColor("#A41700") );
        } else {
            characterHelper.appendColor( nick1, Color.parseColor("#A41700") );
        }

        characterHelper.appendColor(" 赠送 ", Color.parseColor("#883600"));
        // The second name always gets a trailing space before the next fixed phrase.
        characterHelper.appendColor(nick2+" ", Color.parseColor("#A41700"));
        characterHelper.appendColor("房间全麦 ", Color.parseColor("#883600"));

        return characterHelper;
    }

    private void applyPlaneSize() {
        // Example: a 1080 px screen gives 1080 / 3.57 ≈ 302.5, truncated to 302 px.
        int height = (int) (CommonUtils.getScreenWidthDefault() / 3.57F);

        ViewGroup.LayoutParams params = planeParent.getLayoutParams();
        params.height = height;
        planeParent.setLayoutParams( params );
    }

    /**
     * The head image is loaded from avatar1, the same URL that is also passed on to buildMessage.
     */
    public void bindData( String name1, String avatar1, String giftImage, String count, String name2 ) {
        applyPlaneSize();

        CommonUtils.loadImage( getContext(), avatar1, headImage );
        leftText.setText( buildMessage(name1,name2,avatar1).getBuilder() );

        CommonUtils.loadImage( getContext(), giftImage, giftPic );
        // The count is prefixed with "*": a count of "3" shows "*3".
        giftCountText.setText( String.format("*%s",count) );

        // The cast requires contentParent's parent to be a ConstraintLayout. Both margins are set
        // from sideMargin, so 30 dp becomes the same pixel gap on each side.
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
        params.setMarginEnd( CommonUtils.dpToPxInt( sideMargin ) );
        params.setMarginStart( CommonUtils.dpToPxInt( sideMargin ) );
        contentParent.setLayoutParams( params );
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Forwards to View.setElevation, which sets the shadow depth and drawing order relative to
     * sibling views.
     */
    public void setViewElevation( float elevation ) {
        setElevation( elevation );
    }

}
