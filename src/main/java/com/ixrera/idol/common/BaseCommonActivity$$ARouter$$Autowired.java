/*
 * Copies extras from the target activity's intent into its routed fields: the int "id", the
 * strings "title" and "frag_path", a parcelable, a serializable list and a serializable object.
 * The int and string fields keep their current values when the key or the whole extras bundle is
 * absent. The other three fields are overwritten with whatever the intent returns.
 */
package com.ixrera.idol.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseCommonActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseCommonActivity substitute = (BaseCommonActivity)target;
    substitute.commonId = substitute.getIntent().getIntExtra("id", substitute.commonId);
    // The bundle itself is checked for null because getString is called on it directly; with no
    // extras the field keeps its default.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.attrObject = substitute.getIntent().getParcelableExtra("attr_object");
    substitute.attrObjectList = (java.util.ArrayList<? extends android.os.Parcelable>) substitute.getIntent().getSerializableExtra("attr_object_list");
    substitute.fragPath = substitute.getIntent().getExtras() == null ? substitute.fragPath : substitute.getIntent().getExtras().getString("frag_path", substitute.fragPath);
    substitute.fragObject = substitute.getIntent().getSerializableExtra("attr_frag_object");
  }
}
