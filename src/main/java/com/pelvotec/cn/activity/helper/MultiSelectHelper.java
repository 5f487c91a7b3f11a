/*
 * Keeps a list of checked items in step with each item's own checked flag. The toggle methods flip
 * a view, copy its new state to the item, and then updateSelection adds or removes the item to
 * match.
 */
package com.pelvotec.cn.activity.helper;

import android.widget.Checkable;
import android.widget.CompoundButton;

import java.util.ArrayList;

public class MultiSelectHelper<T extends Checkable> {

    private static final String TAG = "MultiSelectHelper";
    /**
     * Holds only items that were checked when last passed to updateSelection, each one once;
     * getSelected hands out this same list.
     */
    private final ArrayList<T> selected;

    public MultiSelectHelper() {
        selected = new ArrayList<>();
    }

    public ArrayList<T> getSelected() {
        return selected;
    }

    public boolean isSelectionEmpty() {
        return selected.isEmpty();
    }

    public void toggleItem(Checkable checkable, T item) {
        if(checkable == null){
            return;
        }
        if(item == null){
            return;
        }
        checkable.setChecked(!checkable.isChecked());
        item.setChecked(checkable.isChecked());
        updateSelection(item);
    }

    public void toggleButton(CompoundButton checkable, T item) {
        if(checkable == null){
            return;
        }
        if(item == null){
            return;
        }
        checkable.setChecked(!checkable.isChecked());
        item.setChecked(checkable.isChecked());
        // The button keeps a reference to its item as its tag.
        checkable.setTag(item);
        updateSelection(item);
    }

    public void updateSelection(T item) {
        if (item == null) {
            return;
        }
        // Membership uses equals, so an item is added at most once and is removed only when it is
        // unchecked.
        if (selected.contains(item)) {
            if (!item.isChecked()) {
                selected.remove(item);
            }
        } else if (item.isChecked()) {
            selected.add(item);
        }
    }

    public void clearSelection() {
        selected.clear();
    }
}
