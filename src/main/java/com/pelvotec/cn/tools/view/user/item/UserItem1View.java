/*
 * Fills a fixed row layout from plain values passed to bindUser, not from a model object.
 */
package com.pelvotec.cn.tools.view.user.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.tools.view.user.UserLabelView;

/**
 * One user's summary: avatar with a live mark, nickname, gender/age and grade badges, signature.
 */
public class UserItem1View extends BaseView {

    public UserItem1View(@NonNull Context context) {
        this(context, null);
    }

    public UserItem1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // bindUser looks up iv_avatar, iv_live, tv_nickname, tv_signature and user_label_view, so
        // this layout must contain all of them with matching view types.
        return R.layout.view_user_item1;
    }

    /**
     * Each call sets every part again, including hiding the live mark when isLive is false, so a
     * reused view keeps nothing from an earlier user.
     */
    public void bindUser(boolean isLive, String avatar, String nickname, String signature, int sex, int age, String gradeIcon) {
        CommonUtils.loadImage(getContext(), avatar, (ImageView) findViewById(R.id.iv_avatar));
        findViewById(R.id.iv_live).setVisibility(isLive ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.tv_nickname)).setText(nickname);
        ((TextView) findViewById(R.id.tv_signature)).setText(signature);
        ((UserLabelView) findViewById(R.id.user_label_view)).bindBasicLabels(sex, age, gradeIcon);
    }
}
