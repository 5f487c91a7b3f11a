/*
 * Keeps one checked view and one checked item in step, so selecting a new pair unchecks the
 * previous view and item before checking the new ones.
 */
package com.ixrivex.common_data.helper;

import android.widget.Checkable;

import com.ixrivex.common_data.model.check.CheckableItem;
import com.ixrivex.common_data.utils.LogUtils;

public class RadioSelectHelper<T extends CheckableItem> {
    private static final String TAG = "RadioSelect1Helper";
    private Checkable checkedView;
    private T checkedItem;

    public T getCheckedItem() {
        return checkedItem;
    }

    public Checkable getCheckedView() {
        return checkedView;
    }

    public boolean hasCheckedView() {
        return checkedView != null;
    }

    public boolean hasCheckedItem() {
        return checkedItem != null;
    }

    public void select(Checkable view, T item) {
        doSelect(false, view, item);
    }

    public void doSelect(boolean cancel, Checkable view, T item) {
        // A null view or item ignores the call and keeps the previous pair.
        if (view == null || item == null) {
            return;
        }
        if (checkedView != null) {
            checkedView.setChecked(false);
        }
        if (checkedItem != null) {
            checkedItem.setChecked(false);
        }
        view.setChecked(true);
        item.setChecked(true);
        // Logs the previous view, because the fields are reassigned only afterwards.
        LogUtils.info(TAG, "process: " + checkedView);
        checkedView = view;
        checkedItem = item;
    }

    /**
     * Drops both references without unchecking them. The two setters below likewise record
     * references without changing checked state, so the next select unchecks whatever they stored.
     */
    public void clear() {
        checkedItem = null;
        checkedView = null;
    }

    public void setCheckedView(Checkable checkedView) {
        this.checkedView = checkedView;
    }

    public void setCheckedItem(T checkedItem) {
        this.checkedItem = checkedItem;
    }
}
