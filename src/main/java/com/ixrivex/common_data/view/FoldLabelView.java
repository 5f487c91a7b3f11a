/*
 * A clickable row with a title and a checkbox arrow whose checked state flips on each click
 * anywhere on the view. The constructor reads the title, colour, size mode, arrow drawable and
 * width flag from XML attributes, looks up the child views and applies those values to them. After
 * that, clicks go to onRowClicked, which toggles the checkbox and then reports the new state to
 * the OnToggleListener. idBak, valueInt and the nested Item class only carry caller data and play
 * no part in drawing or toggling.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.LogUtils;

public class FoldLabelView extends BaseView {
    //  标题字号的三种样式
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;
    private final CheckBox checkBox;
    private String titleText = "";
    @ColorInt
    private int titleColor = Color.BLACK;
    /**
     * Holds a MODE_ constant, not a resource id: applyTitleSize maps 1, 2 and 3 to the
     * font_size_s, font_size_m and font_size_l integers, and any other value to font_size_s.
     */
    private int titleSizeRes;
    /**
     * 0 代表默认为系统默认样式
     */
    private int arrowBgRes;
    private final TextView titleView;
    private ConstraintLayout parentLayout;
    /**
     * idBak and valueInt are plain values kept for the caller; nothing in this view reads them.
     */
    public String idBak;
    public int valueInt;

    public String getIdBak() {
        return idBak;
    }

    public FoldLabelView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Set through setListener and may stay null, in which case a click only toggles the checkbox.
     */
    private OnToggleListener listener;

    public FoldLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, so every read below returns its
        // default: a black title, MODE_ONE, no arrow drawable and no match-parent width.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldLabelView);
        titleColor = typedArray.getColor(R.styleable.FoldLabelView_fold_label_title_color, Color.BLACK);
        titleText = typedArray.getString(R.styleable.FoldLabelView_fold_label_title);


        titleSizeRes = typedArray.getInt(R.styleable.FoldLabelView_fold_label_title_size, MODE_ONE);
        arrowBgRes = typedArray.getResourceId(R.styleable.FoldLabelView_fold_label_arrow_bg, 0);
        final boolean matchParent = typedArray.getBoolean(R.styleable.FoldLabelView_fold_label_width_match_parent, false);
        // The TypedArray is recycled before any view work, so every attribute value must be read
        // above this line.
        typedArray.recycle();
        parentLayout = (ConstraintLayout) findView(R.id.cl_parent);
        titleView = (TextView) findView(R.id.tv_title);
        checkBox = (CheckBox) findView(R.id.cb_fold_identifier);
        // titleText comes from getString and is null when the title attribute is absent.
        setTitle(titleText);
        setTitleColor(titleColor);
        if (arrowBgRes != 0) {
            checkBox.setButtonDrawable(arrowBgRes);
        }
        // 点击事件
        this.setOnClickListener(this::onRowClicked);
        applyTitleSize();
        if (matchParent) {
            // Only the width of cl_parent's existing params is replaced; its height and other
            // settings stay as the layout defined them.
            ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parentLayout.setLayoutParams(layoutParams);
        }
    }

    private void onRowClicked(View view) {
        // The checkbox is flipped first, so the isChecked() passed to the listener below is the
        // new state; for example, a checked row becomes unchecked and the listener receives false.
        if (isChecked()) {
            uncheck();
        } else {
            check();
        }
        // 回调被点击
        if (listener != null) {
            // Any exception thrown by the listener is logged and swallowed, so it does not escape
            // the click handler.
            try {
                listener.onToggled(this, isChecked());
            } catch (Exception exception) {
                LogUtils.error("BaseView", "FoldLabelView: ", exception);
            }
        }
    }

    /**
     * Example: fold_label_title_size set to 2 selects font_size_m, and that integer is then
     * applied in sp, not pixels.
     */
    private void applyTitleSize() {
        int size = 0;
        switch (titleSizeRes) {
            case MODE_ONE:
                size = getResources().getInteger(R.integer.font_size_s);
                break;
            case MODE_TWO:
                size = getResources().getInteger(R.integer.font_size_m);
                break;
            case MODE_THREE:
                size = getResources().getInteger(R.integer.font_size_l);
                break;
            default:
                size = getResources().getInteger(R.integer.font_size_s);
                break;
        }
        // 这里使用的是sp为单位 需要加单位
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void uncheck() {
        // The null checks turn check, uncheck and isChecked into no-ops, with isChecked returning
        // false, when no checkbox was found.
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }

    public void check() {
        if (checkBox != null) {
            checkBox.setChecked(true);
        }
    }

    public boolean isChecked() {
        if (checkBox != null) {
            return checkBox.isChecked();
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fold_label;
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public interface OnToggleListener {
        void onToggled(FoldLabelView view, boolean isChecked);
    }

    public void setTitle(@NonNull String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTitleColor(@ColorInt int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
            // The colour is stored only after it has been applied to an existing title view.
            titleColor = color;
        }
    }

    public void setIdBak(String idBak) {
        this.idBak = idBak;
    }

    public int getValueInt() {
        return valueInt;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }

    /**
     * Simple value holder; each constructor leaves the fields it does not take at their defaults,
     * so new Item(5, "x") has a null title and new Item("a", "b") has id 0.
     */
    public static class Item {
        int id;
        String title;
        String value;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public Item(int id, String title, String value) {
            this.id = id;
            this.title = title;
            this.value = value;
        }

        public Item(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public Item(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
}
