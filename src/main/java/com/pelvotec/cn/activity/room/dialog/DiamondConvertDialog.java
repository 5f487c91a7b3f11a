/*
 * Shows a confirmation for converting charm value into diamonds, using the ExchangeConfig and the
 * two amounts passed to setConvertData. setConvertData must be called before the view is created,
 * because onViewCreated reads convertInfo directly. The quota and detail rows depend on the config
 * flags. The buttons hand control back through RechargeOrExchangeListener, and the detail link
 * opens a web page.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.finance.ExchangeConfig;
import com.pelvotec.cn.common.AppConstants.NumberFormatter;

public class DiamondConvertDialog extends BaseDialogFragment {

    private TextView promptText, charmText, diamondText;
    private CommonButton goChargeButton, confirmButton;
    private int charmValue, diamondValue;
    private ExchangeConfig convertInfo;
    private TreatyConfirmView treatyView;
    private RechargeOrExchangeListener listener;
    private LinearLayout exchangeLayout;
    private TextView quotaText;
    private TextView detailText;

    /**
     * Forwards the charge button only when a listener is set.
     */
    private void onGoChargeClick(View v) {
        if (listener != null) {
            listener.onCharge();
        }
    }

    /**
     * The treaty checkbox state is saved before the listener runs, so it is saved even when no
     * listener is set.
     */
    private void onConfirmConvert(int charmValue, View v) {
        CommonUtils.getInstance().setTreatyAgreed(treatyView.isAgreed());
        if (listener != null) {
            listener.onConvert(charmValue);
        }
    }

    /**
     * Does nothing when the config has no privilege URL; otherwise the stored user's getTel()
     * value is added as the params query parameter.
     */
    private void onDetailClick(View v) {
        if (!TextUtils.isEmpty(convertInfo.getPrivilegeUrl())) {
            RouterBaseManager.openWebPageWithNav(getContext(), "", convertInfo.getPrivilegeUrl() + "?params=" + DbHelper.getMyInfo().getTel(), false);
        }
    }

    public interface RechargeOrExchangeListener {
        void onCharge();

        void onConvert(int charmValue);
    }

    /**
     * Must be called before the view is created; the values are only read when the view is
     * created.
     */
    public void setConvertData(ExchangeConfig convertInfo, int charmValue, int diamondValue) {
        this.convertInfo = convertInfo;
        this.charmValue = charmValue;
        this.diamondValue = diamondValue;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        promptText = view.findViewById(R.id.tv_convert_prompt);
        charmText = view.findViewById(R.id.tv_charm_value);
        diamondText = view.findViewById(R.id.tv_diamond_value);

        goChargeButton = view.findViewById(R.id.common_button_go_charge);
        confirmButton = view.findViewById(R.id.common_button_confirm_convert);
        treatyView = view.findViewById(com.bobmiyu.kjnet.R.id.treaty_view);
        exchangeLayout = view.findViewById(R.id.dialog_charm_exchange_diamond);
        quotaText = view.findViewById(R.id.dialog_charm_exchange_quota);
        detailText = view.findViewById(R.id.dialog_charm_exchange_detail);

        // isShowState decides whether the detail link is passed to visViews along with the quota
        // row. isActivityState alone passes the quota row regardless of its value; otherwise the
        // quota must be above 0. For example, with showState true, activityState false and quota
        // 0, visViews is not called here.
        if (convertInfo.isShowState()) {
            if (convertInfo.isActivityState()) {
                ViewExtensionsKt.visViews(exchangeLayout, quotaText, detailText);
                quotaText.setText(String.format("兑换特权剩余额度:%d", convertInfo.getQuota()));
            } else {
                if (convertInfo.getQuota() > 0) {
                    ViewExtensionsKt.visViews(exchangeLayout, quotaText, detailText);
                    quotaText.setText(String.format("兑换特权剩余额度:%d", convertInfo.getQuota()));
                }
            }
        } else {
            if (convertInfo.isActivityState()) {
                ViewExtensionsKt.visViews(exchangeLayout, quotaText);
                quotaText.setText(String.format("兑换特权剩余额度:%d", convertInfo.getQuota()));
            } else {
                if (convertInfo.getQuota() > 0) {
                    ViewExtensionsKt.visViews(exchangeLayout, quotaText);
                    quotaText.setText(String.format("兑换特权剩余额度:%d", convertInfo.getQuota()));
                }
            }
        }

        // The local copies are captured by the confirm click listener, which passes charmValue to
        // onConvert.
        int charmValue = this.charmValue;
        int diamondValue = this.diamondValue;
        // The prompt shows the raw numbers, while the two value labels use formatWan.
        promptText.setText(String.format("消耗%s收益值兑换%s钻石", charmValue, diamondValue));
        charmText.setText(NumberFormatter.formatWan(charmValue));
        diamondText.setText(NumberFormatter.formatWan(diamondValue));

        goChargeButton.setOnClickListener(this::onGoChargeClick);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmConvert(charmValue, v);
            }
        });
        detailText.setOnClickListener(this::onDetailClick);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_diamond_convert;
    }

    public void setRechargeOrExchangeListener(RechargeOrExchangeListener rechargeOrExchangeListener) {
        this.listener = rechargeOrExchangeListener;
    }

    @Override
    protected int getDialogHeight() {
        // The dialog's height follows its content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
