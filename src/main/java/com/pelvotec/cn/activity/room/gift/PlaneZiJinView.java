/*
 * Shows a two-line banner with a round avatar. The top line congratulates a user, with the
 * nickname cut to six characters, and names the room; the bottom line gives the amount of 紫金石
 * gained. show first resizes the parent to a height taken from the screen width, loads the avatar,
 * then builds both lines with one CharacterHelper, calling clear between them.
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

public class PlaneZiJinView extends BaseView implements PlaneViewable {
    private final View planeParent;
    private CircleImageView headPortrait;
    private final ImageView bgImage;
    private final TextView topText;
    private final TextView bottomText;

    public PlaneZiJinView(@NonNull Context context) {
        super(context);
        planeParent = findView(R.id.cl_plane_parent);
        headPortrait = (CircleImageView) findView(R.id.civ_head_portrait);
        bgImage = (ImageView) findView(R.id.iv_plane_bg);
        topText = (TextView) findView(R.id.tv_top);
        bottomText = (TextView) findView(R.id.tv_bottom);
    }

    private void updateHeight() {
        // The height is the screen width divided by 3.57, so a 1080 px wide screen gives 302 px,
        // about twice the one-line banner's height.
        int length = (int) (CommonUtils.getScreenWidthDefault() / 3.57f);
        ViewGroup.LayoutParams layoutParams = planeParent.getLayoutParams();
        layoutParams.height = length;
        planeParent.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_zi_jin;
    }

    public void show(String nick, String avatar, String honeyWord, String room) {
        updateHeight();

        // Loads the avatar with a placeholder argument of 0.
        loadImageWithPlaceholder(avatar, headPortrait, 0);

        CharacterHelper helper = new CharacterHelper();
        helper.appendColor("恭喜 ", Color.WHITE);
        // The limit counts UTF-16 chars: "abcdefgh" becomes "abcdef.. ", while a nickname of six
        // or fewer characters is kept and followed by a space.
        if (nick.length() > 6) {
            helper.appendColor(nick.substring(0, 6) + ".. ", Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(nick + " ", Color.parseColor("#FFF222"));
        }
        // The room text is appended in white, with no prefix or suffix.
        helper.appendColor(room, Color.WHITE);
        topText.setText(helper.getBuilder());
        helper.clear();
        // The bottom line reads "获得 <honeyWord> 紫金石！", with the amount in yellow.
        helper.appendColor("获得 ", Color.WHITE);
        helper.appendColor(honeyWord + " ", Color.parseColor("#FFF222"));
        helper.appendColor("紫金石！", Color.WHITE);
        bottomText.setText(helper.getBuilder());
    }


    public void setViewElevation(float elevation) {
        setElevation(elevation);
    }

    @Override
    public View getView() {
        // Returns this banner so PlaneViewable users can attach it directly.
        return this;
    }
}
