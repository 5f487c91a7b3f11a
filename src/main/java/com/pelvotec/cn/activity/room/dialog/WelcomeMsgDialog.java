/*
 * Edits a room's welcome message and its on/off switch in a bottom dialog. setRoomId must first
 * receive a non-empty id; fetchAndShow then loads the current message, switch state and review
 * status from the server and shows the dialog only once that response arrives. onViewCreated
 * dismisses at once if setRoomId never succeeded. The switch saves on each toggle, while the
 * submit button saves the text together with the current switch state.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bobmiyu.kjnet.R;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.EditBoxView;
import com.ixrivex.common_data.view.SwitchButton;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.message.HomeWelcome;
import com.pelvotec.cn.api.ApiHolder;

public class WelcomeMsgDialog extends BaseDialog {

    private static final String TAG = "WelcomeMsgDialog";

    /**
     * -1 when no status is known; updateStatusText maps 0, 1 and 2 to status labels.
     */
    private int auditStatus = -1;
    private SwitchButton switchButton;

    /**
     * Six characters long, including the trailing space; submit strips exactly that many
     * characters.
     */
    private final String mentionPrefix = "@用户昵称 ";
    private TopbarView topBar;
    private TextView statusText;
    private EditBoxView editBox;
    private TextView submitView;
    /**
     * Set by setRoomId for a non-empty id and never cleared.
     */
    boolean initialized;

    private String roomId;
    private String welcomeMsg;
    private boolean switchOn;

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId2() {
        return com.pelvotec.cn.R.layout.view_dialog_welcome_msg;
    }

    // Status 0 means the message is still under review, so it can't be edited.
    private void lockWhileReviewing() {
        if (auditStatus == 0) {
            submitView.setEnabled(false);
            editBox.setEnabled(false);
        }
    }

    /**
     * Any status other than 0, 1 or 2, including the default -1, shows no label.
     */
    private void updateStatusText() {
        if (auditStatus == 0) {
            statusText.setText("(审核中)");
        } else if (auditStatus == 1) {
            statusText.setText("(通过)");
        } else if (auditStatus == 2) {
            statusText.setText("(已拒绝)");
        } else {
            statusText.setText("");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prevents showing without a room id, which every request below needs.
        if (!initialized) {
            LogUtils.debug(TAG, "onViewCreated: ");
            dismissAllowingStateLoss();
            return;
        }
        topBar = view.findViewById(R.id.top_bar);
        statusText = view.findViewById(com.pelvotec.cn.R.id.tv_pass_status);
        switchButton = view.findViewById(com.pelvotec.cn.R.id.switch_button);
        editBox = view.findViewById(R.id.edit_box_view);
        submitView = view.findViewById(R.id.tv_submit);
        updateStatusText();
        // With no saved message, the box shows the prefix and the guidance text as a hint;
        // otherwise the prefix and the saved message become the content.
        if (isEmpty2(welcomeMsg)) {
            CharacterHelper helper = new CharacterHelper();
            helper.appendColorSpan(mentionPrefix, Color.parseColor("#9180da"));
            helper.appendColorSpan("文明用语，构建绿色和谐环境。", Color.parseColor("#a09da1"));
            editBox.setContentHint(helper.getBuilder());
        } else {
            CharacterHelper helper = new CharacterHelper();
            helper.appendColorSpan(mentionPrefix, Color.parseColor("#9180da"));
            helper.append(welcomeMsg);
            editBox.setContent(helper.getBuilder());
        }
        editBox.setPrefix(mentionPrefix, Color.parseColor("#9180da"), true);
        topBar.setListener(new TopbarView.TopbarListenerAdapter() {
            @Override
            public void onLeftClick() {
                dismissAllowingStateLoss();
            }
        });
        // The saved state is applied before the listener is attached, so restoring it sends no
        // request.
        switchButton.setChecked(switchOn);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved for this room right away; the response is ignored.
                ApiHolder.getGuildDetailApi().setHomeWelcomeSwitch(roomId, isChecked)
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new SimpleObserver<Object>() {

                            @Override
                            public void onNext(Object o) {

                            }
                        });
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String contentRaw = editBox.getContentRaw();
                // The bare prefix without its space is rejected here; the full prefix "@用户昵称 "
                // strips to an empty string and is caught by the next check.
                if (isEmpty2(contentRaw) || "@用户昵称".equals(contentRaw)) {
                    showToast3("请输入内容");
                    return;
                }
                // Drop the 6-character mention prefix
                String newContent = contentRaw.substring(6);
                if (isEmpty2(newContent)) {
                    showToast3("请输入内容");
                    return;
                }
                // Unchanged text is not resent; a change to the switch alone has already been
                // saved by the toggle listener.
                if (TextUtils.equals(welcomeMsg, newContent)) {
                    showToast3("内容未修改，无需提交");
                    return;
                }

                // Sends the text with the current switch state and closes the dialog only after
                // success.
                ApiHolder.getGuildDetailApi().setHomeWelcome(roomId, newContent, switchButton.isChecked())
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new SimpleObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                showToast3("提交成功");
                                dismissAllowingStateLoss();
                            }
                        });
            }
        });
        // Runs last so the review lock overrides the enabled state set up above.
        lockWhileReviewing();
    }

    /**
     * An empty or null id leaves initialized as it was.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        if (!isEmpty2(roomId)) {
            initialized = true;
        }
    }

    /**
     * Does nothing unless setRoomId succeeded. The dialog is shown only from onNext, so it appears
     * after the server replies; a response that is not a JSONObject resets the message, switch and
     * status to their defaults.
     */
    public void fetchAndShow(@Nullable FragmentManager manager, @Nullable String tag) {
        if (!initialized) {
            LogUtils.debug(TAG, "showDelay: 未初始化");
            return;
        }
        ApiHolder.getGuildDetailApi().echoHomeWelcome(roomId).compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (o instanceof JSONObject) {
                            HomeWelcome welcome = JSON.toJavaObject((JSONObject) o, HomeWelcome.class);
                            welcomeMsg = welcome.getWelcome();
                            switchOn = welcome.isSwSwitch();
                            auditStatus = welcome.getStatus();
                        } else {
                            welcomeMsg = "";
                            switchOn = false;
                            auditStatus = -1;
                        }
                        // Calls BaseDialog's show directly, after the fields that onViewCreated
                        // reads have been set.
                        WelcomeMsgDialog.super.show(manager, tag);
                    }
                });
    }
}
