/*
 * Static helpers that show toasts from any thread by posting the work to MainHandler's main-thread
 * handler. Empty or null text is ignored. On API levels up to N_MR1 the work is posted with a 5 ms
 * delay; on later levels it is posted at once. mAtomicLong goes up on entry and down on exit of
 * each call, so it counts calls in progress, not toasts waiting on the handler.
 */
package com.ixrivex.common_data.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.common_lib.R;

import java.util.concurrent.atomic.AtomicLong;

public class ToastUtils2 {
    private static volatile ToastUtils2 instance = null;
    private static AtomicLong mAtomicLong = new AtomicLong();
    private static Toast toast = null;

    private ToastUtils2() {
    }

    /**
     * The parameter named context carries the text. Each call builds a new centred Toast from
     * toast_layout, with the text set into toast_content.
     */
    public static void showCustomToast(String context) {
        try {
            if (TextUtils.isEmpty(context)) {
                return;
            }
            MainHandler.getInstance().getHandler().post(() -> {
                Toast customToast = new Toast(CommonUtils.getInstance().getAppContext());
                customToast.setDuration(Toast.LENGTH_SHORT);
                View view = View.inflate(CommonUtils.getInstance().getAppContext(), R.layout.toast_layout, null);
                ((TextView) view.findViewById(R.id.toast_content)).setText(context);
                customToast.setView(view);
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked lazy creation guarded by the volatile field and the class lock.
     */
    public static ToastUtils2 getInstance() {
        if (instance == null) {
            synchronized (ToastUtils2.class) {
                if (instance == null) {
                    instance = new ToastUtils2();
                }
            }
        }
        return instance;
    }


    public static void showToastWithDelay(String message) {
        try {

            // Returning here skips both the increment and the decrement after the try, so the
            // counter stays balanced.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            mAtomicLong.incrementAndGet();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                MainHandler.getInstance().getHandler().postDelayed(() -> showSingleToast(message), 5);
            }else {
                MainHandler.getInstance().getHandler().post(() -> showSingleToast(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAtomicLong.decrementAndGet();
    }

    /**
     * Reuses one static Toast, so a new message replaces the text of the last one. The field has
     * no lock, so call this on the main thread, as showToastWithDelay does. Making the Toast on a
     * thread without a Looper throws, and that is caught below.
     */
    public static void showSingleToast(String message) {
        try {
            mAtomicLong.incrementAndGet();
            if (toast == null) {
                toast = Toast.makeText(CommonUtils.getInstance().getAppContext(), message,
                        Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAtomicLong.decrementAndGet();
    }

    /**
     * Each call creates its own Toast, unlike showSingleToast, so several messages can queue up.
     */
    public static void showShortToast(String msg) {
        try {

            if (TextUtils.isEmpty(msg)) {
                return;
            }
            mAtomicLong.incrementAndGet();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                MainHandler.getInstance().getHandler().postDelayed(() -> {
                    try {
                        Toast.makeText(CommonUtils.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 5);
            } else {
                MainHandler.getInstance().getHandler().post(() -> {
                    try {
                        Toast.makeText(CommonUtils.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mAtomicLong.decrementAndGet();
    }

    public static void show(String msg) {
        showShortToast(msg);
    }

    /**
     * Same as showShortToast except that it uses Toast.LENGTH_LONG.
     */
    public static void showLongToast(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            mAtomicLong.incrementAndGet();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                MainHandler.getInstance().getHandler().postDelayed(() -> {
                    try {
                        Toast.makeText(CommonUtils.getInstance().getAppContext(), msg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 5);
            } else {
                MainHandler.getInstance().getHandler().post(() -> {
                    try {
                        Toast.makeText(CommonUtils.getInstance().getAppContext(), msg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        mAtomicLong.decrementAndGet();
    }
}
