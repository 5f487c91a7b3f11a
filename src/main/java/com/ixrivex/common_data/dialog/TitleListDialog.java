/*
 * Shows a list dialog much like ListDialog, but it inflates view_dialog_list_2 and has no margin,
 * bottom-width or title-gravity settings. Setters store fields, and onViewCreated reads them once
 * to attach adapters to the MListView and to show the optional title, bottom button and cancel
 * button. appendMode affects only the setAdapters array: a single adapter from setAdapter always
 * goes through addDefaultAdapters. Compact mode also sets a fixed title text color and uses
 * different drawables for the cancel button and the list container. setData is the only call that
 * changes the list after creation.
 */
package com.ixrivex.common_data.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;

import java.util.List;

/**
 * T is the item type of both adapter setters. The class overrides getLayoutId2 and getGravity from
 * BaseDialog.
 */
public class TitleListDialog<T> extends BaseDialog {
    private static final String TAG = "ListDialog1Fragment";
    /**
     * Returned by getGravity(). It stays 80 unless setGravity changes it.
     */
    private int gravity = 80;
    private String title;
    private String bottomText;
    private int bottomBackgroundId;
    private View.OnClickListener bottomClickListener;
    private BaseAdapter<T>[] adapters;
    private ConstraintLayout contentLayout;
    private boolean compact;
    private CommonAdapter<T> adapter;
    private boolean showDivider;
    private LinearLayoutCompat listParent;
    private int textColorRes;
    private View bottomView;
    private ListDialogCancelListener cancelListener;
    private boolean showCancel = false;
    /**
     * Read only on the setAdapters path in onViewCreated. It has no effect on the single adapter.
     */
    private boolean appendMode;

    private void clearContentPadding() {
        if (contentLayout != null)
            contentLayout.setPadding(0, 0, 0, 0);
    }

    private void initBottomButton(@NonNull View view) {
        if (!TextUtils.isEmpty(bottomText)) {
            CommonButton cb = view.findViewById(R.id.common_button);
            cb.setText(bottomText);
            cb.setVisibility(View.VISIBLE);
            cb.setBackgroundId(bottomBackgroundId);
            if (textColorRes != 0) {
                cb.setTextColor(getResources().getColor(textColorRes));
            }
            // Dismisses the dialog before calling the listener. With a null listener, taps are
            // ignored and the dialog stays open.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomClickListener == null) {
                        return;
                    }
                    dismiss();
                    bottomClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * The title view is kept only in a local, so the text cannot be changed after creation.
     */
    private void initTitle(@NonNull View view) {
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = view.findViewById(R.id.tv_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (compact) {
                // The cast to LinearLayoutCompat params may fail for another parent. Any exception
                // is printed, and setup continues.
                try {
                    // The color is set only in compact mode. Otherwise the title keeps the color
                    // from the layout.
                    titleView.setTextColor(Color.parseColor("#333333"));
                    titleView.getPaint().setFakeBoldText(true);
                    ((LinearLayoutCompat.LayoutParams) titleView.getLayoutParams()).bottomMargin = 0;
                    titleView.setPadding(CommonUtils.dpToPxInt(10), CommonUtils.dpToPxInt(10), CommonUtils.dpToPxInt(10), CommonUtils.dpToPxInt(10));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onCancelClicked(View v) {
        // dismissAllowingStateLoss lets the cancel path run even after state has been saved. The
        // listener then receives this dialog.
        dismissAllowingStateLoss();
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    private void initCancelButton(@NonNull View view) {
        if (showCancel) {
            CommonButton btn_cancel = view.findViewById(R.id.common_cancel);
            if (compact) {
                bottomView.setVisibility(View.VISIBLE);
                // Compact mode shows the spacer and swaps the cancel button's background. Without
                // compact, the layout's background is kept.
                btn_cancel.setBackgroundId(R.drawable.shape_round_gray_money);
            }
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(this::onCancelClicked);
        }
    }

    public TitleListDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    public TitleListDialog enableCancel() {
        showCancel = true;
        return this;
    }

    public TitleListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Only the single adapter receives the new list. If only setAdapters was used, the call has no
     * effect.
     */
    public void setData(List<T> list) {
        if (adapter != null) {
            adapter.replaceItems(list);
        }
    }

    @Override
    protected int getGravity() {
        return gravity;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_list_2;
    }

    /**
     * Unlike ListDialog, no margin is applied to the list view here, so it keeps the layout's
     * margins.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listParent = view.findViewById(R.id.ll_list_parent);
        contentLayout = view.findViewById(R.id.dialog_list_cl);
        bottomView = view.findViewById(R.id.bottom_view);
        if (!showDivider) {
            listParent.setDividerDrawable(null);
        }
        MListView listView = view.findViewById(R.id.m_list_view);
        listView.setRecyclerFullHeight();
        initBottomButton(view);
        // The single adapter takes precedence and is always added through addDefaultAdapters.
        // appendMode matters only for the array below.
        if (adapter != null) {
            listView.addDefaultAdapters(adapter);
        } else if (adapters != null) {
            if (appendMode) {
                listView.addAdapters(adapters);
            } else {
                listView.addDefaultAdapters(adapters);
            }
        }
        // The compact block runs last, so its padding, margin and background changes win over
        // earlier setup.
        initTitle(view);
        initCancelButton(view);
        if (compact) {
            clearContentPadding();
            ((ConstraintLayout.LayoutParams) listParent.getLayoutParams()).bottomMargin = 0;
            listParent.setBackgroundResource(R.drawable.shape_dialog_top_round_rect);
        }
    }

    /**
     * Package-private, and typed to TitleListDialog, so it is separate from ListDialog's listener
     * of the same name.
     */
    interface ListDialogCancelListener {
        void onCancel(TitleListDialog dialog);
    }

    /**
     * Value holder like ListDialogParams, without subtitle, gravity, bottom height or top and
     * bottom margins. cancelable starts true and nothing is validated.
     */
    public static class SimpleListDialogParams {
        private float widthPercent;
        private String title;
        private int marginBottom;
        @DrawableRes
        private int backgroundId;
        private View.OnClickListener bottomListener;
        private boolean showTitle = false;
        private String bottomText;
        private boolean showBottom;
        private boolean cancelable = true;
        private boolean fakeBold;
        private float titleSize;
        /**
         * Starts false and can only be switched on through enableCancel.
         */
        private boolean hasCancel;
        private int titleGravity;

        public String getBottomText() {
            return bottomText;
        }

        public int getBackgroundId() {
            return backgroundId;
        }

        public int getMarginBottom() {
            return marginBottom;
        }

        public View.OnClickListener getBottomListener() {
            return bottomListener;
        }

        public int getTitleGravity() {
            return titleGravity;
        }

        public float getWidthPercent() {
            return widthPercent;
        }

        public String getTitle() {
            return title;
        }

        public float getTitleSize() {
            return titleSize;
        }

        public boolean isShowBottom() {
            return showBottom;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public boolean isFakeBold() {
            return fakeBold;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean hasCancel() {
            return hasCancel;
        }

        public void setBottomText(String bottomText) {
            this.bottomText = bottomText;
        }

        public void setBackgroundId(@DrawableRes int backgroundId) {
            this.backgroundId = backgroundId;
        }

        public void setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
        }

        public void setShowBottom(boolean showBottom) {
            this.showBottom = showBottom;
        }

        public void enableCancel() {
            hasCancel = true;
        }

        public void setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
        }

        public void setWidthPercent(float widthPercent) {
            this.widthPercent = widthPercent;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleSize(float titleSize) {
            this.titleSize = titleSize;
        }

        public void setFakeBold(boolean fakeBold) {
            this.fakeBold = fakeBold;
        }

        public void setBottomTitleListener(View.OnClickListener bottomTitleListener) {
            this.bottomListener = bottomTitleListener;
        }

    }

    /**
     * Stored for onViewCreated and setData. A non-null value makes onViewCreated ignore any array
     * from setAdapters.
     */
    public void setAdapter(CommonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setAdapters(BaseAdapter<T>... adapters) {
        this.adapters = adapters;
    }

    /**
     * The button appears only when buttonText is non-empty.
     */
    public void setBottomButton(String buttonText, View.OnClickListener clickListener) {
        this.bottomText = buttonText;
        this.bottomClickListener = clickListener;
    }

    public void setBottomBackground(int resId) {
        this.bottomBackgroundId = resId;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    /**
     * 0 leaves the bottom button's text color unchanged.
     */
    public void setTextColorRes(@ColorRes int id) {
        this.textColorRes = id;
    }

    /**
     * Called only from the cancel button, after the dialog has been dismissed.
     */
    public void setCancelListener(ListDialogCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Must be set before the view is created, because it is read only during onViewCreated.
     */
    public TitleListDialog setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }
}
