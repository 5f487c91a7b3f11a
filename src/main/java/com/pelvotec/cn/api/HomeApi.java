/*
 * Declares the client side of a room service. Retrofit turns each abstract method into one HTTP
 * call, and every method returns an RxJava Observable whose single item is an ApiResponse wrapping
 * the typed payload. Most calls are form-encoded POSTs keyed by a homeId field. They cover mic
 * seats, moderation, the endpoints under social/app/blind, karaoke, PK between rooms
 * (fromHomeId/toHomeId) and inside a room, gifts, backgrounds and flow statistics. Paged lists
 * take either a PagingHelper spread into form fields or explicit pageNum and pageSize fields. The
 * interface holds no state and imposes no call order, so sequencing such as checkHomePwd before
 * joinHome is left to callers and the server.
 */
package com.pelvotec.cn.api;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.e.ExemptMethodMark;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.entity.room.BrowInfo;
import com.pelvotec.cn.entity.room.RoomExtraResponse;
import com.pelvotec.cn.bean.room.RoomMemberData;
import com.pelvotec.cn.entity.room.MagicCrystalResponse;
import com.pelvotec.cn.bean.room.ksong.KSongSetDetailModel;
import com.pelvotec.cn.bean.room.statistic.RoomGiftRecordItemModel;
import com.pelvotec.cn.bean.room.user.RoomFavoriteInfo;
import com.pelvotec.cn.bean.room.user.RoomUserProfile;
import com.pelvotec.cn.message.GiftRecord;
import com.pelvotec.cn.model.user.UserEventData;
import com.pelvotec.cn.data.home.AboveActivityList;
import com.pelvotec.cn.data.home.BelowActivityList;
import com.pelvotec.cn.message.CategoryItem;
import com.pelvotec.cn.data.home.GiftEmoji;
import com.pelvotec.cn.message.GiftNumBean;
import com.pelvotec.cn.data.home.HomeActivityList;
import com.pelvotec.cn.model.room.RoomBgListModel;
import com.pelvotec.cn.model.room.RoomMyBgListModel;
import com.pelvotec.cn.data.home.HomeListItem;
import com.pelvotec.cn.entity.message.MusicItem;
import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.model.room.RoomTemplateItem;
import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.message.IdNamePair;
import com.pelvotec.cn.message.MicUserPage;
import com.pelvotec.cn.message.RoomJoinInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.data.home.UserCharmInfo;
import com.pelvotec.cn.data.message.gift.GiftItem;
import com.pelvotec.cn.model.message.guard.GuardInfo;
import com.pelvotec.cn.data.model.guard.GuardRankResponse;
import com.pelvotec.cn.model.room.ksong.KSongInfo;
import com.pelvotec.cn.data.home.ksong.KSongSettingInfo;
import com.pelvotec.cn.model.message.ksong.KSongTheme;
import com.pelvotec.cn.bean.room.rank.AuthorChangeLogItem;
import com.pelvotec.cn.data.home.pk.PkInRoomItem;
import com.pelvotec.cn.entity.message.pk.PkApplyInfo;
import com.pelvotec.cn.user.pk.rank.OutsideRankItem;
import com.pelvotec.cn.model.message.pk.PkRecord;
import com.pelvotec.cn.data.message.pk.PkSearchTarget;
import com.pelvotec.cn.model.message.pk.RoomRecordItem;
import com.pelvotec.cn.data.home.statistics.GiftRewardPagingModel;
import com.pelvotec.cn.model.room.statistic.RoomStatisticDetailItemModel;
import com.pelvotec.cn.entity.message.statistic.GiftDetail;
import com.pelvotec.cn.message.user.AuthorItem;
import com.pelvotec.cn.data.message.author.AuthorListResponse;
import com.pelvotec.cn.message.room.user.RoomMember;
import com.pelvotec.cn.entity.rank.RankItem;
import com.pelvotec.cn.data.ranking.HomeTopItem;
import com.pelvotec.cn.user.profile.UserSearchResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from this interface, and it parses each method's
 * annotations when that method is first used unless eager validation is turned on. A malformed
 * annotation therefore fails at the first call, not at startup. With the usual RxJava 2 call
 * adapter, a request goes out on subscription, and each further subscription repeats it. Paths
 * with a leading slash resolve from the host root, and paths without one are appended to the base
 * URL's path, so the two forms only match when the base URL has no path. homeId is declared as
 * String in most methods and int in some. Both are written as the same decimal text in the form
 * body.
 */
public interface HomeApi {
    /**
     * 作者更换记录
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/getHomeAuthorLog")
    Observable<ApiResponse<PagingResponse<AuthorChangeLogItem>>> getHomeAuthorLog(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 添加房间收藏
     */
    @FormUrlEncoded
    @POST("/home/collection/add")
    Observable<ApiResponse<Object>> addCollection(@Field("homeId") String homeId, @Field("state") boolean state);

    /**
     * 是否收藏房间
     */
    @FormUrlEncoded
    @POST("home/home/isCollection")
    Observable<ApiResponse<JSONObject>> isCollection(@Field("homeId")String id);

    /**
     * 获取房间公告
     */
    @FormUrlEncoded
    @POST("/home/home/getDesc")
    Observable<ApiResponse<String>> getHomeDesc(@Field("id") String id);

    /**
     * 我的房间列表
     */
    @FormUrlEncoded
    @POST("home/home/myList")
    Observable<ApiResponse<PageData<RoomItem>>> getMyHomeList(@Field("pageSize")int pageSize,@Field("pageNum")int pageNum);

    /**
     * Sends one int field, homeTypeId. Because an int can't be null, Retrofit always writes the
     * field; a caller passing 7, for example, produces the body homeTypeId=7. The path has no
     * leading slash, so it resolves under the base URL's path. The result is a plain List of
     * RoomTemplateItem with no paging wrapper, so the whole set for that type arrives in one
     * response. An empty list is a valid answer that callers must handle. addHome later takes an
     * int templateId, but nothing here ties the two together.
     */
    @FormUrlEncoded
    @POST("social/homeTemplate/list")
    Observable<ApiResponse<List<RoomTemplateItem>>> getHomeTemplateList(@Field("homeTypeId") int homeTypeId);

    @FormUrlEncoded
    @POST("home/home/cancelBack")
    Observable<ApiResponse<Object>> cancelBack(@Field("homeId") String homeId);

    /**
     * Sends homeId and userId to the cancelForbiddenWord endpoint. Its counterpart forbidWords
     * posts to home/homehandle/forbiddenWords with an extra int timeId. That call's path has no
     * leading slash while this one has one, so if the base URL ever gains a path segment, the two
     * can resolve to different prefixes. Both ids are Strings. Passing null for either one drops
     * that field from the body instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("/home/homehandle/cancelForbiddenWord")
    Observable<ApiResponse<Object>> cancelForbiddenWord(@Field("homeId") String homeId,@Field("userId")String userId);

    @FormUrlEncoded
    @POST("/home/homehandle/forbiddenMicList")
    Observable<ApiResponse<PagingResponse<AuthorItem>>> getForbiddenMicList(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 禁麦
     */
    @FormUrlEncoded
    @POST("/home/homehandle/forbiddenMic")
    Observable<ApiResponse<PagingResponse<AuthorItem>>> forbidMic(@Field("homeId") String homeId,
                                                                                             @Field("userId") String userId,
                                                                                             @Field("timeId") String timeId);

    /**
     * 设置礼物屏开关
     */
    @FormUrlEncoded
    @POST("home/homeGift/setGiftPlay")
    Observable<ApiResponse<Object>> setGiftPlay(@Field("isPlay")boolean isPlay);

    /**
     * 设置公屏开关
     */
    @FormUrlEncoded
    @POST("home/home/publicScreen")
    Observable<ApiResponse<Object>> setPublicScreen(@Field("homeId") String homeId, @Field("isOpen") boolean isOpen);

    /**
     * 关闭麦位
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/closeMic")
    Observable<ApiResponse<Object>> closeMic(@Field("homeId") String homeId, @Field("seat") int seat);

    /**
     * 打开麦位
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/openMic")
    Observable<ApiResponse<Object>> openMic(@Field("homeId") String homeId, @Field("seat") int seat);

    /**
     * 开关所有麦位
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/onOrOffMic")
    Observable<ApiResponse<Object>> setMicOnOff(@Field("homeId") String homeId, @Field("state") boolean state);

    /**
     * 礼物列表
     * @param type 房间类型
     */
    @FormUrlEncoded
    @POST("/home/app/giftmall/list")
    Observable<ApiResponse<List<GiftItem>>> getGiftMallList(@Field("homeType") String type);

    /**
     * 取消房间锁定
     */
    @FormUrlEncoded
    @POST("/home/home/deblocking")
    Observable<ApiResponse<Object>> deblockHome(@Field("id")String id);

    /**
     * 进入房间禁止列表
     */
    @FormUrlEncoded
    @POST("home/homehandle/roomBlackList")
    Observable<ApiResponse<PagingResponse<AuthorItem>>> getRoomBlackList(@Field("homeId") String homeId, @Field("keyword") String keyword);

    /**
     * 添加房间作者
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/setHomeAdimin")
    Observable<ApiResponse<Object>> setHomeAdmin(@Field("homeId") String homeId, @Field("userId") String userId, @Field("author")int author);

    /**
     * 设置倒计时
     */
    @FormUrlEncoded
    @POST("home/home/setCountDown")
    Observable<ApiResponse<Object>> setCountDown(@Field("homeId") String homeId, @Field("userId") String userId, @Field("seatNum")int seatNum, @Field("countDown") int timeCount);

    /**
     * 清空魅力值数据
     */
    @FormUrlEncoded
    @POST("home/home/clearCharm")
    Observable<ApiResponse<Object>> clearCharm(@Field("homeId") String homeId);

    /**
     * 清空指定用户魅力值
     */
    @FormUrlEncoded
    @POST("home/home/clearUserCharm")
    Observable<ApiResponse<Object>> clearUserCharm(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 幸运礼物列表
     */
    @POST("/home/app/giftmall/lucky")
    Observable<ApiResponse<List<GiftItem>>> getLuckyGiftList();

    /**
     * 获取房间用户列表
     */
    @FormUrlEncoded
    @POST("home/home/listHomeUsers")
    Observable<ApiResponse<AuthorListResponse>> getHomeUserList(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 房间活动列表
     */
    @FormUrlEncoded
    @POST("/home/home/activityList")
    Observable<ApiResponse<HomeActivityList>> getHomeActivityList(@Field("homeId") int homeId);

    /**
     * 上方活动列表
     */
    @FormUrlEncoded
    @POST("/home/homeActivity/aboveList")
    Observable<ApiResponse<AboveActivityList>> getAboveActivityList(@Field("homeId") int homeId);

    /**
     * 下方活动列表
     */
    @FormUrlEncoded
    @POST("/home/homeActivity/belowList")
    Observable<ApiResponse<BelowActivityList>> getBelowActivityList(@Field("homeId") int homeId);

    /**
     * 房间小时榜
     */
    @FormUrlEncoded
    @POST("social/ranking/getHourRankByHomeId")
    Observable<ApiResponse<HomeStatInfo>> getHourRankByHomeId(@Field("homeId") String homeId);

    /**
     * 房间榜单前列
     */
    @FormUrlEncoded
    @POST("social/ranking/homeTopList")
    Observable<ApiResponse<List<HomeTopItem>>> getHomeTopList(@Field("homeId") String homeId);

    /**
     * 用户在房间内的魅力值
     */
    @FormUrlEncoded
    @POST("/home/home/getHomeUserCharmInfo")
    Observable<ApiResponse<List<com.pelvotec.cn.user.rank.RewardRankItem>>> getHomeUserCharmInfo(@Field("homeId") String id, @Field("userId") String userId);

    /**
     * 魅力统计
     */
    @FormUrlEncoded
    @POST("social/charmStatistics/charmStatisticsByUserId")
    Observable<ApiResponse<HomeStatInfo>> getCharmStatisticsByUserId(@Field("homeId") String number, @Field("userId")String userId);

    /**
     * 候麦列表
     */
    @FormUrlEncoded
    @POST("social/homeOrder/blindList")
    Observable<ApiResponse<MicUserPage>> getBlindOrderList(@Field("homeId")String homeId);

    /**
     * 排麦列表
     */
    @FormUrlEncoded
    @POST("/home/homeOrder/list")
    Observable<ApiResponse<MicUserPage>> getHomeOrderList(@Field("homeId")String homeId);

    /**
     * 清空候麦列表
     */
    @FormUrlEncoded
    @POST("/social/homeOrder/cleanBlindList")
    Observable<ApiResponse<Object>> cleanBlindList(@Field("homeId")String homeId);

    /**
     * 未上麦用户列表
     */
    @FormUrlEncoded
    @POST("/home/home/notOnWheat")
    Observable<ApiResponse<MicUserPage>> getNotOnWheatList(@Field("homeId")String homeId);

    /**
     * 开启或关闭候麦
     */
    @FormUrlEncoded
    @POST("social/app/blind/reset")
    Observable<ApiResponse<JSONObject>> resetBlind(@Field("homeId")String homeId, @Field("resetSwitch")boolean resetSwitch);

    /**
     * 发布
     */
    @FormUrlEncoded
    @POST("social/app/blind/publish")
    Observable<ApiResponse<JSONObject>> publishBlind(@Field("homeId")String homeId);



    /**
     * 摘下面具
     */
    @FormUrlEncoded
    @POST("social/app/blind/takeOffMask")
    Observable<ApiResponse<JSONObject>> takeOffBlindMask(@Field("homeId")String homeId);

    /**
     * Part of the social/app/blind group. Every member of that group except getBlindRules posts
     * homeId, and each returns an untyped fastjson JSONObject, so callers read its values by key
     * name and get no compile-time check on them. This call adds two ints, seatNum and lightState,
     * which are written as decimal text. Seat 3 with state 1, for example, becomes
     * seatNum=3&lightState=1. The valid ranges for both numbers are set by the server, not by this
     * declaration.
     */
    @FormUrlEncoded
    @POST("social/app/blind/light")
    Observable<ApiResponse<JSONObject>> setBlindLight(@Field("homeId")String homeId,@Field("seatNum")int seatNum,@Field("lightState")int lightState);

    /**
     * Sends homeId and userId to the blind "mend" endpoint and returns a JSONObject. Like the
     * other String fields in this interface, a null userId is left out of the body instead of
     * being sent empty. The request then carries only homeId, and how the server treats that is
     * not visible here. Nothing on the client links this call to a seat, unlike setBlindLight and
     * sendBlindHeartbeat, which both carry seatNum.
     */
    @FormUrlEncoded
    @POST("social/app/blind/mend")
    Observable<ApiResponse<JSONObject>> mendBlind(@Field("homeId")String homeId,@Field("userId")String userId);

    /**
     * Each call sends homeId and an int seatNum and returns a JSONObject. Subscribing to the
     * returned Observable sends one request. Calling the method again, or subscribing again, sends
     * another, and nothing here deduplicates or rate-limits them. Any repeat schedule for this
     * heartbeat has to live in the caller, together with disposing the subscriptions when leaving
     * the room. Otherwise requests keep going out after the screen is gone.
     */
    @FormUrlEncoded
    @POST("social/app/blind/heartbeat")
    Observable<ApiResponse<JSONObject>> sendBlindHeartbeat(@Field("homeId")String homeId,@Field("seatNum")int seatNum);

    /**
     * Needs only homeId, so the server works out which step comes "next" from the room's current
     * state. The client passes no cursor or seat. Two quick subscriptions therefore produce two
     * independent requests, and each may advance the flow. Callers that must advance exactly once
     * per tap have to guard against double submission themselves. The response is an untyped
     * JSONObject, like the rest of the social/app/blind group.
     */
    @FormUrlEncoded
    @POST("social/app/blind/next")
    Observable<ApiResponse<JSONObject>> nextBlind(@Field("homeId")String homeId);

    @POST("social/app/blind/rules")
    Observable<ApiResponse<JSONObject>> getBlindRules();

    /**
     * app盲盒数量
     */
    @POST("/home/app/workblindbox/BoxNum")
    Observable<ApiResponse<List<GiftNumBean>>> getBlindBoxNum();


    /**
     * 盲盒礼物列表
     */
    @POST("/home/app/workblindbox/BlindBoxGift")
    Observable<ApiResponse<List<GiftItem>>> getBlindBoxGiftList();

    /**
     * 送出app盲盒
     * @param id 盲盒id
     */
    @ExemptMethodMark
    @FormUrlEncoded
    @POST("/home/app/workblindbox/sendBlindBox")
    Observable<ApiResponse<JSONObject>> sendBlindBox(@Field("homeId") String homeId, @Field("boxId") String id, @Field("userIds") List<String> userIds,@Field("count")int count);

    /**
     * 开启礼物盒子
     */
    @FormUrlEncoded
    @POST("social/homeGift/openBox")
    Observable<ApiResponse<Object>> openGiftBox(@Field("homeId") String homeId, @Field("boxId") String boxId, @Field("count") int count);

    /**
     * 房间自动上麦
     */
    @FormUrlEncoded
    @POST("home/home/autoUpseat")
    Observable<ApiResponse<Object>> setAutoUpseat(@Field("homeId") String homeId, @Field("autoUpseat")boolean autoUpseat);

    /**
     * 取消上麦
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/cancelUpMic")
    Observable<ApiResponse<Object>> cancelUpMic(@Field("homeId")String id);

    @DELETE("/home/app/workHomeBackgroundImg/workHomeBackgroundImg/{id}")
    Observable<ApiResponse<Object>> deleteHomeBackgroundImg(@Path(value = "id")int id);


    @FormUrlEncoded
    @POST("/home/app/workHomeBackgroundImg/workHomeBackgroundImg")
    Observable<ApiResponse<Object>> saveHomeBackgroundImg(@Field("homeImg")String homeImg, @Field("homeId")String homeId);

    /**
     * 房间背景列表
     */
    @GET("/home/app/workHomeBackgroundImg/queryListOnPage")
    Observable<ApiResponse<RoomMyBgListModel>>queryHomeBackgroundImgPage(@Query("current")int current, @Query("size")int size, @Query("homeId")String homeId);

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
    Observable<ApiResponse<Object>> upMic(@Field("homeId")int homeId, @Field("seat")int seat, @Field("adminId")int adminId, @Field("micUserId")int micUserId);

    /**
     * 下麦
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/downMic")
    Observable<ApiResponse<Object>> downMic(@Field("homeId") String homeId, @Field("adminId") String adminId, @Field("micUserId") String micUserId);

    /**
     * 房间类型
     */
    @POST("/social/homeType/listkl")
    Observable<ApiResponse<List<CategoryItem>>> getHomeTypeListKl();

    /**
     * 房间类型
     */
    @POST("social/homeType/list")
    Observable<ApiResponse<List<CategoryItem>>> getHomeTypeList();

    /**
     * 房间类型二级列表
     */
    @POST("social/homeType/treeList")
    Observable<ApiResponse<List<CategoryItem>>> getHomeTypeTree();

    /**
     * 离开房间
     */
    @FormUrlEncoded
    @POST("home/homeEvent/leaveHome")
    Observable<ApiResponse<Object>> leaveHome(@Field("homeId")String homeId,@Field("userId")String userId);

    /**
     * 关闭房间
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/closeHome")
    Observable<ApiResponse<Object>> closeHome(@Field("homeId")String homeId);

    /**
     * 结束流水统计
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/endTransferStatistics")
    Observable<ApiResponse<Object>> endTransferStatistics(@Field("homeId")String homeId,@Field("userId")String userId);

    /**
     * 结束魅力统计
     */
    @FormUrlEncoded
    @POST("social/charmStatistics/endCharmStatistics")
    Observable<ApiResponse<Object>> endCharmStatistics(@Field("homeId")String homeId,@Field("userId")String userId);

    /**
     * 锁定房间
     * @param id
     * @param pwd
     */
    @FormUrlEncoded
    @POST("/home/home/lock")
    Observable<ApiResponse<Object>> lockHome(@Field("id")String id,@Field("homePwd")String pwd);

    /**
     * 修改直播间
     *
     */
    @FormUrlEncoded
    @POST("home/home/edit")
    Observable<ApiResponse<Object>> editHomeDetail(@Field("id") String id, @Field("homeName") String nickname,
                                          @Field("homeTypeId") int homeTypeId, @Field("homeHead") String head,
                                          @Field("homeImgId") int imgId, @Field("homeDesc") String desc, @Field("homePwd") String homePwd , @Field("charmImgShow")  boolean charmImgShow);
    /**
     * 修改直播间
     *
     */
    @FormUrlEncoded
    @POST("home/home/edit")
    Observable<ApiResponse<Object>> editHome(@Field("id") String id, @Field("homeName") String nickname,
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
    Observable<ApiResponse<JSONObject>> getLuckyChestIndex(@Field("home_id") String homeId);

    /**
     * 开启箱子
     *
     */
    @FormUrlEncoded
    @POST("/luckychest/openLuckyChest")
    Observable<ApiResponse<Object>> openLuckyChest(@Field("home_id") String homeId);

    /**
     * 开启箱子
     *
     */
    @FormUrlEncoded
    @POST("/luckychest/openBox")
    Observable<ApiResponse<Object>> openLuckyChestBox(@Field("home_id") String homeId,@Field("type") String type);


    /**
     * 任意门
     */
    @POST("/user/app/anyDoor")
    Observable<ApiResponse<JSONObject>> getAnyDoor();

    /**
     * 清空排麦
     */
    @FormUrlEncoded
    @POST("home/home/cleanArrangeMic")
    Observable<ApiResponse<Object>> cleanArrangeMic(@Field("homeId") String id);

    /**
     * 获取禮物数量
     *
     */
    @POST("/home/app/knapsacks/giftNum")
    Observable<ApiResponse<List<GiftNumBean>>> getGiftNum();

    /**
     * 背包礼物列表
     */
    @POST("/home/app/knapsacks/knapsacksList")
    Observable<ApiResponse<List<GiftItem>>> getKnapsackList();

    /**
     * 预加入房间
     *
     */
    @FormUrlEncoded
    @POST("/home/home/preJoin")
    Observable<ApiResponse<RoomJoinInfo>> preJoinHome(@Field("homeId") String id);

    /**
     * 等级礼物列表
     *
     */
    @POST("/home/app/giftmall/grade")
    Observable<ApiResponse<List<GiftItem>>> getGiftGradeList();


    /**
     * 按房间类型获取房间列表
     * @param id 房间类型id
     */
    @FormUrlEncoded
    @POST("home/home/listByType")
    Observable<ApiResponse<PageData<HomeListItem>>> getHomeListByTypeId(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("homeTypeId") int id);


    /**
     * 按父类型获取房间列表
     * @param id 父类型id
     */
    @FormUrlEncoded
    @POST("home/home/listByType")
    Observable<ApiResponse<PageData<RoomItem>>> getHomeListByPidPage(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("pid") int id);

    /**
     * 按父类型获取房间列表
     */
    @FormUrlEncoded
    @POST("home/home/listByType")
    Observable<ApiResponse<PagingResponse<RoomItem>>> getHomeListByPid(@Field("pid") int pid, @FieldMap PagingHelper pagingHelper);

    /**
     * 相关房间列表
     */
    @FormUrlEncoded
    @POST("home/home/relateList")
    Observable<ApiResponse<List<RoomItem>>> getRelatedHomeList(@Field("homeId")String homeId);

    /**
     * 设置是否允许随机PK
     */
    @FormUrlEncoded
    @POST("home/home/allowRandomPk")
    Observable<ApiResponse<JSONObject>> setAllowRandomPk(@Field("homeId") String homeId, @Field("allowRandomPk") boolean allowRandomPk);

    /**
     * 设置PK连麦
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/setPkMic")
    Observable<ApiResponse<JSONObject>> setPkMic(@Field("homeId") String homeId, @Field("pkMicEnable") boolean pkMicEnable);

    /**
     * Sends homeId and a boolean. Retrofit converts the boolean with String.valueOf, so the body
     * carries shareChannelEnable=true or shareChannelEnable=false. It sits in the same
     * social/pk/outRoom group as setPkMic, which has the same parameter shape. Unlike setPkMic,
     * whose payload is a JSONObject, this one declares Object, so callers have only the
     * ApiResponse wrapper to check.
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/setShareChannel")
    Observable<ApiResponse<Object>> setShareChannel(@Field("homeId") String homeId, @Field("shareChannelEnable") boolean shareChannelEnable);


    /**
     * 房间礼物盒子
     */
    @POST("finance/app/giftmall/boxList")
    Observable<ApiResponse<List<GiftItem>>> getGiftBoxList();

    /**
     * 按号码查询用户
     */
    @FormUrlEncoded
    @POST("/home/homehandle/selectUserByNumber")
    Observable<ApiResponse<UserSearchResult.UserInfo>> selectUserByNumber(@Field("number")String number);

    /**
     * 设置房间欢迎语
     */
    @FormUrlEncoded
    @POST("home/home/add/home/welcome")
    Observable<ApiResponse<Object>> setHomeWelcome(@Field("homeId") String homeId, @Field("welcome") String welcome,@Field("swSwitch") boolean swSwitch);

    /**
     * 用户在房间的状态
     */
    @FormUrlEncoded
    @POST("home/home/userState")
    Observable<ApiResponse<com.pelvotec.cn.message.room.user.RoomInfo>> getHomeUserState(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 房间内用户资料
     */
    @FormUrlEncoded
    @POST("/user/userInfo/infoById")
    Observable<ApiResponse<RoomMember>> getUserInfoById(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 欢迎语回显
     */
    @FormUrlEncoded
    @POST("home/home/welcome/echo")
    Observable<ApiResponse<Object>> echoHomeWelcome(@Field("homeId") String homeId);

    /**
     * 欢迎语开关
     */
    @FormUrlEncoded
    @POST("home/home/welcome/sw")
    Observable<ApiResponse<Object>> setHomeWelcomeSwitch(@Field("homeId") String homeId, @Field("swSwitch") boolean swSwitch);

    /**
     * 禁言列表
     */
    @FormUrlEncoded
    @POST("/home/homehandle/forbiddenWordsList")
    Observable<ApiResponse<PagingResponse<AuthorItem>>> forbiddenWordsList(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 禁言时长选项
     */
    @POST("home/homehandle/forbiddenWordOptions")
    Observable<ApiResponse<List<IdNamePair>>> getForbiddenWordOptions();

    /**
     * 封禁选项
     */
    @POST("home/homehandle/forbiddenAppRadioEnum")
    Observable<ApiResponse<List<IdNamePair>>> getForbiddenAppRadioEnum();

    /**
     * 禁止进入房间时长选项
     */
    @POST("home/homehandle/forbiddenRoomOptions")
    Observable<ApiResponse<List<IdNamePair>>> getForbiddenRoomOptions();

    /**
     * 贵族封禁选项
     */
    @POST("social/radio/forbiddenNobleAppRadioEnum")
    Observable<ApiResponse<List<IdNamePair>>> getForbiddenNobleAppRadioEnum();

    /**
     * 封禁时长选项
     */
    @POST("home/homehandle/forbiddenAppOptions")
    Observable<ApiResponse<List<IdNamePair>>> getForbiddenAppOptions();

    /**
     * Takes the room id through a parameter named id but writes it as the form field homeId.
     * Callers pass the same value they would give any other homeId method. The leading slash
     * resolves the path from the host root. The Object payload carries no declared shape, so
     * success has to be judged from the ApiResponse wrapper.
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/insertingCoilHome")
    Observable<ApiResponse<Object>> insertCoilHome(@Field("homeId") String id);

    /**
     * 庆祝生日
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/celebrateBirthday")
    Observable<ApiResponse<Object>> celebrateBirthday(@Field("anchorUserId")String  anchorUserId, @Field("userId")String userId, @Field("homeId")String homeId);

    /**
     * 警告用户
     */
    @FormUrlEncoded
    @POST("/home/homehandle/warning")
    Observable<ApiResponse<Object>> warnHomeUser(@Field("homeId")String  id, @Field("userId")String userId, @Field("warningMsg")String warningMsg);

    /**
     * 房间背景
     * @param id 房间类型id
     */
    @FormUrlEncoded
    @POST("/home/home/bgList")
    Observable<ApiResponse<List<RoomBgListModel.BgBean>>> getHomeBackgroundList(@Field("pageNum")int pageNum, @Field("pageSize")int pageSize, @Field("homeTypeId")int id);

    /**
     * 取消禁麦
     */
    @FormUrlEncoded
    @POST("/home/homehandle/cancelForbiddenMic")
    Observable<ApiResponse<Object>> cancelForbiddenMic(@Field("homeId") String id, @Field("userId") String userId);

    /**
     * 取消拉黑
     */
    @FormUrlEncoded
    @POST("home/homehandle/cancelBlack")
    Observable<ApiResponse<Object>> cancelBlack(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 禁言
     */
    @FormUrlEncoded
    @POST("home/homehandle/forbiddenWords")
    Observable<ApiResponse<Object>> forbidWords(@Field("homeId") String homeId, @Field("userId") String userId, @Field("timeId") int id);

    /**
     * 禁止进入房间
     */
    @FormUrlEncoded
    @POST("home/homehandle/forbiddenRoom")
    Observable<ApiResponse<Object>> forbidRoom(@Field("homeId") String homeId, @Field("userId") String userId, @Field("timeId") int id);

    /**
     * 封禁用户
     */
    @FormUrlEncoded
    @POST("home/homehandle/forbiddenApp")
    Observable<ApiResponse<Object>> forbidApp(@Field("homeId") String homeId, @Field("userId") String userId, @Field("timeId") int id);

    /**
     * 清除公屏
     */
    @FormUrlEncoded
    @POST("home/homehandle/clearScreen")
    Observable<ApiResponse<Object>> clearScreen(@Field("homeId") String homeId);

    /**
     * 校验房间密码
     *
     */
    @FormUrlEncoded
    @POST("home/home/checkPwd")
    Observable<ApiResponse<RoomJoinInfo>> checkHomePwd(@Field("homeId") String id, @Field("homePwd") String homePwd);

    /**
     * 加入房间
     */
    @FormUrlEncoded
    @POST("home/home/joinHome")
    Observable<ApiResponse<RoomInfo>> joinHome(@Field("homeId") String id);

    /**
     * 取消房间
     */
    @FormUrlEncoded
    @POST("home/home/cancelRoom")
    Observable<ApiResponse<Object>> cancelRoom(@Field("homeId") String homeId);

    /**
     * 房间上麦用户列表
     */
    @FormUrlEncoded
    @POST("home/home/upHomeUsers")
    Observable<ApiResponse<AuthorListResponse>> getUpHomeUsers(@Field("homeId") String homeId, @Field("keyword") String keyword, @FieldMap PagingHelper pagingHelper);

    /**
     * 房间用户列表
     */
    @FormUrlEncoded
    @POST("/home/home/homeUsers")
    Observable<ApiResponse<AuthorListResponse>> getHomeUsers(@Field("homeId") String homeId, @Field("keyword") String keyword, @FieldMap PagingHelper pagingHelper);

    /**
     * 开始唱歌
     */
    @FormUrlEncoded
    @POST("social/kSong/start")
    Observable<ApiResponse<Object>> startKSong(@Field("orderId") int id, @Field("homeId") int homeId);

    /**
     * 主动结束
     */
    @FormUrlEncoded
    @POST("social/kSong/ok")
    Observable<ApiResponse<Object>> okKSong(@Field("homeId") String homeId);

    /**
     * 下一首
     */
    @FormUrlEncoded
    @POST("social/kSong/next")
    Observable<ApiResponse<Object>> nextKSong(@Field("homeId") String homeId, @Field("orderId") int id);

    /**
     * 暂停/播放歌曲
     */
    @FormUrlEncoded
    @POST("social/kSong/pause")
    Observable<ApiResponse<Object>> pauseKSong(@Field("homeId") String homeId, @Field("orderId") String orderId, @Field("state") int state);

    /**
     * 歌排行榜
     */
    @FormUrlEncoded
    @POST("social/kSong/rank")
    Observable<ApiResponse<PageData<KSongInfo>>> getKSongRank(@Field("homeId") String homeId, @Field("pageSize")int pageSize, @Field("pageNum") int pageNum);

    /**
     * 歌曲主题列表
     */
    @POST("social/kSong/themeList")
    Observable<ApiResponse<List<KSongTheme>>> getKSongThemeList();

    /**
     * 设置主题
     */
    @FormUrlEncoded
    @POST("social/kSong/updateTheme")
    Observable<ApiResponse<Object>> updateKSongTheme(@Field("homeId") String homeId, @Field("themeId") int themeId);

    /**
     * 历史点歌列表
     */
    @FormUrlEncoded
    @POST("social/kSong/history")
    Observable<ApiResponse<PageData<KSongInfo>>> getKSongHistory(@Field("homeId") String homeId, @Field("pageSize")int pageSize, @Field("pageNum") int pageNum);

    /**
     * 已点歌曲列表
     */
    @FormUrlEncoded
    @POST("social/kSong/orderList")
    Observable<ApiResponse<PageData<KSongInfo>>> getKSongOrderList(@Field("homeId") int homeId, @Field("pageSize")int pageSize, @Field("pageNum") int pageNum);

    /**
     * 歌曲推荐列表
     */
    @FormUrlEncoded
    @POST("social/kSong/recommend")
    Observable<ApiResponse<PageData<KSongInfo>>> getKSongRecommend(@Field("homeId") String homeId, @Field("pageSize")int pageSize, @Field("pageNum") int pageNum);

    /**
     * 点歌
     */
    @FormUrlEncoded
    @POST("social/kSong/chose")
    Observable<ApiResponse<Object>> chooseKSong(@Field("songId") int songId, @Field("homeId") int id);

    /**
     * 删除歌曲
     */
    @FormUrlEncoded
    @POST("social/kSong/delSong")
    Observable<ApiResponse<Object>> deleteKSong(@Field("orderId") int songId, @Field("homeId") int id);

    /**
     * 搜索歌曲
     */
    @FormUrlEncoded
    @POST("social/kSong/search")
    Observable<ApiResponse<PageData<KSongInfo>>> searchKSong(@Field("homeId") String homeId, @Field("pageNum") int pageNum, @Field("pageSize")int pageSize,
                                                                  @Field("keyword") String keyword);

    /**
     * 设置歌曲置顶
     */
    @FormUrlEncoded
    @POST("social/kSong/setTop")
    Observable<ApiResponse<Object>> setKSongTop(@Field("orderId") int songId, @Field("homeId") int id);

    /**
     * 点歌设置信息
     */
    @FormUrlEncoded
    @POST("social/kSong/settingInfo")
    Observable<ApiResponse<KSongSettingInfo>> getKSongSettingInfo(@Field("homeId")String id);

    /**
     * 点歌设置
     */
    @FormUrlEncoded
    @POST("social/kSong/setting")
    Observable<ApiResponse<Object>> setKSongSettings(@Field("userId")String userId, @Field("soundEffects")int type, @Field("accompanyVolume")int accompanyVolume,
                                             @Field("micVolume") int micVolume, @Field("isBack") boolean isBack, @Field("isOriginal") boolean isOriginal);

    /**
     * 设置允许用户点歌
     */
    @FormUrlEncoded
    @POST("home/home/setKsong")
    Observable<ApiResponse<Object>> setKSong(@Field("homeId") String homeId, @Field("isKsong") boolean isKsong);

    /**
     * 設置自由麥
     */
    @FormUrlEncoded
    @POST("home/home/freeMic")
    Observable<ApiResponse<Object>> setFreeMic(@Field("homeId")String homeId, @Field("freeMic")boolean freeMic);

    /**
     * 背景音乐列表
     * @param keyword
     */
    @FormUrlEncoded
    @POST("finance/app/homeMusic/list")
    Observable<ApiResponse<List<MusicItem>>> getHomeMusicList(@Field("keyword")String keyword);

    /**
     * 获取Agora连线信息
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/agoraInfo")
    Observable<ApiResponse<JSONObject>> getAgoraInfo(@Field("srcHomeId")String srcHomeId,@Field("destHomeId")String destHomeId);

    /**
     * 打赏
     * @param id 房间id
     * @param seat 数量
     * @param giftId
     */
    @ExemptMethodMark
    @FormUrlEncoded
    @POST("home/reward/reward")
    Observable<ApiResponse<JSONObject>> rewardHome(@Field("homeId") String id, @Field("count") int count, @Field("giftId") String giftId,
                                                             @Field("userIds") List<String> userIds, @Field("clear") boolean clear, @Field("type") String type);

    /**
     * 抱上麦
     * @param id 房间id
     * @param seat 麦位
     * @param adminId 操作人员id
     */
    @FormUrlEncoded
    @POST("/home/homeAction/hugMic")
    Observable<ApiResponse<Object>> hugMic(@Field("homeId") String id, @Field("seatNum") int seat, @Field("adminId") String adminId, @Field("userId")String userId);

    /**
     * 删除流水统计
     * @param id 房间id
     * @param userId 用户id
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/deleteTransferStatisticsList")
    Observable<ApiResponse<Object>> deleteTransferStatisticsList(@Field("homeId") String id, @Field("userId") String userId);

    /**
     * 創建房間
     * @param homeName 房间名称
     * @param homeTypeId 房间类型id
     */
    @FormUrlEncoded
    @POST("home/home/addHome")
    Observable<ApiResponse<Object>> addHome(@Field("homeName") String homeName, @Field("homeTypeId") int homeTypeId, @Field("homeHead") String head,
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
    Observable<ApiResponse<PagingResponse<RoomStatisticDetailItemModel>>>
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
    Observable<ApiResponse<GiftRewardPagingModel>>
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
    Observable<ApiResponse<PagingResponse<HomeStatInfo>>> getTransferStatisticsByUserId(@Field("homeId")String homeId, @Field("number")String number,
                                                               @FieldMap PagingHelper pagingHelper);

    /**
     * Has the same parameter shape as getTransferStatisticsByUserId, which is homeId, a String
     * number and a PagingHelper, and the same PagingResponse of HomeStatInfo result. Only the
     * endpoint differs: charmStatisticsLogList instead of transferStatisticsByUserId. A caller
     * that switches between the two views can reuse the same paging helper and list adapter. A
     * null number drops that field from the body, while a null entry inside the helper makes
     * Retrofit throw before any request is sent.
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/charmStatisticsLogList")
    Observable<ApiResponse<PagingResponse<HomeStatInfo>>> getCharmStatisticsLogList(@Field("homeId")String homeId, @Field("number")String number,
                                                               @FieldMap PagingHelper pagingHelper);

    /**
     * 房间流水统计用户
     * @param homeId
     * @param userId
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/info")
    Observable<ApiResponse<PagingResponse<GiftDetail>>> getTransferStatisticsInfo(@Field("homeId") String homeId, @Field("userId") String userId,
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
    Observable<ApiResponse<PagingResponse<RankItem>>> getRankingList(@Field("homeId")String homeId, @Field("type")int type,
                                                          @FieldMap PagingHelper pagingHelper);

    /**
     * 随机PK信息
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/randomInfo")
    Observable<ApiResponse<JSONObject>> getRandomPkInfo(@Field("homeId")String homeId);

    /**
     * 拒绝PK邀请
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/reject")
    Observable<ApiResponse<Object>> rejectPkOutRoomInvite(@Field("homeId")String homeId, @Field("inviteId")String inviteId);

    /**
     * 接受PK邀请
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/accept")
    Observable<ApiResponse<Object>> acceptPkOutRoomInvite(@Field("homeId")String homeId, @Field("inviteId")String inviteId);

    /**
     * PK邀请记录
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/invitedLog")
    Observable<ApiResponse<PagingResponse<PkApplyInfo>>> getPkInvitedLog(@Field("homeId")String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * PK排行榜
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/rank")
    Observable<ApiResponse<PagingResponse<OutsideRankItem>>> getPkOutRoomRank(@Field("homeId") String homeId, @Field("type") String type, @FieldMap PagingHelper pagingHelper);

    /**
     * PK记录列表
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/list")
    Observable<ApiResponse<PagingResponse<PkRecord>>> getPkOutRoomList(@Field("homeId")String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 指定邀请记录
     * @param homeId
     * @param pagingHelper
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/exactInviteLog")
    Observable<ApiResponse<PagingResponse<PkSearchTarget>>> getExactInviteLog(@Field("homeId") String homeId, @FieldMap PagingHelper pagingHelper);

    /**
     * 搜索可PK的直播间
     * @param homeId
     * @param keyword
     * @param pagingHelper
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/homeSearch")
    Observable<ApiResponse<PagingResponse<PkSearchTarget>>> searchPkHome(@Field("homeId")String homeId, @Field("keyword")String keyword,
                                                                @FieldMap PagingHelper pagingHelper);

    /**
     * 指定邀请pk
     * @param homeId
     * @param destHomeId
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/exactInvite")
    Observable<ApiResponse<Object>> exactInvite(@Field("fromHomeId")String homeId, @Field("toHomeId")String destHomeId);

    /**
     * 随机pk
     * @param homeId
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/randomInvite")
    Observable<ApiResponse<Object>> randomInvite(@Field("fromHomeId")String homeId);

    /**
     * 房内pk加时
     * @param homeId
     */
    @FormUrlEncoded
    @POST("social/pk/inRoom/overTime")
    Observable<ApiResponse<Object>> overTimePkInRoom(@Field("homeId")String homeId);

    /**
     * 开始房内pk
     * @param homeId
     */
    @FormUrlEncoded
    @POST("/social/pk/inRoom/start")
    Observable<ApiResponse<Object>> startPkInRoom(@Field("homeId")String homeId, @Field("task")String task);

    /**
     * 结束房内pk
     * @param homeId
     */
    @FormUrlEncoded
    @POST("social/pk/inRoom/finish")
    Observable<ApiResponse<Object>> finishPkInRoom(@Field("homeId")String homeId);

    /**
     * 放弃pk
     * @param homeId
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/giveUp")
    Observable<ApiResponse<Object>> giveUpPk(@Field("homeId")String homeId);

    /**
     * Another member of the social/pk/outRoom group, like giveUpPk, randomInvite and handleInvite.
     * Its only field is homeId, so the server has to determine the other room from state it
     * already holds for this room's PK. The client supplies no target. The Object payload gives
     * callers nothing beyond the ApiResponse status. A null homeId produces an empty form body
     * instead of a local failure.
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/pushOtherHost")
    Observable<ApiResponse<Object>> pushOtherHost(@Field("homeId")String homeId);

    /**
     * Pages through in-room PK records: homeId plus the PagingHelper entries spread into form
     * fields, returned as a PagingResponse of RoomRecordItem. The between-rooms equivalent,
     * getPkOutRoomList, takes the same inputs but returns PkRecord items, so the two lists need
     * different item handling even though their requests look alike. getPkInRoomRank uses the same
     * inRoom prefix and adds a String type field for choosing the ranking.
     */
    @FormUrlEncoded
    @POST("social/pk/inRoom/list")
    Observable<ApiResponse<PagingResponse<RoomRecordItem>>> getPkInRoomList(@Field("homeId") String homeId,
                                                               @FieldMap PagingHelper pagingHelper);

    /**
     * 房内PK榜
     */
    @FormUrlEncoded
    @POST("social/pk/inRoom/rank")
    Observable<ApiResponse<PagingResponse<PkInRoomItem>>> getPkInRoomRank(@Field("homeId") String homeId, @Field("type") String type, @FieldMap PagingHelper pagingHelper);

    /**
     * 开通守护
     */
    @FormUrlEncoded
    @POST("social/app/guard/open")
    Observable<ApiResponse<Object>> openGuard(@Field("homeId") String homeId, @Field("itemId") String itemId, @Field("ownerId") String ownerId);

    /**
     * 守护信息
     */
    @FormUrlEncoded
    @POST("social/app/guard/info")
    Observable<ApiResponse<GuardInfo>> getGuardInfo(@Field("homeId") String homeId, @Field("ownerId") String ownerId);

    /**
     * 守护榜
     */
    @FormUrlEncoded
    @POST("social/app/guard/rank")
    Observable<ApiResponse<GuardRankResponse>> getGuardRank(@Field("ownerId") String ownerId, @Field("type") int type, @FieldMap PagingHelper pagingHelper);

    /**
     * 房间表情
     */
    @POST("home/app/giftmall/emoji")
    Observable<ApiResponse<List<GiftEmoji>>> getGiftEmojiList();

    /**
     * 发送房间消息
     *
     * @param userId
     * @param messageType
     */
    @FormUrlEncoded
    @POST("home/aim/homeSendMsg")
    Observable<ApiResponse<Object>> sendHomeMessage(@Field("userId") String userId, @Field("homeId") String homeId, @Field("messageType") int messageType, @Field("msg") String
                                                                msg,@Field("chatRoomType") int chatRoomType);

    /**
     * 房间 PK 邀请处理
     */
    @FormUrlEncoded
    @POST("social/pk/outRoom/handle")
    Observable<ApiResponse<Object>> handleInvite(@Field("homeId") String homeId, @Field("inviteId") String inviteId, @Field("type") int type);

    /**
     * 房间详情
     */
    @FormUrlEncoded
    @POST("home/home/detail")
    Observable<ApiResponse<Object>> loadRoomDetail(@Field("homeId") String homeId, @Field("secondHomeId") String secondHomeId);

    /**
     * 退出房间
     */
    @FormUrlEncoded
    @POST("home/homeEvent/leaveRoom")
    Observable<ApiResponse<Object>> leaveRoom(@Field("homeId") String homeId);

    /**
     * 重置房间
     */
    @FormUrlEncoded
    @POST("home/home/reset")
    Observable<ApiResponse<Object>> resetRoom(@Field("homeId") String homeId);

    /**
     * 上麦申请
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/requestMic")
    Observable<ApiResponse<Object>> requestMic(@Field("homeId") String homeId);

    /**
     * 自己下麦
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/leaveMic")
    Observable<ApiResponse<Object>> closeMic(@Field("homeId") String homeId);

    /**
     * 麦位占用
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/occupySeat")
    Observable<ApiResponse<Object>> setSeatOccupy(@Field("homeId") String homeId, @Field("seat") int seat);

    /**
     * 麦位声音
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/seatAudio")
    Observable<ApiResponse<Object>> setSeatAudio(@Field("homeId") String homeId, @Field("userId") String userId, @Field("seat") int seat);

    /**
     * 麦上说话
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/micSpeaking")
    Observable<ApiResponse<Object>> setMicSpeaking(@Field("homeId") String homeId, @Field("userId") String userId, @Field("homeType") int homeType);

    /**
     * 麦克风录音
     */
    @FormUrlEncoded
    @POST("/home/homeEvent/micRecording")
    Observable<ApiResponse<Object>> setMicRecording(@Field("homeId") String homeId, @Field("state") boolean state);

    /**
     * 房间名称
     */
    @FormUrlEncoded
    @POST("home/home/setName")
    Observable<ApiResponse<Object>> setRoomName(@Field("homeId") String homeId, @Field("name") String name);

    /**
     * 房间标题
     */
    @FormUrlEncoded
    @POST("home/home/setTitle")
    Observable<ApiResponse<Object>> setRoomTitle(@Field("homeId") String homeId, @Field("title") String title);

    /**
     * 房间公告
     */
    @FormUrlEncoded
    @POST("home/home/setNotice")
    Observable<ApiResponse<Object>> setRoomNotice(@Field("homeId") String homeId, @Field("notice") String notice);

    /**
     * 房间话题
     */
    @FormUrlEncoded
    @POST("home/home/setTopic")
    Observable<ApiResponse<Object>> setRoomTopic(@Field("homeId") String homeId, @Field("topicIds") String topicIds);

    /**
     * 房间密码
     */
    @FormUrlEncoded
    @POST("home/home/setPassword")
    Observable<ApiResponse<Object>> setRoomPassword(@Field("homeId") String homeId, @Field("homePwd") String homePwd, @Field("colorCode") String colorCode);

    /**
     * 房间管理员
     */
    @FormUrlEncoded
    @POST("home/home/setAdmin")
    Observable<ApiResponse<Object>> setRoomAdmin(@Field("homeId") String homeId, @Field("nickName") String nickName, @Field("content") String content);

    /**
     * 房间静音
     */
    @FormUrlEncoded
    @POST("home/home/silent")
    Observable<ApiResponse<Object>> setRoomSilent(@Field("homeId") String homeId, @Field("mode") boolean mode);

    /**
     * 房间开关
     */
    @FormUrlEncoded
    @POST("home/home/enable")
    Observable<ApiResponse<Object>> setRoomEnabled(@Field("homeId") String homeId, @Field("enable") boolean enable);

    /**
     * 房间关注
     */
    @FormUrlEncoded
    @POST("home/home/follow")
    Observable<ApiResponse<Object>> setRoomFollow(@Field("homeId") String homeId, @Field("follow") boolean follow);

    /**
     * 房间音乐
     */
    @FormUrlEncoded
    @POST("home/home/music")
    Observable<ApiResponse<Object>> setRoomMusic(@Field("homeId") String homeId, @Field("enable") boolean enable);

    /**
     * 房间置顶
     */
    @FormUrlEncoded
    @POST("home/home/top")
    Observable<ApiResponse<Object>> setRoomTop(@Field("homeId") String homeId);

    /**
     * 房间礼物设置
     */
    @FormUrlEncoded
    @POST("home/homeGift/setting")
    Observable<ApiResponse<Object>> setGiftSetting(@Field("homeId") String homeId, @Field("homeBoxType") int homeBoxType);

    /**
     * 房间分享链接
     */
    @FormUrlEncoded
    @POST("home/home/shareLink")
    Observable<ApiResponse<Object>> getRoomShareLink(@Field("homeId") String homeId);

    /**
     * 房间封面
     */
    @FormUrlEncoded
    @POST("home/home/cover")
    Observable<ApiResponse<Object>> getRoomCover(@Field("homeId") String homeId);

    /**
     * 房间状态
     */
    @FormUrlEncoded
    @POST("home/home/status")
    Observable<ApiResponse<Object>> getRoomStatus(@Field("homeId") String homeId);

    /**
     * 房间余额
     */
    @FormUrlEncoded
    @POST("home/home/balance")
    Observable<ApiResponse<Object>> getRoomBalance(@Field("homeId") String homeId);

    /**
     * 房间麦位
     */
    @FormUrlEncoded
    @POST("home/home/seat")
    Observable<ApiResponse<Object>> getRoomSeat(@Field("homeId") String homeId);

    /**
     * 房间积分
     */
    @FormUrlEncoded
    @POST("home/home/points")
    Observable<ApiResponse<Object>> getRoomPoints(@Field("homeId") String homeId);

    /**
     * 房间令牌
     */
    @FormUrlEncoded
    @POST("home/home/token")
    Observable<ApiResponse<Object>> getRoomToken(@Field("homeId") String homeId);

    /**
     * 房间在线人数
     */
    @FormUrlEncoded
    @POST("home/home/onlineCount")
    Observable<ApiResponse<Object>> getRoomOnlineCount(@Field("homeId") String homeId);

    /**
     * 房间关注者
     */
    @POST("home/home/followers")
    Observable<ApiResponse<JSONObject>> getRoomFollowers();

    /**
     * 房间黑名单
     */
    @FormUrlEncoded
    @POST("home/homehandle/blackList")
    Observable<ApiResponse<List<UserEventData>>> getRoomBlacklist(@Field("homeId") String homeId);

    /**
     * 房间成员信息
     */
    @FormUrlEncoded
    @POST("home/home/memberInfo")
    Observable<ApiResponse<GiftRecord>> getRoomMemberInfo(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * 房间表情
     */
    @FormUrlEncoded
    @POST("home/home/sendEmoji")
    Observable<ApiResponse<Object>> sendEmoji(@Field("emojiId") String emojiId, @Field("userId") String userId, @Field("homeId") String homeId);

    /**
     * 房间送礼
     */
    @FormUrlEncoded
    @POST("home/reward/send")
    Observable<ApiResponse<Object>> sendRoomGift(@Field("homeId") int homeId, @Field("giftId") int giftId, @Field("count") int count, @Field("toUserId") int toUserId);

    /**
     * 房间奖励
     */
    @FormUrlEncoded
    @POST("home/reward/add")
    Observable<ApiResponse<Object>> addGift(@Field("homeId") String homeId, @Field("id") int id, @Field("extra") String extra, @Field("typeId") String typeId);

    /**
     * 当前歌曲
     */
    @FormUrlEncoded
    @POST("social/kSong/current")
    Observable<ApiResponse<Object>> getRoomSong(@Field("homeId") String homeId);

    /**
     * K歌 演唱中
     */
    @FormUrlEncoded
    @POST("social/kSong/sing")
    Observable<ApiResponse<Object>> setRoomSing(@Field("homeId") String homeId, @Field("waiting") boolean waiting);

    /**
     * K歌 删除
     */
    @FormUrlEncoded
    @POST("social/kSong/delete")
    Observable<ApiResponse<Object>> deleteSong(@Field("homeId") String homeId, @Field("songId") String songId);

    /**
     * K歌 置顶
     */
    @FormUrlEncoded
    @POST("social/kSong/top")
    Observable<ApiResponse<Object>> setSongTop(@Field("homeId") String homeId, @Field("songId") String songId, @Field("position") int position);

    /**
     * 房间成员
     */
    @FormUrlEncoded
    @POST("/home/home/member")
    Observable<ApiResponse<RoomMemberData>> loadRoomMember(@Field("homeId") int homeId);

    /**
     * 房间信息
     */
    @FormUrlEncoded
    @POST("/home/home/info")
    Observable<ApiResponse<RoomExtraResponse>> loadRoomInfo(@Field("homeId") int homeId);

    /**
     * 房间设置
     */
    @FormUrlEncoded
    @POST("/home/home/setting")
    Observable<ApiResponse<MagicCrystalResponse>> loadRoomSetting(@Field("homeId") int homeId);

    /**
     * 房间收藏信息
     */
    @FormUrlEncoded
    @POST("home/collection/info")
    Observable<ApiResponse<RoomFavoriteInfo>> getRoomFavorite(@Field("homeId") String homeId, @Field("otherHomeId") String otherHomeId);

    /**
     * 流水用户
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/users")
    Observable<ApiResponse<PagingResponse<GiftRecord>>> getRoomUsers(@Field("homeId") String homeId, @Field("keyword") String keyword, @FieldMap PagingHelper pagingHelper);

    /**
     * 流水用户搜索
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/usersByKey")
    Observable<ApiResponse<PagingResponse<GiftRecord>>> getRoomUsersByKey(@Field("homeId") String homeId, @Field("keyword") String keyword, @FieldMap PagingHelper pagingHelper);

    /**
     * 流水历史
     */
    @FormUrlEncoded
    @POST("/home/worktransferstatistics/history")
    Observable<ApiResponse<PagingResponse<RoomStatisticDetailItemModel>>> getRoomHistory(@Field("homeId") String homeId, @Field("startDate") String startDate, @Field("endDate") String endDate, @Field("direction") String direction, @FieldMap PagingHelper pagingHelper);

    /**
     * 礼物记录
     */
    @FormUrlEncoded
    @POST("/home/app/homeconsume/record")
    Observable<ApiResponse<PagingResponse<RoomGiftRecordItemModel>>> getRoomGiftRecord(@Field("homeId") String homeId, @Field("status") int status, @Field("recordType") int recordType, @Field("beginDate") String beginDate, @Field("endDate") String endDate, @FieldMap PagingHelper pagingHelper);

    /**
     * 在线用户表情
     */
    @POST("home/home/onlineUsers")
    Observable<ApiResponse<List<BrowInfo>>> loadOnlineUsers();

    /**
     * 房间用户资料
     */
    @FormUrlEncoded
    @POST("home/home/userProfile")
    Observable<ApiResponse<RoomUserProfile>> getUserProfile(@Field("homeId") String homeId, @Field("userId") String userId);

    /**
     * K歌设置
     */
    @FormUrlEncoded
    @POST("social/kSong/settings")
    Observable<ApiResponse<KSongSetDetailModel>> getKaraokeSettings(@Field("homeId") String homeId);

    /**
     * 用户卡片
     */
    @FormUrlEncoded
    @POST("home/home/userCard")
    Observable<ApiResponse<JSONObject>> getUserCard(@Field("homeId") String homeId, @Field("userId") String userId);

}
