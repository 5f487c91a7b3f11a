/*
 * Shows a title above a GridLayout of checkbox labels, configured either from XML attributes in
 * the constructor or step by step through GridTitleBuilder. Every path that adds labels ends in
 * addLabels, which builds each checkbox with CheckBoxFactory and styles and sizes it from the
 * current fields. It then wires either checked-change callbacks or, when onlyClick is set, click
 * callbacks that also go through the InspectCheckHelper according to radioMode. Because those
 * fields are read when a label is added, style and mode settings only affect labels added after
 * them. getCheckedLabels reads the state back from the grid's children.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.helper.InspectCheckHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.checkbox.CheckBoxFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 网格标题控件
 */
public class GridTitleView extends BaseView {
    private static final int TITLE_PLACE_START = 0;
    private static final int TITLE_PLACE_CENTER = 1;
    private static final int TITLE_PLACE_END = 2;

    /**
     * 选择模式
     */
    public static final int RADIO_MODE_NONE = 0x01;
    public static final int RADIO_MODE_SINGLE = 0x01 << 1;
    /**
     * The three modes are compared with ==, not used as bit flags, even though RADIO_MODE_MULTI
     * equals NONE | SINGLE numerically.
     */
    public static final int RADIO_MODE_MULTI = 3;

    private final TextView titleView;
    private final GridLayout contentLayout;
    private String title = "";
    private int column = 3, maxColumn = 1, labelIndex = 0;
    private boolean showTitle = true;
    private boolean defaultChecked = false;
    @DrawableRes
    private int itemBgResId;
    @ColorRes
    private int itemFontColorResId;
    /**
     * 随机产生颜色
     */
    private final boolean randomColor;

    /**
     * 选中项标签
     */
    private List<String> checkedLabels;
    private OnGroupCheckedListener checkListener;
    private InspectCheckHelper radioSelectHelper;
    /**
     * Item size in dp; both values must be nonzero for addLabels to give each checkbox this fixed
     * size.
     */
    private int itemWidth, itemHeight;
    private int radioMode = RADIO_MODE_NONE;
    private String valueStr;
    /**
     * 0 means no limit; a positive value becomes each checkbox's maximum width in ems.
     */
    private int labelMaxLength = 0;
    /**
     * Pixel sizes passed to CheckBoxFactory; 0 keeps the factory's own horizontal margin and
     * padding.
     */
    private final int startEndMargin, startEndPadding;
    /**
     * Chooses the callback style in addLabels: false wires checked-change listeners, while true
     * wires click listeners with radio handling.
     */
    private boolean onlyClick;

    public GridTitleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 初始化列数和item标签内容
     */
    public GridTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, so each attribute read below falls back
        // to its default, such as column 0 and showTitle true.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridTitleView);

        title = typedArray.getString(R.styleable.GridTitleView_view_title);
        column = typedArray.getInt(R.styleable.GridTitleView_view_column, 0);
        maxColumn = typedArray.getInt(R.styleable.GridTitleView_view_max_column, 1);
        final CharSequence[] labels = typedArray.getTextArray(R.styleable.GridTitleView_view_grid_labels);
        // 默认需要不选中
        defaultChecked = typedArray.getBoolean(R.styleable.GridTitleView_view_grid_default_check, false);
        // 是否显示标题
        showTitle = typedArray.getBoolean(R.styleable.GridTitleView_view_grid_show_title, true);
        // true 直接设置成点击事件
        onlyClick = typedArray.getBoolean(R.styleable.GridTitleView_view_grid_only_click, false);
        itemBgResId = typedArray.getResourceId(R.styleable.GridTitleView_view_grid_item_selector, 0);
        itemFontColorResId = typedArray.getResourceId(R.styleable.GridTitleView_view_grid_item_font_color_selector, 0);
        // 0 居左 1居中 2 居右
        final int titlePlace = typedArray.getInteger(R.styleable.GridTitleView_view_grid_title_place, 0);

        randomColor = typedArray.getBoolean(R.styleable.GridTitleView_view_grid_random_color, false);

        startEndMargin = typedArray.getDimensionPixelSize(R.styleable.GridTitleView_view_grid_start_end_margin, 0);

        startEndPadding = typedArray.getDimensionPixelSize(R.styleable.GridTitleView_view_grid_start_end_padding, 0);
        typedArray.recycle();

        titleView = (TextView) findView(R.id.tv_title);
        contentLayout = (GridLayout) findView(R.id.gl_content);

        // 设置标题的位置 实质就是设置文本的对其位置
        setTitleGravity(titlePlace);
        // Runs after setTitleGravity; when showTitle is false the title is hidden with GONE, so it
        // takes no space and its text is never set.
        refreshTitle();

        // 使用样式文件中指定的属性
        setColumn(column);

        // Every field that addLabels reads from XML is set above, so the XML labels see them;
        // builder-only settings such as itemSize and labelMaxLength are still 0 at this point.
        addLabelsIfAny(labels);
    }

    /**
     * 有标签时添加到网格中
     */
    private void addLabelsIfAny(CharSequence[] labels) {
        if (labels != null && labels.length > 0) {
            addLabelsArray(labels);
        }
    }

    /**
     * 按选择模式处理点击的选项
     */
    private <T> void onItemRadioClick(CheckBox checkBox) {
        // RADIO_MODE_NONE matches neither branch, so a click changes nothing beyond the checkbox's
        // own toggle.
        if (radioMode == RADIO_MODE_SINGLE) {
            getRadioSelectHelper().toggleButton(checkBox);
        } else if (radioMode == RADIO_MODE_MULTI) {
            getRadioSelectHelper().setCheckedButton(checkBox);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_grid_title;
    }

    private void enableOnlyClick() {
        this.onlyClick = true;
    }

    private void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    private void setTitleStyle(String title, int textSize, int color) {
        this.titleView.setText(title);

        this.titleView.setTextColor(color);
        // setTextSize(float) treats the size as sp.
        this.titleView.setTextSize(textSize);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void refreshTitle() {
        if (showTitle) {
            setTitle(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private void setColumn(int column) {
        contentLayout.setColumnCount(column);
    }

    private void setLabelMaxLength(int maxLength) {
        this.labelMaxLength = maxLength;
    }

    /**
     * 设置title的对齐方式
     *
     * @param place 0 居左 1居中 2 居右
     */
    private void setTitleGravity(int place) {
        // Values other than 0, 1 and 2 leave the gravity from the layout unchanged.
        switch (place) {
            case TITLE_PLACE_START:
                titleView.setGravity(Gravity.LEFT);
                break;
            case TITLE_PLACE_CENTER:
                titleView.setGravity(Gravity.CENTER);
                break;
            case TITLE_PLACE_END:
                titleView.setGravity(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * 添加标签到网格布局中
     *
     * @param labels 显示的标签
     * @param <T>    文本泛型
     */
    public <T extends CharSequence> void setLabels(List<T> labels) {
        addLabels(labels, null, null);
    }

    public InspectCheckHelper getRadioSelectHelper() {
        // The helper is created lazily and only when a selection mode is set; in RADIO_MODE_NONE
        // this returns null unless a helper was created earlier under another mode.
        if (radioMode != RADIO_MODE_NONE && radioSelectHelper == null) {
            radioSelectHelper = new InspectCheckHelper();
        }
        return radioSelectHelper;
    }

    /**
     * 设置Title
     */
    private void setTitle(String title) {
        titleView.setText(title);
    }


    private void setRadioMode(int radioMode) {
        this.radioMode = radioMode;
    }

    public <T extends CharSequence> void setLabelsWithCheckListener(List<T> labels, GridTitleView.OnLabelCheckedListener<T> checkedListener) {
        addLabels(labels, null, checkedListener);
    }

    public <T extends CharSequence> void setLabelsWithClickListener(List<T> labels, GridTitleView.OnLabelClickListener<T> onClickListener) {
        addLabels(labels, onClickListener, null);
    }

    /**
     * 给gridView设置checkBox (保证CheckBox的外边框一致)
     *
     * @param labels          文本
     * @param onClickListener 点击事件
     * @param checkedListener 选中事件
     * @param <T>             T extends CharSequence
     */
    public <T extends CharSequence> void addLabels(List<T> labels, GridTitleView.OnLabelClickListener<T> onClickListener, GridTitleView.OnLabelCheckedListener<T> checkedListener) {
        // A null or empty list adds nothing. A new factory is made on each call, so the margin and
        // padding apply to the checkboxes of this call only.
        if (labels != null && labels.size() > 0) {
            final CheckBoxFactory factory = new CheckBoxFactory(getContext());
            if (startEndMargin != 0) {
                factory.setHorizontalMargin(startEndMargin);
            }
            if (startEndPadding != 0) {
                factory.setHorizontalPadding(startEndPadding);
            }
            for (T label : labels) {
                final CheckBox checkBox;
                if (randomColor) {
                    checkBox = factory.createRandomColorCheckBox(label);
                } else {
                    checkBox = factory.createItemCheckBox(label);
                }
                if (labelMaxLength > 0) {
                    checkBox.setMaxEms(labelMaxLength);
                }
                if (itemFontColorResId != 0) {
                    checkBox.setTextColor(getResources().getColorStateList(itemFontColorResId));
                }
                // 直接设置选择 通常用于选中状态，但是数据不全的情况
                checkBox.setChecked(defaultChecked);

                if (itemBgResId != 0) {
                    checkBox.setBackgroundResource(itemBgResId);
                }

                // setChecked(defaultChecked) above runs before any listener is attached, so the
                // initial state fires no callback. In this branch onClickListener is never used.
                if (!onlyClick) {
                    // 监听选中状态变化
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (checkedListener != null) {
                                checkedListener.onLabelCheckedChanged(buttonView, isChecked, label);
                            }
                            // checkListener is read when the event fires, so a group listener set
                            // after labels were added still receives their changes.
                            if (checkListener != null) {
                                checkListener.onGroupCheckedChanged(buttonView, isChecked);
                            }
                        }
                    });
                } else {
                    // In click mode checkedListener and the group listener are never called. The
                    // label's callback runs first, then the label is stored as the view's tag,
                    // then the radio helper acts on the checkbox.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickListener != null) {
                                onClickListener.onLabelClick(checkBox, label);
                            }
                            v.setTag(label);
                            onItemRadioClick(checkBox);
                        }
                    });
                }

                // 5.0 以上的机子
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // With one or two labels each checkbox gets a fixed width of 90 dp and
                    // common_margin on every side instead of grid weights.
                    if (labels.size() <= 2) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                CommonUtils.dpToPxInt(90),
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        int margin = getResources().getDimensionPixelSize(R.dimen.common_margin);
                        params.setMargins(margin, margin, margin, margin);
                        checkBox.setLayoutParams(params);
                    } else {
                        // 设置checkbox 的相关属性
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                                GridLayout.spec(GridLayout.UNDEFINED, 1f));
                        // UNDEFINED positions let the grid put each checkbox in the next free
                        // cell, and weight 1 on both axes lets it stretch.
                        int margin = getResources().getDimensionPixelSize(R.dimen.common_margin);
                        params.setMargins(margin, margin, margin, margin);
                        checkBox.setLayoutParams(params);

                        // getLayoutParams returns the params just set, so the width change below
                        // edits them and the second setLayoutParams applies it.
                        ViewGroup.LayoutParams params2 = checkBox.getLayoutParams();
                        // On API 21 and 22 the width wraps the content with 15 dp of side padding;
                        // on later versions a width of 0 with column weight 1 lets the columns
                        // share the grid width equally.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            checkBox.setPadding(
                                    CommonUtils.dpToPxInt(15),
                                    checkBox.getPaddingTop(),
                                    CommonUtils.dpToPxInt(15),
                                    checkBox.getPaddingBottom()
                            );
                            // width 不指定则内容范围 使用weight 会填满布局
                            params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            params2.width = 0;
                        }
                        checkBox.setLayoutParams(params2);
                    }
                }
                // A fixed item size overrides the layout chosen above; for example, itemSize(80,
                // 40) gives each checkbox 80 × 40 dp plus common_margin on each side.
                if (itemWidth != 0 && itemHeight != 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            CommonUtils.dpToPxInt(itemWidth),
                            CommonUtils.dpToPxInt(itemHeight)
                    );
                    int margin = getResources().getDimensionPixelSize(R.dimen.common_margin);
                    params.setMargins(margin, margin, margin, margin);
                    checkBox.setLayoutParams(params);
                }

                contentLayout.addView(checkBox);
            }
        }
    }

    /**
     * 添加标签到网格布局中
     *
     * @param labels 显示的标签
     */
    public void addLabelsArray(CharSequence[] labels) {
        // Arrays.asList wraps the array as a fixed-size list, and addLabels only reads its
        // elements.
        addLabels(Arrays.asList(labels), null, null);
    }

    public List<String> getCheckedLabels() {
        // The same list instance is cleared and refilled on each call, so a list returned earlier
        // changes on the next call. Every child is cast to CheckBox, so the grid must hold only
        // checkboxes, and labels come back in child order.
        if (checkedLabels == null) {
            checkedLabels = new ArrayList<>();
        } else {
            // 重置
            checkedLabels.clear();
        }
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            final CheckBox checkBox = (CheckBox) contentLayout.getChildAt(i);
            if (checkBox.isChecked()) {
                checkedLabels.add(checkBox.getText().toString());
            }
        }
        return checkedLabels;
    }

    public int getGridLayoutChildCount() {
        return contentLayout == null ? 0 : contentLayout.getChildCount();
    }

    public View getChildView(int position) {
        return contentLayout == null ? null : contentLayout.getChildAt(position);
    }

    public String getValueStr() {
        return valueStr;
    }

    private void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    /**
     * This and the font colour setter only affect labels added after the call; existing checkboxes
     * keep their look.
     */
    public void setItemBgResId(@DrawableRes int resId) {
        this.itemBgResId = resId;
    }

    public void setItemFontColorResId(int itemFontColorResId) {
        this.itemFontColorResId = itemFontColorResId;
    }

    /**
     * 用于多个复选框构建成组使用
     */
    public interface OnGroupCheckedListener {
        void onGroupCheckedChanged(CompoundButton button, boolean isChecked);
    }

    public interface OnLabelClickListener<T> {
        void onLabelClick(CompoundButton button, T label);
    }

    public interface OnLabelCheckedListener<T> {
        void onLabelCheckedChanged(CompoundButton button, boolean isChecked, T label);
    }

    public void setOnCheckedChangeListener(GridTitleView.OnGroupCheckedListener listener) {
        // A null listener is ignored, so a group listener, once set, cannot be removed through
        // this method.
        if (listener != null) {
            this.checkListener = listener;
        }
    }

    /**
     * Builds the view with the one-argument constructor, so the attribute defaults apply. Each
     * call takes effect at once and in order, and labels() adds checkboxes immediately, so style,
     * size and mode calls must come before it to affect those labels.
     */
    public static class GridTitleBuilder {
        private final GridTitleView gridTitle;

        public GridTitleBuilder(Context context) {
            gridTitle = new GridTitleView(context);
        }


        public GridTitleView getGridTitle() {
            return gridTitle;
        }

        public GridTitleBuilder title(String title) {
            gridTitle.setTitle(title);
            return this;
        }

        public GridTitleBuilder titleStyle(String title, int textSize, int color) {
            gridTitle.setTitleStyle(title, textSize, color);
            return this;
        }

        public <T extends CharSequence> GridTitleBuilder labels(List<T> labels) {
            gridTitle.setLabels(labels);
            return this;
        }

        public GridTitleBuilder itemBgRes(@DrawableRes int resId) {
            gridTitle.setItemBgResId(resId);
            return this;
        }

        public GridTitleBuilder column(int column) {
            gridTitle.setColumn(column);
            return this;
        }

        public GridTitleBuilder itemFontColorRes(@ColorRes int res) {
            gridTitle.setItemFontColorResId(res);
            return this;
        }

        public GridTitleBuilder labelMaxLength(int labelMaxLength) {
            gridTitle.setLabelMaxLength(labelMaxLength);
            return this;
        }

        public GridTitleBuilder onlyClick() {
            gridTitle.enableOnlyClick();
            return this;
        }

        public GridTitleBuilder radioMode(int radioMode) {
            gridTitle.setRadioMode(radioMode);
            return this;
        }

        /**
         * dp is the width and dp1 the height, both in dp.
         */
        public GridTitleBuilder itemSize(int dp, int dp1) {
            gridTitle.setItemSize(dp, dp1);
            return this;
        }

        /**
         * Stored only for getValueStr; the view itself does not use it.
         */
        public GridTitleBuilder valueStr(String valueStr) {
            gridTitle.setValueStr(valueStr);
            return this;
        }
    }
}
