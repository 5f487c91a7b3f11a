/*
 * Contract for pages built on PageLifecycle: it adds initView and shared extra keys under which
 * pages pass each other titles, ids, URLs, request codes, objects and fragment paths. Nested
 * callbacks let a page hand over an ImageView, receive a value, or set up its top bar.
 */
package com.ixrivex.common_data.base2;

import android.widget.ImageView;

import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.view.topbar.TopbarView;

public interface BaseView2 extends PageLifecycle {

  String KEY_TITLE = "title";
  String KEY_ID = "id";
  String KEY_URL = "url";

  String KEY_REQUEST_CODE = "attr_request_code";
  String KEY_HAS_NAV = "has_nav";

  //加载frag的路径
  String KEY_FRAG_PATH = "frag_path";
  //用于页面传递单个object数据
  String KEY_OBJECT = "attr_object";
  //用于页面传递object列表数据
  String KEY_OBJECT_LIST = "attr_object_list";
  //用于页面间传递数据
  String KEY_FRAG_OBJECT = "attr_frag_object";
  //用于设置键盘弹出顶起是否人效
  String KEY_SOFT_INPUT_MODE = "attr_soft_input_mode";

  //用于页面停留时长
  String KEY_PAGE_STAY_TIME = "page_stay_time";
  String KEY_PAGE_STAY_TAG = "page_stay_TAG";

  void initView();

  interface ImageCallback {
    void showImage(ImageView targetImageView);
  }

  interface ValueCallback<T> {
    void accept2(T t);
  }

  interface TopBarProvider {
    void setTopBar(TopbarView tb_container);
  }

}
