package com.pelvotec.cn.activity.room.lm;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Seats of the two-column room template: two seats a row, top to bottom.
 */
public class TwoColumnLayoutManager extends GridLayoutManager {

    public TwoColumnLayoutManager(Context context) {
        super(context, 2);
    }
}
