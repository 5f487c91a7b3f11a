/*
 * Runs a login screen. onCreate sets the agreement checkbox and, when agreement is already stored,
 * may start the anti-fraud SDK. It then wires the login, back and checkbox listeners and clears
 * any stored user data. Each login action from LoginView goes to onLoginAction, which may ask for
 * the phone-state permission so LoginHelper can pre-login, saves agreement, and starts the
 * analytics SDK if it is not yet running. The stored agreement flag is shared state: onCreate
 * reads it, and both the checkbox and each login action write it.
 */
package com.pelvotec.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.base2.PermissionListener;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.pelvotec.cn.App;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.login.LoginHelper;
import com.pelvotec.cn.activity.login.LoginView;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.login.LoginPageCallback;
import com.pelvotec.cn.db.DbHelper;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页
 */
@Route(path = "/module/LoginActivity")
public class LoginActivity extends BaseActivity implements LoginPageCallback {

    /**
     * Filled by LoginActivity_ViewBinding; onCreate uses them right after super.onCreate, so they
     * must be bound by then.
     */
    @BindView(R.id.loginView)
    LoginView loginView;
    @BindView(R.id.tv_switch_login)
    TextView tvSwLogin;
    @BindView(R.id.iv_black)
    ImageView iv_black;


    /**
     * Acts only while the login permissions are missing; when they are already granted it returns
     * without calling preLogin. A grant pre-logins through the helper, and a refusal records the
     * denial and shows a toast.
     */
    private void checkOneKeyPermission(boolean isTip, LoginHelper helper) {
        if (!CommonUtils.getInstance().isLoginPermissionsGranted()) {
            requestPhoneStatePermission(isTip, new PermissionListener() {
                @Override
                public void onPermissionResult(boolean succeed) {
                    if (succeed) {
                        helper.preLogin();
                    } else {
                        CommonUtils.getInstance().markPermissionDenied();
                        showToast("若使用一键登录功能,请开启手机状态权限");
                    }
                }
            });
        }
    }

    private void onLoginAction() {
        LogUtils.debug("BaseActivity", "initView: setOnCheckedChangeListener");
        // A permission request needs a normal version flag, a channel other than 17 and a verify
        // flag that is false; on channel 17 no request is ever made.
        if (DbHelper.getBaseInfoOrCreate().getVersion().getIsNormal()) {
            LoginHelper helper = new LoginHelper(LoginActivity.this);
            if (AppConstants.appChannel != 17 && !DbHelper.getBaseInfoOrCreate().isVerify()) {
                checkOneKeyPermission(true, helper);
            }
        }
        // Runs whatever the gate above decided, so every login action stores agreement.
        CommonUtils.getInstance().saveAgreeTreaty();
        // UMConfigure.isInit keeps the analytics setup to one run; later actions skip it.
        if (!UMConfigure.isInit) {
            LogUtils.debug("BaseActivity", "initUmeng: LoginActivity里的初始化");
            CommonUtils.initUmengAndShare(getApplicationContext());
        }

    }


    private void initShuMei() {
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smID) {

            }

            @Override
            public void onError(int errCode) {

            }
        });
        // 数美SDK已初始化则跳过
        if (App.debugMode) {
            // debugMode turns true only after create below, so the first call passes and later
            // calls stop here, though the callback above is registered again each time.
            return;
        }
        final String organization = "YOUR_SHUMEI_ORGANIZATION";
        final String appId = "default";
        final String publicKey =
                "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMM" +
                        "DWUuaXNodW1laS5jb20wHhcNMjMwMjE0MTAwMDA4WhcNNDMwMjA5MTAwMDA4WjAyMQswCQYDVQQGEwJDTjELMAkGA1UE" +
                        "CwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCiL/3Xablp" +
                        "2TSLE26XNqmI8AacRAjBkOZuw/X0NON0oeCsZRb4M6RBXHvvzYQx5AGgOKBnmXuHT8uH2qd+4eyLqNIgE2cK50LbJOvw" +
                        "ylmjnrpfXuv7uFhvtvsFnKsTfy5iDl5TB8eR/3W1bnXMlbxEOhsAswsS9Jn/j4ym3Z2D5p4p36dyHaWhXq4mBhAQTDfv" +
                        "VprbsRi4RQc4EuhnV5HsahoNEiEoHCH+GcU+QVTvq0wG1zju6270TkXrCTScGXBDCqflr3q40F2pTlbcOLqb8gnnWutqp" +
                        "eyzS13PLTWtQTdgszK1drEoIP4iiiDtjbpaDrHGOLMZAd4fiZYLxSczAgMBAAGjUDBOMB0GA1UdDgQWBBQI7eqJN1yy" +
                        "JRT4yFia1B6jhqJ9bTAfBgNVHSMEGDAWgBQI7eqJN1yyJRT4yFia1B6jhqJ9bTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3" +
                        "DQEBBQUAA4IBAQAYcaxaUD/2u+RB1r6HQD24Z0+nvOnM/qVLtolAxApM4/PBDXm+H/NPkrlrXCaYfBI9PnNHdytG9uKV" +
                        "SbvZr/ESs60IAf9QzVxNqEPsACCklMzORAluRrYuFGHe1A7+ne5+aLOKXblEB0Y3gQwMbwmlaQMtEMGDiuk0k7PCwgCU" +
                        "671dr0w1i5yxUmdORo7230ZtTG+a/9sTqnHnZ/OBbo9SNRrDqOmpSG2taG1ZP+edvcdVZHOY26q0P86hmfpAW/rXtAYI" +
                        "VPjdhA2Kgn+89n8cGvVegeqLUt6YiZxpWRP4q55rAzrb3+FoPH9QMGB21iS0fbnXpHHgD6SXkcpa0Esc";

        // Setup runs only in the process whose name equals the package name; elsewhere nothing is
        // created and the flag stays false, so a later call there tries again.
        if (getPackageName().equals(CommonUtils.getCurrentProcessName(this))) {
            LogUtils.info("BaseActivity", "getDeviceId---initShuMei: ");
            //初始化
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(organization);
            option.setAppId(appId);
            option.setPublicKey(publicKey);
            SmAntiFraud.create(this, option);

            App.debugMode = true;

            // 延迟获取设备标识
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    SmAntiFraud.getDeviceId();
                }
            }, 2000);

        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBar(true, 0);

        // Only when agreement was stored earlier: channels 17, 3 and 1 show the box unchecked, and
        // every other channel shows it checked. The SDK also starts only on this path.
        if (CommonUtils.getInstance().isAgreeTreaty()) {
            if (AppConstants.appChannel == 17 || AppConstants.appChannel == 3 || AppConstants.appChannel == 1) {
                loginView.setTreatyCheck(false);
            } else {
                loginView.setTreatyCheck(true);
            }
            initShuMei();
        }

        loginView.setLoginCallback(new LoginView.LoginCallback() {
            @Override
            public void onAction() {
                onLoginAction();
            }
        });

        iv_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Toggling the box writes the stored agreement at once, so unchecking it clears what a
        // login action saved.
        loginView.setTreatyCheckListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton
                                                 compoundButton, boolean isChecked) {
                if (isChecked) {
                    CommonUtils.getInstance().saveAgreeTreaty();
                } else {
                    CommonUtils.getInstance().clearAgreeTreaty();
                }
            }
        });

        // Any stored user data is cleared each time this screen is created.
        if(DbHelper.hasUserData()){
            DbHelper.clearUserData();
        }

    }


    @Override
    public int getLayoutId2() {
        return R.layout.activity_login;
    }
}
