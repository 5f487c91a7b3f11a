/*
 * An AppCompatImageView with no behaviour of its own; both constructors pass straight to the base
 * class, the one-argument form with no attributes.
 */
package com.ixrivex.common_data.view.chat.ease;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The icon view of the list items.
 */
public class EaseImageView extends AppCompatImageView {

    public EaseImageView(@NonNull Context context) {
        this(context, null);
    }

    public EaseImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
