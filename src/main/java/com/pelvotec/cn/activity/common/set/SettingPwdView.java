/*
 * Validates a form with a phone number, an SMS code and two password fields; the password rules
 * depend on the DataItem type from accept2. STATE_SET_LOGIN needs 4 characters, and any other type
 * needs 6 to 20 characters that pass CommonUtils.isValidPassword. Changes in the phone box pass
 * its validity and number to the code box through setVerifyState. The button, wired by
 * SettingPwdView_ViewBinding, runs submitRegister.
 */
package com.pelvotec.cn.activity.common.set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.InputBoxView;
import com.pelvotec.cn.R;

public class SettingPwdView extends BaseView implements BaseView2.ValueCallback<DataItem> {
    public final static int STATE_REGISTER = 0;
    public final static int STATE_FORGOT = 1;
    public final static int STATE_SET_LOGIN = 2;

    @BindView(R.id.register_phone)
    InputBoxView registerPhone;
    @BindView(R.id.register_code)
    InputBoxView registerCode;
    @BindView(R.id.register_pwd)
    InputBoxView registerPwd;
    @BindView(R.id.common_button)
    CommonButton commonButton;
    @BindView(R.id.again_pwd)
    InputBoxView againPwd;
    /**
     * Holds the type from accept2. It is 0 until then, so if the button is pressed before any item
     * arrives, submitRegister applies the register rules.
     */
    private int state;

    @Override
    public int getLayoutId() {
        return R.layout.view_setting_pwd;
    }

    public SettingPwdView(@NonNull Context context) {
        super(context);
        // registerPhone is used right after super(context), so the bound fields must already be
        // filled by then.
        registerPhone. setInputListener(new InputBoxView.InputListener() {
            @Override
            public void onInputChanged(boolean valid, String phone) {
                    registerCode.setVerifyState(valid,phone);
            }
        });
    }

    @OnClick({R.id.common_button})
    public void onViewClicked() {
        submitRegister();
    }

    @SuppressLint("CheckResult")
    private void submitRegister() {
        String password = registerPwd.getContent();
        String sPassword = againPwd.getContent();
        String phone = registerPhone.getContent();
        String code = registerCode.getContent();
        // Checks run in order and stop at the first failure with a toast: phone present, phone
        // valid, code of exactly 4 characters, the password rule for the state, then both
        // passwords equal.
        if (TextUtils.isEmpty(phone)) {
            showLongToast("输入手机号");
            return;
        }
        if (!CommonUtils.isValidPhone(phone)) {
            showLongToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            showLongToast("请输入正确的验证码");
            return;
        }
        // For example, with STATE_SET_LOGIN "1234" passes and "12345" fails; in the other states
        // "12345" fails the 6-to-20 bound, and "abc12345" still has to pass isValidPassword.
        if (state == STATE_SET_LOGIN){
            if (password.length() != 4){
                showLongToast("请输入4位密码");
                return;
            }
        }else {
            if (password.length() < 6 || password.length() > 20) {
                showLongToast("请输入6到20位的密码");
                return;
            }
            if (!CommonUtils.isValidPassword(getContext(), password)) {
                showLongToast("请输入正确的密码");
                return;
            }
        }
        if (!password.equals(sPassword)) {
            showLongToast("两次输入密码不一样");
            return;
        }



        if (state == STATE_REGISTER) {
        }
    }


    @Override
    public void accept2(DataItem dataItem) {
        state = dataItem.getType();
        switch (state) {
            case STATE_REGISTER:
                break;
            case STATE_FORGOT:
                break;
            case STATE_SET_LOGIN:
                registerPwd.setHint("请输入4位密码");
                // Puts both password boxes into mode 8 for this state; the other states leave the
                // boxes as the layout configures them.
                registerPwd.setMode(8);
                againPwd.setMode(8);
                break;
        }
    }
}
