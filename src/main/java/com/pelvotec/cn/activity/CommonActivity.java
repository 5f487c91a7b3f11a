/*
 * Builds one of many pages inside a single hosting activity, picked by an integer type code.
 * initPage lets the base class handle the code first and applies the status bar setting. It then
 * switches on the code: each case constructs one view and hands it to a placement helper inherited
 * from the base class (default, full screen, limited, clarity, back-arrow theme or plain setView),
 * and that helper decides how the page fills the container. Several codes can share one view
 * class, and one code waits for a network reply before it places anything. A code with no matching
 * case gets no view from this method.
 */
package com.pelvotec.cn.activity;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrera.idol.common.BaseCommonActivity;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.activity.assets.TixianVerifyView;
import com.pelvotec.cn.activity.common.ConstantsHolder;
import com.pelvotec.cn.activity.common.NewUserSettingView;
import com.pelvotec.cn.activity.common.OuYuView;
import com.pelvotec.cn.activity.common.WelActionView;
import com.pelvotec.cn.activity.common.dynamic.PublishDynamicView;
import com.pelvotec.cn.activity.broadcast.BroadcastHallView;
import com.pelvotec.cn.activity.common.guild.CreateGuildView;
import com.pelvotec.cn.activity.common.guild.GuildCdrIncomeView;
import com.pelvotec.cn.activity.common.guild.GuildCdrWaterDetailView;
import com.pelvotec.cn.activity.common.guild.GuildCdrWaterView;
import com.pelvotec.cn.activity.common.guild.GuildHomeView;
import com.pelvotec.cn.activity.common.guild.GuildManagementDetailView;
import com.pelvotec.cn.activity.common.guild.GuildManagementStatisticalView;
import com.pelvotec.cn.activity.common.guild.GuildMembersGifPremiereView;
import com.pelvotec.cn.activity.common.guild.GuildMembersView;
import com.pelvotec.cn.activity.common.guild.GuildMembersWithdrawalView;
import com.pelvotec.cn.activity.common.guild.GuildRoom3View;
import com.pelvotec.cn.activity.common.guild.GuildRoomView;
import com.pelvotec.cn.activity.common.guild.MineGuildInfoView;
import com.pelvotec.cn.activity.common.guild.MineJoinGuildView;
import com.pelvotec.cn.activity.common.guild.PublishGuildNoticeView;
import com.pelvotec.cn.activity.common.mine.AnchorVerifyView;
import com.pelvotec.cn.activity.common.mine.DressListView;
import com.pelvotec.cn.activity.common.mine.MyZhangHaoVerifyView;
import com.pelvotec.cn.activity.common.mine.MyZhanghaoXinxiVerifyView;
import com.pelvotec.cn.activity.common.mine.VisitorsRecordListView;
import com.pelvotec.cn.activity.common.msg.LikeCommentListView;
import com.pelvotec.cn.activity.common.room.CreateRoomView;
import com.pelvotec.cn.activity.common.room.MoreRoomView;
import com.pelvotec.cn.activity.common.search.SearchChatUserView;
import com.pelvotec.cn.activity.common.search.SearchGuildView;
import com.pelvotec.cn.activity.common.set.AccountProtectView;
import com.pelvotec.cn.activity.common.set.AppPermissionManageView;
import com.pelvotec.cn.activity.common.set.DeleteAccountView;
import com.pelvotec.cn.activity.common.set.SetSafeCheckView;
import com.pelvotec.cn.activity.common.set.SettingPwdView;
import com.pelvotec.cn.activity.common.user.MyBanklView;
import com.pelvotec.cn.activity.common.user.MyGiftBagView;
import com.pelvotec.cn.activity.common.user.MyLevelView;
import com.pelvotec.cn.activity.main.page.mainsub.MAinUserList2SubView;
import com.pelvotec.cn.activity.main.page.mainsub.MainAnchorView;
import com.pelvotec.cn.activity.main.page.mainsub.MainPlazaView;
import com.pelvotec.cn.activity.main.page.mainsub.RoomList2SubView;
import com.pelvotec.cn.activity.room.view.RoomCollectView;
import com.pelvotec.cn.activity.room.view.music.SelectMusicView;
import com.pelvotec.cn.activity.room.view.RoomUserBlackListView;
import com.pelvotec.cn.activity.room.view.rank.RoomRankMainView;
import com.pelvotec.cn.activity.room.view.RoomUserListView;
import com.pelvotec.cn.activity.user.MyPayUrlView;
import com.pelvotec.cn.activity.web.OfficialNotifyDetailView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.tools.view.LocationSelectView;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.user.profile.UserInfo;

import java.util.List;

/**
 * One activity hosts many pages. The integer type given to initPage picks which view is built and
 * how it is placed. The class is reachable through the route /module/CommonActivity.
 */
@Route(path = "/module/CommonActivity")
public class CommonActivity extends BaseCommonActivity implements ConstantsHolder {


    /**
     * The base class sees the type before the switch; the switch then places at most one view, and
     * for code 281 it places none until a reply arrives.
     */
    @Override
    protected void initPage(int type) {
        super.initPage(type);
        // Applied once before the switch, so every page type starts with the same status bar
        // setting whatever helper places its view.
        applyStatusBar(true, 0);

        switch (type) {
            // These four codes open the same CreateRoomView, which receives the code itself so it
            // can act on which one was asked for; for example type 71 reaches the view as 71.
            case 5:
            case 20:
            case 2:
            case 71:
                setViewDefault(new CreateRoomView(this, type));
                break;

            case 19://房间黑名单
                setViewDefault(new RoomUserBlackListView(this));
                break;
            case 21:
                setViewDefault(new RoomCollectView(this));
                break;
            case 7:
                // Full-screen placement is used only for codes 7, 24, 32 and 65; most other pages
                // go through the default helper.
                setViewFullScreen(new SearchChatUserView(this));
                break;
            case 8://背景音乐
                // Only this page uses the limited default placement.
                setViewDefaultLimit(new SelectMusicView(this));
                break;
            case 24:
                // Set before the view is placed, and only for this code; a six-digit colour string
                // parses to an opaque colour because it carries no alpha part.
                setContainerBackgroundColor(Color.parseColor("#2a175b"));
                setViewFullScreen(new WelActionView(this));
                break;

            case 32://交友大厅
                setViewFullScreen(new BroadcastHallView(this));
                break;
            case 323://修改城市定位
                setViewDefault(new LocationSelectView(this));
                break;

            case 25://官方通知
                setViewDefault(new OfficialNotifyDetailView(this));
                break;

            //公会
            case 65://搜索公会界面
                // The search view gets a flag read from the current user's stored profile at the
                // moment this page opens, so it reflects the profile as stored then.
                UserInfo info = DbHelper.getMyInfo();
                setViewFullScreen(new SearchGuildView(this, info.isMyIsGuildId()));
                break;
            case 36://创建公会
                setViewDefault(new CreateGuildView(this));
                break;
            case 40://公会管理
                setViewDefault(new GuildManagementDetailView(this));
                break;
            case 35://我的公会
                setViewDefault(new GuildHomeView(this));
                break;
            case 48://公会信息界面
                setViewDefault(new MineGuildInfoView(this));
                break;
            case 49://公会房间管理
                // The guild room and member pages take a fixed title string in their constructors;
                // case 4384 passes the same title to a different room view.
                setViewDefault(new GuildRoomView(this, "房间"));
                break;
            case 50://公会成员管理
                setViewDefault(new GuildMembersView(this, "成员"));
                break;
            case 38://公会公告
                setViewDefault(new PublishGuildNoticeView(this));
                break;
            case 41://我加入的公会
                setViewDefault(new MineJoinGuildView(this));
                break;
            case 51://开播统计
                setViewDefault(new GuildManagementStatisticalView(this));
                break;
            case 52://礼物流水、开播统计（成员）
                setViewDefault(new GuildMembersGifPremiereView(this));
                break;
            case 53://提现记录
                setViewDefault(new GuildMembersWithdrawalView(this));
                break;
            case 54://公会收入
                setViewDefault(new GuildCdrIncomeView(this));
                break;
            case 57://房间流水、成员流水
                setViewDefault(new GuildCdrWaterDetailView(this));
                break;
            case 515://谁看过我
                // Like the view for code 279, this one is built with a title and the value 1; the
                // view itself decides what the 1 selects.
                setViewDefault(new VisitorsRecordListView(this, "谁看过我", 1));
                break;
            case 2322://在线用户
                setViewDefault(new RoomUserListView(this));
                break;
            case 2354://主播区

                setViewDefault(new MainAnchorView(this));
                break;
            case 2357://广场
                setViewDefault(new MainPlazaView(this));
                break;
            case 288://推荐用户
                setViewDefault(new MAinUserList2SubView(this, "推荐用户"));
                break;
            case 56://公会房间流水
                setViewDefault(new GuildCdrWaterView(this));
                break;
            case 279://过期记录
                setViewDefault(new DressListView(this, "过期记录", 1));
                break;
            case 512://新用户设置
                // Codes 512 and 1 use plain setView instead of one of the default helpers, so they
                // do not get the placement those helpers apply.
                setView(new NewUserSettingView(this));
                break;
            case 66:
                setViewDefault(new LikeCommentListView(this));
                // Called only after the like and comment list is placed, and this is the only case
                // here that notifies ImHelper.
                ImHelper.sendVisible(true);
                break;
            case 264:
                setViewDefault(new SetSafeCheckView(this));
                break;
            case 259:
                setViewDefault(new SettingPwdView(this));
                break;
            case 265:
                setViewDefault(new MyGiftBagView(this));
                break;
            case 262:
                setViewDefault(new AccountProtectView(this));
                break;
            case 328://应用授权管理
                setViewDefault(new AppPermissionManageView(this));
                break;
            case 263://注销账号
                setViewDefault(new DeleteAccountView(this));
                break;
            case 2456://我的充值
                setViewDefault(new MyPayUrlView(this));
                break;
            case 64:
                // The clarity helper is used only for codes 64, 289 and 548.
                setViewDefaultClarity(new MyLevelView(this));
                break;
            case 4115:
                setViewDefault(new MyZhangHaoVerifyView(this));
                break;
            case 4114:
                setViewDefault(new MyZhanghaoXinxiVerifyView(this));
                break;
            case 274:
                setViewDefault(new MyBanklView(this));
                break;
            case 289:
                setViewDefaultClarity(new TixianVerifyView(this));
                break;
            // Unlike the other cases, this page is placed later. getRoomTypes runs through the
            // default response transformer, and the view is built only in onNext, while the switch
            // breaks at once. Until the reply arrives this method has placed no view, and if
            // nothing is emitted none is placed.
            case 281:
                // 取第一个房间分类展示房间列表
                ApiHolder.getSharedApi().getRoomTypes()
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new SimpleObserver<List<JSONObject>>() {
                            @Override
                            public void onNext(@NonNull List<JSONObject> subentryList) {
                                // Only the first category is used. An empty list leaves the
                                // page empty.
                                if (subentryList == null || subentryList.isEmpty()) {
                                    return;
                                }
                                // Only index 0 is read. For a reply
                                // [{"id":3,"typeName":"Hot"},{"id":5,...}] the page is built with
                                // title "Hot" and type id 3, and the second entry is ignored.
                                // fastjson getIntValue yields 0 for a missing id, and getString
                                // yields null for a missing name.
                                JSONObject json = subentryList.get(0);
                                String title = json.getString("typeName");
                                int typeId = json.getIntValue("id");
                                // Built with getBaseContext() instead of the activity, unlike
                                // every other case in this switch.
                                RoomList2SubView roomList2SubView = new RoomList2SubView(getBaseContext(), title, typeId);
                                setViewDefault(roomList2SubView);
                            }
                        });
                break;
            case 4384://公会房间
                setViewDefault(new GuildRoom3View(this, "房间"));
                break;
            case 548://房间更多
                setViewDefaultClarity(new MoreRoomView(this));
                break;
            case 516://我想当主播去认证
                setViewDefault(new AnchorVerifyView(this));
                break;
            case 513://设置中心
                setViewDefault(new AppSettingView(this));
                break;
            case 514:
                // This page alone is placed through setBackArrowTheme, with true as its flag.
                setBackArrowTheme(true, new OuYuView(this));
                break;
            case 1:
                // CommonActivity.this is the same instance as this here, since the call is not
                // inside an inner class.
                setView(new PublishDynamicView(CommonActivity.this));
                break;
        }

    }

    /**
     * Only forwards to the base class.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

   
}
