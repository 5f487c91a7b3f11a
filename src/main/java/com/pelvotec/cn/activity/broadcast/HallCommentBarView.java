/*
 * Runs the comment input bar of the broadcast hall: text with @-mentions, a one-tap emotion panel,
 * a picture button gated by user grade, and an optional reply preview. Mentions live in
 * mentionUsers keyed by user id and are kept in step with the AtEditText spans and the friend-list
 * selection flags; reply state is replyContent, replyContentType and sendReplyId, filled by
 * setReplyMsg and cleared by several resets. Text goes out through CommentBarListener.onSend,
 * while emotions are sent straight to the IM client. The host must call setListener for the
 * emotion toggle and the picture send to act, and bindReplyViews for the reply and float views.
 */
package com.pelvotec.cn.activity.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.RecyclerViewExtKt;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.CommonButton;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.chat.BrowMainView;
import com.pelvotec.cn.common.event.BackPressedEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.message.RemindUser;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.transfer.websocket.listener.GenericListener;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;
import com.pelvotec.cn.tools.at_edittext.AtEditHelper;
import com.pelvotec.cn.tools.at_edittext.AtEditText;
import com.pelvotec.cn.tools.at_edittext.AtSpan;
import com.pelvotec.cn.tools.at_edittext.AtUser;

import kotlin.Unit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallCommentBarView extends BaseView implements View.OnClickListener {

    /**
     * sendType values passed to onSend: 1 when the action box is checked, 2 otherwise; only 2 is
     * rate limited.
     */
    public static final int SEND_TYPE_CHECKED = 1;
    public static final int SEND_TYPE_UNCHECKED = 2;
    private final int limitMillis = 59 * 1000;
    private BrowMainView browView;
    private boolean inputEnabled = true;
    private CommentBarListener listener;

    private final View parentView;
    private CheckBox actionCheck;
    private TextView actionPrompt;
    private ImageView picView;
    private ImageView emotionButton;
    private AtEditText inputEdit;
    private int sendType = SEND_TYPE_UNCHECKED;

    /**
     * True while the button shows the emoji icon, meaning typing mode with the emotion panel
     * hidden; false while the panel is open.
     */
    private boolean emojiShown = true;

    private RecyclerView friendList;
    private BroadcastFriendAdapter friendAdapter;

    private TextView replyMsgView;
    private ImageView replyImageView;
    private View replyView;
    private View floatView;
    private String replyContent;
    private String sendReplyId;
    private int replyContentType;
    private String homeId = "";
    /**
     * Mentioned users keyed by user id; null until the first mention is added, so readers check
     * for null.
     */
    private HashMap<String, AtUser> mentionUsers;
    /**
     * Fallback length cap used when the stored hall limit is zero or less; it is read once, when
     * the constructor installs the filters.
     */
    private int maxLength = 50; //上限限制字数

    public HallCommentBarView(@NonNull Context context) {
        this(context, null);
    }

    public HallCommentBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Registration lets reset receive each BackPressedEvent on the main thread.
        EventBusKt.registerEventBusOfView(this);
        parentView = findViewById(com.bobmiyu.kjnet.R.id.ll_parent);
        browView = findViewById(R.id.brow_view);
        friendList = findViewById(R.id.recycler_friend);
        replyMsgView = findViewById(R.id.tv_reply_msg);
        replyImageView = findViewById(R.id.iv_reply_msg);
        actionCheck = findViewById(R.id.cb_action);
        actionPrompt = findViewById(R.id.tv_action_prompt);
        actionCheck.setOnCheckedChangeListener(this::onActionChecked);
        inputEdit = findViewById(R.id.et_input_comment);
        CommonButton sendButton = findViewById(R.id.common_send);
        sendButton.setOnClickListener(this);
        emotionButton = findViewById(R.id.iv_emotion);
        // The helpers below rely on the views looked up above, so they must stay after those
        // lookups; bindPicView also starts the grade request.
        bindListeners();
        bindPicView();
        setupInputFilters();
        bindBrowListener();

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dialog_comment_hall;
    }

    /*
    绑定监听可以互动
     */
    private void bindListeners() {
        parentView.setOnClickListener(this::onKeyboardClick);
        emotionButton.setOnClickListener(this::onEmotionClick);
        inputEdit.setDeleteFunction(this::onDeleteMention);
    }


    /*
    设置输入框限制
     */
    private void setupInputFilters() {
        // Example: a stored limit of 0 gives a 50 character cap, and a limit of 30 gives 30.
        int radioHallLimit = DbHelper.getBaseInfoOrCreate().getRadioHallLimit();
        InputFilter limitFilter = new InputFilter.LengthFilter(radioHallLimit <= 0 ? maxLength : radioHallLimit);
        //@ 的时候
        InputFilter atFilter = (source, start, end, dest, dstart, dend) -> filterInput(source, start, end, dest, dstart, dend);
        // The length filter comes first in the array, so it runs before the @ check.
        inputEdit.setFilters(new InputFilter[]{limitFilter, atFilter});
        inputEdit.setOnFocusChangeListener(this::onInputFocusChanged);
    }


    private void showKeyboard() {
        CommonUtils.showSoftInput(inputEdit, getContext());
    }

    private void onKeyboardClick(View v) {
        CommonUtils.hideSoftInput(inputEdit);
    }

    private void onEmotionClick(View v) {
        toggleEmojiPanel();
    }


    /**
     * Only an insertion that is exactly one @ is intercepted: returning an empty string drops the
     * typed @ and opens the friend list instead, while null keeps the change as typed. Pasted text
     * that holds @ among other characters passes through.
     */
    private CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().equals("@")) {//这里输入框
            showFriendList();
            return "";
        }
        return null;
    }

    /**
     * Focusing the input switches back to typing mode: the float overlay is shown, the emotion
     * panel hidden and the emoji icon restored. Losing focus changes nothing.
     */
    private void onInputFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (floatView != null) {
                floatView.setVisibility(View.VISIBLE);
            }
            browView.setVisibility(View.GONE);
            emotionButton.setImageResource(R.mipmap.ic_broadcast_emoji);
            emojiShown = true;
        }
    }

    /**
     * Checking the action box discards any pending reply; 1 is the content type reset value, the
     * one setReplyMsg shows as text. Unchecking keeps the current state.
     */
    private void onActionChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            if (replyView != null) {
                ViewExtensionsKt.goneViews(friendList, replyMsgView, replyImageView, replyView);
            }
            replyContent = "";
            replyContentType = 1;
            sendReplyId = "";
        }
    }

    /*
    表情包
     */
    private void bindBrowListener() {
        browView.setBrowClickListener(this::onBrowClick);
    }

    /** 点击表情 */
    private void onBrowClick(BrowMainView view, String emotionKey) {
        // Emotions are sent at once with the current reply and mention state, not through onSend;
        // the wait dialog closes on either the success or the failure callback.
        DialogManager.showWaitDialog(getContext());
        ImHelper.getClient()
                .sendCommonMessage(homeId, emotionKey, BroadcastHallManager.ContentType.EMOTION, replyContent, replyContentType,
                        mentionUsers, sendReplyId)
                .setNeedsSuccessCallback(true)
                .setConverter(BroadcastMessage.class, new GenericListener<BroadcastMessage>() {
                    @Override
                    public void onFailure(String key, Object msg, String error) throws Exception {
                        DialogManager.dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(String key, BroadcastMessage message) throws Exception {
                        DialogManager.dismissWaitDialog();
                    }
                });
    }


    public void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
        clearSelection();
    }

    /**
     * Removes the span from the text before dropping the map entry; any exception, including one
     * from a null map, is caught and printed so callers continue.
     */
    private void removeMentionUser(String userId) {
        try {
            inputEdit.removeAtUser(mentionUsers.get(userId));
            mentionUsers.remove(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFriendList() {
        friendList.setVisibility(GONE);
    }

    public boolean isEmojiShown() {
        return emojiShown;
    }

    /**
     * Two cases: when the friend list is open and a reply is pending, only the list is hidden and
     * mentions cleared, keeping the reply; otherwise the list and reply preview are hidden and
     * reply, mentions and every row selection are reset.
     */
    private void toggleReplyView() {
        if (replyView == null) {
            return;
        }
        if (friendList.getVisibility() == VISIBLE && !TextUtils.isEmpty(replyContent)) {
            friendList.setVisibility(GONE);
            if (mentionUsers != null) {
                mentionUsers.clear();
            }
            return;
        }
        ViewExtensionsKt.goneViews(friendList, replyMsgView, replyImageView, replyView);
        replyContent = "";
        replyContentType = 1;
        sendReplyId = "";
        if (mentionUsers != null) {
            mentionUsers.clear();
        }
        if (friendAdapter != null) {
            for (RemindUser user : friendAdapter.getData()) {
                user.setSelect(false);
            }
            friendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Has no effect until a listener is set. Flipping emojiShown to true returns to typing mode;
     * flipping it to false opens the emotion panel and hides the keyboard.
     */
    private void toggleEmojiPanel() {
        if (listener == null) {
            return;
        }
        if (floatView != null) {
            floatView.setVisibility(VISIBLE);
        }
        emojiShown = !emojiShown;
        int imageRes = emojiShown ? R.mipmap.ic_broadcast_emoji : R.mipmap.ic_broadcast_keyboard;
        emotionButton.setImageResource(imageRes);
        if (emojiShown) {
            inputEdit.requestFocus();
            // The keyboard is shown 50 ms later through a posted task rather than right after
            // requestFocus.
            postDelayed((Runnable) this::showKeyboard, 50L);
            browView.setVisibility(GONE);
        } else {
            inputEdit.clearFocus();
            ViewGroup parent = (ViewGroup) inputEdit.getParent();
            parent.setFocusableInTouchMode(true);
            CommonUtils.hideSoftInput(inputEdit);
            browView.setVisibility(VISIBLE);
        }
    }

    public AtEditText getEtInputComment() {
        return inputEdit;
    }

    private String noVerifyUser = "no_verify_user";

    /**
     * Throttle key for text sends in onClick.
     */
    private String verifySuccessUser = "verify_success_user";


    @Override
    public void onClick(View view) {
        // The emptiness check runs on the trimmed text before mention display texts are stripped.
        String input = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            showLongToast("请输入内容");
            return;
        }
        if (mentionUsers != null) {
            // Each mention's trimmed display text is removed from the message: with a mention
            // shown as "@Ann", the input "@Ann hi" becomes " hi".
            for (Map.Entry<String, AtUser> entry : mentionUsers.entrySet()) {
                input = input.replace(entry.getValue().getDisplayText().toString().trim(), "");
            }
        }
        sendType = actionCheck.isChecked() ? SEND_TYPE_CHECKED : SEND_TYPE_UNCHECKED;
        // Only unchecked sends are rate limited: when throttleIntercept intercepts on the
        // verifySuccessUser key with a 5 second window, a too-fast toast is shown and nothing is
        // sent.
        if (sendType == SEND_TYPE_UNCHECKED &&
                CommonUtils.throttleIntercept(verifySuccessUser, 5L, TimeUnit.SECONDS)) {
            showLongToast("频率太快，请稍作休息~");
            return;
        }
        if (listener != null) {
            listener.onSend(sendType, input);
        }
    }

    /**
     * While input is disabled every touch is intercepted here, so child views such as the input
     * and buttons get none.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !inputEnabled || super.onInterceptTouchEvent(ev);
    }


    public interface CommentBarListener {

        void onSend(int sendType, String text);

        void onPicSelected();
    }

    long sendTime;

    /**
     * Runs on the main thread for each BackPressedEvent and is also called directly when the float
     * view is pressed; it returns the bar to typing mode with the panel, keyboard and overlay
     * hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reset(BackPressedEvent event) {
        emojiShown = true;
        emotionButton.setImageResource(R.mipmap.ic_broadcast_emoji);
        browView.setVisibility(GONE);
        CommonUtils.hideSoftInput(inputEdit);
        inputEdit.clearFocus();
        if (floatView != null) {
            floatView.setVisibility(GONE);
        }
    }

    public void resetActionState() {
        // Disables the action box, its prompt, the picture button and the emotion button together.
        CommonUtils.setEnabledViews(false, actionCheck, actionPrompt, picView, emotionButton);
    }

    public void resetSendTime() {
        sendTime = 0L;
    }

    public void setEnableInput(boolean enabled) {
        inputEnabled = enabled;
    }

    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            inputEdit.setHint(hint);
            inputEdit.setHintTextColor(getResources().getColor(R.color.input_hint_color));
        }
    }

    public void setListener(CommentBarListener listener) {
        this.listener = listener;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Adds the message author as a mention unless already present, then marks that user's row
     * selected once the friend list has loaded; only the first matching row is marked.
     */
    public void setOnHeadLongClick(BroadcastMessage message) {
        String userId = message.getUserId();
        if (mentionUsers == null) {
            mentionUsers = new HashMap<>();
        }
        if (mentionUsers.containsKey(userId)) {
            return;
        }
        String nickname = message.getNickname();
        AtUser atUser = AtEditHelper.createAtUser(inputEdit, userId, nickname);
        mentionUsers.put(atUser.getUserId(), atUser);
        if (friendAdapter == null) {
            return;
        }
        for (RemindUser user : friendAdapter.getData()) {
            if (user.getUserId().equals(userId)) {
                user.setSelect(true);
                break;
            }
        }
        friendAdapter.notifyDataSetChanged();
    }

    public void setReplyMsg(BroadcastMessage message) {
        // A reply is sent with the action box unchecked; checking it later clears the reply again.
        actionCheck.setChecked(false);
        addMentionUser(message);
        // Content type 1 shows the text preview, and any other type shows the image preview.
        replyMsgView.setVisibility(message.getContentType() == 1 ? VISIBLE : GONE);
        replyImageView.setVisibility(message.getContentType() != 1 ? VISIBLE : GONE);
        if (replyView != null) {
            replyView.setVisibility(VISIBLE);
        }
        replyContent = message.getContent();
        replyContentType = message.getContentType();
        // Reminded users are prefixed to the reply text: reminds Ann and Bo with content "hi" give
        // "@Ann @Bo hi".
        if (!message.getReminds().isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (RemindUser user : message.getReminds()) {
                text.append(String.format("@%s ", user.getNickname()));
            }
            replyContent = text + replyContent;
        }
        // The reply target is the message author's user id.
        sendReplyId = message.getUserId();
        // Picture and emotion types, matched by enum ordinal, load the raw content into the image
        // view; other types show the prefixed text.
        if (message.getContentType() != BroadcastHallManager.ContentType.PIC.ordinal() &&
                message.getContentType() != BroadcastHallManager.ContentType.EMOTION.ordinal()) {
            replyMsgView.setText(replyContent);
        } else {
            CommonUtils.loadImage(getContext(), message.getContent(), replyImageView);
        }
    }

    public void setEmojiShown(boolean emojiShown) {
        this.emojiShown = emojiShown;
        int imageRes = emojiShown ? R.mipmap.ic_broadcast_emoji : R.mipmap.ic_broadcast_keyboard;
        emotionButton.setImageResource(imageRes);
    }

    /**
     * Null arguments keep any views bound earlier; the float view consumes every touch and resets
     * the bar on press down.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindReplyViews(View replyView, View floatView) {
        if (replyView != null) {
            this.replyView = replyView;
            this.replyView.setOnClickListener(this::onReplyViewClick);
        }
        if (floatView != null) {
            this.floatView = floatView;
            this.floatView.setOnTouchListener(this::onFloatTouch);
        }
    }

    /**
     * Same mention insertion as setOnHeadLongClick, used by setReplyMsg, without updating friend
     * rows.
     */
    private void addMentionUser(BroadcastMessage message) {
        String userId = message.getUserId();
        if (mentionUsers != null && mentionUsers.containsKey(userId)) {
            return;
        }
        String nickname = message.getNickname();
        AtUser atUser = AtEditHelper.createAtUser(inputEdit, userId, nickname);
        if (mentionUsers == null) {
            mentionUsers = new HashMap<>();
        }
        mentionUsers.put(atUser.getUserId(), atUser);
    }

    private void onReplyViewClick(View v) {
        toggleReplyView();
    }

    private boolean onFloatTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            reset(new BackPressedEvent());
        }
        return true;
    }

    /**
     * Called by the adapter after it has flipped the row, so isSelect is already the new state: a
     * selected row adds a mention span and entry, and a deselected row removes them.
     */
    private Unit onFriendChecked(RemindUser user) {
        if (mentionUsers == null) {
            mentionUsers = new HashMap<>();
        }
        String userId = user.getUserId();
        String nickname = user.getNickname();
        if (user.isSelect()) {
            AtUser atUser = AtEditHelper.createAtUser(inputEdit, userId, nickname);
            mentionUsers.put(atUser.getUserId(), atUser);
        } else {
            removeMentionUser(userId);
        }
        return null;
    }

    /**
     * Runs once the recycler is initialized: pre-selects rows already mentioned, creates the
     * adapter only once with its empty-state view, and attaches it.
     */
    private Unit setupFriendAdapter(List<RemindUser> result, RecyclerView recyclerView) {
        setSelectFriend(result);

        if (friendAdapter == null) {
            friendAdapter = new BroadcastFriendAdapter(result);
            friendAdapter.setEmptyView(
                    ViewExtensionsKt.getStatusView(getContext(), R.mipmap.ic_status_no_friend, "")
            );
        }
        friendAdapter.setOnSelectListener(this::onFriendChecked);

        recyclerView.setAdapter(friendAdapter);
        return null;
    }

    /**
     * The first result sets up the recycler and adapter; later results replace the adapter data
     * after the same pre-selection.
     */
    private Unit loadFriends(List<RemindUser> result) {
        if (friendAdapter == null) {
            RecyclerViewExtKt.init(friendList, true, recyclerView -> setupFriendAdapter(result, recyclerView));
        } else {
            setSelectFriend(result);
            friendAdapter.setNewData(result);
        }
        return null;
    }

    public void showFriendList() {
        // Returns early only when the list is both visible and loaded; otherwise it sizes the list
        // to 100 dp, shows it with the reply area, and requests friends again.
        if (friendList.getVisibility() == VISIBLE && friendAdapter != null) {
            return;
        }
        ViewExtensionsKt.setHeight(friendList, DensityUtils.dp2px(100));
        friendList.setVisibility(VISIBLE);
        if (replyView != null) {
            replyView.setVisibility(VISIBLE);
        }
        RxRequestKt.subscribeResult(ApiHolder.getRadioApi().getFriendList(), this::loadFriends);
    }

    protected void bindPicView() {
        picView = findViewById(com.bobmiyu.kjnet.R.id.iv_pic);
        RxRequestKt.subscribeResult(ApiHolder.getSharedApi().getPicPermission(), this::loadPicPermission);
    }

    private Unit loadPicPermission(JSONObject json) {
        // Pictures need gradeId 13 or higher: 12 gives the grey icon and a toast on tap, while 13
        // gives the normal icon and the picture flow.
        boolean hasPermission = json.getInteger("gradeId") >= 13;
        int resId = hasPermission ? R.mipmap.ic_broadcast_pic : R.mipmap.ic_broadcast_pic_grey;
        picView.setImageResource(resId);
        picView.setOnClickListener(v -> onPicClick(hasPermission, v));
        return null;
    }

    private void onPicClick(boolean hasPermission, View v) {
        if (!hasPermission) {
            showLongToast("发送图片需平民2及以上等级，当前等级无法使用");
        } else {
            if (listener != null) {
                // Text and reply state are cleared before the host is told to pick a picture.
                clearInput();
                listener.onPicSelected();
            }
        }
    }

    /**
     * Only sets flags to true; rows not mentioned keep whatever flag they arrived with.
     */
    private void setSelectFriend(List<RemindUser> result) {
        if (mentionUsers != null && !mentionUsers.isEmpty()) {
            for (RemindUser user : result) {
                if (mentionUsers.containsKey(user.getUserId())) {
                    user.setSelect(true);
                }
            }
        }
    }

    public HashMap<String, AtUser> getMentionUserHashMap() {
        return mentionUsers;
    }

    public int getReplyContentType() {
        return replyContentType;
    }

    /**
     * Null is returned as an empty string, as in getSendReplyMsg.
     */
    public String getSendReplyId() {
        return sendReplyId == null ? "" : sendReplyId;
    }

    public String getSendReplyMsg() {
        return replyContent == null ? "" : replyContent;
    }

    /**
     * Full reset shared by clearInput: hides the list and reply preview, resets the reply fields
     * to their empty values, and clears mentions and every row selection.
     */
    private void clearSelection() {
        if (replyView != null) {
            ViewExtensionsKt.goneViews(friendList, replyMsgView, replyImageView, replyView);
        }
        replyContent = "";
        replyContentType = 1;
        sendReplyId = "";
        if (mentionUsers != null) {
            mentionUsers.clear();
        }
        if (friendAdapter != null) {
            for (RemindUser user : friendAdapter.getData()) {
                user.setSelect(false);
            }
            friendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when a mention span is deleted from the input; spans that are not AtUser are ignored.
     * Every row with that id is deselected, with a refresh per match, before the mention is
     * removed.
     */
    @org.jetbrains.annotations.Nullable
    private Unit onDeleteMention(AtSpan span) {
        if (!(span instanceof AtUser)) {
            return null;
        }
        String userId = ((AtUser) span).getUserId();
        if (friendAdapter == null) {
            removeMentionUser(userId);
            return null;
        }
        if (friendAdapter.getData() == null || friendAdapter.getData().isEmpty()) {
            removeMentionUser(userId);
            return null;
        }
        for (RemindUser user : friendAdapter.getData()) {
            if (!user.getUserId().equals(userId)) {
                continue;
            }
            user.setSelect(false);
            friendAdapter.notifyDataSetChanged();
        }
        removeMentionUser(userId);
        return null;
    }
}
