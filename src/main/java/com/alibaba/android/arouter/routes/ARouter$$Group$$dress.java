package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelvotec.cn.activity.dress.DressActivity;
import java.util.Map;

/**
 * Route table of the app module, as ARouter's RouteProcessor writes it from the @Route annotations.
 */
public class ARouter$$Group$$dress implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dress/DressActivity", RouteMeta.build(RouteType.ACTIVITY, DressActivity.class, "/dress/dressactivity", "dress", null, -1, -2147483648));
  }
}
