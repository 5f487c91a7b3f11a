/*
 * Lists sessions from the local Realm database, by default those with strangers; subclasses pick
 * other sessions by overriding querySessions. The list is rebuilt from the database on every
 * resume and on each MsgUpdateEvent received through EventBus. It is also rebuilt after
 * clearAllUnread marks the queried sessions read. The click callback has effect only if set before
 * onViewCreated, since it is handed to the adapter there.
 */
package com.pelvotec.cn.activity.main.page.msgsub;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.msgsub.adapter.MessageListAdapter;
import com.pelvotec.cn.common.event.MsgUpdateEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.net.msg.view.BaseLayoutFragment;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversations with strangers, newest first. A tap goes to the item callback when one is set
 * (the room's chat panel), else opens the chat.
 */
public class StrangerFragment extends BaseLayoutFragment {
    /**
     * Protected and read directly by the adapter, which is built over this same list; in the code
     * shown it changes only in loadSessions.
     */
    protected final List<SessionItemModel> sessions = new ArrayList<>();
    private Function1<SessionItemModel, Unit> onMsgItemClick;
    private MessageListAdapter adapter;

    /** Must be set before the view is created. */
    public void setOnMsgItemClick(Function1<SessionItemModel, Unit> onMsgItemClick) {
        this.onMsgItemClick = onMsgItemClick;
    }

    protected RealmResults<SessionItemModel> querySessions() {
        return DbHelper.queryStrangerSessions();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_session_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
        // The adapter gets this fragment so the entry pages it opens are started through the
        // fragment rather than the bare context.
        adapter = new MessageListAdapter(sessions, onMsgItemClick);
        adapter.setFragment(this);
        RecyclerView recyclerView = view.findViewById(com.bobmiyu.kjnet.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSessions();
    }

    private void loadSessions() {
        // clearAllUnread can be called before onViewCreated has built the adapter; the list is
        // then filled on the next resume instead.
        if (adapter == null) {
            return;
        }
        sessions.clear();
        // Detached copies, so the list can be sorted without a transaction.
        sessions.addAll(DbHelper.getRealm().copyFromRealm(querySessions()));
        // Sorted by timestamp, newest first; for example, times 300, 100 and 200 come out as 300,
        // 200, 100.
        sessions.sort((a, b) -> Long.compare(b.getTimeStamp(), a.getTimeStamp()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks every session of this page read.
     */
    public void clearAllUnread() {
        DbHelper.executeInTransaction(realm -> {
            // The query runs again inside the transaction so the live Realm objects are changed,
            // not the detached copies held in sessions.
            for (SessionItemModel item : querySessions()) {
                item.setUnread(0);
            }
        });
        ImHelper.notifyRefresh();
        loadSessions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgList(MsgUpdateEvent event) {
        loadSessions();
    }
}
