/*
 * A label built from a layout whose text view holds the title. The title, background and text
 * colour come from XML attributes or from setters. The background setters are redirected to the
 * inner text view, so styling lands on the label text rather than on the container.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;

public class LabelView extends BaseView {
    private ImageView imageView;

    private final TextColorView textColorView;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.view_item_label_color;
    }

    public static LabelView create(Context context, String title) {
        return new LabelView(context, title);
    }

    public TextColorView getTv() {
        return textColorView;
    }

    /**
     * Passes the placeholder drawable, the inner text view and the URL to
     * CommonUtils.loadViewBackground.
     */
    public void setBackgroundByUrl(String url) {
        CommonUtils.loadViewBackground(R.drawable.layer_level_place_holder, textColorView, url);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        textColorView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        textColorView.setBackgroundResource(resid);
    }

    /**
     * The colour int of a colour resource id, from this view's resources.
     */
    @ColorInt
    public int resolveColor(@ColorRes int colorRes) {
        return getResources().getColor(colorRes);
    }

    /**
     * Takes a colour resource id, not a colour int, and resolves it before applying it.
     */
    public void setTextColor(@ColorRes int color) {
        textColorView.setTextColor(getResources().getColor(color));
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, so the previously shown text stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = title;
        textColorView.setText(title);
    }

    public LabelView(@NonNull Context context, String title) {
        // With null attributes the styled lookup yields defaults, so the title set next is the
        // only one shown.
        this(context, (AttributeSet) null);
        this.title = title;
        setTitle(title);
    }

    public LabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        title = ta.getString(R.styleable.LabelView_label_text);
        int background = ta.getResourceId(R.styleable.LabelView_label_background, 0);
        int textColor = ta.getResourceId(R.styleable.LabelView_label_text_color, 0);
        ta.recycle();
        // The text view is looked up before the background and colour calls, because those
        // overrides write to it.
        textColorView = findView(R.id.tv);
        if (background != 0) {
            setBackgroundResource(background);
        }
        if (textColor != 0) {
            setTextColor(textColor);
        }
        setTitle(title);
    }
}
