package com.ixrivex.common_data.view.check;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Seat badge: the seat number and the nickname in the seat's colour, on the seat's background,
 * with its icon in front. A negative seat number shows the nickname alone.
 */
public class MColorCheckView extends CheckTextView {

    public MColorCheckView(@NonNull Context context) {
        this(context, null);
    }

    public MColorCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeatInfo(int seatNum, String nickname, @ColorRes int borderColorRes, @DrawableRes int backgroundRes, @DrawableRes int iconRes) {
        setText(seatNum < 0 ? nickname : seatNum + " " + nickname);
        if (borderColorRes != 0) {
            setTextColor(ContextCompat.getColor(getContext(), borderColorRes));
        }
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        }
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
