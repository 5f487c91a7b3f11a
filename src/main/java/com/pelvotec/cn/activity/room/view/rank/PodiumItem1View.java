/*
 * A podium slot for a ranked user. The constructor reads a style, a label type and a text color
 * from XML attributes, picks which of two circular portraits is visible and which crest image to
 * show, and adds optional label views under the name. The bind methods then fill in the name,
 * avatar and total for one entry and decide whether the slot is clickable. bindRankEntry takes any
 * image source, bindRankEntryUrl takes a URL string, and bindSimple also sets the label text.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.helper.ViewHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.GenderView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.room.noble.NobleLabelView;
import com.pelvotec.cn.avatar.DefaultAvatar;

/**
 * 领奖台显示view
 */
public class PodiumItem1View extends BaseView {

    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;

    public static final int LABEL_NOBLE = 1;    // 显示尊贵等级 & 性别
    public static final int LABEL_NONE = 0;     // 禁用下方标签
    public static final int LABEL_COMMON = 2;   // 不显示等级显示标签

    /**
     * Fixed in the constructor. It decides which label views exist, so labelView, nobleLabel and
     * genderLabel stay null unless their label type was chosen.
     */
    private int labelType;

    /**
     * Last color passed to setTextColor; a rank of 100 or more in a bind call changes the name
     * color without updating this field.
     */
    @ColorInt
    private int textColor;

    private final ImageView crestView;
    private final CircleImageView headPortrait;
    private final CircleImageView headPortrait2;
    private final TextView userNameView;
    private final TextView totalView;

    private final LinearLayout commonLayout;
    private TextView labelView;
    private NobleLabelView nobleLabel;
    private GenderView genderLabel;
    /**
     * The clickable area; bind calls reset its listener every time.
     */
    private LinearLayout container;

    public PodiumItem1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.PodiumItem1View);

        // Attributes are read by index into R.styleable.PodiumItem1View, so these indices must
        // follow the attribute order there. The style default 0 matches no case below, which
        // leaves both portraits and the crest as the layout defines them.
        final int type = attrsArray.getInteger(0, 0);
        this.labelType = attrsArray.getInteger(1, LABEL_NONE);
        // Defaults to black when the attribute is absent, and is applied at the end through
        // setTextColor.
        this.textColor = attrsArray.getColor(2, Color.BLACK);
        container = findViewById(R.id.podium_linear);
        // Recycled once the three values have been read; the array must not be used after this.
        attrsArray.recycle();
        crestView = findView(R.id.iv_crest_level);
        headPortrait = findView(R.id.civ_head_portrait);
        headPortrait2 = findView(R.id.civ_head_portrait2);
        userNameView = findView(R.id.tv_user_name);
        totalView = findView(R.id.tv_total);
        commonLayout = findView(R.id.ll_common);
        // Style 1 shows the first portrait, and styles 2 and 3 show the second; each style has its
        // own crest image. The rank binds load both portraits, so either style displays the
        // avatar.
        switch (type) {
            case STYLE_3: {
                headPortrait.setVisibility(View.GONE);
                headPortrait2.setVisibility(View.VISIBLE);
                crestView.setImageResource(R.mipmap.room_icon28);
            }
            break;
            case STYLE_2: {
                headPortrait.setVisibility(View.GONE);
                headPortrait2.setVisibility(View.VISIBLE);
                crestView.setImageResource(R.mipmap.room_icon27);
            }
            break;
            case STYLE_1: {
                headPortrait.setVisibility(View.VISIBLE);
                headPortrait2.setVisibility(View.GONE);
                crestView.setImageResource(R.mipmap.room_icon26);
            }
            break;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Label views are inflated without attaching and then added in order: noble label first,
        // then gender. LABEL_NONE adds nothing.
        switch (this.labelType) {
            case LABEL_NOBLE:
                nobleLabel = (NobleLabelView) inflater.inflate(R.layout.view_sub_noble_label, commonLayout, false);
                genderLabel = (GenderView) inflater.inflate(R.layout.view_sub_gender_label, commonLayout, false);
                commonLayout.addView(nobleLabel);
                commonLayout.addView(genderLabel);
                break;
            case LABEL_COMMON:
                labelView = ViewHelper.createHintTextView(context);
                commonLayout.addView(labelView);
                break;
        }
        setTextColor(this.textColor);
    }

    /**
     * A rank of 100 or more switches the name to the theme rank color; lower ranks keep the
     * current color. Secret entries show "神秘人" and the default avatar and have no click listener.
     * Otherwise the nick is truncated to 5 and a click opens the user's home page. Both portraits
     * are loaded, whichever one the style shows.
     */
    public void bindRankEntry(@NonNull String userNick, @Nullable Object avatar, String totalCount, String userId, boolean secret,int rank) {
        if(rank>=100){
            userNameView.setTextColor(getResources().getColor(R.color.theme_rank_color_ff2c2c));
        }
        if (secret) {
            userNameView.setText("神秘人");
            CommonUtils.loadImage(getContext(), new DefaultAvatar().getAvatar(), headPortrait);
        } else {
            CommonUtils.loadImage(getContext(), avatar, headPortrait);
            userNameView.setText(CommonUtils.ellipsize(userNick, 5));
        }
        if(secret){
            CommonUtils.loadImage(getContext(), new DefaultAvatar().getAvatar(), headPortrait2);
        } else {
            CommonUtils.loadImage(getContext(), avatar, headPortrait2);
        }
        totalView.setText(totalCount);
        // Clearing first matters because a reused slot may still hold the listener from an earlier
        // non-secret entry, and a secret entry must not open that user's page.
        container.setOnClickListener(null);
        if(!secret){
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonHomeActivity.startWithStringId(getContext(), userId);
                }
            });
        }
    }

    /**
     * Follows the same flow as bindRankEntry, with the avatar given as a URL string. Once the rank
     * color has been applied, it stays until setTextColor is called again, because neither bind
     * method restores it.
     */
    public void bindRankEntryUrl(@NonNull String userNick, @Nullable String avatarUrl, String totalCount, String userId, boolean secret, int rank) {
        if(rank>=100){
            userNameView.setTextColor(getResources().getColor(R.color.theme_rank_color_ff2c2c));
        }
        if (secret) {
            userNameView.setText("神秘人");
            CommonUtils.loadImage(getContext(), new DefaultAvatar().getAvatar(), headPortrait);
        } else {
            userNameView.setText(CommonUtils.ellipsize(userNick, 5));
            CommonUtils.loadImage(getContext(), avatarUrl, headPortrait);
        }
        if(secret){
            CommonUtils.loadImage(getContext(), new DefaultAvatar().getAvatar(), headPortrait2);
        } else {
            CommonUtils.loadImage(getContext(), avatarUrl, headPortrait2);
        }        totalView.setText(totalCount);
        container.setOnClickListener(null);
        if(!secret){
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonHomeActivity.startWithStringId(getContext(), userId);
                }
            });
        }
    }

    /**
     * Requires LABEL_COMMON, the only label type that creates labelView. The nick is shown in
     * full, unlike the rank binds, which cut it to 5.
     */
    public void bindSimple(@NonNull String userNick, @Nullable Object avatar, String totalCount, String label) {
        this.labelView.setText(label);
        this.userNameView.setText(userNick);
        CommonUtils.loadImage(getContext(), avatar, headPortrait);
        this.totalView.setText(totalCount);
    }

    public void setHeadPortrait(@DrawableRes int res) {
        headPortrait.setImageResource(res);
    }

    /**
     * Updates only the name text; totalView keeps its layout color.
     */
    public void setTextColor(@ColorInt int color) {
        this.textColor = color;
        userNameView.setTextColor(color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_sub_podium_1;
    }

}
