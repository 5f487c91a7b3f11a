/*
 * Shows a bottom dialog with a 0.75 height fraction whose frame holds pages, each wrapped with its
 * own title bar by the static addPageView. Callers that hold the container add pages. The static
 * clearContainer hides the container and removes every page, and both each page's back icon and
 * the Back key call it. The Back listener is set after initViews finds the container. It clears
 * pages if any exist and otherwise dismisses, while the dialog's own top bar left button dismisses
 * directly.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

/**
 * 房间消息
 */
public class RoomMsgDialogFragment extends BaseDialogFragment {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(com.bobmiyu.kjnet.R.id.top_bar)
    TopbarView topBar;
    /**
     * Log tag used when addPageView is given no container.
     */
    public static final String TAG22 = "room_msg_dialog";

    /**
     * Found in initViews by the same id as flContainer and null until then. The Back key listener
     * and onDestroy read it.
     */
    private ViewGroup container;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_msg;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        return 0.75F;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPickerAnim(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // On API 28 and above, the window may extend past the screen bounds and pans instead of
        // resizing when the soft keyboard opens.
        if (Build.VERSION.SDK_INT > 27) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupDefaults();
        initViews(view);
        setupKeyListener();
    }


    private void setupDefaults() {
    }

    /**
     * Handles only the key-up of Back; down events and other keys return false and fall through to
     * default handling. Consuming the up event keeps the dialog's default Back handling from also
     * cancelling it. When container is null, Back is consumed and nothing else happens.
     */
    private void setupKeyListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back closes the top page first, then the dialog itself
                    if (container != null) {
                        if (container.getChildCount() > 0) {
                            // clearContainer removes every page at once and hides the container,
                            // so the next Back press dismisses the dialog.
                            clearContainer(container);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initViews(@NonNull View view) {
        container = view.findViewById(R.id.fl_container);
        topBar.setListener(new TopbarView.TopbarListenerAdapter() {
            @Override
            public void onLeftClick() {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Wraps pageView in an inflated titled frame and appends it to container, then shows the
     * container. The title bar is set visible only when title is non-empty, and its back icon
     * clears all pages. Before the page is attached, it gets the bar if it implements
     * TopBarProvider, and it gets value only when value is non-null and it implements
     * ValueCallback.
     */
    public static void addPageView(ViewGroup container, View pageView, String title, DataItem value) {
        if (container == null) {
            LogUtils.error(TAG22, "addPageView: container == null");
            return;
        }
        View pageContainer = LayoutInflater.from(container.getContext())
                .inflate(R.layout.activity_base_title, container, false);
        TopbarView topBar = pageContainer.findViewById(R.id.base_top_bar);
        FrameLayout contentContainer = pageContainer.findViewById(R.id.base_container);
        topBar.setShadow(false);
        topBar.setClickable(true);
        if (!TextUtils.isEmpty(title)) {
            topBar.setMiddleTitle(title);
            topBar.setVisibility(View.VISIBLE);
        }
        topBar.addLeftIcon(R.mipmap.ic_arrow_back_black, "tag_left", v -> clearContainer(container));
        if (pageView instanceof BaseView2.TopBarProvider) {
            ((BaseView2.TopBarProvider) pageView).setTopBar(topBar);
        }
        if (value != null) {
            if (pageView instanceof BaseView2.ValueCallback) {
                ((BaseView2.ValueCallback) pageView).accept2(value);
            }
        }

        contentContainer.addView(pageView);
        container.addView(pageContainer);
        container.setVisibility(View.VISIBLE);
    }


    /**
     * Hides and empties the container; a null container is ignored.
     */
    public static void clearContainer(ViewGroup container) {
        if (container != null) {
            container.setVisibility(View.GONE);
            container.removeAllViews();
        }
    }

    public void refresh() {

    }

    public interface IndexCallback {
        void onIndexSelected(int index);

    }


}
