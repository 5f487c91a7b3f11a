/*
 * Shows a wrapping set of CheckBox labels, built from XML attributes or from code, and lets the
 * user check up to maxSelectCount of them. The constructor reads styling, limits and an optional
 * label array, adds an optional title label first, then calls updateState. updateState enables the
 * boxes and attaches the listener that routes every check change to onLabelChecked. onLabelChecked
 * keeps selectedViews in step, reports its size to OnSelectedListener and undoes any check past
 * the limit. Callers can tag each label with a data object and later read back the checked tags,
 * texts or views by scanning the flow layout's children.
 */
package com.ixrivex.common_data.view.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.model.bean.LabelItem;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.MFlowLayout;
import com.ixrivex.common_data.view.checkbox.CheckBoxFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 多选标签,显示可选择的标签
 */
public class MultiSelectView extends BaseView {

    private final MFlowLayout flowLayout;

    /**
     * Mirrors the last updateState call: whether labels are enabled and get the check listener.
     */
    private boolean checkable = true;

    /**
     * Checks beyond this count are undone in onLabelChecked; the XML default is 3.
     */
    private int maxSelectCount = 3;

    /**
     * Checked state that refresh and some label-adding calls reapply to every label.
     */
    private boolean defaultChecked = false;

    private CheckBoxFactory labelFactory;

    /**
     * single 标题
     */
    private CheckBox singleTitleView;
    /**
     * single 标题
     */
    private String singleTitle;
    private Random random;
    /**
     * Right alignment is the default and the XML fallback; setGravityContent maps it to
     * MFlowLayout.
     */
    private int gravity = Gravity.RIGHT;
    private int buttonRes;
    private int backgroundRes;
    private int textColorStateRes;
    private int textColorRes;
    private int itemMargin;
    private int itemPadding;
    private boolean randomColor;
    private int textSize;
    /**
     * Boxes checked through the listener, in check order. Only changes that pass through
     * onLabelChecked are recorded here.
     */
    private ArrayList<CompoundButton> selectedViews;
    private OnSelectedListener selectedListener;

    public MultiSelectView(@NonNull Context context) {
        this(context, null);
    }

    public MultiSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MultiSelectView);
        gravity = attributes.getInteger(R.styleable.MultiSelectView_multi_sel_gravity, Gravity.RIGHT);
        checkable = attributes.getBoolean(R.styleable.MultiSelectView_multi_sel_checkable, true);
        defaultChecked = attributes.getBoolean(R.styleable.MultiSelectView_multi_sel_default_check, false);
        buttonRes = attributes.getResourceId(R.styleable.MultiSelectView_multi_sel_button, 0);
        backgroundRes = attributes.getResourceId(R.styleable.MultiSelectView_multi_sel_background, 0);
        textColorStateRes = attributes.getResourceId(R.styleable.MultiSelectView_multi_sel_text_color_state, 0);
        textColorRes = attributes.getResourceId(R.styleable.MultiSelectView_multi_sel_text_color, 0);
        // getDimension returns pixels as a float, truncated to int here.
        itemMargin = (int) attributes.getDimension(R.styleable.MultiSelectView_multi_sel_item_margin, 0f);
        itemPadding = (int) attributes.getDimension(R.styleable.MultiSelectView_multi_sel_item_padding, 0f);
        maxSelectCount = attributes.getInt(R.styleable.MultiSelectView_multi_sel_max, 3);
        singleTitle = attributes.getString(R.styleable.MultiSelectView_multi_sel_single_title);
        randomColor = attributes.getBoolean(R.styleable.MultiSelectView_multi_sel_random_color, false);
        // Read as a plain integer and applied later as sp.
        textSize = attributes.getInteger(R.styleable.MultiSelectView_multi_sel_text_size, 0);

        CharSequence[] labels = attributes.getTextArray(R.styleable.MultiSelectView_multi_sel_arr_label);
        // The label array is read before recycle, since the TypedArray can't be read after it is
        // recycled.
        attributes.recycle();
        labelFactory = new CheckBoxFactory(getContext());
        selectedViews = new ArrayList<>();
        flowLayout = (MFlowLayout) findView(R.id.fl_content);

        // The title label is added before the array labels, so it sits first in the layout.
        if (!TextUtils.isEmpty(singleTitle)) {
            addLabel(singleTitle);
        }
        initLabels(labels);
        setGravityContent(gravity);
    }

    private void initLabels(CharSequence[] labels) {
        if (labels != null && labels.length != 0) {
            addLabels(Arrays.asList(labels));
        }
        // Runs even when there are no array labels, so the title label also receives the checkable
        // and checked state.
        updateState(checkable, defaultChecked);
    }

    /**
     * Example with maxSelectCount 3: checking a fourth box adds it and reports 4.
     * setChecked(false) then re-enters this method through the listener, which removes the box and
     * reports 3 before the toast shows. The second remove then finds nothing to remove.
     */
    private void onLabelChecked(CompoundButton button, boolean checked) {
        if (!checked) {
            selectedViews.remove(button);
            if (selectedListener != null) {
                selectedListener.onSelectionChanged(this, selectedViews.size());
            }
        } else {
            // The contains check keeps a box from being listed twice if it reports checked again.
            if (!selectedViews.contains(button)) {
                selectedViews.add(button);
                if (selectedListener != null) {
                    selectedListener.onSelectionChanged(this, selectedViews.size());
                }
            }
            if (selectedViews.size() > maxSelectCount) {
                button.setChecked(false);
                selectedViews.remove(button);
                Toast.makeText(getContext(), "最多选择" + maxSelectCount + "个标签", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The new label gets no check listener until updateState runs. Checks on labels added only
     * through this method or addLabelsWithTag are not tracked or limited until refresh or
     * setCheckable is called.
     */
    public CheckBox addLabel(CharSequence label) {
        CheckBox labelView;
        if (!randomColor) {
            labelView = labelFactory.createCheckBox(label);
        } else {
            labelView = labelFactory.createRandomColorCheckBox(label);
        }
        if (buttonRes != 0) {
            labelView.setButtonDrawable(buttonRes);
        }
        if (backgroundRes != 0) {
            labelView.setBackgroundResource(backgroundRes);
        }
        if (textColorStateRes != 0) {
            labelView.setTextColor(getResources().getColorStateList(textColorStateRes));
        }
        if (textSize != 0) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (itemMargin != 0) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            labelView.setLayoutParams(layoutParams);
        }
        if (itemPadding != 0) {
            // Horizontal padding is twice the vertical: an item padding of 10 px gives 20 px left
            // and right.
            labelView.setPadding(itemPadding * 2, itemPadding, itemPadding * 2, itemPadding);
        }
        // Applied after the colour state list, so when both resources are set this single colour
        // is the one that shows.
        if (textColorRes != 0) {
            labelView.setTextColor(getResources().getColor(textColorRes));
        }
        // Every added label is stored here, so the field ends up holding the most recently added
        // label.
        singleTitleView = labelView;
        flowLayout.addView(labelView);
        return labelView;
    }

    /**
     * 添加标签，标签默认不选中
     */
    public void addLabels(List<? extends CharSequence> labels) {
        addLabelsChecked(labels, false);
    }

    /**
     * 清空后添加标签，标签可选中，默认不选中
     */
    public <T> void addObjects(List<T> datas, LabelFormatter<T> formatter) {
        addObjectsCheckable(true, datas, formatter);
    }

    /**
     * 添加标签，并为每个标签设置相同的tag
     */
    public <T> void addLabelsWithTag(List<CharSequence> labels, T tag) {
        for (CharSequence label : labels) {
            addLabel(label).setTag(tag);
        }
    }

    /**
     * 添加标签，并设置选中状态
     */
    public void addLabelsChecked(List<? extends CharSequence> labels, boolean checked) {
        for (CharSequence label : labels) {
            addLabel(label);
        }
        // Resets every label, old and new, to the given checked state and records that state as
        // the new default.
        updateState(checkable, checked);
    }

    /**
     * 添加标签
     *
     * @param checkable 是否可选中
     * @param datas     数据 <T> String必须用 LabelFormatter 格式化
     */
    public <T> void addObjectsCheckable(boolean checkable, List<T> datas, LabelFormatter<T> formatter) {
        addObjectsInternal(true, checkable, datas, formatter);
    }

    /**
     * 添加标签
     *
     * @param checkable 是否可选中
     * @param datas     数据 <T> String必须用 LabelFormatter 格式化
     */
    public <T> void addObjectsInternal(boolean override, boolean checkable, List<T> datas, LabelFormatter<T> formatter) {
        // A null formatter leaves the view untouched.
        if (formatter == null)
            return;
        // With override, existing labels and the tracked selection are cleared first; without it,
        // new labels are appended.
        if (override) {
            flowLayout.removeAllViews();
            selectedViews.clear();
        }
        for (T data : datas) {
            // Each label's tag is the data object itself, which the getSelected* methods read
            // back.
            addLabel(formatter.format(data)).setTag(data);
        }
        // setCheckable also unchecks every label.
        setCheckable(checkable);
    }

    /**
     * Each LabelItem becomes the tag of a label titled with its getTitle(). The state reset
     * afterwards applies to all labels.
     */
    public void addTags(List<LabelItem> tags) {
        for (LabelItem tag : tags) {
            addLabel(tag.getTitle()).setTag(tag);
        }
        updateState(checkable, defaultChecked);
    }

    /**
     * Returns the tag of the first checked CheckBox; if that box has no tag, the search stops and
     * null is returned. tagClass only fixes the return type. The cast is unchecked, so a tag of
     * another type fails with ClassCastException where the caller uses it.
     */
    @Nullable
    public <M> M getSelectedTag(Class<M> tagClass) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            final View view = flowLayout.getChildAt(i);
            if (!(view instanceof CheckBox)) {
                continue;
            }
            CheckBox textView = (CheckBox) view;
            if (textView.isChecked()) {
                Object tag = view.getTag();
                if (tag != null) {
                    return (M) tag;
                }
                break;
            }
        }
        return null;
    }

    /**
     * Formats each checked box's tag and joins the results through CommonUtils.appendWithComma. A
     * null formatter gives an empty string. An exception partway, such as a tag of the wrong type,
     * ends the loop and returns what was built so far.
     */
    public <T> String getSelectedText(LabelFormatter<T> formatter) {
        if (formatter == null)
            return "";
        StringBuilder format = new StringBuilder();
        List<CheckBox> checkBoxes = getSelectLabelViews();
        try {
            for (CheckBox checkBox : checkBoxes) {
                CommonUtils.appendWithComma(formatter.format((T) checkBox.getTag()), format);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format.toString();
    }

    /**
     * Only tags whose class equals tagClass exactly are returned, so subclasses are skipped. Each
     * child is cast to CheckBox, so the layout must hold only CheckBoxes.
     */
    public <T> List<T> getSelectedTags(Class<T> tagClass) {
        List<T> results = new ArrayList<>();
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox textView = (CheckBox) flowLayout.getChildAt(i);
            if (textView.isChecked()) {
                Object tag = textView.getTag();
                if (tag != null && tag.getClass().equals(tagClass)) {
                    results.add((T) tag);
                }
            }
        }
        return results;
    }

    /**
     * Reads the tracked list, not the boxes, so boxes checked without passing through
     * onLabelChecked are not counted.
     */
    public boolean hasSelection() {
        return selectedViews != null && selectedViews.size() > 0;
    }

    public boolean hasLabels() {
        return flowLayout.getChildCount() > 0;
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    /**
     * Empties the tracked list only; the boxes keep their checked state.
     */
    public void clearSelection() {
        if (selectedViews != null && selectedViews.size() > 0) {
            selectedViews.clear();
        }
    }

    /**
     * 标签状态更新
     */
    public void updateState(boolean single, boolean checked) {
        // single means enabled and checkable. On each box setChecked runs before the listener is
        // set, so a box checked here for the first time is not recorded in selectedViews. A box
        // that already had a listener goes through onLabelChecked, limit check included.
        checkable = single;
        defaultChecked = checked;
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
            checkBox.setEnabled(single);
            checkBox.setFocusable(single);
            checkBox.setChecked(checked);
            if (single) {
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onLabelChecked(buttonView, isChecked);
                });
            }
        }
    }

    public void refresh() {
        updateState(checkable, defaultChecked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_multi_select;
    }


    public List<CheckBox> getSelectLabelViews() {
        List<CheckBox> result = new ArrayList<>();
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
            if (checkBox.isChecked()) {
                result.add(checkBox);
            }
        }
        return result;
    }

    /**
     * Visible texts of the checked boxes, in layout order.
     */
    public List<String> getSelectLabels() {
        List<String> result = new ArrayList<>();
        for (CheckBox checkBox : getSelectLabelViews()) {
            result.add(checkBox.getText().toString());
        }
        return result;
    }

    public StringBuilder getSelectLabelsConcat() {
        return CommonUtils.concat(getSelectLabels());
    }

    public CheckBox getSingleTitleView() {
        return singleTitleView;
    }

    /**
     * 获取选中标签的 LabelItem
     */
    public List<LabelItem> getTags() {
        // Like getSelectedTags, but uses instanceof, so LabelItem subclasses are included.
        List<LabelItem> results = new ArrayList<>();
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox textView = (CheckBox) flowLayout.getChildAt(i);
            if (textView.isChecked()) {
                Object tag = textView.getTag();
                if (tag instanceof LabelItem) {
                    results.add((LabelItem) tag);
                }
            }
        }
        return results;
    }


    /**
     * Unchecks all labels while changing whether they can be checked.
     */
    public void setCheckable(boolean checkable) {
        updateState(checkable, false);
    }

    /**
     * Gravity values other than LEFT, RIGHT and CENTER are stored but leave the layout's alignment
     * unchanged.
     */
    public void setGravityContent(int gravity) {
        this.gravity = gravity;
        // MFlowLayout 对齐方式: -1 左, 1 右, 0 居中
        switch (gravity) {
            case Gravity.LEFT:
                flowLayout.setmGravity(MFlowLayout.GRAVITY_DEFAULT);
                break;
            case Gravity.RIGHT:
                flowLayout.setmGravity(MFlowLayout.GRAVITY_END);
                break;
            case Gravity.CENTER:
                flowLayout.setmGravity(MFlowLayout.GRAVITY_CENTER);
                break;

        }
    }

    /**
     * 设置最多可选择的个数
     */
    public void setLimitSelectCount(int count) {
        // Does not trim a selection already above the new count; the limit applies from the next
        // check.
        this.maxSelectCount = count;
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * If no label exists yet, the title is added as a new label. Otherwise the text of
     * singleTitleView, the most recently added label, is replaced.
     */
    public void setSingleTitle(String title) {
        // 如果在xml没写这里也可生效
        if (singleTitleView == null) {
            addLabel(title);
        }
        singleTitleView.setText(title);
    }

    public interface OnSelectedListener {
        /**
         * count is the size of the tracked selection after the change.
         */
        void onSelectionChanged(MultiSelectView view, int count);
    }

    public interface LabelFormatter<T> {
        /**
         * Turns a data object into label text; getSelectedText also uses it to format checked
         * tags.
         */
        String format(T item);
    }

}
