/*
 * Main PK panel inside a room, holding a punishment text field, an open-PK button, and record,
 * list, title and rules entries. The host calls setCallbacks after binding to prefill the
 * punishment text and supply the listeners. onClick then routes each clicked id to its listener,
 * or opens the rules web page for the title and explanation. Opening PK is refused with a toast
 * while the room sub-service reports a game in progress. Otherwise the trimmed punishment text
 * goes to the confirm listener and the soft keyboard is hidden.
 */
package com.pelvotec.cn.activity.room.view.pk.inside;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.CommonButton;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.common.RouterManager;

/**
 * PK主界面
 */
public class InsidePkMainView extends BaseView {

    @BindView(R.id.et_punish_content)
    EditText etPunishContent;
    @BindView(R.id.cbt_open_pk)
    CommonButton cbtOpenPk;

    private View.OnClickListener recordListener;
    private View.OnClickListener listListener;
    private OpenPkListener openPkListener;

    public InsidePkMainView(@NonNull Context context) {
        this(context, null);
    }

    public InsidePkMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_inside_pk_main;
    }

    /**
     * Needs etPunishContent bound first. Empty punishment text keeps whatever the field already
     * shows, and a null listener makes its matching click do nothing.
     */
    public void setCallbacks(String punishContent, View.OnClickListener recordListener,
                             View.OnClickListener listListener,
                             OpenPkListener openPkListener) {
        if (!isEmptyText(punishContent)) {
            etPunishContent.setText(punishContent);
        }
        this.recordListener = recordListener;
        this.listListener = listListener;
        this.openPkListener = openPkListener;
    }

    public void setOpenPkEnabled(boolean enabled) {
        cbtOpenPk.setEnabled(enabled);
    }

    @OnClick({R.id.pk_record, R.id.pk_list, R.id.cbt_open_pk, R.id.tv_title, R.id.tv_pk_explain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pk_record:
                if (recordListener != null) {
                    recordListener.onClick(view);
                }
                break;
            case R.id.pk_list:
                if (listListener != null) {
                    listListener.onClick(view);
                }
                break;
            case R.id.tv_title:
            case R.id.tv_pk_explain:
                // Both the title and the explanation text open the in-room PK rules page.
                RouterManager.openWebPage(getContext(), "http://web.app.example:38081/#/agreement?type=PKinroom","房间内PK规则",true);
                break;
            case R.id.cbt_open_pk:
                if (openPkListener != null) {
                    try {
                        IRoomSubService roomSubService = ARouter.getInstance().navigation(IRoomSubService.class);
                        if(roomSubService != null){
                            // A home game id above zero counts as a game in progress. If the
                            // service cannot be found, the check is skipped and PK opening goes
                            // ahead.
                            if(roomSubService.getChatMsgListener().getHomeGameId() > 0){
                                ToastKt.debugToast("游戏中暂无法开启PK");
                                return;
                            }
                        }
                        // Trimmed, so input made only of spaces reaches onConfirm as an empty
                        // string.
                        String punishText = etPunishContent.getText().toString().trim();
                        openPkListener.onConfirm(punishText);
                        CommonUtils.hideSoftInput(this);
                    } catch (Exception ex) {
                        LogUtils.error("BaseView", "onClick: ", ex);
                        showLongToast("开启PK失败");
                    }
                }
                break;
        }
    }

    public interface OpenPkListener {
        void onConfirm(String punishContent);
    }

}
