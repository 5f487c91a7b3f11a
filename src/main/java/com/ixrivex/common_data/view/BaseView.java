/*
 * Base for inflated custom views. The two-argument constructor asks shouldInflateLayout and, if
 * true, inflates getLayoutId() into this FrameLayout and binds ButterKnife, so a subclass's bound
 * views already exist when its own constructor body runs. Because both hooks run inside the
 * superclass constructor, a subclass override must not read its own instance fields, which are not
 * assigned yet. The remaining helpers resolve the hosting Activity from the view's context in
 * different ways and route startActivity and setResult through it, or wrap resources, toasts,
 * image loading and alpha animations.
 */
package com.ixrivex.common_data.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;

public abstract class BaseView extends FrameLayout {

    public static final String TAG = "BaseView";

    public int layoutMode = 1;

    public BaseView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Return false to skip both inflation and ButterKnife binding.
     */
    protected boolean shouldInflateLayout() {
        return true;
    }

    /**
     * Returning 0 skips inflation, but ButterKnife.bind still runs.
     */
    @LayoutRes
    public abstract int getLayoutId();

    public void destroy() {

    }

    public final int defaultMargin = 10;

    public void setTouchSplittingEnabled(boolean enabled) {
        setMotionEventSplittingEnabled(enabled);
    }

    public void logData(Object args) {
        CommonUtils.logObject(args);
    }


    /**
     * Tries the context as an AppCompatActivity, then as any Activity. A non-Activity context
     * makes this a silent no-op, and unlike startActivityCompat it does not unwrap a
     * ContextWrapper.
     */
    public void startActivityForResultSafe(Intent intent, int requestCode) {
        Activity a = getActivity();
        if (a != null) {
            a.startActivityForResult(intent, requestCode);
        } else {
            a = getBaseActivity();
            if (a != null) {
                a.startActivityForResult(intent, requestCode);
            }
        }
    }


    public void showLongToast(String message) {
        ToastUtils2.showShortToast(message);
    }

    public void showToast(String message) {
        ToastUtils2.showCustomToast(message);
    }

    public String formatText(String value) {
        return CommonUtils.nullToEmpty(value);
    }

    public void showCenterToast(String message) {
        ToastUtils2.showToastWithDelay(message);
    }

    /**
     * Sets alpha at once, with no animation; fadeOutImmediately passes 0 here before
     * animateLoadFinish brings alpha back to 1.
     */
    public void setDefaultAnim(float alpha) {
        setAlpha(alpha);
    }

    /**
     * Animates alpha to 1 over durTime milliseconds; any exception is logged instead of thrown.
     */
    public void setLoadFinishAnim(long durTime) {
        try {
            animate().alpha(1).setDuration(durTime).start();
        } catch (Exception e) {
            LogUtils.error(TAG, "setLoadFinishAnim: ", e);
        }
    }


    public void loadImage(Object url, ImageView imageview) {
        CommonUtils.loadImage(getContext(), url, imageview);
    }

    public void loadImageWithPlaceholder(Object url, ImageView imageview, @DrawableRes int placeholderResId) {
        CommonUtils.loadImage(getContext(), url, imageview, placeholderResId);
    }


    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (shouldInflateLayout()) {
            initLayout(context);
        }
    }

    /**
     * Returns an activity only when the context itself is an AppCompatActivity. A wrapped context
     * gives null, which makes setResultWithIntent and setResultWithExtras do nothing.
     */
    @Nullable
    public AppCompatActivity getActivity() {
        if (getContext() instanceof AppCompatActivity) {
            return (AppCompatActivity) getContext();
        }
        return null;
    }

    @Nullable
    public Activity getBaseActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }

    /**
     * Unwraps at most one ContextThemeWrapper level; deeper wrapping, or a host that is not a
     * FragmentActivity, gives null.
     */
    @Nullable
    public FragmentManager getFragmentManager() {
        if (getContext() instanceof FragmentActivity) {
            return ((FragmentActivity) getContext()).getSupportFragmentManager();
        } else if (getContext() instanceof ContextThemeWrapper) {
            Context cxt = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (cxt instanceof FragmentActivity) {
                return ((FragmentActivity) cxt).getSupportFragmentManager();
            }
        }
        return null;
    }

    /**
     * Unwraps only one ContextWrapper level; callers get null when the Activity is nested deeper.
     */
    @Nullable
    public Activity getTempActivity() {
        Context context = getContext();
        if (context instanceof AppCompatActivity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context cxt = ((ContextWrapper) context).getBaseContext();
            if (cxt instanceof Activity) {
                return (Activity) cxt;
            }
        }
        return null;
    }

    /**
     * Unchecked cast: a wrong T shows up as ClassCastException at the caller's assignment, and a
     * missing id gives null.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        return (T) findViewById(viewId);
    }

    public void closeActivity() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * A missing resource and bad format arguments are both caught, printed and turned into an
     * empty string.
     */
    public String getStringFormatted(@StringRes int stringResId, Object... formatArgs) {
        try {
            return String.format(getStringRes(stringResId), formatArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Nothing is caught here, so a malformed pattern throws IllegalFormatException to the caller.
     */
    public String formatString(String pattern, Object... args) {
        return String.format(pattern, args);
    }

    @ColorInt
    public int getColorValue(@ColorRes int colorResId) {
        return getResources().getColor(colorResId);
    }

    public int getDimensionSize(@DimenRes int dimensionResId) {
        return getResources().getDimensionPixelSize(dimensionResId);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }


    public String getStringRes(@StringRes int stringResId) {

        return getResources().getString(stringResId);

    }


    /**
     * Inflating with attachToRoot set to true makes the layout's root a child of this view.
     * Binding must come after inflation, because the bound views do not exist before it.
     */
    protected void initLayout(@NonNull Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        ButterKnife.bind(this);
    }


    /**
     * Tries an AppCompatActivity, then any Activity, then the base of one unwrapped
     * ContextWrapper; if all three fail, the intent is dropped without error.
     */
    public void startActivityCompat(Intent intent) {
        Activity a = getActivity();
        if (a != null) {
            a.startActivity(intent);
        } else {
            a = getBaseActivity();
            if (a != null) {
                a.startActivity(intent);
            } else {
                a = getTempActivity();
                if (a != null) {
                    a.startActivity(intent);
                }
            }
        }
    }

    /**
     * Fills in params only when none exist, using full width and content height; params already
     * set by a parent are kept.
     */
    public void ensureLayoutParams() {
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }


    public boolean isEmptyText(String txt) {
        return TextUtils.isEmpty(txt);
    }

    public void fadeOutImmediately() {
        setDefaultAnim(0f);
    }

    public void animateLoadFinish() {
        setLoadFinishAnim(150);
    }

    public void setResultWithIntent(int resultCode, Intent data) {
        Activity a = getActivity();
        if (a != null) {
            a.setResult(resultCode, data);
        }
    }

    /**
     * Writes the extras into the Activity's own launch Intent and returns that same object as the
     * result. Only Integer and String values are stored; others are skipped, and a repeated key
     * keeps the last value. Example: id paired with 5 and then id paired with x leaves id as the
     * string x.
     */
    @SafeVarargs
    public final void setResultWithExtras(int resultCode, Pair<String, Object>... extras) {
        Activity a = getActivity();
        if (a != null) {
            Intent data = a.getIntent();
            for (Pair<String, Object> extra : extras) {
                if (extra.second instanceof Integer) {
                    data.putExtra(extra.first, (int) extra.second);
                } else if (extra.second instanceof String) {
                    data.putExtra(extra.first, (String) extra.second);
                }
            }
            a.setResult(resultCode, data);
        }
    }

}
