/*
 * Builds a bottom dialog entirely in code: a bar with two buttons above a horizontal row of
 * MLoopView wheels, one wheel per level of the item tree. The data given by setColumnData fills
 * the first wheel. showColumn then adds one wheel per level, following the first item's
 * getChildList each time. Each wheel's selection listener rebuilds every wheel to its right from
 * the chosen item's children. The columns list and columnLayout are shared by onCreateView and
 * showColumn, so showColumn may only run once columnLayout exists.
 */
package com.sysavia.common_lib.view.picker;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sysavia.common_lib.view.loopview.MLoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker of cascading wheel columns: the first column shows the data, each further column
 * the children of the item selected in the column before it. Confirm reports the columns and the
 * item selected in the last one.
 */
public class LoopPickerDialog extends DialogFragment {

    public interface OnColumnSelectedListener {
        void onColumnSelected(ArrayList<MLoopView> selectedOriginList, @Nullable MLoopView.Item data);
    }

    /**
     * Read only in onCreateView, so setting it after the view is created changes no wheel until
     * the view is created again.
     */
    private List<? extends MLoopView.Item> columnData;
    private OnColumnSelectedListener onColumnSelectedListener;
    /**
     * Kept in step with columnLayout's children: entry i is the wheel for level i, left to right.
     */
    private final ArrayList<MLoopView> columns = new ArrayList<>();
    private LinearLayout columnLayout;

    public void setColumnData(@Nullable List<? extends MLoopView.Item> columnData) {
        this.columnData = columnData;
    }

    public void setOnColumnSelectedListener(OnColumnSelectedListener listener) {
        this.onColumnSelectedListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(requireContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton("取消");
        // Cancel only dismisses; the listener is never told.
        cancel.setOnClickListener(v -> dismiss());
        View space = new View(requireContext());
        TextView confirm = createButton("确定");
        confirm.setOnClickListener(v -> {
            // With null or empty data there are no wheels, and confirm still calls the listener
            // with an empty list and a null item.
            MLoopView last = columns.isEmpty() ? null : columns.get(columns.size() - 1);
            if (onColumnSelectedListener != null) {
                // The listener gets a copy, so the list it holds is not emptied or changed when
                // onCreateView clears columns or showColumn rebuilds them.
                onColumnSelectedListener.onColumnSelected(new ArrayList<>(columns), last == null ? null : last.getSelectOriginTitle());
            }
            dismiss();
        });
        bar.addView(cancel);
        // A zero-width space with weight 1 takes all the width left over, pushing the second
        // button to the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        columnLayout = new LinearLayout(requireContext());
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(columnLayout);
        // The field outlives the view, so wheels from an earlier view must go before the first
        // column is built again.
        columns.clear();
        showColumn(0, columnData);
        return root;
    }

    private TextView createButton(String text) {
        TextView button = new TextView(requireContext());
        button.setText(text);
        // 16 dp turned into pixels, e.g. density 2 gives 32 px on the sides and 16 px above and
        // below.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        return button;
    }

    /**
     * Shows items in column index, drops the columns after it and cascades into the children of
     * the first item.
     */
    private void showColumn(int index, @Nullable List<? extends MLoopView.Item> items) {
        // Removes the wheel at index and every wheel after it, last first, so indices stay valid;
        // e.g. three wheels and index 1 leaves only wheel 0.
        while (columns.size() > index) {
            columnLayout.removeView(columns.remove(columns.size() - 1));
        }
        // A leaf item (no children) ends the cascade, so no empty wheel is shown past it.
        if (items == null || items.isEmpty()) {
            return;
        }
        MLoopView column = new MLoopView(requireContext());
        column.setItems(items);
        // The lambda captures index, so a choice in wheel i always rebuilds from i + 1 with the
        // chosen item's children.
        column.setOnItemSelectedListener((view, position) ->
                showColumn(index + 1, view.getItems().get(position).getChildList()));
        columns.add(column);
        columnLayout.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Recursion goes one level deeper per level of first children, so the depth equals the
        // tree's depth along its first items.
        showColumn(index + 1, items.get(0).getChildList());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Set here rather than in onCreateView because the dialog's window is sized when the
            // dialog shows, and this runs after super.onStart.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
