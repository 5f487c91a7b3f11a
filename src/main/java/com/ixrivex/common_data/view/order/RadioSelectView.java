/*
 * Builds a row of CheckBox items inside a flow layout and reports clicks on them through a
 * listener. The items come either from XML attributes or from a typed list, where each list item
 * becomes the tag of its box. Every box is made by addCheckBox, which reads the current styling
 * fields, so those fields only shape boxes added after they change. applyCheckState is the one
 * place that sets the enabled and checked state of the boxes and wires their click handling.
 * Clicks go to onButtonChecked, which updates an InspectCheckHelper and then notifies the
 * SelectionListener. Read methods either scan the boxes' checked state or ask the helper, and the
 * two can disagree.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.helper.InspectCheckHelper;
import com.ixrivex.common_data.model.bean.LabelItem;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.MFlowLayout;
import com.ixrivex.common_data.view.check.InspectCheckBox;
import com.ixrivex.common_data.view.checkbox.CheckBoxFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多选 多选自定义控件
 */
public class RadioSelectView extends BaseView {
    /**
     * Holds every item box. Most methods cast each child to CheckBox, so only CheckBox children
     * should be added here.
     */
    private MFlowLayout flowLayout;
    /**
     * addCheckBox reassigns this on every call, so it points at the most recently added box, not
     * only at the title.
     */
    private CheckBox singleTitleView;

    private int gravity = Gravity.RIGHT;
    private boolean checkable = true;
    private boolean defaultChecked = false;
    /**
     * For each of these, 0 means not set, and addCheckBox skips any style that is 0.
     */
    private int itemButtonId, itemBackgroundId, textColorStateId, textColor;
    private int itemMargin, itemPadding;
    private String singleTitle;

    /**
     * When true, addCheckBox uses the factory's random-colour box, and this takes priority over
     * inspectClick.
     */
    private boolean randomColor;
    /**
     * Read as a plain integer and applied in sp, e.g. 14 gives 14sp text.
     */
    private int textSize;
    /**
     * Chooses how onButtonChecked updates the helper. Only setLeastCheckOne sets it, not the
     * setItems flags of the same name.
     */
    private boolean leastCheckOne;
    /**
     * Read by addCheckBox to pick the factory method. It is false during construction, so boxes
     * from XML never come from createCheckBox.
     */
    private boolean inspectClick;
    /**
     * Replaced by a new instance when setItemsWithValidator clears the layout, so no button from
     * the removed boxes stays recorded.
     */
    private InspectCheckHelper selectionTracker;
    private CheckBoxFactory checkBoxFactory;
    private SelectionListener selectedListener;
    private SelectionValidator selectedPreListener;
    private List<?> items;

    public RadioSelectView(@NonNull Context context) {
        this(context, null);
    }

    public RadioSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.RadioSelectView);
        gravity = style.getInteger(R.styleable.RadioSelectView_radio_sel_gravity, Gravity.RIGHT);

        checkable = style.getBoolean(R.styleable.RadioSelectView_radio_sel_checkable, true);
        defaultChecked = style.getBoolean(R.styleable.RadioSelectView_radio_sel_default_check, false);

        itemButtonId = style.getResourceId(R.styleable.RadioSelectView_radio_sel_button, 0);
        itemBackgroundId = style.getResourceId(R.styleable.RadioSelectView_radio_sel_background, 0);

        textColorStateId = style.getResourceId(R.styleable.RadioSelectView_radio_sel_text_color_state, 0);
        textColor = style.getResourceId(R.styleable.RadioSelectView_radio_sel_text_color, 0);

        // getDimension returns float pixels and the cast truncates, e.g. 10.7px becomes 10.
        itemMargin = (int) style.getDimension(R.styleable.RadioSelectView_radio_sel_item_margin, 0);
        itemPadding = (int) style.getDimension(R.styleable.RadioSelectView_radio_sel_item_padding, 0);

        singleTitle = style.getString(R.styleable.RadioSelectView_radio_sel_single_title);

        randomColor = style.getBoolean(R.styleable.RadioSelectView_radio_sel_random_color, false);

        textSize = style.getInteger(R.styleable.RadioSelectView_radio_sel_text_size, 0);
        CharSequence[] textArray = style.getTextArray(R.styleable.RadioSelectView_radio_sel_arr_label);
        style.recycle();

        // Must exist before the first addCheckBox call below.
        checkBoxFactory = new CheckBoxFactory(getContext());

        // Looked up before any box is added, because addCheckBox adds each box into it.
        flowLayout = (MFlowLayout) findView(R.id.fl_content);

        // The title box is added first, so it becomes child 0, ahead of the XML labels.
        if (!TextUtils.isEmpty(singleTitle)) {
            addCheckBox(singleTitle);
        }
        addLabelsFromArray(textArray);

        setGravityContent(gravity);
        // Created last. The construction path calls applyCheckState with its third flag false, so
        // onButtonChecked, which uses this helper, cannot run before it exists.
        selectionTracker = new InspectCheckHelper();
    }

    /**
     * Creates, styles and appends one box. For the factory method, randomColor wins, then
     * inspectClick picks createCheckBox, else createItemCheckBox.
     */
    private CheckBox addCheckBox(CharSequence text) {
        CheckBox checkBox;

        if (!randomColor) {
            if (inspectClick) {
                checkBox = checkBoxFactory.createCheckBox(text);
            } else {
                checkBox = checkBoxFactory.createItemCheckBox(text);
            }
        } else {
            checkBox = checkBoxFactory.createRandomColorCheckBox(text);
        }

        if (itemButtonId != 0) {
            checkBox.setButtonDrawable(itemButtonId);
        }

        if (itemBackgroundId != 0) {
            checkBox.setBackgroundResource(itemBackgroundId);
        }

        // When both are set, the textColor step below runs later and replaces this colour list.
        if (textColorStateId != 0) {
            checkBox.setTextColor(getResources().getColorStateList(textColorStateId));
        }

        if (textSize != 0) {
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        if (itemMargin != 0) {
            // Margins are set only when nonzero; otherwise no layout params are set on the box
            // here.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            checkBox.setLayoutParams(params);
        }

        if (itemPadding != 0) {
            // Horizontal padding is doubled, e.g. itemPadding 8 gives 16 left and right and 8 top
            // and bottom.
            checkBox.setPadding(itemPadding * 2, itemPadding, itemPadding * 2, itemPadding);
        }
        if (textColor != 0) {
            checkBox.setTextColor(getResources().getColor(textColor));
        }
        singleTitleView = checkBox;
        flowLayout.addView(checkBox);
        return checkBox;
    }

    /**
     * Always ends with refreshSelection, even for an empty array, so a title box also gets the XML
     * state. addTexts first unchecks every box, then this call applies defaultChecked, so XML
     * boxes end up checked only when default_check is true.
     */
    private void addLabelsFromArray(CharSequence[] textArray) {
        if (textArray != null && textArray.length != 0) {
            addTexts(Arrays.asList(textArray), false);
        }
        refreshSelection(checkable, defaultChecked);
    }

    public interface LabelProvider<T> {
        String getLabel(T item);
    }

    /**
     * Adds one box per item and tags it with the item itself, which the getSelected methods return
     * later. A null provider logs an error and adds nothing.
     */
    private <T> void addLabels(List<T> items, LabelProvider<T> listener) {
        if (listener == null) {
            LogUtils.error("BaseView", "addLabels: listener == null");
            return;
        }
        for (T item : items) {

            CheckBox itemChildView = addCheckBox(listener.getLabel(item));
            itemChildView.setTag(item);
        }
    }

    /**
     * With leastCheckOne the helper gets setCheckedButton, otherwise toggleButton. The listener
     * then gets type 1 and the tag of the helper's checked button if the helper reports one, or
     * type 0 and null.
     */
    private void onButtonChecked(CompoundButton buttonView) {
        if (leastCheckOne) {
            selectionTracker.setCheckedButton(buttonView);
        } else {
            selectionTracker.toggleButton(buttonView);
        }
        if (selectedListener != null) {
            CompoundButton checkedButton = selectionTracker.getCheckedButton();
            selectedListener.onSelected(RadioSelectView.this, checkedButton != null ? 1 : 0, checkedButton != null ? checkedButton.getTag() : null);
        }
    }


    /**
     * Consulted through InspectCheckBox before a click may check a box; it receives that box's
     * tag.
     */
    public interface SelectionValidator<M> {
        boolean canSelect(@Nullable M selectedItem);

    }

    /**
     * inspectType is 1 when the helper holds a checked button after the click, otherwise 0.
     */
    public interface SelectionListener<M> {

        void onSelected(RadioSelectView inspectView, int inspectType, @Nullable M selectedItem);
    }


    /**
     * Keeps the current listener. The call goes through setItemsInspect and
     * setItemsInspectForceLeastSelectNoClear(true) to setItemsFull(true, false, false, true). The
     * layout is cleared, and the new boxes are clickable, unchecked and have no validator.
     */
    public <T> void setItems(List<T> items, LabelProvider<T> labelProvider) {
        setItemsInspect(items, labelProvider, selectedListener);
    }

    /**
     * Adds boxes without tags, then applies checkValue to every box in the layout, old ones
     * included, using the stored checkable flag.
     */
    public void addTexts(List<? extends CharSequence> labels, boolean checkValue) {
        for (CharSequence label : labels) {
            addCheckBox(label);
        }
        this.refreshSelection(checkable, checkValue);
    }

    public <T> void setItemsInspect(List<T> items, LabelProvider<T> labelProvider, SelectionListener<T> listener) {
        setItemsInspectForceLeastSelectNoClear(true, items, labelProvider, listener);
    }

    /**
     * The inspect flag ends up as the clear flag, so true replaces the existing boxes and false
     * appends to them. Either way the boxes are clickable and start unchecked.
     */
    public <T> void setItemsInspectForceLeastSelectNoClear(boolean inspect, List<T> items, LabelProvider<T> labelProvider, SelectionListener<T> listener) {
        setItemsFull(true, false, false, inspect, items, labelProvider, listener);
    }

    public <T> void setItemsFull(boolean inspectClick, boolean leastCheckOne, boolean selectAllOnInit, boolean clear, List<T> items, LabelProvider<T> labelProvider, SelectionListener<T> listener) {

        setItemsWithValidator(inspectClick, leastCheckOne, selectAllOnInit, clear, items, labelProvider, listener, null);
    }


    /**
     * The three flags go to applyCheckState in order. The first enables the boxes and wires
     * clicks, and the second checks every box without setting the leastCheckOne field. The third
     * checks only the first box when the second is false. Example: (true, false, true) gives
     * clickable boxes with only the first checked, reported through onButtonChecked.
     */
    public <T> void setItemsWithValidator(boolean inspectClick, boolean leastCheckOne, boolean selectAllOnInit, boolean useClearCurrent, List<T> items, LabelProvider<T> labelProvider, SelectionListener<T> listener, SelectionValidator<T> validate) {
        // Stored before the null check, so a call without a provider still replaces this list but
        // leaves the boxes unchanged.
        this.items = items;
        if (labelProvider == null) {
            return;
        }
        if (useClearCurrent) {
            flowLayout.removeAllViews();
            selectionTracker = new InspectCheckHelper();
        }
        addLabels(items, labelProvider);
        // Validator and listener are replaced even with null. They are set before applyCheckState
        // so that its first-box path notifies the new listener.
        setSelectedPreListener(validate);
        setSelectedListener(listener);
        this.applyCheckState(inspectClick, leastCheckOne, selectAllOnInit);
    }


    /**
     * Scans in layout order and returns the tag of the first checked CheckBox, through an
     * unchecked cast. If that box has no tag, the scan stops and null is returned.
     */
    @Nullable
    public <M> M getSelectedTag(Class<M> tagClass) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View childAt = flowLayout.getChildAt(i);
            if (childAt instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) childAt;
                if (checkBox.isChecked()) {
                    Object tag = childAt.getTag();
                    if (tag != null) {

                        return (M) tag;
                    }
                    break;
                }
            }
        }
        return null;
    }


    /**
     * Joins the labels of the checked boxes' tags through CommonUtils.appendWithComma, and a null
     * provider gives "". If getLabel throws, the error is printed and the text built so far is
     * returned.
     */
    public <T> String getSelectedLabelsJoined(LabelProvider<T> provider) {
        if (provider == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<CheckBox> selectLabelViews = getSelectLabelViews();
        try {
            for (CheckBox checkBox : selectLabelViews) {

                CommonUtils.appendWithComma(provider.getLabel((T) checkBox.getTag()), builder);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    /**
     * Reads the helper, not the boxes, so boxes checked by applyCheckState's second flag are not
     * seen here. Returns null when the helper has no checked button.
     */
    public <T> T getFirstSelectedTag(Class<T> tagClass) {
        CompoundButton checkedButton = selectionTracker.getCheckedButton();
        if (checkedButton == null) {
            return null;
        }
        T tag = null;
        try {
            tag = (T) checkedButton.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }


    public <T> List<T> getSelectedTags(Class<T> tagClass) {
        List<T> selectItems = new ArrayList<>();

        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
            if (checkBox.isChecked()) {
                Object tag = checkBox.getTag();
                // Only an exact class match is collected; subclasses are skipped. Checked boxes
                // without a tag are skipped.
                if (tag != null && tag.getClass().equals(tagClass)) {
                    selectItems.add((T) tag);
                }
            }
        }
        return selectItems;
    }


    /**
     * The title box counts too.
     */
    public boolean hasItems() {
        return flowLayout.getChildCount() > 0;
    }


    /**
     * Reflects the second flag of the last applyCheckState call, not just the XML attribute.
     */
    public boolean isDefaultChecked() {
        return defaultChecked;
    }


    /**
     * Always passes false as the third flag, so the first-box path and its listener call never run
     * from here.
     */
    public void refreshSelection(boolean inspectClick, boolean selectAllOnInit) {
        applyCheckState(inspectClick, selectAllOnInit, false);
    }

    /**
     * Stores the first two flags as checkable and defaultChecked. For each box it sets enabled and
     * focusable from the first flag and checked from the second. Click handling is installed only
     * when the first flag is true. InspectCheckBox items get a listener that asks the validator
     * first, and other boxes get a plain click listener.
     */
    public <M> void applyCheckState(boolean inspectClick, boolean leastCheckOne, boolean clear) {
        this.checkable = inspectClick;
        this.defaultChecked = leastCheckOne;
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox child = (CheckBox) flowLayout.getChildAt(i);
            child.setEnabled(inspectClick);
            child.setFocusable(inspectClick);
            if (!leastCheckOne && clear && i == 0) {
                child.setChecked(true);
                onButtonChecked(child);
            } else {
                child.setChecked(leastCheckOne);
            }

            if (inspectClick) {
                if (child instanceof InspectCheckBox) {
                    InspectCheckBox inspectCheckBox = (InspectCheckBox) child;
                    inspectCheckBox.setOnClickCheckListener(new InspectCheckBox.OnClickCheckListener() {
                        @Override
                        public void onClickCheck(CheckBox buttonView) {
                            onButtonChecked(buttonView);
                        }

                        @Override
                        public boolean isCheckAllowed() {
                            if (selectedPreListener != null) {
                                try {
                                    // Uses the tag of the box this listener was made for. If the
                                    // validator throws, the error is printed and the check is
                                    // allowed.
                                    return selectedPreListener.canSelect(child != null ? child.getTag() : null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                    });
                } else {
                    child.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onButtonChecked((CompoundButton) v);
                        }
                    });
                }
            }
        }
    }


    /**
     * Re-applies the stored flags, so every box's checked state resets to defaultChecked and any
     * clicks are overwritten.
     */
    public void refresh() {
        refreshSelection(checkable, defaultChecked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_multi_select;
    }


    /**
     * Returns the checked boxes in layout order, casting every child to CheckBox.
     */
    public List<CheckBox> getSelectLabelViews() {
        List<CheckBox> childViews = new ArrayList<>();
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox child = (CheckBox) flowLayout.getChildAt(i);
            if (child.isChecked()) {
                childViews.add(child);
            }
        }
        return childViews;
    }


    public List<String> getSelectLabels() {
        List<CheckBox> childViews = getSelectLabelViews();
        List<String> strings = new ArrayList<>();
        for (CheckBox childView : childViews) {
            strings.add(childView.getText().toString());
        }
        return strings;
    }

    public StringBuilder getSelectLabelsConcat() {
        return CommonUtils.joinWithSpace(getSelectLabels());
    }

    public CheckBox getSingleTitleView() {
        return singleTitleView;
    }

    /**
     * Keeps only checked boxes whose tag is a LabelItem; other tags and untagged boxes are
     * skipped.
     */
    public List<LabelItem> getTags() {
        List<LabelItem> tags = new ArrayList<>();
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox child = (CheckBox) flowLayout.getChildAt(i);
            if (child.isChecked()) {
                Object tag = child.getTag();
                if (tag instanceof LabelItem) {
                    tags.add(((LabelItem) tag));
                }
            }

        }
        return tags;
    }


    /**
     * Also unchecks every box and sets defaultChecked to false.
     */
    public void setCheckable(boolean checkable) {
        refreshSelection(checkable, false);
    }


    /**
     * Only CENTER, RIGHT and LEFT change the layout. Any other value, Gravity.START included, is
     * stored but leaves the flow layout's gravity as it was.
     */
    public void setGravityContent(int gravity) {
        this.gravity = gravity;
        switch (gravity) {
            case Gravity.CENTER:
                flowLayout.setmGravity(MFlowLayout.GRAVITY_CENTER);
                break;
            case Gravity.RIGHT:
                flowLayout.setmGravity(MFlowLayout.GRAVITY_END);
                break;
            case Gravity.LEFT:
                flowLayout.setmGravity(MFlowLayout.GRAVITY_DEFAULT);
                break;
        }
    }


    /**
     * Like the style setters below, this affects only boxes created after the call.
     */
    public void setInspectClick(boolean inspectClick) {
        this.inspectClick = inspectClick;
    }


    public void setItemBackgroundId(int itemBackgroundId) {
        this.itemBackgroundId = itemBackgroundId;
    }


    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }


    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    /**
     * onButtonChecked reads this on each click, so it takes effect at once.
     */
    public void setLeastCheckOne(boolean leastCheckOne) {
        this.leastCheckOne = leastCheckOne;
    }

    public void setSelectedListener(SelectionListener selectedListener) {
        this.selectedListener = selectedListener;
    }


    public void setSelectedPreListener(SelectionValidator selectedPreListener) {
        this.selectedPreListener = selectedPreListener;
    }


    /**
     * With no box yet, this adds one with the given text; otherwise it renames the most recently
     * added box, which may be a label rather than the title.
     */
    public void setSingleTitle(String title) {
        if (singleTitleView == null) {
            addCheckBox(title);
        }
        this.singleTitleView.setText(title);
    }

    public void setTextColorStateId(int textColorStateId) {
        this.textColorStateId = textColorStateId;
    }
}
