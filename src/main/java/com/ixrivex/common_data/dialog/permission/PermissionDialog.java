/*
 * Permission explanation dialog that shows either a single prompt text or a list of permission
 * rows, under an optional title, with confirm and cancel buttons. Callers choose the content with
 * showPromptText or showPermissionList before the view is created. If neither was called, type
 * stays 0 and the dialog dismisses itself in onViewCreated. Confirm only notifies the listener and
 * leaves closing to it, while dismissals are reported as onDismissed unless dismissSilently is
 * running.
 */
package com.ixrivex.common_data.dialog.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

import java.io.IOException;
import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 权限说明弹窗
 * </pre>
 */
public class PermissionDialog extends BaseDialog {

    private static final String TAG = "ToPermissionManagerDial";
    /**
     * The two content kinds; the field's initial type 0 means no content was chosen.
     */
    public static final int TYPE_PROMPT = 1;
    public static final int TYPE_LIST = 2;
    public static final int DEFAULT_TYPE = TYPE_PROMPT;
    private int listId;
    private String promptText;
    private FrameLayout container;
    private CommonButton cancelButton;
    private CommonButton confirmButton;
    private int type = 0;
    private String titleText;
    private TextView titleView;
    /**
     * Returned by isCancelableOnTouchOutside; true unless setDialogCancelable changes it.
     */
    private boolean cancelable = true;
    private PermissionListener listener;
    /**
     * Raised only while dismissSilently runs; the dismiss listener skips onDismissed while it is
     * true.
     */
    private boolean dismissing = false;

    /**
     * Plain row model for list mode, holding an icon resource, a title and a summary that the
     * binder in inflateContent puts on screen.
     */
    class PermissionItem {

        @DrawableRes
        int iconRes;
        String title;
        String summary;



        @DrawableRes
        public int getIconRes() {
            return iconRes;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public PermissionItem(@DrawableRes int iconRes, String title, String summary) {
            this.iconRes = iconRes;
            this.title = title;
            this.summary = summary;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_permission;    // 返回布局ID
    }

    /**
     * Confirm calls onConfirmed only when the dialog's context is an Activity and a listener is
     * set. It does not dismiss, so the listener decides whether to close the dialog.
     */
    private void bindButtons() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    if (listener != null) {
                        listener.onConfirmed(PermissionDialog.this);
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reports dismissal to the listener unless dismissSilently has raised dismissing.
        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dismissing) {
                    if (listener != null) {
                        listener.onDismissed(PermissionDialog.this);
                    }
                }
            }
        });
    }

    /**
     * No-op listener; callers can extend it and override only the callback they need.
     */
    public static class EmptyPermissionListener implements PermissionListener{

        @Override
        public void onDismissed(PermissionDialog dialog) {
        }

        @Override
        public void onConfirmed(PermissionDialog dialog) {
        }
    }

    public interface PermissionListener {
        void onDismissed(PermissionDialog dialog);

        void onConfirmed(PermissionDialog dialog);
    }

    /**
     * Inflates the content for the chosen type into container. Each layout is inflated with
     * attachToRoot false and then added by hand, so it gets the container's layout params and is
     * added exactly once. A type other than the two constants adds nothing.
     */
    private void inflateContent(View view) {
        switch (type) {
            case TYPE_LIST:
                View listLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_permission_list, container, false);
                container.addView(listLayout);
                MListView mListView = listLayout.findViewById(R.id.m_list_view);
                // The list is built here with one fixed storage entry, not from caller data.
                ArrayList<PermissionItem> permissionList = new ArrayList<>();

                permissionList.add(new PermissionItem(R.mipmap.ic_permission_storage, "存储", "应用于照片、视频等内容的上传及保存"));

                // The binder maps each PermissionItem onto the row's icon, title and summary
                // views; position is not used.
                mListView.addAdapters(CommonAdapter.createList(getContext(), R.layout.view_item_permission, permissionList, new StreamBinder<PermissionItem>() {
                    @Override
                    public void bind(SparseViewHolder holder, PermissionItem model, int position) throws IOException {
                        ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);
                        TextView titleView = (TextView) holder.findView(R.id.tv_title);
                        TextView summaryView = (TextView) holder.findView(R.id.tv_summary);
                        int iconRes = model.getIconRes();
                        String title = model.getTitle();
                        String summary = model.getSummary();
                        iconView.setImageResource(iconRes);
                        titleView.setText(title);
                        summaryView.setText(summary);
                    }
                }));
                break;

            case TYPE_PROMPT:
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_permission_prompt, container, false);
                textView.setText(promptText);
                container.addView(textView);
                break;
        }
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return cancelable;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.fl_container);    // 内容容器
        cancelButton = view.findViewById(R.id.common_cancel);
        confirmButton = view.findViewById(R.id.common_set);
        titleView = view.findViewById(R.id.title_temp_1);

        // Guard for a dialog shown without showPromptText or showPermissionList: it calls
        // showToast3 with a failure message and closes before any content or button wiring.
        if (type == 0) {
            showToast3("弹窗加载失败");
            dismiss();
            return;
        }

        // A null or empty title keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        inflateContent(view);

        bindButtons();
    }

    /**
     * 静默销毁
     */
    public void dismissSilently() {
        // The flag is raised around dismissAllowingStateLoss, which can also run after the host
        // has saved its state, and is reset afterwards so that later dismissals report again.
        dismissing = true;
        dismissAllowingStateLoss();
        dismissing = false;
    }

    @Override
    public float getWidthPercent() {
        // Fixed width fraction of 0.8; no setter changes it.
        return 0.8f;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * 展示权限列表
     */
    public void showPermissionList(int listId) {
        // Switches to list mode; it must be called before the view is created to take effect.
        this.listId = listId;
        this.type = TYPE_LIST;
    }

    public void showPromptText(String text) {
        // Switches to prompt mode. Both show methods write type, so the last call wins.
        this.promptText = text;
        this.type = TYPE_PROMPT;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
