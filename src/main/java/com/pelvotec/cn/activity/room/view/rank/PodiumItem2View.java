/*
 * A crest-only podium slot: the constructor reads the style attribute and sets one of three crest
 * images. The name, avatar and total views it looks up are kept only in local variables, so
 * nothing outside the constructor can reach them.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;

public class PodiumItem2View extends BaseView {

    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;

    public PodiumItem2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Reuses the PodiumItem1View styleable, so the style is read from index 0 of that
        // attribute set. The default 0 matches none of the cases and leaves the crest as the
        // layout defines it.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.PodiumItem1View);

        final int type = attrsArray.getInteger(0, 0);
        attrsArray.recycle();

        final ImageView crestView = findView(R.id.iv_crest_level);
        final CircleImageView leftHeadView = findView(R.id.civ_left);
        final CircleImageView rightHeadView = findView(R.id.civ_right);
        final TextView leftUserNickView = findView(R.id.tv_user_left);
        final TextView rightUserNickView = findView(R.id.tv_user_right);
        final TextView assetsTextView = findView(R.id.tv_total_assets);

        switch (type) {
            case STYLE_3: {
                crestView.setImageResource(R.mipmap.ic_cp_crest_3);
            }
            break;
            case STYLE_2: {
                crestView.setImageResource(R.mipmap.ic_cp_crest_2);
            }
            break;
            case STYLE_1: {
                crestView.setImageResource(R.mipmap.ic_cp_crest_1);
            }
            break;
        }
    }

    public void bindRank(@NonNull String relName, @NonNull String userNick, String totalCount) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_sub_podium_2;
    }

}
