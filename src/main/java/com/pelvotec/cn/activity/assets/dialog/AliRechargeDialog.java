/*
 * Centered dialog that explains recharging through Alipay and offers a recharge button and a close
 * button. Tapping recharge opens a web page built from rechargeUrl plus the current user's number,
 * then dismisses; closing only dismisses. The dismiss hook forwards to AliDialogDismissListener
 * only when the dialog was not left through the recharge button. For that reason, setRechargeUrl
 * and setAliDialogDismissListener should be called before the dialog is shown.
 */
package com.pelvotec.cn.activity.assets.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;

public class AliRechargeDialog extends BaseDialogFragment {

    private TextView messageTop;
    private TextView messageBottom;

    private String rechargeUrl;

    /**
     * Starts true so that any dismissal notifies the listener; only the recharge path clears it.
     */
    private boolean notifyDismiss = true;
    private AliDialogDismissListener dismissListener;

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_ali;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        messageTop = view.findViewById(R.id.ali_msg1);
        messageBottom = view.findViewById(R.id.ali_msg2);
        final CharacterHelper helper = new CharacterHelper();
        helper.appendColor("*", Color.parseColor("#8D7AFB"));
        helper.appendColor("点击下方", Color.parseColor("#666666"));
        helper.appendColor("  [充值]  ", Color.parseColor("#8D7AFB"));
        helper.appendColor("按钮跳转支付宝充值。", Color.parseColor("#666666"));
        messageTop.setText(helper.getBuilder());

        // The same helper is reused for the second message, so it must be cleared here or the
        // bottom text would also carry the top message's segments.
        helper.clear();
        helper.appendColor("*", Color.parseColor("#8D7AFB"));
        helper.appendColor("支付宝充值仅支持100元起。", Color.parseColor("#666666"));
        messageBottom.setText(helper.getBuilder());

        view.findViewById(R.id.ali_recharge).setOnClickListener(this::onRechargeClick);
        view.findViewById(R.id.ali_close).setOnClickListener(this::onCloseClick);


        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null && notifyDismiss) {
                    dismissListener.onDismiss4();
                }
            }
        });
    }

    private void onRechargeClick(View view) {
        // Set before dismissing so that the dismiss callback sees false and skips onDismiss4 when
        // the dialog closes because the user went to payment.
        notifyDismiss = false;
        // The user id is appended after a leading question mark, so rechargeUrl must not already
        // carry a query string of its own.
        RouterBaseManager.openWebPageWithNav(getContext(), "充值",
                rechargeUrl + "?userId=" + DbHelper.getMyInfo().getNumber(), true);
        dismissAllowingStateLoss();
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public void setAliDialogDismissListener(AliDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface AliDialogDismissListener {
        void onDismiss4();
    }
}
