package com.pelvotec.cn.activity.main.page.msgsub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.ext.RecyclerViewExtKt;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.lifecycle.EventBusObserver;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.activity.main.page.msgsub.adapter.MessageListAdapter;
import com.pelvotec.cn.activity.main.page.msgsub.adapter.NewNoticeAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.event.MsgReadEvent;
import com.pelvotec.cn.common.event.MsgUpdateEvent;
import com.pelvotec.cn.common.event.NoteChangeEvent;
import com.pelvotec.cn.common.ui.MainPageHost;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.model.msg.MsgCountInfo;
import com.pelvotec.cn.bean.message.NoticeItem;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.net.msg.service.AwjMsgService;
import com.pelvotec.cn.net.msg.view.BaseLayoutFragment;
import com.pelvotec.cn.service.IMsgService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list for personal messages. It rebuilds from Realm whenever the message service
 * reports a recent-contact change.
 */
public class PersonalMsgFragment extends BaseLayoutFragment {
    private static final String TAG = "PersonalMsgFragment";

    private TextView titleView;
    private RecyclerView recyclerView;
    private final List<SessionItemModel> conversations = new ArrayList<>();
    private final List<NoticeItem> notices = new ArrayList<>();
    private RecyclerView officialNoticeRecycler;
    private SmartRefreshLayout refreshLayout;
    private MessageListAdapter adapter;
    private NewNoticeAdapter noticeAdapter;
    private Function1<SessionItemModel, Unit> callback;

    private boolean autoRefresh = true;

    private View openMsgBanner;

    private AwjMsgService msgService;
    private AwjMsgService.RecentContactObserver msgObserver;

    @Override
    public void initView() {
        super.initView();

        // The adapter captures callback here, so setCallback must run before initView. A later
        // setCallback does not reach the adapter.
        adapter = new MessageListAdapter(conversations, callback);
        adapter.setFragment(this);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_status2, null);
        TextView tvStatus = emptyView.findViewById(R.id.status_txt);
        ImageView ivStatus = emptyView.findViewById(R.id.status_img);
        ivStatus.setImageResource(R.mipmap.default_no_data);

        adapter.setEmptyView(emptyView);
        addOfficialNoticeView();
        // Relies on recyclerView, which onViewCreated assigns before calling super.
        RecyclerViewExtKt.init(recyclerView, false, this::setConversationAdapter);
        initDataObserver();
    }

    @SuppressLint("CheckResult")
    private void initDataObserver() {
        AwjMsgService idolMsgService = (AwjMsgService) ARouter.getInstance().navigation(IMsgService.class);
        // With no service, no listener is registered and no sync runs, so the list stays as it is.
        if (idolMsgService == null) {
            LogUtils.warn("PersonalMsgFragment", "initDataObserver: idolMsgService == null");
            return;
        }

        // The listener is registered once per fragment, so repeated refreshes and MsgUpdateEvents
        // don't stack listeners. syncMessages still runs every time.
        if (msgObserver == null) {
            msgObserver = () -> loadConversations();
            idolMsgService.addRecentContactListener2(msgObserver);
        }
        idolMsgService.syncMessages();
    }


    private void showOpenMsgBanner() {
        if (adapter == null) return;
        // The banner shows only while system notifications are off and the user hasn't dismissed
        // it. It is inflated once and kept until it is closed or hidden.
        if (!DensityUtils.isNotificationEnabled(requireContext()) && !CommonUtils.getInstance().isMsgListInteractNotice()) {
            if (openMsgBanner == null) {
                openMsgBanner = ViewExtensionsKt.inflateView(requireContext(), R.layout.view_person_msg_open);
                ImageView ivClose = openMsgBanner.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(this::onOpenBannerClose);
                openMsgBanner.setOnClickListener(this::onOpenBannerClick);
                adapter.addHeaderView(openMsgBanner);
            }
        }
    }

    private void addOfficialNoticeView() {
        // The official-notice header is skipped when hosted by a MainPageHost activity.
        if (isMainPageHost()) return;
        View headerView = ViewExtensionsKt.inflateView(requireContext(), R.layout.include_msg_official_notice_view);
        officialNoticeRecycler = headerView.findViewById(com.bobmiyu.kjnet.R.id.recycler_view);
        View viewAll = headerView.findViewById(R.id.tv_all);
        loadOfficialNotices();
        viewAll.setOnClickListener(this::onOfficialNoticeClick);
        adapter.addHeaderView(headerView);
    }

    private boolean isMainPageHost() {
        return requireActivity() instanceof MainPageHost;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    private void onOpenBannerClose(View view) {
        // The dismissal is stored, so both showOpenMsgBanner and hideOpenBannerIfNeeded treat the
        // banner as closed from then on.
        CommonUtils.getInstance().setMsgListInteractNotice(true);
        adapter.removeHeaderView(openMsgBanner);
        openMsgBanner = null;
    }

    private void onOpenBannerClick(View view) {
        startActivity(new Intent(requireContext(), InteractSetActivity.class));
    }

    public void loadOfficialNotices() {
        if (isMainPageHost()) return;
        String lastTime = CommonUtils.getInstance().getSystemNoticeTime();
        RxRequestKt.request(ApiHolder.getSharedApi().getNoticeList(lastTime), this::onNoticesLoaded);
    }

    private void onOfficialNoticeClick(View view) {
        //点击进入官方消息
        final Intent intent = new Intent(requireContext(), FrameContentActivity.class);
        intent.putExtra("frame_content_type", "frame_content_official");
        startActivity(intent);
    }

    private Unit setNoticeAdapter(RecyclerView recyclerView) {
        noticeAdapter = new NewNoticeAdapter(notices);
        recyclerView.setAdapter(noticeAdapter);
        return null;
    }

    /**
     * Replaces the notices wholesale and builds a new noticeAdapter on each load.
     */
    private Unit onNoticesLoaded(List<NoticeItem> noticeItems) {
        notices.clear();
        notices.addAll(noticeItems);
        RecyclerViewExtKt.init(officialNoticeRecycler, false, this::setNoticeAdapter);
        return null;
    }

    private Unit setConversationAdapter(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
        return null;
    }


    private void loadConversations() {
        conversations.clear();
        RealmResults<SessionItemModel> conversationItems = DbHelper.queryNormalSessions();
        // copyFromRealm detaches the rows, so the list can be reordered and its unread counts
        // edited without a transaction. Those edits stay in memory only.
        List<SessionItemModel> items = DbHelper.getRealm().copyFromRealm(conversationItems);
        conversations.addAll(items);
        // Stranger messages and strangers' notes each show as one entry row, placed by their
        // newest session.
        addEntryRow(DbHelper.queryStrangerSessions(), false);
        addEntryRow(DbHelper.querySmallNotesFromStrangers(), true);
        //移动客服到第一位
        SessionItemModel serviceSession = DbHelper.getSessionByOtherId(AppConstants.CUSTOMER_SERVICE_ID);
        // Sorted newest first before customer service is pinned to the top.
        sortByTimeStamp(conversations);

        // Customer service is pinned only under MainActivity. With no stored session, a
        // placeholder of LOCAL_TYPE_KEFU is inserted instead.
        if (getActivity() instanceof MainActivity) {
            if (serviceSession == null) {
                serviceSession = new SessionItemModel();
                serviceSession.setLocalType(SessionItemModel.LOCAL_TYPE_KEFU);
                conversations.add(0, serviceSession);
            } else {
                for (int i = 0; i < conversations.size(); i++) {
                    // Every session needs a non-null otherId here. After a match moves to index 0,
                    // the earlier items shift up by one, so the scan still visits each remaining
                    // item.
                    if (conversations.get(i).getOtherId().equals(AppConstants.CUSTOMER_SERVICE_ID)) {
                        SessionItemModel serviceItem = conversations.get(i);
                        conversations.remove(i);
                        conversations.add(0, serviceItem);
                    }
                }
            }
        }
        // Where the official-notice header is left out, an official entry leads the list.
        if (isMainPageHost()) {
            SessionItemModel official = new SessionItemModel();
            official.setOfficialType(true);
            conversations.add(0, official);
        }
        showOpenMsgBanner();

        notifyAdapter();
        refreshLayout.finishRefresh(true);
    }

    private void addEntryRow(RealmResults<SessionItemModel> sessions, boolean paper) {
        if (sessions.isEmpty()) return;
        List<SessionItemModel> items = DbHelper.getRealm().copyFromRealm(sessions);
        sortByTimeStamp(items);
        SessionItemModel entry = items.get(0);
        entry.setStrangerType(!paper);
        entry.setPaperType(paper);
        entry.setUnread(paper ? ImHelper.getInstance().getUnreadCount() : ImHelper.getInstance().getStrangerUnread());
        conversations.add(entry);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Re-syncs only; the list itself reloads when the observer fires.
        initDataObserver();
        refreshLayout.finishRefresh(1500);
    }

    private Unit onMsgCountLoaded(MsgCountInfo info) {
        // Notices are capped at 2. For example, 5 notices and 3 news give an unread count of 2 + 3
        // = 5. Only the first official session is updated.
        int noticeNum = Math.min(info.getNoticeNum(), 2);
        int newsNum = info.getNewsNum();

        for (SessionItemModel item : conversations) {
            if (item.isOfficialType()) {
                item.setUnread(noticeNum + newsNum);
                adapter.setNoticeCount(noticeNum);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        return null;
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }


    private void hideOpenBannerIfNeeded() {
        if (adapter == null) return;
        if (openMsgBanner != null && (CommonUtils.getInstance().isMsgListInteractNotice() || DensityUtils.isNotificationEnabled(requireContext()))) {
            adapter.removeHeaderView(openMsgBanner);
            openMsgBanner = null;
        }
    }

    private void refreshUnreadCounts() {
        //重新设置会话
        try {
            // Every stranger session is updated, but the scan stops at the first paper session.
            // Any exception is printed and swallowed.
            for (SessionItemModel item : conversations) {
                if (item.isStrangerType()) {
                    item.setUnread(ImHelper.getInstance().getStrangerUnread());
                    adapter.notifyDataSetChanged();
                    continue;
                }
                if (item.isPaperType()) {
                    item.setUnread(ImHelper.getInstance().getUnreadCount());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(Function1<SessionItemModel, Unit> callback) {
        this.callback = callback;
    }


    private void saveUserMsg(ChatMessage chatMsg, UserProfile profile, boolean keepUnread) {

        DbHelper.getRealm()
                .executeTransaction(
                        realm -> {
                            String senderId = profile.getUserId();

                            chatMsg.setAvator(profile.getAvator());
                            chatMsg.setNickName(profile.getNickname());

                            // The old row must be deleted first, because Realm's createObject
                            // throws when the primary key already exists.
                            SessionItemModel info = DbHelper.getRealm().where(SessionItemModel.class).equalTo("otherId", senderId).findFirst();
                            if (info != null) {
                                info.deleteFromRealm();
                            }
                            // 添加新的会话记录
                            long createTime = System.currentTimeMillis();
                            SessionItemModel item = DbHelper.getRealm().createObject(SessionItemModel.class, senderId);
                            item.setAvator(profile.getAvator());
                            item.setAge(profile.getAge());
                            item.setGradeIcon(profile.getGradeIcon());
                            item.setNobleId(profile.getNobleId());
                            item.setGradeId(profile.getGradeId());
                            item.setOwnerId(DbHelper.getUserId2());
                            item.setStranger(false);
                            item.setSmallNotes(false);
                            item.setSex(profile.getSex());
                            item.setContent("点击联系客服");
                            item.setMsgType(0);
                            item.setNickName(profile.getNickname());
                            item.setTimeStamp(createTime);
                            item.setMessageId(System.currentTimeMillis());
                            item.setSessionId(System.currentTimeMillis() + "");

                            // Message type 100 is stored as revoked. Unread becomes 0 when the
                            // message is revoked or that chat is open, else 1. keepUnread leaves
                            // the field untouched.
                            item.setRevoke(chatMsg.getMsgType() == 100);
                            if (!keepUnread) {
                                item.setUnread(ImHelper.getInstance().isCurrentChat(senderId) || item.isRevoke() ? 0 : 1);
                            }
                            realm.insertOrUpdate(chatMsg);
                            realm.insertOrUpdate(item);
                        });
        // Runs after the transaction commits, so the refresh sees the new session.
        refreshMsgService();
    }

    /**
     * Sorts newest first in O(n²) time. It swaps only on a strictly greater timestamp, so equal
     * timestamps keep their order. On an exception the list may be left partly sorted.
     */
    public void sortByTimeStamp(List<SessionItemModel> items) {
        try {
            SessionItemModel sortValue;
            for (int i = 1; i < items.size(); i++) {
                for (int j = i; j > 0; j--) {
                    if (items.get(j).getTimeStamp() > items.get(j - 1).getTimeStamp()) {
                        sortValue = items.get(j - 1);
                        items.set(j - 1, items.get(j));
                        items.set(j, sortValue);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("PersonalMsgFragment", "sort: ", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearMsgOfficialRedEvent(MsgReadEvent event) {
        // 公告红点
        if (event.isNotice() && noticeAdapter != null) {
            for (NoticeItem item : notices) {
                item.setUnread(false);
            }
            noticeAdapter.notifyDataSetChanged();
        } else if (!event.isNotice() && isMainPageHost()) {
            // Only the top session is cleared, and only when it is official.
            if (!conversations.isEmpty() && conversations.get(0).isOfficialType()) {
                conversations.get(0).setUnread(0);
            }
            adapter.notifyDataSetChanged();
        }
        ImHelper.sendDefaultStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // 刷新消息列表
    public void updateMsgList(MsgUpdateEvent event) {
        initDataObserver();
    }

    public void markAllRead() {
        RealmResults<SessionItemModel> data = DbHelper.queryAllSessions();
        // Writes every stored session to 0 unread, then reloads directly. This requires
        // initDataObserver to have registered msgObserver, or the call throws.
        DbHelper.executeInTransaction((realm) -> {
            for (SessionItemModel item : data) {
                item.setUnread(0);
            }
        });
        msgObserver.onRecentContactChanged();

        ImHelper.notifyRefresh();

        if (noticeAdapter != null) {
            for (NoticeItem item : notices) {
                item.setUnread(false);
            }
            noticeAdapter.notifyDataSetChanged();
        }
    }

    public void loadMsgData() {
        if (getActivity() instanceof MainActivity) return;
        String noticeLastTime = CommonUtils.getInstance().getSystemNoticeTime();
        String newsLastTime = CommonUtils.getInstance().getSystemNewsTime();
        RxRequestKt.request(ApiHolder.getRadioApi().getOfflineMsg(noticeLastTime, newsLastTime), this::onMsgCountLoaded);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.include_refresh_recyclerview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Subscribe methods receive events only through this lifecycle-bound observer.
        getLifecycle().addObserver(new EventBusObserver(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteChange(NoteChangeEvent event) {
        if (event.getType() == 1) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideOpenBannerIfNeeded();
        refreshUnreadCounts();

        // 刷新消息
        refreshMsgService();
        // loadMsgData is delayed by 100 ms, and it returns at once under MainActivity.
        new Handler().postDelayed(this::loadMsgData, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed so the service stops calling into a destroyed fragment.
        if (msgObserver != null) {
            AwjMsgService idolMsgService = (AwjMsgService) ARouter.getInstance().navigation(IMsgService.class);
            if (idolMsgService != null) {
                idolMsgService.removeRecentContactListener2(msgObserver);
            }
        }
        msgService = null;
    }

    public void refreshMsgService() {
        // The service is fetched lazily. If the router returns null, the next line throws.
        if (msgService == null) {
            msgService = (AwjMsgService) ARouter.getInstance().navigation(IMsgService.class);
        }
        msgService.clearMessages();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The views are found before super.onViewCreated, which leaves them set for initView.
        recyclerView = (RecyclerView) view.findViewById(com.bobmiyu.kjnet.R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.bobmiyu.kjnet.R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        super.onViewCreated(view, savedInstanceState);
    }
}
