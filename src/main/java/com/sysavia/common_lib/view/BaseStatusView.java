/*
 * Base view for a status page showing an image and a text from the view_status_1 layout;
 * subclasses read their attributes and map a status code to visuals in setStatus. The constructor
 * calls initAttributes, then looks up the views, then calls setStatus with defaultStatus, so both
 * overrides run before the subclass's own field initializers.
 */
package com.sysavia.common_lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public abstract class BaseStatusView extends BaseView {

    private final TextView statusText;
    private final ImageView statusImage;
    protected int defaultStatus;
    private View statusLayout;

    public BaseStatusView(@NonNull Context context) {
        this(context, null);
    }

    public BaseStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs before the views are looked up, so an override must not touch statusText or
        // statusImage; defaultStatus set here is what setStatus receives.
        initAttributes(context, attrs);
        statusLayout = findView(R.id.ll_status);
        statusImage = (ImageView) findView(R.id.status_img);
        statusText = (TextView) findView(R.id.status_txt);
        setStatus(defaultStatus);
    }

    /**
     * Reapplies the stored default image and clears the text; with defaultStatus 0 nothing
     * changes.
     */
    public void applyDefaultStatus() {
        if (defaultStatus != 0) {
            statusText.setText("");
            statusImage.setImageResource(defaultStatus);
        }
    }

    public void showStatusImageAndText(@DrawableRes int resId,String text) {
            statusText.setText(text);
            statusImage.setImageResource(resId);
    }

    public void setDefaultStatusPage(@DrawableRes int resId) {
        defaultStatus = resId;
        if (defaultStatus != 0) {
            statusText.setText("");
            statusImage.setImageResource(resId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_status_1;
    }

    public abstract void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs);


    public void setPageClickListener(OnClickListener listener) {
        statusLayout.setOnClickListener(listener);
    }

    /**
     * Unlike setDefaultStatusPage this also hides the text, and no method in this class makes it
     * visible again.
     */
    public void setStatusPage(@DrawableRes int resId) {
        defaultStatus = resId;
        if (defaultStatus != 0) {
            statusText.setText("");
            statusText.setVisibility(View.GONE);
            statusImage.setImageResource(resId);
        }
    }

    public abstract void setStatus(int status);

    public void setTxtColor(@ColorRes int txtColorRes) {
        // 0 means no color given, so the current text color is kept.
        if (txtColorRes == 0) {
            return;
        }
        try {
            statusText.setTextColor(getColorValue(txtColorRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
