/*
 * Puts the 16 routes of the "module" group into the map ARouter passes in, keyed by path. Fourteen
 * are activities and two are providers; ARouter$$Providers$$app lists those two again under their
 * interface names. Each RouteMeta.build call takes the route type, the target class, the
 * lower-cased path, the group, no parameter-type map, priority -1 and extra set to
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelvotec.cn.activity.AwjJsWebActivity;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.LoginActivity;
import com.pelvotec.cn.activity.LoginActivity2;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.assets.BuyOrExchangeDiamondActivity;
import com.pelvotec.cn.activity.assets.MyWalletActivity;
import com.pelvotec.cn.activity.auth.RealnameResultActivity;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.activity.main.page.dynamicsub.DynamicDetailActivity;
import com.pelvotec.cn.activity.report.ReportActivity;
import com.pelvotec.cn.activity.room.service.RoomService;
import com.pelvotec.cn.activity.search.SearchActivity;
import com.pelvotec.cn.net.msg.service.AwjMsgService;
import java.util.Map;

/**
 * Route table of the app module, as ARouter's RouteProcessor writes it from the @Route annotations.
 */
public class ARouter$$Group$$module implements IRouteGroup {
  /**
   * ARouter$$Root$$app maps the group name "module" to this class, so ARouter calls this method to
   * fill the group's routes. A put with a key that already exists replaces the earlier entry.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the path's mixed case, while the path stored in RouteMeta is lower-cased.
    // Lookups in this map go by the key's exact spelling.
    atlas.put("/module/AwjJsWebActivity", RouteMeta.build(RouteType.ACTIVITY, AwjJsWebActivity.class, "/module/awjjswebactivity", "module", null, -1, -2147483648));
    atlas.put("/module/BuyOrExchangeDiamondActivity", RouteMeta.build(RouteType.ACTIVITY, BuyOrExchangeDiamondActivity.class, "/module/buyorexchangediamondactivity", "module", null, -1, -2147483648));
    atlas.put("/module/CommonActivity", RouteMeta.build(RouteType.ACTIVITY, CommonActivity.class, "/module/commonactivity", "module", null, -1, -2147483648));
    atlas.put("/module/DynamicDetailActivity", RouteMeta.build(RouteType.ACTIVITY, DynamicDetailActivity.class, "/module/dynamicdetailactivity", "module", null, -1, -2147483648));
    atlas.put("/module/GuildDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GuildDetailActivity.class, "/module/guilddetailactivity", "module", null, -1, -2147483648));
    // A PROVIDER route: navigating to this path yields an AwjMsgService instance instead of
    // starting an activity.
    atlas.put("/module/IMsgService", RouteMeta.build(RouteType.PROVIDER, AwjMsgService.class, "/module/imsgservice", "module", null, -1, -2147483648));
    // Registered under the path IRoomService with class RoomService. The provider table lists the
    // same class under the interface name IRoomSubService.
    atlas.put("/module/IRoomService", RouteMeta.build(RouteType.PROVIDER, RoomService.class, "/module/iroomservice", "module", null, -1, -2147483648));
    // LoginActivity and LoginActivity2 are separate classes with separate paths, so callers choose
    // the screen by path.
    atlas.put("/module/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/module/loginactivity", "module", null, -1, -2147483648));
    atlas.put("/module/LoginActivity2", RouteMeta.build(RouteType.ACTIVITY, LoginActivity2.class, "/module/loginactivity2", "module", null, -1, -2147483648));
    atlas.put("/module/MyWalletActivity", RouteMeta.build(RouteType.ACTIVITY, MyWalletActivity.class, "/module/mywalletactivity", "module", null, -1, -2147483648));
    atlas.put("/module/PersonHomeActivity", RouteMeta.build(RouteType.ACTIVITY, PersonHomeActivity.class, "/module/personhomeactivity", "module", null, -1, -2147483648));
    atlas.put("/module/RealnameResultActivity", RouteMeta.build(RouteType.ACTIVITY, RealnameResultActivity.class, "/module/realnameresultactivity", "module", null, -1, -2147483648));
    atlas.put("/module/RealnameUploadActivity", RouteMeta.build(RouteType.ACTIVITY, RealnameUploadActivity.class, "/module/realnameuploadactivity", "module", null, -1, -2147483648));
    atlas.put("/module/ReportActivity", RouteMeta.build(RouteType.ACTIVITY, ReportActivity.class, "/module/reportactivity", "module", null, -1, -2147483648));
    atlas.put("/module/RoomActivity", RouteMeta.build(RouteType.ACTIVITY, RoomActivity.class, "/module/roomactivity", "module", null, -1, -2147483648));
    atlas.put("/module/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/module/searchactivity", "module", null, -1, -2147483648));
  }
}
