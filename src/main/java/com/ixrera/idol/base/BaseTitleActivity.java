/*
 * Hosts one content view or fragment inside a frame container under a configurable top bar, and
 * forwards activity events to that content. Layout views are found in initData, so topBar and
 * container stay null until it has run; most public methods dereference them directly. The setter
 * chains (setViewDefault, setBackIcon and so on) all end in setView, which adds the view and
 * checks which callback interfaces it implements, plus a left-icon call on the top bar. The
 * lifecycle overrides and onActivityResult then call whichever listeners setView stored, and
 * onKeyDown lets the first container child see key presses first.
 */
package com.ixrera.idol.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.sysavia.common_lib.R;
import com.sysavia.common_lib.DestroyListener;
import com.sysavia.common_lib.LifecycleView;
import com.sysavia.common_lib.PauseListener;
import com.sysavia.common_lib.RestartListener;
import com.sysavia.common_lib.ResumeListener;
import com.sysavia.common_lib.StopListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.topbar.TopbarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础标题页面
 */
public abstract class BaseTitleActivity extends BaseActivity implements BaseView2 {
    /**
     * Assigned in initData; null before that, which postToContainer and postDelayedToContainer
     * check but the other methods do not.
     */
    FrameLayout container;
    ConstraintLayout rootLayout;
    TopbarView topBar;
    private TextView titleView;
    private ActivityResultListener activityResultListener;
    /**
     * The middle title added by the first successful setTitle call, reused by later calls instead
     * of adding another title view.
     */
    private TextView cachedTitleView;
    /**
     * Mode values for adjustContainerLayout: FIRST_MODE re-anchors the container, SECOND_MODE
     * leaves it unchanged.
     */
    private final int FIRST_MODE = 1;
    private final int SECOND_MODE = 2;
    private static final String TAG = "BaseTitleActivity";

    private LifecycleView lifecycleView;
    private DestroyListener destroyListener;
    private RestartListener restartListener;
    private ResumeListener resumeListener;
    private StopListener stopListener;
    private PauseListener pauseListener;


    /**
     * Sends a synthetic back key down then up through dispatchKeyEvent, so onKeyDown gives the
     * content view a chance to consume it before the activity's default back handling.
     */
    private void onBackKeyClick(View v) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        dispatchKeyEvent(keyEvent);
        dispatchKeyEvent(KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onFinishClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    public Object getExtraData() {
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_base_title;
    }


    /**
     * Only FIRST_MODE changes anything: topToTop = 0 is ConstraintLayout.LayoutParams.PARENT_ID,
     * so the container's top is tied to the parent's top. If the params are not ConstraintLayout
     * params, nothing happens.
     */
    private void adjustContainerLayout(int topToTopValue) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        ConstraintLayout.LayoutParams params = (layoutParams instanceof ConstraintLayout.LayoutParams) ? (ConstraintLayout.LayoutParams) layoutParams : null;
        if (params == null) return;
        if (topToTopValue == FIRST_MODE) {
            params.topToTop = 0;
            container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Every top bar setter ends here: the bar is made visible, then the inherited
     * setStatusBarAlpha(0) and adjustTopBarPadding are applied.
     */
    private void showTopBar() {
        topBar.setVisibility(View.VISIBLE);
        setStatusBarAlpha(0);
        adjustTopBarPadding(topBar);
    }

    /**
     * 设置标题
     *
     * @param title     标题文字
     * @param adjustPan 是否将输入模式设为 adjustPan
     */
    public void setTitleWithInputMode(String title, boolean adjustPan) {
        setTitle(title);
        if (adjustPan) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    protected void initData() {
        topBar = findViewById(R.id.base_top_bar);
        container = findViewById(R.id.base_container);
        rootLayout = findViewById(R.id.cl_common_view);
    }

    /**
     * Counts a missing title view as empty, as well as one with no text.
     */
    protected boolean isTitleEmpty() {
        TextView textView = getTitleTextView();
        return textView == null || textView.getText().toString().isEmpty();
    }

    public ArrayList<? extends Parcelable> getExtraList() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, using container as the view for hiding the soft keyboard.
        CommonUtils.hideSoftInput(container);
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, so this cannot clear an existing title; it is also a
        // no-op before initData.
        if (TextUtils.isEmpty(title) || topBar == null) return;
        if (cachedTitleView == null) {
            cachedTitleView = topBar.addMiddleTitleDefault(title);
        } else {
            cachedTitleView.setText(title);
        }
        showTopBar();
    }

    public void hideTopBar() {
        topBar.setVisibility(View.GONE);
    }

    /**
     * 设置背景色
     *
     * @param colorInt 颜色
     */
    public void setContainerBackgroundColor(@ColorInt int colorInt) {
        container.setBackgroundColor(colorInt);
    }

    /**
     * The view is added first, then each interface check below runs on its own, so one view can
     * get the image, top bar, result and value callbacks together.
     */
    public void setView(View view) {
        container.addView(view);

        if (view instanceof BaseView2.ImageCallback) {
            try {
                // A ViewStub can be inflated only once; any exception here is printed and the
                // remaining checks still run.
                ViewStub stub = findViewById(R.id.view_base_background_stub);
                ImageView imageView = (ImageView) stub.inflate();
                ((BaseView2.ImageCallback) view).showImage(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (view instanceof BaseView2.TopBarProvider) {
            ((BaseView2.TopBarProvider) view).setTopBar(topBar);
        }
        // Only the most recent matching view receives onActivityResult; this field is overwritten,
        // never cleared.
        if (view instanceof ActivityResultListener) {
            activityResultListener = (ActivityResultListener) view;
        }
        if (view instanceof BaseView2.ValueCallback) {
            try {
                BaseView2.ValueCallback callback = (BaseView2.ValueCallback) view;
                // getExtraData takes priority; getExtraList is tried only when it returns null.
                // Both return null here, so a subclass must override one for anything to be
                // delivered.
                Object extraObj = getExtraData();
                if (extraObj == null) {
                    extraObj = getExtraList();
                }
                if (extraObj != null) {
                    // An ArrayList of Parcelables is a List, so it is passed by the List branch.
                    // An object that is neither Parcelable, List nor Serializable is silently not
                    // delivered.
                    if (extraObj instanceof Parcelable) {
                        callback.accept2(extraObj);
                    } else if (extraObj instanceof List) {
                        callback.accept2(extraObj);
                    } else if (extraObj instanceof Serializable) {
                        Serializable data = (Serializable) extraObj;
                        if (data != null) {
                            callback.accept2(data);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
        }
        /**
         * 实现 LifecycleView 后直接走这里，不用再实现以下的 DestroyListener 等接口
         */
        if (view instanceof LifecycleView) {
            // A LifecycleView sets only this field. Listener fields from an earlier view stay set,
            // and each lifecycle override prefers its specific listener over lifecycleView.
            this.lifecycleView = (LifecycleView) view;
        } else {
            if (view instanceof DestroyListener) {
                destroyListener = (DestroyListener) view;
            }
            if (view instanceof RestartListener) {
                restartListener = (RestartListener) view;
            }
            if (view instanceof ResumeListener) {
                resumeListener = (ResumeListener) view;
            }
            if (view instanceof StopListener) {
                stopListener = (StopListener) view;
            }
            if (view instanceof PauseListener) {
                pauseListener = (PauseListener) view;
            }
        }
    }

    public void setRightIcon(@DrawableRes int res, View.OnClickListener onClickListener) {
        topBar.addRightIcon(res, onClickListener);
        showTopBar();
    }

    public TextView addRightText(String s, View.OnClickListener onClickListener) {
        TextView resView = topBar.addRightTextView(s, onClickListener);
        showTopBar();
        return resView;
    }

    public void setRightLayout(@LayoutRes int res, View.OnClickListener onClickListener) {
        topBar.addRightLayoutDefault(res, onClickListener);
        showTopBar();
    }

    public void setRightLayoutWithText(@LayoutRes int res, String text, View.OnClickListener onClickListener) {
        topBar.addRightLayoutWithTag(res, text, onClickListener);
        showTopBar();
    }

    /**
     * Same as setView with no top bar change, then makes the status and navigation bars
     * transparent with dark status icons.
     */
    public void setViewFullScreen(View view) {
        setView(view);
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().statusBarDarkFont(true).init();
    }

    /**
     * Traced: setLeftViewWithTag, then setViewWithBarAndTag(true, …), then setContentAndTopBar,
     * which adds the view and puts a black back arrow tagged "tag_left" whose click calls finish,
     * and shows the bar.
     */
    public void setViewDefault(View view) {
        setLeftViewWithTag(R.mipmap.ic_arrow_back_black, "tag_left", view);
    }

    public void setViewDefaultKeyDown(View view) {
        // Unlike setViewDefault, the arrow here dispatches a back key through onBackKeyClick
        // instead of finishing directly, so the content view can intercept it in onKeyDown.
        setLeftContentWithTitle(null, R.mipmap.ic_arrow_back_black, "tag_left", view, this::onBackKeyClick);
    }

    public void setViewDefaultClarity(View view) {
        setBackIcon(R.mipmap.ic_arrow_back_black, view);
    }

    public void setViewDefaultLimit(View view) {
        // The color -1 is Color.WHITE as an ARGB int; SECOND_MODE leaves the container constraints
        // unchanged.
        setContentStyledWithTag(R.mipmap.ic_arrow_back_white, view, "tag_left", -1, SECOND_MODE);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * First link of a chain that fills in a null scale type and null tag and ends in
     * setTopBarButton with show set to true.
     */
    public void setLeftIcon(@DrawableRes int res, View.OnClickListener onClickListener) {
        setLeftIconWithType(null, res, onClickListener);
    }

    public void setLeftIconWithType(ImageView.ScaleType scaleType, @DrawableRes int res, View.OnClickListener onClickListener) {
        setLeftIconWithTag(scaleType, res, null, onClickListener);
    }

    public void setLeftIconWithTag(ImageView.ScaleType scaleType, @DrawableRes int res, String tag, View.OnClickListener onClickListener) {
        setTopBarButton(true, scaleType, res, tag, onClickListener);
    }

    public void setTopBarIcon(boolean show, ImageView.ScaleType scaleType, @DrawableRes int res, View.OnClickListener onClickListener) {
        setTopBarButton(show, scaleType, res, null, onClickListener);
    }

    /**
     * The icon is added whether or not show is true; show only decides whether the bar is made
     * visible.
     */
    public void setTopBarButton(boolean show, ImageView.ScaleType scaleType, @DrawableRes int res, String tag, View.OnClickListener onClickListener) {
        topBar.addLeftIconWithScaleType(scaleType, res, tag, onClickListener);
        if (show) {
            showTopBar();
        }
    }

    public void setContentLayout(int layoutId) {
        // Inflated with a null parent, so layout params in the root element of the layout are not
        // applied before the view is added to container.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        setView(view);
    }

    public void setLeftContent(int drawableId, View view, View.OnClickListener clickListener) {
        setLeftContentScaled(null, drawableId, view, clickListener);
    }

    public void setLeftContentScaled(ImageView.ScaleType scaleType, int drawableId, View view, View.OnClickListener clickListener) {
        setLeftContentWithTitle(scaleType, drawableId, null, view, clickListener);
    }

    public void setLeftContentWithTitle(ImageView.ScaleType scaleType, int drawableId, String title, View view, View.OnClickListener clickListener) {
        setView(view);
        setLeftIconWithTag(scaleType, drawableId, title, clickListener);
    }

    public void setContentAndTopBar(boolean show, ImageView.ScaleType scaleType, int drawableId, String title, View view, View.OnClickListener clickListener) {
        setView(view);
        setTopBarButton(show, scaleType, drawableId, title, clickListener);
    }

    public void setContentWithBar(int drawableId, View view) {
        setViewWithBar(true, drawableId, view);
    }

    public void setContentStyled(int drawableId, View view, int textColor, int userType) {
        setContentStyledWithTag(drawableId, view, null, textColor, userType);
    }

    public void setContentStyledWithTag(int drawableId, View view, String tag, int textColor, int userType) {
        // The title color is applied only if a title view already exists at this point, because
        // this runs before the content and icon are added.
        TextView textView = getTitleTextView();
        if (textView != null) {
            textView.setTextColor(textColor);
        }
        topBar.setTransparent(textColor);
        setLeftViewWithTag(drawableId, tag, view);
        adjustContainerLayout(userType);
    }

    public void setViewWithBar(boolean show, int drawableId, View view) {
        setViewWithBarAndTag(show, drawableId, null, view);
    }

    public void setViewWithBarAndTag(boolean show, int drawableId, String tag, View view) {
        // All close icons added through this path call onCloseClick, which finishes the activity.
        setContentAndTopBar(show, null, drawableId, tag, view, this::onCloseClick);
    }

    public void setLeftViewWithTag(int drawableId, String tag, View view) {
        setViewWithBarAndTag(true, drawableId, tag, view);
    }

    public void setLeftViewScaled(ImageView.ScaleType scaleType, int drawableId, View view) {
        // Same as setLeftContentScaled with a listener that finishes the activity.
        setLeftContentScaled(scaleType, drawableId, view, this::onFinishClick);
    }

    public void setBackIconColor(@DrawableRes int resId, @ColorInt int textColor, View view) {
        // Uses FIRST_MODE, so the container is also tied to the parent top, then makes the status
        // bar transparent with dark icons.
        setContentStyledWithTag(resId, view, "tag_left", textColor, FIRST_MODE);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    public void setBackIcon(@DrawableRes int resId, View view) {
        setBackIconColor(resId, Color.BLACK, view);
    }

    public void setBackArrowTheme(boolean blackArrow, View view) {
        // The arrow image follows blackArrow, but the title color passed on is white in both
        // cases.
        setBackIconColor(blackArrow ? R.mipmap.ic_arrow_back_black : R.mipmap.ic_arrow_back_white, Color.WHITE, view);
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // The top bar is handed over before the transaction is committed, so the fragment has it
        // before it is attached.
        if (fragment instanceof BaseView2.TopBarProvider) {
            ((BaseView2.TopBarProvider) fragment).setTopBar(topBar);
        }
        // commit() is asynchronous; the fragment is attached later, after this method adds the
        // back arrow whose click calls finish.
        getSupportFragmentManager().beginTransaction().replace(R.id.base_container, fragment).commit();
        setLeftIconWithTag(null, R.mipmap.ic_arrow_back_black, "tag_left", this::onBackClick);
    }

    /**
     * 获取标题TextView
     *
     * @return 标题TextView
     */
    public TextView getTitleTextView() {
        // The first TextView found is cached and returned from then on, even if the middle view's
        // children change later.
        if (titleView != null) {
            return titleView;
        }
        // Only the first child of the middle view is checked; if it is not a TextView the result
        // is null and nothing is cached, so the lookup runs again next time.
        View view = topBar.getMiddleView().getChildCount() > 0 ?
                topBar.getMiddleView().getChildAt(0) : null;

        if (view instanceof TextView) {
            titleView = (TextView) view;
            return titleView;
        }
        return null;
    }

    public TopbarView getTopBar() {
        return topBar;
    }

    public void setSingleMiddleView(View view) {
        topBar.setMiddleContent(view, 1f);
    }

    public void onTopBarReady() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after super, so the base activity and its fragments see the result before the
        // content view does.
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        // Each lifecycle override calls super first, then at most one target: the specific
        // listener if set, otherwise lifecycleView.
        super.onDestroy();
        if (destroyListener != null) {
            destroyListener.onDestroy();
        } else if (lifecycleView != null) {
            lifecycleView.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key events go to the first child of the container first; the activity only handles them
        // if the child returns false. onBackKeyClick sends a back press through here too.
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            // If the child returns true, super.onKeyDown is skipped.
            return child.onKeyDown(keyCode, keyEvent) || super.onKeyDown(keyCode, keyEvent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pauseListener != null) {
            pauseListener.onPause();
        } else if (lifecycleView != null) {
            lifecycleView.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (restartListener != null) {
            restartListener.onRestart();
        } else if (lifecycleView != null) {
            lifecycleView.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeListener != null) {
            resumeListener.onResume();
        } else if (lifecycleView != null) {
            lifecycleView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stopListener != null) {
            stopListener.onStop();
        } else if (lifecycleView != null) {
            lifecycleView.onStop();
        }
    }

    /**
     * Silently drops the runnable when called before initData has set container.
     */
    protected void postToContainer(Runnable runnable) {
        if (container != null) {
            container.post(runnable);
        }
    }

    /**
     * Same as postToContainer, with the run delayed by millis milliseconds on the container's
     * message queue.
     */
    protected void postDelayedToContainer(Runnable runnable, long millis) {
        if (container != null) {
            container.postDelayed(runnable, millis);
        }
    }
}
