/*
 * Declares the client's Retrofit endpoints. Each method is a POST to a path relative to the base
 * URL and returns an RxJava Observable of ApiResponse, whose data type each signature fixes.
 * Arguments become form fields named by their annotations, and the methods that take no parameters
 * send an empty body. Retrofit issues the request each time the Observable is subscribed, so
 * building it alone sends nothing. Several paths are bound by two overloads with different field
 * sets. Paging comes in three shapes: pageSize and page, limit and page, or a PagingHelper whose
 * entries become fields.
 */
package com.pelvotec.cn.api;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.model.finance.ExchangeConfig;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.db.model.ChatNoteModel;
import com.pelvotec.cn.db.model.UserDecorInfo;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.message.GuildRoomItem;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.model.DynamicResult;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.model.PageResult;
import com.pelvotec.cn.data.model.CirclePerson;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.pelvotec.cn.db.entity.DressUp;
import com.pelvotec.cn.model.finance.NobleDetail;
import com.pelvotec.cn.user.profile.DressUpModels;
import com.pelvotec.cn.user.profile.WealthLevelConfig;
import com.pelvotec.cn.model.assets.AccountInfoModel;
import com.pelvotec.cn.model.common.ReportTypeModel;
import com.pelvotec.cn.model.search.SearchRoomAndUserModel;
import com.pelvotec.cn.model.anchor.AnchorAuthStatusModel;
import com.pelvotec.cn.model.detail.DynamicCounts;
import com.pelvotec.cn.model.im.BlackListModel;
import com.pelvotec.cn.model.assets.OutIncomeDetailItemModel;
import com.pelvotec.cn.model.guild.JoinQuitGuildApplyItemModel;
import com.pelvotec.cn.model.im.OfficialNewsModel;
import com.pelvotec.cn.model.room.statistic.RoomStatisticDetailItemModel;
import com.pelvotec.cn.model.room.author.AuthorChangeModel;
import com.pelvotec.cn.model.bean.GiftResult;
import com.pelvotec.cn.model.dynamic.DynamicCheckResult;
import com.pelvotec.cn.model.finance.PrivilegeInfo;
import com.pelvotec.cn.model.finance.SimpleUpdateDialog;
import com.pelvotec.cn.model.forbid.ForbidOption;
import com.pelvotec.cn.model.forbid.UserForbidInfo;
import com.pelvotec.cn.model.guild.FlagResponse;
import com.pelvotec.cn.model.guild.GuildDetail;
import com.pelvotec.cn.model.guild.GuildHomeItem;
import com.pelvotec.cn.model.guildinfo.UserGuildInfoModel;
import com.pelvotec.cn.bean.message.NoticeItem;
import com.pelvotec.cn.model.profile.AssetsInfo;
import com.pelvotec.cn.model.user.UserInfoResponse;
import com.pelvotec.cn.model.user.UserItem;
import com.pelvotec.cn.model.user.RealnameAuthInfo;
import com.pelvotec.cn.user.profile.AnchorItem;
import com.pelvotec.cn.user.profile.BankCardInfo;
import com.pelvotec.cn.user.profile.CityModels;
import com.pelvotec.cn.user.profile.DressOrderData;
import com.pelvotec.cn.user.profile.GiftWallModel;
import com.pelvotec.cn.user.profile.LevelDetailItem;
import com.pelvotec.cn.user.profile.LevelInfo;
import com.pelvotec.cn.user.profile.LevelItem;
import com.pelvotec.cn.user.profile.NearUser;
import com.pelvotec.cn.user.profile.TopicInfo;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.user.profile.UserSearchResult;

import io.reactivex.Observable;
import io.realm.RealmList;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The shared API (account, users, relations, messages, wallet, dress-up, feed, guild), served by
 * ApiHolder.getSharedApi(); room calls are in HomeApi, guild management in GuildApi, the
 * broadcast hall and chat in RadioApi.
 */
public interface ApiService {

    /**
     * Sends phone and code together with grant_type and scope, which the caller supplies on every
     * call. The field names come from the annotations, not from parameter order.
     */
    @POST("user/app/loginByCode")
    @FormUrlEncoded
    Observable<ApiResponse<UserInfo>> loginByCode(@Field("phone") String phone, @Field("code") String code, @Field("grant_type") String grant_type, @Field("scope") String scope);

    /**
     * Same four-field shape and UserInfo result as loginByCode, with password in place of code.
     */
    @POST("user/app/loginByPassword")
    @FormUrlEncoded
    Observable<ApiResponse<UserInfo>> loginByPassword(@Field("phone") String phone, @Field("password") String password, @Field("grant_type") String grant_type, @Field("scope") String scope);

    /**
     * platform is an int and is sent as its decimal text, so 1 becomes "1". channel and version go
     * as given, and a null String is left out of the body.
     */
    @POST("user/app/oneKeyLogin")
    @FormUrlEncoded
    Observable<ApiResponse<UserInfo>> oneKeyLogin(@Field("token") String token, @Field("grant_type") String grant_type, @Field("scope") String scope, @Field("platform") int platform, @Field("channel") String channel, @Field("version") String version);

    /**
     * Unlike the other login calls, the data here is parsed as a plain String rather than a
     * UserInfo.
     */
    @POST("user/app/loginByDevice")
    @FormUrlEncoded
    Observable<ApiResponse<String>> loginByDevice(@Field("device_id") String device_id);

    /**
     * Returns the same UserInfo type as the login calls, built from a grant_type and the
     * refresh_token string the caller holds.
     */
    @POST("user/app/refreshToken")
    @FormUrlEncoded
    Observable<ApiResponse<UserInfo>> refreshToken(@Field("grant_type") String grant_type, @Field("refresh_token") String refresh_token);

    /**
     * Has no fields and no form encoding, so Retrofit posts an empty body; the same holds for
     * every parameterless method in this interface.
     */
    @POST("user/app/logout")
    Observable<ApiResponse<Object>> logout();

    @POST("user/app/sendVerifyCode")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> sendVerifyCode(@Field("phone") String phone);

    @POST("user/app/checkSmsCode")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> checkSmsCode(@Field("phone") String phone, @Field("code") String code);

    /**
     * password comes first and phone second. Callers pass arguments by position, so swapping them
     * would send each value under the other's field name.
     */
    @POST("user/app/resetLoginPassword")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> resetLoginPassword(@Field("password") String password, @Field("phone") String phone);

    @POST("user/app/setPayPassword")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> setPayPassword(@Field("password") String password);

    @POST("user/app/setExtPassword")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> setExtPassword(@Field("password") String password);

    @POST("user/app/deleteAccount")
    Observable<ApiResponse<Object>> deleteAccount();

    /**
     * gender is an int sent as decimal text. A null inviteCode is omitted from the body rather
     * than sent empty.
     */
    @POST("user/app/submitNewUserInfo")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> submitNewUserInfo(@Field("nickName") String nickName, @Field("birthday") String birthday, @Field("inviteCode") String inviteCode, @Field("gender") int gender);

    @POST("user/app/bindInviteCode")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> bindInviteCode(@Field("code") String code);

    /**
     * Both booleans are sent as the text true or false.
     */
    @POST("user/app/updateRankStealth")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> updateRankStealth(@Field("rankStealth") boolean rankStealth, @Field("positionStealth") boolean positionStealth);

    /**
     * Posts userId as a form field. The parameterless overload further down posts to the same path
     * with no fields at all.
     */
    @POST("user/app/userProfile")
    @FormUrlEncoded
    Observable<ApiResponse<UserProfile>> getUserProfile(@Field("userId") String userId);

    /**
     * Each map entry becomes one form field, with the value sent through its string form. Retrofit
     * rejects a null map, key or value, so callers must drop absent entries first.
     */
    @POST("user/app/updateMyInfo")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> updateMyInfo(@FieldMap Map<String, Object> map);

    @POST("user/app/editUserInfo")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> editUserInfo(@FieldMap Map<String, Object> map);

    /**
     * Returns MyInfoModel, a different type from the UserProfile that getUserProfile yields.
     */
    @POST("user/app/userInfo")
    Observable<ApiResponse<com.pelvotec.cn.module.user.MyInfoModel>> getUserInfo();

    @POST("user/app/anchorInfo")
    Observable<ApiResponse<UserInfoResponse>> getAnchorInfo();

    /**
     * userId is a String here but an int in getUserForbidInfo. Both end up as the same decimal
     * text in the body.
     */
    @POST("user/app/userDecorInfo")
    @FormUrlEncoded
    Observable<ApiResponse<UserDecorInfo>> getUserDecorInfo(@Field("userId") String userId);

    @POST("user/app/userForbidInfo")
    @FormUrlEncoded
    Observable<ApiResponse<UserForbidInfo>> getUserForbidInfo(@Field("userId") int userId);

    @POST("user/app/forbidOptions")
    Observable<ApiResponse<List<ForbidOption>>> getForbidOptions();

    /**
     * type and id are ints and are always sent. userId is a String and is left out when null.
     */
    @POST("user/app/forbidUser")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> forbidUser(@Field("userId") String userId, @Field("type") int type, @Field("id") int id);

    @POST("user/app/freezeAccount")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> freezeAccount(@Field("userId") String userId, @Field("type") int type);

    @POST("user/app/operate")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> operate(@Field("userId") String userId, @Field("code") int code, @Field("id") int id);

    @POST("user/app/customerService")
    Observable<ApiResponse<UserProfile>> getCustomerService();

    /**
     * Parses a single UserSearchResult.UserInfo for the keyword, not a list.
     */
    @POST("user/app/searchUser")
    @FormUrlEncoded
    Observable<ApiResponse<UserSearchResult.UserInfo>> searchUser(@Field("keyword") String keyword);

    @POST("user/app/userList")
    Observable<ApiResponse<List<UserItem>>> getUserList();

    @POST("user/app/encounterUsers")
    Observable<ApiResponse<List<UserItem>>> getEncounterUsers();

    /**
     * The coordinates travel as Strings, so the caller decides their format. The PagingHelper's
     * entries are appended after the location fields as extra form fields.
     */
    @POST("user/app/nearList")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<NearUser>>> getNearList(@Field("cityCode") int cityCode, @Field("city") String city, @Field("longitude") String longitude, @Field("latitude") String latitude, @FieldMap PagingHelper pagingHelper);

    /**
     * Two field maps are sent: the filter entries follow city, and the paging entries come last. A
     * key present in both maps, or matching a named field, is sent twice rather than overwritten.
     */
    @POST("user/app/nearList/filter")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<NearUser>>> getNearListWithFilter(@Field("cityCode") int cityCode, @Field("city") String city, @FieldMap Map<String, Object> filter, @Field("longitude") String longitude, @Field("latitude") String latitude, @FieldMap PagingHelper pagingHelper);

    @POST("user/app/cityModels")
    Observable<ApiResponse<CityModels>> getCityModels();

    @POST("user/app/follow")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> followUser(@Field("userId") String userId);

    /**
     * The caller builds both the field names and the values in this map, whereas followUser
     * carries a single userId field.
     */
    @POST("user/app/followBatch")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> followUsers(@FieldMap Map<String, Object> userIds);

    @POST("user/app/unfollow")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> unfollowUser(@Field("userId") String userId);

    /**
     * The data is left as a raw JSONObject, so the caller reads and checks its keys.
     */
    @POST("user/app/followStatus")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> getFollowStatus(@Field("userId") String userId);

    /**
     * One of the pageSize-and-page lists whose data is PageData, as opposed to the PagingResponse
     * lists that take a PagingHelper.
     */
    @POST("user/app/followList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<AnchorItem>>> getFollowList(@Field("pageSize") int pageSize, @Field("page") int page);

    @POST("user/app/fansList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<AnchorItem>>> getFansList(@Field("pageSize") int pageSize, @Field("page") int page);

    @POST("user/app/fansFollowList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<AnchorItem>>> getFansFollowList(@Field("pageSize") int pageSize, @Field("page") int page);

    /**
     * Pages with limit instead of pageSize. A null keyword is omitted, so the field is absent
     * rather than empty.
     */
    @POST("user/app/friendList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<AnchorItem>>> getFriendList(@Field("limit") int limit, @Field("page") int page, @Field("keyword") String keyword);

    /**
     * Pages by pageSize and page but parses a PagingResponse, unlike the PageData relation lists
     * above it.
     */
    @POST("user/app/visitorsOfMe")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<UserSearchResult>>> getVisitorsOfMe(@Field("pageSize") int pageSize, @Field("page") int page);

    @POST("user/app/myVisits")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<UserSearchResult>>> getMyVisits(@Field("pageSize") int pageSize, @Field("page") int page);

    /**
     * Posts to the dress records path and parses DressUpModels, not a list of users.
     */
    @POST("social/dress/records")
    @FormUrlEncoded
    Observable<ApiResponse<DressUpModels>> getVisitorRecords(@Field("pageSize") int pageSize, @Field("page") int page);

    @POST("user/app/block")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> blockUser(@Field("userId") String userId);

    @POST("user/app/unblock")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> unblockUser(@Field("userId") String userId);

    /**
     * Posts under user/app, while isBlockedBy posts under msg/app. Both parse a Boolean data
     * value.
     */
    @POST("user/app/checkBlocked")
    @FormUrlEncoded
    Observable<ApiResponse<Boolean>> checkBlocked(@Field("userId") String userId);

    @POST("msg/app/isBlockedBy")
    @FormUrlEncoded
    Observable<ApiResponse<Boolean>> isBlockedBy(@Field("userId") String userId);

    @POST("user/app/blackList")
    Observable<ApiResponse<BlackListModel>> blackList();

    /**
     * A two-field form. The four-field overload further down adds type and roomId on the same
     * path.
     */
    @POST("msg/app/sayHello")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> sayHello(@Field("time") int time, @Field("userId") int userId);

    @POST("msg/app/sendRoomMessage")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> sendRoomMessage(@Field("time") int time, @Field("roomId") int roomId);

    /**
     * lastTime is sent as the caller's String, and a null leaves the field out.
     */
    @POST("msg/app/noticeList")
    @FormUrlEncoded
    Observable<ApiResponse<List<NoticeItem>>> getNoticeList(@Field("lastTime") String lastTime);

    @POST("msg/app/officialNewsList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<OfficialNewsModel>>> getOfficialNewsList(@Field("limit") int limit, @Field("page") int page);

    /**
     * The declared data type is a Realm RealmList rather than a plain List, so the response
     * converter has to produce one.
     */
    @POST("msg/app/chatNotes")
    Observable<ApiResponse<RealmList<ChatNoteModel>>> queryChatNotes();

    /**
     * friendUserId is an int and is always sent. The three String fields are omitted when null.
     */
    @POST("msg/app/saveUserRemark")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> saveUserRemark(@Field("friendUserId") int friendUserId, @Field("remark") String remark, @Field("friendUserDescribe") String friendUserDescribe, @Field("friendUserImg") String friendUserImg);

    @POST("user/app/userVoice")
    Observable<ApiResponse<com.pelvotec.cn.model.user.UserVoiceInfo>> getUserVoice();

    /**
     * voiceTime is a long sent as its decimal text, so 15000 becomes "15000". The caller decides
     * its unit.
     */
    @POST("user/app/setUserVoice")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> setUserVoice(@Field("voiceUrl") String voiceUrl, @Field("voiceTime") long voiceTime);

    /**
     * Both gift wall screens call this with the id turned into text by String.valueOf, and the
     * list they receive replaces the gifts they show.
     */
    @POST("user/app/giftWall")
    @FormUrlEncoded
    Observable<ApiResponse<List<GiftWallModel>>> getGiftWall(@Field("userId") String userId);

    /**
     * Items come back as raw JSONObject pages inside a PagingResponse. Only the PagingHelper's
     * entries are sent.
     */
    @POST("user/app/myGiftBag")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<JSONObject>>> getMyGiftBag(@FieldMap PagingHelper pagingHelper);

    @POST("user/app/levelList")
    Observable<ApiResponse<List<LevelItem>>> getLevelList();

    @POST("user/app/levelInfo")
    Observable<ApiResponse<AssetsInfo>> getLevelInfo();

    @POST("user/app/myLevelInfo")
    Observable<ApiResponse<LevelInfo>> getMyLevelInfo();

    @POST("finance/app/wealthInfo")
    Observable<ApiResponse<PrivilegeInfo>> getWealthInfo();

    @POST("finance/app/wealthLevelInfo")
    Observable<ApiResponse<WealthLevelConfig>> getWealthLevelInfo();

    @POST("finance/app/levelPrivileges")
    @FormUrlEncoded
    Observable<ApiResponse<List<LevelDetailItem>>> getLevelPrivileges(@Field("gradeId") int gradeId);

    @POST("finance/app/nobles")
    Observable<ApiResponse<List<SimpleUpdateDialog>>> getNobles();

    @POST("finance/app/nobleDetail")
    @FormUrlEncoded
    Observable<ApiResponse<NobleDetail>> getNobleDetail(@Field("nobleId") String nobleId);

    /**
     * nobleId is a String and type an int. The result is a raw JSONObject for the caller to read
     * by key.
     */
    @POST("finance/app/buyNoble")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> buyNoble(@Field("nobleId") String nobleId, @Field("type") int type);

    @POST("finance/app/privilegeInfo")
    Observable<ApiResponse<PrivilegeInfo>> getPrivilegeInfo();

    @POST("finance/app/accountInfo")
    Observable<ApiResponse<AccountInfoModel>> userAccountInfo();

    @POST("finance/app/earningsInfo")
    @FormUrlEncoded
    Observable<ApiResponse<com.pelvotec.cn.model.finance.EarningsInfo>> userEarningsInfo(@Field("userId") String userId);

    /**
     * Returns a list of raw JSONObjects, and the caller reads each element's keys.
     */
    @POST("finance/app/recordInfo")
    @FormUrlEncoded
    Observable<ApiResponse<List<JSONObject>>> userRecordInfo(@Field("userId") String userId);

    @POST("finance/app/discountRatioInfo")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> userdiscountRatioInfo(@Field("userId") String userId);

    @POST("finance/app/diamondExchangeInfo")
    Observable<ApiResponse<ExchangeConfig>> diamondExchangeInfo();

    /**
     * diamond travels as a String, so the amount's text, for example "100", is sent exactly as
     * given. The overload below adds the guild flag on the same path.
     */
    @POST("finance/app/exchangeDiamond")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> exchangeDiamond(@Field("diamond") String diamond);

    /** With guild, the guild income is exchanged instead of my charm. */
    @POST("finance/app/exchangeDiamond")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> exchangeDiamond(@Field("diamond") String diamond, @Field("guild") boolean guild);

    @POST("finance/app/charmExchangeDetail")
    Observable<ApiResponse<com.pelvotec.cn.model.assets.CharmExchangeDetailModel>> charmExchangeDetail();

    /**
     * Paged by limit and page into PageData, like the charm, income and outcome lists that follow.
     */
    @POST("finance/app/diamondDetailList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<OutIncomeDetailItemModel>>> getDiamondDetailList(@Field("limit") int limit, @Field("page") int page);

    @POST("finance/app/charmDetailList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<OutIncomeDetailItemModel>>> getCharmDetailList(@Field("limit") int limit, @Field("page") int page);

    /**
     * Parses pages of JoinQuitGuildApplyItemModel, the same item type as the other income and
     * outcome lists here, rather than OutIncomeDetailItemModel.
     */
    @POST("finance/app/charmIncome")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<JoinQuitGuildApplyItemModel>>> getCharmIncome(@Field("limit") int limit, @Field("page") int page);

    @POST("finance/app/charmOutcome")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<JoinQuitGuildApplyItemModel>>> getCharmOutcome(@Field("limit") int limit, @Field("page") int page);

    @POST("finance/app/diamondIncome")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<JoinQuitGuildApplyItemModel>>> getDiamondIncome(@Field("limit") int limit, @Field("page") int page);

    /**
     * Adds requestCode and a startTime to endTime range, all as Strings, so the date format is
     * whatever the caller builds. A null bound is omitted.
     */
    @POST("finance/app/findfinancehour")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<OutIncomeDetailItemModel>>> finance_findfinancehour(@Field("limit") int limit, @Field("page") int page, @Field("requestCode") String requestCode, @Field("startTime") String startTime, @Field("endTime") String endTime);

    /**
     * Takes the same filters as finance_findfinancehour plus isIncome, sent as true or false, on a
     * separate path.
     */
    @POST("finance/app/findcharmoutcome")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<OutIncomeDetailItemModel>>> finance_findcharmoutcome(@Field("limit") int limit, @Field("page") int page, @Field("requestCode") String requestCode, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("isIncome") boolean isIncome);

    @POST("finance/app/findguestgrab")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<OutIncomeDetailItemModel>>> finance_findguestgrab(@Field("limit") int limit, @Field("page") int page, @Field("requestCode") String requestCode, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("isIncome") boolean isIncome);

    /**
     * Here the int type sits between page and requestCode, so callers passing by position must
     * keep that order.
     */
    @POST("finance/app/guestspend")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<OutIncomeDetailItemModel>>> financeguestspend(@Field("limit") int limit, @Field("page") int page, @Field("type") int type, @Field("requestCode") String requestCode, @Field("startTime") String startTime, @Field("endTime") String endTime);

    @POST("finance/app/bankCardList")
    Observable<ApiResponse<List<BankCardInfo>>> getBankCardList();

    /**
     * Fields are taken in the order number, name, bankName, openingBank, phone, idNumber, which
     * differs from updateBankCard. Arguments swapped by mistake would still be sent under the
     * annotated names.
     */
    @POST("finance/app/addBankCard")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> addBankCard(@Field("number") String number, @Field("name") String name, @Field("bankName") String bankName, @Field("openingBank") String openingBank, @Field("phone") String phone, @Field("idNumber") String idNumber);

    /**
     * Takes the card id plus five fields but no bankName, with idNumber before phone, the reverse
     * of addBankCard.
     */
    @POST("finance/app/updateBankCard")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> updateBankCard(@Field("id") String id, @Field("number") String number, @Field("name") String name, @Field("openingBank") String openingBank, @Field("idNumber") String idNumber, @Field("phone") String phone);

    @POST("finance/app/unbindBankCard")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> unbindBankCard(@Field("id") String id);

    /**
     * The data is a raw JSONObject read by key at the call site, as with the WeChat detail call
     * below.
     */
    @POST("finance/app/alipayBindDetail")
    Observable<ApiResponse<JSONObject>> getAlipayBindDetail();

    @POST("finance/app/updateAlipayBind")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> updateAlipayBind(@Field("account") String account);

    @POST("finance/app/unbindAlipay")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> unbindAlipay(@Field("account") String account);

    @POST("finance/app/wechatBindDetail")
    Observable<ApiResponse<JSONObject>> getWechatBindDetail();

    /**
     * All three values are Strings, and a null one is left out of the form rather than sent blank.
     */
    @POST("finance/app/bindWechat")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> bindWechat(@Field("uid") String uid, @Field("nickName") String nickName, @Field("unionId") String unionId);

    @POST("finance/app/unbindWechat")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> unbindWechat(@Field("unionId") String unionId);

    @POST("finance/app/submitAccountVerify")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> submitAccountVerify(@Field("account") String account);

    /**
     * amount is a String and payType an int. This plain form sends just these two, while the
     * Alipay and bank variants below add account and card fields.
     */
    @POST("finance/app/applyWithdrawal")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> applyWithdrawal(@Field("amount") String amount, @Field("payType") int payType);

    @POST("finance/app/applyAlipayWithdrawal")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> applyAlipayWithdrawal(@Field("amount") String amount, @Field("payType") int payType, @Field("account") String account);

    /**
     * Seven fields, carrying both bankCardNo and bankCardId, so callers supply the card's number
     * and its id separately.
     */
    @POST("finance/app/applyBankWithdrawal")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> applyBankWithdrawal(@Field("amount") String amount, @Field("payType") int payType, @Field("bankName") String bankName, @Field("openingBank") String openingBank, @Field("account") String account, @Field("bankCardNo") String bankCardNo, @Field("bankCardId") String bankCardId);

    @POST("social/dress/list")
    Observable<ApiResponse<List<DressUp>>> getDressList();

    @POST("social/dress/myList")
    Observable<ApiResponse<List<DressUp>>> getMyDressList();

    /**
     * The data is typed Integer here, while renewDress parses a String.
     */
    @POST("social/dress/buy")
    @FormUrlEncoded
    Observable<ApiResponse<Integer>> buyDress(@Field("dressUpConfigId") String dressUpConfigId);

    /**
     * The recipient is given by userCode, a String, not by a userId.
     */
    @POST("social/dress/give")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> giveDress(@Field("dressUpConfigId") String dressUpConfigId, @Field("userCode") String userCode);

    @POST("social/dress/renew")
    @FormUrlEncoded
    Observable<ApiResponse<String>> renewDress(@Field("dressType") int dressType, @Field("dressUpConfigId") String dressUpConfigId);

    /**
     * Keyed by the int dressUpKnapsackId, the same id that setDressStatus and useDress take.
     */
    @POST("social/dress/renewSpec")
    @FormUrlEncoded
    Observable<ApiResponse<DressOrderData>> getDressRenewSpec(@Field("dressUpKnapsackId") int dressUpKnapsackId);

    @POST("social/dress/setStatus")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> setDressStatus(@Field("dressUpKnapsackId") int dressUpKnapsackId, @Field("status") int status);

    /**
     * dressUpKnapsackId is a boxed Integer here, so passing null omits the field. setDressStatus
     * takes a primitive int, which is always sent.
     */
    @POST("social/dress/use")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> useDress(@Field("dressUpKnapsackId") Integer dressUpKnapsackId, @Field("status") int status);

    /**
     * position is sent as the caller's String. The BannerItem list parsed here is the same type
     * the web title tabs display.
     */
    @POST("social/app/banners")
    @FormUrlEncoded
    Observable<ApiResponse<List<BannerItem>>> getBanners(@Field("position") String position);

    @POST("social/app/tabList")
    Observable<ApiResponse<List<JSONObject>>> getTabList();

    @POST("social/homeType/types")
    Observable<ApiResponse<List<JSONObject>>> getRoomTypes();

    /**
     * Sends only typeId and no paging fields, yet parses a PageData page.
     */
    @POST("social/app/roomsByType")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<RoomItem>>> getRoomsByType(@Field("typeId") int typeId);

    /**
     * The int type field is sent first, followed by the PagingHelper's entries.
     */
    @POST("home/home/list")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<RoomItem>>> getRoomList(@Field("type") int type, @FieldMap PagingHelper pagingHelper);

    @POST("home/home/myRooms")
    Observable<ApiResponse<List<RoomItem>>> fetchRoomList();

    @POST("home/collection/list")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<RoomItem>>> getCollectedRooms(@FieldMap PagingHelper pagingHelper);

    @POST("home/home/dynamic")
    @FormUrlEncoded
    Observable<ApiResponse<DynamicBean>> getRoomDynamic(@Field("roomId") String roomId);

    /**
     * Takes eight fields, and every filter is a String. A null filter is dropped from the body,
     * while limit and page, as ints, are always sent.
     */
    @POST("home/worktransferstatistics/detail")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<RoomStatisticDetailItemModel>>> getRoomStatisticDetail(@Field("homeId") String homeId, @Field("dateStatus") String dateStatus, @Field("giveGiftType") String giveGiftType, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("keyword") String keyword, @Field("limit") int limit, @Field("page") int page);

    /**
     * Parses PageData but sends no paging fields, only homeId and keyword.
     */
    @POST("home/homeEvent/authorChangeRecord")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<AuthorChangeModel>>> authorChangeRecord(@Field("homeId") String homeId, @Field("keyword") String keyword);

    /**
     * The data is typed Object, so its runtime type depends on the converter and must be checked
     * before use.
     */
    @POST("home/home/entryRoomId")
    Observable<ApiResponse<Object>> getEntryRoomId();

    @POST("home/home/reportLimitGift")
    Observable<ApiResponse<Object>> reportLimitGift();

    /**
     * Sends pageSize, page and type. The overload further down posts to the same path, adds userId
     * and takes its fields in a different order.
     */
    @POST("dynamic/app/list")
    @FormUrlEncoded
    Observable<ApiResponse<DynamicResult<PageData<DynamicBean>>>> getDynamicList(@Field("pageSize") int pageSize, @Field("page") int page, @Field("type") String type);

    @POST("dynamic/app/focusList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<DynamicBean>>> getFocusDynamics(@Field("pageSize") int pageSize, @Field("page") int page);

    /**
     * dynamicId is an int here but a String in deleteDynamic and getDynamicComments. Both forms
     * are sent as text.
     */
    @POST("dynamic/app/detail")
    @FormUrlEncoded
    Observable<ApiResponse<DynamicCounts>> getDynamicDetail(@Field("dynamicId") int dynamicId);

    @POST("dynamic/app/check")
    Observable<ApiResponse<DynamicCheckResult>> checkDynamic();

    @POST("dynamic/app/like")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> likeDynamic(@Field("dynamicId") int dynamicId);

    /**
     * replyId and replyUserId are Strings, so passing null for either leaves that field out of the
     * body.
     */
    @POST("dynamic/app/comment")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> commentDynamic(@Field("dynamicId") int dynamicId, @Field("content") String content, @Field("replyId") String replyId, @Field("replyUserId") String replyUserId);

    @POST("dynamic/app/delete")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> deleteDynamic(@Field("dynamicId") String dynamicId);

    /**
     * All four values are ints and are always sent.
     */
    @POST("dynamic/app/sendGift")
    @FormUrlEncoded
    Observable<ApiResponse<GiftResult>> sendDynamicGift(@Field("giftId") int giftId, @Field("count") int count, @Field("dynamicId") int dynamicId, @Field("type") int type);

    @POST("dynamic/app/commentSupport")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> toggleCommentSupport(@Field("dynamicId") int dynamicId, @Field("commentId") String commentId);

    @POST("dynamic/app/recommendUsers")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<CirclePerson>>> getRecommendUsers(@Field("pageSize") int pageSize, @Field("page") int page);

    @POST("dynamic/app/topicDetail")
    @FormUrlEncoded
    Observable<ApiResponse<TopicInfo>> getTopicDetail(@Field("topicId") int topicId);

    /**
     * Uses the same paging pair as the feed lists, with topicId appended last.
     */
    @POST("dynamic/app/topicDynamics")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<DynamicBean>>> getTopicDynamics(@Field("pageSize") int pageSize, @Field("page") int page, @Field("topicId") int topicId);

    @POST("dynamic/app/topicFollow")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> toggleTopicFollow(@Field("topicId") int topicId);

    @POST("social/radio/picPermission")
    Observable<ApiResponse<JSONObject>> getPicPermission();

    /**
     * The field names follow the annotations, including the snake_case cover_img, which the Java
     * parameter mirrors.
     */
    @POST("api/guild/createGuild")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> createGuild(@Field("title") String title, @Field("cover_img") String cover_img, @Field("introduction") String introduction);

    /**
     * Four parameterless calls here share the FlagResponse data type, each on its own path.
     */
    @POST("api/guild/guildFlag")
    Observable<ApiResponse<FlagResponse>> getGuildFlag();

    @POST("api/guild/myGuildStatus")
    Observable<ApiResponse<FlagResponse>> getMyGuildStatus();

    @POST("api/guild/joinNoticeFlag")
    Observable<ApiResponse<FlagResponse>> getJoinNoticeFlag();

    @POST("api/guild/quitStatus")
    Observable<ApiResponse<FlagResponse>> getGuildQuitStatus();

    @POST("api/guild/applyInfo")
    Observable<ApiResponse<JSONObject>> getGuildApplyInfo();

    @POST("api/guild/userGuildInfo")
    Observable<ApiResponse<UserGuildInfoModel>> getUserGuildInfo();

    @POST("api/guild/guildDetail")
    @FormUrlEncoded
    Observable<ApiResponse<GuildDetail>> getGuildDetail(@Field("guildId") int guildId);

    /**
     * type and search come before the PagingHelper's entries, and a null search is omitted.
     */
    @POST("api/guild/guildPage")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<GuildHomeItem>>> getGuildPage(@Field("type") int type, @Field("search") String search, @FieldMap PagingHelper pagingHelper);

    @POST("api/guild/joinGuild")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> joinGuild(@Field("guildId") int guildId);

    @POST("api/guild/applyJoinGuild")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> applyJoinGuild(@Field("guildId") int guildId);

    /**
     * Pages with page before pageSize and parses PageResult, a third page wrapper beside PageData
     * and PagingResponse.
     */
    @POST("api/guild/guildRoomList")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<RoomItem>>> getGuildRoomList(@Field("guildId") int guildId, @Field("search") String search, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * Takes the same fields as getGuildRoomList, but the items parse as GuildRoomItem.
     */
    @POST("api/guildUser/members")
    @FormUrlEncoded
    Observable<ApiResponse<PageResult<GuildRoomItem>>> getMembers(@Field("guildId") int guildId, @Field("search") String search, @Field("page") int page, @Field("pageSize") int pageSize);

    @POST("api/guildUser/addDeputy")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> addDeputy(@Field("guildId") int guildId, @Field("userId") int userId);

    @POST("api/guildUser/removeDeputy")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> removeDeputy(@Field("guildId") int guildId, @Field("userId") int userId);

    /**
     * status is a boolean sent as true or false, userId is a String, and id is an int.
     */
    @POST("api/guildUser/auditIn")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> auditIn(@Field("id") int id, @Field("userId") String userId, @Field("status") boolean status, @Field("remark") String remark);

    /**
     * roomId is a String, experience a boolean and type an int. wxId is dropped when null.
     */
    @POST("user/app/submitAnchorVerify")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> submitAnchorVerify(@Field("roomId") String roomId, @Field("experience") boolean experience, @Field("type") int type, @Field("wxId") String wxId);

    @POST("user/app/realnameAuthStatus")
    Observable<ApiResponse<RealnameAuthInfo>> realnameAuthStatus();

    @POST("user/app/anchorAuthStatus")
    Observable<ApiResponse<AnchorAuthStatusModel>> anchorAuthStatus();

    /**
     * fans is an int and live a boolean. wechat and content are Strings, omitted when null.
     */
    @POST("user/app/anchorAuth")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> anchorAuth(@Field("live") boolean live, @Field("fans") int fans, @Field("wechat") String wechat, @Field("content") String content);

    @POST("user/app/cancelAnchorAuth")
    Observable<ApiResponse<Object>> cancelAnchorAuth();

    @POST("social/app/reportShareCount")
    Observable<ApiResponse<Object>> reportShareCount();

    /**
     * Both ids are ints and are always sent.
     */
    @POST("social/app/completeSignTask")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> completeSignTask(@Field("userId") int userId, @Field("roomId") int roomId);

    @POST("social/app/completeDailyShareTask")
    Observable<ApiResponse<Object>> completeDailyShareTask();

    @POST("social/app/reportTypes")
    Observable<ApiResponse<List<ReportTypeModel>>> getReportTypes();

    /**
     * Paged by pageSize and page with a keyword, and parses a single SearchRoomAndUserModel.
     */
    @POST("social/app/searchAll")
    @FormUrlEncoded
    Observable<ApiResponse<SearchRoomAndUserModel>> searchAll(@Field("pageSize") int pageSize, @Field("page") int page, @Field("keyword") String keyword);

    @POST("social/ranking/ranks")
    Observable<ApiResponse<List<JSONObject>>> getRanks();

    /**
     * Sends only the int id and no paging fields, yet parses a PagingResponse.
     */
    @POST("social/ranking/ranksById")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<RoomItem>>> getRanksById(@Field("id") int id);

    /**
     * Same path as the userId overload, but with no form encoding and no fields the body is empty.
     */
    @POST("user/app/userProfile")
    Observable<ApiResponse<UserProfile>> getUserProfile();

    /**
     * Fields are taken as userId, pageSize, type, page. Retrofit writes form fields in parameter
     * order, so this body's order differs from the overload above.
     */
    @POST("dynamic/app/list")
    @FormUrlEncoded
    Observable<ApiResponse<DynamicResult<PageData<DynamicBean>>>> getDynamicList(@Field("userId") String userId, @Field("pageSize") int pageSize, @Field("type") String type, @Field("page") int page);

    /**
     * Four-field overload of the earlier sayHello on the same path. The ints type and roomId are
     * always sent.
     */
    @POST("msg/app/sayHello")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> sayHello(@Field("time") int time, @Field("type") int type, @Field("userId") int userId, @Field("roomId") int roomId);

    /**
     * type and reason are ints. reportId, reportUserId and content are Strings, dropped when null.
     */
    @POST("social/app/report")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> report(@Field("type") int type, @Field("reportId") String reportId, @Field("reportUserId") String reportUserId, @Field("reason") int reason, @Field("content") String content);

    /**
     * imgArr is one String, so the caller must join several images into it. proportion is a float
     * sent in its string form, so 0.75f becomes "0.75".
     */
    @POST("dynamic/app/publish")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> publishDynamic(@Field("content") String content, @Field("imgArr") String imgArr, @Field("video") String video, @Field("topicId") String topicId, @Field("coverImg") String coverImg, @Field("proportion") float proportion);

    /**
     * dynamicId is a String here, unlike the int that likeDynamic and commentDynamic take.
     */
    @POST("dynamic/app/commentList")
    @FormUrlEncoded
    Observable<ApiResponse<PageData<com.pelvotec.cn.model.dynamic.CommentItem>>> getDynamicComments(@Field("dynamicId") String dynamicId, @Field("pageSize") int pageSize, @Field("page") int page);

    @POST("finance/app/diamondItems")
    @FormUrlEncoded
    Observable<ApiResponse<List<com.pelvotec.cn.model.assets.MyAccountModel.Item>>> getDiamondItems(@Field("type") int type);

    /**
     * itemId and payType are ints, and the order data is left as a raw JSONObject.
     */
    @POST("finance/app/createRechargeOrder")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> createRechargeOrder(@Field("itemId") int itemId, @Field("payType") int payType);

    /**
     * The item type, DressUpItem, is nested in DressListWallModel, while getMyDressItems parses
     * DressUpModel.DressUpSummary.
     */
    @POST("social/dress/typeList")
    @FormUrlEncoded
    Observable<ApiResponse<List<com.pelvotec.cn.user.profile.DressListWallModel.DressUpItem>>> getDressItems(@Field("dressUpId") String dressUpId);

    @POST("social/dress/myTypeList")
    @FormUrlEncoded
    Observable<ApiResponse<List<com.pelvotec.cn.user.profile.DressUpModel.DressUpSummary>>> getMyDressItems(@Field("dressUpId") String dressUpId);

    /**
     * All three fields are Strings, type included.
     */
    @POST("user/app/realnameAuth")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> realnameAuth(@Field("name") String name, @Field("cardNo") String cardNo, @Field("type") String type);

    /**
     * Uses the same user/app prefix as getGiftWall but parses a single UserProfile.HomeFeedInfo
     * rather than a gift list.
     */
    @POST("user/app/giftWallInfo")
    @FormUrlEncoded
    Observable<ApiResponse<com.pelvotec.cn.user.profile.UserProfile.HomeFeedInfo>> getGiftWallInfo(@Field("userId") String userId);

}
