/*
 * Binds one chat message into a recycled list row. bindItem captures the row view, context,
 * message and position, then findCommonViews looks up the shared views, inflates the subclass
 * layout into the content area when it is empty, and calls initViews. bindView then sets avatar,
 * nickname, time and click listeners, places the content in the bubble container, and calls
 * bindContent last. Subclasses supply getLayoutId, initViews and bindContent, and may override the
 * boolean and bubble hooks to change placement. Click events go to the controller's event
 * listener.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvotec.cn.R;
import com.ixrivex.common_data.utils.TimeUtil;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.net.msg.list.MsgListController;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;
import com.pelvotec.cn.net.msg.view.HeadImageView;

/**
 * 聊天消息的基类
 */
public abstract class BaseMsgViewHolder extends ViewHolderBinder<MessageItemContext, CommonViewHolder, ChatMessage> {
    public ImageView nameIcon;
    protected Context context;
    protected View rootView; // 基类整个View
    protected LinearLayout nameLayout; // 昵称contanier
    protected TextView timeText; // 时间栏
    protected FrameLayout contentLayout; // 内容显示区域
    protected TextView labelText;
    protected TextView nicknameText;
    protected TextView ackMsgText;
    protected ProgressBar progressBar;
    protected View.OnLongClickListener longClickListener;
    protected View alertIcon;
    protected int position;
    protected ChatMessage message;
    /**
     * For each row only the avatar on the sender's side can be shown, and updateAvatar hides the
     * other.
     */
    private HeadImageView leftAvatar, rightAvatar;// 头像
    private TextView leftAvatarLabel;

    private CheckBox multiCheckBox; // 多选框
    // data
    protected MessageItemContext listItem;
    /**
     * getController later casts this context to MsgListController, so the object passed in must be
     * one, or it throws a ClassCastException.
     */
    public BaseMsgViewHolder(MessageItemContext itemContext) {
        super(itemContext);
        this.listItem= itemContext;
    }

    private void layoutMessageBody() {
        // Rows with no body keep their inflated layout as is, unless they are centered.
        if (!hasBody() && !isCenterAligned()) return;

        // bubble
        LinearLayout bodyContainer = (LinearLayout) rootView.findViewById(R.id.message_item_body);
        // Received messages put the content at child 0 and sent ones at child 4, so the other
        // children (avatars and similar) end up on the opposite side.
        int bodyIndex = isReceived() ? 0 : 4;
        View bodyView = bodyContainer.getChildAt(bodyIndex);
        // The content is moved only when the slot holds something else, so a recycled row that
        // already has the right placement is not changed.
        if (bodyView != contentLayout) {
            bodyContainer.removeView(contentLayout);
            bodyContainer.addView(contentLayout, bodyIndex);
        }
        // Centered rows get no bubble background, only centered gravity.
        if (isCenterAligned()) {
            applyGravity(bodyContainer, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else if (isReceived()) {
            applyGravity(bodyContainer, Gravity.LEFT);
            contentLayout.setBackgroundResource(getReceiveBubbleRes());
        } else {
            applyGravity(bodyContainer, Gravity.RIGHT);
            contentLayout.setBackgroundResource(getSendBubbleRes());
        }
    }

    /**
     * 设置头像显示位置、更新用户信息
     */
    private void updateAvatar() {
        HeadImageView avatarLoc = isReceived() ? leftAvatar : rightAvatar;
        // The avatar on the other side is always hidden, whatever showAvatar returns.
        HeadImageView avatarGone = isReceived() ? rightAvatar : leftAvatar;

        avatarGone.setVisibility(View.GONE);
        if (!showAvatar()) {
            avatarLoc.setVisibility(View.GONE);
            return;
        }
        // 只更新需要显示的头像
        if (isCenterAligned()) {
            avatarLoc.setVisibility(View.GONE);
        } else {
            avatarLoc.setVisibility(View.VISIBLE);
            avatarLoc.bindMessage(message,getController());
        }
    }

    /**
     * 更新昵称显示
     */
    private void updateNickname() {
        // shouldShowNickname() decides only the nickname here. The time bar is governed by the
        // controller in updateTime().
        if (!shouldShowNickname()) {
            nicknameText.setVisibility(View.GONE);
        } else {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(getNickname());
        }
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        multiCheckBox.setOnClickListener(view -> onMultiCheckClick(view));
        leftAvatar.setClickable(true);
        rightAvatar.setClickable(true);
        // The lambdas use this local copy rather than the message field, so a click reports the
        // message bound here.
        final ChatMessage item = message;

        // listener存在时，才把响应关联到提醒图标
        if (getController().getEventListener() != null) {
            alertIcon.setOnClickListener(view -> onAlertClick(item, view));
        }
        /**
         * content 的click事件, 交由子类处理
         */
        contentLayout.setOnClickListener(view -> onContentViewClick(view));
        View.OnClickListener avatarListener = view -> onAvatarClick(item, view);
        leftAvatar.setOnClickListener(avatarListener);
        rightAvatar.setOnClickListener(avatarListener);

    }

    private void updateTime() {
        // A timestamp of 0 counts as having no time, so the bar is hidden even when the controller
        // asks to show it.
        if (!getController().isTimeVisible(message)||message.getTimeStamp()==0) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            String time = TimeUtil.formatSmartTime(message.getTimeStamp(), false);
            timeText.setText(time);
        }
    }

    /**
     * bindContent runs after layoutMessageBody, so subclasses fill content that is already placed
     * and has its bubble background.
     */
    protected final void bindView() {
        updateAvatar();
        updateNickname(); // 昵称显示
        updateTime();
        bindClickListeners();
        bindExtra();
        layoutMessageBody();
        bindContent(); // abstract
    }

    /**
     * *************************** 可复写函数 ******************************
     */
    protected boolean showAvatar() {
        return true;
    }

    protected boolean isCenterAligned() {
        return false;
    }

    // 显示昵称，不显示昵称的子类覆写
    protected boolean shouldShowNickname() {
        return true;
    }

    protected boolean isSelectable() {
        return true;
    }

    protected boolean hasBody() {
        return true;
    }

    protected boolean isFooterShown() {
        return false;
    }

    protected int getSendBubbleRes() {
        return ImHelper.getMsgDispatcher().rightBubbleRes;
    }

    protected int getReceiveBubbleRes() {
        return ImHelper.getMsgDispatcher().leftBubbleRes;
    }

    protected String getNickname() {
        return "";
    }

    /**
     * The cast requires the view's parent to be a FrameLayout. The params are changed in place and
     * are not set back on the view.
     */
    protected final void applyGravity(View view, int gravity) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
        param.gravity = gravity;
    }

    /**
     * 动态调整Layout的width、height
     */
    protected void resizeViews(int width, int height, View... views) {
        // Every view gets the same width and height. ViewGroup.LayoutParams constants such as
        // MATCH_PARENT can be passed as well as pixel sizes.
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * *************************** item事件响应 ******************************
     */
    private void onMultiCheckClick(View view) {
        // Sends the position taken at bind time together with the box's state after the click.
        if (getController().getEventListener() == null) return;
        getController().getEventListener().onMultiCheck(position, multiCheckBox.isChecked());
    }

    private void onAlertClick(ChatMessage message, View view) {
        getController().getEventListener().onAlertClick(message);
    }

    private void onContentViewClick(View view) {
        onContentClick();
    }

    // 头像点击事件响应
    private void onAvatarClick(ChatMessage msg, View view) {
        if (getController().getEventListener() == null) return;
        getController().getEventListener().onAvatarClick(context, msg);
    }

    /**
     * *************************** View Holder刷新接口 ******************************
     */
    @Override
    public void bindItem(CommonViewHolder viewHolder, ChatMessage message, int position, boolean isDragging) {
        this.rootView = viewHolder.getItemView();
        this.context = viewHolder.getContext();
        this.message = message;
        // The stored position comes from the holder's layout position, not from the position
        // argument.
        this.position = viewHolder.getLayoutPosition();

        // findCommonViews must run before bindView, because it fills the view fields that bindView
        // reads.
        findCommonViews();
        bindView();
        onBound(viewHolder);
    }

    public abstract void bindContent();

    protected void onBound(CommonViewHolder item) {

    }

    /**
     * *************************** 辅助函数 ******************************
     */
    protected <T extends View> T findView(int resId) {
        // The cast is unchecked, so a wrong type fails with a ClassCastException where the result
        // is assigned.
        return (T) rootView.findViewById(resId);
    }

    protected final MsgListController getController() {
        return (MsgListController) this.listItem;
    }

    protected final void findCommonViews() {
        timeText = findView(R.id.message_item_time);
        leftAvatar = findView(R.id.message_item_portrait_left);
        leftAvatarLabel = findView(R.id.tv_avatar_left_label);
        rightAvatar = findView(R.id.message_item_portrait_right);
        multiCheckBox = findView(R.id.message_item_multi_check_box);
        alertIcon = findView(R.id.message_item_alert);
        progressBar = findView(R.id.message_item_progress);
        nicknameText = findView(R.id.message_item_nickname);
        contentLayout = findView(R.id.message_item_content);
        nameIcon = findView(R.id.message_item_name_icon);
        nameLayout = findView(R.id.message_item_name_layout);
        ackMsgText = findView(R.id.team_ack_msg);
        // 初始化基本的 View
        if (contentLayout.getChildCount() == 0) {
            View.inflate(rootView.getContext(), getLayoutId(), contentLayout);
        }

        // initViews runs after inflation, so subclass lookups can find views in their own layout.
        initViews();
    }

    /**
     * View初始化，子类覆写
     */
    public abstract void initViews();

    // ====================额外绑定项=====================
    private void bindExtra() {

    }

    /**
     * 单击事件响应处理函数
     */
    public void onContentClick() {
    }

    /**
     * 功能函数
     */
    protected boolean isReceived() {
        // The message decides the side: received messages go left with the receive bubble, others
        // go right.
        return message.isReceivedMsg();
    }

    public abstract int getLayoutId();

}
