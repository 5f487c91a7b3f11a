package com.pelvotec.cn.avatar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelvotec.cn.R;

/**
 * The avatar shown for users who hide themselves, and the level backgrounds. No per-level
 * backgrounds are configured, so those are 0 (none).
 */
public class DefaultAvatar {

    public int get() {
        return R.mipmap.ic_default_pic_l;
    }

    public int getUrl() {
        return get();
    }

    public int getAvatar() {
        return get();
    }

    public int getAvatarUrl() {
        return get();
    }

    public int getLevelBackground(int level) {
        return 0;
    }

    public int getLevelBg(int level) {
        return 0;
    }

    public static void show(Context context, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
    }
}
