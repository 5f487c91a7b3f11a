/*
 * Declares Retrofit endpoints for chat messages, broadcast radio posts, notice and interaction
 * messages, gold transfers and message settings, each returning an RxJava Observable over
 * ApiResponse. All are POSTs, and those with no parameters skip @FormUrlEncoded, since Retrofit
 * refuses a form-encoded method without fields. Several calls share a path with different field
 * sets. The two sendChat variants differ only by the transfer field, and the two getInteractionMsg
 * variants are paged either through a PagingHelper map or through explicit pageSize and pageNum
 * keys. Loosely shaped results come back as fastjson JSONObject.
 */
package com.pelvotec.cn.api;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.pelvotec.cn.model.message.GoldRecord;
import com.pelvotec.cn.model.message.InteractMessageList;
import com.pelvotec.cn.model.message.MessageInfo;
import com.pelvotec.cn.model.message.MessageListResponse;
import com.pelvotec.cn.model.msg.MsgCountInfo;
import com.pelvotec.cn.model.message.MsgPageResult;
import com.pelvotec.cn.model.message.RemindUser;
import com.pelvotec.cn.model.message.TransferUser;
import com.pelvotec.cn.model.message.UnreadCount;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RadioApi {

    /**
     * 发送聊天消息
     */
    @POST("/msg/chat/sendChat")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> sendChat(@Field("content") String content, @Field("messageId") String messageId,
                                             @Field("msgType") int msgType, @Field("toUid") String toUid,
                                             @Field("duration") int duration);

    /**
     * 发送聊天消息，附带 transfer
     */
    @POST("/msg/chat/sendChat")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> sendChatWithTransfer(@Field("content") String content, @Field("messageId") String messageId,
                                      @Field("msgType") int msgType, @Field("toUid") String toUid,
                                      @Field("duration") int duration, @Field("transfer") String transfer);

    /**
     * 撤回消息
     */
    @POST("/msg/chat/revoke")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> revokeRequest(@Field("messageId") String messageId);

    /**
     * 聊天面板更多功能配置
     */
    @POST("/msg/chat/moreConfig")
    Observable<ApiResponse<JSONObject>> getMoreConfig();

    /**
     * 私聊消息
     */
    @POST("social/im/privateMsg")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> sendPrivateMsg(@Field("messageId") String messageId);

    /**
     * 发送 IM 消息
     */
    @POST("api/im/im_tomsg")
    @FormUrlEncoded
    Observable<ApiResponse> sendImMessage(@Field("target_type") String target_type, @Field("type") String type,
                              @Field("msg") String msg, @Field("from") String from,
                              @Field("ext_msg") String ext_msg);

    /**
     * 通知全部已读
     */
    @POST("/dynamic/admin/notice/readAll")
    Observable<ApiResponse<Object>> readAllNotice();

    /**
     * 未读的消息
     */
    @POST("msg/chat/unreadList")
    @FormUrlEncoded
    Observable<ApiResponse<MsgPageResult>> getUnreadList(@Field("limit") int limit, @Field("maxChatId") long maxChatId,
                                             @Field("nextToken") boolean nextToken);




    /**
     * 最新广播列表
     */
    @POST("social/radio/newRadioList")
    @FormUrlEncoded
    Observable<ApiResponse<MessageListResponse>> getNewRadioList(@FieldMap PagingHelper pagingHelper);

    /**
     * 广播列表
     */
    @POST("social/radio/radioList")
    @FormUrlEncoded
    Observable<ApiResponse<MessageListResponse>> getRadioList(@Field("type") int type, @FieldMap PagingHelper pagingHelper);

    /**
     * 广播全部已读
     */
    @POST("social/radio/readAll")
    Observable<ApiResponse<Object>> readAllRadio();

    /**
     * 点赞
     */
    @POST("social/radio/fabulous")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> fabulous(@Field("radioId") String radioId, @Field("fabulousType") int fabulousType);

    /**
     * 删除
     */
    @POST("social/radio/deleteRadio")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> deleteRadio(@Field("radioId") String radioId);


    /**
     * 检查是否可广播
     */
    @POST("social/radio/checkRadio")
    Observable<ApiResponse<JSONObject>> checkRadio();

    /**
     * 禁言
     * userId 被禁言的人ID
     * timeId 禁言时长
     * content 消息内容
     */
    @POST("social/radio/forbiddenWords")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> forbidWords(@Field("userId") String id, @Field("timeId") String timeId, @Field("content") String content);

    /**
     * 禁言
     */
    @POST("social/radio/forbiddenWordsNoble")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> forbidWordsNoble(@Field("userId") String userId, @Field("timeId") String timeId, @Field("content") String content);

    //打赏 social/im/reward
    @POST("social/im/reward")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> reward(@Field("toUserId") String toUserId, @Field("giftId") String giftId,
                                                 @Field("count") int count, @Field("type") int type);

    //设置金币提现 /finance/app/tbHomeTransfer/goldSetShow
    @POST("finance/app/tbHomeTransfer/goldSetShow")
    Observable<ApiResponse<JSONObject>> goldSetShow();

    //获取金币数量 /finance/app/tbHomeTransfer/getUserGold
    @POST("finance/app/tbHomeTransfer/getUserGold")
    Observable<ApiResponse<JSONObject>> getUserGold();

    //转账搜索 /finance/app/tbHomeTransfer/searchUser
    @POST("finance/app/tbHomeTransfer/searchUser")
    @FormUrlEncoded
    Observable<ApiResponse<TransferUser>> searchTransferUser(@Field("number") String number);


    //未读数 /dynamic/admin/notice/unreadPool
    @POST("dynamic/admin/notice/unreadPool")
    @FormUrlEncoded
    Observable<ApiResponse<UnreadCount>> getUnreadPool(@Field("createTime") String createTime, @Field("noticeTime") String noticeTime);

    //保存设置 /msg/app/messageInteaction/saveInfo
    @POST("/msg/app/messageInteaction/saveInfo")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> saveMessageSetting(@Field("like") int like, @Field("comment") int comment,
                                             @Field("fans") int fans, @Field("shock") int shock,
                                             @Field("stranger") int stranger);

    //获取设置 /msg/app/messageInteaction/getInfo
    @POST("/msg/app/messageInteaction/getInfo")
    Observable<ApiResponse<MessageInfo>> getMessageSetting();


    //删除转账关注用户 /finance/app/tbHomeTransfer/remove
    @POST("finance/app/tbHomeTransfer/remove")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> removeTransferUser(@Field("transferUserId") String transferUserId);



    //保存转账关注用户 /finance/app/tbHomeTransfer/save
    @POST("finance/app/tbHomeTransfer/save")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> saveTransferUser(@Field("transferUserId") String transferUserId);

    //获取转账关注用户 /finance/app/tbHomeTransfer/list
    @POST("finance/app/tbHomeTransfer/list")
    Observable<ApiResponse<List<TransferUser>>> getTransferUserList();

    //获取金币记录 /finance/app/tbHomeTransfer/getGoldList
    @POST("finance/app/tbHomeTransfer/getGoldList")
    @FormUrlEncoded
    Observable<ApiResponse<GoldRecord>> getGoldList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("beginTime") String beginTime,
                                          @Field("endTime") String endTime, @Field("number") String number);

    //修改密码 /finance/app/tbHomeTransfer/edit
    @POST("finance/app/tbHomeTransfer/edit")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> editPassword(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    //是否已设置密码 /user/radAdmin/ifExistsPassWord
    @POST("/user/radAdmin/ifExistsPassWord")
    Observable<ApiResponse<JSONObject>> ifExistsPassword();
    //校验密码 /finance/app/tbHomeTransfer/checkPassword
    @POST("finance/app/tbHomeTransfer/checkPassword")
    @FormUrlEncoded
    Observable<ApiResponse<JSONObject>> checkPassword(@Field("password") String password);

    //好友列表
    @POST("social/radio/friendList")
    Observable<ApiResponse<List<RemindUser>>> getFriendList();

    //管理员好友列表
    @POST("social/radio/adminFriendList")
    Observable<ApiResponse<List<RemindUser>>> getAdminFriendList();


    /**
     * 获取互动消息列表
     *
     * @param type 消息类型
     */
    @POST("dynamic/admin/notice/getInteractionMsg")
    @FormUrlEncoded
    Observable<ApiResponse<PagingResponse<InteractMessageList.InteractItem>>> getInteractionMsgPage(@Field("type") int type,
                                                                                @FieldMap PagingHelper pagingHelper);


    /**
     * 获取消息主页列表
     *
     */
    @POST("dynamic/admin/notice/getInteractionMsg")
    @FormUrlEncoded
    Observable<ApiResponse<InteractMessageList>> getInteractionMsg(@Field("type") int type,
                                                   @Field("pageSize") int page_size,
                                                   @Field("pageNum") int page_num);

    /**
     * 获取离线消息
     */
    @POST("dynamic/admin/notice/getOfflineMsg")
    @FormUrlEncoded
    Observable<ApiResponse<MsgCountInfo>> getOfflineMsg(@Field("noticeTime") String noticeTime,@Field("newsTime") String newsTime);
}
