/*
 * FrameLayout whose background becomes the drawable that ImageLoadKt.asDotNineDrawable produces
 * for a URL, delivered through a callback.
 */
package com.pelvotec.cn.net.msg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.ext.ImageLoadKt;

import kotlin.Unit;

public class FrameLayoutWithBg extends FrameLayout {
    public FrameLayoutWithBg(@NonNull Context context) {
        super(context);
    }

    public FrameLayoutWithBg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutWithBg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBg(String url) {
        // The background is set from asDotNineDrawable's callback, not directly in this method.
        ImageLoadKt.asDotNineDrawable(url, this::setBgDrawable);
    }

    /**
     * Returns kotlin.Unit so the method reference matches the Kotlin function parameter of
     * asDotNineDrawable; the value returned is null.
     */
    private Unit setBgDrawable(Drawable background) {
        setBackground(background);
        return null;
    }
}
