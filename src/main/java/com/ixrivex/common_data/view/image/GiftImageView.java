/*
 * Image view that stores a target point for a gift animation. setTarget records the two
 * coordinates and the getters return them, both 0 until set. The view itself never reads them, so
 * they are in whatever coordinate space the caller uses.
 */
package com.ixrivex.common_data.view.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Gift picture that keeps the point it flies to.
 */
public class GiftImageView extends AppCompatImageView {

    private int targetX;
    private int targetY;

    public GiftImageView(@NonNull Context context) {
        this(context, null);
    }

    public GiftImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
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
