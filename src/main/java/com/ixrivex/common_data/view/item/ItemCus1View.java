/*
 * ConstraintLayout row that inflates the view_item_cus layout as a single child pinned to its top,
 * start and end. The only constructor takes attributes: it reads the item_cus1_* values, sets 10dp
 * vertical padding and a background, then initView adds the child, finds its icon, title, title
 * sign and top-right text, and shows or hides each from those values. Afterwards the public
 * methods update the icon, title and top-right text or attach a click listener to the inflated
 * child.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;

public class ItemCus1View extends ConstraintLayout {

    private final int iconResId;
    private final String title;
    private final int titleSignResId;
    /**
     * Overwritten in the constructor by getString, which can return null; initView checks it with
     * TextUtils.isEmpty, so null and empty are handled alike.
     */
    private String topRightTitle = "";

    private View itemView;
    private TextView topRightView;
    private ImageView iconView;
    private TextView titleView;
    private ImageView titleSignView;
    private final boolean titleBold;
    private final boolean showRightArrow;


    public ItemCus1View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemCus1View);
        iconResId = array.getResourceId(R.styleable.ItemCus1View_item_cus1_icon, 0);
        title = array.getString(R.styleable.ItemCus1View_item_cus1_title);
        titleSignResId = array.getResourceId(R.styleable.ItemCus1View_item_cus1_title_sign, 0);
        topRightTitle = array.getString(R.styleable.ItemCus1View_item_cus1_top_right_title);
        titleBold = array.getBoolean(R.styleable.ItemCus1View_item_cus1_title_bold, false);
        int bg = array.getResourceId(R.styleable.ItemCus1View_item_cus1_default_background, 0);
        showRightArrow = array.getBoolean(R.styleable.ItemCus1View_item_cus1_show_right_arrow, false);
        array.recycle();

        int verticalPadding = CommonUtils.dipToPx(getContext(), 10);
        this.setPadding(0, verticalPadding, 0, verticalPadding);
        // bg may name a drawable rather than a colour; when getColor cannot read it as a colour,
        // the catch applies it as a drawable instead.
        try {
            setBackgroundColor(bg == 0 ? Color.WHITE : getResources().getColor(bg));
        } catch (Resources.NotFoundException e) {
            setBackground(context.getDrawable(bg));
            e.printStackTrace();
        }
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout root's own layout params are not kept; the params
        // built below replace them.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_item_cus, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        itemView.setLayoutParams(layoutParams);
        addView(itemView);
        iconView = itemView.findViewById(R.id.iv_item_icon);
        titleView = itemView.findViewById(R.id.tv_item_title);
        topRightView = itemView.findViewById(R.id.tv_top_right);
        titleSignView = itemView.findViewById(R.id.tv_title_sign);
        if (!TextUtils.isEmpty(topRightTitle)) {
            topRightView.setText(topRightTitle);
            topRightView.setVisibility(View.VISIBLE);

            // The arrow shows only when a top-right text is also present; showRightArrow on its
            // own does nothing.
            if (showRightArrow) {
                itemView.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
            }
        }
        setTitle(title);
        if (titleSignResId != 0) {
            titleSignView.setVisibility(VISIBLE);
            titleSignView.setImageResource(titleSignResId);
        }
        if (titleBold) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Unlike the title sign, which is merely left alone, a missing icon actively hides the
        // icon view.
        if (iconResId == 0) {
            iconView.setVisibility(GONE);
        } else {
            setIcon(iconResId);
        }

    }




    /**
     * 获取右边文字
     */
    public TextView getTvTopRightTitle() {
        return topRightView;
    }

    /**
     * item顶部点击事件
     */
    public void itemTopClickListener(View.OnClickListener listener) {
        // The listener goes on the inflated child, so taps on this view's 10dp top and bottom
        // padding do not reach it.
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
     * 设置title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置topRightView内容
     */
    public void setTopRightTitle(String topRightTitle) {
        // Always makes the text visible, even for null or empty text, and leaves the arrow
        // unchanged.
        if (topRightView != null) {
            topRightView.setText(topRightTitle);
            topRightView.setVisibility(View.VISIBLE);
        }
    }
}
