/*
 * Provides a small dialog with two uses, chosen by the mode set through configure or
 * configureWithSpec before it is shown. In gift mode it searches for a recipient by ID and then
 * offers a gift; in use mode it reports a completed purchase and offers to apply the item.
 * onViewCreated reads mode once to decide which views are visible. After that, the search
 * callbacks and the button group swap views as a search fails, succeeds or is restarted.
 * Button-group clicks are dispatched by their title text, and the gift and use actions go to the
 * DressCodeListener, after which the dialog dismisses itself.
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
import com.pelvotec.cn.user.profile.DressListWallModel;
import com.pelvotec.cn.user.profile.UserSearchResult;

import io.reactivex.functions.Consumer;

public class RedDressCodeDialog extends BaseDialogFragment {

    /**
     * Modes read by onViewCreated. MODE_NONE matches neither branch, so the layout keeps its
     * default visibility.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_GIFT = 1;
    public static final int MODE_USE = 2;
    private LinearLayout resultLayout;
    private LinearLayout searchLayout;
    public int mode = 0;
    private RedDressCodeDialog.DressCodeListener listener;
    private InputBoxView inputBox;
    private TextView hintText;
    private CommonButton searchButton;
    private ImageView closeButton;
    private TextView nameText;
    private TextView idText;
    private CircleImageView avatarView;
    /**
     * Number of the last user found by a search, stored as a string. It is cleared to empty on a
     * failed search or a restart, and it is what onGift receives.
     */
    private String searchedUserId;
    private int dialogType = 0;
    private DressListWallModel.DressUpItem.DressSpec selectedSpec;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_red_dress_code;
    }

    @Override
    public float getWidthPercent() {
        return 0.8f;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_title);
        ButtonGroupView buttonGroup = view.findViewById(R.id.btn_group_view);
        avatarView = view.findViewById(R.id.iv_head);
        nameText = view.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        idText = view.findViewById(com.bobmiyu.kjnet.R.id.tv_id);
        closeButton = view.findViewById(R.id.guanbi);
        searchLayout = view.findViewById(R.id.ly_et);
        resultLayout = view.findViewById(R.id.rzxinxi);
        inputBox = view.findViewById(R.id.input_phone);
        hintText = view.findViewById(R.id.tv_lind);
        searchButton = view.findViewById(R.id.common_search);
        inputBox.setHintTextColor(getContext().getColor(R.color.color_999999));
        inputBox.setTextColor(getContext().getColor(R.color.theme_black));
        TextView bottomPrompt = view.findViewById(R.id.tv_prompt_bottom);
        // Gift mode starts on the search step: input, hint and search button are shown, while the
        // result card and button group are hidden.
        if (mode == MODE_GIFT) {
            title.setText("赠送装扮");
            resultLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            inputBox.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            bottomPrompt.setVisibility(View.GONE);
        } else if (mode == MODE_USE) {
            title.setText("购买成功");
            searchLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);
            buttonGroup.setRightTitle("立即使用");
            buttonGroup.setLeftTitle("关闭");
            searchButton.setVisibility(View.GONE);
            inputBox.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            bottomPrompt.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed input is the search term; an empty value shows a toast and sends no
                // request.
                String phone = inputBox.getEditText().getText().toString().trim();
                if (isEmpty2(phone)) {
                    showToast3("请输入赠送Id");
                    return;
                }
                // On failure the listener hides the result card, shows a not-found prompt,
                // relabels the search button and clears searchedUserId so that no earlier result
                // stays stored.
                ApiHolder.getSharedApi().searchUser(phone).compose(ResponseTransformers.transformWithListenerOnly(getContext(), false, new Transformers.ThrowingCallback() {
                    @Override
                    public void onFailure(String msg) throws Exception {
                        resultLayout.setVisibility(View.GONE);
                        bottomPrompt.setText("未找到该用户");
                        bottomPrompt.setVisibility(View.VISIBLE);
                        searchButton.setText("重新搜索");
                        searchedUserId = "";
                    }
                })).subscribe(new Consumer<UserSearchResult.UserInfo>() {
                    // Its parameter, though named searchLayout, is the found user and shadows the
                    // field of that name.
                    @Override
                    public void accept(UserSearchResult.UserInfo searchLayout) throws Exception {
                        showUserFound(bottomPrompt, buttonGroup, searchLayout);
                    }
                });
            }

            // Switches to the result step. It fills in name, ID and avatar, stores the number in
            // searchedUserId, hides the input and hint while keeping searchLayout visible, and
            // retitles the button group to gift and search-again. It is declared inside the
            // listener because the prompt and button group are locals of onViewCreated.
            private void showUserFound(TextView bottomPrompt, ButtonGroupView buttonGroup, UserSearchResult.UserInfo userInfo) throws Exception {
                resultLayout.setVisibility(View.VISIBLE);
                String vipUrl = userInfo.getAvator();
                String userName = userInfo.getNickname();
                searchedUserId = "" + userInfo.getNumber();
                nameText.setText(userName);
                idText.setText("ID: " + userInfo.getNumber());
                ImageLoadKt.loadDefault(avatarView, vipUrl);
                searchLayout.setVisibility(View.VISIBLE);
                inputBox.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                bottomPrompt.setVisibility(View.GONE);
                buttonGroup.setVisibility(View.VISIBLE);
                buttonGroup.setRightTitle("赠送");
                buttonGroup.setLeftTitle("重新搜索");
                searchButton.setVisibility(View.GONE);
            }
        });
        buttonGroup.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, String title) {
                // Dispatches on the clicked button's title, so any title passed to setRightTitle
                // or setLeftTitle above must match a case here. A title that matches no case
                // dismisses the dialog.
                switch (title) {
                    case "赠送":
                        // With no listener, the gift and use buttons do nothing and the dialog
                        // stays open. With a listener, the dialog closes right after the callback,
                        // without waiting for any request the callback starts.
                        if (listener != null) {
                            listener.onGift(searchedUserId);
                            dismissAllowingStateLoss();
                        }
                        break;
                    case "立即使用":
                        if (listener != null) {
                            listener.onUse();
                            dismissAllowingStateLoss();
                        }
                        break;
                    // Returns to the gift-mode search step and forgets the previous result.
                    case "重新搜索":
                        searchedUserId = "";
                        resultLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        buttonGroup.setVisibility(View.GONE);
                        searchButton.setVisibility(View.VISIBLE);
                        inputBox.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        bottomPrompt.setVisibility(View.GONE);
                        break;
                    default:
                        dismissAllowingStateLoss();
                        break;
                }
            }
        });

    }

    /**
     * Must be called before show, because onViewCreated reads mode only once, when the view is
     * built.
     */
    public void configure(int mode, RedDressCodeDialog.DressCodeListener listener) {
        this.mode = mode;
        this.listener = listener;

    }


    /**
     * Same as configure, but also stores the chosen spec in selectedSpec.
     */
    public void configureWithSpec(int mode, DressListWallModel.DressUpItem.DressSpec spec, DressCodeListener listener) {
        this.mode = mode;
        this.listener = listener;
        this.selectedSpec = spec;

    }

    /**
     * onGift receives the found user's number as a string; onUse takes no argument.
     */
    public interface DressCodeListener {
        void onGift(String code);

        void onUse();
    }
}
