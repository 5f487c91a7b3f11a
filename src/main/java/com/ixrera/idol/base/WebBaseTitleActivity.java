/*
 * Base activity that shows one content view in a framed container below a configurable top bar and
 * connects that view to the activity. onCreate sets the fixed layout and finds the top bar and
 * container. The setView family then adds the content view and, depending on which callback
 * interfaces it implements, gives it a background image, the top bar and launch arguments, and
 * registers it for activity results, restart, resume and destroy. Title and button helpers add
 * items to the bar and make the bar visible. Permission requests go through
 * WebBasePermissionHelper and end in one stored PermissionListener, which is called with true or
 * false.
 */
package com.ixrera.idol.base;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.sysavia.common_lib.R;
import com.sysavia.common_lib.DestroyListener;
import com.sysavia.common_lib.RestartListener;
import com.sysavia.common_lib.ResumeListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.base2.PermissionAware;
import com.ixrivex.common_data.base2.PermissionListener;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.topbar.TopbarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class WebBaseTitleActivity extends FragmentActivity
    implements BaseView2, PermissionAware {
  private static final String TAG = "WebBaseTitleActivity";

  /**
   * Each handler slot holds only the last view passed to setView that implements its interface; a
   * later view replaces the earlier one.
   */
  private DestroyListener onDestroyHandler;
  TopbarView topBar;
  FrameLayout container;
  private Unbinder unbinder;
  ActivityResultListener resultHandler;
  private PermissionListener permissionCallback;
  private RestartListener onRestartHandler;
  private ResumeListener onResumeHandler;

  @Autowired(name = "attr_object")
  Parcelable attrObject;

  @Autowired(name = "attr_object_list")
  ArrayList<? extends Parcelable> attrObjectList;

  @Autowired(name = "attr_frag_object")
  Serializable attrFragObject;

  private void onBackClicked(View view) {
    finish();
  }

  /**
   * Prefers the Parcelable extra over the Serializable one, and returns null when neither was
   * supplied.
   */
  public Object getObjectArg() {
    if (attrObject != null) {
      return attrObject;
    } else {
      return attrFragObject;
    }
  }

  public ArrayList<? extends Parcelable> getObjectList() {
    return attrObjectList;
  }

  public boolean isEmptyText(String text) {
    return TextUtils.isEmpty(text);
  }

  /**
   * Needs onCreate to have run, because topBar is null before it.
   */
  public void setLeftButton(@DrawableRes int leftIcon, View.OnClickListener listener) {
    topBar.addLeftIconNoTag(leftIcon, listener);
    showTopBar();
  }

  ConstraintLayout commonLayout;

  /**
   * An empty title is ignored. The first call creates the middle title view and caches it, and
   * later calls only change its text, so repeated calls do not stack title views.
   */
  public void setTopTitle(String title) {
    if (TextUtils.isEmpty(title)) return;
    if (topBar == null) return;
    if (titleText == null) {
      this.titleText = topBar.addMiddleTitleDefault(title);
    } else {
      titleText.setText(title);
    }
    showTopBar();
  }

  public void setTopTitleAndInput(String title, boolean isInput) {
    setTopTitle(title);
    if (isInput) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
  }

  public void setRightButton(@DrawableRes int rightIcon, View.OnClickListener rightListener) {
    topBar.addRightIcon(rightIcon, rightListener);
    showTopBar();
  }

  public TextView addRightText(String rightStr, View.OnClickListener listener) {
    TextView textView = topBar.addRightTextView(rightStr, listener);
    showTopBar();
    return textView;
  }

  public void setRightView(@LayoutRes int layout, View.OnClickListener listener) {
    topBar.addRightLayoutDefault(layout, listener);
    showTopBar();
  }

  public void setRightLayoutWithTag(@LayoutRes int layout, String tag, View.OnClickListener listener) {
    topBar.addRightLayoutWithTag(layout, tag, listener);
    showTopBar();
  }

  /**
   * Inflating with a null parent drops the layout_ attributes of the layout's root, so the
   * container's default layout params apply instead.
   */
  public void setViewLayout(int layoutRes) {
    setView(LayoutInflater.from(this).inflate(layoutRes, null));
  }

  /**
   * Values for setViewStyled's status: clarityMode moves the container's top to the parent's top,
   * and limitMode leaves the constraints as they are.
   */
  private final int clarityMode = 1;
  private final int limitMode = 2;

  // In clarity mode the container is pinned to the parent's top, so it lies under the top bar.
  private void applyTopConstraint(int status) {
    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
    ConstraintLayout.LayoutParams constraintLayoutParams = null;
    if (layoutParams instanceof ConstraintLayout.LayoutParams) {
      constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
    }

    // If the container is not in a ConstraintLayout, no mode changes anything.
    if (constraintLayoutParams == null) return;
    if (status == clarityMode) {
      constraintLayoutParams.topToTop = ConstraintSet.PARENT_ID;
      container.setLayoutParams(layoutParams);
    }
  }

  private void showTopBar() {
    topBar.setVisibility(View.VISIBLE);
  }

  private void notifyPermissionGranted() {
    if (permissionCallback != null) permissionCallback.onPermissionResult(true);
  }

  public void setViewWithBack(int leftIcon, View view, View.OnClickListener listener) {
    setView(view);
    setLeftButton(leftIcon, listener);
  }

  public void setViewWithFinish(int backIcon, View view) {
    setViewWithBack(backIcon, view, v -> onBackClicked(v));
  }

  /**
   * Only a title that is already in the bar gets the new colour, because getTitleView returns null
   * while the bar's middle area is empty.
   */
  public void setViewStyled(int backIcon, View view, int color, int status) {
    TextView titleView = getTitleView();
    if (titleView != null) titleView.setTextColor(color);
    topBar.setTransparent(color);
    setViewWithFinish(backIcon, view);
    applyTopConstraint(status);
  }

  public void setViewWithListener(View view, View.OnClickListener listener) {
    setViewWithBack(R.mipmap.ic_arrow_back_black, view, listener);
  }

  protected boolean isTitleEmpty() {
    TextView titleView = getTitleView();
    return titleView == null || titleView.getText().toString().isEmpty();
  }

  /**
   * Setting the listener also starts the phone and storage request. If those permissions are
   * already held, the listener receives true before this method returns.
   */
  @Override
  public void setPermissionListener(PermissionListener listener) {
    this.permissionCallback = listener;
    WebBasePermissionHelper.requestPhoneStorage(this);
  }

  @Override
  public void finish() {
    super.finish();
    CommonUtils.hideSoftInput(container);
  }

  public void requestAudioPermission() {
    requestAudioPermissionWith(null);
  }

  /**
   * Replaces any earlier listener. With null, the grant and denial results become no-ops.
   */
  public void requestAudioPermissionWith(PermissionListener listener) {
    this.permissionCallback = listener;
    WebBasePermissionHelper.requestRecordAudio(this);
  }

  @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
  protected void onRecordAudioDenied() {
    notifyPermissionDenied();
  }

  protected void notifyPermissionDenied() {
    if (permissionCallback != null) permissionCallback.onPermissionResult(false);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the most recent content view that implements ActivityResultListener receives the
    // result.
    if (resultHandler != null) resultHandler.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_base_title);
    unbinder = ButterKnife.bind(this);
    topBar = findViewById(R.id.base_top_bar);
    container = findViewById(R.id.base_container);
    commonLayout = findViewById(R.id.cl_common_view);
    // initView runs after the top bar, container and common layout are found, so it may call
    // setView and the title helpers.
    initView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (onDestroyHandler != null) {
      onDestroyHandler.onDestroy();
    }
    if (unbinder != null) {
      try {
        // An exception from unbinding is printed and not rethrown, so onDestroy still completes.
        unbinder.unbind();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key events go first to the container's first child. If the child returns true, the
    // short-circuit skips super, so a back press the child handles does not close the activity.
    if (container.getChildCount() > 0) {
      View view = container.getChildAt(0);
      boolean result = view.onKeyDown(keyCode, event);
      return result || super.onKeyDown(keyCode, event);
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    WebBasePermissionHelper.onRequestResult(this, requestCode, grantResults);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    if (onRestartHandler != null) {
      onRestartHandler.onRestart();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (onResumeHandler != null) onResumeHandler.onResume();
  }

  /**
   * The helper calls this when any permission in the phone and storage group is denied, not only
   * phone state.
   */
  @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
  protected void onPhoneStateDenied() {
    notifyPermissionDenied();
  }

  public void setView(View view) {
    container.addView(view);
    if (view instanceof BaseView2.ImageCallback) {
      try {
        // A ViewStub can be inflated only once. A second ImageCallback view can fail here; the
        // exception is printed and the remaining steps of setView still run.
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
    if (view instanceof ActivityResultListener) {
      resultHandler = (ActivityResultListener) view;
    }
    if (view instanceof BaseView2.ValueCallback) {
      try {
        BaseView2.ValueCallback callback = (BaseView2.ValueCallback) view;
        // Chooses the argument in this order: the Parcelable extra, then the Serializable extra,
        // then the list. For example, when only the list extra is present, the list is passed to
        // accept2. Nothing is passed when all three are null.
        Object arg = getObjectArg();
        if (arg == null) {
          arg = getObjectList();
        }
        if (arg != null) {
          if (arg instanceof Parcelable) {
            callback.accept2(arg);
          } else if (arg instanceof List) {
            callback.accept2(arg);
          } else if (arg instanceof Serializable) {
            Serializable serializable = (Serializable) arg;
            if (serializable != null) {
              callback.accept2(serializable);
            }
          }
        }
      } catch (Exception e) {
        LogUtils.error(TAG, e);
      }
    }
    // These assignments replace the earlier handlers, so only the latest matching view receives
    // lifecycle callbacks.
    if (view instanceof DestroyListener) {
      onDestroyHandler = (DestroyListener) view;
    }

    if (view instanceof RestartListener) {
      onRestartHandler = (RestartListener) view;
    }

    if (view instanceof ResumeListener) {
      onResumeHandler = (ResumeListener) view;
    }
  }

  public void setViewDefault(View view) {
    setViewWithFinish(R.mipmap.ic_arrow_back_black, view);
  }

  public void setViewDefaultClarity(View view) {
    // Clarity mode pins the container to the parent's top, so the content lies under the
    // transparent top bar and the transparent system bars.
    setViewStyled(R.mipmap.ic_arrow_back_white, view, Color.WHITE, clarityMode);
    ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().statusBarDarkFont(true).init();
  }

  public void setViewDefaultKeyDown(View view) {
    setViewWithBack(R.mipmap.ic_arrow_back_black, view, (v -> onBackKeyClicked(v)));
  }

  /**
   * Sends a back key down and then up through dispatchKeyEvent, so the press passes through
   * onKeyDown and the content view can handle it before the activity does.
   */
  private void onBackKeyClicked(View v) {
    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    dispatchKeyEvent(keyEvent);
    dispatchKeyEvent(KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP));
  }

  public void setViewDefaultLimit(View view) {
    // Same white, transparent styling as the clarity variant, but the container keeps its position
    // below the top bar.
    setViewStyled(R.mipmap.ic_arrow_back_white, view, Color.WHITE, limitMode);
    ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().statusBarDarkFont(true).init();
  }

  public void setViewFullScreen(View view) {
    setView(view);
    ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().statusBarDarkFont(true).init();
  }

  /**
   * Runs when the audio permission was already held and also after the user grants it, so the
   * listener sees true in both cases.
   */
  @NeedsPermission(Manifest.permission.RECORD_AUDIO)
  final void onRecordAudioPermitted() {
    notifyPermissionGranted();
  }

  @NeedsPermission({
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
  })
  final void onPhoneStoragePermitted() {
    notifyPermissionGranted();
  }

  private TextView titleView;

  /**
   * Caches the bar's first middle child when it is a TextView. It returns null when there is no
   * middle child or when that child is another kind of view, and it checks again on every call
   * until a TextView is found.
   */
  public TextView getTitleView() {
    if (titleView != null) return titleView;
    int count = topBar.getMiddleView().getChildCount();
    if (count > 0) {
      View middleView = topBar.getMiddleView().getChildAt(0);
      if (middleView instanceof TextView) {
        return titleView = (TextView) middleView;
      }
    }
    return null;
  }

  private TextView titleText;
}
