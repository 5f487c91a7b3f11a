/*
 * A title label between two line views, all tinted with one colour and set up from the XML
 * attributes line_title, line_content_color and line_title_size. The constructor reads and
 * recycles the attributes before it looks up the child views, applies the size only when one was
 * given, and then calls setTitleAndColor so the lines and text get their first colour together.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

public class LineTitleView extends BaseView {
    private final View line1;
    private final View line2;
    private final TextView titleView;
    public LineTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineTitleView);

        String title = typedArray.getString(R.styleable.LineTitleView_line_title);
        // Falls back to the library's main_color when line_content_color is absent.
        int titleColor = typedArray.getColor(R.styleable.LineTitleView_line_content_color, getResources().getColor(R.color.main_color));
        // A value of 0 stands for "not set"; any other value is already converted to pixels.
        int titleSize = typedArray.getDimensionPixelSize(R.styleable.LineTitleView_line_title_size, 0);
        typedArray.recycle();

        line1 = findView(R.id.v_line_1);
        line2 = findView(R.id.v_line_2);
        titleView = (TextView) findView(R.id.tv_title);
        // With no size attribute the layout's own text size stays; a given size is applied as raw
        // pixels because getDimensionPixelSize has already converted it.
        if (titleSize != 0){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        }
        setTitleAndColor(title, titleColor);
    }

    /**
     * Colours both lines and the text with the same value, unlike setTitle, which changes only the
     * text.
     */
    public void setTitleAndColor(String title, @ColorInt int color) {
        line1.setBackgroundColor(color);
        line2.setBackgroundColor(color);
        titleView.setTextColor(color);
        titleView.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_line_title;
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

}
