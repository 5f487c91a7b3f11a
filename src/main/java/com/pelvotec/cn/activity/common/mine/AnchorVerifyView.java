/*
 * Collects an anchor verification form of room ID, wx ID and a live-experience choice, and submits
 * it to the shared API. One shared input listener keeps the submit button enabled only while all
 * three inputs hold content. The experience input cannot be typed into; tapping it opens a
 * two-option dropdown that writes the picked text back into it. On a delivered response the view
 * shows a toast and closes its activity.
 */
package com.pelvotec.cn.activity.common.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.InputBoxView1;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.mine.dialog.ListDialog;
import com.pelvotec.cn.api.ApiHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnchorVerifyView extends BaseView {
    private final InputBoxView1 roomIdInput;
    private final InputBoxView1 wxIdInput;
    private final InputBoxView1 liveExpInput;
    private final View submitButton;
    /**
     * Holds the dropdown opened most recently; option taps read this field at tap time, so they
     * dismiss the newest popup.
     */
    private ListDialog<String> dropdownPopup;

    public AnchorVerifyView(@NonNull Context context) {
        super(context);
        roomIdInput = (InputBoxView1) findView(R.id.input_room_id);
        wxIdInput = (InputBoxView1) findView(R.id.input_wx_id);
        liveExpInput = (InputBoxView1) findView(R.id.input_live_exp);
        submitButton = findView(R.id.common_button);
        initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_anchor_verify;
    }


    private void initListeners() {

        InputBoxView1.InputListener inputListener = new InputBoxView1.InputListener() {
            @Override
            public void onInputChanged(boolean changed, String content) {
                // All three boxes are checked each time, not just the one that changed, so
                // emptying any field disables submit again.
                if (roomIdInput.isContentEmpty() || wxIdInput.isContentEmpty() || liveExpInput.isContentEmpty()) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        };

        // Submit starts disabled, so the button stays off until the listener first sees all three
        // inputs filled.
        submitButton.setEnabled(false);
        // Typing is off, so the experience value can only be one of the dropdown's two texts,
        // which the submit handler compares exactly.
        liveExpInput.setEditEnable(false);
        roomIdInput.setInputListener(inputListener);
        wxIdInput.setInputListener(inputListener);
        liveExpInput.setInputListener(inputListener);
        liveExpInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The option list, adapter and dialog are rebuilt on every tap, and each option
                // row is a TextView bound to one of the two texts.
                List<String> list = new ArrayList<>();
                list.add("有经验");
                list.add("没经验");
                CommonAdapter adapter = CommonAdapter
                        .createList(getContext(), R.layout.view_item_textview_6, list, new StreamBinder<String>() {
                            @Override
                            public void bind(SparseViewHolder holder, String item, int position) throws IOException {
                                TextView titleTV = (TextView) holder.findChildView(R.id.item_title);//有经验 没经验
                                titleTV.setText(item);
                                titleTV.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Copies the tapped row's text into the experience box,
                                        // then closes the dropdown if one is open.
                                        liveExpInput.setText(((TextView) view).getText().toString());
                                        if (dropdownPopup != null) {
                                            dropdownPopup.dismiss();
                                        }
                                    }
                                });
                            }
                        });
                // The new dialog replaces the field's previous value and is shown anchored to the
                // experience input.
                dropdownPopup = new ListDialog<>(getContext(), adapter);
                dropdownPopup.showPopupWindow(liveExpInput);
            }
        });

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String roomId = roomIdInput.getContent();
                String wxId = wxIdInput.getContent();
                String liveExpString = liveExpInput.getContent();
                // The flag is true only when the experience text equals the has-experience option
                // exactly. Any other content, including the no-experience option, sends false.
                boolean boolean_experience = false;
                if ("有经验".equals(liveExpString)) {
                    boolean_experience = true;
                }
                // Sends the room ID, the flag, the constant 1 and the wx ID in that order; the
                // response passes through the default transformer before reaching the observer.
                ApiHolder.getSharedApi().submitAnchorVerify(roomId, boolean_experience, 1, wxId)
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new SimpleObserver<Object>() {
                            @Override
                            public void onNext(@NonNull Object o) {
                                // Only onNext is overridden, so the toast and activity close
                                // happen only on a delivered response; every other outcome is left
                                // to SimpleObserver.
                                showLongToast("提交成功");
                                closeActivity();
                            }
                        });
            }
        });
    }
}
