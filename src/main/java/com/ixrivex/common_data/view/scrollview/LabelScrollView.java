/*
 * Horizontally scrollable row of clickable text labels built from Labeled items. The constructor
 * places a horizontal LinearLayoutCompat inside the scroll view. setLabels clears that row and
 * creates one styled TextView per non-empty item through createLabelWithPrefix. It records each
 * view in a map keyed by getLabel, so getLabelView can find it later. getLabelViews reads the
 * row's children back in display order.
 */
package com.ixrivex.common_data.view.scrollview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.base2.Labeled;
import com.ixrivex.common_data.helper.ViewHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.Keep;

/**
 * 动态的标签
 */
public class LabelScrollView extends HorizontalScrollView {

    private final static String TAG = "LabelScrollView";
    /**
     * 多个标签view的集合
     */
    private ArrayList<TextView> labelViews;
    private LinearLayoutCompat container;

    /**
     * K是标签信息,V是单个view
     */
    private HashMap<String, TextView> labelMap;


    public LabelScrollView(@NonNull Context context) {
        this(context, null);
    }

    public LabelScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // When the labels are narrower than the scroll view, the row is stretched to fill it.
        setFillViewport(true);
        container = new LinearLayoutCompat(context);
        container.setOrientation(LinearLayoutCompat.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the screen so it can scroll.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);
    }

    @Keep
    public static <T extends Labeled> TextView createLabel(Context context, OnLabelClickListener<T> listener, final T label, int leftMargin, int topMargin) {
        // Same label with no prefix.
        return createLabelWithPrefix(context, null, listener, label, leftMargin, topMargin);
    }

    @Keep
    public static <T extends Labeled> TextView createLabelWithPrefix(Context context, String prefix, OnLabelClickListener<T> listener, final T label, int leftMargin, int topMargin) {
        TextView labelView = ViewHelper.createTextViewWithColor(context, R.integer.font_size_s, R.color.black, R.drawable.shape_dynamic_comment);

        // Padding is 10dp left and right and 3dp top and bottom, converted to pixels.
        int horizontalPadding = CommonUtils.dpToPxInt(10);
        int verticalPadding = CommonUtils.dpToPxInt(3);
        labelView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        ViewGroup.MarginLayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // leftMargin is used for both start and end. Adjacent labels are therefore separated by
        // twice the value, so 5dp gives a 10dp gap.
        layoutParams.setMarginStart(leftMargin);
        layoutParams.setMarginEnd(leftMargin);

        // topMargin is likewise used for both top and bottom.
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = topMargin;
        labelView.setLayoutParams(layoutParams);
        // A null or empty prefix shows the value alone. Otherwise the prefix is joined directly to
        // the value, so "#" and "news" give "#news".
        if (TextUtils.isEmpty(prefix)) {
            labelView.setText(label.getValue());
        } else {
            labelView.setText(String.format("%s%s", prefix, label.getValue()));
        }
        labelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is captured when the label is created. When it is null, clicks do
                // nothing.
                if (listener != null) {
                    listener.onLabelClick(view, label);
                }
            }
        });
        return labelView;
    }


    public <T extends Labeled> void setLabels(String prefix, List<T> dataList, OnLabelClickListener<T> listener) {

        // Earlier labels are removed, so each call replaces the row rather than appending to it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        int margin = CommonUtils.dpToPxInt(5);

        // A new map is made on each call, so lookups only find labels from the latest call.
        labelMap = new HashMap<>();


        for (T label : dataList) {
            // Null or empty items are logged and skipped; they get neither a view nor a map entry.
            if (label == null || label.isEmpty()) {
                LogUtils.info(TAG, "createLabels: label empty");
                continue;
            }

            TextView labelView = createLabelWithPrefix(getContext(), prefix, listener, label, margin, 0);
            // The tag holds the item, so callers can recover it from the view.
            labelView.setTag(label);
            container.addView(labelView);
            // With duplicate getLabel keys, the later view overwrites the earlier one in the map,
            // while both stay in the row.
            labelMap.put(label.getLabel(), labelView);
        }
    }


    @Nullable
    public TextView getLabelView(Labeled s) {
        // Returns null before the first setLabels call or when the label is unknown. Once the map
        // exists, s.getLabel() is called, so s must not be null.
        return labelMap != null ? labelMap.get(s.getLabel()) : null;
    }

    @Keep
    public List<TextView> getLabelViews() {
        // The same list is cleared and refilled on each call, so a list returned earlier changes
        // on the next call.
        if (labelViews == null) {
            labelViews = new ArrayList<>();
        } else {
            labelViews.clear();
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            // The cast holds because setLabels only adds TextViews to the row.
            labelViews.add((TextView) container.getChildAt(i));
        }
        return labelViews;
    }


    public interface OnLabelClickListener<T> {
        void onLabelClick(View view, T data);
    }
}
