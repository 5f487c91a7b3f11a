/*
 * Presents a single-input form and submits its content to the shared API as an account
 * verification request. Each tap on the button reads the input at that moment and sends it. On a
 * delivered response the view shows a toast and closes the activity.
 */
package com.pelvotec.cn.activity.common.mine;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.InputBoxView1;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.mine.dialog.ListDialog;
import com.pelvotec.cn.api.ApiHolder;

public class MyZhangHaoVerifyView extends BaseView {
    private final InputBoxView1 roomIdInput;
    private final View submitButton;
    private ListDialog<String> popup;

    public MyZhangHaoVerifyView(@NonNull Context context) {
        super(context);
        roomIdInput = (InputBoxView1) findView(R.id.input_room_id);
        submitButton = findView(R.id.common_button);
        initSubmit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_anchor_zhifubao;
    }

    /**
     * No enable check guards this button, so the input's content is sent as-is on every tap.
     */
    private void initSubmit() {
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String zhifubao = roomIdInput.getContent();
                // The response passes through the default transformer, and only onNext is
                // overridden, so the toast and close run only on a delivered response.
                ApiHolder.getSharedApi().submitAccountVerify(zhifubao).compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        showLongToast("提交成功");
                        closeActivity();
                    }
                });
            }
        });
    }
}
