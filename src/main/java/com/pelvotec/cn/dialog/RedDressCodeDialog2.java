/*
 * Searches for a user by a typed ID and submits that user's id, as a string, to a listener.
 * configure must run before the view is created, because onViewCreated reads requestedMode once;
 * host mode sets the title and shows only the input row. The search button calls the shared search
 * API. On failure it hides the card, shows a not-found prompt and clears the id. On success it
 * fills the card, hides the input and shows a button group labelled 添加 and 取消. 添加 passes
 * selectedUserId to onSubmit and then dismisses.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.ButtonGroupView;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.InputBoxView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;

public class RedDressCodeDialog2 extends BaseDialogFragment {
    /**
     * Values for requestedMode; onViewCreated only branches on MODE_ADD_HOST, so the other values
     * keep the layout's own title and visibility.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ADD_HOST = 1;
    public static final int MODE_ADD_GUEST = 2;

    private DressCodeListener dressCodeListener;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView hintText;
    private CommonButton searchButton;
    private ImageView closeButton;
    private LinearLayout editLayout;
    private LinearLayout resultLayout;
    private InputBoxView inputBox;

    /**
     * Decimal string of the found user's getUserId, e.g. 1001 becomes "1001"; "" after a failed
     * search or 重新搜索, and null before any search.
     */
    private String selectedUserId;
    private int currentMode = MODE_NORMAL;
    /**
     * Written by configure and read once in onViewCreated, so changing it after the view exists
     * has no visible effect.
     */
    public int requestedMode = MODE_NORMAL;

    /**
     * onSubmit receives selectedUserId, not a separately generated code.
     */
    public interface DressCodeListener {
        void onSubmit(String randomCode);

        void onCancel();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = view.findViewById(R.id.tv_title);
        ButtonGroupView buttonGroup = view.findViewById(R.id.btn_group_view);
        avatarView = view.findViewById(R.id.iv_head);
        nameView = view.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        idView = view.findViewById(com.bobmiyu.kjnet.R.id.tv_id);
        closeButton = view.findViewById(R.id.guanbi);
        editLayout = view.findViewById(R.id.ly_et);
        resultLayout = view.findViewById(R.id.rzxinxi);
        inputBox = view.findViewById(R.id.input_phone);
        hintText = view.findViewById(R.id.tv_lind);
        searchButton = view.findViewById(R.id.common_search);
        inputBox.setHintTextColor(getContext().getColor(R.color.color_999999));
        inputBox.setTextColor(getContext().getColor(R.color.theme_black));
        TextView promtTv = view.findViewById(R.id.tv_prompt_bottom);

        // Host mode starts in search state: input, hint and search button visible, result card,
        // button group and bottom prompt hidden.
        if (requestedMode == MODE_ADD_HOST) {
            titleTextView.setText("添加主持");
            resultLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            inputBox.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            promtTv.setVisibility(View.GONE);
        }
        // The close icon uses dismiss(), while the button group closes with
        // dismissAllowingStateLoss.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty and gets the toast.
                String phone = inputBox.getEditText().getText().toString().trim();

                if (isEmpty2(phone)) {
                    RedDressCodeDialog2.this.showToast3("请输入赠送Id");
                    return;
                }

                // Failure clears selectedUserId so that an id from an earlier successful search
                // cannot be submitted after a failed one.
                ApiHolder.getSharedApi().searchUser(phone).compose(ResponseTransformers.transformWithListenerOnly(getContext(),false, new Transformers.ThrowingCallback() {
                    @Override
                    public void onFailure(String message) throws Exception {
                        resultLayout.setVisibility(View.GONE);
                        promtTv.setText("未找到该用户");
                        promtTv.setVisibility(View.VISIBLE);
                        // Only the label changes; tapping the button again runs this same search
                        // handler with whatever is in the input.
                        searchButton.setText("重新搜索");
                        selectedUserId = "";
                    }
                }))
                        .subscribe(info -> {
                            resultLayout.setVisibility(View.VISIBLE);

                            String avatarUrl = info.getAvator();
                            String name = info.getNickname();
                            int number2 = info.getUserId();
                            // The stored id comes from getUserId, while the ID line shown to the
                            // user comes from getNumber, a different field.
                            selectedUserId = number2 + "";
                            nameView.setText(name);
                            idView.setText("ID: " + info.getNumber());
                            ImageLoadKt.loadDefault(avatarView,avatarUrl);
                            // Swaps the input for the card: input, hint and prompt are hidden, the
                            // button group appears and the search button is hidden.
                            editLayout.setVisibility(View.VISIBLE);
                            inputBox.setVisibility(View.GONE);
                            hintText.setVisibility(View.GONE);
                            promtTv.setVisibility(View.GONE);
                            buttonGroup.setVisibility(View.VISIBLE);
                            // These titles are the exact strings the button listener switches on,
                            // so they must stay in step with its case labels.
                            buttonGroup.setRightTitle("添加");
                            buttonGroup.setLeftTitle("取消");
                            RedDressCodeDialog2.this.searchButton.setVisibility(View.GONE);

                        });
            }
        });
        buttonGroup.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View relatedView, String buttonTitle) {
                switch (buttonTitle) {
                    case "添加":
                        // With no listener set, 添加 neither submits nor dismisses, and the dialog
                        // stays open.
                        if (dressCodeListener != null) {
                            dressCodeListener.onSubmit(selectedUserId);
                            dismissAllowingStateLoss();
                        }
                        break;
                    case "取消":
                        dismissAllowingStateLoss();
                        break;
                    case "重新搜索":
                        // Restores the same search state host mode starts with and clears the id
                        // before another search.
                        selectedUserId = "";
                        resultLayout.setVisibility(View.GONE);
                        editLayout.setVisibility(View.VISIBLE);
                        buttonGroup.setVisibility(View.GONE);
                        searchButton.setVisibility(View.VISIBLE);
                        inputBox.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        promtTv.setVisibility(View.GONE);
                        break;
                    // Any unrecognised title closes the dialog.
                    default:
                        dismissAllowingStateLoss();
                        break;
                }
            }
        });
    }

    /**
     * Call before the dialog's view is created; a later call only takes effect for the listener.
     */
    public void configure(int requestedMode, DressCodeListener listener) {
        this.requestedMode = requestedMode;
        this.dressCodeListener = listener;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_red_dress_code;
    }

    @Override
    public float getWidthPercent() {
        return .8f;
    }

}
