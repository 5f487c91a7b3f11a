package com.pelvotec.cn.net.msg.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.h.chat.ChatHost;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Adapter of one chat's message list: knows the chat it shows, which messages carry a time bar
 * and who hears the item events.
 */
public class MsgListController extends MessageItemContext {
    /** A message gets a time bar when it comes at least this long after the last one that has one. */
    private static final long TIME_INTERVAL_MS = 5 * 60 * 1000;

    private ChatHost targetInfo;
    private Listener eventListener;
    private final Set<ChatMessage> timeShown = Collections.newSetFromMap(new IdentityHashMap<>());
    private ChatMessage lastTimeItem;

    public MsgListController(RecyclerView recyclerView, List<ChatMessage> data, ChatHost targetInfo) {
        super(recyclerView, data);
        this.targetInfo = targetInfo;
    }

    public ChatHost getTargetInfo() {
        return targetInfo;
    }

    public void setItemListener(Listener listener) {
        eventListener = listener;
    }

    public Listener getEventListener() {
        return eventListener;
    }

    public boolean isTimeVisible(ChatMessage message) {
        return timeShown.contains(message);
    }

    /**
     * Works out the time bars of items in order: from the first of them when fromStart, else
     * after the last item that has one. update keeps the last item found for the next call.
     */
    public void replaceAll(List<ChatMessage> items, boolean fromStart, boolean update) {
        ChatMessage anchor = fromStart ? null : lastTimeItem;
        for (ChatMessage message : items) {
            if (anchor == null || message.getTimeStamp() - anchor.getTimeStamp() >= TIME_INTERVAL_MS) {
                timeShown.add(message);
                anchor = message;
            } else {
                timeShown.remove(message);
            }
        }
        if (update) {
            lastTimeItem = anchor;
        }
    }

    /**
     * Takes a revoked message out of the list, so that its revoke notice can take its place.
     * relocateTime passes its time bar on to the message after it.
     */
    public void updateRevokeState(ChatMessage message, boolean relocateTime) {
        int index = data.indexOf(message);
        if (index < 0) {
            return;
        }
        boolean hadTime = timeShown.remove(message);
        removeAt(index);
        if (relocateTime && hadTime && index < data.size()) {
            timeShown.add(data.get(index));
            notifyItemChanged(getHeaderLayoutCount() + index);
        }
        if (message == lastTimeItem) {
            lastTimeItem = null;
        }
    }

    /**
     * Item events of the message list.
     */
    public abstract static class Listener {
        public abstract void onAvatarClick(Context context, ChatMessage message);

        public abstract void onAlertClick(ChatMessage message);

        public abstract void onContentClick(Context context, ChatMessage message);

        public abstract boolean onLongClick(View itemView, View longClickedView, ChatMessage message);

        public abstract void onRetry(ChatMessage message);

        public void onMultiCheck(int position, boolean checked) {
        }
    }
}
