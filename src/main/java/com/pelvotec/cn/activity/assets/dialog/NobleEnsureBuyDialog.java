/*
 * Confirmation dialog for buying, renewing or upgrading a noble rank for the current user.
 * setNobleData supplies the order, an action word and a result callback before the view is built.
 * onViewCreated fills in the user's avatar, nickname and ID from DbHelper, and bindTips then picks
 * the texts by the order's type. Tapping confirm sends buyNoble with the rank id and that same
 * type. The response code decides whether the stored user gets the new rank, and the callback
 * always receives that code before the dialog closes.
 */
package com.pelvotec.cn.activity.assets.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.finance.NobleOrder;
import com.pelvotec.cn.user.profile.UserInfo;
import com.pelvotec.cn.common.event.NobleUpdateEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NobleEnsureBuyDialog extends BaseDialogFragment {

    // 爵位数据
    private NobleOrder noble;
    /**
     * Defaults to empty, so the upgrade and renew headlines show only their fixed prefix until
     * setNobleData supplies the action text.
     */
    private String nobleAction = "";
    // 支付回调
    private Function1<Integer, Unit> payCallback;

    private ImageView avatarView;
    private TextView nameView;
    private TextView nobleTitleView;
    private TextView idView;
    private TextView ensureView;
    private TextView topTipView;
    private TextView tipView;
    private ImageView closeView;

    private CharacterHelper textHelper;

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_noble_ensure_buy;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without order data the dialog stays unbound: no user info, no tip text and no click
        // listeners.
        if (noble == null) return;

        avatarView = view.findViewById(R.id.iv_head);
        nobleTitleView = view.findViewById(R.id.tv_noble);
        topTipView = view.findViewById(R.id.top_tip);
        // These four ids come from the com.bobmiyu.kjnet R class while the others come from
        // com.pelvotec.cn.R, so the layout must define each id under the package used here.
        tipView = view.findViewById(com.bobmiyu.kjnet.R.id.tv_tip);
        ensureView = view.findViewById(com.bobmiyu.kjnet.R.id.tv_ensure);
        nameView = view.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        idView = view.findViewById(com.bobmiyu.kjnet.R.id.tv_id);
        closeView = view.findViewById(R.id.iv_close);

        CommonUtils.loadImage(requireContext(), DbHelper.getMyInfo().getAvator(), avatarView);
        nameView.setText(DbHelper.getMyInfo().getNickname());
        // The ID label is built from the stored user's number, the same value AliRechargeDialog
        // sends as userId.
        idView.setText(String.format("ID：%s", DbHelper.getMyInfo().getNumber()));

        CommonUtils.loadImage(getContext(), DbHelper.getMyInfo().getAvator(), avatarView);

        closeView.setOnClickListener(this::onCloseClick);
        ensureView.setOnClickListener(this::onEnsureClick);

        bindTips();
    }

    private void bindTips() {
        textHelper = new CharacterHelper();
        textHelper.clear();

        final int highColor = ContextCompat.getColor(getContext(), R.color.main_color_purple);
        final int type = noble.getUserNobleInfoVo().getType();
        // The type picks the wording. Type 3 shows an upgrade: the remaining days are reset, plus
        // the new validity and the diamonds returned. Type 2 shows a renewal with its validity and
        // diamonds. Any other value shows the plain purchase headline and a no-refund warning.
        if (type == 3) {
            nobleTitleView.setText(String.format("升级爵位：%s", noble.getTbNoble().getTitle()));
            topTipView.setText(String.format("确认升级%s", nobleAction));
            textHelper.append("当前剩余的");
            textHelper.appendColor(noble.getUserNobleInfoVo().getLeftDay() + "天", highColor);
            textHelper.append("将重置");
            textHelper.append("\n升级爵位有效期至");
            textHelper.appendColor(noble.getUserNobleInfoVo().getValidity(), highColor);
            textHelper.append("\n升级后返钻石数：");
            textHelper.appendColor(noble.getUserNobleInfoVo().getGiving() + "钻石", highColor);
        } else if (type == 2) {
            nobleTitleView.setText(String.format("续费爵位：%s", noble.getTbNoble().getTitle()));
            topTipView.setText(String.format("确认续费%s", nobleAction));
            // Unlike the upgrade text, the renewal tip begins with a line break, so its first line
            // is empty.
            textHelper.append("\n续费爵位有效期至");
            textHelper.appendColor(noble.getUserNobleInfoVo().getValidity(), highColor);
            textHelper.append("\n续费后返钻石数：");
            textHelper.appendColor(noble.getUserNobleInfoVo().getGiving() + "钻石", highColor);
        } else {
            nobleTitleView.setText(String.format("充值爵位：%s", noble.getTbNoble().getTitle()));
            topTipView.setText("确认购买");
            textHelper.appendColor("*", highColor);
            textHelper.append("此笔充值无法退款且不可提现，请确认以上内容无误后继续支付");
        }

        tipView.setText(textHelper.getBuilder());
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    private void onEnsureClick(View v) {
        requestPay();
    }

    @SuppressLint("CheckResult")
    private void requestPay() {
        // Stops without feedback when there is no order or the rank id is an empty string.
        if (noble == null || "".equals(noble.getTbNoble().getId())) {
            return;
        }

        final String id = noble.getTbNoble().getId();
        final String title = noble.getTbNoble().getTitle();
        // The request carries the same type value that bindTips used. Its response passes through
        // the shared transformer, given this dialog's context, before reaching onPayResult.
        ApiHolder.getApi()
                .buyNoble(id, noble.getUserNobleInfoVo().getType())
                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(result -> onPayResult(id, title, result));
    }

    /**
     * id and title are read before the request is sent, so the stored user receives the values of
     * the order that was actually submitted.
     */
    private void onPayResult(final String id, final String title, final JSONObject result) throws Exception {
        int payResult = result.getIntValue("code");
        // 2 或 3 时把新的爵位写入当前用户
        if (payResult == 2 || payResult == 3) {
            // The user record is changed inside a database transaction, and NobleUpdateEvent is
            // posted only after that write, so subscribers see the new id and name.
            DbHelper.executeInTransaction(realm -> {
                UserInfo user = DbHelper.getMyInfo();
                user.setNobleId(id);
                user.setNobleName(title);
            });
            CommonUtils.postEvent(new NobleUpdateEvent());
            showToast3("操作成功");
        }
        // 回调中处理相应结果
        if (payCallback != null) {
            // Every code that reaches this method is passed to the callback as the raw integer,
            // including codes other than 2 and 3.
            payCallback.invoke(payResult);
        }

        // The dialog closes after any response that reaches this method, whatever its code.
        dismissAllowingStateLoss();
    }

    /**
     * Must run before the view is created, since onViewCreated and bindTips read these fields only
     * once.
     */
    public void setNobleData(NobleOrder noble, String title, Function1<Integer, Unit> callback) {

        this.noble = noble;
        this.nobleAction = title;
        this.payCallback = callback;
    }
}
