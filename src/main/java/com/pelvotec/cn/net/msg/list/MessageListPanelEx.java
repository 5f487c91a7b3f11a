/*
 * Drives a chat conversation's message list: a RecyclerView with a MsgListController built over
 * one shared LinkedList of messages. The constructor registers the panel as the session's
 * messageList, then bindViews, setupAdapter and attachLoader run in that order. The inner page
 * loader can load at construction and feeds pages through its callback into applyPage.
 * onNewMessages appends live messages, or places revokes at the revoked message's index.
 * MessageItemListener turns long-press, delete, copy, revoke, avatar and retry events into
 * database, clipboard, event-bus and service calls.
 */
package com.pelvotec.cn.net.msg.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.RecyclerViewExtKt;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.event.MsgUpdateEvent;
import com.pelvotec.cn.common.util.ClipboardUtil;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.model.event.FollowEvent;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.pelvotec.cn.net.msg.list.adapter.BaseMsgAdapter;
import com.pelvotec.cn.net.msg.list.adapter.MsgItemHolder;
import com.pelvotec.cn.h.chat.ChatHost;
import com.pelvotec.cn.ui.chat.listener.ItemClickCallback;
import com.pelvotec.cn.ui.loadmore.FetchLoadMoreView;
import com.pelvotec.cn.ui.message.MessageFactory;
import com.pelvotec.cn.ui.widget.ChatInputHelper;
import com.pelvotec.cn.ui.widget.SimpleCallback;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

public class MessageListPanelEx {
    private static final String TAG = "MessageListPanelEx";
    public static final int LOAD_TYPE_LATEST = 1;
    public static final int LOAD_TYPE_HISTORY = 2;
    public static final int LOAD_TYPE_ANCHOR = 3;
    private static Pair<String, Bitmap> cachedBackground;

    private RecyclerView recyclerView;
    private MsgListController adapter;
    private View rootView;
    private ChatHost session;
    /**
     * This same instance is handed to MsgListController, so direct edits here (add, remove,
     * setIsRevoke) show only after a matching notify call on the adapter.
     */
    private LinkedList<ChatMessage> messages;
    // 处理消息提示
    private MessageHintHelper hintHelper;
    // 处理UI发送的消息
    private Handler handler;
    private ChatInputHelper audioPlayer;
    private ChatMessage anchorMessage;
    private boolean loading;
    private MessageLongClickListener longClickListener;
    private boolean stickToBottom;
    /**
     * Read through isEnabled by MessageItemListener.onLongClick; while false, long presses are
     * consumed without reaching the long-click listener.
     */
    private boolean enabled = true;
    private boolean showHint = true;
    /**
     * When true, no hint helper is created. Unless forceLoad is also set, the loader is
     * additionally installed as the adapter's page callback.
     */
    private boolean remote;
    /**
     * Makes the page loader read the whole stored conversation right away in its constructor,
     * instead of waiting for a fetch.
     */
    private boolean forceLoad;

    // 设置聊天背景
    private ImageView backgroundView;
    private boolean autoScroll;

    /**
     * Delegates with no initial message and autoScroll on.
     */
    public MessageListPanelEx(ChatHost session, View rootView, boolean remote, boolean forceLoad) {
        this(session, rootView, null, remote, forceLoad, true);
    }

    /**
     * Runs at the end of initialize, after bindViews has looked up backgroundView, which the image
     * is loaded into.
     */
    private void loadBackground() {
        CommonUtils.loadImage(this.session.context, CommonUtils.getInstance().getChatBackground(), this.backgroundView, 0);
    }

    /**
     * Walks from the last index down and stops at the first non-null entry; it returns nothing and
     * does not change the list.
     */
    private void findLastValid(List<ChatMessage> items) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!isNotNull(items.get(i)))
                continue;
            return;
        }
    }

    /**
     * Delegates the revoked flag for one message to the adapter. onNewMessages calls it once it
     * has found the revoked original.
     */
    private void applyRevoke(ChatMessage msg, boolean flag) {
        adapter.updateRevokeState(msg, flag);
    }


    private final int defaultMode = 1;
    private final int secondaryMode = 2;
    /**
     * Added to the RecyclerView in setupAdapter. Only onRefresh does anything; it redraws through
     * the panel registered on the session, which is this one.
     */
    private ItemClickCallback touchListener = new ItemClickCallback() {
        @Override
        public void  onRefresh() {
            session.messageList.refreshAdapter();
        }

        @Override
        public void onItemLongClick(MsgItemHolder holder, View view, int position) {

        }

        @Override
        public void onItemClick(MsgItemHolder holder, View view, int position) {

        }

        @Override
        public void onItemTouch(MsgItemHolder holder, View view, int position) {

        }
    };

    /**
     * Places the adapter's last position at the top edge with offset 0. Without a layout manager
     * it does nothing. A NullPointerException, for example from a null recyclerView or adapter, is
     * printed rather than thrown.
     */
    private void scrollToLast() {
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager == null) {
                return;
            }
            linearLayoutManager.scrollToPositionWithOffset(adapter.getLastPosition(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a local notice with empty sender and receiver ids and type 104. onNewMessages adds it
     * to the adapter's end after a batch that appended a risk message. refreshSessionPreview never
     * picks type 104 as a preview.
     */
    private ChatMessage createRiskNotice() {
        ChatMessage riskMessage = new ChatMessage();
        riskMessage.setUserId("");
        riskMessage.setToUid("");
        riskMessage.setContent("在聊天过程中，涉及合同汇款、转账 、资金、中奖、回款等信息，请以视频或电话核实对方身份，以避免被骗导致钱款损失。");
        riskMessage.setMsgType(104);
        return riskMessage;
    }

    public MessageListPanelEx(ChatHost session, View rootView, ChatMessage initialMessage, boolean remote, boolean forceLoad) {
        this(session, rootView, initialMessage, remote, forceLoad, true);
    }

    /**
     * Registers this panel as session.messageList, through which the touch and item listeners
     * reach it, before building views and loading.
     */
    public MessageListPanelEx(ChatHost session, View rootView, ChatMessage initialMessage, boolean remote, boolean forceLoad, boolean autoScroll) {
        this.session = session;
        session.messageList = this;
        this.rootView = rootView;
        this.remote = remote;
        this.forceLoad = forceLoad;
        this.autoScroll = autoScroll;
        this.initialize(initialMessage);
    }

    /**
     * bindViews must run first because it creates recyclerView and adapter, which the hint helper
     * keeps. The handler is created before the helper, which keeps it too. Remote panels get no
     * helper, so hintHelper stays null for them.
     */
    private void initialize(ChatMessage message) {
        bindViews(message);
        handler = new Handler();
        if (!remote) {
            hintHelper = new MessageHintHelper(this.session.context, this.rootView, this.recyclerView, this.adapter, this.handler);
        }

        RecyclerViewExtKt.closeDefaultAnimator(recyclerView);
        // 加载背景
        loadBackground();
    }

    /**
     * messages is assigned before attachLoader because the loader's constructor can already run
     * applyPage, which reads messages.size(). With forceLoad this happens before the adapter is
     * attached to the RecyclerView.
     */
    private void setupAdapter(ChatMessage message, String sessionId) {
        messages = new LinkedList<>();
        adapter = new MsgListController(recyclerView, messages, session);

        adapter.setFooterView(new FetchLoadMoreView());
        adapter.setLoadMoreView(new FetchLoadMoreView());
        adapter.setItemListener(new MessageItemListener());
        attachLoader(message);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(touchListener);
    }

    /**
     * Both branches install the loader as the page loader. Only a remote panel without forceLoad
     * also installs it as the page callback.
     */
    private void attachLoader(ChatMessage message) {
        MessagePageLoader loader = new MessagePageLoader(message, forceLoad);
        if (!(remote && !forceLoad)) {
            adapter.setPageLoader(loader);
        } else {
            adapter.setPageLoader(loader);
            adapter.setPageCallback(loader);
        }
    }

    private void bindViews(ChatMessage message) {
        recyclerView = rootView.findViewById(R.id.messageListView);
        backgroundView = rootView.findViewById(com.bobmiyu.kjnet.R.id.iv_bg);
        // Uses the inner layout manager below, which prints exceptions thrown during child layout
        // instead of propagating them.
        WrapContentLinearLayoutManager linearLayoutManager=new WrapContentLinearLayoutManager(session.context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.requestDisallowInterceptTouchEvent(true);
        recyclerView.setOverScrollMode(2);//禁止滚动到顶部后弹起效果
        recyclerView.setItemAnimator(null);
        setupAdapter(message, "");
    }


    /**
     * Turns off predictive item animations and wraps onLayoutChildren in a catch-all. An exception
     * thrown while laying out children is printed and that layout pass ends early, instead of
     * failing the RecyclerView.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs,
                                              int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the last fully visible position is at or past the adapter's last position. For
     * example, last position 20 with item 20 fully visible gives true. When no item is fully
     * visible the call returns -1, giving false unless the last position is also -1. The cast
     * relies on the LinearLayoutManager subclass set in bindViews.
     */
    private boolean isLastVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findLastCompletelyVisibleItemPosition();
        return position >= adapter.getLastPosition();
    }

    /**
     * Picks the first load in its constructor. forceLoad reads the stored conversation at once; no
     * initial message runs loadFromLocal and marks the panel loading; otherwise it only sets mode
     * 2. Every result goes through pageCallback into applyPage, where code 2 prepends the page and
     * any other code appends it.
     */
    private class MessagePageLoader implements BaseMsgAdapter.LoadMoreListener, BaseMsgAdapter.FetchListener {
        private ChatMessage initialMessage;
        private int pageSize;
        private int loadMode;
        private boolean firstLoad;
        private boolean pageLoading;
        private SimpleCallback<List<ChatMessage>> pageCallback;
        PagingHelper pager;

        public MessagePageLoader(ChatMessage message, boolean forceLoad) {
            // A page shorter than this limit is treated by applyPage as the end of history.
            this.pageSize = ImHelper.getMsgDispatcher().pageLimit;
            this.loadMode = 0;
            this.firstLoad = true;
            this.pageLoading = false;
            this.pageCallback = new SimpleCallback<List<ChatMessage>>() {
                @Override
                public void onResult(int code, List<ChatMessage> data, Throwable error) {
                    // Cleared on every result, even one with null data, before the page is
                    // applied.
                    MessageListPanelEx.this.loading = false;
                    if (data != null) {
                        if (code == 2) {
                            MessagePageLoader.this.applyPage(false, data);
                        } else {
                            MessagePageLoader.this.applyPage(true, data);
                        }
                    }
                }
            };
            this.pager = new PagingHelper();
            this.initialMessage = message;
            if (forceLoad) {
                this.loadFromRemote();
            } else if (message == null) {
                this.loadFromLocal();
                // Set after the call because loadFromLocal delivers nothing itself, so the flag
                // stays true until pageCallback reports a result.
                MessageListPanelEx.this.loading = true;
            } else {
                this.useLocalMode();
            }

        }
        /**
         * Puts a type-103 tip with the current time at index 0 of the adapter's data, then redraws
         * everything. Any exception is printed and the list is left as it was.
         */
        private void addSafetyTip() {
            try {
                ChatMessage notice = createNotice("如果在聊天过程中有涉及加QQ、微信、转账、套现、裸聊、赌博、代充、互刷等信息，请提高警惕谨防被骗导致钱款损失。", 103);
                notice.setTimeStamp(System.currentTimeMillis());
                MessageListPanelEx.this.adapter.getData().add(0, notice);
                MessageListPanelEx.this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as addSafetyTip, but the tip has type 102.
         */
        private void addScamTip() {
            try {
                ChatMessage warning = createWarning("本平台为绿色平台，以线下约玩为借口收取定金，索要\n礼物，微信转账等行为均为诈骗，谨防上当受骗", 102);
                warning.setTimeStamp(System.currentTimeMillis());
                MessageListPanelEx.this.adapter.getData().add(0, warning);
                MessageListPanelEx.this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**
         * Tip builders set empty user and receiver ids. refreshSessionPreview skips types 101 to
         * 104 when it picks a session preview.
         */
        public ChatMessage createWarning(String content, int msgType) {
            ChatMessage tipMsg = new ChatMessage();
            tipMsg.setUserId("");
            tipMsg.setToUid("");
            tipMsg.setContent(content);
            tipMsg.setMsgType(msgType);
            return tipMsg;
        }

        public ChatMessage createNotice(String content, int type) {
            ChatMessage notice = new ChatMessage();
            notice.setUserId("");
            notice.setToUid("");
            notice.setContent(content);
            notice.setMsgType(type);
            return notice;
        }

        private void useLocalMode() {
            loadMode = 2;
        }

        /**
         * Does nothing on an empty list. Otherwise it reads the first message's id and stops with
         * a warning when the id is 0; String.valueOf of a long is never empty, so only the zero
         * test can stop it. It then advances the pager if it reports another page, or marks the
         * adapter's loading as finished.
         */
        @SuppressLint("CheckResult")
        private void loadFromLocal() {
            if (messages != null && messages.size() > 0) {
                long messageId = MessageListPanelEx.this.messages.get(0).getMessageId();
                if (TextUtils.isEmpty(String.valueOf(messageId)) || messageId == 0) {
                    LogUtils.warn(TAG, "loadFromLocal: message id  empty ");
                    return;
                }
                boolean hasPre = pager.hasNext();
                if (hasPre) {
                    pager.nextPage();
                } else {
                    adapter.setLoadEnd(true);
                }

            }
        }



        /**
         * Reads every stored message for session.targetId in one call and delivers them with code
         * 2, so applyPage prepends them to the current list.
         */
        @SuppressLint("CheckResult")
        private void loadFromRemote() {
            loadMode = 2;
            LogUtils.debug(TAG, "loadFromRemote() called");
            ArrayList<ChatMessage> pagedList = ImHelper.getInstance().getChatMessages(session.targetId);
            // In a P2PMessageActivity, an entry of type 10086 carrying the target's id goes to
            // index 0, ahead of the stored messages.
            if(session.context instanceof P2PMessageActivity){
                ChatMessage otherUser = new ChatMessage();
                otherUser.setUserId(session.targetId);
                otherUser.setMsgType(10086);
                pagedList.add(0, otherUser);
            }
            // Runs synchronously from the constructor, so applyPage finishes before attachLoader
            // installs this loader on the adapter.
            pageCallback.onResult(2, pagedList, null);

        }


        /**
         * On the first load, an existing row with the same id as an incoming message is removed
         * from the adapter first. The merged list is the current messages plus the page, at the
         * end when append is true and at the front otherwise. replaceAll gets it along with
         * firstLoad. The page alone is then appended or prepended, with the end flag set when it
         * is short.
         */
        private void applyPage(boolean append, List<ChatMessage> list) {
            if (list == null) {
                return;
            }

            // With pageSize 20, a page of 7 gives true; a page of exactly 20 gives false, so
            // loading may continue.
            boolean reachedEnd = list.size() < pageSize;
            if (firstLoad && messages.size() > 0) {
                // 去掉已在列表中的重复消息
                for (ChatMessage item : list) {
                    // index follows the iterator's position in messages and is passed to
                    // adapter.removeAt. The break removes at most one row per incoming message.
                    int index = 0;
                    for (Iterator iterator = MessageListPanelEx.this.messages.iterator(); iterator.hasNext(); ) {
                        ChatMessage existing = (ChatMessage) iterator.next();
                        if (existing.getMessageId() == item.getMessageId()) {
                            adapter.removeAt(index);
                            break;
                        }

                        ++index;
                    }
                }
            }

            if (firstLoad && initialMessage != null) {
                // Adds to the caller's list, so the list must be mutable. The one from
                // loadFromRemote is an ArrayList.
                list.add(initialMessage);
            }


            // Copies messages first, so the adapter calls below work from a snapshot rather than
            // the list they change.
            List merged = new ArrayList(messages);
            if (append) {
                merged.addAll(list);
            } else {
                merged.addAll(0, list);
            }

            adapter.replaceAll(merged, true, firstLoad);
            findLastValid(merged);
            if (append) {
                if (reachedEnd) {
                    adapter.appendItems(list, true);
                } else {
                    adapter.appendAll(list);
                }
            } else if (reachedEnd) {
                adapter.prependItems(list, true);
            } else {
                adapter.prependAll(list);
            }

            // Only the first page jumps to the bottom; later pages keep the current scroll
            // position.
            if (firstLoad) {
                scrollToLast();
                onStop();
            }

            // Cleared after every page, so the duplicate scan and the initial-message insert run
            // only once per loader.
            firstLoad = false;
            pageLoading = false;
        }

        @Override
        public void onLoadMore() {
            LogUtils.debug(TAG, "onLoadMoreRequested: ");
        }

        @Override
        public void onFetchMore() {
            LogUtils.debug(TAG, "onFetchMoreRequested: ");
            // Exceptions from loadFromLocal are printed, so a failed fetch does not escape into
            // the adapter's load-more handling.
            try {
//            加载更多逻辑
                loadFromLocal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands replaceAll a one-element list with flags false and true, appends the message as a row,
     * then scrolls to the bottom. onRetry uses this to show a message again.
     */
    public void addMessage(ChatMessage message){
        List<ChatMessage> chatMessageList =new ArrayList<>(1);
        chatMessageList.add(message);
        adapter.replaceAll(chatMessageList,false,true);
        adapter.appendItem(message);
        scrollToLast();
    }

    public void refreshList(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by touchListener.onRefresh and postRefresh.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void postRefresh() {
        // The handler was created in initialize on the constructing thread's Looper, so the redraw
        // runs on that thread whatever thread calls this.
        handler.post(() -> refreshAdapter());
    }

    /**
     * Re-registers on the new session, clears the adapter's rows and installs a new loader. As in
     * construction, that loader can load at once. Views and the messages instance are reused.
     */
    public void switchSession(ChatHost session, ChatMessage message) {
        this.session = session;
        session.messageList = this;
        if (adapter != null) {
            adapter.clear();
        }
        this.attachLoader(message);
    }
    public void scrollToLastDelayed() {
        // A zero delay still defers scrollToLast until messages already queued on the handler's
        // thread have run.
        handler.postDelayed(() -> scrollToLast(), 0L);
    }

    public void setStickToBottom(boolean stickToBottom) {
        this.stickToBottom = stickToBottom;
    }

    public void setLongClickListener(MessageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public interface MessageActionListener {
        void onDelete(ChatMessage message);

        void onCopy(ChatMessage message);

        void onRevoke(ChatMessage message);
    }

    /**
     * The receiver gets the item view, the message and an action listener whose calls delete, copy
     * or revoke that message.
     */
    public interface MessageLongClickListener {
        void onLongClick(View view, ChatMessage message, MessageActionListener listener);
    }

    /**
     * Handles adapter item events. Long presses go to the panel's long-click listener along with
     * actionListener; avatar clicks post a FollowEvent; retries go back into the list through
     * addMessage.
     */
    private class MessageItemListener extends MsgListController.Listener {
        private MessageActionListener actionListener =new MessageActionListener(){
            // Runs inside the transaction opened by onDelete. It deletes the stored copy found by
            // id, then updates any session preview that pointed at it.
            private void removeFromRealm(ChatMessage chatMessage, Realm realm) {
                DbHelper.getMessageById(chatMessage.getMessageId()).deleteFromRealm();
                refreshSessionPreview(chatMessage);
            }

            // Finds the first session whose preview id is the deleted message's id. With two or
            // fewer messages left, that preview is emptied to type 0. Otherwise, scanning from the
            // end, the first message whose type is not 101 to 104 becomes the preview. onDelete
            // has already removed the message from messages, so the scan no longer sees it.
            // Example: [A, tip 103] gives A.
            private void refreshSessionPreview(ChatMessage chatMessage) {
                List<SessionItemModel> sessionItemModels = DbHelper.queryAllSessions();
                boolean endLoop = false;
                for (SessionItemModel sessionItemModel : sessionItemModels) {
                    if(sessionItemModel.getMessageId()==chatMessage.getMessageId()){
                        if (messages == null || messages.isEmpty() || messages.size()<=2) {
                            sessionItemModel.setContent("");
                            sessionItemModel.setMsgType(0);
                            break;
                        }

                        // 取最后一条非提示类消息作为会话预览
                        for (int index = MessageListPanelEx.this.messages.size() - 1; index >= 0; index--) {
                            int msgType = messages.get(index).getMsgType();
                            switch (msgType) {
                                case 101:
                                case 102:
                                case 103:
                                case 104:
                                    // This break leaves only the switch; endLoop is what ends the
                                    // outer scan.
                                    break;
                                default:
                                    ChatMessage previewMessage = messages.get(index);
                                    sessionItemModel.setContent(previewMessage.getContent());
                                    sessionItemModel.setMessageId(previewMessage.getMessageId());
                                    sessionItemModel.setMsgType(previewMessage.getMsgType());
                                    // The session id is built as userId, an underscore, then
                                    // toUid, from the chosen message.
                                    sessionItemModel.setSessionId(previewMessage.getUserId()+"_"+previewMessage.getToUid());
                                    endLoop = true;
                                    break;
                            }

                            if(endLoop){
                                break;
                            }

                        }
                        break;
                    }
                }
            }

            @Override
            public void onDelete(ChatMessage message) {
                messages.remove(message);
                adapter.notifyDataSetChanged();
                DbHelper.executeInTransaction(realm -> removeFromRealm(message, realm));
                EventBusKt.postEvent(new MsgUpdateEvent());

            }

            @Override
            public void onCopy(ChatMessage message) {
                copyMessage(message);
            }

            @Override
            public void onRevoke(ChatMessage message) {
                requestRevoke(message, false);
            }
        };


        /**
         * Builds a revoke message from the current user to session.targetId and puts it in the
         * original's slot in the adapter data, redrawing only that row. It returns a Unit-typed
         * null to match the callback. When no revoke message is built, the list is left unchanged.
         */
        private Unit doRevoke(ChatMessage chatMessage) {
            ChatMessage msg =  MessageFactory.createRevokeMessage(DbHelper.getUserId2(), session.targetId);
            if(msg == null){
                LogUtils.warn(TAG, "revokeMsg: message null");
                return null;
            }
            List<ChatMessage> items = adapter.getData();
            int index = items.indexOf(chatMessage);
            items.set(index, msg);
            adapter.notifyItemChanged(index);
            return null;
        }

        /**
         * Copies the content as plain text and confirms with a short toast.
         */
        private void copyMessage(ChatMessage chatMessage){
            String content = chatMessage.getContent();
            LogUtils.debug(TAG, "onCopyMessageItem: " + content);
            ClipboardUtil.copyText(session.context, content);
            ToastUtils2.showShortToast("已复制");
        }

        /**
         * Without a long-click listener this does nothing. longClickedView is not forwarded.
         */
        private void dispatchLongClick(View itemView, ChatMessage message, View longClickedView) {
            if (longClickListener != null) {
                longClickListener.onLongClick(itemView, message, actionListener);
            }

        }

        /**
         * Returns silently when the network is unavailable. Otherwise the message goes to
         * ImHelper.sendToService, whose callback runs doRevoke. An exception thrown by that call
         * is logged, and the list is not changed.
         */
        private void requestRevoke(ChatMessage chatMessage, boolean remove){
            if (!NetStatusHelper.isNetworkAvailable()) {
                return;
            }
            try {
                ImHelper.sendToService(chatMessage, () -> doRevoke(chatMessage));

            } catch(Exception e) {
                LogUtils.error(TAG, "revokeMsg: ", e);
            }
        }

        private void handleLongPress(View itemView, ChatMessage message, View longClickedView) {
            dispatchLongClick(itemView, message, longClickedView);
        }

        private void handleResend(ChatMessage message) {
        }

        /**
         * userId must be a decimal integer string. parseInt throws NumberFormatException
         * otherwise, including for the empty ids on tip messages.
         */
        @SuppressLint("CheckResult")
        @Override
        public void onAvatarClick(Context context, ChatMessage message) {
            int userId = Integer.parseInt(message.getUserId());
            FollowEvent followEvent = new FollowEvent(userId);
            EventBusKt.postEvent(followEvent);
        }

        @Override
        public void onAlertClick(ChatMessage message) {

        }

        @Override
        public void onContentClick(Context context, ChatMessage message) {

        }

        @Override
        public boolean onLongClick(View itemView, View longClickedView, ChatMessage message) {
            if(session.messageList.isEnabled()){
                handleLongPress(itemView, message, longClickedView);
            }
            return true;
        }


        @Override
        public void onRetry(ChatMessage chatMessage) {
            session.messageList.addMessage(chatMessage);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The window is 2 × 60 × 1000 = 120000 ms. A message 90 s old gives a diff of 90000, so true;
     * exactly 120 s gives false. A timestamp in the future gives a negative diff, so true.
     */
    public boolean isWithinRevokeWindow(long messageTimeMs) {
        long now = System.currentTimeMillis();
        long diff = now - messageTimeMs;
        return diff < 2 * 60 * 1000;
    }

    public int getMessageCount() {
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returns true after cancelling the chat input helper while it is showing, and false when it
     * is absent or not showing.
     */
    public boolean stopPlayback() {
        handler.removeCallbacks(null);
        if (audioPlayer != null && audioPlayer.isShowing()) {
            audioPlayer.cancel();
            return true;
        } else {
            return false;
        }
    }

    private boolean isNotNull(ChatMessage message) {
        return message != null;
    }

    private boolean isVisibleMessage(ChatMessage message) {
        return true;
    }

    /**
     * Scans from the end and marks only the first match found as revoked (1), redrawing that row
     * alone. An id with no match leaves everything unchanged.
     */
    public void revokeMessage(long msgId) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        for (int index = messages.size() - 1; index >= 0; index--) {
            if (msgId == messages.get(index).getMessageId()) {
                messages.get(index).setIsRevoke(1);
                adapter.notifyItemChanged(index);
                break;
            }
        }

    }

    /**
     * 收到新消息
     */
    public synchronized void onNewMessages(List<ChatMessage> newMessages) {
        // Decided before anything is inserted, so the list follows new messages only when the user
        // was already at the bottom.
        boolean scroll = isLastVisible();
        List<ChatMessage> items = new ArrayList<>(newMessages.size() * 2);
        boolean hasInserted = false;
        boolean hasRisk = false;
        for (ChatMessage message : newMessages) {
            // A revoke is inserted at the revoked message's index; every other message is appended.
            int revokeIndex = -1;
            try {
                // Searches from the end for the original with the same id, tells the adapter it is
                // revoked and keeps its index. A failure here is logged and the message is handled
                // as a normal append.
                if (message.isRevoke()) {
                    long revokeId = message.getMessageId();
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        ChatMessage chatMessage = messages.get(i);
                        if (chatMessage.getMessageId() == revokeId) {
                            applyRevoke(chatMessage, false);
                            revokeIndex = i;
                            break;
                        }
                    }
                }
            }catch (Exception e){
                LogUtils.error(TAG, "onIncomingMessage: ",e);
            }


            if (isVisibleMessage(message)) {
                if (revokeIndex == -1) {
                    // Only appended messages are checked for the risk flag; a revoke placed by
                    // index never sets hasRisk.
                    messages.add(message);
                    if(message.isRisk()){
                        hasRisk = true;
                    }
                }else{
                    // The revoke takes the original's index and the original moves down one. For
                    // example, with the original at 5, the revoke ends at 5 and the original at 6.
                    messages.add(revokeIndex, message);
                }

                items.add(message);
                hasInserted = true;
            }
        }

        if (hasInserted) {
            try {
                // If the range notify fails, the whole list is redrawn instead.
                // The range counts the messages shown and ends at the list's end.
                adapter.notifyItemRangeInserted(messages.size() - items.size(), items.size());
                if(hasRisk){
                    // adapter.getDataCount() is the end of the adapter's data, so the notice lands
                    // after the new batch.
                    adapter.insertItem(adapter.getDataCount(),createRiskNotice());
                }
            } catch (Exception e) {
                adapter.notifyDataSetChanged();
            }
        }

        // Runs after the insert notifications, passing only this batch with flags false and true.
        adapter.replaceAll(items, false, true);
        // newMessages must be non-empty; with none, get(-1) throws IndexOutOfBoundsException.
        ChatMessage last = newMessages.get(newMessages.size() - 1);
        if (isVisibleMessage(last)) {
            if (scroll) {
                scrollToLast();
            } else if (hintHelper != null) {
                hintHelper.onMessageChanged(last);
            }
        }
    }

    public void onDestroy() {
    }
}
