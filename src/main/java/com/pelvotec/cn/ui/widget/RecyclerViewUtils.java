/*
 * Turns the change animations of a RecyclerView's item animator on or off.
 */
package com.pelvotec.cn.ui.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtils {

    public static void setChangeAnimationsEnabled(
            RecyclerView parent,
            boolean enabled) {
        final RecyclerView.ItemAnimator animator = parent.getItemAnimator();
        // Only SimpleItemAnimator exposes this switch. Other animators, or no animator at all
        // (null fails instanceof), are left unchanged.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(enabled);
        }
    }
}
