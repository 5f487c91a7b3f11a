/*
 * A podium slot for a ranked guild, built like PodiumItem1View but with rounded, white-bordered
 * image views, guild crest images and white as the default text color. bindGuild shows either a
 * leading message or the gap to the entry above, while bindGuildUrl shows the given text as-is;
 * both open the guild's detail screen on tap. setTextColor colors both the name and the total.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.content.Context;
import android.content.Intent;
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

import com.ixrivex.common_data.RoundCornerImageView1;
import com.ixrivex.common_data.helper.ViewHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.GenderView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.activity.room.noble.NobleLabelView;
import com.pelvotec.cn.common.AppConstants;

/**
 * 领奖台显示view
 */
public class PodiumItem3View extends BaseView {

    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;

    public static final int LABEL_NOBLE = 1;    // 显示尊贵等级 & 性别
    public static final int LABEL_NONE = 0;     // 禁用下方标签
    public static final int LABEL_COMMON = 2;   // 不显示等级显示标签

    private int labelType;

    @ColorInt
    private int textColor;

    private final ImageView crestView;
    private final RoundCornerImageView1 headPortrait2;
    private final RoundCornerImageView1 headPortrait;
    private final TextView userNameView;
    private final TextView totalView;

    private final LinearLayout commonLayout;
    private TextView labelView;
    private NobleLabelView nobleLabel;
    private GenderView genderLabel;
    /**
     * Click area; each bind call installs a new listener that replaces the previous one.
     */
    private LinearLayout container;


    public PodiumItem3View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Read by index from the PodiumItem1View styleable: 0 is the style, 1 the label type and 2
        // the text color, which defaults to white here.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.PodiumItem1View);

        final int type = attrsArray.getInteger(0, 0);
        this.labelType = attrsArray.getInteger(1, LABEL_NONE);
        this.textColor = attrsArray.getColor(2, Color.WHITE);
        container = findViewById(R.id.podium_linear);
        attrsArray.recycle();
        crestView = findView(R.id.iv_crest_level);
        headPortrait2 = findView(R.id.civ_head_portrait2);
        headPortrait = findView(R.id.civ_head_portrait);
        // Both portraits get the same border because the style decides which one is visible.
        headPortrait.setCornerBorder(12,2,getResources().getColor(R.color.white));
        headPortrait2.setCornerBorder(12,2,getResources().getColor(R.color.white));

        userNameView = findView(R.id.tv_user_name);
        totalView = findView(R.id.tv_total);
        commonLayout = findView(R.id.ll_common);
        // Style 1 shows headPortrait, and styles 2 and 3 show headPortrait2; any other value
        // leaves visibility and the crest as in the layout.
        switch (type) {
            case STYLE_3: {
                headPortrait.setVisibility(View.GONE);
                headPortrait2.setVisibility(View.VISIBLE);
                crestView.setImageResource(R.mipmap.room_gh_icon28);
            }
            break;
            case STYLE_2: {
                headPortrait.setVisibility(View.GONE);
                headPortrait2.setVisibility(View.VISIBLE);
                crestView.setImageResource(R.mipmap.room_gh_icon27);
            }
            break;
            case STYLE_1: {
                headPortrait.setVisibility(View.VISIBLE);
                headPortrait2.setVisibility(View.GONE);
                crestView.setImageResource(R.mipmap.room_gh_icon26);
            }
            break;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // As in PodiumItem1View, only LABEL_COMMON creates labelView, and only LABEL_NOBLE creates
        // the noble and gender labels.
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
     * Both portraits are loaded, so the avatar appears whichever style is set. The check against
     * "0" is an exact string match: "0" gives 当前第一, while any other string, even "0.0", goes
     * through parseWanNoSuffix and is shown after 距上一名.
     */
    public void bindGuild(@NonNull String userNick, @Nullable Object avatar,
                          String profit, int guildId) {
        this.userNameView.setText(CommonUtils.ellipsize(userNick, 5));
        CommonUtils.loadImage(getContext(), avatar, headPortrait);
        CommonUtils.loadImage(getContext(), avatar, headPortrait2);
        if ("0".equals(profit)) {
            this.totalView.setText("当前第一");
        } else {
            this.totalView.setText(String.format("距上一名%s", AppConstants.NumberFormatter.parseWanNoSuffix(profit)));
        }
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while isThrottledMs(1000) is true; otherwise the guild id is
                // passed as the "guildId" int extra.
                if (CommonUtils.isThrottledMs(1000)) {
                    return;
                }
                Intent intent = new Intent(getContext(), GuildDetailActivity.class);
                intent.putExtra("guildId", guildId);
                startActivityCompat(intent);
            }
        });
    }

    /**
     * Binds the same way as bindGuild but takes a URL avatar and shows the profit text
     * unformatted, with no check for "0".
     */
    public void bindGuildUrl(@NonNull String userNick, @Nullable String avatarUrl,
                          String profit, int guildId) {
        this.userNameView.setText(CommonUtils.ellipsize(userNick, 5));
        CommonUtils.loadImage(getContext(), avatarUrl, headPortrait);
        CommonUtils.loadImage(getContext(), avatarUrl, headPortrait2);
        this.totalView.setText(profit);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isThrottledMs(1000)) {
                    return;
                }
                Intent intent = new Intent(getContext(), GuildDetailActivity.class);
                intent.putExtra("guildId", guildId);
                startActivityCompat(intent);
            }
        });

    }

    /**
     * Needs LABEL_COMMON, because no other label type creates labelView.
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
     * Unlike PodiumItem1View, applies the color to the total as well as to the name.
     */
    public void setTextColor(@ColorInt int color) {
        this.textColor = color;
        userNameView.setTextColor(color);
        totalView.setTextColor(color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_sub_podium_3;
    }

}
