/*
 * Base type for views in a room's bottom bar; each subclass must apply the locked state to its own
 * mic control.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;

public abstract class RoomBottomBaseView extends BaseView {

    public RoomBottomBaseView(@NonNull Context context) {
        super(context);
    }

    public RoomBottomBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses apply a lock to their mic control when the flag is true and lift it when false.
     */
    public abstract void setLocked(boolean lockedOnMic);
}
