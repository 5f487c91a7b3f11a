/*
 * Shows a full-width dialog at the bottom of the screen for choosing a payout account, either a
 * bank card or an Alipay account. When the view is created, two requests fill the rows: the bank
 * card list supplies the first card's number, and the Alipay bind detail decides what a tap on the
 * Alipay row does. A tap on the bank row fetches the card list again and either opens the add-card
 * screen or reports the first card. Choices reach the caller only through PaymentSelectListener,
 * which should be set before the dialog is shown.
 */
package com.pelvotec.cn.activity.guild.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.AddBankCardActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.user.profile.BankCardInfo;

import java.util.List;

public class GuildBangkaDialog extends BaseDialog {

    private TextView yhkText;
    private TextView zfbText;
    private LinearLayout zfbLayout;
    private TextView cancelView;
    private String emptyText = "";
    private PaymentSelectListener listener;
    private LinearLayout yhkLayout;
    private String secondText;
    private String firstText;


    /**
     * Asks the server again on every tap instead of reusing the list loaded at creation. With zero
     * cards it opens AddBankCardActivity. Otherwise only the card at index 0 is reported, even if
     * there are more. Both paths dismiss the dialog.
     */
    private void onYhkClick(View view) {

        ApiHolder.getInstance().getBankCardList().compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<List<BankCardInfo>>() {
            @Override
            public void onNext(@NonNull List<BankCardInfo> bankCardInfos) {
                if (bankCardInfos.size() < 1) {
                    startActivity(new Intent(getContext(), AddBankCardActivity.class));


                    dismiss();
                } else {
                    BankCardInfo bankCardInfo = bankCardInfos.get(0);
                    // With no listener set, the dialog still closes but the chosen card goes
                    // nowhere.
                    if (listener != null) {
                        listener.onBankCardSelected(bankCardInfo);

                    }
                    dismiss();
                }

            }
        });

    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelView = view.findViewById(R.id.tv_qx);
        zfbText = view.findViewById(R.id.tv_zfb);
        zfbLayout = view.findViewById(R.id.ly_zfb);
        yhkLayout = view.findViewById(R.id.ly_yhk);
        yhkText = view.findViewById(R.id.tv_yhk);

        // Only the bank and cancel rows get a listener here. The Alipay row stays without one
        // until the bind-detail response arrives, so a tap on it before then does nothing.
        yhkLayout.setOnClickListener(v -> onYhkClick(v));
        cancelView.setOnClickListener(v -> onCancelClick(v));

        loadAlipayState();

        // This request only sets the label. With an empty list, tv_yhk keeps whatever text the
        // layout gives it.
        ApiHolder.getInstance().getBankCardList().compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<List<BankCardInfo>>() {
            @Override
            public void onNext(@NonNull List<BankCardInfo> bankCardInfos) {
                if (bankCardInfos.size() > 0) {
                    BankCardInfo bankCardInfo = bankCardInfos.get(0);
                    yhkText.setText(bankCardInfo.getBankCardNo());

                }
            }
        });
    }

    public void loadAlipayState() {

        // The response field type chooses the Alipay row's behaviour: 0 means not bound, 1 means
        // bound with the account in zfb. Any other value leaves the row without a listener.
        ApiHolder.getInstance().getAlipayBindDetail().compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<JSONObject>() {

            private void bindAlipayClick(View view) {
                dismiss();
                // Dismisses before navigating, then asks RouterManager to open the binding page,
                // passing a title and the value 4115.
                RouterManager.navigateTo(getContext(), "绑定支付宝", 4115);

            }
            private void onBoundAlipayClick(String zfb, View view) {
                dismiss();
                if (listener != null) {
                    listener.onAlipaySelected(zfb);
                }
            }

            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                // fastjson's getIntValue returns 0 when the key is missing, so a response without
                // type is handled as not bound.
                int type = jsonObject.getIntValue("type");
                if (type == 0) {
                    zfbLayout.setOnClickListener(view -> bindAlipayClick(view));
                    zfbText.setText("支付宝未绑定");

                } else if (type == 1) {
                    // The account string is captured by the click lambda, so a later tap reports
                    // the value from this response even if the binding changes afterwards.
                    String zfb = jsonObject.getString("zfb");
                    zfbText.setText(zfb);
                    zfbLayout.setOnClickListener(view -> onBoundAlipayClick(zfb, view));

                }
            }
        });
    }

    @Override
    public float getWidthPercent() {
        // Full width together with bottom gravity makes the dialog span the bottom edge of the
        // screen.
        return 1.0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_guild_bangka;
    }


    /**
     * Only the two selections reach this listener. Cancel and other dismissals report nothing.
     */
    public void setConfirmOrCancelListener(PaymentSelectListener paymentSelectListener) {
        this.listener = paymentSelectListener;
    }

    public void setTexts(String firstText, String secondText) {

        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Exactly one method is called per selection, and always after the dialog has been asked to
     * dismiss.
     */
    public interface PaymentSelectListener {
        void onAlipaySelected( String account);
        void onBankCardSelected(BankCardInfo bankCardInfo);
    }
}
