package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route table of the app module, as ARouter's RouteProcessor writes it from the @Route annotations.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module", ARouter$$Group$$module.class);
    routes.put("dress", ARouter$$Group$$dress.class);
    routes.put("guild", ARouter$$Group$$guild.class);
    routes.put("user", ARouter$$Group$$user.class);
  }
}
