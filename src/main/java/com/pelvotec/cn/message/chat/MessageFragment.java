/*
 * Runs a one-to-one chat screen. It reads the peer account and display flags from the fragment
 * arguments, then builds one ChatHost that the message list panel and the send layout share. It
 * also registers a DataObserver with the session manager, so incoming messages for the current
 * chat are added to the list. Outgoing messages go through onSendMessage, which checks a
 * sensitive-word filter and the blocked and banned flags before posting through ImHelper. Block
 * state is held in blockedByOther and blockedByMe, which are filled by two startup requests and by
 * the block and unblock menu results. A red packet flow starts from an EventBus event and checks
 * the extra password, the balance and a possible exchange before the custom message is posted.
 */
package com.pelvotec.cn.message.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.lifecycle.EventBusObserver;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.SensitiveWordFilter;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.ixrivex.common_data.utils.hook.BrightnessUtil;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.report.ReportActivity;
import com.pelvotec.cn.activity.user.SetNoteActivity;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.DialogHelper;
import com.pelvotec.cn.common.event.ExternalActionEvent;
import com.pelvotec.cn.common.event.MsgRevokeEvent;
import com.pelvotec.cn.common.event.NoteChangeEvent;
import com.pelvotec.cn.common.event.RedPacketSentEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.RedPacketCodeDialog;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.intent.ActivityLauncher;
import com.pelvotec.cn.model.im.BlackListModel;
import com.pelvotec.cn.model.chat.BlacklistChangeEvent;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.model.finance.PrivilegeInfo;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.h.chat.ChatHost;
import com.pelvotec.cn.h.chat.ChatInputListener;
import com.pelvotec.cn.h.chat.MessageSendLayout;
import com.pelvotec.cn.ui.callback.ValueChangeListener;
import com.pelvotec.cn.transfer.callback.DataObserver;
import com.pelvotec.cn.net.msg.activity.BaseMessageActivity;
import com.pelvotec.cn.net.msg.list.MessageListPanelEx;
import com.pelvotec.cn.net.msg.list.holder.AudioMessageViewHolder;
import com.pelvotec.cn.net.msg.view.ChatMsgLongClickPopup;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天消息界面
 * <p/>
 */
public class MessageFragment extends BaseChatFragment implements ChatInputListener {
    protected static final String TAG = "MessageFragment";
    // 聊天对象账号
    private String account;


    private String name;
    private String headImg;
    private boolean kefu;
    /**
     * Shared by messageList and chatPanel. initArguments rebuilds it, and panels that already
     * exist are switched to the new host instead of being recreated.
     */
    private ChatHost chatAdapter;

    // view
    private View rootView;
    /**
     * Created in initArguments, not in onCreateView, so the lifecycle and event callbacks
     * null-check it before use.
     */
    protected MessageListPanelEx messageList;
    protected MessageSendLayout chatPanel;
    private TopbarView topBar;

    // 拉黑
    private boolean blockedByOther = false;
    /**
     * Set to true by checkBlacklistRecords and onBlacklistSuccess; only onUnblacklistSuccess sets
     * it back to false.
     */
    private boolean blockedByMe; // 我拉黑的用户
    /**
     * 黑名单变更时，更新对方是否拉黑了我
     */
    ValueChangeListener<BlacklistChangeEvent> blacklistListener = new ValueChangeListener<BlacklistChangeEvent>() {
        @Override
        public void onChange(BlacklistChangeEvent value) {
            try {
                int userId = value.getUserId();
                int toId = value.getToId();
                // Only an event whose blocker is the peer and whose target is the current user
                // changes blockedByOther. For example, userId equal to account and toId equal to
                // the logged-in user copies isBlack(). Any exception, such as account still being
                // null, is only logged.
                if (account.equals(String.valueOf(userId))) {
                    if (DbHelper.isCurrentUser(String.valueOf(toId))) {
                        blockedByOther = value.isBlack();
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "onChange: ", e);
            }
        }
    };


    /**
     * Read from the is_ban argument. canSendMessage refuses while it is true, and it is also
     * passed to messageList.setStickToBottom.
     */
    private boolean  banned;
    /**
     * 底部禁言遮罩
     */
    private LinearLayout bannedLayout;

    private ImageView dissView;

    private TextView followButton;

    private boolean loaded;
    /**
     * Starts from profile.isFollowed() in bindUserInfo and is updated only when followUser or
     * unfollowUser succeeds. addFollowButton and the follow button's click handler read it.
     */
    private boolean followed;

    /**
     * When true, the top bar is hidden in initArguments.
     */
    private boolean isFragment;

    /**
     * 接收当前会话的新消息
     */
    DataObserver<ChatMessage> messageReceiver = new DataObserver<ChatMessage>() {
        @Override
        public void onData(ChatMessage message) {

            String userId = message.getUserId();
            String toUid = message.getToUid();
            // isCurrentChat matches the target set in onResume. A message whose sender and
            // recipient both differ from that target is dropped.
            if (!ImHelper.getInstance().isCurrentChat(userId) && !ImHelper.getInstance().isCurrentChat(toUid)) {
                //如果来自不是当前页面的消息就不收了
                LogUtils.warn(TAG, "receiveMsg: fromId null");
                return;
            }
            // A type 13 message sent by the current user to the open chat is marked outgoing (0).
            // Any other message from someone else is marked received (1). Other messages from the
            // current user keep the isReceiver value they arrived with.
            if (message.getMsgType() == 13 && ImHelper.getInstance().isCurrentChat(toUid) && DbHelper.isCurrentUser(userId)) {
                message.setIsReceiver(0);
            } else {
                if (!DbHelper.isCurrentUser(userId)) {
                    message.setIsReceiver(1);
                }
            }
            // Every accepted message, including one marked outgoing, gets the peer's avatar and
            // name from the arguments before it is handed to the list.
            message.setAvator(headImg);
            message.setNickName(name);
            showMessages(Arrays.asList(message));
        }
    };

    /**
     * Sending is handled in onSendMessage. This interface callback has an empty body.
     */
    @Override
    public void onSend(ChatMessage message) {

    }

    /**
     * Passed to RxRequestKt.request as its result callback. It flips the checked state that
     * toggleFollow reads next time and keeps the text white. It returns null where a Kotlin Unit
     * is expected.
     */
    private Unit toggleCheckedAfterUnfollow(CheckedTextView removeView, Object result) {
        removeView.setChecked(!removeView.isChecked());
        removeView.setTextColor(getContext().getColor(R.color.white));
        return null;
    }

    private Unit toggleCheckedAfterFollow(CheckedTextView removeView, Object result) {
        removeView.setChecked(!removeView.isChecked());
        removeView.setTextColor(getContext().getColor(R.color.white));
        return null;
    }

    /**
     * The checked state decides the request: checked means followed, so it unfollows, and
     * unchecked means it follows. The state itself is flipped only in the result callback. A null
     * profile does nothing.
     */
    private void toggleFollow(UserProfile profile, CheckedTextView removeView, View v) {
        if (profile != null) {
            if (removeView.isChecked()) {
                RxRequestKt.request(ApiHolder.getSharedApi().unfollowUser(profile.getUserId() + ""), (result) -> toggleCheckedAfterUnfollow(removeView, result));
            } else {
                RxRequestKt.request(ApiHolder.getSharedApi().followUser(profile.getUserId() + ""), (result) -> toggleCheckedAfterFollow(removeView, result));
            }
        }
    }

    /**
     * Runs as the RxJava consumer from loadUserInfo, which is why it may throw. followed must be
     * assigned before addFollowButton, because that method picks its text and visibility from it.
     */
    private void bindUserInfo(String userAccount, UserProfile profile) throws Exception {

        followed = profile.isFollowed();
        addFollowButton();
        ConstraintLayout yonghu = rootView.findViewById(R.id.yonghu);
        if (userAccount.equals(AppConstants.OFFICIAL_SERVICE_ID)) {
            yonghu.setVisibility(View.GONE);
        } else {
            yonghu.setVisibility(View.GONE);
        }


        CheckedTextView removeView =rootView.findViewById(R.id.tv_focus_chat);
        TextView tv_bg =rootView.findViewById(R.id.tv_bg);
        UserLabelView userLabelView =rootView.findViewById(R.id.user_label_view) ;
        TextView timeView = rootView.findViewById(R.id.item_time);
        CheckedTextView tv_remove = rootView.findViewById(R.id.tv_remove);
        ImageView room_gif= rootView.findViewById(R.id.room_gif);
        ImageView iv_live =rootView.findViewById(R.id.iv_live);

        ActivityLauncher.doNothing();
        CommonUtils.loadImage(getContext(),profile.getAvator(), (ImageView)rootView.findViewById(R.id.item_search_user_img));
        CommonUtils.loadImage(getContext(),profile.getGradeIcon(), (ImageView)rootView.findViewById(R.id.level_icon));

        // The sex value is compared with the configured male value. Any other value, including an
        // unset one, gets the second background.
        if (profile.getSex() == CommonConfig.getInstance().getMaleSex()) {
            tv_bg.setBackgroundResource(R.drawable.all_radius_nan_35);
        } else {
            tv_bg.setBackgroundResource(R.drawable.all_radius_nu_35);
        }
        userLabelView.bindWithNameplate(profile.getSex(),profile.getAge()
                ,profile.getGradeIcon(),"0",profile.getNameplate());
        // A local remark for this user wins over the server nickname. An empty or missing remark
        // falls back to getNickname().
        String name = TextUtils.isEmpty(DbHelper.getRemarkByUserId(profile.getUserId() + ""))
                ? profile.getNickname() :DbHelper.getRemarkByUserId(profile.getUserId()+"");
        TextView usernameTv =rootView.findViewById(com.bobmiyu.kjnet.R.id.item_search_user_name);
        TextView useridTv = rootView.findViewById(R.id.item_search_user_id);
        usernameTv.setText(name);
        useridTv.setText("ID: " + profile.getNumber());


        if (profile.isLive()) {
            room_gif.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(getContext(),R.mipmap.living_color, room_gif);
            iv_live.setVisibility(View.VISIBLE);
        } else {
            room_gif.setVisibility(View.GONE);
            iv_live.setVisibility(View.GONE);
        }
        iv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the same profile object captured at load time. A room is opened
                // only if the user was live when the profile was fetched.
                if (profile.isLive()) {
                    RoomActivity.openRoom(profile.getHomeId());
                }
            }
        });
        if (profile.getSignature() != null && !profile.getSignature().isEmpty()) {
            timeView.setText(profile.getSignature());
        } else {
            timeView.setText("这个人什么都没有说呢");
        }

        if (CommonConfig.isCurrentUserId("" + profile.getUserId())) {

            removeView.setVisibility(View.GONE);

        } else {
            removeView.setVisibility(View.GONE);

        }
        yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), PersonHomeActivity.class);
                intent.putExtra("user_id",userAccount);
                getContext().startActivity(intent);
            }
        });


        // tv_remove starts in the follow state from the profile. Its later clicks go through
        // toggleFollow, separately from followButton and the followed field.
        if (profile.isFollowed()) {
            tv_remove.setChecked(true);
            tv_remove.setTextColor(getContext().getColor(R.color.white));
        } else {
            tv_remove.setChecked(false);
            tv_remove.setTextColor(getContext().getColor(R.color.white));
        }

        tv_remove.setOnClickListener(v -> toggleFollow(profile, tv_remove, v));



    }

    /**
     * Result callback for the current user's block list. Any record whose userId equals account
     * sets blockedByMe. Nothing here clears it, so with no match it keeps its earlier value.
     * Returns null as Kotlin Unit.
     */
    private Unit checkBlacklistRecords(BlackListModel model) {
            java.util.List<BlackListModel.Record> records = model.getRecords();
            for (BlackListModel.Record item : records) {
                if (item.getUserId().equals(account)) {
                    blockedByMe = true;
                }
            }
            return null;
        }

    private void onMoreButtonClick(View v) {
        showMoreMenu();
    }

    /**
     * 显示收到的消息
     */
    private void showMessages(List<ChatMessage> list) {
        // Null and empty lists are ignored. Messages are also dropped if messageList has not been
        // built yet.
        if (list == null) {
            return;
        }
        if(list.size()==0){
            return;
        }
        if (messageList != null) {
            messageList.onNewMessages(list);
        }
    }

    /**
     * Must run before loadUserInfo and the blacklist loads, because they all read account. It sets
     * account, builds or re-targets both panels, and registers the message observer.
     */
    private void initArguments() {
        Bundle arguments = getArguments();

        try {
            // An empty account shows a toast, finishes the activity and returns early, so no
            // session is built.
            account = arguments.getString("account");
            kefu = arguments.getBoolean("type", false);
            name = arguments.getString("name");
            headImg = arguments.getString("head_img");
            banned = arguments.getBoolean("is_ban",false);
            isFragment=arguments.getBoolean("is_fragment",false);
            // topBar is assigned in onCreateView, which runs before this, so it is non-null here.
            if(isFragment){
                topBar.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getActivity(), "建立会话失败", Toast.LENGTH_SHORT).show();
                getActivity().finish();
                return;
            }
            if(banned){
                ToastUtils2.showLongToast(getString(R.string.ban_user_prompt));
            }
            // Inside one Realm transaction, the unread count of this conversation's session row is
            // reset to zero.
            DbHelper.executeInTransaction(realm -> clearUnread(realm));
        } catch (Exception e) {
            Toast.makeText(getActivity(), "会话加载失败", Toast.LENGTH_SHORT).show();
            Activity activity = getActivity();
            if (activity!=null){
                activity.finish();
            }

        }

        // The official service account gets a fixed title. Every other chat uses the name
        // argument, and setTitle ignores an empty one.
        if (account.equals(AppConstants.OFFICIAL_SERVICE_ID)) {
            setTitle("官方客服");
        } else {
            setTitle(name);
        }

        // Optional message to position the list at, passed to both the panel constructor and
        // switchSession. Null when the argument is absent.
        ChatMessage anchor = (ChatMessage) arguments.getSerializable("anchor");
        if (TextUtils.isEmpty(account)) {
            getActivity().finish();
            return;
        }
        // One host carries the account and avatar for both panels and takes this fragment as its
        // ChatInputListener, so input events come back to onSendMessage and the other overrides.
        chatAdapter = new ChatHost(getActivity(), getParentFragmentManager(), account, headImg,this,true);
        if (messageList == null) {

            messageList = new MessageListPanelEx(chatAdapter, rootView, anchor, false,true );
            initMessageListListener();
        } else {
            messageList.switchSession(chatAdapter, anchor);
        }
        messageList.setStickToBottom(banned);
        if (chatPanel == null) {
            chatPanel = new MessageSendLayout(chatAdapter, rootView);
        } else {
            chatPanel.setHost(chatAdapter);
        }
        // Registered last, after messageList exists, so messages delivered to messageReceiver have
        // a list to go into.
        setMsgListenerEnabled(true);

    }

    private void setMsgListenerEnabled(boolean enabled) {
        // Called with true in initArguments and with false in onDestroy, so the observer is
        // removed when the fragment is destroyed.
        ImHelper.getSessionManager().setObserver(enabled, messageReceiver);
    }

    @SuppressLint("CheckResult")
    private void loadUserInfo(String userAccount) {
        // The response is passed through the default listener transformer for this context, and
        // the unwrapped profile goes to bindUserInfo.
        ApiHolder.getSharedApi().getUserProfile(userAccount)
                .compose(ResponseTransformers.transformWithDefaultListener(getContext(), true))
                .subscribe((UserProfile profile) -> bindUserInfo(userAccount, profile));
    }

    private void loadBlockedByMe() {
        // Fetches the current user's own block list. checkBlacklistRecords then looks for account
        // in it.
        RxRequestKt.request(ApiHolder.getSharedApi().blackList(), (model) -> checkBlacklistRecords(model));
    }

    private void initMessageListListener() {
        // The popup and the menu list are created on the first long press and reused afterwards.
        // The list is cleared on every press, so items never pile up.
        messageList.setLongClickListener(new MessageListPanelEx.MessageLongClickListener() {
            ChatMsgLongClickPopup popup;

            ArrayList<ChatMsgLongClickPopup.MenuItem> menuItems;


            private void dismissPopup() {
                if (popup != null) popup.dismiss();
            }


            private void handleCopy(MessageListPanelEx.MessageActionListener listener, ChatMessage base, View v) {
                // Copying is delegated to the panel's action listener, and then the popup is
                // closed.
                listener.onCopy(base);
                dismissPopup();
            }


            private void showMenu(View v, ChatMessage base,
                                  MessageListPanelEx.MessageActionListener listener) {

                // 初始化菜单项列表
                if (menuItems == null) {
                    menuItems = new ArrayList<>();
                }
                menuItems.clear();
                // Only text messages (type 0) get a copy item, and only while the list is enabled.
                // Any other message leaves the menu empty, and no popup is shown.
                if (messageList.isEnabled()) {
                    if (base.getMsgType() == 0) {
                        menuItems.add(new ChatMsgLongClickPopup.MenuItem("复制", R.mipmap.single_chat_copy, it -> handleCopy(listener, base, it)));
                    }
                }

                if (menuItems.isEmpty()) {
                    LogUtils.warn(TAG, "onItemClick: 列表 empty");
                    return;
                }
                // 初始化popup
                if (popup == null) {
                    popup = new ChatMsgLongClickPopup(getContext());
                }
                popup.setPopupGravity(Gravity.TOP);
                popup.setItems(menuItems);
                popup.showPopupWindow(v);
            }


            @Override
            public void onLongClick(View v, ChatMessage base, MessageListPanelEx.MessageActionListener listener) {
                showMenu(v, base,listener);
            }
        });
    }

    private void addTopbarMoreButton() {


        // Called from addFollowButton for every non-official account, so each bindUserInfo call
        // adds one more icon.
        topBar.addRightIcon(R.mipmap.external_icon54, v -> {
            onMoreButtonClick(v);
        });


    }

    private void addFollowButton() {
        // Builds a 24dp-high text button with 15dp horizontal padding. Its label, background and
        // visibility follow followed at the time of the call.
        followButton = new TextView(getContext());
        followButton.setBackgroundResource(R.drawable.selector_press_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                CommonUtils.dipToPx(getContext(), 24)
        );
        followButton.setPadding(CommonUtils.dipToPx(getContext(), 15), 0, CommonUtils.dipToPx(getContext(), 15), 0);

        followButton.setLayoutParams(layoutParams);
        String text = followed ? "取消关注" : "关注";
        followButton.setText(text);
        followButton.setTextColor(getContext().getResources().getColor(R.color.white));
        followButton.setGravity(Gravity.CENTER);
        // followed hides the button and not followed shows it. After that, a non-kefu chat always
        // shows it, so it ends up hidden only when followed and kefu are both true.
        if(followed){
            followButton.setVisibility(View.GONE);
            followButton.setBackgroundResource(R.drawable.all_radius_20ffffff_24);
        }else{
            followButton.setVisibility(View.VISIBLE);
            followButton.setBackgroundResource(R.drawable.selector_round_rect_press_gray_state_2);
        }
        if(!kefu){
            followButton.setVisibility(View.VISIBLE);
        }

        if (!account.equals(AppConstants.OFFICIAL_SERVICE_ID)) {
            addTopbarMoreButton();
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads followed at click time, so after a successful followUser the same button
                // unfollows.
                if (!followed) {
                    followUser();
                } else {
                    unfollowUser();
                }
            }
        });
    }

    private void setTitle(String title) {
        // An empty title, or a top bar that does not exist yet, leaves the current title
        // unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if(topBar==null){
            return;
        }
        //標題
        topBar.setMiddleTitle(title);

    }

    /**
     * 显示更多操作菜单
     */
    private void showMoreMenu() {

        // The toggle label follows blockedByMe, which onBlacklistSuccess and
        // onUnblacklistSuccess also set. After blocking someone the menu therefore offers to
        // unblock.
        String pullBlacklist = blockedByMe ? "取消拉黑" : "拉黑";
        boolean followValue = followed;

        // The dialog returns the chosen label string, and the switch matches those exact labels.
        // Only the four labels passed at the end are offered.
        DialogManager.showBottomListArray(getChildFragmentManager(), new ListDialog.SimpleResultListener() {
            @Override
            public void onResult(String value) {
                switch (value) {
                    case "取消关注":
                        unfollowUser();
                        break;
                    case "关注":
                        followUser();

                        break;
                    case "查看资料":
                        Intent intent=new Intent(getContext(), PersonHomeActivity.class);
                        intent.putExtra("user_id",account);
                        startActivity(intent);
                        break;
                    case "修改备注":
                        Intent intent_update=new Intent(getContext(), SetNoteActivity.class);
                        intent_update.putExtra("friend_user_id",account);
                        startActivity(intent_update);
                        break;
                    case "举报":
                        // account must be numeric, otherwise parseInt throws NumberFormatException
                        // here.
                        int user_id = Integer.parseInt(account);
                        ReportActivity.Companion.start(getContext(), user_id);
                        break;

                    case "拉黑":
                        blacklistUser();
                        break;
                    case "取消拉黑":
                        unblacklistUser();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onCancel() {

            }
        }, "修改备注","查看资料",pullBlacklist, "举报");

    }

    /**
     * 拉黑
     */
    @SuppressLint("CheckResult")
    private void blacklistUser() {
        // On success, onBlacklistSuccess sets both block flags. There is no error callback, so a
        // failed call leaves the flags unchanged.
        ApiHolder.getSharedApi().blockUser(account)
                .compose(ResponseTransformers.transformDefault())
                .subscribe((result) -> onBlacklistSuccess(result));
    }

    /**
     * 关注
     */
    @SuppressLint("CheckResult")
    private void followUser() {

        // On success it shows a toast, sets followed and hides the follow button with its followed
        // background, the same state addFollowButton shows for a followed user.
        ApiHolder.getSharedApi().followUser(String.valueOf(account))
                .compose(ResponseTransformers.transformDefault())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Transformers.showToast("关注成功");
                        followed = true;
                        if (followButton != null) {
                            followButton.setText("取消关注");
                            followButton.setVisibility(View.GONE);
                            followButton.setBackgroundResource(R.drawable.all_radius_20ffffff_24);
                        }

                    }
                });
    }

    private void goBack() {
        // Back is forwarded only when the host is a BaseMessageActivity. In any other host the
        // left top-bar click does nothing more than the adapter's default.
        if (getActivity() instanceof BaseMessageActivity) {
            getActivity().onBackPressed();
        }
    }

    /**
     * 取消拉黑
     */
    @SuppressLint("CheckResult")
    private void unblacklistUser() {
        // As with reporting, account must be numeric, or parseInt throws.
        int touid = Integer.parseInt(account);
        // On success, onUnblacklistSuccess clears both block flags.
        ApiHolder.getSharedApi().unblockUser(String.valueOf(touid))
                .compose(ResponseTransformers.transformDefault())
                .subscribe((result) -> onUnblacklistSuccess(result));
    }

    /**
     * 取消关注
     */
    @SuppressLint("CheckResult")
    private void unfollowUser() {
        String touid = account; // 确保 account 是 String 类型
        // On success it clears followed and shows the follow button again with the unfollowed
        // background.
        ApiHolder.getSharedApi().unfollowUser(touid)
                .compose(ResponseTransformers.transformDefault())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Transformers.showToast("取消关注成功");
                        followed = false;

                        if (followButton != null) {
                            followButton.setText("关注");
                            followButton.setVisibility(View.VISIBLE);
                            followButton.setBackgroundResource(R.drawable.selector_round_rect_press_gray_state_2);
                        }

                    }
                });
    }

    /**
     * 消息发送回调
     */
    public interface SendCallback {
        void onSuccess();

        void onError();
    }

    private void sendMessage(ChatMessage base) {
        
        // Both outcomes only dismiss the wait dialog. The list itself is not updated here.
        SendCallback sendCallback = new SendCallback() {
            @Override
            public void onSuccess() {
                DialogManager.dismissWaitDialog();
            }

            @Override
            public void onError() {
                DialogManager.dismissWaitDialog();
            }
        };
        ImHelper.getInstance().postMessageWithCallback(base,sendCallback);
    }


    // 拉黑逻辑

    private void loadBlockedByOther() {
         // Asks the server whether the peer has blocked the current user. The Boolean result goes
         // to onBlockedStatusLoaded.
         RxRequestKt.request(ApiHolder.getSharedApi().isBlockedBy(account), (it) -> onBlockedStatusLoaded(it)) ;
    }

    public interface FragmentCallback {
        void onCallback(Fragment fragment);
    }
    private void initTopBar(@NonNull View rootView) {
        // Runs from onCreateView, so topBar and bannedLayout exist before initArguments and
        // setTitle use them.
        topBar = rootView.findViewById(R.id.top_bar_msg);
        topBar.setListener(new TopbarView.TopbarListenerAdapter() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                goBack();

            }
        });
        bannedLayout=rootView.findViewById(R.id.banned_ll);
    }


    /**
     * Opens the first red packet dialog with the current diamond balance. If the entered amount
     * fits the balance, a password dialog follows and then postCustomMessage. If it does not fit,
     * the shortfall may first be covered by an exchange. Returns null as Kotlin Unit.
     */
    private Unit showRedPacketDialog(PrivilegeInfo privilegeInfo) {
        RedPacketCodeDialog redPacketCodeDialog = new RedPacketCodeDialog();
        PrivilegeInfo info = privilegeInfo;
        redPacketCodeDialog.setup(2, "发红包", info.getDiamond() + "", this.account, new RedPacketCodeDialog.OnCodeConfirmListener() {

            // After a successful exchange it shows a toast, posts RedPacketSentEvent and opens the
            // password dialog. Confirming that dialog posts the red packet with the original
            // amount.
            private void showPasswordAfterExchange(String target,String amount,JSONObject it) throws Exception {
                Transformers.showToast("兑换成功");
                EventBus.getDefault().post(new RedPacketSentEvent());
                RedPacketCodeDialog redPacketCodeDialog2 = new RedPacketCodeDialog();
                redPacketCodeDialog2.setup(3, "请输入交易密码", "", target, new RedPacketCodeDialog.OnCodeConfirmListener() {

                    @Override
                    public void onConfirm(String value1, String value2) {
                        ImHelper.getInstance().postCustomMessage(value2, Integer.parseInt(amount), "红包", value1);
                    }
                });
                redPacketCodeDialog2.show(MessageFragment.this.getFragmentManager(), "rank2_code");
            }

            // Callback for the exchange confirmation dialog. It exchanges exactly the shortfall,
            // then continues in showPasswordAfterExchange.
            private Unit exchangeDiamonds(int diff,String target, String amount) {
                ApiHolder.getSharedApi().exchangeDiamond(diff + "").compose(ResponseTransformers.transformWithDefaultListener(MessageFragment.this.getContext(), true)).subscribe((JSONObject it) -> showPasswordAfterExchange(target,amount,it));
                return null;
            }

            // Same steps as showPasswordAfterExchange. It is used when the exchange runs without a
            // confirmation dialog.
            private void showPasswordAfterExchangeRetry(String target,String amount,JSONObject it) throws Exception {
                Transformers.showToast("兑换成功");
                EventBus.getDefault().post(new RedPacketSentEvent());
                RedPacketCodeDialog redPacketCodeDialog2 = new RedPacketCodeDialog();
                redPacketCodeDialog2.setup(3, "请输入交易密码", "", target, new RedPacketCodeDialog.OnCodeConfirmListener() {

                    @Override
                    public void onConfirm(String value1, String value2) {
                        ImHelper.getInstance().postCustomMessage(value2, Integer.parseInt(amount), "红包", value1);
                    }
                });
                redPacketCodeDialog2.show(MessageFragment.this.getFragmentManager(), "rank2_code");
            }

            @SuppressLint({"CheckResult"})
            @Override
            public void onConfirm(String amount, String target) {
                // amount must parse as an integer, otherwise parseInt throws. Example: with 100
                // diamonds and amount 150, diff is 50. A rate of 0.5 and a charm of 120 give 60 >
                // 50, so 50 diamonds are exchanged. A charm of 80 gives 40, and the
                // insufficient-balance toast is shown.
                if (Integer.parseInt(amount) > info.getDiamond()) {
                    double rate = info.getRate();
                    int diff = Integer.parseInt(amount) - info.getDiamond();
                    if (info.getCharm() * rate > ((double) (Integer.parseInt(amount) - info.getDiamond()))) {
                        // Without pay permission, the user confirms the exchange in a dialog
                        // first. With the permission, the exchange request is sent at once.
                        if (!CommonUtils.getInstance().isPermissionPayGranted()) {
                            DialogHelper.showExchangeDialog(getActivity(), diff, rate, 300, 0, "兑换并赠送", "取消", () -> exchangeDiamonds(diff,target, amount));
                            return;
                        }
                        ApiHolder.getSharedApi().exchangeDiamond(diff + "").compose(ResponseTransformers.transformWithDefaultListener(MessageFragment.this.getContext(), true)).subscribe((JSONObject it) -> showPasswordAfterExchangeRetry(target,amount,it));
                        return;
                    }
                    Transformers.showToast("发送失败，余额不足");
                    return;
                }
                RedPacketCodeDialog redPacketCodeDialog2 = new RedPacketCodeDialog();
                redPacketCodeDialog2.setup(3, "请输入交易密码", "", target, new RedPacketCodeDialog.OnCodeConfirmListener() {

                    @Override
                    public void onConfirm(String value1, String value2) {
                        // The password dialog's two values are passed to postCustomMessage as its
                        // first and last arguments, around the parsed amount and the label.
                        ImHelper.getInstance().postCustomMessage(value2, Integer.parseInt(amount), "红包", value1);
                    }
                });
                redPacketCodeDialog2.show(MessageFragment.this.getFragmentManager(), "rank2_code");
            }
        });
        redPacketCodeDialog.show(getFragmentManager(), "rank_code");
        return null;
    }

    private Unit onExtPasswordCheck(JSONObject json) {
        // A missing isExtPassWord key does nothing. false opens the dialog for setting the red
        // packet password, and true fetches privilege info for showRedPacketDialog.
        Boolean isExtPassWord = json.getBoolean("isExtPassWord");
        if (isExtPassWord != null) {
            boolean hasPassword = isExtPassWord;
            if (!hasPassword) {
                RedPacketCodeDialog redPacketCodeDialog = new RedPacketCodeDialog();
                redPacketCodeDialog.setup(1, "请先设置红包密码", "", this.account, new RedPacketCodeDialog.OnCodeConfirmListener() {

                    @Override
                    public void onConfirm(String value1, String value2) {
                        // A successful set only shows a toast. The red packet dialog does not
                        // follow, so the user has to start the flow again.
                        ApiHolder.getSharedApi().setExtPassword(value1).compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<Object>() {
                            @Override
                            public void onNext(@NonNull Object o) {
                                Transformers.showToast("设置成功");
                            }
                        });
                    }
                });
                redPacketCodeDialog.show(getFragmentManager(), "rank_code");
            } else {
                 RxRequestKt.request(ApiHolder.getSharedApi().getPrivilegeInfo(), (it) -> showRedPacketDialog(it));
            }
        }
        return null;
    }

    /**
     * Blocking sets both flags. blockedByOther drives canSendMessage, and blockedByMe drives the
     * menu label and picks which toast onSendMessage shows.
     */
    private void onBlacklistSuccess(Object result) throws Exception {
        //拉黑用户，更新拉黑状态为true
        ToastKt.debugToast("拉黑成功");
        blockedByOther = true;
        blockedByMe = true;
    }

    private void onUnblacklistSuccess(Object result) throws Exception {
        //取消拉黑用户，更新拉黑状态为false
        ToastKt.debugToast("取消拉黑成功");
        // Clears both flags. blockedByOther is set again only by loadBlockedByOther or the
        // blacklist listener.
        blockedByOther = false;
        blockedByMe = false;
    }

    private Unit onBlockedStatusLoaded(Boolean isBlock) {
        // Result of loadBlockedByOther. It overwrites whatever the flag held before.
        blockedByOther = isBlock;
        return null;
    }

    private void clearUnread(Realm realm) {
        // Runs inside the transaction opened in initArguments. It finds the first session row
        // whose otherId equals account, and no row means no change.
        SessionItemModel item = realm.where(SessionItemModel.class).equalTo("otherId", account).findFirst();
        if(item!=null){
            item.setUnread(0);
        }

    }

    public boolean handleBackPressed() {
        // Checked in order: fullscreen video first, which also restores system brightness, then
        // the send layout, then audio playback in the list. The first one that handles the back
        // press stops the chain.
        if (Jzvd.backPress()) {
            BrightnessUtil.INSTANCE.showSystemBrightness(requireContext());
            return true;
        } else if (chatPanel != null && chatPanel.handleBack(true)) {
            return true;
        } else return messageList != null && messageList.stopPlayback();
        // 返回true 代表事件已处理, false 代表未处理
    }


    public void refreshMessageList() {
        // Assumes initArguments has already built messageList.
        messageList.postRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SendRedPacketEvent(ExternalActionEvent event) {
        if (messageList != null) {
            RxRequestKt.request(ApiHolder.getRadioApi().ifExistsPassword(), (json) -> onExtPasswordCheck(json));
        }
    }

    public void updateName(String newName) {
        // Keeps the new name for later use and shows it in the top bar.
        name = newName;
        setTitle(newName);
    }

    @Override
    public boolean onSendMessage(ChatMessage message) {
        if(shouldInterceptSend()){
            return false;
        }
        message.setIskefu(kefu);
        // 检查本地垃圾词,
        if (message.getMsgType() == 0) { // 文本消息
            String content = message.getContent();
            SensitiveWordFilter filter = SensitiveWordFilter.getInstance();
            if (filter.matchesPattern(content)) {
                // 敏感词汇，不上传服务器
                ToastUtils2.showLongToast("您输入的内容违反了《社区规则》，请更换发布内容");
                return false;
            }

        }
        if (canSendMessage(message)) {
            sendMessage(message);
        } else {
            // After the current user blocks the peer, both flags are true, so the second toast is
            // shown. If only the peer blocked, the first toast is shown. A ban is reported only
            // when no block applies.
            if (blockedByOther && !blockedByMe) {
                ToastUtils2.showLongToast("对方已把你拉黑，暂不能与TA聊天");
            } else if (blockedByOther && blockedByMe) {
                ToastUtils2.showLongToast("您已把对方拉黑，暂不能与TA聊天");
            } else if (banned) {
                ToastUtils2.showLongToast(getString(R.string.ban_user_prompt));
            }
        }
        return true;
    }

    @Override
    public boolean isShowing() {
        // True while a send layout exists whose helper is not ready yet.
        return chatPanel != null && !chatPanel.isHelperReady();
    }

    public boolean isChatMessageType(ChatMessage msg) {

        // Message types 0, 1, 2, 3 and 13 count as chat messages. Every other type returns false.
        return msg.getMsgType() == 0 || msg.getMsgType() == 1 ||
                msg.getMsgType() == 3 || msg.getMsgType() == 13 ||
                msg.getMsgType() == 2;
    }

    @Override
    public void onHide() {
        if (messageList != null) {
            messageList.postRefresh();
        }

    }

    /**
     * The msg argument is not read. blockedByMe alone does not stop sending; only blockedByOther
     * or banned do.
     */
    protected boolean canSendMessage(ChatMessage msg) {
        // 未被拉黑且未被禁言时可发送
        return !blockedByOther && !banned;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Voice playback is kept across onStop while this fragment lives. onDestroy restores the
        // default.
        VoicePlayer.getInstance().setReleaseOnStop(false);
        // Ties EventBus registration to this fragment's lifecycle, so the @Subscribe methods
        // receive events.
        getLifecycle().addObserver(new EventBusObserver(this));
        initArguments();
        loadUserInfo(account);
        loadBlockedByOther();// 获取谁拉黑了我
        loadBlockedByMe();// 查询我拉黑的人
        initEventHelper();
        // The close view finishes the whole host activity, not just this fragment.
        dissView = (ImageView) findView(com.bobmiyu.kjnet.R.id.tv_diss);
        dissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to both panels, each only if it has been built.
        if (chatPanel != null) {
            chatPanel.onActivityResult(requestCode, resultCode, data);
        }
        if (messageList != null) {
            messageList.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated before initArguments, which looks up the panels' views in rootView.
        rootView = inflater.inflate(R.layout.nim_message_fragment_ex, container, false);
        initTopBar(rootView);
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static drawable shared by audio view holders, so it no longer holds this
        // screen's drawable.
        AudioMessageViewHolder.playingDrawable = null;
        VoicePlayer.getInstance().setReleaseOnStop(true);
        if (chatPanel != null) {
            chatPanel.resetVoice();
        }
        Jzvd.releaseAllVideos();
        // Clears the chat target so isCurrentChat no longer matches this peer. The observer is
        // then removed as well.
        ImHelper.getInstance().setChatTarget(false, "");
        if (messageList != null) {
            messageList.onDestroy();
        }
        setMsgListenerEnabled(false);
        if (chatPanel != null) {
            chatPanel.resetVoice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteChange(NoteChangeEvent event) {
        // Only type 1 events are handled. An empty remark keeps the current title.
        if (event.getType() == 1) {
            if (!TextUtils.isEmpty(DbHelper.getRemarkByUserId(account))) {
                updateName(DbHelper.getRemarkByUserId(account));
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // On pause the list is refreshed and the send layout's voice is cancelled.
        if (messageList != null) {
            messageList.refreshList();
        }
        if (chatPanel != null) {
            chatPanel.cancelVoice();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageList != null) {
            messageList.onPause();
        }
        // Marks this account as the open chat. messageReceiver filters on this, so messages only
        // arrive while the screen is resumed or until onDestroy clears it.
        ImHelper.getInstance().setChatTarget(true, account);
        // Hardware volume keys adjust the voice-call stream while this screen is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    @Override
    public void onShow() {
        // Scrolls to the newest message after a delay, if the list exists.
        if (messageList != null) {
            messageList.scrollToLastDelayed();
        }
    }

    @Override
    public void onClose() {
        if (chatPanel != null) {
            // Lets the send layout handle a back action when the chat is closed.
            chatPanel.handleBack(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgRevoke(MsgRevokeEvent event) {
        if(messageList!=null){
            // Removes or marks the revoked message by id. Events that arrive before the list
            // exists are ignored.
            messageList.revokeMessage(event.getMsgId());
        }

    }

    @Override
    public void onReset() {
        if (messageList != null) {
            messageList.scrollToLastDelayed();
        }

    }


    @SuppressLint("CheckResult")
    private void initEventHelper() {
       
    }
}
