package com.ixrivex.common_data.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardWatcher {
    int keyboardHeight = 0;
    private final View decorView;
    private OnSoftKeyBoardChangeListener listener;


    public SoftKeyBoardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();

        // The listener stays registered on the decor view. bind keeps no reference to the watcher.
        decorView.getViewTreeObserver().
                addOnGlobalLayoutListener(() -> {
                    checkKeyboardState();
                });

    }

    /**
     * Invoked on every global layout to detect changes of the visible height
     */
    private void checkKeyboardState() {


        //The part visible in the current screen excludes the status bar and the navigation bar
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);

        int now = r.height();

        // The first layout only records the baseline height and fires nothing.
        if (keyboardHeight == 0) {
            keyboardHeight = now;
            return;
        }
        if (keyboardHeight == now) {
            return;
        }
        // Changes of 200 px or less fire nothing and leave the baseline unchanged. For example, a
        // drop from 1800 to 1000 reports 800 and makes 1000 the new baseline.
        if (keyboardHeight - now > 200) {
            //visible height shrank
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight - now);
            }
            keyboardHeight = now;
        } else if (now - keyboardHeight > 200) {//visible height grew
            if (listener != null) {
                listener.onKeyboardHidden(now - keyboardHeight);
            }
            keyboardHeight = now;
        }
    }

    /**
     * Bind softKeyboard to Listen
     *
     * @param activity activity with rootView
     * @param listener callback
     */
    public static void bind(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }


    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

}
