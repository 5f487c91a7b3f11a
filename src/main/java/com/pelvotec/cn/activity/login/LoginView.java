/*
 * Drives the phone login screen: it switches between verification-code and password input, enables
 * the login button only for a valid phone plus a filled second field, and gates each submit behind
 * a click throttle and the agreement checkbox. A submit calls the code or password login API for
 * the current mode, then hands the returned UserInfo to the IM login. Once that connects, the
 * token is stored and friend notes are fetched. A new user is then routed at once; otherwise the
 * profile is loaded and saved before MainActivity starts. The mode field is the state that both
 * the switch link and the submit handler read.
 */
package com.pelvotec.cn.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.bean.connect.ConnectResult;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.websocket.listener.Callback;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.span.NoUnderlineLinkSpan;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.InputBoxView1;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.event.HasHomeEvent;
import com.pelvotec.cn.common.event.NoteChangeEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.model.ChatNoteModel;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.helper.StateHelper;
import com.pelvotec.cn.model.note.NoteListModel;
import com.pelvotec.cn.user.profile.UserProfile;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.realm.RealmList;

import kotlin.Pair;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class LoginView extends BaseView {
    @BindView(R.id.tc_confirm)
    TreatyConfirmView treatyConfirmView;//协议确认模块
    @BindView(R.id.cbt_login)
    CommonButton cbtLogin;//通用按钮
    @BindView(R.id.ll_parent_pwd_code)
    LinearLayout llPwdCode;
    @BindView(R.id.ll_parent_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_pass_login)
    TextView tv_pass_login;
    @BindView(R.id.tv_switch_login)
    TextView tvSwLogin;
    @BindView(R.id.tv_bottom_hint)
    TextView tv_bottom_hint;
    //验证码登录
    public final int MODE_CODE = 1;
    //密码登录
    public final int MODE_PASSWORD = 2;
    //切换手机登录
    public final int MODE_SWITCH_PHONE = 3;

    /**
     * Current login mode, one of the MODE_* values; it starts at 0, which no switch case handles,
     * but the constructor sets MODE_CODE before any click can arrive.
     */
    private int mode = 0;
    /**
     * Switching this panel shows llPwdCode and hides llPhone; it also holds the phone, code and
     * password inputs and the listeners that enable the login button.
     */
    private LoginInputPanel inputPanel;
    /**
     * Mirror of inputPanel: switching it shows llPhone and hides llPwdCode.
     */
    private PhoneAutoPanel autoPhonePanel;

    public LoginView(@NonNull Context context) {
        this(context, null);
    }

    public LoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The panels read llPwdCode, llPhone and cbtLogin, so they are built only after super
        // returns.
        inputPanel = new LoginInputPanel(llPwdCode, llPhone, cbtLogin);
        autoPhonePanel = new PhoneAutoPanel(llPhone, llPwdCode, cbtLogin);
        setupTreatyText();
        bindLoginButton();//登录按钮操作事件
        // Persists the agreement choice on every toggle, so ticking or clearing the box is saved
        // whether or not a login follows.
        setTreatyCheckListener((buttonView, isChecked) -> {
            if (isChecked) {
                CommonUtils.getInstance().saveAgreeTreaty();
            } else {
                CommonUtils.getInstance().clearAgreeTreaty();
            }
        });
        bindSwitchLogin(tvSwLogin);//验证码登录与密码登录
        // Opens the login-help web page through the router.
        tv_bottom_hint.setOnClickListener(view -> {
            RouterBaseManager.openWebPageAndInit("/module/AwjJsWebActivity", true,
                    "登录遇到问题", "http://app.example:38081/#/agreement?type=LoginQuestion", true);
        });
        tv_pass_login.setOnClickListener(view -> showPasswordLogin());
        // Runs last because it calls switchView on inputPanel and writes tvSwLogin, so the panels
        // must exist; it leaves the code field empty and visible and the password field gone.
        showCodeLogin();//显示默认登录方式——验证码登录
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_login;
    }

    public void setLoginListener(OnClickListener listener) {
    }

    /**
     * Hook run on each login click that passes the throttle and agreement checks, before the API
     * request is sent.
     */
    public interface LoginCallback {
        void onAction();
    }

    private LoginCallback loginCallback;

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @SuppressLint("CheckResult")
    private void navigateAfterLogin(UserInfo userInfo) {
        // New users go to router target 512 carrying their phone number, and everyone else goes to
        // MainActivity; in both cases the hosting activity is closed afterwards.
        if (userInfo.isNewUser()) {
            RouterBaseManager.navigateWithObjectNoContext("", 512, DataItem.ofText(userInfo.getPhone()));
        } else {
            startActivityCompat(new Intent(getActivity(), MainActivity.class));
        }
        closeActivity();
    }

    /**
     * Second login step: connects to the IM service with the raw access token and phone, and only
     * on success persists the user and starts the follow-up requests.
     */
    private void imLogin(UserInfo userInfo) {
        LogUtils.info("BaseView", "imLogin: ");
        ImHelper.login(userInfo.getAccess_token(), userInfo.getPhone(), new Callback<ConnectResult>() {
            @Override
            public void onProgress(int progress) {
                // Hides the keyboard while the connection is still in progress.
                CommonUtils.hideSoftInput(LoginView.this);
            }

            @Override
            public void onSuccess(ConnectResult entity) {
                String userId = userInfo.getUserId();
                CommonUtils.hideSoftInput(LoginView.this);
                trackLogin(userId);
                // Order matters: the raw token is copied to the websocket field before the access
                // token is prefixed, e.g. "abc" gives access_token_ws "abc" and access_token
                // "bearer abc".
                userInfo.setAccess_token_ws(userInfo.getAccess_token());
                userInfo.setAccess_token(String.format("bearer %s", userInfo.getAccess_token()));
                // Saved after the prefix, so the stored access token carries the bearer form.
                DbHelper.saveObject(userInfo);
                // Not awaited: navigation below depends only on the profile request, not on the
                // note list.
                getNoteNameInfo();
                setUserHeadIntoDb(userInfo);
            }

            @Override
            public void onException(Throwable e) { }
        });
    }

    /**
     * Reports the login to Umeng analytics as a "__register" event keyed by user id, and signs
     * that id in as the analytics profile.
     */
    private void trackLogin(String userId) {
        HashMap<String, String> values = new HashMap<>();
        values.put("userid", userId);
        MobclickAgent.onEvent(getContext(), "__register", values);
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * Profile callback: stores flags taken from the profile, saves it, broadcasts whether a home
     * exists, syncs charm and diamond, then navigates; its Unit return type lets it serve as the
     * Kotlin lambda in setUserHeadIntoDb.
     */
    private Unit finishLoginSetup(final UserInfo userInfo, UserProfile result) {
        // Inverted: a profile with isPosition true stores closeLocation as false.
        CommonUtils.getInstance().setCloseLocation(!result.isPosition());
        CommonUtils.getInstance().setRedAdmin(result.isRadAdmin());
        DbHelper.saveObject(result);
        EventBus.getDefault().post(new HasHomeEvent(result.isHasHome()));
        CommonUtils.getInstance().setRankStealth(result.getRoomInvisible(), result.getRankInvisible());
        DbHelper.syncCharmAndDiamond();
        navigateAfterLogin(userInfo);
        return null;
    }

    /**
     * 登录按钮状态处理
     */
    private void bindLoginButton() {
        // Starts disabled; only the password or code input listeners in LoginInputPanel turn it
        // on.
        cbtLogin.setEnabled(false);
        cbtLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when CommonUtils reports the click as throttled within 1000 ms.
                if (CommonUtils.isThrottledMs(1000)) {
                    return;
                }
                // Nothing is sent until the agreement box is ticked; the toast asks the user to
                // read and tick it.
                if (!treatyConfirmView.isAgreed()) {
                    showLongToast("请阅读并勾选协议");
                    return;
                }
                if (loginCallback != null) {
                    loginCallback.onAction();
                }
                // Only MODE_CODE and MODE_PASSWORD send a request; in MODE_SWITCH_PHONE the click
                // stops after the callback.
                if (mode == MODE_CODE) {
                    //验证码登录
                    String phone = inputPanel.getPhone();
                    String code = inputPanel.getCode();
                    // Both branches pass the returned UserInfo straight to imLogin, so the IM
                    // connection must succeed before anything is saved.
                    ApiHolder.getSharedApi().loginByCode(phone, code, "app", "server")
                            .compose(ResponseTransformers.defaultTransformer())
                            .subscribe(new SimpleObserver<UserInfo>() {
                                @Override
                                public void onNext(@NonNull UserInfo userInfo) {
                                    imLogin(userInfo);
                                }
                            });
                } else if (mode == MODE_PASSWORD) {
                    //密码登录
                    String phone = inputPanel.getPhone();
                    String pwd = inputPanel.getPassword();
                    // Same flow as the code branch, with the password and the literal "password"
                    // in place of the code and "app".
                    ApiHolder.getSharedApi().loginByPassword(phone, pwd, "password", "server")
                            .compose(ResponseTransformers.defaultTransformer())
                            .subscribe(new SimpleObserver<UserInfo>() {
                                @Override
                                public void onNext(@NonNull UserInfo userInfo) {
                                    imLogin(userInfo);
                                }
                            });
                }
            }
        });
    }

    /**
     * Calls StateHelper.logoutFull with all three flags false, then routes to the login activity
     * path.
     */
    private void openLoginPage() {
        StateHelper.logoutFull(false, false, false);
        RouterBaseManager.navigateAndGet("/module/LoginActivity");
    }

    public void setTreatyCheck(boolean check) {
        treatyConfirmView.setCheck(check);
    }

    public void setTreatyCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        treatyConfirmView.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the mode to code login, and the switch text then offers password login as the
     * alternative.
     */
    private void showCodeLogin() {
        inputPanel.showCodeMode();
        tvSwLogin.setText("密码登录");
        mode = MODE_CODE;
    }

    private void showPasswordLogin() {
        inputPanel.showPasswordMode();
        tvSwLogin.setText("验证码登录");
        mode = MODE_PASSWORD;
    }

    /**
     * Shows llPhone through autoPhonePanel and labels the given view with the switch-number text;
     * a later switch click returns to code login.
     */
    private void showSwitchPhone(TextView view) {
        autoPhonePanel.showAutoPhone();
        view.setText("切换号码");
        mode = MODE_SWITCH_PHONE;
    }

    /**
     * Builds the agreement line from the lead text plus two linked spans, each opening its
     * agreement page through the router.
     */
    private void setupTreatyText() {
        treatyConfirmView.setTreatySpans("我已阅读并同意",
                new Pair<>("《用户服务协议》", new NoUnderlineLinkSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        RouterBaseManager.openWebPageAndInit("/module/AwjJsWebActivity", true, "用户协议", "http://app.example:38081/#/agreement?type=UserAgreement", true);
                    }
                }), new Pair<>("《隐私政策》", new NoUnderlineLinkSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        RouterBaseManager.openWebPageAndInit("/module/AwjJsWebActivity", true, "隐私政策", "http://app.example:38081/#/agreement?type=PrivacyAgreement", true);
                    }
                }));
    }

    /**
     * 初始化好友属性
     */
    @SuppressLint("CheckResult")
    private void getNoteNameInfo() {
        // Wraps the returned note list in a NoteListModel, saves it through DbHelper, and only
        // then posts NoteChangeEvent(1).
        ApiHolder.getSharedApi().queryChatNotes().compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<RealmList<ChatNoteModel>>() {
                    @Override
                    public void accept(RealmList<ChatNoteModel> data) throws Exception {
                        NoteListModel model = new NoteListModel();
                        model.setData(data);
                        DbHelper.saveFriendInfoList(model);
                        EventBus.getDefault().post(new NoteChangeEvent(1));
                    }
                });
    }

    private void setUserHeadIntoDb(UserInfo userInfo) {
        // New users skip the profile request and navigate straight away, so finishLoginSetup runs
        // only for returning users.
        if (userInfo.isNewUser()) {
            navigateAfterLogin(userInfo);
            return;
        }

        // finishLoginSetup, and with it navigation, runs only when this profile request delivers a
        // result.
        RxRequestKt.requestWithCallback(ApiHolder.getSharedApi().getUserProfile(),
                result -> finishLoginSetup(userInfo, result));
    }

    /**
     * 验证码与密码登录切换保底
     */
    public void bindSwitchLogin(TextView switchLoginWay) {
        switchLoginWay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between code and password modes; from MODE_SWITCH_PHONE it falls back to
                // code login, and mode 0 matches no case.
                switch (mode) {
                    case MODE_CODE: {//验证码登录切密码登录
                        showPasswordLogin();
                    }
                    break;
                    case MODE_PASSWORD: {//密码登录切验证码登录
                        showCodeLogin();
                    }
                    break;
                    case MODE_SWITCH_PHONE: {//切换号码
                        showCodeLogin();
                    }
                    break;
                }
            }
        });
    }

    /**
     * 输入面板：处理验证码、密码输入框的显隐和按钮状态
     */
    class LoginInputPanel extends ViewPairPanel {
        private final InputBoxView1 phoneInput;
        private final InputBoxView1 codeInput;
        private final InputBoxView1 pwdInput;

        public LoginInputPanel(View show, View hidden, CommonButton loginButton) {
            super(show, hidden);
            // show is llPwdCode, so all three inputs, phone included, are looked up inside it.
            phoneInput = show.findViewById(R.id.input_box_phone);
            codeInput = show.findViewById(R.id.input_box_code);
            pwdInput = show.findViewById(R.id.input_box_pwd);

            // 手机号输入后更新验证码框状态
            phoneInput.setInputListener(new InputBoxView1.InputListener() {
                @Override
                public void onInputChanged(boolean lengthReached, String text) {
                    // The code box gets true only when the phone reached full length and passes
                    // isValidPhone; a full-length number that fails validation gives false.
                    codeInput.updateCodeState(true, lengthReached && CommonUtils.isValidPhone(text), text);
                }
            });

            // 绑定密码按钮状态
            pwdInput.setInputListener(new InputBoxView1.InputListener() {
                @Override
                public void onInputChanged(boolean lengthReached, String text) {
                    // Button state follows the field being edited plus the phone's current
                    // validity; the phone listener above does not touch the button directly.
                    boolean enable = CommonUtils.isValidPhone(phoneInput.getContent()) && lengthReached;
                    loginButton.setEnabled(enable);
                    if (enable) {
                        loginButton.setTextColor(getContext().getResources().getColor(R.color.white));
                    } else {
                        loginButton.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                    }
                }
            });

            // 绑定验证码输入按钮状态
            codeInput.setInputListener(new InputBoxView1.InputListener() {
                @Override
                public void onInputChanged(boolean lengthReached, String text) {
                    // Same rule for the code field, e.g. a valid phone plus a full-length code
                    // enables the button with white text, otherwise it is disabled with
                    // color_999999.
                    boolean enable = CommonUtils.isValidPhone(phoneInput.getContent()) && lengthReached;
                    loginButton.setEnabled(enable);
                    if (enable) {
                        loginButton.setTextColor(getContext().getResources().getColor(R.color.white));
                    } else {
                        loginButton.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                    }
                }
            });
        }

        public String getCode() {
            // All three getters trim surrounding whitespace, so a phone typed with a trailing
            // space is sent without it.
            return codeInput.getEditText().getText().toString().trim();
        }

        public String getPhone() {
            return phoneInput.getEditText().getText().toString().trim();
        }

        public String getPassword() {
            return pwdInput.getEditText().getText().toString().trim();
        }

        public void showCodeMode() {
            // Clears the code field each time code mode is shown, so text from an earlier attempt
            // is not carried over.
            switchView();
            codeInput.setText("");
            codeInput.setVisibility(VISIBLE);
            pwdInput.setVisibility(GONE);
        }

        public void showPasswordMode() {
            // Clears the password field on every switch to password mode, as showCodeMode does for
            // the code.
            switchView();
            pwdInput.setText("");
            pwdInput.setVisibility(VISIBLE);
            codeInput.setVisibility(GONE);
        }
    }

    /**
     * 自动手机号面板
     */
    class PhoneAutoPanel extends ViewPairPanel {
        private final TextView autoPhoneView;

        public PhoneAutoPanel(View shownView, View hiddenView, CommonButton loginButton) {
            super(shownView, hiddenView);
            autoPhoneView = shownView.findViewById(R.id.tv_phone_number_auto);
        }

        /**
         * Shows llPhone and hides llPwdCode.
         */
        public void showAutoPhone() {
            switchView();
        }
    }

    /**
     * 基础视图切换面板逻辑
     */
    class ViewPairPanel {
        protected View hiddenView;
        private View shownView;

        public ViewPairPanel(View shownView, View hiddenView) {
            this.shownView = shownView;
            this.hiddenView = hiddenView;
        }

        /**
         * Hides hiddenView before showing shownView; calling it again leaves the same state.
         */
        public void switchView() {
            this.hiddenView.setVisibility(GONE);
            this.shownView.setVisibility(VISIBLE);
        }
    }
}
