package com.pelvotec.cn.api;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.e.ExemptMethodMark;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.data.home.AboveActivityList;
import com.pelvotec.cn.data.home.BelowActivityList;
import com.pelvotec.cn.message.CategoryItem;
import com.pelvotec.cn.data.home.GiftEmoji;
import com.pelvotec.cn.message.GiftNumBean;
import com.pelvotec.cn.data.home.HomeActivityList;
import com.pelvotec.cn.data.home.HomeBackgroundList;
import com.pelvotec.cn.data.home.HomeBackgroundPage;
import com.pelvotec.cn.data.home.HomeListItem;
import com.pelvotec.cn.data.home.HomeMusic;
import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.data.home.HomeTemplate;
import com.pelvotec.cn.data.home.HourRankInfo;
import com.pelvotec.cn.message.IdNamePair;
import com.pelvotec.cn.message.MicUserPage;
import com.pelvotec.cn.data.home.PreJoinInfo;
import com.pelvotec.cn.data.home.RoomInfo;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.data.home.UserCharmInfo;
import com.pelvotec.cn.data.home.gift.GiftItem;
import com.pelvotec.cn.data.home.guard.GuardInfo;
import com.pelvotec.cn.data.home.guard.GuardRankPage;
import com.pelvotec.cn.data.home.ksong.KSongInfo;
import com.pelvotec.cn.data.home.ksong.KSongSettingInfo;
import com.pelvotec.cn.data.home.ksong.KSongTheme;
import com.pelvotec.cn.data.home.log.AuthorChangeLogItem;
import com.pelvotec.cn.data.home.pk.PkInRoomItem;
import com.pelvotec.cn.data.home.pk.PkInvitedLog;
import com.pelvotec.cn.data.home.pk.PkOutRoomRankItem;
import com.pelvotec.cn.data.home.pk.PkRecord;
import com.pelvotec.cn.data.home.pk.PkSearchTarget;
import com.pelvotec.cn.data.home.pk.RoomRecordItem;
import com.pelvotec.cn.data.home.statistics.GiftRewardPagingModel;
import com.pelvotec.cn.data.home.statistics.RoomStatisticDetailItemModel;
import com.pelvotec.cn.data.home.statistics.TransferStatisticsInfo;
import com.pelvotec.cn.data.home.user.AuthorItem;
import com.pelvotec.cn.data.home.user.AuthorListResponse;
import com.pelvotec.cn.data.home.user.HomeUserInfo;
import com.pelvotec.cn.data.home.user.UserStateInfo;
import com.pelvotec.cn.data.rank.RankItem;
import com.pelvotec.cn.data.ranking.HomeTopItem;
import com.pelvotec.cn.user.profile.UserSearchResult;

import d.a.b0;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HomeApi {
    /**
     * 作者更换记录
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/getHomeAuthorLog")
    b0<ApiResponse<PagingResponse<AuthorChangeLogItem>>> getHomeAuthorLog(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 添加房间收藏
     */
    @FormUrlEncoded
    @POST("/home/collection/add")
    b0<ApiResponse<Object>> addCollection(@Field("homeId") String homeId, @Field("state") boolean b);

    /**
     * 是否收藏房间
     */
    @FormUrlEncoded
    @POST("home/home/isCollection")
    b0<ApiResponse<JSONObject>> isCollection(@Field("homeId")String id);

    /**
     * 获取房间公告
     */
    @FormUrlEncoded
    @POST("/home/home/getDesc")
    b0<ApiResponse<String>> getHomeDesc(@Field("id") String id);

    /**
     * 我的房间列表
     */
    @FormUrlEncoded
    @POST("home/home/myList")
    b0<ApiResponse<PageData<RoomItem>>> getMyHomeList(@Field("pageSize")int pageSize,@Field("pageNum")int pageNum);

    /**
     * Relative path, resolved under the base URL's path. homeTypeId is a primitive int, so it is
     * always sent; there is no way to omit it by passing null.
     */
    @FormUrlEncoded
    @POST("social/homeTemplate/list")
    b0<ApiResponse<List<HomeTemplate>>> getHomeTemplateList(@Field("homeTypeId") int homeTypeId);

    /**
     * Relative path. A null homeId leaves the body empty of fields rather than sending "homeId=".
     */
    @FormUrlEncoded
    @POST("home/home/cancelBack")
    b0<ApiResponse<Object>> cancelBack(@Field("homeId") String homeId);

    /**
     * Leading "/" puts this under the host root, while forbidWords and cancelBlack use relative
     * "home/homehandle/..." paths. All of them hit the same endpoints only while the base URL has
     * no path of its own.
     */
    @FormUrlEncoded
    @POST("/home/homehandle/cancelForbiddenWord")
    b0<ApiResponse<Object>> cancelForbiddenWord(@Field("homeId") String homeId,@Field("userId")String userId);

    /**
     * homeId and the paging map's entries go into one form body. A paging key named "homeId" would
     * add a duplicate field. A null PagingHelper makes Retrofit throw rather than send an unpaged
     * request.
     */
    @FormUrlEncoded
    @POST("/home/homehandle/forbiddenMicList")
    b0<ApiResponse<PagingResponse<AuthorItem>>> getForbiddenMicList(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 禁麦
     */
    @FormUrlEncoded
    @POST("/home/homehandle/forbiddenMic")
    b0<ApiResponse<PagingResponse<AuthorItem>>> forbidMic(@Field("homeId") String homeId,
                                                                                             @Field("userId") String userId,
                                                                                             @Field("timeId") String timeId);

    /**
     * 设置礼物屏开关
     */
    @FormUrlEncoded
    @POST("home/homeGift/setGiftPlay")
    b0<ApiResponse<Object>> setGiftPlay(@Field("isPlay")boolean isPlay);

    /**
     * 设置公屏开关
     */
    @FormUrlEncoded
    @POST("home/home/publicScreen")
    b0<ApiResponse<Object>> setPublicScreen(@Field("homeId") String homeId, @Field("isOpen") boolean b);

    /**
     * 关闭麦位
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/closeMic")
    b0<ApiResponse<Object>> closeMic(@Field("homeId") String homeId, @Field("seat") int seat);

    /**
     * 打开麦位
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/openMic")
    b0<ApiResponse<Object>> openMic(@Field("homeId") String homeId, @Field("seat") int seat);

    /**
     * 开关所有麦位
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/onOrOffMic")
    b0<ApiResponse<Object>> setMicOnOff(@Field("homeId") String homeId, @Field("state") boolean b);

    /**
     * 礼物列表
     * @param type 房间类型
     */
    @FormUrlEncoded
    @POST("/home/app/giftmall/list")
    b0<ApiResponse<List<GiftItem>>> getGiftMallList(@Field("homeType") String type);

    /**
     * 取消房间锁定
     */
    @FormUrlEncoded
    @POST("/home/home/deblocking")
    b0<ApiResponse<Object>> deblockHome(@Field("id")String id);

    /**
     * 进入房间禁止列表
     */
    @FormUrlEncoded
    @POST("home/homehandle/roomBlackList")
    b0<ApiResponse<PagingResponse<AuthorItem>>> getRoomBlackList(@Field("homeId") String homeId, @Field("keyword") String keyword);

    /**
     * 添加房间作者
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/setHomeAdimin")
    b0<ApiResponse<Object>> setHomeAdmin(@Field("homeId") String homeId, @Field("userId") String userId, @Field("author")int author);

    /**
     * 设置倒计时
     */
    @FormUrlEncoded
    @POST("home/home/setCountDown")
    b0<ApiResponse<Object>> setCountDown(@Field("homeId") String homeId, @Field("userId") String userId, @Field("seatNum")int seatNum, @Field("countDown") int timeCount);

    /**
     * 清空魅力值数据
     */
    @FormUrlEncoded
    @POST("home/home/clearCharm")
    b0<ApiResponse<Object>> clearCharm(@Field("homeId") String homeId);

    /**
     * 清空指定用户魅力值
     */
    @FormUrlEncoded
    @POST("home/home/clearUserCharm")
    b0<ApiResponse<Object>> clearUserCharm(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 幸运礼物列表
     */
    @POST("/home/app/giftmall/lucky")
    b0<ApiResponse<List<GiftItem>>> getLuckyGiftList();

    /**
     * 获取房间用户列表
     */
    @FormUrlEncoded
    @POST("home/home/listHomeUsers")
    b0<ApiResponse<AuthorListResponse>> getHomeUserList(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 房间活动列表
     */
    @FormUrlEncoded
    @POST("/home/home/activityList")
    b0<ApiResponse<HomeActivityList>> getHomeActivityList(@Field("homeId") int homeId);

    /**
     * 上方活动列表
     */
    @FormUrlEncoded
    @POST("/home/homeActivity/aboveList")
    b0<ApiResponse<AboveActivityList>> getAboveActivityList(@Field("homeId") int homeId);

    /**
     * 下方活动列表
     */
    @FormUrlEncoded
    @POST("/home/homeActivity/belowList")
    b0<ApiResponse<BelowActivityList>> getBelowActivityList(@Field("homeId") int homeId);

    /**
     * 房间小时榜
     */
    @FormUrlEncoded
    @POST("social/ranking/getHourRankByHomeId")
    b0<ApiResponse<HourRankInfo>> getHourRankByHomeId(@Field("homeId") String homeId);

    /**
     * 房间榜单前列
     */
    @FormUrlEncoded
    @POST("social/ranking/homeTopList")
    b0<ApiResponse<List<HomeTopItem>>> getHomeTopList(@Field("homeId") String homeId);

    /**
     * 用户在房间内的魅力值
     */
    @FormUrlEncoded
    @POST("/home/home/getHomeUserCharmInfo")
    b0<ApiResponse<List<UserCharmInfo>>> getHomeUserCharmInfo(@Field("homeId") String id, @Field("userId") String userId);

    /**
     * 魅力统计
     */
    @FormUrlEncoded
    @POST("social/charmStatistics/charmStatisticsByUserId")
    b0<ApiResponse<HomeStatInfo>> getCharmStatisticsByUserId(@Field("homeId") String number, @Field("userId")String userId);

    /**
     * 候麦列表
     */
    @FormUrlEncoded
    @POST("social/homeOrder/blindList")
    b0<ApiResponse<MicUserPage>> getBlindOrderList(@Field("homeId")String homeId);

    /**
     * 排麦列表
     */
    @FormUrlEncoded
    @POST("/home/homeOrder/list")
    b0<ApiResponse<MicUserPage>> getHomeOrderList(@Field("homeId")String homeId);

    /**
     * 清空候麦列表
     */
    @FormUrlEncoded
    @POST("/social/homeOrder/cleanBlindList")
    b0<ApiResponse<Object>> cleanBlindList(@Field("homeId")String homeId);

    /**
     * 未上麦用户列表
     */
    @FormUrlEncoded
    @POST("/home/home/notOnWheat")
    b0<ApiResponse<MicUserPage>> getNotOnWheatList(@Field("homeId")String homeId);

    /**
     * 开启或关闭候麦
     */
    @FormUrlEncoded
    @POST("social/app/blind/reset")
    b0<ApiResponse<JSONObject>> resetBlind(@Field("homeId")String homeId, @Field("resetSwitch")boolean resetSwitch);

    /**
     * 发布
     */
    @FormUrlEncoded
    @POST("social/app/blind/publish")
    b0<ApiResponse<JSONObject>> publishBlind(@Field("homeId")String homeId);



    /**
     * 摘下面具
     */
    @FormUrlEncoded
    @POST("social/app/blind/takeOffMask")
    b0<ApiResponse<JSONObject>> takeOffBlindMask(@Field("homeId")String homeId);

    /**
     * seatNum and lightState are primitive ints and are always sent, zero included. Their allowed
     * ranges are not checked here, so any int reaches the server as given.
     */
    @FormUrlEncoded
    @POST("social/app/blind/light")
    b0<ApiResponse<JSONObject>> setBlindLight(@Field("homeId")String homeId,@Field("seatNum")int seatNum,@Field("lightState")int lightState);

    /**
     * Both fields are optional at the wire level: a null homeId or userId is simply omitted from
     * the form body.
     */
    @FormUrlEncoded
    @POST("social/app/blind/mend")
    b0<ApiResponse<JSONObject>> mendBlind(@Field("homeId")String homeId,@Field("userId")String userId);

    /**
     * seatNum is always sent, since a primitive int cannot be null. Calling this repeatedly only
     * issues one independent POST per subscription; this interface keeps no timer or state between
     * calls.
     */
    @FormUrlEncoded
    @POST("social/app/blind/heartbeat")
    b0<ApiResponse<JSONObject>> sendBlindHeartbeat(@Field("homeId")String homeId,@Field("seatNum")int seatNum);

    /**
     * Takes only homeId; if it is null the form body is empty, and the request is still sent.
     */
    @FormUrlEncoded
    @POST("social/app/blind/next")
    b0<ApiResponse<JSONObject>> nextBlind(@Field("homeId")String homeId);

    @POST("social/app/blind/rules")
    b0<ApiResponse<JSONObject>> getBlindRules();

    /**
     * app盲盒数量
     */
    @POST("/home/app/workblindbox/BoxNum")
    b0<ApiResponse<List<GiftNumBean>>> getBlindBoxNum();


    /**
     * 盲盒礼物列表
     */
    @POST("/home/app/workblindbox/BlindBoxGift")
    b0<ApiResponse<List<GiftItem>>> getBlindBoxGiftList();

    /**
     * 送出app盲盒
     * @param id 盲盒id
     */
    @ExemptMethodMark
    @FormUrlEncoded
    @POST("/home/app/workblindbox/sendBlindBox")
    b0<ApiResponse<JSONObject>> sendBlindBox(@Field("homeId") String homeId, @Field("boxId") String id, @Field("userIds") List<String> userIds,@Field("count")int count);

    /**
     * 开启礼物盒子
     */
    @FormUrlEncoded
    @POST("social/homeGift/openBox")
    b0<ApiResponse<Object>> openGiftBox(@Field("homeId") String homeId, @Field("boxId") String boxId, @Field("count") int count);

    /**
     * 房间自动上麦
     */
    @FormUrlEncoded
    @POST("home/home/autoUpseat")
    b0<ApiResponse<Object>> setAutoUpseat(@Field("homeId") String homeId, @Field("autoUpseat")boolean b);

    /**
     * 取消上麦
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/cancelUpMic")
    b0<ApiResponse<Object>> cancelUpMic(@Field("homeId")String id);

    @DELETE("/home/app/workHomeBackgroundImg/workHomeBackgroundImg/{id}")
    b0<ApiResponse<Object>> deleteHomeBackgroundImg(@Path(value = "id")int id);


    /**
     * Posts to the collection path that deleteHomeBackgroundImg addresses with DELETE plus an id.
     * A null homeImg or homeId is left out of the form instead of being sent as an empty value.
     */
    @FormUrlEncoded
    @POST("/home/app/workHomeBackgroundImg/workHomeBackgroundImg")
    b0<ApiResponse<Object>> saveHomeBackgroundImg(@Field("homeImg")String homeImg, @Field("homeId")String homeId);

    /**
     * 房间背景列表
     */
    @GET("/home/app/workHomeBackgroundImg/queryListOnPage")
    b0<ApiResponse<HomeBackgroundPage>>queryHomeBackgroundImgPage(@Query("current")int current, @Query("size")int size, @Query("homeId")String homeId);

    /**
     * 上麦
     * @param homeId
     * 房间id
     * @param seat
     * 麦位序号
     * @param adminId
     * 操作人员id
     * @param micUserId
     * 坐麦人id
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/upMic")
    b0<ApiResponse<Object>> upMic(@Field("homeId")int homeId, @Field("seat")int seat, @Field("adminId")int adminId, @Field("micUserId")int micUserId);

    /**
     * 下麦
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/downMic")
    b0<ApiResponse<Object>> downMic(@Field("homeId") String homeId, @Field("adminId") String adminId, @Field("micUserId") String micUserId);

    /**
     * 房间类型
     */
    @POST("/social/homeType/listkl")
    b0<ApiResponse<List<CategoryItem>>> getHomeTypeListKl();

    /**
     * 房间类型
     */
    @POST("social/homeType/list")
    b0<ApiResponse<List<CategoryItem>>> getHomeTypeList();

    /**
     * 房间类型二级列表
     */
    @POST("social/homeType/treeList")
    b0<ApiResponse<List<CategoryItem>>> getHomeTypeTree();

    /**
     * 离开房间
     */
    @FormUrlEncoded
    @POST("home/homeEvent/leaveHome")
    b0<ApiResponse<Object>> leaveHome(@Field("homeId")String homeId,@Field("userId")String userId);

    /**
     * 关闭房间
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/closeHome")
    b0<ApiResponse<Object>> closeHome(@Field("homeId")String homeId);

    /**
     * 结束流水统计
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/endTransferStatistics")
    b0<ApiResponse<Object>> endTransferStatistics(@Field("homeId")String homeId,@Field("userId")String userId);

    /**
     * 结束魅力统计
     */
    @FormUrlEncoded
    @POST("social/charmStatistics/endCharmStatistics")
    b0<ApiResponse<Object>> endCharmStatistics(@Field("homeId")String homeId,@Field("userId")String userId);

    /**
     * 锁定房间
     * @param id
     * @param pwd
     */
    @FormUrlEncoded
    @POST("/home/home/lock")
    b0<ApiResponse<Object>> lockHome(@Field("id")String id,@Field("homePwd")String pwd);

    /**
     * 修改直播间
     *
     */
    @FormUrlEncoded
    @POST("home/home/edit")
    b0<ApiResponse<Object>> editHomeDetail(@Field("id") String id, @Field("homeName") String nickname,
                                          @Field("homeTypeId") int homeId, @Field("homeHead") String head,
                                          @Field("homeImgId") int imgId, @Field("homeDesc") String desc, @Field("homePwd") String homePwd , @Field("charmImgShow")  boolean charmImgShow);
    /**
     * 修改直播间
     *
     */
    @FormUrlEncoded
    @POST("home/home/edit")
    b0<ApiResponse<Object>> editHome(@Field("id") String id, @Field("homeName") String nickname,
                                          @Field("homeHead") String head,
                                          @Field("homeImg") String homeImg,
                                          @Field("homeImgId")int homeImgId,
                                          @Field("homeDesc") String desc);
    /**
     * 幸运宝箱首页
     *
     */
    @FormUrlEncoded
    @POST("/luckychest/LuckyChestIndex")
    b0<ApiResponse<JSONObject>> getLuckyChestIndex(@Field("home_id") String homeId);

    /**
     * 开启箱子
     *
     */
    @FormUrlEncoded
    @POST("/luckychest/openLuckyChest")
    b0<ApiResponse<Object>> openLuckyChest(@Field("home_id") String homeId);

    /**
     * 开启箱子
     *
     */
    @FormUrlEncoded
    @POST("/luckychest/openBox")
    b0<ApiResponse<Object>> openLuckyChestBox(@Field("home_id") String homeId,@Field("type") String type);


    /**
     * 任意门
     */
    @POST("/user/app/anyDoor")
    b0<ApiResponse<JSONObject>> getAnyDoor();

    /**
     * 清空排麦
     */
    @FormUrlEncoded
    @POST("home/home/cleanArrangeMic")
    b0<ApiResponse<Object>> cleanArrangeMic(@Field("homeId") String id);

    /**
     * 获取禮物数量
     *
     */
    @POST("/home/app/knapsacks/giftNum")
    b0<ApiResponse<List<GiftNumBean>>> getGiftNum();

    /**
     * 背包礼物列表
     */
    @POST("/home/app/knapsacks/knapsacksList")
    b0<ApiResponse<List<GiftItem>>> getKnapsackList();

    /**
     * 预加入房间
     *
     */
    @FormUrlEncoded
    @POST("/home/home/preJoin")
    b0<ApiResponse<PreJoinInfo>> preJoinHome(@Field("homeId") String id);

    /**
     * 等级礼物列表
     *
     */
    @POST("/home/app/giftmall/grade")
    b0<ApiResponse<List<GiftItem>>> getGiftGradeList();


    /**
     * 按房间类型获取房间列表
     * @param id 房间类型id
     */
    @FormUrlEncoded
    @POST("home/home/listByType")
    b0<ApiResponse<PageData<HomeListItem>>> getHomeListByTypeId(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("homeTypeId") int id);


    /**
     * 按父类型获取房间列表
     * @param id 父类型id
     */
    @FormUrlEncoded
    @POST("home/home/listByType")
    b0<ApiResponse<PageData<RoomItem>>> getHomeListByPidPage(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("pid") int id);

    /**
     * 按父类型获取房间列表
     */
    @FormUrlEncoded
    @POST("home/home/listByType")
    b0<ApiResponse<PagingResponse<RoomItem>>> getHomeListByPid(@Field("pid") int pid, @FieldMap PagingHelper pagingHelper);

    /**
     * 相关房间列表
     */
    @FormUrlEncoded
    @POST("home/home/relateList")
    b0<ApiResponse<List<RoomItem>>> getRelatedHomeList(@Field("homeId")String homeId);

    /**
     * 设置是否允许随机PK
     */
    @FormUrlEncoded
    @POST("home/home/allowRandomPk")
    b0<ApiResponse<JSONObject>> setAllowRandomPk(@Field("homeId") String homeId, @Field("allowRandomPk") boolean allowRandomPk);

    /**
     * 设置PK连麦
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/setPkMic")
    b0<ApiResponse<JSONObject>> setPkMic(@Field("homeId") String homeId, @Field("pkMicEnable") boolean pkMicEnable);

    /**
     * Unlike setPkMic just above, the body is parsed as plain Object rather than JSONObject.
     * Callers should not expect typed fields from the result. shareChannelEnable is sent as "true"
     * or "false".
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/setShareChannel")
    b0<ApiResponse<Object>> setShareChannel(@Field("homeId") String homeId, @Field("shareChannelEnable") boolean shareChannelEnable);


    /**
     * 房间礼物盒子
     */
    @POST("finance/app/giftmall/boxList")
    b0<ApiResponse<List<GiftItem>>> getGiftBoxList();

    /**
     * 按号码查询用户
     */
    @FormUrlEncoded
    @POST("/home/homehandle/selectUserByNumber")
    b0<ApiResponse<UserSearchResult.UserInfo>> selectUserByNumber(@Field("number")String number);

    /**
     * 设置房间欢迎语
     */
    @FormUrlEncoded
    @POST("home/home/add/home/welcome")
    b0<ApiResponse<Object>> setHomeWelcome(@Field("homeId") String homeId, @Field("welcome") String welcome,@Field("swSwitch") boolean swSwitch);

    /**
     * 用户在房间的状态
     */
    @FormUrlEncoded
    @POST("home/home/userState")
    b0<ApiResponse<UserStateInfo>> getHomeUserState(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 房间内用户资料
     */
    @FormUrlEncoded
    @POST("/user/userInfo/infoById")
    b0<ApiResponse<HomeUserInfo>> getUserInfoById(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 欢迎语回显
     */
    @FormUrlEncoded
    @POST("home/home/welcome/echo")
    b0<ApiResponse<Object>> echoHomeWelcome(@Field("homeId") String homeId);

    /**
     * 欢迎语开关
     */
    @FormUrlEncoded
    @POST("home/home/welcome/sw")
    b0<ApiResponse<Object>> setHomeWelcomeSwitch(@Field("homeId") String homeId, @Field("swSwitch") boolean swSwitch);

    /**
     * 禁言列表
     */
    @FormUrlEncoded
    @POST("/home/homehandle/forbiddenWordsList")
    b0<ApiResponse<PagingResponse<AuthorItem>>> forbiddenWordsList(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 禁言时长选项
     */
    @POST("home/homehandle/forbiddenWordOptions")
    b0<ApiResponse<List<IdNamePair>>> getForbiddenWordOptions();

    /**
     * 封禁选项
     */
    @POST("home/homehandle/forbiddenAppRadioEnum")
    b0<ApiResponse<List<IdNamePair>>> getForbiddenAppRadioEnum();

    /**
     * 禁止进入房间时长选项
     */
    @POST("home/homehandle/forbiddenRoomOptions")
    b0<ApiResponse<List<IdNamePair>>> getForbiddenRoomOptions();

    /**
     * 贵族封禁选项
     */
    @POST("social/radio/forbiddenNobleAppRadioEnum")
    b0<ApiResponse<List<IdNamePair>>> getForbiddenNobleAppRadioEnum();

    /**
     * 封禁时长选项
     */
    @POST("home/homehandle/forbiddenAppOptions")
    b0<ApiResponse<List<IdNamePair>>> getForbiddenAppOptions();

    /**
     * A null id leaves the homeId field out of the request entirely.
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/insertingCoilHome")
    b0<ApiResponse<Object>> insertCoilHome(@Field("homeId") String id);

    /**
     * 庆祝生日
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/celebrateBirthday")
    b0<ApiResponse<Object>> celebrateBirthday(@Field("anchorUserId")String  anchorUserId, @Field("userId")String userId, @Field("homeId")String homeId);

    /**
     * 警告用户
     */
    @FormUrlEncoded
    @POST("/home/homehandle/warning")
    b0<ApiResponse<Object>> warnHomeUser(@Field("homeId")String  id, @Field("userId")String userId, @Field("warningMsg")String warningMsg);

    /**
     * 房间背景
     * @param id 房间类型id
     */
    @FormUrlEncoded
    @POST("/home/home/bgList")
    b0<ApiResponse<List<HomeBackgroundList.HomeBackgroundItem>>> getHomeBackgroundList(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize, @Field("homeTypeId")int id);

    /**
     * 取消禁麦
     */
    @FormUrlEncoded
    @POST("/home/homehandle/cancelForbiddenMic")
    b0<ApiResponse<Object>> cancelForbiddenMic(@Field("homeId") String id, @Field("userId") String userId);

    /**
     * 取消拉黑
     */
    @FormUrlEncoded
    @POST("home/homehandle/cancelBlack")
    b0<ApiResponse<Object>> cancelBlack(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 禁言
     */
    @FormUrlEncoded
    @POST("home/homehandle/forbiddenWords")
    b0<ApiResponse<Object>> forbidWords(@Field("homeId") String homeId, @Field("userId") String userId, @Field("timeId") int id);

    /**
     * 禁止进入房间
     */
    @FormUrlEncoded
    @POST("home/homehandle/forbiddenRoom")
    b0<ApiResponse<Object>> forbidRoom(@Field("homeId") String homeId, @Field("userId") String userId, @Field("timeId") int id);

    /**
     * 封禁用户
     */
    @FormUrlEncoded
    @POST("home/homehandle/forbiddenApp")
    b0<ApiResponse<Object>> forbidApp(@Field("homeId") String homeId, @Field("userId") String userId, @Field("timeId") int id);

    /**
     * 清除公屏
     */
    @FormUrlEncoded
    @POST("home/homehandle/clearScreen")
    b0<ApiResponse<Object>> clearScreen(@Field("homeId") String homeId);

    /**
     * 校验房间密码
     *
     */
    @FormUrlEncoded
    @POST("home/home/checkPwd")
    b0<ApiResponse<PreJoinInfo>> checkHomePwd(@Field("homeId") String id, @Field("homePwd") String homePwd);

    /**
     * 加入房间
     */
    @FormUrlEncoded
    @POST("home/home/joinHome")
    b0<ApiResponse<RoomInfo>> joinHome(@Field("homeId") String id);

    /**
     * 取消房间
     */
    @FormUrlEncoded
    @POST("home/home/cancelRoom")
    b0<ApiResponse<Object>> cancelRoom(@Field("homeId") String homeId);

    /**
     * 房间上麦用户列表
     */
    @FormUrlEncoded
    @POST("home/home/upHomeUsers")
    b0<ApiResponse<AuthorListResponse>> getUpHomeUsers(@Field("homeId") String homeId, @Field("keyword") String keyword, @FieldMap PagingHelper pagingHelper);

    /**
     * 房间用户列表
     */
    @FormUrlEncoded
    @POST("/home/home/homeUsers")
    b0<ApiResponse<AuthorListResponse>> getHomeUsers(@Field("homeId") String homeId, @Field("keyword") String keyword, @FieldMap PagingHelper pagingHelper);

    /**
     * 开始唱歌
     */
    @FormUrlEncoded
    @POST("social/kSong/start")
    b0<ApiResponse<Object>> startKSong(@Field("orderId") int id, @Field("homeId") int homeId);

    /**
     * 主动结束
     */
    @FormUrlEncoded
    @POST("social/kSong/ok")
    b0<ApiResponse<Object>> okKSong(@Field("homeId") String homeId);

    /**
     * 下一首
     */
    @FormUrlEncoded
    @POST("social/kSong/next")
    b0<ApiResponse<Object>> nextKSong(@Field("homeId") String homeId, @Field("orderId") int id);

    /**
     * 暂停/播放歌曲
     */
    @FormUrlEncoded
    @POST("social/kSong/pause")
    b0<ApiResponse<Object>> pauseKSong(@Field("homeId") String homeId, @Field("orderId") String serachName, @Field("state") int i);

    /**
     * 歌排行榜
     */
    @FormUrlEncoded
    @POST("social/kSong/rank")
    b0<ApiResponse<PageData<KSongInfo>>> getKSongRank(@Field("homeId") String homeId, @Field("pageSize")int pageSize, @Field("pageNum") int pageNum);

    /**
     * 歌曲主题列表
     */
    @POST("social/kSong/themeList")
    b0<ApiResponse<List<KSongTheme>>> getKSongThemeList();

    /**
     * 设置主题
     */
    @FormUrlEncoded
    @POST("social/kSong/updateTheme")
    b0<ApiResponse<Object>> updateKSongTheme(@Field("homeId") String homeId, @Field("themeId") int themeId);

    /**
     * 历史点歌列表
     */
    @FormUrlEncoded
    @POST("social/kSong/history")
    b0<ApiResponse<PageData<KSongInfo>>> getKSongHistory(@Field("homeId") String homeId, @Field("pageSize")int pageSize, @Field("pageNum") int pageNum);

    /**
     * 已点歌曲列表
     */
    @FormUrlEncoded
    @POST("social/kSong/orderList")
    b0<ApiResponse<PageData<KSongInfo>>> getKSongOrderList(@Field("homeId") int homeId, @Field("pageSize")int pageSize, @Field("pageNum") int pageNum);

    /**
     * 歌曲推荐列表
     */
    @FormUrlEncoded
    @POST("social/kSong/recommend")
    b0<ApiResponse<PageData<KSongInfo>>> getKSongRecommend(@Field("homeId") String homeId, @Field("pageSize")int pageSize, @Field("pageNum") int pageNum);

    /**
     * 点歌
     */
    @FormUrlEncoded
    @POST("social/kSong/chose")
    b0<ApiResponse<Object>> chooseKSong(@Field("songId") int songId, @Field("homeId") int id);

    /**
     * 删除歌曲
     */
    @FormUrlEncoded
    @POST("social/kSong/delSong")
    b0<ApiResponse<Object>> deleteKSong(@Field("orderId") int songId, @Field("homeId") int id);

    /**
     * 搜索歌曲
     */
    @FormUrlEncoded
    @POST("social/kSong/search")
    b0<ApiResponse<PageData<KSongInfo>>> searchKSong(@Field("homeId") String homeId, @Field("pageNum") int pageNum, @Field("pageSize")int pageSize,
                                                                  @Field("keyword") String keyword);

    /**
     * 设置歌曲置顶
     */
    @FormUrlEncoded
    @POST("social/kSong/setTop")
    b0<ApiResponse<Object>> setKSongTop(@Field("orderId") int songId, @Field("homeId") int id);

    /**
     * 点歌设置信息
     */
    @FormUrlEncoded
    @POST("social/kSong/settingInfo")
    b0<ApiResponse<KSongSettingInfo>> getKSongSettingInfo(@Field("homeId")String id);

    /**
     * 点歌设置
     */
    @FormUrlEncoded
    @POST("social/kSong/setting")
    b0<ApiResponse<Object>> setKSongSettings(@Field("userId")String userId, @Field("soundEffects")int type, @Field("accompanyVolume")int accompanyVolume,
                                             @Field("micVolume") int micVolume, @Field("isBack") boolean isBack, @Field("isOriginal") boolean isOriginal);

    /**
     * 设置允许用户点歌
     */
    @FormUrlEncoded
    @POST("home/home/setKsong")
    b0<ApiResponse<Object>> setKSong(@Field("homeId") String homeId, @Field("isKsong") boolean isKsong);

    /**
     * 設置自由麥
     */
    @FormUrlEncoded
    @POST("home/home/freeMic")
    b0<ApiResponse<Object>> setFreeMic(@Field("homeId")String homeId, @Field("freeMic")boolean freeMic);

    /**
     * 背景音乐列表
     * @param keyword
     */
    @FormUrlEncoded
    @POST("finance/app/homeMusic/list")
    b0<ApiResponse<List<HomeMusic>>> getHomeMusicList(@Field("keyword")String keyword);

    /**
     * 获取Agora连线信息
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/agoraInfo")
    b0<ApiResponse<JSONObject>> getAgoraInfo(@Field("srcHomeId")String srcHomeId,@Field("destHomeId")String destHomeId);

    /**
     * 打赏
     * @param id 房间id
     * @param seat 数量
     * @param giftId
     */
    @ExemptMethodMark
    @FormUrlEncoded
    @POST("home/reward/reward")
    b0<ApiResponse<JSONObject>> rewardHome(@Field("homeId") String id, @Field("count") int seat, @Field("giftId") String giftId,
                                                             @Field("userIds") List<String> userIds, @Field("clear") boolean clear, @Field("type") String type);

    /**
     * 抱上麦
     * @param id 房间id
     * @param seat 麦位
     * @param giftId 操作人员id
     */
    @FormUrlEncoded
    @POST("/home/homeAction/hugMic")
    b0<ApiResponse<Object>> hugMic(@Field("homeId") String id, @Field("seatNum") int seat, @Field("adminId") String giftId, @Field("userId")String userId);

    /**
     * 删除流水统计
     * @param id 房间id
     * @param giftId 用户id
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/deleteTransferStatisticsList")
    b0<ApiResponse<Object>> deleteTransferStatisticsList(@Field("homeId") String id, @Field("userId") String giftId);

    /**
     * 創建房間
     * @param id 房间名称
     * @param seat 房间类型id
     */
    @FormUrlEncoded
    @POST("home/home/addHome")
    b0<ApiResponse<Object>> addHome(@Field("homeName") String id, @Field("homeTypeId") int seat, @Field("homeHead") String head,
                                                                  @Field("homeImgId") int homeImgId, @Field("homeDesc") String desc, @Field("homePwd") String homePwd, @Field("templateId")int templateId);

    /**
     * 房间礼物流水
     * @param homeId
     * @param dateStatus
     * @param sourceType
     * @param startTime
     * @param endTime
     * @param pagingHelper
     */
    @FormUrlEncoded
    @POST("/home/app/homeconsume/detail")
    b0<ApiResponse<PagingResponse<RoomStatisticDetailItemModel>>>
    getHomeConsumeDetail(@Field("homeId") String homeId, @Field("dateStatus") int dateStatus,
      @Field("sourceType") int sourceType, @Field("startTime") String startTime,
      @Field("endTime") String endTime, @FieldMap PagingHelper pagingHelper);

    /**
     * 房间礼物流水列表
     * @param homeId
     * @param dateStatus
     * @param sourceType
     * @param custom
     * @param startTime
     * @param endTime
     * @param pagingHelper
     */
    @FormUrlEncoded
    @POST("/home/app/homeconsume/list")
    b0<ApiResponse<GiftRewardPagingModel>>
    getHomeConsumeList(@Field("homeId") String homeId, @Field("dateStatus") int dateStatus,
       @Field("sourceType") int sourceType, @Field("custom") boolean custom,
       @Field("startTime") String startTime,
       @Field("endTime") String endTime, @FieldMap PagingHelper pagingHelper);

    /**
     * 房间流水统计用户列表
     * @param homeId
     * @param number
     * @param pagingHelper
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/transferStatisticsByUserId")
    b0<ApiResponse<PagingResponse<HomeStatInfo>>> getTransferStatisticsByUserId(@Field("homeId")String homeId, @Field("number")String number,
                                                               @FieldMap PagingHelper pagingHelper);

    @FormUrlEncoded
    @POST("/home/worktransferstatistics/charmStatisticsLogList")
    b0<ApiResponse<PagingResponse<HomeStatInfo>>> getCharmStatisticsLogList(@Field("homeId")String homeId, @Field("number")String number,
                                                               @FieldMap PagingHelper pagingHelper);

    /**
     * 房间流水统计用户
     * @param homeId
     * @param userId
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/info")
    b0<ApiResponse<PagingResponse<TransferStatisticsInfo>>> getTransferStatisticsInfo(@Field("homeId") String homeId, @Field("userId") String userId,
                                                               @Field("createTime") String createTime, @Field("endTime") String endTime,
                                                               @FieldMap PagingHelper pagingHelper);

    /**
     *  排行榜列表
     * @param homeId
     * @param type
     * @param pagingHelper
     */
    @FormUrlEncoded
    @POST("/home/home/ranking/list")
    b0<ApiResponse<PagingResponse<RankItem>>> getRankingList(@Field("homeId")String homeId, @Field("type")int type,
                                                          @FieldMap PagingHelper pagingHelper);

    /**
     * 随机PK信息
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/randomInfo")
    b0<ApiResponse<JSONObject>> getRandomPkInfo(@Field("homeId")String homeId);

    /**
     * 拒绝PK邀请
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/reject")
    b0<ApiResponse<Object>> rejectPkOutRoomInvite(@Field("homeId")String homeId, @Field("inviteId")String inviteId);

    /**
     * 接受PK邀请
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/accept")
    b0<ApiResponse<Object>> acceptPkOutRoomInvite(@Field("homeId")String homeId, @Field("inviteId")String inviteId);

    /**
     * PK邀请记录
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/invitedLog")
    b0<ApiResponse<PagingResponse<PkInvitedLog>>> getPkInvitedLog(@Field("homeId")String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * PK排行榜
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/rank")
    b0<ApiResponse<PagingResponse<PkOutRoomRankItem>>> getPkOutRoomRank(@Field("homeId") String homeId, @Field("type") String type, @FieldMap PagingHelper pagingHelper);

    /**
     * PK记录列表
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/list")
    b0<ApiResponse<PagingResponse<PkRecord>>> getPkOutRoomList(@Field("homeId")String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 指定邀请记录
     * @param homeId
     * @param pagingHelper
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/exactInviteLog")
    b0<ApiResponse<PagingResponse<PkSearchTarget>>> getExactInviteLog(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 搜索可PK的直播间
     * @param homeId
     * @param keyword
     * @param pagingHelper
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/homeSearch")
    b0<ApiResponse<PagingResponse<PkSearchTarget>>> searchPkHome(@Field("homeId")String homeId, @Field("keyword")String keyword,
                                                                @FieldMap PagingHelper pagingHelper);

    /**
     * 指定邀请pk
     * @param homeId
     * @param destHomeId
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/exactInvite")
    b0<ApiResponse<Object>> exactInvite(@Field("fromHomeId")String homeId, @Field("toHomeId")String destHomeId);

    /**
     * 随机pk
     * @param homeId
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/randomInvite")
    b0<ApiResponse<Object>> randomInvite(@Field("fromHomeId")String homeId);

    /**
     * 房内pk加时
     * @param homeId
     */
    @FormUrlEncoded
    @POST("social/pk/inRoom/overTime")
    b0<ApiResponse<Object>> overTimePkInRoom(@Field("homeId")String homeId);

    /**
     * 开始房内pk
     * @param homeId
     */
    @FormUrlEncoded
    @POST("/social/pk/inRoom/start")
    b0<ApiResponse<Object>> startPkInRoom(@Field("homeId")String homeId, @Field("task")String task);

    /**
     * 结束房内pk
     * @param homeId
     */
    @FormUrlEncoded
    @POST("social/pk/inRoom/finish")
    b0<ApiResponse<Object>> finishPkInRoom(@Field("homeId")String homeId);

    /**
     * 放弃pk
     * @param homeId
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/giveUp")
    b0<ApiResponse<Object>> giveUpPk(@Field("homeId")String homeId);

    /**
     * Only homeId is sent. The response body is not typed beyond Object, so callers can rely on
     * the ApiResponse wrapper alone.
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/pushOtherHost")
    b0<ApiResponse<Object>> pushOtherHost(@Field("homeId")String homeId);

    /**
     * The paging map is merged into the same form body as homeId. The same rules apply as for the
     * other paged calls: the map must be non-null, and its keys and values must be non-null.
     */
    @FormUrlEncoded
    @POST("social/pk/inRoom/list")
    b0<ApiResponse<PagingResponse<RoomRecordItem>>> getPkInRoomList(@Field("homeId") String homeId,
                                                               @FieldMap PagingHelper pagingHelper);

    /**
     * 房内PK榜
     */
    @FormUrlEncoded
    @POST("social/pk/inRoom/rank")
    b0<ApiResponse<PagingResponse<PkInRoomItem>>> getPkInRoomRank(@Field("homeId") String homeId, @Field("type") String type, @FieldMap PagingHelper pagingHelper);

    /**
     * 开通守护
     */
    @FormUrlEncoded
    @POST("social/app/guard/open")
    b0<ApiResponse<Object>> openGuard(@Field("homeId") String homeId, @Field("itemId") String itemId, @Field("ownerId") String ownerId);

    /**
     * 守护信息
     */
    @FormUrlEncoded
    @POST("social/app/guard/info")
    b0<ApiResponse<GuardInfo>> getGuardInfo(@Field("homeId") String homeId, @Field("ownerId") String ownerId);

    /**
     * 守护榜
     */
    @FormUrlEncoded
    @POST("social/app/guard/rank")
    b0<ApiResponse<GuardRankPage>> getGuardRank(@Field("ownerId") String ownerId, @Field("type") int type, @FieldMap PagingHelper pagingHelper);

    /**
     * 房间表情
     */
    @POST("home/app/giftmall/emoji")
    b0<ApiResponse<List<GiftEmoji>>> getGiftEmojiList();

    /**
     * 发送房间消息
     *
     * @param userId
     * @param messageType
     */
    @FormUrlEncoded
    @POST("home/aim/homeSendMsg")
    b0<ApiResponse<Object>> sendHomeMessage(@Field("userId") String userId, @Field("homeId") String seatNum, @Field("messageType") int messageType, @Field("msg") String
                                                                lightState,@Field("chatRoomType") int chatRoomType);
}
