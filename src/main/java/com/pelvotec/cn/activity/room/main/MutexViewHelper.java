/*
 * Keeps two views in opposite visibility and switches their clickability together. setFirstView
 * must come before setSecondView, because setSecondView sets the second view's visibility from the
 * first one. lock and toggleVisibility then act on whichever of the two views are set.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;

import com.ixrivex.common_data.utils.LogUtils;

@Deprecated
public class MutexViewHelper {


    private static final String TAG = "MutexViewHelper";
    private View firstView;
    private View secondView;

    /**
     * Passing true makes the views unclickable and false makes them clickable again. Without a
     * first view nothing changes, and a missing second view is skipped.
     */
    public void lock(boolean isLock){
        if (firstView==null) {
            LogUtils.info(TAG, "lock: firstView == null");
            return;
        }
        firstView.setClickable(!isLock);
        if (secondView != null) {
            secondView.setClickable(!isLock);
        }
    }


    public void setFirstView(View firstView) {
        this.firstView = firstView;
    }

    public void setSecondView(View view) {
        // A rejected call keeps any second view stored earlier.
        if (firstView == null || view == null) {
            LogUtils.info(TAG, "setSecondView: firstView == null || secondView == null");
            return;
        }

        // The second view starts opposite to the first: VISIBLE first gives GONE, and GONE or
        // INVISIBLE first gives VISIBLE.
        if (firstView.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }

        this.secondView = view;
    }

    /**
     * Each view flips on its own, VISIBLE to GONE and anything else to VISIBLE, so two views set
     * up opposite stay opposite.
     */
    public void toggleVisibility() {

        if (firstView != null) {
            int visibility = firstView.getVisibility();
            firstView.setVisibility((visibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
        }
        if (secondView != null) {
            int visibility = secondView.getVisibility();
            secondView.setVisibility((visibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
        }
    }


}
