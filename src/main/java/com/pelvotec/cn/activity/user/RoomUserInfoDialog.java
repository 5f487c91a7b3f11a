/*
 * Bottom-anchored, full-width dialog that shows a room member's profile card and the actions the
 * viewer may take on that member. setData must be called before the view is created, because
 * onViewCreated immediately reads userInfoModel, roomInfo and sourceType. bindUserInfo fills the
 * card synchronously and decides the PK-mic, block and settings buttons. bindFollowStatus fills
 * the charm counters and starts two requests whose callbacks later load decorations and the follow
 * button. Clicks either go to the UserActionListener or open a UserListWheelDialog menu, and most
 * of them dismiss this dialog.
 */
package com.pelvotec.cn.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.helper.SeatManager;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.dialog.RoomGiftWallDialog;
import com.pelvotec.cn.activity.room.dialog.UserListWheelDialog;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.bean.room.role.UserInfoModel;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.model.UserDecorInfo;
import com.pelvotec.cn.tools.view.WeekGiftView;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
* 房间内用户个人信息弹框
*/
public class RoomUserInfoDialog extends BaseDialog {
    private static final String TAG = "RoomUserInfoDialog";
    private ImageView headImage,frameImage,robotImage,prettyImage,bgImage;
    private UserLabelView labelView;
    private TextView nameText,idText,fansCountText,registerText,signatureText,rewardText;
    private TextView leftCharmText,leftGiftText,followText,setText;
    private WeekGiftView giftWall;
    private FrameLayout chatLayout,rewardLayout;
    private View dividerView,tempView;
    private RoomView roomInfo;
    private UserInfoModel userInfoModel;
    /**
     * The viewer's role code, compared numerically with the target's role in updateSetButton; the
     * values 1 and 8 count as operator sources there.
     */
    private int sourceType;
    private boolean followed;
    private UserActionListener actionListener;
    /**
     * Implemented by the host; onMicToggle receives the requested new state, not the current one.
     */
    public interface UserActionListener {
        void onChat(String userId);
        void onBlock(String userId);
        void onMicToggle(boolean isSelected);
    }

    /**
     * Opens the wheel menu for the target with its flag set to true and leaves this dialog open.
     */
    private void showMicSettings(String userId,View view) {
        UserListWheelDialog menu = new UserListWheelDialog(getFragmentManager());
        menu.setTargetUserWithFlag(sourceType,userId,true);
        menu.showMenu(userInfoModel);
    }
    private void onManageClick(String userId,View v) {
        UserListWheelDialog menu = new UserListWheelDialog(getFragmentManager());
        menu.setTargetUser(sourceType,userId);
        // Opens the clear-mic-value menu scoped to the room tag, then dismisses this dialog.
        menu.showClearMicValueMenu(roomInfo.getRoomTag(),userId);
        dismissAllowingStateLoss();
    }

    private void openPersonHome(String userId,View view){
        RouterBaseManager.navigateAndGetWithPairs("/module/PersonHomeActivity", Pair.create("user_id",userId));
        dismissAllowingStateLoss();
    }
    private void onChatClick(String userId,View view){
        // Without a listener the click does nothing and the dialog stays open.
        if(actionListener == null){
            return;
        }
        actionListener.onChat(userId);
        dismissAllowingStateLoss();
    }

    private void showGiftWall(UserProfile userProfile) {
        RoomGiftWallDialog roomGiftWallDialog=new RoomGiftWallDialog();
        try {
            // The gift wall takes an int id, so a user id that is not numeric falls back to 0
            // after logging.
            roomGiftWallDialog.setGiftWallId(Integer.parseInt(userProfile.getUserId()));
        } catch (NumberFormatException e) {
            LogUtils.error(TAG, "requestInfo: ",e);
            roomGiftWallDialog.setGiftWallId(0);
        }

        // Shown through the activity's fragment manager rather than this dialog's child manager.
        roomGiftWallDialog.show(getActivity().getSupportFragmentManager(),"roomGiftWallDialog");
    }
    private void onMicToggleClick(View v){
        if(actionListener != null){
            // Passes the inverse of the layout's selected state. A mic that is currently enabled
            // (selected) therefore requests false.
            actionListener.onMicToggle(!v.isSelected());
        }
        dismissAllowingStateLoss();
    }
    private void onBlockClick(String userId,View view){
        if(actionListener != null){
            actionListener.onBlock(userId);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Fills the profile card and wires all click handlers. If either the model or its profile is
     * null, it returns before touching any view, and the layout defaults remain.
     */
    private void bindUserInfo() {
        if (userInfoModel == null) {
            LogUtils.warn(TAG, "requestInfo: roleUserInfoModel == null");
            return;
        }
        UserProfile userProfile = userInfoModel.getUserInfo();
        if (userProfile == null) {
            LogUtils.warn(TAG, "requestInfo: userInfo == null");
            return;
        }
        // True when the shown user is the logged-in user; this hides chat, follow and settings
        // further down.
        boolean isCurrent = DbHelper.isCurrentUser(userProfile.getUserId());
        //头像
        CommonUtils.loadImage(requireContext(), userProfile.getAvator(), headImage);
        labelView.bindLabelsAll(userProfile.getSex(),userProfile.getAge(),userProfile.getGradeIcon(),userProfile.getNobleId());
        nameText.setText(userProfile.getNickname());
        idText.setText(String.format("ID:%s",userProfile.getNumber()));
        fansCountText.setText(String.format("%s  粉丝",userProfile.getFansCount()));
        registerText.setText(String.format("来星聊%s天",userProfile.getRegisterDays()));
        signatureText.setText(userProfile.getSignature());
        ViewExtensionsKt.ifShow(prettyImage,userProfile.isPretty());
        String userId = String.valueOf(userProfile.getUserId());
        headImage.setOnClickListener(view ->  openPersonHome(userId,view));
        chatLayout.setOnClickListener(view -> onChatClick(userId,view));
        giftWall.setGifWallListener(()->showGiftWall(userProfile));
        giftWall.loadWallForUser(userInfoModel.getUserInfo());
        ViewExtensionsKt.getVHeight(giftWall, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer height) {
                String message = "invoke: "+height;
                return null;
            }
        });
        if(isCurrent){
            chatLayout.setVisibility(View.GONE);
            followText.setVisibility(View.GONE);
            setText.setVisibility(View.GONE);
            // With chat gone, the reward layout's start is unhooked from the chat's end and pinned
            // to the parent's start, but only when it sits in a ConstraintLayout.
            ViewGroup.LayoutParams lp = rewardLayout.getLayoutParams();
            if(lp instanceof ConstraintLayout.LayoutParams){
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
                params.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                rewardLayout.setLayoutParams(lp);
            }
            dividerView.setVisibility(View.GONE);
        }
        //设置机器人图片
        boolean showRobot = userProfile.isShowRobot();
        ViewExtensionsKt.ifShow(robotImage,showRobot);
        int role = userInfoModel.getAuthor();
        RoomInfo roomInfoBean = roomInfo.getRoomData();
        RoomInfo.HomeInfo homeInfo = roomInfoBean.getHomeInfoBean();
        boolean showPKMic = false;
        boolean micEnable = false;
        SeatManager helper;
        // The mic toggle replaces the block action only during PK status 1 or 2, when the target
        // is a contest user and also the contest's first seat user. For example, status 2 with a
        // matching first seat sets showPKMic to true.
        if((homeInfo.getOutsidePkStatus() == 1 || homeInfo.getOutsidePkStatus() == 2)){
            helper = roomInfo.getRoomHandler();
            if(helper != null && helper.isContestUser(userId)){
                RoomInfo.SeatUser first = helper.getContestFirst();
                if(first != null && TextUtils.equals(first.getUserId(),userId)) {
                    showPKMic = true;
                    micEnable = roomInfoBean.getHomeInfoBean().isOtherPkMicEnable();
                }
            }
        }
        if(showPKMic){
            // The label names the action to take: when the mic is enabled it offers muting,
            // otherwise unmuting.
            rewardText.setText(micEnable ? "禁麦" : "开麦");
            Drawable topDrawable = getResources().getDrawable(R.drawable.selector_pk_mic_status);
            rewardText.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null,null);
            // The selected state drives the selector drawable and is what onMicToggleClick later
            // inverts.
            rewardLayout.setSelected(micEnable);
            rewardLayout.setOnClickListener(v->onMicToggleClick(v));
        }else{
            // Outside that PK case the same layout acts as a block button for the target.
            rewardLayout.setOnClickListener(v->onBlockClick(userId,v));
        }
        // Any exception while deciding the settings button is logged at debug level only. setText
        // then keeps whatever visibility it had.
        try {
            updateSetButton(showPKMic,isCurrent,userId,role);
        }catch (Exception e){
            LogUtils.debug(TAG, "requestInfo: ", e);
            //可能存在异常
        }
    }

    /**
     * 初始化是否已关注信息
     */
    private void bindFollowStatus() {
        if (userInfoModel == null || userInfoModel.getUserInfo() == null) {
            LogUtils.info(TAG, "initBlackAndFollowStatus: roleUserInfoModel == null");
            return;
        }
        String userId = userInfoModel.getUserInfo().getUserId();
        // Charm and gift counters are shown only when the seat manager knows this user.
        boolean hasRank = roomInfo.getRoomHandler().hasUserById(userId);
        ViewExtensionsKt.ifShow(leftCharmText,hasRank);
        ViewExtensionsKt.ifShow(leftGiftText,hasRank);
        if(hasRank){
            leftCharmText.setText(AppConstants.NumberFormatter.parseWanNoSuffix(userInfoModel.getHeartCharm()));
            leftGiftText.setText(AppConstants.NumberFormatter.parseWanNoSuffix(userInfoModel.getGiftCharm()));
        }
        // Both calls are asynchronous, so the decorations and follow button appear after the card
        // is already visible.
        RxRequestKt.request(ApiHolder.getSharedApi().getUserDecorInfo(userId),this::bindMedal);
        RxRequestKt.request(ApiHolder.getSharedApi().getFollowStatus(userId),jsonObject->onFollowStatus(userId, jsonObject));
    }

    private void updateSetButton(boolean showPKMic,boolean isCurrent,String userId,int role){
        // 房主/超管等操作者点击房主时只展示管理入口
        boolean isOperator = (sourceType == 8 || roomInfo.isOwner() || sourceType == 1) && role == 1;
        if (isOperator) {
            SeatManager helper = roomInfo.getRoomHandler();
            RoomInfo.HomeInfo userInfo = roomInfo.getCurrentUser();
            if(helper.hasUserById(userId) && (userInfo.getPid() != 2 || roomInfo.getRoomIdentity().isValid())){
                setText.setVisibility(View.VISIBLE);
                setText.setOnClickListener(v -> onManageClick(userId,v));
            }
            return;
        }
        // Covers non-PK targets whose role is neither 1 nor 8, and only while the room is not
        // recording.
        if (!showPKMic && role != 1 && role != 8 && !roomInfo.isRecording()) {
            // For example, sourceType 3 on role 2 takes this branch, where only viewers with noble
            // id "8" see mic settings. sourceType 2 on role 2 in an owned room falls to else and
            // gets the full settings menu.
            if(sourceType >= role && sourceType != 8 && (sourceType != role || role != 2 || !roomInfo.isOwner())){
                if (DbHelper.getMyInfo().getNobleId().equals("8")) {
                    setText.setVisibility(View.VISIBLE);
                    setText.setOnClickListener(v -> showMicSettings(userId, v));
                } else {
                    setText.setVisibility(View.GONE);
                    setText.setOnClickListener(null);
                }
            }else {
                setText.setVisibility(View.VISIBLE);
                setText.setOnClickListener(v -> onSettingsClick(userId, v));
            }
            // The viewer's own card never shows the settings button, whatever branch ran above.
            if(isCurrent){
                setText.setVisibility(View.GONE);
            }
            return;
        }
        // All other cases, including PK targets, hide the settings button.
        setText.setVisibility(View.GONE);
        LogUtils.verbose(TAG, "accept: 被点击用户不能是房主/超管");
    }
    /**
     * Applies the medal, avatar frame (placeholder 0) and card background (with a default
     * drawable). It returns null because the request helper expects a Kotlin Unit function.
     */
    private Unit bindMedal(UserDecorInfo item) {
        labelView.setMedal(item.getAndroidMedalImg());
        CommonUtils.loadImage(requireContext(),item.getAndroidAvatarFrame(),frameImage,0);
        CommonUtils.loadImage(requireContext(),item.getAndroidCardImg(),bgImage,R.drawable.bg_top_radius_20_242138);
        return null;
    }

    /**
     * Hiding the button after success stops a second follow request from this dialog.
     */
    private void onFollowSuccess(Object response) throws Exception {
        showToast3("关注成功");
        followText.setVisibility(View.GONE);
    }

    private void requestFollow(String userId,View view) {
        // Only a success consumer is subscribed, so a failed request shows no toast and the button
        // stays visible.
        ApiHolder.getSharedApi()
            .followUser(String.valueOf(userId))
            .compose(ResponseTransformers.transformDefault()).subscribe(this::onFollowSuccess);

    }

    private Unit onFollowStatus(String userId,JSONObject jsonObject) {
        // Reads the "followed" flag from the response. The follow button is only made visible,
        // never hidden, here, so a followed user keeps the layout's default visibility.
        boolean followed = jsonObject.getBoolean("followed");
        this.followed = followed;
        if(!followed){
            //自己界面不可见
            if(!DbHelper.isCurrentUser(userId)){
                followText.setVisibility(View.VISIBLE);
                followText.setOnClickListener(v -> requestFollow(userId,v));
            }
        }
        return null;
    }
    private void onSettingsClick(String userId,View view){
        UserListWheelDialog menu = new UserListWheelDialog(getFragmentManager());
        menu.setTargetUser(sourceType,userId);
        menu.setUserSettingListener(new UserListWheelDialog.UserSettingListener() {
            @Override
            public void onKickOut(String userId) {
            }

            @Override
            public void onRoleSet(int role) {
            }

            @Override
            public void onBeforeAction() {
                // The dialog is dismissed just before the menu performs an action; the kick and
                // role callbacks are left empty.
                dismissAllowingStateLoss();
            }
        });
        menu.showMenu(userInfoModel);
    }


    public void setActionListener(UserActionListener listener) {
        this.actionListener = listener;
    }



    /**
     * Must run before the dialog's view is created; the role argument is the target's role, and
     * sourceType is the viewer's.
     */
    public void setData(UserInfoModel userWithRole, RoomView roomInfo, int sourceType){
        this.userInfoModel = userWithRole;
        this.roomInfo = roomInfo;
        this.sourceType = sourceType;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_room_user_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the dialog to the full window width.
        setWidthPercent(1f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headImage = view.findViewById(R.id.iv_head);
        labelView = view.findViewById(R.id.user_label_view);
        frameImage = view.findViewById(R.id.iv_frame);
        // These three ids come from a different R class than the rest of the layout's views.
        bgImage = view.findViewById(com.bobmiyu.kjnet.R.id.iv_bg);
        nameText = view.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        idText = view.findViewById(com.bobmiyu.kjnet.R.id.tv_id);
        fansCountText = view.findViewById(com.bobmiyu.kjnet.R.id.tv_fans_count);
        registerText = view.findViewById(R.id.tv_register);
        prettyImage = view.findViewById(R.id.iv_pretty);
        robotImage = view.findViewById(R.id.iv_robot);
        signatureText = view.findViewById(R.id.tv_signature);
        leftCharmText = view.findViewById(R.id.tv_left_charm);
        leftGiftText = view.findViewById(R.id.tv_left_gift);
        followText = view.findViewById(R.id.tv_follow);
        setText = view.findViewById(R.id.tv_set);
        giftWall = view.findViewById(R.id.gif_wall);
        chatLayout = view.findViewById(R.id.fl_chat);
        rewardLayout = view.findViewById(R.id.fl_reward);
        rewardText = view.findViewById(R.id.tv_reward);
        dividerView = view.findViewById(R.id.line_divider);
        tempView = view.findViewById(R.id.ll_temp);
        // Every view must be looked up before either bind call, since both write to these fields
        // immediately.
        bindUserInfo();
        bindFollowStatus();
    }

    @Override
    protected int getGravity() {
        // Anchors the dialog to the bottom edge of the screen.
        return Gravity.BOTTOM;
    }
}
