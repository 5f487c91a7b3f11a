/*
 * Shows a bottom input dialog for sending room chat text or picking a brow (emoji) item,
 * configured through setters before it is shown. The view is inflated once and cached across
 * recreations. onViewCreated binds the views only the first time, and every onResume calls
 * restoreState, which either builds the full input row or, in inline mode, shows only the brow
 * panel. The switch button toggles inputType, which decides whether the soft keyboard or the brow
 * panel is shown, and the choice is saved in preferences. An optional selector picks public or
 * paid sending, which changes the hint and the speakType passed to SendListener.
 * OnHeightChangeListener is told the new height 100 ms after each mode change.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.order.RadioSelectView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.chat.BrowMainView;
import com.pelvotec.cn.message.NobleConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for the send button; onClick is the single send path for both the
 * button and the keyboard's send action.
 */
public class CommentRoomDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "CommentRoomDialogFragme";
    private ConstraintLayout container;
    /**
     * Kept so that reopening reuses the same view tree, including typed text and any added type
     * selector.
     */
    private View cachedView;
    private View rootLayout;
    private TextView replyText;
    private EditText inputEdit;
    private CommonButton sendButton;
    private ImageView switchButton;
    private BrowMainView browView;

    // Type selection related
    private RadioSelectView typeSelector;
    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_PAID = 2;

    // Input type related
    public static String INPUT_TYPE_KEY = "input_type";
    public static final int INPUT_MODE_EMOJI = 1;
    public static final int INPUT_MODE_TEXT = 2;
    /**
     * With INPUT_MODE_EMOJI the keyboard is shown and the brow panel hidden; with INPUT_MODE_TEXT
     * the brow panel is shown and sending is disabled.
     */
    private int inputType = INPUT_MODE_EMOJI;

    // Listeners
    private SendListener sendListener;
    private OnHeightChangeListener heightChangeListener;
    private OnlyBrowListener onlyBrowListener;

    // Configuration
    private int maxLength = 100;
    private String hintText;
    private String replyContent;
    private boolean dismissOnSend = true;
    private boolean showTypeSelector = false;
    @DrawableRes
    private int backgroundRes = 0;
    private int speakType = 0; // 0: not chosen, 1: public message, 2: paid barrage

    /**
     * Makes restoreState take the brow-only path instead of building the full input row.
     */
    private boolean inlineMode = false;
    private boolean showSwitch = false;

    // Nested options
    class TypeOption {
        /**
         * Pairs a TYPE_ constant with the label shown for it in the type selector.
         */
        int type;
        String label;

        public TypeOption(int type, String label) {
            this.type = type;
            this.label = label;
        }
    }

    /**
     * Only called when speakInfo is non-null. The hint is built from
     * speakInfo.getSpeakDeductDiamond() and applied at once.
     */
    private void updateSpeakHint() {
        speakInfo.getNobleId();
        speakInfo.getPublishMsgNum();
        speakInfo.getHaveToSpeak();
        hintText = String.format("发送飘屏弹幕（%s钻石）", speakInfo.getSpeakDeductDiamond());
        refreshHint();
    }

    /**
     * Runs on every restoreState, so a changed maxLength takes effect the next time the dialog
     * resumes.
     */
    private void setupInput() {
        inputEdit.requestFocus();
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        refreshHint();
    }

    /**
     * On any preference error, inputType keeps its current value, which is INPUT_MODE_EMOJI unless
     * it was changed earlier.
     */
    private void loadInputType() {
        try {
            inputType = CommonUtils.getInstance().getPreferences().getInt(INPUT_TYPE_KEY, INPUT_MODE_EMOJI);
        } catch (Exception e) {
            LogUtils.error(TAG, "initInputType: ", e);
        }
    }

    /**
     * Does nothing unless showTypeSelector is set. It inserts a selector above the input row and
     * switches the colours to white.
     */
    private void setupTypeSelector(View rootLayout) {
        if (showTypeSelector) {
            // setupViews runs on every resume, and this id check keeps the selector from being
            // added a second time.
            if (container.findViewById(R.id.temp_common_view) != null) {
                return;
            }
            container.setBackgroundColor(getContext().getColor(R.color.white));
            inputEdit.setBackgroundResource(R.drawable.all_radius_20ffffff_6);
            rootLayout.setBackgroundColor(getContext().getColor(R.color.white));
            if (typeSelector == null) {
                typeSelector = new RadioSelectView(getContext());
            } else {
                // A reused selector is detached from its old parent first, because a view with a
                // parent cannot be added again.
                if (typeSelector.getParent() instanceof ViewGroup) {
                    ((ViewGroup) typeSelector.getParent()).removeView(typeSelector);
                }
            }
            // The selector is added with visibility GONE.
            typeSelector.setVisibility(View.GONE);
            typeSelector.setId(R.id.temp_common_view);
            ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT);
            constraintLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            // Index 0 puts the selector first among the container's children; its constraints pin
            // it to the top of the parent.
            container.addView(typeSelector, 0, constraintLayoutParams);
            ConstraintLayout.LayoutParams rootLayoutParams = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
            // rootLayout loses its top-to-parent constraint and is anchored below the selector
            // instead.
            rootLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            rootLayoutParams.topToBottom = R.id.temp_common_view;
            rootLayout.setLayoutParams(rootLayoutParams);
            //构建view
            typeSelector.setTextColorStateId(R.color.selector_check_font_color_1);
            typeSelector.setItemBackgroundId(R.drawable.selector_tab_check_gradient_1);
            typeSelector.setItemPadding(CommonUtils.dpToPxInt(7));
            typeSelector.setItemMargin(CommonUtils.dpToPxInt(10));
            typeSelector.setLeastCheckOne(true);
            typeSelector.setGravityContent(-1);
            List<TypeOption> typeOptions = Arrays.asList(
                    new TypeOption(TYPE_PUBLIC, "公屏消息"),
                    new TypeOption(TYPE_PAID, "付费弹幕")
            );
            typeSelector.setItemsFull(true, false, true, true,
                    typeOptions,
                    new RadioSelectView.LabelProvider<TypeOption>() {
                        @Override
                        public String getLabel(TypeOption option) {
                            return option.label;
                        }
                    },
                    new RadioSelectView.SelectionListener<TypeOption>() {
                        @Override
                        @SuppressLint("CheckResult")
                        public void onSelected(RadioSelectView view, int position, @Nullable TypeOption selectedItem) {
                            // A null selection is ignored. Any real selection first returns
                            // INPUT_MODE_TEXT to the keyboard mode, then stores the type in
                            // speakType.
                            if (selectedItem != null) {
                                if (inputType == INPUT_MODE_TEXT) {
                                    resetInputMode();
                                }
                                speakType = selectedItem.type;
                                if (selectedItem.type == TYPE_PUBLIC) {
                                    if (showSwitch) {
                                        switchButton.setVisibility(View.VISIBLE);
                                    }
                                    hintText = "说点什么吧...";
                                    refreshHint();
                                } else if (selectedItem.type == TYPE_PAID) {
                                    if (showSwitch) {
                                        switchButton.setVisibility(View.GONE);
                                    }
                                    // Without speakInfo the paid hint is not updated, and the
                                    // previous hint stays.
                                    if (speakInfo != null) {
                                        updateSpeakHint();
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * A null or empty hintText leaves the EditText's current hint as it is.
     */
    private void refreshHint() {
        if (!TextUtils.isEmpty(hintText)) {
            inputEdit.setHint(hintText);
        }
    }

    /**
     * Passed to SendListener.send only when speakType is non-zero; it is also the source of the
     * paid hint.
     */
    private NobleConfig speakInfo;

    public interface SendListener {
        void send(String content, int speakType, @Nullable NobleConfig speakInfo);

        String getHint();

        void onEmojiSelected(String emoji, int speakType);
    }

    public interface OnHeightChangeListener {
        void onHeightChanged(int height, int inputType);
    }

    /**
     * Makes the field a single-class text input whose keyboard offers a send action, and routes
     * editor actions to the given listener.
     */
    public static void configureEditText(EditText editText, TextView.OnEditorActionListener actionListener) {
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener(actionListener);
    }

    /**
     * Returns true for every action, so the editor treats them all as handled. Only
     * IME_ACTION_SEND leads to a send, by clicking the send button.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendButton.performClick();
        }
        return true;
    }

    /**
     * Tapping the input while the brow panel is shown switches back to keyboard mode.
     */
    private void onInputClick(View v) {
        if (inputType == INPUT_MODE_TEXT) {
            resetInputMode();
        }
    }

    /**
     * Reports the view's height as laid out when this runs, together with the current inputType.
     */
    private void updateHeight(View rootView) {
        heightChangeListener.onHeightChanged(rootView.getHeight(), inputType);
    }

    /**
     * loadInputType must run before updateInputMode so that the saved mode is the one shown.
     * setupInput runs last to focus the field and apply the length filter.
     */
    private void setupViews() {
        rootLayout.setVisibility(View.VISIBLE);
        if (showSwitch) {
            switchButton.setVisibility(View.VISIBLE);
        }
        replyText.setText(replyContent);

        configureEditText(inputEdit, (v, actionId, event) -> onEditorAction(v, actionId, event));
        inputEdit.setOnClickListener(v -> onInputClick(v));

        sendButton.setOnClickListener(this);

        loadInputType();
        updateInputMode();
        setupListeners();
        setupTypeSelector(rootLayout);
        setupInput();
    }

    /**
     * Runs on every resume and replaces the earlier switch and brow listeners rather than adding
     * new ones.
     */
    private void setupListeners() {
        final View rootView = getView();
        // Ensure initial height is calculated right away
        postHeightUpdate(rootView);

        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between the two modes, updates the UI and then saves the new mode, so
                // the next loadInputType restores it.
                if (inputType == INPUT_MODE_TEXT) {
                    inputType = INPUT_MODE_EMOJI;
                } else {
                    inputType = INPUT_MODE_TEXT;
                }
                updateInputMode();

                // Force height recalculation after UI change
                postHeightUpdate(rootView);

                try {
                    CommonUtils.getInstance().getPreferences().edit()
                            .putInt(INPUT_TYPE_KEY, inputType)
                            .apply();
                } catch (Exception e) {
                    LogUtils.error(TAG, "switchActionListener onClick: ", e);
                }
            }
        });
        browView.setBrowClickListener(new BrowMainView.BrowClickListener() {
            @Override
            public void onItemClick(BrowMainView view, String text) {
                // Both listeners are notified when set, each with the current speakType.
                if (sendListener != null) {
                    sendListener.onEmojiSelected(text, speakType);
                }
                if (onlyBrowListener != null) {
                    onlyBrowListener.onBrowSelected(text, speakType);
                }
                // With dismissOnSend true, picking a brow item closes the dialog just like sending
                // text.
                if (dismissOnSend) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Both branches keep the input enabled. Only the keyboard mode enables the send button.
     */
    private void updateInputMode() {
        // Update UI elements based on input mode
        if (inputType == INPUT_MODE_EMOJI) {
            switchButton.setImageResource(R.mipmap.awj_msg_bottom_emoji);
            browView.setVisibility(View.GONE);
            // 显示软键盘
            CommonUtils.showSoftInput(inputEdit, requireContext());

            inputEdit.setEnabled(true);
            sendButton.setEnabled(true);
        } else {
            switchButton.setImageResource(R.mipmap.awj_msg_bottom_jp);
            browView.setVisibility(View.VISIBLE);
            // 隐藏软键盘
            CommonUtils.hideSoftInput(inputEdit);
            inputEdit.setEnabled(true);
            sendButton.setEnabled(false);
        }
    }


    /**
     * Forces keyboard mode, recalculates the height and saves the mode, in the same steps as the
     * switch button.
     */
    private void resetInputMode() {
        inputType = INPUT_MODE_EMOJI;
        updateInputMode();
        // Recalculate height after mode change
        postHeightUpdate(getView());
        try {
            CommonUtils.getInstance().getPreferences().edit().putInt(INPUT_TYPE_KEY, inputType).apply();
        } catch (Exception e) {
            LogUtils.error(TAG, "switchActionListener onClick: ", e);
        }
    }

    // Helper method to handle height updates consistently
    private void postHeightUpdate(View view) {
        // The 100 ms delay lets the layout settle after visibility or keyboard changes before the
        // height is read. Nothing is posted without a view or a height listener.
        if (view != null && heightChangeListener != null) {
            view.postDelayed(() -> updateHeight(view), 100);
        }
    }

    public void setShowTypeSelector(boolean showTypeSelector) {
        this.showTypeSelector = showTypeSelector;
    }

    public void setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setDismissOnSend(boolean dismissOnSend) {
        this.dismissOnSend = dismissOnSend;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setInlineMode(boolean inlineMode) {
        this.inlineMode = inlineMode;
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_comment_room;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    /**
     * Called from onResume, so it reruns the setup each time the dialog comes back. Inline mode
     * forces INPUT_MODE_TEXT, hides the input row and wires only the listeners.
     */
    public void restoreState() {
        if (inlineMode) {
            inputType = INPUT_MODE_TEXT;
            rootLayout.setVisibility(View.GONE);
            browView.setVisibility(View.VISIBLE);
            setupListeners();
        } else {
            setupViews();
        }
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams lp) {
        super.applyLayoutParams(lp);
        lp.windowAnimations = R.style.PickerDialogAnim100;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed and then passed to replaceLineBreaks with a single space as the
        // replacement, so a whitespace-only entry counts as empty.
        String content = CommonUtils.replaceLineBreaks(inputEdit.getText().toString().trim(), " ");
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }

        if (sendListener != null) {
            // When no type was chosen (speakType 0), the content is sent as type 1 with a fresh
            // NobleConfig rather than the stored speakInfo.
            if (speakType == 0) {
                NobleConfig nobleConfig = new NobleConfig();
                sendListener.send(content, 1, nobleConfig);
            } else {
                sendListener.send(content, speakType, speakInfo);
            }
        }

        // The field is cleared even if the dialog stays open, so a kept-open dialog is ready for
        // the next message.
        inputEdit.setText("");
        if (dismissOnSend) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPickerAnim(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once. On later calls the cached view is detached from its
        // previous parent so it can be returned again.
        if (cachedView == null) {
            cachedView = super.onCreateView(inflater, container, savedInstanceState);
        }
        if (cachedView != null) {
            ViewParent parent = cachedView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(cachedView);
            }
        }
        return cachedView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard on every dismiss, whichever path closed the dialog.
        CommonUtils.hideSoftInput(inputEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null container means the cached view was already bound, so the lookups and colour
        // setup run only once per view.
        if (container != null) {
            return;
        }
        container = view.findViewById(R.id.cl_comment_parent);
        rootLayout = view.findViewById(com.bobmiyu.kjnet.R.id.ll_parent);
        replyText = view.findViewById(R.id.tv_reply);
        inputEdit = view.findViewById(R.id.et_input_comment);
        sendButton = view.findViewById(R.id.common_send);
        switchButton = view.findViewById(R.id.iv_switch_input);
        browView = view.findViewById(R.id.brow_view);

        container.setBackgroundColor(getContext().getColor(R.color.theme_app_bg_color));
        rootLayout.setBackgroundColor(getContext().getColor(R.color.theme_app_bg_color));
    }

    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

    public void setOnlyBrowListener(OnlyBrowListener onlyBrowListener) {
        this.onlyBrowListener = onlyBrowListener;
    }

    @Override
    public float getDimAmount() {
        return 0.15f;
    }

    public interface OnlyBrowListener {
        void onBrowSelected(String brow, int speakType);
    }
}
