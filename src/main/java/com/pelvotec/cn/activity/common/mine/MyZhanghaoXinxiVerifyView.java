/*
 * Shows the user's WeChat and Alipay bindings and lets each be bound or unbound from one screen.
 * Building the view fetches both binding details; their results set the wxBool and zfbBool flags
 * and the labels, and a tap on either bind label reads its flag to choose between unbinding and
 * binding. WeChat binding runs UMeng authorisation, whose listener forwards the returned fields to
 * the bind request, while Alipay binding is handed to another page through RouterManager. Flags
 * and labels change only inside onNext handlers, so a request that fails leaves them as they were.
 */
package com.pelvotec.cn.activity.common.mine;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.mine.dialog.ListDialog;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.dialog.DialogManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class MyZhanghaoXinxiVerifyView extends BaseView {

    /**
     * True once WeChat is known to be bound; read by the tap handler on tv_wxJiebang to pick
     * unbind over bind, and written by getBindDetail, submitWechatBind and unbindWechat.
     */
    private boolean wxBool = false;
    /**
     * Same role for Alipay, written only by getZFbBindDetail, so after an unbind it changes only
     * once that refresh returns.
     */
    private boolean zfbBool = false;
    private ListDialog<String> callback;
    /**
     * These initializers run after the BaseView constructor returns and before the body of this
     * constructor, so each lookup depends on the layout already being in place at that point.
     */
    private TextView tv_wxZhanghao = (TextView) findView(R.id.tv_wx_zhanghao);
    private TextView tv_zfbZhanghao = (TextView) findView(R.id.tv_zfb_zhanghao);
    private TextView tv_zfbJiebang = (TextView) findView(R.id.tv_zfb_jiebang);
    private TextView tv_wxJiebang = (TextView) findView(R.id.tv_wx_jiebang);
    private LinearLayout ly_yhk = (LinearLayout) findView(R.id.ly_yhk);
    public MyZhanghaoXinxiVerifyView(@NonNull Context context) {
        super(context);
        ly_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a route by title and numeric id; the row itself holds no state here.
                RouterManager.navigateTo(MyZhanghaoXinxiVerifyView.this.getContext(),"我的账户",274);
            }
        });

        // Must run after ly_yhk is wired and after the field initializers, because it both starts
        // the detail requests and attaches the click handlers that read the two flags.
        initBindingViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_anchor_banegding_xinxi;
    }
    /**
     * Starts the WeChat bind; the result arrives later through authListener, not as a return
     * value.
     */
    private void bindWechat() {
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorise on each user-info request, so the callback receives fresh user
        // data.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI mshareAPI = UMShareAPI.get(getContext());
        mshareAPI.setShareConfig(config);
        mshareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
    }


    /**
     * Bridges UMeng's callbacks to this view: cancel and error only show a toast, and completion
     * starts the server-side bind.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showLongToast("绑定取消");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Results for any platform other than WeChat are ignored.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                String wxid = data.get("uid");
                String nickname = data.get("screen_name");
                String headimg = data.get("openid");
                // Passes the values read from the SDK map under "uid", "screen_name" and "openid"
                // as the three bind arguments, in that order.
                submitWechatBind(wxid, nickname, headimg);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            showLongToast("绑定失败");
        }
    };
    //绑定微信
    private void submitWechatBind(String wxid, String nickname, String headimg) {
        // Only a successful response reaches onNext; no state changes on failure.
        ApiHolder.getSharedApi().bindWechat(wxid,nickname,headimg)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        // getBindDetail is asynchronous, so the lines below apply first and its
                        // result may later overwrite the nickname and flag.
                        getBindDetail();
                        showLongToast("绑定成功");
                        // Set at once so that a tap before the refresh returns already offers
                        // unbinding.
                        wxBool=true;
                        tv_wxZhanghao.setText(nickname);
                    }
                });
    }
    /**
     * Both detail requests are fired here without waiting; each updates only its own flag and
     * labels.
     */
    private void initBindingViews() {
        getBindDetail();
        getZFbBindDetail();
        tv_wxJiebang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the action from the last known state: bound leads to a confirmation
                // dialog, unbound to UMeng authorisation.
                if(wxBool){
                    confirmUnbindWechat();
                }else {
                    bindWechat();
                }
            }
        });
        tv_zfbJiebang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zfbBool){
                    // Sends updateAlipayBind with an empty string, then calls getZFbBindDetail so
                    // zfbBool and the labels follow the server's answer.
                    ApiHolder.getSharedApi().updateAlipayBind("")
                            .compose(ResponseTransformers.defaultTransformer())
                            .subscribe(new SimpleObserver<Object>() {
                                @Override
                                public void onNext(@NonNull Object o) {
                                    showLongToast("提交成功");
                                    getZFbBindDetail();
                                }
                            });
                }else {
                    RouterManager.navigateTo(MyZhanghaoXinxiVerifyView.this.getContext(),"绑定支付宝",4115);
                    // Runs right after starting navigation, so this view's hosting activity closes
                    // and the Alipay detail is fetched again only when a new view is built.
                    MyZhanghaoXinxiVerifyView.this.closeActivity();
                }
            }
        });
    }

    /**
     * Unbinding happens only from onConfirm; dismissing the dialog leaves the binding untouched.
     */
    private void confirmUnbindWechat(){
        DialogManager.showPicker(getFragmentManager(), "是否解绑此账号", new ConfirmDialogFragment.ConfirmListenerAdapter() {
            @Override
            public void onConfirm(ConfirmDialogFragment dialog) {
                super.onConfirm(dialog);
                unbindWechat("");
            }
        });
    }

    //解除微信绑定
    private void unbindWechat(String wxid) {
        // On success wxBool becomes false and the label shows the unbound text; tv_wxZhanghao
        // keeps whatever it last showed.
        ApiHolder.getSharedApi().unbindWechat(wxid)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        showLongToast("解绑成功");
                        wxBool=false;
                        tv_wxJiebang.setText("未绑定");
                    }
                });
    }

    //查看微信绑定信息
    public void getBindDetail() {
        // Reads "type" from the response: 0 marks WeChat unbound, 1 marks it bound and shows the
        // nickname from the nested "UsersWechat" object; any other value leaves flag and labels
        // unchanged.
        ApiHolder.getSharedApi().getWechatBindDetail()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<JSONObject>() {
                    @Override
                    public void onNext(@NonNull JSONObject data) {
                        // getIntValue returns 0 when "type" is absent, so a missing field is
                        // treated as unbound.
                        int type = data.getIntValue("type");
                        if (type == 0) {
                            wxBool=false;
                            tv_wxJiebang.setText("未绑定");
                        } else if (type == 1) {
                            wxBool=true;
                            JSONObject user = data.getJSONObject("UsersWechat");
                            String nickname = user.getString("nickname");
                            tv_wxZhanghao.setText(nickname);
                            tv_wxJiebang.setText("解绑");
                        }
                    }
                });
    }

    //查看支付宝绑定信息
    public void getZFbBindDetail() {
        // Mirrors getBindDetail for Alipay: type 0 clears zfbBool, type 1 sets it and shows the
        // "zfb" string as the account, and other values change nothing.
        ApiHolder.getSharedApi().getAlipayBindDetail()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<JSONObject>() {
                    @Override
                    public void onNext(@NonNull JSONObject data) {
                        int type = data.getIntValue("type");
                        if (type == 0) {
                            zfbBool=false;
                            tv_zfbJiebang.setText("未绑定");
                        } else if (type == 1) {
                            zfbBool=true;
                            String zfb = data.getString("zfb");
                            tv_zfbZhanghao.setText(zfb);
                            tv_zfbJiebang.setText("解绑");
                        }
                    }
                });
    }
}
