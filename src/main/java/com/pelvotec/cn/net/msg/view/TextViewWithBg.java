/*
 * AppCompatTextView whose background can be set from a URL through ImageLoadKt.asDotNineDrawable.
 */
package com.pelvotec.cn.net.msg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixrivex.common_data.ext.ImageLoadKt;

import kotlin.Unit;

public class TextViewWithBg extends AppCompatTextView {
    public TextViewWithBg(@NonNull Context context) {
        super(context);
    }

    public TextViewWithBg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithBg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBg(String url) {
        // The background changes only when the loader calls setBgDrawable with the drawable.
        ImageLoadKt.asDotNineDrawable(url, this::setBgDrawable);
    }

    /**
     * Typed as a Kotlin Unit function so it can be passed as the loader's callback; it returns
     * null.
     */
    private Unit setBgDrawable(Drawable background) {
        setBackground(background);
        return null;
    }
}
