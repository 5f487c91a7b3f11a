/*
 * Bottom-anchored sheet that offers withdrawal channels and an account entry. Each choice
 * dismisses the sheet first and then passes a fixed label string to the listener's onResult, so
 * the caller tells choices apart by that string. The cancel view only dismisses and reports
 * nothing. The listener is read at tap time, so setListener can be called at any point before a
 * choice is tapped.
 */
package com.ixrivex.common_data.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

public class WithdrawChannelDialog extends BaseDialog{

    /**
     * Reuses BottomListDialog's callback type; onResult receives one of the four labels set below.
     */
    private BottomListDialog.BottomListListener listener;

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_awj_watch_zhifu_tup;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        LinearLayout ly_wx = view.findViewById(R.id.ly_wx);
        LinearLayout ly_zfb = view.findViewById(R.id.ly_zfb);
        LinearLayout ly_yhk = view.findViewById(R.id.ly_yhk);
        TextView tv_wdzh = view.findViewById(R.id.tv_my_data);

        view.findViewById(R.id.common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        // The account entry reports its own label, which is distinct from the three channel
        // labels.
        tv_wdzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onResult("我的账户");
            }
        });

        ly_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onResult("微信提现");
            }
        });

        ly_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onResult("支付宝提现");
            }
        });

        ly_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onResult("银行卡提现");
            }
        });
    }

    public void setListener(BottomListDialog.BottomListListener listener) {
        this.listener = listener;
    }
}
