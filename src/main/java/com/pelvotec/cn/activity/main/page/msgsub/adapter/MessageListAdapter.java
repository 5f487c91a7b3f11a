/*
 * Binds SessionItemModel rows for the message list and routes taps. Each row is classified in a
 * fixed order: official, stranger, notes, customer service (no other id, or the service id), then
 * ordinary chat. Both convert and onItemClick follow that same order when choosing a title and a
 * tap target. A callback given to the constructor takes every tap instead of the default
 * navigation. The owning fragment, when set, starts the entry pages, and setNoticeCount raises the
 * official entry's badge.
 */
package com.pelvotec.cn.activity.main.page.msgsub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.TimeUtil;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.msgsub.FrameContentActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.pelvotec.cn.net.msg.view.AwjGenderView;
import com.pelvotec.cn.user.profile.UserProfile;
import com.sysavia.common_lib.j.SimpleObserver;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Conversation rows: the official notices, stranger messages and notes entries, the customer
 * service and one-to-one chats. A tap goes to the callback when there is one, else opens the
 * entry's page or the chat.
 */
public class MessageListAdapter extends BaseQuickAdapter<SessionItemModel, BaseViewHolder> {
    private final Function1<SessionItemModel, Unit> callback;
    /**
     * Optional; when null, entry pages are started from the clicked view's context.
     */
    private Fragment fragment;
    private int noticeCount;

    public MessageListAdapter(List<SessionItemModel> data, Function1<SessionItemModel, Unit> callback) {
        super(R.layout.adapter_message_list_item, data);
        this.callback = callback;
        setOnItemClickListener((adapter, view, position) -> onItemClick(view.getContext(), getItem(position)));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Unread official notices, counted in the official entry's unread number. */
    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    private static boolean isKefu(SessionItemModel item) {
        return AppConstants.CUSTOMER_SERVICE_ID.equals(item.getOtherId());
    }

    private void openFrame(Context context, String type) {
        Intent intent = new Intent(context, FrameContentActivity.class);
        intent.putExtra("frame_content_type", type);
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @SuppressLint("CheckResult")
    private void onItemClick(Context context, SessionItemModel item) {
        if (item == null) {
            return;
        }
        if (callback != null) {
            // The callback takes precedence even for the official, stranger and notes entries, so
            // a host with a callback handles all of those itself.
            callback.invoke(item);
        } else if (item.isOfficialType()) {
            openFrame(context, "frame_content_official");
        } else if (item.isStrangerType()) {
            openFrame(context, "frame_content_stranger");
        } else if (item.isPaperType()) {
            openFrame(context, "frame_content_paper");
        } else if (item.getOtherId() == null || isKefu(item)) {
            // The customer service entry (a placeholder until its first message) opens the chat
            // with the service account.
            ApiHolder.getSharedApi().getCustomerService().compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<UserProfile>() {
                @Override
                public void onNext(@NonNull UserProfile userInfo) {
                    // The profile is fetched on each tap, and the chat opens with the server's id,
                    // avatar and nickname rather than the row's; the last flag is true only on
                    // this path.
                    P2PMessageActivity.start(context, userInfo.getUserId(), userInfo.getAvator(), userInfo.getNickname(), false, true);
                }
            });
        } else {
            P2PMessageActivity.start(context, item.getOtherId(), item.getAvator(), item.getNickName(), false, false);
        }
    }

    private static String lastText(SessionItemModel item) {
        // Type 100 counts as revoked, like the revoke flag. The first "_" segment of the session
        // id decides the wording: for a session id "42_77", user 42 is checked against the current
        // user.
        if (item.isRevoke() || item.getMsgType() == 100) {
            return DbHelper.isCurrentUser(item.getSessionId().split("_")[0]) ? "[您撤回了一条消息]" : "[对方撤回了一条消息]";
        }
        switch (item.getMsgType()) {
            case 1:
                return "[图片]";
            case 2:
                return "[视频]";
            case 3:
                return "[语音]";
            case 7:
                return "[活动分享]";
            case 9:
                return "[红包]";
            case 12:
                // Type 12 shows its own text when there is some and falls back to the notes label
                // only when that text is empty.
                return TextUtils.isEmpty(item.getContent()) ? "[小纸条]" : item.getContent();
            case 13:
                return "[礼物]";
            default:
                // Any type not listed above, text included, shows the stored content as it is.
                return item.getContent();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SessionItemModel item) {
        String title;
        if (item.isOfficialType()) {
            title = "官方消息";
        } else if (item.isStrangerType()) {
            title = "陌生人消息";
        } else if (item.isPaperType()) {
            title = "小纸条";
        } else if (item.getOtherId() == null || isKefu(item)) {
            title = TextUtils.isEmpty(item.getNickName()) ? "官方客服" : item.getNickName();
        } else {
            String remark = DbHelper.getRemarkByUserId(item.getOtherId());
            // A non-empty stored remark for the other user wins over the nickname.
            title = TextUtils.isEmpty(remark) ? item.getNickName() : remark;
        }
        boolean common = item.isCommonType();
        ImageLoadKt.circle(helper.getView(R.id.iv_head), item.getAvator());
        AwjGenderView genderView = helper.getView(R.id.gender_view);
        genderView.setCheckValue(item.getSex(), item.getAge());
        // The official entry's badge is the larger of its own unread count and noticeCount, so 2
        // and 5 give 5. Counts above 99 show as "99+", and the badge is gone at 0.
        int unread = item.isOfficialType() ? Math.max(item.getUnread(), noticeCount) : item.getUnread();
        helper.setText(R.id.tv_title, TextUtils.isEmpty(title) ? "(空)" : title)
                .setText(R.id.tv_last, item.getOtherId() == null && !item.isOfficialType() ? "点击联系客服" : lastText(item))
                .setText(com.bobmiyu.kjnet.R.id.tv_time, item.getTimeStamp() == 0 ? "" : TimeUtil.formatSmartTime(item.getTimeStamp(), false))
                .setText(R.id.tv_unread, unread > 99 ? "99+" : String.valueOf(unread))
                .setGone(R.id.tv_unread, unread > 0)
                .setGone(R.id.gender_view, common)
                .setGone(R.id.iv_level, common);
        if (common) {
            ImageLoadKt.loadDefault(helper.getView(R.id.iv_level), item.getGradeIcon());
        }
    }
}
