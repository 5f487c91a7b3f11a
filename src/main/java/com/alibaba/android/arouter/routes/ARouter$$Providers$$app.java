/*
 * Maps service interface names to their two provider classes, so ARouter can find a provider by
 * its type instead of by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.pelvotec.cn.activity.room.service.RoomService;
import com.pelvotec.cn.net.msg.service.AwjMsgService;

import java.util.Map;

/**
 * Route table of the app module, as ARouter's RouteProcessor writes it from the @Route annotations.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Here the RouteMeta path keeps the mixed-case /module/IMsgService, unlike the lower-cased
    // path stored in the module group.
    providers.put("com.pelvotec.cn.service.IMsgService", RouteMeta.build(RouteType.PROVIDER, AwjMsgService.class, "/module/IMsgService", "module", null, -1, -2147483648));
    providers.put("com.pelvotec.cn.activity.room.service.IRoomSubService", RouteMeta.build(RouteType.PROVIDER, RoomService.class, "/module/IRoomService", "module", null, -1, -2147483648));
  }
}
