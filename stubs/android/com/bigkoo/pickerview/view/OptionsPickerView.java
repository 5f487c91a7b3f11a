// Stands in for Android-PickerView's OptionsPickerView: up to three linked wheels (NumberPickers) shown at the bottom of the activity; returnData reports the selection.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final FrameLayout root;
    /**
     * The library draws its own wheel widgets. This stub uses the platform NumberPicker, so the
     * wheels look and scroll as that widget does.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        options = builder;
        Context context = builder.context;
        root = new FrameLayout(context);
        root.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.bgColor);
        panel.setClickable(true);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, panel, false);
            panel.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        }
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setTextColor(builder.textColorCenter);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> refresh(level + 1));
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        refresh(0);
    }

    /** Refills the wheels from the given level down, keeping positions where they still fit. */
    private void refresh(int from) {
        for (int level = from; level < 3; level++) {
            List<T> list = itemsAt(level);
            NumberPicker wheel = wheels[level];
            if (list == null || list.isEmpty()) {
                wheel.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
                wheel.setDisplayedValues(null);
                wheel.setMinValue(0);
                wheel.setMaxValue(0);
                continue;
            }
            wheel.setVisibility(View.VISIBLE);
            String[] labels = new String[list.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(list.get(i));
            int keep = Math.min(wheel.getValue(), labels.length - 1);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(from == level ? keep : 0);
        }
    }

    private List<T> itemsAt(int level) {
        int p1 = wheels[0].getValue(), p2 = wheels[1].getValue();
        if (level == 0) return items1;
        if (level == 1) return items2 != null && p1 < items2.size() ? items2.get(p1) : null;
        if (items3 == null || p1 >= items3.size() || items3.get(p1) == null || p2 >= items3.get(p1).size()) return null;
        return items3.get(p1).get(p2);
    }

    private Activity activity() {
        Context c = options.context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public void show() {
        Activity activity = activity();
        if (activity == null || root.getParent() != null) return;
        // The picker goes into the activity's content view, and nothing is shown for a context
        // that does not lead to an activity. The library attaches to the window's decor view by
        // default.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
    }

    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), root);
        }
    }
}
