/*
 * Declares the guild endpoints as Retrofit methods, each returning an RxJava Observable of the
 * shared ApiResponse wrapper. They cover listings, member and president views, join and quit
 * requests with their approvals, income and turnover statistics, withdrawal records and notices.
 * List calls wrap their payload in PagingResponse and take paging either as a PagingHelper or as
 * explicit page and limit fields. Retrofit requires a @FieldMap argument to be a Map, so each
 * PagingHelper entry becomes its own form field, and a null map, key or value makes the call
 * throw.
 */
package com.pelvotec.cn.api;

import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.pelvotec.cn.model.guild.family.GuildItem;
import com.pelvotec.cn.model.guildmanage.DefendDetail;
import com.pelvotec.cn.model.guildmanage.ExtractPriceDetail;
import com.pelvotec.cn.model.guildmanage.ExtractPriceList;
import com.pelvotec.cn.model.guild.GuildDetail;
import com.pelvotec.cn.model.guildmanage.GuildHome;
import com.pelvotec.cn.model.guildmanage.GuildInfo;
import com.pelvotec.cn.model.guildmanage.GuildTurnover;
import com.pelvotec.cn.model.guildmanage.GuildUserDetail;
import com.pelvotec.cn.model.guildmanage.GuildUserIndex;
import com.pelvotec.cn.model.guildmanage.MessageType;
import com.pelvotec.cn.bean.message.NoticeItem;
import com.pelvotec.cn.model.guildmanage.PresidentGuild;
import com.pelvotec.cn.model.guildmanage.PresidentGuildDetail;
import com.pelvotec.cn.model.guildmanage.SeatStatistics;
import com.pelvotec.cn.model.guildmanage.TurnoverItem;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GuildApi {
    //基础参数
    String VALUE_ZERO = "0";
    /**
     * Fields declared in an interface are implicitly public static final, so VALUE_ZERO above and
     * these two are compile-time String constants, shared by every implementation and reachable as
     * GuildApi.VALUE_ONE.
     */
    String VALUE_ONE = "1";
    String VALUE_TWO = "2";

    /**
     * 接口： 公会库列表 /api/guild/guildLists
     */
    @POST("api/guild/guildLists")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<GuildItem>>> getGuildList(@Field("search") String search, @FieldMap PagingHelper pager);

    /**
     * 接口： 公会列表 /api/guild/userGuildList
     */
    @POST("api/guild/userGuildList")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<GuildItem>>> getUserGuildList(@FieldMap PagingHelper pager);

    /**
     * 接口： 不在公会中时的详情 /api/guild/noGuildDetail
     */
    @POST("api/guild/noGuildDetail")
    @FormUrlEncoded
    Observable<ApiResponse<GuildDetail>> getNoGuildDetail(@Field("guild_id") String guild_id);

    /**
     * 接口： 家族详情 /api/guild/guildInfo
     */
    @POST("api/guild/guildInfo")
    @FormUrlEncoded
    Observable<ApiResponse<GuildInfo>> getGuildInfo(@Field("guild_id") String guild_id);

    /**
     * 接口： 公会成员详情 /api/guildUser/getGuildUserDetail
     */
    @POST("api/guildUser/getGuildUserDetail")
    @FormUrlEncoded
    Observable<ApiResponse<GuildUserDetail>> getGuildUserDetail(@Field("user_id") String user_id);


    /**
     * 接口： 社长公会详情 /api/guild/presidentGuildDetail
     */
    @POST("api/guild/presidentGuildDetail")
    @FormUrlEncoded
    Observable<ApiResponse<PresidentGuildDetail>> getPresidentGuildDetail(@Field("guild_id") String guild_id);

    /**
     * 接口： 会长公会详情 /api/guild/memberGuildDetail
     */
    @POST("api/guild/memberGuildDetail")
    Observable<ApiResponse<GuildDetail>> getMemberGuildDetail();

    /**
     * 接口： 申请加入公会 /api/guildUser/applyGuildUser
     */
    @POST("api/guildUser/applyGuildUser")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> applyGuildUser(@Field("user_id") String user_id, @Field("guild_id") String guild_id);

    /**
     * 接口： 同意成为公会会长 /api/guildUser/createGuildUser
     * @param guild_notice_id 公会通知ID
     */
    @POST("api/guildUser/createGuildUser")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> createGuildUser(@Field("guild_notice_id") String guild_notice_id);

    /**
     * 接口： 拒绝成为公会会长 /api/guildUser/refuseGuildUser
     * @param guild_notice_id 公会通知ID
     */
    @POST("api/guildUser/refuseGuildUser")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> refuseGuildUser(@Field("guild_notice_id") String guild_notice_id);

    /**
     * 接口： 同意退会 /api/guildUser/agreeQuit
     * @param guild_notice_id 公会通知ID
     */
    @POST("api/guildUser/agreeQuit")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> agreeQuit(@Field("guild_notice_id") String guild_notice_id);

    /**
     * 接口： 拒绝退会 /api/guildUser/refuseQuit
     * @param guild_notice_id 公会通知ID
     */
    @POST("api/guildUser/refuseQuit")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> refuseQuit(@Field("guild_notice_id") String guild_notice_id);

    /**
     * 接口： 社长公会列表 /api/guild/presidentGuildList
     */
    @POST("api/guild/presidentGuildList")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<PresidentGuild>>> getPresidentGuildList(@Field("page") int page, @Field("limit") int limit);

    /**
     * 接口： 公会成员列表 /api/guildUser/getGuildUserIndex
     * guild_id 公会id
     */
    @POST("api/guildUser/getGuildUserIndex")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<GuildUserIndex>>> getGuildUserIndex(@Field("guild_id") String guild_id,
                                                              @Field("page") int page,
                                                              @Field("limit") int limit,
                                                              @Field("search") String search);

    /**
     * 接口： 创建公会 /api/guild/createGuild
     */
    @POST("api/guild/createGuild")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> createGuild(@Field("title") String title,
                                      @Field("cover_img") String cover_img,
                                      @Field("introduction") String introduction,
                                      @Field("company") String company,
                                      @Field("company_certification") String company_certification,
                                      @Field("expand") String expand,
                                      @Field("tel") String tel,
                                      @Field("code") String code,
                                      @Field("wechat") String wechat,
                                      @Field("qq") String qq);

    /**
     * 接口： 编辑公会基础信息 /api/guild/guildUpdate
     */
    @POST("api/guild/guildUpdate")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> updateGuild(@Field("guild_id") String guild_id,
                                      @Field("title") String title,
                                      @Field("cover_img") String cover_img,
                                      @Field("introduction") String introduction);


    /**
     * 接口： 强制退会 /api/guildUser/compelQuit
     */
    @POST("api/guildUser/compelQuit")
    Observable<ApiResponse<Object>> compelQuit();

    /**
     * 接口： 关于公会主页 公会收益 /api/guild/guildIncome
     */
    @POST("api/guild/guildIncome")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CdrIncomeItem>>> getGuildIncome(@Field("guild_id") String guild_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);

    /**
     * 公会成员麦位统计 /api/guild/guildUserSeatStatistics
     */
    @FormUrlEncoded
    @POST("api/guild/guildUserSeatStatistics")
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.GuildMemberStat>>> getGuildUserSeatStatistics(@Field("guild_id") String guild_id,
                                                              @Field("user_key") String user_key,
                                                              @Field("time_sort") String time_sort,
                                                              @Field("date") String date,
                                                              @Field("home_type") String home_type,
                                                              @Field("home_key") String home_key,
                                                              @Field("page") int page,
                                                              @Field("limit") int limit);

    /**
     * 获取公会主页动态 /api/guild/guildHome
     */
    @FormUrlEncoded
    @POST("api/guild/guildHome")
    Observable<ApiResponse<PagingResponse<GuildHome>>> getGuildHome(@Field("guild_id") String guild_id,
                                                         @Field("page") int page,
                                                         @Field("limit") int limit);

    /**
     * 申请退会
     */
    @POST("api/guildUser/applyQuit")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> applyQuit(@Field("user_id") String user_id,
                                      @Field("reason") String reason,
                                      @Field("content") String content);


    /**
     * 移除公会成员 /api/guildUser/removeGuildUser
     *
     * @param user_ids 移除的用户
     */
    @POST("api/guildUser/removeGuildUser")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> removeGuildUser(@Field("user_ids") String user_ids);


    /**
     * 投诉接口 /api/guildReport/createGuildReport
     *  参数            说明
     *  guild_id       公会
     *  report_type    投诉类型
     *  content        投诉内容
     *  images         投诉图片
     */
    @POST("api/guildReport/createGuildReport")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> createGuildReport(@Field("user_id") String user_id,@Field("guild_id") String guild_id,
                                      @Field("report_type") String report_type,@Field("content") String content,
                                      @Field("images") String images);

    /**
     * 公会通告列表 /api/guild/notice
     */
    @POST("api/guild/notice")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<NoticeItem>>> getGuildNotice(@FieldMap PagingHelper pagingHelper);

    /**
     * 获取消息类型
     */
    @FormUrlEncoded
    @POST("api/messageType/getMessageType")
    Observable<ApiResponse<List<MessageType>>> getMessageType(@Field("type") String type);


    /**
     * 公会发布公会通告 /api/guild/releaseNotice
     */
    @POST("api/guild/releaseNotice")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> releaseNotice(@Field("guild_id") String guildId,
                                      @Field("notice") String notice);



    /**
     * 公会管理  家族流水
     */
    @POST("api/guild/guildUserTurnover")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CrdWaterItem>>> getGuildUserTurnover(@Field("page") int page,
                                                            @Field("limit") int limit,
                                                            @Field("guild_id") String guild_id,
                                                            @Field("date_type") int date_type,
                                                            @Field("date") String date,
                                                            @Field("sort") String sort,
                                                            @Field("type") int type);

    /**
     * 公会家族流水
     */
    @POST("api/guild/guildTurnover")
    @FormUrlEncoded
    Observable<ApiResponse<GuildTurnover>> getGuildTurnover(@Field("guild_id") String guild_id,
                                             @Field("date_type") int date_type,
                                             @Field("page") int page,
                                             @Field("limit") int limit);

    /**
     * 修改公会分成比例  /api/guildUser/updateScale
     */
    @POST("api/guildUser/updateScale")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> updateScale(@Field("guild_user_id") String guild_user_id,
                                      @Field("charm_extract_scale") double charm_extract_scale,
                                      @Field("charm_exchange_scale") double charm_exchange_scale);
    /**
     * 提现记录
     * @param guild_id 公会参数
     * @param type 类型
     * @param statu 状态
     * @param sort 排序条件
     */
    @POST("api/guild/guildExtractPrice")
    @FormUrlEncoded
    Observable<ApiResponse<ExtractPriceList>> getGuildExtractPrice(@Field("guild_id") String guild_id,
                                                @Field("type") String type,
                                                @Field("statu") int statu,
                                                @Field("sort") String sort,
                                                @Field("page") int page,
                                                @Field("limit") int limit,
                                                @Field("search") String search);

    /**
     * 提现记录 拒绝
     * @param guild_extract_id 公会提现ID
     * @param reason 拒绝理由
     */
    @POST("api/guild/guildExtractPriceRefuse")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> refuseExtractPrice(@Field("guild_extract_id") String guild_extract_id,
                                      @Field("reason") String reason);

    /**
     * 提现记录 同意
     * @param guild_extract_id 公会提现ID
     */
    @POST("api/guild/guildExtractPriceAgree")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> agreeExtractPrice(@Field("guild_extract_id") String guild_extract_id);

    /**
     * 提现记录 详情
     * @param guild_extract_id 公会提现ID
     */
    @POST("api/guild/guildExtractPriceDetail")
    @FormUrlEncoded
    Observable<ApiResponse<ExtractPriceDetail>> getExtractPriceDetail(@Field("guild_extract_id") String guild_extract_id);

    /**
     * 公会流水 守护流水
     */
    @POST("api/guild/guildUserTurnoverDefendHomeSearch")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CrdWaterItem>>> searchDefendHomeTurnover(@Field("guild_id") String guild_id,
                                                            @Field("search") String user_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);

    /**
     * 公会流水 守护流水
     */
    @POST("api/guild/guildUserTurnoverDefendUserSearch")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CrdWaterItem>>> searchDefendUserTurnover(@Field("guild_id") String guild_id,
                                                            @Field("search") String user_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);


    /**
     * 公会流水 赠送魅力记录
     */
    @POST("api/guild/guildUserTurnoverCharmHomeSearch")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CrdWaterItem>>> searchCharmHomeTurnover(@Field("guild_id") String guild_id,
                                                            @Field("search") String user_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);

    /**
     * 公会流水 赠送魅力记录
     */
    @POST("api/guild/guildUserTurnoverCharmUserSearch")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CrdWaterItem>>> searchCharmUserTurnover(@Field("guild_id") String guild_id,
                                                            @Field("search") String user_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);

    /**
     * 公会流水 赠送代币记录
     */
    @POST("api/guild/guildUserTurnoverGoldUserSearch")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CrdWaterItem>>> searchGoldUserTurnover(@Field("guild_id") String guild_id,
                                                            @Field("search") String user_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);

    /**
     * 公会流水 赠送 收礼记录gold
     */
    @POST("api/guild/guildUserGoldDetailed")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CdrWaterDetail>>> getUserGoldDetailed(@Field("date") String date,
                                                            @Field("user_id") String user_id,
                                                            @Field("guild_id") String guild_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);
    /**
     * 公会流水 赠送 收礼记录charm
     */
    @POST("api/guild/guildUserCharmDetailed")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CdrWaterDetail>>> getUserCharmDetailed(@Field("date") String date,
                                                            @Field("user_id") String user_id,
                                                            @Field("guild_id") String guild_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);

    /**
     * 公会流水 赠送 守护记录
     */
    @POST("api/guild/guildUserDefendDetailed")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.CdrWaterDetail>>> getUserDefendDetailed(@Field("date") String date,
                                                            @Field("user_id") String user_id,
                                                            @Field("guild_id") String guild_id,
                                                            @Field("page") int page,
                                                            @Field("limit") int limit);

    /**
     * 公会申请列表 type 1加入 2退出
     */
    @FormUrlEncoded
    @POST("api/guildUser/guildUserApply")
    Observable<ApiResponse<PagingResponse<com.pelvotec.cn.model.guild.GuildApplyItem2>>> getGuildUserApply(@Field("guild_id") String guild_id,
                                                                                   @Field("type") int type,
                                                                                   @Field("page") int page,
                                                                                   @Field("limit") int limit);

    /**
     * 解散公会
     */
    @FormUrlEncoded
    @POST("api/guild/dismissGuild")
    Observable<ApiResponse<Object>> dismissGuild(@Field("guild_id") String guild_id);
}
