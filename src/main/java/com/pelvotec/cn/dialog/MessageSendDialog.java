/*
 * Bottom dialog offering three send options: picture, video and red packet. Each tap calls the
 * matching OptionListener method with an empty string and then closes the dialog. The red-packet
 * entry is shown or hidden after a server request answers. No view here calls onFile.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;

public class MessageSendDialog extends BaseDialogFragment {

    /**
     * Must be set through setListener before the user taps an option, because the click handlers
     * call it without a null check.
     */
    private OptionListener listener;

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout ll_pic = view.findViewById(R.id.ll_pic);
        LinearLayout ll_video = view.findViewById(R.id.ll_video);
        LinearLayout ll_red_packet = view.findViewById(R.id.ll_red_packet);

        ll_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPicked("");
                dismiss();
            }
        });

        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              listener.onVideo("");
              dismiss();
            }
        });
        ll_red_packet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRedPacket("");
                dismiss();
            }
        });

        //是否显示红包入口
        RxRequestKt.requestWithResult(ApiHolder.getRadioApi().goldSetShow(), jsonObject -> {
            Boolean show = jsonObject.getBoolean("show");
            ll_red_packet.setVisibility(show != null && show ? View.VISIBLE : View.GONE);
            return null;
        });
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }
    
    public interface OptionListener {

        void onPicked(String media);

        void onFile(String phone);

        void onVideo(String accountName);

        void onRedPacket(String accountName);
    }
    
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_mess_genduo;
    }
}
