/*
 * One dialog serves several steps of a red-packet and transfer flow, chosen by mode. MODE_PASSWORD
 * asks for a four-character password, MODE_BALANCE asks for an amount and shows the balance, and
 * mode 3 loads a user's profile before asking for a password. setup must supply the mode, texts,
 * target user id and listener before showing. Confirm passes the trimmed input and the user id to
 * the listener and closes the dialog. The profile request is disposed when the view is destroyed.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.ButtonGroupView;
import com.ixrivex.common_data.view.InputBoxView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.king.view.splitedittext.SplitEditText;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.api.ApiHolder;

import io.reactivex.disposables.Disposable;

public class RedPacketCodeDialog extends BaseDialogFragment {

    /**
     * Gets no layout branch in onViewCreated, so the layout's own visibility applies. On confirm
     * it reads the amount, like MODE_BALANCE.
     */
    public static final int MODE_TRANSFER = 0;

    public static final int MODE_PASSWORD = 1;

    public static final int MODE_BALANCE = 2;

    private String title;
    private String balance;
    private String userId;
    private TextView nameView;
    private TextView idView;

    private SplitEditText passwordInput;
    private InputBoxView amountInput;
    private TextView balanceView;
    private LinearLayout infoLayout;
    private LinearLayout inputLayout;
    private CircleImageView avatarView;
    private int type = 0;
    /**
     * Read both when the layout is set up and when confirm is pressed, so both use the value given
     * to setup.
     */
    public int mode = 0;

    public interface OnCodeConfirmListener {
        void onConfirm(String result, String userid);
    }

    private OnCodeConfirmListener callback;

    /**
     * Kept so that onDestroyView can cancel a profile load that is still pending.
     */
    private Disposable profileRequest;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_red_pank_code;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_title = view.findViewById(R.id.tv_title);
        ButtonGroupView groupView = view.findViewById(R.id.btn_group_view);
        avatarView=view.findViewById(R.id.iv_head);
        nameView=view.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        idView=view.findViewById(com.bobmiyu.kjnet.R.id.tv_id);
        inputLayout = view.findViewById(R.id.ly_et);
        infoLayout = view.findViewById(R.id.rzxinxi);
        passwordInput = view.findViewById(com.bobmiyu.kjnet.R.id.split_edit_text);
        amountInput = view.findViewById(R.id.input_phone);
        balanceView = view.findViewById(R.id.tv_mydra);
        amountInput.setHintTextColor(getContext().getColor(R.color.color_999999));
        amountInput.setTextColor(getContext().getColor(R.color.theme_black));

        if (title == null) {
            title = "";
        }

        tv_title.setText(title);
        TextView tv_prompt_bottom = view.findViewById(R.id.tv_prompt_bottom);
        // Password mode hides the user info and the amount field, and shows the password field
        // with the forgotten-password hint.
        if(mode == MODE_PASSWORD){
            infoLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.VISIBLE);
            amountInput.setVisibility(View.GONE);
            balanceView.setVisibility(View.GONE);
            tv_prompt_bottom.setText("若忘记密码请联系平台客服");
            tv_prompt_bottom.setVisibility(View.VISIBLE);
            tv_prompt_bottom.setTextColor(getContext().getColor(R.color.color_999999));
        } else if(mode == MODE_BALANCE){ // 余额模式 - 转账界面
            // The balance string is shown as given; for example, "120" yields "我的钻石余额：120".
            balanceView.setText("我的钻石余额："+balance);
            inputLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            amountInput.setVisibility(View.VISIBLE);
            tv_prompt_bottom.setVisibility(View.GONE);
            balanceView.setVisibility(View.VISIBLE);
        } else if(mode == 3){
            infoLayout.setVisibility(View.VISIBLE);

            profileRequest = ApiHolder.getSharedApi().getUserProfile(userId).compose(ResponseTransformers.defaultTransformer())
                    .subscribe(user -> showUserInfo(tv_prompt_bottom, user));
        }

        groupView.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View btn, String title) {
                switch (title) {
                    case "确定":
                        //确定
                        if (mode == MODE_PASSWORD){
                            String password = passwordInput.getText().toString().trim();
                            if (isEmpty2(password)){
                                showToast3("请输入密码");
                                return;
                            }
                            if(password.length() != 4){
                                showToast3("密码只能为4位数字");
                                return;
                            }
                            // Without a listener, valid input leaves the dialog open.
                            if (callback != null) {
                                callback.onConfirm(password, userId);
                                dismissAllowingStateLoss();
                            }
                        }else if (mode == 3){
                            //转账 验证密码
                            String password = passwordInput.getText().toString().trim();
                            if (isEmpty2(password)){
                                showToast3("请输入密码");
                                return;
                            }
                            if (callback != null) {
                                callback.onConfirm(password, userId);
                                dismissAllowingStateLoss();
                            }
                        } else {
                            //转账金额
                            String amount = amountInput.getEditText().getText().toString().trim();
                            if (isEmpty2(amount)){
                                showToast3("请输入转账金额");
                                return;
                            }
                            if (callback != null) {
                                callback.onConfirm(amount, userId);
                                dismissAllowingStateLoss();
                            }
                        }

                        break;
                    default:
                        dismissAllowingStateLoss();
                        break;
                }
            }
        });
    }

    /**
     * Fills in the name, "ID: " plus the user's number, and the avatar, then switches the input
     * area to password entry with the hint below it.
     */
    private void showUserInfo(TextView tv_prompt_bottom,UserProfile item) throws Exception {
        String avator = item.getAvator();
        String name = item.getNickname();
        nameView.setText(name);
        idView.setText("ID: " + item.getNumber());
        ImageLoadKt.loadDefault(avatarView, avator);
        inputLayout.setVisibility(View.VISIBLE);
        passwordInput.setVisibility(View.VISIBLE);
        amountInput.setVisibility(View.GONE);
        balanceView.setVisibility(View.GONE);
        tv_prompt_bottom.setText("若忘记密码请联系平台客服");
        tv_prompt_bottom.setVisibility(View.VISIBLE);
        tv_prompt_bottom.setTextColor(getContext().getColor(R.color.color_999999));
    }


    /**
     * Parameter order is mode, title, balance, user id, listener; the balance matters only in
     * MODE_BALANCE, and the user id is also passed back on confirm.
     */
    public void setup(int mode, String title, String  balance,String userId,OnCodeConfirmListener listener) {
        this.mode = mode;
        this.balance=balance;
        this.title = title;
        this.callback = listener;
        this.userId=userId;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a late profile response from writing to views that no longer exist.
        if (profileRequest != null) {
            profileRequest.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public float getWidthPercent() {
        return 0.7f;
    }
}
