/*
 * Builds a settings-style row. The constructor reads the styled XML attributes and recycles them,
 * then finds the child views by id. It then applies the icon, title, hint, colors, hint gravity,
 * divider lines and background. After construction, the public setters change the same child views
 * directly, so text, colors, icon and badge visibility can be updated from code at any time.
 */
package com.ixrivex.common_data.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public class ItemView extends BaseView {
    private final View container;
    private final ImageView icon, redDot,redImage;
    private final TextView titleView, hintView;
    private final View rightIconView;
    private final int iconResId;//如果是0，就隐藏这个icon
    private final boolean showRightIcon;
    private final boolean showDefaultBg;
    /**
     * Line mode from XML, default 0. inflateLines matches it exactly against the constants below,
     * so 0 or any other value adds no divider.
     */
    private final int lineMode;
    private final String title;
    private final int titleStartMargin;
    private final String hint;

    public final static int LINE_MODE_TOP = 0x0001;
    public final static int LINE_MODE_BOTTOM = 0x0002;
    public final static int LINE_MODE_BOTH = 0x0003;

    /**
     * END is 0 and is the default when the attribute is absent; any other value leaves the
     * layout's gravity.
     */
    public final static int HINT_POSITION_START = 1;
    public final static int HINT_POSITION_END = 0;
    private final int iconSize;

    public ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        iconResId = ta.getResourceId(R.styleable.ItemView_item_icon, 0);
        iconSize = ta.getDimensionPixelSize(R.styleable.ItemView_item_icon_size, 0);
        showRightIcon = ta.getBoolean(R.styleable.ItemView_item_show_right_icon, true);
        showDefaultBg = ta.getBoolean(R.styleable.ItemView_item_show_default_bg, true);

        lineMode = ta.getInteger(R.styleable.ItemView_item_line_mode, 0);

        title = ta.getString(R.styleable.ItemView_item_title);
        // When no start margin is given in XML, the shared common_margin dimension is used
        // instead.
        int titleStartDefaultMargin = getResources().getDimensionPixelSize(R.dimen.common_margin);
        titleStartMargin = ta.getDimensionPixelSize(R.styleable.ItemView_item_title_start_margin, titleStartDefaultMargin);
        hint = ta.getString(R.styleable.ItemView_item_hint);

        // Color resource ids, with 0 meaning none was given; they are turned into color ints only
        // after the views are found.
        int hintColorRes = ta.getResourceId(R.styleable.ItemView_item_hint_color, 0);
        int titleColorRes = ta.getResourceId(R.styleable.ItemView_item_title_color,0);

        int hintPosition = ta.getInteger(R.styleable.ItemView_item_hint_position, HINT_POSITION_END);

        // Every attribute value is read above, because the TypedArray must not be used after
        // recycling.
        ta.recycle();
        container = findView(R.id.ll);
        icon = (ImageView) findView(R.id.iv_item_icon);
        titleView = (TextView) findView(R.id.tv_item_title);
        hintView = (TextView) findView(R.id.tv_item_hint);
        redDot = (ImageView) findView(R.id.iv_red_dot);
        redImage = (ImageView) findView(R.id.iv_red_imag);
        rightIconView = findView(R.id.include_right_icon);

        ViewStub topLine = (ViewStub) findView(R.id.top_line);
        ViewStub bottomLine = (ViewStub) findView(R.id.bottom_line);
        // The title start margin is applied as the hint's start margin. The cast requires the
        // hint's parent to be a ConstraintLayout, otherwise a ClassCastException is thrown.
        ConstraintLayout.LayoutParams hintLayoutParams =(ConstraintLayout.LayoutParams) hintView.getLayoutParams();
        hintLayoutParams.setMarginStart(titleStartMargin);
        hintView.setLayoutParams(hintLayoutParams);
        // A ViewStub can be inflated only once, so the lines are added only here during
        // construction.
        inflateLines(topLine, bottomLine);

        switch (hintPosition) {
            case HINT_POSITION_END:
                hintView.setGravity(Gravity.END);
                break;
            case HINT_POSITION_START:
                hintView.setGravity(Gravity.START);
                break;
        }

        if (iconResId == 0) {
            icon.setVisibility(GONE);
        } else {
            setIcon(iconResId);
        }
        setRightIconVisible(showRightIcon);
        // A resource id of 0 becomes color 0, which setTitleAndColor treats as "keep the layout's
        // text color".
        int titleColor =titleColorRes==0?0:getResources().getColor(titleColorRes);
        setTitleAndColor(title,titleColor );
        int hintColor = hintColorRes == 0 ? 0 : getResources().getColor(hintColorRes);

        setHintAndColor(hint, hintColor);
        if (!showDefaultBg) {
            container.setBackground(null);
        }
    }

    /**
     * Inflates the top stub, the bottom stub or both for lineMode 1, 2 or 3; for example, mode 3
     * adds both dividers.
     */
    private void inflateLines(ViewStub topLine, ViewStub bottomLine) {
        switch (lineMode) {
            case LINE_MODE_BOTH:
                topLine.inflate();
                bottomLine.inflate();
                break;
            case LINE_MODE_TOP:
                topLine.inflate();
                break;
            case LINE_MODE_BOTTOM:
                bottomLine.inflate();
                break;
        }

    }

    /**
     * Returns false when the right icon view was not found in the layout, as well as when it is
     * hidden.
     */
    public boolean isRightIconVisible() {
        return rightIconView != null && rightIconView.getVisibility() == VISIBLE;
    }

    /**
     * The text is always replaced; a color of 0 leaves the current text color as it is.
     */
    public void setHintAndColor(String hint, @ColorInt int color) {
        hintView.setText(hint);
        if (color != 0) {
            hintView.setTextColor(color);
        }
    }

    public void setTitleAndColor(String title, @ColorInt int color) {
        titleView.setText(title);
        if (color != 0) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden icon takes no space; does nothing if the view
     * is absent.
     */
    public void setRightIconVisible(boolean show) {
        if (rightIconView != null) {
            rightIconView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setRedImage(boolean show, int resourceId) {
        if (null != redImage) {
            redImage.setVisibility(show ? VISIBLE : GONE);
            redImage.setBackgroundResource(resourceId);
        }
    }

    public String getHint() {
        return hintView.getText().toString();
    }

    public String getHintText() {
        return getTvHint().getText().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item;
    }

    public TextView getTvHint() {
        return hintView;
    }

    /**
     * Passes color 0, so the hint keeps its color; a String argument selects this overload over
     * the CharSequence one.
     */
    public void setHint(String hint) {
        setHintAndColor(hint, 0);
    }

    /**
     * Makes the icon visible again even if the constructor hid it. When iconSize is nonzero, both
     * width and height are set to it.
     */
    public void setIcon(@DrawableRes int iconResId) {
        icon.setVisibility(VISIBLE);
        icon.setImageResource(iconResId);
        if (iconSize != 0) {
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.height = layoutParams.width = iconSize;
            icon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only visibility changes: a positive count shows the dot, and zero or a negative count hides
     * it. Checking the current state skips redundant calls.
     */
    public void setRedDotCount(int count) {
        if (count > 0) {
            if (redDot.getVisibility() != VISIBLE) {
                redDot.setVisibility(VISIBLE);
            }
        } else {
            if (redDot.getVisibility() != GONE) {
                redDot.setVisibility(GONE);
            }
        }
    }

    public void setHint(CharSequence text) {
        hintView.setText(text);
    }
}
