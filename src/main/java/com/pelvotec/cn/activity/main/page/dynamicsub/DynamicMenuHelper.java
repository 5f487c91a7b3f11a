/*
 * A bottom popup with one action row that deletes the user's own post or reports someone else's,
 * chosen by isSelf at construction. The constructor sets the row's text, icon and actionType, then
 * one click handler reads actionType. Report starts ReportActivity with the ids as extras. Delete
 * first asks for confirmation; a confirmed delete calls the API, and on success it posts a
 * DynamicDeletedEvent and then calls the DeleteCallback set through setDeleteCallback.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.report.ReportActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.event.DynamicDeletedEvent;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.dialog.ScreenWidthDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态功能帮助类
 */
public class DynamicMenuHelper extends ScreenWidthDialog {
    private ImageView leftIcon;
    private TextView msgText;
    //删除的回调，从上层界面处理更新本地数据动作
    public interface DeleteCallback {
        void onDeleted();
    }

    /**
     * 1 means delete and 2 means report; it is set once in the constructor and read on each click.
     */
    private int actionType;

    @SuppressLint("CheckResult")
    public DynamicMenuHelper(Context context, boolean isSelf, String reportUserId, String dynamicId, FragmentManager fragmentManager) {
        super(context);
        msgText = findViewById(R.id.dialog_msg);
        leftIcon = findViewById(R.id.left_icon);
        if (isSelf){
            msgText.setText("删除");
            actionType = 1;
            leftIcon.setBackgroundResource(R.mipmap.dynamic_del_left_icon);
        }else {
            msgText.setText("举报");
            actionType = 2;
            leftIcon.setBackgroundResource(R.mipmap.dynamic_report_left_icon);
        }
        D_SETUP:
        findViewById(R.id.dynamic_report_ll).setOnClickListener(view -> {
            if (actionType == 2){
                Intent intent = new Intent(context, ReportActivity.class);
                // Both ids arrive as strings and are parsed into Integer extras, so a non-numeric
                // id makes Integer.valueOf throw NumberFormatException inside the click.
                intent.putExtra("report_upload_id", Integer.valueOf(dynamicId));
                intent.putExtra("report_type", 3);
                intent.putExtra("report_userId", Integer.valueOf(reportUserId));
                context.startActivity(intent);
            }else {
                DialogManager.showConfirmRoomSimple(fragmentManager, "删除该条动态", "取消", "删除", R.drawable.shape_dialog_ensure, new ConfirmDialogFragment.ConfirmListenerAdapter() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialogFragment) {
                        super.onConfirm(dialogFragment);
                        // The request is sent only after the user confirms, and the transformer is
                        // given this popup's context.
                        ApiHolder.getSharedApi().deleteDynamic(dynamicId)
                                .compose(ResponseTransformers.transformPagedListWithDialog(DynamicMenuHelper.this.getContext()))
                                .subscribe(o -> {
                                    postDynamicDeleted(dynamicId, o);
                                });
                    }

                    private void postDynamicDeleted(String dynamicId, Object o) throws Exception {
                        // The event goes out first so that any subscriber can update, and only
                        // then is the host screen's callback run.
                        EventBus.getDefault().post(new DynamicDeletedEvent(dynamicId));
                        // The callback is read when the delete succeeds, not at construction, so
                        // setting it after the constructor still takes effect.
                        if (callback != null) {
                            callback.onDeleted();
                        }
                    }
                });
            }
            // The popup dismisses right after the click in both branches, so the confirm dialog
            // and the delete request carry on after it is gone.
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_dynamic_report);
    }
    /**
     * This is null until setDeleteCallback is called; a delete still posts the event without it.
     */
    private DeleteCallback callback;
    public void setDeleteCallback(DeleteCallback callback){
        this.callback=callback;
    }
}
