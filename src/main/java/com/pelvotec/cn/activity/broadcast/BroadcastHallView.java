/*
 * Shows the broadcast hall as a custom view. It has a tab pager with a common message page, plus a
 * system message page for users whose grade id is 13 or more. It also has a headline header and a
 * comment bar for posting and replying. Messages arrive from the message service through
 * radioListener and are routed by type to the pages or the header. The pages call back into
 * bindItem to fill each row and wire its clicks. The tab layout depends on the host: a
 * CommonActivity, an open room, or any other screen. radioListener is subscribed during
 * construction and removed in onDestroy.
 */
package com.pelvotec.cn.activity.broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.BigImgUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MTabPagerView1;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.broadcast.sub.HallHeadlineView;
import com.pelvotec.cn.activity.room.main.gift.RoomEffectView;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.event.BackPressedEvent;
import com.pelvotec.cn.common.event.EffectEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.message.RemindUser;
import com.pelvotec.cn.net.msg.service.AwjMsgService;
import com.pelvotec.cn.service.IMsgService;
import com.pelvotec.cn.service.IRoomService;
import com.pelvotec.cn.tools.at_edittext.AtUser;
import com.pelvotec.cn.tools.view.user.UserLabelView;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host forwards teardown through onDestroy and results through onActivityResult, and only the
 * common page receives those results.
 */
public class BroadcastHallView extends BaseView implements PageLifecycle.DestroyListener, ActivityResultListener {

    /**
     * Page index 0 is the common page; index 1 is the system page once it has been added.
     */
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView1 mTabPagerView;

    @BindView(R.id.view_float)
    View viewFloat;

    /**
     * Input bar for posting and replying; it is hidden while the pager shows page 1.
     */
    @BindView(R.id.hall_comment_bar)
    HallCommentBarView hallCommentBar;
    @BindView(R.id.cl_root)
    View clRoot;
    /**
     * Both pages are built in the constructor before initTabs, because the tab setup adds them to
     * the pager.
     */
    private BroadcastHallSystemView systemView;
    private BroadcastHallCommonView commonView;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.iv_up_to_top)
    ImageView ivUpToTop;


    /**
     * Created in initHeadline and placed in the tab bar; it starts hidden and is shown only by
     * showHeadline.
     */
    private HallHeadlineView headlineView;

    /**
     * Created lazily and shared by showGiftText and the remind branch of bindItem; each use clears
     * it first, so its builder holds only the text of the row being bound.
     */
    @Nullable
    private CharacterHelper characterHelper;

    /**
     * Built by initTabs only inside a CommonActivity, or supplied through setRoomEffectView; while
     * it is null, effect events are dropped.
     */
    RoomEffectView roomEffectView;

    /**
     * Looked up through ARouter and cast; registerListener and unregisterListener skip it when it
     * is null.
     */
    private AwjMsgService msgService;

    /**
     * Set by setOnBackClick and called by the in-room back button; it may stay null, in which case
     * that button does nothing.
     */
    private View.OnClickListener backClickListener;


    public BroadcastHallView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Dispatches hall messages by comparing getMessageType with MessageType ordinals, so the
     * sender's numeric types must follow the enum order. A headline is both shown in the header
     * and appended to the common list. A revoke only hides the header, and a delete removes the
     * common-list entry with that radio id. Types not listed are ignored.
     */
    BroadcastHallManager.NamedSubscriber<BroadcastMessage> radioListener = new BroadcastHallManager.NamedSubscriber<BroadcastMessage>("radio119") {
        @Override
        public void onData(BroadcastMessage broadcastMessage) {
            // A null message is logged and dropped, so no page is touched.
            if (broadcastMessage == null) {
                LogUtils.error("BaseView", "广播大厅广播交友数据错误!");
                return;
            }
            if (broadcastMessage.getMessageType() == BroadcastHallManager.MessageType.DELETE.ordinal()) {
                commonView.removeMessage(broadcastMessage.getRadioId());
            } else if (broadcastMessage.getMessageType() == BroadcastHallManager.MessageType.REVOKE.ordinal()) {
                headlineView.setVisibility(View.GONE);
            } else if (broadcastMessage.getMessageType() == BroadcastHallManager.MessageType.HEADLINE.ordinal()) {
                showHeadline(broadcastMessage);
                commonView.addMessage(broadcastMessage);
            } else if (broadcastMessage.getMessageType() == BroadcastHallManager.MessageType.COMMON.ordinal()) {
                commonView.addMessage(broadcastMessage);
            } else if (broadcastMessage.getMessageType() == BroadcastHallManager.MessageType.SYSTEM.ordinal()) {
                systemView.addMessage(broadcastMessage);
            } else if (broadcastMessage.getMessageType() == BroadcastHallManager.MessageType.LOVE_520.ordinal()) {
                commonView.addMessage(broadcastMessage);
            }

        }
    };

    /**
     * The bound views are used right after super, so they must already be bound by then. The pages
     * must exist before initTabs adds them, and initTabs must run before the roomEffectView check
     * because it is what creates that view.
     */
    public BroadcastHallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Registers this view so broadcastPlane receives EffectEvent posts.
        EventBusKt.registerEventBusOfView(this);

        commonView = new BroadcastHallCommonView(context, "交友大厅", this, false);
        systemView = new BroadcastHallSystemView(context, "系统广播", this);

        initTabs();
        initScrollTop();
        hallCommentBar.bindReplyViews(ivClose, viewFloat);
        // Non-null here only when initTabs built the effect overlay; tapping a room in an effect
        // then opens that room.
        if (roomEffectView != null) {
            roomEffectView.setSkipToRoomListener((context1, homeId) -> RoomActivity.openRoom(homeId));
        }
    }

    /**
     * Builds the header view before initTabs places it, then subscribes radioListener, so messages
     * can arrive as soon as construction ends.
     */
    private void initHeadline() {
        headlineView = new HallHeadlineView(getContext());
        headlineView.setVisibility(GONE);
        msgService = (AwjMsgService) ARouter.getInstance().navigation(IMsgService.class);
        registerListener();//注册监听
    }

    /**
     * Three host layouts are set up. A CommonActivity gets a back button that closes the activity,
     * the header in the middle, status-bar padding and a full-size effect overlay. In a room, the
     * back button delegates to backClickListener and the root gets a rounded white background. Any
     * other host puts the header at the start, with no back button.
     */
    private void initTabs() {
        initHeadline();
        mTabPagerView.setMainColorFromResource();
        if (isCommonActivity()) {
            mTabPagerView.addLeftTextView("", this::onBackClick);
            mTabPagerView.addMiddleView(headlineView);
            mTabPagerView.setTabPaddingForStatusBar();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            roomEffectView = new RoomEffectView(getContext());
            addView(roomEffectView, params);
        } else if (LifeCycleHelper.getInstance2().isInRoom()) {
            mTabPagerView.addLeftTextView("", this::invokeBackClick);
            mTabPagerView.addMiddleView(headlineView);
            mTabPagerView.resetTabLayoutStyle();
            clRoot.setBackgroundResource(R.drawable.top_radius_15_white);
        } else {
            mTabPagerView.addViewAtStart(headlineView);
        }


        // Users with grade id below 13 get only the common page. addSystemTab repeats this check
        // on each onResume, so a user who reaches 13 gains the system page later without
        // rebuilding the view.
        if (DbHelper.getMyInfo().getGradeId() < 13) {
            mTabPagerView.setTabsAndPagesArray(true, false, commonView);
        } else {
            mTabPagerView.setTabsAndPagesArray(true, false, commonView, systemView);
        }

        // Position 1 is the system page, where no comment can be posted, so the bar is hidden
        // there.
        mTabPagerView.setPagerListener(new MViewPager.PageTitleListener() {
            @Override
            public void onPageTitle(int position, String model) {
                hallCommentBar.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            }
        });

        // (int) (commonPadding * 1.5) truncates; for example, a 15px padding gives 22, and
        // commonPadding / 2 gives 7.
        int commonPadding = getResources().getDimensionPixelSize(R.dimen.common_padding);

        if (DbHelper.getMyInfo().getGradeId() < 13) {
            mTabPagerView.setTabLayoutWrapWidth();
            mTabPagerView.getTabLayout().clearBackground();
            mTabPagerView.setTextTabStyleDefault(3, false, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (commonPadding * 1.5), commonPadding / 2, CommonUtils.dpToPxInt(8), 0);
        } else {
            // The scale tab style applies to the CommonActivity and in-room hosts; other hosts get
            // fixed-mode tabs with selector colours and backgrounds.
            if (isCommonActivity() || LifeCycleHelper.getInstance2().isInRoom()) {
                mTabPagerView.setTabLayoutWrapWidth();
                mTabPagerView.setTabScaleStyleFull(R.color.black_real, 0, ViewGroup.LayoutParams.WRAP_CONTENT, commonPadding, commonPadding / 2, commonPadding / 2, 0);
            } else {
                mTabPagerView.setTabModeFixed();
                mTabPagerView.setTextTabStyleDefault(3, false, R.color.selector_tab_select_font_color, R.drawable.selector_select_tab, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (commonPadding * 1.5), commonPadding / 2, CommonUtils.dpToPxInt(8), 0);
            }
        }
    }

    /**
     * The up-to-top button is wired only for the CommonActivity and in-room hosts; elsewhere it
     * keeps the visibility the layout gives it.
     */
    private void initScrollTop() {
        boolean showSetTop = isCommonActivity() || LifeCycleHelper.getInstance2().isInRoom();
        if (showSetTop) {
            ivUpToTop.setVisibility(VISIBLE);
            ivUpToTop.setOnClickListener(this::onScrollTopClick);
        }
    }

    /**
     * Adds the system page when the user qualifies and the adapter exists with fewer than two
     * pages. The count check keeps repeated onResume calls from adding it twice. It then applies
     * the scale tab style with a purple indicator, whichever host layout initTabs chose.
     */
    private void addSystemTab() {
        PagerAdapter adapter = mTabPagerView.getViewPager().getAdapter();
        if (DbHelper.getMyInfo().getGradeId() >= 13 && adapter != null && adapter.getCount() < 2 && systemView != null) {
            int commonPadding = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mTabPagerView.getViewPager().addPage(systemView, false);
            mTabPagerView.getTabLayout().setSelectedTabIndicatorColor(getColorValue(R.color.purple));
            mTabPagerView.setTabLayoutWrapWidth();
            mTabPagerView.setTabScaleStyleFull(R.color.black_real, 0, ViewGroup.LayoutParams.WRAP_CONTENT, commonPadding, commonPadding / 2, commonPadding / 2, 0);
        }
    }


    /**
     * 绑定回复消息
     */
    private void bindReply(BroadcastMessage broadcastMessage, View fl, TextView tvReplyMsg, ImageView ivReplyMsg, View viewIvReply) {
        // A reply shows as text when replyContentType is TEXT and as an image otherwise; empty
        // reply content hides both. Each branch sets fl's right padding to 12dp when its own view
        // is visible and 0 otherwise. When both views exist the image branch runs last, so its
        // result decides the final padding.
        int replyContentType = broadcastMessage.getReplyContentType();
        boolean showText = replyContentType == BroadcastHallManager.ContentType.TEXT.ordinal();
        boolean noReply = TextUtils.isEmpty(broadcastMessage.getReplyContent());

        if (tvReplyMsg != null) {
            ViewExtensionsKt.ifShow(tvReplyMsg, showText && !noReply);
            tvReplyMsg.setText(broadcastMessage.getReplyContent());
            if (tvReplyMsg.getVisibility() == VISIBLE) {
                fl.setPadding(0, 0, DensityUtils.dp2px(12), 0);
            } else {
                fl.setPadding(0, 0, 0, 0);
            }
        }
        if (ivReplyMsg != null) {
            ViewExtensionsKt.ifShow(ivReplyMsg, !showText && !noReply);
            ViewExtensionsKt.ifShow(viewIvReply, !showText && !noReply);

            // Own messages and other users' messages get different backgrounds behind the reply
            // image.
            viewIvReply.setBackgroundColor(DbHelper.isCurrentUser(broadcastMessage.getUserId()) ? -1 : Color.parseColor("#f1f1f1"));
            
            ivReplyMsg.setBackgroundResource(DbHelper.isCurrentUser(broadcastMessage.getUserId()) ? R.drawable.bg_all_radius_5_white : R.drawable.bg_all_radius_5_f1);
            // The reply content string is used as the image source.
            CommonUtils.loadImage(getContext(), broadcastMessage.getReplyContent(), ivReplyMsg);

            if (ivReplyMsg.getVisibility() == VISIBLE) {
                fl.setPadding(0, 0, DensityUtils.dp2px(12), 0);
            } else {
                fl.setPadding(0, 0, 0, 0);
            }
        }

    }

    /**
     * Only PIC content opens the large-image viewer. Any exception from the viewer is printed and
     * swallowed, so a failed tap leaves the list unchanged.
     */
    private void showPicture(int contentType, BroadcastMessage broadcastMessage, View view) {
        if (contentType == BroadcastHallManager.ContentType.PIC.ordinal()) {
            try {
                // 取不到当前 activity 时使用栈顶的 activity
                Activity activity = getActivity() == null ? LifeCycleHelper.getInstance().getTopActivity() : getActivity();
                BigImgUtils.getInstance().showSingleImg(broadcastMessage.getContent(), activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * With no home id the profile opens. If the user is already in that room, a toast is shown and
     * nothing opens. Otherwise a live room opens the room and any other case opens the profile.
     */
    private void onAvatarClick(BroadcastMessage broadcastMessage, View view) {
        String homeId = broadcastMessage.getHomeId();
        if (isEmptyText(homeId)) {
            openPersonHome(broadcastMessage);
            return;
        }
        IRoomService roomService = ARouter.getInstance().navigation(IRoomSubService.class);
        boolean living = broadcastMessage.isLive();
        if (roomService != null && roomService.isInRoom(homeId)) {
            showLongToast("您已经在此房间内");
            return;
        }

        if (living) {
            RoomActivity.openRoom(broadcastMessage.getHomeId());
        } else {
            openPersonHome(broadcastMessage);
        }
    }

    /**
     * Returning true consumes the long press, so the avatar's normal click does not also fire.
     */
    private boolean onAvatarLongClick(BroadcastMessage broadcastMessage, View view) {
        hallCommentBar.setOnHeadLongClick(broadcastMessage);
        return true;
    }

    /**
     * Love-gift rows always open the love room, bypassing the page-open checks below.
     */
    private void onItemClick(boolean isLoveItem, BroadcastMessage broadcastMessage, View view) {
        if (isLoveItem) {
            RoomActivity.openRoom(broadcastMessage.getLoveHomeId());
            return;
        }

        // The same page code is passed to navigateTo below, so the hall page is not opened a second
        // time. It is opened only from MainActivity.
        if (ActivityStackHelper.isOpened(32)) {

            return;
        }

        if (getTempActivity() instanceof MainActivity) {
            RouterManager.navigateTo(getContext(), "交友大厅", 32);
        }
    }


    private void onBackClick(View view) {
        closeActivity();
    }

    private void invokeBackClick(View view) {
        if (backClickListener != null) backClickListener.onClick(view);
    }

    /**
     * Index 0 scrolls the common page; any other index scrolls the system page.
     */
    private void onScrollTopClick(View view) {
        if (mTabPagerView.getCurrentItem() == 0) {
            commonView.scrollToTop();
        } else {
            systemView.scrollToTop();
        }
    }

    /**
     * Builds one styled text in order: a fixed word, the receiver's avatar, another fixed word,
     * the gift image, the gift name, two half-scale line breaks and then the content in purple at
     * 0.9 size. Both images are 30dp placeholders filled asynchronously, and their targets are
     * tied to tvSummary so it can show them when they arrive.
     */
    private void showGiftText(BroadcastMessage broadcastMessage, TextView tvSummary) {

        if (characterHelper == null) characterHelper = new CharacterHelper();
        characterHelper.clear();
        characterHelper.append("向 ");
        int lableSize = DensityUtils.dp2px(30);
        CharacterHelper.LabelDrawable drawable = new CharacterHelper.LabelDrawable(getContext(), lableSize, lableSize);
        characterHelper.appendDrawable(drawable);
        CharacterHelper.NetDrawableTarget netTarget = new CharacterHelper.NetDrawableTarget();
        netTarget.setTarget(drawable, tvSummary);
        CommonUtils.loadImage(getContext(), broadcastMessage.getToUserAvator(), false, netTarget);
        characterHelper.append(" 赠送了");
        CharacterHelper.LabelDrawable drawableLabel = new CharacterHelper.LabelDrawable(getContext(), lableSize, lableSize);
        characterHelper.appendDrawable(drawableLabel);
        CharacterHelper.NetDrawableTarget netTargetGift = new CharacterHelper.NetDrawableTarget();
        netTargetGift.setTarget(drawableLabel, tvSummary);
        CommonUtils.loadImage(getContext(), broadcastMessage.getGiftImg(), false, netTargetGift);
        characterHelper.append(String.format(" %s", broadcastMessage.getGiftName()));
        characterHelper.appendColorScaled("\n\n", 0, 0.5f);
        String content = broadcastMessage.getContent();
        // Content longer than 15 characters is split once after the 15th; a 20-character text
        // gives a 15-character line and a 5-character line. Only the first break is forced, so
        // longer text simply wraps.
        if (content.length() > 15) {
            String firstLine = content.substring(0, 15);
            String secondLine = content.substring(15);
            characterHelper.appendColorRelativeSize(firstLine, getColorValue(R.color.purple), 0.9f);
            characterHelper.append("\n");
            characterHelper.appendColorRelativeSize(secondLine, getColorValue(R.color.purple), 0.9f);
        } else {
            characterHelper.appendColorRelativeSize(content, getColorValue(R.color.purple), 0.9f);
        }
        tvSummary.setText(characterHelper.getBuilder());
    }

    /**
     * The profile page receives the sender's id under the "user_id" extra.
     */
    private void openPersonHome(BroadcastMessage broadcastMessage) {
        Intent intent = new Intent(getContext(), PersonHomeActivity.class);
        intent.putExtra("user_id", broadcastMessage.getUserId());
        startActivityCompat(intent);
    }

    public void registerListener() {
        if (msgService != null) {
            msgService.addMsgObserver(radioListener);
        }
    }

    /**
     * 设置头条信息
     */
    public void showHeadline(BroadcastMessage msg) {
        // A null message or an empty user id hides the header instead of binding it.
        if (msg == null || isEmptyText(msg.getUserId())) {
            LogUtils.error("BaseView", "initTopHeadline: hallMsgModel null ");
            headlineView.setVisibility(View.GONE);
            return;
        } else {
            headlineView.setVisibility(View.VISIBLE);
        }
        headlineView.bindItem(msg);
    }

    /**
     * Called by the pages for each row. self widens the plain summary, and error shows the price
     * row. The reply, like, follow and price views are null-checked, but the head, label, title,
     * summary, image and live views are not, so every row layout passed here must contain those.
     */
    public void bindItem(SparseViewHolder holder, BroadcastMessage broadcastMessage, boolean self, boolean error) {

        int contentType = broadcastMessage.getContentType();
        ImageView civUserHead = (ImageView) holder.findChildView(R.id.civ_user_head);
        UserLabelView userLabelView = (UserLabelView) holder.findChildView(R.id.user_label_view);
        TextView tvTitle = (TextView) holder.findChildView(R.id.tv_title);
        TextView tvSummary = (TextView) holder.findChildView(R.id.tv_summary);
        TextView tvFollow = (TextView) holder.findChildView(R.id.tv_follow);
        TextView tvLike = (TextView) holder.findChildView(R.id.tv_like);
        ImageView ivLiving = (ImageView) holder.findChildView(R.id.iv_living);
        TextView tvReplyMsg = (TextView) holder.findChildView(R.id.tv_reply_msg);
        ImageView ivReplyMsg = (ImageView) holder.findChildView(R.id.iv_reply_msg);
        ImageView ivImg = (ImageView) holder.findChildView(com.bobmiyu.kjnet.R.id.iv_img);
        View viewIvReply = holder.findChildView(R.id.view_iv_reply);
        View fl = holder.findChildView(com.bobmiyu.kjnet.R.id.fl);
        bindReply(broadcastMessage, fl, tvReplyMsg, ivReplyMsg, viewIvReply);
        if (tvLike != null) {
            ViewExtensionsKt.ifShow(tvLike, broadcastMessage.getThumbsUpNumber() > 0);
            tvLike.setText(String.valueOf(broadcastMessage.getThumbsUpNumber()));
        }
        // The drawable result is not used, so this call changes no view.
        ContextCompat.getDrawable(getContext(), DbHelper.isCurrentUser(broadcastMessage.getUserId()) ? R.drawable.shape_broadcast_msg_purple : R.drawable.shape_broadcast_msg_white);
        if (fl == null) {
            holder.findChildView(com.bobmiyu.kjnet.R.id.cl);
        }

        // NULL, TEXT and LOVE_520 show the summary text; every other type shows an image loaded
        // from the content, and tapping it opens the viewer only for PIC.
        if (contentType == BroadcastHallManager.ContentType.NULL.ordinal() || contentType == BroadcastHallManager.ContentType.TEXT.ordinal() || contentType == BroadcastHallManager.ContentType.LOVE_520.ordinal()) {
            ivImg.setVisibility(View.GONE);
            tvSummary.setVisibility(View.VISIBLE);
        } else {
            tvSummary.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(getContext(), broadcastMessage.getContent(), ivImg, 0);
            ivImg.setOnClickListener(view -> {
                showPicture(contentType, broadcastMessage, view);
            });
        }
        ivLiving.setVisibility(broadcastMessage.isLive() ? VISIBLE : View.INVISIBLE);
        String userName = broadcastMessage.getNickname();
        String summary = broadcastMessage.getContent();
        String avator = broadcastMessage.getAvator();
        tvTitle.setText(userName);
        boolean is520 = broadcastMessage.getContentType() == BroadcastHallManager.ContentType.LOVE_520.ordinal();
        // Plain summaries are capped at 200dp for self rows and 160dp for others.
        int width = self ? 200 : 160;
        // Love-gift rows show the follow view and the gift text with a wider 250dp cap.
        if (is520) {
            if (tvFollow != null) {
                tvFollow.setVisibility(VISIBLE);
            }
            showGiftText(broadcastMessage, tvSummary);
            tvSummary.setMaxWidth(DensityUtils.dp2px(250));
        } else {
            if (broadcastMessage.getReminds().isEmpty()) {
                tvSummary.setMaxWidth(DensityUtils.dp2px(width));
                if (tvFollow != null) {
                    tvFollow.setVisibility(GONE);
                }
                tvSummary.setText(summary);
                // Only a noble id of "8" on a self row gets the pink-to-purple gradient. Every
                // other row still gets a one-colour shader, which replaces any gradient left on a
                // recycled view.
                if (broadcastMessage.getNobleId().equals("8")) {
                    if (self) {
                        setTextGradient(tvSummary, Color.parseColor("#FF87B9"), Color.parseColor("#8A2BF5"));
                    } else {
                        setTextGradient(tvSummary, Color.parseColor("#333333"), Color.parseColor("#333333"));
                    }
                } else {
                    setTextGradient(tvSummary, Color.parseColor("#333333"), Color.parseColor("#333333"));
                }
            } else {
                // 显示提醒用户
                if (characterHelper == null) characterHelper = new CharacterHelper();
                characterHelper.clear();
                for (RemindUser remindUser : broadcastMessage.getReminds()) {
                    String atUser = String.format("@%s ", remindUser.getNickname());
                    characterHelper.appendColorSpan(atUser, getColorValue(R.color.purple));
                }
                characterHelper.append(" " + broadcastMessage.getContent());
                tvSummary.setText(characterHelper.getBuilder());
                tvSummary.setMaxWidth(DensityUtils.dp2px(200));
            }
        }


        // The price row shows only when error is true. %d requires getPrice to return an integer
        // type.
        View llPrice = holder.findChildView(R.id.ll_price);
        if (llPrice != null) {
            ViewExtensionsKt.ifShow(holder.findChildView(R.id.ll_price), error);
            TextView tvPrice = (TextView) holder.findChildView(R.id.tv_price);
            tvPrice.setText(String.format("%d钻石", broadcastMessage.getPrice()));
        }

        CommonUtils.loadImage(getContext(), R.mipmap.dynamic_liveing, ivLiving);

        ImageLoadKt.circle(civUserHead, avator);

        // The handlers capture this row's message, and rebinding a recycled row replaces them.
        civUserHead.setOnClickListener(view -> onAvatarClick(broadcastMessage, view));

        civUserHead.setOnLongClickListener(view -> onAvatarLongClick(broadcastMessage, view));

        userLabelView.bindLabelsAll(broadcastMessage.getSex(), broadcastMessage.getAge(), broadcastMessage.getGradeIcon(), broadcastMessage.getNobleId());

        // The item click receives is520, so love-gift rows take the room branch of onItemClick.
        holder.itemView.setOnClickListener(view -> onItemClick(is520, broadcastMessage, view));
    }

    public boolean isCommonActivity() {
        return getActivity() instanceof CommonActivity;
    }

    /**
     * Runs on the main thread. Events are dropped when there is no overlay, the event carries no
     * effect, or the user is in a room; only a CommonActivity host plays them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void broadcastPlane(EffectEvent event) {
        if (roomEffectView == null) return;
        if (event.getPlaneEffect() == null && event.getGiftEffect() == null && event.getBannerEffect() == null && event.getEnterEffect() == null && event.getLuckyEffect() == null) {
            return;
        }
        if (LifeCycleHelper.getInstance2().isInRoom()) return;
        if (isCommonActivity()) {
            handleEffect(event);
        }
    }

    /**
     * Plays one effect per event, checked in this order: plane, gift, banner, enter and lucky.
     * Later effects in the same event are ignored.
     */
    private void handleEffect(EffectEvent event) {
        if (event.getPlaneEffect() != null) {
            roomEffectView.showPlaneEffect(event.getPlaneEffect());
        } else if (event.getGiftEffect() != null) {
            roomEffectView.showGiftEffect(event.getGiftEffect());
        } else if (event.getBannerEffect() != null) {
            roomEffectView.showBannerEffect(event.getBannerEffect());
        } else if (event.getEnterEffect() != null) {
            roomEffectView.showEnterEffect(event.getEnterEffect());
        } else if (event.getLuckyEffect() != null) {
            roomEffectView.showLuckyEffect(event.getLuckyEffect());
        }
    }

    /**
     * Tears down both pages and unsubscribes radioListener, so messages no longer reach the
     * destroyed pages.
     */
    @Override
    public void onDestroy() {
        commonView.onDestroy();
        systemView.onDestroy();
        unregisterListener();
    }


    /**
     * Refreshes both pages, regardless of which tab is selected.
     */
    public void refreshCurrentTab() {

        commonView.refreshList();

        systemView.refresh();

    }


    @Override
    public int getLayoutId() {
        return R.layout.view_broadcast_hall;
    }

    public void unregisterListener() {
        if (msgService != null) {
            msgService.removeMsgObserver(radioListener);
        }
    }

    public HallCommentBarView getHallCommentBar() {
        return hallCommentBar;
    }

    public HashMap<String, AtUser> getMentionUserHashMap() {
        return hallCommentBar.getMentionUserHashMap();
    }

    public String getSendReplyMsg() {
        return hallCommentBar.getSendReplyMsg();
    }

    /**
     * Waits until the view has a measured size, then sets a horizontal two-stop gradient across
     * its full width, clamped at the ends. The callback returns null because it must return a
     * value.
     */
    public void setTextGradient(TextView tv, int startColor, int endColor) {
        ViewExtensionsKt.getVWidthAndHeight(tv, (width, height) -> {
            try {
                Shader shader = new LinearGradient(0, 0, width, 0,
                        new int[]{startColor, endColor}, new float[]{0, 1.0f}, Shader.TileMode.CLAMP);
                tv.getPaint().setShader(shader);
                tv.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        });
    }

    public void refreshCommentBar() {
        if (hallCommentBar != null) {
            hallCommentBar.bindPicView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        commonView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds the IM user while the view is attached and unbinds it on detach.
        ImHelper.getClient().bindUser(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImHelper.getClient().bindUser(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while the emoji panel is not shown resets the comment bar and consumes the key;
        // otherwise the key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean emojiShown = hallCommentBar.isEmojiShown();
            if (!emojiShown) {
                hallCommentBar.reset(new BackPressedEvent());
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns early until the pages and pager exist. addSystemTab runs first so a newly qualified
     * user sees the system page. Only the visible page is refreshed.
     */
    public void onResume() {
        if (commonView == null || systemView == null || mTabPagerView == null) return;
        addSystemTab();
        if (mTabPagerView.getCurrentItem() == 0) {
            commonView.refreshList();
        } else {
            systemView.refresh();
        }
        if (hallCommentBar != null) {
            hallCommentBar.bindPicView();
        }
    }

    /**
     * The home id goes to both the common page and the comment bar, so posts and list refer to the
     * same room.
     */
    public void setHomeId(String homeId) {
        commonView.setHomeId(homeId);
        hallCommentBar.setHomeId(homeId);
    }

    public void setOnBackClick(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * Exceptions from the comment bar are printed and swallowed, so a bad reply message leaves the
     * bar unchanged.
     */
    public void setReplyMsg(BroadcastMessage msg) {
        try {
            hallCommentBar.setReplyMsg(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any overlay built by initTabs and wires its room-open action; passing null disables
     * effect playback.
     */
    public void setRoomEffectView(RoomEffectView roomEffectView) {
        this.roomEffectView = roomEffectView;
        if (this.roomEffectView != null) {
            roomEffectView.setSkipToRoomListener((context, homeId) -> RoomActivity.openRoom(homeId));
        }
    }
}
