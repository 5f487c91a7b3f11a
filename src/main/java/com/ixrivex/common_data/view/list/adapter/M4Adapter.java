/*
 * A one-row vlayout section that shows a title. Each instance inflates the title layout once and
 * keeps its TextView. onCreateViewHolder wraps that same container, so onBindViewHolder has
 * nothing to bind, and later changes go through setTitleText and setTitleColor. The static
 * factories choose alignment, text size level, left padding level, background and text colour, and
 * pass a LayoutHelper that onCreateLayoutHelper returns. A LinearLayoutHelper is used when none is
 * given. Extras carries the same options plus a typeface for createFromExtras.
 */
package com.ixrivex.common_data.view.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindFont;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

/**
 * 列表标题适配器
 */
public class M4Adapter extends BaseAdapter<SparseViewHolder> implements TitledAdapter.TitleProvider<String> {
    private static final String TAG = "M4Adapter";

    /**
     * Text size levels pick the font_size_s, font_size_m or font_size_l integer resource, applied
     * in sp.
     */
    public static final int LEVEL_SMALL = 0;
    public static final int LEVEL_MEDIUM = 1;
    public static final int LEVEL_LARGE = 2;

    private LinearLayoutCompat titleContainer;
    private final TextView titleView;
    private LayoutHelper layoutHelper;
    private String title;

    /**
     * Leaves the container's layout params and gravity as set after inflation.
     */
    public static final int NO_GRAVITY = -1;

    /**
     * Padding levels pick the common_margin_5dp, common_margin or common_margin_15dp dimension as
     * left padding. -1, or any other value, sets no left padding.
     */
    public static final int PADDING_LEVEL_SMALL = 0;
    public static final int PADDING_LEVEL_MEDIUM = 1;
    public static final int PADDING_LEVEL_LARGE = 2;

    /**
     * 卡片头部标题, 不设置页边距
     */
    public static M4Adapter create(Context context, int gravity, String title, @ColorInt int bgColor) {
        // Passes padding level -1, so no left padding is set. A bgColor of 0 leaves the background
        // unset.
        return createWithOptions(context, gravity, LEVEL_MEDIUM, -1, title, bgColor);
    }

    /**
     * 卡片头部标题
     *
     * @param gravity        对齐方式
     * @param title          文本
     * @param paddingLevel   页边距, -1 => 不设置
     * @param textSizeLevel  文本大小
     * @param bgColor        背景色, 0 => 不设置
     * @return M4Adapter
     */
    public static M4Adapter createWithOptions(Context context,
                                              int gravity,
                                              @IntRange(from = LEVEL_SMALL, to = LEVEL_LARGE) int textSizeLevel,
                                              @IntRange(from = -1, to = PADDING_LEVEL_LARGE) int paddingLevel,
                                              String title, int bgColor) {

        // Each call makes its own helper, so background and padding are never shared between
        // titles.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // 0 means no background, so a fully transparent background (also 0) cannot be set this
        // way.
        if (bgColor != 0) {
            layoutHelper.setBgColor(bgColor);
        }

        // Values outside 0 to 2, such as -1, match no case and leave the padding alone.
        switch (paddingLevel) {
            case PADDING_LEVEL_SMALL:
                layoutHelper.setPaddingLeft(context.getResources().getDimensionPixelSize(R.dimen.common_margin_5dp));
                break;
            case PADDING_LEVEL_MEDIUM:
                layoutHelper.setPaddingLeft(context.getResources().getDimensionPixelSize(R.dimen.common_margin));
                break;
            case PADDING_LEVEL_LARGE:
                layoutHelper.setPaddingLeft(context.getResources().getDimensionPixelSize(R.dimen.common_margin_15dp));
                break;
        }

        return new M4Adapter(context, gravity, textSizeLevel, title, layoutHelper);
    }

    /**
     * 卡片头部标题, 背景色为 -1
     *
     * @param title          文本
     * @param paddingLevel   页边距
     * @param textSizeLevel  文本大小
     * @return M4Adapter
     */
    public static M4Adapter createAligned(Context context, @IntRange(from = LEVEL_SMALL, to = LEVEL_LARGE) int textSizeLevel, @IntRange(from = -1, to = PADDING_LEVEL_LARGE) int paddingLevel, String title) {
        // Passes bgColor -1. That is non-zero, so setBgColor runs, and -1 as an ARGB int is
        // 0xFFFFFFFF, opaque white.
        return createStyled(context, textSizeLevel, paddingLevel, title, -1);
    }

    /**
     * 卡片头部标题
     * 设置布局的大小level
     */
    public static M4Adapter createStyled(Context context, @IntRange(from = LEVEL_SMALL, to = LEVEL_LARGE) int textSizeLevel, @IntRange(from = -1, to = PADDING_LEVEL_LARGE) int paddingLevel, String title, int bgColor) {
        // Always uses NO_GRAVITY, so the container keeps its inflated alignment.
        return createWithOptions(context, NO_GRAVITY, textSizeLevel, paddingLevel, title, bgColor);
    }


    /**
     * 卡片头部标题
     * 设置布局的大小level
     * 文本默认大小为 LEVEL_MEDIUM, 背景色为 -1
     *
     * @param context     上下文
     * @param paddingLevel 容器填充
     * @param title       文本
     * @return M4Adapter
     */
    public static M4Adapter createWithPadding(Context context, int paddingLevel, String title) {
        // Background -1 becomes opaque white, as in createAligned.
        return createStyled(context, LEVEL_MEDIUM, paddingLevel, title, -1);
    }

    /**
     * 同 createWithPadding, 可指定背景色
     */
    public static M4Adapter createWithPaddingAndColor(Context context, int paddingLevel, String title, int bgColor) {
        return createStyled(context, LEVEL_MEDIUM, paddingLevel, title, bgColor);
    }


    /**
     * Returns null for null extras, so callers must check the result. A missing layoutHelper is
     * filled into the caller's Extras object itself.
     */
    public static M4Adapter createFromExtras(Context context, Extras extras) {
        if (extras == null) {
            LogUtils.info(TAG, "createTitle: extras == null");
            return null;
        }

        // 添加默认使用的 LinearLayoutHelper
        if (extras.layoutHelper == null) {
            extras.layoutHelper = new LinearLayoutHelper();
        }

        return new M4Adapter(context, extras);
    }


    public static M4Adapter createWithDefaults(Context context, String title) {
        // Medium text, no gravity, no padding or background.
        return new M4Adapter(context, title, new LinearLayoutHelper());
    }

    public static M4Adapter createWithLevel(Context context, String title, int bgColor ) {
        // NO_GRAVITY is passed as the padding level. Since it equals -1, no left padding is set.
        return createWithPaddingAndColor(context, NO_GRAVITY, title, bgColor);
    }



    /**
     * textColorRes is a colour resource id, not a colour int. A null helper is replaced by a new
     * LinearLayoutHelper in the constructor.
     */
    public static M4Adapter createWithHelperAndColor(Context context, String title, @ColorRes int textColorRes, @Nullable LayoutHelper helper) {
        return new M4Adapter(context, title, textColorRes, helper);
    }


    public static M4Adapter createWithLayoutHelper(Context context, String title, LayoutHelper helper) {
        return new M4Adapter(context, title, helper);
    }


    @Override
    public String getTitle() {
        return title;
    }

    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder wraps the one container inflated in the constructor.
        return new SparseViewHolder((ViewGroup) titleView.getParent());
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, the title.
        return 1;
    }

    /**
     * The divider is drawn after the container's last child.
     */
    public void applyDividers(Context context) {
        titleContainer.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_END);
        titleContainer.setDividerDrawable(context.getResources().getDrawable(R.drawable.shape_line_divider_3));
    }

    public void setTitleText(String text) {
        // Changes only the shown text; getTitle still returns the title given at construction.
        if (titleView != null)
            titleView.setText(text);
    }

    public void setTitleColor(@ColorInt int color) {
        if (titleView != null)
            titleView.setTextColor(color);
    }

    @Override
    @Nullable
    public View getHeaderView() {
        // Returns the TextView itself, not its container.
        return titleView;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    private M4Adapter(Context context,
                      @IntRange(from = LEVEL_SMALL, to = LEVEL_LARGE) int textSizeLevel,
                      String title,
                      LayoutHelper layoutHelper) {
        this(context, NO_GRAVITY, textSizeLevel, title, layoutHelper);
    }

    /**
     * 页面title构造方法
     */
    private M4Adapter(Context context,
                      int gravity /*和title容器的gravity对齐方式*/,
                      @IntRange(from = LEVEL_SMALL, to = LEVEL_LARGE) int textSizeLevel /*大小*/,
                      String title,
                      LayoutHelper layoutHelper) {
        this(context, gravity, textSizeLevel, title, Color.TRANSPARENT, layoutHelper);
    }

    private M4Adapter(Context context,
                      int gravity /*和title容器的gravity对齐方式*/,
                      @IntRange(from = LEVEL_SMALL, to = LEVEL_LARGE) int textSizeLevel /*大小*/,
                      String title,
                      int textColorRes,
                      LayoutHelper layoutHelper) {
        // Kept for getTitle; setTitleText does not update it.
        this.title = title;
        // Falls back to a new LinearLayoutHelper so onCreateLayoutHelper never returns null.
        if (layoutHelper == null)
            this.layoutHelper = new LinearLayoutHelper();
        else this.layoutHelper = layoutHelper;

        // Inflated with no parent, so layout params are set by hand just after.
        titleContainer = (LinearLayoutCompat) LayoutInflater.from(context).inflate(R.layout.vlayout_title, null);
        titleContainer.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ));
        titleView = titleContainer.findViewById(R.id.tv_title);
        if (gravity != NO_GRAVITY) {
            // With an explicit gravity, the params are replaced with vlayout params before the
            // container's gravity is set.
            titleContainer.setLayoutParams(
                    new VirtualLayoutManager.LayoutParams(
                            VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                            VirtualLayoutManager.LayoutParams.WRAP_CONTENT
                    ));
            titleContainer.setGravity(gravity);
        }
        titleView.setText(title);

        // Color.TRANSPARENT (0) stands for no colour given. Any other value is looked up as a
        // colour resource.
        if (textColorRes != Color.TRANSPARENT) {
            titleView.setTextColor(context.getResources().getColor(textColorRes));
        }

        // Levels outside 0 to 2 keep the text size from the layout file.
        switch (textSizeLevel) {
            case LEVEL_SMALL:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.font_size_s));
                break;
            case LEVEL_MEDIUM:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.font_size_m));
                break;
            case LEVEL_LARGE:
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.font_size_l));
                break;
        }
    }

    private M4Adapter(Context context,
                      String title,
                      LayoutHelper layoutHelper) {
        this(context, LEVEL_MEDIUM, title, layoutHelper);
    }

    private M4Adapter(Context context,
                      String title, int textColorRes,
                      LayoutHelper layoutHelper) {
        this(context, NO_GRAVITY,
                LEVEL_MEDIUM,
                title, textColorRes,
                layoutHelper
        );
    }


    /**
     * 初始化title
     */
    private M4Adapter(Context context, @org.jetbrains.annotations.NotNull Extras extras) {
        // The main constructor receives extras.layoutHelper, so the background and padding applied
        // below change the same helper that onCreateLayoutHelper returns. createFromExtras makes
        // sure it is not null.
        this(context, extras.gravity, extras.textSizeLevel,
                extras.title, extras.textColorRes, extras.layoutHelper
        );
        Typeface fontStyle = extras.fontStyle;
        LinearLayoutHelper layoutHelper = extras.layoutHelper;
        int paddingLevel = extras.paddingLevel;
        int bgColor = extras.bgColor;

        // 0 leaves the background unset, as in createWithOptions.
        if (bgColor != 0) {
            layoutHelper.setBgColor(bgColor);
        }

        // Same padding mapping as createWithOptions, applied to the shared helper.
        switch (paddingLevel) {
            case PADDING_LEVEL_SMALL:
                layoutHelper.setPaddingLeft(context.getResources().getDimensionPixelSize(R.dimen.common_margin_5dp));
                break;
            case PADDING_LEVEL_MEDIUM:
                layoutHelper.setPaddingLeft(context.getResources().getDimensionPixelSize(R.dimen.common_margin));
                break;
            case PADDING_LEVEL_LARGE:
                layoutHelper.setPaddingLeft(context.getResources().getDimensionPixelSize(R.dimen.common_margin_15dp));
                break;
        }

        // A null typeface keeps the layout's font.
        if (fontStyle != null) {
            titleView.setTypeface(fontStyle);
        }
    }

    /**
     * Options for createFromExtras. Unset fields stay 0, so gravity 0 is not NO_GRAVITY and still
     * replaces the layout params. Padding level 0 gives the small padding, text size level 0 is
     * small, textColorRes 0 keeps the layout's colour, and bgColor 0 sets no background.
     */
    public static class Extras {

        /* 字体 */
        @BindFont.TypefaceStyle
        Typeface fontStyle;
        /**
         * 对齐方式
         */
        int gravity;
        /**
         * 内边距
         */
        @IntRange(from = -1, to = PADDING_LEVEL_LARGE)
        int paddingLevel;
        /* 文字颜色 */
        @ColorRes
        int textColorRes;
        /* 布局 */
        LinearLayoutHelper layoutHelper;

        int bgColor;

        String title;

        @IntRange(from = LEVEL_SMALL, to = LEVEL_LARGE)
        int textSizeLevel;

        public int getBgColor() {
            return bgColor;
        }

        public Typeface getFontStyle() {
            return fontStyle;
        }

        public int getGravity() {
            return gravity;
        }

        public int getPaddingLevel() {
            return paddingLevel;
        }

        public LinearLayoutHelper getLayoutHelper() {
            return layoutHelper;
        }

        public int getTextColorRes() {
            return textColorRes;
        }

        public String getTitle() {
            return title;
        }

        public int getTextSizeLevel() {
            return textSizeLevel;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }

        public void setFontStyle(Typeface fontStyle) {
            this.fontStyle = fontStyle;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setPaddingLevel(int paddingLevel) {
            this.paddingLevel = paddingLevel;
        }

        /**
         * Takes a LinearLayoutHelper, because the padding and background calls in the Extras
         * constructor need that type.
         */
        public void setLayoutHelper(LinearLayoutHelper layoutHelper) {
            this.layoutHelper = layoutHelper;
        }

        public void setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTextSizeLevel(int textSizeLevel) {
            this.textSizeLevel = textSizeLevel;
        }
    }
}
