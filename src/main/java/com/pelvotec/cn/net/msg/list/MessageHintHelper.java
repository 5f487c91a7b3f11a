/*
 * Holds the views and collaborators for a message-hint overlay on a chat list, and cancels its
 * pending hide when released. The hide task is posted through the handler it was given and sets
 * the hint view to GONE. release removes any such pending task from that handler, so it cannot
 * fire after the owner has let go.
 */
package com.pelvotec.cn.net.msg.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.list.adapter.BaseMsgAdapter;
import com.pelvotec.cn.net.msg.view.HeadImageView;

public class MessageHintHelper {
    private RecyclerView recyclerView;
    private Context context;
    private BaseMsgAdapter adapter;
    private Handler handler;
    private View hintView;
    private TextView hintText;
    private HeadImageView avatar;
    private View anchor;
    /**
     * Runs on the thread of whichever handler it is posted to. It only changes visibility, so the
     * hint view keeps its content and can be shown again later.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hintView.setVisibility(View.GONE);
        }
    };

    public MessageHintHelper(Context context, View anchor, RecyclerView recyclerView,
                             BaseMsgAdapter adapter, Handler handler) {
        this.context = context;
        this.anchor = anchor;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.handler = handler;
    }

    /**
     * removeCallbacks removes only queued posts of this exact Runnable instance. Other callbacks
     * the owner posted to the same shared handler stay queued.
     */
    private void cancelHide() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    private void updateHint() {

    }

    public void onMessageChanged(ChatMessage message) {

    }

    public void release() {
        cancelHide();
    }
}
