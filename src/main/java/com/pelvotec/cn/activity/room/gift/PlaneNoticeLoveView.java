/*
 * Shows a pairing notice with two avatars and names, a charm value with a fixed prefix, and an
 * "ID:" line. The view is themed by a level. bindUserInfo fills the images and texts and then
 * calls setLevel. setLevel chooses colours, icon and the charm line's bottom margin, then passes
 * them to applyTheme. setLevel can also be called alone to restyle an already bound view.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.message.GiftNotice;

/**
 *  爱心通告
 */
public class PlaneNoticeLoveView extends BaseView implements PlaneViewable {

    /**
     * Last value passed to setLevel; it starts at 0 until setLevel runs.
     */
    private int level = 0;

    private final ImageView bgImage = findView(R.id.iv_bg);
    private final TextView noticeFixText = findView(com.pelvotec.cn.R.id.tv_notice_fix);
    private final ImageView roomSignImage = findView(com.pelvotec.cn.R.id.iv_room_sign);
    private final CircleImageView userHead1 = findView(com.pelvotec.cn.R.id.civ_notice_user_head_1);
    private final TextView userName1 = findView(com.pelvotec.cn.R.id.tv_notice_name_1);
    private final CircleImageView userHead2 = findView(com.pelvotec.cn.R.id.civ_notice_user_head_2);
    private final TextView userName2 = findView(com.pelvotec.cn.R.id.tv_notice_name_2);
    private final TextView charmText = findView(com.pelvotec.cn.R.id.tv_notice_charm);
    private final TextView homeIdText = findView(com.pelvotec.cn.R.id.tv_notice_home_id);

    public PlaneNoticeLoveView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_plane_notice_love;
    }

    /**
     * noticeColor is shared by the fixed notice label, both names and the home ID, while
     * charmColor applies only to the charm line. Both are colour resource ids resolved through
     * getColorValue before they are applied.
     */
    private void applyTheme(@DrawableRes int bgRes, @ColorRes int noticeColor, @ColorRes int charmColor, @DrawableRes int iconRes) {
        CommonUtils.loadImage( getContext(), bgRes, bgImage );
        noticeFixText.setTextColor( getColorValue( noticeColor ) );
        userName1.setTextColor( getColorValue( noticeColor ) );
        userName2.setTextColor( getColorValue( noticeColor ) );
        homeIdText.setTextColor( getColorValue( noticeColor ) );
        charmText.setTextColor( getColorValue( charmColor) );
        roomSignImage.setImageResource( iconRes );
    }

    public void bindUserInfo(String userHead1Url, String name1, String userHead2Url, String name2,
                             String charm, String blooming, String homeId, int level ) {
        // Each avatar loads into its own circular image view, in the same order as the names.
        CommonUtils.loadImage( getContext(), userHead1Url, userHead1 );
        CommonUtils.loadImage( getContext(), userHead2Url, userHead2 );

        // Each name is cut to at most 4 units by ellipsize.
        userName1.setText( CommonUtils.ellipsize( name1,4 ) );
        userName2.setText( CommonUtils.ellipsize( name2,4 ) );
        // The charm value is inserted after a fixed prefix, so "520" is shown with the label in
        // front of it.
        charmText.setText( String.format("心动值: %s", charm ));
        // Example: homeId "1234" becomes "ID: 1234".
        homeIdText.setText( String.format("ID: %s", homeId ));

        // setLevel runs last, so the theme colours replace any colour the text views had before.
        setLevel( level );
    }

    public void setLevel( int level ) {
        this.level = level;

        int spaceMargin = 0;

        // Only level 3 differs: it uses black text and a 4 dp margin. Levels 1, 2 and any other
        // value, such as 0 or -1, get yellow text and a 2 dp margin with the same resources.
        if( level == 1 ) {
            spaceMargin = CommonUtils.dpToPxInt( 2 );
            applyTheme( com.pelvotec.cn.R.mipmap.ic_launcher_test, com.pelvotec.cn.R.color.yellow, com.pelvotec.cn.R.color.yellow,
                    com.pelvotec.cn.R.mipmap.ic_launcher_test );

        } else if ( level == 2 ) {
            spaceMargin = CommonUtils.dpToPxInt( 2 );
            applyTheme( com.pelvotec.cn.R.mipmap.ic_launcher_test, com.pelvotec.cn.R.color.yellow, com.pelvotec.cn.R.color.yellow,
                    com.pelvotec.cn.R.mipmap.ic_launcher_test );

        } else if ( level == 3 ) {
            spaceMargin = CommonUtils.dpToPxInt( 4 );
            applyTheme( com.pelvotec.cn.R.mipmap.ic_launcher_test, com.pelvotec.cn.R.color.black, com.pelvotec.cn.R.color.black,
                    com.pelvotec.cn.R.mipmap.ic_launcher_test );

        } else {
            spaceMargin = CommonUtils.dpToPxInt( 2 );
            applyTheme( com.pelvotec.cn.R.mipmap.ic_launcher_test, com.pelvotec.cn.R.color.yellow, com.pelvotec.cn.R.color.yellow,
                    com.pelvotec.cn.R.mipmap.ic_launcher_test );
        }

        // The cast only works while charmText sits directly inside a ConstraintLayout; any other
        // parent throws ClassCastException.
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) charmText.getLayoutParams();
        params.bottomMargin = spaceMargin;

        // Setting the params back applies the new bottom margin through a fresh layout request.
        charmText.setLayoutParams( params );
    }

    public void bindGift( GiftNotice notice ) {

    }

    @Override
    public View getView() {
        // PlaneViewable callers receive the view itself.
        return this;
    }
}
