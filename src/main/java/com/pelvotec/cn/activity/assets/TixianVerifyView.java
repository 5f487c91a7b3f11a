/*
 * Lets the user choose a payout method, see their charm balance and WeChat binding state, and
 * submit a withdrawal. The constructor wires the title bar and registers for event-bus bank card
 * updates. It then fires the privilege-info and WeChat bind-detail requests, whose responses
 * update the charm label, the stored user record and the binding hint. The selector dialog sets
 * payType and, for a bank card, bankInfo; submitWithdraw branches on those two fields to pick one
 * of three withdrawal calls. Each of the three success handlers reloads the privilege info, so the
 * balance shown follows the server.
 */
package com.pelvotec.cn.activity.assets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.InputBoxView1;
import com.ixrivex.common_data.view.TitleBar;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.guild.dialog.GuildBangkaDialog;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.finance.PrivilegeInfo;
import com.pelvotec.cn.user.profile.BankCardInfo;
import com.pelvotec.cn.user.profile.UserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.sysavia.common_lib.j.SimpleObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TixianVerifyView extends BaseView {

    @BindView(com.bobmiyu.kjnet.R.id.tv_charm)
    TextView tv_charm;

    @BindView(R.id.item_setting_wechat)
    TextView itemSettingWechat;

    @BindView(R.id.tv_zfname)
    TextView tv_zfname;

    @BindView(R.id.iv_zficon)
    ImageView iv_zficon;

    @BindView(R.id.ly_wx)
    LinearLayout ly_wx;
    @BindView(R.id.ly_zfb)
    LinearLayout ly_zfb;

    @BindView(R.id.ly_yinhang)
    LinearLayout ly_yinhang;



    @BindView(com.bobmiyu.kjnet.R.id.title_bar)
     TitleBar title_bar;

    @BindView(R.id.tv_khyh)
    TextView tv_khyh;

    @BindView(R.id.tv_khzh)
    TextView tv_khzh;

    @BindView(R.id.tv_yhkh)
    TextView tv_yhkh;

    @BindView(R.id.input_wx_id)
    InputBoxView1 input_wx_id;

    @BindView(R.id.input_zfb_id)
    InputBoxView1 input_zfb_id;

    /**
     * Payout kind read by submitWithdraw. The selector dialog sets 1 for the Alipay choice and 2
     * for a bank card. It starts at 1, so submitting without opening the dialog takes the last
     * branch.
     */
    private int payType = 1;
    /**
     * Card used when payType is 2. It is filled either from the selector dialog or from a
     * BankCardInfo event, and stays null until one of those arrives.
     */
    private BankCardInfo bankInfo;

    public TixianVerifyView(@NonNull Context context) {
        super(context);
        // Registers so that guildRefreshNotice receives BankCardInfo events posted while this view
        // is alive.
        EventBusKt.registerEventBusOfView(this);
        // Uses title_bar right away, so super(context) must already have bound the views. The
        // first callback closes the hosting activity and the second opens the same route as the
        // bank selector row. Both return null because the Kotlin Function0<Unit> signature needs a
        // return value.
        title_bar.click(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                closeActivity();

                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {

                RouterManager.navigateTo(getContext(), "我的账户", 274);
                return null;
            }
        });
        // The two requests run independently, and neither needs the other's result.
        loadPrivilegeInfo();
        getBindDetail();
        initData();

    }
    /**
     * All three calls send the input_wx_id content as the first argument. The bank branch also
     * sends the input_zfb_id content and the chosen card's name, opening bank, number and id. The
     * last branch adds only the input_zfb_id content.
     */
    private void submitWithdraw() {
        String wechatInput = input_wx_id.getContent();
        String alipayInput = input_zfb_id.getContent();
        // The bank call dereferences bankInfo's fields, so this branch also requires a card to
        // have been chosen.
        if (payType == 2 && bankInfo != null) {
            ApiHolder.getSharedApi().applyBankWithdrawal(wechatInput, payType, bankInfo.getBankName(), bankInfo.getOpeningBank(), alipayInput, bankInfo.getBankCardNo(), bankInfo.getId())
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override public void onNext(@NonNull Object o) {
                            // Reloading the privilege info refreshes both the charm label and the
                            // stored diamond and charm values after the withdrawal.
                            loadPrivilegeInfo();
                            showLongToast("提现成功");

                        }
                    });
        } else if (payType == 3) {
            ApiHolder.getSharedApi().applyWithdrawal(wechatInput, payType)
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override public void onNext(@NonNull Object o) {
                            loadPrivilegeInfo();
                            showLongToast("提现成功");

                        }
                    });
        } else {
            ApiHolder.getSharedApi().applyAlipayWithdrawal(wechatInput, payType, alipayInput)
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override public void onNext(@NonNull Object o) {
                            loadPrivilegeInfo();
                            showLongToast("提现成功");

                        }
                    });
        }
    }


    private void bindWechat() {
        // Asks the Umeng SDK to authorize when fetching user info, then requests the WeChat
        // profile for the current activity. Only onComplete leads to a server call; error and
        // cancel just show a toast.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);

        UMShareAPI api = UMShareAPI.get(getContext());
        api.setShareConfig(config);
        api.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                // The three map entries are forwarded exactly as get returns them, null included.
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    String uid = map.get("uid"); // 获取 uid unionid
                    String screenName = map.get("screen_name");  // 获取昵称
                    String openid = map.get("openid"); // 获取openid

                    saveWechatBinding(uid, screenName, openid);
                }
            }

            @Override public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                showLongToast("绑定失败");
            }

            @Override public void onCancel(SHARE_MEDIA platform, int action) {
                showLongToast("绑定取消");
            }
        });
    }

    private void saveWechatBinding(String uid, String screenName, String openid) {
        ApiHolder.getSharedApi().bindWechat(uid, screenName, openid)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<Object>() {
                    // Refreshes the binding from the server, then sets isBound and the hint at
                    // once so that a second tap does nothing. The later getBindDetail response
                    // overwrites the hint with the server's nickname.
                    @Override public void onNext(@NonNull Object o) {
                        getBindDetail();
                        showLongToast("绑定成功");
                        isBound = true;
                        itemSettingWechat.setHint(screenName);
                    }
                });
    }

    /**
     * Callback for RxRequestKt.request, which is why it returns Kotlin Unit (as null). It writes
     * the server's diamond and charm into the stored user record inside a database transaction. It
     * then shows charm with two decimals in the default locale; for example, 3.5 becomes "3.50".
     */
    private Unit updateCharmView(PrivilegeInfo privilegeInfo) {
        DbHelper.executeInTransaction(realm -> {
            UserInfo myInfo = DbHelper.getMyInfo();
            myInfo.setDiamond(privilegeInfo.getDiamond());
            myInfo.setCharm(privilegeInfo.getCharm());
        });

        tv_charm.setText(String.format("%.2f", privilegeInfo.getCharm()));
        return null;
    }

    private void loadPrivilegeInfo() {
        RxRequestKt.request(ApiHolder.getSharedApi().getPrivilegeInfo(), info -> updateCharmView(info));
    }

    /**
     * Becomes true once the server reports a WeChat binding or a bind succeeds. While it is false,
     * tapping the WeChat row starts the bind flow.
     */
    private boolean isBound = false;

    /**
     * Maps the server's type field. A type of 0 marks the account unbound with a placeholder hint,
     * and 1 marks it bound and shows UsersWechat.nickname. Any other value leaves isBound
     * untouched and sets the hint from a helper with nothing appended.
     */
    public void getBindDetail() {
        ApiHolder.getSharedApi().getWechatBindDetail()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<JSONObject>() {
                    @Override public void onNext(@NonNull JSONObject user) {
                        int type = user.getIntValue("type");
                        CharacterHelper hintHelper = new CharacterHelper();
                        if (type == 0) {
                            isBound = false;
                            hintHelper.append("未绑定");
                        } else if (type == 1) {
                            isBound = true;
                            JSONObject usersWechat = user.getJSONObject("UsersWechat");
                            hintHelper.append(usersWechat.getString("nickname"));
                        }
                        itemSettingWechat.setHint(hintHelper.getBuilder());
                    }
                });
    }

    /**
     * Runs on the main thread because it touches views. It fills the bank labels and bankInfo but
     * leaves payType alone, so the card is used for submission only once payType is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guildRefreshNotice(BankCardInfo bankCard) {

        tv_yhkh.setText(bankCard.getBankCardNo());
        tv_khyh.setText(bankCard.getBankName());
        tv_khzh.setText(bankCard.getOpeningBank());
        bankInfo = bankCard;
    }

    @OnClick({R.id.Ly_txfs, R.id.common_button,R.id.item_setting_wechat,R.id.ly_yinhangxuan})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ly_yinhangxuan:

                RouterManager.navigateTo(getContext(), "我的账户", 274);
                break;
            case R.id.item_setting_wechat:

                // Once the account is bound, taps on this row do nothing.
                if (!isBound) {
                    bindWechat();
                }
                break;
            case R.id.Ly_txfs:
                // Each tap builds a fresh dialog, and its listener switches the payout method.
                GuildBangkaDialog bangkaDialog = new GuildBangkaDialog();
                bangkaDialog.setConfirmOrCancelListener(new GuildBangkaDialog.PaymentSelectListener() {
                    @Override
                    public void onAlipaySelected(String username) {
                        // Both choices hide the wx, zfb and yinhang blocks and update the shared
                        // icon and name row to show the chosen method.
                        ly_zfb.setVisibility(View.GONE);
                        ly_wx.setVisibility(View.GONE);
                        ly_yinhang.setVisibility(View.GONE);
                        iv_zficon.setImageResource(R.mipmap.external_icon83);
                        payType = 1;
                        tv_zfname.setText(username);
                        // Copies the chosen account name into input_zfb_id, which submitWithdraw
                        // sends in the last branch.
                        input_zfb_id.setText(username);

                    }

                    @Override
                    public void onBankCardSelected(BankCardInfo bankCard) {
                        ly_zfb.setVisibility(View.GONE);
                        ly_wx.setVisibility(View.GONE);
                        ly_yinhang.setVisibility(View.GONE);
                        iv_zficon.setImageResource(R.mipmap.external_icon85);
                        tv_zfname.setText("银行卡");
                        payType = 2;
                        tv_yhkh.setText(bankCard.getBankCardNo());
                        tv_khyh.setText(bankCard.getBankName());
                        tv_khzh.setText(bankCard.getOpeningBank());
                        // Storing the card here together with payType 2 is what lets
                        // submitWithdraw take the bank branch.
                        bankInfo = bankCard;
                    }
                });
                bangkaDialog.show(getFragmentManager(), "GuildPremiseDialog1");
                break;
            case R.id.common_button:
                submitWithdraw();

                break;
        }
    }

    private void initData() {


    }


    @Override
    public int getLayoutId() {
        // Layout resource for this view; it must contain every id bound above.
        return R.layout.activity_my_tixian;
    }
}
