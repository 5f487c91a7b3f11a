/*
 * Shows a list inside a dialog fragment. Callers set fields through setters before the view
 * exists, and onViewCreated reads them once to inflate view_dialog_list_1, attach adapters to an
 * MListView and show the optional title, bottom button and cancel button. An adapter given to
 * setAdapter is used in place of the array from setAdapters. appendMode chooses between
 * addAdapters and addDefaultAdapters. Compact mode restyles the title, the cancel button and the
 * list container. Once the view exists, only setData and updateTitle change what is shown, because
 * the other setters only write fields that are not read again. No code in this class reads the
 * nested ListDialogParams holder.
 */
package com.ixrivex.common_data.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
 * T is the item type shared by the single CommonAdapter and the BaseAdapter array. The class
 * overrides getLayoutId2 and getGravity from BaseDialog.
 */
public class ListDialog<T> extends BaseDialog {
    private static final String TAG = "ListDialog1Fragment";
    /**
     * Returned unchanged by getGravity(). It stays 80 until setGravity replaces
     * it.
     */
    private int gravity = 80;
    private String title;
    private String bottomText;
    private int bottomBackgroundId;
    private float bottomWidthPercent;
    private View.OnClickListener bottomClickListener;
    /**
     * Used only when adapter is null. It is set through the varargs setAdapters, so it can also be
     * an empty array.
     */
    private BaseAdapter<T>[] adapters;
    private ConstraintLayout contentLayout;
    /**
     * When true, initTitle, initCancelButton and onViewCreated each apply their own compact
     * styling. It must be set before the view is created.
     */
    private boolean compact;
    /**
     * When this is non-null, onViewCreated attaches it and ignores adapters. It is also the only
     * target of setData.
     */
    private CommonAdapter<T> adapter;
    private boolean showDivider;
    private LinearLayoutCompat listParent;
    /**
     * Kept so that updateTitle can reach the view after creation. It stays null when title is
     * empty, because initTitle looks it up only when there is text.
     */
    private TextView titleView;
    private int textColorRes;
    /**
     * Made visible only when both compact and showCancel are set.
     */
    private View bottomView;
    private ListDialogCancelListener cancelListener;
    private boolean showCancel = false;
    /**
     * Starts at 0, so unless it is set to -1, onViewCreated always calls setMargins on the list
     * view. For example, with the default 0 all four list margins become 0; with 12 they all
     * become 12.
     */
    private int margin;
    private boolean appendMode = false;
    /**
     * -1 is the sentinel for leaving the gravity from the layout on the title.
     */
    private int titleGravity = -1; //默认

    /**
     * contentLayout is assigned in onViewCreated, so this call does nothing before then.
     */
    private void clearContentPadding() {
        if (contentLayout != null)
            contentLayout.setPadding(0, 0, 0, 0);
    }

    private void initBottomButton(@NonNull View view) {
        // The button stays in its layout state unless bottomText is non-empty. A null text and ""
        // are treated the same.
        if (!TextUtils.isEmpty(bottomText)) {
            CommonButton cb = view.findViewById(R.id.common_button);
            cb.setText(bottomText);
            cb.setVisibility(View.VISIBLE);
            // Applied even when setBottomBackground was never called, in which case 0 is passed.
            cb.setBackgroundId(bottomBackgroundId);
            // 0 means "not set". Any other value, such as 0.8f, is passed through to the button.
            if (bottomWidthPercent != 0) {
                cb.setContentWidthPercent(bottomWidthPercent);
            }
            // 0 means no color resource was given. Otherwise the resource is resolved through
            // getResources, which requires the fragment to be attached.
            if (textColorRes != 0) {
                cb.setTextColor(getResources().getColor(textColorRes));
            }
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a tap does nothing and the dialog stays open.
                    if (bottomClickListener == null) {
                        return;
                    }
                    // The dialog is dismissed before the listener runs, so the listener sees a
                    // dialog that is already closing.
                    dismiss();
                    bottomClickListener.onClick(v);
                }
            });
        }
    }

    private void initTitle(@NonNull View view) {
        if (!TextUtils.isEmpty(title)) {
            titleView = view.findViewById(R.id.tv_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // Only an explicit gravity overrides the layout, for example a value set through
            // setTitleGravity. The default -1 is skipped.
            if (titleGravity != -1) {
                titleView.setGravity(titleGravity);
            }
            if (compact) {
                // The cast assumes the title's parent is a LinearLayoutCompat. If it is not, the
                // exception is caught and printed, and the rest of onViewCreated still runs.
                try {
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
        // Unlike the bottom button's dismiss, this variant also works after the fragment's state
        // has been saved. The listener is told afterwards.
        dismissAllowingStateLoss();
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    private void initCancelButton(@NonNull View view) {
        if (showCancel) {
            CommonButton btn_cancel = view.findViewById(R.id.common_cancel);
            // In compact mode the bottom spacer is shown and the cancel button gets a gray rounded
            // background. Otherwise it keeps the background from the layout.
            if (compact) {
                bottomView.setVisibility(View.VISIBLE);
                btn_cancel.setBackgroundId(R.drawable.shape_round_gray_m);
            }
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(this::onCancelClicked);
        }
    }

    /**
     * Like the other chained setters, it returns the raw ListDialog type, so chaining loses T.
     */
    public ListDialog setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    public ListDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Read only in onViewCreated, so it must be set before the dialog is shown.
     */
    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public ListDialog enableCancel() {
        showCancel = true;
        return this;
    }

    public ListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    /**
     * Does nothing before the view exists, or when the dialog was created without a title.
     */
    public void updateTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    protected int getGravity() {
        return gravity;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Affects only the single-adapter path. When adapters were given through setAdapters, or
     * before setAdapter is called, the list passed here is dropped.
     */
    public void setData(List<T> list) {
        if (adapter != null) {
            adapter.replaceItems(list);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_list_1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listParent = view.findViewById(R.id.ll_list_parent);
        contentLayout = view.findViewById(R.id.dialog_list_cl);
        bottomView = view.findViewById(R.id.bottom_view);
        // Dividers are off unless setShowDivider(true) was called, because the field defaults to
        // false.
        if (!showDivider) {
            listParent.setDividerDrawable(null);
        }
        MListView listView = view.findViewById(R.id.m_list_view);
        // Called before any adapters are added, so the list is sized to its full content.
        listView.setRecyclerFullHeight();
        if (margin != -1) {
            // The cast assumes the list view's layout params support margins.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);
            listView.setLayoutParams(layoutParams);
        }
        initBottomButton(view);
        // Exactly one adapter source is attached: the single adapter if it is present, otherwise
        // the array. If neither was set, the list stays empty.
        if (adapter != null) {
            if (appendMode) {
                listView.addAdapters(adapter);
            } else {
                listView.addDefaultAdapters(adapter);
            }
        } else if (adapters != null) {
            if (appendMode) {
                listView.addAdapters(adapters);
            } else {
                listView.addDefaultAdapters(adapters);
            }
        }
        // The title and cancel button are set up after the list. The compact block comes last and
        // overrides the container's padding, margin and background.
        initTitle(view);
        initCancelButton(view);
        if (compact) {
            clearContentPadding();
            ((ConstraintLayout.LayoutParams) listParent.getLayoutParams()).bottomMargin = 0;
            listParent.setBackgroundResource(R.drawable.shape_dialog_top_round_15_rect);
        }
    }

    /**
     * Package-private, so only code in this package can implement it and pass it to
     * setCancelListener.
     */
    interface ListDialogCancelListener {
        void onCancel(ListDialog dialog);
    }

    /**
     * Both callbacks are empty, so a subclass can override just the one it needs.
     */
    public static class SimpleResultListener implements BottomListDialog.BottomListListener {

        @Override
        public void onResult(String result) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Plain value holder with no validation. cancelable starts true, topMargin and bottomMargin
     * start at -1, and every other field starts at its Java default.
     */
    public static class ListDialogParams {
        private float widthPercent;
        private String title;
        private int marginBottom;
        @DrawableRes
        private int backgroundId;
        private int gravity;
        private String subtitle;
        private View.OnClickListener bottomListener;
        private boolean showTitle = false;
        private String bottomText;
        private boolean showBottom;
        private boolean cancelable = true;
        private boolean fakeBold;
        private float bottomHeight;
        private float titleSize;
        /**
         * -1 is the initial value here, as it is for bottomMargin, whereas marginBottom starts at
         * 0.
         */
        private int topMargin = -1;
        private int bottomMargin = -1;
        private boolean hasCancel;
        private int titleGravity;

        public void setWidthPercent(float widthPercent) {
            this.widthPercent = widthPercent;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public void setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
        }

        public void setTitleSize(float titleSize) {
            this.titleSize = titleSize;
        }

        public void setFakeBold(boolean fakeBold) {
            this.fakeBold = fakeBold;
        }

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

        public float getBottomHeight() {
            return bottomHeight;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getGravity() {
            return gravity;
        }

        public float getWidthPercent() {
            return widthPercent;
        }

        public int getBottomMargin() {
            return bottomMargin;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleGravity() {
            return titleGravity;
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

        public void setBottomHeight(float bottomHeight) {
            this.bottomHeight = bottomHeight;
        }

        public void setShowBottom(boolean showBottom) {
            this.showBottom = showBottom;
        }

        /**
         * There is only an enabling setter. Once true, hasCancel cannot be turned off on the same
         * instance.
         */
        public void enableCancelButton() {
            hasCancel = true;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setBottomTitleListener(View.OnClickListener bottomTitleListener) {
            this.bottomListener = bottomTitleListener;
        }

    }

    public void setAdapter(CommonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * The array is stored as given, not copied. It is ignored if setAdapter is also called with a
     * non-null adapter.
     */
    public void setAdapters(BaseAdapter<T>... adapters) {
        this.adapters = adapters;
    }

    /**
     * A null or empty buttonText keeps the button from being shown at all. A null listener shows
     * it, but the button does nothing when tapped.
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
     * Applied only to the bottom button's text, and only when the value is non-zero.
     */
    public void setTextColorRes(@ColorRes int id) {
        this.textColorRes = id;
    }

    public void setBottomWidthPercent(float percent) {
        this.bottomWidthPercent = percent;
    }

    /**
     * Notified only by the cancel button, after dismissal. The bottom button does not notify it.
     */
    public void setCancelListener(ListDialogCancelListener listener) {
        this.cancelListener = listener;
    }
}
