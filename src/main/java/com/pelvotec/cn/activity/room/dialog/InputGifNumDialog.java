/*
 * Collects a gift count typed by the user, shows a running value equal to the gift price times the
 * count times a multiplier, and passes the count to a listener when send is pressed. setGiftInfo
 * must be called before any text is typed, because the text watcher reads gift on every change;
 * the listener is optional. Clicks on the clear icon, cancel and send all go through OnClick,
 * which the binding class wires to those three views.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.view.CommonButton;
import com.pelvotec.cn.R;
import com.pelvotec.cn.data.message.gift.GiftItem;

public class InputGifNumDialog extends BaseDialog {


    /**
     * Receives the chosen count. It is called only when the input is neither empty nor exactly
     * "0".
     */
    public interface OnNumberChosenListener {
        void onNumberChosen(int number);
    }


    @BindView(R.id.edit_input)
    EditText editInput;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.common_button_cancel)
    CommonButton commonButtonCancel;
    @BindView(R.id.common_button_send)
    CommonButton commonButtonSend;

    private OnNumberChosenListener numberListener;
    private GiftItem gift;
    /**
     * Extra factor applied to the displayed value along with the per-gift price, as set by
     * setGiftInfo.
     */
    private int multiplier;


    /**
     * Single handler for the three clickable views, chosen by view id.
     */
    @OnClick({R.id.iv_clear, R.id.common_button_cancel, R.id.common_button_send})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear: {
                editInput.setText("");
                break;
            }
            case R.id.common_button_cancel: {
                dismiss();
                break;
            }
            case R.id.common_button_send: {
                // Empty text and a literal "0" skip the listener, but the dialog still closes, so
                // pressing send with nothing entered behaves like cancel.
                if (!editInput.getText().toString().isEmpty() && !editInput.getText().toString().equals("0")) {
                    if (numberListener != null) {
                        numberListener.onNumberChosen(Integer.valueOf(editInput.getText().toString()));
                    }
                }
                // Reached whether or not the listener fired, so send always closes the dialog.
                dismiss();
                break;
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recomputes the clear icon's visibility and the value label after every edit.
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only while there is text to clear.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                }else {
                    ivClear.setVisibility(View.GONE);
                }
                if(!editInput.getText().toString().isEmpty()){
                    // Example: gift price 10, input "3" and multiplier 2 give 10 * 3 * 2 = 60 in
                    // the label.
                    price.setText(String.format("价值：%d钻石", gift.getPrice()*Integer.valueOf(editInput.getText().toString()) * multiplier));
                }else{
                    // With empty input the label shows zero directly instead of parsing the text.
                    price.setText("价值：0钻石");
                }
            }
        });
    }


    /**
     * Stores the gift and multiplier that the text watcher uses. Call this before the user can
     * type.
     */
    public void setGiftInfo(GiftItem gift, int multiplier) {
        this.gift = gift;
        this.multiplier = multiplier;
    }


    public void setOnNumberChosenListener(OnNumberChosenListener listener) {
        numberListener = listener;
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_awj_input_gif_num;
    }

    @Override
    protected int getDialogHeight() {
        // The dialog's height wraps its content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
