package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelvotec.cn.activity.guild.GuildResultActivity;
import java.util.Map;

/**
 * Route table of the app module, as ARouter's RouteProcessor writes it from the @Route annotations.
 */
public class ARouter$$Group$$guild implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/guild/GuildResultActivity", RouteMeta.build(RouteType.ACTIVITY, GuildResultActivity.class, "/guild/guildresultactivity", "guild", null, -1, -2147483648));
  }
}
