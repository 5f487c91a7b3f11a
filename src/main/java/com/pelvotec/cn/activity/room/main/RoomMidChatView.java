package com.pelvotec.cn.activity.room.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.ColorResolver;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.InitHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.avatar.RoomSpanTools;
import com.pelvotec.cn.activity.room.chatlist.ChatListGiftView;
import com.pelvotec.cn.activity.room.dialog.LotteryDialogFragment2;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.NobleIconKt;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.model.message.BirthdayNotice;
import com.pelvotec.cn.model.message.NewUserInfo;
import com.pelvotec.cn.message.PushContent;
import com.pelvotec.cn.model.message.gift.BatchGiftInfo;
import com.pelvotec.cn.model.message.GiftInfo;
import com.pelvotec.cn.model.message.gift.MagicBoxInfo;
import com.pelvotec.cn.model.user.UserEventData;
import com.pelvotec.cn.base.event.EventMessage;
import com.pelvotec.cn.avatar.DefaultAvatar;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;

import kotlin.Unit;

import java.util.List;
import java.util.Locale;

public class RoomMidChatView extends RoomMidBaseSubView {

    private static final String TAG = "RoomMidChatView";

    @BindView(R.id.rv_list)
    MListView mChatList;

    private CommonAdapter<RoomChatMessage> listAdapter;
    private List<RoomChatMessage> messages;
    private int messageCount = 0;
    private TextView toBottomView;

    public RoomMidChatView(@NonNull Context context) {
        this(context, null);
    }

    public RoomMidChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final int topPadding = getResources().getDimensionPixelSize(R.dimen.common_padding_5dp);
        setPadding(getLeft(), topPadding, getRight(), getBottom());
        addScrollListener();
        TextView bottomView = getToBottomView();
        mChatList.addView(bottomView);
        mChatList.setScrollOptions(true, 50.0F);
        mChatList.setFadingEdge(CommonUtils.dpToPx(10), false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_common_list;
    }


    @Nullable
    private CommonAdapter<RoomChatMessage> getListAdapter() {
        Context context = getContext();
        if (context == null) {
            LogUtils.error(TAG, "getListAdapter: getContext()==null");
            return null;
        }

        mChatList.setRecyclerFullHeight();
        final int div10 = CommonUtils.dpToPx(8);
        final int img50 = getResources().getDimensionPixelSize(R.dimen.chat_msg_icon_size);

        final CharacterHelper characterHelper = new CharacterHelper();
        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(div10);
        layoutHelper.setBgColor(Color.TRANSPARENT);
        layoutHelper.setMarginLeft(div10);
        layoutHelper.setMarginTop(div10);
        layoutHelper.setMarginBottom(div10);

        return CommonAdapter.createWithLayouts(context,
                messages, layoutHelper, item -> {
                    characterHelper.clear();
                    String key = item.getKey();
                    int layoutId = 0;
                    // Gift and user messages use the one-line user layout, everything else the plain chat layout
                    switch (key) {
                        case "system305":
                        case "draw500":
                        case "home145":
                        case "system312":
                        default:
                            layoutId = R.layout.view_item_room_chat;
                            break;
                        case "home105":
                        case "home111":
                        case "home118":
                        case "home123":
                        case "home133":
                        case "home135":
                        case "home144":
                            layoutId = R.layout.view_item_room_chat_1;
                            break;
                        case "screen_notify_info":
                        case "home101":
                            int messageType = item.getMessageType();
                            if (messageType == 1 || messageType == 2) {
                                layoutId = R.layout.view_item_room_chat;
                            } else if (messageType == 3 || messageType == 5) {
                                layoutId = R.layout.view_item_room_chat_1;
                            } else {
                                layoutId = R.layout.view_item_room_chat;
                            }
                            break;
                    }
                    return layoutId;
                },
                new CommonAdapter.LayoutBean<>(R.layout.view_item_room_chat,
                        (holder, roomChatMessage, pos) -> bindChatItem(characterHelper, holder, roomChatMessage, pos)),
                new CommonAdapter.LayoutBean<>(R.layout.view_item_room_chat_1,
                        (holder, roomChatMessage, pos) -> bindUserChatItem(characterHelper, img50, holder, roomChatMessage, pos)));

    }

    private TextView getToBottomView() {
        if (toBottomView == null) {
            toBottomView = new TextView(getActivity());
            final int vertical = getResources().getDimensionPixelSize(R.dimen.common_padding_5dp);
            final int horizontal = getResources().getDimensionPixelSize(R.dimen.common_padding_8dp);
            toBottomView.setPadding(horizontal, vertical, horizontal, vertical);
            toBottomView.setVisibility(View.GONE);
            toBottomView.setTextColor(getColorValue(R.color.white));
            toBottomView.setBackgroundResource(R.drawable.bg_chat_unread_bg);
            toBottomView.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            toBottomView.setLayoutParams(layoutParams);
            layoutParams.bottomMargin = CommonUtils.dpToPx(8);
            layoutParams.leftMargin = CommonUtils.dpToPx(43);
            toBottomView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToBottom(false);
                }
            });
        }
        return toBottomView;
    }

    private void addScrollListener() {
        mChatList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkBottom(recyclerView);
                }
            }
        });
    }

    private void onTitleClick(RoomChatMessage model, View view) {
        if (!model.hasScreenNotify()) {
            return;
        }
        String title = model.getScreenNotify();
        String cover = displayName(model);
        RoomView viewModel = roomData;
        if (viewModel != null) {
            viewModel.updateTitleAndCover(title, cover);
        }
    }

    private void onPairClick(RoomChatMessage model, View view) {
        if (!model.hasScreenNotify()) {
            return;
        }
        String userIdBeing = model.getScreenNotify();
        String userIdActive = DbHelper.getUserId2();
        RoomView viewModel = roomData;
        if (viewModel != null) {
            viewModel.setPair(userIdActive, userIdBeing);
        }
    }

    private void onRoomItemClick(RoomChatMessage model, View view) {
        if (!model.hasScreenNotify()) {
            return;
        }
        String title = model.getScreenNotify();
        String cover = displayName(model);
        RoomView viewModel = roomData;
        if (viewModel != null) {
            viewModel.updateTitleAndCover(title, cover);
        }
    }

    private void checkBottom(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager layoutManager2 = (LinearLayoutManager) layoutManager;
        int first = layoutManager2.findFirstVisibleItemPosition();
        int last = layoutManager2.findLastVisibleItemPosition();
        int visible = (last - first);
        if (visible < 0) {
            LogUtils.info(TAG, "onScrollStateChanged: \u6ca1\u6709\u6570\u636e");
            return;
        }

        int currentCount = last + 1;
        int all = layoutManager.getItemCount();
        final RoomView roomViewModel = roomData;
        if(roomViewModel==null){
            LogUtils.error(TAG, "checkBottom: roomMidListener null");
            return;
        }
        if (all == visible + 1 || all == currentCount) {
            getToBottomView().setVisibility(View.GONE);
            messageCount = all;
            roomViewModel.setHandUp(true);
        } else {
            roomViewModel.setHandUp(false);
        }
    }

    private void checkRightViewFirstBottom(@NonNull RecyclerView recyclerView) {
        if (roomData == null) {
            LogUtils.info(TAG, "checkRightViewFirstBottom: roomMidListener == null");
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                int pastVisiblesItems = lastItemPosition + 1;
                int totalItemCount = layoutManager.getItemCount();
                LogUtils.info(TAG, "checkRightViewFirstBottom:" + pastVisiblesItems + "--" + totalItemCount);
                if (pastVisiblesItems == totalItemCount) {
                    roomData.setTabIndex(0);
                    roomData.setHandUp(true);
                    refreshList();
                }
            }
        });
    }

    private void onUserClick(ActiveNotice user, View view) {
        if (user.getUserId() != null) {
            RoomView viewModel = roomData;
            if (viewModel != null) {
                viewModel.showNotice(user.getUserId());
            }
        }
    }

    private void onNewUserClick(RoomChatMessage message, View view) {
        if (message.getUserLevel() != null) {
            if (message.getUserLevel().getUserId() == 0) return;
            String userId = "" + message.getUserLevel().getUserId();
            RoomView viewModel = roomData;
            if (viewModel != null) {
                viewModel.showNotice(userId);
            }
        }
    }

    @org.jetbrains.annotations.NotNull
    private void appendChatContent(TextView view, CharacterHelper charHelper,
                                   RoomChatMessage model, boolean isAppendLinefeed) {
        appendLockPlaceholder(charHelper, model);
        RoomSpanTools.addSizeSpan(getContext(), model.getType(), charHelper);
        int noble = Integer.parseInt(model.getNobleId());
        boolean bilBi = model.isNotified();
        RoomSpanTools.addBadgeSpan(getContext(), noble, bilBi, charHelper);
        appendTitleIfEmpty(charHelper, model);
        RoomSpanTools.addLevelTextSpan(getContext(), model.getType(), displayName(model), charHelper);
        String headerImage = model.getTaillight();
        if (!isEmptyText(headerImage)) {
            CharacterHelper.LabelDrawable imgIcon = new CharacterHelper.LabelDrawable(getContext(), DensityUtils.dp2px(65)
                    , DensityUtils.dp2px(25), true);
            charHelper.appendDrawable(imgIcon);
            final CharacterHelper.NetDrawableTarget netDrawableTarget = new CharacterHelper.NetDrawableTarget();
            netDrawableTarget.setTarget(imgIcon, view);
            CommonUtils.loadImage(getContext(), headerImage, false, netDrawableTarget);
        }

        if (isAppendLinefeed) {
            charHelper.append("\n");
        }
    }

    private void appendSystemPush(CharacterHelper charHelper, RoomChatMessage model) {
        PushContent push = model.getPushContent();
        if (push != null) {
            charHelper.appendColor("\u7cfb\u7edf: ", getColorValue(R.color.yellow));

            charHelper.appendColorSpan(push.getPushContent(), getColorValue(R.color.white));

            String url = push.getPushUrl();
            if (!isEmptyText(url)) {
                int type = push.getPushUrlType();
                charHelper.appendClickableColor(" \u70b9\u51fb\u8fdb\u5165", getColorValue(R.color.yellow), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        switch (type) {
                            default:
                                LogUtils.debug(TAG, "onClick: push \u7c7b\u578b\u9519\u8bef");
                                break;
                            case 0:
                                LotteryDialogFragment2 dialog = new LotteryDialogFragment2();
                                dialog.showWebDialog(getContext(), push.getPushUrl(), roomName, homeNumber, null);
                                dialog.show(getFragmentManager(), "push_public_screen_msg");
                                break;
                            case 1:
                                RouterBaseManager.openWebPageWithNav(getContext(), "", url, false);
                                break;
                        }
                    }
                });
            }
        }
    }

    private void appendMagicBox(boolean showNum, CharacterHelper charHelper,
                                int iconSize, RoomChatMessage model, TextView txtView) {
        appendLockPlaceholder(charHelper, model);
        RoomSpanTools.addSizeSpan(getContext(), model.getType(), charHelper);
        int noble = Integer.parseInt(model.getNobleId());
        boolean bilBi = model.isNotified();
        RoomSpanTools.addBadgeSpan(getContext(), noble, bilBi, charHelper);
        appendTitleIfEmpty(charHelper, model);
        RoomSpanTools.addColoredText(getContext(), displayName(model), R.color.white, charHelper);
        charHelper.appendColor("\u6253\u8d4f", getColorValue(R.color.main_color));

        MagicBoxInfo info = model.getPayloadAs(MagicBoxInfo.class);
        if (info != null) {
            String name = TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(info.getUser_id()))) ? info.getUsername()
                    : DbHelper.getRemarkByUserId(String.valueOf(info.getUser_id()));
            RoomSpanTools.addColoredText(getContext(), name, R.color.white, charHelper);
            RoomSpanTools.addColorSpan(getContext(), info.getMagical_box_name(), R.color.main_color, charHelper);
            if (!showNum) {
                charHelper.appendColor("," + info.getCopywriting(), getColorValue(R.color.white));
                charHelper.appendColor(info.getGift_name(), getColorValue(R.color.main_color));
            }

        }
        CharacterHelper.LabelDrawable rewardIcon = new CharacterHelper.LabelDrawable(getContext(), iconSize, iconSize);
        charHelper.appendDrawable(rewardIcon);
        if (info != null) {
            charHelper.appendColorSpan(String.format(Locale.CHINA, " x%d", info.getNum()), getColorValue(R.color.yellow));
            final CharacterHelper.NetDrawableTarget netDrawableTarget = new CharacterHelper.NetDrawableTarget();
            netDrawableTarget.setTarget(rewardIcon, txtView);
            CommonUtils.loadImage(getContext(), info.getScreen_img(), false, netDrawableTarget);
        }
    }

    private void appendOpenBox(CharacterHelper charHelper, int iconSize, RoomChatMessage model, TextView txtView) {
        GiftInfo payload = model.getMedal();
        if (payload != null) {
            charHelper.appendColor(String.format(" %s ", giftSenderName(payload)), getColorValue(R.color.yellow));
            charHelper.appendColor("\u5f00\u542f", getColorValue(R.color.white));
            charHelper.appendColor(model.getMagicalTitle(), getColorValue(R.color.white));
            charHelper.appendColor("\u83b7\u5f97\u4e86", getColorValue(R.color.white));
            charHelper.appendColor(String.format(" %s ", payload.getGiftName()), getColorValue(R.color.yellow));
            final CharacterHelper.LabelDrawable rewardIcon = new CharacterHelper.LabelDrawable(getContext(), iconSize, iconSize);
            charHelper.appendDrawable(rewardIcon);
            final CharacterHelper.NetDrawableTarget netDrawableTarget = new CharacterHelper.NetDrawableTarget();
            netDrawableTarget.setTarget(rewardIcon, txtView);
            charHelper.appendColorSpan(String.format(Locale.CHINA, " x%d", payload.getGiftNum()), getColorValue(R.color.yellow));

            final int chatViewWidth = CommonUtils.dpToPx(58);
            final int chatViewHeight = CommonUtils.dpToPx(20);
            final CharacterHelper.LabelDrawable chatDrawable = new CharacterHelper.LabelDrawable(getContext(), chatViewWidth, chatViewHeight);
            chatDrawable.setIconRes(R.mipmap.chat_ou_huang);
            charHelper.appendDrawable(chatDrawable);

            CommonUtils.loadImage(getContext(), payload.getScreenImg(), false, netDrawableTarget);
        }
    }

    private void appendSendGift(CharacterHelper charHelper, int iconSize, RoomChatMessage model, TextView txtView) {
        GiftInfo payload = model.getMedal();
        if (payload != null) {
            charHelper.appendColor("\u5411", getColorValue(R.color.white));
            charHelper.appendColor(giftSenderName(payload), getColorValue(R.color.room_name_color));
            charHelper.appendColor("\u9001\u51fa", getColorValue(R.color.room_name_color));
            charHelper.appendColor("[" + payload.getGiftName() + "]", getColorValue(R.color.room_gif_mess_color));
            final CharacterHelper.LabelDrawable rewardIcon = new CharacterHelper.LabelDrawable(getContext(), iconSize, iconSize);
            charHelper.appendDrawable(rewardIcon);
            charHelper.appendColorSpan(String.format(Locale.CHINA, " x%d", payload.getGiftNum()), getColorValue(R.color.white));
            final CharacterHelper.NetDrawableTarget netDrawableTarget = new CharacterHelper.NetDrawableTarget();
            netDrawableTarget.setTarget(rewardIcon, txtView);
            CommonUtils.loadImage(getContext(), payload.getScreenImg(), false, netDrawableTarget);
        }
    }

    private void appendBatchGift(CharacterHelper charHelper, int iconSize, RoomChatMessage model, TextView txtView) {
        List<GiftInfo> giftsList = model.getMedals();
        GiftInfo firstGift = giftsList.get(0);
        if (firstGift != null) {

            charHelper.appendColor(model.getNickname(), getColorValue(R.color.room_lan));
            charHelper.appendColor("\u4e00\u952e\u8d60\u9001\u7ed9", getColorValue(R.color.room_hong));
            charHelper.appendColor(String.format(" %s ", giftSenderName(firstGift)), getColorValue(R.color.room_lan));
            charHelper.appendColor("\u603b\u4ef7\u503c", getColorValue(R.color.white));
            int count = 0;
            for (int i = 0; i < model.getMedals().size(); i++) {
                int price = Integer.parseInt(model.getMedals().get(i).getPrice());
                int giftCount = model.getMedals().get(i).getGiftNum();
                count = count + price * giftCount;
            }
            charHelper.appendColor("(" + count + ")", getColorValue(R.color.white));
            charHelper.appendColor("\u793c\u7269\u503c", getColorValue(R.color.white));


        }
    }

    private void appendGiftReceived(CharacterHelper charHelper, int iconSize, RoomChatMessage model, TextView txtView) {
        BatchGiftInfo payload = model.getStyle();
        if (payload != null) {
            charHelper.appendColor("\u5411", getColorValue(R.color.white));
            charHelper.appendColor(String.format(" %s ", payload.getWorkUserDTO().getNickname()), getColorValue(R.color.room_lan));
            charHelper.appendColor("\u9001\u51fa", getColorValue(R.color.white));
            charHelper.appendColor(model.getRemark(), getColorValue(R.color.room_huang));
            charHelper.appendColorSpan(String.format(Locale.CHINA, "x%d", model.getGradeLevel()), getColorValue(R.color.white));
            charHelper.appendColor("\u83b7\u5f97", getColorValue(R.color.white));
            for (int i = 0; i < payload.getGiftVOS().size(); i++) {
                charHelper.appendColor(payload.getGiftVOS().get(i).getGiftName(), getColorValue(R.color.room_hong));
                charHelper.appendColor("(" + payload.getGiftVOS().get(i).getPrice() + ")", getColorValue(R.color.white));
                charHelper.appendColorSpan(String.format(Locale.CHINA, "x%d", payload.getGiftVOS().get(i).getGiftNum()), getColorValue(R.color.white));
                if (i != payload.getGiftVOS().size() - 1){
                    charHelper.appendColorSpan(String.format("\uff0c"), getColorValue(R.color.white));
                }

            }

        }
    }

    private void appendRewardGift(CharacterHelper charHelper, int iconSize, RoomChatMessage model, TextView txtView) {
        GiftInfo payload = model.getMedal();
        if (payload != null) {
            charHelper.appendColor("\u6253\u8d4f", getColorValue(R.color.white));
            charHelper.appendColor(String.format(" %s ", giftSenderName(payload)), getColorValue(R.color.yellow));
            charHelper.appendColor(model.getMagicalTitle(), getColorValue(R.color.white));
            charHelper.appendColor("\u83b7\u5f97\u4e86", getColorValue(R.color.white));
            charHelper.appendColor(String.format(" %s ", payload.getGiftName()), getColorValue(R.color.yellow));
            final CharacterHelper.LabelDrawable rewardIcon = new CharacterHelper.LabelDrawable(getContext(), iconSize, iconSize);
            charHelper.appendDrawable(rewardIcon);
            final CharacterHelper.NetDrawableTarget netDrawableTarget = new CharacterHelper.NetDrawableTarget();
            netDrawableTarget.setTarget(rewardIcon, txtView);
            charHelper.appendColorSpan(String.format(Locale.CHINA, " x%d", payload.getGiftNum()), getColorValue(R.color.yellow));
            CommonUtils.loadImage(getContext(), payload.getScreenImg(), false, netDrawableTarget);
        }
    }

    private void appendActivePushGift(CharacterHelper charHelper, int iconSize, RoomChatMessage model, TextView txtView, int index) {
        ActiveNotice medal = model.getRoomBadge();
        if (medal != null) {
            charHelper.appendColor(String.format(" %s ", medal.getPushModel().getUsername()), getColorValue(R.color.room_name_color));
            charHelper.appendColorSpan(String.format("%s\u4e2d\u83b7\u5f97", medal.getActivename()), Color.WHITE);
            charHelper.appendColor(String.format(" %s ", medal.getGiftName()), getColorValue(index));
            charHelper.appendColorSpan("(" + medal.getGiftPrice() + ")", getColorValue(index));
            charHelper.appendColorSpan(String.format(Locale.CHINA, " x%d", medal.getPushModel().getGiftNum()), getColorValue(index));

            CharacterHelper.LabelDrawable rewardIcon = new CharacterHelper.LabelDrawable(getContext(), iconSize, iconSize);

            charHelper.appendDrawable(rewardIcon);
            final CharacterHelper.NetDrawableTarget netDrawableTarget = new CharacterHelper.NetDrawableTarget();
            netDrawableTarget.setTarget(rewardIcon, txtView);
            CommonUtils.loadImage(getContext(), medal.getGiftImg(), false, netDrawableTarget);
        }
    }

    private void appendRoomMessage(TextView view, CharacterHelper charHelper, RoomChatMessage model) {
        final String BannerLink = model.getLinkUrl();
        appendChatContent(view, charHelper, model, true);
        RoomSpanTools.addChatMsgSpanBg(getContext(), getMeasuredWidth(),
                model.getType(), model.getMessage(), BannerLink, charHelper);
    }

    private void appendActiveGift(CharacterHelper charHelper, int iconSize, RoomChatMessage model, TextView txtView, int index) {
        ActiveNotice medal = model.getRoomBadge();
        if (medal != null) {
            charHelper.appendColor(String.format(" %s ", medal.getUsername()), getColorValue(R.color.room_name_color));
            charHelper.appendColorSpan(String.format("%s\u4e2d\u83b7\u5f97", medal.getActivename()), Color.WHITE);
            charHelper.appendColor(String.format(" %s ", medal.getGiftName()), getColorValue(index));
            charHelper.appendColorSpan("(" + medal.getGiftPrice() + ")", getColorValue(index));
            charHelper.appendColorSpan(String.format(Locale.CHINA, " x%d", medal.getCount()), getColorValue(index));
            CharacterHelper.LabelDrawable rewardIcon = new CharacterHelper.LabelDrawable(getContext(), iconSize, iconSize);
            charHelper.appendDrawable(rewardIcon);
            final CharacterHelper.NetDrawableTarget netDrawableTarget = new CharacterHelper.NetDrawableTarget();
            netDrawableTarget.setTarget(rewardIcon, txtView);
            CommonUtils.loadImage(getContext(), medal.getGiftImg(), false, netDrawableTarget);
        }
    }


    private void appendLockPlaceholder(CharacterHelper charHelper, RoomChatMessage model) {
        if (model == null) {
            return;
        }
        if (model.isLocked()) {
            RoomSpanTools.addPlaceholderSpan(getContext(), charHelper);
        }
    }

    private void appendTitleIfEmpty(CharacterHelper charHelper, RoomChatMessage model) {
        if (model.getCount() <= 0) {
            RoomSpanTools.addTitleSpan(getContext(), model.getStatusText(), charHelper);
        }
    }

    private void appendEnterRoom(CharacterHelper charHelper, RoomChatMessage model,
                                 TextView txtView, TextView txtMsgView) {
        model.getSex();
        int level = model.getPriority();
        String gradeIcon = model.getGradeIcon();
        model.getNobleId();
        parseWelcomeColor(model.getGradeWelcomeColor());

        int avatarViewHeight = (int) txtView.getTextSize();
        int avatarViewWidth = avatarViewHeight * 3;

        txtMsgView.setVisibility(View.GONE);

        RoomSpanTools.addLinkSpanWithView(getContext(), avatarViewWidth, avatarViewHeight, gradeIcon, charHelper, txtView);

        charHelper.append(" ");
        charHelper.appendColorSpan(displayName(model), Color.parseColor("#FFFFFF"));
        charHelper.append(" ");
        if (model.getDuration() == 3) {
            charHelper.appendColorSpan("\u6b22\u8fce\u8001\u677f\u56de\u5bb6", Color.parseColor("#64B7BD"));
        } else {
            charHelper.appendColorSpan("\u8fdb\u5165\u623f\u95f4", Color.parseColor("#FFFFFF"));
        }
        int chatAvatarResId = new DefaultAvatar().getLevelBackground(level);
        txtView.setBackgroundResource(chatAvatarResId);
    }

    private void appendNewUserWelcome(CharacterHelper charHelper,
                                      final RoomChatMessage model, TextView txtView, ConstraintLayout layout) {
        layout.setVisibility(View.VISIBLE);
        final NewUserInfo banner = model.getUserLevel();
        if (banner != null) {
            int avatarViewHeight = (int) txtView.getTextSize();
            int avatarViewWidth = avatarViewHeight * 3;

            RoomSpanTools.addActionSpan(getContext(), avatarViewWidth, avatarViewHeight, R.mipmap.ic_main_xr_bg, charHelper, txtView);

            charHelper.append(" ");
            final String gradeIconUrl = banner.getGradeIcon();

            if (gradeIconUrl != null && !gradeIconUrl.isEmpty()) {
                RoomSpanTools.addLinkSpanWithView(getContext(), avatarViewWidth, avatarViewHeight, banner.getGradeIcon(), charHelper, txtView);
                charHelper.append(" ");
            }

            charHelper.appendColorSpan(banner.getNickName(), getColorValue(R.color.room_name_color));
            charHelper.appendClickableColor("\u767b\u5f55\u5575\u5575",getColorValue(R.color.white) , new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RoomView viewModel = roomData;
                    if (viewModel != null) {
                        viewModel.showNotice("" + banner.getUserId());
                    }
                }
            });
        }
    }

    private void appendBirthdayMessage(CharacterHelper charHelper, RoomChatMessage model) {
        final BirthdayNotice badge = model.getBadge();
        if (badge != null) {
            charHelper.appendClickableColor(badge.getAnchorNickName(), getColorValue(R.color.room_name_color), new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RoomView viewModel = roomData;
                    if (viewModel != null) {
                        viewModel.showNotice("" + badge.getUserId());
                    }
                }
            });
            charHelper.appendColorSpan("\u795d", getColorValue(R.color.white));
            charHelper.appendClickableColor(badge.getUserNickname(), getColorValue(R.color.room_name_color), new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RoomView viewModel = roomData;
                    if (viewModel != null) {
                        viewModel.showNotice("" + badge.getUserId());
                    }
                }
            });
            charHelper.appendColor("\u751f\u65e5\u5feb\u4e50", getColorValue(R.color.white));
        }
    }

    private void appendWelcome(TextView view, CharacterHelper charHelper, RoomChatMessage model) {
        charHelper.append("\u6b22\u8fce");
        appendChatContent(view, charHelper, model, false);
    }

    private void appendChatBackground(CharacterHelper charHelper, String content, int color) {
        charHelper.appendStretchBackground(getContext(), getMeasuredWidth(), content,
                ColorResolver.ofRes(color), R.drawable.shape_room_chat_round_1);
    }

    private int parseWelcomeColor(String colorText) {
        int welcomeTextColor = Color.WHITE;
        if (!isEmptyText(colorText)) {
            try {
                welcomeTextColor = Color.parseColor(colorText);
            } catch (Exception e) {
                LogUtils.debug(TAG, "addUserWelcome: ", e);
            }
        }
        return welcomeTextColor;
    }

    private void appendNameGradient(CharacterHelper spanHelper, RoomChatMessage item) {
        final int type = item.getPriority();
        if (item.isMasked()) {
            spanHelper.appendColor(displayName(item), getColorValue(R.color.white));
            return;
        }

        final String[] colorText = item.getNickNameColors();
        if (colorText != null && colorText.length >= 2) {
            spanHelper.appendGradientColors(displayName(item), colorText);
        } else if (colorText != null && colorText.length == 1) {
            int nameColor;
            try {
                nameColor = Color.parseColor(colorText[0]);
                spanHelper.appendColor(displayName(item), nameColor);
            } catch (Exception e) {
                LogUtils.warn(TAG, "processNameGradientColor: ", e);
                if (type >= 80) {
                    spanHelper.appendColor(displayName(item), Color.parseColor("#FF2C2C"));
                } else {
                    spanHelper.appendColor(displayName(item), getColorValue(R.color.room_name_color));
                }
            }
        } else {
            if (type >= 80) {
                spanHelper.appendColor(displayName(item), Color.parseColor("#FF2C2C"));
            } else {
                spanHelper.appendColor(displayName(item), getColorValue(R.color.room_name_color));
            }
        }
    }

    /**
     * Remark stored for the sender, or the sender's nickname when there is none.
     */
    private static String displayName(RoomChatMessage item) {
        return TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(item.getScreenNotify()))) ?
                item.getNickname() : DbHelper.getRemarkByUserId(String.valueOf(item.getScreenNotify()));
    }

    private static String giftSenderName(GiftInfo payload) {
        return TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(payload.getUserId()))) ?
                payload.getUserName() : DbHelper.getRemarkByUserId(String.valueOf(payload.getUserId()));
    }

    private String getGifPath(Object key) {
        try {
            return InitHelper.getGifPathMap().get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void loadBubble(TextView view, ImageView imageView, String bubbleUrl) {
        if (TextUtils.isEmpty(bubbleUrl)) {
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
        } else {
            ImageLoadKt.asDotNineDrawable(bubbleUrl, drawable -> applyBubble(view, imageView, drawable));
        }
    }

    private Unit applyBubble(TextView view, ImageView imageView, Drawable bubbleDrawable) {
        if (bubbleDrawable != null) {
            view.setBackground(bubbleDrawable);
            imageView.setBackground(bubbleDrawable);
        } else {
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
            imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
        }
        return null;
    }

    private void setRoleTag(TextView role, int type) {
        String name = AppConstants.RoomRoles.getRoleName(type);
        if (isEmptyText(name)) {
            role.setVisibility(View.GONE);
        } else {
            role.setText("");
            if (name.equals("\u623f\u4e3b")) {
                role.setBackgroundResource(R.mipmap.ic_main_fz_bg);
            } else if (name.equals("\u4e3b\u6301")) {
                role.setBackgroundResource(R.mipmap.ic_main_zc_bg);
            } else if (name.equals("\u5609\u5bbe")) {
                role.setBackgroundResource(R.mipmap.ic_main_jb_bg);
            } else {
                role.setText(name);
            }

            role.setVisibility(View.VISIBLE);
        }
    }

    private void setMessageClicks(TextView contentView, TextView contentUserView,
                                  RoomChatMessage item) {
        contentView.setOnClickListener(view -> onTitleClick(item, view));
        contentUserView.setOnClickListener(view -> onPairClick(item, view));
    }

    private void setItemClick(SparseViewHolder holder, RoomChatMessage item) {
        holder.itemView.setOnClickListener(view -> onRoomItemClick(item, view));
    }

    private boolean checkUpdateList() {
        if (messages == null) {
            LogUtils.warn(TAG, "checkUpdateList: msgModelList null");
            return true;
        }
        // Drop the oldest 100 messages once the list grows past 1000
        if (messages.size() > 1000) {
            messages.subList(0, 100).clear();
        }
        return false;
    }

    private void refreshIfNeeded(boolean id) {
        final boolean shouldNotifyUpdate = checkUpdateList();
        if (shouldNotifyUpdate) {
            return;
        }
        notifyUpdateList(id);
    }

    private void appendAvatars(List<String> avatars, CharacterHelper charHelper, TextView txtView) {
        for (String url : avatars) {
            final CharacterHelper.LabelDrawable micIcon = new CharacterHelper.LabelDrawable(getContext(), DensityUtils.dp2px(45), DensityUtils.dp2px(45));
            charHelper.appendDrawable(micIcon);
            final CharacterHelper.NetDrawableTarget netDrawableTarget = new CharacterHelper.NetDrawableTarget();
            netDrawableTarget.setTarget(micIcon, txtView);
            CommonUtils.loadImage(getContext(), url, true, netDrawableTarget);
        }
    }

    private void toggleViews(boolean showTextView, TextView mTextView, ImageView mImageView) {
        if (showTextView) {
            mTextView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    private void bindCommonItem(int picSize, CharacterHelper spanHelper,
                                RoomChatMessage item,
                                CircleImageView avatar, TextView nameTv, ImageView genderIv,
                                ImageView medalIv, ImageView taillightIv, ImageView gradeIv,
                                @NonNull TextView textView, ImageView imageView,
                                String key, String avatarUrl, String gradeIconUrl, String medalUrl,
                                String taillightUrl, int sex, String textColor) {
        if (avatar != null) {
            if (item.isMasked()) {
                loadImageWithPlaceholder(R.mipmap.ic_xq_portrait_mystical_user, avatar, AppConstants.Gender.getAvatarRes(sex));
            } else {
                loadImageWithPlaceholder(avatarUrl, avatar, AppConstants.Gender.getAvatarRes(sex));
            }
        }

        appendNameGradient(spanHelper, item);
        nameTv.setText(spanHelper.getBuilder());
        spanHelper.clear();

        genderIv.setImageResource(AppConstants.Gender.getSmallGenderIcon(sex));
        if (!item.isMasked()) {
            CommonUtils.loadImage(getContext(), gradeIconUrl, gradeIv, 0);
            CommonUtils.loadImage(getContext(), medalUrl, medalIv, 0);
            CommonUtils.loadImage(getContext(), taillightUrl, taillightIv, 0);
            ViewExtensionsKt.ifShow(medalIv, !TextUtils.isEmpty(medalUrl));
        }

        if ("home105".equals(key)) {
            appendSendGift(spanHelper, picSize, item, textView);
            toggleViews(true, textView, imageView);
        } else if ("home111".equals(key)) {
            appendBatchGift(spanHelper, picSize, item, textView);
            toggleViews(true, textView, imageView);
        } else if ("home144".equals(key)) {
            appendGiftReceived(spanHelper, picSize, item, textView);
            toggleViews(true, textView, imageView);
        } else if ("home135".equals(key)) {
            appendSendGift(spanHelper, picSize, item, textView);
            toggleViews(true, textView, imageView);
        } else if ("home118".equals(key)) {
            appendRewardGift(spanHelper, picSize, item, textView);
            toggleViews(true, textView, imageView);
        } else if ("home123".equals(key)) {
            appendOpenBox(spanHelper, picSize, item, textView);
            toggleViews(true, textView, imageView);
        } else if (item.getMessageType() == 4) {
            // Image message: the message text is the image url
            toggleViews(false, textView, imageView);
            CommonUtils.loadImage(getContext(), item.getMessage(), imageView, 0);
        } else if ("home133".equals(key)) {
            String text = item.getMessage();
            String name = item.getSenderNickname();
            if (!TextUtils.isEmpty(name)) {
                spanHelper.appendColor(String.format("@%s ", name), Color.parseColor("#8bd9df"));
            }
            spanHelper.append(text);
            toggleViews(true, textView, imageView);
        } else {
            String text = item.getMessage();
            Integer parsedColor = null;
            if (textColor != null && !textColor.isEmpty() && !textColor.equals("null")) {
                try {
                    parsedColor = Color.parseColor(textColor);
                } catch (IllegalArgumentException e) {
                    LogUtils.warn(TAG, "bindCommonItem: ", e);
                }
            }
            if (parsedColor != null) {
                spanHelper.appendColor(text, parsedColor);
            } else {
                spanHelper.append(text);
            }
            toggleViews(true, textView, imageView);
        }
    }

    private void bindItemWithInfo(int picSize, CharacterHelper spanHelper,
                                  RoomChatMessage item,
                                  CircleImageView avatar, TextView nameTv, ImageView genderIv,
                                  ImageView medalIv, ImageView nobleIv, ImageView gradeIv,
                                  ImageView taillightIv, @NonNull TextView textView, ImageView imageView,
                                  String key, String avatarUrl, String nobleId, String gradeIconUrl,
                                  String medalUrl, String taillightUrl, int sex, String textColor) {


        if (!item.isMasked()) {
            CommonUtils.loadImage(getContext(), gradeIconUrl, gradeIv, 0);

            ViewExtensionsKt.ifShow(nobleIv, !nobleId.equals("") && !nobleId.equals("0"));
            CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(nobleId), nobleIv);
            ViewExtensionsKt.ifShow(medalIv, !TextUtils.isEmpty(medalUrl));
            ViewExtensionsKt.ifShow(taillightIv, !TextUtils.isEmpty(taillightUrl));
            CommonUtils.loadImage(getContext(), medalUrl, medalIv, 0);
            CommonUtils.loadImage(getContext(), taillightUrl, taillightIv, 0);
        }

        bindCommonItem(picSize, spanHelper, item, avatar, nameTv, genderIv, medalIv, taillightIv, gradeIv, textView
                , imageView, key, avatarUrl, gradeIconUrl, medalUrl, taillightUrl, sex, textColor);
    }

    private void bindUserItem(@NonNull SparseViewHolder holder,
                              RoomChatMessage item,
                              CharacterHelper spanHelper,
                              int iconSize,
                              boolean isMasked) {

        CircleImageView avatar = !isMasked ? holder.findChildView(R.id.civ_image) : null;
        TextView nameTv = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
        ImageView genderIv = holder.findChildView(R.id.iv_gender);
        ImageView medalIv = holder.findChildView(R.id.iv_medal);
        ImageView nobleIv = holder.findChildView(com.bobmiyu.kjnet.R.id.iv_noble);
        ImageView gradeIv = holder.findChildView(R.id.iv_grade);
        ImageView taillightIv = holder.findChildView(R.id.iv_taillight);
        TextView textView = holder.findChildView(R.id.tv_content);
        ImageView imageView = holder.findChildView(com.bobmiyu.kjnet.R.id.iv_img);
        ImageView iv_new_user = holder.findChildView(R.id.iv_new_user);
        TextView tv_author = holder.findChildView(R.id.tv_author);
        UserImageSvgaView person_home = holder.findChildView(R.id.person_home);
        UserImageSvgaView user_mp = holder.findChildView(R.id.user_mp);


        String key = item.getKey();
        final UserEventData info = item.getUserInfo();
        if (info != null) {
            String avatarUrl = info.getAvator();
            String nobleId = info.getNobleId();
            String gradeIconUrl = info.getGradeIcon();
            String medalUrl = info.getAndroidMedalImg();
            String taillightUrl = info.getAndroidTaillight();

            int sex = info.getSex();
            setRoleTag(tv_author, info.getAuthor());
            ViewExtensionsKt.ifShow(person_home, !TextUtils.isEmpty(item.getUserInfo().getAvatar()));
            ViewExtensionsKt.ifShow(user_mp, !TextUtils.isEmpty(item.getUserInfo().getNameplate()));
            person_home.setFrameUrl(item.getUserInfo().getAvatar());
            user_mp.setFrameUrl(item.getUserInfo().getNameplate());
            bindItemWithInfo(iconSize, spanHelper, item, avatar, nameTv, genderIv, medalIv, nobleIv, gradeIv, taillightIv,
                    textView, imageView, key, avatarUrl, nobleId, gradeIconUrl, medalUrl, taillightUrl, sex, info.getBubbleColor());
        } else if (item.isSelfSent()) {
            // No user info attached: the fields come from the message itself
            String avatarUrl = item.getAvatar();
            String nobleId = item.getNobleId();
            String gradeIconUrl = item.getGradeIcon();
            String medalUrl = item.getNotice();
            String taillightUrl = item.getTaillight();
            int sex = item.getSex();
            setRoleTag(tv_author, item.getDuration());
            ViewExtensionsKt.ifShow(person_home, !TextUtils.isEmpty(item.getAvatarFrame()));
            ViewExtensionsKt.ifShow(user_mp, !TextUtils.isEmpty(item.getNameplate()));
            person_home.setFrameUrl(item.getAvatarFrame());
            user_mp.setFrameUrl(item.getNameplate());
            bindItemWithInfo(iconSize, spanHelper, item, avatar, nameTv, genderIv, medalIv, nobleIv, gradeIv, taillightIv,
                    textView, imageView, key, avatarUrl, nobleId, gradeIconUrl, medalUrl, taillightUrl, sex, item.getTagline());
        }else {
            tv_author.setVisibility(View.GONE);
        }

        textView.setText(spanHelper.getBuilder());
        if (info != null) {
            loadBubble(textView, imageView, info.getBubble());
        } else if (item.isSelfSent()) {
            loadBubble(textView, imageView, item.getBubbleUrl());
        } else {
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
        }
        if (item.isNewUser()) {
            iv_new_user.setVisibility(View.VISIBLE);
        } else {
            iv_new_user.setVisibility(View.GONE);
        }
        setItemClick(holder, item);
    }

    private void bindChatItem(CharacterHelper characterHelper, @NonNull SparseViewHolder holder,
                              RoomChatMessage item, int itemType) {
        boolean hasOperate = true;

        TextView textView = holder.findChildView(R.id.tv_chat_msg);
        TextView textMsgView = holder.findChildView(R.id.tv_new_user_msg);
        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
        TextView remindMsgTv = holder.findChildView(R.id.tv_birthday);
        ConstraintLayout mCl_newuser = holder.findChildView(R.id.cl_newuser);

        textView.setVisibility(View.VISIBLE);
        mCl_newuser.setVisibility(View.GONE);
        remindMsgTv.setVisibility(View.GONE);

        characterHelper.setView(textView);

        String key = item.getKey();
        final boolean isSystemPush = "system305".equals(key);
        if (isSystemPush) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
            appendSystemPush(characterHelper, item);
        } else if ("draw500".equals(key)) {
            ActiveNotice badge = item.getRoomBadge();
            int colorRes = R.color.room_gif_one_1_color;
            // Text color and background depend on the activity type and the gift price
            if (badge.getActiveType() == 1) {
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white666_1));
                if (Integer.parseInt(badge.getGiftPrice()) >= 3344) {
                    if (Integer.parseInt(badge.getGiftPrice()) >= 8888) {
                        colorRes = R.color.room_gif_one_3_color;
                    } else {
                        colorRes = R.color.room_gif_one_2_color;
                    }
                }
            } else {
                if (badge.getActiveType() == 2) {
                    textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white666_1));
                    if (Integer.parseInt(badge.getGiftPrice()) >= 3344) {
                        if (Integer.parseInt(badge.getGiftPrice()) >= 8888) {
                            colorRes = R.color.room_gif_one_3_color;
                        } else {
                            colorRes = R.color.room_gif_one_2_color;
                        }
                    }
                } else {
                    if (badge.getActiveType() == 20) {
                        colorRes = R.color.room_gif_two_1_color;
                        if (Integer.parseInt(badge.getGiftPrice()) < 5200) {
                            colorRes = R.color.room_gif_two_1_color;
                        } else if (Integer.parseInt(badge.getGiftPrice()) < 9999) {
                            colorRes = R.color.room_gif_two_2_color;
                        } else {
                            colorRes = R.color.room_gif_two_3_color;
                        }
                        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white666_4));
                    } else {
                        if (badge.getActiveType() == 3) {
                            if (Integer.parseInt(badge.getGiftPrice()) < 6666) {
                                colorRes = R.color.room_gif_san_1_color;
                            } else if (Integer.parseInt(badge.getGiftPrice()) < 26666) {
                                colorRes = R.color.room_gif_san_2_color;
                            } else {
                                colorRes = R.color.room_gif_san_3_color;
                            }
                            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white6662_1));
                        } else {
                            if (Integer.parseInt(badge.getGiftPrice()) < 3344) {
                                colorRes = R.color.room_gif_si_1_color;
                            } else if (Integer.parseInt(badge.getGiftPrice()) < 8888) {
                                colorRes = R.color.room_gif_si_2_color;
                            } else {
                                colorRes = R.color.room_gif_si_3_color;
                            }
                            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white6663_1));
                        }
                    }
                }
            }
            if (item.getRoomBadge().getActiveType() == 4) {
                appendActivePushGift(characterHelper, getResources().getDimensionPixelSize(R.dimen.common_label_noble),
                        item, textView, colorRes);
            } else {
                appendActiveGift(characterHelper, getResources().getDimensionPixelSize(R.dimen.common_label_noble),
                        item, textView, colorRes);
            }
            textView.setOnClickListener(v -> onUserClick(badge, v));
        } else if ("home145".equals(key)) {
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            appendBirthdayMessage(characterHelper, item);
        } else if ("system312".equals(key)) {
            appendNewUserWelcome(characterHelper, item, textMsgView, mCl_newuser);
        } else {
            hasOperate = false;
            final int messageType = item.getMessageType();
            if (messageType == 1) {
                hasOperate = item.isForbidden() && item.getPriority() >= 25;
                appendEnterRoom(characterHelper, item, textView, remindMsgTv);
            } else {
                if ("room_op_msg".equals(item.getKey())) {
                    characterHelper.appendColor(item.getMessage(), getColorValue(R.color.white));
                } else if ("room_simulate_msg".equals(item.getKey())) {
                    final int level = item.getLevel();
                    characterHelper.appendColor(item.getMessage(), level == 0 ? Color.WHITE : level);
                } else if ("screen_notify_info2".equals(item.getKey())) {
                    characterHelper.appendColor(item.getMessage(), getColorValue(R.color.room_mess_nt_hind));
                } else {
                    textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white_tx));
                    characterHelper.appendColor(item.getMessage(), getColorValue(R.color.room_mess_hind));
                }
            }
        }

        if (textView != null) {
            SpannableStringBuilder characterSpan = characterHelper.getBuilder();
            // Nothing to show: collapse the item
            if (characterSpan.length() <= 0) {
                textView.setVisibility(View.GONE);
                textView.setText("");
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.height = 0;
                textView.setLayoutParams(params);
                holder.itemView.setOnClickListener(null);
            } else {
                if ("system312".equals(key)) {
                    textView.setVisibility(View.GONE);
                    textView.setText("");
                    textMsgView.setVisibility(View.VISIBLE);
                    textMsgView.setText(characterSpan);
                    ViewGroup.LayoutParams params = textMsgView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textMsgView.setLayoutParams(params);
                    textMsgView.requestLayout();
                    textMsgView.setOnClickListener(v -> onNewUserClick(item, v));
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(characterSpan);
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textView.setLayoutParams(params);
                    textView.requestLayout();
                    if (hasOperate) {
                        if (item.getMessageType() == 1) {
                            setMessageClicks(textView, remindMsgTv, item);
                        } else {
                            holder.itemView.setOnClickListener(null);
                        }
                    } else {
                        setItemClick(holder, item);
                    }
                }
            }
        }
    }

    private void bindUserChatItem(CharacterHelper characterHelper, int iconSize, @NonNull SparseViewHolder holder,
                                  RoomChatMessage item, int itemType) {
        bindUserItem(holder, item, characterHelper, iconSize, false);
    }

    public void refreshList() {
        notifyUpdateList(false);
    }

    public void notifyUpdateList(boolean isScrollBottom) {
        try {
            if (listAdapter != null) {
                listAdapter.refreshItems();
            }

            if (mChatList == null || messages == null) {
                return;
            }

            final RoomView roomViewModel = roomData;
            if (roomViewModel != null) {
                if (roomViewModel.isPlaying()) {
                    scrollToBottom(isScrollBottom);
                } else if (listAdapter != null) {
                    int unReadCount = roomData.getMicCount();
                    LogUtils.warn(TAG, "notifyUpdateList: " + roomData.getMicCount());
                    if (unReadCount > 0 && !(getParent() instanceof ChatListGiftView)) {
                        getToBottomView().setText(String.format("%s\u6761\u65b0\u6d88\u606f", unReadCount > 99 ? "99+" : unReadCount));
                        getToBottomView().setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "updateList: ", e);
        }
    }

    public void addItem(RoomChatMessage item) {
        addItemAndNotify(true, item);
    }

    /**
     * Adds a message and, when asked, refreshes the list.
     */
    public void addItemAndNotify(boolean isScrollBottom, RoomChatMessage item) {
        if (messages != null) {
            messages.add(item);
        } else {
            LogUtils.warn(TAG, "addItemUpdateList:msgModelList null");
        }
        if (isScrollBottom) {
            refreshIfNeeded(true);
        }
    }

    public void resetToBottomMargin() {
        try {
            if (toBottomView != null) {
                ((FrameLayout.LayoutParams) toBottomView.getLayoutParams()).leftMargin = 0;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void scrollToBottom(boolean hasAni) {
        try {
            messageCount = messages.size();
            if (hasAni) {
                try {
                    final int last = ((VirtualLayoutManager) mChatList.getLayoutManager()).findLastVisibleItemPosition();
                    // Jump when far from the end, otherwise scroll smoothly
                    if (Math.abs(mChatList.getLayoutManager().getItemCount() - last) > 5) {
                        mChatList.scrollToPositionDirect(messages.size() - 1);
                    } else {
                        mChatList.smoothScrollToPosition2(messages.size() - 1);
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "scrollToBottom: ", e);
                }
            } else {
                mChatList.scrollToPositionDirect(messages.size() - 1);
            }
            roomData.setHandUp(true);
            toBottomView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void checkBottomNow() {
        checkBottom(mChatList.getRecyclerView());
    }

    public void checkRightViewFirstBottomNow() {
        checkRightViewFirstBottom(mChatList.getRecyclerView());
    }

    public void clearMessages() {
        messages.clear();
        refreshList();
        scrollToBottom(false);
    }

    public RoomChatMessage addMessage(EventMessage<JSONObject> message) {
        return addMessage(true, message);
    }

    public RoomChatMessage addMessage(boolean isScrollBottom, EventMessage<JSONObject> notify) {
        RoomChatMessage item = wrapChatItem(notify);
        String userId = item.getScreenNotify();
        if (roomData != null) {
            final RoomView roomViewModel = roomData;
            if (roomViewModel.isSameUser(userId)) {
                roomViewModel.setHandUp(true);
            }
        }
        addItemAndNotify(isScrollBottom, item);
        return item;
    }

    public void refreshAdapter() {
        if (listAdapter != null) {
            listAdapter.refreshItems();
        }
    }

    @org.jetbrains.annotations.NotNull
    private RoomChatMessage wrapChatItem(EventMessage<JSONObject> notify) {
        RoomChatMessage mMessages = new RoomChatMessage();
        mMessages.setPayload(notify);
        return mMessages;
    }

    @Override
    public void bind(RoomView viewModel) {
        super.bind(viewModel);
    }

    public void bindAdapter() {
        listAdapter = getListAdapter();
        mChatList.addAdapters(listAdapter);
    }

    public void setMessages(List<RoomChatMessage> msgModelList) {
        if (messages == null) {
            messages = msgModelList;
            bindAdapter();
        } else {
            refreshList();
        }
    }
}
