/*
 * Shows the account-protection settings screen: WeChat binding status, login and red-packet
 * passwords, account deletion and the bank account page. The constructor asks the server for the
 * current binding through getBindDetail, which sets isBound and the WeChat row hint. A tap on that
 * row then either confirms and unbinds, or runs UMShare WeChat authorization followed by
 * bindWechat. Authorization results return to UMShareAPI through onActivityResult. The other rows
 * navigate through the routers, and three of the four close the current activity afterwards.
 */
package com.pelvotec.cn.activity.common.set;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.PageLifecycle;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.item.ItemView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.dialog.DialogManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AccountProtectView extends BaseView implements PageLifecycle.DestroyListener, ActivityResultListener {

    @BindView(R.id.item_setting_wechat)
    ItemView itemSettingWechat;
    @BindView(R.id.item_setting_pwd)
    ItemView itemSettingPwd;
    @BindView(R.id.item_modify_red_pack_pwd)
    ItemView itemRedPackPwd;
    @BindView(R.id.item_delete_account)
    ItemView itemDeleteAccount;
    private boolean enabled = true;
    /**
     * Mirrors the server's binding state and decides whether a tap on the WeChat row unbinds or
     * binds; getBindDetail, bindWechat and unbindWechat update it.
     */
    private boolean isBound = false;

    public AccountProtectView(@NonNull Context context) {
        super(context);
        // The hint is set inside the response callback of this request, not by the constructor
        // itself.
        getBindDetail();
        // The red-packet password row is shown only when isRedAdmin() is true and is removed from
        // layout otherwise.
        if (CommonUtils.getInstance().isRedAdmin()){
            itemRedPackPwd.setVisibility(VISIBLE);
        }else {
            itemRedPackPwd.setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_accout_protect;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 授权
     */
    private void startWechatAuth() {
        UMShareConfig config = new UMShareConfig();
        // The config is applied before getPlatformInfo, so this request asks for authorization
        // while reading the user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                // Only WeChat results are used; a completed result for any other platform is
                // ignored and shows no toast.
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    String uid = map.get("uid");
                    String nickName = map.get("screen_name");
                    // The "openid" value from the result map is passed as the third bindWechat
                    // argument.
                    String unionId = map.get("openid");
                    bindWechat(uid, nickName, unionId);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                showLongToast("绑定失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showLongToast("绑定取消");
            }
        });
    }

    /**
     * 绑定微信
     */
    private void bindWechat(String uid, final String nickName, String unionId) {
        ApiHolder.getApi().bindWechat(uid, nickName, unionId).compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onNext(@NonNull Object o) {
                // After the server accepts the binding, the detail is fetched again, and the hint
                // is set at once to the nickname from authorization; whichever callback runs last
                // sets the final hint.
                getBindDetail();
                showLongToast("绑定成功");
                isBound = true;
                itemSettingWechat.setHint(nickName);
            }
        });
    }

    /**
     * 解绑确认
     */
    private void confirmUnbind() {
        DialogManager.showPicker(getFragmentManager(), "是否解绑此账号", new ConfirmDialogFragment.ConfirmListenerAdapter() {
            @Override
            public void onConfirm(ConfirmDialogFragment dialog) {
                super.onConfirm(dialog);
                unbindWechat("");
            }
        });
    }

    /**
     * 解绑
     */
    private void unbindWechat(String unionId) {
        ApiHolder.getApi().unbindWechat(unionId).compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onNext(@NonNull Object o) {
                showLongToast("解绑成功");
                // Only a successful response changes isBound and the hint; no error handling
                // appears here, so SimpleObserver decides what a failure does.
                isBound = false;
                itemSettingWechat.setHint("未绑定");
            }
        });
    }

    /**
     * 获取绑定详情
     */
    public void getBindDetail() {
        ApiHolder.getApi().getWechatBindDetail().compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<JSONObject>() {
            @Override
            public void onNext(@NonNull JSONObject detail) {
                // The "type" field selects the state: 0 means unbound, and 1 means bound with the
                // nickname under UsersWechat; any other value appends nothing and leaves isBound
                // unchanged.
                int bindType = detail.getIntValue("type");
                CharacterHelper builder = new CharacterHelper();
                if (bindType == 0) {
                    isBound = false;
                    builder.append("未绑定");
                } else if (bindType == 1) {
                    isBound = true;
                    JSONObject userObj = detail.getJSONObject("UsersWechat");
                    String nickName = userObj.getString("nickname");
                    builder.append(nickName);
                }
                itemSettingWechat.setHint(builder.getBuilder());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to UMShareAPI, which lets the authorization started in
        // startWechatAuth deliver its callback.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.item_setting_wechat, R.id.item_setting_pwd, R.id.item_modify_red_pack_pwd ,R.id.item_delete_account,R.id.item_my_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_setting_wechat://我的微信绑定
                if (isBound) {
                    confirmUnbind();
                } else {
                    startWechatAuth();
                }
                break;
            case R.id.item_setting_pwd://密码设置
                // The router gets a title, a numeric route and a DataItem type; the login and
                // red-packet password rows share route 264 and differ only in type, 2 versus 3.
                RouterBaseManager.navigateWithObject(getContext(), "设置登录密码",
                        264, DataItem.ofType(2));
                closeActivity();
                break;
            case R.id.item_modify_red_pack_pwd://红包支付密码修改
                RouterBaseManager.navigateWithObject(getContext(), "修改红包支付密码",
                        264, DataItem.ofType(3));
                closeActivity();
                break;
            case R.id.item_delete_account://注销账号
                // Unlike the other rows, account deletion navigates without a context and leaves
                // this activity open.
                RouterBaseManager.navigateWithObjectNoContext("注销账号", 263
                        , DataItem.ofType(0));
                break;
            case R.id.item_my_bank:
                RouterManager.navigateTo(getContext(), "我的账户", 274);
                closeActivity();
                break;
        }
    }
}
