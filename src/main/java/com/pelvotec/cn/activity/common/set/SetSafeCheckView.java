/*
 * Runs two-step identity checks for account settings: the first step checks an SMS code against
 * the stored phone number, and the second lets the user enter a new password. accept2 reads the
 * DataItem type and rewires tv_ensure. The cancel-account step deletes the account and routes back
 * to DeleteAccountView as submitted, the set-login step routes to the change-login-password step,
 * and the red-packet step routes to the set-pay-password step. Each routed step opens a fresh
 * screen with the next type and closes the current one. The constructor looks up every widget and
 * wires the code-request button before accept2 can be called.
 */
package com.pelvotec.cn.activity.common.set;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.StateHelper;
import com.pelvotec.cn.tools.view.VerificationCodeView;
import com.umeng.analytics.MobclickAgent;

public class SetSafeCheckView extends BaseView implements BaseView2.ValueCallback<DataItem> {
    /**
     * Type values carried in DataItem: 1 to 3 are verification steps, and 4 and 5 are the
     * password-entry steps that the set-login (2) and red-packet (3) steps route to.
     */
    public final static int STATE_CANCEL_ACCOUNT = 1;
    public final static int STATE_SET_LOGIN_PWD = 2;
    public final static int STATE_CHANGE_RED_PACKET_PWD = 3;
    public final static int STATE_CHANGE_LOGIN_PWD = 4;
    public final static int STATE_SET_PAY_PWD = 5;
    private TextView tv_temp_1;
    private TextView tv_hind;
    private EditText et_auth_code;
    private VerificationCodeView tv_get_auth_code;
    private TextView tv_ensure;
    private ConstraintLayout cl_bg1;
    private EditText et_pass2;
    private TextView mm_hd;
    private EditText et_pass;
    private TextView phone;
    private LinearLayout ly_bj2;

    /**
     * Holds the type from the last accept2 call; only the switch in that same call reads it.
     */
    private int state;

    @Override
    public int getLayoutId() {
        return R.layout.view_set_safe_check;
    }

    public SetSafeCheckView(@NonNull Context context) {
        super(context);

        //标题
        tv_temp_1 = findViewById(R.id.tv_temp_1);
        tv_hind = findViewById(com.bobmiyu.kjnet.R.id.tv_hind);
        //数据手机号
        phone = findViewById(com.bobmiyu.kjnet.R.id.phone);
        //手机验证码区域
        et_auth_code = findViewById(com.bobmiyu.kjnet.R.id.et_auth_code);
        tv_get_auth_code = findViewById(com.bobmiyu.kjnet.R.id.tv_get_auth_code);
        tv_ensure = findViewById(com.bobmiyu.kjnet.R.id.tv_ensure);

        cl_bg1 = findViewById(R.id.cl_bg1);



        ly_bj2 = findViewById(R.id.ly_bj2);
        et_pass = findViewById(R.id.et_pass);
        et_pass2 = findViewById(R.id.et_pass2);
        mm_hd = findViewById(R.id.mm_hd);
        // The phone number is read once, at construction, and the code-request listener below uses
        // that copy; the verify calls read the number again from the local record.
        String mTel = DbHelper.getMyInfo().getTel();
        phone.setText(CommonUtils.maskPhoneNumber(mTel));

        tv_get_auth_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No code is requested when the stored number fails validation, and the user sees
                // no message in that case.
                if (CommonUtils.isValidPhone(mTel)) {
                    tv_get_auth_code.requestVerifyCode(mTel);
                }
            }
        });
    }


    /**
     * Clears local login state through StateHelper, with all three flags false, and opens the
     * login screen; only the login-password change path calls it.
     */
    private void resetLogoutStatus() {
        LogUtils.info("BaseView", "resetLogoutStatus: ");
        StateHelper.logoutFull(false, false, false);
        RouterBaseManager.navigateAndGet("/module/LoginActivity");
    }

    @Override
    public void accept2(DataItem dataItem) {
        // A type outside 1..5 matches no case, so this method gives tv_ensure no handler.
        state = dataItem.getType();
        switch (state) {
            case STATE_CANCEL_ACCOUNT://注销账号
                tv_temp_1.setText("您正在注销账户，需验证您的身份");
                tv_ensure.setOnClickListener(new OnClickListener() {
                    // Second request of the cancel flow. It runs only after the SMS check emits a
                    // result; it deletes the account, then on success opens the deletion screen in
                    // its submitted state and closes this one.
                    private void cancelAccount() {
                        ApiHolder.getSharedApi().deleteAccount()
                                .compose(ResponseTransformers.defaultTransformer())
                                .subscribe(new SimpleObserver<Object>() {
                                    @Override
                                    public void onNext(@NonNull Object o) {
                                        RouterBaseManager.navigateWithObjectNoContext("注销账号", 263, DataItem.ofType(DeleteAccountView.STATE_SUBMITTED));
                                        closeActivity();
                                    }
                                });
                    }

                    @Override
                    public void onClick(View v) {
                        // The input is trimmed, so a code made only of spaces counts as empty and
                        // is rejected before any network call.
                        String toString = et_auth_code.getText().toString().trim();
                        if (TextUtils.isEmpty(toString)) {
                            showLongToast("验证码不能为空");
                            return;
                        }
                        // The check is sent with the stored number, not the masked text on screen;
                        // cancelAccount runs from onNext, so the delete request goes out only
                        // after this check emits.
                        ApiHolder.getSharedApi().checkSmsCode(DbHelper.getMyInfo().getTel(), toString)
                                .compose(ResponseTransformers.defaultTransformer())
                                .subscribe(new SimpleObserver<Object>() {
                                    @Override
                                    public void onNext(@NonNull Object o) {
                                        cancelAccount();
                                    }
                                });
                    }
                });
                break;
            case STATE_SET_LOGIN_PWD://设置登录密码
                tv_temp_1.setText("您正在设置密码，需验证您的身份");
                tv_ensure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String toString = et_auth_code.getText().toString().trim();
                        if (TextUtils.isEmpty(toString)) {
                            showLongToast("验证码不能为空");
                            return;
                        }
                        // Same check as the cancel flow; its onNext opens the next screen with
                        // STATE_CHANGE_LOGIN_PWD, where the new password is entered.
                        ApiHolder.getSharedApi().checkSmsCode(DbHelper.getMyInfo().getTel(), toString)
                                .compose(ResponseTransformers.defaultTransformer())
                                .subscribe(new SimpleObserver<Object>() {
                                    @Override
                                    public void onNext(@NonNull Object o) {
                                        RouterBaseManager.navigateWithObjectNoContext("设置登录密码", 264, DataItem.ofType(SetSafeCheckView.STATE_CHANGE_LOGIN_PWD));
                                        closeActivity();
                                    }
                                });
                    }
                });
                break;
            case STATE_CHANGE_RED_PACKET_PWD://修改支付红包密码
                tv_temp_1.setText("您正在修改支付红包密码，需验证您的身份");
                tv_ensure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String toString = et_auth_code.getText().toString().trim();
                        if (TextUtils.isEmpty(toString)) {
                            showLongToast("验证码不能为空");
                            return;
                        }
                        // Same check as above; on success the next screen gets STATE_SET_PAY_PWD.
                        ApiHolder.getSharedApi().checkSmsCode(DbHelper.getMyInfo().getTel(), toString)
                                .compose(ResponseTransformers.defaultTransformer())
                                .subscribe(new SimpleObserver<Object>() {
                                    @Override
                                    public void onNext(@NonNull Object o) {
                                        RouterBaseManager.navigateWithObjectNoContext("修改支付红包密码", 264, DataItem.ofType(SetSafeCheckView.STATE_SET_PAY_PWD));
                                        closeActivity();
                                    }
                                });
                    }
                });
                break;
            // Password-entry step: hides cl_bg1, shows ly_bj2 and sets both password boxes to
            // masked text input capped at 12 characters.
            case STATE_CHANGE_LOGIN_PWD:
                tv_temp_1.setText("验证通过，请设置您的密码");
                tv_hind.setText("密码需要为8~12位英文+数字的组合，不可输入标点符号");
                tv_hind.setVisibility(VISIBLE);
                cl_bg1.setVisibility(GONE);
                ly_bj2.setVisibility(VISIBLE);
                et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_pass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                et_pass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_pass2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                et_pass2

                        .setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pass
                        .setTransformationMethod(PasswordTransformationMethod.getInstance());
                tv_ensure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in this order: empty, shorter than 8, then mismatch. The
                        // upper bound of 12 comes from the length filter, so a matching
                        // 10-character pair passes and a 7-character one is rejected with the rule
                        // text. Only the length is checked in this handler.
                        String password = et_pass.getText().toString();
                        String passwordAgain = et_pass2.getText().toString();

                        if (TextUtils.isEmpty(password)) {
                            showLongToast("请输入新密码");
                            return;
                        }
                        if (password.length() < 8) {
                            showLongToast("密码需要为8~12位英文+数字的组合，不可输入标点符号");
                            return;
                        }
                        if (!passwordAgain.equals(password)) {
                            // A mismatch shows its message inline in mm_hd rather than as a toast,
                            // and nothing here hides mm_hd again on a later attempt.
                            mm_hd.setVisibility(VISIBLE);
                            mm_hd.setText("两次密码不一致");
                            return;
                        }

                        // passwordAgain equals password at this point, so either value could be sent.
                        ApiHolder.getSharedApi().resetLoginPassword(passwordAgain, DbHelper.getMyInfo().getTel())
                                .compose(ResponseTransformers.defaultTransformer())
                                .subscribe(new SimpleObserver<Object>() {
                                    // Ends the session after the password change: it first does
                                    // the local logout and opens the login screen, then sends the
                                    // server logout. Cached tokens are cleared whether that
                                    // request succeeds or fails, and also in the transformer's
                                    // listener.
                                    private void finishLogout() {
                                        resetLogoutStatus();
                                        ApiHolder.getSharedApi().logout().compose(ResponseTransformers.transformWithListener(result -> DbHelper.clearCachedTokens()))
                                                .subscribe(new SimpleObserver<Object>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                DbHelper.clearCachedTokens();
                                            }

                                            @Override
                                            public void onNext(@NonNull Object o) {
                                                DbHelper.clearCachedTokens();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onNext(@NonNull Object o) {
                                        showLongToast("修改成功");
                                        // Records a sign-out analytics event and ends the
                                        // analytics profile before the session is torn down.
                                        MobclickAgent.onEvent(AppBase.getContext(), "ws_close", "用户主动退出");
                                        MobclickAgent.onProfileSignOff();
                                        // finishLogout runs 50 ms later on this view's message
                                        // queue, after the success toast has been posted.
                                        postDelayed(() -> finishLogout(), 50L);
                                    }
                                });
                    }
                });
                break;
            case STATE_SET_PAY_PWD://设置支付密码
                tv_temp_1.setText("验证通过，请设置您的密码");
                tv_hind.setText("密码只能为4位数字，修改后请妥善保存");
                tv_hind.setVisibility(VISIBLE);
                cl_bg1.setVisibility(GONE);
                ly_bj2.setVisibility(VISIBLE);
                // Pay-password step: same layout switch as the login-password step, but each box
                // is capped at 4 characters and the input type is left as the layout sets it.
                et_pass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                et_pass2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                et_pass2
                        .setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pass
                        .setTransformationMethod(PasswordTransformationMethod.getInstance());
                tv_ensure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String password = et_pass.getText().toString();
                        String passwordAgain = et_pass2.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            showLongToast("请输入新密码");
                            return;
                        }
                        // Exactly 4 characters are required, so "123" is rejected here; the
                        // message asks for digits, but only the length is tested.
                        if (password.length() != 4) {
                            showLongToast("密码只能为4位数字");
                            return;
                        }
                        if (!passwordAgain.equals(password)) {
                            mm_hd.setVisibility(VISIBLE);
                            mm_hd.setText("两次密码不一致");
                            return;
                        }
                        // Only the repeated value is sent, and after the mismatch check it equals
                        // the first; unlike resetLoginPassword, this request carries no phone
                        // number.
                        ApiHolder.getSharedApi().setPayPassword(passwordAgain)
                                .compose(ResponseTransformers.defaultTransformer())
                                .subscribe(new SimpleObserver<Object>() {
                                    @Override
                                    public void onNext(@NonNull Object o) {
                                        showLongToast("修改成功");
                                        closeActivity();
                                    }
                                });
                    }
                });
                break;
        }
    }
}
