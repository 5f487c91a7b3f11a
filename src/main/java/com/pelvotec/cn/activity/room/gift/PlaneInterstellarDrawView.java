/*
 * Shows an interstellar draw banner on two text views. roomName goes unchanged into the top text,
 * and the lower text is built from colored pieces: "在" plus userName plus "中获得" in white, then the
 * gift and count in gold.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

public class PlaneInterstellarDrawView extends BaseView implements PlaneViewable {
    private final TextView planeInfoText = (TextView) findView(R.id.plane_info);
    private final TextView gifInfoText = (TextView) findView(R.id.gif_info);

    public PlaneInterstellarDrawView(@NonNull Context context) {
        super(context);
    }

    /**
     * For giftName "Rose" and count 3 the gold part is "Rose*3". count is printed as given, so 0
     * or negatives appear unchanged.
     */
    public void showDrawText(String roomName, String userName, String giftName, int count) {
        planeInfoText.setText(roomName);
        CharacterHelper info = new CharacterHelper();
        info.appendColor("在" + userName + "中获得", Color.WHITE);
        info.appendColor(giftName + "*" + count, Color.parseColor("#FEDE0D"));
        gifInfoText.setText(info.getBuilder());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_interstellar_draw;
    }

    @Override
    public View getView() {
        return this;
    }
}
