/*
 * Shows one tab of the broadcast hall: a paged list of broadcast messages of the headline or
 * common type, plus sending through the comment bar it shares with the parent hall view. Setup
 * waits until onLazyLoad, where the adapter's load-more callback is tied to requestPage, which
 * asks the publisher for a page and passes the result to onPageLoaded. refreshList reloads the
 * first page through onPageRefreshed, and addMessage and removeMessage change the list directly
 * from outside. Text goes straight to the publisher, a paid headline first passes the pay dialog
 * and then sendReply, and a picture is uploaded before sendPicMessage posts its url. A long press
 * on an item opens a popup whose actions depend on the message type and the user's rank.
 */
package com.pelvotec.cn.activity.broadcast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.helper.PictureHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.upload.UploadManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.assets.BuyOrExchangeDiamondActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;
import com.pelvotec.cn.common.DialogHelper;
import com.pelvotec.cn.common.util.ClipboardUtil;
import com.pelvotec.cn.common.event.ActivityResultEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.WatchMoreTextDialog;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.message.IdNamePair;
import com.pelvotec.cn.model.message.MessageListResponse;
import com.pelvotec.cn.net.msg.view.ChatMsgLongClickPopup;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BroadcastHallCommonView extends MPagerSub1View implements PageLifecycle.DestroyListener, ActivityResultListener {
    /**
     * Created in initList, so every method that reads it before onLazyLoad has run would find it
     * null.
     */
    private CommonAdapter<BroadcastMessage> adapter;

    @BindView(R.id.iv_new_msg)
    ImageView ivNewMsg;
    /**
     * friendNames and friendIds are parallel lists filled by updateFriendList: the name at index i
     * belongs to the id at index i. The names are the choices in the ban dialog, and the id at the
     * chosen index goes into the ban request.
     */
    private ArrayList<String> friendNames = new ArrayList<>();
    private ArrayList<Integer> friendIds = new ArrayList<>();
    private final String TAG = "BroadcastHallCommonView";
    private HallCommentBarView commentBar;
    private PictureHelper picHelper;
    @BindView(R.id.m_list_view)
    MListView mListView;
    private BroadcastHallView hallView;
    private String homeId;
    private ChatMsgLongClickPopup popup;
    /**
     * Stays null until the adapter's first load-more callback hands a helper to requestPage.
     * refreshList does nothing before that.
     */
    private PagingHelper pagingHelper;
    private BroadcastPublisher publisher;
    private WatchMoreTextDialog watchMoreDialog;
    private SmartRefreshLayout refreshLayout;
    private UploadManager uploadManager;
    /**
     * Picks HEADLINE or COMMON for every page request and is passed to hallView.bindItem for each
     * row.
     */
    private boolean headline;
    /**
     * Created together with popup on the first long press and rebuilt on every long press after
     * that.
     */
    private ArrayList<ChatMsgLongClickPopup.MenuItem> menuItems;

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_broadcast_hall;
    }

    /**
     * Wires this tab to the parent hall view, whose comment bar it shares with the other tabs.
     */
    public BroadcastHallCommonView(Context context, String subIdOrType, BroadcastHallView targetView, boolean headLine) {
        super(context, subIdOrType);
        this.headline = headLine;
        // Needed so the ActivityResultEvent subscriber below gets picked-image results.
        EventBusKt.registerEventBusOfView(this);
        this.commentBar = targetView.hallCommentBar;
        this.hallView = targetView;
        // mListView is used here, so it must already be bound by the time the base constructor
        // returns.
        this.refreshLayout = mListView.getSmartRefreshLayout();
        mListView.setRecyclerFullHeight();
    }

    @SuppressLint("CheckResult")
    private void loadPayInfo(String content) {
        ApiHolder.getRadioApi().checkRadio().compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(payInfo -> showBroadcastPayDialog(content, payInfo));
    }

    /**
     * Builds the title and message of the confirm dialog from the pay terms and the user's noble
     * id. For example, with pay "100", freeRadioNum 0 and noble id "0", the title shows 100 in
     * purple and the message inserts addDiamond into the fixed sentence. Confirming calls
     * sendWithConfirm with the same price.
     */
    private void showBroadcastPayDialog(String content, JSONObject payInfo) throws Exception {
        String price = payInfo.getString("pay");
        int freeCount = payInfo.getInteger("freeRadioNum");
        // true when the user holds no noble rank
        boolean noNobleRank;
        // A noble id of "0" or "" counts as no rank. Any other value counts as a rank.
        if (!DbHelper.getMyInfo().getNobleId().equals("0") && !DbHelper.getMyInfo().getNobleId().equals("")) {
            noNobleRank = false;
        } else {
            noNobleRank = true;
        }
        String addDiamond = payInfo.getString("addDiamond");
        CharacterHelper characterHelper = new CharacterHelper();
        CharacterHelper messageHelper = new CharacterHelper();
        int color = getResources().getColor(R.color.purple);
        CharSequence message = "";
        if (freeCount == 0 && noNobleRank) {
            characterHelper.append("头条广播支付");
            characterHelper.appendColor(price, color);
            characterHelper.append("钻石");
            message = String.format("每次覆盖其他人的广播需要多支付%s钻石哦～", addDiamond);
        } else if (freeCount == 0 && !noNobleRank) {
            characterHelper.append("头条广播支付");
            characterHelper.appendColor(price, color);
            characterHelper.append("钻石");
            messageHelper.appendColor("*", color);
            messageHelper.append("您的免费条数已用尽，");
            messageHelper.append("\n覆盖他人的广播需多支付");
            messageHelper.appendColor(price, color);
            messageHelper.append("钻石哦~");
            message = messageHelper.getBuilder();
        } else if (freeCount != 0 && !noNobleRank) {
            characterHelper.append("尊贵的爵位用户");
            characterHelper.append("\n您还可以免费发送");
            characterHelper.appendColor(String.valueOf(freeCount), color);
            characterHelper.append("条头条广播");
        }
        // Falls back to the lifecycle helper's current activity when this view has no activity of
        // its own.
        Activity currentActivity = getActivity() == null ? LifeCycleHelper.getInstance().getCurrentActivity() : getActivity();
        // The lambda returns null because the callback is declared with a result.
        DialogHelper.showConfirmDialog(currentActivity, characterHelper.getBuilder(), message, 300, 0, "确认支付", () -> {
            sendWithConfirm(content, price);
            return null;
        });
    }

    /**
     * Hooks up the new-message icon: a tap scrolls to the end, and scrolling to the bottom by hand
     * hides it too.
     */
    private void bindScrollListener() {
        ivNewMsg.setOnClickListener(view -> onNewMsgClick(view));
        mListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false only at the bottom, where the new messages the
                // icon points to are already visible.
                if (!mListView.getRecyclerView().canScrollVertically(1)) {
                    ivNewMsg.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onNewMsgClick(View view) {
        try {
            ivNewMsg.setVisibility(View.GONE);
            // Scrolls to the adapter's size, which is the end of the list. Any exception is only
            // printed.
            mListView.smoothScrollToPosition2(adapter.getItems().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasNobleEight() {
        return "8".equals(DbHelper.getMyInfo().getNobleId());
    }

    /**
     * Drawing is left to the hall view. The long-press listeners are set on every bind so that a
     * reused holder gets listeners that capture its current message.
     */
    private void bindItem(SparseViewHolder holder, BroadcastMessage message, int index) throws IOException {
        hallView.bindItem(holder, message, true, headline);
        bindItemLongClick(holder.itemView, message);
    }

    private void bindItemLongClick(View view, BroadcastMessage item) {
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // LOVE_520 messages consume the long press without opening a popup.
                if (item.getContentType() == BroadcastHallManager.ContentType.LOVE_520.ordinal()) {
                    return true;
                }
                // The popup and its list are made once and reused for every item.
                if (popup == null) {
                    menuItems = new ArrayList<>();
                    popup = new ChatMsgLongClickPopup(getContext());
                }
                menuItems.clear();
                TextView tvLike = (TextView) view.findViewById(R.id.tv_like);
                TextView tvSummary = (TextView) view.findViewById(R.id.tv_summary);
                boolean isFabulous = item.isfabulous();
                int iconRes = isFabulous ? R.mipmap.broadcast_pop_like : R.mipmap.broadcast_pop_dislike;
                // The like item toggles the flag first and then sends the new state. For example,
                // a message that was not liked becomes liked and the request carries 1; undoing a
                // like sends 2.
                menuItems.add(new ChatMsgLongClickPopup.MenuItem(isFabulous ? "取消赞" : "点赞", iconRes, clicked -> {
                    item.setIsfabulous(!item.isfabulous());
                    RxRequestKt.subscribeResult(ApiHolder.getRadioApi().fabulous(item.getRadioId(), !item.isfabulous() ? 2 : 1), obj -> {
                        showLongToast(item.isfabulous() ? "点赞成功" : "取消赞成功");
                        // The counter changes only after the request succeeds, even though the
                        // flag has already changed.
                        if (item.isfabulous()) {
                            item.setThumbsUpNumber(item.getThumbsUpNumber() + 1);
                        } else {
                            // Max keeps the count from going below 0 when unliking a message that
                            // shows 0.
                            item.setThumbsUpNumber(Math.max(item.getThumbsUpNumber() - 1, 0));
                        }
                        tvLike.setText(String.valueOf(item.getThumbsUpNumber()));
                        // The like count is hidden while it is 0.
                        ViewExtensionsKt.ifShow(tvLike, item.getThumbsUpNumber() > 0);
                        return null;
                    });
                    popup.dismiss();
                }));
                // Copy is offered only for TEXT messages and copies the summary text as displayed.
                if (item.getContentType() == BroadcastHallManager.ContentType.TEXT.ordinal()) {
                    menuItems.add(new ChatMsgLongClickPopup.MenuItem("复制", R.mipmap.broadcast_pop_copy, clicked -> {
                        ClipboardUtil.copyText(getContext(), tvSummary.getText());
                        showLongToast("复制成功");
                        popup.dismiss();
                    }));
                }
                // Reply hands the message to the hall view as the reply target and closes the
                // bar's friend list.
                if (item.getContentType() == BroadcastHallManager.ContentType.TEXT.ordinal() || item.getContentType() == BroadcastHallManager.ContentType.PIC.ordinal() || item.getContentType() == BroadcastHallManager.ContentType.EMOTION.ordinal()) {
                    menuItems.add(new ChatMsgLongClickPopup.MenuItem("回复", R.mipmap.broadcast_pop_reply, clicked -> {
                        hallView.setReplyMsg(item);
                        commentBar.hideFriendList();
                        popup.dismiss();
                    }));
                }
                // Delete is offered to super admins only. The popup closes only after the server
                // confirms.
                if (DbHelper.getMyInfo().isSuperAdmin()) {
                    menuItems.add(new ChatMsgLongClickPopup.MenuItem("删除", R.mipmap.broadcast_pop_delete, clicked -> {
                        RxRequestKt.subscribeResult(ApiHolder.getRadioApi().deleteRadio(item.getRadioId()), obj -> {
                            showLongToast("删除成功");
                            popup.dismiss();
                            return null;
                        });
                    }));
                }
                // Ban is offered to super admins and to users whose noble id is "8".
                if (DbHelper.getMyInfo().isSuperAdmin() || hasNobleEight()) {
                    menuItems.add(new ChatMsgLongClickPopup.MenuItem("禁言", R.mipmap.broadcast_pop_ban, clicked -> {
                        showBanDialog(item);
                        popup.dismiss();
                    }));
                }
                popup.setCompact(true);
                popup.setPopupGravity(Gravity.TOP);
                popup.setItems(menuItems);
                popup.showPopupWindow(view.findViewById(R.id.view_anchor));
                return true;
            }
        };
        // The same listener covers the image, the summary and the whole row, so a long press
        // anywhere on the item opens the same popup.
        view.findViewById(com.bobmiyu.kjnet.R.id.iv_img).setOnLongClickListener(onLongClickListener);
        TextView tvSummary = (TextView) view.findViewById(R.id.tv_summary);
        tvSummary.setOnLongClickListener(onLongClickListener);
        view.setOnLongClickListener(onLongClickListener);
        // A tap on the summary goes to onContentClick.
        tvSummary.setOnClickListener(v -> onContentClick(item, tvSummary, v));
    }

    /**
     * For a LOVE_520 message a tap opens the room given by its love home id. Any other message
     * shows its full summary text in one reused dialog.
     */
    private void onContentClick(BroadcastMessage msg, TextView tvSummary, View view) {
        if (msg.getContentType() == BroadcastHallManager.ContentType.LOVE_520.ordinal()) {
            RoomActivity.openRoom(msg.getLoveHomeId());
        } else {
            if (this.watchMoreDialog == null) {
                this.watchMoreDialog = new WatchMoreTextDialog();
            }
            watchMoreDialog.setContent(tvSummary.getText());
            watchMoreDialog.show(getFragmentManager(), "watchMoreTextDialog");
        }
    }

    /**
     * Closes the popup on any scroll-state change or scroll movement, so it never floats away from
     * its anchor row.
     */
    private void addScrollListener() {
        mListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                dismissPop();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                dismissPop();
            }
        });
    }

    /**
     * The popup is null until the first long press, so it is checked first. Exceptions from
     * dismiss are only printed.
     */
    private void dismissPop() {
        try {
            ChatMsgLongClickPopup chatMsgLongClickPopup = this.popup;
            if (chatMsgLongClickPopup != null && chatMsgLongClickPopup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists friendNames in a bottom dialog. The chosen name is mapped back to its id by position,
     * and the ban is sent for the message's author.
     */
    private void showBanDialog(BroadcastMessage item) {
        DialogManager.showBottomListWithTag(getFragmentManager(), new ListDialog.SimpleResultListener() {
            @Override
            public void onResult(String key) {
                super.onResult(key);
                // Relies on the two lists being aligned, as updateFriendList fills them.
                int index = friendNames.indexOf(key);
                Integer timeId = friendIds.get(index);
                // Super admins use the regular ban endpoint; noble users use the noble one. The
                // chosen id and the message text go with the request.
                RxRequestKt.subscribeResult(isAdmin()
                        ? ApiHolder.getRadioApi().forbidWords(item.getUserId(), String.valueOf(timeId), item.getContent())
                        : ApiHolder.getRadioApi().forbidWordsNoble(item.getUserId(), String.valueOf(timeId), item.getContent()), obj -> {
                    showLongToast("操作成功");
                    return null;
                });
            }
        }, friendNames, "showBanDialog");
    }

    /**
     * Builds a list adapter for view_item_hall rows that sends each row to bindItem.
     */
    private CommonAdapter<BroadcastMessage> createAdapter(LinearLayoutHelper layoutHelper) {
        return CommonAdapter.createList(getContext(), R.layout.view_item_hall, BroadcastMessage.class, layoutHelper,
                (holder, item, index) -> bindItem(holder, item, index));
    }

    @SuppressLint("CheckResult")
    private void loadFriends() {
        // Runs only for super admins and noble id "8", and only while the list is empty, so it
        // fetches at most once a session unless the fetch returns nothing. Admins get the admin
        // list endpoint.
        if (isAdmin() || hasNobleEight()) {
            if (this.friendNames.isEmpty()) {
                (isAdmin() ? ApiHolder.getRadioApi().getAdminFriendList() : ApiHolder.getRadioApi().getFriendList())
                        .compose(ResponseTransformers.defaultTransformer()).subscribe(list -> updateFriendList(list));
            }
        }
    }

    /**
     * Takes each pair's value as the name and its key, parsed as an Integer, as the id. A
     * non-numeric key makes Integer.valueOf throw a NumberFormatException.
     */
    private void updateFriendList(List list) throws Exception {
        friendNames.clear();
        friendIds.clear();
        for (IdNamePair pair : (List<IdNamePair>) list) {
            friendNames.add(pair.getValue());
            friendIds.add(Integer.valueOf(pair.getKey()));
        }
    }

    /**
     * Sets up margins, the adapter, the popup-closing scroll listener and the refresh header, then
     * hands paging to requestPage.
     */
    private void initList() {
        LinearLayoutHelper layoutHelper = LayoutHelperFactory.createLinearHelperFromDimen(getContext(), R.dimen.common_margin);
        layoutHelper.setMarginTop(getResources().getDimensionPixelSize(R.dimen.common_margin));
        this.adapter = createAdapter(layoutHelper);
        addScrollListener();
        mListView.addAdapters(adapter);
        MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setColorSchemeResources(R.color.main_color, R.color.main_color_dark);
        mListView.setRefreshHeader(materialHeader);
        adapter.initLoadMore(false, true, helper -> requestPage(helper));
    }

    /**
     * Passes any charge info to the hall view's headline area, then fills the list from the page.
     */
    private void onPageLoaded(MessageListResponse response) throws Exception {
        BroadcastMessage chargeInfo = response.getChargeInfo();
        if (chargeInfo != null) {
            hallView.showHeadline(chargeInfo);
        }
        List<BroadcastMessage> list = response.getList();
        // The first page replaces what is shown (the refresh asked for on resume fetches it too, and
        // may answer first); later pages are added in front of the current items, so each lands
        // above what is shown, with the newest messages at the bottom.
        if (pagingHelper.isUpdate()) {
            adapter.replaceItems(list);
        } else {
            adapter.addItemsFirst(list, true);
        }
        // Small lists jump to the newest message, 50 ms later through the view's message queue.
        // For example, after a 15-item page it scrolls to index 14. At 21 items or more the
        // position is left alone.
        if (adapter.getItemCount() <= 20) {
            mListView.postDelayed(() -> scrollToLast(), 50L);
        }
    }

    /**
     * requestPage dereferences the publisher, so it must be created before initList sets up
     * load-more.
     */
    private void initPublisher() {
        this.publisher = new BroadcastPublisher();
        publisher.setRefreshLayout(mListView.getSmartRefreshLayout());
    }

    /**
     * Both helpers need an activity, and they fall back to the current one as the pay dialog does.
     */
    private void initHelpers() {
        Activity currentActivity;
        if (getActivity() == null) {
            currentActivity = LifeCycleHelper.getInstance().getCurrentActivity();
        } else {
            currentActivity = getActivity();
        }
        this.uploadManager = new UploadManager(currentActivity);
        // Clearing before upload keeps an earlier selection from being sent again.
        uploadManager.setClearBeforeUpload(true);
        this.picHelper = new PictureHelper(currentActivity);
        picHelper.setResultListener(list -> onPictureSelected(list));
    }

    /**
     * Only the first selected item is used. GIFs are refused with a toast and the wait dialog is
     * closed.
     */
    private void onPictureSelected(List media) {
        if (media != null && !media.isEmpty()) {
            LocalMedia localMedia = (LocalMedia) media.get(0);
            if (CommonUtils.isGifMedia(localMedia)) {
                showLongToast("选择图片格式错误,请重新选择");
                DialogManager.dismissWaitDialog();
                return;
            }
            if (localMedia != null) {
                // Sets the remote folder the image is uploaded to.
                localMedia.setUploadTypePath("imChatImage/1012/");
            }
            // sendPicMessage runs after the upload and reads the url set on the same LocalMedia.
            uploadManager.startUploadSingle(() -> sendPicMessage(localMedia), localMedia);
        }
    }

    private void sendPicMessage(LocalMedia media) {
        String url = media.getUrl();
        // A failed or skipped upload has no url: nothing is sent.
        if (CommonUtils.isEmpty(url)) {
            DialogManager.dismissWaitDialog();
            return;
        }
        // The reply target, reply type, mentions and reply id are read from the comment bar when
        // the picture is sent, not when it was picked.
        BroadcastPublisher.sendComment(getContext(), homeId, url, null, BroadcastHallManager.ContentType.PIC, commentBar.getSendReplyMsg(), commentBar.getReplyContentType(), commentBar.getMentionUserHashMap(), commentBar.getSendReplyId());
    }

    private boolean isAdmin() {
        return DbHelper.getMyInfo().isSuperAdmin();
    }

    /**
     * Routes the comment bar's send and picture actions to this tab.
     */
    private void bindCommentBar() {
        this.commentBar.setEnableInput(true);
        this.commentBar.setListener(new HallCommentBarView.CommentBarListener() {
            // type 1 is a paid headline broadcast, type 2 a common message
            @Override
            public void onSend(int type, String content) {
                if (publisher != null) {
                    // Type 1 goes through the pay dialog and type 2 is sent right away. Any other
                    // type is ignored. Type 2 uses a static call but still needs the publisher,
                    // which is the null check above.
                    if (type != 1) {
                        if (type == 2) {
                            BroadcastPublisher.sendTextComment(getContext(), homeId, content,
                                    commentBar.getSendReplyMsg(),
                                    commentBar.getReplyContentType(),
                                    commentBar.getMentionUserHashMap(),
                                    commentBar.getSendReplyId(), new BroadcastPublisher.SendCallback() {
                                @Override
                                public void onSuccess(BroadcastMessage message) {
                                    commentBar.clearInput();
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    LogUtils.info("BroadcastHallCommonView", "BroadcastHallCommonView fail:TYPE_COMMON ");
                                    if (commentBar != null) {
                                        // Resetting the send time lets the user retry without
                                        // waiting out the bar's send interval.
                                        commentBar.resetSendTime();
                                    }
                                }
                            });
                        }
                    } else {
                        loadPayInfo(content);
                    }
                } else {
                    // Reached when onLazyLoad has not yet created the publisher.
                    showLongToast("发送消息失败");
                }
            }

            @Override
            public void onPicSelected() {
                // picHelper is created in initHelpers, and a tap before that is ignored.
                if (picHelper == null) {
                    return;
                }
                picHelper.setPictureType(PictureMimeType.ofImage());
                picHelper.openGalleryDefault();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void sendReply(String content, String price) {
        publisher.sendReplyMessage(getContext(), homeId, content, price, commentBar.getSendReplyId(), commentBar.getSendReplyMsg(), commentBar.getMentionUserHashMap(), new BroadcastPublisher.SendCallback() {
            @Override
            public void onSuccess(BroadcastMessage message) {
                commentBar.clearInput();
            }

            @Override
            public void onFail(int errorCode) {
                // Error code 1 shows a balance toast and, 500 ms later, opens the diamond purchase
                // screen. Other codes are only logged.
                if (errorCode == 1) {
                    showLongToast("余额不足");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivityCompat(new Intent(getActivity(), BuyOrExchangeDiamondActivity.class));
                        }
                    }, 500L);
                }
                LogUtils.info("BroadcastHallCommonView", "fail() called TYPE_HEADLINE");
            }
        });
    }

    /**
     * Reloads the first page by resetting the shared paging helper. A call before the first
     * load-more callback is only logged.
     */
    public void refreshList() {
        PagingHelper pagingHelper = this.pagingHelper;
        if (pagingHelper == null) {
            LogUtils.info("BroadcastHallCommonView", "onRefresh: ");
            return;
        }
        pagingHelper.resetPage(false);
        BroadcastHallManager.MessageType type = this.headline ? BroadcastHallManager.MessageType.HEADLINE : BroadcastHallManager.MessageType.COMMON;
        publisher.requestPage(getContext(), refreshLayout, type, this.pagingHelper, response -> onPageRefreshed(response));
        loadFriends();
    }

    /**
     * Like onPageLoaded, except that it always replaces the items and uses the deferred scroll.
     */
    private void onPageRefreshed(MessageListResponse response) throws Exception {
        BroadcastMessage chargeInfo = response.getChargeInfo();
        if (chargeInfo != null) {
            hallView.showHeadline(chargeInfo);
        }
        List<BroadcastMessage> list = response.getList();
        adapter.replaceItems(list);
        if (adapter.getItemCount() <= 20) {
            mListView.postDelayed(() -> scrollToLastDeferred(), 50L);
        }
    }

    /**
     * Jumps without animation to the index of the last item, for example 14 when 15 items are
     * shown.
     */
    private void scrollToLast() {
        mListView.scrollToPositionDirect(adapter.getItems().size() - 1);
    }

    private void scrollToLastDeferred() {
        mListView.scrollToPositionDirect(adapter.getItems().size() - 1);
    }

    /**
     * Appends a pushed message at the bottom. When the user has scrolled up and someone else
     * posted, only the new-message icon appears. Otherwise the list scrolls to the end.
     */
    public void addMessage(BroadcastMessage item) {
        try {
            adapter.add(item);
            if (mListView.getRecyclerView().canScrollVertically(1) && !DbHelper.isCurrentUser(item.getUserId())) {
                ivNewMsg.setVisibility(View.VISIBLE);
            } else {
                mListView.smoothScrollToPosition2(adapter.getItems().size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the adapter's helper for refreshList, then requests the page for this tab's type.
     */
    private void requestPage(PagingHelper pagingHelper) {
        this.pagingHelper = pagingHelper;
        BroadcastHallManager.MessageType type = this.headline ? BroadcastHallManager.MessageType.HEADLINE : BroadcastHallManager.MessageType.COMMON;
        publisher.requestPage(getContext(), refreshLayout, type, pagingHelper, response -> onPageLoaded(response));
    }

    /**
     * Finds the first item whose radio id equals msgId and removes it. It does nothing if the list
     * was never created.
     */
    public void removeMessage(String msgId) {
        CommonAdapter<BroadcastMessage> commonAdapter = this.adapter;
        if (commonAdapter == null) {
            return;
        }
        BroadcastMessage target = null;
        for (BroadcastMessage message : commonAdapter.getItems()) {
            if (message.getRadioId().equals(msgId)) {
                target = message;
                break;
            }
        }
        this.adapter.removeItem(target);
    }

    public void scrollToTop() {
        mListView.smoothScrollToPosition2(0);
    }

    /**
     * Releases the publisher when the page is destroyed. Nothing happens if lazy loading never
     * ran.
     */
    @Override
    public void onDestroy() {
        BroadcastPublisher broadcastPublisher = this.publisher;
        if (broadcastPublisher != null) {
            broadcastPublisher.release();
        }
    }

    /**
     * The order matters: the helpers and publisher must exist before initList sets up load-more,
     * which calls requestPage.
     */
    @Override
    public void onLazyLoad() {
        bindCommentBar();
        initHelpers();
        initPublisher();
        initList();
        loadFriends();
        bindScrollListener();
    }

    /**
     * Receives activity results through the event bus and forwards them to the picture helper on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResult(ActivityResultEvent event) {
        // Results are dropped when the app was killed in the background and the host is
        // MainActivity.
        if (LifeCycleHelper.getInstance().hasAppKilledOnBackground() && getActivity() instanceof MainActivity) {
            return;
        }
        PictureHelper pictureHelper = this.picHelper;
        if (pictureHelper != null) {
            pictureHelper.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }

    /**
     * Takes the same route as the event subscriber, for hosts that deliver results directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PictureHelper pictureHelper = this.picHelper;
        if (pictureHelper != null) {
            pictureHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by the pay dialog's confirm button.
     */
    private void sendWithConfirm(String content, String price) {
        sendReply(content, price);
    }
}
