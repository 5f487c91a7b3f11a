/*
 * Holds ARouter path strings used to locate pages and services. Each path has at least two
 * segments, and ARouter takes the first segment as the group, so most entries share the module
 * group while a few sit in the guild, user or dress groups.
 */
package com.pelvotec.cn.common;

public class RouterPaths {
    //登录页面
    public final static String loginActivity = "/module/LoginActivity";
    public final static String loginActivity2 = "/module/LoginActivity2";
    //房间容器
    public final static String iRoomService = "/module/IRoomService";

    //im消息分发
    public final static String iMsgService = "/module/IMsgService";


    //通用容器
    public final static String commonActivity = "/module/CommonActivity";

    //通用的网页容器,js交互
    public final static String awjJsWebActivity = "/module/AwjJsWebActivity";
    //发现详情
    public final static String dynamicDetailActivity = "/module/DynamicDetailActivity";

    // 房间
    public final static String roomActivity = "/module/RoomActivity";
    //个人主页
    public final static String personHomeActivity = "/module/PersonHomeActivity";
    /**
     * A path string must match the route registered on its target exactly, including case.
     */
    public final static String buyOrExchangeDiamondActivity = "/module/BuyOrExchangeDiamondActivity";
    public final static String guildDetailActivity = "/module/GuildDetailActivity";

    public final static String reportActivity = "/module/ReportActivity";

    //全局搜索
    public final static String searchActivity = "/module/SearchActivity";


    /**实名认证上传*/
    public final static String realnameUploadActivity = "/module/RealnameUploadActivity";

    /**实名认证结果*/
    public final static String realnameResultActivity = "/module/RealnameResultActivity";


    /**公会认证结果*/
    public final static String guildResultActivity = "/guild/GuildResultActivity";

    /**我的珍币认证结果*/
    public final static String myZbResultActivity = "/user/MyZBResultActivity";

    /**我的钱包*/
    public final static String myWalletActivity = "/module/MyWalletActivity";
    /**装扮*/
    public final static String dressActivity = "/dress/DressActivity";
}
