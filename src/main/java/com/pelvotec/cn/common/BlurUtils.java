package com.pelvotec.cn.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.a_2;
import eightbitlab.com.blurview.h_2;
import eightbitlab.com.blurview.i_2;

/**
 * applyBlur and applyBlurCompat have identical bodies, so they behave the same on every API level.
 */
public class BlurUtils {
    private static final String TAG = "UtilsA";

    @NonNull
    private static a_2 createBlurAlgorithm() {
        // From API 31 (S), h_2 is used as the a_2 passed to blurView.f. Older versions use i_2
        // built with the app context.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                new h_2() :
                new i_2(AppBase.getAppContext());
    }

    public static void applyBlur(BlurView blurView) {
        if (blurView == null) {
            // A null view is only logged. No background is set.
            LogUtils.logDebug(TAG, "setBlurBackground: blurView == null");
            return;
        }
        try {
            Activity activity = CommonUtils.getActivity(blurView.getContext());
            if (activity == null) {
                LogUtils.logDebug(TAG, "setBlurBackground: activity == null");
                return;
            }
            // The blur source is the activity's decor view, and its current background is passed
            // to d.
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                LogUtils.logDebug(TAG, "setBlurBackground: decorView == null");
                return;
            }
            Drawable windowBackground = decorView.getBackground();
            blurView.f((ViewGroup) decorView, createBlurAlgorithm())
                    .d(windowBackground)
                    .f(10f);
        } catch (Exception ex) {
            // Any exception during setup leaves the view with the static shape_dialog_bottom_menu2
            // background instead of a blur.
            LogUtils.logError(TAG, "onViewCreated: ", ex);
            blurView.setBackgroundResource(R.drawable.shape_dialog_bottom_menu2);
        }
    }

    public static void applyBlurCompat(BlurView blurView) {
        if (blurView == null) {
            LogUtils.logDebug(TAG, "setBlurBackground: blurView == null");
            return;
        }
        try {
            Activity activity = CommonUtils.getActivity(blurView.getContext());
            if (activity == null) {
                LogUtils.logDebug(TAG, "setBlurBackground: activity == null");
                return;
            }
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                LogUtils.logDebug(TAG, "setBlurBackground: decorView == null");
                return;
            }
            Drawable windowBackground = decorView.getBackground();
            blurView.f((ViewGroup) decorView, createBlurAlgorithm())
                    .d(windowBackground)
                    .f(10f);
        } catch (Exception ex) {
            LogUtils.logError(TAG, "onViewCreated: ", ex);
            blurView.setBackgroundResource(R.drawable.shape_dialog_bottom_menu2);
        }
    }

}
