/*
 * LinearLayout row that inflates the view_item_cus layout as one child and configures it from the
 * item_cus_* attributes. The constructor reads every attribute, applies 8dp vertical padding and a
 * background only when none is set yet, then initView adds the child with an optional weight,
 * finds its views, optionally inflates a red required-field asterisk, and applies the top-right
 * text, arrow, title, subtitle, title sign, bold style, icon and title colour. Later changes go
 * through the public setters, most of which check that the child view exists.
 */
package com.ixrivex.common_data.view.item;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

public class ItemCusView extends LinearLayout {
    public static final int DEFAULT_MODE = 1;

    private static final String TAG = "ItemCusView";
    private final int iconResId;
    private final String title;
    private final String subTitle;
    private final int titleSignResId;
    /**
     * Replaced in the constructor by getString, which may yield null; initView shows it only when
     * TextUtils.isEmpty is false.
     */
    private String topRightTitle = "";
    private int titleColorResId = 0;

    private View itemView;
    private TextView topRightView;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView titleSignView;
    private final boolean titleBold;
    private final boolean showRightArrow;


    public ItemCusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemCusView);
        iconResId = array.getResourceId(R.styleable.ItemCusView_item_cus_icon, 0);
        title = array.getString(R.styleable.ItemCusView_item_cus_title);
        subTitle = array.getString(R.styleable.ItemCusView_item_cus_title_sub);
        titleSignResId = array.getResourceId(R.styleable.ItemCusView_item_cus_title_sign, 0);
        topRightTitle = array.getString(R.styleable.ItemCusView_item_cus_top_right_title);
        titleBold = array.getBoolean(R.styleable.ItemCusView_item_cus_title_bold, false);
        int bg = array.getResourceId(R.styleable.ItemCusView_item_cus_default_background, 0);
        showRightArrow = array.getBoolean(R.styleable.ItemCusView_item_cus_show_right_arrow, false);
        // Defaults to true, so the child gets weight 1 unless the attribute sets false.
        boolean setWeight = array.getBoolean(R.styleable.ItemCusView_item_cus_set_weight, true);
        boolean showRequiredSign = array.getBoolean(R.styleable.ItemCusView_item_cus_show_required_sign, false);

        titleColorResId = array.getResourceId(R.styleable.ItemCusView_item_cus_title_color, 0);
        array.recycle();

        int verticalPadding = CommonUtils.dipToPx(getContext(), 8);
        this.setPadding(0, verticalPadding, 0, verticalPadding);
        try {
            // An android:background given in XML is already applied by the super constructor and
            // is kept; otherwise bg is used, or the transparent colour when bg is 0. A bg that
            // cannot be read as a colour leaves no background and only prints the exception.
            if (getBackground() == null) {
                setBackgroundColor(bg == 0 ? getResources().getColor(R.color.transparent) : getResources().getColor(bg));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        initView(context, setWeight, showRequiredSign);
    }

    private void initView(Context context, boolean setWeight, boolean showRequiredSign) {

        // No parent is passed, so the root's XML layout params are dropped and replaced by the
        // ones built below.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_item_cus, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 平分layout
        if (setWeight) {
            layoutParams.weight = 1.0f;
        }

        itemView.setLayoutParams(layoutParams);
        addView(itemView);
        iconView = itemView.findViewById(R.id.iv_item_icon);
        titleView = itemView.findViewById(R.id.tv_item_title);
        subTitleView = itemView.findViewById(R.id.tv_item_title_sub);
        topRightView = itemView.findViewById(R.id.tv_top_right);
        titleSignView = itemView.findViewById(R.id.tv_title_sign);

        ViewStub requiredSignViewStub = itemView.findViewById(R.id.vs_required_sign);

        // inflate swaps the stub for its layout and throws if the stub no longer has a parent; the
        // catch logs that, so the row still builds without the asterisk.
        if (showRequiredSign && !requiredSignViewStub.isInLayout()) {
            try {
                TextView requiredSignView = (TextView) requiredSignViewStub.inflate();
                // The inflated view takes the stub's id, so lookups by vs_required_sign now return
                // the asterisk TextView.
                requiredSignView.setId(requiredSignViewStub.getId());
                requiredSignView.setText("*");
                requiredSignView.setTextColor(Color.RED);
            } catch (Exception e) {
                LogUtils.error(TAG, "initView: ", e);
            }
        }

        if (!TextUtils.isEmpty(topRightTitle)) {
            topRightView.setText(topRightTitle);
            topRightView.setVisibility(View.VISIBLE);
        }
        // Unlike ItemCus1View, the arrow here does not depend on a top-right text being present.
        if (showRightArrow) {
            setRightArrowVisible(View.VISIBLE);
        }
        setTitle(title);
        setSubTitle(subTitle);
        setTitleBgSign(titleSignResId);
        if (titleBold) {
            setTitleBold();
        }
        if (iconResId == 0) {
            iconView.setVisibility(GONE);
        } else {
            setIcon(iconResId);
        }
        // Sets the title text again and applies the colour resource; 0 keeps the layout's colour.
        setTitleWithColor(title, titleColorResId == 0 ? 0 : getResources().getColor(titleColorResId));
    }


    /**
     * 获取右边文字
     */
    public TextView getTvTopRightTitle() {
        return topRightView;
    }

    /**
     * item顶部点击事件
     *
     * @param listener listener
     */
    public void itemTopClickListener(View.OnClickListener listener) {
        if (itemView == null) {
            return;
        }
        itemView.setOnClickListener(listener);
    }

    /**
     * 设置图标
     */
    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * 设置是否显示右边的箭头
     */
    public void setRightArrowVisible(int visibility) {
        // A missing arrow view makes findViewById return null; the resulting exception is caught
        // and logged at debug level instead of propagating.
        try {
            itemView.findViewById(R.id.right_arrow).setVisibility(visibility);
        } catch (Exception e) {
            LogUtils.debug(TAG, "setRightArrowVisible: ", e);
        }
    }


    /**
     * 设置左下角标题
     */
    public void setSubTitle(String subTitle) {
        // A null font leaves the subtitle typeface unchanged.
        setSubTitleWithFont(subTitle, null);
    }

    public void setSubTitleWithFont(String subTitle, Typeface font) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            if (font != null) {
                subTitleView.setTypeface(font);
            }
        }
    }

    /**
     * 设置title
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置带颜色的title
     */
    public void setTitleWithColor(String title, @ColorInt int color) {
        if (titleView != null) {
            titleView.setText(title);
            if (color != 0) {
                titleView.setTextColor(color);
            }
        }
    }

    /**
     * 设置title的标志
     */
    public void setTitleBgSign(@DrawableRes int resId) {
        // 0 does nothing, so it does not hide a sign shown earlier.
        if (resId != 0) {
            titleSignView.setVisibility(VISIBLE);
            titleSignView.setImageResource(resId);
        }
    }

    /**
     * 粗体字
     */
    public void setTitleBold() {
        // Unlike the title setters, there is no null check here; titleView is assigned by initView
        // during construction.
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 设置topRightView内容
     */
    public void setTopRightTitle(String topRightTitle) {
        // Always makes the text visible, even when the text is null or empty.
        if (topRightView != null) {
            topRightView.setText(topRightTitle);
            topRightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置topRightView显示隐藏
     */
    public void setTvTopRightTitleVis(int vis) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE, passed straight to the view.
        topRightView.setVisibility(vis);
    }
}
