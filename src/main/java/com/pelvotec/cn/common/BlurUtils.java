/*
 * Sets up BlurView instances so they blur the content of the hosting activity's window. The view's
 * context is resolved to an Activity, that activity's decor view becomes the blur root, and an
 * algorithm chosen by API level does the blurring. Any exception during setup is logged and
 * replaced by a fixed drawable background. A missing view, activity or decor view only logs and
 * leaves the view as it is. The two public methods run the same steps.
 */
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
import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

public class BlurUtils {
    private static final String TAG = "UtilsA";

    @NonNull
    private static BlurAlgorithm createBlurAlgorithm() {
        // From API 31 (S), RenderEffectBlur is used as the BlurAlgorithm passed to setupWith. Older versions use RenderScriptBlur
        // built with the app context.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                new RenderEffectBlur() :
                new RenderScriptBlur(AppBase.getAppContext());
    }

    /**
     * Every early return logs at debug level and leaves blurView unconfigured, with no fallback
     * background; only a thrown exception reaches the fallback below.
     */
    public static void applyBlur(BlurView blurView) {
        if (blurView == null) {
            LogUtils.debug(TAG, "setBlurBackground: blurView == null");
            return;
        }
        try {
            // A null result from CommonUtils.getActivity ends the call before any window access.
            Activity activity = CommonUtils.getActivity(blurView.getContext());
            if (activity == null) {
                LogUtils.debug(TAG, "setBlurBackground: activity == null");
                return;
            }
            // The blur source is the activity's decor view, and its current background is passed
            // to setFrameClearDrawable.
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                LogUtils.debug(TAG, "setBlurBackground: decorView == null");
                return;
            }
            Drawable windowBackground = decorView.getBackground();
            // The cast assumes the decor view is a ViewGroup; if it is not, the ClassCastException
            // is caught below. The radius of 10f is fixed and is the same in applyBlurCompat.
            blurView.setupWith((ViewGroup) decorView, createBlurAlgorithm())
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(10f);
        } catch (Exception ex) {
            // Any exception thrown during setup, including one from setupWith or from the cast, is
            // logged, and the view gets a static drawable background so it still has a backdrop
            // when blurring cannot be set up.
            LogUtils.error(TAG, "onViewCreated: ", ex);
            blurView.setBackgroundResource(R.drawable.shape_dialog_bottom_menu2);
        }
    }

    /**
     * Runs the same steps, radius and fallback as applyBlur, so callers may use either.
     */
    public static void applyBlurCompat(BlurView blurView) {
        if (blurView == null) {
            LogUtils.debug(TAG, "setBlurBackground: blurView == null");
            return;
        }
        try {
            Activity activity = CommonUtils.getActivity(blurView.getContext());
            if (activity == null) {
                LogUtils.debug(TAG, "setBlurBackground: activity == null");
                return;
            }
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                LogUtils.debug(TAG, "setBlurBackground: decorView == null");
                return;
            }
            Drawable windowBackground = decorView.getBackground();
            blurView.setupWith((ViewGroup) decorView, createBlurAlgorithm())
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(10f);
        } catch (Exception ex) {
            LogUtils.error(TAG, "onViewCreated: ", ex);
            blurView.setBackgroundResource(R.drawable.shape_dialog_bottom_menu2);
        }
    }

}
