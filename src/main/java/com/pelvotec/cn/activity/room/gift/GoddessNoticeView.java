/*
 * A plane-style notice that shows a coloured line naming a user, a goddess and a guardian count.
 * showGuardianNotice first sizes the parent container from the screen width. It then builds the
 * text with CharacterHelper, highlighting the two names, and sets the result on the left text
 * view.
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
import com.pelvotec.cn.R;

public class GoddessNoticeView extends BaseView implements PlaneViewable {

    private final View planeParent;
    private final ImageView planeBg;
    private final TextView leftText;


    public GoddessNoticeView(@NonNull Context context) {
        super(context);

        planeParent = findView(R.id.cl_plane_parent);
        planeBg = findView(R.id.iv_plane_bg);
        leftText = findView(R.id.goddess_left_tv);

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_notice_goddess;
    }

    public void showGuardianNotice(String name, String goddessName, int num) {
        setPlaneHeight();

        CharacterHelper builder = new CharacterHelper();
        // -1 is the colour int 0xFFFFFFFF, the same value as Color.WHITE.
        builder.appendColor("恭喜 ", -1);
        // Names longer than four characters are cut to four characters plus three dots, so a
        // six-character name keeps only its first four; the goddess name follows the same rule.
        if (name.length() > 4) {
            name = name.substring(0, 4);
            name += "...";
        }
        builder.appendColor(name, Color.parseColor("#FEDE0D"));

        builder.appendColor(" 为女神 ", -1);
        if (goddessName.length() > 4) {
            goddessName = goddessName.substring(0, 4);
            goddessName += "...";
        }
        builder.appendColor(goddessName, Color.parseColor("#FEDE0D"));

        builder.appendColor("  守护*" + num + " ", -1);


        leftText.setText(builder.getBuilder());
    }

    private void setPlaneHeight() {
        float screenWidth = CommonUtils.getScreenWidthDefault();
        // The height keeps a fixed ratio to the screen width: 1080 px gives 1080 / 3.57 ≈ 302.5,
        // which the cast truncates to 302.
        int height = (int) (screenWidth / 3.57f);

        ViewGroup.LayoutParams layoutParams = planeParent.getLayoutParams();
        layoutParams.height = height;
        planeParent.setLayoutParams(layoutParams);
    }

    public void setViewElevation(float dp) {
        setElevation(dp);
    }
}
