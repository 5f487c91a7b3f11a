/*
 * A title cell with an icon and a hint label, using layout view_title_adv3 and configured from
 * TitleAdvView XML attributes. The constructor reads the title, pixel text size, icon and colour
 * attributes, recycles the array, looks up the child views and applies colour and size only when
 * they are set. It then shows the title and icon through setTitleAndIcon, which setText also uses.
 * setSelected passes the state on to the title and icon, so state-based colours and drawables
 * follow selection.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public class TitleAdvView3 extends BaseView {
    /**
     * The last title given, as passed to setTitleAndIcon.
     */
    private String title;
    private int titleColorRes;
    private TextView titleView;
    private TextView hintView;
    /**
     * 0 means not set, in which case the layout's own text size stays.
     */
    int textSize;
    private ImageView iconView;
    private int iconRes;

    public TitleAdvView3(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Stores the title and writes it to titleView. An iconRes of 0 keeps the current icon.
     */
    public void setTitleAndIcon(String title, @DrawableRes int iconRes) {
        this.title = title;
        // Written with no empty check; a null title leaves the TextView showing no text.
        titleView.setText(title);
        if (iconRes != 0) {
            this.iconRes = iconRes;
            iconView.setImageResource(iconRes);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_title_adv3;
    }

    /**
     * 0 is ignored; the id is not stored in iconRes.
     */
    public void setBackgroundSignRes(@DrawableRes int res) {
        if (res != 0) this.iconView.setImageResource(res);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setSelected(selected);
        iconView.setSelected(selected);
    }

    public void setText(String text) {
        setTitleAndIcon(text, 0);
    }

    /**
     * A stateful list, such as separate selected and normal colours, is applied whole so
     * setSelected switches colours; a plain colour is resolved through getColorValue.
     */
    public void setTitleColorRes(@ColorRes int titleColor) {
        ColorStateList colorStateList = getResources().getColorStateList(titleColor);
        if (colorStateList.isStateful()) {
            titleView.setTextColor(colorStateList);
        } else {
            titleView.setTextColor(getColorValue(titleColor));
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden hint takes up no space.
     */
    public void setTv_hind(boolean hasHintMsg) {
        if (hasHintMsg) {
            hintView.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(GONE);
        }
    }

    public TitleAdvView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleAdvView);
        title = array.getString(R.styleable.TitleAdvView_adv_title);
        // The second read overwrites the first: the size is the title text size in pixels.
        textSize = array.getInteger(R.styleable.MLoopView_awv_textsize, 0);
        textSize = array.getDimensionPixelSize(R.styleable.TitleAdvView_adv_title_textsize, 0);
        iconRes = array.getResourceId(R.styleable.TitleAdvView_adv_icon, 0);
        titleColorRes = array.getResourceId(R.styleable.TitleAdvView_adv_title_textColor, 0);
        array.recycle();
        hintView = (TextView) findView(R.id.tv_hind);
        iconView = (ImageView) findView(R.id.iv_icon);
        titleView = (TextView) findView(R.id.tv_title);
        if (titleColorRes != 0) {
            titleView.setTextColor(getColorValue(titleColorRes));
        }
        if (this.textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        setTitleAndIcon(title, iconRes);
    }
}
