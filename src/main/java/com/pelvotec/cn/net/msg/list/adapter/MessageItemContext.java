/*
 * Gives each chat message a view type equal to the index of its holder class in the registry's
 * class list. onCreateViewHolder inflates the shared row frame, builds an instance of the holder
 * class at that index by reflection, and stores it as the row's tag. onBindViewHolder passes the
 * row, message, position and current scroll state to that tag.
 */
package com.pelvotec.cn.net.msg.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.list.holder.BaseMsgViewHolder;
import com.pelvotec.cn.net.msg.list.holder.CommonViewHolder;
import com.pelvotec.cn.net.msg.list.holder.MsgViewHolderRegistry;

import java.util.List;

/**
 * Chat message adapter: each message type gets its view holder class from
 * MsgViewHolderRegistry, one instance per row, which binds the message into the row's common
 * frame (R.layout.nim_message_item).
 */
public abstract class MessageItemContext extends BaseMsgAdapter<ChatMessage, CommonViewHolder> {
    private static final String TAG = "MessageItemContext";
    /**
     * Fetched once per adapter. Indexes in this list are the view type numbers, so its order must
     * not change while the adapter is in use.
     */
    private final List<Class<? extends BaseMsgViewHolder>> holderClasses = MsgViewHolderRegistry.getHolderClasses();
    private boolean scrolling;

    public MessageItemContext(RecyclerView recyclerView, List<ChatMessage> data) {
        super(recyclerView, data);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // True while dragging or settling and false only when idle; binders read it at
                // bind time.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // indexOf returns -1 for a class not in the list; get(-1) then throws inside
        // onCreateViewHolder's try, and the row is left without a tag.
        return holderClasses.indexOf(MsgViewHolderRegistry.getHolderClass(data.get(position)));
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false);
        CommonViewHolder holder = new CommonViewHolder(view);
        try {
            // Each holder class needs a public constructor that takes MessageItemContext. Any
            // reflection failure is logged, and the row is returned with no binder.
            holder.setTag(holderClasses.get(viewType).getConstructor(MessageItemContext.class).newInstance(this));
        } catch (Exception e) {
            LogUtils.error(TAG, "onCreateViewHolder: ", e);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        Object binder = holder.getTag();
        // A row whose binder could not be built is left unbound and does not throw.
        if (binder instanceof BaseMsgViewHolder) {
            ((BaseMsgViewHolder) binder).bindItem(holder, data.get(position), position, scrolling);
        }
    }
}
