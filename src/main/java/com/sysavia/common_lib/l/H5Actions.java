/*
 * Collects the string names used as JavaScript bridge handler keys between native code and web
 * pages; each constant must match the name on the page exactly, since a mismatch means the call
 * finds no handler. Interface fields are implicitly public static final, so they work as
 * compile-time constants, for example in switch statements.
 */
package com.sysavia.common_lib.l;

public interface H5Actions {
    /**
     * Values differ from the constant names in case and prefix, e.g. NIAN_SEND_GIFT holds
     * H5_NianSendGift, so search by value when tracing the web side.
     */
    String NIAN_SEND_GIFT = "H5_NianSendGift";
    String JUMP_WEB_VIEW = "H5_JumpWebView";
    String GET_LUCK_NUM = "H5_GetLuckNum";
    String GET_TOKEN_AND_HOME_ID_LUCK_NUM = "CallH5_GetTokenAndHomeIDLuckNum";
    String SHOW_SHARE_DIALOG = "H5_ShowShareDialog";
    String JUMP_ACT = "H5_JumpAct";
    /**
     * Some names, such as this one and H5_gotoRechargePage, start lowercase after the prefix;
     * matching is by exact string, so case must be kept.
     */
    String RELOAD_LUCK_LABEL_NUM = "CallH5_reloadLuckLabelNum";
    String DISMISS = "H5_Dismiss";
    String CLOSE_POPUP = "H5_ClosePopup";//关闭弹窗
    String GOTO_RECHARGE_PAGE = "H5_gotoRechargePage"; // 去充值页面
    String GOTO_PERSON_HOME = "H5_gotoPersonHome";//去个人主页
    String DOUBLE_ANIMATION = "H5_DoubleAnimation";
    //window.WebViewJavascriptBridge.callHandler("CallH5_Token")
    String CALL_TOKEN = "CallH5_Token";
    //window.WebViewJavascriptBridge.callHandler("CallH5_GetTokenAndHomeID")
    String GET_TOKEN_AND_HOME_ID = "CallH5_GetTokenAndHomeID";
    //去进入房间h5的方法window.WebViewJavascriptBridge.callHandler("H5_GoToRoom")
    String GO_TO_ROOM = "H5_GoToRoom";
    //native 向h5获取最新活动用的名字window.WebViewJavascriptBridge.callHandler("CallH5_NewVersion")
    String CALL_NEW_VERSION = "CallH5_NewVersion";
    String INVITE_CHAT_MSG = "H5_InviteChatMsg";
    //native 向h5获取最新活动页面是否可见window.WebViewJavascriptBridge.callHandler("CallH5_PageVisibleStatus")
    String PAGE_VISIBLE_STATUS = "CallH5_PageVisibleStatus";
    //宝箱的方法CallH5_TreasureBox
    String TREASURE_BOX = "CallH5_TreasureBox";
    //退出房间的方法：H5_QuitRoom
    String QUIT_ROOM = "H5_QuitRoom";
    //查询当前用户是否在房间H5_Is_In_Room
    String IS_IN_ROOM = "H5_Is_In_Room";
    //加入语音H5_GameJoinAgora
    String GAME_JOIN_AGORA = "H5_GameJoinAgora";
    //离开语音H5_GameLeaveAgora
    String GAME_LEAVE_AGORA = "H5_GameLeaveAgora";
    //谁在说话H5_GameSpeaking
    String GAME_SPEAKING = "H5_GameSpeaking";
    //房间静音/开启 H5_GameQuietSwitch
    String GAME_QUIET_SWITCH = "H5_GameQuietSwitch";
    //Call H5 进入游戏房间的方法
    String JOIN_GAME_ROOM = "CallH5_JoinGameRoom";
    //native 找h5是否在房间
    String CALL_IS_IN_ROOM = "CallH5_isInRoom";
    //native 找h5离开游戏的方法
    String LEAVE_GAME_BACK = "CallH5_LeaveGameBack";
    //关闭宝箱
    String SKY_BOX_DISMISS = "Sky_Box_Dismiss";
    //提醒更新
    String APP_NEED_UPDATE = "H5_AppNeedUpdate";

}
