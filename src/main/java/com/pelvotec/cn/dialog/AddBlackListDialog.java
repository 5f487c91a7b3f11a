/*
 * Looks up a user by the typed ID, shows that user's avatar, nickname and number on a card, and
 * hands the user's internal id to a listener when the 拉黑 button is tapped. switchMode swaps the
 * whole layout between a search half (input and search button) and a result half (card and button
 * group). selectedUserId is the shared state. A successful lookup sets it, closing the card resets
 * it to 0, and the 拉黑 handler refuses to act while it is 0. The listener must be set through
 * setBlackListListener before the user confirms, and the dialog does not close itself after
 * confirming.
 */
package com.pelvotec.cn.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.ButtonGroupView;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.UserSearchResult;
import com.pelvotec.cn.api.ApiHolder;

public class AddBlackListDialog extends BaseDialogFragment {
    /**
     * Mode values read by switchMode: 1 shows the search input and button, 2 shows the user card
     * and the button group.
     */
    public static final int MODE_SEARCH = 1;
    public static final int MODE_RESULT = 2;

    private SearchView searchView;
    private CommonButton searchButton;
    private ButtonGroupView buttonGroup;
    private View userResultView;
    private View promptView;

    /**
     * Internal id from getUserId of the user on the card, not the public number shown on it; 0
     * means no user is selected.
     */
    private int selectedUserId;
    private BlackListListener blackListListener;
    private int mode = MODE_SEARCH;

    /**
     * Receives this dialog and the selected id; the implementer decides whether to dismiss, since
     * the dialog stays open after confirm.
     */
    public interface BlackListListener {
        void onConfirm(DialogFragment dialog, int userId);
    }

    //展示用户信息
    private void showUserInfo(UserSearchResult.UserInfo result) {
        // Stored before the views are filled so that 拉黑 acts on the same user whose card is shown.
        selectedUserId = result.getUserId();
        CircleImageView headPortraitImageView = userResultView.findViewById(R.id.civ_head_portrait);
        TextView nameTextView = userResultView.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        TextView numberTextView = userResultView.findViewById(com.bobmiyu.kjnet.R.id.tv_id);
        ImageView closeImageView = userResultView.findViewById(R.id.iv_x);

        String avator = result.getAvator();
        String nickname = result.getNickname();
        int number = result.getNumber();
        CommonUtils.loadImage(getContext(), avator, headPortraitImageView);
        nameTextView.setText(CommonUtils.nullToEmpty(nickname));
        // %s prints the boxed int in decimal, so a number of 10086 renders as "ID: 10086".
        numberTextView.setText(String.format("ID: %s", number));
        //点击关闭
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the id before returning to search means a 拉黑 tap without a new search
                // gets the error toast instead of acting on the previous user.
                selectedUserId = 0;
                switchMode(MODE_SEARCH);
            }
        });
    }

    /**
     * Each branch shows one pair of views and hides the other pair; a value other than 1 or 2
     * updates the field but leaves visibility untouched.
     */
    private void switchMode(int mode) {
        this.mode = mode;
        if (mode == MODE_SEARCH) {
            searchView.setVisibility(View.VISIBLE);
            userResultView.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);
        } else if (mode == MODE_RESULT) {
            searchView.setVisibility(View.GONE);
            userResultView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView = view.findViewById(com.bobmiyu.kjnet.R.id.search_view);
        userResultView = view.findViewById(R.id.include_search_user);
        promptView = view.findViewById(R.id.tv_prompt);

        searchView.setBgMode(10);
        searchButton = view.findViewById(R.id.common_search);
        buttonGroup = view.findViewById(R.id.btn_group_view);
        // Runs only after all four views are looked up, because switchMode dereferences each of
        // them; it forces the search layout as the starting state.
        switchMode(MODE_SEARCH);

        searchView.setTextChangeListener(new SearchView.OnTextChangeListener() {
            @Override
            public void onTextChanged2(CharSequence text) {
                // Typing again hides the not-found prompt left by a failed lookup.
                promptView.setVisibility(View.GONE);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = searchView.getContent();
                // Blank input shows a toast asking for the user ID and sends no request.
                if (isEmpty2(searchText)) {
                        AddBlackListDialog.this.showToast3("请输入用户ID");
                    return;
                }
                // The typed text is the lookup key; on failure the transformer's callback reveals
                // the prompt, and on success the observer switches to the result layout and fills
                // the card.
                ApiHolder.getGuildDetailApi().selectUserByNumber(searchText)
                        .compose(ResponseTransformers.transformWithListener(new Transformers.ThrowingCallback() {
                            @Override
                            public void onFailure(String message) throws Exception {
                                promptView.setVisibility(View.VISIBLE);
                            }
                        }))
                        .subscribe(new SimpleObserver<UserSearchResult.UserInfo>() {
                            @Override
                            public void onNext(@NonNull UserSearchResult.UserInfo result) {
                                switchMode(MODE_RESULT);
                                showUserInfo(result);
                                userResultView.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });

        buttonGroup.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View relatedView, String buttonTitle) {
                // Buttons are told apart by their displayed titles, so a title that matches
                // neither case falls to the default branch and closes the dialog.
                switch (buttonTitle) {
                    case "拉黑":
                        // 0 means the card was closed or no search succeeded, so a data-error
                        // toast is shown and nothing is sent.
                        if (selectedUserId == 0) {
                            AddBlackListDialog.this.showToast3("数据有误");
                            return;
                        }
                        if (blackListListener != null) {
                            blackListListener.onConfirm(AddBlackListDialog.this, selectedUserId);
                        }
                        break;
                    case "取消":
                    default:
                        // dismissAllowingStateLoss closes the dialog even if the host's state has
                        // already been saved, instead of throwing.
                        dismissAllowingStateLoss();
                        break;
                }
            }
        });
    }

    /**
     * With no listener set, a valid 拉黑 tap does nothing and the dialog stays open.
     */
    public void setBlackListListener(BlackListListener listener) {
        this.blackListListener = listener;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_add_black_list;
    }

    @Override
    public float getWidthPercent() {
        // Width fraction handed to the base dialog: 0.7.
        return .7f;
    }
}
