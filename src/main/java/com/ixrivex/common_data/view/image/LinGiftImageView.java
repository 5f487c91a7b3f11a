/*
 * Vertical layout that builds its own children: a square icon sized by the gift_icon_size
 * dimension and, under it, a white count text. Both are public fields for callers to fill. Like
 * GiftImageView it keeps a target point through setTarget for callers to read back, and the layout
 * itself never uses that point.
 */
package com.ixrivex.common_data.view.image;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

/**
 * Gift picture with its count under it, keeping the point it flies to.
 */
public class LinGiftImageView extends LinearLayout {

    public final ImageView iconView;
    public final TextView countView;
    private int targetX;
    private int targetY;

    public LinGiftImageView(@NonNull Context context) {
        this(context, null);
    }

    public LinGiftImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation with horizontal centring puts the count centred beneath the icon,
        // whether the text is narrower or wider than the icon.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.gift_icon_size);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        // The count wraps its text, so its width follows the digits shown.
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTarget(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public int getTargetX() {
        return targetX;
    }

    public int getTargetY() {
        return targetY;
    }
}
