/*
 * Builds CheckBox views for dynamically assembled lists, each sized to wrap its content and given
 * the same horizontal and vertical margins. Three kinds are built: a plain InspectCheckBox, a
 * TextRandomColorView tinted with a given or random wireframe colour, and a CheckBox inflated from
 * a layout resource. The spacing values are fixed when the factory is constructed and read each
 * time a view is built. Changing them later affects only views created after the change.
 */
package com.ixrivex.common_data.view.checkbox;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.CheckBox;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.check.InspectCheckBox;
import com.ixrivex.common_data.view.check.TextRandomColorView;

import java.util.Random;

/**
 * One factory can be reused for many views, because each call builds a fresh view and a fresh
 * layout params object.
 */
public class CheckBoxFactory {
    private Context context;
    private int verticalMargin = 0;
    private int horizontalMargin;
    private int horizontalPadding = 0;
    private Random random;

    /**
     * The defaults of 3 vertical margin and 5 horizontal padding and margin are passed through
     * CommonUtils.dipToPx with the context.
     */
    public CheckBoxFactory(Context context) {
        this.context = context;
        this.verticalMargin = CommonUtils.dipToPx(context, 3);
        this.horizontalPadding = CommonUtils.dipToPx(context, 5);
        this.horizontalMargin = CommonUtils.dipToPx(context, 5);
    }
    /**
     * The arguments go through the same dipToPx conversion as the defaults, so a call with 3, 5, 5
     * matches the one-argument constructor.
     */
    public CheckBoxFactory(Context context,int verticalMargin,int horizontalPadding,int horizontalMargin){
        this.context = context;
        this.verticalMargin = CommonUtils.dipToPx(context, verticalMargin);
        this.horizontalPadding = CommonUtils.dipToPx(context, horizontalPadding);
        this.horizontalMargin = CommonUtils.dipToPx(context, horizontalMargin);
    }

    public CheckBox createCheckBox(CharSequence content) {
        InspectCheckBox checkBox = new InspectCheckBox(context);
        // Removing the button drawable leaves only the text and the view's background to show the
        // checked state.
        checkBox.setButtonDrawable(null);
        checkBox.setText(content);
        checkBox.setGravity(Gravity.CENTER);
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
        checkBox.setLayoutParams(lp);
        return checkBox;
    }
    /**
     * With a null root the inflated view gets no layout params from its XML root, so the caller
     * must attach it with params of its own.
     */
    public View inflateView(@LayoutRes int layoutId){
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public CheckBox createRandomColorCheckBox(CharSequence content) {
        // The Random is created lazily on first use and then shared by later calls.
        if (random == null)
            random = new Random();
        // Each channel comes from nextInt(255), so it ranges from 0 to 254.
        return createWireframeCheckBox(content,
                Color.rgb(random.nextInt(255), random.nextInt(255),
                        random.nextInt(255)));
    }

    /**
     * 从布局创建checkBox，并设置水平内边距和外边距
     */
    @NonNull
    public CheckBox inflateCheckBox(@LayoutRes int id) {
        // The cast throws ClassCastException unless the layout's root element is a CheckBox. The
        // top and bottom padding from the XML are kept, and only the left and right padding are
        // replaced.
        CheckBox view = (CheckBox) LayoutInflater.from(context).inflate(id, null);
        view.setPadding(horizontalPadding,view.getPaddingTop(),horizontalPadding,view.getPaddingBottom());
        // Any layout params implied by the XML are replaced, because inflating with a null root
        // applies none.
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 只适用于预定义的item
     */
    public CheckBox createItemCheckBox(CharSequence content) {

        // The layout must have a CheckBox as its root, as required by inflateCheckBox.
        CheckBox checkBox = inflateCheckBox(R.layout.view_item_checkbox);
        checkBox.setText(content);
        return checkBox;
    }

    public CheckBox createWireframeCheckBox(CharSequence content,
                                            @ColorInt int wireframeColor) {
        TextRandomColorView checkBox = new TextRandomColorView(context);
        // Vertical padding is forced to 0 here, unlike inflateCheckBox, which keeps the XML
        // values.
        checkBox.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        checkBox.setButtonDrawable(null);
        checkBox.setText(content);
        checkBox.setWireframeColor(wireframeColor);
        checkBox.setGravity(Gravity.CENTER);
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
        checkBox.setLayoutParams(lp);

        return checkBox;
    }
    /**
     * 设置水平外边距
     * @param horizontalMargin
     */
    public void setHorizontalMargin(int horizontalMargin) {
        // The value is stored exactly as given, without the dipToPx conversion the constructors
        // apply, and it is used only by views created afterwards.
        this.horizontalMargin = horizontalMargin;
    }

    /**
     * 设置水平 padding
     * @param horizontalPadding
     */
    public void setHorizontalPadding(int horizontalPadding) {
        // As with the margin setter, the value is stored without conversion and is read only by
        // inflateCheckBox and createWireframeCheckBox.
        this.horizontalPadding = horizontalPadding;
    }
}
