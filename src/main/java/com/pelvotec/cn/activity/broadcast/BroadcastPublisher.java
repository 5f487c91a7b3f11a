/*
 * Sends broadcast-hall messages and fetches broadcast lists. Text comments and replies first pass
 * a sensitive-word check. Comments then go through ImHelper's client via sendCommonMessage, and
 * replies via sendHeadlineMessage. Each result is converted to a BroadcastMessage and handed to a
 * SendCallback. List requests call getRadioList with the message type's ordinal and deliver a
 * MessageListResponse to an RxJava Consumer. The instance keeps an optional adapter and refresh
 * layout. onPagingLoaded hands paging data to the adapter and ends the refresh animation.
 */
package com.pelvotec.cn.activity.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.SensitiveWordFilter;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.adapter.broadcast.BroadcastAdapter;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.message.MessageListResponse;
import com.pelvotec.cn.tools.at_edittext.AtUser;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;
import com.pelvotec.cn.transfer.websocket.listener.GenericListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class BroadcastPublisher extends BaseRelay {

    /**
     * Tag handed to the BaseRelay constructor by the no-argument constructor.
     */
    public final static String emptyTag = "";

    private BroadcastAdapter adapter;

    public BroadcastPublisher() {
        super(emptyTag);
    }

    /**
     * Creates the adapter on first call and keeps it afterwards. Until this runs, onPagingLoaded
     * skips the adapter.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new BroadcastAdapter();
        }
    }

    /**
     * Static one-shot list fetch. It builds a fresh PagingHelper rather than taking the caller's
     * paging state, so the request uses whatever a new helper holds.
     */
    @SuppressLint("CheckResult")
    public static void sendRequest(Context context, BroadcastHallManager.MessageType messageType,
                                   Consumer<MessageListResponse> consumer) {
        PagingHelper paging = new PagingHelper();
        // The enum ordinal is what reaches the API, so reordering MessageType constants changes
        // the value sent; the first constant is sent as 0.
        ApiHolder.getRadioApi().getRadioList(messageType.ordinal(), paging)
                .compose(ResponseTransformers.applySchedulers())
                .subscribe(consumer);
    }

    /**
     * Result contract for sends. sendComment always reports 0 on failure. sendReply reports the
     * server's error_code when present, and 0 otherwise.
     */
    public interface SendCallback {
        void onSuccess(BroadcastMessage msg);

        void onFail(int errorCode);
    }

    @SuppressLint("CheckResult")
    public static void sendComment(Context context, String homeId, String content, SendCallback callback, BroadcastHallManager.ContentType contentType
            , String sendReplyMsg, int replyContentType, HashMap<String, AtUser> mentionUserHashMap, String sendReplyId) {
        // Shows the wait dialog before the send. Both listener branches dismiss it, so a new
        // branch must do the same or the dialog stays up.
        DialogManager.showWaitDialog(context);
        ImHelper.getClient().sendCommonMessage(homeId, content, contentType, sendReplyMsg, replyContentType, mentionUserHashMap, sendReplyId)
                .setNeedsSuccessCallback(true)
                .setConverter(BroadcastMessage.class, new GenericListener<BroadcastMessage>() {
                    @Override
                    public void onFailure(String key, Object response, String msg) throws Exception {
                        DialogManager.dismissWaitDialog();
                        if (callback != null) {
                            // The failure message and response are dropped here; callers only see
                            // code 0.
                            callback.onFail(0);
                        }
                    }

                    @Override
                    public void onSuccess(String key, BroadcastMessage response) throws Exception {
                        DialogManager.dismissWaitDialog();
                        if (callback != null) {
                            callback.onSuccess(response);
                        }

                    }
                });

    }


    /**
     * Unlike sendComment, this shows no wait dialog and does not dismiss one.
     */
    private void sendReply(Context context, String homeId, String content, String sendReplyMsg, String sendReplyId, String replyId, HashMap<String, AtUser> userHashMap, SendCallback callback, BroadcastHallManager.ContentType contentType) {
        // The sender id comes from DbHelper.getUserId2(). The argument order here differs from
        // sendCommonMessage.
        ImHelper.getClient().sendHeadlineMessage(homeId, DbHelper.getUserId2(), content, sendReplyMsg, contentType, sendReplyId, replyId, userHashMap)
                .setNeedsSuccessCallback(true).setConverter(BroadcastMessage.class, new GenericListener<BroadcastMessage>() {
                    @Override
                    public void onFailure(String key, Object response, String msg) throws Exception {
                        // Reads the code from a response shaped like {"data":{"error_code":5}},
                        // which yields onFail(5). A non-JSONObject response or a missing "data"
                        // object leaves it at 0, and fastjson's getIntValue also gives 0 for a
                        // missing key.
                        int errorCode = 0;
                        if (response instanceof JSONObject) {
                            JSONObject jsonObject = ((JSONObject) response).getJSONObject("data");
                            if (jsonObject != null) {
                                errorCode = jsonObject.getIntValue("error_code");
                            }
                        }
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }

                    @Override
                    public void onSuccess(String key, BroadcastMessage response) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * Optional; set through setRefreshLayout and used only by finishRefresh, which tolerates null.
     */
    private SmartRefreshLayout refreshLayout;


    private void finishRefresh() {
        if (refreshLayout != null) {
            // SmartRefreshLayout ends the refresh after a 1000 ms delay rather than at once.
            refreshLayout.finishRefresh(1000);
        }
    }


    @SuppressLint("CheckResult")
    public static void sendTextComment(Context context, String homeId, String content, String sendReplyMsg, int replyContentType, HashMap<String, AtUser> userHashMap, String sendReplyId, SendCallback callback) {
        // A matching word stops the send with a toast and returns without calling the callback.
        // Callers therefore get neither onSuccess nor onFail in this case.
        if (SensitiveWordFilter.getInstance().matchesPattern(content)) {
            ToastUtils2.showShortToast("您输入的内容违反了《社区规则》，请更换发布内容");
            return;
        }
        // Text comments always go out as ContentType.TEXT.
        sendComment(context, homeId, content, callback, BroadcastHallManager.ContentType.TEXT, sendReplyMsg, replyContentType, userHashMap, sendReplyId);
    }

    @SuppressLint("CheckResult")
    public void sendReplyMessage(Context context, String homeId, String content, String sendReplyMsg, String sendReplyId, String replyId, HashMap<String, AtUser> userHashMap, SendCallback callback) {
        // Same filter as sendTextComment. Again the callback is not called on rejection.
        if (SensitiveWordFilter.getInstance().matchesPattern(content)) {
            ToastUtils2.showShortToast("您输入的内容违反了《社区规则》，请更换发布内容");
            return;
        }
        sendReply(context, homeId, content, sendReplyMsg, sendReplyId, replyId, userHashMap, callback, BroadcastHallManager.ContentType.TEXT);
    }

    @SuppressLint("CheckResult")
    public void requestPage(Context context, SmartRefreshLayout smartRefreshLayout, BroadcastHallManager.MessageType messageType, PagingHelper paging, Consumer<MessageListResponse> callback) {
        // Uses the caller's paging so successive pages can be requested. The transformer takes the
        // context and refresh layout alongside the schedulers.
        ApiHolder.getRadioApi().getRadioList(messageType.ordinal(), paging)
                .compose(ResponseTransformers.applyWithRefresh(context, smartRefreshLayout))
                .subscribe(callback);

    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Forwards paging to the adapter only if initAdapter has run. The refresh is finished in every
     * case.
     */
    public void onPagingLoaded(PagingResponse paging) {
        if (adapter != null) {
            adapter.processPaging(paging);
        }
        finishRefresh();
    }


}
