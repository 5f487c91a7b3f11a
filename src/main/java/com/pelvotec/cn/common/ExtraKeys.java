/*
 * Defines shared string constants that callers use as keys, so that the writing and reading sides
 * agree on the exact text. The class has no methods or state, and the comments around the keys
 * group them by feature, such as friends, forced logout, conferences, tickets, guilds, rooms and
 * the fishboss extension. Most values are snake_case, but several are not (confId, conferenceId,
 * msgtype, password), so code must use the constants rather than retype a spelling.
 */
package com.pelvotec.cn.common;

public class ExtraKeys {
    //好友管理
    public static final String itemNewFriends = "item_new_friends";
    public static final String itemGroups = "item_groups";
    public static final String itemChatroom = "item_chatroom";

    //账号在别的设备登录
    public static final String accountRemoved = "account_removed";
    /**
     * The five keys under this heading are distinct strings, so a receiver can check each one
     * separately.
     */
    public static final String conflict = "conflict";
    public static final String userForbidden = "user_forbidden";
    public static final String kickedByChangePassword = "kicked_by_change_password";
    public static final String kickedByAnotherDevice = "kicked_by_another_device";

    //AI机器人
    public static final String itemRobots = "item_robots";
    /**
     * The value is "msgtype" with no underscore, unlike the snake_case keys around it.
     */
    public static final String msgType = "msgtype";
    //群组状态变化
    public static final String actionGroupChanged = "action_group_changed";
    //联系人状态变化
    public static final String actionContactChanged = "action_contact_changed";
    //会议Id
    public static final String confId = "confId";
    //会议password
    public static final String password = "password";
    //会议邀请人
    public static final String inviter = "inviter";
    //会议创建者
    public static final String isCreator = "is_creator";


    /**群id**/
    public static final String groupId = "group_id";

    /**门票类型**/
    public static final String ticketType = "ticket_type";
    /**门票ID**/
    public static final String ticketId = "ticket_id";
    /**订单ID**/
    public static final String orderId = "order_id";

    /**钻石**/
    public static final String amountMoney = "amount_money";
    /**
     * ticketMoney and amountMoney are separate keys under the same heading; a value stored under
     * one is not visible under the other.
     */
    public static final String ticketMoney = "ticket_money";

    public static final String withdrawState = "withdraw_state";

    /**公会**/
    public static final String guildId = "guild_id";
    public static final String presidentId = "president_id";
    public static final String guildNotice = "guild_notice";
    public static final String guildMemberId = "guild_member_id";

    public static final String isFromGuildDetail = "is_from_guild_detail";
    /**公会流水详情类型**/
    public static final String guildWaterDetailType = "guild_water_detail_type";
    public static final String isGift = "is_gift";

    /**
     * guildSearchType and guildSearchSingleTab are independent keys; setting one does not imply
     * the other.
     */
    public static final String guildSearchType = "guild_search_type";
    public static final String guildSearchSingleTab = "guild_search_single_tab";

    public static final String guildWithdrawId = "guild_withdraw_id";

    public static final String unbindType = "unbind_type";

    public static final String guildSearchTime = "guild_search_time";
    public static final String gameId = "game_id";
    public static final String gameName = "game_name";
    public static final String detailTime = "detail_time";
    public static final String fromShareRoomId = "from_share_room_id";

    /**
     * Distinct from fromShareRoomId above, so reading roomId does not pick up a value stored as
     * the shared room id.
     */
    public static final String roomId = "room_id";

    public static final String roomType = "room_type";

    // fishboss扩展属性类型
    public static final String fishbossType = "fishboss_type";
    public static final String fishbossRecordType = "fishboss_record_type";
    public static final String fishbossId = "fishboss_id";
    public static final String fishbossOptType = "fishboss_opt_type";
    public static final String fishbossOptResult = "fishboss_opt_result";

    public static final String discoverTreasureShare = "discover_treasure_share";
    public static final String privateShareSingleChoose = "private_share_single_choose";
    public static final String p2pVoiceIsStarter = "p2p_voice_is_starter";

    /**
     * Differs from confId ("confId") in spelling, so the two keys address separate entries.
     */
    public static final String conferenceIdKey = "conferenceId";
    /**
     * Has the same value as password, "password", so in one Bundle or map these two keys name the
     * same slot and the later write wins.
     */
    public static final String roomPassword = "password";

    /**
     * 扩展字段，类型为String。
     */
    public static final String msgExtension = "msg_extension";

    /**
     * 扩展字段，类型为String。用于承载会议消息的操作类型。
     */
    public static final String emConferenceOp = "em_conference_op";

    /**
     * 扩展字段，类型为String。用于承载会议消息的ID。
     */
    public static final String emConferenceId = "em_conference_id";

    /**
     * 扩展字段，类型为String。用于承载会议消息的密码。
     */
    public static final String emConferencePassword = "em_conference_password";

    /**
     * 扩展字段，类型为String。用于承载会议消息的类型。
     */
    public static final String emConferenceType = "em_conference_type";

    /**
     * 扩展字段，类型为String。用于承载会议成员名称。
     */
    public static final String emMemberName = "em_member_name";

    //主播上下麦
    public static final String invite = "invite";
    public static final String requestToBeSpeaker = "request_tobe_speaker";
    public static final String requestToBeAudience = "request_tobe_audience";
    /**寻宝未创建房间，打开房间携带的参数**/
    public static final String isDiscoverTreasureShare = "is_discover_treasure_share";
    public static final String heartbeatBg = "heartbeat_bg";

    public static final String autoReceive = "auto_receive";
    /**
     * Keys are plain strings with no type attached, so the code that reads one must expect the
     * same value type that the writer stored.
     */
    public static final String nobleFromRenew = "noble_from_renew";

}
