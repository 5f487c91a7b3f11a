/*
 * Lets a caller attach any banner view and place it through layout params and x/y coordinates.
 */
package com.pelvotec.cn.activity.room.gift;

import android.view.View;
import android.view.ViewGroup;

public interface PlaneViewable {
    View getView();

    void setLayoutParams(ViewGroup.LayoutParams params);

    void setX(float x);

    void setY(float y);
}
